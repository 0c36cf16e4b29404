/*
 * Binds each YourTubeBean to a row with its title and a thumbnail fetched from YouTube's image
 * host, using the video id that Webservice extracts from the stored URL. Each view holder attaches
 * a click listener once. At tap time the listener looks up its current row and starts
 * YoutubePlayerActivity with that video's details in the intent.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.bean.YourTubeBean;
import in.android.gisadmin.R;
import in.android.gisadmin.YoutubePlayerActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

/**
 * The other videos of a category under the player (YoutubePlayerActivity). A tap plays that video.
 * The owner appends further pages and calls setLoaded once a page has arrived.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.ViewHolder> {

    private Activity activity;
    private List<YourTubeBean> data;
    private boolean isLoading;

    public VideoAdapter(Activity activity, List<YourTubeBean> data) {
        this.activity = activity;
        this.data = data;
    }

    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YourTubeBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        Picasso.with(activity)
                .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()) + "/0.jpg")
                .placeholder(R.drawable.ic_common)
                .into(holder.ivThumbnail);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a crash.
        return data != null ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivThumbnail;
        private TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ivThumbnail = view.findViewById(R.id.ivThumbnail);
            tvTitle = view.findViewById(R.id.tvTitle);
            // Set once per holder; the row is looked up when tapped, so a recycled holder opens
            // the video it shows now.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    YourTubeBean bean = data.get(getAdapterPosition());
                    Intent intent = new Intent(activity, YoutubePlayerActivity.class);
                    // The player receives the parsed video id, while id, cid and fav carry the
                    // row's own video id, category id and favourite flag, with the title under
                    // "Title".
                    intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(bean.getUrl()));
                    intent.putExtra("id", bean.getVideo_id());
                    intent.putExtra("cid", bean.getCat_id());
                    intent.putExtra("fav", bean.getFav());
                    intent.putExtra("Title", bean.getTitle());
                    activity.startActivity(intent);
                }
            });
        }
    }
}
