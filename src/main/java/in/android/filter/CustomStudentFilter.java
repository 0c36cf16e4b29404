package in.android.filter;

import android.widget.Filter;

import in.android.adapter.StudentAdapter;
import in.android.bean.StudentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full student list kept here by name, standard, class, roll no or mobile no and
 * publishes the matches into the adapter's list, so searching again starts from the full list.
 */
public class CustomStudentFilter extends Filter {
    private List<StudentBean> list;
    private StudentAdapter adapter;

    public CustomStudentFilter(List<StudentBean> list, StudentAdapter adapter) {
        this.list = list;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        if (constraint != null && constraint.length() > 0) {
            String query = constraint.toString().toUpperCase();
            List<StudentBean> filtered = new ArrayList<>();
            for (StudentBean bean : list) {
                if (has(bean.getName(), query) || has(bean.getSnd(), query) || has(bean.get_class(), query)
                        || has(bean.getRoll_no(), query) || has(bean.getMobile_no(), query)) {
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
    public void remove(StudentBean bean) {
        list.remove(bean);
    }

    private static boolean has(String field, String query) {
        return field != null && field.toUpperCase().contains(query);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        adapter.data = (List<StudentBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
