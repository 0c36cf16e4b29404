/*
 * Searches unit-progress entries through Android's Filter: performFiltering scans the kept full
 * list on a worker thread and collects matches into a new list, which publishResults hands to the
 * adapter on the UI thread before redrawing.
 */
package in.android.filter;

import android.widget.Filter;

import in.android.adapter.UnitProgressAdapter;
import in.android.bean.UnitProgressBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters unit-progress entries by subject, description, standard, class or date. The full list is
 * kept here and the matches are published into the adapter's list.
 */
public class CustomUnitProgressFilter extends Filter {
    ArrayList<UnitProgressBean> unitstudentList;
    UnitProgressAdapter adapter;

    public CustomUnitProgressFilter(ArrayList<UnitProgressBean> unitstudentList, UnitProgressAdapter adapter) {
        this.unitstudentList = unitstudentList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        if (constraint != null && constraint.length() > 0) {
            // The query is upper-cased once here and each field in has, so "a" matches class "A"
            // as well as any subject or description containing a.
            constraint = constraint.toString().toUpperCase();
            List<UnitProgressBean> filterlist = new ArrayList<>();
            for (int i = 0; i < unitstudentList.size(); i++) {
                UnitProgressBean bean = unitstudentList.get(i);
                // One matching field of the five is enough; they are checked in order and the
                // check stops at the first hit.
                if (has(bean.getE_sub_name(), constraint) || has(bean.getDesc(), constraint)
                        || has(bean.getSnd_full(), constraint) || has(bean.get_class(), constraint)
                        || has(bean.getDate(), constraint)) {
                    filterlist.add(bean);
                }
            }
            results.count = filterlist.size();
            results.values = filterlist;
        } else {
            results.count = unitstudentList.size();
            results.values = unitstudentList;
        }
        return results;
    }

    private boolean has(String value, CharSequence constraint) {
        // A null field counts as no match rather than throwing, so entries with missing fields
        // just drop out of a search.
        return value != null && value.toUpperCase().contains(constraint);
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.unitstudentList = (ArrayList<UnitProgressBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
