/*
 * Lists the report types from a list of AttendanceTypeBean, each row showing an icon and a title.
 * A tap launches the matching report screen. The screen is chosen from the row's title text, so
 * the titles in the list decide which screen opens.
 */
package in.android.gisadmin.attendance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.attendance.activity.ReportFilterationActivity;
import in.android.gisadmin.attendance.bean.AttendanceTypeBean;
import in.android.gisadmin.report.AbsentReport.activities.AbsentReportActivity;
import in.android.gisadmin.report.datewisereport.activities.StudentAbsentReportActivity;

import java.util.List;

/**
 * The attendance reports menu. "Daily Report" opens the report filter screen for one date,
 * "Date Wise Report" the class-wise report over a date range and "Absent Report" the absent
 * students of a date.
 */
public class StudentAttendanceReportListAdapter extends RecyclerView.Adapter<StudentAttendanceReportListAdapter.ViewHolder> {
    private Activity activity;
    private List<AttendanceTypeBean> data;

    public StudentAttendanceReportListAdapter(Activity activity, List<AttendanceTypeBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_report_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceTypeBean bean = data.get(position);
        // getIcon is used as a drawable resource id.
        holder.ivIcon.setImageResource(bean.getIcon());
        holder.tvTitle.setText(bean.getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivIcon;
        private TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.ivIcon);
            tvTitle = view.findViewById(R.id.tvTitle);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title is matched by exact, case-sensitive equality.
                    String title = data.get(getAdapterPosition()).getTitle();
                    Intent intent;
                    if (title.equals("Daily Report")) {
                        intent = new Intent(activity, ReportFilterationActivity.class);
                        // Only the daily report gets an action extra, "daily", which the filter
                        // screen receives along with the title.
                        intent.putExtra("action", "daily");
                    } else if (title.equals("Date Wise Report")) {
                        intent = new Intent(activity, StudentAbsentReportActivity.class);
                    } else {
                        // Every title other than the two above opens the absent report, including
                        // one that differs only in case or spacing.
                        intent = new Intent(activity, AbsentReportActivity.class);
                    }
                    // All three screens receive the tapped title.
                    intent.putExtra("title", title);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
