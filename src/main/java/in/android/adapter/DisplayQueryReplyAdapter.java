/*
 * Each row inflates a layout holding two message blocks and shows exactly one: the lnrRight block
 * with the "1"-suffixed views for staff replies, and lnrLeft with the plain views otherwise. The
 * holder hides the settings icons and the date card once at creation, and binding never shows them
 * again, so recycled rows keep them hidden. Binding then fills the text, date, name and photo of
 * the chosen block only.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.HomeworkQueryReplyResponse;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * Shows the thread of one homework query in item_feedback rows: staff replies (type "a") on the right,
 * the student's on the left. The rows have no menu.
 */
public class DisplayQueryReplyAdapter extends RecyclerView.Adapter<DisplayQueryReplyAdapter.ViewHolder> {

    private Context context;
    private List<HomeworkQueryReplyResponse> data;

    /**
     * An Activity is asked for but kept only as a Context, which is used to start Picasso loads.
     */
    public DisplayQueryReplyAdapter(Activity context, List<HomeworkQueryReplyResponse> data) {
        this.context = context;
        this.data = data;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_feedback, txt_date, txt_student_name;
        private TextView txt_feedback1, txt_date1, txt_student_name1;
        private ImageView profile_image, profile_image1;
        private LinearLayout lnrRight, lnrLeft;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            txt_feedback = itemView.findViewById(R.id.txt_feedback_view);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_student_name = itemView.findViewById(R.id.txt_student_name);
            profile_image = itemView.findViewById(R.id.profile_image);
            txt_feedback1 = itemView.findViewById(R.id.txt_feedback_view1);
            txt_date1 = itemView.findViewById(R.id.txt_date1);
            txt_student_name1 = itemView.findViewById(R.id.txt_student_name1);
            profile_image1 = itemView.findViewById(R.id.profile_image1);
            lnrRight = itemView.findViewById(R.id.lnrRight);
            lnrLeft = itemView.findViewById(R.id.lnrLeft);
            itemView.findViewById(R.id.iv_setting).setVisibility(View.GONE);
            itemView.findViewById(R.id.iv_setting1).setVisibility(View.GONE);
            itemView.findViewById(R.id.cvDate).setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HomeworkQueryReplyResponse bean = data.get(position);
        // Only the exact type "a" counts as staff; any other value, null included, is drawn as the
        // student's.
        boolean staff = "a".equals(bean.getType());
        // Both blocks are set on every bind because a recycled holder may still show the other
        // side.
        holder.lnrRight.setVisibility(staff ? View.VISIBLE : View.GONE);
        holder.lnrLeft.setVisibility(staff ? View.GONE : View.VISIBLE);
        // Choosing the four target views once lets the lines below fill either side unchanged.
        TextView text = staff ? holder.txt_feedback1 : holder.txt_feedback;
        TextView date = staff ? holder.txt_date1 : holder.txt_date;
        TextView name = staff ? holder.txt_student_name1 : holder.txt_student_name;
        ImageView photo = staff ? holder.profile_image1 : holder.profile_image;
        text.setText(bean.getReplay());
        date.setText(bean.getCreate_date());
        name.setText(bean.getName());
        // A null or empty image URL falls back to the user icon, still loaded through Picasso so
        // that any earlier request on this recycled ImageView is replaced.
        if (bean.getImage() != null && bean.getImage().length() > 0) {
            Picasso.with(context).load(bean.getImage()).placeholder(R.drawable.ic_user).into(photo);
        } else {
            Picasso.with(context).load(R.drawable.ic_user).into(photo);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }
}
