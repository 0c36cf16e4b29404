/*
 * Fills one category row's horizontal list with book covers and titles. Each item loads its cover
 * with Picasso, showing a default image until it arrives. Tapping a book opens
 * DownloadBooksActivity with that book's title and url. The most recently bound position is kept
 * as text and exposed by getPos.
 */
package in.android.gisadmin.library.adapter;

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

public class LibrarySubAdapter extends RecyclerView.Adapter<LibrarySubAdapter.Myviewholder>{
    private Context context;
    private ArrayList<LibraryBean> data;

    /**
     * Holds the last bound position as text, e.g. binding item 3 stores "3"; it changes on every
     * bind, not on taps.
     */
    private String pos;

    public LibrarySubAdapter(Context context, ArrayList<LibraryBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sub_library,parent,false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {

        pos = String.valueOf(position);

        // String.valueOf turns a null cover into the text "null" before it reaches Picasso; the
        // placeholder shows until the image loads.
        Picasso.with(context)
                .load(String.valueOf(data.get(position).getCover_Image()))
                .placeholder(R.drawable.default_book)
                .into(holder.ivBookImage);
        // Prefixing with "" makes a null title display as "null".
        holder.book_name.setText(""+data.get(position).getBook_title());
    }

    @Override
    public int getItemCount() {
        if (data.size() != 0 && data != null) {
            // One item per book in this category.
            return data.size();
        }
        return 0;
    }

    /**
     * Returns whichever position was bound most recently, which depends on scrolling, not on
     * selection.
     */
    public String getPos(){
        return pos;
    }

    public class Myviewholder extends RecyclerView.ViewHolder{
        private ImageView ivBookImage;
        private TextView book_name;


        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            ivBookImage = itemView.findViewById(R.id.ivBookImage);
            book_name = itemView.findViewById(R.id.Book_name);


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,DownloadBooksActivity.class);
                    // getAdapterPosition is read when tapped, so the extras describe the book now
                    // in this holder even after recycling.
                    intent.putExtra("title",data.get(getAdapterPosition()).getBook_title());
                    intent.putExtra("url",data.get(getAdapterPosition()).getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }
}
