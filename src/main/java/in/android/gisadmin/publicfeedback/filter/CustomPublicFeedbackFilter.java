/*
 * Works as an android.widget.Filter. performFiltering builds a new list of matches from the
 * original list using substring tests that ignore case. publishResults puts the result into the
 * adapter's public data field and refreshes the view. An empty or null query publishes the
 * original list object itself rather than a copy.
 */
package in.android.gisadmin.publicfeedback.filter;

import android.widget.Filter;

import in.android.bean.FeedBackBean;
import in.android.gisadmin.publicfeedback.adapter.DisplayPublicFeedbackAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full guest feedback list kept here by feedback text, name or date and publishes the
 * matches into the adapter's list, so searching again always starts from the full list.
 */
public class CustomPublicFeedbackFilter extends Filter {
    private List<FeedBackBean> feedbackList;
    private DisplayPublicFeedbackAdapter adapter;

    public CustomPublicFeedbackFilter(List<FeedBackBean> feedbackList, DisplayPublicFeedbackAdapter adapter) {
        this.feedbackList = feedbackList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            // Both sides are uppercased, so "ram" matches "Ramesh" and "RAM".
            String query = constraint.toString().toUpperCase();
            List<FeedBackBean> filterList = new ArrayList<>();
            // Filter runs performFiltering on a worker thread, so feedbackList must not be changed
            // while a search is running.
            for (int i = 0; i < feedbackList.size(); i++) {
                FeedBackBean bean = feedbackList.get(i);
                // A bean matches if any one of the three fields contains the query. A null field
                // counts as no match, so it never throws.
                if (contains(bean.getFeedback(), query) || contains(bean.getName(), query)
                        || contains(bean.getDate(), query)) {
                    filterList.add(bean);
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        } else {
            results.count = feedbackList.size();
            results.values = feedbackList;
        }
        return results;
    }

    private static boolean contains(String value, String query) {
        return value != null && value.toUpperCase().contains(query);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // After an empty query this is the original list, so later edits through the adapter would
        // change the source list too.
        adapter.data = (List<FeedBackBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
