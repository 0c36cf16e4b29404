/*
 * Shows one student's and parent's details and offers call, SMS, messaging-app and notice actions
 * for them. The details come either from intent extras, which setData shows directly, or, when a
 * student id extra is present, from a SOAP call run by the displayStudent task, whose result fills
 * the same views on the main thread. Blank values are shown as a dash, and the contact buttons for
 * an empty mobile number are hidden. Click handlers read the fields s_mob and p_mob, which the
 * SOAP result overwrites, so calls, SMS and chats go to whichever numbers were loaded last.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.android.action.Webservice;
import in.android.gisadmin.notice.activity.AddNoticeActivity;
import in.android.preference.UserPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class StudentDetailsActivity extends AppCompatActivity {

    private static final String TAG = "StudentDetailsActivity";
    /**
     * Context used for intents, toasts, Picasso and UserPreference; it is the activity itself, so
     * it is only valid while this screen exists.
     */
    private Activity activity = StudentDetailsActivity.this;
    /**
     * Values taken from intent extras in initVariables; any may be null when the caller left the
     * extra out. The SOAP result later replaces only s_mob, p_mob and s_profile here; the rest of
     * its data goes straight into the views.
     */
    private String strStudentID = "", s_profile, p_eml, p_cty, p_add, p_nm, s_mob, s_eml, s_gr_no, s_r_no, s_std, s_nm, s_bod, s_bg, p_mob, doc_loc;
    /**
     * Paired icon and text views (std_call with tvCall, prt_call with tvCall1, and so on) get
     * identical click behaviour in setListeners.
     */
    private ImageView ivBack, std_profile, std_call, std_whatsapp, std_msg, prt_call, prt_whatsapp, prt_msg, std_notice;

    private TextView std_name, std_roll_no, std_mob, std_email, std_gr_no, std_standard, std_bod, std_bg, prt_name,
            prt_address, prt_city, prt_email, prt_mob, tvDocLoc, tvCall, tvCall1, tvWhatsapp, tvWhatsapp1, tvMsg, tvMsg1, tvAllDoc, tvNotice;
    private LinearLayout ll_prt_social_iv, ll_prt_social_tv;
    private UserPreference userPreference;
    /**
     * formattedBirthDate keeps the last successfully converted dob; part0 is the first
     * "~"-separated segment of the stored notice setting and gates the notice buttons.
     */
    private String formattedBirthDate, part0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initComponents, otherwise every findViewById returns
        // null.
        setContentView(R.layout.activity_student_details);
        // Order matters: views are bound first because initVariables may call setData at once, and
        // listeners are attached last so they capture already-bound views. The SOAP task's
        // onPostExecute only runs after onCreate returns, so listeners exist by then.
        initComponents();
        initVariables();
        setListeners();
    }

    /**
     * Binds every view used by the activity; the ids must exist in activity_student_details or the
     * later setText and setOnClickListener calls fail with a NullPointerException.
     */
    private void initComponents() {

        std_profile = findViewById(R.id.std_profile);
        std_name = findViewById(R.id.std_det_name);
        std_roll_no = findViewById(R.id.std_det_roll_no);
        std_mob = findViewById(R.id.std_det_mob);
        std_email = findViewById(R.id.std_det_email);
        std_bg = findViewById(R.id.std_det_bg);
        std_standard = findViewById(R.id.std_det_standard);
        std_gr_no = findViewById(R.id.std_det_gr_no);
        std_notice = findViewById(R.id.std_notice);
        std_bod = findViewById(R.id.std_det_bod);

        prt_name = findViewById(R.id.prt_det_name);
        prt_address = findViewById(R.id.prt_det_address);
        prt_city = findViewById(R.id.prt_det_city);
        prt_email = findViewById(R.id.prt_det_email);
        prt_mob = findViewById(R.id.prt_det_mob);

        std_call = findViewById(R.id.std_call);
        std_whatsapp = findViewById(R.id.std_whatsapp);
        std_msg = findViewById(R.id.std_msg);
        prt_call = findViewById(R.id.prt_call);
        prt_whatsapp = findViewById(R.id.prt_whatsapp);
        prt_msg = findViewById(R.id.prt_msg);
        ll_prt_social_iv = findViewById(R.id.ll_prt_media_iv);
        ll_prt_social_tv = findViewById(R.id.ll_prt_social_tv);

        tvCall = findViewById(R.id.tvCall);
        tvCall1 = findViewById(R.id.tvCall1);
        tvWhatsapp = findViewById(R.id.tvWhatsapp);
        tvWhatsapp1 = findViewById(R.id.tvWhatsapp1);
        tvMsg = findViewById(R.id.tvMsg);
        tvMsg1 = findViewById(R.id.tvMsg1);

        ivBack = findViewById(R.id.ivBack);
        tvDocLoc = findViewById(R.id.tvDocLoc);

        tvAllDoc = findViewById(R.id.tvAllDoc);
        tvNotice = findViewById(R.id.tvNotice);
    }

    /**
     * Reads all intent extras, then picks the data source: with a student id the server is
     * queried, without one the extras are shown as passed.
     */
    private void initVariables() {

        strStudentID = getIntent().getStringExtra("std_id_adapter");
        userPreference = new UserPreference(activity);
        // The stored setting is split on "~" and only element 0 is kept; split always returns at
        // least one element, so the index is valid even when no "~" is present.
        part0 = userPreference.getStudent_notice_master().split("~")[0];

        s_nm = getIntent().getStringExtra("student_name");
        Log.d(TAG,"s_nm--"+s_nm);
        s_r_no = getIntent().getStringExtra("student_roll_no");
        s_mob = getIntent().getStringExtra("student_mobile");
        s_eml = getIntent().getStringExtra("student_email");
        s_gr_no = getIntent().getStringExtra("student_gr_no");
        s_bod = getIntent().getStringExtra("student_birth_date");
        s_std = getIntent().getStringExtra("student_standard");
        s_bg = getIntent().getStringExtra("student_blood_group");
        s_profile = getIntent().getStringExtra("student_profile");
        Log.d(TAG,"s_profile--"+s_profile);
        p_nm = getIntent().getStringExtra("parent_name");
        p_add = getIntent().getStringExtra("parent_address");
        p_cty = getIntent().getStringExtra("parent_city");
        p_mob = getIntent().getStringExtra("parent_mobile");
        p_eml = getIntent().getStringExtra("parent_email");
        doc_loc = getIntent().getStringExtra("doc_loc");


        // Example: an extra of "42" starts displayStudent, while null or "" falls back to setData;
        // the comparison with "" ignores case, which has no effect on an empty string.
        if (strStudentID != null && !strStudentID.equalsIgnoreCase("")) {
            new displayStudent().execute();
        } else {
            setData();
        }

    }

    /**
     * Fills the views from the extras. Each student field is passed through Html.fromHtml only
     * when non-null, because a null value is set as null text instead. A field is replaced by a
     * dash only when it is an empty string, not when it is null.
     */
    public void setData() {

        // Only a non-empty URL is loaded; ic_user is shown while loading and on failure, and with
        // no URL the view keeps its layout image.
        if(s_profile != null &&  s_profile.length() != 0 ){
            Picasso.with(activity).load(s_profile)
                    .placeholder(R.drawable.ic_user).error(R.drawable.ic_user)
                    .into(std_profile);
        }

        std_name.setText(s_nm);
        // The ternary avoids passing null to Html.fromHtml; roll number, mobile, email, blood
        // group, standard, GR number and birth date are treated this way, while the parent fields
        // below are set as plain text.
        std_roll_no.setText(s_r_no == null ? null : Html.fromHtml(s_r_no));
        std_mob.setText(s_mob == null ? null : Html.fromHtml(s_mob));
        std_email.setText(s_eml == null ? null : Html.fromHtml(s_eml));
        std_bg.setText(s_bg == null ? null : Html.fromHtml(s_bg));
        std_standard.setText(s_std == null ? null : Html.fromHtml(s_std));
        std_gr_no.setText(s_gr_no == null ? null : Html.fromHtml(s_gr_no));
        std_bod.setText(s_bod == null ? null : Html.fromHtml(s_bod));

        prt_name.setText(p_nm);
        prt_address.setText(p_add);
        prt_city.setText(p_cty);
        prt_email.setText(p_eml);
        prt_mob.setText(p_mob);
        tvDocLoc.setText(doc_loc);

        // An empty student mobile hides all three student contact icons and their labels, so only
        // null or non-empty numbers reach the click handlers.
        if(s_mob != null &&  s_mob.length() == 0 ){
            std_mob.setText("-");
            std_call.setVisibility(View.GONE);
            std_whatsapp.setVisibility(View.GONE);
            std_msg.setVisibility(View.GONE);

            tvCall.setVisibility(View.GONE);
            tvWhatsapp.setVisibility(View.GONE);
            tvMsg.setVisibility(View.GONE);

        }
        // For the parent, the whole icon row and label row are hidden together instead of
        // individual views.
        if(p_mob != null &&  p_mob.length() == 0 ){
            prt_mob.setText("-");
            ll_prt_social_tv.setVisibility(View.GONE);
            ll_prt_social_iv.setVisibility(View.GONE);

        }

        if (s_nm != null && s_nm.length() == 0) {
            std_name.setText("-");
        }
        if(s_r_no != null &&  s_r_no.length() == 0 ){
            std_roll_no.setText("-");
        }

        if(s_gr_no != null &&  s_gr_no.length() == 0 ){
            std_gr_no.setText("-");
        }

        if(s_std != null &&  s_std.length() == 0 ){
            std_standard.setText("-");
        }

        if(s_bod != null &&  s_bod.length() == 0 ){
            std_bod.setText("-");
        }
        if(s_bg != null &&  s_bg.length() == 0 ){
            std_bg.setText("-");
        }
        if(s_eml != null &&  s_eml.length() == 0 ){
            std_email.setText("-");
        }

        if(p_add != null &&  p_add.length() == 0 ){
            prt_address.setText("-");
        }

        // This check reads the city view's current text, which was set from p_cty just above, so a
        // null or empty p_cty both yield a dash.
        if(prt_city != null && prt_city.getText().length() == 0 ){
            prt_city.setText("-");
        }
        if(p_nm != null && p_nm.length() == 0 ){
            prt_name.setText("-");
        }
        if(p_eml != null && p_eml.length() == 0 ){
            prt_email.setText("-");
        }
    }

    /**
     * Attaches click handlers. Each icon and its text label share the same logic, and the parent
     * handlers use p_mob or the parent mobile view instead of s_mob.
     */
    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        tvAllDoc.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StudentDocumentActivity.class);
                // The id is read again from the launching intent, so the documents screen receives
                // the same raw extra, possibly null, as initVariables did.
                intent.putExtra("std_id_adapter", getIntent().getStringExtra("std_id_adapter"));
                startActivity(intent);
            }
        });

        std_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only null or the literal "-" is refused; the number is otherwise passed through
                // unchanged.
                if (s_mob == null || s_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // has to place the call, so no call permission is needed.
                    Intent sendIntent = new Intent(Intent.ACTION_DIAL);
                    sendIntent.setData(Uri.parse("tel:" + s_mob));
                    startActivity(sendIntent);
                }
            }
        });

        tvCall.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (s_mob == null || s_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_DIAL);
                    sendIntent.setData(Uri.parse("tel:" + s_mob));
                    startActivity(sendIntent);
                }
            }
        });

        std_whatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks whether the com.whatsapp package is installed before building the link;
                // if it is absent a toast is shown and nothing else happens.
                if (appInstalledOrNot("com.whatsapp")) {
                    // The literal "91" is prepended to the student number; for s_mob "9876543210"
                    // the phone parameter becomes "919876543210". A null s_mob gives "91null".
                    String URL = "91" + s_mob;
                    String message = "";
                    PackageManager packageManager = getPackageManager();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    try {
                        // The message is empty, so the encoded text parameter is empty; the
                        // URLEncoder call is what makes the try block necessary, because it
                        // declares UnsupportedEncodingException.
                        String url = "https://api.whatsapp.com/send?phone=" + URL + "&text=" + URLEncoder.encode(message, "UTF-8");
                        // Restricting the intent to the app's package makes the link open in that
                        // app instead of a browser chooser.
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                        // resolveActivity returning null means no activity in that package handles
                        // the link, and the click then does nothing.
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.app_is_not_currently_installed_on_your_phone), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvWhatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (appInstalledOrNot("com.whatsapp")) {
                    String URL = "91" + s_mob;
                    String message = "";
                    PackageManager packageManager = getPackageManager();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    try {
                        String url = "https://api.whatsapp.com/send?phone=" + URL + "&text=" + URLEncoder.encode(message, "UTF-8");
                        i.setPackage("com.whatsapp");
                        i.setData(Uri.parse(url));
                        if (i.resolveActivity(packageManager) != null) {
                            startActivity(i);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.app_is_not_currently_installed_on_your_phone), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // SMS is sent through the composer built in SMSIntent, which uses s_mob directly.
        std_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (s_mob == null || s_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    SMSIntent();
                }
            }
        });

        tvMsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (s_mob == null || s_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    SMSIntent();
                }
            }
        });

        // Notice creation is allowed only when part0 equals "true" in any letter case; any other
        // value shows the not-eligible toast.
        tvNotice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG,"PART0--"+part0);
                if (part0.equalsIgnoreCase("true")) {
                    Intent intent = new Intent(activity, AddNoticeActivity.class);
                    intent.putExtra("action", "student");
                    // strStudentID is the id extra from the launching intent and may be null when
                    // the details came from extras only.
                    intent.putExtra("student_id", strStudentID);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_send_notice), Toast.LENGTH_SHORT).show();
                }
            }
        });


        std_notice.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (part0.equalsIgnoreCase("true")) {
                    Intent intent = new Intent(activity, AddNoticeActivity.class);
                    intent.putExtra("action", "student");
                    intent.putExtra("student_id", strStudentID);
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_send_notice), Toast.LENGTH_SHORT).show();
                }
            }
        });

        prt_call.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Parent handlers check p_mob, which the SOAP result refreshes, so they follow the
                // latest loaded parent number.
                if (p_mob == null || p_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_DIAL);
                    sendIntent.setData(Uri.parse("tel:" + p_mob));
                    startActivity(sendIntent);
                }
            }
        });

        tvCall1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (p_mob == null || p_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    Intent sendIntent = new Intent(Intent.ACTION_DIAL);
                    sendIntent.setData(Uri.parse("tel:" + p_mob));
                    startActivity(sendIntent);
                }
            }
        });

        prt_whatsapp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (p_mob == null || p_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    if (appInstalledOrNot("com.whatsapp")) {
                        // The number comes from the parent mobile view, not from p_mob; after
                        // setData or the SOAP task this view can hold a dash instead of a number.
                        String URL = "91" + prt_mob.getText().toString();
                        String message = "";
                        PackageManager packageManager = getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            String url = "https://api.whatsapp.com/send?phone=" + URL + "&text=" + URLEncoder.encode(message, "UTF-8");
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            if (i.resolveActivity(packageManager) != null) {
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.app_is_not_currently_installed_on_your_phone), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        tvWhatsapp1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (p_mob == null || p_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    if (appInstalledOrNot("com.whatsapp")) {
                        String URL = "91" + prt_mob.getText().toString();
                        String message = "";
                        PackageManager packageManager = getPackageManager();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        try {
                            String url = "https://api.whatsapp.com/send?phone=" + URL + "&text=" + URLEncoder.encode(message, "UTF-8");
                            i.setPackage("com.whatsapp");
                            i.setData(Uri.parse(url));
                            if (i.resolveActivity(packageManager) != null) {
                                startActivity(i);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.app_is_not_currently_installed_on_your_phone), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        prt_msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (p_mob == null || p_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    SMSIntentParents();
                }
            }
        });

        tvMsg1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (p_mob == null || p_mob.equals("-")) {
                    Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
                } else {
                    SMSIntentParents();
                }
            }
        });

    }

    /**
     * ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to s_mob without sending
     * anything itself.
     */
    private void SMSIntent() {
        Uri sms_uri = Uri.parse("smsto:" + s_mob);
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        startActivity(sms_intent);
    }

    /**
     * Same as SMSIntent but addressed to the parent number p_mob.
     */
    private void SMSIntentParents() {
        Uri sms_uri = Uri.parse("smsto:" + p_mob);
        Intent sms_intent = new Intent(Intent.ACTION_SENDTO, sms_uri);
        startActivity(sms_intent);
    }

    /**
     * Performs an HTTP GET on the URL given as the first argument and shows a toast from the JSON
     * status in the reply. onPostExecute runs on the main thread, so toasts are allowed there.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            HttpURLConnection conn = null;
            InputStream is = null;
            String response = "";
            try {
                // strings[0] must be a full URL; a malformed value throws MalformedURLException,
                // which the catch below absorbs.
                URL url = new URL(strings[0]);
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                is = conn.getInputStream();
                BufferedReader rd = new BufferedReader(new
                        InputStreamReader(is));
                String line;
                // Lines are appended without their line breaks, so a multi-line reply becomes one
                // string; this is still valid input for the JSON parser.
                StringBuffer buffer = new StringBuffer();
                while ((line = rd.readLine()) != null) {
                    buffer.append(line);
                }
                response = buffer.toString();
                rd.close();
            } catch (Exception e) {
                // failures leave the result empty
            } finally {
                // The stream and connection are released in finally so they are closed on the
                // error path too; closing the stream again after rd.close() has no further effect.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // Returns "" when anything failed, which then makes parseJson throw a JSONException
            // that onPostExecute catches and prints.
            return response;

        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "sms_result===" + result);

            try {
                // A reply without a "status" key also throws JSONException here, so no toast is
                // shown in that case.
                parseJson(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the soft keyboard attached to the window of the given view; the view must be attached,
     * since its window token identifies the keyboard session.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Any status other than "failed", in any letter case, counts as success; for example "ok" or
     * "sent" both show the success toast.
     */
    public void parseJson(String result) throws JSONException {
        JSONObject mJsonObject = new JSONObject(result);
        String status = mJsonObject.getString("status");
        Log.d(TAG, "status===" + status);
        if (status.equalsIgnoreCase("failed")) {
            Toast.makeText(activity, getString(R.string.sms_sent_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads one student's details from the SOAP service in the background and writes them into the
     * views. A null or "[]" result leaves the screen unchanged, a Success other than "1" shows a
     * no-data toast, and parsing errors are only printed.
     */
    private class displayStudent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... param) {

            String responseData = null;

            // The request carries the service token and strStudentID; both property names must
            // match what the select_student operation expects.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.select_student);
            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", strStudentID);


            // SOAP 1.1 envelope; dotNet = true makes ksoap2 qualify the parameters with the
            // namespace, as .NET-style services expect.
            SoapSerializationEnvelope envltp = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envltp.dotNet = true;
            envltp.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace concatenated with the method name, and the
                // Connection: close header stops the HTTP connection from being reused. Network or
                // parse failures are only printed, after which getResponse below yields no usable
                // result.
                httpTransport.call(Webservice.NAMESPACE + Webservice.select_student, envltp, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The service is expected to return a single primitive (a JSON string); any other
                // response type throws ClassCastException, which the generic catch absorbs and
                // leaves response null.
                response = (SoapPrimitive) envltp.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            if (response != null) {
                responseData = response.toString();
            }

            // The transport is reset and its service connection disconnected whether or not the
            // call succeeded.
            httpTransport.reset();
            //closing the connection
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null whenever the call or the cast failed, which onPostExecute treats as nothing to
            // show.
            return responseData;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "result--" + result);
            JSONObject obj = null;
            // Skips both a failed call (null) and an empty array reply; any other text must be a
            // JSON object or a JSONException is caught below.
            if (result != null && !result.equals("[]")) {
                try {
                    obj = new JSONObject(result);
                    String responce = obj.getString("Success");
                    // Success is compared as the string "1"; getString also turns a numeric 1 into
                    // "1", so both forms pass.
                    if (responce.equals("1")) {
                        JSONArray res = obj.getJSONArray("result");
                        // Only the first element of result is shown; an empty array throws
                        // JSONException and leaves the views unchanged.
                        JSONObject object = res.getJSONObject(0);

                        // Name and class are joined with " - "; for name "A" and _class "B" the
                        // view shows "A - B", so this view is never empty afterwards.
                        std_name.setText(object.getString(("name")) + " - " + object.getString(("_class")));
                        std_roll_no.setText(Html.fromHtml(object.getString(("roll_no"))));
                        std_mob.setText(Html.fromHtml(object.getString(("mobile_no"))));
                        std_email.setText(Html.fromHtml(object.getString(("email"))));
                        std_bg.setText(Html.fromHtml(object.getString(("bg"))));
                        std_standard.setText(Html.fromHtml(object.getString(("standard_full"))));
                        std_gr_no.setText(Html.fromHtml(object.getString(("gr_no"))));
                        // getString returns the text "null" for a JSON null, which is why the date
                        // is compared with "null" instead of checked with isNull.
                        String date = object.getString(("dob"));
                        if(!date.equalsIgnoreCase("null")) {
                            // Converts an ISO-style timestamp to day-month-year; for example
                            // "2010-04-05T00:00:00" becomes "05-04-2010". Both formats use the
                            // device locale and time zone, and trailing text after the seconds is
                            // ignored by parse.
                            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                            SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                            Date nDate;
                            try {
                                nDate = originalFormat.parse(date);
                                formattedBirthDate = targetFormat.format(nDate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            std_bod.setText(Html.fromHtml(formattedBirthDate));
                        }else{
                            std_bod.setText("-");
                        }

                        prt_name.setText(object.getString(("parents_name")));
                        prt_address.setText(object.getString(("add")));
                        prt_city.setText(object.getString(("city")));
                        prt_email.setText(object.getString(("parents_email")));
                        prt_mob.setText(object.getString(("parents_mobile_no")));
                        tvDocLoc.setText(object.getString(("doc_loc")));

                        // These fields are refreshed so the call, SMS and chat handlers use the
                        // server's numbers instead of the intent extras.
                        s_mob = object.getString(("mobile_no"));
                        p_mob = object.getString(("parents_mobile_no"));
                        s_profile = object.getString(("profile_pic"));
                        Log.d(TAG,"s_profile_api--"+s_profile);
                        // Same loading rule as setData: a non-empty URL is loaded with ic_user as
                        // placeholder and error image. A JSON null arrives as the text "null" and
                        // is passed to Picasso as a URL.
                        if(s_profile != null &&  s_profile.length() != 0 ){
                            Picasso.with(activity).load(s_profile)
                                    .placeholder(R.drawable.ic_user).error(R.drawable.ic_user)
                                    .into(std_profile);
                        }

                        // Same hiding rule as setData, applied to the freshly loaded student
                        // mobile.
                        if(s_mob != null &&  s_mob.length() == 0 ){
                            std_mob.setText("-");
                            std_call.setVisibility(View.GONE);
                            std_whatsapp.setVisibility(View.GONE);
                            std_msg.setVisibility(View.GONE);

                            tvCall.setVisibility(View.GONE);
                            tvWhatsapp.setVisibility(View.GONE);
                            tvMsg.setVisibility(View.GONE);
                        }

                        // The parent check reads the view text just set from parents_mobile_no
                        // instead of p_mob, but both hold the same value at this point.
                        if(prt_mob != null && prt_mob.getText().length() == 0 ){
                            prt_mob.setText("-");
                            ll_prt_social_tv.setVisibility(View.GONE);
                            ll_prt_social_iv.setVisibility(View.GONE);
                        }

                        // From here the dash rule is applied by reading each view's current text,
                        // so empty server values end up as "-". A JSON null arrives as the text
                        // "null" and stays visible.
                        if (std_name != null && std_name.getText().length() == 0) {
                            std_name.setText("-");
                        }
                        if(std_roll_no != null &&  std_roll_no.getText().length() == 0 ){
                            std_roll_no.setText("-");
                        }

                        if(std_gr_no != null &&  std_gr_no.getText().length() == 0 ){
                            std_gr_no.setText("-");
                        }

                        if(std_standard != null &&  std_standard.getText().length() == 0 ){
                            std_standard.setText("-");
                        }

                        if(std_bod != null &&  std_bod.getText().length() == 0 ){
                            std_bod.setText("-");
                        }
                        if(std_bg != null &&  std_bg.getText().length() == 0 ){
                            std_bg.setText("-");
                        }
                        if(std_email != null &&  std_email.getText().length() == 0 ){
                            std_email.setText("-");
                        }

                        if(prt_address != null &&  prt_address.getText().length() == 0 ){
                            prt_address.setText("-");
                        }

                        if(prt_city != null &&  prt_city.getText().length() == 0 ){
                            prt_city.setText("-");
                        }
                        if(prt_name != null &&  prt_name.getText().length() == 0 ){
                            prt_name.setText("-");
                        }
                        if(prt_email != null &&  prt_email.getText().length() == 0 ){
                            prt_email.setText("-");
                        }

                    } else {
                        // Reached when Success is anything but "1", for example "0".
                        Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The base call has no effect for AsyncTask; it is placed after the views are filled
            // and adds no further processing.
            super.onPostExecute(result);
        }
    }

    /**
     * Returns true when a package with the given name is installed; the argument is a package name
     * such as "com.whatsapp", not a URI.
     */
    private boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, which is how
            // absence is detected; GET_ACTIVITIES only adds activity data that is never read here.
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
