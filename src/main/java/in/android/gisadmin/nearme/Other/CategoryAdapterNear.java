/*
 * Backs a suggestion list of CatBean categories. getView shows each item's name in the lbl_name
 * view of near_cat_item, and getFilter supplies a filter that matches names against typed text.
 * The filter searches tempItems, a copy taken at construction, and publishes matches by clearing
 * and refilling the adapter, which rewrites the list passed in as items. Searching the copy lets a
 * later, wider query find entries that an earlier, narrower one removed from items.
 */
package in.android.gisadmin.nearme.Other;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.android.gisadmin.R;
import in.android.gisadmin.nearme.App.CatBean;

import java.util.ArrayList;
import java.util.List;

public class CategoryAdapterNear extends ArrayAdapter<CatBean> {
    private Context context;
    private List<CatBean> items;
    private List<CatBean> tempItems;
    private List<CatBean> suggestions;


    public CategoryAdapterNear(Context context, int resource, int textViewResourceId, List<CatBean> items) {
        super(context, resource, textViewResourceId, items);
        this.context = context;
        this.items = items;
        // Snapshot of the full list that nothing here changes afterwards, so every query filters
        // the complete set.
        tempItems = new ArrayList<CatBean>(items);
        suggestions = new ArrayList<CatBean>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses a recycled row when one is passed in and inflates a new one only otherwise.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.near_cat_item, parent, false);
        }
        CatBean cat = items.get(position);
        if (cat != null)
        {
            TextView uname = (TextView) v.findViewById(R.id.lbl_name);
            if (uname != null) {
                uname.setText(cat.getName());
            }
        }
        return v;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Supplies the text placed in the input when a suggestion is picked: the category's
            // name.
            return ((CatBean) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (constraint != null) {
                List<CatBean> suggestions = new ArrayList<>();
                for (CatBean category : tempItems) {
                    // Case-insensitive substring match. With constraint "BA", "Bank" and "Bakery"
                    // match but "ATM" does not.
                    if (category.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(category);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // An empty FilterResults has count 0, so publishResults leaves the list as it was.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<CatBean> filterList = (ArrayList<CatBean>) results.values;
            // When nothing matches, the previous contents stay shown rather than being cleared.
            if (results != null && results.count > 0) {
                clear();
                for (CatBean category : filterList) {
                    add(category);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
