/*
 * Shows one row per admissionbean with a 1-based serial number, a stream and a total. Tapping
 * either view icon on a row opens ViewTotinfoActivity for that row's stream. The type string picks
 * the layout: in each holder's constructor "1" shows ll_it and "2" shows ll_mgmt, while
 * onBindViewHolder fills the matching tv_ or mtv_ text views. The adapter-level fields (type,
 * date, institute name, inqORaddmission and the title) are copied into every intent launched, so
 * all rows of one adapter share them.
 */
package in.android.gisadmin.inquiry.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.activity.ViewTotinfoActivity;
import in.android.gisadmin.inquiry.bean.admissionbean;

import java.util.List;

public class AdmissionAdapter extends RecyclerView.Adapter<AdmissionAdapter.MyViewHolder> {
    private static final String TAG = AdmissionAdapter.class.getSimpleName();

    private Context context;
    public List<admissionbean> PGList;
    private String type;
    private String date;
    private String strInstituteName;
    /**
     * Set by each holder's constructor rather than by the adapter's constructor, so it stays ""
     * until the first holder is built. Any type other than "1" or "2" also leaves it "".
     */
    private String str_title = "";
    private String inqORaddmission = "";

    public AdmissionAdapter(Context context, List<admissionbean> PGList, String type, String date, String inqORaddmission, String strInstituteName) {
        this.context = context;
        this.PGList = PGList;
        this.type = type;
        this.date = date;
        this.inqORaddmission = inqORaddmission;
        this.strInstituteName = strInstituteName;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated from admissionitem without attaching to the parent, because
        // RecyclerView attaches them itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.admissionitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        admissionbean obj = PGList.get(position);

        // Only "1" and "2" fill any text; any other type leaves every text view as inflated.
        // Position 0 shows "1" and position 4 shows "5".
        if (type.equalsIgnoreCase("2")) {
            holder.mtv_number.setText((position + 1) + "");
            holder.mtv_stream.setText(obj.getstream());
            holder.mtv_total.setText(obj.gettotal());
        } else if (type.equalsIgnoreCase("1")) {
            holder.tv_number.setText((position + 1) + "");
            holder.tv_stream.setText(obj.getstream());
            holder.tv_total.setText(obj.gettotal());
        }

    }

    @Override
    public int getItemCount() {
        return PGList.size();
    }

    //ViewHolder
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_view1;
        private TextView tv_number;
        private TextView tv_stream;
        private TextView tv_total;
        private ImageView iv_view2;
        private TextView mtv_number;
        private TextView mtv_stream;
        private TextView mtv_total;
        private LinearLayout ll_it, ll_mgmt, ll_lalpari;

        public MyViewHolder(View view) {
            super(view);
            iv_view1 = (ImageView) view.findViewById(R.id.iv_view1);
            iv_view2 = (ImageView) view.findViewById(R.id.iv_view2);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_stream = (TextView) view.findViewById(R.id.tv_stream);
            tv_total = (TextView) view.findViewById(R.id.tv_total);
            mtv_number = (TextView) view.findViewById(R.id.mtv_number);
            mtv_stream = (TextView) view.findViewById(R.id.mtv_stream);
            mtv_total = (TextView) view.findViewById(R.id.mtv_total);
            ll_it = (LinearLayout) view.findViewById(R.id.ll_it);
            ll_mgmt = (LinearLayout) view.findViewById(R.id.ll_mgmt);
            ll_lalpari = (LinearLayout) view.findViewById(R.id.ll_lalpari);

            // Runs once per holder, not once per bind, which is enough because type does not
            // change for the adapter's lifetime. ll_lalpari is hidden in both branches.
            if (type.equalsIgnoreCase("1")) {
                str_title = "MANAGEMENT BUILDING";
                ll_it.setVisibility(View.VISIBLE);
                ll_mgmt.setVisibility(View.GONE);
                ll_lalpari.setVisibility(View.GONE);

            } else if (type.equalsIgnoreCase("2")) {
                str_title = "IT BUILDING";
                ll_it.setVisibility(View.GONE);
                ll_mgmt.setVisibility(View.VISIBLE);
                ll_lalpari.setVisibility(View.GONE);
            }
            // Logged for every holder created, whichever branch ran.
            Log.d(TAG, "Call_Else");

            // getAdapterPosition is read at click time, so the stream matches the row the holder
            // is bound to now, not the row it was first made for.
            iv_view1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewTotinfoActivity.class);
                    intent.putExtra("building", type);
                    intent.putExtra("building_name", strInstituteName);
                    intent.putExtra("str_title", str_title);
                    intent.putExtra("date", date);
                    intent.putExtra("stream", PGList.get(getAdapterPosition()).getstream());
                    intent.putExtra("inqORaddmission", inqORaddmission);
                    context.startActivity(intent);
                }
            });

            // Builds the same intent as iv_view1, so both icons lead to the same screen with the
            // same extras.
            iv_view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ViewTotinfoActivity.class);
                    intent.putExtra("building", type);
                    intent.putExtra("building_name", strInstituteName);
                    intent.putExtra("str_title", str_title);
                    intent.putExtra("date", date);
                    intent.putExtra("stream", PGList.get(getAdapterPosition()).getstream());
                    intent.putExtra("inqORaddmission", inqORaddmission);
                    context.startActivity(intent);
                }
            });

        }

    }


}
