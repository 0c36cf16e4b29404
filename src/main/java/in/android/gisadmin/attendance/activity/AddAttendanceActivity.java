/*
 * Lets a staff member record one day's attendance for a class, or edit an existing record, through
 * a SOAP web service. With no "action" extra the screen starts in add mode.
 * displayTeacherByStandard fetches the logged-in employee's standards, and a choice is offered in
 * a dialog when there are any. getdata then turns a standard and class into request values and
 * runs displayStudents, which fills mainList, and checkAttendance, which shows that list or
 * empties it. With an "action" extra the screen starts in edit mode, takes mainList and the header
 * text from intent extras, and locks the header. In both modes, taps on the list and controls mark
 * statuses on mainList, and generateStudentData turns it into comma lists for addAttendance or
 * updateAttendance.
 */
package in.android.gisadmin.attendance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SemesterSuggAdapter;
import in.android.adapter.StreamSuggAdapter;
import in.android.bean.Standardbean;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.attendance.adapter.StudentStreamSemClassWiseAdapter;
import in.android.gisadmin.attendance.adapter.SubjectSuggAdapter;
import in.android.gisadmin.attendance.adapter.TeacherClassAdapter;
import in.android.gisadmin.attendance.bean.AttendanceBean;
import in.android.gisadmin.attendance.bean.StudySubBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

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
 * All screen state lives in fields. The nested AsyncTasks read and write these fields from
 * onPostExecute on the main thread, while their doInBackground reads stream, stdWithOutStream,
 * std_class and the login preference to build each request.
 */
public class AddAttendanceActivity extends AppCompatActivity {

    private static final String TAG = AddAttendanceActivity.class.getSimpleName();
    private Activity activity = AddAttendanceActivity.this;
    private ConnectionDetector detector;
    private SemesterSuggAdapter semAdapter;
    private StreamSuggAdapter streamAdapter;
    private SemesterSuggAdapter classAdapter;
    /**
     * Dropdown sources. Each list starts with a placeholder whose id is "0", and the selection
     * listeners treat "0" as nothing chosen.
     */
    private ArrayList<StreamBean> semesterList;
    private ArrayList<StreamBean> streamList;
    private ArrayList<StreamBean> classList;
    private ArrayList<StudySubBean> subjectList;
    private SubjectSuggAdapter subjectAdapter;
    /**
     * Students marked present through the roll-number entry. Its size decides whether
     * addStudentByRollno rebuilds the adapter or only refreshes it.
     */
    private List<AttendanceBean> studentBeanList;

    /**
     * Current dropdown picks, where "0" matches the placeholder rows. A student fetch starts only
     * once stream, standard and class are all non-"0". class_id holds the class name, because
     * classList rows use the name as their id.
     */
    private String st_id = "", sem_id = "0", col_id = "0", class_id = "0", subject_id = "0",

    student_ids = "", student_status = "";

    /**
     * Date sent to the service as MM-dd-yyyy. It stays empty until the "att_date" extra or the
     * date picker sets it, while etDate shows the same day as dd-MM-yyyy.
     */
    private String att_date = "";

    /**
     * Taken when the activity object is built. It seeds today's date in etDate and the date
     * picker's first opening.
     */
    final Calendar c = Calendar.getInstance();
    private ImageView ivSearchBack;

    /**
     * Last date chosen in the picker, with the month zero-based as Calendar gives it. These values
     * are passed back as the picker's starting point.
     */
    private int fromYear, fromMonth, fromDay;
    private String from_time, to_time;
    /**
     * The student list shown in rvStudent. It is the single source for check-all counts,
     * roll-number marking and the submitted id and status lists. In edit mode it is replaced by
     * the parcelable "list" extra, and in add mode displayStudents fills it.
     */
    private List<AttendanceBean> mainList;
    /**
     * A new adapter is assigned here each time updateData runs; until the first run it is null.
     */
    private StudentStreamSemClassWiseAdapter adapter;

    private LinearLayoutManager linearLayoutManager;
    private ImageView ivBack, ivAdd, ivLoader, ivArrow, ivArrow1, ivSearch,
            ivArrow2, ivArrow3, ivFilter;
    private EditText etDate, etFtime, etTtime, etRollNo, etSearch;
    private AutoCompleteTextView actStream, actSemester, actClass, actSubject;
    private TextView tvTitle, tvSelDate, tvSelDate1, tvDate, tvFtime, tvTtime, tvStream, 
            tvAddAttendance, tvSemester, tvClass, tvSubject, tvAddStu,
            tvCheckAll;
    private AppCompatCheckBox cbCheckAll;
    private RadioButton rbLec, rbLab;
    private LinearLayout lnrHeaderEdit, lnrHeader, lnrFooter, lnrSearch;

    private String lb_lc;
    private RecyclerView rvStudent;
    /**
     * Supplies the institute id for the class, student, check and add requests, and the employee
     * id used as creator, modifier and standard-lookup key.
     */
    private LoginPreference loginPreference;
    private AlertDialog standardDialog;
    private TeacherClassAdapter teacherClassAdapter;
    /**
     * Values derived by getdata from the chosen standard. displayStudents, checkAttendance and
     * addAttendance send them as streem, snd and _class.
     */
    private String stream = "",stdWithOutStream = "", std_class = "", standard = "";
    /**
     * Standards returned for the logged-in employee, listed by Standard_dialog.
     */
    private ArrayList<Standardbean> Standardlist;

