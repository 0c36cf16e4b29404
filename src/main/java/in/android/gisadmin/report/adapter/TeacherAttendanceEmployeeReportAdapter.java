/*
 * Shows attendance records as rows, each with a date, a day name, an in time, an out time and a
 * status icon. onCreateViewHolder inflates the row layout and keeps its views in a holder.
 * onBindViewHolder fills those views from the record at the given position and uses Picasso to
 * load the status drawable into the image view. getItemCount reports how many rows exist.
 */
package in.android.gisadmin.report.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.report.bean.TeacherAttendanceReportBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class TeacherAttendanceEmployeeReportAdapter extends RecyclerView.Adapter<TeacherAttendanceEmployeeReportAdapter.holder> {
    public Context context;
    public ArrayList<TeacherAttendanceReportBean> data;

    public TeacherAttendanceEmployeeReportAdapter(Activity context, ArrayList<TeacherAttendanceReportBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public TeacherAttendanceEmployeeReportAdapter.holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_teacher_attendance_employee_report, parent, false);
        return new TeacherAttendanceEmployeeReportAdapter.holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TeacherAttendanceEmployeeReportAdapter.holder holder, int position) {
        TeacherAttendanceReportBean bean = data.get(position);
        holder.tvDate.setText(bean.getDate());
        holder.tvDay.setText(bean.getDay_name());
        holder.tvInTime.setText(bean.getIn_time());
        holder.tvOutTime.setText(bean.getOut_time());
        // Only the exact, case-sensitive string "Absent" selects the banned drawable. Any other
        // status, such as "Present" or "absent", gets the approve drawable. getStatus must not
        // return null, because equals is called on its result.
        if (bean.getStatus().equals("Absent")) {
            Picasso.with(context).load(R.drawable.iv_banned).into(holder.ivStatus);
        } else {
            Picasso.with(context).load(R.drawable.approve).into(holder.ivStatus);
        }
        Log.e("day", bean.getDay_name());
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null, so an adapter built before the data arrives shows an
        // empty list.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class holder extends RecyclerView.ViewHolder {
        TextView tvDate, tvInTime, tvOutTime, tvDay;
        ImageView ivStatus;

        public holder(View view) {
            super(view);
            tvDate = view.findViewById(R.id.tvDate);
            tvOutTime = view.findViewById(R.id.tvOutTime);
            tvInTime = view.findViewById(R.id.tvInTime);
            tvDay = view.findViewById(R.id.tvDay);
            ivStatus = view.findViewById(R.id.ivStatus);
        }
    }
}
