package in.android.gisadmin.attendance.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.attendance.activity.DisplayAttendanceDetailActivity;
import in.android.gisadmin.attendance.bean.AttendanceBean;
import in.android.preference.LoginPreference;

import java.util.List;

/**
 * The attendances the employee took on a day, one row per class; a tap opens its detail.
 */
public class EmpAttendanceAdapter extends RecyclerView.Adapter<EmpAttendanceAdapter.ViewHolder> {
    private Activity activity;
    private List<AttendanceBean> data;

    public EmpAttendanceAdapter(Activity activity, List<AttendanceBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_emp_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceBean bean = data.get(position);
        holder.tvDate.setText(bean.getAtt_date());
        holder.tvClass.setText(activity.getString(R.string.standard_col) + bean.getSnd() + " " + bean.getStreem() + " ( " + bean.get_class() + " )");
        holder.tvTime.setText(bean.getT_from());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvClass, tvTime;

        public ViewHolder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvClass = view.findViewById(R.id.tvClass);
            tvTime = view.findViewById(R.id.tvTime);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AttendanceBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(activity, DisplayAttendanceDetailActivity.class);
                    intent.putExtra("att_id", bean.getAtt_id());
                    intent.putExtra("stream", bean.getStreem());
                    intent.putExtra("Attendance_by", new LoginPreference(activity).getName());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
