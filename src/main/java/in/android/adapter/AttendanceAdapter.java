/*
 * Shows a teacher's attendance records in a RecyclerView, one row per TeacherAttendanceBean with a
 * serial number, date, in time, out time and a status icon. onCreateViewHolder inflates
 * item_attendance, and the ViewHolder saves each text view's original colors so that
 * onBindViewHolder can restore them later. Binding grays out Sunday rows, shows "-" for blank
 * times and loads a status drawable through Picasso. Holders are recycled, so each bind resets
 * colors and the image before it decides what to show.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.TeacherAttendanceBean;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class AttendanceAdapter extends RecyclerView.Adapter<AttendanceAdapter.ViewHolder> {

    private Context context;
    /**
     * Public, and getData returns it as is, so callers read and change the same list the adapter
     * draws from. A null list gives a count of zero.
     */
    public List<TeacherAttendanceBean> data;

    public AttendanceAdapter(Activity context, ArrayList<TeacherAttendanceBean> list) {
        this.context = context;
        this.data = list;
    }

    public List<TeacherAttendanceBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        ViewHolder viewHolder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        view = inflater.inflate(R.layout.item_attendance, parent, false);
        viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TeacherAttendanceBean item = data.get(position);
        holder.tv_no.setText(item.getSr());
        holder.tv_date.setText(item.getDate());

        // A blank in time is shown as "-" so the column never appears empty. The out time below
        // follows the same rule.
        if (!item.getIn_time().equals("") && !TextUtils.isEmpty(item.getIn_time())) {
            holder.tv_in.setText(item.getIn_time());
        }else {
            holder.tv_in.setText("-");
        }

        if (!item.getOut_time().equals("") && !TextUtils.isEmpty(item.getOut_time())) {
            holder.tv_out.setText(item.getOut_time());
        }else {
            holder.tv_out.setText("-");
        }

        // Sunday rows are matched regardless of case and drawn in gray. Other rows get back the
        // colors captured in the ViewHolder, which a recycled holder would otherwise keep from an
        // earlier Sunday row.
        if (item.getDay_name().equalsIgnoreCase("sunday")) {
            holder.tv_in.setTextColor(Color.GRAY);
            holder.tv_date.setTextColor(Color.GRAY);
            holder.tv_no.setTextColor(Color.GRAY);
            holder.tv_out.setTextColor(Color.GRAY);

        } else {
            holder.tv_in.setTextColor(holder.c_in);
            holder.tv_date.setTextColor(holder.c_date);
            holder.tv_no.setTextColor(holder.c_no);
            holder.tv_out.setTextColor(holder.c_out);
        }

        // Cancelling any pending load and clearing the drawable stops a recycled row from showing,
        // or later receiving, the icon of the item it was last bound to. A status other than
        // present or absent leaves the icon empty.
        Picasso.with(context).cancelRequest(holder.iv_status);
        holder.iv_status.setImageDrawable(null);

        // The present icon appears only on non-Sunday rows. The absent check below has no day
        // condition, so an absent Sunday still gets its icon.
        if (item.getStatus().equalsIgnoreCase("present")&&!item.getDay_name().equalsIgnoreCase("sunday")) {
            Picasso.with(context).load(R.drawable.iv_right).fade(100)
                    .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.iv_status);
        }

        if (item.getStatus().equalsIgnoreCase("absent")) {
            Picasso.with(context).load(R.drawable.iv_banned).fade(100)
                    .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.iv_status);
        }

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0 rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_status, tv_date, tv_no, tv_in, tv_out;
        private ImageView iv_status;
        private LinearLayout lnr_main;
        /**
         * Colors are read from the inflated layout before any graying is applied, and they are
         * used to restore non-Sunday rows.
         */
        private ColorStateList c_no, c_date, c_in, c_out;

        public ViewHolder(View mView) {
            super(mView);
            tv_no = (TextView) mView.findViewById(R.id.tv_no);
            tv_in = (TextView) mView.findViewById(R.id.tv_in);
            tv_out = (TextView) mView.findViewById(R.id.tv_out);
            tv_date = (TextView) mView.findViewById(R.id.tv_date);
            iv_status = (ImageView) mView.findViewById(R.id.iv_Status);
            lnr_main = (LinearLayout) mView.findViewById(R.id.lnr_main);
            c_no = tv_no.getTextColors();
            c_date = tv_date.getTextColors();
            c_in = tv_in.getTextColors();
            c_out = tv_out.getTextColors();
        }
    }
}