    /**
     * The call order matters. initComponents binds the views that initVariables writes to, and
     * initVariables creates detector before it is read below. Only add mode fetches the employee's
     * standards; edit mode already has its list from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_attendance);

        Log.d(TAG, "onCreate");
        initComponents();
        initVariables();
        setListeners();
        if (!getIntent().hasExtra("action")) {
            if (detector.isConnectingToInternet()) {
                new displayTeacherByStandard().execute();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds the lists and defaults, starts displayClass, and in edit mode copies the record from
     * the intent. It calls updateData, which needs rvStudent and lnrFooter, so it must follow
     * initComponents.
     */
    @SuppressLint("SetTextI18n")
    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        subjectList = new ArrayList<StudySubBean>();
        streamList = new ArrayList<StreamBean>();
        semesterList = new ArrayList<StreamBean>();
        studentBeanList = new ArrayList<AttendanceBean>();
        classList = new ArrayList<StreamBean>();
        mainList = new ArrayList<AttendanceBean>();
        Standardlist = new ArrayList<Standardbean>();

        fromYear = c.get(Calendar.YEAR);
        fromMonth = c.get(Calendar.MONTH);
        fromDay = c.get(Calendar.DAY_OF_MONTH);

        // Shows today as dd-MM-yyyy with zero padding. The month from Calendar is zero-based, so a
        // month index of 2 with day 5 gives "05-03-" followed by the year.
        etDate.setText(String.format("%02d", fromDay) + "-"
                + String.format("%02d", (fromMonth + 1)) + "-" + fromYear);
        tvSelDate1.setText(String.format("%02d", fromDay));

        if (getIntent().hasExtra("att_date")) {
            att_date = getIntent().getStringExtra("att_date");
        }

        // Fixed standard choices 1 to 12 sit behind a placeholder with id "0", and each id equals
        // its label.
        semesterList.clear();
        semesterList.add(new StreamBean("0", "Select Standard"));

        semesterList.add(new StreamBean("1", "1"));
        semesterList.add(new StreamBean("2", "2"));
        semesterList.add(new StreamBean("3", "3"));
        semesterList.add(new StreamBean("4", "4"));
        semesterList.add(new StreamBean("5", "5"));
        semesterList.add(new StreamBean("6", "6"));
        semesterList.add(new StreamBean("7", "7"));
        semesterList.add(new StreamBean("8", "8"));
        semesterList.add(new StreamBean("9", "9"));
        semesterList.add(new StreamBean("10", "10"));
        semesterList.add(new StreamBean("11", "11"));
        semesterList.add(new StreamBean("12", "12"));

        classList.clear();
        classList.add(new StreamBean("0", "Select Class"));

        // Stream ids are single letters, and the placeholder keeps id "0" like the other lists.
        streamList.clear();
        streamList.add(new StreamBean("0", "Select Stream"));
        streamList.add(new StreamBean("s", "Science"));
        streamList.add(new StreamBean("c", "Commerce"));
        streamList.add(new StreamBean("a", "Arts"));

        // classList holds only its placeholder until displayClass replaces the list with names
        // from the service.
        if (detector.isConnectingToInternet()) {
            new displayClass().execute();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // In edit mode the record arrives in intent extras, so both headers are hidden and the
        // summary text views are filled from those extras instead.
        if (getIntent().hasExtra("action")) {
            lnrHeader.setVisibility(View.GONE);
            lnrHeaderEdit.setVisibility(View.GONE);
            // Shows the part of the "date" extra before its first '-'; an extra without '-' is
            // shown whole.
            tvSelDate.setText(getIntent().getStringExtra("date").split("-")[0]);
            tvDate.setText(getString(R.string.add_attendance_des1) + getIntent().getStringExtra("date"));
            tvFtime.setText(getString(R.string.add_attendance_des2) + getIntent().getStringExtra("from_time") + " - " + getIntent().getStringExtra("to_time"));
            tvTtime.setText(getIntent().getStringExtra("to_time"));
            tvStream.setText(getString(R.string.add_attendance_des3) + getIntent().getStringExtra("stream"));
            tvSemester.setText(getString(R.string.add_attendance_des4) + getIntent().getStringExtra("semester")
                    + " ( " + getIntent().getStringExtra("class") + " )");
            tvClass.setText(getIntent().getStringExtra("class"));
            // Requires the "lb_lc" extra, since equals is called on the value getStringExtra
            // returns. Any value other than "lb" is labelled as a lecture.
            if (getIntent().getStringExtra("lb_lc").equals("lb")) {
                tvSubject.setText(getString(R.string.add_attendance_des5)
                        + getIntent().getStringExtra("subject") + " ( Lab )");
            } else {
                tvSubject.setText(getString(R.string.add_attendance_des5)
                        + getIntent().getStringExtra("subject") + " ( Lecture )");
            }

            tvAddAttendance.setText(getResources().getString(R.string.update_attendance));

            // Replaces the empty list made above. updateData(1), called right after, builds the
            // adapter that shows these records.
            mainList = getIntent().getParcelableArrayListExtra("list");

            updateData(1);

            // The ids are stored so later checks see the record's values. In edit mode the
            // selection listeners never start a student fetch whatever these hold.
            st_id = getIntent().getStringExtra("stream_id");
            sem_id = getIntent().getStringExtra("semester");
            subject_id = getIntent().getStringExtra("subject_id");
            class_id = getIntent().getStringExtra("class");

            // Disables each direct child of the header layout. Views nested inside a child are not
            // reached by this loop.
            LinearLayout layout = (LinearLayout) findViewById(R.id.lnrHeader);
            for (int i = 0; i < layout.getChildCount(); i++) {
                View child = layout.getChildAt(i);
                child.setEnabled(false);
            }
        }
    }

