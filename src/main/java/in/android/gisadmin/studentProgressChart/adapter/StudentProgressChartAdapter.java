/*
 * Binds a list of StudentProgressBean rows to item_student_progress views in a RecyclerView. Each
 * row shows its title, a fixed total of 10 and its progress value. Only the first row shows the
 * header block, so the header appears once at the top of the list.
 */
package in.android.gisadmin.studentProgressChart.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.studentProgressChart.bean.StudentProgressBean;

import java.util.ArrayList;

public class StudentProgressChartAdapter extends RecyclerView.Adapter<StudentProgressChartAdapter.Holder> {

    private static final String TAG = "StudentProgressChartAdapter";
    private Context context;
    private ArrayList<StudentProgressBean> data;

    public StudentProgressChartAdapter(Activity context, ArrayList<StudentProgressBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_student_progress, parent, false);
        return new Holder(item);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StudentProgressBean bean = data.get(position);
        // Views are recycled, so the header is set to hidden or visible on every bind; otherwise a
        // row reusing the first row's view would keep the header.
        if (!(position == 0)) {
            holder.lnrTitle.setVisibility(View.GONE);

        } else {
            holder.lnrTitle.setVisibility(View.VISIBLE);
        }

        // Concatenating with an empty string turns the value into text for setText; a null value
        // shows as the word null.
        holder.tv_progress_title.setText(bean.getTitle()+"");
        // The total is the constant 10 for every row, not a value from the bean.
        holder.tv_total.setText("10");
        holder.tv_obtain.setText(bean.getProgress()+"");


    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    /**
     * Looks up the row's views once when the holder is created, so binding does not search the
     * layout again.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private LinearLayout linear, lnrTitle;
        private TextView tv_total_total_marks, tv_total_obtain_marks, tv_obtain, tv_total, tv_progress_title;

        public Holder(View itemView) {
            super(itemView);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            lnrTitle = (LinearLayout) itemView.findViewById(R.id.lnrTitle);
            tv_obtain = (TextView) itemView.findViewById(R.id.tv_obtain_marks);
            tv_total = (TextView) itemView.findViewById(R.id.tv_total_marks);
            tv_progress_title = (TextView) itemView.findViewById(R.id.tv_progress_title);
            tv_total_total_marks = (TextView) itemView.findViewById(R.id.tv_total_total_marks);
            tv_total_obtain_marks = (TextView) itemView.findViewById(R.id.tv_total_obtain_marks);
        }
    }
}
