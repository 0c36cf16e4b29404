/*
 * Lists image URLs one per row and loads each with Picasso. Tapping a row opens
 * GalleryViewActivity with a copy of the whole list and the tapped row's position.
 */
package in.android.gisadmin.studyTube.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import it.sephiroth.android.library.picasso.Picasso;

/**
 * The images of an essay or question paper, one per row. Tapping one opens the gallery at it.
 */
public class DisplayImagesAdapter extends RecyclerView.Adapter<DisplayImagesAdapter.ViewHolder> {
    private Context context;
    private List<String> data;

    public DisplayImagesAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_display_image, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Picasso shows blur_image while the image loads and keeps it if the load fails. A
        // recycled row gets a new request for the same ImageView.
        Picasso.with(context).load(data.get(position)).placeholder(R.drawable.blur_image).error(R.drawable.blur_image).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            // The listener is set once per holder, so the position is read when the tap happens
            // and always names the row shown at that moment.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putStringArrayListExtra needs an ArrayList, and data is only typed as a
                    // List, so it is copied.
                    ArrayList<String> list = new ArrayList<>(data);
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    // The position is sent as a String: row 3 gives "3". A tap during a layout
                    // change gives "-1", because getAdapterPosition then returns NO_POSITION.
                    intent.putExtra("pos", "" + getAdapterPosition());
                    context.startActivity(intent);
                }
            });
        }
    }
}
