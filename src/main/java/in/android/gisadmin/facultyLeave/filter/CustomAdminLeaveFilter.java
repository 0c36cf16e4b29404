/*
 * A Filter for the admin leave list. performFiltering runs on a worker thread and keeps each bean
 * of the stored list whose name, reason, from date or to date contains the query, ignoring case.
 * publishResults runs on the UI thread and puts the result into adapter.data, then notifies the
 * adapter. The stored list must stay the full list, because every query starts again from it
 * rather than from what the adapter currently shows.
 */
package in.android.gisadmin.facultyLeave.filter;

import android.widget.Filter;

import in.android.gisadmin.facultyLeave.adapter.DisplayAdminLeaveAdapter;
import in.android.gisadmin.facultyLeave.bean.AdminLeaveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full list of leaves of all employees kept here by name, reason or dates and publishes the
 * matches into the adapter's list.
 */
public class CustomAdminLeaveFilter extends Filter {
    private List<AdminLeaveBean> list;
    private DisplayAdminLeaveAdapter adapter;

    public CustomAdminLeaveFilter(List<AdminLeaveBean> list, DisplayAdminLeaveAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty query returns the stored list object itself, which restores every leave.
        if (constraint != null && constraint.length() > 0) {
            // The query is upper-cased here and each field in has(), so "sick" matches the reason
            // "Sick leave".
            String query = constraint.toString().toUpperCase();
            List<AdminLeaveBean> filtered = new ArrayList<>();
            for (AdminLeaveBean bean : list) {
                // A match in any one of the four fields keeps the bean. A null field simply fails
                // its check.
                if (has(bean.getName(), query) || has(bean.getReason(), query)
                        || has(bean.getFrom_date(), query) || has(bean.getTo_date(), query)) {
                    filtered.add(bean);
                }
            }
            results.count = filtered.size();
            results.values = filtered;
        } else {
            results.count = list.size();
            results.values = list;
        }
        return results;
    }

    private static boolean has(String field, String query) {
        return field != null && field.toUpperCase().contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // This writes the adapter's data field directly, so that field must stay reachable from
        // this package. The adapter then redraws from the new list.
        adapter.data = (List<AdminLeaveBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
