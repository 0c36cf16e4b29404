/*
 * Binds the items of one canteen category into rows that show an image, a name, a rate and an
 * availability. Each bind loads the item's image through Picasso into the row's ImageView. It
 * builds the rate and availability texts by putting a localized label in front of the bean's
 * value. The holder looks up the row's views once, and they are reused as rows are recycled.
 */
package in.android.gisadmin.canteen.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.canteen.activity.CanteenCategoryItemActivity;
import in.android.gisadmin.canteen.bean.CanteenCategoryItemBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class CanteenCategoryItemAdapter extends RecyclerView.Adapter<CanteenCategoryItemAdapter.Myviewholder> {

    private Context context;
    private ArrayList<CanteenCategoryItemBean> itemList;


    public CanteenCategoryItemAdapter(CanteenCategoryItemActivity context, ArrayList<CanteenCategoryItemBean> itemList) {
        this.context = context;
        this.itemList = itemList;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canteen_category_item, parent, false);
        return new CanteenCategoryItemAdapter.Myviewholder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int position) {
        CanteenCategoryItemBean bean = itemList.get(position);
        // Picasso fades the picture in over 100 ms and shows default_gallery1 while it loads and
        // if the load fails, so a recycled row shows the placeholder instead of the previous
        // item's image.
        Picasso.with(context).load(bean.getImg()).fade(100).placeholder(R.drawable.default_gallery1).error(R.drawable.default_gallery1).into(holder.ivImage);
        holder.tv_item_name.setText(bean.getItem_name());
        // The label text is followed directly by the value with no separator added here, so any
        // colon or space must come from the string resource itself; the availability line is built
        // the same way.
        holder.tv_item_price.setText(context.getResources().getString(R.string.lbl_rate_col) + bean.getRate());
        holder.tv_availability.setText(context.getResources().getString(R.string.lbl_availability_col) + bean.getAvailable());
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tv_item_name, tv_item_price, tv_availability;
        private ImageView ivImage;

        public Myviewholder(View view) {
            super(view);
            tv_item_name = view.findViewById(R.id.tv_item_name);
            tv_item_price = view.findViewById(R.id.tv_item_price);
            tv_availability = view.findViewById(R.id.tv_availability);
            ivImage = view.findViewById(R.id.ivImage);
        }
    }
}
