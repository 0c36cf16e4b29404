package in.android.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.android.bean.StreamBean;

import java.util.List;

/**
 * Spinner of standards, classes or subjects for the homework screens, showing each entry's name.
 * It keeps the caller's list, so notifyDataSetChanged shows what the caller put in it.
 */
public class StandardHomeworkSpinnerAdapter extends ArrayAdapter<StreamBean> {

    public StandardHomeworkSpinnerAdapter(Activity activity, List<StreamBean> list) {
        super(activity, android.R.layout.simple_spinner_item, list);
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

    private View named(View view, int position) {
        ((TextView) view).setText(getItem(position).getName());
        return view;
    }
}
