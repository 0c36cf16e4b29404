/*
 * Shows inquiry follow-up records as RecyclerView rows and gives each row actions to dial, send a
 * WhatsApp message, share as text, send an SMS after a confirmation dialog, open the follow-up
 * screen, and toggle selection. Selection is stored only in each bean's selected flag inside the
 * shared livefollowuplist. Every toggle sets the flag, rebinds all rows with notifyDataSetChanged,
 * then counts the selected beans and passes the total to the hosting activity, reached by casting
 * context. A filter is built lazily over the same list. An AsyncTask fetches a URL in the
 * background and shows a toast when it finishes.
 */
package in.android.gisadmin.inquiry.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.activity.DisplayLiveFollowup_DetailActivity;
import in.android.gisadmin.inquiry.activity.FollowupActivity;
import in.android.gisadmin.inquiry.advancesearch.FollowUpSearchActivity;
import in.android.gisadmin.inquiry.bean.Allinquirydetailbean;
import in.android.gisadmin.inquiry.filter.LiveFollowUpFilter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class LiveFollowup_DetailAdapter extends RecyclerView.Adapter<LiveFollowup_DetailAdapter.Myviewholder> {

    private static final String TAG = LiveFollowup_DetailAdapter.class.getSimpleName();
    /**
     * Used for resources, for starting activities and as the host activity. The count methods cast
     * it to DisplayLiveFollowup_DetailActivity or FollowUpSearchActivity, so it must be one of
     * those.
     */
    private Context context;
    /**
     * Held by reference, not copied, so the caller, the filter and getData/getdata all see and
     * change the same beans, including their selected flags.
     */
    public ArrayList<Allinquirydetailbean> livefollowuplist;
    /**
     * Only the value 1 for status shows the check-image column. count holds the last total
     * computed by setCount1.
     */
    private int status, count;

    private LiveFollowUpFilter filter;

    /**
     * The two TextView arguments are accepted but not stored; only context, the list and status
     * are kept.
     */
    public LiveFollowup_DetailAdapter(Context context, ArrayList<Allinquirydetailbean> livefollowuplist, TextView tv_choose_all, TextView tv_delete_all, int status) {
        this.context = context;
        this.livefollowuplist = livefollowuplist;
        this.status = status;
    }

    @NonNull
    @Override
    public LiveFollowup_DetailAdapter.Myviewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so layout params resolve.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_all_indetail, viewGroup, false);
        LiveFollowup_DetailAdapter.Myviewholder vh = new LiveFollowup_DetailAdapter.Myviewholder(view);
        return vh;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull LiveFollowup_DetailAdapter.Myviewholder holder, int position) {
        final Allinquirydetailbean livefollowupbean = livefollowuplist.get(position);

        holder.tv_gender.setText(livefollowupbean.getGender());
        holder.tv_mobileno.setText(livefollowupbean.getMobile());
        // Only the exact code "g" gives the Gujarati-medium label; any other value, empty
        // included, shows English medium.
        if (livefollowupbean.getMed().equals("g")) {
            holder.tv_med.setText(context.getString(R.string.gujarati_medium));
        } else {
            holder.tv_med.setText(context.getString(R.string.english_medium));
        }
        holder.tv_address.setText(livefollowupbean.getAdd());
        String indate = livefollowupbean.getInq_date();
        // Turns an ISO-style "yyyy-MM-ddTHH:mm:ss" value into "dd-MM-yyyy" by cutting at "T" and
        // reversing the three dash parts. The text must have at least three dash-separated parts
        // before the T, or date[2] throws.
        String[] spstart = indate.split("T");
        String[] date = spstart[0].split("-");
        holder.tv_indate.setText(date[2] + "-" + date[1] + "-" + date[0]);
        holder.tv_vname.setVisibility(View.GONE);
        holder.tv_schoolnm.setText(livefollowupbean.getLast_school());
        holder.tv_city.setText(livefollowupbean.getCity());
        // Serial number is one-based: position 0 shows "1.".
        holder.tv_srno.setText(position + 1 + ".");
        holder.tv_name.setText(livefollowupbean.getName());
        holder.tv_inname.setText(livefollowupbean.getInquiry_by());
        holder.tv_institute.setText(livefollowupbean.getInstitute());
        // Maps known standard codes to readable labels, for example "12c" shows "12 Commerce". Any
        // unknown code is shown as it is.
        if (livefollowupbean.getSnd().equals("11sa")) {
            holder.tv_snd.setText("11 Science A");
        } else if (livefollowupbean.getSnd().equals("11sb")) {
            holder.tv_snd.setText("11 Science B");
        } else if (livefollowupbean.getSnd().equals("11c")) {
            holder.tv_snd.setText("11 Commerce");
        } else if (livefollowupbean.getSnd().equals("11a")) {
            holder.tv_snd.setText("11 Arts");
        } else if (livefollowupbean.getSnd().equals("12sa")) {
            holder.tv_snd.setText("12 Science A");
        } else if (livefollowupbean.getSnd().equals("12sb")) {
            holder.tv_snd.setText("12 Science B");
        } else if (livefollowupbean.getSnd().equals("12c")) {
            holder.tv_snd.setText("12 Commerce");
        } else if (livefollowupbean.getSnd().equals("12a")) {
            holder.tv_snd.setText("12 Arts");
        } else {
            holder.tv_snd.setText(livefollowupbean.getSnd());
        }


        // With any other status the check views keep the visibility from the layout, and the image
        // is not updated from the flag.
        if (status == 1) {
            holder.lnrCheck.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.VISIBLE);
            if (livefollowupbean.isSelected()) {
                holder.lnrCheck.setVisibility(View.VISIBLE);
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.ivCheck.setImageResource(R.drawable.ic_check_right);
            } else {
                holder.ivCheck.setImageResource(R.drawable.ic_check);
            }
        }
        // Both branches always run, so a recycled holder never keeps the previous row's checkbox
        // state.
        if (livefollowuplist.get(position).isSelected()) {
            holder.chk.setChecked(true);
        } else {
            holder.chk.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows instead of throwing.
        if (livefollowuplist != null && livefollowuplist.size() > 0) {
            return livefollowuplist.size();
        } else {
            return 0;
        }
    }

    /**
     * Looks up views once per holder. Every listener finds its bean through getAdapterPosition at
     * click time, so a listener stays correct after the holder is rebound to another row.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {

        private TextView tv_gender, tv_mobileno, tv_med, tv_address, tv_snd, tv_srno, tv_name, tv_vister_title, tv_inname, tv_vname, tv_indate, tv_institute, tv_schoolnm, tv_city;
        private LinearLayout lnrCheck, ll_call, ll_whatsapp, ll_share, ll_sms, ll_view;
        private ImageView ivCheck;
        private CheckBox chk;

        public Myviewholder(@NonNull View itemview) {
            super(itemview);
            tv_gender = itemview.findViewById(R.id.tv_gender);
            tv_mobileno = itemview.findViewById(R.id.tv_mobileno);
            tv_med = itemview.findViewById(R.id.tv_med);
            tv_address = itemview.findViewById(R.id.tv_address);
            tv_indate = itemview.findViewById(R.id.tv_indate);
            tv_inname = itemview.findViewById(R.id.tv_inname);
            tv_vname = itemview.findViewById(R.id.tv_vname);
            tv_institute = itemview.findViewById(R.id.tv_institute);
            tv_schoolnm = itemview.findViewById(R.id.tv_schoolnm);
            tv_snd = itemview.findViewById(R.id.tv_snd);
            tv_city = itemview.findViewById(R.id.tv_city);
            tv_srno = itemview.findViewById(R.id.tv_srno);
            tv_name = itemview.findViewById(R.id.tv_name);
            lnrCheck = itemview.findViewById(R.id.lnrCheck);
            ivCheck = itemview.findViewById(R.id.ivCheck);
            tv_vister_title = itemview.findViewById(R.id.tv_vister_title);

            ll_call = itemview.findViewById(R.id.ll_call);
            ll_whatsapp = itemview.findViewById(R.id.ll_whatsapp);
            ll_share = itemview.findViewById(R.id.ll_share);
            ll_sms = itemview.findViewById(R.id.ll_sms);
            ll_view = itemview.findViewById(R.id.ll_view);
            chk = itemview.findViewById(R.id.chk);
            // The visitor title is hidden in every row, and onBindViewHolder also hides the
            // visitor name.
            tv_vister_title.setVisibility(View.GONE);

            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is NO_POSITION (-1) while the item is being removed or a
                    // layout is pending. Returning early keeps -1 from reaching list.get.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The image is swapped at once for instant feedback. notifyDataSetChanged then
                    // rebinds every row, and setCount reports the new total of selected beans.
                    if (livefollowuplist.get(getAdapterPosition()).isSelected()) {
                        livefollowuplist.get(getAdapterPosition()).setSelected(false);
                        ivCheck.setImageResource(R.drawable.ic_check);
                    } else {
                        livefollowuplist.get(getAdapterPosition()).setSelected(true);
                        ivCheck.setImageResource(R.drawable.ic_check_right);
                    }
                    notifyDataSetChanged();
                    setCount();
                }
            });

            ll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String mno = livefollowuplist.get(getAdapterPosition()).getMobile();
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent in = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mno, null));
                    context.startActivity(in);
                }
            });
            ll_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // If the package is not found, the user is sent to its store page instead of
                    // being messaged.
                    boolean isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");

                    if (!isWhatsAppInstalled) {
                        // WhatsApp Messenger is not installed
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW)
                                .setData(Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp"));
                        context.startActivity(goToMarket);
                    } else {
                        // The number comes from the row's TextView, which onBindViewHolder filled
                        // from getMobile, so it matches the bean shown.
                        String mno = tv_mobileno.getText().toString();
                        Log.d(TAG, "MNO_whatsapp===" + mno);
                        // Five labelled lines: name, standard code, mobile, city under the address
                        // label, and inquiry-by. The share and SMS actions build the same text.
                        String str = context.getResources().getString(R.string.lbl_name_col) + livefollowuplist.get(getAdapterPosition()).getName() + "\n" +
                                context.getResources().getString(R.string.standard_col) + livefollowuplist.get(getAdapterPosition()).getSnd() + "\n" +
                                context.getResources().getString(R.string.lbl_mobile_no_col) + livefollowuplist.get(getAdapterPosition()).getMobile() + "\n" +
                                context.getResources().getString(R.string.lbl_address_col) + livefollowuplist.get(getAdapterPosition()).getCity() + "\n" +
                                context.getResources().getString(R.string.lbl_inquiry_by_col) + livefollowuplist.get(getAdapterPosition()).getInquiry_by();
                        // Country code prefix
                        String toNumber = "91" + mno;
                        PackageManager packageManager = context.getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            // URL-encoding in UTF-8 keeps the newlines and any non-ASCII text of
                            // the body intact in the query string. An encoding exception is caught
                            // below and only printed.
                            String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(str, "UTF-8");

                            // setPackage limits the intent to the WhatsApp app. If no activity
                            // resolves, nothing is started and the user sees no message.
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            if (i.resolveActivity(packageManager) != null) {
                                context.startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });

            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String shareText = context.getResources().getString(R.string.lbl_name_col) + livefollowuplist.get(getAdapterPosition()).getName() + "\n" +
                            context.getResources().getString(R.string.standard_col) + livefollowuplist.get(getAdapterPosition()).getSnd() + "\n" +
                            context.getResources().getString(R.string.lbl_mobile_no_col) + livefollowuplist.get(getAdapterPosition()).getMobile() + "\n" +
                            context.getResources().getString(R.string.lbl_address_col) + livefollowuplist.get(getAdapterPosition()).getCity() + "\n" +
                            context.getResources().getString(R.string.lbl_inquiry_by_col) + livefollowuplist.get(getAdapterPosition()).getInquiry_by();

                    // Plain-text send through a chooser, so the user picks any app that accepts
                    // text.
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                    context.startActivity(Intent.createChooser(shareIntent, "share using"));
                }
            });
            ll_sms.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    String Sharetext = context.getResources().getString(R.string.lbl_name_col) + livefollowuplist.get(getAdapterPosition()).getName() + "\n" +
                            context.getResources().getString(R.string.standard_col) + livefollowuplist.get(getAdapterPosition()).getSnd() + "\n" +
                            context.getResources().getString(R.string.lbl_mobile_no_col) + livefollowuplist.get(getAdapterPosition()).getMobile() + "\n" +
                            context.getResources().getString(R.string.lbl_address_col) + livefollowuplist.get(getAdapterPosition()).getCity() + "\n" + context.getResources().getString(R.string.lbl_inquiry_by_col) + livefollowuplist.get(getAdapterPosition()).getInquiry_by();

                    // Confirmation dialog before sending the SMS
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_sendsms);
                    TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = dialog.findViewById(R.id.tvOk);
                    TextView tvnever = dialog.findViewById(R.id.tvNever);
                    // Shows the target mobile number in the confirmation message.
                    tvnever.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_send_sms_to) + livefollowuplist.get(getAdapterPosition()).getMobile());
                    dialog.show();
                    // Read once when the dialog opens and captured by the OK listener below.
                    String mno = tv_mobileno.getText().toString();
                    Log.d(TAG, "MNO_sms===" + mno);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();

                        }
                    });
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed first. The sms: URI sets the recipient, and
                            // the "sms_body" extra fills the message in the SMS app without
                            // sending it.
                            dialog.cancel();
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            smsIntent.setData(Uri.fromParts("sms", mno, null));
                            smsIntent.putExtra("sms_body", Sharetext);
                            try {
                                context.startActivity(smsIntent);
                            } catch (ActivityNotFoundException e) {
                                // When no app handles the sms intent, a failure toast replaces the
                                // crash ActivityNotFoundException would cause.
                                Toast.makeText(context, context.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            });
            ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, FollowupActivity.class);
                    // FollowupActivity receives the inquiry id under the key "ins_id".
                    intent.putExtra("ins_id", livefollowuplist.get(getAdapterPosition()).getInq_id());
                    context.startActivity(intent);
                }
            });
            // The same toggle as the check image, but on the checkbox. The total is reported
            // through setCount1, which supports both host activities.
            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (livefollowuplist.get(getAdapterPosition()).isSelected()) {
                        // The checkbox is set from the old flag before the flag flips, so after
                        // the toggle the view and the bean agree.
                        chk.setChecked(false);
                        livefollowuplist.get(getAdapterPosition()).setSelected(false);
                    } else {
                        chk.setChecked(true);
                        livefollowuplist.get(getAdapterPosition()).setSelected(true);
                    }
                    notifyDataSetChanged();
                    setCount1();
                }
            });
        }

    }

    /**
     * Returns the live list itself; changes made through it affect the adapter directly.
     */
    public List<Allinquirydetailbean> getData() {
        return livefollowuplist;
    }

    /**
     * Counts the selected beans in one pass over the list. For example, with flags true, false,
     * true it passes 2 to updateCheckAll.
     */
    public void setCount() {
        int Mycount = 0;
        for (int i = 0; i < livefollowuplist.size(); i++) {
            if (livefollowuplist.get(i).isSelected()) {
                Mycount = Mycount + 1;

            }
        }
        ((DisplayLiveFollowup_DetailActivity) context).updateCheckAll(Mycount);
    }

    /**
     * Built once on first call with the list reference current at that time, then reused on every
     * later call.
     */
    public LiveFollowUpFilter getFilter() {
        if (filter == null) {
            filter = new LiveFollowUpFilter(livefollowuplist, LiveFollowup_DetailAdapter.this);
        }
        return filter;
    }

    /**
     * Runs one HTTP GET off the main thread and shows a toast on the main thread afterwards.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            String text = "";
            HttpURLConnection urlConnection = null;
            InputStream in = null;
            try {
                // args[0] must be a complete URL; any exception while connecting or reading leaves
                // text as the empty string.
                URL url = new URL(args[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                in = urlConnection.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuffer sb = new StringBuffer();
                String line = "";
                // readLine drops line terminators, so a body of two lines "a" and "b" comes back
                // as "ab".
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                text = sb.toString();
                reader.close();
            } catch (Exception ex) {
            } finally {
                // The finally block closes the stream and disconnects whether the read succeeded
                // or failed.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
            return text;
        }

        @Override
        protected void onPostExecute(String result) {
            // The toast text comes from resources; result is not read here.
            Toast.makeText(context, context.getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * getPackageInfo throws NameNotFoundException when the package is absent, and that exception
     * alone gives false.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
    /**
     * Stores the total in the count field, then sends it to setcount on whichever host activity is
     * context, DisplayLiveFollowup_DetailActivity or else FollowUpSearchActivity.
     */
    private void setCount1() {
        count = 0;
        for (int i = 0; i < livefollowuplist.size(); i++) {
            if (livefollowuplist.get(i).isSelected()) {
                count = count + 1;
            }
        }
        if (context instanceof DisplayLiveFollowup_DetailActivity) {
            ((DisplayLiveFollowup_DetailActivity) context).setcount(count);
        } else {
            ((FollowUpSearchActivity) context).setcount(count);

        }
    }
    /**
     * Same live list as getData; both return the field itself.
     */
    public List<Allinquirydetailbean> getdata() {
        return livefollowuplist;
    }
}
