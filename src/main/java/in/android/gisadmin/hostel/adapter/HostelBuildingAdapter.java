/*
 * Binds each building bean in the list to an inflated card that shows its name, and turns a tap on
 * a card into a HostelFloorActivity launch carrying that building's id and name. The adapter holds
 * the list and the activity. The inner ViewHolder reads both when a card is tapped, so the list it
 * sees at tap time is the one the adapter was built with.
 */
package in.android.gisadmin.hostel.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.hostel.activity.HostelFloorActivity;
import in.android.gisadmin.hostel.bean.HostelBuildingBean;

import java.util.List;

/**
 * Hostel buildings in a grid. Tapping one opens its floors (HostelFloorActivity) with the extras
 * building_id and building_name.
 */
public class HostelBuildingAdapter extends RecyclerView.Adapter<HostelBuildingAdapter.ViewHolder> {

    private Activity activity;
    /**
     * May be null, in which case the grid shows no rows; otherwise adapter positions index
     * straight into it.
     */
    private List<HostelBuildingBean> data;

    public HostelBuildingAdapter(Activity activity, List<HostelBuildingBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hostel_building, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HostelBuildingBean bean = data.get(position);
        holder.tvBuildingName.setText(bean.getBuild_name());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView renders nothing instead of throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * Non-static so that its click handler can reach the adapter's list and activity.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvBuildingName;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvBuildingName = itemView.findViewById(R.id.tvBuildingName);
            cardView = itemView.findViewById(R.id.cardView);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is looked up by the holder's adapter position when the card is
                    // tapped, not captured at bind time, so a recycled card opens the building it
                    // currently shows.
                    HostelBuildingBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(activity, HostelFloorActivity.class);
                    intent.putExtra("building_id", bean.getBuild_id());
                    intent.putExtra("building_name", bean.getBuild_name());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
