/*
 * Shows a list of GalleryBean records as gallery thumbnails in a RecyclerView, loading each image
 * with Picasso. The delete icon is shown only on items whose creator id matches the logged-in id
 * from LoginPreference. Each Holder wires two actions. Tapping the icon opens a popup menu:
 * "Delete" calls deleteGallery on the hosting GalleryImageActivity, and "Info" opens dialogInfo.
 * Tapping the whole item starts GalleryViewActivity with every image string and the tapped
 * position. The adapter and its holders share the data list and the scratch list data1, which is
 * rebuilt on each item tap.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.GalleryBean;
import in.android.gisadmin.GalleryImageActivity;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DisplayGalleryImageAdapter  extends RecyclerView.Adapter<DisplayGalleryImageAdapter.Holder>{
    /**
     * Always an Activity given by the constructor; dialogInfo casts it to Activity and the Delete
     * action casts it to GalleryImageActivity, so the adapter must be hosted by that activity.
     */
    private Context context;
    private ArrayList<GalleryBean> data;
    private LoginPreference loginPreference;
    /**
     * Scratch list of cleaned image strings, cleared and refilled on every item tap before being
     * copied into the intent's list.
     */
    private List<String>data1;

    public DisplayGalleryImageAdapter(Activity context, ArrayList<GalleryBean> data){
        this.context=context;
        this.data=data;
        loginPreference=new LoginPreference(context);
        data1 = new ArrayList<>();


    }
    @NonNull
    @Override
    public DisplayGalleryImageAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_gallery_image,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayGalleryImageAdapter.Holder holder, int position) {
         GalleryBean bean=data.get(position);
         // The placeholder and error drawables are the same, so a failed load looks the same as
         // one still in progress.
         Picasso.with(context).load(bean.getImage()).fade(100)
                 .placeholder(R.drawable.default_gallery1)
                 .error(R.drawable.default_gallery1)
                 .into(holder.iv_image);
         // ENABLE DISABLE DELETE ICON
        if (loginPreference.getId().equals(bean.getCreate_by())){
            // Both branches set visibility because holders are recycled; without the else, a
            // reused view could keep the icon shown for an item another user created.
            holder.iv_delete.setVisibility(View.VISIBLE);
        }else {
            holder.iv_delete.setVisibility(View.GONE);
        }
    }
    @Override
    public int getItemCount() {
        // A null or empty list yields zero items, so the adapter can be built before data arrives.
        if (data!=null&&data.size()>0){
            return data.size();
        }else{
            return 0;
        }
    }

    @SuppressLint("SetTextI18n")
    public void dialogInfo(int position){
        // Builds a dialog with the publisher and publish date of the item at position.
        AlertDialog.Builder builder=new AlertDialog.Builder(context);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        final View view = inflater.inflate(R.layout.dialog_gallery_info, null);
        builder.setView(view);
        // Back press and outside touches do not close the dialog, so the close icon wired below is
        // the way out.
        builder.setCancelable(false);

        ImageView closeView = view.findViewById(R.id.ivClose);
        TextView publishByView = view.findViewById(R.id.tv_publish_by);
        TextView publishDateView = view.findViewById(R.id.tv_publish_date);
        TextView tvTitle = view.findViewById(R.id.tvTitle);


        tvTitle.setText(context.getResources().getString(R.string.picture_info));
        publishByView.setText(data.get(position).getPublish_by());
        publishDateView.setText(data.get(position).getPublish_date());


        AlertDialog infoDialog = builder.create();
        infoDialog.show();

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.cancel();
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder{
         private ImageView iv_image,iv_delete;
        public Holder(@NonNull View view) {
            super(view);
            iv_image=(ImageView)view.findViewById(R.id.iv_image);
            iv_delete=(ImageView)view.findViewById(R.id.iv_delete);

            // ON DELETE ICON CLICK
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The popup is anchored to the tapped delete icon.
                    PopupMenu popupMenu = new PopupMenu(context, iv_delete);
                    MenuInflater inflater = popupMenu.getMenuInflater();
                    inflater.inflate(R.menu.delete_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            // Items are told apart by their title text, so these strings must
                            // match the titles in delete_menu exactly. getAdapterPosition is read
                            // at click time, so it reflects the item's current place in the list.
                            if (menuItem.getTitle().equals("Delete")){
                                ((GalleryImageActivity)context).deleteGallery(data.get(getAdapterPosition()).getI_id());
                            }
                            if (menuItem.getTitle().equals("Info")){
                                dialogInfo(getAdapterPosition());
                            }
                            // Returning true marks every menu click as handled, whether or not a
                            // title matched.
                            return true;
                        }
                    });
                    popupMenu.show();
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    // Clearing first keeps repeated taps from piling duplicate entries into data1.
                    data1.clear();
                    for (GalleryBean bean : data) {
                        String s=bean.getImage().toString();
                        // Commas are removed from each image string, e.g. "a,b.jpg" becomes
                        // "ab.jpg".
                        data1.add(s.replace(",",""));
                    }
                    list.addAll(data1);
                    Intent ii = new Intent(context, GalleryViewActivity.class);
                    ii.putStringArrayListExtra("list", list);
                    // The position is sent as a string, e.g. the third item sends "2".
                    ii.putExtra("pos", "" + getAdapterPosition());
                    context.startActivity(ii);
                }
            });
        }
    }
}
