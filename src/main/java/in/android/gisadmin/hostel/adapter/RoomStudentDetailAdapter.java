/*
 * Shows hostel room students in a RecyclerView list, one row each with a serial number, name, snd
 * value, floor and room, and lets a search text narrow the list. The adapter keeps the full list
 * and a filtered list. Binding and the item count read only the filtered list, and the filter
 * replaces that list and then refreshes every row. Tapping a row's image opens
 * StudentDetailsActivity for that row's student id.
 */
package in.android.gisadmin.hostel.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.StudentDetailsActivity;
import in.android.gisadmin.hostel.bean.HostelRoomStudentDetailBean;

import java.util.ArrayList;
import java.util.List;

public class RoomStudentDetailAdapter extends RecyclerView.Adapter<RoomStudentDetailAdapter.MyViewHolder>
        implements Filterable {
    private List<HostelRoomStudentDetailBean> contactList;
    private List<HostelRoomStudentDetailBean> contactListFiltered;
    private Context context;

    public RoomStudentDetailAdapter(Context context, List<HostelRoomStudentDetailBean> contactList) {
        this.context = context;
        this.contactList = contactList;
        // The filtered list starts as the same list object as the full one, so every row shows
        // until a filter runs.
        this.contactListFiltered = contactList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_building_student, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Positions index the filtered list, not the full one, so both must be the same list or a
        // row's data can come from the wrong student.
        final HostelRoomStudentDetailBean contact = contactListFiltered.get(position);
        holder.name.setText(" " + contact.getName());
        holder.phone.setText(" " + contact.getSnd());

        // Numbering follows the filtered position. Position 0 shows "1. ", and after a search the
        // visible rows are renumbered from 1.
        holder.tvNo.setText((position + 1) + ". ");
        holder.tvFloorNo.setText(" " + contact.getFloor_no());
        holder.tvRoomNo.setText(" " + contact.getRoom_no());

        // The listener captures this row's contact, so each row opens its own student even after
        // the holder is reused.
        holder.iv_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, StudentDetailsActivity.class);
                intent.putExtra("std_id_adapter", contact.getStd_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return contactListFiltered.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                List<HostelRoomStudentDetailBean> resultList;
                // An empty query hands back the full list itself rather than a copy.
                if (charString.isEmpty()) {
                    resultList = contactList;
                } else {
                    List<HostelRoomStudentDetailBean> filteredList = new ArrayList<>();
                    for (HostelRoomStudentDetailBean row : contactList) {
                        // The name match ignores case and the snd match does not. For example,
                        // "ra" matches the name "Rahul", and "98" matches any snd value that
                        // contains "98".
                        if (row.getName().toLowerCase().contains(charString.toLowerCase()) || row.getSnd().contains(charSequence)) {
                            filteredList.add(row);
                        }
                    }
                    resultList = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = resultList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread after performFiltering, which Filter runs on a worker
                // thread. It swaps in the result and rebinds all rows.
                contactListFiltered = (ArrayList<HostelRoomStudentDetailBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Looks up the six row views once for each inflated row, so binding only sets their values.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, phone, tvNo, tvFloorNo, tvRoomNo;
        private ImageView iv_view;

        public MyViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);
            iv_view = (ImageView) view.findViewById(R.id.iv_view);
            tvNo = (TextView) view.findViewById(R.id.tvNo);
            tvFloorNo = (TextView) view.findViewById(R.id.tvFloorNo);
            tvRoomNo = (TextView) view.findViewById(R.id.tvRoomNo);
        }
    }
}
