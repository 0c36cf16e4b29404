/*
 * Shows one student's attendance between two dates and lets the user open a printable copy of it.
 * Stream and class lists come from SOAP calls started in initVariables, and the semester list is
 * fixed at 1 to 10. Picking a stream, semester and class loads the students of that combination;
 * each choice is held as a string id where "0" means nothing is chosen. The Go button checks the
 * dates and the four choices, then studentAttendance fills the list and the student header. Once
 * rows exist, the download icon runs studentPrintAttendance, which opens the file from the "r"
 * folder if it is there and otherwise downloads it first with DownloadFileFromURL. Each SOAP task
 * returns the response text, or null on failure, from its background step, and its onPostExecute
 * parses the JSON and updates the shared lists and views on the main thread.
 */
package in.android.gisadmin.attendance.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SemesterSuggAdapter;
import in.android.adapter.StreamSuggAdapter;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.attendance.adapter.StudentSuggAdapter;
import in.android.gisadmin.attendance.adapter.StudentWiseAttendanceReportAdapter;
import in.android.gisadmin.attendance.bean.AttendanceBean;
import in.android.preference.LoginPreference;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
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

/**
 * The AsyncTask classes below are non-static inner classes, so they read and write this activity's
 * id fields, lists and views directly instead of receiving them as parameters.
 */
public class StudentAttendaceReportActivity extends AppCompatActivity {

    /**
     * Kept as a field so anonymous listeners and the inner task classes can pass the activity as a
     * Context without qualifying this.
     */
    private Activity activity = this;
    /**
     * ivArrow opens the stream list, ivArrow1 the semester list, ivArrow3 the class list and
     * ivArrow2 the student list; ivDownload is bound to the toolbar view whose id is ivFilter.
     */
    private ImageView ivBack, ivDownload, ivAdd, ivSearch,ivArrow,ivArrow1,ivArrow2,ivArrow3;

    private AutoCompleteTextView actStream, actSemester,actClass, actStudent;
    private TextView tvTitle,tvFSelDate,tvTSelDate,tvStName,tvStEmail,tvStMobile;
    private StudentSuggAdapter studentAdapter;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvDetails;
    private EditText etFDate,etTDate;
    /**
     * Shows the animated image from R.raw.progress while a report or print request is running, and
     * is hidden again in that task's onPostExecute.
     */
    private ImageView ivLoader;
    private StreamSuggAdapter streamAdapter;
    private SemesterSuggAdapter semAdapter,classAdapter;
    private LoginPreference loginPreference;
    private StudentWiseAttendanceReportAdapter adapter;
    private ConnectionDetector detector;

    /**
     * Selected stream, semester, class and student ids; "0" marks no selection and is the value
     * every validation check compares against.
     */
    private String st_id = "0";
    private String sem_id = "0";
    private String col_id = "0";
    /**
     * Holds the class name rather than a numeric id, because displayClass gives each class its own
     * name as its id.
     */
    private String class_id = "0";
    /**
     * From and to dates in MM-dd-yyyy, the form sent to the service, while the EditTexts show
     * dd-MM-yyyy; initializeDate sets both to today, so neither starts empty.
     */
    private String att_date="";
    private String att_date1="";
    private String stdnt_id="0";

    private FrameLayout frmGo;

    /**
     * Backing lists for the drop-downs; in each one the first entry is a placeholder whose id is
     * "0".
     */
    private ArrayList<StreamBean> streamList,semesterList,classList;
    /**
     * studentBeanList feeds the student drop-down and attendanceList the RecyclerView; the tasks
     * clear and refill these same list objects in place.
     */
    private List<AttendanceBean> studentBeanList,attendanceList;

    /**
     * Read once when the activity object is created, so initializeDate treats that moment as
     * today.
     */
    final Calendar c = Calendar.getInstance();
    /**
     * Year, zero-based month and day that the date picker opens on; both pickers share them, so
     * after any pick the next dialog starts on the last date chosen.
     */
    int fYear,fMonth,fDay;

