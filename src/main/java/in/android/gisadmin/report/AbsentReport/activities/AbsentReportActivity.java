/*
 * Shows the absent entries for one chosen day and can open a downloadable report for that day.
 * onCreate finds the views, sets up state and listeners, then loads today's list. Picking a date
 * in the dialog stores it in dd and reloads. Both background tasks send a SOAP request carrying
 * the token and a date, and get back a JSON string. On Success "1" they either fill attendanceList
 * for the RecyclerView or open ViewerActivity with the returned link. The list, dd, c and the
 * f-date fields are state shared by the dialog, the tasks and the views.
 */
package in.android.gisadmin.report.AbsentReport.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.AttendanceReportDateClassBean;
import in.android.gisadmin.PdfViewer.activity.ViewerActivity;
import in.android.gisadmin.R;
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

public class AbsentReportActivity extends AppCompatActivity {

    private static final String TAG = AbsentReportActivity.class.getSimpleName();

    private LoginPreference loginPreference;
    /**
     * Held once so inner listeners and tasks can pass the activity as Context without qualifying
     * this.
     */
    private Activity activity = AbsentReportActivity.this;
    /**
     * Used only by the report download; it is created non-cancelable in initVariables, so it stays
     * up until that task's onPostExecute dismisses it.
     */
    private ProgressDialog progressDialog;
    private ConnectionDetector detector;
    /**
     * Calendar set to the current moment by setDate(0); its time becomes the latest day the date
     * picker allows.
     */
    private Calendar c;
    private SimpleDateFormat df;
    /**
     * Last shown or picked day. fMonth is zero-based as in Calendar, so display code adds 1, and
     * the picker opens on these values.
     */
    private int fYear, fMonth, fDay;
    /**
     * dd is the date string sent to the server: MM-dd-yy at start and MM-dd-yyyy after a pick.
     * displayDate and current_date hold the df form.
     */
    private String dd = "", displayDate = "", current_date = "";

