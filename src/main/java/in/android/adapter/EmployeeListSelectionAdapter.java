/*
 * Each employee's choice is stored on the bean, and a search result holds the same bean objects as
 * allData. A tick made while the rows are narrowed is therefore still on allData after the search
 * clears. Binding copies each bean's flag onto its checkbox, and a checkbox click flips the flag
 * and sets the box from it. The filter matches name or designation, ignoring case, and replaces
 * only the public data reference before redrawing.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.EmployeeBeanSelection;
import in.android.gisadmin.R;
import in.android.gisadmin.noticeTeacher.bean.TeacherNoticeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the employees a staff notice can go to, each with a checkbox. The choice lives in each bean's
 * selected flag; the search filter narrows the rows shown while the full list keeps the choices.
 */
public class EmployeeListSelectionAdapter extends RecyclerView.Adapter<EmployeeListSelectionAdapter.ViewHolder> implements Filterable {
    /**
     * The search source, which is the caller's list itself; it is never replaced, so every choice
     * made stays reachable here.
     */
    private List<EmployeeBeanSelection> allData;
    /**
     * Public and swapped by each search, so reading it after a search yields only the matching
     * rows, not every chosen employee.
     */
    public List<EmployeeBeanSelection> data;
    private Activity activity;
    private int status;
    public List<TeacherNoticeBean> noticeData;

    public EmployeeListSelectionAdapter(List<EmployeeBeanSelection> data, Activity activity, int status, List<TeacherNoticeBean> noticeData) {
        this.allData = data;
        this.data = data;
        this.activity = activity;
        this.status = status;
        this.noticeData = noticeData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_selection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EmployeeBeanSelection bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvDesignation.setText(bean.getDesignation());
        // Set on every bind, since a recycled checkbox still carries the tick of the row it showed
        // before.
        holder.cbSelect.setChecked(bean.isSelected());
    }

    @Override
    public int getItemCount() {
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                // A null or empty query restores allData itself.
                if (constraint != null && constraint.length() > 0) {
                    String query = constraint.toString().toUpperCase();
                    List<EmployeeBeanSelection> filterList = new ArrayList<>();
                    for (EmployeeBeanSelection bean : allData) {
                        // Either field may match: query "acc" keeps an employee whose designation
                        // is "Accountant" whatever the name, and null fields are skipped.
                        if ((bean.getName() != null && bean.getName().toUpperCase().contains(query))
                                || (bean.getDesignation() != null && bean.getDesignation().toUpperCase().contains(query))) {
                            filterList.add(bean);
                        }
                    }
                    results.count = filterList.size();
                    results.values = filterList;
                } else {
                    results.count = allData.size();
                    results.values = allData;
                }
                return results;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                data = (List<EmployeeBeanSelection>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName, tvDesignation;
        private AppCompatCheckBox cbSelect;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDesignation = itemView.findViewById(R.id.tvDesignation);
            cbSelect = itemView.findViewById(R.id.cbSelect);
            cbSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it indexes the list shown now.
                    EmployeeBeanSelection bean = data.get(getAdapterPosition());
                    bean.setSelected(!bean.isSelected());
                    // The box is set from the flag rather than left in its own toggled state,
                    // which keeps view and bean equal.
                    cbSelect.setChecked(bean.isSelected());
                }
            });
        }
    }
}
