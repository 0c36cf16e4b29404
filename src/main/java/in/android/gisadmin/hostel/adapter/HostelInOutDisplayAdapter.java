/*
 * Renders each register entry as four text fields: the student's name, a standard line, a coloured
 * In or Out status, and the date with the time. Binding pulls label strings, colours and resources
 * from the stored activity, so the adapter is built with an Activity rather than a bare view
 * context.
 */
package in.android.gisadmin.hostel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.hostel.bean.HostelInOutBean;

import java.util.List;

/**
 * The hostel in/out register of one day: student, standard and class, "In" or "Out", and the time.
 */
public class HostelInOutDisplayAdapter extends RecyclerView.Adapter<HostelInOutDisplayAdapter.ViewHolder> {

    private Activity activity;
    private List<HostelInOutBean> data;

    public HostelInOutDisplayAdapter(Activity activity, List<HostelInOutBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hostel_in_out, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HostelInOutBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        // Joins the label, standard and class, with a hyphen before the class: standard "5" with
        // class "A" gives the label followed by "5-A". A null part shows as the text "null".
        holder.tvStandard.setText(activity.getString(R.string.standard_col) + bean.getStandard() + "-" + bean.get_class());
        // "i" is an entry into the hostel, anything else an exit.
        if ("i".equalsIgnoreCase(bean.getIn_out_status())) {
            // Green marks an entry into the hostel.
            holder.tvStatus.setText(activity.getString(R.string.hostel_in));
            holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.green));
        } else {
            // A null status also lands here, because equalsIgnoreCase(null) returns false, so a
            // missing status shows as Out in the accent colour.
            holder.tvStatus.setText(activity.getString(R.string.hostel_out));
            holder.tvStatus.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        }
        // Date and time are shown exactly as received, separated by one space, with no parsing or
        // reformatting.
        holder.tvTime.setText(bean.getDate() + " " + bean.getTime());
    }

    @Override
    public int getItemCount() {
        // A null list counts as an empty register.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvStandard, tvStatus, tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvStandard = itemView.findViewById(R.id.tvStandard);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
