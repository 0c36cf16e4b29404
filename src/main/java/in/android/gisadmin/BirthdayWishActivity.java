/*
 * Shows three birthday sections (today, recent and upcoming) for the logged-in user's institute,
 * loaded once from a SOAP web service. onCreate binds the views and creates empty lists and layout
 * managers, and then setListeners starts the BirthdayList task if the device is online. The task
 * shows a loader and calls the service off the main thread. It then parses the JSON reply into the
 * three shared lists and calls Updatdata, which shows only the sections that have entries. The
 * lists are owned by the activity and are cleared and refilled by the task, so a later load
 * replaces entries rather than adding to them.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.BirthdayRecentAdapter;
import in.android.adapter.BirthdayTodayAdapter;
import in.android.adapter.BirthdayWishAdapter;
import in.android.bean.BirthdayWishBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BirthdayWishActivity extends AppCompatActivity {
    /**
     * detailList is filled from "result" and shown in the today section, detailListr from
     * "result1" for recent, and detailListu from "result2" for upcoming.
     */
    private ArrayList<BirthdayWishBean> detailList, detailListu, detailListr;
    private Activity activity = this;
    /**
     * Each RecyclerView gets its own layout manager because a LinearLayoutManager can be attached
     * to only one RecyclerView at a time.
     */
    private LinearLayoutManager lm, lm2, lm3;
    private ImageView ivLoader, ivBack, ivAdd;
    private TextView tvTitle;
    private LinearLayout lnrToday, lnrUpcoming, lnrRecent;
    private ConnectionDetector connectionDetector;
    private RecyclerView rvUpcoming, rvToday, rvRecent;
    private LoginPreference loginPreference;
    private BirthdayRecentAdapter birthdayRecentAdapter;
    private BirthdayTodayAdapter birthdayTodayAdapter;
    private BirthdayWishAdapter birthdayUpcomingAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: setListeners needs ivBack from initToolbar and the detector from
        // initVariables, and it runs the task whose onPreExecute uses ivLoader from
        // initComponents.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_wish);
        initToolbar();
        initVariables();
        initComponents();
        setListeners();
    }

    public void initComponents() {
        rvUpcoming = findViewById(R.id.rvBirthdays);
        rvToday = findViewById(R.id.rvToday);
        rvRecent = findViewById(R.id.rvRecent);
        ivLoader = findViewById(R.id.ivloader);
        lnrToday = findViewById(R.id.lnrToday);
        lnrRecent = findViewById(R.id.lnrRecent);
        lnrUpcoming=findViewById(R.id.lnrUpcoming);
        ivAdd = findViewById(R.id.ivAdd);
        // The shared toolbar's add button has no action on this screen, so it is hidden.
        ivAdd.setVisibility(View.GONE);
    }

    public void initVariables() {
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        lm = new LinearLayoutManager(activity);
        lm2 = new LinearLayoutManager(activity);
        lm3 = new LinearLayoutManager(activity);
        detailList = new ArrayList<>();
        detailListr = new ArrayList<>();
        detailListu = new ArrayList<>();
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("" + getString(R.string.upcoming_birthdays));
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The list is requested only here, once per creation of the activity; when offline, only a
        // toast is shown.
        if (connectionDetector.isConnectingToInternet()) {
            new BirthdayList().execute();
        } else {
            Toast.makeText(activity, "" + getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs on the main thread after a successful parse. Each section is made visible and given a
     * fresh adapter only when its list is non-empty; otherwise the whole section is hidden.
     */
    public void Updatdata() {
        if (detailList.size() > 0) {
            lnrToday.setVisibility(View.VISIBLE);
            birthdayTodayAdapter = new BirthdayTodayAdapter(activity, detailList);
            rvToday.setLayoutManager(lm);
            rvToday.setAdapter(birthdayTodayAdapter);
        } else {
            lnrToday.setVisibility(View.GONE);
        }
        if (detailListr.size() > 0) {
            lnrRecent.setVisibility(View.VISIBLE);
            birthdayRecentAdapter = new BirthdayRecentAdapter(activity, detailListr);
            rvRecent.setLayoutManager(lm2);
            rvRecent.setAdapter(birthdayRecentAdapter);
        } else {
            lnrRecent.setVisibility(View.GONE);
        }
        if (detailListu.size() > 0) {
            lnrUpcoming.setVisibility(View.VISIBLE);
            birthdayUpcomingAdapter = new BirthdayWishAdapter(activity, detailListu);
            rvUpcoming.setLayoutManager(lm3);
            rvUpcoming.setAdapter(birthdayUpcomingAdapter);
        } else {
            lnrUpcoming.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Background fetch of the birthday lists. The result is the raw reply text, or null if the
     * call or reading the reply failed.
     */
    private class BirthdayList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Keeps the animated loader drawn above the lists while the request runs.
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String responce = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.birthdayWishList);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace followed by the method name. The "Connection:
                // close" header asks the server not to keep the connection open.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.birthdayWishList, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {
                // If the reply body is not a SoapPrimitive, the cast fails inside the general
                // catch and response stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                responce = response.toString();
            }

            // This teardown runs whether or not the call succeeded; an IOException from it is only
            // logged.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return responce;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {
                try {
                    Log.e("Chat Tab", "--" + s);
                    JSONObject rootObj = new JSONObject(s);
                    if (rootObj.getString("Success").equals("1")) {
                        // The lists are emptied before refilling so entries from an earlier load
                        // aren't duplicated.
                        if (detailList.size() > 0) {
                            detailList.clear();
                        }
                        if (detailListr.size() > 0) {
                            detailListr.clear();
                        }
                        if (detailListu.size() > 0) {
                            detailListu.clear();
                        }
                        Gson gson = new Gson();
                        BirthdayWishBean detail;

                        JSONArray resultArray = rootObj.getJSONArray("result");
                        detail = new BirthdayWishBean();
                        // Each array element is turned back into JSON text and mapped onto a
                        // BirthdayWishBean by Gson, one element at a time.
                        for (int j = 0; resultArray.length() > j; j++) {
                            // Get inner json object
                            detail = gson.fromJson(resultArray.get(j).toString(), BirthdayWishBean.class);
                            detailList.add(detail);
                        }
                        JSONArray recentResultArray = rootObj.getJSONArray("result1");
                        detail = new BirthdayWishBean();
                        for (int k = 0; recentResultArray.length() > k; k++) {
                            // Get inner json object
                            detail = gson.fromJson(recentResultArray.get(k).toString(), BirthdayWishBean.class);
                            detailListr.add(detail);
                        }

                        JSONArray upcomingResultArray = rootObj.getJSONArray("result2");
                        detail = new BirthdayWishBean();
                        for (int i = 0; upcomingResultArray.length() > i; i++) {
                            // Get inner json object
                            detail = gson.fromJson(upcomingResultArray.get(i).toString(), BirthdayWishBean.class);
                            detailListu.add(detail);
                        }
                        // The views are only refreshed after all three arrays have parsed.
                        Updatdata();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, "" + getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
