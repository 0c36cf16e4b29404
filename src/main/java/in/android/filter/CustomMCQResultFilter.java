/*
 * Drives Android's Filter cycle for the exam list: matching runs off the UI thread in
 * performFiltering, and publishResults then replaces the adapter's list reference and asks it to
 * redraw.
 */
package in.android.filter;

import android.widget.Filter;

import in.android.adapter.MCQResultAdapter;
import in.android.bean.MCQResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the MCQ exam list by title or standard. The full list is kept here and the matches are
 * published into the adapter's list, so every search starts from the full list.
 */
public class CustomMCQResultFilter extends Filter {
    ArrayList<MCQResultBean> resultlist;
    MCQResultAdapter adapter;

    public CustomMCQResultFilter(ArrayList<MCQResultBean> resultlist, MCQResultAdapter adapter) {
        this.resultlist = resultlist;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            constraint = constraint.toString().toUpperCase();
            List<MCQResultBean> filterlist = new ArrayList<>();
            for (int i = 0; i < resultlist.size(); i++) {
                MCQResultBean bean = resultlist.get(i);
                // A row matches when the query is a substring of its title or standard, e.g. "10"
                // matches any title or standard containing 10, such as "Test 10".
                if (has(bean.getTitle(), constraint) || has(bean.getSnd(), constraint)) {
                    filterlist.add(bean);
                }
            }
            results.count = filterlist.size();
            results.values = filterlist;
        } else {
            results.count = resultlist.size();
            // With no query the filter's own full list is handed back uncopied, which restores
            // every exam after a search.
            results.values = resultlist;
        }
        return results;
    }

    private boolean has(String value, CharSequence constraint) {
        return value != null && value.toUpperCase().contains(constraint);
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The unchecked cast holds because both branches store an ArrayList; the adapter keeps the
        // published list until the next search.
        adapter.resultlist = (ArrayList<MCQResultBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
