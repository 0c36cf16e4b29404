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
 * The present or the absent students of one attendance: roll no, name and the tab's status.
 */
public class StudentAttendanceDetailWiseAdapter extends RecyclerView.Adapter<StudentAttendanceDetailWiseAdapter.ViewHolder> {
    private Activity activity;
    private List<AttendanceBean> data;
    private String status;

    /**
     * status is "Present" or "Absent"; type is the report the detail was opened from (may be null)
     * and does not change the rows.
     */
    public StudentAttendanceDetailWiseAdapter(Activity activity, List<AttendanceBean> data, String status, String type) {
        this.activity = activity;
        this.data = data;
        this.status = status;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attendance_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceBean bean = data.get(position);
        holder.tvRollNo.setText(bean.getRoll_no());
        holder.tvName.setText(bean.getName());
        holder.tvStatus.setText(status);
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRollNo, tvName, tvStatus;

        public ViewHolder(View view) {
            super(view);
            tvRollNo = view.findViewById(R.id.tvRollNo);
            tvName = view.findViewById(R.id.tvName);
            tvStatus = view.findViewById(R.id.tvStatus);
        }
    }
}
