/*
 * Narrows the follow-up list shown by LiveFollowup_DetailAdapter to records matching typed text.
 * performFiltering builds a result list from the list given to the constructor. publishResults
 * then swaps that result into the adapter's public livefollowuplist field and asks it to redraw.
 */
package in.android.gisadmin.inquiry.filter;

import android.widget.Filter;

import in.android.gisadmin.inquiry.adapter.LiveFollowup_DetailAdapter;
import in.android.gisadmin.inquiry.bean.Allinquirydetailbean;

import java.util.ArrayList;
import java.util.List;

public class LiveFollowUpFilter extends Filter {
    /**
     * The full list to filter. Every search starts from this list, not from the adapter's current
     * filtered list, so deleting characters widens the results again.
     */
    ArrayList<Allinquirydetailbean> livefollowuplist;
    LiveFollowup_DetailAdapter liveFollowup_detailAdapter;

    public LiveFollowUpFilter(ArrayList<Allinquirydetailbean> livefollow_detaillist, LiveFollowup_DetailAdapter liveFollowup_detailAdapter) {

        this.livefollowuplist = livefollow_detaillist;
        this.liveFollowup_detailAdapter = liveFollowup_detailAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty query returns this same full list object, which restores the unfiltered
        // view.
        if (constraint != null && constraint.length() > 0) {

            // The query is upper-cased once and each field is upper-cased before the contains
            // check, which makes matching case-insensitive. For example, "ahm" becomes "AHM" and
            // matches the city "Ahmedabad".
            constraint = constraint.toString().toUpperCase();

            List<Allinquirydetailbean> filterlist = new ArrayList<>();

            for (int i = 0; i < livefollowuplist.size(); i++) {

                // A record matches if any text field contains the query. Medium is handled apart:
                // a query containing "ENGLISH" matches records whose med is "E" or "e", and
                // "GUJARATI" matches "G" or "g". Typing "english" therefore lists every
                // English-medium record.
                if (livefollowuplist.get(i).getName().toUpperCase().contains(constraint) ||

                        livefollowuplist.get(i).getCity().toUpperCase().contains(constraint)
                        || livefollowuplist.get(i).getMobile().toUpperCase().contains(constraint)
                        || livefollowuplist.get(i).getInq_date().toUpperCase().contains(constraint)
                        || livefollowuplist.get(i).getLast_school().toUpperCase().contains(constraint)
                        || livefollowuplist.get(i).getV_name().toUpperCase().contains(constraint)
                        || (constraint.toString().contains("ENGLISH")&& livefollowuplist.get(i).getMed().toUpperCase().equals("E"))
                        || (constraint.toString().contains("GUJARATI")&& livefollowuplist.get(i).getMed().toUpperCase().equals("G"))


                        ) {
                    filterlist.add(livefollowuplist.get((i)));
                }
            }
            results.count = filterlist.size();
            results.values = filterlist;

        } else {
            results.count = livefollowuplist.size();
            results.values = livefollowuplist;
        }

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Runs after filtering. It replaces the adapter's list reference with the result list and
        // then calls notifyDataSetChanged so the visible rows rebuild from it.
        liveFollowup_detailAdapter.livefollowuplist = (ArrayList<Allinquirydetailbean>) results.values;
        liveFollowup_detailAdapter.notifyDataSetChanged();
    }
}
