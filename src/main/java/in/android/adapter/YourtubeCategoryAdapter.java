/*
 * Lists category names and reports a tapped row's position to YourtubeActivity, which does the
 * filtering. The host must be a YourtubeActivity, since the click handler casts to it. The
 * position passed is an index into the list given to the constructor.
 */
package in.android.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import in.android.bean.YourTubeBean;
import in.android.gisadmin.R;
import in.android.gisadmin.YourtubeActivity;

/**
 * The category list in the Learning Tube popup. Tapping a category filters the videos by it.
 */
public class YourtubeCategoryAdapter extends RecyclerView.Adapter<YourtubeCategoryAdapter.ViewHolder> {
    private Activity activity;
    private List<YourTubeBean> data;

    public YourtubeCategoryAdapter(Activity activity, List<YourTubeBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_yourtube_category, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the category name is shown. The same bean type carries video entries in
        // YourtubeAdapter.
        holder.tvName.setText(data.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            // The whole row is clickable, and its position is read at tap time, so it stays
            // correct after the list changes.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((YourtubeActivity) activity).setCategory(getAdapterPosition());
                }
            });
        }
    }
}
