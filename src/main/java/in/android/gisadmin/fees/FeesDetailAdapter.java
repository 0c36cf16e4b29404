/*
 * Shows a list of FeeDetailBean items in a RecyclerView, one fee_details_list row per item, in
 * list order. RecyclerView calls onCreateViewHolder to inflate a row and find its six TextViews
 * once, then onBindViewHolder to copy the item at a position into them. getItemCount sets how many
 * positions exist.
 */
package in.android.gisadmin.fees;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;

import java.util.ArrayList;

public class FeesDetailAdapter extends RecyclerView.Adapter<FeesDetailAdapter.ViewHolder>
{

    private ArrayList<FeeDetailBean> fees_details;
    private Context context;
    private String id_student;


    /**
     * Keeps a reference to the given list, so later changes to it show after a notify call;
     * id_student is only stored and logged.
     */
    public FeesDetailAdapter(ArrayList<FeeDetailBean> fees_details, StudentFeesDetail context, String id_student)
    {
        this.fees_details = fees_details;
        this.context=context;
        this.id_student=id_student;
        Log.e("id",this.id_student);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.fee_details_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i)
    {
        // setText(int) would read a number as a string resource id, so each Integer goes through
        // toString() first; title and description are set as they are.
        final FeeDetailBean feeDetailBean = fees_details.get(i);
        holder.fee_title.setText(feeDetailBean.getTitle());
        holder.fee_amount.setText(feeDetailBean.getAmount().toString());
        holder.paid.setText(feeDetailBean.getPaid().toString());
        holder.desc.setText(feeDetailBean.getFeeDesc());
        holder.detail_scholarship.setText(feeDetailBean.getMinus().toString());
        holder.refund.setText(feeDetailBean.getRefund().toString());

    }

    @Override
    public int getItemCount() {
        Log.e("Len", String.valueOf(fees_details.size()));
        return fees_details.size();
    }

    /**
     * Holds a row's views, found once when the row is created, so binding a position needs no
     * lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView fee_title,fee_amount,paid,desc,detail_scholarship,refund;

        public ViewHolder( View itemView)
        {
            super(itemView);
            fee_title = (TextView) itemView.findViewById(R.id.detail_title);
            fee_amount = (TextView) itemView.findViewById(R.id.detail_amount);
            paid = (TextView) itemView.findViewById(R.id.detail_paid);
            desc = (TextView) itemView.findViewById(R.id.detail_desc);
            refund = (TextView) itemView.findViewById(R.id.refund);
            detail_scholarship = (TextView) itemView.findViewById(R.id.detail_scholarship);
        }
    }
}
