/*
 * Shows the students of a class with a checkbox each, and lets a search narrow the rows. Two lists
 * are kept: mainList, the full list the screen owns, and data, the rows now shown. Both start as
 * the same list, and the filter replaces data with a new list that holds the same bean objects. A
 * tick writes the status into the shown bean, which is also the bean in mainList, and setCount
 * then recounts over mainList. The host activity must be AddAttendanceActivity, because setCount
 * casts to it.
 */
package in.android.gisadmin.attendance.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.attendance.activity.AddAttendanceActivity;
import in.android.gisadmin.attendance.bean.AttendanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The students of the class being taken, each with a present tick. Ticking changes the student's
 * status in the list the screen submits and reports the count of present students to
 * AddAttendanceActivity.updateCheckAll. The search filter narrows the rows shown, never that list.
 */
public class StudentStreamSemClassWiseAdapter extends RecyclerView.Adapter<StudentStreamSemClassWiseAdapter.ViewHolder> implements Filterable {
    private Activity activity;
    /**
     * Never replaced after construction; filtering and counting always start from it.
     */
    private List<AttendanceBean> mainList;
    private List<AttendanceBean> data;

    /**
     * mode is 0 for a list just loaded and 1 for a list shown again (edit, or after a search);
     * rows look the same in both.
     */
    public StudentStreamSemClassWiseAdapter(Activity activity, List<AttendanceBean> mainList, int mode) {
        this.activity = activity;
        this.mainList = mainList;
        // The two fields start as the same list, so until a search runs the rows are mainList
        // itself.
        this.data = mainList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_student_attendance, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AttendanceBean bean = data.get(position);
        holder.tvRollNo.setText(bean.getRoll_no());
        holder.tvName.setText(bean.getName());
        // setChecked here does not fire the click listener below, so binding a recycled row never
        // writes a status back into a bean.
        holder.cbStatus.setChecked(bean.isAtt_status());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    /**
     * Reports how many students of the whole list are ticked present.
     */
    public void setCount() {
        int count = 0;
        // Counting over mainList instead of data keeps hidden students in the total. With 30
        // students, 12 of them ticked, and a search showing 3, ticking one more of the 3 reports
        // 13.
        for (int i = 0; i < mainList.size(); i++) {
            if (mainList.get(i).isAtt_status()) {
                count++;
            }
        }
        ((AddAttendanceActivity) activity).updateCheckAll(count);
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                if (constraint != null && constraint.length() > 0) {
                    // Both the query and the fields are upper-cased, so matching ignores case. A
                    // student matches on a substring of either the name or the roll no.
                    String query = constraint.toString().toUpperCase();
                    List<AttendanceBean> filtered = new ArrayList<>();
                    for (AttendanceBean bean : mainList) {
                        if ((bean.getName() != null && bean.getName().toUpperCase().contains(query))
                                || (bean.getRoll_no() != null && bean.getRoll_no().toUpperCase().contains(query))) {
                            filtered.add(bean);
                        }
                    }
                    results.values = filtered;
                    results.count = filtered.size();
                } else {
                    // A null or empty query restores the full list.
                    results.values = mainList;
                    results.count = mainList.size();
                }
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Filter delivers publishResults on the main thread, so data is only swapped
                // there.
                data = (List<AttendanceBean>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRollNo, tvName;
        private CheckBox cbStatus;

        public ViewHolder(View view) {
            super(view);
            tvRollNo = view.findViewById(R.id.tvRollNo);
            tvName = view.findViewById(R.id.tvName);
            cbStatus = view.findViewById(R.id.cbStatus);
            cbStatus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so it indexes the list currently shown,
                    // filtered or not.
                    data.get(getAdapterPosition()).setAtt_status(cbStatus.isChecked());
                    setCount();
                }
            });
        }
    }
}
