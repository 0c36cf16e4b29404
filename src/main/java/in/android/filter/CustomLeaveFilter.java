package in.android.filter;

import android.widget.Filter;

import in.android.adapter.DisplayLeaveAdapter;
import in.android.bean.LeaveBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full list of student leaves kept here by student name, standard, class, reason or
 * dates and publishes the matches into the adapter's list.
 */
public class CustomLeaveFilter extends Filter {
    private List<LeaveBean> list;
    private DisplayLeaveAdapter adapter;

    public CustomLeaveFilter(List<LeaveBean> list, DisplayLeaveAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().toUpperCase();
            List<LeaveBean> filtered = new ArrayList<>();
            for (LeaveBean bean : list) {
                if (has(bean.getName(), query) || has(bean.getSnd(), query) || has(bean.get_class(), query)
                        || has(bean.getReason(), query) || has(bean.getFrom_date(), query) || has(bean.getTo_date(), query)) {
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

    /** Drops a row the adapter removed from the full list too, so it stays gone when the search closes. */
    public void remove(LeaveBean bean) {
        list.remove(bean);
    }

    private static boolean has(String field, String query) {
        return field != null && field.toUpperCase().contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (List<LeaveBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
