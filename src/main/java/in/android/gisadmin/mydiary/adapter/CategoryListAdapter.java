/*
 * Shows each category as its name beside a three-colour gradient strip, the same row layout the
 * picker uses. A tap sends the whole category to the master screen as intent extras: its name, its
 * id as a string and its three colours. The adapter keeps no state beyond the list it was given,
 * so changes made on the master screen appear only once the caller gives it a new list or rebinds
 * it.
 */
package in.android.gisadmin.mydiary.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.CategoryMasterActivity;
import in.android.gisadmin.mydiary.bean.CategoryBean;

import java.util.List;

/**
 * The categories of CategortListActivity. A tap opens CategoryMasterActivity to update or delete
 * that category.
 */
public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    private Activity context;
    private List<CategoryBean> data;

    public CategoryListAdapter(Activity context, List<CategoryBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CategoryBean bean = data.get(position);
        holder.tvCategory.setText(bean.getCat_name());
        holder.tvColor.setBackground(setColor(bean));
    }

    private GradientDrawable setColor(CategoryBean bean) {
        // Each colour string goes through Color.parseColor, which throws on text it cannot read;
        // the three colours run from top to bottom with square corners.
        int[] colors = {Color.parseColor(bean.getCat_color1()), Color.parseColor(bean.getCat_color2()), Color.parseColor(bean.getCat_color3())};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        return gd;
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lrCategory;
        private TextView tvColor, tvCategory;

        public ViewHolder(View itemView) {
            super(itemView);
            lrCategory = (LinearLayout) itemView.findViewById(R.id.lrCategory);
            tvColor = (TextView) itemView.findViewById(R.id.tvColor);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            lrCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any action other than "add" opens the master screen in update mode.
                    CategoryBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(context, CategoryMasterActivity.class);
                    intent.putExtra("action", "update");
                    intent.putExtra("cat", bean.getCat_name());
                    // The id is sent as a string, so the receiving screen has to read it with
                    // getStringExtra.
                    intent.putExtra("cat_id", String.valueOf(bean.getCat_id()));
                    intent.putExtra("color1", bean.getCat_color1());
                    intent.putExtra("color2", bean.getCat_color2());
                    intent.putExtra("color3", bean.getCat_color3());
                    context.startActivity(intent);
                }
            });
        }
    }
}
