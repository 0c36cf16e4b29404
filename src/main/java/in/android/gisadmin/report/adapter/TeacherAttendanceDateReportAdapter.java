/*
 * Lists teacher attendance records, one row per record with the employee name, the in and out
 * times and the in and out locations. onCreateViewHolder inflates each row using the context
 * stored at construction and caches the five text views in a Holder. onBindViewHolder fills those
 * views from the record at the given position. getItemCount returns the list size, or zero for a
 * null list.
 */
package in.android.gisadmin.report.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.report.bean.TeacherAttendanceReportBean;

import java.util.ArrayList;

public class TeacherAttendanceDateReportAdapter extends RecyclerView.Adapter<TeacherAttendanceDateReportAdapter.Holder> {
    private Context context;
    private ArrayList<TeacherAttendanceReportBean> data;

    public TeacherAttendanceDateReportAdapter(Activity context, ArrayList<TeacherAttendanceReportBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public TeacherAttendanceDateReportAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_teacher_attendace_report, parent, false);
        return new TeacherAttendanceDateReportAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherAttendanceDateReportAdapter.Holder holder, int position) {
        TeacherAttendanceReportBean bean = data.get(position);
        holder.tvEmployeeName.setText(bean.getEmp_name());
        // An empty string is shown as "-", so a missing value leaves a visible placeholder instead
        // of a blank cell. The same rule applies to each of the four fields below. Each getter
        // must return non-null, because equals is called on the returned value. Setting text in
        // both branches also replaces whatever a recycled holder showed before.
        if (bean.getIn_time().equals("")) {
            holder.tvInTime.setText("-");
        } else {
            holder.tvInTime.setText(bean.getIn_time());
        }
        if (bean.getOut_time().equals("")) {
            holder.tvOutTime.setText("-");
        } else {
            holder.tvOutTime.setText(bean.getOut_time());
        }
        if (bean.getIn_location().equals("")) {
            holder.tvInLocation.setText("-");
        } else {
            holder.tvInLocation.setText(bean.getIn_location());
        }
        if (bean.getOut_location().equals("")) {
            holder.tvOutLocation.setText("-");
        } else {
            holder.tvOutLocation.setText(bean.getOut_location());
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvEmployeeName, tvInTime, tvOutTime, tvInLocation, tvOutLocation;

        public Holder(View view) {
            super(view);
            tvEmployeeName = view.findViewById(R.id.tvEmployeeName);
            tvInTime = view.findViewById(R.id.tvInTime);
            tvOutTime = view.findViewById(R.id.tvOutTime);
            tvInLocation = view.findViewById(R.id.tvInLocation);
            tvOutLocation = view.findViewById(R.id.tvOutLocation);
        }
    }
}
