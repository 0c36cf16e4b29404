/*
 * Shows NewsBean entries as tiles from item_news with a logo drawable and a name. Each ViewHolder
 * gets one click listener, which looks up the current bean by adapter position and opens its
 * address through site(). DisplayMagazineAdapter calls the same site(), so both lists turn
 * addresses into a Uri the same way. The list passed in is kept as is, not copied.
 */
package in.android.gisadmin.newspaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import in.android.gisadmin.R;
import in.android.gisadmin.newspaper.bean.NewsBean;

/**
 * Newspaper tiles (logo and name). Tapping one opens the paper's site in the browser.
 */
public class DisplayNewsAdapter extends RecyclerView.Adapter<DisplayNewsAdapter.ViewHolder> {
    private Activity activity;
    private List<NewsBean> data;

    public DisplayNewsAdapter(Activity activity, List<NewsBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // ivLogo and tvName are looked up in this layout, so both ids must exist in it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        NewsBean bean = data.get(position);
        // getLogo is passed as a drawable resource id, so it must name a drawable in this app.
        holder.ivLogo.setImageResource(bean.getLogo());
        holder.tvName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return data == null ? 0 : data.size();
    }

    /**
     * One address in the list has no scheme ("www.kashmirtimes.com"); it is opened as http.
     */
    static Uri site(String url) {
        return Uri.parse(url.startsWith("http") ? url : "http://" + url);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivLogo;
        private TextView tvName;

        public ViewHolder(View view) {
            super(view);
            ivLogo = view.findViewById(R.id.ivLogo);
            tvName = view.findViewById(R.id.tvName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Binding sets no listener. This one reads data when the row is tapped, so a
                    // recycled holder opens the address of the row it now shows.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, site(data.get(getAdapterPosition()).getUrl())));
                }
            });
        }
    }
}
