/*
 * Binds a list of calendar entries into rows that show each entry's type label and description,
 * with no click handling. The label comes from CalendarDetailsAdapter.typeName, so both calendar
 * lists name types the same way.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.attendance.bean.AttendanceBean;

import java.util.List;

/**
 * The entries of one tapped day in CalendarActivity's day dialog (event_dialog): type and description.
 */
public class CalenderEventAdapter extends RecyclerView.Adapter<CalenderEventAdapter.ViewHolder> {
    private Context context;
    private List<AttendanceBean> data;

    public CalenderEventAdapter(Activity context, List<AttendanceBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_calendar_event, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AttendanceBean bean = data.get(position);
        // "h" maps to holiday and "v" to vacation; every other code shows as an event.
        holder.tvType.setText(CalendarDetailsAdapter.typeName(context, bean.getType()));
        holder.tvDesc.setText(bean.getDesc());
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvType, tvDesc;

        /**
         * item_calendar_event must contain tvType and tvDesc, which onBindViewHolder fills.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tvType);
            tvDesc = itemView.findViewById(R.id.tvDesc);
        }
    }
}
