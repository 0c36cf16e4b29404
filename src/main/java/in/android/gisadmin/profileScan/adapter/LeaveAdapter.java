/*
 * Fills item_scan_leave rows from LeaveBean entries. Each row shows the from and to dates joined
 * by " - ", the total days and the reason as given, and a status label. The activity is held only
 * to resolve that label from string resources, and a null list is shown as zero rows.
 */
package in.android.gisadmin.profileScan.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.LeaveBean;
import in.android.gisadmin.R;

import java.util.ArrayList;

/**
 * The leave rows of a scanned student's profile ("ateendance"): dates, days, reason and whether the
 * leave was approved (ap_status "true").
 */
public class LeaveAdapter extends RecyclerView.Adapter<LeaveAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<LeaveBean> data;

    public LeaveAdapter(Activity activity, ArrayList<LeaveBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The four view ids read in ViewHolder must exist in item_scan_leave.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_scan_leave, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LeaveBean bean = data.get(position);
        // String concatenation prints a null date as the text "null", so a missing end date shows
        // as "<from> - null".
        holder.tvDate.setText(bean.getFrom_date() + " - " + bean.getTo_date());
        // Passed to setText as received. A holder is updated on every bind, so recycled rows show
        // no stale values.
        holder.tvTotalLeave.setText(bean.getTotal_leave());
        holder.tvReason.setText(bean.getReason());
        // The literal comes first, so a null ap_status counts as not approved instead of throwing.
        // "true" in any case counts as approved.
        holder.tvStatus.setText("true".equalsIgnoreCase(bean.getAp_status())
                ? activity.getString(R.string.approved) : activity.getString(R.string.not_approved));
    }

    @Override
    public int getItemCount() {
        // Guards a null list so RecyclerView sees zero items.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDate, tvTotalLeave, tvReason, tvStatus;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvTotalLeave = itemView.findViewById(R.id.tvTotalLeave);
            tvReason = itemView.findViewById(R.id.tvReason);
            tvStatus = itemView.findViewById(R.id.tvStatus);
        }
    }
}
