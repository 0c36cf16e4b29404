/*
 * Shows one bus route's stops, split into a pickup list and a drop list, for the route, bus and
 * driver passed in the launching intent. onCreate copies those intent extras into fields and fills
 * the header text views. When a connection is detected it then starts displayBusRouteInfo, which
 * posts a SOAP request carrying the route id and parses the JSON string it returns. Rows whose
 * pd_status is "p" feed the pickup list and rows with "d" feed the drop list, and the two tabs
 * only toggle which RecyclerView is visible. The bus icon opens BusStatusLiveActivity with the
 * same route, bus and driver values.
 */
package in.android.gisadmin.busRoute.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.BusRouteBean;
import in.android.gisadmin.R;
import in.android.gisadmin.busRoute.adapter.BusRouteAdapter;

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

public class BusRouteActivity extends AppCompatActivity {

    private static final String TAG = BusRouteActivity.class.getSimpleName();

    /**
     * Held as a field so the anonymous listeners and the AsyncTask can use the activity as a
     * Context.
     */
    private Activity activity = BusRouteActivity.this;
    private LinearLayoutManager linearLayoutManager;
    private BusRouteAdapter busRouteAdapter;

    private ConnectionDetector detector;
    private ImageView ivLoader, ivBack, iv_right;

    private RecyclerView rvBusRoute, rvBusRouteDrop;

    /**
     * busInfoList holds pickup stops and busInfoListD holds drop stops; both are created in
     * initVariables before any fetch can fill them.
     */
    private List<BusRouteBean> busInfoList, busInfoListD;

    private TextView tvTitle, tvRouteName, tvBusNo, tvBusDriverName, tvDriverMno, tvPickup, tvDrop;

    private View pickupBottom, dropBottom;

