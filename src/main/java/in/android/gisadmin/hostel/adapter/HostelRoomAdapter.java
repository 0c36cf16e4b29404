/*
 * Lists each room's number and bed count, and opens HostelRoomStudentDetailActivity when a room is
 * tapped. The building and floor names come in through the constructor and are forwarded
 * unchanged. floor_id, no and room_no come from the tapped bean, so the detail screen receives all
 * five extras together.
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
import in.android.gisadmin.hostel.activity.HostelRoomStudentDetailActivity;
import in.android.gisadmin.hostel.bean.HostelRoomBean;

import java.util.List;

/**
 * The rooms of one floor in a horizontal strip, each with its number of beds. Tapping one opens
 * its beds and students (HostelRoomStudentDetailActivity) with the extras floor_id, no, room_no,
 * BuildingName and FloorName.
 */
public class HostelRoomAdapter extends RecyclerView.Adapter<HostelRoomAdapter.ViewHolder> {

    private Activity activity;
    private List<HostelRoomBean> data;
    /**
     * Not shown in any row; it is only forwarded, with floorName, as an extra when a room is
     * tapped.
     */
    private String buildingName;
    private String floorName;

    public HostelRoomAdapter(Activity activity, List<HostelRoomBean> data, String buildingName, String floorName) {
        this.activity = activity;
        this.data = data;
        this.buildingName = buildingName;
        this.floorName = floorName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hostel_room, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HostelRoomBean bean = data.get(position);
        holder.tvRoomNo.setText(bean.getRoom_no());
        // Prefixes the bean's bed value with the bed label string; the value is shown as returned,
        // and a null value appears as "null".
        holder.tvBed.setText(activity.getString(R.string.bed_col) + bean.getBed());
    }

    @Override
    public int getItemCount() {
        // A null list yields no rooms instead of a NullPointerException.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRoomNo, tvBed;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRoomNo = itemView.findViewById(R.id.tvRoomNo);
            tvBed = itemView.findViewById(R.id.tvBed);
            cardView = itemView.findViewById(R.id.cardView);
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The bean is taken from the current adapter position at tap time, so recycled
                    // cards send the room they now display.
                    HostelRoomBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(activity, HostelRoomStudentDetailActivity.class);
                    intent.putExtra("floor_id", bean.getFloor_id());
                    // The bean's no value and room_no are sent as two separate extras, both read
                    // from the same bean.
                    intent.putExtra("no", bean.getNo());
                    intent.putExtra("room_no", bean.getRoom_no());
                    intent.putExtra("BuildingName", buildingName);
                    intent.putExtra("FloorName", floorName);
                    activity.startActivity(intent);
                }
            });
        }
    }
}
