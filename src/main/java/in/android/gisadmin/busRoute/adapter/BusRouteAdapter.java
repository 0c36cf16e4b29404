/*
 * Binds an ordered list of route stops into timeline rows that show each stop's place and time.
 * Row styling depends only on position. The first and last rows get the green bus and green dot,
 * rows in between get the red ones, and every row except the last shows the connector line.
 */
package in.android.gisadmin.busRoute.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.BusRouteBean;
import in.android.gisadmin.R;

import java.util.List;

public class BusRouteAdapter extends RecyclerView.Adapter<BusRouteAdapter.ViewHolder> {

    private Context context;
    private List<BusRouteBean> data;

    public BusRouteAdapter(Context context, List<BusRouteBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public BusRouteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bus_route, parent, false);
        return new BusRouteAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        BusRouteBean model = data.get(position);

        holder.tvAreaName.setText(model.getPlace());
        holder.tvTime.setText(model.getTime());

        // The three checks run in order, so the last one overrides the others. With three stops
        // the rows come out green, red, then green without a line. With a single stop, row 0 is
        // also the last row, so it ends green with the line hidden. Every position sets all three
        // views, so a recycled holder never keeps an earlier row's look.
        if (position == 0) {
            holder.imgBus.setImageResource(R.drawable.bus_green);
            holder.line.setVisibility(View.VISIBLE);
            holder.imgColorDot.setImageResource(R.drawable.round_shape_green_perfect);
        }
        if (position > 0) {
            holder.imgBus.setImageResource(R.drawable.bus_red);
            holder.line.setVisibility(View.VISIBLE);
            holder.imgColorDot.setImageResource(R.drawable.round_shape_red);
        }
        if (position == getItemCount() - 1) {
            holder.imgBus.setImageResource(R.drawable.bus_green);
            holder.line.setVisibility(View.GONE);
            holder.imgColorDot.setImageResource(R.drawable.round_shape_green_perfect);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        if (data != null && data.size() > 0)
            return data.size();
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAreaName, tvTime;
        private ImageView imgBus, imgColorDot;
        private View line;

        public ViewHolder(View v) {
            super(v);
            tvAreaName = v.findViewById(R.id.tvAreaName);
            tvTime = v.findViewById(R.id.tvTime);
            imgBus = v.findViewById(R.id.imgBus);
            imgColorDot = v.findViewById(R.id.imgColorDot);
            line = v.findViewById(R.id.line);
        }
    }
}
