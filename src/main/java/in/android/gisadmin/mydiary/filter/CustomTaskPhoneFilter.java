/*
 * Matches phone tasks against a search text without changing the list it holds, then hands the
 * result to PhoneTaskAdapter. Per Android's Filter, performFiltering runs off the main thread and
 * publishResults on the main thread, where the adapter's list is replaced and redrawn.
 */
package in.android.gisadmin.mydiary.filter;

import android.widget.Filter;

import in.android.gisadmin.mydiary.adapter.PhoneTaskAdapter;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full phone task list kept here by contact name, number, title or category and
 * publishes the matches into the adapter's list, so searching again always starts from the full
 * list.
 */
public class CustomTaskPhoneFilter extends Filter {
    private List<PhoneTaskBean> taskList;
    private PhoneTaskAdapter adapter;

    public CustomTaskPhoneFilter(List<PhoneTaskBean> taskList, PhoneTaskAdapter adapter) {
        this.taskList = taskList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty text skips matching and publishes the full list itself, so clearing the
        // search brings every task back.
        if (constraint != null && constraint.length() > 0) {
            // Upper-casing both sides makes the match case-insensitive; "bill" becomes "BILL" and
            // matches a title "Bill payment".
            String query = constraint.toString().toUpperCase();
            List<PhoneTaskBean> filterList = new ArrayList<>();
            for (int i = 0; i < taskList.size(); i++) {
                PhoneTaskBean bean = taskList.get(i);
                // A task matches when any one of contact name, number, title or category name
                // contains the query, so typing digits finds tasks by phone number; String.valueOf
                // keeps a null field from throwing.
                if (String.valueOf(bean.getContactName()).toUpperCase().contains(query)
                        || String.valueOf(bean.getContactNumber()).toUpperCase().contains(query)
                        || String.valueOf(bean.getPhone_title()).toUpperCase().contains(query)
                        || String.valueOf(bean.getCat_name()).toUpperCase().contains(query)) {
                    filterList.add(bean);
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        } else {
            results.count = taskList.size();
            results.values = taskList;
        }
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter's data is replaced, not filled, so the full list kept here is never narrowed
        // by a search.
        adapter.data = (List<PhoneTaskBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
