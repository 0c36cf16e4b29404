/*
 * Feeds an auto-complete field with students whose names contain the typed text, ignoring case.
 * The filter searches tempItems, a copy of the full list taken at construction. publishResults
 * then rewrites the adapter's shown list through clear and add, and getView reads that list by
 * position. Picking a suggestion puts the student's name into the field.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import in.android.bean.StudentBean;
import in.android.gisadmin.R;

import java.util.ArrayList;
import java.util.List;

public class StudentOnlyAdapter extends ArrayAdapter<StudentBean> {

    private Context context;
    /**
     * items is the list handed to ArrayAdapter and shrinks as filtering narrows it, while
     * tempItems keeps every student for later searches.
     */
    private List<StudentBean> items, tempItems, suggestions;
    private int resource;

    public StudentOnlyAdapter(Context context, int resource, List<StudentBean> items) {
        super(context, resource, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        // Copied so that clearing the shown list during filtering does not lose the students
        // searched next time.
        tempItems = new ArrayList<>(items);
        suggestions = new ArrayList<>();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_autocomplete, parent, false);
        }
        // Reads the shown list, which after filtering holds only the matches.
        StudentBean studentBean = items.get(position);
        if (studentBean != null) {
            TextView lblName = convertView.findViewById(R.id.textView);
            if (lblName != null)
                lblName.setText(studentBean.getName());
        }
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            String str = ((StudentBean) resultValue).getName();
            return str;
        }

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            if (charSequence != null) {
                // Each run fills its own list, so a newer run never changes results still being published.
                List<StudentBean> suggestions = new ArrayList<>();
                for (StudentBean student : tempItems) {
                    // Typing "ra" matches any name containing "ra", "Ra" or "RA" anywhere in it.
                    if (student.getName().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        suggestions.add(student);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint yields zero results, which publishResults leaves alone.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            List<StudentBean> filterList = (ArrayList<StudentBean>) results.values;
            // With zero matches the shown list is kept as it was, so the earlier suggestions stay.
            if (results != null && results.count > 0) {
                clear();
                for (StudentBean student : filterList) {
                    add(student);
                    notifyDataSetChanged();
                }
            }
        }
    };
}
