/*
 * Binds a list of PhoneTaskBean rows into item_task views, showing contact name, category, a
 * three-colour gradient strip, and the alarm split into a date part and a time part. The same list
 * is handed to CustomTaskPhoneFilter on the first getFilter call. Click handlers look up their
 * bean by adapter position in that list. When editMode is 1, a check icon toggles each bean's
 * selected flag and rebinds the whole list. When isDuringCall is true, tapping the row opens the
 * task through OpenTaskView with mode 1, and tapping the phone icon opens the dialer once the
 * number passes a ten-digit check.
 */
package in.android.gisadmin.mydiary.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.filter.CustomTaskPhoneFilter;
import in.android.gisadmin.mydiary.views.OpenTaskView;

import java.util.List;

public class PhoneTaskAdapter extends RecyclerView.Adapter<PhoneTaskAdapter.ViewHolder> implements Filterable {

    /**
     * Binding, both click handlers and the filter all read this one list, so replacing or mutating
     * it changes what every row shows after the next notify.
     */
    public List<PhoneTaskBean> data;
    /**
     * Only the value 1 shows the check icon. The value is fixed for the adapter's life, so every
     * row either always or never shows it.
     */
    private int editMode;
    /**
     * Loaded once in the constructor and shared by the check icon of every holder.
     */
    private Animation animationFadeIn;
    private Context context;
    private CustomTaskPhoneFilter filter;
    /**
     * Read when each holder is built, so it sets the enabled state of every row for the adapter's
     * life.
     */
    private boolean isDuringCall;

