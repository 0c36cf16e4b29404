/*
 * Lists attendance summaries by standard and class, each row showing standard, class, total,
 * absent and present counts after localized labels. The type string given at construction is used
 * twice: it chooses which total field a row shows, and it is forwarded to
 * DisplayAttendanceDetailActivity when a card is tapped. The tap handler reads the item at the
 * holder's current adapter position, so the detail screen gets the att_id, stream and
 * Attendance_by of the row the card shows at click time.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.AttendanceReportDateClassBean;
import in.android.gisadmin.R;
import in.android.gisadmin.attendance.activity.DisplayAttendanceDetailActivity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class AttendanceReportClassWiseAdapter extends RecyclerView.Adapter<AttendanceReportClassWiseAdapter.ViewHolder> {

    private Context context;
    /**
     * Compared with "FromTill" regardless of case during binding, and passed unchanged as the
     * "type" extra on click.
     */
    private String type = "";
    public List<AttendanceReportDateClassBean> data;

    public AttendanceReportClassWiseAdapter(Context context, List<AttendanceReportDateClassBean> list, String type) {
        this.context = context;
        this.data = list;
        this.type = type;
    }

    public List<AttendanceReportDateClassBean> getData() {
        return data;
    }

    @NotNull
    @Override
    public ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        View view;
        AttendanceReportClassWiseAdapter.ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.item_attendance_report_class_wise, parent, false);
        viewHolder = new AttendanceReportClassWiseAdapter.ViewHolder(view);
        return viewHolder;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull ViewHolder holder, int position) {
        AttendanceReportDateClassBean item = data.get(position);

        // Only the standard line puts a "-" between label and value. The lines below join label
        // and value directly, so a label L and value 40 show as "L40".
        holder.tvStandard.setText(context.getResources().getString(R.string.standard) + "-" + item.getSnd());
        holder.tvClass.setText(context.getResources().getString(R.string.classs).concat(item._class));

        // "FromTill" reports take the count from getTotal_student(). Any other type, including the
        // empty default, uses the total field.
        if (type.equalsIgnoreCase("FromTill")) {
            holder.tvTotal.setText(context.getResources().getString(R.string.total).concat(item.getTotal_student()));
        } else {
            holder.tvTotal.setText(context.getResources().getString(R.string.total).concat(item.total));
        }
        holder.tvAbsent.setText(context.getResources().getString(R.string.absent).concat(item.absent));
        holder.tvPresent.setText(context.getResources().getString(R.string.lbl_present).concat(item.present));

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvStandard, tvClass, tvTotal, tvAbsent, tvPresent;
        private CardView cardViewMain;
        public ViewHolder(View mView) {
            super(mView);
            tvStandard = (TextView) mView.findViewById(R.id.tvStandard);
            tvClass = (TextView) mView.findViewById(R.id.tvClass);
            tvTotal = (TextView) mView.findViewById(R.id.tvTotal);
            tvAbsent = (TextView) mView.findViewById(R.id.tvAbsent);
            tvPresent = (TextView) mView.findViewById(R.id.tvPresent);
            cardViewMain = (CardView) mView.findViewById(R.id.cardViewMain);


            // The listener is attached once per holder, not on each bind. It therefore looks up
            // the item through getAdapterPosition when the click happens, because a position
            // captured earlier would go stale as the holder is reused for other rows.
            cardViewMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, DisplayAttendanceDetailActivity.class);
                    intent.putExtra("att_id", data.get(getAdapterPosition()).getAtt_id());
                    intent.putExtra("stream", data.get(getAdapterPosition()).getStreem());
                    intent.putExtra("Attendance_by", data.get(getAdapterPosition()).getAtt_by());
                    intent.putExtra("type", type);
                    context.startActivity(intent);
                }
            });
        }
    }
}
