/*
 * Shows one student's in/out status records, chosen through three cascading spinners. On start it
 * fills the standard spinner from a fixed list and asks a SOAP service for the institute's
 * classes. Picking a class asks for the students of the chosen standard, stream and class, and the
 * search button asks a second service for the chosen student's records and lists them. The picked
 * ids live in shared string fields that the listeners write and the background tasks read when
 * they build requests. Each task shows an animated loader before its call and hides it when the
 * answer arrives; every answer is a JSON string with a "Success" flag and a "result" array.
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
import in.android.gisadmin.report.adapter.DisplayStudentInOutStatusReportAdapter;
import in.android.gisadmin.report.bean.DisplayStudentInOutStatusResponse;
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Each spinner list keeps a placeholder at index 0, so a spinner position is also a list index,
 * and position 0 means nothing is chosen.
 */
public class DisplayStudentInOutStatusReportActivity extends AppCompatActivity {
    private static final String TAG =  DisplayStudentInOutStatusReportActivity.class.getSimpleName();
    private Activity activity = DisplayStudentInOutStatusReportActivity.this;
    private ImageView ivBack, ivLoader;
    private TextView  tvTitle, tvSearch;
    private Spinner spStandard, spClass, spStudent;
    private RecyclerView rvInOut;
    /**
     * Backing lists for the standard, class and student spinners; the listeners read them by
     * spinner position, so each must stay in step with the adapter currently set on its spinner.
     */
    private ArrayList<StreamBean> classList,standardList,studentList;
    private SubjectSpinnerAdapter classAdapter, semAdapter, studentAdapter;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    /**
     * Rows of the last report, cleared and refilled on each successful search and handed to the
     * list adapter.
     */
    private ArrayList<DisplayStudentInOutStatusResponse>displayStudentInOutStatusResponses;
    /**
     * Current selections, empty when nothing is chosen. standard_id and stream_id both come from
     * one standard entry, class_id from the class spinner and student_id from the student spinner;
     * the SOAP requests read them at the moment they run.
     */
    private String student_id = "", standard_id ="", stream_id ="", class_id ="";
    private UserPreference userPreference;
    /**
     * Fourth ~-separated field of a stored user preference; the search runs only when it equals
     * "true", ignoring case.
     */
    private String  part3;


