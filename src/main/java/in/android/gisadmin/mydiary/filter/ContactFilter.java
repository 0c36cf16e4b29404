/*
 * Matches contacts against a search text without changing the list it was given, then hands the
 * result to PhonebookAdapter. Per Android's Filter, performFiltering builds the matches off the
 * main thread, and publishResults then swaps them into the adapter on the main thread.
 */
package in.android.gisadmin.mydiary.filter;

import android.widget.Filter;

import in.android.gisadmin.mydiary.adapter.PhonebookAdapter;
import in.android.gisadmin.mydiary.bean.ContactBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filters the full contact list kept here by name or number and publishes the matches into the
 * adapter's list, so searching again always starts from the full list.
 */
public class ContactFilter extends Filter {
    private List<ContactBean> contactList;
    private PhonebookAdapter adapter;

    public ContactFilter(List<ContactBean> contactList, PhonebookAdapter adapter) {
        this.contactList = contactList;
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();
        // A null or empty text skips the search and publishes the full list itself, which restores
        // every row once the search box is cleared.
        if (constraint != null && constraint.length() > 0) {
            // Upper-casing the query and each field makes the match case-insensitive: "of" becomes
            // "OF" and matches the name "Office".
            String query = constraint.toString().toUpperCase();
            List<ContactBean> filterList = new ArrayList<>();
            for (int i = 0; i < contactList.size(); i++) {
                ContactBean bean = contactList.get(i);
                // String.valueOf turns a null name or number into text, so a contact missing
                // either one never throws.
                if (String.valueOf(bean.getContactName()).toUpperCase().contains(query)
                        || String.valueOf(bean.getContactNumber()).toUpperCase().contains(query)) {
                    filterList.add(bean);
                }
            }
            results.count = filterList.size();
            results.values = filterList;
        } else {
            results.count = contactList.size();
            results.values = contactList;
        }
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The adapter's list is replaced, not filled, so a narrowed result never alters the full
        // list kept here.
        adapter.contactList = (List<ContactBean>) results.values;
        adapter.notifyDataSetChanged();
    }
}
