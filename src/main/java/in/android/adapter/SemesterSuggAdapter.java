package in.android.adapter;

import android.app.Activity;

import in.android.bean.StreamBean;

import java.util.ArrayList;

/**
 * Autocomplete of the attendance screens' standard, semester and class lists: the same suggestion
 * adapter as SemesterAdapter (names, case-insensitive substring match).
 */
public class SemesterSuggAdapter extends SemesterAdapter {

    public SemesterSuggAdapter(Activity activity, int resource, ArrayList<StreamBean> items) {
        super(activity, resource, items);
    }
}
