/*
 * Shows feedback entries as cards with the feedback text, sender name and profile image, plus a
 * date header card that appears only where an entry's date differs from the entry before it.
 * Tapping a card opens FeedbackReplyActivity and passes the entry's name, date, feedback text,
 * f_id and image as extras. The list is held by reference, and binding, counting and clicks all
 * read it. Equal dates form one group only when they sit next to each other in the list.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.FeedBackBean;
import in.android.gisadmin.FeedbackReplyActivity;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class DisplayFeedbackAdapter extends RecyclerView.Adapter<DisplayFeedbackAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared by reference with the caller, so any later change to it needs a RecyclerView notify
     * call before the rows match again.
     */
    private List<FeedBackBean> data;

    public DisplayFeedbackAdapter(Context context, List<FeedBackBean> data){
        this.context = context;
        this.data = data;
    }

    public class ViewHolder  extends RecyclerView.ViewHolder{

        private TextView txt_feedback;
        private TextView txt_date;
        private TextView txt_student_name;
        private ImageView profile_image;
        private CardView cvDate;
        private TextView tvDate;
        private ImageView iv_setting;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_feedback = itemView.findViewById(R.id.txt_feedback_view);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_student_name = itemView.findViewById(R.id.txt_student_name);
            profile_image = itemView.findViewById(R.id.profile_image);
            cvDate = itemView.findViewById(R.id.cvDate);
            tvDate = itemView.findViewById(R.id.tvDate);
            iv_setting = itemView.findViewById(R.id.iv_setting);

            // Every row hides its settings icon and its own date text, so the date is shown only
            // through the cvDate header card.
            iv_setting.setVisibility(View.GONE);
            txt_date.setVisibility(View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's position at tap time rather than at bind
                    // time, so the extras come from whatever entry the row currently shows.
                    FeedBackBean bean=data.get(getAdapterPosition());
                    Intent i_feedback = new Intent(context, FeedbackReplyActivity.class)
                            .putExtra("user_name",bean.getName());
                    i_feedback.putExtra("date",bean.getDate());
                    i_feedback.putExtra("feedback",bean.getFeedback());
                    i_feedback.putExtra("f_id",bean.getF_id());
                    i_feedback.putExtra("logo_user",bean.getImage());
                    context.startActivity(i_feedback);
                }
            });
        }
    }

    @NonNull
    @Override
    public DisplayFeedbackAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayFeedbackAdapter.ViewHolder holder, int position) {
            FeedBackBean bean = data.get(position);

            holder.txt_feedback.setText(bean.getFeedback());
            holder.txt_student_name.setText(bean.getName());

            // An image URL that is null or empty falls back to the ic_user drawable; otherwise
            // ic_user serves as the placeholder while Picasso loads the URL.
            if(bean.getImage()!=null && bean.getImage().length()>0){
                Picasso.with(context).load(bean.getImage())
                        .placeholder(R.drawable.ic_user)
                        .into(holder.profile_image);
            }else {
                Picasso.with(context).load(R.drawable.ic_user).into(holder.profile_image);
            }

            // Show the date header only on the first item of each date group
            if (position == 0) {
                holder.cvDate.setVisibility(View.VISIBLE);
                holder.tvDate.setText(bean.getDate());
            } else {
                // Compares with the previous entry's date, so that date must be non-null. For
                // example, dates A, A, B show headers at positions 0 and 2 and hide it at 1.
                if (data.get(position - 1).getDate().equals(bean.getDate())) {
                    // GONE has to be set explicitly because a recycled holder may still have the
                    // header VISIBLE from an earlier bind.
                    holder.cvDate.setVisibility(View.GONE);
                } else {
                    holder.cvDate.setVisibility(View.VISIBLE);
                    holder.tvDate.setText(bean.getDate());
                }
            }
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows, so onBindViewHolder never runs against it.
        if(data!=null && data.size()>0){
            return data.size();
        }else {
            return 0;
        }
    }
}
