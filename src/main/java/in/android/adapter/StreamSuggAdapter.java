/*
 * Serves an AutoCompleteTextView that filters StreamBeans by name. The filter reads the full copy
 * in allItems and rebuilds the displayed copy held by ArrayAdapter. getView only writes the
 * current item's name into R.id.textView.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.android.bean.StreamBean;
import in.android.gisadmin.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggestions of streams (or standards, classes) for an AutoCompleteTextView: shows getName(),
 * filtered by a case-insensitive part of the name; the picked item is the StreamBean itself. The
 * caller's list is copied, so filtering never changes it.
 */
public class StreamSuggAdapter extends ArrayAdapter<StreamBean> {

    private Context context;
    private int resource;
    private List<StreamBean> allItems;

    public StreamSuggAdapter(Context context, int resource, List<StreamBean> items) {
        // ArrayAdapter gets its own copy, which publishResults clears and refills; allItems is a
        // second copy that stays whole as the base of every filtering.
        super(context, resource, new ArrayList<StreamBean>(items));
        this.context = context;
        this.resource = resource;
        this.allItems = new ArrayList<>(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        StreamBean bean = getItem(position);
        // The row layout must hold R.id.textView; without it the row is returned unfilled rather
        // than failing.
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
            return ((StreamBean) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<StreamBean> matches = new ArrayList<>();
            // An empty or null constraint brings back every item.
            if (constraint == null || constraint.length() == 0) {
                matches.addAll(allItems);
            } else {
                // Both sides are lower-cased, so typing "sci" matches both "Science" and "Computer
                // Science"; beans with no name never match.
                String part = constraint.toString().toLowerCase();
                for (StreamBean bean : allItems) {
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
            // Notify-on-change is turned off so clear() and addAll() do not each refresh the list;
            // the single notifyDataSetChanged after them does it once.
            setNotifyOnChange(false);
            clear();
            addAll((List<StreamBean>) results.values);
            notifyDataSetChanged();
        }
    };
}
