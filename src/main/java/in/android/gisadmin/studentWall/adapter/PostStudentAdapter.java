/*
 * Shows a numbered list of users, with each row giving an EventUser's name and image, inflated
 * from the item_post_like layout. It has no click handling or network calls of its own.
 */
package in.android.gisadmin.studentWall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.EventUser;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.List;

public class PostStudentAdapter extends RecyclerView.Adapter<PostStudentAdapter.ViewHolder> {

    private Context context;
    private List<EventUser> data;


    public PostStudentAdapter(Context context, List<EventUser> data) {
        this.context = context;
        this.data = data;
    }

    public List<EventUser> getData() {
        return this.data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_like, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        EventUser user = data.get(position);

        // The number is 1-based: position 0 shows "1". It is bound on every bind, so it follows
        // the row's current position.
        holder.tvNo.setText(""+(position+1));
        holder.tvName.setText(user.getUser_detail());

        // No network policy is set here, so Picasso may serve a cached image, unlike the comment
        // adapter.
        Picasso.with(context).load(user.getImage()).fade(100L)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);

    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvName,tvNo;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            tvNo = view.findViewById(R.id.tvNo);
        }
    }


}
