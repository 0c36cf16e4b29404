/*
 * Binds each AttendanceReportDateClassBean in the list handed over by the activity to one row
 * showing standard and class, name, parent mobile number and leave status. The list is kept by
 * reference, not copied.
 */
package in.android.gisadmin.report.AbsentReport.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.AttendanceReportDateClassBean;
import in.android.gisadmin.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AbsentReportDateWiseAdapter extends RecyclerView.Adapter<AbsentReportDateWiseAdapter.ViewHolder> {
    private Context context;
    /**
     * The same list instance the activity fills, also returned by getData.
     */
    public List<AttendanceReportDateClassBean> data;

    public AbsentReportDateWiseAdapter(Context context, List<AttendanceReportDateClassBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<AttendanceReportDateClassBean> getData() {
        return data;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_absent_report_date_wise, viewGroup, false);
        return new AbsentReportDateWiseAdapter.ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull ViewHolder viewHolder, int i) {

        AttendanceReportDateClassBean attendance = data.get(i);
        // Joins snd and class with a slash, so snd 5 and class B show "5/B".
        viewHolder.tvStandard.setText(attendance.getSnd() + "/" + attendance.get_class());
        // Trimmed to drop surrounding spaces from the server value.
        viewHolder.tvName.setText(attendance.getName().trim());
        viewHolder.tvMobile.setText(attendance.getParents_mobile_no());

        // Only an ap_status of "true", in any letter case, shows Approved; anything else shows a
        // dash.
        if (attendance.getAp_status().equalsIgnoreCase("true")){
            viewHolder.tvLeaveStatus.setText("Approved");
        } else{
            viewHolder.tvLeaveStatus.setText("-");
        }


    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, so no row is bound.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Finds the four row views once per inflated item, so binding only sets text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvStandard,tvName,tvMobile,tvLeaveStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            tvStandard = itemView.findViewById(R.id.tvStandard);
            tvName = itemView.findViewById(R.id.tvName);
            tvMobile = itemView.findViewById(R.id.tvMobile);
            tvLeaveStatus = itemView.findViewById(R.id.tvLeaveStatus);

        }
    }
}
