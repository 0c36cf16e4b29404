/*
 * Binds a list of attendance records to report rows, one row per record in list order. It only
 * displays data and sets no listeners.
 */
package in.android.gisadmin.attendance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.attendance.bean.AttendanceBean;

import java.util.List;

/**
 * Rows of the attendance report filter screen: the date, the student (roll no and name) and
 * whether the student was present.
 */
public class ReportAttendanceFilterAdapter extends RecyclerView.Adapter<ReportAttendanceFilterAdapter.ViewHolder> {
    private Activity activity;
    /**
     * The list is held by reference, so changes the screen makes to it show once the adapter is
     * notified.
     */
    private List<AttendanceBean> data;

    public ReportAttendanceFilterAdapter(Activity activity, List<AttendanceBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_report_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceBean bean = data.get(position);
        holder.tvDate.setText(bean.getAtt_date());
        // Roll no and name are joined with a dot, as in "12. " followed by the name.
        holder.tvName.setText(bean.getRoll_no() + ". " + bean.getName());
        // The boolean status picks one of the two string resources: true shows the present text,
        // false the absent text.
        holder.tvStatus.setText(activity.getString(bean.isAtt_status() ? R.string.attendance_present : R.string.attendance_absent));
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvName, tvStatus;

        public ViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvName = view.findViewById(R.id.tvName);
            tvStatus = view.findViewById(R.id.tvStatus);
        }
    }
}
