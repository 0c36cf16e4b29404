/*
 * Inflates one bed card for each bean and labels it with the bed label string followed by the
 * bean's total_bed value. It sets no click handling, so the grid is display only.
 */
package in.android.gisadmin.hostel.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.HostelRoomBedBean;
import in.android.gisadmin.R;

import java.util.List;

/**
 * The beds of one room in a two-column grid, each labelled with its bed number (total_bed).
 */
public class HostelRoomBedAdapter extends RecyclerView.Adapter<HostelRoomBedAdapter.ViewHolder> {

    private Activity activity;
    private List<HostelRoomBedBean> data;

    public HostelRoomBedAdapter(Activity activity, List<HostelRoomBedBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hostel_room_bed, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // String concatenation: a total_bed of "2" shows as the label followed by "2", and null
        // shows as "null".
        holder.tvBed.setText(activity.getString(R.string.bed_col) + data.get(position).getTotal_bed());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero beds.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBed;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBed = itemView.findViewById(R.id.tvBed);
        }
    }
}
