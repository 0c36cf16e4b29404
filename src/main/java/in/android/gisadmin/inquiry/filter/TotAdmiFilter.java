/*
 * Narrows the admissions list shown by TotalAdmissionAdapter to the entries whose name, mobile,
 * address, city, stream or admitted-by text holds the query. performFiltering runs the match on a
 * worker thread and returns a new list, or the full list when the query is empty. publishResults
 * then swaps that list into the adapter's PGList on the UI thread and redraws. The constructor's
 * list is never changed here, so a later query always searches all admissions.
 */
package in.android.gisadmin.inquiry.filter;

import android.widget.Filter;

import in.android.gisadmin.inquiry.adapter.TotalAdmissionAdapter;
import in.android.gisadmin.inquiry.bean.totadmissionbean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full list kept here (name, mobile, address, city, standard or admitted by) and publishes the matches into the adapter's list, so
 * searching again always starts from the full list. The match ignores case.
 */
public class TotAdmiFilter extends Filter {
    private List<totadmissionbean> admissionlist;
    private TotalAdmissionAdapter adapter;

    public TotAdmiFilter(List<totadmissionbean> admissionlist, TotalAdmissionAdapter adapter) {
        this.admissionlist = admissionlist;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or zero-length query returns the full list reference rather than a filtered copy,
        // clearing the search.
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().toUpperCase();
            List<totadmissionbean> filterlist = new ArrayList<>();
            // Each bean is tested once per search; for query "98", a mobile of "98250..." matches
            // even if no other field does.
            for (totadmissionbean bean : admissionlist) {
                if (has(bean.getname(), query)
                        || has(bean.getmobile_no(), query)
                        || has(bean.getaddress(), query)
                        || has(bean.getCity(), query)
                        || has(bean.getstream(), query)
                        || has(bean.getAdmission_by(), query)) {
                    filterlist.add(bean);
                }
            }
            results.count = filterlist.size();
            results.values = filterlist;
        } else {
            results.count = admissionlist.size();
            results.values = admissionlist;
        }
        return results;
    }

    /**
     * A null field yields false, so beans with missing values just fail that field instead of
     * breaking the search.
     */
    private static boolean has(String field, String query) {
        return field != null && field.toUpperCase().contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The cast is unchecked but holds, as performFiltering only ever stores a List of
        // totadmissionbean in values.
        adapter.PGList = (List<totadmissionbean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
