/*
 * Lists leave records for one chosen day, fetched from a SOAP web service. onCreate reads today's
 * date, shows it in the date field and starts the displayLeaveDateWise task. Tapping the field
 * opens a date picker whose choice replaces the shared strDate and starts the task again. The
 * background step posts strDate and the institute ID, and onPostExecute parses the JSON reply with
 * Gson into leaveList, which setLeaveInfo hands to a fresh DisplayLeaveAdapter. strDate always
 * travels to the server as MM-dd-yyyy while the field shows dd-MM-yyyy.
 */
package in.android.gisadmin.report.leaveReport.activity;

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
import in.android.adapter.DisplayLeaveAdapter;
import in.android.bean.LeaveBean;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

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
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LeaveReportActivity extends AppCompatActivity {

    private Activity activity = LeaveReportActivity.this;
    /**
     * Date sent to the server in MM-dd-yyyy form; it is written by onCreate and by the picker
     * callback and read by the background task, so it must be set before each execute.
     */
    private String strDate = "";
    private EditText edtDate;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private ImageView ivLoader, ivBack, ivAdd;
    private Calendar c;
    /**
     * Day, zero-based month (Calendar convention) and year last shown; they seed the picker's
     * initial selection and the first text in the date field.
     */
    int fMonth, fDay, fYear;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvBusRouteList;
    private DisplayLeaveAdapter leaveAdapter;
    private TextView tvTitle;
    private List<LeaveBean> leaveList;
    /**
     * Passed unchanged to every DisplayLeaveAdapter this screen creates.
     */
    private String isReportActivity = "Yes";
    private static final String TAG = LeaveReportActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leave_report);
        Log.d(TAG, "onCreate");
        initComponents();
        // initVariables must precede the date text below, which reads fDay, fMonth and fYear, and
        // the connection check, which uses detector.
        initVariables();
        setListners();
        Date date = Calendar.getInstance().getTime();
        System.out.println("Current DateTime => " + date);
        SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
        String strDate2 = formatter.format(date);
        strDate = strDate2;
        Log.d(TAG, "TODAY_DATE===" + strDate2);
        // fMonth is zero-based, so one is added; a Calendar month of 2 and day 5 give "05-03-"
        // followed by the year.
        String editTextDate = (String.format("%02d", fDay) + "-" + String.format("%02d", (fMonth + 1)) + "-" + fYear).toString();
        edtDate.setText(editTextDate);
        // The first load runs automatically for today; without a connection only a toast appears
        // and the list stays empty.
        if (detector.isConnectingToInternet()) {
            new displayLeaveDateWise().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }


    private void initComponents() {
        edtDate = findViewById(R.id.edtDate);
        ivLoader = findViewById(R.id.ivLoader);
        rvBusRouteList = (RecyclerView) findViewById(R.id.rvBusRouteList);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvBusRouteList.setLayoutManager(linearLayoutManager);
        initToolbar();
    }


    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.leave_list));
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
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
        leaveList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }


    private void setLeaveInfo() {
        // A new adapter is built on each call over the same leaveList, so the view redraws the
        // current contents without any notify calls.
        leaveAdapter = new DisplayLeaveAdapter(activity, leaveList, isReportActivity);
        rvBusRouteList.setAdapter(leaveAdapter);
    }


    private void openDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                // The server copy puts the month first and the display copy the day first; month
                // index 2 and day 5 give sendDate "03-05-" plus the year and field text "05-03-"
                // plus the year.
                String sendDate = (String.format("%02d", month + 1) + "-" + (String.format("%02d", dayOfMonth) + "-" + year).toString());
                // strDate is updated before execute so the new task queries the day just picked.
                strDate = sendDate;
                Log.d(TAG, "SendDate===" + sendDate);
                String editTextDate = (String.format("%02d", dayOfMonth) + "-" + String.format("%02d", (month + 1)) + "-" + year).toString();
                Log.d(TAG, "editTextDate===" + editTextDate);
                edtDate.setText(editTextDate);
                if (detector.isConnectingToInternet()) {
                    new displayLeaveDateWise().execute();
                } else {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
                // Stored after the request starts so the next picker opens on the day just chosen.
                fYear = year;
                fDay = dayOfMonth;
                fMonth = month;
            }
        }, fYear, fMonth, fDay);
        datePickerDialog.show();
    }


    /**
     * Fetches and displays the leave list for strDate; the loader image is visible from
     * onPreExecute until onPostExecute.
     */
    private class displayLeaveDateWise extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide animates the bundled progress resource in the loader image while the call
            // runs.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_all_leave_for_admin_sp);
            request.addProperty("token", Webservice.Token);
            // Read on the worker thread at the moment the task runs, not captured when the task
            // was created.
            request.addProperty("date", strDate);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialise the request in the style expected by .NET SOAP
            // services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket alive; an
                // IOException or parse error here is only printed, and execution continues to read
                // whatever the envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_all_leave_for_admin_sp, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // The reply is expected as a single string primitive holding JSON; a fault or any
                // other failure, including a reply of another type, leaves result null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (result != null) {
                response = result.toString();
            }
            // The transport is reset and its connection closed whether or not a reply arrived.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }


        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);
            // A null reply or "[]" empties the list and says no leave is available.
            if (result != null && !result.equals("[]")) {
                JSONObject mainObject;
                try {
                    mainObject = new JSONObject(result);
                    String success = mainObject.getString("Success");
                    // Only a Success value of "1" refills the list; any other value clears it and
                    // shows the not-available toast.
                    if (success.equals("1")) {
                        if (leaveList.size() > 0) {
                            leaveList.clear();
                        }
                        JSONArray resultObject = mainObject.getJSONArray("result");
                        Gson gson = new Gson();
                        LeaveBean leaveBean = new LeaveBean();
                        for (int i = 0; i < resultObject.length(); i++) {
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto LeaveBean fields of the same names.
                            leaveBean = gson.fromJson(resultObject.get(i).toString(), LeaveBean.class);
                            leaveList.add(leaveBean);
                        }
                        setLeaveInfo();
                    } else {
                        leaveList.clear();
                        setLeaveInfo();
                        Toast.makeText(activity, getString(R.string.leave_list_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed reply or missing key lands here, leaving leaveList and the shown
                    // adapter as they were.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                leaveList.clear();
                setLeaveInfo();
                Toast.makeText(activity, getString(R.string.leave_list_not_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }


}
