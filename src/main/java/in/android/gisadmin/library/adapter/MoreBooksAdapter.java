/*
 * Lists every book of one category, the full list passed to MoreBooksActivity from a library row.
 * Each item shows the book title and a cover loaded with Picasso, sized to fit its image view,
 * with a default image as placeholder. Tapping an item opens DownloadBooksActivity with that
 * book's title and url, the same extras the row's horizontal list sends.
 */
package in.android.gisadmin.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.library.activity.DownloadBooksActivity;
import in.android.gisadmin.library.bean.LibraryBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class MoreBooksAdapter extends RecyclerView.Adapter<MoreBooksAdapter.Myviewholder> {
    private Context context;
    private ArrayList<LibraryBean> data;

    /**
     * Takes a raw list, which is stored as a list of LibraryBean; elements of any other type fail
     * when an item is bound or tapped.
     */
    public MoreBooksAdapter(Activity context, ArrayList data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_more_book,parent,false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {

        // The bean is fetched once and used for both the title and the cover.
        final LibraryBean libraryBean = data.get(position);

        holder.tvBookTitle.setText(libraryBean.getBook_title());
        // fit() scales the image to the image view's measured size, so loading waits until the
        // view has been laid out.
        Picasso.with(context).load(libraryBean.getCover_Image()).fit().placeholder(R.drawable.default_book).into(holder.ivBookImage);

    }

    @Override
    public int getItemCount() {
        if (data.size() != 0 && data != null) {
            // One item per book in the passed list.
            return data.size();
        }
        return 0;
    }

    public class Myviewholder extends RecyclerView.ViewHolder{
        private ImageView ivBookImage;
        private TextView tvBookTitle;


        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            ivBookImage = itemView.findViewById(R.id.ivBookImage);
            tvBookTitle = itemView.findViewById(R.id.tvBookTitle);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so a recycled holder opens the book it
                    // currently shows.
                    Intent intent = new Intent(context,DownloadBooksActivity.class);
                    intent.putExtra("title",data.get(getAdapterPosition()).getBook_title());
                    intent.putExtra("url",data.get(getAdapterPosition()).getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}
