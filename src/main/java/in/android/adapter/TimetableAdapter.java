/*
 * Shows a numbered timetable with one row per entry: the subject name, the value from getSnd, and
 * the start and end times. The rows have no click handling. Which subject name is shown depends on
 * medium, which the constructor sets to "e".
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.TimetableBean;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

import java.util.List;

public class TimetableAdapter extends RecyclerView.Adapter<TimetableAdapter.ViewHolder> {


    private List<TimetableBean> data;
    private Context context;
    private LoginPreference loginPreference;
    private String medium;

    public TimetableAdapter(Context context, List<TimetableBean> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);

        // Any value other than "gujarati", in any case, makes onBindViewHolder show the English
        // subject name, so "e" picks getE_sub_name.
        medium = "e";
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timetable, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        TimetableBean timetableBean = data.get(i);
        // Row numbers start at 1, so the first entry reads "1.".
        viewHolder.tvNo.setText((i + 1) + ".");
        if (medium.equalsIgnoreCase("gujarati")) {
            viewHolder.tvSubName.setText(timetableBean.getSub_name());
        } else {
            viewHolder.tvSubName.setText(timetableBean.getE_sub_name());
        }

        viewHolder.tvBy.setText(timetableBean.getSnd());
        // Times are joined with " - ", so a start of "09:00" and an end of "09:45" show as "09:00
        // - 09:45"; both are shown as stored, with no formatting.
        viewHolder.tvTime.setText(timetableBean.getStart_time() + " - " + timetableBean.getEnd_time());

    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNo, tvSubName, tvBy, tvTime;

        public ViewHolder(View view) {
            super(view);

            tvNo = view.findViewById(R.id.tvNo);
            tvSubName = view.findViewById(R.id.tvSubName);
            tvBy = view.findViewById(R.id.tvBy);
            tvTime = view.findViewById(R.id.tvTime);
        }
    }

}
