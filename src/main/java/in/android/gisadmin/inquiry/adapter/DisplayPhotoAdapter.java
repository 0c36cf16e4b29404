/*
 * Shows a list of image URLs loaded with Picasso and labels the first three with numbered
 * captions. Clicking a row opens GalleryViewActivity with the whole list and the tapped position.
 */
package in.android.gisadmin.inquiry.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.activity.GalleryViewActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DisplayPhotoAdapter extends RecyclerView.Adapter<DisplayPhotoAdapter.ViewHolder> {
    private List<String> data;
    private Context context;
    /**
     * Passed through unchanged to GalleryViewActivity as the "Title" extra.
     */
    private String Title = "";

    public DisplayPhotoAdapter(Context context, List<String> data, String Title) {
        this.data = data;
        this.context = context;
        this.Title = Title;

    }

    public List<String> getData() {
        return this.data;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewphotoitem, parent, false);
        return new ViewHolder(view);

    }

    /**
     * The same alert drawable serves as the placeholder while an image loads and as the image when
     * a URL fails to load.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        //Image
        Picasso.with(context).load(data.get(position)).placeholder(R.drawable.ic_dialog_alert).error(R.drawable.ic_dialog_alert).into(holder.ivImage);

        // Cleared first because holders are recycled; without this, a row at position 3 or beyond
        // could keep a caption from positions 0 to 2. Position 0 gets "1." plus the profile
        // string, and positions 1 and 2 get the two form page strings.
        holder.tv_Name.setText("");
        if (position == 0)
            holder.tv_Name.setText(1 + "." + context.getResources().getString(R.string.profile));
        if (position == 1)
            holder.tv_Name.setText(2 + "." + context.getResources().getString(R.string.form_page1));
        if (position == 2)
            holder.tv_Name.setText(3 + "." + context.getResources().getString(R.string.form_page2));

    }

    @Override
    public int getItemCount() {
        // A null or empty list reports zero rows instead of throwing.
        if (null != data && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tv_Name;

        public ViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            tv_Name = (TextView) view.findViewById(R.id.tv_Name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The data is copied into an ArrayList because putStringArrayListExtra needs
                    // that type. The position travels as a string, e.g. "2" for the third row.
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data);
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", getAdapterPosition() + "");
                    intent.putExtra("Title", Title);
                    context.startActivity(intent);
                }
            });

        }
    }
}
