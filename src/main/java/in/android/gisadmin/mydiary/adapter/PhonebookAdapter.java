/*
 * Shows ContactBean names and numbers, filterable through a ContactFilter built on the same list.
 * A tap passes the row's adapter position to displayDataContact on the adapter's context, which is
 * cast to AddDiaryTaskActivity. The adapter must therefore be created with that activity as its
 * context, or the tap throws ClassCastException.
 */
package in.android.gisadmin.mydiary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.AddDiaryTaskActivity;
import in.android.gisadmin.mydiary.bean.ContactBean;
import in.android.gisadmin.mydiary.filter.ContactFilter;

import java.util.List;

public class PhonebookAdapter extends RecyclerView.Adapter<PhonebookAdapter.ContactViewHolder> implements Filterable {

    /**
     * This list is the one given to ContactFilter and the one the bound positions index into.
     */
    public List<ContactBean> contactList;
    private Context context;

    private ContactFilter filter;

    public PhonebookAdapter(List<ContactBean> contactList, Context context) {
        this.contactList = contactList;
        this.context = context;
    }

    public List<ContactBean> getData() {
        return contactList;
    }

    @Override
    public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contact, parent, false);
        ContactViewHolder vh = new ContactViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ContactViewHolder holder, int position) {
        ContactBean bean = contactList.get(position);
        holder.tvContactName.setText(bean.getContactName());
        holder.tvPhoneNumber.setText(bean.getContactNumber());
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters there is no null check, so a null contactList throws
        // NullPointerException here.
        return contactList.size();
    }

    @Override
    public ContactFilter getFilter() {
        // The filter is created once on first request and gets the list held at that moment.
        if (filter == null) {
            filter = new ContactFilter(contactList, this);
        }
        return filter;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {

        private TextView tvContactName, tvPhoneNumber;
        private LinearLayout lvContactId;

        public ContactViewHolder(View itemView) {
            super(itemView);
            tvContactName = (TextView) itemView.findViewById(R.id.tvContactName);
            tvPhoneNumber = (TextView) itemView.findViewById(R.id.tvPhoneNumber);
            lvContactId = (LinearLayout) itemView.findViewById(R.id.lvContactId);
            // Only the position is passed, not the bean, so the activity must index the same list
            // this adapter is currently showing.
            lvContactId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((AddDiaryTaskActivity) context).displayDataContact(getAdapterPosition());
                }
            });
        }
    }

}
