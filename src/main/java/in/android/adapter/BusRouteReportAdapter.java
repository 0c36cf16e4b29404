/*
 * Shows a bus's recorded stops as a vertical timeline, with the recorded time beside each stop.
 * Each stop's latitude and longitude are turned into an area name with the platform Geocoder.
 * getAddress writes the first four comma-separated parts of the address into the fields first to
 * fourth. onBindViewHolder reads those fields right after the call, so the lookup must finish
 * first, and the fields only ever hold the latest row's parts. Icons mark the first and last stops
 * green and the stops between them red.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.BusRouteReportBean;
import in.android.gisadmin.R;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class BusRouteReportAdapter extends RecyclerView.Adapter<BusRouteReportAdapter.ViewHolder> {
    private static final String TAG = "BusRouteReportAdapter";
    /**
     * These fields are shared scratch space, overwritten by every getAddress call and meaningful
     * only directly after one.
     */
    String first = "";
    String second = "";
    String third = "";
    String fourth = "";
    private Context context;

    private List<BusRouteReportBean> data;

    public BusRouteReportAdapter(Context context, List<BusRouteReportBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bus_route, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BusRouteReportBean pojo = data.get(position);

        // Only non-empty lat and _long strings are parsed; parseDouble throws
        // NumberFormatException for any other non-numeric text.
        if (!pojo.lat.equalsIgnoreCase("") && !pojo._long.equalsIgnoreCase("")) {

            double resLat = Double.parseDouble(pojo.lat);
            double resLng = Double.parseDouble(pojo._long);

            Log.d(TAG, "resLat===" + resLat);
            Log.d(TAG, "resLng===" + resLng);

            getAddress(resLat, resLng);

            Log.d(TAG, "Address===" + first + "," + second + "," + third + "," + fourth);

            // Parts are joined with bare commas, and split keeps leading spaces, so an address
            // line "A, B" shows as "A, B,," because third and fourth stay empty.
            holder.tvAreaName.setText(first + "," + second + "," + third + "," + fourth);

            String time = pojo.getTime();

            holder.tvTime.setText(time);

            // The three checks run in order and the last one wins. In a list of three, row 0 is
            // green, row 1 red and row 2 green with its line hidden. A single row is both first
            // and last, so it ends green without a line.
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
        } else {
            // Blank coordinates clear the text and icons, so a recycled row shows nothing from its
            // earlier entry.
            holder.tvAreaName.setText("");
            holder.tvTime.setText("");
            holder.imgBus.setImageDrawable(null);
            holder.imgColorDot.setImageDrawable(null);
        }


    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    public void getAddress(double resLat, double resLng) {
        // Resetting first means a failed lookup or an empty result leaves all four parts empty
        // instead of keeping the previous row's address.
        first = second = third = fourth = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // At most one result is requested, and the call runs synchronously during binding.
            List<Address> addresses = geocoder.getFromLocation(resLat, resLng, 1);
            if (null != addresses && addresses.size() > 0) {
                Address address = addresses.get(0);
                String add = address.getAddressLine(0);

                // Splitting "A, B, C, D, E" on commas gives five parts; only indexes 0 to 3 are
                // kept, so E is dropped.
                String[] newAdd = add.split(",");
                // Each index has its own try so a short address still sets its earlier parts. A
                // part it lacks stays empty.
                try {
                    first = newAdd[0];
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                try {
                    second = newAdd[1];
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                try {
                    third = newAdd[2];
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
                try {
                    fourth = newAdd[3];
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "newAdd===" + first + "," + second + "," + third + "," + fourth);

            }
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException leaves the shared parts empty and shows the exception message in a
            // toast.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAreaName, tvTime;
        private ImageView imgBus, imgColorDot;
        private View line;

        public ViewHolder(View itemView) {
            super(itemView);
            tvAreaName = itemView.findViewById(R.id.tvAreaName);
            tvTime = itemView.findViewById(R.id.tvTime);
            imgBus = itemView.findViewById(R.id.imgBus);
            imgColorDot = itemView.findViewById(R.id.imgColorDot);
            line = itemView.findViewById(R.id.line);
        }
    }
}