    /**
     * Call order matters: views are looked up in initToolbar and initComponets before setListeners
     * attaches anything to them, and initVariables must run before initComponets because the
     * spinner setup and the class task use its lists and helpers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_student_in_out_status_report);
        initToolbar();
        initVariables();
        initComponets();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar(){
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.student_in_out_status_report));
    }

    /**
     * Creates the lists and helpers that every later step uses.
     */
    public void initVariables(){
        classList = new ArrayList<>();
        standardList = new ArrayList<>();
        studentList = new ArrayList<>();
        displayStudentInOutStatusResponses = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);
        // The stored value must hold at least four ~-separated fields, or split(...)[3] throws and
        // the screen fails to open; for a value such as a~b~c~true, part3 is "true".
        part3 = userPreference.getStudentProgressChart().split("~")[3];
    }

    public void initComponets(){
        ivLoader = findViewById(R.id.ivLoader);
        spClass = findViewById(R.id.spClass);
        spStandard = findViewById(R.id.spStandard);
        spStudent = findViewById(R.id.spStudent);
        tvSearch = findViewById(R.id.tvSearch);
        rvInOut = findViewById(R.id.rvInOut);
        // Vertical list layout for the report rows.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        rvInOut.setLayoutManager(layoutManager);

        // The spinners get their placeholder lists before the class request starts, so the class
        // task's result replaces an adapter that is already set.
        setStandardAndClass();

        // Without a connection only a message is shown, and the class spinner keeps just its
        // placeholder.
        if (connectionDetector.isConnectingToInternet()) {
            new displayClass().execute();
        }else{
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Entry ids are what the standard listener splits: plain numbers are standards with no stream,
     * and ids of the form number@letter carry the stream after the @. The second argument is only
     * the shown label.
     */
    private void setStandardAndClass() {
        standardList.clear();
        standardList.add(new StreamBean("0", "Select Standard"));
        standardList.add(new StreamBean("13","Playhouse"));
        standardList.add(new StreamBean("14","Nursery"));
        standardList.add(new StreamBean("15","LKG"));
        standardList.add(new StreamBean("16","HKG"));
        standardList.add(new StreamBean("1","Standard 1"));
        standardList.add(new StreamBean("2","Standard 2"));
        standardList.add(new StreamBean("3","Standard 3"));
        standardList.add(new StreamBean("4","Standard 4"));
        standardList.add(new StreamBean("5","Standard 5"));
        standardList.add(new StreamBean("6","Standard 6"));
        standardList.add(new StreamBean("7","Standard 7"));
        standardList.add(new StreamBean("8","Standard 8"));
        standardList.add(new StreamBean("9","Standard 9"));
        standardList.add(new StreamBean("10","Standard 10"));
        standardList.add(new StreamBean("11@s","Standard 11 Science"));
        standardList.add(new StreamBean("11@c","Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a","Standard 11 Arts"));
        standardList.add(new StreamBean("12@s","Standard 12 Science"));
        standardList.add(new StreamBean("12@c","Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a","Standard 12 Arts"));
        semAdapter = new SubjectSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(semAdapter);
        spStandard.setSelection(0);

        // The class and student spinners start with only a placeholder; displayClass fills the
        // class list and displayStudent fills the student list.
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


    public void setListeners(){
        // Checks the three selections before asking for the report. The first branch needs all
        // three ids non-empty, then part3 equal to "true", then a connection, each failing case
        // giving its own message. Otherwise the first empty id, checked in the order standard,
        // class, student, is named in a message.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (student_id != null && class_id != null && standard_id != null) {
                    if (standard_id.length() > 0 && class_id.length() > 0 && student_id.length() > 0
                            && student_id != null && standard_id != null && class_id != null) {
                        if (part3.equalsIgnoreCase("true")) {
                            if (connectionDetector.isConnectingToInternet()) {
                                new DispalyStudentInOutStatusReport().execute();
                                Log.e(TAG, "onClick: "+student_id);
                            }else{
                                Toast.makeText(DisplayStudentInOutStatusReportActivity.this.activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(DisplayStudentInOutStatusReportActivity.this.activity, getString(R.string.you_are_not_eligible_to_view_student_leave_report), Toast.LENGTH_SHORT).show();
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
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Splits the chosen standard's id. Example: "11@s" has length 4, so it splits on @ into
        // standard_id "11" and stream_id "s"; "13" has length 2, so standard_id is "13" and
        // stream_id is empty. Position 0 clears both.
        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                StreamBean value = standardList.get(position);
                if (position != 0) {
                    // Length 3 or more is taken to mean an @ id; every such entry in
                    // setStandardAndClass has that form, and every plain id there is one or two
                    // digits.
                    if (value.getStreem_id().length() >= 3) {
                        String[] sp = value.getStreem_id().split("@");
                        standard_id = sp[0];
                        stream_id = sp[1];
                    } else {
                        standard_id = value.getStreem_id();
                        stream_id = "";
                    }
                } else {
                    standard_id = "";
                    stream_id = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Each real class choice sets class_id and starts a student request, which sends whatever
        // standard_id and stream_id hold at that moment, empty if no standard has been chosen.
        // Position 0 clears class_id and leaves the student list as it is.
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                StreamBean value = classList.get(position);
                if (position != 0) {
                    class_id = value.getStreem_id();
                    if (connectionDetector.isConnectingToInternet()) {
                        new displayStudent().execute();
                    } else {
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    class_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Row 0 clears student_id; any other row takes that student's std_id.
        spStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                StreamBean value = studentList.get(position);
                if (position != 0) {
                    student_id = value.getStd_id();
                } else {
                    student_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // A Spinner holds a single item-selected listener, so this one replaces the listener set
        // just above and is the one that runs: it takes the std_id of whichever row is chosen, row
        // 0 included, with no placeholder check.
        spStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                StreamBean studentBean = studentList.get(position);
                student_id = studentBean.getStd_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }
    /**
     * Shows the rows with a fresh adapter, or hides the list and drops its adapter when there are
     * no rows.
     */
    public void updatedata(List<DisplayStudentInOutStatusResponse> displayStudentInOutResponseList) {
        if (displayStudentInOutResponseList.size() > 0) {
            rvInOut.setVisibility(View.VISIBLE);
            DisplayStudentInOutStatusReportAdapter adapter = new DisplayStudentInOutStatusReportAdapter(activity, displayStudentInOutResponseList);
            rvInOut.setAdapter(adapter);
        }else{
            rvInOut.setVisibility(View.GONE);
            rvInOut.setAdapter(null);
        }
    }



    /**
     * Loads the students of the logged-in institute for the selected standard, stream and class
     * into the student spinner.
     */
    private class displayStudent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // The loader is an animated resource played by Glide; onPostExecute hides it whatever
            // the result.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // Property names are sent as written, and their values are read from the selection
            // fields on this background thread.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentByStandardClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty( "snd",standard_id);
            request.addProperty( "_class",class_id);
            request.addProperty( "streem",stream_id);
            request.addProperty( "ins_id",loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 encode the parameters the way .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            // Transport or parsing errors are only printed; the envelope then has no response, the
            // task returns null, and onPostExecute treats that as no data.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentByStandardClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result1 = null;
            try {
                // The service answers with one primitive holding a JSON string; a fault or any
                // other response type is caught here and also leaves result1 null.
                result1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }


            String result = null;
            if (result1 != null)
                result = result1.toString();
            // The request asked for Connection: close, and the transport is reset and its
            // connection closed, so no socket is kept after each call.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result1) {
            ivLoader.setVisibility(View.GONE);
            // A null result or the literal "[]" resets the student spinner to its placeholder and
            // shows a no-data message. Otherwise the body must be an object with "Success"; only
            // "1" with a non-empty "result" array lists students, and any other answer leaves just
            // the placeholder.
            if (result1 != null && !result1.equals("[]")) {
                try {
                    JSONObject jRootObj = new JSONObject(result1);
                    String stat = jRootObj.getString("Success");
                    if (stat.equals("1")) {
                        JSONArray jsonArray = jRootObj.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            // The placeholder goes back at index 0 so spinner positions keep
                            // lining up with list indexes; each student row stores its std_id,
                            // read later by the student listener, and its name as the label.
                            studentList.clear();
                            studentList.add(new StreamBean("0", "Select Student"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jData = jsonArray.getJSONObject(i);
                                StreamBean value = new StreamBean();
                                value.setStd_id(jData.getString("std_id"));
                                value.setName(jData.getString("name"));
                                studentList.add(value);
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
            }else {
                studentList.clear();
                studentList.add(new StreamBean("0", "Select Student"));
                studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
                spStudent.setAdapter(studentAdapter);
                spStudent.setSelection(0);
                Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result1);
        }

    }

    /**
     * Fetches the selected student's in/out records and shows them in the list.
     */
    private class DispalyStudentInOutStatusReport extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the token and std_id are sent; the standard and class serve only to find the
            // student.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_IN_OUT_STATUS_BY_STUDENT);
            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", student_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // The request holds the service token, so only the student id is logged
            Log.d(TAG, "request--std_id=" + student_id);

            // This call goes to Webservice.URL_HOSTEL, while the class and student lookups use
            // Webservice.URL.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL_HOSTEL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_IN_OUT_STATUS_BY_STUDENT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result1 = null;
            try {
                result1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }


            String result = null;
            if (result1 != null)
                result = result1.toString();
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
            // A null result or "[]" empties the rows and hides the list through updatedata, with a
            // message. A parsed body whose "Success" is not "1" drops the adapter but leaves the
            // list's visibility as it was.
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "result--" + result);
                try {
                    JSONObject jRootObj = new JSONObject(result);
                    String stat = jRootObj.getString("Success");
                    if (stat.equals("1")) {
                        // The old rows are cleared before the refill, so each search shows only
                        // the latest student's records.
                        if (displayStudentInOutStatusResponses.size() > 0)
                        {
                            displayStudentInOutStatusResponses.clear();
                        }
                        // Each array element is turned back into text and mapped by Gson onto one
                        // response object per record; an empty array reaches updatedata with no
                        // rows and hides the list.
                        Gson gson = new Gson();
                        JSONArray jsonArray = jRootObj.getJSONArray("result");
                        DisplayStudentInOutStatusResponse displayStudentInOutResponse = new DisplayStudentInOutStatusResponse();
                        for (int c = 0; c < jsonArray.length(); c++)
                        {
                            displayStudentInOutResponse = gson.fromJson(jsonArray.get(c).toString(), DisplayStudentInOutStatusResponse.class);
                            displayStudentInOutStatusResponses.add(displayStudentInOutResponse);
                        }
                        updatedata(displayStudentInOutStatusResponses);

                    } else {
                        rvInOut.setAdapter(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                displayStudentInOutStatusResponses.clear();
                updatedata(displayStudentInOutStatusResponses);
                Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Loads the institute's classes into the class spinner; it is started once from initComponets.
     */
    private class displayClass extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the token and institute id are sent, so the class list does not depend on the
            // chosen standard.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id",loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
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
            SoapPrimitive result1 = null;
            try {
                result1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            String result = null;
            if (result1 != null)
                result = result1.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }


        @Override
        protected void onPostExecute(String result1) {
            ivLoader.setVisibility(View.GONE);
            if (result1 != null && !result1.equals("[]")) {
                try {
                    JSONObject jRootObj = new JSONObject(result1);
                    String stat = jRootObj.getString("Success");
                    if (stat.equals("1")) {
                        // Only "1" with a non-empty "result" array lists classes; any other parsed
                        // answer leaves just the placeholder.
                        JSONArray jsonArray = jRootObj.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jData = jsonArray.getJSONObject(i);
                                StreamBean value = new StreamBean();
                                // Each class's name serves as both its id and its label, so
                                // class_id later holds the class name, and that is what
                                // displayStudent sends as _class.
                                value.setStreem_id(jData.getString("name"));
                                value.setName(jData.getString("name"));
                                classList.add(value);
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

            } else if (result1 == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

            // A failed response says to check the connection; an empty one shows no message. The
            // class spinner keeps whatever it held, at least the placeholder from
            // setStandardAndClass.
            super.onPostExecute(result1);
        }
    }

}
