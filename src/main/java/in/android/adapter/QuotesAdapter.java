/*
 * Lists quotes with their text, author and creator. When isEditActivity is "Yes" (any case), the
 * creator shown is the logged-in user's name. In that mode the edit and delete icons follow
 * permission flags in the preference string from getQuotes_master, and the thought image is
 * hidden. Otherwise both icons are hidden, the creator is the item's publish_by value, and the
 * thought image shows. Taps on edit or delete go to AddQuotesActivity, which does the actual work.
 */
package in.android.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.QuotesBean;
import in.android.gisadmin.R;
import in.android.gisadmin.quotes.AddQuotesActivity;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.util.List;

public class QuotesAdapter extends RecyclerView.Adapter<QuotesAdapter.ViewHolder> {
    /**
     * Shared by all holders: each ViewHolder constructor rewrites these from the same preference
     * string.
     */
    private String part1, part2;
    private Context context;
    private List<QuotesBean> data;
    private String isEditActivity;
    private LoginPreference loginPreference;
    private UserPreference userPreference;

    public QuotesAdapter(Context context, List<QuotesBean> data, String isEditActivity) {
        this.context = context;
        this.data = data;
        this.isEditActivity = isEditActivity;
        loginPreference = new LoginPreference(this.context);
        userPreference = new UserPreference(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_quotes, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        QuotesBean item = data.get(position);

        Log.d("QuotesAdapter===",item.getCreate_by());
        // In edit mode, every row shows the logged-in user's name, whatever publish_by the item
        // has.
        if (isEditActivity.equalsIgnoreCase("Yes")) {
            holder.tvCreatedBy.setText(loginPreference.getName());
        } else {
            holder.tvCreatedBy.setText(item.getPublish_by());
        }
        holder.tvQuotes.setText(item.getQt());
        holder.tvAuthor.setText(item.getAuthor());
    }

    @Override
    public int getItemCount() {
        return data != null && data.size() > 0 ? data.size() : 0;
    }

    /**
     * Icon visibility and the click listeners are set once, when the holder is created, not on
     * each bind. Because the mode and the preference string are the same for every holder, all
     * rows look alike.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCreatedBy,tvQuotes,tvAuthor;
        private ImageView ivEdit, ivDelete,imgThought;

        public ViewHolder(View view) {
            super(view);
            tvCreatedBy = view.findViewById(R.id.tvCreatedBy);
            tvQuotes = view.findViewById(R.id.tvQuotes);
            tvAuthor = view.findViewById(R.id.tvAuthor);
            ivEdit = view.findViewById(R.id.ivEdit);
            ivDelete = view.findViewById(R.id.ivDelete);
            imgThought = view.findViewById(R.id.imgThought);
            String[] separated_1;
            // The string must have at least three "~"-separated parts, or reading index 2 throws.
            // Index 0 is not read. For example, "x~true~false" gives part1 "true" and part2
            // "false", which shows edit and hides delete.
            separated_1 = userPreference.getQuotes_master().split("~");
            part1 = separated_1[1];
            part2 = separated_1[2];
            if (isEditActivity.equalsIgnoreCase("Yes")) {
                // Only the exact text "false" hides an icon. Any other value, including "FALSE",
                // leaves it visible.
                if (part1.equals("false")) {
                    ivEdit.setVisibility(View.GONE);
                } else {
                    ivEdit.setVisibility(View.VISIBLE);
                }
                if (part2.equals("false")) {
                    ivDelete.setVisibility(View.GONE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                tvCreatedBy.setVisibility(View.VISIBLE);
                imgThought.setVisibility(View.GONE);
            } else {
                ivEdit.setVisibility(View.GONE);
                ivDelete.setVisibility(View.GONE);
                tvCreatedBy.setVisibility(View.VISIBLE);
                imgThought.setVisibility(View.VISIBLE);
            }
            // The context must be an AddQuotesActivity, or this cast throws. The activity receives
            // the row position and the quote id, and it carries out the deletion.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuotesBean item = data.get(getAdapterPosition());
                    ((AddQuotesActivity) context).getDeleteData(getAdapterPosition(), item.getQt_id());
                }
            });

            // Passes the quote's fields, plus the literal mode "edit", to the activity's edit
            // form.
            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QuotesBean item = data.get(getAdapterPosition());
                    ((AddQuotesActivity) context).getEditQuoteData(item.getQt_id(), item.getPublish_by(),
                            item.getAuthor(), item.getQt(), item.getPublish_date(), "edit");
                }
            });

        }
    }
}
