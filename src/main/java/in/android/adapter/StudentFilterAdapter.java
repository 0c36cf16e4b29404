/*
 * Shows a checkbox list of streams in which one stream is selected at a time, with the first row
 * as the fallback when the user clears the current choice. The selection lives in each
 * StreamBean's selected flag. The click handler changes flags and then rebinds every row so the
 * boxes follow the flags, and callers read the result through getData.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StreamBean;
import in.android.gisadmin.R;

import java.util.List;

public class StudentFilterAdapter extends RecyclerView.Adapter<StudentFilterAdapter.ViewHolder> {

    public List<StreamBean> data;
    private Context context;
    /**
     * last_selected_position remembers which row to clear on the next check; binding also moves it
     * to any selected row it draws.
     */
    private int count = 0,last_selected_position=0;

    public StudentFilterAdapter(Context context, List<StreamBean> data) {
        this.context = context;
        this.data = data;
    }

    public List<StreamBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        StreamBean streamBean = data.get(i);
        viewHolder.tvName.setText(streamBean.getName());

        if (streamBean.isSelected()) {
            last_selected_position=i;
            viewHolder.cbCheck.setChecked(true);
        } else {
            viewHolder.cbCheck.setChecked(false);
        }

    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private CheckBox cbCheck;

        public ViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            cbCheck = view.findViewById(R.id.cbCheck);

            cbCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Checking row 3 while row 1 is selected marks row 3, clears row 1 and
                    // remembers 3.
                    if (cbCheck.isChecked()) {
                        data.get(getAdapterPosition()).setSelected(true);
                        data.get(last_selected_position).setSelected(false);
                        last_selected_position=getAdapterPosition();
                    } else {
                        // Unchecking the current row hands the selection back to row 0, so one row
                        // stays selected.
                        data.get(getAdapterPosition()).setSelected(false);
                        data.get(0).setSelected(true);
                        last_selected_position=0;
                    }

                    // Redraws every row because rows other than the tapped one changed too.
                    notifyDataSetChanged();
                }
            });

        }
    }

}
