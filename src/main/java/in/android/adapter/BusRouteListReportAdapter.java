/*
 * Lists bus routes with their route name and driver name, and opens BusReportActivity for the
 * tapped route. The tapped entry is taken from the list by the row's position at click time and
 * passed to that screen as an intent extra.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.BusRouteListReportBean;
import in.android.gisadmin.R;
import in.android.gisadmin.busReport.BusReportActivity;

import java.util.List;

public class BusRouteListReportAdapter extends RecyclerView.Adapter<BusRouteListReportAdapter.ViewHolder> {
    private Context context;
    private List<BusRouteListReportBean> data;

    public BusRouteListReportAdapter(Context context,List<BusRouteListReportBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_route_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BusRouteListReportBean pojo = data.get(position);

        // getRoot() fills the route text and getName() fills the driver text; no other bean field
        // is bound.
        holder.tvRoute.setText(pojo.getRoot());
        holder.tvDriverName.setText(pojo.getName());

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvRoute,tvBusNo,tvDriverName;
        private CardView cardView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvRoute = itemView.findViewById(R.id.tvRoute);
            tvDriverName = itemView.findViewById(R.id.tvDriverName);
            cardView = itemView.findViewById(R.id.cardView);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION (-1) occurs while a row is being removed or a layout is pending;
                    // returning here avoids data.get(-1).
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    BusRouteListReportBean pojo = data.get(position);
                    Intent intent = new Intent(context, BusReportActivity.class);
                    // The whole bean travels under the key busrootbean, and reading it back needs
                    // that exact key; putExtra accepts it only as a Serializable or Parcelable.
                    intent.putExtra("busrootbean", pojo);
                    context.startActivity(intent);
                }
            });
        }
    }
}
