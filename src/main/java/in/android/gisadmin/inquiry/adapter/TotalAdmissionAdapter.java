/*
 * Binds a list of admission records to a RecyclerView, one row each showing the student's details,
 * a reformatted admission date and a selection checkbox. Each view holder registers its click
 * handlers once and looks up the row's record by adapter position at click time, so a recycled
 * holder always acts on whichever record it currently shows. The handlers dial, open WhatsApp,
 * share, send SMS after a confirm dialog, open follow-ups or scanned photos, or POST the record's
 * uid to fetch original-document numbers into a dialog. Checkbox taps flip the record's selected
 * flag, redraw the list and push the new selected total to the hosting activity.
 */
package in.android.gisadmin.inquiry.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.activity.FollowupActivity;
import in.android.gisadmin.inquiry.activity.PhotoViewActivity;
import in.android.gisadmin.inquiry.activity.ViewLiveTotAdActivity;
import in.android.gisadmin.inquiry.advancesearch.TotAdmiSearchActivity;
import in.android.gisadmin.inquiry.bean.totadmissionbean;
import in.android.gisadmin.inquiry.filter.TotAdmiFilter;
import in.android.app.AppController;

import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TotalAdmissionAdapter extends RecyclerView.Adapter<TotalAdmissionAdapter.MyViewHolder> {
    static private final String TAG = "TotalAdmissionAdapter";
    /**
     * Shared by reference with the filter built in getFilter and returned by getdata, so a change
     * made through any of them is seen by the adapter.
     */
    public List<totadmissionbean> PGList;
    private Context context;
    private ConnectionDetector cn;
    private int count;
    private TotAdmiFilter filter;
    /**
     * Adapter-level scratch values for the original-document dialog; they are shared by every row,
     * so each open of that dialog resets them before issuing its request.
     */
    private String strid="",followup="",fdate="",fby="";

    /**
     * Only the context and list are kept, and the connectivity helper is built here for the
     * original-document request; the three TextView arguments are not stored.
     */
    public TotalAdmissionAdapter(Context context, List<totadmissionbean> PGList, TextView liveTotalAdmissionCount, TextView liveMaxAdmissionCount, TextView liveWomenTotalAdmissionCount) {
        this.PGList = PGList;
        this.context = context;

        cn = new ConnectionDetector(context);

    }

    /**
     * Built lazily on first call and then reused, so later calls return the same filter bound to
     * the list that existed at that first call.
     */
    public TotAdmiFilter getFilter() {
        if (filter == null) {
            filter = new TotAdmiFilter(PGList, this);
        }
        return filter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.totaladmissionitem, parent, false);

        return new MyViewHolder(itemView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        final totadmissionbean cl = PGList.get(position);
        // Position 0 shows as "1.", position 4 as "5.".
        holder.tv_number.setText((position + 1) + ".");
        holder.tv_name.setText(cl.getname());
        holder.tv_Address.setText(cl.getaddress());
        holder.tv_mobileno.setText(cl.getmobile_no());
        holder.tv_stream.setText(cl.getstream());
        holder.tv_gender.setText(cl.getGender());
        holder.tv_school.setText(cl.getSchool_name());
        holder.tv_institute.setText(cl.getInstitute_name());
        holder.tv_medium.setText(cl.getMedium());
        holder.tv_city.setText(cl.getCity());
        holder.tv_Inquiryby.setText(cl.getAdmission_by());
        String inq_date = cl.getAdmission_date();
        // The raw API string is shown first so the row still has a date if parsing below fails.
        holder.tv_inq_date.setText(inq_date);

        // date formate
        DateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ss");
        // The API value carries a literal T between date and time; only the day-month-year part is
        // kept, so a time-stamped value is shown as just its day, month and year joined by dashes.
        Date date = null;
        try {
            date = originalFormat.parse(cl.getAdmission_date());
            Log.d(TAG, "API_DATE===" + date);
            String formattedDate = new SimpleDateFormat("dd-MM-yyyy").format(date);
            Log.d(TAG, "FORMATTED_DATE===" + formattedDate);
            holder.tv_inq_date.setText(formattedDate);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both branches are set explicitly because a reused holder may still show the previous
        // record's tick.
        if (PGList.get(position).isSelected()) {
            holder.chk.setChecked(true);
        } else {
            holder.chk.setChecked(false);
        }


    }

    @Override
    public int getItemCount() {
        return PGList.size();
    }

    /**
     * The context is a ViewLiveTotAdActivity or its TotAdmiSearchActivity. The count is rebuilt
     * from the whole list on each call, so it stays right after any toggle.
     */
    private void setCount() {
        // Reset to zero first, since the field holds the total from the last call; for example two
        // selected records out of five give 2.
        count = 0;
        for (int i = 0; i < PGList.size(); i++) {
            if (PGList.get(i).isSelected()) {
                count++;
            }
        }
        // Any context that is not the first activity type is cast to the search activity, so this
        // adapter can only be hosted by one of those two.
        if (context instanceof ViewLiveTotAdActivity) ((ViewLiveTotAdActivity) context).setcount(count);
        else ((TotAdmiSearchActivity) context).setcount(count);

    }

    /**
     * Takes an Android package name and reports whether the package manager knows it; a
     * NameNotFoundException is the only path that yields false.
     */
    private boolean appInstalledOrNot(String url) {
        PackageManager pm = context.getPackageManager();
        boolean app_installed;

        try {
            pm.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;

        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }

        return app_installed;
    }

    /**
     * Returns the live list itself, so callers see and can change the same selection flags the
     * adapter reads.
     */
    public List<totadmissionbean> getdata() {
        return PGList;
    }

    /**
     * Holds the views of one row and wires all its click handlers once at creation. Handlers call
     * getAdapterPosition at click time rather than capturing a position, so they stay correct
     * after the holder is rebound to another record.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_call, ll_view, ll_sms, ll_share,ll_scandoc,ll_orgDoc;
        private LinearLayout ll_whatsapp;
        private TextView tv_name, tv_medium, tv_stream, tv_mobileno, tv_number, tv_semester, tv_institute, tv_school, tv_Address, tv_city, tv_gender;
        private TextView tv_inq_date, tv_Inquiryby;
        private CheckBox chk;


        public MyViewHolder(View view) {
            super(view);

            ll_orgDoc = (LinearLayout) view.findViewById(R.id.ll_orgDoc);
            ll_scandoc = (LinearLayout) view.findViewById(R.id.ll_scandoc);
            ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
            ll_call = (LinearLayout) view.findViewById(R.id.ll_call);
            ll_sms = (LinearLayout) view.findViewById(R.id.ll_sms);
            chk = (CheckBox) view.findViewById(R.id.chk);
            tv_number = (TextView) view.findViewById(R.id.tv_number);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_Address = (TextView) view.findViewById(R.id.tv_Address);
            tv_mobileno = (TextView) view.findViewById(R.id.tv_mobileno);
            tv_stream = (TextView) view.findViewById(R.id.tv_stream);
            tv_semester = (TextView) view.findViewById(R.id.tv_semester);

            ll_whatsapp = (LinearLayout) view.findViewById(R.id.ll_whatsapp);
            ll_view = (LinearLayout) view.findViewById(R.id.ll_view);
            tv_school = (TextView) view.findViewById(R.id.tv_school);
            tv_institute = (TextView) view.findViewById(R.id.tv_institute);
            tv_medium = (TextView) view.findViewById(R.id.tv_medium);

            tv_city = (TextView) view.findViewById(R.id.tv_city);
            tv_inq_date = (TextView) view.findViewById(R.id.tv_inq_date);
            tv_Inquiryby = (TextView) view.findViewById(R.id.tv_Inquiryby);
            tv_gender = (TextView) view.findViewById(R.id.tv_gender);

            ll_call.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The number comes from the record rather than the text view; ACTION_DIAL only
                    // opens the dialer with the number filled in and does not place the call.
                    String mno = PGList.get(getAdapterPosition()).getmobile_no();
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", mno, null));
                    context.startActivity(callIntent);
                }
            });

            ll_whatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without the WhatsApp package the user is sent to its store listing instead
                    // of a chat.
                    if (!appInstalledOrNot("com.whatsapp")) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
                    } else {
                        // The number is read from the row's text view, which onBindViewHolder
                        // filled from the record's mobile number.
                        String mno_whatsapp = tv_mobileno.getText().toString();
                        Log.d(TAG, "MNO_whatsapp===" + mno_whatsapp);
                        // The shared text is four labelled lines built from string resources:
                        // name, stream, mobile number and address, each label followed by its
                        // value.
                        String Sharetext = context.getResources().getString(R.string.lbl_name_col) + PGList.get(getAdapterPosition()).getname() + "\n"
                                + context.getResources().getString(R.string.standard_col) + PGList.get(getAdapterPosition()).getstream() + "\n"
                                + context.getResources().getString(R.string.lbl_mobile_no_col) + PGList.get(getAdapterPosition()).getmobile_no() + "\n"
                                + context.getResources().getString(R.string.lbl_address_col) + PGList.get(getAdapterPosition()).getaddress();

                        // The prefix is prepended unconditionally, so a ten-digit number becomes
                        // twelve digits; a number that already carries the prefix would get it
                        // twice.
                        String toNumber = "91" + mno_whatsapp; // number with country code prefix
                        PackageManager packageManager = context.getPackageManager();
                        Intent intents = new Intent(Intent.ACTION_VIEW);
                        try {
                            // URLEncoder turns spaces into plus signs and newlines into %0A so the
                            // multi-line message survives as one query parameter; encoding errors
                            // are caught below.
                            String url = "https://api.whatsapp.com/send?phone=" + toNumber + "&text=" + URLEncoder.encode(Sharetext, "UTF-8");
                            intents.setPackage("com.whatsapp");
                            intents.setData(Uri.parse(url));
                            // The intent is pinned to the WhatsApp package and started only if
                            // something resolves it, so no ActivityNotFoundException is thrown
                            // when the check fails.
                            if (intents.resolveActivity(packageManager) != null) {
                                context.startActivity(intents);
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
                    // Same four labelled lines as the WhatsApp message, sent as plain text through
                    // a system chooser so the user picks the target app.
                    String Sharetext = context.getResources().getString(R.string.lbl_name_col) + PGList.get(getAdapterPosition()).getname() + "\n"
                            + context.getResources().getString(R.string.standard_col) + PGList.get(getAdapterPosition()).getstream() + "\n"
                            + context.getResources().getString(R.string.lbl_mobile_no_col) + PGList.get(getAdapterPosition()).getmobile_no() + "\n"
                            + context.getResources().getString(R.string.lbl_address_col) + PGList.get(getAdapterPosition()).getaddress();

                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, Sharetext);
                    context.startActivity(Intent.createChooser(sendIntent, "share using"));

                }
            });
            ll_sms.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View v) {
                    // intent of SMS
                    final String Sharetext = context.getResources().getString(R.string.lbl_name_col) + PGList.get(getAdapterPosition()).getname() + "\n"
                            + context.getResources().getString(R.string.standard_col) + PGList.get(getAdapterPosition()).getstream() + "\n"
                            + context.getResources().getString(R.string.lbl_mobile_no_col) + PGList.get(getAdapterPosition()).getmobile_no() + "\n"
                            + context.getResources().getString(R.string.lbl_address_col) + PGList.get(getAdapterPosition()).getaddress();

                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_sendsms);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
                    TextView tvNever = (TextView) dialog.findViewById(R.id.tvNever);
                    // The prompt uses the record's number, while the SMS below goes to the number
                    // read from the row's text view; both come from the same field when the row is
                    // bound.
                    tvNever.setText(context.getResources().getString(R.string.are_you_sure_you_want_to_send_sms_to) + PGList.get(getAdapterPosition()).getmobile_no());
                    dialog.show();
                    // Read once when the dialog opens, so the recipient is fixed even if the row
                    // is rebound before the user confirms.
                    final String mno = tv_mobileno.getText().toString();
                    Log.d(TAG, "MNO_sms===" + mno);
                    // if decline button is clicked, close the custom dialog
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();

                        }
                    });
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before launching so it does not remain
                            // behind the messaging app.
                            dialog.cancel();
                            Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                            // The sms scheme plus the sms_body extra opens a messaging app with
                            // recipient and text prefilled; nothing is sent without the user
                            // acting there.
                            smsIntent.setData(Uri.fromParts("sms", mno, null));
                            smsIntent.putExtra("sms_body", Sharetext);
                            try {
                                context.startActivity(smsIntent);
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(context, context.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();

                            }
                        }
                    });
                }
            });

            ll_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record's admission id is passed under the key ins_id, which the
                    // follow-up screen reads.
                    Intent it = new Intent(context, FollowupActivity.class);
                    String id = PGList.get(getAdapterPosition()).getadmission_id();
                    it.putExtra("ins_id", id);
                    Log.d(TAG, "ID===" + id);
                    context.startActivity(it);
                }
            });
            ll_scandoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Do click of Scan Document
                    String Scadoc1 = PGList.get(getAdapterPosition()).getphoto();
                    String Scadoc2 = PGList.get(getAdapterPosition()).getphoto_form1();
                    String Scadoc3 = PGList.get(getAdapterPosition()).getphoto_form2();
                    // Only when all three are empty is the "no data found" dialog shown, with its
                    // cancel button hidden so OK is the single way out.
                    if (Scadoc1.isEmpty() && Scadoc2.isEmpty() && Scadoc3.isEmpty()) {
                        final Dialog dialog = new Dialog(context);
                        dialog.setContentView(R.layout.custom_exit);
                        TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                        TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
                        TextView tvNever = (TextView) dialog.findViewById(R.id.tvNever);
                        tvNever.setText(context.getResources().getString(R.string.no_data_found));
                        dialog.show();
                        tvCancel.setVisibility(View.GONE);

                        // if decline button is clicked, close the custom dialog
                        tvOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();

                            }
                        });
                    } else {
                        // All three values are passed in fixed order even when some are empty, so
                        // the viewer receives a list of exactly three entries.
                        ArrayList<String> list = new ArrayList<>();
                        list.add(Scadoc1);
                        list.add(Scadoc2);
                        list.add(Scadoc3);

                        Intent it = new Intent(context, PhotoViewActivity.class);
                        it.putStringArrayListExtra("list", list);
                        // Position is sent as a string, built by concatenating with an empty
                        // string.
                        it.putExtra("pos", "" + getAdapterPosition());// current selected position
                        it.putExtra("Title", PGList.get(getAdapterPosition()).getname());
                        // previous page name/ title
                        context.startActivity(it);
                    }

                }
            });
            ll_orgDoc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cleared first so values from a previous record are not shown if this request
                    // fails or returns no rows; strid is read later by getParams when Volley
                    // builds the POST body.
                    followup="";
                    fdate="";
                    fby="";
                    strid = PGList.get(getAdapterPosition()).getuid();
                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.dialog_orgdoc);
                    final ProgressBar progressBar1 = (ProgressBar) dialog.findViewById(R.id.progressBar1);

                    TextView tv_name = (TextView) dialog.findViewById(R.id.tv_name);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);

                    final TextView tv_followup = (TextView) dialog.findViewById(R.id.tv_followup);
                    final TextView tv_date = (TextView) dialog.findViewById(R.id.tv_date);
                    final TextView tv_followBy = (TextView) dialog.findViewById(R.id.tv_followBy);

                    // The dialog is shown before the request starts, so its progress bar is
                    // visible while the call is pending.
                    dialog.show();
                    tv_name.setText(PGList.get(getAdapterPosition()).getname());

                    // With no connection no request is made, and the dialog stays open with blank
                    // fields alongside a toast.
                    if (cn.isConnectingToInternet()) {
                        Log.e("log=", "log");
                        StringRequest strReq = new StringRequest(Request.Method.POST, Webservice.view_original, new Response.Listener<String>() {

                            @Override
                            public void onResponse(String response) {

                                Log.e("res", response);
                                progressBar1.setVisibility(View.GONE);

                                try {
                                    JSONObject jObj = new JSONObject(response);
                                    // The flag is true when success equals "1", and that branch
                                    // reads the result array; any other value is treated as
                                    // failure and result is read as a message string.
                                    boolean error = jObj.getString("success").equals("1");

                                    // Check for success node in json
                                    if (error) {
                                        JSONArray jarry = jObj.getJSONArray("result");
                                        // Each entry overwrites the three fields, so with several
                                        // entries only the last one is shown; an empty array
                                        // leaves the blanks set before the request.
                                        for (int i = 0; i < jarry.length(); i++) {
                                            try {
                                                JSONObject objNoti = jarry.getJSONObject(i);
                                                 // The JSON keys file_no, folder_no and triplate_no
                                                 // fill the follow-up, date and followed-by views
                                                 // respectively.
                                                 followup = objNoti.getString("file_no");
                                                 fdate = objNoti.getString("folder_no");
                                                 fby = objNoti.getString("triplate_no");

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }

                                        }
                                        tv_followup.setText(followup);
                                        tv_date.setText(fdate);
                                        tv_followBy.setText(fby);

                                    } else {
                                        // Get the error message
                                        String errorMsg = jObj.getString("result");
                                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    // JSON error
                                    Log.e("", "Error--" + e.getMessage());
                                }
                            }
                        }, new Response.ErrorListener() {

                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("", "Error--" + error.getMessage());
                                progressBar1.setVisibility(View.GONE);
                                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

                            }
                        }) {
                            // Volley calls this while building the request body, so the uid sent
                            // is the shared field's value at send time.
                            @Override
                            protected Map<String, String> getParams()
                                    throws AuthFailureError {
                                Map<String, String> map = new HashMap<>();
                                map.put("uid", strid);
                                return map;
                            }
                        };

                        // The endpoint string doubles as the request tag.
                        AppController.getInstance().addToRequestQueue(strReq,
                                Webservice.view_original);

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

                    }

                    // if decline button is clicked, close the custom dialog
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();

                        }
                    });
                    // OK and Cancel both only close the dialog; nothing is saved.
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();

                        }
                    });
                }
            });

            chk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder that is being removed or not yet laid out has no position, and
                    // using it would index the list out of range.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The record's flag is the source of truth; the checkbox is set to match so
                    // the view and data agree after the tap.
                    if (PGList.get(getAdapterPosition()).isSelected()) {
                        chk.setChecked(false);
                        PGList.get(getAdapterPosition()).setSelected(false);
                    } else {
                        chk.setChecked(true);
                        PGList.get(getAdapterPosition()).setSelected(true);
                    }
                    // Rebinds every row, which also redraws each checkbox from its record's flag.
                    notifyDataSetChanged();
                    // Must run after the flag changes so the recomputed total includes this tap.
                    setCount();
                }

            });

        }
    }
}
