/*
 * Binds TaskBean rows into item_task views with title, category, a gradient strip built from three
 * category colours, and the alarm split into date and time. It is filterable through a
 * CustomTaskFilter built on the same list. When editMode is 1, a check icon toggles each bean's
 * selected flag and rebinds the whole list. Tapping a row opens the task through OpenTaskView with
 * mode 0, and this is not gated on any call state. The phone section of the shared layout is never
 * touched here.
 */
package in.android.gisadmin.mydiary.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.TaskBean;
import in.android.gisadmin.mydiary.filter.CustomTaskFilter;
import in.android.gisadmin.mydiary.views.OpenTaskView;

import java.util.List;

public class TaskAdapter extends RecyclerView.Adapter<TaskAdapter.ViewHolder> implements Filterable {
    private static final String TAG = "TaskAdapter";

    /**
     * Binding, clicks and the filter all share this list, and getData returns it with its selected
     * flags.
     */
    public List<TaskBean> Taskdata;
    /**
     * Only the value 1 shows the check icon; the value never changes after construction.
     */
    private int editMode;
    private Animation animationFadeIn;
    private Context context;
    private CustomTaskFilter filter;

    public TaskAdapter(Context context, List<TaskBean> data, int editMode) {
        this.context = context;
        this.Taskdata = data;
        this.editMode = editMode;
        // The fade animation is loaded once and shared by the check icon of every holder.
        animationFadeIn = AnimationUtils.loadAnimation(this.context, R.anim.fade_in);
    }

    public List<TaskBean> getData() {
        return Taskdata;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_task, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * Color.parseColor throws IllegalArgumentException for any unparseable colour string. A fresh
     * top-to-bottom gradient with square corners is built on each bind.
     */
    private GradientDrawable setColor(TaskBean bean) {
        final String cat_color1 = bean.getCat_color1();
        String cat_color2 = bean.getCat_color2();
        String cat_color3 = bean.getCat_color3();
        int[] colors = {Color.parseColor(cat_color1), Color.parseColor(cat_color2), Color.parseColor(cat_color3)};
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        gd.setCornerRadius(0f);
        return gd;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TaskBean bean = Taskdata.get(position);
        holder.tvTask.setText(bean.getTask_title());
        // Logs the title on every bind, including each rebind triggered by notifyDataSetChanged.
        Log.d(TAG, "TASK_TITLE--" + bean.getTask_title());
        holder.tvCategory.setText(bean.getCat_name());

        // This exact string means no alarm is set, and dashes are shown in both time views.
        if (bean.getTask_alarm().equals("01-01-2000 06:00 AM")) {
            holder.tvStart.setText("--:--");
            holder.tvEnd.setText("--:--");
        } else {
            // The alarm must have three space-separated parts, date, time and AM/PM. For a value
            // ending in "09:30 PM", tvEnd shows "09:30 PM" and tvStart shows the date part. Fewer
            // parts throws ArrayIndexOutOfBoundsException.
            String[] timeset = bean.getTask_alarm().split(" ");
            String date = timeset[0];
            String from = timeset[1];
            String ampm = timeset[2];
            holder.tvStart.setText(date);
            holder.tvEnd.setText(from + " " + ampm);


        }
        holder.tvColor.setBackground(setColor(bean));

        // There is no else branch, so outside edit mode the icon keeps the layout's own
        // visibility.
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

        // There is no null guard, so a null list throws NullPointerException here.
        return Taskdata.size();
    }

    @Override
    public CustomTaskFilter getFilter() {
        // The filter is created once and receives the list held at first use.
        if (filter == null) {
            filter = new CustomTaskFilter(Taskdata, this);
        }
        return filter;
    }

    /**
     * Views are resolved once per holder. The listeners read their bean through getAdapterPosition
     * at click time instead of capturing a position.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lrTaskView;

        private TextView tvColor, tvCategory, tvTask, tvStart, tvEnd;
        private ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            tvColor = (TextView) itemView.findViewById(R.id.tvColor);
            tvCategory = (TextView) itemView.findViewById(R.id.tvCategory);
            tvTask = (TextView) itemView.findViewById(R.id.tvTask);
            tvStart = (TextView) itemView.findViewById(R.id.tvStart);
            tvEnd = (TextView) itemView.findViewById(R.id.tvEnd);

            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
            lrTaskView = (LinearLayout) itemView.findViewById(R.id.lrTaskView);
            // The handler toggles the selected flag, swaps the icon and fades it. The full rebind
            // that follows redraws every icon from its bean's flag.
            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Taskdata.get(getAdapterPosition()).isSelected()) {
                        Taskdata.get(getAdapterPosition()).setSelected(false);
                        ivCheck.setImageResource(R.drawable.btn_check_off_focused_holo_dark);
                        ivCheck.startAnimation(animationFadeIn);
                    } else {
                        Taskdata.get(getAdapterPosition()).setSelected(true);
                        ivCheck.setImageResource(R.drawable.btn_check_on_focused_holo_light);
                        ivCheck.startAnimation(animationFadeIn);
                    }
                    notifyDataSetChanged();
                }
            });

            lrTaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mode 0 is passed to OpenTaskView, where PhoneTaskAdapter passes 1 for phone
                    // tasks.
                    int task_id = Taskdata.get(getAdapterPosition()).task_id;
                    new OpenTaskView(task_id, 0, context);
                    notifyDataSetChanged();
                }
            });


        }

    }


}
