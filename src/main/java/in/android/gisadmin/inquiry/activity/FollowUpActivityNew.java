/*
 * Loads the follow-ups for one date from a SOAP service, where the date is MM-dd-yyyy, and lists
 * them in a RecyclerView. onCreate starts a request for today. The calendar icon in the header
 * opens a date picker, and picking a date runs the same request for that date. The background task
 * returns the reply string, or null when no primitive reply came back. onPostExecute then refills
 * the shared followUpList and calls setAdapter, which hands the list and selecteddate to a new
 * adapter.
 */
package in.android.gisadmin.inquiry.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.FollowUpNewAdapter;
import in.android.gisadmin.inquiry.bean.Followupbean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class FollowUpActivityNew extends AppCompatActivity {
    private static final String TAG = FollowUpActivityNew.class.getSimpleName();
    private Activity activity = FollowUpActivityNew.this;
    private ImageView iv_back, iv_logout;
    private TextView tv_title;
    private ConnectionDetector connectionDetector;
    private ProgressDialog pdilog;
    private ProgressBar progressBar1;

    private RecyclerView mlistResult;
    private ArrayList<Followupbean> followUpList;
    private FollowUpNewAdapter uriAdapter;

    private DatePickerDialog datePickerDialog;
    /**
     * Starting date for the picker, filled at the end of onCreate; Month is zero-based, as
     * Calendar.MONTH gives it and the picker expects it.
     */
    private int Year, Month, Day;
    /**
     * selecteddate holds the date of the latest request, and setAdapter also passes it to the
     * adapter; date_str holds today's date.
     */
    private String selecteddate = "", date_str = "";


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup_new);
        connectionDetector = new ConnectionDetector(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(activity.getResources().getString(R.string.follow_up));

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        followUpList = new ArrayList<Followupbean>();
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        iv_logout = (ImageView) findViewById(R.id.iv_logout);
        // The header's right image gets a calendar drawable and acts as the date button.
        iv_logout.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_calendar_white));
        iv_logout.setVisibility(View.VISIBLE);


        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The prefix increment turns the picker's zero-based month into 1–12, and
                        // it changes monthOfYear itself, so the format below uses the incremented
                        // value (March: 2 becomes 3).
                        String date = dayOfMonth + "-" + (++monthOfYear) + "-" + year;
                        // The service date here is MM-dd-yyyy with zero padding: 5 March 2024
                        // becomes "03-05-2024", as on the first load.
                        selecteddate = String.format("%02d", monthOfYear) + "-" + String.format("%02d", dayOfMonth) + "-" + year;
                        Log.d(TAG, "API_DATE===" + selecteddate);
                        Log.d(TAG, "API_DATE+search_click===" + selecteddate);


                        // When offline, a toast is shown and the current list stays on screen;
                        // selecteddate has already been changed to the picked date.
                        if (connectionDetector.isConnectingToInternet()) {
                            new displayFollowUpNew().execute(selecteddate);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, Year, Month, Day);

                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);

                // Each click builds a fresh dialog that opens on the date held in Year, Month and
                // Day, not on the last picked date.
                datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                datePickerDialog.setTitle(activity.getResources().getString(R.string.click_on_year_to_change_year));


                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });
        String[] days = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday",};
        Calendar day = Calendar.getInstance();
        int dayInt = day.get(Calendar.DAY_OF_WEEK);
        String dayName = days[dayInt - 1];
        Calendar cal = Calendar.getInstance(); // creates calendar
        SimpleDateFormat newFormat = new SimpleDateFormat("MM-dd-yyyy");
        // Today's date in MM-dd-yyyy form, for example "03-05-2024".
        date_str = newFormat.format(cal.getTime());

        mlistResult = (RecyclerView) findViewById(R.id.recyclerView1);
        RecyclerView.LayoutManager uriLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mlistResult.setLayoutManager(uriLayoutManager);
        // Fixed size lets the RecyclerView skip re-measuring itself when the adapter's contents
        // change.
        mlistResult.setHasFixedSize(true);
        // The first load uses today's date, so selecteddate and date_str start out equal.
        selecteddate = date_str;
        if (connectionDetector.isConnectingToInternet()) {
            Log.d(TAG, "DATE===" + date_str);
            new displayFollowUpNew().execute(selecteddate);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        final Calendar c = Calendar.getInstance();
        Year = c.get(Calendar.YEAR);
        Month = c.get(Calendar.MONTH);
        Day = c.get(Calendar.DAY_OF_MONTH);


        pdilog = new ProgressDialog(this);
        pdilog.setMessage(activity.getResources().getString(R.string.please_wait));
        pdilog.setCancelable(true);
    }

    /**
     * Shows progressBar1 and fetches the reply for the date in strings[0] on a worker thread. Back
     * on the UI thread, it hides the bar and updates the list.
     */
    private class displayFollowUpNew extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar1.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {


            // This thread policy applies to the worker thread running this method.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The request is the DisplayLiveFollowup operation with two properties, the service
            // token and the date string.
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayLiveFollowup);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("date", strings[0]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 writes the request in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Network and XML errors are only logged. The envelope then holds no usable reply,
                // so the next step leaves soapPrimitive null and the method returns null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayLiveFollowup, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                // The cast expects a single primitive reply carrying the JSON text. A reply of any
                // other type throws, is caught below, and ends as null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (soapPrimitive != null) {
                res = soapPrimitive.toString();
            }
            // The "Connection: close" header, reset and disconnect together keep each request on
            // its own connection.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar1.setVisibility(View.GONE);
            // A "[]" reply changes nothing: the list, the adapter and the toast are all skipped. A
            // null reply empties the list and shows the connection message.
            if (s != null && !s.equals("[]")) {

                Log.e(TAG, "Result--" + s);
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    // A reply with no "Success" key throws here, and the catch below leaves the
                    // list and adapter unchanged.
                    String strSuccess = object.getString("Success");
                    if (strSuccess.equals("1")) {
                        // The list is cleared before refilling, so rows from an earlier date are
                        // replaced, not appended.
                        if (followUpList.size() > 0) {
                            followUpList.clear();
                        }
                        JSONArray jsonArray;
                        Gson gson = new Gson();
                        Followupbean followupbean = new Followupbean();
                        jsonArray = object.getJSONArray("result");
                        // Gson maps each element of "result" to a Followupbean, and the elements
                        // keep the server's order.
                        for (int j = 0; jsonArray.length() > j; j++) {
                            followupbean = gson.fromJson(jsonArray.get(j).toString(), Followupbean.class);
                            followUpList.add(followupbean);
                        }
                    } else {
                        // Any Success value other than "1" empties the list and shows the no-data
                        // toast.
                        followUpList.clear();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    // Both Success branches reach this call, so the screen shows either the new
                    // rows or an empty list.
                    setAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                // A null reply also empties the list, so rows from an earlier date are not left
                // showing.
                followUpList.clear();
                setAdapter();
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Builds a new adapter on each call rather than notifying the old one. It passes the shared
     * list and the current selecteddate.
     */
    private void setAdapter() {

        uriAdapter = new FollowUpNewAdapter(FollowUpActivityNew.this, followUpList, selecteddate);
        mlistResult.setAdapter(uriAdapter);
    }

}