    /**
     * Binds views and sizes the dropdowns. initToolbar runs from here, so the toolbar views exist
     * before setListeners attaches handlers to them.
     */
    private void initComponents() {
        initToolbar();
        etDate = (EditText) findViewById(R.id.etDate);
        actStream = (AutoCompleteTextView) findViewById(R.id.actStream);
        actSemester = (AutoCompleteTextView) findViewById(R.id.actSemester);
        actSubject = (AutoCompleteTextView) findViewById(R.id.actSubject);
        actClass = (AutoCompleteTextView) findViewById(R.id.actClass);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
        ivArrow1 = (ImageView) findViewById(R.id.ivArrow1);
        ivArrow2 = (ImageView) findViewById(R.id.ivArrow2);
        ivArrow3 = (ImageView) findViewById(R.id.ivArrow3);
        etFtime = (EditText) findViewById(R.id.etFtime);
        etTtime = (EditText) findViewById(R.id.etTtime);
        etRollNo = (EditText) findViewById(R.id.etRollNo);
        tvAddStu = (TextView) findViewById(R.id.tvAddStu);
        tvSelDate1 = (TextView) findViewById(R.id.tvSelDate1);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        lnrHeaderEdit = (LinearLayout) findViewById(R.id.lnrHeaderEdit);
        lnrHeader = (LinearLayout) findViewById(R.id.lnrHeader);
        lnrFooter = (LinearLayout) findViewById(R.id.lnrFooter);
        tvAddAttendance = (TextView) findViewById(R.id.tvAddAttendance);
        tvCheckAll = (TextView) findViewById(R.id.tvCheckAll);
        cbCheckAll = (AppCompatCheckBox) findViewById(R.id.cbCheckAll);
        rbLec = (RadioButton) findViewById(R.id.rbLec);
        rbLab = (RadioButton) findViewById(R.id.rbLab);
        rvStudent = (RecyclerView) findViewById(R.id.rvStudent);
        // reverseLayout is true, so the first item of the list is laid out at the bottom of the
        // RecyclerView and later items stack above it.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true);
        rvStudent.setLayoutManager(linearLayoutManager);
        // adapter is still null at this point; updateData later sets a fresh adapter on rvStudent.
        rvStudent.setAdapter(adapter);

        // Suggestions appear after a single typed character.
        actSubject.setThreshold(1);
        actStream.setThreshold(1);
        actSemester.setThreshold(1);
        actClass.setThreshold(1);

        tvSelDate = (TextView) findViewById(R.id.tvSelDate);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvFtime = (TextView) findViewById(R.id.tvFtime);
        tvTtime = (TextView) findViewById(R.id.tvTtime);
        tvStream = (TextView) findViewById(R.id.tvStream);
        tvSemester = (TextView) findViewById(R.id.tvSemester);
        tvClass = (TextView) findViewById(R.id.tvClass);
        tvSubject = (TextView) findViewById(R.id.tvSubject);

        // Dropdown widths are fractions of the screen width. On a 1080-pixel-wide screen, stream
        // and subject get 540 pixels, standard 360 and class 270.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        actStream.setDropDownWidth(width / 2);
        actSubject.setDropDownWidth(width / 2);
        actSemester.setDropDownWidth(width / 3);
        actClass.setDropDownWidth(width / 4);
    }

    /**
     * Hides the soft keyboard from the focused view's window. When nothing has focus, a new
     * unattached View is used instead, so getWindowToken is called on a non-null view.
     */
    public void hideKeyboard() {
        // Check if no view has focus:
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

    }

