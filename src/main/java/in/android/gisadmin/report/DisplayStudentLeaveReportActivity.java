/*
 * Lets a user pick a standard, class and student, then fetches and lists that student's leave
 * records with a total of leave days. Standards come from a fixed local list. Classes load from a
 * SOAP service when the screen opens, and picking a class loads its students through a second call
 * that also sends the chosen standard and stream. Spinner listeners store the selected ids in
 * shared fields, which the search button checks before it starts the leave report call. Each of
 * the three AsyncTask classes builds a SOAP request off the main thread, returns the response text
 * or null, and parses the JSON reply (a "Success" flag plus a "result" array) in onPostExecute.
 */
package in.android.gisadmin.report;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.report.adapter.DisplayStudentLeaveReportAdapter;
import in.android.gisadmin.report.bean.StudentLeaveReportResponse;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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

public class DisplayStudentLeaveReportActivity extends AppCompatActivity {
    private static final String TAG = DisplayStudentLeaveReportActivity.class.getSimpleName();
    /**
     * Used as the Context for preferences, toasts, Glide and the spinner and list adapters,
     * including inside the inner task classes.
     */
    private Activity activity = DisplayStudentLeaveReportActivity.this;
    private ImageView ivLoader, ivBack;
    private Spinner spClass, spStandard, spStudent;
    private ArrayList<StreamBean> classList, standardList, studentList;
    private SubjectSpinnerAdapter classAdapter, semAdapter, studentAdapter;
    private TextView tvTitle, tvSearch, tv_TotalDays;
    /**
     * An empty string means nothing is chosen. The spinner listeners write these fields and the
     * tasks read them when they build a request, so a request carries whatever is selected at that
     * moment. stream_id stays empty for standards that have no stream.
     */
    private String student_id = "", standard_id = "", stream_id = "", class_id = "";
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private UserPreference userPreference;
    /**
     * Holds the fourth "~"-separated field of the stored progress-chart string; a search is
     * allowed only when it equals "true", ignoring case.
     */
    private String part3;
    private RecyclerView rvStudentList;
    /**
     * The leave report task clears and refills this list on each successful search, and updatedata
     * hands the same list to the adapter.
     */
    private ArrayList<StudentLeaveReportResponse> studentLeaveReportResponses;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_student_leave_report);
        // The order matters: initVariables must create the lists, detector and preferences before
        // initComponets fills the spinners and starts the class fetch, and setListeners needs the
        // views found by the two find steps.
        initToolbar();
        initVariables();
        initComponets();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {

        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);

        tvTitle.setText(getString(R.string.student_leave_report));
    }

    public void initVariables() {
        classList = new ArrayList<>();
        standardList = new ArrayList<>();
        studentList = new ArrayList<>();
        studentLeaveReportResponses = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);
        // Index 3 is the fourth field; for "a~b~c~true~x" it gives "true". A stored string with
        // fewer than four fields makes this throw ArrayIndexOutOfBoundsException, and onCreate
        // fails with it.
        part3 = userPreference.getStudentProgressChart().split("~")[3];
    }

    public void initComponets() {
        ivLoader = findViewById(R.id.ivLoader);
        spClass = findViewById(R.id.spClass);
        spStandard = findViewById(R.id.spStandard);
        spStudent = findViewById(R.id.spStudent);
        tvSearch = findViewById(R.id.tvSearch);
        rvStudentList = findViewById(R.id.rvStudentList);
        tv_TotalDays = findViewById(R.id.tv_TotalDays);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvStudentList.setLayoutManager(layoutManager);

        // The spinners get placeholder-only adapters first, so each has an entry 0 before any
        // network reply. Without internet the class spinner keeps only "Select Class".
        setStandardAndClass();

        if (connectionDetector.isConnectingToInternet()) {
            new displayClass().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void setStandardAndClass() {

        standardList.clear();
        // Entry 0 is the placeholder, and the standard listener clears both ids for it. The other
        // ids become standard_id and stream_id; ids such as "11@s" carry a stream letter after the
        // "@".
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

        semAdapter = new SubjectSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(semAdapter);
        spStandard.setSelection(0);

        classList.clear();
        classList.add(new StreamBean("0", "Select Class"));

        classAdapter = new SubjectSpinnerAdapter(activity, classList);
        spClass.setAdapter(classAdapter);
        spClass.setSelection(0);

        studentList.clear();
        studentList.add(new StreamBean("0", "Select Student"));

        studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
        spStudent.setAdapter(studentAdapter);
        spStudent.setSelection(0);
    }

    public void setListeners() {
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three ids must be non-null and non-empty before a search is considered.
                // Otherwise the first empty one, checked in the order standard, class, student,
                // gets its own "select" toast, and no request is made.
                if (student_id != null && class_id != null && standard_id != null) {
                    if (standard_id.length() > 0 && class_id.length() > 0 && student_id.length() > 0) {
                        if (student_id != null && standard_id != null && class_id != null) {
                            // Even with all three choices made, the report is fetched only when
                            // part3 is "true". Any other value shows the not-eligible toast.
                            if (part3.equalsIgnoreCase("true")) {
                                if (connectionDetector.isConnectingToInternet()) {
                                    new DispalyStudentLeaveReport().execute();
                                    Log.e(TAG, "onClick: " + student_id);
                                } else {
                                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_student_leave_report), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (standard_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                    } else if (class_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    } else if (student_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_student), Toast.LENGTH_SHORT).show();
                    }
                } else if (standard_id.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                } else if (class_id.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                } else if (student_id == null) {
                    Toast.makeText(activity, getString(R.string.select_student), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes standardList directly, because the same list backs the
                // spinner's adapter.
                StreamBean bean = standardList.get(position);
                if (position != 0) {
                    // ids like "11@s" carry the standard and the stream
                    if (bean.getStreem_id().length() >= 3) {

                        // For "12@c" the split gives standard_id "12" and stream_id "c". An id
                        // such as "5" or "16" is shorter than 3 characters, so it goes to the else
                        // branch with an empty stream. In this list the length test separates the
                        // two kinds, because every "@" id has 4 characters and every plain id has
                        // at most 2.
                        String selectedStanrda[] = bean.getStreem_id().split("@");
                        standard_id = selectedStanrda[0];
                        stream_id = selectedStanrda[1];

                    } else {
                        standard_id = bean.getStreem_id();
                        stream_id = "";
                    }
                } else {
                    standard_id = "";
                    stream_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Each non-placeholder class choice starts a fresh student fetch. That fetch uses
                // the standard_id and stream_id current at this moment, so changing the standard
                // afterwards does not reload the students until a class is picked again.
                StreamBean bean = classList.get(position);
                if (position != 0) {
                    class_id = bean.getStreem_id();
                    if (connectionDetector.isConnectingToInternet()) {
                        new displayStudent().execute();
                    } else {
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Choosing the placeholder only clears class_id; the student spinner keeps
                    // whatever it last loaded.
                    class_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StreamBean bean = studentList.get(position);
                if (position != 0) {
                    student_id = bean.getStd_id();

                } else {
                    student_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                StreamBean bean = studentList.get(position);
                student_id = bean.getStd_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A non-empty list makes the RecyclerView visible and attaches a new adapter over the given
     * list. An empty list hides the view and detaches the adapter, so no old rows remain on
     * screen.
     */
    public void updatedata(List<StudentLeaveReportResponse> studentLeaveReportResponses) {
        if (studentLeaveReportResponses.size() > 0) {
            rvStudentList.setVisibility(View.VISIBLE);
            DisplayStudentLeaveReportAdapter adapter = new DisplayStudentLeaveReportAdapter(activity, studentLeaveReportResponses);
            rvStudentList.setAdapter(adapter);
        } else {
            rvStudentList.setVisibility(View.GONE);
            rvStudentList.setAdapter(null);
        }
    }

    /**
     * Loads the students of the selected standard, stream and class into the student spinner.
     */
    private class displayStudent extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        protected String doInBackground(String... args) {
            // "snd" carries the standard number, "_class" the class name (used as the class id),
            // and "streem" the stream letter or "". The institute id comes from the login
            // preference.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentByStandardClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", standard_id);
            request.addProperty("_class", class_id);
            request.addProperty("streem", stream_id);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            // dotNet = true makes the envelope use the encoding that .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header asks the server not to keep the connection open.
                // Failures of the call are only printed. A failure here, or in the getResponse
                // call or the SoapPrimitive cast below, leaves response null, so the task returns
                // null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentByStandardClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault fault) {
                fault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and its connection disconnected after the response has been
            // read. A failure to disconnect is only printed and does not change the returned text.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);

            // The student spinner goes back to the placeholder and student_id is cleared before
            // parsing. This way a student from an earlier class cannot stay selected, even when
            // the new fetch fails or returns nothing.
            studentList.clear();
            studentList.add(new StreamBean("0", "Select Student"));
            studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
            spStudent.setAdapter(studentAdapter);
            spStudent.setSelection(0);
            student_id = "";
            // A null result or a bare "[]" counts as no data. Any other text must be a JSON
            // object, or the JSONException is only logged.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    if (o.getString("Success").equals("1")) {
                        JSONArray ja = o.getJSONArray("result");
                        if (ja.length() > 0) {
                            studentList.clear();
                            studentList.add(new StreamBean("0", "Select Student"));
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject obj = ja.getJSONObject(i);
                                StreamBean lc = new StreamBean();
                                // std_id is what the student listener reads back as student_id,
                                // and name is the label shown in the spinner.
                                lc.setStd_id(obj.getString("std_id"));
                                lc.setName(obj.getString("name"));
                                studentList.add(lc);
                            }
                            studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
                            spStudent.setAdapter(studentAdapter);
                            spStudent.setSelection(0);
                        } else {
                            studentList.clear();
                            studentList.add(new StreamBean("0", "Select Student"));

                            studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
                            spStudent.setAdapter(studentAdapter);
                            spStudent.setSelection(0);
                        }
                    } else {
                        studentList.clear();
                        studentList.add(new StreamBean("0", "Select Student"));
                        studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
                        spStudent.setAdapter(studentAdapter);
                        spStudent.setSelection(0);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This toast covers only a null result or "[]". A reply that parses but has a
                // "Success" other than "1" leaves the placeholder without any message.
                Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the leave records of the selected student, fills studentLeaveReportResponses and
     * shows the total of their day values.
     */
    private class DispalyStudentLeaveReport extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // bringToFront keeps the loader drawn above the RecyclerView, which may already hold
            // rows from an earlier search.
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        protected String doInBackground(String... args) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_LEAVE_REPORT_FOR_STUDENT);
            request.addProperty("token", Webservice.Token);
            // Only the token and the student id, sent as "user_id", go to the service; the
            // standard and class choices only serve to pick the student.
            request.addProperty("user_id", student_id);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_LEAVE_REPORT_FOR_STUDENT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault fault) {

                fault.printStackTrace();

            } catch (Exception e) {
                e.printStackTrace();
            }

            String res = null;
            if (response != null) {
                res = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);

            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "result--" + result);
                try {

                    JSONObject o = new JSONObject(result);
                    if (o.getString("Success").equals("1")) {
                        // The list is cleared before it is refilled, so repeated searches replace
                        // the rows instead of appending to them.
                        if (studentLeaveReportResponses.size() > 0) {
                            studentLeaveReportResponses.clear();
                        }
                        Gson gson = new Gson();

                        JSONArray jsonArray = o.getJSONArray("result");
                        StudentLeaveReportResponse studentLeaveReportResponse = new StudentLeaveReportResponse();

                        for (int i = 0; jsonArray.length() > i; i++) {
                            // Gson maps the JSON text of each array element to a
                            // StudentLeaveReportResponse, in array order.
                            studentLeaveReportResponse = gson.fromJson(jsonArray.get(i).toString(), StudentLeaveReportResponse.class);
                            studentLeaveReportResponses.add(studentLeaveReportResponse);
                        }

                        double totals = 0;
                        for (int i = 0; i < studentLeaveReportResponses.size(); i++) {
                            // Each day must read as a number; String.valueOf lets this accept
                            // either a number or a numeric string. For example, days 2, 0.5 and 3
                            // total 5.5. A non-numeric day raises NumberFormatException, which the
                            // catch below handles.
                            totals = totals + Double.parseDouble(String.valueOf(studentLeaveReportResponses.get(i).getDay()));
                        }
                        Log.d(TAG, "totalsTotal--" + totals);

                        // A sum of exactly 0, including an empty "result" array, shows "0". In
                        // that case updatedata below hides the list.
                        if (totals == 0) {

                            tv_TotalDays.setText(getString(R.string.total_leave_days_col) + " " + "0");
                        } else {
                            // A whole-number total is printed through a long cast to drop the
                            // ".0": 5.0 shows as "5", while 5.5 fails totals % 1 == 0 and shows as
                            // "5.5".
                            tv_TotalDays.setText(getString(R.string.total_leave_days_col) + " " + (totals % 1 == 0 ? String.valueOf((long) totals) : String.valueOf(totals)));
                        }
                        updatedata(studentLeaveReportResponses);
                    } else {
                        // When "Success" is not "1", the adapter is detached and the total reset,
                        // but studentLeaveReportResponses and the list's visibility stay as they
                        // were.
                        rvStudentList.setAdapter(null);
                        tv_TotalDays.setText(getString(R.string.total_leave_days_col) + " " + "0");
                    }
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    // A bad element or a non-numeric day can stop parsing partway, with the list
                    // already partly refilled. Clearing it and calling updatedata keeps those
                    // partial rows off the screen.
                    studentLeaveReportResponses.clear();
                    updatedata(studentLeaveReportResponses);
                    tv_TotalDays.setText(getString(R.string.total_leave_days_col) + " " + "0");
                    Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null result (call or parse failure in doInBackground) or a bare "[]" is
                // treated as no records: the list is emptied and hidden, and the total shows 0.
                studentLeaveReportResponses.clear();
                updatedata(studentLeaveReportResponses);
                tv_TotalDays.setText(getString(R.string.total_leave_days_col) + " " + "0");
                Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the institute's classes into the class spinner when the screen opens.
     */
    private class displayClass extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        protected String doInBackground(String... args) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault fault) {
                fault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject o = new JSONObject(result);
                    if (o.getString("Success").equals("1")) {
                        JSONArray ja = o.getJSONArray("result");
                        if (ja.length() > 0) {
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject obj = ja.getJSONObject(i);
                                StreamBean lc = new StreamBean();
                                // The class name is stored as the id as well, so class_id, and the
                                // "_class" value sent by displayStudent, is the class name itself.
                                lc.setStreem_id(obj.getString("name"));
                                lc.setName(obj.getString("name"));
                                classList.add(lc);
                            }
                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);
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

}
