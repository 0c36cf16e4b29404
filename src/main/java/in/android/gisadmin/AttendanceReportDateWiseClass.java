/*
 * Shows a class-wise attendance report for a single day, fetched from a SOAP service for the
 * logged-in user's institute. onCreate sets up the views, fills the date box with today and
 * requests today's report. Tapping the date box opens a date picker capped at the current time,
 * and each picked date starts a new request. The request date comes from the shared dd field
 * rather than from the task's arguments, so dd must be set before execute. A successful JSON
 * reply's "result" array is mapped by Gson into beans and shown through a RecyclerView adapter.
 */
package in.android.gisadmin;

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
import in.android.adapter.AttendanceReportClassWiseAdapter;
import in.android.bean.AttendanceReportDateClassBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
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

public class AttendanceReportDateWiseClass extends AppCompatActivity {

    private static final String TAG = AttendanceReportDateWiseClass.class.getSimpleName();
    private Activity activity = this;
    private RecyclerView rvAttendance;
    private AttendanceReportClassWiseAdapter attendanceReportAdapter;
    /**
     * The list behind the adapter. onPostExecute clears and refills it, then sets a new adapter
     * over it.
     */
    private List<AttendanceReportDateClassBean> attendanceList;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private EditText edtDate;

    /**
     * Needs edtDate, so it runs after initComponents. fYear, fMonth and fDay start at today and
     * seed both the date box and the picker.
     */
    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        c = Calendar.getInstance();
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);
        // Pairs a numeric date with a long form that includes the weekday. setDate uses it to
        // format and parse displayDate.
        df = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");

        attendanceList = new ArrayList<>();
        // Shows dd-MM-yyyy. Calendar.MONTH is zero-based, so 1 is added: fDay 5 and fMonth 2 give
        // "05-03-" followed by the year.
        edtDate.setText(new StringBuilder().append(String.format("%02d", fDay)).append("-").append(String.format("%02d", (fMonth + 1))).append("-").append(String.valueOf(fYear)));
        // setDate(0) sets c to now, and that moment later becomes the picker's latest selectable
        // date.
        setDate(0);
    }

    private void initComponents() {
        initToolbar();
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        edtDate = (EditText) findViewById(R.id.edtDate);
        rvAttendance = (RecyclerView) findViewById(R.id.rvAttendance);
        // The list scrolls vertically and is not reversed.
        rvAttendance.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        // This screen has no add action, so the shared toolbar's add icon is hidden.
        ivAdd.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.daily_attendance_report));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });      /*****
         * for Date choose   */
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openDatePicker();

            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendance_report_date_wise_class);
        Log.d(TAG, "onCreate");

        initComponents();
        initVariables();
        setListeners();
        // Before the first fetch, dd is set to today in MM-dd-yy format, with a two-digit year.
        // The picker later writes dd with a four-digit year.
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current time => " + date);
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yy");
        dd = df.format(date);
        // doInBackground does not read this argument; it sends the dd field set on the line above.
        new displayAttendanceDateClassWise().execute(dd);
    }

    private Calendar c;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private int fDay;
    private int fMonth;
    private int fYear;
    /**
     * The date sent to the service. onCreate and the picker write it on the UI thread, and the
     * task reads it on a background thread.
     */
    private String dd = "";
    private String displayDate = "", current_date = "";
    private ImageView ivLoader;
    private SimpleDateFormat df;

    /**
     * i selects the step: 0 is today, 1 the next day, 2 the previous day, and 3 parses displayDate
     * back into c. Other values change nothing. In every case the box is then rewritten from fDay,
     * fMonth and fYear, not from c.
     */
    private void setDate(int i) {

        if (i == 0) {
            displayDate = df.format(new Date());
            current_date = displayDate;
            c.setTime(new Date());
        } else if (i == 1) {
            c.add(Calendar.DATE, 1);
            displayDate = df.format(c.getTime());
        } else if (i == 2) {
            c.add(Calendar.DATE, -1);
            displayDate = df.format(c.getTime());
        } else if (i == 3) {
            // If displayDate does not match df, the error is logged and c keeps its previous
            // value.
            try {
                Date date = df.parse(displayDate);
                c.setTime(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        displayDate.split(" ");
        edtDate.setText(new StringBuilder().append(String.format("%02d", fDay)).append("-").append(String.format("%02d", (fMonth + 1))).append("-").append(String.valueOf(fYear)));
    }

    /**
     * Creates a new adapter over the same list on every call. The "FromDate" string is passed to
     * the adapter unchanged.
     */
    private void setAttendanceDateClassWise() {
        attendanceReportAdapter = new AttendanceReportClassWiseAdapter(activity, attendanceList, "FromDate");
        rvAttendance.setAdapter(attendanceReportAdapter);
    }


    private void openDatePicker() {

        // The listener receives a zero-based month, hence the +1 in both strings built below.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            @SuppressLint("SimpleDateFormat")
            public void onDateSet(DatePicker view, int year, int month, int day) {
                try {
                    SimpleDateFormat getdate = new SimpleDateFormat("MM-dd-yyyy");
                    getdate.parse(getdate.format(new Date()));

                    // date sent to the service: MM-dd-yyyy
                    dd = new StringBuilder().
                            append(String.format("%02d", (month + 1))).
                            append("-").
                            append(String.format("%02d", day)).append("-").append(String.valueOf(year)).toString();

                    // date shown to the user: dd-MM-yyyy
                    String d3 = new StringBuilder().
                            append(String.format("%02d", day)).
                            append("-").
                            append(String.format("%02d", (month + 1))).append("-").append(String.valueOf(year)).toString();
                    // The box shows the user-facing dd-MM-yyyy form, while dd keeps MM-dd-yyyy for
                    // the service.
                    edtDate.setText(d3);


                    Log.d(TAG, "SendDate===" + dd);
                    Log.d(TAG, "EDTDate===" + d3);

                    // Stores the chosen date so the next dialog opens on it.
                    fYear = year;
                    fDay = day;
                    fMonth = month;

                    // A fetch runs only when online. dd has already been updated, so it stays in
                    // step with the box even when offline.
                    if (detector.isConnectingToInternet()) {
                        String str_date = edtDate.getText().toString();
                        // str_date is in dd-MM-yyyy form but the task ignores it; the request date
                        // is dd.
                        new displayAttendanceDateClassWise().execute(str_date);
                    } else {
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }

                } catch (ParseException ex) {
                    ex.printStackTrace();
                }
            }
        }, fYear, fMonth, fDay);
        // Caps selection at c, which setDate(0) set to the time of startup, so later days cannot
        // be chosen.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();

    }

    /**
     * Fetches the report for the date in dd and rebuilds the list from the reply.
     */
    private class displayAttendanceDateClassWise extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayAttendanceDateClassWise);
            Request.addProperty("token", Webservice.Token);
            // Reads dd when the background thread runs, so it sends whatever the UI thread last
            // stored there.
            Request.addProperty("date", dd);
            // Limits the report to the logged-in user's institute.
            Request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayAttendanceDateClassWise, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String result = null;
            try {
                // A failed call or a non-primitive body is caught here. That leaves the result
                // null, which onPostExecute treats as no data.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                result = response.toString();
            }
            // Releases the connection after every call, matching the "Connection: close" header.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            Log.e("Attendance report=", String.valueOf(s));
            // A "[]" reply leaves the current list untouched. A null reply or a "Success" other
            // than "1" clears it and shows "data not available".
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        // Clears the list before filling it, so a new date replaces the rows
                        // instead of adding to them.
                        attendanceList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        AttendanceReportDateClassBean _list = new AttendanceReportDateClassBean();
                        // Each element is turned back into text and mapped by Gson onto the bean's
                        // fields by name.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            _list = gson.fromJson(jsonArray.get(i).toString(), AttendanceReportDateClassBean.class);
                            attendanceList.add(_list);
                        }
                        setAttendanceDateClassWise();
                    } else {
                        attendanceList.clear();
                        setAttendanceDateClassWise();
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                // Clears any earlier day's rows, so a failed fetch does not leave stale data on
                // screen.
                attendanceList.clear();
                setAttendanceDateClassWise();
                Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

}