    public PhoneTaskAdapter(Context context, List<PhoneTaskBean> data, int editMode, boolean isDuringCall) {
        this.context = context;
        this.data = data;
        this.editMode = editMode;
        this.isDuringCall = isDuringCall;
        animationFadeIn = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);
    }

    @Override
    public PhoneTaskAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    public List<PhoneTaskBean> getData() {
        return data;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for any of the three category strings it
     * cannot parse. A new top-to-bottom gradient with square corners is built on each call.
     */
    private GradientDrawable setColor(PhoneTaskBean bean) {
        final String cat_color1 = bean.getCat_color1();
        String cat_color2 = bean.getCat_color2();
        String cat_color3 = bean.getCat_color3();
        int[] colors = {Color.parseColor(cat_color1), Color.parseColor(cat_color2), Color.parseColor(cat_color3)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        return gd;
    }

    @Override
    public void onBindViewHolder(PhoneTaskAdapter.ViewHolder holder, int position) {

        PhoneTaskBean bean = data.get(position);
        holder.tvTask.setText(bean.getContactName());
        holder.tvCategory.setText(bean.getCat_name());
        // Both branches below overwrite tvStart and tvEnd, so phone_from and phone_to never stay
        // visible.
        holder.tvStart.setText(bean.getPhone_from());
        holder.tvEnd.setText(bean.getPhone_to());


        holder.tvColor.setBackground(setColor(bean));

        // An exact match on this fixed string marks an alarm as unset, so placeholders are shown
        // instead of a time.
        if (bean.getPhone_alarm().equals("01-01-2000 06:00 AM")) {
            holder.tvStart.setText("--:--");
            holder.tvEnd.setText("--:--");
        } else {
            // The code expects three space-separated parts. For an alarm ending in "09:30 PM",
            // tvStart gets the leading date part and tvEnd gets "09:30 PM". Fewer than three parts
            // throws ArrayIndexOutOfBoundsException.
            String[] timeset = bean.getPhone_alarm().split(" ");
            String date = timeset[0];
            String from = timeset[1];
            String ampm = timeset[2];
            holder.tvStart.setText(date);
            holder.tvEnd.setText(from + " " + ampm);


        }
        holder.tvColor.setBackground(setColor(bean));

        // There is no else branch, so when editMode is not 1 the icon keeps whatever visibility
        // the layout inflates.
        if (editMode == 1) {
            holder.ivCheck.setVisibility(View.VISIBLE);
            if (bean.isSelected()) {
                holder.ivCheck.setImageResource(R.drawable.btn_check_on_focused_holo_light);
            } else {
                holder.ivCheck.setImageResource(R.drawable.btn_check_off_focused_holo_dark);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows, which avoids a NullPointerException
        // before data is set.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }


    @Override
    public CustomTaskPhoneFilter getFilter() {
        // The filter is created lazily once and reused, and it receives whatever list data held at
        // that first call.
        if (filter == null) {
            filter = new CustomTaskPhoneFilter(data, this);
        }
        return filter;
    }

    /**
     * Views are looked up once per holder. The listeners fetch their bean by getAdapterPosition at
     * click time, so they follow the row after it moves.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lrTaskView, lrTaskPhone;

        private TextView tvColor, tvCategory, tvTask, tvStart, tvEnd, tvDiff;
        private ImageView ivCheck, icphone;

        public ViewHolder(View itemView) {
            super(itemView);

            tvColor = (TextView) itemView.findViewById(R.id.tvColor);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            tvTask = (TextView) itemView.findViewById(R.id.tvTask);
            tvStart = (TextView) itemView.findViewById(R.id.tvStart);
            tvEnd = (TextView) itemView.findViewById(R.id.tvEnd);
            tvDiff = (TextView) itemView.findViewById(R.id.tvDiff);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
            icphone = (ImageView) itemView.findViewById(R.id.icphone);
            lrTaskView = (LinearLayout) itemView.findViewById(R.id.lrTaskView);
            lrTaskPhone = (LinearLayout) itemView.findViewById(R.id.lrTaskPhone);
            // This adapter always shows the phone section of the shared item_task layout.
            lrTaskPhone.setVisibility(View.VISIBLE);
            // The handler flips the bean's selected flag, swaps the icon and plays the fade.
            // notifyDataSetChanged then rebinds every row so each icon is redrawn from its own
            // flag.
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (data.get(getAdapterPosition()).isSelected()) {
                        data.get(getAdapterPosition()).setSelected(false);
                        ivCheck.setImageResource(R.drawable.btn_check_off_focused_holo_dark);
                        ivCheck.startAnimation(animationFadeIn);
                    } else {
                        data.get(getAdapterPosition()).setSelected(true);
                        ivCheck.setImageResource(R.drawable.btn_check_on_focused_holo_light);
                        ivCheck.startAnimation(animationFadeIn);
                    }
                    notifyDataSetChanged();
                }
            });

            // opening the task and calling are only possible during a call
            if (isDuringCall) {
                // A disabled view does not deliver clicks, so the row and phone listeners set
                // below only act when the adapter was built during a call.
                lrTaskView.setEnabled(true);
                icphone.setEnabled(true);
            } else {
                lrTaskView.setEnabled(false);
                icphone.setEnabled(false);
            }
            lrTaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 1 is passed to OpenTaskView, where TaskAdapter passes 0 for ordinary
                    // tasks.
                    int task_id = data.get(getAdapterPosition()).phone_id;
                    new OpenTaskView(task_id, 1, context);
                    notifyDataSetChanged();
                }
            });
            icphone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String phnonumber = data.get(getAdapterPosition()).getContactNumber();

                    String phonecheck = phnonumber;
                    // strip a country code or leading zero down to the last 10 digits
                    boolean checkstartcode = phonecheck.startsWith("+91");
                    boolean checkstart0 = phonecheck.startsWith("0");
                    // Only numbers starting with "+91" or "0" are cut to their last ten
                    // characters. For example, "+91" followed by ten digits (13 characters) keeps
                    // those ten digits and passes. "012345" is shorter than ten, so it becomes ""
                    // and fails. Any other number must already be exactly ten characters long.
                    if (checkstartcode == true || checkstart0==true) {
                         phonecheck = phnonumber;
                        if(phonecheck.length() >= 10) {
                         phonecheck = phonecheck.substring(phonecheck.length() - 10);
                        } else
                        {
                            phonecheck = "";
                        }
                    }
                    // call number
                    if(phonecheck.length() == 10) {
                        final Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + phnonumber));
                        context.startActivity(intent);
                    }
                    else {
                        Toast.makeText(context, context.getString(R.string.invalid_mobile_number), Toast.LENGTH_SHORT).show();
                    }
                }
            });


        }

    }


}
