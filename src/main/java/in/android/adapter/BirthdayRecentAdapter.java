/*
 * Lists recent birthdays, each row with a name, a date and a circular profile picture that Picasso
 * loads with ic_user as placeholder and error image. Tapping a row's lnrMore area opens a dialog
 * with the same name, date and picture, where the user can type a wish and send it to the person's
 * mobile number through WhatsApp or an SMS app. The dialog's views are found again on every tap
 * and stored in the Holder's fields. Each handler re-reads the item at the holder's current
 * adapter position when it runs.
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

public class BirthdayRecentAdapter extends RecyclerView.Adapter<BirthdayRecentAdapter.Holder> {

    private Context context;
    /**
     * Read both when binding rows and inside the dialog handlers. A null list gives a count of
     * zero.
     */
    private ArrayList<BirthdayWishBean> detailList;

    public BirthdayRecentAdapter(Activity context, ArrayList<BirthdayWishBean> detailList) {

        this.context = context;
        this.detailList = detailList;

    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(context).inflate(R.layout.item_birthday, parent, false);
        return new Holder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BirthdayWishBean detail = detailList.get(position);
        holder.tv_wish.setText(detail.getName());
        // tv_mobile holds the date, not a phone number. The mobile number is used only when
        // sending a wish.
        holder.tv_mobile.setText(detail.getDate());
        Picasso.with(context).load(detail.getProfile_pic()).fade(100)
                .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);

    }

    @Override
    public int getItemCount() {
        if (detailList != null && detailList.size() > 0) {
            return detailList.size();
        }
        return 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * txt_date, txt_name, etWish, iv_sms, iv_whatsapp, img_back and profile belong to the
         * dialog, not to the row. They are reassigned every time a dialog opens, so the handlers
         * always read the views of the most recent dialog.
         */
        private TextView tv_mobile, tv_wish, txt_date, txt_name;
        private LinearLayout lnrMore;
        private EditText etWish;
        private ImageView iv_sms, iv_whatsapp, img_back;
        private CircularImageView profile, ivImage;


        public Holder(View mView) {
            super(mView);

            lnrMore = mView.findViewById(R.id.lnrMore);
            tv_mobile = (TextView)mView.findViewById(R.id.txt_mobile);
            tv_wish = (TextView)mView.findViewById(R.id.txt_wish);
            ivImage = mView.findViewById(R.id.ivImage);

            // The row's own views are bound in onBindViewHolder, while this listener builds a new
            // dialog on each tap.
            lnrMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setCancelable(false) blocks dismissal by back press or outside touch, so
                    // img_back is the only way to close the dialog.
                    AlertDialog.Builder alert = new AlertDialog.Builder(context);
                    // Inflated with no parent because AlertDialog attaches the view itself through
                    // setView.
                    View convertView = LayoutInflater.from(context).inflate(R.layout.birthday_dialog, null);
                    alert.setView(convertView);
                    alert.setCancelable(false);
                    AlertDialog c = alert.create();

                    img_back = convertView.findViewById(R.id.img_back);
                    txt_date = convertView.findViewById(R.id.txt_date);
                    txt_name = convertView.findViewById(R.id.txt_name);
                    iv_sms = convertView.findViewById(R.id.iv_sms);
                    iv_whatsapp = convertView.findViewById(R.id.iv_whatsapp);
                    etWish = convertView.findViewById(R.id.etWish);
                    profile = convertView.findViewById(R.id.profile);


                    img_back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            c.dismiss();
                        }
                    });

                    Picasso.with(context).load(detailList.get(getAdapterPosition()).getProfile_pic()).fade(100)
                            .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(profile);

                    iv_whatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty wish puts an error on the field instead of opening
                            // WhatsApp. The SMS path handles the same case with a toast.
                            if (etWish.length() != 0) {
                                // The number must be non-null and exactly 10 characters long. An
                                // 11-character number or null gets the invalid-number toast.
                                if (detailList.get(getAdapterPosition()).getMobile_no() == null || detailList.get(getAdapterPosition()).getMobile_no().length() != 10) {
                                    Toast.makeText(context, context.getResources().getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                } else {
                                    // "91" is placed before the 10-digit number, so "0123456789"
                                    // becomes "910123456789" in the phone parameter.
                                    String phoneNumber = "91" + detailList.get(getAdapterPosition()).getMobile_no();
                                    String message = etWish.getText().toString();
                                    PackageManager packageManager = context.getPackageManager();
                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                    try {
                                        // The wish is URL-encoded as UTF-8, so spaces become "+"
                                        // and characters such as "&" are escaped and cannot split
                                        // the query string.
                                        String url = "https://api.whatsapp.com/send?phone=" + phoneNumber + "&text=" + URLEncoder.encode(message, "UTF-8");
                                        // Limiting the intent to the WhatsApp package and checking
                                        // resolveActivity means nothing opens, and no message
                                        // appears, when no matching app is installed. The catch
                                        // covers the checked exception from URLEncoder.encode and
                                        // anything thrown while starting the activity.
                                        i.setPackage("com.whatsapp");
                                        i.setData(Uri.parse(url));
                                        if (i.resolveActivity(packageManager) != null) {
                                            context.startActivity(i);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            } else {
                                etWish.setError(context.getResources().getString(R.string.enter_timeline));
                            }
                        }
                    });

                    iv_sms.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (etWish.length() != 0) {
                                // Same 10-character rule as WhatsApp, but the number is used bare,
                                // without the "91" prefix.
                                if (detailList.get(getAdapterPosition()).getMobile_no() != null && detailList.get(getAdapterPosition()).getMobile_no().length() == 10) {
                                    String phoneNumber = detailList.get(getAdapterPosition()).getMobile_no();
                                    String message = etWish.getText().toString();

                                    // Hands off to whatever app handles the sms: URI, with the
                                    // sms_body extra carrying the typed wish as prefilled text.
                                    Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + phoneNumber));
                                    smsIntent.putExtra("sms_body", message);
                                    context.startActivity(smsIntent);
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.mobile_no_not_valid), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.enter_wishes), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                    // Name and date are filled from the current item after the listeners are
                    // wired, just before the dialog is shown.
                    txt_name.setText(detailList.get(getAdapterPosition()).getName());
                    txt_date.setText(detailList.get(getAdapterPosition()).getDate());
                    c.show();

                }
            });
        }
    }
}
