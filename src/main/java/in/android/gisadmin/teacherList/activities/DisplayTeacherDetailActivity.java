/*
 * Shows one teacher's profile taken from the "Teacher_Detail" intent extra, and lets the user
 * dial, message, email or open a WhatsApp chat with that teacher. onCreate binds views, builds
 * helpers, fills the header from the bean, then starts a SOAP request on a background task when a
 * connection is available. The task returns the raw response string, and its UI-thread callback
 * parses JSON into Standardlist, which showStandard renders as text. The task and every click
 * handler read bean, which is set only from that extra.
 */
package in.android.gisadmin.teacherList.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.google.gson.Gson;

import de.hdodenhof.circleimageview.CircleImageView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.Standardbean;
import in.android.gisadmin.R;
import in.android.gisadmin.teacherList.bean.TeacherListBean;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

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

public class DisplayTeacherDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Teacher record from the intent; it supplies the header text, the contact values and the
     * emp_id sent to the server.
     */
    private TeacherListBean.Result bean;
    private Activity activity = DisplayTeacherDetailActivity.this;
    private CircleImageView ivProfile;
    private TextView tvEmployeeName, tvMobile, tvEmail, tvDesignation;
    private ImageView ivCall, ivWhatsapp, ivSms, ivMail, iv_back;
    private String TAG = "DisplayTeacherDetailActivity";
    private TextView tvStandardList;
    /**
     * Parsed rows from the latest successful response; it is cleared before each refill so a
     * repeated response never appends duplicates.
     */
    private ArrayList<Standardbean> Standardlist;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Heading above the class list; it is made visible only when at least one row is shown.
     */
    private TextView txtclassTeacher;
    private CardView cvTeacherDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initView, because findViewById returns views only
        // from the content view that is set.
        super.setContentView(R.layout.activity_display_teacher_detail);
        initView();
        // This must run before the connection check below and before the task adds rows, since
        // both use the objects created here.
        initVariable();
        // When the extra is absent, bean stays null and the header keeps the layout's default
        // text.
        if (getIntent().hasExtra("Teacher_Detail")) {
            bean = (TeacherListBean.Result) getIntent().getSerializableExtra("Teacher_Detail");
            setData();
        }
        // The task runs only when online; offline, a toast appears and the class views keep their
        // layout visibility.
        if (detector.isConnectingToInternet()) {
            new displayTeacherByStandard().execute();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void initVariable() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        Standardlist = new ArrayList<>();
    }

    /**
     * Picasso loads the photo asynchronously with a 100 ms fade, and ic_user is shown both while
     * loading and when the load fails.
     */
    private void setData() {
        Picasso.with(activity).load(bean.getImage())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(ivProfile);
        tvEmployeeName.setText(bean.getName());
        tvMobile.setText(bean.getMobile_no());
        tvEmail.setText(bean.getEmail());
        tvDesignation.setText(bean.getDesignation());

    }

    /**
     * The activity is registered as the listener for all five icons, and onClick tells them apart
     * by view id.
     */
    private void initView() {

        ivProfile = (CircleImageView) findViewById(R.id.ivProfile);
        tvEmployeeName = (TextView) findViewById(R.id.tvEmployee_name);
        tvMobile = (TextView) findViewById(R.id.tvMobile);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvDesignation = (TextView) findViewById(R.id.tvDesignation);
        tvStandardList = (TextView) findViewById(R.id.tvStandardList);
        txtclassTeacher=(TextView)findViewById(R.id.txtclassTeacher);
        cvTeacherDetails = (CardView) findViewById(R.id.cvTeacherDetails);
        ivCall = (ImageView) findViewById(R.id.iv_call);
        ivCall.setOnClickListener(DisplayTeacherDetailActivity.this);
        ivWhatsapp = (ImageView) findViewById(R.id.iv_whatsapp);
        ivWhatsapp.setOnClickListener(DisplayTeacherDetailActivity.this);
        ivSms = (ImageView) findViewById(R.id.iv_sms);
        ivSms.setOnClickListener(DisplayTeacherDetailActivity.this);
        ivMail = (ImageView) findViewById(R.id.iv_mail);
        ivMail.setOnClickListener(DisplayTeacherDetailActivity.this);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(DisplayTeacherDetailActivity.this);
    }

    @Override
    public void onClick(View view) {
        // Each contact action treats "-" or an empty string as no value and shows a toast instead
        // of starting an intent.
        if (view.getId() == R.id.iv_call) {
            if (!bean.getMobile_no().equals("-") && !bean.getMobile_no().equalsIgnoreCase("")) {
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent phone_intent = new Intent(Intent.ACTION_DIAL);
                phone_intent.setData(Uri.parse("tel:" + bean.getMobile_no()));
                startActivity(phone_intent);
            } else {
                Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.iv_whatsapp) {
            String toNumber = bean.getMobile_no();
            if (!toNumber.equals("-") && !toNumber.equals("")) {
                // The WhatsApp intent is attempted only when that package is installed; otherwise
                // the user gets a toast.
                if (appInstalledOrNot("com.whatsapp")) {
                    // "91" is always prepended, so a stored 9876543210 becomes 919876543210; a
                    // number that already has the prefix would get it twice.
                    String Mobile_No = "91" + toNumber.toString();
                    PackageManager packageManager = getPackageManager();
                    Intent whatsapp_Intent = new Intent(Intent.ACTION_VIEW);
                    try {
                        // Encoding an empty string yields an empty text parameter, so the chat
                        // opens with no draft message. UnsupportedEncodingException from encode is
                        // caught below.
                        String url = "https://api.whatsapp.com/send?phone=" + Mobile_No + "&text=" + URLEncoder.encode("", "UTF-8");
                        whatsapp_Intent.setPackage("com.whatsapp");
                        whatsapp_Intent.setData(Uri.parse(url));
                        // If no activity resolves the intent, nothing happens and the user sees no
                        // message.
                        if (whatsapp_Intent.resolveActivity(packageManager) != null) {
                            startActivity(whatsapp_Intent);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.app_is_not_currently_installed_on_your_phone), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();

            }
        } else if (view.getId() == R.id.iv_sms) {
            if (bean.getMobile_no().equals("-") || bean.getMobile_no().equalsIgnoreCase("")) {
                Toast.makeText(activity, activity.getResources().getString(R.string.mobile_no_not_available), Toast.LENGTH_SHORT).show();
            } else {
                String phoneNumber = bean.getMobile_no();
                // fromParts builds an sms: URI from the raw number, and ACTION_VIEW hands it to
                // the messaging app.
                Intent sms_intent = new Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phoneNumber, null));
                startActivity(sms_intent);
            }
        } else if (view.getId() == R.id.iv_mail) {
            if (bean.getEmail().equals("-") || bean.getEmail().equalsIgnoreCase("")) {
                Toast.makeText(activity, getString(R.string.email_not_available), Toast.LENGTH_SHORT).show();
            } else {
                // SENDTO with a mailto URI limits the handlers to email apps, and the chooser asks
                // the user which one to use each time.
                Intent mail_intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", bean.getEmail(), null));
                mail_intent.putExtra(Intent.EXTRA_SUBJECT, "");
                mail_intent.putExtra(Intent.EXTRA_TEXT, "");
                startActivity(Intent.createChooser(mail_intent, "Send email..."));

            }
        } else if (view.getId() == R.id.iv_back) {
            onBackPressed();
        }
    }

    /**
     * doInBackground runs on a worker thread and returns the response text, or null on any
     * failure. onPostExecute runs on the UI thread and may safely touch views.
     */
    private class displayTeacherByStandard extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.display_class_by_class_teacher);
            soapObject.addProperty("token", Webservice.Token);
            // emp_id must be a numeric string; Integer.valueOf throws NumberFormatException for
            // anything else, and this block does not catch it.
            soapObject.addProperty("emp_id", Integer.valueOf(bean.getEmp_id()));
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // This flag makes ksoap2 serialize the request in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            Log.e(TAG + "Request===", String.valueOf(soapObject));
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is namespace plus method name, and "Connection: close" stops the
                // connection being reused. Transport errors are only printed, and execution
                // continues to getResponse.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.display_class_by_class_teacher, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                // A missing, fault or non-primitive response lands in a catch, for example a
                // ClassCastException for a complex object, and leaves soapPrimitive null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String text = null;
            if (soapPrimitive != null) {
                text = soapPrimitive.toString();
            }
            // The connection is released whether or not the call succeeded; an IOException from
            // disconnect is only printed.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return text;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG + "Standard list", "---" + s);
            // A null response and the literal "[]" are both ignored, so the class views keep their
            // current state.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The expected shape is an object with a string "Success" and an array
                    // "result". A missing key throws JSONException, which is caught, and nothing
                    // is shown.
                    if (jsonObject.getString("Success").equals("1")) {
                        if (Standardlist.size() > 0) {
                            Standardlist.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // This initial instance is overwritten on each pass; every array element
                        // is converted back to JSON text and mapped by Gson.
                        Standardbean bean = new Standardbean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), Standardbean.class);
                            Standardlist.add(bean);
                        }
                        showStandard(Standardlist);
                    } else {
                        // For any Success other than "1", the heading is hidden but tvStandardList
                        // keeps its visibility.
                        if (Standardlist.size() > 0) {
                            Standardlist.clear();
                        }
                        txtclassTeacher.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Each row renders as "standard (class) " plus a newline, so standard "5" with class "A" gives
     * "5 (A) \n". An empty list hides both the heading and the text.
     */
    private void showStandard(ArrayList<Standardbean> standardlist) {
        if (standardlist.size() > 0) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < standardlist.size(); i++) {
                builder.append(standardlist.get(i).getStandard());
                builder.append(" (" + standardlist.get(i).get_class());
                builder.append(") ");
                builder.append("\n");
            }
            txtclassTeacher.setVisibility(View.VISIBLE);
            tvStandardList.setVisibility(View.VISIBLE);
            tvStandardList.setText(builder.toString());
        } else {
            txtclassTeacher.setVisibility(View.GONE);
            tvStandardList.setVisibility(View.GONE);
        }
    }

    // checks whether the given package is installed
    private boolean appInstalledOrNot(String url) {
        // getPackageInfo succeeds only when the package named by url is installed, and
        // NameNotFoundException maps to false.
        PackageManager packageManager = getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            app_installed = false;
        }
        return app_installed;
    }
}
