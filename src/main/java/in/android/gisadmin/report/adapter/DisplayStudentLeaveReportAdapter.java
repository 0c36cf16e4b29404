/*
 * Shows student leave records as RecyclerView rows, each with a from date, a to date, a day count
 * and a name. onCreateViewHolder inflates the row layout and caches its text views in a
 * ViewHolder. onBindViewHolder copies four fields of the record at the requested position into
 * those views. getItemCount reports the list size, or zero when the list is null.
 */
package in.android.gisadmin.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.report.bean.StudentLeaveReportResponse;
import in.android.preference.LoginPreference;

import java.util.List;

public class DisplayStudentLeaveReportAdapter extends RecyclerView.Adapter<DisplayStudentLeaveReportAdapter.ViewHolder> {
    private Context context;
    public List<StudentLeaveReportResponse> data;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private int pos = 0;

    public DisplayStudentLeaveReportAdapter(Context context, List<StudentLeaveReportResponse> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
    }

    public List<StudentLeaveReportResponse> getData() {
        return data;
    }

    @NonNull
    @Override
    public DisplayStudentLeaveReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_student_leave_report, parent, false);
        return new DisplayStudentLeaveReportAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayStudentLeaveReportAdapter.ViewHolder holder, final int position) {
        // Every bound view is overwritten here, so a recycled row keeps nothing from an earlier
        // record.
        final StudentLeaveReportResponse response = data.get(position);
        holder.tv_student_from_date.setText(response.getFrom_date());
        holder.tv_student_to_date.setText(response.getTo_date());
        // Appending an empty string turns the day value into a String, so the CharSequence
        // overload of setText is chosen. A day value of 3 is shown as the text "3".
        holder.tv_student_days.setText(response.getDay() + "");
        holder.tv_approved_by.setText(response.getName());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the RecyclerView draws nothing instead of failing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_student_from_date, tv_student_to_date, tv_student_days, tv_approved_by;
        private LinearLayout linearMain;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_student_from_date = view.findViewById(R.id.tv_student_from_date);
            tv_student_to_date = view.findViewById(R.id.tv_student_to_date);
            tv_student_days = view.findViewById(R.id.tv_student_days);
            tv_approved_by = view.findViewById(R.id.tv_approved_by);
            linearMain = view.findViewById(R.id.linearMain);
        }
    }
}
