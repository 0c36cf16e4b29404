package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.android.bean.StreamBean;
import in.android.gisadmin.R;

import java.util.List;

/**
 * Spinner adapter over StreamBeans (standards, classes, subjects, students, years) showing
 * getName(). The caller's list is kept as it is, because the callers read the picked row back
 * from their own list by position.
 */
public class SubjectSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<StreamBean> data;

    public SubjectSpinnerAdapter(Context context, List<StreamBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public StreamBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = (TextView) LayoutInflater.from(context).inflate(R.layout.item_spinner, parent, false);
        }
        textView.setText(data.get(position).getName());
        return textView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