    /**
     * These start empty, but onCreate overwrites each one with getStringExtra, which gives null
     * for a missing extra; the header then shows " null".
     */
    private String strRouteID = "", strRouteName = "", strDriverName = "",
            strDriverMno = "", strBusNo = "", strBusID = "";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route);

        Log.d(TAG, "onCreate");

        // initComponents must run before the intent block because that block writes to the text
        // views it looks up. initVariables must run before the connection check because it creates
        // the detector.
        initComponents();
        initVariables();
        setListners();

        Intent intent = getIntent();
        if (intent != null) {
            strRouteID = intent.getStringExtra("route_id");
            strRouteName = intent.getStringExtra("route_name");
            strBusNo = intent.getStringExtra("bus_no");
            strDriverName = intent.getStringExtra("driver_name");
            strDriverMno = intent.getStringExtra("driver_mobile_no");
            strBusID = intent.getStringExtra("bus_id");

            Log.d(TAG, "ROOT_ID===" + strRouteID);
            Log.d(TAG, "BUS_ID===" + strBusID);

            tvRouteName.setText(" " + strRouteName);
            tvBusNo.setText(" " + strBusNo);
            tvBusDriverName.setText(" " + strDriverName);
            tvDriverMno.setText(" " + strDriverMno);
        }

        // The background task reads strRouteID, so it is started only after the intent values have
        // been copied.
        if (detector.isConnectingToInternet()) {

            new displayBusRouteInfo().execute();

        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }

    }

    private void initComponents() {

        ivLoader = findViewById(R.id.ivLoader);
        tvRouteName = findViewById(R.id.tvRouteName);
        tvBusNo = findViewById(R.id.tvBusNo);
        tvBusDriverName = findViewById(R.id.tvBusDriverName);
        tvDriverMno = findViewById(R.id.tvDriverMno);

        tvPickup = findViewById(R.id.tvPickup);
        tvDrop = findViewById(R.id.tvDrop);

        pickupBottom = findViewById(R.id.pickupBottom);
        dropBottom = findViewById(R.id.dropBottom);

        rvBusRoute = findViewById(R.id.rvBusRoute);
        // Each RecyclerView gets its own LinearLayoutManager because one instance cannot be
        // attached to two RecyclerViews; the field ends up holding only the second one.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvBusRoute.setLayoutManager(linearLayoutManager);

        rvBusRouteDrop = findViewById(R.id.rvBusRouteDrop);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvBusRouteDrop.setLayoutManager(linearLayoutManager);

        initToolbar();
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        // The toolbar's ivAdd slot is reused as a bus icon that opens the live status screen.
        iv_right = findViewById(R.id.ivAdd);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.bus_white));
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.bus_route));
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Forwards the route, bus and driver values under val_* keys, which differ from the keys
        // this activity reads from its own intent.
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, BusStatusLiveActivity.class);
                intent.putExtra("val_route_name", strRouteName);
                intent.putExtra("val_driver_name", strDriverName);
                intent.putExtra("val_driver_m_no", strDriverMno);
                intent.putExtra("val_route_id", strRouteID);
                intent.putExtra("val_bus_id", strBusID);
                startActivity(intent);
            }
        });

        // Pickup tab: shows the pickup list and its underline, highlights this tab and greys the
        // drop tab. The drop handler below does the mirror image.
        tvPickup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rvBusRouteDrop.setVisibility(View.GONE);
                rvBusRoute.setVisibility(View.VISIBLE);

                pickupBottom.setVisibility(View.VISIBLE);
                tvPickup.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                tvPickup.setTextColor(ContextCompat.getColor(activity, R.color.white));
                tvDrop.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_transparent));
                tvDrop.setTextColor(ContextCompat.getColor(activity, R.color.black));
                dropBottom.setVisibility(View.GONE);
            }
        });

        tvDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rvBusRoute.setVisibility(View.GONE);
                rvBusRouteDrop.setVisibility(View.VISIBLE);

                pickupBottom.setVisibility(View.GONE);
                dropBottom.setVisibility(View.VISIBLE);
                tvDrop.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                tvDrop.setTextColor(ContextCompat.getColor(activity, R.color.white));
                tvPickup.setBackgroundColor(ContextCompat.getColor(activity, R.color.gray_transparent));
                tvPickup.setTextColor(ContextCompat.getColor(activity, R.color.black));
            }
        });

    }

    private void initVariables() {
        busInfoList = new ArrayList<>();
        busInfoListD = new ArrayList<>();
        detector = new ConnectionDetector(activity);
    }

    /**
     * Runs the SOAP call off the UI thread and hands the raw response string to onPostExecute on
     * the UI thread, where both lists are filled.
     */
    private class displayBusRouteInfo extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the R.raw.progress resource in the loader view until onPostExecute hides
            // it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayBusInfo);
            request.addProperty("token", Webservice.Token);
            // The route id is sent under the property name root_id, and it is null if the intent
            // had no route_id extra.
            request.addProperty("root_id", strRouteID);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes the envelope serialise parameters in the style a .NET SOAP
            // service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open.
                // Transport errors are only printed, so execution goes on to getResponse, whose
                // failure is also caught and leaves the result null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayBusInfo, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            String strResponse = null;

            try {
                // The cast assumes the service replies with a single primitive (a JSON string).
                // Any other shape throws, the generic handler catches it, and response stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null)
                strResponse = response.toString();
                // Runs whether or not a response arrived; only the assignment above belongs to the
                // if.
                androidHttpTransport.reset();
            try {
                // Closes the underlying connection; a failure here is printed and the response
                // string is still returned.
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // A null result means the call failed or returned nothing, and onPostExecute then only
            // hides the loader.
            return strResponse;
        }

        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);

            // Both null and the literal "[]" count as no data, and no message is shown for either.
            if (s != null && !s.equals("[]")) {

                try {

                    JSONObject jsonObjMain = new JSONObject(s);

                    // Expects an object like {"Success":"1","result":[...]}, and any other Success
                    // value shows the not-available toast. A missing key throws JSONException,
                    // which is caught below.
                    if (jsonObjMain.getString("Success").equals("1")) {

                        // Removes pickup rows left from an earlier run before refilling.
                        if (busInfoList.size() > 0)
                            busInfoList.clear();

                        JSONArray jsonArray = jsonObjMain.getJSONArray("result");
                        Gson gson = new Gson();
                        BusRouteBean model;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            model = new BusRouteBean();
                            // Gson builds the bean from each array element's JSON text, so the
                            // instance created on the line above is replaced.
                            model = gson.fromJson(jsonArray.get(i).toString(), BusRouteBean.class);

                            // A null pd_status throws on the comparison below; the catch then ends
                            // the loop and keeps the rows already added. Values other than p or d
                            // (case-insensitive) go to neither list.
                            String pd_status = model.getPd_status();

                            if (pd_status.equalsIgnoreCase("p")) {
                                Log.d(TAG, "p_place===" + model.getPlace());
                                busInfoList.add(model);

                                // The adapter is rebuilt and reattached after every added pickup
                                // row. For example, three "p" rows create three adapters, and the
                                // one built after the third row is the one left attached.
                                busRouteAdapter = new BusRouteAdapter(activity, busInfoList);
                                rvBusRoute.setAdapter(busRouteAdapter);
                            }

                            if (pd_status.equalsIgnoreCase("d")) {
                                Log.d(TAG, "d_place===" + model.getPlace());
                                // Drop rows go to busInfoListD, and the shared busRouteAdapter
                                // field is reassigned to the new drop adapter.
                                busInfoListD.add(model);

                                busRouteAdapter = new BusRouteAdapter(activity, busInfoListD);
                                rvBusRouteDrop.setAdapter(busRouteAdapter);
                            }

                        }

                    } else {
                        String strNotAvailable = activity.getResources().getString(R.string.bus_list_not_available);
                        Toast.makeText(activity, strNotAvailable, Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(s);
        }
    }
}
