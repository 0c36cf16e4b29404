/*
 * Lists the bus routes returned by the service, but only when the stored bus_master preference
 * marks the user as eligible. initVariables splits that preference on "~" and keeps the fourth
 * field. When online, it starts displayBusRouteList if that field equals "true" and shows an
 * ineligible toast otherwise. displayBusRouteList posts a token-only SOAP request, parses the JSON
 * string it gets back into BusRouteListBean rows and binds them through setBusRouteInfo. onCreate
 * repeats the same check, so an eligible, connected user gets two requests, and each result
 * replaces busList.
 */
package in.android.gisadmin.busRoute.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.BusRouteListBean;
import in.android.gisadmin.R;
import in.android.gisadmin.busRoute.adapter.BusRouteListAdapter;
import in.android.preference.UserPreference;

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

public class BusRouteListActivity extends AppCompatActivity {

    private static final String TAG = BusRouteListActivity.class.getSimpleName();

    /**
     * Kept as a field so the listener, the adapter and the task can use the activity as a Context.
     */
    private Activity activity = BusRouteListActivity.this;

    private ConnectionDetector detector;
    private ImageView ivBack, ivLoader, ivAdd;
    private TextView tvTitle;
    private RecyclerView rvBusRouteList;
    private LinearLayoutManager linearLayoutManager;
    private List<BusRouteListBean> busList;
    private BusRouteListAdapter busRouteListAdapter;
    private UserPreference preference;
    /**
     * Holds the fourth "~"-separated field of the bus_master preference; only the exact string
     * "true" lets the list load.
     */
    private String part1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route_list);

        Log.d(TAG, "onCreate");

        // initVariables must follow initComponents because the fetch it may start shows ivLoader
        // in onPreExecute. It must also precede the check below, which reads part1 and detector.
        initComponents();
        initVariables();
        setListners();

        // This fetch runs only when the eligibility flag is "true", in which case initVariables
        // has already started a second fetch.
        if (detector.isConnectingToInternet()) {
            if (part1.equals("true"))
                new displayBusRouteList().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {

        ivLoader = findViewById(R.id.ivLoader);
        rvBusRouteList = findViewById(R.id.rvBusRouteList);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvBusRouteList.setLayoutManager(linearLayoutManager);

        initToolbar();
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.bus_route_list));
        ivAdd = findViewById(R.id.ivAdd);
        // The shared toolbar's add button is hidden on this screen.
        ivAdd.setVisibility(View.GONE);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initVariables() {
        busList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        preference = new UserPreference(activity);

        // The stored value needs at least four "~"-separated fields; for example "a~b~c~true"
        // gives part1 "true". Fewer fields throw ArrayIndexOutOfBoundsException here, and a null
        // value throws on split.
        String str = preference.getBus_master();
        String[] parts = str.split("~");
        part1 = parts[3];

        // Eligibility is checked only when online; offline users see the connection toast whatever
        // part1 holds.
        if (detector.isConnectingToInternet()){
            if (part1.equals("true"))
                new displayBusRouteList().execute();
            else
                Toast.makeText(activity, activity.getResources()
                        .getString(R.string.you_are_not_eligible_to_view_bus_list), Toast.LENGTH_SHORT).show();
        }else
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();

    }

    private void setBusRouteInfo() {

        // A new adapter wrapping busList is built on each successful fetch.
        busRouteListAdapter = new BusRouteListAdapter(activity, busList);
        rvBusRouteList.setAdapter(busRouteListAdapter);
    }

    /**
     * Uses the same SOAP request pattern as the route detail screen, but sends only the token.
     */
    private class displayBusRouteList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayBusList);
            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Transport errors are printed and not rethrown; the task carries on and returns
                // null if no primitive response is available.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayBusList, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();

            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            String strResponse = null;

            try {
                // The cast assumes a single primitive string reply; any other shape throws and is
                // caught, leaving the result null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null)
                strResponse = response.toString();
                // Runs whether or not a response arrived; only the assignment above is guarded by
                // the if.
                androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strResponse;
        }

        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);

            // Both null (a failed call) and "[]" skip parsing silently, so only the loader is
            // hidden.
            if (s != null && !s.equals("[]")) {

                try {

                    JSONObject jsonObjMain = new JSONObject(s);

                    // Success must be the string "1"; otherwise the not-available toast shows and
                    // busList keeps any earlier rows.
                    if (jsonObjMain.getString("Success").equals("1")) {

                        // Clearing first makes the second of the two fetches replace the first
                        // one's rows rather than append to them.
                        if (busList.size() > 0)
                            busList.clear();

                        JSONArray jsonArray = jsonObjMain.getJSONArray("result");
                        Gson gson = new Gson();
                        BusRouteListBean model;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            model = new BusRouteListBean();
                            model = gson.fromJson(jsonArray.get(i).toString(), BusRouteListBean.class);

                            Log.d(TAG, "ROOT_NAME===" + model.getRoot_name());

                            busList.add(model);
                        }

                        // The adapter is attached once after the loop, and an empty result array
                        // attaches an empty list.
                        setBusRouteInfo();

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
