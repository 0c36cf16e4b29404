/*
 * Binds birthday entries into rows showing name, date and a circular profile photo, and offers a
 * dialog for sending a typed wish through WhatsApp or SMS. Binding and every click handler read
 * the same list by position. The handlers find their entry through getAdapterPosition() when
 * clicked instead of keeping the bound position. The dialog is built inside the row's click
 * listener and its views are stored on the holder. Its send buttons check the wish text, then the
 * number, and then pass the message to another app through a view intent.
 */
package in.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;

import in.android.bean.BirthdayWishBean;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.net.URLEncoder;
import java.util.ArrayList;

public class BirthdayWishAdapter extends RecyclerView.Adapter<BirthdayWishAdapter.Holder> {
    private Context context;
    private ArrayList<BirthdayWishBean> detailList;

    public BirthdayWishAdapter(Activity activity, ArrayList<BirthdayWishBean> detailList) {
        this.context = activity;
        this.detailList = detailList;
    }

    @NonNull
    @Override
    public BirthdayWishAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToParent false applies item_birthday's layout params and
        // leaves attaching the view to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_birthday, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final BirthdayWishAdapter.Holder holder, final int position) {
        BirthdayWishBean pojo = detailList.get(position);

        // Every bind hides lnrMore, whatever state a recycled row was in.
        holder.lnrMore.setVisibility(View.GONE);

        holder.tv_wish.setText(pojo.getName());
        holder.tv_mobile.setText(pojo.getDate());

        // Picasso loads asynchronously with fade(100); ic_user shows while the photo loads and
        // also replaces a photo that fails to load.
        Picasso.with(context)
                .load(pojo.getProfile_pic())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound before data is supplied.
        if (detailList != null && detailList.size() > 0) {
            return detailList.size();
        } else {
            return 0;
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tv_mobile, tv_wish;
        private LinearLayout lnrMore;
        private CircularImageView ivImage;
        private ImageView img_back;
        private TextView txt_name, txt_date;
        private ImageView iv_sms, iv_whatsapp;
        private EditText etWish;
        private CircularImageView profile;

        public Holder(View itemView) {
            super(itemView);
            tv_mobile = itemView.findViewById(R.id.txt_mobile);
            tv_wish = itemView.findViewById(R.id.txt_wish);
            lnrMore = itemView.findViewById(R.id.lnrMore);
            ivImage = itemView.findViewById(R.id.ivImage);

            // The dialog is rebuilt on each click. Its views overwrite the holder fields from any
            // earlier dialog of this row, and the send listeners read them through those fields.
            lnrMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    View dialogLayout = LayoutInflater.from(context).inflate(R.layout.birthday_dialog, null);
                    builder.setView(dialogLayout);
                    // Touching outside or pressing back does not close it; only the img_back
                    // listener dismisses it.
                    builder.setCancelable(false);
                    final AlertDialog c = builder.create();

                    img_back = dialogLayout.findViewById(R.id.img_back);
                    txt_date = dialogLayout.findViewById(R.id.txt_date);
                    txt_name = dialogLayout.findViewById(R.id.txt_name);
                    iv_sms = dialogLayout.findViewById(R.id.iv_sms);
                    iv_whatsapp = dialogLayout.findViewById(R.id.iv_whatsapp);
                    etWish = dialogLayout.findViewById(R.id.etWish);
                    profile = dialogLayout.findViewById(R.id.profile);

                    img_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            c.dismiss();
                        }
                    });

                    // The position is read at click time, so the dialog shows the entry now in
                    // this row even if the list shifted after binding.
                    Picasso.with(context)
                            .load(detailList.get(getAdapterPosition()).getProfile_pic())
                            .fade(100)
                            .placeholder(R.drawable.ic_user)
                            .error(R.drawable.ic_user)
                            .into(profile);

                    iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The wish is checked before the number, so an empty wish shows
                            // enter_wishes even when the number is also invalid.
                            if (etWish.length() != 0) {
                                // The number passes only when it is non-null and exactly 10
                                // characters long; the characters are not checked for digits.
                                if (detailList.get(getAdapterPosition()).getMobile_no() != null && detailList.get(getAdapterPosition()).getMobile_no().length() == 10) {
                                    // WhatsApp expects the number with the country code
                                    String mobile_no = "91" + detailList.get(getAdapterPosition()).getMobile_no();
                                    String urlMessage = etWish.getText().toString();
                                    PackageManager packageManager = context.getPackageManager();
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    try {
                                        // With 0123456789 the phone parameter becomes
                                        // 910123456789. URLEncoder encodes form-style, so "Happy
                                        // birthday!" becomes "Happy+birthday%21". encode declares
                                        // a checked exception, so the call sits inside the try.
                                        String url = "https://api.whatsapp.com/send?phone=" + mobile_no + "&text=" + URLEncoder.encode(urlMessage, "UTF-8");
                                        i.setPackage("com.whatsapp");
                                        i.setData(Uri.parse(url));
                                        // The package is fixed to com.whatsapp; if nothing there
                                        // resolves the URL, the tap does nothing and shows no
                                        // message.
                                        if (i.resolveActivity(packageManager) != null) {
                                            context.startActivity(i);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.enter_wishes), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                    iv_sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (etWish.length() != 0) {
                                if (detailList.get(getAdapterPosition()).getMobile_no() != null && detailList.get(getAdapterPosition()).getMobile_no().length() == 10) {
                                    String phone = detailList.get(getAdapterPosition()).getMobile_no();
                                    String sms_body = etWish.getText().toString();
                                    // Unlike the WhatsApp path, the sms: URI carries the bare
                                    // 10-digit number, and the messaging app prefills the text
                                    // from the sms_body extra.
                                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phone));
                                    smsIntent.putExtra("sms_body", sms_body);
                                    context.startActivity(smsIntent);
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                }


                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.enter_wishes), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Name and date use the same click-time position as the photo.
                    txt_name.setText(detailList.get(getAdapterPosition()).getName());
                    txt_date.setText(detailList.get(getAdapterPosition()).getDate());

                    c.show();
                }
            });
        }
    }
}
