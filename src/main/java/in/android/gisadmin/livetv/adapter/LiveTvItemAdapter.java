/*
 * Fills the per-category channel grid, where each cell shows a channel name and its live thumbnail
 * loaded by Picasso. Tapping a cell opens YoutubeLiveActivity with a video id taken from the
 * channel URL and the channel name as its title.
 */
package in.android.gisadmin.livetv.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.livetv.YoutubeLiveActivity;
import in.android.gisadmin.livetv.bean.LiveTvBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LiveTvItemAdapter extends RecyclerView.Adapter<LiveTvItemAdapter.ViewHolder> {

    private List<LiveTvBean> data;
    private Context context;

    public LiveTvItemAdapter(Context context, ArrayList<LiveTvBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_tv, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        LiveTvBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        // Spaces in the image path are turned into %20 before loading, e.g. "my logo.png" becomes
        // "my%20logo.png". The common icon is shown until the load finishes. getLive_th_image must
        // not be null.
        Picasso.with(context).load(bean.getLive_th_image().replaceAll(" ", "%20")).placeholder(R.drawable.ic_common).into(holder.ivLogo);
    }

    @Override
    public int getItemCount() {
        // Returns 0 for both a null list and an empty one, and the list size otherwise.
        return data == null || data.size() <= 0 ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private TextView tvName;

        public ViewHolder(View itemView) {
            super(itemView);
            ivLogo = itemView.findViewById(R.id.ivLogo);
            tvName = itemView.findViewById(R.id.tvName);
            // The listener is set once per holder. It reads getAdapterPosition at tap time, so a
            // recycled holder opens the channel it currently shows, not the one it was first
            // created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, YoutubeLiveActivity.class);
                    // "video_id" comes from Webservice.getYoutubeVideoIdFromUrl applied to the
                    // channel URL. "VTitle" carries the channel name.
                    intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getUrl()));
                    intent.putExtra("VTitle", data.get(getAdapterPosition()).getName());
                    context.startActivity(intent);
                }
            });
        }
    }
}
