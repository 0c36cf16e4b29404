/*
 * Lists the bus routes run on a chosen date. onCreate formats today twice: strDate holds
 * month-day-year for the server, and edtDate shows day-month-year. It then starts a load. Tapping
 * the date field opens a picker capped at the time captured in initVariables. Each pick updates
 * strDate, the field and fYear/fMonth/fDay, then reloads. The AsyncTask sends the token and
 * strDate to Webservice.bus_tracking_route_date_wise. onPostExecute either rebuilds busList with
 * Gson and a fresh adapter or clears it and shows a message.
 */
package in.android.gisadmin.busReport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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
import in.android.adapter.BusRouteListReportAdapter;
import in.android.bean.BusRouteListReportBean;
import in.android.gisadmin.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class BusRouteListReportActivity extends AppCompatActivity {
    private static final String TAG = BusRouteListReportActivity.class.getSimpleName();
    private Activity activity = BusRouteListReportActivity.this;

    private TextView tvTitle;
    private ImageView ivBack,ivAdd,ivLoader;
    private EditText edtDate;
    private RecyclerView rvBusRouteList;
    private ConnectionDetector detector;
    private List<BusRouteListReportBean> busList;
    private BusRouteListReportAdapter busRouteListAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Date sent to the server, in MM-dd-yyyy form. doInBackground reads it on the worker thread,
     * so it must be set before each execute().
     */
    String strDate = "";

    /**
     * Calendar captured in initVariables. Its time becomes the latest date the picker allows.
     */
    private Calendar c;
    /**
     * The picker's current selection, with the month 0-based as in Calendar.MONTH. These start as
     * today's values and are reused to open the next dialog at the last pick.
     */
    int fYear, fMonth, fDay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_route_list_report);

        // initVariables must run before the date text below is built. Otherwise fDay, fMonth and
        // fYear are still 0, and the field would read "00-01-0".
        initComponents();
        initVariables();
        setListners();

        Date date = Calendar.getInstance().getTime();
        System.out.println("Current DateTime => " + date);
        // Server form puts month first. Day 5 of month 3 becomes "03-05-" followed by the year.
        strDate = new SimpleDateFormat("MM-dd-yyyy").format(date);
        Log.d(TAG, "TODAY_DATE==="+strDate);

        // The field shows day first, built from the fields set in initVariables. fMonth is
        // 0-based, hence the +1.
        String editTextDate = new StringBuilder()
                .append(String.format("%02d", fDay)).append("-")
                .append(String.format("%02d", (fMonth + 1))).append("-")
                .append(fYear).toString();

        edtDate.setText(editTextDate);

        if (detector.isConnectingToInternet()) {
            new displayBusRouteList().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }

    }

    // init component method
    private void initComponents() {
        edtDate = (EditText) findViewById(R.id.edtDate);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        rvBusRouteList = (RecyclerView) findViewById(R.id.rvBusRouteList);
        linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvBusRouteList.setLayoutManager(linearLayoutManager);
        // The toolbar views are looked up last, after the list is set up.
        initToolbar();

    }

    // init toolbar : method
    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(activity.getResources().getString(R.string.bus_route_list));
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
    }


    private void setListners() {
        // back button click
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Tapping the date field opens the picker, and every accepted date triggers a reload.
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
    }

    private void initVariables() {
        c =  Calendar.getInstance();
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);
        busList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
    }

    // set bus route list adapter : method
    private void setBusRouteInfo() {
        // Builds a new adapter over the shared busList on every call, so the list is redrawn in
        // full.
        busRouteListAdapter = new BusRouteListReportAdapter(activity,busList);
        rvBusRouteList.setAdapter(busRouteListAdapter);
    }

    // date picker dialog : method
    private void openDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(
                activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Rebuilds the server date as month-day-year with two-digit month and day.
                        // monthOfYear 0 and dayOfMonth 7 give "01-07-" followed by the year.
                        strDate =   String.format("%02d", (monthOfYear+1))+"-"+
                                new StringBuilder()
                                        .append(String.format("%02d", dayOfMonth)).append("-")
                                        .append(year).toString();

                        Log.d(TAG, "SendDate==="+strDate);

                        // The same date in day-month-year order for display.
                        String editTextDate = new StringBuilder()
                                .append(String.format("%02d", dayOfMonth)).append("-")
                                .append(String.format("%02d", (monthOfYear + 1))).append("-")
                                .append(year).toString();

                        Log.d(TAG, "editTextDate==="+editTextDate);
                        edtDate.setText(editTextDate);

                        // Remembering the pick makes the next dialog open on it rather than on
                        // today.
                        fYear = year;
                        fDay = dayOfMonth;
                        fMonth = monthOfYear;

                        if (detector.isConnectingToInternet()) {
                            // execute() queues tasks on AsyncTask's serial executor, so loads from
                            // quick successive picks run one after another in pick order.
                            new displayBusRouteList().execute();
                        } else {
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }

                }, fYear, fMonth, fDay);
        // Dates after the moment c was captured cannot be selected.
        dialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        dialog.show();
    }


        // Asynctask for display bus route list
        private class displayBusRouteList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //progress
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            String METHOD_NAME = Webservice.bus_tracking_route_date_wise;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);
            request.addProperty("token", Webservice.Token);
            // The date is read from the field at the moment the worker thread runs, not copied
            // when the task was created.
            request.addProperty("date", strDate);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--"+request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try{
                // Same call pattern as the report screen: the SOAP action is the namespace plus
                // the method name, and the connection is closed after the reply.
                androidHttpTransport.call(Webservice.NAMESPACE + METHOD_NAME, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A non-primitive reply fails this cast and leaves response null, which
                // onPostExecute treats like a network failure.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and disconnected after each request, whatever the outcome.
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
            // A "[]" reply leaves the previous date's routes on screen with no message.
            if (result != null && !result.equals("[]")) {
                Log.d(TAG, "result--"+result);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    // Only "1" counts as success. Any other value empties the list and shows the
                    // "not available" message.
                    if (Success.equals("1")) {

                        // The old rows are cleared first, so switching dates replaces the list
                        // instead of appending to it.
                        if(busList.size() > 0){
                            busList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        BusRouteListReportBean mBean = new BusRouteListReportBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson maps each array element onto a BusRouteListReportBean. These
                            // beans are what the report screen later receives as "busrootbean".
                            mBean = gson.fromJson(jsonArray.get(i).toString(), BusRouteListReportBean.class);
                            busList.add(mBean);
                        }
                        setBusRouteInfo();

                    } else{        // no data found: show an empty list
                        busList.clear();
                        setBusRouteInfo();
                        Toast.makeText(activity, R.string.bus_list_not_available, Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e) {
                    // Malformed JSON or a missing key lands here. It is only printed, and the
                    // previous list stays on screen.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                busList.clear();
                setBusRouteInfo();
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
