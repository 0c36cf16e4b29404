/*
 * Feeds a Spinner with StandardAPIBean rows, writing each one's snd into the TextView that
 * ArrayAdapter builds for both the closed spinner and its dropdown.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import in.android.bean.StandardAPIBean;

/**
 * Spinner of the standards loaded from display_standard, showing each one's snd.
 */
public class StandardAPIAdapter extends ArrayAdapter<StandardAPIBean> {

    /**
     * The given resource lays out the closed spinner; the open list uses the platform dropdown
     * row.
     */
    public StandardAPIAdapter(Activity activity, int resource, ArrayList<StandardAPIBean> standards) {
        super(activity, resource, standards);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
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
     * The cast needs a layout whose root is a TextView; the text ArrayAdapter set from toString()
     * is then replaced by snd.
     */
    private View named(View view, int position) {
        ((TextView) view).setText(getItem(position).getSnd());
        return view;
    }
}
