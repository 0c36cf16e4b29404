/*
 * Shows hostel students from one list while keeping a second, full list as the source for
 * searching. The constructor points both fields at the same list object. Each search builds a new
 * list from the full one, or hands back the full one for an empty query, and publishResults then
 * swaps only the shown reference and redraws every row. Binding and item count read the shown list
 * by position, so row numbers, taps and size all follow the current search.
 */
package in.android.adapter;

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
import in.android.gisadmin.hostel.bean.HostelStudentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The hostel students of a building or a floor, with a search filter on the name and standard.
 * contactList is the full list; contactListFiltered is the one shown. The eye icon opens the
 * student's details.
 */
public class ContactsAdapter extends RecyclerView.Adapter<ContactsAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private List<HostelStudentBean> contactList;
    private List<HostelStudentBean> contactListFiltered;

    /**
     * No copy is made: until a search runs, both fields are the caller's list itself, so changes
     * to it appear here once the adapter is notified.
     */
    public ContactsAdapter(Context context, List<HostelStudentBean> contactList) {
        this.context = context;
        this.contactList = contactList;
        this.contactListFiltered = contactList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_building_student, parent, false);
        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        final HostelStudentBean contact = contactListFiltered.get(position);
        holder.name.setText(" " + contact.getStu_name());
        holder.phone.setText(" " + contact.getSnd());
        // The number is the position in the shown list plus one, so after a search the third match
        // reads "3. " whatever its place in the full list.
        holder.tvNo.setText((position + 1) + ". ");
        holder.tvFloorNo.setText(" " + contact.getStudent_floor_no());
        holder.tvRoomNo.setText(" " + contact.getRoom_no());
        // The listener captures this bind's student, so a recycled row opens whichever student it
        // was last bound to.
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
                List<HostelStudentBean> filtered;
                // An empty query restores the full list object itself rather than a copy.
                if (charString.isEmpty()) {
                    filtered = contactList;
                } else {
                    filtered = new ArrayList<>();
                    for (HostelStudentBean row : contactList) {
                        // The name is compared in lower case on both sides, but the second field
                        // is compared as typed: query "Ra" matches name "ravi" through
                        // lower-casing, yet matches getSnd() only where it holds "Ra" exactly.
                        if (row.getStu_name().toLowerCase().contains(charString.toLowerCase()) || row.getSnd().contains(charString)) {
                            filtered.add(row);
                        }
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = filtered;
                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Only the shown reference changes; contactList is never replaced, so the next
                // search still starts from every student.
                contactListFiltered = (List<HostelStudentBean>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, phone, tvNo, tvFloorNo, tvRoomNo;
        private ImageView iv_view;

        public MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            phone = view.findViewById(R.id.phone);
            iv_view = view.findViewById(R.id.iv_view);
            tvNo = view.findViewById(R.id.tvNo);
            tvFloorNo = view.findViewById(R.id.tvFloorNo);
            tvRoomNo = view.findViewById(R.id.tvRoomNo);
        }
    }
}
