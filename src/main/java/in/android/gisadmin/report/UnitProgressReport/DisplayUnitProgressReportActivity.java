/*
 * Shows the unit progress entries for one date. On creation it puts today's date in the date
 * field, calls a SOAP web service for that day and lists the returned items in a vertical
 * RecyclerView. Tapping the date field opens a date picker. The picked date updates both the shown
 * text and the request date, then the same call runs again. The background task reads the shared
 * field strDate when it runs and fills the shared progressList, which setUnitProgress hands to a
 * new adapter each time.
 */
package in.android.gisadmin.report.UnitProgressReport;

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
import in.android.bean.UnitProgressBean;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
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

public class DisplayUnitProgressReportActivity extends AppCompatActivity {

    private static final String TAG = DisplayUnitProgressReportActivity.class.getSimpleName();
    private ImageView ivBack, ivAdd,ivLoader;
    private TextView tvTitle;
    /**
     * Held as the Context for views, toasts, the date dialog and the adapter, including inside the
     * inner task and listener classes.
     */
    private Activity activity = this;
    private Calendar c;
    private LoginPreference loginPreference;
    private ArrayList<UnitProgressBean> progressList;
    private RecyclerView rvBusRouteList;
    private LinearLayoutManager linearLayoutManager;
    private ConnectionDetector detector;
    private UnitProgressReportAdapter unitProgressReportAdapter;
    private EditText edtDate;
    /**
     * Sent as the "date" parameter. Its text form depends on where it was set: onCreate uses the
     * "dd-MMM-yyyy" pattern, while the date picker sets two-digit month, then day, then year.
     */
    private String  strDate="";
    /**
     * The last chosen date, with fMonth zero-based as in Calendar and DatePicker. These fields
     * seed the picker, so reopening it shows the previous choice.
     */
    int fYear,fMonth,fDay;
    private String isReportActivity="Yes";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_unit_progress_report);
        Log.d(TAG,"onCreate");
        // initComponents must run before setListners, which attaches click listeners to the views
        // it finds. initVariables must run before the date text below is built from fYear, fMonth
        // and fDay.
        initComponents();
        initVariables();
        setListners();

        /*Current date and time*/
        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current DateTime => " + currentTime);
        // The one-argument SimpleDateFormat constructor uses the device's default locale, so the
        // month abbreviation follows that locale.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy");
        strDate = formatter.format(currentTime);
        Log.d(TAG,"TODAY_DATE==="+strDate);
        // Builds the shown text day first, adding 1 to the zero-based month. For example, fDay 5
        // and fMonth 2 give "05-03-" followed by the year.
        String changedDate=(String.format("%02d",fDay)+"-"+ String.format("%02d",(fMonth+1)) +"-"+fYear).toString();
        edtDate.setText(changedDate);


        // Without a connection only a toast appears, and no adapter is set, so the list stays
        // empty.
        if (detector.isConnectingToInternet()) {
            new displayUnitProgressDateWise().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        edtDate=findViewById(R.id.edtDate);
        ivLoader=findViewById(R.id.ivLoader);

        rvBusRouteList = findViewById(R.id.rvBusRouteList);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvBusRouteList.setLayoutManager(linearLayoutManager);
        initToolbar();
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.unit_progress_report));
        ivAdd = findViewById(R.id.ivAdd);
        // The toolbar's add button is hidden on this screen.
        ivAdd.setVisibility(View.GONE);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                openDatePicker();
            }
        });
    }

    private void initVariables() {
        c = Calendar.getInstance();
         fYear = c.get(Calendar.YEAR);
         fMonth = c.get(Calendar.MONTH);
         fDay = c.get(Calendar.DAY_OF_MONTH);
        progressList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    /**
     * Builds a new adapter over the same progressList object each time, so whatever the task has
     * just cleared or added is what gets shown.
     */
    private void setUnitProgress() {
        unitProgressReportAdapter = new UnitProgressReportAdapter(activity, progressList);
        rvBusRouteList.setAdapter(unitProgressReportAdapter);
    }

    /**
     * The inner class keeps a reference to the activity, which is what the lint suppression
     * covers.
     */
    @SuppressLint("StaticFieldLeak")
    private class displayUnitProgressDateWise extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader image is animated with Glide while the call runs, and onPostExecute hides
            // it again in every case.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... strings) {
            String resoponce = null;
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_DATE_WISE_UNIT_PROGRESS);
            request.addProperty("token",Webservice.Token);
            // strDate is read on the background thread when the task runs, not when it is created.
            request.addProperty("date",strDate);
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Tells ksoap2 to encode the envelope in the style .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined to the method name. Transport or parse
                // errors are only printed, so execution continues, and getResponse below then
                // leaves result null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_DATE_WISE_UNIT_PROGRESS, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // The reply must be a single primitive string. A SOAP fault or any other reply
                // type, whose failed cast is caught by the general catch, leaves result null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (final SoapFault sf) {
                sf.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                resoponce = result.toString();
            }
            // Reset and disconnect run after every call, whether or not it succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            // Null whenever the call, the fault check or the cast failed.
            return resoponce;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--"+result);
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" result empties the list and says no report is available.
            if (result != null && !result.equals("[]")) {
                try {
                    // Expects an object with a "Success" field and a "result" array. If it isn't
                    // one, the catch blocks below leave the previous list and adapter untouched
                    // and show no toast.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        // Clearing first stops entries from an earlier date from piling up with
                        // the new ones.
                        if (progressList.size()>0) {
                            progressList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        UnitProgressBean unitProgressReport = new UnitProgressBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto UnitProgressBean.
                            unitProgressReport = gson.fromJson(jsonArray.get(i).toString(), UnitProgressBean.class);
                            progressList.add(unitProgressReport);
                        }
                        // An empty "result" array still installs an adapter over the empty list,
                        // with no toast.
                        setUnitProgress();
                    } else {
                        progressList.clear();
                        setUnitProgress();
                        Toast.makeText(activity, getString(R.string.unit_progress_report_not_available), Toast.LENGTH_SHORT).show();
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                progressList.clear();
                setUnitProgress();
                Toast.makeText(activity, getString(R.string.unit_progress_report_not_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    private void openDatePicker() {
        DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The request date puts the month first. For example, monthOfYear 2 and dayOfMonth
                // 5 give "03-05-" followed by the year, while the shown text below gives "05-03-"
                // followed by the year.
                strDate = (String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth) + "-" + year).toString();
                Log.d(TAG, "SendDate===" + strDate);
              String  editTextDate=(String.format("%02d", dayOfMonth)+"-"+ String.format("%02d", monthOfYear+1) +"-"+year).toString();
                Log.d(TAG, "editTextDate===" + editTextDate);
                edtDate.setText(editTextDate);
                if (detector.isConnectingToInternet()) {
                    // A fresh task is created for each pick, because an AsyncTask instance can
                    // execute only once.
                    new displayUnitProgressDateWise().execute();
                } else {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
                // These are stored after the task starts. The task does not read them: it uses
                // strDate, which was already set above.
                fYear = year;
                fDay= dayOfMonth;
                fMonth = monthOfYear;
            }
        }, fYear, fMonth, fDay);
        dialog.show();
    }
}