    /**
     * Sets the title for add or edit mode from the "action" extra. ivAdd starts hidden with the
     * category icon. displayTeacherByStandard shows it when the employee has at least one
     * standard, and a tap on it reopens the standard dialog.
     */
    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivFilter = (ImageView) findViewById(R.id.ivFilter);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        ivSearchBack = (ImageView) findViewById(R.id.ivSearchBack);
        etSearch = (EditText) findViewById(R.id.etSearch);
        lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);

        ivFilter.setVisibility(View.GONE);
        ivAdd.setVisibility(View.GONE);
        ivAdd.setImageResource(R.drawable.ic_category);

        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The search icon starts visible. addAttendance and checkAttendance may hide it again
        // depending on the service's Success code.
        ivSearch.setVisibility(View.VISIBLE);

        if (getIntent().hasExtra("action")) {
            tvTitle.setText(activity.getResources().getString(R.string.edit_attendance));
        } else {
            tvTitle.setText(activity.getResources().getString(R.string.add_attendance));
        }
    }

    /**
     * Wires every control. The listeners read fields only when they fire, so detector and the
     * lists from initVariables are in place by then.
     */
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
                Standard_dialog();
            }
        });

        // The arrow icons open each dropdown without typing; otherwise the threshold needs one
        // character first.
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

        ivArrow2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actSubject.showDropDown();
            }
        });

        ivArrow3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actClass.showDropDown();
            }
        });

        // Focusing a field also opens its full suggestion list.
        actStream.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actStream.showDropDown();
                }
            }
        });

        actSemester.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actSemester.showDropDown();
                }
            }
        });

        actClass.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actClass.showDropDown();
                }
            }
        });

        actSubject.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    actSubject.showDropDown();
                }
            }
        });

        // Each of the three selection listeners stores its pick. When stream, standard and class
        // are all chosen and the screen is in add mode, it starts displayStudents. That task
        // builds its request from stream, stdWithOutStream and std_class as set by getdata, so
        // these picks decide only whether it runs.
        actStream.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                StreamBean streamBean = (StreamBean) parent.getItemAtPosition(position);
                st_id = streamBean.getStreem_id();

                // In edit mode nothing is fetched, even when all three picks are set.
                if (!st_id.equals("0") && !sem_id.equals("0") && !class_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        if (!getIntent().hasExtra("action")) {
                            new displayStudents().execute();
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Any "0" pick empties the screen's data. For example, going back to "Select
                    // Stream" after a full selection clears mainList, and updateData(0) then hides
                    // the footer and shows an empty list.
                    subjectList.clear();
                    actSubject.setText("");
                    studentBeanList.clear();
                    mainList.clear();
                    updateSubject();
                    updateData(0);
                }

            }
        });

        // Same rule as the stream listener, with the new value going to sem_id.
        actSemester.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StreamBean streamBean = (StreamBean) parent.getItemAtPosition(position);
                sem_id = streamBean.getStreem_id();

                if (!st_id.equals("0") && !sem_id.equals("0") && !class_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        if (!getIntent().hasExtra("action")) {
                            new displayStudents().execute();
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    subjectList.clear();
                    actSubject.setText("");
                    studentBeanList.clear();
                    mainList.clear();
                    updateSubject();
                    updateData(0);
                }

            }
        });

        actClass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StreamBean streamBean = (StreamBean) parent.getItemAtPosition(position);
                // Class rows use the name as their id, so a real pick stores the name and the
                // placeholder stores "0". Both branches feed the same three-way check below.
                if(streamBean.getStreem_id().equals("0"))
                {
                    class_id = streamBean.getStreem_id();
                }else {
                    class_id = streamBean.getName();
                }

                if (!st_id.equals("0") && !sem_id.equals("0") && !class_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        if (!getIntent().hasExtra("action")) {
                            new displayStudents().execute();
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    subjectList.clear();
                    actSubject.setText("");
                    studentBeanList.clear();
                    mainList.clear();
                    updateSubject();
                    updateData(0);
                }

            }
        });

        actSubject.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StudySubBean studySubBean = (StudySubBean) parent.getItemAtPosition(position);
                subject_id = studySubBean.getSub_id();
            }
        });

        // The picker opens on the last chosen day, which is today at first. On a pick, etDate gets
        // dd-MM-yyyy for display and att_date gets MM-dd-yyyy for the service. The from fields are
        // updated so the next opening starts there. For monthOfYear 2 and dayOfMonth 5, etDate
        // starts "05-03-" and att_date starts "03-05-".
        etDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        try {
                            SimpleDateFormat formatter = new SimpleDateFormat("MM-dd-yyyy");
                            Date currentDate = null;
                            currentDate = formatter.parse(formatter.format(new Date()));

                            String date = String.format("%02d", dayOfMonth) +
                                    "-" + String.format("%02d", (monthOfYear + 1)) + "-" + year;

                            att_date = String.format("%02d", (monthOfYear + 1)) + "-"
                                    + String.format("%02d", dayOfMonth) + "-" + year;
                            tvSelDate1.setText(String.format("%02d", dayOfMonth));

                            etDate.setText(date);

                            fromYear = year;
                            fromDay = dayOfMonth;
                            fromMonth = monthOfYear;
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, fromYear, fromMonth, fromDay).show();
            }
        });

        // Type 0 fills the from-time field and type 1 the to-time field.
        etFtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker(0);
            }
        });

        etTtime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker(1);
            }
        });

        // Tapping the label toggles the checkbox by hand and applies the new state to every
        // student, so label and box act as one control.
        tvCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cbCheckAll.isChecked()) {
                    cbCheckAll.setChecked(false);
                    checkAll(false);
                } else {
                    cbCheckAll.setChecked(true);
                    checkAll(true);
                }
            }
        });

        // By the time onClick runs, the checkbox has already toggled itself, so its current state
        // is the one to apply.
        cbCheckAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (cbCheckAll.isChecked()) {
                    checkAll(true);
                } else {
                    checkAll(false);
                }

            }
        });

        // On submit, generateStudentData rebuilds the comma lists from mainList first, so each
        // request carries the current marks. Edit mode sends the intent's att_id through
        // updateAttendance. Add mode sends att_date through addAttendance.
        tvAddAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getIntent().hasExtra("action")) {
                    Log.d(TAG, "Edit");
                    generateStudentData();

                    // generateStudentData never leaves student_ids null, so the length test
                    // decides. An empty mainList gives an empty string and only the no-students
                    // toast.
                    if (student_ids != null && student_ids.length() > 0) {
                        if (detector.isConnectingToInternet()) {

                            Log.d(TAG, "ATT_ID====" + getIntent().getStringExtra("att_id"));
                            Log.d(TAG, "loginPrefgetId====" + loginPreference.getId());
                            Log.d(TAG, "student_ids====" + student_ids);
                            Log.d(TAG, "student_status====" + student_status);

                            new updateAttendance().execute(getIntent().getStringExtra("att_id"),
                                    loginPreference.getId(), student_ids, student_status);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_students_available), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Log.d(TAG, "Add");
                    generateStudentData();

                    if (student_ids != null && student_ids.length() > 0) {
                        if (detector.isConnectingToInternet()) {

                            Log.d(TAG, "Add_Att_date====" + att_date);
                            Log.d(TAG, "Add_loginPrefgetId====" + loginPreference.getId());
                            Log.d(TAG, "Add_student_ids====" + student_ids);
                            Log.d(TAG, "Add_student_status====" + student_status);

                            new addAttendance().execute(
                                    att_date,
                                    loginPreference.getId(),
                                    student_ids,
                                    student_status);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_students_available), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Search mode swaps the footer for the search bar; onBackPressed reverses the swap.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrSearch.setVisibility(View.VISIBLE);
                lnrFooter.setVisibility(View.GONE);
            }
        });

        // Leaving search goes through onBackPressed, which restores the footer and the unfiltered
        // list.
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filters the current adapter on every keystroke. The catch also covers typing
                    // before any adapter has been built, while adapter is still null.
                    adapter.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tvAddStu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String roll_no = etRollNo.getText().toString();

                // Empty input shows a prompt instead of searching mainList.
                if (!TextUtils.isEmpty(roll_no) && roll_no.length() > 0) {
                    addStudentByRollno(roll_no);
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.enter_roll_no), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Scans mainList for the roll number and marks the first unmarked match present, also adding
     * it to studentBeanList. A match already present shows a toast and the scan goes on, so with
     * duplicate roll numbers a later unmarked match can still be taken. With no match nothing
     * changes. If studentBeanList then holds exactly one entry the adapter is rebuilt with
     * updateData(0); with more it is only refreshed.
     */
    private void addStudentByRollno(String roll_no) {
        for (int j = 0; j < mainList.size(); j++) {
            if (roll_no.equals(mainList.get(j).getRoll_no())) {
                if (!mainList.get(j).isAtt_status()) {
                    mainList.get(j).setAtt_status(true);
                    studentBeanList.add(mainList.get(j));
                    break;
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.student_already_added), Toast.LENGTH_SHORT).show();
                }
            }
        }

        if (studentBeanList.size() == 1) {
            updateData(0);
        } else if (studentBeanList.size() > 1) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Joins mainList into two parallel comma-terminated strings, with one id and one 1/0 status
     * per student in list order. Edit mode reads getStudent_id and add mode reads getStd_id. For
     * ids 7, 9 and 12 marked present, absent and present, the result is "7,9,12," and "1,0,1,". An
     * empty list gives two empty strings.
     */
    private void generateStudentData() {
        student_ids = "";
        student_status = "";

        if (getIntent().hasExtra("action")) {
            for (int i = 0; i < mainList.size(); i++) {
                Log.d(TAG, "SIze===" + mainList.get(i).getStudent_id());
                student_ids = student_ids + mainList.get(i).getStudent_id() + ",";
                Log.d(TAG, "mainSTUDENT_ID===" + mainList.get(i).getStudent_id());
                student_status = student_status + (mainList.get(i).isAtt_status() ? 1 : 0)+",";
            }
        } else {
            for (int i = 0; i < mainList.size(); i++) {
                student_ids = student_ids + mainList.get(i).getStd_id() + ",";
                student_status = student_status + (mainList.get(i).isAtt_status() ? 1 : 0)+",";
            }
        }


    }

    /**
     * Syncs the check-all box and label with a count of selected students. The box is checked only
     * when the count equals the list size: 3 of 5 gives an unchecked box and "Default (3/5)". With
     * an empty list and a count of 0, the box is checked and the label reads "Default (0/0)".
     */
    @SuppressLint("SetTextI18n")
    public void updateCheckAll(int selectedCount) {
        if (mainList.size() == selectedCount) {
            cbCheckAll.setChecked(true);
        } else {
            cbCheckAll.setChecked(false);
        }

        tvCheckAll.setText("Default (" + selectedCount + "/" + mainList.size() + ")");
    }

    /**
     * Opens a 12-hour time picker at the current time and writes the pick as "hh:mm a" in the US
     * locale, so 14:05 becomes "02:05 PM". Any type other than 0 or 1 still shows the picker but
     * writes nothing.
     */
    private void openTimePicker(final int type) {
        final Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog;
        timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                mcurrentTime.set(Calendar.MINUTE, selectedMinute);
                String selTime = new SimpleDateFormat("hh:mm a", Locale.US).format(mcurrentTime.getTime());

                if (type == 0) {
                    etFtime.setText(selTime);
                } else if (type == 1) {
                    etTtime.setText(selTime);
                }

            }
        }, hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Same picker, but the result goes to the given field and type is not read.
     */
    private void openTimePicker(int type, final EditText etTime) {
        final Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);

        TimePickerDialog timePickerDialog;
        timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                mcurrentTime.set(Calendar.MINUTE, selectedMinute);
                String selTime = new SimpleDateFormat("hh:mm a", Locale.US).format(mcurrentTime.getTime());
                etTime.setText(selTime);

            }
        }, hour, minute, false);
        timePickerDialog.show();
    }

    /**
     * Rebuilds the list display from mainList. The footer is shown only when there are students, a
     * new adapter with mode flag i replaces the old one, and setCount runs on it. Callers pass 1
     * in edit mode and after leaving search, and 0 elsewhere. Because a new adapter is made each
     * time, any search filter on the old one is dropped.
     */
    private void updateData(int i) {
        if (mainList.size() > 0) {
            lnrFooter.setVisibility(View.VISIBLE);
        } else {
            lnrFooter.setVisibility(View.GONE);
        }

        adapter = new StudentStreamSemClassWiseAdapter(activity,
                mainList, i);
        rvStudent.setAdapter(adapter);
        adapter.setCount();
    }

    /**
     * Each update helper wraps its list in a fresh suggestion adapter and attaches it to the
     * screen's own field.
     */
    private void updateStream() {
        streamAdapter = new StreamSuggAdapter(AddAttendanceActivity.this,
                R.layout.custom_autocomplete, streamList);
        actStream.setAdapter(streamAdapter);
    }

    private void updateSemester() {
        semAdapter = new SemesterSuggAdapter(AddAttendanceActivity.this,
                R.layout.custom_autocomplete, semesterList);
        actSemester.setAdapter(semAdapter);
    }

    private void updateClass() {
        classAdapter = new SemesterSuggAdapter(AddAttendanceActivity.this,
                R.layout.custom_autocomplete, classList);
        actClass.setAdapter(classAdapter);
    }

    private void updateSubject() {
        subjectAdapter = new SubjectSuggAdapter(AddAttendanceActivity.this,
                R.layout.custom_autocomplete, subjectList);
        actSubject.setAdapter(subjectAdapter);
    }

    /**
     * These overloads attach the same kind of adapter to whichever field is passed in.
     */
    private void updateStream(AutoCompleteTextView auto) {
        streamAdapter = new StreamSuggAdapter(AddAttendanceActivity.this,
                R.layout.custom_autocomplete, streamList);
        auto.setAdapter(streamAdapter);
    }

    private void updateSemester(AutoCompleteTextView auto) {
        semAdapter = new SemesterSuggAdapter(AddAttendanceActivity.this,
                R.layout.custom_autocomplete, semesterList);
        auto.setAdapter(semAdapter);
    }

    private void updateClass(AutoCompleteTextView auto) {
        classAdapter = new SemesterSuggAdapter(AddAttendanceActivity.this,
                R.layout.custom_autocomplete, classList);
        auto.setAdapter(classAdapter);
    }

    private void updateSubject(AutoCompleteTextView auto) {
        subjectAdapter = new SubjectSuggAdapter(AddAttendanceActivity.this,
                R.layout.custom_autocomplete, subjectList);
        auto.setAdapter(subjectAdapter);
    }

    /**
     * Sets every student in mainList to the given status and rewrites the label after the default
     * label text. With 5 students, true gives "(5/5)" and false gives "(0/5)". With an empty list
     * no refresh happens and the label shows "(0/0)".
     */
    @SuppressLint("SetTextI18n")
    private void checkAll(boolean isChecked) {
        for (int j = 0; j < mainList.size(); j++) {
            mainList.get(j).setAtt_status(isChecked);
            adapter.notifyDataSetChanged();
        }

        if (isChecked) {
            tvCheckAll.setText(getString(R.string.lbl_default) + " (" + mainList.size() + "/" + mainList.size() + ")");
        } else {
            tvCheckAll.setText(getString(R.string.lbl_default) + " (0" + "/" + mainList.size() + ")");
        }
    }

    /**
     * While search is open, back closes it. Clearing the search text filters the old adapter with
     * an empty string, then updateData(1) builds a new adapter over the full mainList. Otherwise
     * the normal back behaviour applies.
     */
    @Override
    public void onBackPressed() {
        if (lnrSearch.getVisibility() == View.VISIBLE) {
            lnrSearch.setVisibility(View.GONE);
            lnrFooter.setVisibility(View.VISIBLE);
            etSearch.setText("");
            updateData(1);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Turns a standard label into the snd and streem values the service takes, stores the class,
     * then fetches the students and the day's attendance status. A three-character label is split
     * into two characters plus a stream letter, so "11s" gives "11" and "s". Other labels map
     * Playhouse to "13" and Nursery to "14". Anything else passes through unchanged with an empty
     * stream, so "9" stays "9".
     */
    public void getdata(String standard,String std_class) {
        this.standard = standard;
        this.std_class = std_class;
        Log.e(TAG, "getdata: " +this.standard );
        if (standard.length() == 3) {
            // LKG and HKG are three characters long too, so they are tested before the split and
            // mapped to "15" and "16" with no stream.
            if (standard.equalsIgnoreCase("LKG"))
            {
                stdWithOutStream = "15";
                stream = "";
            }else if (standard.equalsIgnoreCase("HKG"))
            {
                stdWithOutStream = "16";
                stream = "";
            }else {
                // Characters 0 and 1 become the standard number and character 2 the stream letter.
                stdWithOutStream = standard.substring(0, 2);
                stream = standard.substring(2, 3);
            }
            Log.e(TAG, "stdWithOutStream if===" + stdWithOutStream);
            Log.e(TAG, "stream if===" + stream);
        } else {
            if (standard.equalsIgnoreCase("Playhouse")) {
                stdWithOutStream = "13";
            } else if (standard.equalsIgnoreCase("Nursery")) {
                stdWithOutStream = "14";
            } else if(standard.equalsIgnoreCase("LKG")){
                stdWithOutStream  = "15";
            }else if(standard.equalsIgnoreCase("HKG")){
                stdWithOutStream = "16";
            }else {
                stdWithOutStream = standard;
            }
            stream = "";
            Log.e(TAG, "stdWithOutStream else ===" + stdWithOutStream);
        }

        // displayStudents fills mainList without showing it. checkAttendance's result handler then
        // calls updateData, which puts mainList on screen or clears it. att_date is sent as it
        // stands: empty if no date was picked and no extra was given.
        if (detector.isConnectingToInternet()) {
            new displayStudents().execute();
            Log.e(TAG, "Attedance Date-> "+att_date);
            new checkAttendance().execute(att_date);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the employee's standards in a non-cancellable dialog and hands the dialog itself to
     * TeacherClassAdapter together with Standardlist. The dialog's add icon is hidden, and its
     * back icon finishes the whole activity rather than just closing the dialog.
     */
    private void Standard_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_standard_dialog, null, false);
        builder.setView(view);
        builder.setCancelable(false);

        standardDialog = builder.create();
        standardDialog.show();

        ImageView ivBack = (ImageView) view.findViewById(R.id.ivBack);
        ImageView ivAdd = (ImageView) view.findViewById(R.id.ivNew);
        TextView tvNameApp = (TextView) view.findViewById(R.id.tvNameApp);
        RecyclerView rvPopupData = (RecyclerView) view.findViewById(R.id.rvPopupData);
        ivAdd.setVisibility(View.GONE);
        tvNameApp.setText(activity.getResources().getString(R.string.standard));

        rvPopupData.setLayoutManager(new LinearLayoutManager(activity));
        teacherClassAdapter = new TeacherClassAdapter(activity, Standardlist, standardDialog);
        rvPopupData.setAdapter(teacherClassAdapter);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Fetches the institute's class names and rebuilds classList and actClass's adapter with them
     * behind the "Select Class" placeholder. It runs from initVariables in both modes and shows
     * the loader GIF meanwhile.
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

            String response = null;

            // Every task here follows the same request pattern. A SoapObject names the method and
            // carries the service token and parameters inside a SOAP 1.1 envelope in .NET mode.
            // The call uses the namespace plus method name as its SOAPAction and sends
            // "Connection: close".
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);

            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            // Network and XML errors are only printed; the task carries on and ends up returning
            // null.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            // A fault, or a response that is not a primitive, leaves result null, which
            // onPostExecute treats as no data.
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null)
                response = result.toString();

            // Each task makes its own transport, then resets it and closes its connection after
            // the single call.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);

            // A null or "[]" response changes nothing, so classList keeps its previous content;
            // the loader is hidden either way.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String StrSuccess = jsonObject.getString("Success");
                    // Success "1" with rows rebuilds the list from them. Success "1" with no rows,
                    // or any other Success value, resets the list to the placeholder alone. Each
                    // class row uses its name for both id and label.
                    if (StrSuccess.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        if (jsonArray.length() > 0) {
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                StreamBean streamBean = new StreamBean();
                                streamBean.setStreem_id(data.getString("name"));
                                streamBean.setName(data.getString("name"));
                                classList.add(streamBean);
                            }

                            classAdapter = new SemesterSuggAdapter(activity,
                                    R.layout.custom_autocomplete, classList);
                            actClass.setAdapter(classAdapter);
                        } else {
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));

                            classAdapter = new SemesterSuggAdapter(activity,
                                    R.layout.custom_autocomplete, classList);
                            actClass.setAdapter(classAdapter);
                        }
                    } else {
                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));

                        classAdapter = new SemesterSuggAdapter(activity,
                                R.layout.custom_autocomplete, classList);
                        actClass.setAdapter(classAdapter);
                    }
                } catch (JSONException e) {
                    // On a JSON error the exception is printed and actClass's adapter is not
                    // replaced.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(s);
        }
    }

    /**
     * Sends the edited statuses for an existing record. Its parameters are att_id, modifier id,
     * comma id list and comma status list, in that order, as the submit handler passes them.
     */
    private class updateAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Brought to the front so the loader shows above the list during the upload.
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            String response = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateAttendance);

            request.addProperty("token", Webservice.Token);
            request.addProperty("att_id", strings[0]);
            request.addProperty("modify_by", strings[1]);
            request.addProperty("st_id_list", strings[2]);
            request.addProperty("att_status_list", strings[3]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null)
                response = result.toString();

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);

            if (s != null && !s.equals("[]")) {
                try {
                    Log.e("Student", "---" + s);

                    JSONObject jsonObject = new JSONObject(s);
                    String StrSuccess = jsonObject.getString("Success");
                    // Success "1" returns RESULT_OK to the caller and closes the screen. Any other
                    // code keeps the screen open with a failure toast, and a null response shows
                    // nothing.
                    if (StrSuccess.equals("1")) {

                        setResult(RESULT_OK);
                        Toast.makeText(activity, activity.getResources().getString(R.string.attendance_updated), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.attendance_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(s);
        }
    }

    /**
     * Creates a new record. Its parameters are the MM-dd-yyyy date, creator id, id list and status
     * list. streem, snd and _class come from the fields getdata set, and ins_id comes from the
     * login preference.
     */
    private class addAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            String response = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.addAttendance);

            request.addProperty("token", Webservice.Token);
            request.addProperty("att_date", strings[0]);
            request.addProperty("streem", stream);
            request.addProperty("snd", stdWithOutStream);
            request.addProperty("_class", std_class);
            request.addProperty("create_by", strings[1]);
            request.addProperty("st_id_list", strings[2]);
            request.addProperty("att_status_list", strings[3]);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Log.e(TAG, "doInBackground:addAttendance-> "+request.toString());
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.addAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null)
                response = result.toString();

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);

            Log.e(TAG, "---" + s);

            if (s != null && !s.equals("[]")) {
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String StrSuccess = jsonObject.getString("Success");
                    // Success "1" finishes with RESULT_OK. "2" shows the already-added toast and
                    // the screen stays open. Any other code also stays open but hides the search
                    // icon.
                    if (StrSuccess.equals("1")) {
                        ivSearch.setVisibility(View.VISIBLE);
                        setResult(RESULT_OK);
                        Toast.makeText(activity, activity.getResources().getString(R.string.attendance_added), Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (StrSuccess.equals("2")) {
                        ivSearch.setVisibility(View.VISIBLE);
                        Toast.makeText(activity, activity.getResources().getString(R.string.attendance_already_added), Toast.LENGTH_SHORT).show();
                    } else {
                        ivSearch.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getResources().getString(R.string.attendance_not_added), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Asks the service whether this standard, class and date already have a record, and so decides
     * whether the fetched students are shown. Success "1" or "2" shows mainList through
     * updateData(0). Any other code empties mainList, shows the already-added toast and hides
     * search, so the submit button finds no students.
     */
    private class checkAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            String response = null;
            // streem, snd and _class must already be set by getdata, since they are read here on
            // the background thread.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.checkClassAttendance);
            request.addProperty("token", Webservice.Token);
            request.addProperty("streem",stream);
            request.addProperty("snd",stdWithOutStream);
            request.addProperty("_class",std_class);
            request.addProperty("att_date", strings[0]);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.e(TAG, "CheckAttendance- Request-> " + request.toString());
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.checkClassAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null)
                response = result.toString();

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);

            Log.e(TAG, "checkattendance->result" + s);

            if (s != null && !s.equals("[]")) {
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String StrSuccess = jsonObject.getString("Success");
                    if (StrSuccess.equals("1")) {
                        updateData(0);
                        ivSearch.setVisibility(View.VISIBLE);
                    } else if (StrSuccess.equals("2")) {
                        updateData(0);
                        ivSearch.setVisibility(View.VISIBLE);
                    } else {
                        mainList.clear();
                        updateData(0);
                        Toast.makeText(activity, activity.getResources().getString(R.string.attendance_already_added), Toast.LENGTH_SHORT).show();
                        ivSearch.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the students for the standard, class and stream that getdata set, and fills mainList
     * without refreshing the screen itself. getdata starts it, and so do the selection listeners
     * in add mode; no loader is shown for it.
     */
    private class displayStudents extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            String response = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentByStandardClass);

            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", stdWithOutStream);
            request.addProperty("_class", std_class);
            request.addProperty("streem", stream);
            request.addProperty("ins_id",loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.e(TAG, "student request aaa: " + request.toString());

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentByStandardClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null)
                response = result.toString();

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    Log.e("Student", "---" + s);

                    JSONObject jsonObject = new JSONObject(s);
                    String StrSuccess = jsonObject.getString("Success");
                    if (StrSuccess.equals("1")) {

                        // Both lists are emptied before the new rows go in, so a repeated fetch
                        // replaces the list rather than appending to it.
                        if (studentBeanList.size() > 0) {
                            studentBeanList.clear();
                        }

                        if (mainList.size() > 0) {
                            mainList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        // Gson maps each result row's JSON fields onto an AttendanceBean, and the
                        // rows are added to mainList in response order.
                        Gson g = new Gson();
                        AttendanceBean student = new AttendanceBean();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            student = g.fromJson(jsonArray.get(i).toString(), AttendanceBean.class);
                            mainList.add(student);
                        }
                        // Outside edit mode every student starts present, and the label shows n/n
                        // after the default label text, for example "(30/30)".
                        if (!getIntent().hasExtra("action")) {
                            for (int m = 0; m < mainList.size(); m++) {
                                mainList.get(m).setAtt_status(true);
                            }
                            tvCheckAll.setText(getString(R.string.lbl_default) + "(" +
                                    mainList.size() + "/" + mainList.size() + ")");
                        }

                        hideKeyboard();
                    } else {
                        // Any other Success code empties both student lists and shows the
                        // no-students toast.
                        studentBeanList.clear();
                        mainList.clear();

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
     * Fetches the standards linked to the logged-in employee and starts the selection flow. With
     * any result rows, the choice is offered in Standard_dialog and ivAdd lets it be reopened.
     * With none, getdata is called directly. It runs from onCreate in add mode.
     */
    private class displayTeacherByStandard extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String response = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_class_by_class_teacher);

            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.e(TAG + "Request===", String.valueOf(request));
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_class_by_class_teacher, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result != null)
                response = result.toString();

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG + "Standard list", "---" + s);

            if (s != null && !s.equals("[]")) {
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    String StrSuccess = jsonObject.getString("Success");
                    if (StrSuccess.equals("1")) {
                        // Standardlist and mainList are emptied first, so a repeated fetch
                        // replaces the list rather than appending to it.
                        if (Standardlist.size() > 0) {
                            Standardlist.clear();
                        }

                        if (mainList.size() > 0) {
                            mainList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        Gson g = new Gson();
                        Standardbean standard = new Standardbean();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            standard = g.fromJson(jsonArray.get(i).toString(), Standardbean.class);
                            Standardlist.add(standard);
                        }

                        // The else branch runs only for an empty result array. In that case
                        // standard is still the bean constructed above, and its getters supply the
                        // values passed to getdata.
                        if (Standardlist.size() >= 1) {
                            ivAdd.setVisibility(View.VISIBLE);
                            Standard_dialog();
                        } else {
                            ivAdd.setVisibility(View.GONE);
                            getdata(standard.getSnd(),standard.get_class());
                        }

                        hideKeyboard();
                    } else {
                        // A Success code other than "1" clears the student lists and shows the
                        // no-standard toast; no dialog appears.
                        studentBeanList.clear();
                        mainList.clear();

                        hideKeyboard();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_more_standard), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(s);
        }
    }
}
