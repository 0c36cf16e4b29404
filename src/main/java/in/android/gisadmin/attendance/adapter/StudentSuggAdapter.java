/*
 * Supplies name suggestions for an autocomplete field from a fixed list of students. The
 * constructor keeps two copies of the list. One goes to ArrayAdapter, and the filter empties it
 * and refills it with the matches. The other, tempItems, is the full set every search runs
 * against. When a suggestion is picked, convertResultToString puts the student's name into the
 * field.
 */
package in.android.gisadmin.attendance.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.android.gisadmin.R;
import in.android.gisadmin.attendance.bean.AttendanceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete of the students of a class, by name (case-insensitive substring match).
 */
public class StudentSuggAdapter extends ArrayAdapter<AttendanceBean> {
    private Context context;
    private int resource;
    private List<AttendanceBean> tempItems, suggestions;

    public StudentSuggAdapter(Context context, int resource, List<AttendanceBean> items) {
        // A copy is passed, so clear and add in publishResults change the adapter's own list and
        // never the caller's.
        super(context, resource, new ArrayList<>(items));
        this.context = context;
        this.resource = resource;
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        AttendanceBean bean = getItem(position);
        // The layout passed as resource is expected to hold a TextView with id textView. Without
        // one, the row stays unfilled.
        TextView textView = (TextView) view.findViewById(R.id.textView);
        if (bean != null && textView != null) {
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
            return ((AttendanceBean) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            if (constraint != null) {
                List<AttendanceBean> suggestions = new ArrayList<>();
                for (AttendanceBean bean : tempItems) {
                    // Both sides are lower-cased first, so the text "AN" matches any name that
                    // contains "an" anywhere.
                    if (bean.getName() != null && bean.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(bean);
                    }
                }
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            }
            // A null constraint returns empty results with a count of 0.
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // When the count is 0, because nothing matched or there was no constraint, the items
            // shown are left as they were.
            if (results != null && results.count > 0) {
                List<AttendanceBean> filterList = new ArrayList<>((List<AttendanceBean>) results.values);
                clear();
                for (AttendanceBean bean : filterList) {
                    add(bean);
                }
                notifyDataSetChanged();
            }
        }
    };
}
