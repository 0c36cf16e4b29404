/*
 * Shows a date-wise teacher attendance report. onCreateView wires the views, fills both date
 * fields with today and attaches click handlers. Tapping a date field opens a picker capped at
 * today, and the picked date is stored in dd as MM-dd-yyyy. Search sends dd to a SOAP service on a
 * background task, and the JSON reply's result array is turned into beans with Gson and bound to
 * the RecyclerView. Whichever field was picked last decides dd, so only that one date is sent.
 */
package in.android.gisadmin.report.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.report.adapter.TeacherAttendanceDateReportAdapter;
import in.android.gisadmin.report.bean.TeacherAttendanceReportBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.ParseException;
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

/**
 * Hosts the date fields, the search button and the report list, with the list wrapper hidden
 * whenever a search returns nothing.
 */
public class TeacherAttendanceDateFragment extends Fragment {

    private Activity activity;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;

    private RecyclerView rvData;
    private LinearLayoutManager lm;

    /**
     * Holds the rows from the latest successful search; the same instance is refilled and handed
     * to each new adapter.
     */
    private ArrayList<TeacherAttendanceReportBean> dateReportList;
    private TeacherAttendanceDateReportAdapter attendanceEmployeeReportAdapter;

    /**
     * Produces strings like "03-05-<year> 05 March <year> Tuesday", which setDate can split on
     * spaces or parse back into a Date.
     */
    private SimpleDateFormat df;
    /**
     * c marks "now" for setDate and for the picker's maximum date.
     */
    private Calendar c, cal;
    /**
     * The single date sent to the service, in MM-dd-yyyy with a zero-padded month and day; either
     * picker overwrites it.
     */
    private String dd = "";
    /**
     * Today's parts, read once; fMonth is zero-based as Calendar.MONTH returns it.
     */
    private int fYear, fMonth, fDay;
    private String displayDate = "", current_date = "";