    private LinearLayout lnrMain;
    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle, tv_absent;
    /**
     * Single list owned by the activity and handed by reference to each new adapter; the load task
     * clears and refills it.
     */
    private List<AttendanceReportDateClassBean> attendanceList;
    private RecyclerView rvAttendance;
    private AbsentReportDateWiseAdapter attendanceReportAdapter;
    private EditText edtDate;
    private FloatingActionButton fbDownlaod;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absent_report);
        Log.d(TAG, "onCreate");

        // Order matters: initVariables writes into edtDate, so the views must be found first, and
        // the listeners rely on fields set by both.
        initComponents();
        initVariables();
        setListeners();

        Date currentTime = Calendar.getInstance().getTime();
        System.out.println("Current time => " + currentTime);
        // The two-digit year means the first request carries a shorter date than the MM-dd-yyyy
        // string set after a pick.
        SimpleDateFormat postFormater = new SimpleDateFormat("MM-dd-yy");
        dd = postFormater.format(currentTime);
        // The task reads the dd field itself, so this argument only mirrors it.
        new displayAbsentReportDateWise().execute(dd);
    }

    private void initVariables() {

        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Please wait...");
        progressDialog.setCancelable(false);

        c = Calendar.getInstance();
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);
        // The pattern holds the numeric date and the spelled-out day, month and weekday in one
        // string; setDate(3) parses it back with this same pattern.
        df = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");

        attendanceList = new ArrayList<>();

        // Shown day-first, while the server gets month-first. fMonth + 1 turns the zero-based
        // month into 1..12, zero-padded, so fDay 5 and fMonth 2 give "05-03-" followed by the
        // year.
        edtDate.setText(new StringBuilder()
                .append(String.format("%02d", fDay)).append("-").append(String.format("%02d", (fMonth + 1))).append("-").append(fYear).toString());
        setDate(0);
    }

    private void initComponents() {

        initToolbar();

        ivLoader = findViewById(R.id.ivLoader);
        tv_absent = findViewById(R.id.tv_absent);
        edtDate = findViewById(R.id.edtDate);
        rvAttendance = findViewById(R.id.rvAttendance);
        fbDownlaod = findViewById(R.id.fbDownlaod);
        lnrMain = findViewById(R.id.lnrMain);

        rvAttendance.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText("Date wise Absent Report");
    }

    private void setListeners() {
        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });

        fbDownlaod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detector.isConnectingToInternet()) {
                    new DownloadDatewiseAbsentReport().execute(dd);
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * change selects the step: 0 resets to now, 1 moves c a day forward, 2 a day back, and 3
     * rebuilds c from displayDate. Other values change nothing but still rewrite the text. The
     * shown text comes only from the f-date fields, so c and displayDate move independently of it.
     */
    private void setDate(int change) {

        if (change == 0) {
            displayDate = df.format(new Date()); // Current date
            current_date = displayDate; // Current date
            c.setTime(new Date()); // Current date
        } else if (change == 1) {
            c.add(Calendar.DAY_OF_YEAR, 1);
            displayDate = df.format(c.getTime());
        } else if (change == 2) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            displayDate = df.format(c.getTime());
        } else if (change == 3) {
            try {
                // Parses with df, so displayDate must still have df's shape; on failure c keeps
                // its old time.
                Date date = df.parse(displayDate);
                c.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String[] dateSplit = displayDate.split(" ");

        edtDate.setText(new StringBuilder()
                .append(String.format("%02d", fDay)).append("-").append(String.format("%02d", (fMonth + 1))).append("-").append(fYear).toString());
    }


    /**
     * A fresh adapter is set on each call instead of notifying the old one. The count is the list
     * size, so three rows show the total_absent_elip text followed by 3.
     */
    private void setAttendanceDateClassWise() {
        attendanceReportAdapter = new AbsentReportDateWiseAdapter(activity, attendanceList);
        rvAttendance.setAdapter(attendanceReportAdapter);
        tv_absent.setText(getString(R.string.total_absent_elip) + " " + attendanceList.size());
    }

    private void openDatePicker() {
        // Opens on the last picked day through fYear, fMonth and fDay.
        DatePickerDialog myDateDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker datePicker, int pYear, int pMonth, int pDay) {
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                    sdf.parse(sdf.format(new Date()));
                    // Month-first form for the server: pMonth 2 and pDay 5 give "03-05-" plus the
                    // year, while enterdDate below gives "05-03-" plus the year for display.
                    dd = new StringBuilder().append(String.format("%02d", (pMonth + 1))).append("-").
                            append(String.format("%02d", pDay)).append("-").append(pYear).toString();
                    String enterdDate = new StringBuilder()
                            .append(String.format("%02d", pDay)).append("-").append(String.format("%02d", (pMonth + 1))).append("-").append(pYear).toString();

                    edtDate.setText(enterdDate);
                    Log.d(TAG, "SendDate===" + dd);
                    Log.d(TAG, "EDTDate===" + enterdDate);

                    // Saved so the next dialog opens on this day.
                    fYear = pYear;
                    fDay = pDay;
                    fMonth = pMonth;

                    if (detector.isConnectingToInternet()) {
                        String enterdDate1 = edtDate.getText().toString();
                        // The load task sends the dd field set above, not this dd-MM-yyyy text.
                        new displayAbsentReportDateWise().execute(enterdDate1);
                    } else {
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, fYear, fMonth, fDay);
        // Must be set before show. c holds the moment setDate(0) ran, so later days cannot be
        // picked.
        myDateDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        myDateDialog.show();
    }


    /**
     * Requests the chosen day's report and, on success, opens the link returned for it.
     */
    private class DownloadDatewiseAbsentReport extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Stays null when the call or the response cast fails. Each failure is only printed
            // and the method carries on, so onPostExecute receives null.
            String value = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.PRINT_ABSENT_REPORT_DATE_WISE);
            request.addProperty("token", Webservice.Token);
            request.addProperty("date", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the style .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server to end the connection after this
                // exchange instead of keeping it for reuse.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.PRINT_ABSENT_REPORT_DATE_WISE, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                // A body that is not a primitive throws ClassCastException here, which the general
                // catch also turns into a null result.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null)
                value = soapPrimitive.toString();
            // Resets the transport and closes its HTTP connection after every call.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return value;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();

            // A literal "[]" reply is treated the same as no reply.
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "result--" + result);

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only Success "1" with a non-empty result string opens the viewer, with that
                    // string as the url extra. A malformed body only prints the stack trace and
                    // shows no message.
                    if (jsonObject.getString("Success").equals("1")) {
                        if (!jsonObject.getString("result").equalsIgnoreCase("")) {
                            Intent intent = new Intent(activity, ViewerActivity.class);
                            intent.putExtra("title", "Date wise Absent Report");
                            intent.putExtra("url", jsonObject.getString("result"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, "Absent report not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Absent report not available!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, activity.getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the day's absent entries into attendanceList, showing an animated loader image instead
     * of the dialog.
     */
    private class displayAbsentReportDateWise extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress animation in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String value = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.ABSENT_REPORT_DATE_WISE);
            request.addProperty("token", Webservice.Token);
            // Uses the dd field rather than strings[0], so the date sent is whatever dd holds when
            // the background step runs.
            request.addProperty("date", dd);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.ABSENT_REPORT_DATE_WISE, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null)
                value = soapPrimitive.toString();
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return value;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            Log.e("Attendance report=", String.valueOf(result));

            // On null or "[]", the list is emptied, the views are hidden and a message is shown.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        // Cleared before parsing so rows from the previous day never mix in. Gson
                        // turns each array element's JSON text into a bean.
                        attendanceList.clear();
                        JSONArray attendanceJsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        AttendanceReportDateClassBean attendanceList1 = new AttendanceReportDateClassBean();
                        for (int i = 0; i < attendanceJsonArray.length(); i++) {
                            AttendanceReportDateClassBean attendance =
                                    gson.fromJson(attendanceJsonArray.get(i).toString(), AttendanceReportDateClassBean.class);
                            attendanceList.add(attendance);
                        }
                        // Views are shown only after the adapter holds the new rows. A parse
                        // exception skips this and leaves them as they were.
                        setAttendanceDateClassWise();
                        lnrMain.setVisibility(View.VISIBLE);
                        fbDownlaod.setVisibility(View.VISIBLE);
                    } else {
                        // Any Success value other than "1" is handled like an empty reply.
                        attendanceList.clear();
                        setAttendanceDateClassWise();
                        lnrMain.setVisibility(View.GONE);
                        fbDownlaod.setVisibility(View.GONE);
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                attendanceList.clear();
                setAttendanceDateClassWise();
                lnrMain.setVisibility(View.GONE);
                fbDownlaod.setVisibility(View.GONE);
                Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
