/*
 * Lists the users in an EventUser list. Each row shows a 1-based number, the user's name and the
 * user's picture, which Picasso loads with ic_user as the placeholder and error image. getData
 * returns the same list the adapter reads.
 */
package in.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.EventUser;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class PostUserAdapter extends RecyclerView.Adapter<PostUserAdapter.ViewHolder> {
    private Context context;
    private List<EventUser> data;

    public PostUserAdapter(Context context, List<EventUser> data) {
        this.context = context;
        this.data = data;
    }

    public List<EventUser> getData()
    {
        return data;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {


        public ImageView ivImage;
        public TextView tvName,tvNo;

        public ViewHolder(View view) {
            super(view);
            tvNo = view.findViewById(R.id.tvNo);
            ivImage=view.findViewById(R.id.ivImage);
            tvName=view.findViewById(R.id.tvName);

        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_post_like, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        EventUser item = data.get(position);
        // Concatenating with "" turns the number into text. Passing an int to setText would be
        // read as a string resource id instead. For example, position 0 displays as "1".
        holder.tvNo.setText(position+1+"");
        holder.tvName.setText(item.getName());
        Picasso.with(context).load(item.getImage()).fade(100)
                .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives a count of 0, so onBindViewHolder is never called and
        // data.get never runs.
        return data != null && data.size() > 0 ? data.size() : 0;
    }


}
