/*
 * Lists follow-up summary rows, one per bean, each showing a 1-based serial, the bean's getSnd()
 * value and its total. Tapping a row's icon opens DisplayLiveFollowup_DetailActivity for that row.
 * The date given to the constructor is kept for the adapter's lifetime and passed unchanged with
 * every launch, so all rows open details for the same date.
 */
package in.android.gisadmin.inquiry.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.activity.DisplayLiveFollowup_DetailActivity;
import in.android.gisadmin.inquiry.bean.Followupbean;

import java.util.List;

public class FollowUpNewAdapter extends RecyclerView.Adapter<FollowUpNewAdapter.MyViewHolder> {

    /**
     * Public and held by reference, so a caller that changes this list must notify the adapter
     * itself; getItemCount reads its size on each call.
     */
    public List<Followupbean> PGList;
    private Context context;
    private String date;


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_number, tv_stream, tv_total;
        private ImageView iv_view1;

        public MyViewHolder(View view) {
            super(view);
            iv_view1 = view.findViewById(R.id.iv_view1);
            tv_number = view.findViewById(R.id.tv_number);
            tv_stream = view.findViewById(R.id.tv_stream);
            tv_total = view.findViewById(R.id.tv_total);

        }
    }


    public FollowUpNewAdapter(Context context, List<Followupbean> PGList, String date) {
        this.context = context;
        this.PGList = PGList;
        // Kept only to be forwarded as the "date" extra; it plays no part in binding.
        this.date = date;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.admissionitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // feeds is final so the click listener below keeps this row's bean instead of reading the
        // position again later.
        final Followupbean feeds = PGList.get(position);

        // The serial is position + 1, so row 0 shows "1".
        holder.tv_number.setText(String.valueOf(position + 1));

        holder.tv_stream.setText(feeds.getSnd());
        holder.tv_total.setText(feeds.getTotal());

        holder.iv_view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,DisplayLiveFollowup_DetailActivity.class);
                // The detail screen receives getSnd() under the "snd_id" key, the same value shown
                // in tv_stream.
                intent.putExtra("snd_id",feeds.getSnd());
                intent.putExtra("date", date);

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return PGList.size();
    }
}
