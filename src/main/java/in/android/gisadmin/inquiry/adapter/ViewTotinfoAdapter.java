/*
 * Shows one row for each student bean with its details, a selection checkbox and dial and
 * follow-up actions, and filters the rows by text. Selection is stored on the beans themselves.
 * Ticking a box flips the bean's flag, redraws the list, and reports the selected count in the
 * current list to whichever of the two host activities supplied the context. The filter searches
 * the list captured when getFilter is first called and replaces PGList with the matches, so later
 * binds, clicks and counts work on the filtered list while the bean objects stay shared with the
 * full one.
 */
package in.android.gisadmin.inquiry.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.activity.FollowupActivity;
import in.android.gisadmin.inquiry.activity.ViewTotinfoActivity;
import in.android.gisadmin.inquiry.advancesearch.ViewinfoSearchActivity;
import in.android.gisadmin.inquiry.bean.viewinfobean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The students of one standard (inquiries or admissions) with a selection checkbox per row, the
 * dial and follow-up actions, and a text filter. The selected count goes to the hosting
 * ViewTotinfoActivity or ViewinfoSearchActivity.
 */
public class ViewTotinfoAdapter extends RecyclerView.Adapter<ViewTotinfoAdapter.MyViewHolder> implements Filterable {

    /**
     * Replaced by each filter result. Holder callbacks, getdata and setCount therefore always see
     * the list currently on screen.
     */
    public List<viewinfobean> PGList;
    private Context context;
    /**
     * Built on the first getFilter call and reused afterwards, which keeps the captured full list
     * fixed.
     */
    private Filter filter;

    public ViewTotinfoAdapter(Context context, List<viewinfobean> PGList, TextView tv_selectall, TextView tv_deselect) {
        this.context = context;
        this.PGList = PGList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewinfoitem, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        viewinfobean bean = PGList.get(position);
        // The integer addition happens before the string join, so position 0 shows "1.".
        holder.tv_number.setText(position + 1 + ".");
        holder.tv_name.setText(bean.getname());
        holder.tv_Address.setText(bean.getcity_name());
        holder.tv_mobileno.setText(bean.getmobile_no());
        holder.tv_stream.setText(bean.getstream());
        holder.tv_semester.setText(bean.getsemester());
        holder.tv_Inquiryby.setText(bean.getinquiry_by());
        holder.tv_gender.setText(bean.getGender());
        holder.tv_school.setText(bean.getLast_school());
        holder.tv_institute.setText(bean.getInstitute_name());
        holder.tv_medium.setText(bean.getMedium());
        holder.tv_city.setText(bean.getCity());
        try {
            // Turns a yyyy-MM-dd'T'HH:mm:ss value into dd-MM-yyyy. A value in any other form, or
            // null, fails to parse and is shown as received by the catch block.
            holder.tv_inq_date.setText(new SimpleDateFormat("dd-MM-yyyy").format(
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").parse(bean.getInq_date())));
        } catch (Exception e) {
            holder.tv_inq_date.setText(bean.getInq_date());
        }
        // Set on every bind because holders are recycled; without it a reused checkbox would keep
        // the tick of the row it showed before.
        holder.chk.setChecked(bean.isSelected());
    }

    @Override
    public int getItemCount() {
        // PGList has no null guard here, so it must be non-null both at construction and after
        // every filter.
        return PGList.size();
    }

    /** The live list, including the selection flags. */
    public List<viewinfobean> getdata() {
        return PGList;
    }

    /** Filters the list as it was when first asked (name, mobile, address, city, standard). */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            // Captured once. Every later query searches this original list rather than the
            // previous result, so a narrowed query can be widened again.
            final List<viewinfobean> full = PGList;
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<viewinfobean> found = new ArrayList<>();
                    // Upper-cased to match has(). A null constraint becomes "", which contains()
                    // always finds, so any row with at least one non-null searched field passes.
                    String query = constraint == null ? "" : constraint.toString().toUpperCase();
                    for (viewinfobean bean : full) {
                        if (has(bean.getname(), query) || has(bean.getmobile_no(), query) || has(bean.getcity_name(), query)
                                || has(bean.getCity(), query) || has(bean.getstream(), query)) {
                            found.add(bean);
                        }
                    }
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Swaps in the matches; the full list stays referenced by the filter for the
                    // next query.
                    PGList = (List<viewinfobean>) results.values;
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    private static boolean has(String field, String query) {
        // Case-insensitive substring test; a null field never matches.
        return field != null && field.toUpperCase().contains(query);
    }

    /**
     * Counts the ticked beans in PGList, the filtered list if a filter has run, and pushes the
     * total to the host. Any other context type receives nothing.
     */
    private void setCount() {
        int count = 0;
        for (viewinfobean bean : PGList) {
            if (bean.isSelected()) {
                count++;
            }
        }
        if (context instanceof ViewTotinfoActivity) {
            ((ViewTotinfoActivity) context).setcount(count);
        } else if (context instanceof ViewinfoSearchActivity) {
            ((ViewinfoSearchActivity) context).setcount(count);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_number, tv_name, tv_Address, tv_mobileno, tv_stream, tv_semester, tv_Inquiryby;
        private TextView tv_inq_date, tv_gender, tv_school, tv_medium, tv_institute, tv_city;
        private LinearLayout ll_call, ll_view;
        private CheckBox chk;

        public MyViewHolder(View view) {
            super(view);
            tv_number = view.findViewById(R.id.tv_number);
            tv_name = view.findViewById(R.id.tv_name);
            tv_Address = view.findViewById(R.id.tv_Address);
            tv_mobileno = view.findViewById(R.id.tv_mobileno);
            tv_stream = view.findViewById(R.id.tv_stream);
            tv_semester = view.findViewById(R.id.tv_semester);
            tv_Inquiryby = view.findViewById(R.id.tv_Inquiryby);
            tv_inq_date = view.findViewById(R.id.tv_inq_date);
            tv_gender = view.findViewById(R.id.tv_gender);
            tv_school = view.findViewById(R.id.tv_school);
            tv_medium = view.findViewById(R.id.tv_medium);
            tv_institute = view.findViewById(R.id.tv_institute);
            tv_city = view.findViewById(R.id.tv_city);
            ll_call = view.findViewById(R.id.ll_call);
            ll_view = view.findViewById(R.id.ll_view);
            chk = view.findViewById(R.id.chk);
            // This list offers dialling and the follow-up history only.
            view.findViewById(R.id.ll_whatsapp).setVisibility(View.GONE);
            view.findViewById(R.id.ll_share).setVisibility(View.GONE);
            view.findViewById(R.id.ll_sms).setVisibility(View.GONE);

            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap that arrives while the row has no adapter position is ignored rather
                    // than indexing with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    viewinfobean bean = PGList.get(getAdapterPosition());
                    bean.setSelected(!bean.isSelected());
                    // Redraws every row so the bound checkbox states come from the updated flags.
                    notifyDataSetChanged();
                    setCount();
                }
            });
            ll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mNo = PGList.get(getAdapterPosition()).getmobile_no();
                    // ACTION_DIAL only opens the dialer with the number filled in; no call is
                    // placed.
                    context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mNo, null)));
                }
            });
            ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FollowupActivity.class);
                    // The follow-up screen receives the bean's admission id under the key ins_id.
                    intent.putExtra("ins_id", PGList.get(getAdapterPosition()).getadmission_id());
                    context.startActivity(intent);
                }
            });
        }
    }
}
