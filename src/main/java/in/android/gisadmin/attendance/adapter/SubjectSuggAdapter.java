/*
 * Serves StudySubBean subjects to a filtering list view. The adapter's own list is what is shown,
 * while tempItems keeps the full set that nameFilter searches. On each query, performFiltering
 * runs off the main thread and collects matches from tempItems. publishResults then clears the
 * shown list and refills it with those matches, and each row displays the subject's e_sub_name
 * text.
 */
package in.android.gisadmin.attendance.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.android.gisadmin.R;
import in.android.gisadmin.attendance.bean.StudySubBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Autocomplete of the subjects, by name (case-insensitive substring match).
 */
public class SubjectSuggAdapter extends ArrayAdapter<StudySubBean> {
    private Context context;
    private int resource;
    /**
     * tempItems is a separate copy of the constructor's items, so clearing the shown list during
     * filtering never loses subjects from later searches.
     */
    private List<StudySubBean> tempItems, suggestions;

    public SubjectSuggAdapter(Activity context, int resource, ArrayList<StudySubBean> items) {
        // The superclass gets its own copy, so clear() and add() in publishResults change only
        // that copy and not the caller's list or tempItems.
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
            // A recycled convertView is reused as is; a new row is inflated from the resource
            // given to the constructor only when there is none.
            view = LayoutInflater.from(context).inflate(resource, parent, false);
        }
        StudySubBean bean = getItem(position);
        TextView textView = (TextView) view.findViewById(R.id.textView);
        // If the layout has no R.id.textView, or the position holds no bean, the row is returned
        // without setting any text.
        if (bean != null && textView != null) {
            textView.setText(bean.getE_sub_name());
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
            // Turns a picked suggestion back into text, namely its subject name, instead of the
            // bean's toString().
            return ((StudySubBean) resultValue).getE_sub_name();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // A null constraint leaves count at 0 and values null, which publishResults treats as
            // no change. Otherwise, "math" matches both "Mathematics" and "Applied Mathematics",
            // since both sides are lower-cased before contains().
            if (constraint != null) {
                List<StudySubBean> suggestions = new ArrayList<>();
                for (StudySubBean bean : tempItems) {
                    if (bean.getE_sub_name() != null && bean.getE_sub_name().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        suggestions.add(bean);
                    }
                }
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
            }
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only a non-empty result replaces the list. A query with no matches leaves the
            // previous suggestions on screen.
            if (results != null && results.count > 0) {
                List<StudySubBean> filterList = new ArrayList<>((List<StudySubBean>) results.values);
                clear();
                for (StudySubBean bean : filterList) {
                    add(bean);
                }
                // Items are added one by one and the view is told once at the end, after the whole
                // list has been swapped.
                notifyDataSetChanged();
            }
        }
    };
}
