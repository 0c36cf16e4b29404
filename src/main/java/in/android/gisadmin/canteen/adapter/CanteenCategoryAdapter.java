/*
 * Shows canteen categories in a RecyclerView, one row per CanteenCategoryBean with its name.
 * Tapping a row opens CanteenCategoryItemActivity with that category's cat_id and cat_name as
 * extras. The list is read by position on every bind, so it must not change without notifying the
 * adapter.
 */
package in.android.gisadmin.canteen.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.canteen.activity.CanteenCategoryActivity;
import in.android.gisadmin.canteen.activity.CanteenCategoryItemActivity;
import in.android.gisadmin.canteen.bean.CanteenCategoryBean;

import java.util.ArrayList;

public class CanteenCategoryAdapter extends RecyclerView.Adapter<CanteenCategoryAdapter.Myviewholder> {

    private Context context;
    private ArrayList<CanteenCategoryBean> categoryList;


    /**
     * The activity is kept as the Context so a row click can call startActivity without a new-task
     * flag; the list is held by reference, so later changes to it show after a notify call.
     */
    public CanteenCategoryAdapter(CanteenCategoryActivity context, ArrayList<CanteenCategoryBean> categoryList) {
        this.context = context;
        this.categoryList = categoryList;

    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_canteen_category, parent, false);
        return new CanteenCategoryAdapter.Myviewholder(view);
    }
    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, int position) {
        final CanteenCategoryBean data = categoryList.get(position);
        holder.tvName.setText(data.getCat_name());
        // A fresh listener is set on every bind, so a recycled row opens the category now bound to
        // it rather than the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CanteenCategoryItemActivity.class);
                intent.putExtra("cat_id", data.getCat_id());
                intent.putExtra("cat_name", data.getCat_name());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder{
        private TextView tvName;
        public Myviewholder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
        }
    }
}