    /**
     * lnrStudentDetails is shown or hidden by updateData according to whether attendance rows
     * exist.
     */
    private LinearLayout lnrStudentDetails,lnrStudentHeader;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_attendace_report);

        // initComponents must run first: initializeDate inside initVariables writes to the date
        // views, and the tasks started there set adapters on views bound here. Listeners are
        // attached last.
        initComponents();
        initVariables();
        setListeners();
    }

    private void initComponents() {
        initToolbar();
        lnrStudentHeader = (LinearLayout) findViewById(R.id.lnrStudentHeader);
        lnrStudentDetails = (LinearLayout) findViewById(R.id.lnrStudentDetails);
        tvFSelDate =  (TextView) findViewById(R.id.tvFSelDate);
        tvTSelDate =  (TextView) findViewById(R.id.tvTSelDate);
        tvStName =  (TextView) findViewById(R.id.tvStName);
        tvStEmail =  (TextView) findViewById(R.id.tvStEmail);
        tvStMobile =  (TextView) findViewById(R.id.tvStMobile);
        etFDate = (EditText) findViewById(R.id.etFDate);
        etTDate = (EditText) findViewById(R.id.etTDate);
        actStream = (AutoCompleteTextView) findViewById(R.id.actStream);
        actSemester = (AutoCompleteTextView) findViewById(R.id.actSemester);
        actClass = (AutoCompleteTextView) findViewById(R.id.actClass);
        actStudent = (AutoCompleteTextView) findViewById(R.id.actStudent);
        frmGo = (FrameLayout) findViewById(R.id.frmGo);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivArrow1 = (ImageView) findViewById(R.id.ivArrow1);
        ivArrow2 = (ImageView) findViewById(R.id.ivArrow2);
        ivArrow3 = (ImageView) findViewById(R.id.ivArrow3);

        // With a threshold of 1, suggestions appear after a single typed character.
        actStream.setThreshold(1);
        actSemester.setThreshold(1);
        actClass.setThreshold(1);
        actStudent.setThreshold(1);
        rvDetails = (RecyclerView) findViewById(R.id.rvDetails);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvDetails.setLayoutManager(linearLayoutManager);
        // adapter is still null at this point; updateData installs a new adapter each time a
        // report arrives.
        rvDetails.setAdapter(adapter);

        // Drop-down widths are fractions of the screen width; on a 1080 px wide screen that gives
        // 540 px for stream, 360 px for semester and 270 px for class, while the student list
        // keeps its default width.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        actStream.setDropDownWidth(metrics.widthPixels/2);
        actSemester.setDropDownWidth(metrics.widthPixels/3);
        actClass.setDropDownWidth(metrics.widthPixels/4);
    }

    private void initToolbar(){
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivDownload = (ImageView) findViewById(R.id.ivFilter);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);

        // The filter view is reused as the download button with the download icon; it stays hidden
        // until updateData finds attendance rows.
        ivDownload.setImageResource(R.drawable.ic_att_download);


        ivSearch.setVisibility(View.GONE);

        ivDownload.setVisibility(View.GONE);

        ivAdd.setVisibility(View.GONE);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The screen title comes from the "title" extra of the launching Intent.
        tvTitle.setText(getIntent().getStringExtra("title"));
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);

        // All lists are created before initializeDate and the network tasks, because the tasks'
        // onPostExecute methods write into them.
        attendanceList = new ArrayList<>();

        semesterList = new ArrayList<>();
        streamList = new ArrayList<>();
        classList = new ArrayList<>();
        studentBeanList = new ArrayList<>();

        initializeDate();

        // The semester list is fixed: placeholder "0" followed by semesters 1 to 10, where each id
        // equals its label.
        semesterList.clear();
        semesterList.add(new StreamBean("0","Select Semester"));
        semesterList.add(new StreamBean("1","1"));
        semesterList.add(new StreamBean("2","2"));
        semesterList.add(new StreamBean("3","3"));
        semesterList.add(new StreamBean("4","4"));
        semesterList.add(new StreamBean("5","5"));
        semesterList.add(new StreamBean("6","6"));
        semesterList.add(new StreamBean("7","7"));
        semesterList.add(new StreamBean("8","8"));
        semesterList.add(new StreamBean("9","9"));
        semesterList.add(new StreamBean("10","10"));


        classList.clear();
        // The class list holds only the placeholder until displayClass fills it.
        classList.add(new StreamBean("0","Select Class"));



        // With no connection, a toast is shown and no adapters are set, so the stream, semester
        // and class drop-downs stay empty for the life of this screen.
        if(detector.isConnectingToInternet()){
            // AsyncTask.execute runs the two background calls one after the other, loadStream
            // first. loadStream's onPostExecute also sets the semester and class adapters.
            new loadStream().execute();
            new displayClass().execute();
        }else{
            Toast.makeText(activity,activity.getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The arrow icons open their drop-downs without the user typing anything.
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actStream.showDropDown();
            }
        });

        ivArrow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actSemester.showDropDown();
            }
        });

        ivArrow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actClass.showDropDown();
            }
        });
        ivArrow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actStudent.showDropDown();
            }
        });

        // Only the dates are checked here. The icon is visible only after updateData has shown at
        // least one attendance row.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the dates from initializeDate both non-empty, neither toast fires. If
                // att_date is empty the from-date toast is shown; if only att_date1 is empty the
                // to-date toast is shown.
                if (att_date.isEmpty() || att_date1.isEmpty()){
                    if (att_date != null && att_date.length() > 0){
                        if (att_date1 == null || att_date1.length() <= 0){
                            Toast.makeText(activity,activity.getResources().getString(R.string.select_to_date),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity,activity.getResources().getString(R.string.select_from_date),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (detector.isConnectingToInternet()) {
                        // Passes the current from date, to date and student id, in that order,
                        // which studentPrintAttendance reads as strings[0..2].
                        new studentPrintAttendance().execute(att_date,att_date1,stdnt_id);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Focus alone opens the list, so tapping into a field shows every suggestion before
        // anything is typed.
        actStream.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                actStream.showDropDown();
                }
            }
        });

        actSemester.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                actSemester.showDropDown();
            }}
        });

        actClass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                actClass.showDropDown();
                }
            }
        });

        actStudent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                actStudent.showDropDown();
            }}
        });

        // Selecting a stream, semester or class follows the same pattern: store the id, drop the
        // chosen student, then reload or clear the student list.
        actStream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                StreamBean selectedCollege = (StreamBean) adapterView.getItemAtPosition(i);
                st_id = selectedCollege.getStreem_id();
                // The student choice is reset because the student list is about to be refetched or
                // emptied.
                stdnt_id = "0";

                // Students are fetched only when all three ids are set. For example, a stream
                // chosen while the semester is still "0" clears the student drop-down instead.
                if(st_id.equals("0") || sem_id.equals("0") || class_id.equals("0")){
                    studentBeanList.clear();
                    updateStudent();
                }else {
                                if (detector.isConnectingToInternet()) {
                                    new displayStudents().execute();
                                } else {
                                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                }
            }
        });



        actSemester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                StreamBean selectedSem = (StreamBean) adapterView.getItemAtPosition(i);
                sem_id = selectedSem.getStreem_id();
                stdnt_id = "0";

                // Same rule as the stream listener: all three ids must be non-zero before
                // displayStudents runs.
                if(st_id.equals("0") || sem_id.equals("0") || class_id.equals("0")){
                    studentBeanList.clear();
                    updateStudent();
                }else {
                    if (detector.isConnectingToInternet()) {
                        new displayStudents().execute();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        actClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                StreamBean selectedClass = (StreamBean) adapterView.getItemAtPosition(i);
                // The placeholder keeps "0", so the checks below still see no class. Any real
                // class is stored by its name, which is the _class value displayStudents sends.
                if(selectedClass.getStreem_id().equals("0")){
                    class_id = selectedClass.getStreem_id();
                }else {
                    class_id = selectedClass.getName();
                }
                stdnt_id = "0";

                if(st_id.equals("0") || sem_id.equals("0") || class_id.equals("0")){
                    studentBeanList.clear();
                    updateStudent();
                }else {
                    if (detector.isConnectingToInternet()) {
                        new displayStudents().execute();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        actStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {
                // Only the id is kept; the student's name stays as the text in actStudent.
                AttendanceBean selectedStudent = (AttendanceBean) adapterView.getItemAtPosition(i);
                stdnt_id = selectedStudent.getUser_id();

            }
        });

        // Both fields open the same picker; the EditText passed in decides whether att_date or
        // att_date1 is updated.
        etFDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                datePicker(etFDate,tvFSelDate);

            }
        });

        etTDate.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                datePicker(etTDate,tvTSelDate);

            }
        });

        frmGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fade plays on every tap, whatever the validation outcome.
                startAnimation(v);
                // Dates are checked first, then stream, semester, class and student. Only the first missing
                // item gets a toast.
                if (att_date.isEmpty() || att_date1.isEmpty()){
                    if (att_date != null && att_date.length() > 0){
                        if (att_date1 == null || att_date1.length() <= 0){
                            Toast.makeText(activity,activity.getResources().getString(R.string.select_to_date),Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity,activity.getResources().getString(R.string.select_from_date),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Checked in order stream, semester, class, student; for example, with the
                    // stream set and the semester still "0", only the select_semester toast
                    // appears.
                    if (st_id.equals("0") || sem_id.equals("0") || class_id.equals("0") || stdnt_id.equals("0")) {
                        if (st_id.equals("0")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.select_stream), Toast.LENGTH_SHORT).show();
                        } else if (sem_id.equals("0")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.select_semester), Toast.LENGTH_SHORT).show();
                        } else if (class_id.equals("0")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                        } else if (stdnt_id.equals("0")) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.select_student), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        if (detector.isConnectingToInternet()) {
                            // The three strings become from_date, to_date and student_id in
                            // studentAttendance's request.
                            new studentAttendance().execute(att_date,att_date1,stdnt_id);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });

    }

    /**
     * Dims the view to 80% opacity over 100 ms and then restores it over another 100 ms;
     * play(alphaFinish).after(alpha) starts the restore only when the dim ends, 200 ms in total.
     */
    private void startAnimation(View v){

        ObjectAnimator alpha = ObjectAnimator.ofFloat(v, "alpha", 1.0f, 0.8f);
        alpha.setDuration(100);

        ObjectAnimator alphaFinish = ObjectAnimator.ofFloat(v, "alpha", 0.8f, 1.0f);
        alphaFinish.setDuration(100);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(alphaFinish).after(alpha);
        animatorSet.start();

    }

    /**
     * Calendar.MONTH is zero-based, hence the +1. For day 5 and month index 2, the EditTexts show
     * "05-03-" plus the year, att_date and att_date1 become "03-05-" plus the year, and both day
     * labels show "05".
     */
    private void initializeDate() {
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);
        String from_date = (new StringBuilder().append(String.format("%02d", fDay)).append("-").append(String.format("%02d", (fMonth+1))).append("-").append(fYear)).toString();
        String s = String.format("%02d", fDay);
        String s1 = s.toString();
        etFDate.setText(from_date);
        etTDate.setText(from_date);
        tvFSelDate.setText(s1);
        tvTSelDate.setText(s1);
        att_date1 = (new StringBuilder().append(String.format("%02d",(fMonth+1))).append("-").append(String.format("%02d", fDay)).append("-").append(fYear)).toString();
        att_date = (new StringBuilder().append(String.format("%02d",(fMonth+1))).append("-").append(String.format("%02d", fDay)).append("-").append(fYear)).toString();
    }

    /**
     * Opens a dialog on fYear/fMonth/fDay. On confirm it writes dd-MM-yyyy to etDate, the
     * two-digit day to tvSelDate, and MM-dd-yyyy to att_date or att_date1.
     */
    private void datePicker(final EditText etDate, final TextView tvSelDate) {



        // Launch Date Picker Dialog
        DatePickerDialog dpd = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Display Selected date in textbox
                        try{

                            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
                            sdf.parse(sdf.format(new Date()));
                            String s = String.format("%02d", dayOfMonth);
                            String s1 = String.format("%02d", (monthOfYear + 1));
                            // Display order is day-month-year, while the strings sent to the
                            // service below are month-day-year.
                            String date = (s + "-" + s1 + "-" + year).toString();
                            String s2 = String.format("%02d", dayOfMonth);
                            etDate.setText(date);
                            tvSelDate.setText(s2);
                            // Comparing view ids tells the two fields apart; any EditText other
                            // than etFDate is treated as the to date.
                            if (etDate.getId() == etFDate.getId()){
                                // From date
                                att_date = (new StringBuilder().append(String.format("%02d",(monthOfYear+1))).append("-").append(String.format("%02d", dayOfMonth)).append("-").append(year)).toString();
                            } else {
                                // To date
                                att_date1 = (new StringBuilder().append(String.format("%02d",(monthOfYear+1))).append("-").append(String.format("%02d", dayOfMonth)).append("-").append(year)).toString();

                            }
                            // Storing the picked date here makes it the starting date of the next
                            // dialog, whichever field opens it.
                            fYear = year;
                            fDay = dayOfMonth;
                            fMonth = monthOfYear;

                        }catch(ParseException e){
                            e.printStackTrace();
                        }
                    }
                }, fYear, fMonth, fDay);
        dpd.show();
    }

    /**
     * Each update method builds a new adapter over the same list object, so changes to a list
     * appear in its drop-down once the matching method runs.
     */
    private void updateStudent() {
        studentAdapter = new StudentSuggAdapter(activity, R.layout.custom_autocomplete, studentBeanList);
        actStudent.setAdapter(studentAdapter);
    }

    private void updateStream() {
        streamAdapter = new StreamSuggAdapter(activity, R.layout.custom_autocomplete, streamList);
        actStream.setAdapter(streamAdapter);
    }
    private void updateSemester() {
        semAdapter = new SemesterSuggAdapter(activity, R.layout.custom_autocomplete, semesterList);
        actSemester.setAdapter(semAdapter);
    }
    private void updateClass() {
        classAdapter = new SemesterSuggAdapter(activity, R.layout.custom_autocomplete, classList);
        actClass.setAdapter(classAdapter);
    }

    /**
     * Replaces the RecyclerView adapter with one over attendanceList, and shows the download icon
     * and student details only when at least one row exists.
     */
    private void updateData(){
        adapter = new StudentWiseAttendanceReportAdapter(activity, attendanceList);
        rvDetails.setAdapter(adapter);
        if(attendanceList.size() > 0){
            ivDownload.setVisibility(View.VISIBLE);
            lnrStudentDetails.setVisibility(View.VISIBLE);
        }else {
            ivDownload.setVisibility(View.GONE);
            lnrStudentDetails.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the stream list. Every SOAP task here follows the same steps: build the request,
     * call with a Connection: close header, read a primitive response, then reset and disconnect
     * the transport.
     */
    private class loadStream extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_streem);
            // Every request carries Webservice.Token; display_streem takes no other parameter.
            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag makes the envelope use the encoding that .NET web services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Ask the server to close the connection.
                httpTransport.call(Webservice.NAMESPACE + Webservice.display_streem, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // If the call failed, getResponse throws or yields nothing; the broad catch leaves
            // response null, so the task returns null.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // Reset and disconnect release the HTTP connection once the response text has been
            // copied out.
            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result or the literal "[]" is ignored; only a JSON object whose Success is
            // "1" changes the list.
            if (s != null && !s.equals("[]")) {
                try {

                    JSONObject response = new JSONObject(s);
                    if(response.getString("Success").equals("1")) {
                        JSONArray jArray = response.getJSONArray("result");
                        Gson gson = new Gson();
                        StreamBean sb = new StreamBean();
                        // The placeholder is added first, so position 0 is "Select Stream" with id
                        // "0". The list is not cleared first, since this task is started only from
                        // initVariables.
                        streamList.add(new StreamBean("0","Select Stream"));
                        for (int i = 0; i < jArray.length(); i++) {
                            // Gson maps each array element's JSON text onto a new StreamBean.
                            sb = gson.fromJson(jArray.get(i).toString(), StreamBean.class);
                            streamList.add(sb);
                        }
                        // The semester and class adapters are also set here, so those drop-downs
                        // only get adapters once the stream load succeeds; displayClass replaces
                        // the class adapter when its own load succeeds.
                        updateStream();
                        updateSemester();
                        updateClass();


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the students for the current st_id, sem_id and class_id into studentBeanList for the
     * student drop-down.
     */
    private class displayStudents extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentByStandardClass);
            request.addProperty("token", Webservice.Token);
            // The ids are read from the fields when the background step runs, not when the task is
            // created.
            request.addProperty("streem_id", st_id);
            request.addProperty("sem", sem_id);
            request.addProperty("_class", class_id);
            // The institute id comes from the logged-in user's stored preferences.
            request.addProperty("ins_id", loginPreference.getInstituteID());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Ask the server to close the connection.
                httpTransport.call(Webservice.NAMESPACE + Webservice.studentByStandardClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // For a null or "[]" result the previous student list stays as it is.
            if (s != null && !s.equals("[]")) {
                try {
                    Log.e("Student","---"+s);
                    JSONObject response = new JSONObject(s);
                    if (response.getString("Success").equals("1")) {
                        // The list is refilled in place, so stale students from an earlier
                        // selection never mix with the new ones.
                        if (studentBeanList.size() > 0) {
                            studentBeanList.clear();
                        }
                        JSONArray jArray = response.getJSONArray("result");
                        Gson gson = new Gson();
                        AttendanceBean sb = new AttendanceBean();

                        for (int i = 0; i < jArray.length(); i++) {
                            sb = gson.fromJson(jArray.get(i).toString(), AttendanceBean.class);
                            studentBeanList.add(sb);
                        }
                        updateStudent();
                        // The keyboard is closed once the student list has been rebuilt, whether
                        // or not any students came back.
                        hideKeyboard();

                    } else {
                        // Any Success other than "1" empties the student drop-down and tells the
                        // user no students were found.
                        studentBeanList.clear();
                        updateStudent();
                        hideKeyboard();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_more_students), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }

    }
    /**
     * Called by displayStudents after the student list is refreshed; a flags value of 0 hides the
     * keyboard unconditionally.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Downloads f_url[0] into the "r" folder, shows percentage progress, and opens the saved file;
     * on failure it deletes the partial file and shows a connection toast.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            p = new ProgressDialog(activity);
            p.setMessage("Downloading " + "0" + "%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            p.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The local file name is the text after the last '/'; for example, a URL ending in
            // "/reports/abc.pdf" is saved as "abc.pdf".
            String filename[] = f_url[0].split("/");
            String fileNameOnly = filename[filename.length - 1];

            int count;
            // Webservice.createFolders returns the directory used for type "r"; checkFile and
            // studentPrintAttendance use the same type, so they look at the same folder.
            File filedir = Webservice.createFolders(activity, "r" );
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(filedir+"/" + fileNameOnly);

                // The file is copied in 1024-byte chunks, with each chunk written as soon as it is
                // read.
                byte data[] = new byte[1024];

                long total = 0;

                // Progress uses long arithmetic to avoid int overflow. For example, 524288 of
                // 2097152 bytes gives 52428800 / 2097152 = 25, so "Downloading 25%". When the
                // server sends no length, getContentLength is -1, no progress is published and the
                // message stays at 0%.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Removing the partial file means checkFile will not later treat an incomplete
                // download as already present.
                new File(filedir + "/" + fileNameOnly).delete();
                Log.e("Error: ", e.getMessage());
                return null;
            } finally {
                // Both streams, either of which may still be null, are passed to
                // Webservice.closeQuietly on success and on failure.
                Webservice.closeQuietly(output, input);
            }

            // The returned path is the same one the file was written to, and onPostExecute opens
            // it.
            return (filedir+"/" + fileNameOnly);
        }

        @Override
        protected void onPostExecute(final String filepath) {
            // dismiss the dialog after the file was downloaded
            p.dismiss();
            // A null path means the download threw, so the connection message is shown and nothing
            // is opened.
            if (filepath == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                return;
            }
            openDocument(filepath);
        }
    }

    /**
     * Check whether the file already exists in the app folder
     *
     * @param filename file name
     * @param type     folder type
     * @return true - if file found and false - if file not found
     */
    private boolean checkFile(String filename, String type) {
        // Builds the same folder path the download uses, so a true result means a file with this
        // name was saved there earlier.
        File root = Webservice.createFolders(activity, type);

        File file = new File(root + "/" + filename);
        return file.exists();
    }

    /**
     * DO/open Document function
     *
     * @param path File path
     */
    public void openDocument(String path) {
        // Opens the file with an app the user chooses, picking the MIME type from the file
        // extension.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        // For a path ending in "abc.pdf" the extension is "pdf", which MimeTypeMap maps to
        // "application/pdf"; with no extension it returns an empty string.
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (extension.equalsIgnoreCase("") || mimetype == null) {
                // if there is no extension or there is no definite mimetype, use a generic text type
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "text/*");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), mimetype);
            }
        } else {
            if (extension.equalsIgnoreCase("") || mimetype == null) {
                // if there is no extension or there is no definite mimetype, use a generic text type
                intent.setDataAndType(Uri.fromFile(file), "text/*");
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimetype);
            }
        }

        // These flags let the chosen app read the content URI; without them the receiving app gets
        // a permission error on Android N and above.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The chooser is shown every time, even when only one app can handle the type.
        startActivity(Intent.createChooser(intent, "Choose an Application:"));

    }

    /**
     * Asks the service for a printable attendance file for the dates and student, then opens that
     * file, downloading it only if it is not already in the "r" folder.
     */
    private class studentPrintAttendance extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // bringToFront keeps the loader above the form and list while Glide plays the progress
            // animation.
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.printStudentAttendance);
            request.addProperty("token", Webservice.Token);
            // Dates are sent in MM-dd-yyyy, as built by initializeDate and datePicker.
            request.addProperty("from_date", strings[0]);
            request.addProperty("to_date", strings[1]);
            request.addProperty("student_id", strings[2]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Ask the server to close the connection.
                httpTransport.call(Webservice.NAMESPACE + Webservice.printStudentAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // The loader is hidden first, so it also disappears when the call failed or the
            // response is rejected.
            ivLoader.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {
                try {
                    Log.e("Student","---"+s);
                    JSONObject response = new JSONObject(s);
                    if (response.getString("Success").equals("1")) {
                        // On success, result is a file URL; its last path segment is the local
                        // file name checked below.
                        String result = response.getString("result");
                        if(detector.isConnectingToInternet()){
                            String filename[] = result.split("/");
                            String fileNameOnly = filename[filename.length - 1];
                            // An earlier download of the same file name is reused without going
                            // back to the network.
                            if(checkFile(fileNameOnly, "r")){
                                File fileDir = Webservice.createFolders(activity, "r");
                                openDocument(fileDir+"/"+fileNameOnly);
                            } else {
                                new DownloadFileFromURL().execute(result);
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches attendance rows and student details for the date range and student, then refreshes
     * the list, the header labels and the download icon.
     */
    private class studentAttendance extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentAttendance);
            request.addProperty("token", Webservice.Token);
            request.addProperty("from_date", strings[0]);
            request.addProperty("to_date", strings[1]);
            request.addProperty("student_id", strings[2]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Ask the server to close the connection.
                httpTransport.call(Webservice.NAMESPACE + Webservice.studentAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransport.reset();

            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {
                try {
                    Log.e("Student","---"+s);
                    JSONObject response = new JSONObject(s);
                    if (response.getString("Success").equals("1")) {
                        // Rows from an earlier report are removed before the new ones are added.
                        if (attendanceList.size() > 0) {
                            attendanceList.clear();
                        }
                        // result2 holds the attendance rows shown in the RecyclerView.
                        JSONArray jArray1 = response.getJSONArray("result2");
                        Gson gson1 = new Gson();
                        AttendanceBean bd = new AttendanceBean();
                        for (int i1 = 0; i1 < jArray1.length(); i1++) {
                            bd = gson1.fromJson(jArray1.get(i1).toString(), AttendanceBean.class);
                            attendanceList.add(bd);
                        }

                        // result holds the student details; the labels are set on every pass, so
                        // with several entries the last one is shown.
                        JSONArray jArray = response.getJSONArray("result");
                        Gson gson = new Gson();
                        AttendanceBean sb = new AttendanceBean();
                        for (int i = 0; i < jArray.length(); i++) {
                            sb = gson.fromJson(jArray.get(i).toString(), AttendanceBean.class);

                            // The name label reads as the name followed by the enrolment number in
                            // parentheses.
                            tvStName.setText(sb.getName()+" ( "+sb.getEnr_no()+" ) ");
                            tvStMobile.setText(sb.getMobile_no());
                            tvStEmail.setText(sb.getEmail());
                        }
                        updateData();
                    } else {
                        // A Success other than "1" empties the list, which hides the download icon
                        // and details panel through updateData.
                        attendanceList.clear();
                        updateData();
                        Toast.makeText(activity, activity.getResources().getString(R.string.not_any_attendance_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                // null means the call failed; a "[]" response matches neither branch and leaves
                // the previous report on screen.
                attendanceList.clear();
                updateData();
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the institute's class names into the class drop-down after the "Select Class"
     * placeholder; each class's id is its name.
     */
    private class displayClass extends AsyncTask<String, String, String> {
        /**
         * Unlike the other tasks, this call sends no Connection header, and one catch covers the
         * whole exchange. data is set before reset, so a failure while disconnecting still returns
         * the response.
         */
        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            // Classes are requested for the logged-in user's institute only.
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String data = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope);
                SoapPrimitive soapPrimitive = (SoapPrimitive) envelope.getResponse();
                if (soapPrimitive != null) {
                    data = soapPrimitive.toString();
                }
                androidHttpTransport.reset();
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            // A null or "[]" response leaves the placeholder-only class list from initVariables.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // The list is rebuilt from scratch, with the placeholder restored at
                        // position 0, so the classes never repeat.
                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A missing "name" key throws a JSONException, which ends the loop
                            // before updateClass runs.
                            String name = jsonArray.getJSONObject(i).getString("name");
                            classList.add(new StreamBean(name, name));
                        }
                        updateClass();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }
}
