package in.android.gisadmin.inquiry.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import in.android.gisadmin.inquiry.bean.InstituteBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete adapter over InstituteBean names (institutes or cities), filtered by
 * case-insensitive substring match. Each row shows the bean's name.
 */
public class InstituteSuggAdapter extends ArrayAdapter<InstituteBean> {
    private List<InstituteBean> tempItems, suggestions;

    public InstituteSuggAdapter(Context context, int resource, ArrayList<InstituteBean> items) {
        // The adapter shows its own copy, so filtering never changes the caller's list, and
        // tempItems keeps the full list, so filtering always searches every item.
        super(context, resource, new ArrayList<>(items));
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((InstituteBean) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<InstituteBean> found = new ArrayList<>();
            for (InstituteBean bean : tempItems) {
                if (constraint == null || (bean.getName() != null
                        && bean.getName().toLowerCase().contains(constraint.toString().toLowerCase()))) {
                    found.add(bean);
                }
            }
            filterResults.values = found;
            filterResults.count = found.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            suggestions = (List<InstituteBean>) results.values;
            clear();
            addAll(suggestions);
            notifyDataSetChanged();
        }
    };
}
