/*
 * Draws one tile per URL, and the single type string given for the whole list picks both how every
 * tile is drawn and what a tap does. Binding loads images with Picasso, marks videos with a play
 * icon over the placeholder, and names file tiles from the URL's last segment. The click listener
 * is set once per holder and reads the adapter position at tap time, so it follows the row the
 * holder is bound to now.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.DownloadFile;
import in.android.action.Webservice;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.YoutubePlayerActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * The grid of a post's (notice's, hostel post's, ...) files when there are more than fit in the
 * card's tiles. Type "i": image tiles that open GalleryViewActivity at the tapped image; "v":
 * YouTube links that open YoutubePlayerActivity with the post's title; any other type: a file
 * tile that downloads the file into the documents folder and opens it.
 */
public class DisplayFilesAdapter extends RecyclerView.Adapter<DisplayFilesAdapter.ViewHolder> {

    private Context context;
    private List<String> data;
    /**
     * One value for every item: "i", "v", or anything else, which is treated as a file.
     */
    private String type;
    /**
     * Read only when a video tile is tapped, and passed on as the player's title.
     */
    private String title;

    public DisplayFilesAdapter(Context context, List<String> data, String type, String title) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_files, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String url = data.get(position);
        if ("i".equals(type)) {
            holder.ivPlay.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.GONE);
            // The same icon stands in while loading and when the load fails, so a bad URL leaves
            // the placeholder rather than an empty tile.
            Picasso.with(context).load(url).fade(100)
                    .placeholder(R.drawable.ic_common)
                    .error(R.drawable.ic_common)
                    .into(holder.ivImage);
        } else if ("v".equals(type)) {
            // No thumbnail is fetched from the video site; the tile shows a play mark over the
            // placeholder.
            holder.ivImage.setImageResource(R.drawable.ic_common);
            holder.ivPlay.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
        } else {
            holder.ivImage.setImageResource(R.drawable.ic_file);
            holder.ivPlay.setVisibility(View.GONE);
            holder.tvName.setVisibility(View.VISIBLE);
            // The stored name is the last URL segment after its first "_", e.g.
            // ".../17_Site%20Plan.pdf" shows "Site Plan.pdf".
            String[] split = url.split("/");
            // With no "/" in the URL, split returns the whole string, which then becomes the name.
            String name = split[split.length - 1];
            // indexOf gives -1 when there is no "_", so substring(0) keeps the whole name; only
            // "%20" is turned back into a space, and other escapes stay as they are.
            holder.tvName.setText(name.substring(name.indexOf("_") + 1).replace("%20", " "));
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private ImageView ivPlay;
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            ivPlay = view.findViewById(R.id.ivPlay);
            tvName = view.findViewById(R.id.tvName);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // A holder can lack a position between a data change and the next layout, and
                    // such taps are ignored.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if ("i".equals(type)) {
                        Intent intent = new Intent(context, GalleryViewActivity.class);
                        // The extra needs an ArrayList, so the list is copied into one; the
                        // position goes as a string, e.g. "2", not as an int.
                        intent.putStringArrayListExtra("list", new ArrayList<>(data));
                        intent.putExtra("pos", "" + position);
                        context.startActivity(intent);
                    } else if ("v".equals(type)) {
                        Intent intent = new Intent(context, YoutubePlayerActivity.class);
                        intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(data.get(position)));
                        intent.putExtra("VTitle", "");
                        intent.putExtra("Desc", "");
                        intent.putExtra("Title", title);
                        context.startActivity(intent);
                    } else if (new ConnectionDetector(context).isConnectingToInternet()) {
                        // The DownloadFile instance is not kept; it is given the context, the
                        // tapped URL and mode "d".
                        new DownloadFile(context, data.get(position), "d");
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
