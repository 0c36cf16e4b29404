/*
 * Shows, for one homework, which students submitted it and which did not. On creation the activity
 * reads the homework id and the snd, med and _class values from its intent; when online, a
 * background SOAP call asks the server for the submission records. The JSON reply is split into a
 * Submit list and a Not Submit list, plus a combined list. Two tab labels switch the RecyclerView
 * between those lists, and each switch builds a fresh StudentSubmitHWDetailAdapter and relabels
 * both tabs with their counts.
 */
package in.android.gisadmin.submittedhw.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.submittedhw.adapters.StudentSubmitHWDetailAdapter;
import in.android.gisadmin.submittedhw.bean.HWSubmitResponseBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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

public class DisplaySubmitHWActivity extends AppCompatActivity {

    /**
     * Kept as the Context for the preferences, dialog, toasts and adapters created below.
     */
    private Activity activity = DisplaySubmitHWActivity.this;
    private ImageView ivBack, ivLogo, ivChart,ivEvent,ivSort;
    private TextView tvToolbarTitle, tvPresent, tvAbsent;
    private LinearLayout lnrBack;
    private Toolbar mToolbar;
    private RecyclerView rvAttendance;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Request parameters for the SOAP call; they keep their initial values unless the intent
     * carries hw_id.
     */
    private String hw_id = "", snd = "", med = "", _class = "";

    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private String TAG = DisplaySubmitHWActivity.class.getSimpleName();
    private ProgressDialog dialog;

    private List<HWSubmitResponseBean> basicList;
    /**
     * attendanceList holds every parsed record in response order; presentList and absentList split
     * the same records by submission flag, so all three are filled and cleared together.
     */
    private List<HWSubmitResponseBean> attendanceList, presentList, absentList;
    /**
     * Replaced by a new instance on every tab switch rather than updated in place.
     */
    private StudentSubmitHWDetailAdapter adapter;
    /**
     * Picks which list is shown again after a response arrives; true means the Submit list.
     */
    private boolean isPresentSelected = true;

    /**
     * Order matters. initView must bind the views first, because initVariable attaches the layout
     * manager to rvAttendance and may start the request whose result writes the tab labels.
     * setListener also needs the views to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_submit_h_w);
        initView();
        initVariable();
        setListener();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePresentData();
            }
        });
        tvAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAbsentData();
            }
        });
    }

    private void initVariable() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        basicList = new ArrayList<>();
        attendanceList = new ArrayList<>();
        presentList = new ArrayList<>();
        absentList = new ArrayList<>();
        dialog = new ProgressDialog(activity);
        // Not cancellable, so the user waits until onPostExecute dismisses it.
        dialog.setCancelable(false);
        dialog.setMessage("Please wait...");
        // Only hw_id is tested; the other three extras are read whenever it is present, and
        // getStringExtra gives null for any that are absent.
        if (getIntent().hasExtra("hw_id")) {
            hw_id = getIntent().getStringExtra("hw_id");
            snd = getIntent().getStringExtra("snd");
            med = getIntent().getStringExtra("med");
            _class = getIntent().getStringExtra("_class");
        }
        // Vertical and not reversed, so rows appear in the order the server returned them.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvAttendance.setLayoutManager(linearLayoutManager);
        // Without a connection no request is sent, and the RecyclerView gets no adapter until a
        // tab is tapped.
        if (detector.isConnectingToInternet()) {
            new DisplayHomeworkSubmit().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivLogo = (ImageView) findViewById(R.id.ivLogo);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        ivChart = (ImageView) findViewById(R.id.ivChart);
        ivEvent = (ImageView) findViewById(R.id.ivEvent);
        lnrBack = (LinearLayout) findViewById(R.id.lnrBack);
        mToolbar = (Toolbar) findViewById(R.id.mToolbar);
        tvPresent = (TextView) findViewById(R.id.tvPresent);
        ivSort = (ImageView) findViewById(R.id.ivSort);
        tvAbsent = (TextView) findViewById(R.id.tvAbsent);
        rvAttendance = (RecyclerView) findViewById(R.id.rvAttendance);
        tvToolbarTitle.setText("Homework");
    }

    /**
     * Shows the Submit list by putting a new adapter over presentList, then relabels the tabs so
     * Submit is marked active.
     */
    private void updatePresentData() {
        adapter = new StudentSubmitHWDetailAdapter(activity, presentList);
        rvAttendance.setAdapter(adapter);
        setPresent();
    }

