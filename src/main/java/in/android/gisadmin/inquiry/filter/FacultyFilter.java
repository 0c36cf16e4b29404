/*
 * Narrows a list of faculty beans shown by FacultyAdapter to those matching a typed query.
 * performFiltering, which Filter runs off the UI thread, checks six text fields of each bean and
 * gathers the matches into a new list. publishResults, on the UI thread, sets that list as the
 * adapter's PGList and tells it to redraw. The list passed to the constructor is only read, so it
 * remains the base for every later search.
 */
package in.android.gisadmin.inquiry.filter;

import android.widget.Filter;

import in.android.gisadmin.inquiry.adapter.FacultyAdapter;
import in.android.gisadmin.inquiry.bean.facultybean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full list kept here (name, mobile, address, city, standard or inquiry by) and publishes the matches into the adapter's list, so
 * searching again always starts from the full list. The match ignores case.
 */
public class FacultyFilter extends Filter {
    private List<facultybean> facultylist;
    private FacultyAdapter adapter;

    public FacultyFilter(List<facultybean> facultylist, FacultyAdapter adapter) {
        this.facultylist = facultylist;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // With no query text the result is the same full list reference, so PGList and the
        // filter's list become one object until the next search.
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().toUpperCase();
            List<facultybean> filterlist = new ArrayList<>();
            for (facultybean bean : facultylist) {
                // The OR stops at the first match, so a bean is added at most once per search,
                // whichever field matched.
                if (has(bean.getname(), query)
                        || has(bean.getmobile_no(), query)
                        || has(bean.getcity_name(), query)
                        || has(bean.getCity(), query)
                        || has(bean.getstream(), query)
                        || has(bean.getInquiry_by(), query)) {
                    filterlist.add(bean);
                }
            }
            results.count = filterlist.size();
            results.values = filterlist;
        } else {
            results.count = facultylist.size();
            results.values = facultylist;
        }
        return results;
    }

    /**
     * A null field counts as no match instead of throwing NullPointerException; the query is
     * already upper-case, so only the field is converted here.
     */
    private static boolean has(String field, String query) {
        return field != null && field.toUpperCase().contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The unchecked cast holds because both branches of performFiltering store a List of
        // facultybean in values.
        adapter.PGList = (List<facultybean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
