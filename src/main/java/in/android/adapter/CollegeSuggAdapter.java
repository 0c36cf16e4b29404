/*
 * Keeps two lists: allItems, the full set, and the adapter's own shown list, which nameFilter
 * rebuilds from allItems on each query. getView draws rows from the shown list.
 * convertResultToString sets the text placed in the field when a suggestion is picked. Filter runs
 * performFiltering on a worker thread and publishResults on the main thread.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.android.bean.ClgBean;
import in.android.gisadmin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of colleges for the audience pickers' AutoCompleteTextView: shows getName(),
 * filtered by a case-insensitive part of the name; the picked item is the ClgBean itself. The
 * caller's list is copied, so filtering never changes it.
 */
public class CollegeSuggAdapter extends ArrayAdapter<ClgBean> {

    private Context context;
    private int resource;
    private List<ClgBean> allItems;

    public CollegeSuggAdapter(Context context, int resource, List<ClgBean> items) {
        // The shown list and allItems are separate copies, so clear() in publishResults never
        // empties the full set.
        super(context, resource, new ArrayList<ClgBean>(items));
        this.context = context;
        this.resource = resource;
        this.allItems = new ArrayList<>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // The row layout must contain R.id.textView; without it, the row is returned blank.
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        ClgBean bean = getItem(position);
        TextView textView = view.findViewById(R.id.textView);
        if (textView != null && bean != null) {
            textView.setText(bean.getName());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    private Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Picking a suggestion puts the college name, not toString(), into the text field.
            return ((ClgBean) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<ClgBean> matches = new ArrayList<>();
            // A null or empty query shows every college.
            if (constraint == null || constraint.length() == 0) {
                matches.addAll(allItems);
            } else {
                // For example, the query "mod" matches "Model College". A college with a null name
                // never matches a typed query.
                String part = constraint.toString().toLowerCase();
                for (ClgBean bean : allItems) {
                    if (bean.getName() != null && bean.getName().toLowerCase().contains(part)) {
                        matches.add(bean);
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Notifying is turned off so that clear and addAll do not each redraw; the single
            // notifyDataSetChanged after them shows the new list.
            setNotifyOnChange(false);
            clear();
            addAll((List<ClgBean>) results.values);
            notifyDataSetChanged();
        }
    };
}
