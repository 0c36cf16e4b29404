/*
 * Shows one row per standard, each with a heading and a two-column grid of that standard's
 * classes, and opens or closes a detail area when the row is tapped. Open state lives in
 * statuslist as the strings "1" and "0", read at the same position as stdlist. The click listeners
 * change those entries and call notifyDataSetChanged, so onBindViewHolder redraws the rows from
 * them. prevpos2 remembers the last row tapped so that opening another row can close it. Tapping
 * the frame works only when the teaching schedule preference allows viewing; otherwise a toast is
 * shown.
 */
package in.android.gisadmin.teachingSchedule.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.teachingSchedule.bean.standerdBean;
import in.android.preference.UserPreference;

import java.util.ArrayList;

public class teach_stdAdapter extends RecyclerView.Adapter<teach_stdAdapter.MYholder> {

    private Context context;
    /**
     * Holds one outer entry per row; each inner list holds the classes for that row's grid, and
     * its entries also supply the standard name.
     */
    private ArrayList<ArrayList<standerdBean>> stdlist;
    private tech_classadapter adapter1;
    private ArrayList<standerdBean> statuslist;
    /**
     * Position of the last row tapped in either listener, or -1 before any tap. It is set on
     * closing as well as opening, so it need not point at an open row.
     */
    private int prevpos2 = -1;
    private String TAG = "teach_stdAdapter";
    private UserPreference userPreference;
    private String part3;

    /**
     * statuslist needs at least as many entries as stdlist, because both are read by the same
     * adapter position.
     */
    public teach_stdAdapter(Context context, ArrayList<ArrayList<standerdBean>> stdlist,ArrayList<standerdBean>statuslist) {
        this.stdlist = stdlist;
        this.context = context;
        this.statuslist = statuslist;
        userPreference = new UserPreference(context);
        // fourth "~"-separated field of the teaching schedule preference tells whether the user may view it
        part3 = userPreference.getTeachingSchedule().split("~")[3];
    }

    @NonNull
    @Override
    public MYholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_teachstd, parent, false);
        return new MYholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MYholder holder, final int  position) {

        // Every pass overwrites the heading and replaces the grid adapter, so the result is built
        // from the name of the inner list's last entry. An empty inner list skips the loop and
        // leaves the holder's views as they were.
        for (int i=0; i< stdlist.get(position).size();i++){

            holder.txt_std.setText(context.getString(R.string.standard)+" "+stdlist.get(position).get(i).getStd_nm());

           final String std_nm =  stdlist.get(position).get(i).getStd_nm();
            Log.e(TAG, "onBindViewHolder: "+std_nm );

            holder.rvdata1.setLayoutManager(new GridLayoutManager(context,2));
            // The grid gets the whole inner list plus one standard name, which tech_classadapter
            // sends with each subject request.
            adapter1 = new tech_classadapter(context,stdlist.get(position),std_nm);
            holder.rvdata1.setAdapter(adapter1);
        }

        // Only the status "1" shows the detail area with the radius background; any other value
        // hides it and uses round.
        if (statuslist.get(position).getStatus().equals("1")){
            holder.lnrdetail.setVisibility(View.VISIBLE);
            holder.fram1.setBackgroundResource(R.drawable.radius);

        }else {
            holder.lnrdetail.setVisibility(View.GONE);
            holder.fram1.setBackgroundResource(R.drawable.round);
        }

        // With three rows all "0" and prevpos2 at -1, tapping row 1 sets it to "1" and prevpos2 to
        // 1. Tapping row 2 then sets row 1 to "0", row 2 to "1" and prevpos2 to 2. Tapping row 2
        // again sets it to "0" and keeps prevpos2 at 2.
        holder.fram1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (part3.equalsIgnoreCase("true")){
                if (prevpos2 == -1){
                    if (statuslist.get(position).getStatus().equals("0")){
                        statuslist.get(position).setStatus("1");
                        prevpos2 = position;
                        // Rebinding redraws the rows from statuslist and gives each rebound row
                        // new listeners that capture its current position.
                        notifyDataSetChanged();
                    }else {
                        statuslist.get(position).setStatus("0");
                        prevpos2 = position;
                        notifyDataSetChanged();
                    }
                }else {
                    if (statuslist.get(position).getStatus().equals("0")){
                        // Closing the earlier row matters when it differs from this one; if
                        // prevpos2 equals position, the next line reopens the row anyway.
                        statuslist.get(prevpos2).setStatus("0");
                        statuslist.get(position).setStatus("1");

                        prevpos2 = position;
                        notifyDataSetChanged();
                    }else {
                        statuslist.get(position).setStatus("0");

                        prevpos2 = position;
                        notifyDataSetChanged();
                    }
                }
            }else {
                    Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_view_teaching_schedule), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Applies the same toggle as the frame listener, but without the part3 check. The detail
        // area is visible only while the status is "1", so a tap here normally takes the closing
        // branch.
        holder.lnrdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (prevpos2 == -1){
                    if (statuslist.get(position).getStatus().equals("0")){
                        statuslist.get(position).setStatus("1");
                        prevpos2 = position;
                        notifyDataSetChanged();
                    }else {
                        statuslist.get(position).setStatus("0");
                        prevpos2 = position;
                        notifyDataSetChanged();
                    }
                }else {
                    if (statuslist.get(position).getStatus().equals("0")){
                        statuslist.get(prevpos2).setStatus("0");
                        statuslist.get(position).setStatus("1");

                        prevpos2 = position;
                        notifyDataSetChanged();
                    }else {
                        statuslist.get(position).setStatus("0");

                        prevpos2 = position;
                        notifyDataSetChanged();
                    }
                }
            }
        });

    }




    @Override
    public int getItemCount() {
        // Gives one row per outer entry; statuslist is read at these same positions.
        return stdlist.size();
    }

    public class MYholder extends RecyclerView.ViewHolder {
        private TextView txt_std;
        private RecyclerView rvdata1;
        private LinearLayout lnrdetail;
        private FrameLayout fram1;

        public MYholder(@NonNull View itemView) {
            super(itemView);
            txt_std = itemView.findViewById(R.id.txt_std);
            fram1 = itemView.findViewById(R.id.fram1);
            lnrdetail = itemView.findViewById(R.id.lnrdetail);
            // rvdata1 holds the class grid; its layout manager and adapter are replaced at each
            // bind.
            rvdata1 =  itemView.findViewById(R.id.rvdata);
        }
    }
}
