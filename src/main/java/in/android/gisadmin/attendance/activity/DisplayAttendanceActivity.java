/*
 * Lists one employee's attendance for a chosen date, fetched from a SOAP web service. At start the
 * date defaults to today and a fetch is made. Picking a new date updates fYear, fMonth, fDay and
 * att_date, then fetches again. The add icon opens AddAttendanceActivity with att_date, and a
 * RESULT_OK on return reloads the same date. displayAttendance sends the logged-in id, date,
 * institute id and token, and returns the raw response string. Its onPostExecute parses the JSON
 * into attendanceList and rebuilds the adapter.
 */
package in.android.gisadmin.attendance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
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
import in.android.gisadmin.R;
import in.android.gisadmin.attendance.adapter.EmpAttendanceAdapter;
import in.android.gisadmin.attendance.bean.AttendanceBean;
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

public class DisplayAttendanceActivity extends AppCompatActivity {

    private Activity activity = this;

    private ImageView ivBack, ivAdd, ivFilter, ivLoader, ivSort;
    private TextView tvTitle, tvSelDate, tvDate, tvSort;

    private RecyclerView rvAttendance;
    private LinearLayoutManager linearLayoutManager;
    private EmpAttendanceAdapter adapter;

    private List<AttendanceBean> attendanceList;

    /**
     * The calendar is captured when the activity is created and is only read for the initial date.
     */
    private final Calendar c = Calendar.getInstance();
    /**
     * fMonth is zero-based like Calendar.MONTH, so it is shifted by one wherever it is formatted.
     * These values also seed the date picker.
     */
    private int fYear, fMonth, fDay;
    /**
     * This is the date sent to the server, in MM-dd-yyyy form. Day 5 with month index 2 gives
     * "03-05-" followed by the year, while the label shows "05-03-" and the year.
     */
    private String att_date = "";
    private int lastItem = 0;

    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_attendance);

        initComponents();
        initVariables();
        setListeners();
    }

    private void initVariables() {
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);

        // The large label shows only the two-digit day. tvDate carries the full dd-MM-yyyy date.
        tvSelDate.setText(String.format("%02d", fDay));
        tvDate.setText("Date : " + String.format("%02d", fDay) + "-" + String.format("%02d", (fMonth + 1)) + "-" + fYear);
        att_date = String.format("%02d", (fMonth + 1)) + "-" + String.format("%02d", (fDay)) + "-" + fYear;

        attendanceList = new ArrayList<>();

        // detector and loginPreference must exist before the first fetch below and before any
        // later reload uses them.
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        if (detector.isConnectingToInternet()) {
            // The arguments are passed in the order doInBackground reads them: strings[0] is the
            // employee id, strings[1] is the date.
            new displayAttendance().execute(loginPreference.getId(), att_date);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        initToolbar();

        tvSelDate = findViewById(R.id.tvSelDate);
        tvDate = findViewById(R.id.tvDate);
        tvSort = findViewById(R.id.tvSort);

        ivSort = findViewById(R.id.ivSort);
        ivLoader = findViewById(R.id.ivLoader);

        rvAttendance = findViewById(R.id.rvAttendance);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        // No adapter is set here. The first one arrives through updateData once a response is
        // processed.
        rvAttendance.setLayoutManager(linearLayoutManager);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        // Getting Reference
        ivBack = findViewById(R.id.ivBack);
        ivFilter = findViewById(R.id.ivFilter);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);

        // Hiding Views
        ivFilter.setVisibility(View.GONE);

        // set text
        tvTitle.setText(activity.getResources().getString(R.string.attendance_history));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddAttendanceActivity.class);
                intent.putExtra("att_date", att_date);
                // Request code 1 is the one onActivityResult checks before reloading.
                startActivityForResult(intent, 1);
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });

        tvSelDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
    }

    private void openDatePicker() {
        DatePickerDialog.OnDateSetListener pickerListener = new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                try {
                    SimpleDateFormat outputFormat = new SimpleDateFormat("MM-dd-yyyy");
                    // Formatting the current date and parsing it back through the same pattern
                    // drops the time of day. It is also the call that can raise the caught
                    // ParseException.
                    Date todaydate = outputFormat.parse(outputFormat.format(new Date()));
                    // The displayed date is dd-MM-yyyy, while att_date below stays MM-dd-yyyy for
                    // the service.
                    String date = String.format("%02d", day) + "-" + String.format("%02d", (month + 1)) + "-" + year;

                    att_date = String.format("%02d", (month + 1)) + "-" + String.format("%02d", (day)) + "-" + year;
                    tvSelDate.setText(String.format("%02d", day));
                    tvDate.setText(activity.getResources().getString(R.string.lbl_date_col) + date);

                    // Saving the picked values makes the next picker dialog open on this date.
                    fYear = year;
                    fDay = day;
                    fMonth = month;

                    // When offline, the new date is still displayed but the list keeps the
                    // previous date's rows.
                    if (detector.isConnectingToInternet()) {
                        new displayAttendance().execute(loginPreference.getId(), att_date);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        };

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, pickerListener, fYear, fMonth, fDay);
        datePickerDialog.show();
    }

    private void updateData() {
        adapter = new EmpAttendanceAdapter(activity, attendanceList);
        rvAttendance.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from AddAttendanceActivity triggers a reload, and it reuses the
        // current att_date.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (detector.isConnectingToInternet()) {
                new displayAttendance().execute(loginPreference.getId(), att_date);
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private class displayAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // The loader shows the animated raw progress resource until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Build the SOAP request
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.listEmpAttendance);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", strings[0]);
            request.addProperty("date", strings[1]);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request the way .NET-style SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name, and "Connection:
                // close" is sent. On an I/O or parse error the envelope holds no response, and res
                // ends up null.
                transportSE.call(Webservice.NAMESPACE + Webservice.listEmpAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            String res = null;
            try {
                // The cast expects a primitive string reply. Any fault or other exception is
                // logged and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and disconnected after every call, whether or not it
            // succeeded.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A null return marks a failed call, which onPostExecute reports as a connection
            // problem.
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A null result or "[]" clears the current list and shows a message. The loader is
            // hidden in every case.
            if (result != null && !result.equals("[]")) {
                try {
                    Log.e("Student", "---" + result);
                    JSONObject object = new JSONObject(result);

                    // getString throws JSONException when "Success" is missing. That is caught
                    // below and leaves the current list on screen.
                    if (object.getString("Success").equals("1")) {
                        // The old rows are cleared before the refill so another date's entries
                        // don't remain.
                        if (attendanceList.size() > 0) {
                            attendanceList.clear();
                        }

                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        AttendanceBean bean = new AttendanceBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto AttendanceBean fields.
                            bean = gson.fromJson(jsonArray.get(i).toString(), AttendanceBean.class);
                            attendanceList.add(bean);
                        }
                        // A new adapter is built over the refreshed list.
                        updateData();
                    } else {
                        attendanceList.clear();
                        updateData();
                        Toast.makeText(activity, activity.getResources().getString(R.string.not_any_attendance_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // After a parse error the previous list and adapter stay unchanged. The loader
                    // was already hidden above.
                    e.printStackTrace();
                }
            } else {
                attendanceList.clear();
                updateData();
                // A null result shows the connection message, and "[]" shows the no-attendance
                // message.
                Toast.makeText(activity, activity.getResources().getString(result == null ? R.string.check_connection : R.string.not_any_attendance_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
