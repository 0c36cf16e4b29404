/*
 * Builds an admin screen for a student's progress: the user picks a standard, a class and a
 * student from three spinners, then either loads a twelve-month grid of progress months or opens a
 * graph screen. The standard list is fixed in code, while classes and students come from SOAP
 * web-service calls run as AsyncTasks whose JSON string replies are parsed back on the UI thread.
 * The spinner listeners write the shared fields student_id, standard_id, stream_id and class_id,
 * and the tasks and click handlers read them, so a task sends whatever is selected when it runs.
 * Picking a class starts a student fetch. The search button starts the progress-month fetch, whose
 * last entry sets month and year before updatedata fills the grid. Tapping a grid tile opens
 * DisplayChartActivity for that month.
 */
package in.android.gisadmin.studentProgressChart.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.studentProgressChart.bean.StudentProgressBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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
 * Keeps all selection state in fields rather than in a saved bundle, so a recreated activity
 * starts again with empty ids and placeholder spinners.
 */
public class DisplayMonthActivity extends AppCompatActivity {

    private final static String TAG = "DisplayMonthActivity";
    /**
     * Used as the Context for toasts, adapters, intents and Glide, including inside the inner
     * AsyncTask classes, which reach it through the outer instance.
     */
    private Activity activity = DisplayMonthActivity.this;
    private ImageView ivBack, ivAdd, ivLoader, ivChart;
    private TextView tvTitle, tvSearch, tv_month1, tv_month2, tv_month3, tv_month4, tv_month5, tv_month6, tv_month7, tv_month8, tv_month9, tv_month10, tv_month11, tv_month12,
            tv_year1, tv_year2, tv_year3, tv_year4, tv_year5, tv_year6, tv_year7, tv_year8, tv_year9, tv_year10, tv_year11, tv_year12;
    private Spinner spStandard, spClass, spStudent;
    private SubjectSpinnerAdapter semAdapter, classAdapter, studentAdapter;
    private LinearLayout lnr1, lnr2, lnr3, lnr4, lnr5, lnr6, lnr7, lnr8, lnr9, lnr10, lnr11, lnr12, lnrMonth;
    /**
     * list holds the twelve month names in calendar order and list2 holds them rotated to start at
     * the latest progress month. The other three lists back the spinners and each keeps a
     * placeholder entry at index 0.
     */
    private ArrayList<StreamBean> list, list2, classList, standardList, studentList;
    /**
     * detailist is filled from the reply's "result" array, and its last element sets month and
     * year. detailist2 is filled from "result1".
     */
    private ArrayList<StudentProgressBean> detailist, detailist2;
    /**
     * Raw list of Integer years kept parallel to list2, so entry k is the year of the month shown
     * in tile k+1.
     */
    private ArrayList yearlist;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    private UserPreference userPreference;
    /**
     * An empty string means nothing is selected; the spinner listeners fill these values. part3 is
     * the permission flag that gates both the search and the chart actions.
     */
    private String student_id = "", standard_id = "", stream_id = "", class_id = "", part3;
    /**
     * Calendar month 1-12 taken from the last progress entry; 0, the field default, means no data,
     * and updatedata then hides the grid. updatedata reuses this field and year as its loop
     * cursor, so both must be set fresh before each call.
     */
    private int month;
    private LinearLayoutManager lm;
    private int year;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls below run in a fixed order: initVariables must come before initComponets,
        // because setStandardAndClass fills the lists made there and displayClass reads
        // loginPreference; setListeners must come last, because it needs every view already found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_month);

