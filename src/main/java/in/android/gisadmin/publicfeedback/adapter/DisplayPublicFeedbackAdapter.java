/*
 * Binds FeedBackBean items to feedback rows in a RecyclerView and hands out a
 * CustomPublicFeedbackFilter that is built the first time it is asked for. Each row shows the
 * feedback text, the name, a one-letter avatar, and a date header card. The header appears only
 * where the date differs from the row above, so items with the same date must sit next to each
 * other to share one header.
 */
package in.android.gisadmin.publicfeedback.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.FeedBackBean;
import in.android.gisadmin.R;
import in.android.gisadmin.publicfeedback.filter.CustomPublicFeedbackFilter;

import java.util.List;

public class DisplayPublicFeedbackAdapter extends RecyclerView.Adapter<DisplayPublicFeedbackAdapter.ViewHolder> implements Filterable {

    /**
     * This is the same list object the caller passed in, not a copy, so later changes to that list
     * show up here.
     */
    public List<FeedBackBean> data;
    private CustomPublicFeedbackFilter filter;

    public DisplayPublicFeedbackAdapter(Context context, List<FeedBackBean> list) {
        data = list;
    }
    @NonNull
    @Override
    public DisplayPublicFeedbackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_public_feedback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayPublicFeedbackAdapter.ViewHolder holder, int position) {

        FeedBackBean item = data.get(position);

        holder.txt_feedback.setText(item.getFeedback());
        holder.txt_student_name.setText(item.getName());
        // The avatar is the name's first letter upper-cased. An empty name leaves it
        // blank.
        String name = item.getName();
        holder.profile_image.setText(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());

        // Example: dates [A, A, B] show headers at positions 0 and 2 and hide the one at position
        // 1. Because each row is compared with the row above in data, where headers fall depends
        // on the current order.
        if (position == 0) {
            holder.cvDate.setVisibility(View.VISIBLE);
            holder.tvDate.setText(item.getDate());
        } else {
            FeedBackBean previous = data.get(position - 1);
            String currentDate = item.getDate();
            if (!previous.getDate().equals(currentDate)) {
                holder.cvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(item.getDate());
            } else {
                // The explicit GONE is needed because holders are recycled and may still show a
                // header from an earlier row.
                holder.cvDate.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one.
        return (data != null && data.size() > 0 ? data.size() : 0);
    }

    @Override
    public CustomPublicFeedbackFilter getFilter() {
        // The filter is created once per adapter and reused, built over data as it stands at that
        // moment. Since the activity builds a new adapter on every load, each load also gets a new
        // filter.
        if (filter == null) {
            filter = new CustomPublicFeedbackFilter(data, this);
        }
        return filter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txt_feedback, tvDate, txt_student_name, txt_date, profile_image;
        private ImageView iv_setting;
        private CardView cvDate;

        public ViewHolder(View itemView) {
            super(itemView);
            this.txt_feedback = (TextView) itemView.findViewById(R.id.txt_feedback_view);
            this.txt_date = (TextView) itemView.findViewById(R.id.txt_date);
            this.profile_image = (TextView) itemView.findViewById(R.id.profile_image);
            this.txt_student_name = (TextView) itemView.findViewById(R.id.txt_student_name);
            cvDate = itemView.findViewById(R.id.cvDate);
            tvDate = itemView.findViewById(R.id.tvDate);
            iv_setting = itemView.findViewById(R.id.iv_setting);
            // Both views are hidden once, when the holder is created; the date is shown through
            // the header card instead.
            iv_setting.setVisibility(View.GONE);
            txt_date.setVisibility(View.GONE);
        }
    }
}
