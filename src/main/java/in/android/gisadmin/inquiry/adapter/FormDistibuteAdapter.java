/*
 * Renders per-faculty form distribution rows: a 1-based serial, the faculty name, total inquiries,
 * forms taken and inquiries only, each taken straight from a formdistibutebean. The rows are
 * display only, with no click handlers, and the list is held by reference.
 */
package in.android.gisadmin.inquiry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.bean.formdistibutebean;

import java.util.List;

public class FormDistibuteAdapter extends RecyclerView.Adapter<FormDistibuteAdapter.MyViewHolder> {

    /**
     * Public and held by reference; the caller owns its contents and must notify the adapter after
     * changing them.
     */
    public List<formdistibutebean> PGList;
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView  tv_number,tv_name,tv_totinquiry,tv_formtaken,tv_onlyinquiry;


        public MyViewHolder(View view) {
            super(view);
            tv_number =  view.findViewById(R.id.tv_number);
            tv_name =  view.findViewById(R.id.tv_name);
            tv_totinquiry =  view.findViewById(R.id.tv_totinquiry);
            tv_formtaken =  view.findViewById(R.id.tv_formtaken);
            tv_onlyinquiry =  view.findViewById(R.id.tv_onlyinquiry);
        }
    }


    /**
     * Only the list is stored; the context and date arguments are not kept, so binding cannot
     * depend on them.
     */
    public FormDistibuteAdapter(Context context, List<formdistibutebean> PGList, String date) {
        this.PGList = PGList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.formdistibuteitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final formdistibutebean feeds = PGList.get(position);

        // The serial is position + 1, so row 0 shows "1"; each getter's string is set as it is,
        // with no formatting or number parsing.
        holder.tv_number.setText(String.valueOf(position+1));
        holder.tv_name.setText(feeds.getfaculty());
        holder.tv_totinquiry.setText(feeds.gettotal_inquiry());
        holder.tv_formtaken.setText(feeds.getform_taken());
        holder.tv_onlyinquiry.setText(feeds.getonly_inquiry());

    }

    @Override
    public int getItemCount() {
        // Row count always equals the list's current size.
        return PGList.size();
    }
}
