/*
 * Feeds StreamBean names to an autocomplete view. getView shows each item's name in a
 * custom_autocomplete row. The filter matches the typed text against a full copy of the starting
 * items and then replaces the adapter's contents with the matches. Filtering runs on a background
 * thread, and publishing runs on the UI thread.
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

public class SemesterAdapter extends ArrayAdapter<StreamBean> {
    private static final String TAG = "SemesterAdapter";

    private Context context;
    private int resource;
    private List<StreamBean> items, tempItems, suggestions;

    public SemesterAdapter(Context context, int resource, List<StreamBean> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        // This copy is taken once, so each search runs over the full starting set even after
        // publishResults has replaced the adapter's own list with matches.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_autocomplete, parent, false);
        }
        // items is the list the ArrayAdapter holds, which clear() and add() change, so positions
        // here match what the filter published.
        StreamBean streamBean = items.get(position);
        if (streamBean != null) {
            TextView textView = (TextView) view.findViewById(R.id.textView);
            if (textView != null) {
                textView.setText(streamBean.getName());
            }
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    /**
     * Custom Filter implementation for custom suggestions we provide.
     */
    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((StreamBean) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<StreamBean> suggestions = new ArrayList<>();
                for (StreamBean streamBean : tempItems) {
                    // Case-insensitive substring match. For example, typing "sem" matches
                    // "Semester 2" because both sides are lowercased first.
                    if (streamBean.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(streamBean);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // A new suggestions list is built on each call, so a list already being published
                // is never changed.
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields a count of 0, so publishResults leaves the current list
                // as it is.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<StreamBean> filterList = (ArrayList<StreamBean>) results.values;
            // When nothing matches, the list is left unchanged, so the previous suggestions
            // remain. Otherwise clear() and add() overwrite the caller's items list with the
            // matches.
            if (results != null && results.count > 0) {
                clear();
                for (StreamBean streamBean : filterList) {
                    add(streamBean);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
