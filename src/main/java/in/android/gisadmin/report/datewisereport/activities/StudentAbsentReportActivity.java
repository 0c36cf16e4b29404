/*
 * Shows an admin screen that fetches absent-student attendance for a chosen standard, class and
 * date range from a SOAP web service and lists the results. onCreate binds the views, fills the
 * fixed standard spinner, starts a background fetch of class names, and only then attaches the
 * listeners. The spinner listeners and date pickers write st_id, cls_id, strDate and strToDate.
 * The Search button reads those fields and starts DisplayAttendanceDateWise, which sends them to
 * the service and rebuilds the RecyclerView from attendanceList. Both AsyncTask subclasses share
 * one ProgressDialog, shown before the request and dismissed when it finishes.
 */
package in.android.gisadmin.report.datewisereport.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.AttendanceReportClassWiseAdapter;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.AttendanceReportDateClassBean;
import in.android.bean.StreamBean;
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
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class StudentAbsentReportActivity extends AppCompatActivity {

    /**
     * Kept as the Context for toasts, dialogs, adapters and helpers built inside anonymous
     * listeners and the AsyncTask inner classes.
     */
    private Activity activity=this;
    private ImageView ivBack;
    private TextView tvTitle,tvSearch,tvFromDate,tvToDate;
    private Spinner spStandard,spClass;
    private RecyclerView rvStudentList;
    /**
     * st_id and cls_id start empty, and the Search checks treat an empty value as "not selected".
     * Index 0 of either spinner resets them to empty.
     */
    private String st_id="",stream_id="",cls_id="";
    private String TAG=StudentAbsentReportActivity.class.getSimpleName();
    private List<StreamBean> standardList,classList;
    private SubjectSpinnerAdapter semAdapter,classAdapter;
    private AttendanceReportClassWiseAdapter attendanceReportAdapter;
    private ProgressDialog progressDialog;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private List<AttendanceReportDateClassBean> attendanceList;
    /**
     * Both dates are kept as MM-dd-yyyy, the form sent to the service and parsed by CheckDates.
     * strDate is set to today in initVariable, so it is never empty. strToDate stays empty until a
     * To date is accepted.
     */
    private String strDate ="",strToDate="";
    private Calendar c;
    /**
     * Initial year, zero-based month and day for the next DatePickerDialog. They start at today
     * and then follow the last date picked.
     */
    int fYear, fMonth, fDay;



    /**
     * The order matters: initView must bind the spinners before initVariable calls
     * setSemesterMediumMonth, which sets the standard adapter.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_student_absent_report);

        initView();
        initVariable();
        setListener();

    }

    /**
     * Wires the two date labels to openDatePicker (0 = From, 1 = To), the back arrow, Search, and
     * both spinners. The spinners store what the user picks in the id fields that Search and the
     * request read.
     */
    private void setListener() {

        tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(0);
            }
        });

        tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker(1);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            // Validates in the order standard, class, From date, To date, and shows a toast for
            // only the first missing item. A date counts as missing while its label still shows
            // the placeholder text.
            @Override
            public void onClick(View v) {

                // Entered when either date label still shows its placeholder. The inner chain then
                // reports the first empty field, so an empty standard is reported before a missing
                // date.
                if (st_id==null || cls_id==null || tvFromDate.getText().toString().equalsIgnoreCase("Select From Date") ||
                        tvToDate.getText().toString().equalsIgnoreCase("Select To Date")){
                    try {
                        if (st_id.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                        } else if (cls_id.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                        } else if (tvFromDate.getText().toString().trim().equalsIgnoreCase("Select From Date")) {
                            Toast.makeText(activity, "Please Select From Date", Toast.LENGTH_SHORT).show();
                        } else if (tvToDate.getText().toString().trim().equalsIgnoreCase("Select To Date")) {
                            Toast.makeText(activity, "Please Select To Date", Toast.LENGTH_SHORT).show();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                // Both dates are chosen here. A date label only changes once the matching strDate
                // or strToDate has been set, so the request never goes out with an empty
                // strToDate. The ids must still be non-empty.
                if (st_id.length()>0 && cls_id.length()>0 && !tvFromDate.getText().toString().trim().equalsIgnoreCase("Select From Date")
                        && !tvToDate.getText().toString().trim().equalsIgnoreCase("Select To Date")) {
                    // Nothing is sent when there is no connection. The old list stays on screen.
                    if (detector.isConnectingToInternet())
                        new DisplayAttendanceDateWise().execute();
                    else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }else {
                        try {
                            if (st_id.isEmpty()) {
                                Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                            } else if (cls_id.isEmpty()) {
                                Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                            } else if (tvFromDate.getText().toString().trim().equalsIgnoreCase("Select From Date")) {
                                Toast.makeText(activity, "Please Select From Date", Toast.LENGTH_SHORT).show();
                            } else if (tvToDate.getText().toString().trim().equalsIgnoreCase("Select To Date")) {
                                Toast.makeText(activity, "Please Select To Date", Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        // Position 0 is the "Select Standard" placeholder and clears both ids.
        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                StreamBean streamBean = standardList.get(position);
                if (position != 0) {

                    // Ids of three or more characters are the stream-qualified ones from
                    // setSemesterMediumMonth. For example, "11@s" splits into st_id "11" and
                    // stream_id "s". Shorter ids such as "13" or "2" are used whole, with an empty
                    // stream_id.
                    if (streamBean.getStreem_id().length() >= 3) {

                        String streamData[] = streamBean.getStreem_id().split("@");
                        st_id = streamData[0];
                        stream_id = streamData[1];
                    } else {

                        st_id = streamBean.getStreem_id();
                        stream_id = "";
                    }
                } else {
                    st_id = "";
                    stream_id = "";
                }
                Log.e(TAG, "onItemSelected: "+st_id+","+stream_id );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // classList entries after index 0 hold the class name as their id, so cls_id
                // becomes the name returned by the service.
                StreamBean streamBean = classList.get(position);

                if (position != 0) {
                    cls_id = streamBean.getStreem_id();
                } else {
                    cls_id = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * whichDate 0 updates the From date and any other value updates the To date. Each accepted
     * date is stored twice: as MM-dd-yyyy for the service and as dd-MM-yyyy for the label.
     */
    private void openDatePicker(final int whichDate) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(this.activity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                if(whichDate==0) {

                    // monthOfYear from the picker is zero-based, hence the +1. For example,
                    // monthOfYear 0 and dayOfMonth 5 give "01-05-" + year for the service and
                    // "05-01-" + year for the label.
                    String fromDate = (String.format("%02d", monthOfYear + 1)+"-"+
                            String.format("%02d", dayOfMonth) + "-" + year).toString();
                    Log.d(TAG, "SendDate===" + fromDate);
                    String editTextDate = (String.format("%02d", dayOfMonth) + "-" +
                            String.format("%02d", monthOfYear + 1) + "-" + year).toString();
                    Log.d(TAG, "editTextDate===" + editTextDate);

                    // Taken only if the To date already chosen is not before it.
                    if (strToDate.isEmpty() || CheckDates(fromDate,strToDate)){
                        strDate = fromDate;
                        tvFromDate.setText(editTextDate);
                    }else {
                        Toast.makeText(activity, "To Date is less then From date!", Toast.LENGTH_SHORT).show();
                    }
                    Log.e(TAG, "onDateSet: "+strDate );
                }else {

                    String toDate = (String.format("%02d", monthOfYear + 1)+"-"+
                            String.format("%02d", dayOfMonth) + "-" + year).toString();
                    Log.d(TAG, "SendDate===" + toDate);
                    String editTextDate = (String.format("%02d", dayOfMonth) + "-" +
                            String.format("%02d", monthOfYear + 1) + "-" + year).toString();
                    Log.d(TAG, "editTextDate===" + editTextDate);

                    // The To date is taken only if it is on or after strDate. On rejection,
                    // tvToDate and strToDate keep the previous date.
                    if (CheckDates(strDate,toDate)){

                        strToDate = toDate;
                        tvToDate.setText(editTextDate);
                    }else {

                        Toast.makeText(activity, "To Date is less then From date!", Toast.LENGTH_SHORT).show();
                    }

                    Log.e(TAG, "onDateSet: "+strToDate );
                }
                // These run whether or not the date was accepted, so the next dialog opens on the
                // last date picked, including a rejected one.
                fYear = year;
                fDay = dayOfMonth;
                fMonth = monthOfYear;
            }
        }, fYear, fMonth, fDay);

        datePickerDialog.show();
    }

    /**
     * Creates the helpers and lists, fills the standard spinner, and sets the picker defaults and
     * strDate to today. It then loads the classes if a connection is available. Otherwise it only
     * shows a toast, and the class spinner stays empty until the screen is reopened.
     */
    private void initVariable() {

        this.progressDialog = new ProgressDialog(this.activity);
        this.detector = new ConnectionDetector(this.activity);
        this.loginPreference = new LoginPreference(this.activity);
        this.standardList = new ArrayList<>();
        this.classList = new ArrayList<>();
        this.attendanceList = new ArrayList<>();

        setSemesterMediumMonth();
        this.c = Calendar.getInstance();
        this.fYear = c.get(Calendar.YEAR);
        this.fMonth =c.get(Calendar.MONTH);
        this.fDay = c.get(Calendar.DAY_OF_MONTH);

        Date date = Calendar.getInstance().getTime();
        System.out.println("Current DateTime => " + date);
        // Uses the same MM-dd-yyyy pattern as CheckDates, so today can be compared directly with a
        // picked To date.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        String formattedDate = dateFormat.format(date);
        strDate = formattedDate;
        Log.d(TAG, "TODAY_DATE===" + formattedDate);

        if (detector.isConnectingToInternet()){

            new displayClass().execute();
        }else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {

        this.ivBack = (ImageView) findViewById(R.id.ivBack);
        this.tvTitle = (TextView) findViewById(R.id.tvTitle);
        this.spStandard = (Spinner) findViewById(R.id.spStandard);
        this.spClass = (Spinner) findViewById(R.id.spClass);
        this.tvSearch = (TextView) findViewById(R.id.tvSearch);
        this.rvStudentList = (RecyclerView) findViewById(R.id.rvStudentList);
        this.tvFromDate = (TextView) findViewById(R.id.tvFromDate);
        this.tvToDate = (TextView) findViewById(R.id.tvToDate);

        tvTitle.setText("Absent Report");
    }

    /**
     * Builds the fixed standard list with a placeholder at index 0. The listener on spStandard
     * relies on that index and on the "@" in the ids of standards 11 and 12.
     */
    private void setSemesterMediumMonth() {

        standardList.clear();
        standardList.add(new StreamBean("0", "Select Standard"));

        standardList.add(new StreamBean("13", "Playhouse"));
        standardList.add(new StreamBean("14", "Nursery"));
        standardList.add(new StreamBean("15", "LKG"));
        standardList.add(new StreamBean("16", "HKG"));
        standardList.add(new StreamBean("1", "Standard 1"));
        standardList.add(new StreamBean("2", "Standard 2"));
        standardList.add(new StreamBean("3", "Standard 3"));
        standardList.add(new StreamBean("4", "Standard 4"));
        standardList.add(new StreamBean("5", "Standard 5"));
        standardList.add(new StreamBean("6", "Standard 6"));
        standardList.add(new StreamBean("7", "Standard 7"));
        standardList.add(new StreamBean("8", "Standard 8"));
        standardList.add(new StreamBean("9", "Standard 9"));
        standardList.add(new StreamBean("10", "Standard 10"));
        standardList.add(new StreamBean("11@s", "Standard 11 Science"));
        standardList.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12@s", "Standard 12 Science"));
        standardList.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a", "Standard 12 Arts"));

        semAdapter = new SubjectSpinnerAdapter(this.activity, standardList);
        spStandard.setAdapter(semAdapter);
        spStandard.setSelection(0);
    }

    /**
     * Creates a fresh adapter over attendanceList each time it is called. It is called after every
     * change to that list, so the screen shows the latest contents, including an empty list.
     */
    private void setAttendanceDateClassWise() {

        attendanceReportAdapter = new AttendanceReportClassWiseAdapter(activity,attendanceList,"FromTill");
        rvStudentList.setLayoutManager(new LinearLayoutManager(activity));
        rvStudentList.setAdapter(attendanceReportAdapter);
    }

    /**
     * Fetches the institute's class names with the stored token and institute id. The result fills
     * spClass on the UI thread.
     */
    private class displayClass extends AsyncTask<String, String, String> {

        /**
         * Returns the raw response text, or null if the call, the response or its cast to
         * SoapPrimitive fails. Every exception is caught here and only printed.
         */
        protected String doInBackground(String... params) {

            SoapPrimitive result = null;
            String str = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);

            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            // dotNet switches ksoap2 to the encoding .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The "Connection: close" header asks the server not to keep the HTTP connection
                // open. reset and disconnect below release it on this side as well.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // If the call above threw, no response was parsed, so this throws or yields null
                // and str stays null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            if (result != null) {
                str = result.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return str;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        /**
         * Expects a JSON object with Success "1" and a "result" array of objects that each have a
         * "name". Any other Success value, or an empty array, leaves only the "Select Class"
         * placeholder.
         */
        protected void onPostExecute(String result) {

           progressDialog.dismiss();

            // A null response says to check the connection; "[]" leaves the current spinner
            // contents as they are.
            if (!(result == null || result.equals("[]"))){
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (jsonObject.getString("Success").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        if (jsonArray.length() > 0) {

                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject objDetail = jsonArray.getJSONObject(i);

                                StreamBean streamBean = new StreamBean();
                                // The class name is used as both the id and the label. It is what
                                // cls_id holds and what is sent as "_class".
                                streamBean.setStreem_id(objDetail.getString("name"));
                                streamBean.setName(objDetail.getString("name"));

                                classList.add(streamBean);
                            }

                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);

                            // Selects the previously chosen class again if its name is still in
                            // the new list, so reloading does not discard the user's choice.
                            for (int i = 0; i < classList.size(); i++) {

                                if (classList.get(i).getStreem_id().equals(cls_id)){

                                    spClass.setSelection(i);
                                    break;
                                }

                            }
                        } else {

                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));

                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);
                        }
                    } else {

                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));

                        classAdapter = new SubjectSpinnerAdapter(activity, classList);
                        spClass.setAdapter(classAdapter);
                        spClass.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }


            super.onPostExecute(result);
        }
    }

    /**
     * Requests attendance for the current standard, class and date range, and replaces
     * attendanceList with the response.
     */
    private class DisplayAttendanceDateWise extends AsyncTask<String, String, String> {

        protected String doInBackground(String... params) {

            SoapPrimitive result = null;
            String str = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_DATE_WISE_ATTENDENCE);

            request.addProperty("token", Webservice.Token);
            // st_id has any stream suffix already removed, and the dates use MM-dd-yyyy. Both
            // values are read from the activity fields while this runs in the background.
            request.addProperty("snd", st_id);
            request.addProperty("_class", cls_id);
            request.addProperty("from_date", strDate);
            request.addProperty("to_date",strToDate);

            Log.e(TAG, "doInBackground: "+ request.toString());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_DATE_WISE_ATTENDENCE, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // As in displayClass, a failed call, a fault or a non-primitive response all end
                // with str null. onPostExecute treats that the same as an empty result.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                result = null;
            } catch (Exception e) {
                e.printStackTrace();
                result = null;
            }

            if (result != null) {
                str = result.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
            return str;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        protected void onPostExecute(String result) {

            progressDialog.dismiss();

            Log.e("Attendance report=",String.valueOf(result));
            // A null or "[]" response empties the list and says no data is available.
            if (!(result == null || result.equals("[]"))){
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Each element of "result" is mapped by Gson onto
                    // AttendanceReportDateClassBean by field name. The list is cleared first, so
                    // the previous search's rows are replaced, not appended.
                    if (jsonObject.getString("Success").equals("1")) {

                        attendanceList.clear();

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();
                        AttendanceReportDateClassBean attendanceReportDateClassBean = new AttendanceReportDateClassBean();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            attendanceReportDateClassBean = gson.fromJson(jsonArray.get(i).toString(), AttendanceReportDateClassBean.class);
                            attendanceList.add(attendanceReportDateClassBean);
                        }
                        setAttendanceDateClassWise();
                    }
                    else {

                        attendanceList.clear();
                        setAttendanceDateClassWise();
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
                Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
            }


            super.onPostExecute(result);
        }
    }

    /**
     * Returns true when d1 is on or before d2, both parsed as MM-dd-yyyy. If either string cannot
     * be parsed, for example an empty strToDate, the exception is only printed and the result is
     * false. Equal dates count as valid, so a one-day range is allowed.
     */
    public boolean CheckDates(String d1, String d2) {
        SimpleDateFormat dfDate = new SimpleDateFormat("MM-dd-yyyy");
        boolean b = false;
        try {
            if (dfDate.parse(d1).before(dfDate.parse(d2))) {
                b = true;//If start date is before end date
            } else if (dfDate.parse(d1).equals(dfDate.parse(d2))) {
                b = true;//If two dates are equal
            } else {

                b = false; //If start date is after the end date
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return b;
    }

}
