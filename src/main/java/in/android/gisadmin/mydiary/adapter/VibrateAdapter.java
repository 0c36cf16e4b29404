/*
 * Shows each vibration choice as a row with its title and a radio image that is on or off
 * according to the bean's selected flag. A tap marks only the tapped bean and redraws the list.
 * The selection lives only in the beans of the list given to the constructor; the adapter holds
 * none of its own.
 */
package in.android.gisadmin.mydiary.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.NotificationBean;

import java.util.List;

/**
 * The vibration choices (NotiSettingsActivity): Default, None, Short, Long.
 * One choice at a time: a tap marks that bean selected and clears the others; the screen saves
 * the selected one on OK.
 */
public class VibrateAdapter extends RecyclerView.Adapter<VibrateAdapter.ViewHolder> {

    private Activity context;
    private List<NotificationBean> data;

    public VibrateAdapter(Activity context, List<NotificationBean> data) {
        this.context = context;
        // Stores the caller's list, not a copy, so the selection made here is visible to whoever
        // built the list.
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_option, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Both branches set an image because a recycled row still shows the radio of the bean it
        // displayed before.
        NotificationBean bean = data.get(position);
        holder.tvName.setText(bean.getTitle());
        if (bean.isSelected()) {
            holder.ivCheck.setImageResource(R.drawable.btn_radio_on_focused_holo_dark);
        } else {
            holder.ivCheck.setImageResource(R.drawable.btn_radio_off_focused_holo_dark);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty and gives no rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout lrOption;
        private TextView tvName;
        private ImageView ivCheck;

        public ViewHolder(View itemView) {
            super(itemView);
            lrOption = (LinearLayout) itemView.findViewById(R.id.lrOption);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            ivCheck = (ImageView) itemView.findViewById(R.id.ivCheck);
            lrOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    for (int i = 0; i < data.size(); i++) {
                        // Each bean is set to whether its index is the tapped one; tapping Short
                        // (index 2) while Default (index 0) is chosen leaves only index 2 true.
                        data.get(i).setSelected(i == position);
                    }
                    // The whole list is redrawn so that both the row that lost the check and the
                    // row that gained it update.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
