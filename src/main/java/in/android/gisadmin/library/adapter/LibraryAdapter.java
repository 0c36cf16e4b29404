/*
 * Lays out the library screen as vertical rows, one per category. Each row shows a title from
 * catlist1 and a horizontal list of that category's books, backed by the matching inner list in
 * data. Arrow icons scroll a row's list, and an optional "more" link opens MoreBooksActivity with
 * all of that row's books. Whether "more" appears is read from the user preference each time a row
 * holder is created.
 */
package in.android.gisadmin.library.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.library.activity.MoreBooksActivity;
import in.android.gisadmin.library.bean.LibraryBean;
import in.android.preference.UserPreference;

import java.util.ArrayList;

public class LibraryAdapter extends RecyclerView.Adapter<LibraryAdapter.Myviewholder> {
    private Context context;
    private ArrayList<ArrayList<LibraryBean>> data;

    private int overallXScrol = 0, overallYScrol = 0, firstPos, lastPos;

    private LinearLayoutManager lm1;

    private UserPreference userPreference;

    private String part1;

    private LibrarySubAdapter adapter;

    /**
     * Row titles, read by index alongside data, so position i names the books in data.get(i).
     */
    private ArrayList catlist1;

    private String pos;

    public LibraryAdapter(Activity context, ArrayList<ArrayList<LibraryBean>> data, ArrayList catlist1) {
        this.context = context;
        this.data = data;
        this.catlist1 = catlist1;
        // Kept so every row holder can read the digital-library setting when it is built.
        userPreference = new UserPreference(context);
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_library,parent,false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {
        holder.tv_title.setText(""+catlist1.get(position));
        // A new inner adapter and layout manager are built on every bind, so a recycled row always
        // shows the books of its current position.
        adapter = new LibrarySubAdapter(context,data.get(position));
        // Horizontal with reverse layout, so item 0 sits at the start edge and later books extend
        // away from it.
        lm1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true);
        lm1.setReverseLayout(true);
        holder.rv_library.setLayoutManager(lm1);
        holder.rv_library.setAdapter(adapter);

        holder.iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is read when clicked, and the target is one past it, e.g. 5 books gives
                // position 6, which drives the scroll toward the far end of the row.
                int itemcount = data.get(position).size();
                holder.rv_library.smoothScrollToPosition(itemcount+1);
            }
        });

        holder.iv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the first book, so this returns the row to its starting end.
                holder.rv_library.smoothScrollToPosition(0);
            }
        });

        // setOnScrollListener keeps a single listener, so rebinding a recycled row replaces the
        // previous one rather than stacking them.
        holder.rv_library.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The running totals and visible range are kept on the adapter, not per row.
                overallXScrol = overallXScrol + dx;
                overallYScrol = overallYScrol + dy;
                firstPos = lm1.findFirstVisibleItemPosition();
                lastPos = lm1.findLastVisibleItemPosition();
            }

        });

    }

    @Override
    public int getItemCount() {
        if (data.size() != 0 && data != null) {
            // One row per category list in data.
            return data.size();
        }
        return 0;
    }

    public class Myviewholder extends RecyclerView.ViewHolder{
        private TextView tv_title,tv_more;
        private RecyclerView rv_library;
        private ImageView iv_right,iv_left;

        public Myviewholder(View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_more = itemView.findViewById(R.id.tv_more);
            rv_library = itemView.findViewById(R.id.rvLibrary);
            iv_right = itemView.findViewById(R.id.iv_right);
            iv_left = itemView.findViewById(R.id.iv_left);

            // The fourth "~"-separated field decides whether "more" is shown
            part1 = userPreference.getDigital_library_master().split("~")[3];
            // For a stored value such as "a~b~c~TRUE" the fourth field is "TRUE", which matches
            // ignoring case and shows the link.
            if (part1.equalsIgnoreCase("true")) {
                tv_more.setVisibility(View.VISIBLE);
            } else {
                tv_more.setVisibility(View.GONE);
            }

            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MoreBooksActivity.class);
                    // The tapped row's title and its full book list go to MoreBooksActivity, with
                    // the list packed as parcelables under "data" inside the "BUNDLE" extra.
                    intent.putExtra("title",tv_title.getText().toString());
                    Bundle bundle = new Bundle();
                    // getAdapterPosition is read at click time, so the bundle holds the books of
                    // the row's current position rather than the one at construction.
                    bundle.putParcelableArrayList("data",data.get(getAdapterPosition()));
                    intent.putExtra("BUNDLE",bundle);
                    context.startActivity(intent);
                }
            });

        }
    }
}
