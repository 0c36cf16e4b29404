/*
 * Binds one standard's lectures to rows in a RecyclerView, with three text lines per row: the time
 * range, the subject, and the class with its teacher. onCreateViewHolder inflates a row and caches
 * its views, and onBindViewHolder fills them from the list entry at that position.
 */
package in.android.gisadmin.report.TimeTableReport.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.report.TimeTableReport.bean.TimeTableReportBean;

import java.util.ArrayList;

/**
 * Rows of a standard's lectures of a day: time, subject, class and the teacher.
 */
public class TimeTableStandardWiseAdapter extends RecyclerView.Adapter<TimeTableStandardWiseAdapter.ViewHolder> {
    private Activity activity;
    /**
     * The list is held by reference and not copied, so changes made by the caller show only after
     * the adapter is notified.
     */
    private ArrayList<TimeTableReportBean> data;

    public TimeTableStandardWiseAdapter(Activity activity, ArrayList<TimeTableReportBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params
        // while RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_time_table_report, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TimeTableReportBean bean = data.get(position);
        // For example, start "10:00" and end "10:45" give "10:00 - 10:45". A null field prints as
        // "null".
        holder.tvTime.setText(bean.getStart_time() + " - " + bean.getEnd_time());
        holder.tvSubject.setText(bean.getE_sub_name());
        // The class comes first, then the teacher, so "A" and a teacher's name give "A - "
        // followed by that name.
        holder.tvDetail.setText(bean.get_class() + " - " + bean.getEmp_name());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached with it.
        return data != null ? data.size() : 0;
    }

    /**
     * The three views are looked up once per holder, and every later bind reuses them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime, tvSubject, tvDetail;

        public ViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tvTime);
            tvSubject = view.findViewById(R.id.tvSubject);
            tvDetail = view.findViewById(R.id.tvDetail);
        }
    }
}