        initToolbar();
        initVariables();
        initComponets();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        // The add button is not used on this screen; the chart icon shown below opens the graph
        // screen once a full selection exists.
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.progress_chart));
        ivChart = findViewById(R.id.ivChart);
        ivChart.setVisibility(View.VISIBLE);
    }

    public void initVariables() {
        classList = new ArrayList<>();
        standardList = new ArrayList<>();
        studentList = new ArrayList<>();
        lm = new GridLayoutManager(activity, 3);
        list = new ArrayList<>();
        list2 = new ArrayList<>();
        yearlist = new ArrayList();
        detailist = new ArrayList<>();
        detailist2 = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);
        // Takes the fourth "~"-separated field of the stored progress-chart preference. A stored
        // value with fewer than four fields makes the array index throw here, during onCreate.
        part3 = userPreference.getStudentProgressChart().split("~")[3];
    }

    public void initComponets() {
        ivLoader = findViewById(R.id.ivLoader);
        spClass = findViewById(R.id.spClass);
        spStandard = findViewById(R.id.spStandard);
        spStudent = findViewById(R.id.spStudent);
        tvSearch = findViewById(R.id.tvSearch);

        lnr1 = findViewById(R.id.lnr1);
        lnr2 = findViewById(R.id.lnr2);
        lnr3 = findViewById(R.id.lnr3);
        lnr4 = findViewById(R.id.lnr4);
        lnr5 = findViewById(R.id.lnr5);
        lnr6 = findViewById(R.id.lnr6);
        lnr7 = findViewById(R.id.lnr7);
        lnr8 = findViewById(R.id.lnr8);
        lnr9 = findViewById(R.id.lnr9);
        lnr10 = findViewById(R.id.lnr10);
        lnr11 = findViewById(R.id.lnr11);
        lnr12 = findViewById(R.id.lnr12);

        lnrMonth = findViewById(R.id.lnrMonth);

        tv_month1 = findViewById(R.id.tv_month1);
        tv_month2 = findViewById(R.id.tv_month2);
        tv_month3 = findViewById(R.id.tv_month3);
        tv_month4 = findViewById(R.id.tv_month4);
        tv_month5 = findViewById(R.id.tv_month5);
        tv_month6 = findViewById(R.id.tv_month6);
        tv_month7 = findViewById(R.id.tv_month7);
        tv_month8 = findViewById(R.id.tv_month8);
        tv_month9 = findViewById(R.id.tv_month9);
        tv_month10 = findViewById(R.id.tv_month10);
        tv_month11 = findViewById(R.id.tv_month11);
        tv_month12 = findViewById(R.id.tv_month12);

        tv_year1 = findViewById(R.id.tv_year1);
        tv_year2 = findViewById(R.id.tv_year2);
        tv_year3 = findViewById(R.id.tv_year3);
        tv_year4 = findViewById(R.id.tv_year4);
        tv_year5 = findViewById(R.id.tv_year5);
        tv_year6 = findViewById(R.id.tv_year6);
        tv_year7 = findViewById(R.id.tv_year7);
        tv_year8 = findViewById(R.id.tv_year8);
        tv_year9 = findViewById(R.id.tv_year9);
        tv_year10 = findViewById(R.id.tv_year10);
        tv_year11 = findViewById(R.id.tv_year11);
        tv_year12 = findViewById(R.id.tv_year12);

        // Must follow the findViewById calls above, since it sets adapters on the three spinners.
        setStandardAndClass();

        if (connectionDetector.isConnectingToInternet()) {
            // Classes depend only on the institute, so they are fetched once per screen creation;
            // students are fetched later, on each class choice.
            new displayClass().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Ids "13" to "16" cover the pre-primary levels and "1" to "10" the numbered standards.
     * Standards 11 and 12 carry a stream letter after "@", which the standard listener splits off.
     */
    private void setStandardAndClass() { //set class and standard spinner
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
        // These six "@" entries sit at indexes 15 to 20, and the standard listener splits only
        // when the index is 15 or higher. Adding an entry before them or moving them breaks that
        // split.
        standardList.add(new StreamBean("11@s", "Standard 11 Science"));
        standardList.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12@s", "Standard 12 Science"));
        standardList.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a", "Standard 12 Arts"));

        semAdapter = new SubjectSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(semAdapter);
        spStandard.setSelection(0);

        // Every spinner starts with a placeholder whose id is "0"; the listeners treat index 0 as
        // no selection and clear the matching field.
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
        // The search runs only when all three ids are non-empty and the permission flag reads
        // "true" in any letter case; otherwise a toast names the first missing choice, checked in
        // the order standard, class, student.
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student_id != null && class_id != null && standard_id !=null) {
                    if (standard_id.length() > 0 && class_id.length() > 0 && student_id.length() > 0 && student_id != null && standard_id != null && class_id != null) {
                        // part3 comes from the user preference read in initVariables; any value
                        // other than "true" in some letter case blocks the fetch.
                        if (part3.equalsIgnoreCase("true")) {
                            if (connectionDetector.isConnectingToInternet()) {
                                new DispalyProgressMonth().execute();
                            } else {
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_student_progress_chart), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (standard_id.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                        } else if (class_id.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                        } else if (student_id.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.select_student), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    // Hides any grid left from an earlier search, so stale months are not shown
                    // next to an incomplete selection.
                    lnrMonth.setVisibility(View.GONE);
                    if (standard_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                    } else if (class_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    } else if (student_id == null) {
                        Toast.makeText(activity, getString(R.string.select_student), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The chart icon uses the same gate as the search. It passes standard_id and stream_id as
        // separate extras (for "Standard 11 Science", "11" and "s"), while DispalyProgressMonth
        // joins them into one value.
        ivChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (student_id != null && class_id != null && standard_id !=null) {
                    if (standard_id.length() > 0 && class_id.length() > 0 && student_id.length() > 0 && student_id != null && standard_id != null && class_id != null) {
                        if (part3.equalsIgnoreCase("true")) {
                            Intent chart = new Intent(activity, StudentProgressGraphActivity.class);
                            chart.putExtra("standard_id", standard_id);
                            chart.putExtra("class_id", class_id);
                            chart.putExtra("student_id", student_id);
                            chart.putExtra("stream_id", stream_id);
                            startActivity(chart);
                        } else {
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_student_progress_chart), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        if (standard_id.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                        } else if (class_id.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                        } else if (student_id.isEmpty()) {
                            Toast.makeText(activity, getString(R.string.select_student), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    lnrMonth.setVisibility(View.GONE);
                    if (standard_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                    } else if (class_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    } else if (student_id == null) {
                        Toast.makeText(activity, getString(R.string.select_student), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Each of the twelve tiles reads its own month and year text views, so the extras are a
        // month name such as "March" and a year string, not a month number. The texts hold real
        // values only after updatedata has run; before that they keep whatever the layout sets.
        lnr1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year1.getText().toString());
                chart.putExtra("month", tv_month1.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        lnr2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year2.getText().toString());
                chart.putExtra("month", tv_month2.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        lnr3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year3.getText().toString());
                chart.putExtra("month", tv_month3.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });


        lnr4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year4.getText().toString());
                chart.putExtra("month", tv_month4.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        lnr5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year5.getText().toString());
                chart.putExtra("month", tv_month5.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        lnr6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year6.getText().toString());
                chart.putExtra("month", tv_month6.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        lnr7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year7.getText().toString());
                chart.putExtra("month", tv_month7.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });


        lnr8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year8.getText().toString());
                chart.putExtra("month", tv_month8.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        lnr9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year9.getText().toString());
                chart.putExtra("month", tv_month9.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        lnr10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year10.getText().toString());
                chart.putExtra("month", tv_month10.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        lnr11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year11.getText().toString());
                chart.putExtra("month", tv_month11.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });
        lnr12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent chart = new Intent(activity, DisplayChartActivity.class);
                chart.putExtra("year", tv_year12.getText().toString());
                chart.putExtra("month", tv_month12.getText().toString());
                chart.putExtra("student_id", student_id);

                startActivity(chart);
            }
        });

        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the "Select Standard" placeholder. Indexes 15 and above are the "@"
                // entries: "12@c" splits into standard_id "12" and stream_id "c". All others use
                // the id as it is and clear the stream.
                StreamBean bean = standardList.get(i);
                if (i != 0) {
                    if (i >= 15) {
                        String arr[] = bean.getStreem_id().split("@");
                        standard_id = arr[0];
                        stream_id = arr[1];
                    } else {
                        standard_id = bean.getStreem_id();
                        stream_id = "";
                    }
                } else {
                    standard_id = "";
                    stream_id = "";
                }

                // Moves the class spinner back to its placeholder. If it was on a class, its
                // listener then clears class_id, so a new standard needs a new class choice before
                // a search.
                spClass.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // class_id is the class name, because displayClass stores the name as the entry's
                // id.
                StreamBean bean = classList.get(i);
                if (i != 0) {
                    class_id = bean.getStreem_id();
                    if (connectionDetector.isConnectingToInternet()) {
                        // Each real class choice fetches that class's students using the standard
                        // and stream selected at that moment. The reply replaces the student
                        // spinner's contents.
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

        spStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean bean = studentList.get(i);
                if (i != 0) {
                    student_id = bean.getStd_id();
                } else {
                    student_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spStudent.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean bean = studentList.get(i);
                student_id = bean.getStd_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Shows the grid and labels its twelve tiles with the twelve months that start at the latest
     * progress month, moving into the next year after December. It needs month in 1-12; any other
     * non-zero value makes list.get throw. It changes the month and year fields as it goes.
     */
    public void updatedata() {

        lnrMonth.setVisibility(View.VISIBLE);
        // All three lists are cleared first, so repeated searches rebuild them from scratch
        // instead of appending.
        list.clear();
        list2.clear();
        yearlist.clear();
        list.add(new StreamBean("1", "January"));
        list.add(new StreamBean("2", "February"));
        list.add(new StreamBean("3", "March"));
        list.add(new StreamBean("4", "April"));
        list.add(new StreamBean("5", "May"));
        list.add(new StreamBean("6", "June"));
        list.add(new StreamBean("7", "July"));
        list.add(new StreamBean("8", "August"));
        list.add(new StreamBean("9", "September"));
        list.add(new StreamBean("10", "October"));
        list.add(new StreamBean("11", "November"));
        list.add(new StreamBean("12", "December"));

        // month stays 0 when the last reply had no entries; the else branch then hides the grid.
        if (month != 0) {
            // Turns the 1-based month into a 0-based index into list. With month 11 and year Y,
            // the index starts at 10, so tile 1 is November Y and tile 2 is December Y. The index
            // then reaches 12 and wraps, so tile 3 is January Y+1, and tile 12 ends on October
            // Y+1.
            month = this.month - 1;
            for (int i = 0; i < list.size(); i++) {
                // The index reaches 12 only after December. It is reset to 0 and the year goes up
                // once, so the months after December carry the next year.
                if (month == 12) {
                    month = 0;
                    year = year + 1;
                    list2.add(new StreamBean("" + i, list.get(month).getName()));
                    yearlist.add(year);
                } else {
                    list2.add(new StreamBean("" + i, list.get(month).getName()));
                    yearlist.add(year);
                }
                month = month + 1;
            }

            // The loop always runs twelve times, so list2 and yearlist hold exactly twelve entries
            // and indexes 0 to 11 below are in range.
            tv_month1.setText(list2.get(0).getName());
            tv_month2.setText(list2.get(1).getName());
            tv_month3.setText(list2.get(2).getName());
            tv_month4.setText(list2.get(3).getName());
            tv_month5.setText(list2.get(4).getName());
            tv_month6.setText(list2.get(5).getName());
            tv_month7.setText(list2.get(6).getName());
            tv_month8.setText(list2.get(7).getName());
            tv_month9.setText(list2.get(8).getName());
            tv_month10.setText(list2.get(9).getName());
            tv_month11.setText(list2.get(10).getName());
            tv_month12.setText(list2.get(11).getName());

            tv_year1.setText(yearlist.get(0).toString());
            tv_year2.setText(yearlist.get(1).toString());
            tv_year3.setText(yearlist.get(2).toString());
            tv_year4.setText(yearlist.get(3).toString());
            tv_year5.setText(yearlist.get(4).toString());
            tv_year6.setText(yearlist.get(5).toString());
            tv_year7.setText(yearlist.get(6).toString());
            tv_year8.setText(yearlist.get(7).toString());
            tv_year9.setText(yearlist.get(8).toString());
            tv_year10.setText(yearlist.get(9).toString());
            tv_year11.setText(yearlist.get(10).toString());
            tv_year12.setText(yearlist.get(11).toString());
        } else {
            // This branch covers both a first search with no entries and the month = 0 set by
            // DispalyProgressMonth after an empty "result" array.
            lnrMonth.setVisibility(View.GONE);
        }

    }

    /**
     * Fetches the students for the selected standard, class and stream and rebuilds the student
     * spinner with a placeholder first. A null reply asks the user to check the connection, and
     * "[]" reports no data.
     */
    private class displayStudent extends AsyncTask<String, String, String> {
        SoapPrimitive sa;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // standard_id and stream_id go as separate properties here ("snd" and "streem");
            // DispalyProgressMonth instead sends them joined in "snd".
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentByStandardClass);

            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", standard_id);
            request.addProperty("_class", class_id);
            request.addProperty("streem", stream_id);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets ksoap2 to encode the request in the .NET style it supports.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidhttp = new HttpTransportSE(Webservice.URL);

            try {
                // The "Connection: close" header asks the server to end the connection after this
                // reply. IO and parse errors are only logged, so the code goes on to read a
                // response that may be missing.
                androidhttp.call(Webservice.NAMESPACE + Webservice.studentByStandardClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // The reply is expected as a single primitive holding a JSON string. A fault, a
                // missing body or a reply of another type is logged and leaves sa null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null result is what onPostExecute reads as a connection problem.
            String result = null;
            if (sa != null)
                result = sa.toString();
            // Resets the transport and then closes its connection; an IOException while closing is
            // logged and the result is still returned.
            androidhttp.reset();
            try {
                androidhttp.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A reply of exactly "[]" is treated as no data and never reaches the JSON parser.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("Success").equals("1")) {
                        JSONArray ja = jo.getJSONArray("result");
                        if (ja.length() > 0) {
                            // The list is rebuilt with the placeholder at index 0, so the student
                            // listener's index-0 check still marks "no student".
                            studentList.clear();
                            studentList.add(new StreamBean("0", "Select Student"));
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jObj = ja.getJSONObject(i);
                                StreamBean bean = new StreamBean();
                                // The student's id goes in std_id, which the student listener
                                // reads through getStd_id.
                                bean.setStd_id(jObj.getString("std_id"));
                                bean.setName(jObj.getString("name"));
                                studentList.add(bean);
                            }
                            studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
                            spStudent.setAdapter(studentAdapter);
                            // Setting a new adapter and selecting index 0 drops any earlier
                            // student choice, so after a class change the user must pick a student
                            // again.
                            spStudent.setSelection(0);
                        } else {
                            studentList.clear();
                            studentList.add(new StreamBean("0", "Select Student"));
                            studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
                            spStudent.setAdapter(studentAdapter);
                            spStudent.setSelection(0);
                        }
                    } else {
                        // Only this path, where "Success" is not "1", tells the user that no
                        // students are available.
                        studentList.clear();
                        studentList.add(new StreamBean("0", "Select Student"));
                        studentAdapter = new SubjectSpinnerAdapter(activity, studentList);
                        spStudent.setAdapter(studentAdapter);
                        spStudent.setSelection(0);
                        Toast.makeText(activity, getString(R.string.no_students_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // null means no reply was read, so the user is asked to check the connection; "[]"
                // gives the no-data message.
                Toast.makeText(activity, getString(result == null ? R.string.check_connection : R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the selected student's progress entries, takes month and year from the last entry in
     * "result", and calls updatedata to fill the grid. Any failure or "Success" other than "1"
     * hides the grid and shows a toast.
     */
    private class DispalyProgressMonth extends AsyncTask<String, String, String> {
        SoapPrimitive sa;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Raises the loader above the grid, which may be visible from an earlier search.
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayProgressMonth);

            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", student_id);
            // The standard and stream are joined with no separator: "11" and "s" give "11s", and
            // Standard 5, whose stream is empty, gives "5".
            request.addProperty("snd", standard_id + stream_id);
            request.addProperty("_class", class_id);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidhttp = new HttpTransportSE(Webservice.URL);

            try {
                androidhttp.call(Webservice.NAMESPACE + Webservice.DisplayProgressMonth, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (sa != null)
                result = sa.toString();
            androidhttp.reset();
            try {
                androidhttp.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    Log.e("Chat Tab", "--" + result);
                    JSONObject object = new JSONObject(result);

                    if (object.getString("Success").equals("1")) {
                        // Both lists are cleared so a repeated search does not mix in entries from
                        // the previous student.
                        if (detailist.size() > 0) {
                            detailist.clear();
                        }
                        if (detailist2.size() > 0) {
                            detailist2.clear();
                        }
                        Gson gson = new Gson();
                        JSONArray ja_result = object.getJSONArray("result");

                        StudentProgressBean studentProgressBean = new StudentProgressBean();

                        // Each entry is mapped to StudentProgressBean by Gson. Each pass
                        // overwrites year and month, so only the last entry in the array sets
                        // where the grid starts.
                        for (int i = 0; ja_result.length() > i; i++) {
                            studentProgressBean = gson.fromJson(ja_result.get(i).toString(),
                                    StudentProgressBean.class);
                            detailist.add(studentProgressBean);
                            String year1 = detailist.get(i).getYear();
                            year = Integer.parseInt(year1);
                            month = Integer.parseInt(detailist.get(i).getMonth());

                        }
                        // With no entries, month goes back to 0 so that updatedata hides the grid
                        // instead of reusing the month from a previous search.
                        if (detailist.size() == 0) {
                            month = 0;
                            lnrMonth.setVisibility(View.GONE);
                        }

                        // getJSONArray throws when "result1" is absent. The JSONException catch
                        // below then skips updatedata and hides the month grid.
                        JSONArray ja_result1 = object.getJSONArray("result1");
                        // The "result1" entries are stored in detailist2 but do not feed
                        // updatedata.
                        StudentProgressBean studentProgressBean1 = new StudentProgressBean();
                        for (int i = 0; ja_result1.length() > i; i++) {
                            studentProgressBean1 = gson.fromJson(ja_result1.get(i).toString(),
                                    StudentProgressBean.class);
                            detailist2.add(studentProgressBean1);
                        }
                        // Called only after month and year have been set from this reply (or month
                        // cleared to 0), which updatedata needs because it uses both fields as its
                        // cursor.
                        updatedata();
                    } else {
                        // Hides the grid so months from an earlier student are not left on screen
                        // after a failed lookup.
                        lnrMonth.setVisibility(View.GONE);
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    lnrMonth.setVisibility(View.GONE);
                    Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }
            } else {
                lnrMonth.setVisibility(View.GONE);
                Toast.makeText(activity, getString(result == null ? R.string.check_connection : R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the institute's class names into spClass. A null response asks to check the
     * connection; a "[]" response leaves the spinner as it was and shows no message.
     */
    private class displayClass extends AsyncTask<String, String, String> {
        SoapPrimitive sa;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Only the token and the institute id are sent, so the class list is the same whatever
            // standard is selected.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);

            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidhttp = new HttpTransportSE(Webservice.URL);

            try {
                androidhttp.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (sa != null)
                result = sa.toString();
            androidhttp.reset();
            try {
                androidhttp.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A JSON reply is parsed only when it is neither null nor "[]".
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jo = new JSONObject(result);
                    if (jo.getString("Success").equals("1")) {
                        JSONArray ja = jo.getJSONArray("result");
                        if (ja.length() > 0) {
                            // The placeholder is added back first so that index 0 keeps meaning
                            // "no class" in the class listener.
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            for (int i = 0; i < ja.length(); i++) {
                                JSONObject jObj = ja.getJSONObject(i);
                                StreamBean bean = new StreamBean();
                                // The class name is used as both the id and the label, so the
                                // class_id later sent to the server is the name shown in the
                                // spinner.
                                bean.setStreem_id(jObj.getString("name"));
                                bean.setName(jObj.getString("name"));
                                classList.add(bean);
                            }
                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            // Selecting index 0 on the new adapter leaves class_id empty until the
                            // user picks a class.
                            spClass.setSelection(0);
                        } else {
                            // An empty array or "Success" other than "1" leaves only the
                            // placeholder, with no message.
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
                    // A reply that is not valid JSON, or that lacks "Success" or "result", shows
                    // the no-data message and leaves the spinner as it was.
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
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
