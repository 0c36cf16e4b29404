/*
 * Adapts a list of standards to a spinner, showing each standard's name both in the closed spinner
 * and in its drop-down list.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import in.android.bean.StreamBean;

/**
 * Spinner of the standards an inquiry can be for, showing each one's name.
 */
public class InquiryStandardSpinnerAdapter extends ArrayAdapter<StreamBean> {

    public InquiryStandardSpinnerAdapter(Activity activity, List<StreamBean> standards) {
        super(activity, android.R.layout.simple_spinner_item, standards);
        // The drop-down rows use the platform's dropdown layout, while the closed spinner keeps
        // simple_spinner_item.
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
     * The platform spinner layouts are a single TextView that ArrayAdapter fills from the item's
     * toString(); this overwrites that text with getName().
     */
    private View named(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
