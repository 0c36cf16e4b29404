/*
 * Shows a plain list of follow-up entries, binding each bean's getFp_date() and getFp() into the
 * two text views of an item_followup row. There is no click handling, and the list passed in is
 * held by reference, with its size read on each getItemCount call.
 */
package in.android.gisadmin.inquiry.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.activity.FollowupActivity;
import in.android.gisadmin.inquiry.bean.Followupbean;

import java.util.ArrayList;

public class FollowupAdapter extends RecyclerView.Adapter<FollowupAdapter.myviewholder> {

    private ArrayList<Followupbean> followuplist;


    /**
     * The activity argument is not stored; only the list is kept.
     */
    public FollowupAdapter(FollowupActivity followupActivity, ArrayList<Followupbean> followuplist) {
        this.followuplist=followuplist;
    }

    @NonNull
    @Override
    public myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_followup, parent, false);
        return new myviewholder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull myviewholder holder, int position) {
        Followupbean followupbean= followuplist.get(position);
        // The date goes to tvdate and the follow-up text to tvdes; both are set on every bind, so
        // a recycled row never shows an earlier entry's values.
        holder.tvdate.setText(followupbean.getFp_date());
        holder.tvdes.setText(followupbean.getFp());

    }

    @Override
    public int getItemCount() {
        // Reflects the list's current size, so entries added later appear once the adapter is
        // notified.
        return followuplist.size();
    }

    public class myviewholder extends RecyclerView.ViewHolder {
        private TextView tvdate;
        private TextView tvdes;

        public myviewholder(View itemView) {
            super(itemView);
            tvdate=itemView.findViewById(R.id.tvdate);
            tvdes=itemView.findViewById(R.id.tvdes);
        }
    }
}
