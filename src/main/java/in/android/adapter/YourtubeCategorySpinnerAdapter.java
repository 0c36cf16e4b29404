/*
 * Puts each category's name into the views ArrayAdapter builds, both for the closed spinner and
 * for its drop-down list, in place of the toString() text ArrayAdapter would otherwise use.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import in.android.bean.YourTubeBean;

/**
 * Spinner of the video categories in the add/edit form, showing each one's name. Entry 0 is the
 * "Select Category" placeholder.
 */
public class YourtubeCategorySpinnerAdapter extends ArrayAdapter<YourTubeBean> {

    public YourtubeCategorySpinnerAdapter(Activity activity, int resource, List<YourTubeBean> categories) {
        // The resource must be a layout whose root is a TextView, because named() casts the whole
        // row view to TextView.
        super(activity, resource, categories);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return named(super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return named(super.getDropDownView(position, convertView, parent), position);
    }

    /**
     * Replaces the toString() text set by ArrayAdapter with the bean's name. The same code serves
     * both getView and getDropDownView.
     */
    private View named(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
