/*
 * Lists buses with their route, driver and number plate, and opens the route screen for the entry
 * the user taps. The click listener is attached once, when each holder is created, and looks up
 * its row only at tap time. It then passes that bean's route, bus and driver details to
 * BusRouteActivity as intent extras.
 */
package in.android.gisadmin.busRoute.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.BusRouteListBean;
import in.android.gisadmin.R;
import in.android.gisadmin.busRoute.activity.BusRouteActivity;

import java.util.List;

public class BusRouteListAdapter extends RecyclerView.Adapter<BusRouteListAdapter.ViewHolder> {

    private Context context;
    private List<BusRouteListBean> data;

    /**
     * The context is kept for launching BusRouteActivity from row clicks. The list is stored as
     * passed in, and rows and clicks read from that same list.
     */
    public BusRouteListAdapter(Context context, List<BusRouteListBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public BusRouteListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bus_route_list, parent, false);
        return new BusRouteListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BusRouteListBean model = data.get(position);
        holder.tvRoute.setText(model.getRoot_name());
        holder.tvDriverName.setText(model.getDriver_name());
        holder.tvBusNoPlate.setText(model.getBus_no());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if (data != null && data.size() > 0)
            return data.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRoute, tvBusNo, tvBusNoPlate, tvDriverName;
        private CardView cardView;

        public ViewHolder(View v) {
            super(v);
            tvRoute = v.findViewById(R.id.tvRoute);
            tvBusNoPlate = v.findViewById(R.id.tvBusNoPlate);
            tvDriverName = v.findViewById(R.id.tvDriverName);
            cardView = v.findViewById(R.id.cardView);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition reads the holder's position at tap time, so a click maps
                    // to the row currently shown rather than the one first bound to this holder.
                    BusRouteListBean model = data.get(getAdapterPosition());
                    Intent intent = new Intent(context, BusRouteActivity.class);
                    // The route id and name are sent under route_* keys even though the bean
                    // exposes them as root_*. BusRouteActivity has to read these exact key names.
                    intent.putExtra("route_id", model.getRoot_id());
                    intent.putExtra("bus_id", model.getBus_id());
                    intent.putExtra("route_name", model.getRoot_name());
                    intent.putExtra("bus_no", model.getBus_no());
                    intent.putExtra("driver_name", model.getDriver_name());
                    intent.putExtra("driver_mobile_no", model.getDriver_no());
                    context.startActivity(intent);
                }
            });
        }
    }
}
