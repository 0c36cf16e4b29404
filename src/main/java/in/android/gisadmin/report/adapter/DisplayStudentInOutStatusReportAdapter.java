/*
 * Binds a list of student in/out status records to RecyclerView rows, one row per record showing
 * its date, its time and an arrow for the direction. The RecyclerView calls onCreateViewHolder to
 * inflate a row and cache its views in a ViewHolder. It then calls onBindViewHolder to fill that
 * holder from the record at a position, and getItemCount tells it how many positions exist. The
 * list passed to the constructor is kept by reference and returned by getData, so callers see the
 * same list the adapter draws from.
 */
package in.android.gisadmin.report.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.report.bean.DisplayStudentInOutStatusResponse;
import in.android.preference.LoginPreference;

import java.util.List;

public class DisplayStudentInOutStatusReportAdapter extends RecyclerView.Adapter<DisplayStudentInOutStatusReportAdapter.ViewHolder> {
    private Context context;
    public List<DisplayStudentInOutStatusResponse> data;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private int pos = 0;

    public DisplayStudentInOutStatusReportAdapter(Context context, List<DisplayStudentInOutStatusResponse> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
    }

    public List<DisplayStudentInOutStatusResponse> getData() {
        return data;
    }

    @NonNull
    @Override
    public DisplayStudentInOutStatusReportAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_student_in_out_report, parent, false);
        return new DisplayStudentInOutStatusReportAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayStudentInOutStatusReportAdapter.ViewHolder holder, final int position) {
        // Position runs from 0 to getItemCount() - 1, so with a non-null list this lookup stays in
        // bounds.
        final DisplayStudentInOutStatusResponse response = data.get(position);
        holder.tv_student_date.setText(response.getDate());
        holder.tv_student_time.setText(response.getTime());
        // This matches "i" in either case, so "I" also takes this branch. Any other value,
        // including an empty string, falls to the else branch. in_out_status must be non-null
        // because the method is called on it. Each branch sets the visibility of all four
        // direction views, because a recycled holder still carries the state of the row it showed
        // before.
        if (response.in_out_status.equalsIgnoreCase("i")) {
            holder.iv_In_arrow.setImageResource(R.drawable.rsz_down_arrow_16);
            holder.iv_In_arrow.setVisibility(View.VISIBLE);
            holder.tv_in.setVisibility(View.GONE);
            holder.tv_out.setVisibility(View.VISIBLE);
            holder.iv_Out_arrow.setVisibility(View.GONE);
        } else {
            holder.iv_Out_arrow.setImageResource(R.drawable.rsz_up_arrow_16);
            holder.iv_Out_arrow.setVisibility(View.VISIBLE);
            holder.tv_out.setVisibility(View.GONE);
            holder.tv_in.setVisibility(View.VISIBLE);
            holder.iv_In_arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of an exception, so the adapter can be built before
        // the data arrives.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Each row view is looked up once when the holder is made, so binding a recycled row needs no
     * further findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_in, tv_out, tv_student_time, tv_student_date;
        private LinearLayout linearMain;
        private ImageView iv_In_arrow, iv_Out_arrow;

        public ViewHolder(@NonNull View view) {
            super(view);
            tv_student_date = view.findViewById(R.id.tv_student_date);
            tv_student_time = view.findViewById(R.id.tv_student_time);
            iv_In_arrow = view.findViewById(R.id.iv_In_arrow);
            iv_Out_arrow = view.findViewById(R.id.iv_Out_arrow);
            linearMain = view.findViewById(R.id.linearMain);
            tv_in = view.findViewById(R.id.tv_in);
            tv_out = view.findViewById(R.id.tv_out);
        }
    }
}
