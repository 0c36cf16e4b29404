/*
 * Binds a list of inquiry records to RecyclerView rows, showing each record's contact, school and
 * class details with its inquiry date reformatted, and lets the user select rows and act on a
 * record. The row holder wires each row's checkbox, check icon and action areas. Selection toggles
 * flip the record's selected flag in the shared list, redraw every row, then count the selected
 * records and report that total to the hosting MasterFilterActivity. The other actions dial the
 * number, open a chat link, share or text a summary, or open FollowupActivity with the record's
 * id. A nested AsyncTask fetches a URL and reports the outcome by toast.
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
import in.android.gisadmin.inquiry.activity.FollowupActivity;
import in.android.gisadmin.inquiry.activity.MasterFilterActivity;
import in.android.gisadmin.inquiry.bean.Allinquirydetailbean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MastersearchAdapter extends RecyclerView.Adapter<MastersearchAdapter.myviewholder>{
    private static final String TAG = MastersearchAdapter.class.getSimpleName();

    /**
     * Set from the MasterFilterActivity passed to the constructor; both counting methods cast it
     * back to that type to report selection totals.
     */
    private Context context;
    /**
     * The same list object the caller passed in, not a copy, so selection flags set here are
     * visible to whoever else holds it.
     */
    private ArrayList<Allinquirydetailbean> masterlist;
    /**
     * Fixed at construction; only the value 1 makes binding show and update the check icon and its
     * container.
     */
    private int status;
    /**
     * Written only by setCount1, which recomputes it from scratch on every call.
     */
    private int count;


    /**
     * The last argument becomes the display mode stored in status.
     */
    public MastersearchAdapter(MasterFilterActivity activity, ArrayList<Allinquirydetailbean> masterlist, TextView tvTotal, TextView tvCommision, int i) {
        this.context = activity;
        this.masterlist = masterlist;
        this.status = i;
    }


    /**
     * Inflates with attachToRoot false because RecyclerView adds the row to the parent itself.
     */
    @NonNull
    @Override
    public MastersearchAdapter.myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_mastersearch, parent, false);
        return new myviewholder(view);
    }

    /**
     * Fills every view of the row on each bind, since holders are reused and would otherwise keep
     * values from an earlier record.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MastersearchAdapter.myviewholder holder, int position) {

        Allinquirydetailbean bean = masterlist.get(position);
        holder.tv_gender.setText(bean.getGender());
        holder.tv_mobileno.setText(bean.getMobile());
        // Only the exact code "g" shows the Gujarati label; any other value, including an empty
        // one, shows English, and a null medium would throw here.
        if(bean.getMed().equals("g")){
            holder.tv_med.setText(context.getString(R.string.gujarati));
        }else{
            holder.tv_med.setText(context.getString(R.string.english));
        }


        holder.tv_city.setText(bean.getCity());
        // Serial numbers start at 1: position 0 shows "1.", position 4 shows "5.".
        holder.tv_srno.setText((position + 1) + ".");
        holder.tv_name.setText(bean.getName());
        holder.tv_institute_name.setText(bean.getInstitute());

        Log.d(TAG,"SCHOOL===" +bean.getLast_school());
        holder.tv_school.setText(bean.getLast_school());
        holder.tv_Address.setText(bean.getAdd());
        holder.tv_Inquiryby.setText(bean.getInquiry_by());
        // Expects year-month-day, a literal T, then the time; parse reads from the start of the
        // text, so any trailing text after the seconds does not stop it.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        Date date = null;

        // If parsing fails, the stack trace is printed and the date view is cleared.
        try {
            // Any exception here, including one from a missing date value, is caught below, so the
            // row still binds.
            date = inputFormat.parse(bean.getInq_date());
            Log.d(TAG, "API_DATE===" + date);
            // Rewrites the parsed date as day-month-year with dashes, dropping the time.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MM-yyyy");
            String outputText = outputFormat.format(date);
            Log.d(TAG, "FORMATTED_DATE===" + outputText);
            holder.tv_inq_date.setText(outputText);
        } catch (Exception e) {
            holder.tv_inq_date.setText("");
            e.printStackTrace();
        }

        // Maps short class codes to readable labels, for example "12c" to "12 Commerce"; any code
        // not listed is shown unchanged.
        if (bean.getSnd().equals("11sa")) {
            holder.tv_snd.setText("11 Science A");
        } else if (bean.getSnd().equals("11sb")) {
            holder.tv_snd.setText("11 Science B");
        } else if (bean.getSnd().equals("11c")) {
            holder.tv_snd.setText("11 Commerce");
        } else if (bean.getSnd().equals("11a")) {
            holder.tv_snd.setText("11 Arts");
        } else if (bean.getSnd().equals("12sa")) {
            holder.tv_snd.setText("12 Science A");
        } else if (bean.getSnd().equals("12sb")) {
            holder.tv_snd.setText("12 Science B");
        } else if (bean.getSnd().equals("12c")) {
            holder.tv_snd.setText("12 Commerce");
        } else if (bean.getSnd().equals("12a")) {
            holder.tv_snd.setText("12 Arts");
        } else {
            holder.tv_snd.setText(bean.getSnd());
        }




        // When status is not 1 the check views keep whatever visibility the layout gives them;
        // because status never changes, recycled rows stay consistent.
        if (status == 1) {
            holder.lnrCheck.setVisibility(View.VISIBLE);
            holder.ivCheck.setVisibility(View.VISIBLE);
            // The icon image follows the record's flag, so a reused row cannot show the previous
            // record's selection.
            if (bean.isSelected()) {
                holder.lnrCheck.setVisibility(View.VISIBLE);
                holder.ivCheck.setVisibility(View.VISIBLE);
                holder.ivCheck.setImageResource(R.drawable.ic_check_right);
            } else {
                holder.ivCheck.setImageResource(R.drawable.ic_check);
            }
        }


        // The checkbox is set on every bind for the same reason, in every mode, whether or not the
        // check icon is shown.
        if (masterlist.get(position).isSelected()) {
            holder.chk.setChecked(true);
        } else {
            holder.chk.setChecked(false);
        }


    }

        /**
         * Returns the live list, the same object getdata returns.
         */
        public List<Allinquirydetailbean> getData(){
            return masterlist;
    }

    @Override
    public int getItemCount() {
        return masterlist.size();
    }

    /**
     * Counts selected records across the whole list and passes the total to updateCheckAll; this
     * path serves the check icon, while the checkbox path reports through setCount1.
     */
    public void setCount(){

        // Local variable that shadows the field, so this method leaves the stored count untouched.
        int count = 0;
        for (int i = 0; i < masterlist.size() ; i++) {
            if(masterlist.get(i).isSelected()) {
                count++;
            }
        }
        ((MasterFilterActivity) context).updateCheckAll(count);
    }

    /**
     * Treats the argument as a package name. A NameNotFoundException from the package manager
     * means false, and anything found means true.
     */
    private boolean appInstalledOrNot(String url){
        PackageManager packageManager  = context.getPackageManager();
        boolean appInstalled;
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            appInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            appInstalled = false;
        }
        return appInstalled;
    }

    /**
     * Views are looked up once per holder. Listeners read getAdapterPosition at click time, so
     * after recycling they act on the record the row currently shows.
     */
    public class myviewholder extends RecyclerView.ViewHolder{

        private TextView tv_gender,tv_mobileno,tv_med, tv_institute_name,tv_snd,tv_srno,tv_name,tv_school,tv_Address,tv_Inquiryby,tv_inq_date;
        private ImageView ivCheck;
        private CheckBox chk;
        private LinearLayout lnrCheck,ll_call,ll_whatsapp,ll_share,ll_sms,ll_view;
        private TextView tv_city;

        public myviewholder(@NonNull View itemView) {
            super(itemView);
            tv_gender = itemView.findViewById(R.id.tv_gender);
            tv_mobileno = itemView.findViewById(R.id.tv_mobileno);
            tv_med = itemView.findViewById(R.id.tv_med);
            tv_institute_name = itemView.findViewById(R.id.tv_institute_name);
            lnrCheck = itemView.findViewById(R.id.lnrCheck);
            tv_snd = itemView.findViewById(R.id.tv_snd);
            tv_city = itemView.findViewById(R.id.tv_city);
            tv_srno = itemView.findViewById(R.id.tv_srno);
            tv_name  = itemView.findViewById(R.id.tv_name);
            ivCheck  = itemView.findViewById(R.id.ivCheck);
            tv_school  = itemView.findViewById(R.id.tv_school);
            tv_Inquiryby  = itemView.findViewById(R.id.tv_Inquiryby);
            tv_inq_date  = itemView.findViewById(R.id.tv_inq_date);
            tv_Address  = itemView.findViewById(R.id.tv_Address);
            ll_call = itemView.findViewById(R.id.ll_call);
            ll_whatsapp = itemView.findViewById(R.id.ll_whatsapp);
            ll_share = itemView.findViewById(R.id.ll_share);
            ll_sms = itemView.findViewById(R.id.ll_sms);
            ll_view = itemView.findViewById(R.id.ll_view);
            chk = itemView.findViewById(R.id.chk);


            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION (-1) occurs while the row is being removed or laid out;
                    // returning avoids indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // Toggles the record's flag and sets the checkbox to match, so a click always
                    // leaves view and data agreeing.
                    if (masterlist.get(getAdapterPosition()).isSelected()) {
                        chk.setChecked(false);
                        masterlist.get(getAdapterPosition()).setSelected(false);
                    } else {
                        chk.setChecked(true);
                        masterlist.get(getAdapterPosition()).setSelected(true);
                    }

                    // Rebinds all rows so every checkbox and icon reflects the flags, then reports
                    // the new total through setcount1 on the activity.
                    notifyDataSetChanged();
                    setCount1();

                }

            });



            ivCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Toggles the flag and swaps the icon to match: ic_check_right for selected
                    // and ic_check for unselected, the same images binding uses.
                    if (masterlist.get(getAdapterPosition()).isSelected()) {
                        masterlist.get(getAdapterPosition()).setSelected(false);
                        ivCheck.setImageResource(R.drawable.ic_check);
                    } else {
                        masterlist.get(getAdapterPosition()).setSelected(true);
                        ivCheck.setImageResource(R.drawable.ic_check_right);
                    }

                    // Rebinding and then counting keeps the activity's total in step with the
                    // flags just changed.
                    notifyDataSetChanged();
                    setCount();
                }
            });

            ll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the number from the record rather than the view. ACTION_DIAL only
                    // opens the dialer with the number filled in, and the user must still place
                    // the call.
                    String mno = masterlist.get(getAdapterPosition()).getMobile();
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel",mno,null));
                    context.startActivity(intent);

                }
            });

            ll_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The number comes from the row's text view, which binding filled from
                    // getMobile for this same record.
                    if (appInstalledOrNot("com.whatsapp")){
                        String mno= tv_mobileno.getText().toString();
                        Log.d(TAG,"MNO_whatsapp===" + mno);

                        // Builds a multi-line summary from label resources and raw record fields.
                        // Medium and standard are the stored codes, not the labels shown in the
                        // row.
                        String text = context.getResources().getString(R.string.lbl_name_col) + masterlist.get(getAdapterPosition()).getName() +
                                "\n" + context.getString(R.string.lbl_institute_col) + masterlist.get(getAdapterPosition()).getInstitute() +
                                "\n" + context.getString(R.string.lbl_medium_col) + masterlist.get(getAdapterPosition()).getMed() +
                                "\n" + context.getResources().getString(R.string.standard_col) + masterlist.get(getAdapterPosition()).getSnd() +
                                "\n" + context.getResources().getString(R.string.lbl_mobile_no_col) + masterlist.get(getAdapterPosition()).getMobile() +
                                "\n" + context.getResources().getString(R.string.lbl_address_col) + masterlist.get(getAdapterPosition()).getCity() +
                                "\n" + context.getString(R.string.lbl_gender_col) + masterlist.get(getAdapterPosition()).getGender();

                        // Prepends 91 to the number as shown, with no check on what the number
                        // already starts with.
                        String phone = "91"+ mno;
                        PackageManager pm=context.getPackageManager();
                            Intent waIntent = new Intent(Intent.ACTION_VIEW);
                        try {
                            // URLEncoder turns the newlines and spaces of the summary into
                            // query-safe text. The UTF-8 charset name is passed as a string, so
                            // its checked exception is caught below.
                            String url = "https://api.whatsapp.com/send?phone=" + phone + "&text=" + URLEncoder.encode(text, "UTF-8");
                            waIntent.setPackage("com.whatsapp");
                            waIntent.setData(Uri.parse(url));

                            // Verify it resolves
                            if (waIntent.resolveActivity(pm) != null) {
                                context.startActivity(waIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else {
                        // When the package is missing, opens the store page for it instead.
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    }
                }
            });



            // Shares the same summary as plain text through the system chooser, so the user picks
            // the receiving app each time.
            ll_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String text = context.getResources().getString(R.string.lbl_name_col) + masterlist.get(getAdapterPosition()).getName() +
                            "\n" + context.getString(R.string.lbl_institute_col) + masterlist.get(getAdapterPosition()).getInstitute() +
                            "\n" + context.getString(R.string.lbl_medium_col) + masterlist.get(getAdapterPosition()).getMed() +
                            "\n" + context.getResources().getString(R.string.standard_col) + masterlist.get(getAdapterPosition()).getSnd() +
                            "\n" + context.getResources().getString(R.string.lbl_mobile_no_col) + masterlist.get(getAdapterPosition()).getMobile() +
                            "\n" + context.getResources().getString(R.string.lbl_address_col) + masterlist.get(getAdapterPosition()).getCity() +
                            "\n" + context.getString(R.string.lbl_gender_col) + masterlist.get(getAdapterPosition()).getGender();

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                    context.startActivity(Intent.createChooser(shareIntent, "share using"));
                }
            });

            // Asks for confirmation in a dialog before handing the summary to an SMS app.
            ll_sms.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {
                    String Sharetext = context.getResources().getString(R.string.lbl_name_col) + masterlist.get(getAdapterPosition()).getName() +
                            "\n" + context.getString(R.string.lbl_institute_col) + masterlist.get(getAdapterPosition()).getInstitute() +
                            "\n" + context.getString(R.string.lbl_medium_col) + masterlist.get(getAdapterPosition()).getMed() +
                            "\n" + context.getResources().getString(R.string.standard_col) + masterlist.get(getAdapterPosition()).getSnd() +
                            "\n" + context.getResources().getString(R.string.lbl_mobile_no_col) + masterlist.get(getAdapterPosition()).getMobile() +
                            "\n" + context.getResources().getString(R.string.lbl_address_col) + masterlist.get(getAdapterPosition()).getCity() +
                            "\n" + context.getString(R.string.lbl_gender_col) + masterlist.get(getAdapterPosition()).getGender();

                    // A new dialog is built on each click, so nothing carries over between clicks.
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_sendsms);
                    TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                    TextView tvok = dialog.findViewById(R.id.tvOk);
                    TextView tvNever = dialog.findViewById(R.id.tvNever);
                    // The prompt shows the record's number from the list, while the SMS below uses
                    // the number read from the row's text view.
                    tvNever.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_send_sms_to) + masterlist.get(getAdapterPosition()).getMobile());

                    dialog.show();
                    // Read once, when the dialog opens; the OK listener captures this value.
                    String mno= tv_mobileno.getText().toString();
                    Log.d(TAG,"MNO_sms===" + mno);
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });

                    tvok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Closes the dialog before launching the SMS app, and also when the
                            // launch fails.
                            dialog.cancel();

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The sms scheme carries the recipient, and sms_body pre-fills the
                            // message text; the user still sends it in the SMS app.
                            intent.setData(Uri.fromParts("sms",mno,null));
                            intent.putExtra("sms_body",Sharetext);

                            try{
                                context.startActivity(intent);
                            }catch (ActivityNotFoundException e){
                                Toast.makeText(context, context.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                            }

                        }
                    });

                }
            });

            ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the record's getAd_id value under the extra key "ins_id".
                    Intent intent = new Intent(context, FollowupActivity.class);
                    String ins_id = masterlist.get(getAdapterPosition()).getAd_id();

                    intent.putExtra("ins_id",ins_id);
                    Log.d(TAG, "ID===" + ins_id);
                    context.startActivity(intent);
                }
            });


        }
    }

    /**
     * Recomputes the selected total into the count field and reports it through setcount1; the
     * cast means context must be a MasterFilterActivity.
     */
    private void setCount1 () {
        count = 0;
        for (int i = 0; i < masterlist.size(); i++) {
            if (masterlist.get(i).isSelected()) {
                count++;
            }
        }
        ((MasterFilterActivity) context).setcount1(count);


    }

    /**
     * Same live list as getData.
     */
    public List<Allinquirydetailbean> getdata() {
        return masterlist;
    }

    /**
     * Takes a URL as params[0], fetches it off the main thread, and shows a toast on the main
     * thread afterwards.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        /**
         * Set only inside doInBackground and read in onPostExecute, which runs after it.
         */
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection conn = null;
            URL url;
            String result = "";
            InputStream is = null;

            try {
                url = new URL(params[0]);
                // No request method is set, so the connection uses the default GET.
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                is = conn.getInputStream();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuffer sb = new StringBuffer();
                String line = "";
                // readLine strips line endings, so the lines of the body are joined with no
                // separator.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                reader.close();
            } catch (Exception e) {
                // a failed request leaves the result empty and is marked as failed
                failed = true;
                e.printStackTrace();
            } finally {
                // Closes the stream and the connection whether the request succeeded or not; a
                // failure while closing is only logged.
                try {
                    if (is != null) {
                        is.close();
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (conn != null) {
                    conn.disconnect();
                }
            }
            // An empty string after a failure. onPostExecute decides only from the failed flag,
            // not from this text.
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // The success toast is shown only when the request did not fail.
            if (failed) {
                Toast.makeText(context, context.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(context, context.getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();

        }
    }
}
