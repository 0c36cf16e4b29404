/*
 * Shows gallery albums as rows, each with an uppercased title and a cover image loaded by Picasso;
 * tapping a row opens GalleryImageActivity with the album's g_id. The menu icon appears only on
 * albums created by the logged-in user. Its Edit and Delete items call back into GalleryActivity
 * when the permission flags parsed from UserPreference allow it, and Info opens a details dialog.
 * The hosting Activity must be a GalleryActivity for the Edit and Delete callbacks to work.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.GalleryBean;
import in.android.gisadmin.GalleryActivity;
import in.android.gisadmin.GalleryImageActivity;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class DisplayGalleryAdapter extends RecyclerView.Adapter<DisplayGalleryAdapter.Holder>{

    private Context context;
    /**
     * Album beans. Positions index into this list for binding, for menu actions and for
     * dialogInfo.
     */
    private ArrayList<GalleryBean> data;
    private UserPreference userPreference;

    public DisplayGalleryAdapter(Activity context, ArrayList<GalleryBean> data) {
        this.context = context;
        this.data = data;
        // loginPreference is declared further down. It supplies the logged-in user's id, which is
        // compared against each album's creator.
        this.loginPreference = new LoginPreference(context);
        this.userPreference=new UserPreference(context);
    }


    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_display_gallery, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final GalleryBean bean = data.get(position);
        holder.tv_title.setText(bean.getTitle().toUpperCase());
        // The same default image shows while the cover loads and when loading fails; fade(100)
        // sets the fade-in as the image appears.
        Picasso.with(context).load(bean.getTitle_image()).fade(100).placeholder(R.drawable.default_gallery1)
                .error(R.drawable.default_gallery1)
                .into(holder.iv_image);

        // Only albums whose creator equals the logged-in id show the menu icon. The icon is set to
        // GONE on every other row, which matters because rows are reused.
        if (loginPreference.getId().equals(bean.getCreate_by())){
            holder.iv_delete.setVisibility(View.VISIBLE);
        }else {
            holder.iv_delete.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero items.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class Holder extends RecyclerView.ViewHolder{
        private ImageView iv_image;
        private TextView tv_title;
        private ImageView iv_delete;


        public Holder(View itemView) {
            super(itemView);
            iv_image=itemView.findViewById(R.id.iv_image);
            tv_title=itemView.findViewById(R.id.tv_title);
            iv_delete=itemView.findViewById(R.id.iv_delete);

           // The permission string is split on "~". Element 1 is read as the edit flag and element
           // 2 as the delete flag, and element 0 is not used. Example: "a~true~false" allows Edit
           // and refuses Delete.
           String gallery_permission = userPreference.getgallery_master();
            String[] gallary_per = gallery_permission.split("~");
            // part1 and part2 are adapter fields, so each new Holder overwrites them with the same
            // preference values for all rows.
            part1 = gallary_per[1];
            part2 = gallary_per[2];

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final PopupMenu popupMenu = new PopupMenu(context, iv_delete);
                    popupMenu.getMenuInflater().inflate(R.menu.popup_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Items are matched by their visible titles, so renaming a title in
                            // R.menu.popup_menu stops that item's branch from running.
                            if (item.getTitle().equals("Edit")) {
                                // Only the exact string "true" grants the action; any other value
                                // shows the not-eligible toast.
                                if (part1.equals("true")) {
                                    ((GalleryActivity) context).updateGallery(data.get(getAdapterPosition()).getG_id(),data.get(getAdapterPosition()).getTitle());
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_edit_post), Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (item.getTitle().equals("Delete")) {
                                if (part2.equals("true")) {
                                    ((GalleryActivity) context).deleteGallery(data.get(getAdapterPosition()).getG_id());
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_delete_post), Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (item.getTitle().equals("Info")) {
                                dialogInfo(getAdapterPosition());
                            }
                            // Every item is reported as handled, including one that matches no
                            // branch.
                            return true;
                        }

                    });
                    popupMenu.show();
                }
            });


            // Tapping the row opens the album's images, passing its g_id under the "g_id" extra.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent(context, GalleryImageActivity.class);
                    intent.putExtra("g_id",data.get(getAdapterPosition()).getG_id());
                    context.startActivity(intent);
                }
            });
        }

    }

    private String part1,part2;
    private LoginPreference loginPreference;

    /**
     * Shows a dialog with the album's title, publisher and publish date. The cast to Activity
     * holds because the constructor accepts only an Activity.
     */
    @SuppressLint("SetTextI18n")
    public void dialogInfo(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_gallery_info, null);
        builder.setView(dialogView);
        // The dialog is not cancelable, so the back key and outside taps leave it open; only the
        // ivClose click closes it.
        builder.setCancelable(false);

        ImageView ivClose = dialogView.findViewById(R.id.ivClose);
        TextView tv_publish_by=dialogView.findViewById(R.id.tv_publish_by);
        TextView tv_publish_date=dialogView.findViewById(R.id.tv_publish_date);
        TextView tvTitle = dialogView.findViewById(R.id.tvTitle);


        tvTitle.setText(data.get(position).getTitle());
        tv_publish_by.setText(" " +data.get(position).getPublish_by());
        tv_publish_date.setText(" " + data.get(position).getPublish_date());


        final AlertDialog alertDialog = builder.create();
        alertDialog.show();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }
}
