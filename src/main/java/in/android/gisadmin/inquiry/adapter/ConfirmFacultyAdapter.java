/*
 * Lists confirmfacultybean items as rows with a 1-based number, faculty name, total inquiries and
 * total confirmed, read straight from PGList on each bind. The context and institute constructor
 * arguments are not stored.
 */
package in.android.gisadmin.inquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.bean.confirmfacultybean;

import java.util.List;

public class ConfirmFacultyAdapter extends RecyclerView.Adapter<ConfirmFacultyAdapter.MyViewHolder> {

    public List<confirmfacultybean> PGList;

    public ConfirmFacultyAdapter(Context context, List<confirmfacultybean> PGList,String institute) {
        this.PGList = PGList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.confirmfacultyitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        confirmfacultybean obj = PGList.get(position);

        // Position 0 is shown as "1", and numbering follows list order.
        holder.tv_number.setText((position+1)+"");
        holder.tv_name.setText(obj.getfaculty());
        holder.tv_totinquiry.setText(obj.gettotal_inquiry());
        holder.tv_formtaken.setText(obj.gettotal_confirm());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, since its size is read on every layout pass.
        return PGList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * tv_onlyinquiry is in the layout but is hidden on every row, so only four columns show.
         */
        private TextView tv_number,tv_name,tv_totinquiry,tv_formtaken,tv_onlyinquiry;

        public MyViewHolder(View view) {
            super(view);
            tv_number = (TextView)view.findViewById(R.id.tv_number);
            tv_name = (TextView)view.findViewById(R.id.tv_name);
            tv_totinquiry = (TextView)view.findViewById(R.id.tv_totinquiry);
            tv_formtaken = (TextView)view.findViewById(R.id.tv_formtaken);
            tv_onlyinquiry = (TextView)view.findViewById(R.id.tv_onlyinquiry);
            tv_onlyinquiry.setVisibility(View.GONE);

        }

    }
}
