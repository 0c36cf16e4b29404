/*
 * Builds an attendance-report filter screen with two modes, chosen by the intent's "action" extra.
 * In "daily" mode the user picks stream, semester, class and one date. In "student" mode the user
 * picks stream, semester and class to list students, then one student and a from and to date.
 * onCreate looks up the views, seeds the fixed lists and today's dates, starts the stream and
 * class loads, then wires the listeners. Every pick lands in shared fields (st_id, sem_id,
 * class_id, stdnt_id, att_date, att_date1), which both modes use. The go buttons hand these to
 * AsyncTasks that call SOAP services off the main thread and return the reply text or null. That
 * reply is parsed on the main thread into lists that are rebound to the drop-downs or the report
 * list.
 */
package in.android.gisadmin.attendance.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import in.android.gisadmin.attendance.adapter.ReportAttendanceFilterAdapter;
import in.android.gisadmin.attendance.adapter.StudentSuggAdapter;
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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ReportFilterationActivity extends AppCompatActivity {
    /**
     * Kept as a field so the anonymous listeners and the inner AsyncTasks can pass the activity as
     * a Context without writing ReportFilterationActivity.this.
     */
    private Activity activity=this;
    private ConnectionDetector detector;

    /**
     * streamList and classList are filled from the server, while semesterList is fixed in
     * initVariables. Once filled, each list's first entry is a placeholder whose id is "0".
     */
    private ArrayList<StreamBean> streamList,semesterList,classList;

    /**
     * attendanceList backs the report list through updateData, and studentBeanList backs the
     * student drop-down through updateStudent. mainList is filled and cleared together with
     * studentBeanList and receives the same bean objects.
     */
    private List<AttendanceBean> attendanceList,studentBeanList,mainList;

    /**
     * Null until the first report reply arrives. updateData then swaps in a new adapter for each
     * result.
     */
    private ReportAttendanceFilterAdapter adapter;

    private StreamSuggAdapter streamAdapter;

    /**
     * One adapter type serves both semesters and classes because both lists hold StreamBean id and
     * name pairs.
     */
    private SemesterSuggAdapter semAdapter,classAdapter;

    private StudentSuggAdapter studentAdapter;

    private ImageView ivBack,ivSearch,ivFilter,ivAdd,ivArrow,ivArrow1,ivArrow3,ivLoader,ivArrow21,ivArrow11,ivArrow01,ivArrow31;

    private TextView tvTitle,tvSelDate,tvFSelDate,tvTSelDate;

    /**
     * Views without a suffix belong to the daily filter, and those ending in 1, plus actStudent,
     * belong to the student filter. The update methods attach adapters only to the set that
     * matches the current action.
     */
    private AutoCompleteTextView actStream,actSemester,actClass,actStudent,actStream1,actSemester1,actClass1;

    private FrameLayout frmGo,frmGo1;

    /**
     * An id of "0" means nothing picked, and students are only fetched once st_id, sem_id and
     * class_id are all non-zero. class_id holds the class name rather than a number. att_date and
     * att_date1 are MM-dd-yyyy strings, and in student mode they are the from and to date.
     * stdnt_id stays "0" until a student is chosen and is sent as is.
     */
    private String st_id="0",sem_id="0",col_id="0",class_id="0",att_date="",att_date1="",stdnt_id="0";

    private EditText etDate,etFDate,etTDate;

    /**
     * Created once when the activity object is built; initializeDate reads today's year, month and
     * day from it.
     */
    final Calendar c = Calendar.getInstance();

    /**
     * The date the next picker opens on, shared by all three date fields. The month is zero-based
     * as in Calendar, so every text built from it adds 1.
     */
    private int fYear, fMonth, fDay;

    private RecyclerView rvDetails;

    private LinearLayoutManager linearLayoutManager;

    /**
     * Only the header that matches the intent's action is made visible, in initVariables.
     */
    private LinearLayout lnrHeader,lnrStudentHeader;

    /**
     * Supplies the institute id sent with the student and class requests.
     */
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_filteration);
        // initComponents must run first, because initVariables writes dates into the views and
        // toggles the headers it looks up, and setListeners attaches to those same views.
        initComponents();
        initVariables();
        setListeners();
    }

    private void initVariables() {
        loginPreference=new LoginPreference(activity);
        detector=new ConnectionDetector(activity);
        attendanceList=new ArrayList<>();
        semesterList=new ArrayList<>();
        streamList=new ArrayList<>();
        classList=new ArrayList<>();
        studentBeanList=new ArrayList<>();
        mainList=new ArrayList<>();
        // Runs before the loads so att_date already holds today, and att_date1 too in student
        // mode, when the user first taps go.
        initializeDate();

        // Semesters 1 to 10 follow the "0" placeholder, and each entry's id and label are the same
        // digit.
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
        // The class list starts with only its placeholder until displayClass fills it. Its id
        // "0" means no class in every check below.
        classList.add(new StreamBean("0","Select Class"));

        // The intent must carry an "action" extra, since a missing one makes equals throw here.
        // Any other value makes neither header visible.
        if (getIntent().getStringExtra("action").equals("daily")){
            lnrHeader.setVisibility(View.VISIBLE);
        }else if (getIntent().getStringExtra("action").equals("student")){
            lnrStudentHeader.setVisibility(View.VISIBLE);
        }

        // Both loads start only with a connection; without one only the toast appears and no
        // drop-down gets an adapter. AsyncTask.execute runs tasks one after another on one
        // background thread, so the class request starts after the stream request finishes.
        if(detector.isConnectingToInternet()){
            new loadStream().execute();
            new displayClass().execute();
        }else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        initToolbar();
        etDate=findViewById(R.id.etDate);
        actStream=findViewById(R.id.actStream);
        actSemester=findViewById(R.id.actSemester);
        actClass=findViewById(R.id.actClass);
        ivArrow=findViewById(R.id.ivArrow);
        ivArrow1=findViewById(R.id.ivArrow1);
        ivArrow3=findViewById(R.id.ivArrow3);
        ivLoader=findViewById(R.id.ivLoader);
        lnrHeader=findViewById(R.id.lnrHeader);
        lnrStudentHeader=findViewById(R.id.lnrStudentHeader);
        tvSelDate=findViewById(R.id.tvSelDate);
        frmGo=findViewById(R.id.frmGo);
        rvDetails=findViewById(R.id.rvDetails);
        linearLayoutManager=new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL,false);
        rvDetails.setLayoutManager(linearLayoutManager);
        // adapter is still null at this point, so the list stays empty until updateData sets a
        // real one.
        rvDetails.setAdapter(adapter);
        // A threshold of 1 makes suggestions filter from the first typed character.
        actStream.setThreshold(1);
        actSemester.setThreshold(1);
        actClass.setThreshold(1);

        ivArrow01=findViewById(R.id.ivArrow01);
        ivArrow11=findViewById(R.id.ivArrow11);
        ivArrow21=findViewById(R.id.ivArrow21);
        ivArrow31=findViewById(R.id.ivArrow31);
        frmGo1=findViewById(R.id.frmGo1);
        tvFSelDate=findViewById(R.id.tvFSelDate);
        tvTSelDate=findViewById(R.id.tvTSelDate);
        etFDate=findViewById(R.id.etFDate);
        etTDate=findViewById(R.id.etTDate);

        actStudent=findViewById(R.id.actStudent);
        actStream1=findViewById(R.id.actStream1);
        actSemester1=findViewById(R.id.actSemester1);
        actClass1=findViewById(R.id.actClass1);
        actStream1.setThreshold(1);
        actSemester1.setThreshold(1);
        actClass1.setThreshold(1);
        actStudent.setThreshold(1);

        // Drop-down widths are fractions of the screen width. On a 1080 px wide screen, stream
        // gets 540, semester 360 and class 270 px. The student drop-down keeps its default width.
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width=displayMetrics.widthPixels;
        actStream.setDropDownWidth(width/2);
        actSemester.setDropDownWidth(width/3);
        actClass.setDropDownWidth(width/4);

        actStream1.setDropDownWidth(width/2);
        actSemester1.setDropDownWidth(width/3);
        actClass1.setDropDownWidth(width/4);
    }

    private void initToolbar() {
        ivBack=findViewById(R.id.ivBack);
        ivFilter=findViewById(R.id.ivFilter);
        ivAdd=findViewById(R.id.ivAdd);
        ivSearch=findViewById(R.id.ivSearch);
        // Only the back action is offered, so the filter, add and search icons are hidden.
        ivFilter.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);
        tvTitle=findViewById(R.id.tvTitle);
        // The screen title is taken straight from the "title" extra.
        tvTitle.setText(getIntent().getStringExtra("title"));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each arrow icon opens the suggestion list of its matching field, so the user can browse
        // without typing.
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actStream.showDropDown();
            }
        });

        ivArrow1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actSemester.showDropDown();
            }
        });

        ivArrow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actClass.showDropDown();
            }
        });

        ivArrow01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actStream1.showDropDown();
            }
        });

        ivArrow11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actSemester1.showDropDown();
            }
        });

        ivArrow31.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actClass1.showDropDown();
            }
        });

        ivArrow21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actStudent.showDropDown();
            }
        });

        // The focus listeners open the list as soon as a field gains focus, not only after typing.
        actStream.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    actStream.showDropDown();
                }
            }
        });

        actSemester.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    actSemester.showDropDown();
                }
            }
        });

        actClass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b){
                    actClass.showDropDown();
                }
            }
        });

        actStudent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    actStudent.showDropDown();
                }
            }
        });

        frmGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            // The fade runs alongside the request and does not delay it.
            startAnimation(view);
                // Only a non-empty att_date starts the daily report; an empty one shows the
                // select-date message instead. The date goes in as a task parameter, while stream,
                // semester and class are read from the fields inside the task.
                if (!att_date.isEmpty()){
                    if(detector.isConnectingToInternet()){
                        new dailyAttendance().execute(att_date);
                    }else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }else if (att_date==null || att_date.length()<=0){
                    Toast.makeText(activity, activity.getResources().getString(R.string.select_date), Toast.LENGTH_SHORT).show();
                }
            }
        });

        frmGo1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startAnimation(view);
                // Both dates must be set to start the student report. If only the from date is
                // set, the to-date message shows; if the from date is empty, the from-date message
                // shows whatever the to date holds.
                if (!att_date.isEmpty() && !att_date1.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        new studentAttendance().execute(att_date, att_date1, stdnt_id);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }else if (att_date != null && att_date.length() > 0) {
                    if (att_date1==null || att_date1.length()<=0){
                        Toast.makeText(activity, activity.getResources().getString(R.string.select_to_date), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.select_from_date), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // All three date fields share datePicker, which uses the action and the field's id to
        // decide which stored date to update.
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePicker(etDate, tvSelDate);
            }
        });

        etFDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(etFDate,tvFSelDate);
            }
        });

        etTDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(etTDate,tvTSelDate);
            }
        });

        // Picking a stream only stores its id; the daily report reads st_id when its task runs.
        actStream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean streamBean= (StreamBean) adapterView.getItemAtPosition(i);
                st_id=streamBean.getStreem_id();
            }
        });

        actSemester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean streamBean= (StreamBean) adapterView.getItemAtPosition(i);
                sem_id=streamBean.getStreem_id();
            }
        });
        
        actClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean streamBean= (StreamBean) adapterView.getItemAtPosition(i);
                // The placeholder keeps class_id at "0", and any real class stores its name, so
                // picking a class named "A" sets class_id to "A". For beans built by displayClass
                // the id and name are equal, so both branches give the same text.
                if (streamBean.getStreem_id().equals("0")){
                    class_id=streamBean.getStreem_id();
                }else {
                    class_id=streamBean.getName();
                }
            }
        });

        actStream1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean streamBean= (StreamBean) adapterView.getItemAtPosition(i);
                st_id=streamBean.getStreem_id();
                // Students are fetched only once stream, semester and class are all chosen.
                // Otherwise both student lists are emptied and an empty adapter is bound, so the
                // drop-down drops students from an earlier filter.
                if (!st_id.equals("0") && !sem_id.equals("0") && !class_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        new displayStudents().execute();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    studentBeanList.clear();
                    mainList.clear();
                    updateStudent();
                }
            }
        });

        actSemester1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean streamBean= (StreamBean) adapterView.getItemAtPosition(i);
                // The same three-id check as the stream field, run after storing the new semester.
                sem_id=streamBean.getStreem_id();
                if (!st_id.equals("0") && !sem_id.equals("0") && !class_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        new displayStudents().execute();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    studentBeanList.clear();
                    mainList.clear();
                    updateStudent();
                }
            }
        });

        actClass1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean streamBean= (StreamBean) adapterView.getItemAtPosition(i);
                // The same name-for-id mapping as the daily class field, followed by the same
                // three-id check.
                if (streamBean.getStreem_id().equals("0")){
                    class_id=streamBean.getStreem_id();
                }else {
                    class_id=streamBean.getName();
                }
                if (!st_id.equals("0") && !sem_id.equals("0") && !class_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        new displayStudents().execute();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    studentBeanList.clear();
                    mainList.clear();
                    updateStudent();
                }
            }
        });

        actStudent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AttendanceBean attendanceBean= (AttendanceBean) parent.getItemAtPosition(position);
                // stdnt_id takes the student's user id, the value sent as student_id by the
                // student report.
                stdnt_id=attendanceBean.getUser_id();
            }
        });
    }

    /**
     * Opens a picker on fYear, fMonth and fDay. On confirm it writes the date as dd-MM-yyyy to the
     * given field and the two-digit day to the given label. It stores MM-dd-yyyy in att_date or
     * att_date1.
     */
    private void datePicker(final EditText etDate, final TextView tvSelDate) {
        DatePickerDialog mDatePicker = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {

                        try {
                            SimpleDateFormat inputFormat = new SimpleDateFormat("MM-dd-yyyy");
                            inputFormat.parse(inputFormat.format(new Date()));

                            // The shown text is dd-MM-yyyy while the stored date is MM-dd-yyyy,
                            // and selectedMonth is zero-based, so both add 1. For day 5 of month
                            // index 2 the field shows "05-03-yyyy" and the stored date is
                            // "03-05-yyyy".
                            final String etStart = (String.format("%02d", selectedDay) + "-" + String.format("%02d", selectedMonth + 1) + "-" +selectedYear).toString();

                            // In daily mode whichever field opened the picker writes att_date.
                            if (getIntent().getStringExtra("action").equals("daily")) {
                                etDate.setText(etStart);
                                tvSelDate.setText(String.format("%02d", selectedDay).toString());
                                att_date=(String.format("%02d", selectedMonth+1)+"-"+String.format("%02d", selectedDay)+"-"+selectedYear).toString();
                            }else if (getIntent().getStringExtra("action").equals("student")){
                                etDate.setText(etStart);
                                tvSelDate.setText(String.format("%02d", selectedDay).toString());
                                // Fields are told apart by view id: etFDate sets the from date
                                // att_date, and any other field, here etTDate, sets the to date
                                // att_date1.
                                if (etDate.getId()==etFDate.getId()){
                                    att_date=(String.format("%02d", selectedMonth+1)+"-"+String.format("%02d", selectedDay)+"-"+selectedYear).toString();
                                }else {
                                    att_date1=(String.format("%02d", selectedMonth+1)+"-"+String.format("%02d", selectedDay)+"-"+selectedYear).toString();
                                }
                            }
                            // The picked date becomes the start of the next picker for every
                            // field, so the to-date picker opens on a from date just chosen.
                            fYear=selectedYear;
                            fDay=selectedDay;
                            fMonth=selectedMonth;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, fYear, fMonth, fDay);
        mDatePicker.show();
    }

    /**
     * Fills the date fields and labels with today and seeds the stored dates, so a report can run
     * without ever opening a picker.
     */
    private void initializeDate() {
        this.fYear = c.get(Calendar.YEAR);
        this.fMonth = c.get(Calendar.MONTH);
        this.fDay = c.get(Calendar.DATE);

        // Uses the same two formats as datePicker: dd-MM-yyyy shown, MM-dd-yyyy stored.
        final String etStart = (String.format("%02d", fDay) + "-" + String.format("%02d", fMonth + 1) + "-" + fYear).toString();
        final String etDay = String.format("%02d", fDay).toString();

        if (getIntent().getStringExtra("action").equals("daily")) {
            etDate.setText(etStart);
            tvSelDate.setText(etDay);
        }else if (getIntent().getStringExtra("action").equals("student")){
            etFDate.setText(etStart);
            etTDate.setText(etStart);
            tvFSelDate.setText(etDay);
            tvTSelDate.setText(etDay);
            // In student mode the from and to dates both start at today, a one-day range.
            att_date1=(String.format("%02d", fMonth+1)+"-"+String.format("%02d", fDay)+"-"+fYear).toString();
        }
        // att_date is set for every action, including one that matches neither mode.
        att_date=(String.format("%02d", fMonth+1)+"-"+String.format("%02d", fDay)+"-"+fYear).toString();
    }

    /**
     * Hides the soft keyboard using the focused view's window token. It is called after a student
     * load so the keyboard no longer covers the drop-down.
     */
    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        // When nothing has focus, a new, unattached View stands in so getWindowToken still has a
        // receiver.
        if (view == null) {
            view = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Gives press feedback: alpha drops from 1 to 0.8 over 100 ms, then returns to 1 over another
     * 100 ms, 200 ms in all.
     */
    private void startAnimation(View view) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha",  1f, .8f);
        fadeOut.setDuration(100);

        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", .8f, 1f);
        fadeIn.setDuration(100);

        final AnimatorSet mAnimationSet = new AnimatorSet();
        // play(fadeIn).after(fadeOut) starts the fade-in only when the fade-out ends.
        mAnimationSet.play(fadeIn).after(fadeOut);
        mAnimationSet.start();
    }

    /**
     * Builds a new adapter over studentBeanList on each call instead of notifying the old one, so
     * callers change the list first and call this after.
     */
    private void updateStudent() {
        studentAdapter=new StudentSuggAdapter(this,R.layout.custom_autocomplete,studentBeanList);
        actStudent.setAdapter(studentAdapter);
    }

    /**
     * Binds streamList to the daily or the student stream field, depending on the action. With any
     * other action nothing is bound.
     */
    private void updateStream() {
        if (getIntent().getStringExtra("action").equals("daily")) {
            streamAdapter = new StreamSuggAdapter(this, R.layout.custom_autocomplete, streamList);
            actStream.setAdapter(streamAdapter);
        }else if (getIntent().getStringExtra("action").equals("student")){
            streamAdapter = new StreamSuggAdapter(this, R.layout.custom_autocomplete, streamList);
            actStream1.setAdapter(streamAdapter);
        }
    }

    /**
     * Binds the fixed semester list to the field of the current mode, in the same way as
     * updateStream.
     */
    private void updateSemester() {
        if (getIntent().getStringExtra("action").equals("daily")) {
            semAdapter = new SemesterSuggAdapter(this, R.layout.custom_autocomplete, semesterList);
            actSemester.setAdapter(semAdapter);
        }else if (getIntent().getStringExtra("action").equals("student")){
            semAdapter = new SemesterSuggAdapter(this, R.layout.custom_autocomplete, semesterList);
            actSemester1.setAdapter(semAdapter);
        }
    }

    /**
     * Binds classList to the class field of the current mode. It is called both after streams load
     * and after classes load.
     */
    private void updateClass() {
        if (getIntent().getStringExtra("action").equals("daily")) {
            classAdapter = new SemesterSuggAdapter(this, R.layout.custom_autocomplete, classList);
            actClass.setAdapter(classAdapter);
        }else if (getIntent().getStringExtra("action").equals("student")){
            classAdapter = new SemesterSuggAdapter(this, R.layout.custom_autocomplete, classList);
            actClass1.setAdapter(classAdapter);
        }
    }

    /**
     * Replaces the list's adapter on each call, so callers fill or clear attendanceList first.
     */
    private void updateData(){
        adapter=new ReportAttendanceFilterAdapter(activity,attendanceList);
        rvDetails.setAdapter(adapter);
    }

    /**
     * Fetches the students of the chosen stream, semester and class for the institute and loads
     * them into the student drop-down. It takes no parameters; st_id, sem_id and class_id are read
     * on the background thread when doInBackground runs.
     */
    private class displayStudents extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject=new SoapObject(Webservice.NAMESPACE,Webservice.studentByStandardClass);
            soapObject.addProperty("token",Webservice.Token);
            soapObject.addProperty("streem_id",st_id);
            soapObject.addProperty("sem",sem_id);
            soapObject.addProperty("_class",class_id);
            soapObject.addProperty("ins_id",loginPreference.getInstituteID());

            // Builds a SOAP 1.1 envelope, and dotNet set to true makes ksoap2 serialize the
            // request in .NET style.
            SoapSerializationEnvelope soapSerializationEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.dotNet=true;
            soapSerializationEnvelope.setOutputSoapObject(soapObject);

            HttpTransportSE androidHttpTransport=new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name, the same pair used
                // to build the request. The Connection: close header asks the server to drop the
                // connection after this reply. A failed call is only logged, and the code goes on
                // to read whatever response the envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE+ Webservice.studentByStandardClass, soapSerializationEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                // The cast expects a plain text reply. Any other response type, or none, is caught
                // by the general catch and leaves soapPrimitive null, which makes this method
                // return null.
                soapPrimitive = (SoapPrimitive) soapSerializationEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String data = null;
            if (soapPrimitive!=null) {
                data = soapPrimitive.toString();
            }
            // reset and disconnect release the connection before the method returns; a failure to
            // disconnect is logged and does not change the result.
            androidHttpTransport.reset();
            // Disconnect
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            // A null reply or a literal "[]" leaves the student lists and the drop-down as they
            // were. Any other reply must be a JSON object with a "Success" string, and when that
            // is "1", a "result" array.
            if (response!=null && !response.equals("[]")){
                try {
                    Log.e("Student","---"+response);
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")){
                        // Both lists are emptied before refilling so a repeat load does not append
                        // to earlier students.
                        if (studentBeanList.size()>0){
                            studentBeanList.clear();
                        }
                        if (mainList.size()>0){
                            mainList.clear();
                        }
                        JSONArray jsonArray=jsonObject.getJSONArray("result");
                        Gson gson=new Gson();
                        AttendanceBean attendanceBean=new AttendanceBean();
                        for (int i=0 ;i<jsonArray.length();i++){
                            // Gson maps each array element onto an AttendanceBean, and the same
                            // object goes into both lists.
                            attendanceBean=gson.fromJson(jsonArray.get(i).toString(),AttendanceBean.class);
                            studentBeanList.add(attendanceBean);
                            mainList.add(attendanceBean);
                        }
                        updateStudent();
                        hideKeyboard();
                    }else {
                        studentBeanList.clear();
                        mainList.clear();
                        updateStudent();
                        hideKeyboard();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_more_students), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Runs the student report and shows its rows in the list. strings[0] is the from date,
     * strings[1] the to date, both MM-dd-yyyy, and strings[2] is the student id. A loader shows
     * while it runs.
     */
    private class studentAttendance extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // bringToFront keeps the loader above the list, and Glide plays the raw progress
            // resource into it.
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject=new SoapObject(Webservice.NAMESPACE,Webservice.studentAttendance);
            soapObject.addProperty("token",Webservice.Token);
            soapObject.addProperty("from_date",strings[0]);
            soapObject.addProperty("to_date",strings[1]);
            // The student id goes out as given, "0" when no student was picked.
            soapObject.addProperty("student_id",strings[2]);

            SoapSerializationEnvelope soapSerializationEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.dotNet=true;
            soapSerializationEnvelope.setOutputSoapObject(soapObject);

            HttpTransportSE androidHttpTransport=new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE+ Webservice.studentAttendance, soapSerializationEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) soapSerializationEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String data = null;
            if (soapPrimitive!=null) {
                data = soapPrimitive.toString();
            }
            androidHttpTransport.reset();
            // Disconnect
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            // The loader is hidden first so it goes away on every outcome, including a JSON error.
            ivLoader.setVisibility(View.GONE);
            // A literal "[]" reply matches neither branch, so the list keeps its previous rows and
            // no message shows.
            if (response!=null && !response.equals("[]")){
                try {
                    Log.e("Student","---"+response);
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")){
                        if (attendanceList.size()>0){
                            attendanceList.clear();
                        }
                        // This service returns its rows under "result2", while the other services
                        // here use "result".
                        JSONArray jsonArray=jsonObject.getJSONArray("result2");
                        Gson gson=new Gson();
                        AttendanceBean attendanceBean=new AttendanceBean();
                        for (int i=0 ;i<jsonArray.length();i++){
                            attendanceBean=gson.fromJson(jsonArray.get(i).toString(),AttendanceBean.class);
                            attendanceList.add(attendanceBean);
                        }
                        updateData();
                    }else {
                        // A reply whose "Success" is not "1" empties the table and shows a
                        // message. A null reply empties it too, with the connection message.
                        attendanceList.clear();
                        updateData();
                        Toast.makeText(activity, activity.getResources().getString(R.string.not_any_attendance_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (response==null){
                attendanceList.clear();
                updateData();
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Runs the daily report and shows its rows in the list. The date is taken from strings[0], and
     * stream, semester and class come from the shared fields at the time the request is built.
     */
    private class dailyAttendance extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject=new SoapObject(Webservice.NAMESPACE,Webservice.dailyAttendanceReport);
            soapObject.addProperty("token",Webservice.Token);
            soapObject.addProperty("date",strings[0]);
            // st_id and sem_id go out as picked, "0" when nothing is chosen.
            soapObject.addProperty("streem_id",st_id);
            soapObject.addProperty("sem",sem_id);
            // _class is added as a PropertyInfo with an explicit String type, and the "0"
            // placeholder is sent as an empty string. So class_id "0" sends "" and class_id "A"
            // sends "A".
            PropertyInfo propertyInfo1=new PropertyInfo();
            propertyInfo1.setName("_class");
            if (class_id.equals("0")){
                propertyInfo1.setValue("");
            }else {
                propertyInfo1.setValue(class_id);
            }
            propertyInfo1.setType(String.class);
            soapObject.addProperty(propertyInfo1);

            SoapSerializationEnvelope soapSerializationEnvelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.dotNet=true;
            soapSerializationEnvelope.setOutputSoapObject(soapObject);

            HttpTransportSE androidHttpTransport=new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE+ Webservice.dailyAttendanceReport, soapSerializationEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) soapSerializationEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String data = null;
            if (soapPrimitive!=null) {
                data = soapPrimitive.toString();
            }
            androidHttpTransport.reset();
            // Disconnect
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            // A literal "[]" reply leaves the list and its rows as they were, with no message.
            if (response!=null && !response.equals("[]")){
                try {
                    Log.e("Student","---"+response);
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")){
                        if (attendanceList.size()>0){
                            attendanceList.clear();
                        }
                        // Rows are read from "result", and each element becomes an AttendanceBean
                        // for the list.
                        JSONArray jsonArray=jsonObject.getJSONArray("result");
                        Gson gson=new Gson();
                        AttendanceBean attendanceBean=new AttendanceBean();
                        for (int i=0 ;i<jsonArray.length();i++){
                            attendanceBean=gson.fromJson(jsonArray.get(i).toString(),AttendanceBean.class);
                            attendanceList.add(attendanceBean);
                        }
                        updateData();
                    }else {
                        // A "Success" other than "1" clears the list and shows the no-attendance
                        // message.
                        attendanceList.clear();
                        updateData();
                        Toast.makeText(activity, activity.getResources().getString(R.string.not_any_attendance_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (response==null){
                attendanceList.clear();
                updateData();
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Loads the stream list. On success it binds the stream, semester and class adapters for the
     * current mode.
     */
    private class loadStream extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject=new SoapObject(Webservice.NAMESPACE,Webservice.display_streem);
            // The request carries only the token, with no institute id.
            soapObject.addProperty("token",Webservice.Token);

            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapSerializationEnvelope.dotNet=true;
            soapSerializationEnvelope.setOutputSoapObject(soapObject);

            HttpTransportSE androidHttpTransport=new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.display_streem, soapSerializationEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) soapSerializationEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String data = null;
            if (soapPrimitive!=null) {
                data = soapPrimitive.toString();
            }
            androidHttpTransport.reset();
            // Disconnect
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(String response) {
            // A null reply, a "[]" reply or a "Success" other than "1" binds nothing, so the
            // stream and semester fields stay without adapters.
            if (response!=null && !response.equals("[]")){
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")){
                        JSONArray jsonArray=jsonObject.getJSONArray("result");
                        Gson gson=new Gson();
                        StreamBean streamBean=new StreamBean();

                        // The placeholder goes in before the server rows, so it is the first
                        // entry. streamList is appended to, not cleared; it is loaded once per
                        // activity, from initVariables.
                        streamList.add(new StreamBean("0","Select Stream"));

                        for (int i=0 ;i<jsonArray.length();i++){
                            // Gson maps each element onto a StreamBean, whose id is later read
                            // through getStreem_id.
                            streamBean=gson.fromJson(jsonArray.get(i).toString(),StreamBean.class);
                            streamList.add(streamBean);
                        }
                        // Semesters are bound only here, after streams load. The class field may
                        // get only its placeholder here; displayClass binds it again with the full
                        // list.
                        updateStream();
                        updateSemester();
                        updateClass();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(response);
        }
    }

    /**
     * Loads the institute's class names into the class drop-down after the "Select Class"
     * placeholder; each class's id is its name.
     */
    private class displayClass extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            // Sends the token and the institute id stored by LoginPreference.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String data = null;
            // Unlike the other tasks, the call, the read and the disconnect share one try, and no
            // Connection header is sent. Any failure skips the rest and returns whatever data was
            // read by then, or null if the read did not finish.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope);
                // A response that is not a SoapPrimitive throws on the cast, which the general
                // catch handles, so the method returns null.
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
            // A null reply or a literal "[]" keeps the placeholder-only class list.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        // classList is rebuilt from scratch with the placeholder first, so a
                        // repeat load does not duplicate entries.
                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Only each element's "name" is used, as both id and label, so
                            // {"name":"A"} becomes a bean with id "A" and name "A". That is why
                            // class_id ends up holding the name.
                            String name = jsonArray.getJSONObject(i).getString("name");
                            classList.add(new StreamBean(name, name));
                        }
                        // Binding here makes the class field usable even when the stream load
                        // fails. When both loads succeed, this runs after loadStream's binding and
                        // replaces its placeholder-only class adapter.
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
