/*
 * Shows the report for one bus trip. onCreate reads the BusRouteListReportBean passed in the
 * launching Intent under "busrootbean" and fills the header views from it. If a connection is
 * available it starts an AsyncTask that calls the SOAP method Webservice.bus_tracking_report with
 * that bean's tr_id. The background step returns the raw reply string, or null on failure.
 * onPostExecute parses the reply as JSON and, when Success is "1", rebuilds busInfoList from the
 * "result" array with Gson and attaches a new BusRouteReportAdapter to the RecyclerView.
 */
package in.android.gisadmin.busReport;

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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.BusRouteReportAdapter;
import in.android.bean.BusRouteListReportBean;
import in.android.bean.BusRouteReportBean;
import in.android.gisadmin.R;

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

public class BusReportActivity extends AppCompatActivity {
    /**
     * Tag for the coordinate log lines written while parsing each report row.
     */
    private static final String TAG = BusReportActivity.class.getSimpleName();
    /**
     * Context used for Toasts, Glide loads, the connection detector and the adapter.
     */
    private Activity activity = BusReportActivity.this;

    private TextView tvTitle,tvRouteName,tvBusNo,tvBusDriverName,tvDriverMno,tvBusTime;
    private ImageView ivBack,ivAdd,ivLoader;
    private RecyclerView rvBusRoute;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Rows of the current report. onPostExecute fills it, and each adapter built in
     * setBusRouteInfo is given this same list.
     */
    private List<BusRouteReportBean> busInfoList;
    private BusRouteReportAdapter busRouteAdapter;
    private ConnectionDetector detector;
    private BusRouteListReportBean busRouteListReportBean;

    String strRouteName = "" ;
    String strBusNo = "" ;
    String strDriverName = "" ;
    String strDriverMNo = "" ;
    String strBusTime = "";
    private String strTrackID = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_report);

        // initComponents already calls initToolbar, so the toolbar views are looked up twice.
        // setListeners must come after either call, since it needs ivBack to be set.
        initComponents();
        initVariables();
        initToolbar();
        setListeners();

        //get data
        Intent intent = getIntent();
        if (intent != null) {
            // This replaces the empty bean made in initVariables. The task started below sends
            // this bean's tr_id, so it has to be assigned before execute().
            busRouteListReportBean = (BusRouteListReportBean) intent.getSerializableExtra("busrootbean");

            // Missing times are shown as "-". For example, a start time of 08:00 with no end time
            // is shown as " 08:00 to -".
            if(busRouteListReportBean.getStart_time() == null){
                busRouteListReportBean.setStart_time("-");
            }
            if(busRouteListReportBean.getEnd_time() == null){
                busRouteListReportBean.setEnd_time ("-");
            }

            tvBusTime.setText(" "+busRouteListReportBean.getStart_time()+" to "+busRouteListReportBean.getEnd_time());
                tvRouteName.setText(busRouteListReportBean.getRoot());
                tvBusNo.setText(busRouteListReportBean.getBus_no());
                tvBusDriverName.setText(busRouteListReportBean.getName());
                // The driver mobile view always shows "-" and takes nothing from the bean.
                tvDriverMno.setText("-");
        }

        // get data from server
        if (detector.isConnectingToInternet()) {
            // An AsyncTask instance can run only once, so a new one is created for each load.
            new displayBusRouteInfoReport().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    //init method
    private void initVariables() {
        busInfoList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        busRouteListReportBean = new BusRouteListReportBean();
    }

    // init component method
    private void initComponents() {

        initToolbar();
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        tvRouteName = (TextView) findViewById(R.id.tvRouteName);
        tvBusNo = (TextView) findViewById(R.id.tvBusNo);
        tvBusDriverName = (TextView) findViewById(R.id.tvBusDriverName);
        tvDriverMno = (TextView) findViewById(R.id.tvDriverMno);
        tvBusTime = (TextView) findViewById(R.id.tvBusTime);
        rvBusRoute = (RecyclerView) findViewById(R.id.rvBusRoute);
        // Vertical list in normal (not reversed) order.
        linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvBusRoute.setLayoutManager(linearLayoutManager);
    }

    //Toolbar initialization Method
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.bus_route_report));
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        // The add button is shared toolbar layout and is hidden on this report screen.
        ivAdd.setVisibility(View.GONE);
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each call builds a fresh adapter over the same busInfoList, so the RecyclerView redraws
     * everything instead of receiving change notifications.
     */
    private void setBusRouteInfo() {
        busRouteAdapter = new BusRouteReportAdapter(activity, busInfoList);
        rvBusRoute.setAdapter(busRouteAdapter);
    }

    /*Asynctask for Display Bus Route info Report*/
    private class displayBusRouteInfoReport extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //progress
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress resource in the loader view. onPostExecute hides it
            // again whatever the reply was.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            String METHOD_NAME = Webservice.bus_tracking_report;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);
            request.addProperty("token", Webservice.Token);
            request.addProperty("tr_id", busRouteListReportBean.getTr_id());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d("BusReport Reuest=", request.toString());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try{
                // The SOAP action is the namespace followed by the method name. The "Connection:
                // close" header asks the server not to keep the socket open after the reply.
                androidHttpTransport.call(Webservice.NAMESPACE + METHOD_NAME, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected to be a single primitive string. Any other body fails the
                // cast, the Exception catch absorbs it, and response stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed after every call, whether or not
            // the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" reply skips parsing entirely, so the list and adapter stay as they
            // were and no message is shown.
            if (result != null && !result.equals("[]")) {
                Log.e("BusReport result=",result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    // If the "Success" key is missing, this throws JSONException, which the catch
                    // below only prints.
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {

                        // The old rows are cleared before refilling, so a repeated load does not
                        // duplicate entries.
                        if(busInfoList.size() > 0){
                            busInfoList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        BusRouteReportBean mBean = new BusRouteReportBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto a new bean. A three-element "result" array gives three
                            // rows, and the starting bean above is simply overwritten.
                            mBean = gson.fromJson(jsonArray.get(i).toString(), BusRouteReportBean.class);

                            Log.d(TAG, "resLat==="+mBean.lat);
                            Log.d(TAG, "resLng==="+mBean._long);

                            busInfoList.add(mBean);
                        }
                        setBusRouteInfo();
                    } else {
                        // When Success is not "1", only a Toast is shown and any rows already on
                        // screen are kept.
                        Toast.makeText(activity, R.string.bus_list_not_available, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }


}