    private void updateAbsentData() {
        adapter = new StudentSubmitHWDetailAdapter(activity, absentList);
        rvAttendance.setAdapter(adapter);
        setAbsent();
    }

    /**
     * Bold and underline mark the active tab, and both labels carry their list sizes. Example:
     * with 12 submitted and 3 not, the labels read Submit [12] in bold underline and Not Submit
     * [3] in plain text.
     */
    private void setPresent() {
        tvPresent.setText(Html.fromHtml("<font color=\"black\"><b><u>Submit [" + presentList.size() + "]</u></b></font>"));
        tvAbsent.setText(Html.fromHtml("<font color=\"black\">Not Submit [" + absentList.size() + "]</font>"));
    }

    /**
     * Mirror of setPresent with Not Submit marked active; the counts come from the same two lists.
     */
    private void setAbsent() {
        tvAbsent.setText(Html.fromHtml("<font color=\"black\"><b><u>Not Submit [" + absentList.size() + "]</u></b></font>"));
        tvPresent.setText(Html.fromHtml("<font color=\"black\">Submit [" + presentList.size() + "]</font>"));
    }

    /**
     * Runs the employee submission query off the main thread. onPreExecute shows the blocking
     * dialog, doInBackground returns the raw JSON string or null, and onPostExecute parses it on
     * the main thread and fills the three lists.
     */
    @SuppressWarnings("deprecation")
    private class DisplayHomeworkSubmit extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_homework_submit_for_employee);
            request.addProperty("token", Webservice.Token);
            request.addProperty("hw_id", hw_id);
            request.addProperty("snd", snd);
            request.addProperty("med", med);
            request.addProperty("_class", _class);
            // The institute id comes from the stored login preferences, not from the intent.
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialize the request in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.e(TAG, "SubmitHWRequest=>" + request.toString());
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name, and the
                // Connection: close header asks the server to drop the connection after replying.
                // Transport errors are only logged, and the code goes on to read whatever response
                // the envelope holds.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.display_homework_submit_for_employee, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive object = null;
            try {
                // If the call failed or the body is not a single primitive, the read or the cast
                // throws and is logged. object then stays null, which onPostExecute reports as a
                // connection problem.
                object = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseJSON = null;
            if (object != null) {
                responseJSON = object.toString();
            }
            // Releases the transport and its connection before returning, whether or not the call
            // succeeded.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseJSON;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            // Dismissed first so that every outcome below, including a parse failure, closes the
            // dialog.
            dialog.dismiss();
            // A null response asks to check the connection; "[]" changes nothing on screen beyond
            // closing the dialog.
            if (s != null && !s.equals("[]")) {
                try {
                    Log.e(TAG,"Response-HWSubmt->"+s);
                    // The reply must be a JSON object whose Success field is the string 1 before
                    // its result array is read; a missing field throws JSONException and shows the
                    // no-data message.
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        // Clearing on a repeat load keeps old records from doubling up; the three
                        // lists are cleared together because they are filled together.
                        if (attendanceList.size() > 0) {
                            attendanceList.clear();
                            presentList.clear();
                            absentList.clear();
                        }
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        HWSubmitResponseBean submitBean = new HWSubmitResponseBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into text and mapped onto a bean
                            // by Gson using field names.
                            submitBean = gson.fromJson(jsonArray.get(i).toString(), HWSubmitResponseBean.class);
                            // Only a submit_homework value of 1, ignoring case, counts as
                            // submitted; any other value puts the student in the Not Submit list.
                            // Every record also goes into attendanceList.
                            if (submitBean.getSubmit_homework().equalsIgnoreCase("1")) {
                                presentList.add(submitBean);
                            } else {
                                absentList.add(submitBean);
                            }
                            attendanceList.add(submitBean);
                        }
                        // Rebuilds whichever tab is current so the counts and rows reflect the new
                        // lists.
                        if (isPresentSelected) {
                            updatePresentData();
                        } else {
                            updateAbsentData();
                        }
                    } else {
                        // Without Success 1 the lists keep their previous contents, and the
                        // current tab is rebuilt from them.
                        if (isPresentSelected) {
                            updatePresentData();
                        } else {
                            updateAbsentData();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

}
