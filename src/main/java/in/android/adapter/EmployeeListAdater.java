/*
 * Keeps the full employee list and a shown list that starts as the same object. The Filter is
 * built once and cached; it returns either a new list of name matches or the full list, and
 * publishResults swaps the shown reference and redraws. Each row shows one name from the shown
 * list. Because a tap passes a position in the shown list, the screen must look the employee up
 * through getData(), not its own full list, once a search has run.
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
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.EmployeeBean;
import in.android.gisadmin.DisplayHomeworkReportEmployeeActivity;
import in.android.gisadmin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The employee picker of the homework report by employee: one row per employee name, filtered by
 * the search text. A tap hands the row's position in getData() to the screen's
 * displayDataContact(int).
 */
public class EmployeeListAdater extends RecyclerView.Adapter<EmployeeListAdater.MyViewHolder> implements Filterable {

    /**
     * The search source; it is never replaced, so every search starts from all employees.
     */
    private ArrayList<EmployeeBean> employeeList;
    private List<EmployeeBean> data;
    private Activity activity;
    private String type;
    /**
     * Created on the first getFilter call and reused afterwards.
     */
    private Filter filter;

    public EmployeeListAdater(ArrayList<EmployeeBean> employeeList, Activity activity, String type) {
        this.employeeList = employeeList;
        this.data = employeeList;
        this.activity = activity;
        this.type = type;
    }

    /** The rows shown now (the whole list, or the matches of the last search). */
    public List<EmployeeBean> getData() {
        return data;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_employee_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.tvName.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return data == null ? 0 : data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing when the adapter sits in any other activity.
                    if (activity instanceof DisplayHomeworkReportEmployeeActivity) {
                        ((DisplayHomeworkReportEmployeeActivity) activity).displayDataContact(getAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    if (constraint != null && constraint.length() > 0) {
                        // Both sides are upper-cased, so "ra" matches "RAVI" and "Sara".
                        String query = constraint.toString().toUpperCase();
                        List<EmployeeBean> filterlist = new ArrayList<>();
                        for (EmployeeBean bean : employeeList) {
                            // Employees without a name are skipped instead of failing the search.
                            if (bean.getName() != null && bean.getName().toUpperCase().contains(query)) {
                                filterlist.add(bean);
                            }
                        }
                        results.count = filterlist.size();
                        results.values = filterlist;
                    } else {
                        // A null or empty query restores the full list object itself.
                        results.count = employeeList.size();
                        results.values = employeeList;
                    }
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // count is filled in above, but only values is read here.
                    data = (List<EmployeeBean>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
