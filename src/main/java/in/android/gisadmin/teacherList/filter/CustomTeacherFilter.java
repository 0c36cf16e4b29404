/*
 * Narrows a teacher list for a search box. performFiltering matches the query against the list
 * given at construction, and publishResults puts the result into the adapter's teacherList field
 * and redraws. The held list is never changed, so each query is matched against it afresh. An
 * empty query hands back that same list object.
 */
package in.android.gisadmin.teacherList.filter;

import android.widget.Filter;

import in.android.gisadmin.teacherList.adapter.TeacherListAdapter;
import in.android.gisadmin.teacherList.bean.TeacherListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full teacher list kept here by name, designation, mobile number or e-mail and publishes
 * the matches into the adapter's list, so searching again always starts from the full list.
 */
public class CustomTeacherFilter extends Filter {
    /**
     * The source of every search; it is read here, never modified.
     */
    private List<TeacherListBean.Result> teacherList;
    private TeacherListAdapter adapter;

    public CustomTeacherFilter(List<TeacherListBean.Result> teacherList, TeacherListAdapter adapter) {
        this.teacherList = teacherList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            // Both sides are upper-cased, so matching ignores case: "ram" becomes "RAM" and is
            // found in "Ramesh" as "RAMESH".
            String query = constraint.toString().toUpperCase();
            List<TeacherListBean.Result> filterList = new ArrayList<>();
            for (int i = 0; i < teacherList.size(); i++) {
                TeacherListBean.Result result = teacherList.get(i);
                // The || chain stops at the first field that matches, so a teacher is added once
                // even when several fields contain the query.
                if (contains(result.getName(), query) || contains(result.getDesignation(), query)
                        || contains(result.getMobile_no(), query) || contains(result.getEmail(), query)) {
                    filterList.add(result);
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        } else {
            // A null or empty query restores the whole list.
            results.count = teacherList.size();
            results.values = teacherList;
        }
        return results;
    }

    private static boolean contains(String value, String query) {
        // A null field counts as no match instead of throwing.
        return value != null && value.toUpperCase().contains(query);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Both branches of performFiltering store a List of Result, which is why this cast holds.
        adapter.teacherList = (List<TeacherListBean.Result>) results.values;
        adapter.notifyDataSetChanged();
    }
}
