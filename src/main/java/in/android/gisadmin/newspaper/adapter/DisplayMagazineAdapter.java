package in.android.gisadmin.newspaper.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import in.android.gisadmin.R;
import in.android.gisadmin.newspaper.bean.MagazineBean;

/**
 * Magazine tiles (logo and name). Tapping one opens the magazine's site in the browser.
 */
public class DisplayMagazineAdapter extends RecyclerView.Adapter<DisplayMagazineAdapter.ViewHolder> {
    /**
     * activity starts the view intent; data is read both when binding and again at click time.
     */
    private Activity activity;
    private List<MagazineBean> data;

    public DisplayMagazineAdapter(Activity activity, List<MagazineBean> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Same tile layout as the newspaper list, so item_news must contain both ivLogo and
        // tvName.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_news, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MagazineBean bean = data.get(position);
        holder.ivLogo.setImageResource(bean.getLogo());
        holder.tvName.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return data == null ? 0 : data.size();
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
                    // getAdapterPosition gives the row's position at tap time, so a recycled
                    // holder opens the bean it currently shows. site() has package access, and it
                    // is reachable here because both adapters are in one package.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, DisplayNewsAdapter.site(data.get(getAdapterPosition()).getUrl())));
                }
            });
        }
    }
}
