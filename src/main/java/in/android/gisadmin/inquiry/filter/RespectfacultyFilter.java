/*
 * Narrows the list shown by RespectedFacultyAdapter to the people whose full name, designation,
 * email or mobile holds the typed text. performFiltering gathers the matching beans into a new
 * list without touching the full list passed to the constructor. publishResults stores that result
 * in the adapter's PGList and calls notifyDataSetChanged so the rows redraw. Because the full list
 * is only read, deleting characters from the query widens the results again.
 */
package in.android.gisadmin.inquiry.filter;

import android.widget.Filter;

import in.android.gisadmin.inquiry.adapter.RespectedFacultyAdapter;
import in.android.gisadmin.inquiry.bean.respectfacultybean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full list kept here (name, post, email or mobile) and publishes the matches into the adapter's list, so
 * searching again always starts from the full list. The match ignores case.
 */
public class RespectfacultyFilter extends Filter {
    private List<respectfacultybean> facultylist;
    private RespectedFacultyAdapter adapter;

    public RespectfacultyFilter(List<respectfacultybean> facultylist, RespectedFacultyAdapter adapter) {
        this.facultylist = facultylist;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // An empty or null query skips the loop and returns the full list object itself, so every
        // person is shown.
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().toUpperCase();
            List<respectfacultybean> filterlist = new ArrayList<>();
            for (respectfacultybean bean : facultylist) {
                // Only these four fields are searched; upper-casing both sides makes "ANIL" match
                // "anil@" in an email as well as "Anil" in a name.
                if (has(bean.getreg_full_name(), query)
                        || has(bean.getreg_designation(), query)
                        || has(bean.getreg_email(), query)
                        || has(bean.getreg_mobile(), query)) {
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

    private static boolean has(String field, String query) {
        return field != null && field.toUpperCase().contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Replaces the adapter's list reference with the filtered one; the cast is unchecked but
        // both branches store a List of respectfacultybean.
        adapter.PGList = (List<respectfacultybean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
