/*
 * Shows each floor's name from the list and, on a tap, starts HostelRoomActivity for that floor. A
 * floor bean carries only an id and a name, so the building's name and id are given once to the
 * constructor, stored, and forwarded with every tap. The four extras go out under these exact
 * keys, and their casing is mixed.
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
import in.android.gisadmin.hostel.activity.HostelRoomActivity;
import in.android.gisadmin.hostel.bean.HostelFloorBean;

import java.util.List;

/**
 * The floors of one building in a horizontal strip. Tapping one opens its rooms
 * (HostelRoomActivity) with the extras floor_id, floor_name, BuildingName and building_id.
 */
public class HostelFloorAdapter extends RecyclerView.Adapter<HostelFloorAdapter.ViewHolder> {

    private Activity activity;
    private List<HostelFloorBean> data;
    /**
     * The same for every row; it is never bound to a view and is sent unchanged as the
     * BuildingName extra.
     */
    private String buildingName;
    /**
     * Also identical for every row and only forwarded, as the building_id extra.
     */
    private String buildingId;

    public HostelFloorAdapter(Activity activity, List<HostelFloorBean> data, String buildingName, String buildingId) {
        this.activity = activity;
        this.data = data;
        this.buildingName = buildingName;
        this.buildingId = buildingId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hostel_floor, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HostelFloorBean bean = data.get(position);
        holder.tvFloorName.setText(bean.getFloor_name());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero floors rather than throwing.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvFloorName;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFloorName = itemView.findViewById(R.id.tvFloorName);
            cardView = itemView.findViewById(R.id.cardView);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped floor is resolved from the holder's position at click time, so a
                    // recycled card sends the floor it now shows.
                    HostelFloorBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(activity, HostelRoomActivity.class);
                    intent.putExtra("floor_id", bean.getFloor_id());
                    intent.putExtra("floor_name", bean.getFloor_name());
                    // This key is capitalised while building_id is snake_case, so the receiving
                    // screen has to read exactly "BuildingName".
                    intent.putExtra("BuildingName", buildingName);
                    intent.putExtra("building_id", buildingId);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
