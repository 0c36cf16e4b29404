/*
 * Adapts AdminLeaveStatus objects to a Spinner using the platform's simple spinner layouts. Both
 * the closed view and the drop-down rows are routed through named, so they show getStatus() rather
 * than the object's toString().
 */
package in.android.gisadmin.facultyLeave.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.android.gisadmin.facultyLeave.bean.AdminLeaveStatus;

import java.util.List;

/**
 * Spinner of the leave statuses (Pending, Rejected, Approved), showing each one's status text.
 */
public class AdminLeaveStatusSpinnerAdapter extends ArrayAdapter<AdminLeaveStatus> {

    public AdminLeaveStatusSpinnerAdapter(Context context, List<AdminLeaveStatus> statuses) {
        // The root of simple_spinner_item is a TextView, which the cast in named relies on. The
        // drop-down layout set next has the same shape.
        super(context, android.R.layout.simple_spinner_item, statuses);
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
     * The platform row is reused and only its text is replaced. This runs after super has already
     * written toString() into it.
     */
    private View named(View view, int position) {
        ((TextView) view).setText(getItem(position).getStatus());
        return view;
    }
}