    private EditText edtFromDate, edtToDate;
    private TextView tvSearch;
    private LinearLayout lnrMain;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_teacher_attendance_date, container, false);

        // Set before initVariables because the helpers, layout manager and adapter are all built
        // with this Activity.
        activity = getActivity();

        // Views must be found before initComponets writes to the date fields and before
        // setListners attaches handlers.
        initVariables(view);
        initComponets();
        setListners();
        return view;
    }

    public void initVariables(View view) {
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        lm = new LinearLayoutManager(activity);
        dateReportList = new ArrayList<TeacherAttendanceReportBean>();

        edtFromDate = (EditText) view.findViewById(R.id.edtFromDate);
        edtToDate = (EditText) view.findViewById(R.id.edtToDate);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        rvData = (RecyclerView) view.findViewById(R.id.rvData);
        lnrMain = (LinearLayout) view.findViewById(R.id.lnrMain);
    }

    public void initComponets() {
        c = Calendar.getInstance();
        cal = Calendar.getInstance();

        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);


        df = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");

        // Shown as dd-MM-yyyy: fDay 5 with fMonth 2 gives "05-03-<year>", where the +1 turns the
        // zero-based month into 03.
        edtToDate.setText((String.format("%02d", fDay) + "-" + String.format("%02d", fMonth + 1) + "-" + fYear).toString());
        edtFromDate.setText((String.format("%02d", fDay) + "-" + String.format("%02d", fMonth + 1) + "-" + fYear).toString());

        // Uses the same values as the display text but in month-first order, so a search with no
        // picked date sends today.
        dd = (String.format("%02d", fMonth + 1) + "-" + (String.format("%02d", fDay) + "-" + fYear).toString());

        // Mode 0 resets c to now, which becomes the upper limit for both pickers.
        setDate(0);
    }

    public void setListners() {
        edtFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(1);
            }
        });

        edtToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(2);
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a connection no task is started and only a toast is shown.
                if (connectionDetector.isConnectingToInternet()) {
                    // Passes dd's value at tap time, so later picks do not affect a request
                    // already running.
                    new EmployeeReport().execute(dd);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public void updateData() {
        // Shows the list wrapper before the new adapter is bound to it.
        lnrMain.setVisibility(View.VISIBLE);
        // A new adapter over the shared list on every successful search drops any stale view
        // state.
        attendanceEmployeeReportAdapter = new TeacherAttendanceDateReportAdapter(activity, dateReportList);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(attendanceEmployeeReportAdapter);
    }

    /*-----Date picker dialog-----*/
    private void openDatePicker(final int status) {
        // The picker always opens on today, not on the date already in the field.
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                String strDate = "";
                try {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                    String currentDate = sdf.format(new Date());
                    // sdf.parse declares ParseException, which is why the body sits in the catch
                    // block below.
                    Date mCurrentDate = sdf.parse(currentDate);

                    if (status == 1) {
                        // Month +1 turns DatePicker's zero-based month into calendar numbering
                        // before padding.
                        dd = (String.format("%02d", selectedMonth + 1) + "-" + (String.format("%02d", selectedDay) + "-" + selectedYear).toString());
                        // The display text uses day-first order while dd stays month-first for the
                        // service.
                        strDate = (String.format("%02d", selectedDay) + "-" + String.format("%02d", selectedMonth + 1) + "-" + selectedYear).toString();

                        cal.set(Calendar.MONTH, selectedMonth + 1);
                        cal.set(Calendar.YEAR, selectedYear);
                        cal.set(Calendar.DAY_OF_MONTH, selectedDay);

                        edtFromDate.setText(strDate);
                    } else {
                        // The to-date branch writes the same dd, so picking the to-date replaces a
                        // from-date picked earlier.
                        dd = (String.format("%02d", selectedMonth + 1) + "-" + (String.format("%02d", selectedDay) + "-" + selectedYear).toString());
                        strDate = (String.format("%02d", selectedDay) + "-" + String.format("%02d", selectedMonth + 1) + "-" + selectedYear).toString();

                        edtToDate.setText(strDate);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, fYear, fMonth, fDay);
        // Since c was set to now in setDate(0), days after today cannot be chosen.
        datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /*-----Date formate-----*/
    private void setDate(int i) {
        // Mode 0 is today, 1 moves one day forward, 2 moves one day back and 3 re-reads
        // displayDate into c; any other value changes neither c nor displayDate.
        if (i == 0) {
            displayDate = df.format(new Date());
            current_date = displayDate;
            c.setTime(new Date());
        } else if (i == 1) {
            // DAY_OF_YEAR addition rolls over month and year ends, so the last day of a year plus
            // one gives the first day of the next.
            c.add(Calendar.DAY_OF_YEAR, 1);
            displayDate = df.format(c.getTime());
        } else if (i == 2) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            displayDate = df.format(c.getTime());
        } else if (i == 3) {
            try {
                // Parsing with the same pattern that produced displayDate keeps the round trip
                // consistent.
                Date date = df.parse(displayDate);
                c.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        String[] result = displayDate.split(" ");
        // Whatever the mode, the from-date field is reset to today's date from fYear, fMonth and
        // fDay.
        edtFromDate.setText((String.format("%02d", fDay) + "-" + String.format("%02d", fMonth + 1) + "-" + fYear).toString());
    }

    /*-----Get date wise attendance report-----*/
    private class EmployeeReport extends AsyncTask<String, String, String> {
        /**
         * Stays null when the call fails or returns no primitive, which onPostExecute treats as no
         * data.
         */
        String res = null;
        private SoapSerializationEnvelope envelope;
        private SoapObject request;
        HttpTransportSE transport;
        SoapPrimitive response;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            request = new SoapObject(Webservice.NAMESPACE, Webservice.AttendaceReportDateWise);
            request.addProperty("token", Webservice.Token);
            request.addProperty("date", strings[0]);
            Log.e("request_date===", String.valueOf(strings[0]));

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request the way .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            transport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined to the method name, and the close header
                // asks the server not to keep the connection open.
                transport.call(Webservice.NAMESPACE + Webservice.AttendaceReportDateWise, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // A failure below leaves response null instead of holding a value from an earlier run.
            response = null;
            try {
                // A reply that is not a SoapPrimitive fails the cast and is caught by the general
                // Exception handler.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                res = response.toString();
                Log.d("res=", response.toString());
            }

            // The transport is reset and its connection closed whether or not the call succeeded.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result or an empty array literal skips parsing and shows the no-data message.
            if (result != null && !result.equals("[]")) {
                Log.e("response--", result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is read as a string, so only the exact value "1" loads rows; a
                    // missing key throws JSONException and leaves the screen as it was.
                    if (jsonObject.getString("Success").equals("1")) {
                        lnrMain.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();
                        // Clearing first keeps repeated searches from piling up rows.
                        if (dateReportList.size() > 0)
                            dateReportList.clear();

                        TeacherAttendanceReportBean attendanceEmployeeReportBean = new TeacherAttendanceReportBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is re-serialized and mapped onto the bean by
                            // field name.
                            TeacherAttendanceReportBean reportBean = gson.fromJson(jsonArray.get(i).toString(), TeacherAttendanceReportBean.class);
                            dateReportList.add(reportBean);
                        }
                        updateData();
                    } else {
                        // A reply without Success "1" hides the previous results.
                        lnrMain.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lnrMain.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
