/*
 * Matches diary tasks against a search text without touching the list it holds, then hands the
 * result to TaskAdapter. Per Android's Filter, performFiltering runs off the main thread and
 * publishResults on it, where the adapter's list is swapped and redrawn.
 */
package in.android.gisadmin.mydiary.filter;

import android.widget.Filter;

import in.android.gisadmin.mydiary.adapter.TaskAdapter;
import in.android.gisadmin.mydiary.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full diary task list kept here by title, category or notes and publishes the matches
 * into the adapter's list, so searching again always starts from the full list.
 */
public class CustomTaskFilter extends Filter {
    private List<TaskBean> taskList;
    private TaskAdapter adapter;

    public CustomTaskFilter(List<TaskBean> taskList, TaskAdapter adapter) {
        this.taskList = taskList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty text publishes the full list itself, so clearing the search shows every
        // task again.
        if (constraint != null && constraint.length() > 0) {
            // Upper-casing both sides makes the match case-insensitive; "gym" becomes "GYM" and
            // matches a title or notes containing "Gym".
            String query = constraint.toString().toUpperCase();
            List<TaskBean> filterList = new ArrayList<>();
            for (int i = 0; i < taskList.size(); i++) {
                TaskBean bean = taskList.get(i);
                // A task matches when any one of title, category name or notes contains the query;
                // String.valueOf keeps a null field from throwing.
                if (String.valueOf(bean.getTask_title()).toUpperCase().contains(query)
                        || String.valueOf(bean.getCat_name()).toUpperCase().contains(query)
                        || String.valueOf(bean.getTask_notes()).toUpperCase().contains(query)) {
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
        // Taskdata is replaced, not filled, so the filter's full list stays whole for the next
        // search.
        adapter.Taskdata = (List<TaskBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
