/*
 * Shows a month calendar of events for the logged-in user. Each time the visible month changes or
 * the screen resumes, a SOAP request fetches that month's entries. onPostExecute parses them with
 * Gson into allEventList, replaces helper's calendar rows with one row per day, and calls
 * setEvents, which reads each day's type letters back from helper to choose a marker drawable and
 * fills the list. str_month and str_year track the visible page and are advanced or rewound by the
 * page listeners before each fetch. Tapping a day looks up that day's rows in helper and shows
 * them in a dialog. Fetching runs only with a reported connection and when the fourth
 * '~'-separated permission part is "true".
 */
package in.android.gisadmin;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applandeo.materialcalendarview.CalendarView;
import com.applandeo.materialcalendarview.EventDay;
import com.applandeo.materialcalendarview.exceptions.OutOfDateRangeException;
import com.applandeo.materialcalendarview.listeners.OnCalendarPageChangeListener;
import com.applandeo.materialcalendarview.listeners.OnDayClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.CalendarDetailsAdapter;
import in.android.adapter.CalenderEventAdapter;
import in.android.database.DataHelper;
import in.android.gisadmin.attendance.bean.AttendanceBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Screen state lives in fields shared by the listeners, the async task and the marker builders;
 * all of them run on the main thread except doInBackground, which touches only its arguments and
 * the Webservice constants.
 */
public class CalendarActivity extends AppCompatActivity {

    private String TAG = CalendarActivity.class.getSimpleName();
    /**
     * Context for views, preferences, dialogs, Glide loads, toasts and the database helper.
     */
    private Activity activity = CalendarActivity.this;

    //Layout Initialization
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivFilter;
    private ImageView ivAdd;
    private ImageView ivLoader;
    private CalendarView calendarView;
    private RecyclerView rvData;

    private ConnectionDetector detector;
    private DataHelper helper;
    private LoginPreference loginPreference;
    private UserPreference userPreference;

    /**
     * Cleared together with the other lists on each load; no entries are added to it in this
     * class.
     */
    private List<AttendanceBean> attendanceList;

    /**
     * Entries of the month last fetched, in server order; setEvents marks their days, rvData lists
     * them, and removeEvents indexes into it by position.
     */
    private List<AttendanceBean> allEventList;
    private List<EventDay> eventList;
    /**
     * Rows helper returns for the last tapped day; replaced on every tap.
     */
    private List<AttendanceBean> selecteddatelist;

    /**
     * Visible page as a 1-based month and a full year in string form; the page listeners wrap
     * month "12" to "1" and "1" to "12" and pass both to the request.
     */
    private String str_month = "";
    private String str_year = "";
    /**
     * Permission flags split from the user preference; part1 is compared with "false" to hide the
     * add button and part4 with "true" to allow fetching.
     */
    private String part1, part2, part3, part4;
    private CalendarDetailsAdapter calendarDetailsAdapter;
    /**
     * Views and adapter of the day dialog, reassigned each time ShowEventDialog runs.
     */
    private RecyclerView evdata;
    private CalenderEventAdapter eventAdapter;
    private ImageView img_back;
    /**
     * Tapped day as dd-MM-yyyy, set in onDayClick before the dialog is built and shown as its
     * header text.
     */
    String strSelectedDate = "";

    /**
     * Order matters: initComponents binds ivAdd and calendarView, which initVariables uses to hide
     * the add button and set the date, and setListeners needs those views and the permission
     * parts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        initComponents();
        initVariables();
        setListeners();
    }

    /**
     * Creates helpers and empty lists, reads permissions, points the calendar at the current month
     * and starts the first fetch when allowed.
     */
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        attendanceList = new ArrayList<>();
        allEventList = new ArrayList<>();
        eventList = new ArrayList<>();
        selecteddatelist = new ArrayList<>();
        helper = new DataHelper(activity);

        //Module powers separated by '~': part1 allows adding, part4 allows viewing
        userPreference = new UserPreference(activity);
        // Indexing 0 to 3 needs at least four '~'-separated parts, e.g. "true~false~false~true";
        // fewer parts throw ArrayIndexOutOfBoundsException, which is outside the try block below.
        String[] arr_module_power = userPreference.getAcademic_calender().split("~");
        part1 = arr_module_power[0];
        part2 = arr_module_power[1];
        part3 = arr_module_power[2];
        part4 = arr_module_power[3];

        // Only the exact text "false" hides the add button; initToolbar made it visible, so any
        // other value leaves it shown.
        if (part1.equals("false")) {
            ivAdd.setVisibility(View.GONE);
        }
        Calendar cal = Calendar.getInstance();
        try {
            // Calendar.MONTH is zero-based, so adding 1 gives 1..12, the form the page listeners
            // wrap and the request sends.
            int month = cal.get(Calendar.MONTH) + 1;
            str_month = Integer.toString(month);
            str_year = Integer.toString(cal.get(Calendar.YEAR));
            // setDate can throw the library's OutOfDateRangeException; the catch below absorbs it
            // with any other error, and then no fetch is started.
            calendarView.setDate(cal.getTime());
            // A request starts only with a connection and the view flag; otherwise a toast
            // explains why and no markers are loaded.
            if (detector.isConnectingToInternet()) {
                //check the view event power if true then display events
                if (part4.equals("true")) {
                    new displayCalendarDates().execute(str_month, str_year, loginPreference.getId());
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds toolbar, loader, calendar and list views; rvData gets a vertical linear layout so
     * setEvents and removeEvents only need to attach an adapter.
     */
    private void initComponents(){
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        calendarView = findViewById(R.id.calendarView);

        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));

    }

    private void initToolbar(){
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivFilter = findViewById(R.id.ivFilter);
        ivAdd = findViewById(R.id.ivAdd);
        // The add button starts visible and the filter hidden; initVariables later hides add when
        // part1 is "false".
        ivAdd.setVisibility(View.VISIBLE);
        ivFilter.setVisibility(View.GONE);

        tvTitle.setText(getString(R.string.calendar));
    }

    /**
     * Wires the toolbar buttons, day taps and month paging; the paging listeners keep str_month
     * and str_year in step with the page the calendar shows.
     */
    private void setListeners(){

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen with action "add"; on return onResume refetches the current
                // month so a new entry can appear.
                Intent intent = new Intent(activity, AddCalendarEventActivity.class);
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });


        //Display selected date data
        calendarView.setOnDayClickListener(new OnDayClickListener() {
            @Override
            public void onDayClick(EventDay eventDay) {
                Calendar clickedDayCalendar = eventDay.getCalendar();
                // Date.toString renders in the fixed English form "EEE MMM dd HH:mm:ss zzz yyyy",
                // so the US-locale parser below reads it back into a Date.
                String date = String.valueOf(clickedDayCalendar.getTime());
                SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
                Date date1 = null;
                try {
                    date1 = sdf.parse(date);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // yyyy-MM-dd matches the day key used when rows are inserted into helper in
                // onPostExecute, so the lookup finds that day's rows.
                String select_date = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                Log.d(TAG, "select_date--" + select_date);

                DateFormat cDateFormat = new SimpleDateFormat("dd-MM-yyyy");
                // dd-MM-yyyy is only for display in the dialog header.
                strSelectedDate = cDateFormat.format(date1);

                selecteddatelist = helper.SelectedData(select_date);
                // An empty result, such as a day with no stored rows, opens no dialog.
                if (selecteddatelist.size() > 0) {
                    ShowEventDialog(selecteddatelist);
                }
            }
        });

        calendarView.setOnForwardPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                // Forward paging: month "12" rolls to "1" and the year string goes up by one, e.g.
                // "12" with year Y becomes "1" with Y+1; any other month just increments.
                if (str_month.equals("12")) {
                    str_month = "1";
                    str_year = Integer.parseInt(str_year) + 1 + "";
                } else {
                    str_month = Integer.parseInt(str_month) + 1 + "";
                }
                // The fetch for the new page uses the same connection and view-flag checks as the
                // first load.
                if (detector.isConnectingToInternet()) {
                    //check the view event power if true then display events
                    if (part4.equals("true")) {
                        new displayCalendarDates().execute(str_month, str_year, loginPreference.getId());
                    } else {
                        Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        calendarView.setOnPreviousPageChangeListener(new OnCalendarPageChangeListener() {
            @Override
            public void onChange() {
                // Backward paging mirrors the forward case: "1" with year Y becomes "12" with Y-1;
                // any other month just decrements.
                if (str_month.equals("1")) {
                    str_month = "12";
                    str_year = Integer.parseInt(str_year) - 1 + "";
                } else {
                    str_month = Integer.parseInt(str_month) - 1 + "";
                }
                if (detector.isConnectingToInternet()) {
                    //check the view event power if true then display events
                    if (part4.equals("true")) {
                        new displayCalendarDates().execute(str_month, str_year, loginPreference.getId());
                    } else {
                        Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Rebuilds the calendar markers and the list from allEventList. Each entry is expanded to its
     * days; for each day helper.selectedevent returns the type letters stored for that date, which
     * are reduced to distinct letters and mapped to one drawable. The list adapter is recreated
     * over allEventList in both branches, including when it is empty.
     */
    private void setEvents() {
        List<EventDay> events = new ArrayList<>();
        if (allEventList.size() > 0) {
            for (int i = 0; i < allEventList.size(); i++) {
                // dateDiff counts whole days from start to end, so an entry spanning three days
                // (diff 2) is marked for j = 0, 1 and 2; a diff of 0 or less falls to the
                // single-day branch below.
                int dateDiff = getDateDifference(convertStringToDate(allEventList.get(i).getFrom_date()), convertStringToDate(allEventList.get(i).getTo_date()));
                if (dateDiff > 0) {
                    for (int j = 0; j <= dateDiff; j++) {
                        // Each iteration starts again from the entry's start and adds j days, so
                        // month ends roll over, e.g. the 30th of a 30-day month plus 1 gives the
                        // 1st of the next month.
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(convertStringToDate(allEventList.get(i).getFrom_date()));
                        calendar.add(Calendar.DATE, j);
                        int month = calendar.get(Calendar.MONTH);
                        month = month + 1;
                        // Month and day are unpadded here, e.g. month 3 and day 5 give "... 3 5";
                        // the "yyyy MM dd" parser accepts single digits and the yyyy-MM-dd format
                        // below pads them to "-03-05", the key form stored in helper.
                        String nextdate = calendar.get(Calendar.YEAR) + " " +month + " " +calendar.get(Calendar.DAY_OF_MONTH) ;
                        DateFormat cDateFormat = new SimpleDateFormat("yyyy MM dd");
                        Date date1 = null;
                        try {
                            date1 = cDateFormat.parse(nextdate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String Date1 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                        // Reads the type letters stored for that date by onPostExecute; the loop
                        // below treats each character as one type letter.
                        String type1 = helper.selectedevent(Date1);

                        //Keep each type character only once
                        String record1 = "";
                        // Keeps letters in first-seen order, e.g. "ehe" becomes "eh"; the checks
                        // below list both orders of each pair and all six orders of the triple, so
                        // letter order does not change the drawable.
                        for (int r = 0; r < type1.length(); r++) {
                            if (!record1.contains(String.valueOf(type1.charAt(r)))) {
                                record1 += String.valueOf((type1.charAt(r)));
                            }
                        }

                        Log.e("Date1===", Date1);
                        Log.e("type1==", record1);
                        // The letter e alone selects the event drawable, h the holiday one and v
                        // the vacation one; two or three distinct letters select the combined
                        // drawables. Any other string, including an empty one, adds no marker for
                        // that day.
                        if (record1.equals("e") || record1.equals("ee") || record1.equals("eee")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_event));
                        } else if (record1.equals("h") || record1.equals("hh") || record1.equals("hhh")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_holiday));
                        } else if (record1.equals("v") || record1.equals("vv") || record1.equals("vvv")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_vacation));
                        } else if (record1.equals("ev") || record1.equals("ve")) {
                            events.add(new EventDay(calendar, R.drawable.calender_e_v));
                        } else if (record1.equals("he") || record1.equals("eh")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_e));
                        } else if (record1.equals("hv") || record1.equals("vh")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_v));
                        } else if (record1.equals("hev")    || record1.equals("hve") || record1.equals("evh") ||
                                record1.equals("ehv")   || record1.equals("veh") || record1.equals("vhe")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_e_v));
                        }
                    }
                } else {
                    // Single-day branch: only the start date is marked, using the same key
                    // building and letter mapping as the range loop.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(convertStringToDate(allEventList.get(i).getFrom_date()));
                    int month = calendar.get(Calendar.MONTH);
                    month = month + 1;
                    String nextdate = calendar.get(Calendar.YEAR) + " " +month + " " +calendar.get(Calendar.DAY_OF_MONTH) ;
                    DateFormat cDateFormat = new SimpleDateFormat("yyyy MM dd");
                    Date date1 = null;
                    try {
                        date1 = cDateFormat.parse(nextdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    String Date1 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                    String type1 = helper.selectedevent(Date1);

                    //Keep each type character only once
                    String record1 = "";
                    for (int r = 0; r < type1.length(); r++) {
                        if (!record1.contains(String.valueOf(type1.charAt(r)))) {
                            record1 += String.valueOf((type1.charAt(r)));
                        }
                    }

                    Log.e("Date2===", Date1);
                    Log.e("type2==", record1);
                    if (record1.equals("e") || record1.equals("ee") || record1.equals("eee")) {
                        events.add(new EventDay(calendar, R.drawable.calendar_event));
                    } else if (record1.equals("h") || record1.equals("hh") || record1.equals("hhh")) {
                        events.add(new EventDay(calendar, R.drawable.calendar_holiday));
                    } else if (record1.equals("v") || record1.equals("vv") || record1.equals("vvv")) {
                        events.add(new EventDay(calendar, R.drawable.calendar_vacation));
                    } else if (record1.equals("ev") || record1.equals("ve")) {
                        events.add(new EventDay(calendar, R.drawable.calender_e_v));
                    } else if (record1.equals("he") || record1.equals("eh")) {
                        events.add(new EventDay(calendar, R.drawable.calender_h_e));
                    } else if (record1.equals("hv") || record1.equals("vh")) {
                        events.add(new EventDay(calendar, R.drawable.calender_h_v));
                    } else if (record1.equals("hev") || record1.equals("hve") || record1.equals("evh") ||
                            record1.equals("ehv") || record1.equals("veh") || record1.equals("vhe")) {
                        events.add(new EventDay(calendar, R.drawable.calender_h_e_v));
                    }
                }
            }
            // Markers are set only after every entry is processed; a day covered by more than one
            // entry receives one EventDay per entry.
            calendarView.setEvents(events);
            calendarDetailsAdapter = new CalendarDetailsAdapter(activity, allEventList);
            rvData.setAdapter(calendarDetailsAdapter);
            calendarDetailsAdapter.notifyDataSetChanged();
        } else {
            // With no entries an empty marker list is passed and the adapter is built over the
            // empty allEventList.
            calendarView.setEvents(events);
            calendarDetailsAdapter = new CalendarDetailsAdapter(activity, allEventList);
            rvData.setAdapter(calendarDetailsAdapter);
            calendarDetailsAdapter.notifyDataSetChanged();

        }


    }

    /**
     * Shows the given rows for the tapped day in a cancelable dialog with its own RecyclerView;
     * the header reads strSelectedDate, so onDayClick must set it first. The dialog closes on
     * cancel or via img_back.
     */
    private void ShowEventDialog(List<AttendanceBean> selecteddatelist) {


        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        final View dialogView = inflater.inflate(R.layout.event_dialog, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        // The dialog is created before the listener below so that img_back dismisses this same
        // instance.
        final AlertDialog alertDialog = dialogBuilder.create();

        evdata = (RecyclerView) dialogView.findViewById(R.id.evdata);
        img_back = dialogView.findViewById(R.id.img_back);

        TextView tv_select_date = dialogView.findViewById(R.id.tv_select_date);
        tv_select_date.setText(strSelectedDate);


        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        evdata.setLayoutManager(layoutManager);

        // The parameter shadows the field of the same name; the adapter receives the list passed
        // in.
        eventAdapter = new CalenderEventAdapter(activity, selecteddatelist);
        evdata.setAdapter(eventAdapter);


        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    //Remove Calender Event After Deleting
    public void removeEvents(int pos) {
        // Rebuilds the markers for every entry in allEventList, then removes the entry at pos and
        // refreshes the list. The pos entry goes through the same steps as the others, so its days
        // are marked whenever helper.selectedevent still returns letters for them. When the list
        // is non-empty, pos must be a valid index or remove throws IndexOutOfBoundsException.
        List<EventDay> events = new ArrayList<>();
        if (allEventList.size() > 0) {
            for (int i = 0; i < allEventList.size(); i++) {

                // Both branches build markers the same way setEvents does: day expansion, a
                // yyyy-MM-dd key, distinct letters, and a drawable chosen by the letter set.
                if (i == pos) {
                    int dateDiff = getDateDifference(convertStringToDate(allEventList.get(i).getFrom_date()), convertStringToDate(allEventList.get(i).getTo_date()));
                    if (dateDiff > 0) {
                        for (int j = 0; j <= dateDiff; j++) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(convertStringToDate(allEventList.get(i).getFrom_date()));
                            calendar.add(Calendar.DATE, j);
                            int month = calendar.get(Calendar.MONTH);
                            month = month + 1;
                            String nextdate = calendar.get(Calendar.YEAR) + " " +month + " " +calendar.get(Calendar.DAY_OF_MONTH) ;
                            DateFormat cDateFormat = new SimpleDateFormat("yyyy MM dd");
                            Date date1 = null;
                            try {
                                date1 = cDateFormat.parse(nextdate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String Date1 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                            String type1 = helper.selectedevent(Date1);

                            //Keep each type character only once
                            String record1 = "";
                            for (int r = 0; r < type1.length(); r++) {
                                if (!record1.contains(String.valueOf(type1.charAt(r)))) {
                                    record1 += String.valueOf((type1.charAt(r)));
                                }
                            }
                            if (record1.equals("e") || record1.equals("ee") || record1.equals("eee")) {
                                events.add(new EventDay(calendar, R.drawable.calendar_event));
                            } else if (record1.equals("h") || record1.equals("hh") || record1.equals("hhh")) {
                                events.add(new EventDay(calendar, R.drawable.calendar_holiday));
                            } else if (record1.equals("v") || record1.equals("vv") || record1.equals("vvv")) {
                                events.add(new EventDay(calendar, R.drawable.calendar_vacation));
                            } else if (record1.equals("ev") || record1.equals("ve")) {
                                events.add(new EventDay(calendar, R.drawable.calender_e_v));
                            } else if (record1.equals("he") || record1.equals("eh")) {
                                events.add(new EventDay(calendar, R.drawable.calender_h_e));
                            } else if (record1.equals("hv") || record1.equals("vh")) {
                                events.add(new EventDay(calendar, R.drawable.calender_h_v));
                            } else if (record1.equals("hev") || record1.equals("hve") || record1.equals("evh") ||
                                    record1.equals("ehv") || record1.equals("veh") || record1.equals("vhe")) {
                                events.add(new EventDay(calendar, R.drawable.calender_h_e_v));
                            }
                        }
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(convertStringToDate(allEventList.get(i).getFrom_date()));
                        int month = calendar.get(Calendar.MONTH);
                        month = month + 1;
                        String nextdate = calendar.get(Calendar.YEAR) + " " +month + " " +calendar.get(Calendar.DAY_OF_MONTH) ;
                        DateFormat cDateFormat = new SimpleDateFormat("yyyy MM dd");
                        Date date1 = null;
                        try {
                            date1 = cDateFormat.parse(nextdate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String Date1 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                        String type1 = helper.selectedevent(Date1);

                        //Keep each type character only once
                        String record1 = "";
                        for (int r = 0; r < type1.length(); r++) {
                            if (!record1.contains(String.valueOf(type1.charAt(r)))) {
                                record1 += String.valueOf((type1.charAt(r)));
                            }
                        }
                        if (record1.equals("e") || record1.equals("ee") || record1.equals("eee")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_event));
                        } else if (record1.equals("h") || record1.equals("hh") || record1.equals("hhh")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_holiday));
                        } else if (record1.equals("v") || record1.equals("vv") || record1.equals("vvv")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_vacation));
                        } else if (record1.equals("ev") || record1.equals("ve")) {
                            events.add(new EventDay(calendar, R.drawable.calender_e_v));
                        } else if (record1.equals("he") || record1.equals("eh")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_e));
                        } else if (record1.equals("hv") || record1.equals("vh")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_v));
                        } else if (record1.equals("hev") || record1.equals("hve") || record1.equals("evh") ||
                                record1.equals("ehv") || record1.equals("veh") || record1.equals("vhe")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_e_v));
                        }
                    }
                } else {
                    int dateDiff = getDateDifference(convertStringToDate(allEventList.get(i).getFrom_date()), convertStringToDate(allEventList.get(i).getTo_date()));
                    if (dateDiff > 0) {
                        for (int j = 0; j <= dateDiff; j++) {
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(convertStringToDate(allEventList.get(i).getFrom_date()));
                            calendar.add(Calendar.DATE, j);
                            int month = calendar.get(Calendar.MONTH);
                            month = month + 1;
                            String nextdate = calendar.get(Calendar.YEAR) + " " +month + " " +calendar.get(Calendar.DAY_OF_MONTH) ;
                            DateFormat cDateFormat = new SimpleDateFormat("yyyy MM dd");
                            Date date1 = null;
                            try {
                                date1 = cDateFormat.parse(nextdate);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            String Date1 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                            String type1 = helper.selectedevent(Date1);

                            //Keep each type character only once
                            String record1 = "";
                            for (int r = 0; r < type1.length(); r++) {
                                if (!record1.contains(String.valueOf(type1.charAt(r)))) {
                                    record1 += String.valueOf((type1.charAt(r)));
                                }
                            }
                            if (record1.equals("e") || record1.equals("ee") || record1.equals("eee")) {
                                events.add(new EventDay(calendar, R.drawable.calendar_event));
                            } else if (record1.equals("h") || record1.equals("hh") || record1.equals("hhh")) {
                                events.add(new EventDay(calendar, R.drawable.calendar_holiday));
                            } else if (record1.equals("v") || record1.equals("vv") || record1.equals("vvv")) {
                                events.add(new EventDay(calendar, R.drawable.calendar_vacation));
                            } else if (record1.equals("ev") || record1.equals("ve")) {
                                events.add(new EventDay(calendar, R.drawable.calender_e_v));
                            } else if (record1.equals("he") || record1.equals("eh")) {
                                events.add(new EventDay(calendar, R.drawable.calender_h_e));
                            } else if (record1.equals("hv") || record1.equals("vh")) {
                                events.add(new EventDay(calendar, R.drawable.calender_h_v));
                            } else if (record1.equals("hev") || record1.equals("hve") || record1.equals("evh") ||
                                    record1.equals("ehv") || record1.equals("veh") || record1.equals("vhe")) {
                                events.add(new EventDay(calendar, R.drawable.calender_h_e_v));
                            }
                        }
                    } else {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(convertStringToDate(allEventList.get(i).getFrom_date()));
                        int month = calendar.get(Calendar.MONTH);
                        month = month + 1;
                        String nextdate = calendar.get(Calendar.YEAR) + " " +month + " " +calendar.get(Calendar.DAY_OF_MONTH) ;
                        DateFormat cDateFormat = new SimpleDateFormat("yyyy MM dd");
                        Date date1 = null;
                        try {
                            date1 = cDateFormat.parse(nextdate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        String Date1 = new SimpleDateFormat("yyyy-MM-dd").format(date1);
                        String type1 = helper.selectedevent(Date1);

                        //Keep each type character only once
                        String record1 = "";
                        for (int r = 0; r < type1.length(); r++) {
                            if (!record1.contains(String.valueOf(type1.charAt(r)))) {
                                record1 += String.valueOf((type1.charAt(r)));
                            }
                        }
                        if (record1.equals("e") || record1.equals("ee") || record1.equals("eee")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_event));
                        } else if (record1.equals("h") || record1.equals("hh") || record1.equals("hhh")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_holiday));
                        } else if (record1.equals("v") || record1.equals("vv") || record1.equals("vvv")) {
                            events.add(new EventDay(calendar, R.drawable.calendar_vacation));
                        } else if (record1.equals("ev") || record1.equals("ve")) {
                            events.add(new EventDay(calendar, R.drawable.calender_e_v));
                        } else if (record1.equals("he") || record1.equals("eh")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_e));
                        } else if (record1.equals("hv") || record1.equals("vh")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_v));
                        } else if (record1.equals("hev") || record1.equals("hve") || record1.equals("evh") ||
                                record1.equals("ehv") || record1.equals("veh") || record1.equals("vhe")) {
                            events.add(new EventDay(calendar, R.drawable.calender_h_e_v));
                        }
                    }
                }


            }
            // Markers are set before the removal, from whatever rows helper returns at this point.
            calendarView.setEvents(events);
            calendarDetailsAdapter = new CalendarDetailsAdapter(activity, allEventList);
            rvData.setAdapter(calendarDetailsAdapter);
            // The entry is removed after the new adapter is attached; notifyDataSetChanged then
            // asks the list to redraw.
            allEventList.remove(pos);
            calendarDetailsAdapter.notifyDataSetChanged();
        } else {
            // With an empty list no markers are set here; only a new adapter is attached.
            calendarDetailsAdapter = new CalendarDetailsAdapter(activity, allEventList);
            rvData.setAdapter(calendarDetailsAdapter);

        }


    }

    /**
     * Returns whole days from date1 to date2 measured in local wall-clock time; both arguments
     * must be non-null, as getTime is called on each.
     */
    public int getDateDifference(Date date1, Date date2) {
        // Adding each date's zone offset turns UTC millis into local time, so a daylight-saving
        // change inside the span does not shift the count: a 23-hour span across a one-hour
        // forward change gets 3,600,000 ms added back and divides to 1 day instead of 0.
        long diff = date2.getTime() - date1.getTime()
                + TimeZone.getDefault().getOffset(date2.getTime()) - TimeZone.getDefault().getOffset(date1.getTime());
        // Integer division by 86,400,000 ms truncates toward zero, e.g. 36 hours gives 1 and a
        // span of -12 hours gives 0; callers treat 0 or less as a single day.
        long dateDiff = diff / (24 * 60 * 60 * 1000);
        Log.e(TAG, "date diff--" + dateDiff);
        return (int) dateDiff;
    }

    /**
     * Parses the server's yyyy-MM-dd'T'HH:mm:ss text in the default time zone; parse(String)
     * ignores any text after the seconds, and text that does not match returns null after the
     * stack trace is printed.
     */
    private Date convertStringToDate(String eventDate) {
        Date date = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            date = dateFormat.parse(eventDate);
            Log.e(TAG, "---" + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }


    /**
     * Refetches the visible month each time the screen returns, e.g. after
     * AddCalendarEventActivity. On first start it runs right after onCreate, whose initVariables
     * already started a fetch, so two requests run for the same month.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (detector.isConnectingToInternet()) {
            //check the view event power if true then display events
            if (part4.equals("true")) {
                new displayCalendarDates().execute(str_month, str_year, loginPreference.getId());
            } else {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public entry for other code to refetch the current str_month and str_year with the same
     * checks; it does not change the visible page, and any exception is printed and swallowed.
     */
    public void Update() {
        Calendar cal = Calendar.getInstance();
        try {
            if (detector.isConnectingToInternet()) {
                //check the view event power if true then display events
                if (part4.equals("true")) {
                    new displayCalendarDates().execute(str_month, str_year, loginPreference.getId());
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches one month's entries off the main thread, then on the main thread rebuilds helper's
     * rows, allEventList, the markers and the list. Arguments are month, year and user id in that
     * order. Several instances can be in flight; each successful onPostExecute overwrites the
     * lists, so the last one to finish sets the state.
     */
    private class displayCalendarDates extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated loader from R.raw.progress through Glide until onPostExecute
            // hides it.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Sends a SOAP 1.1 call with token, month, year and user_id and returns the response text,
         * or null when the call or the response read fails; errors are only printed.
         */
        @Override
        protected String doInBackground(String... strings) {

            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayCalendar);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("month", strings[0]);
            soapObject.addProperty("year", strings[1]);
            soapObject.addProperty("user_id", strings[2]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request in the form .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace plus the method name; on IOException or
                // XmlPullParserException execution continues, and the response read below then
                // leaves the result null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayCalendar, envelope);
                httpTransportSE.getServiceConnection()
                        .setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;

            try {
                // A response that is not a SoapPrimitive throws ClassCastException, which the
                // generic handler catches, leaving the result null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String response = null;
            if (soapPrimitive != null) {
                response = soapPrimitive.toString();
            }
            // Reset and disconnect close the transport before returning, whether or not the call
            // succeeded.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;

        }

        /**
         * Hides the loader, then handles the JSON. A "Success" of "1" replaces allEventList with
         * the "result" array, refills helper's calendar rows and redraws; any other Success value
         * clears the lists and redraws empty. A null or "[]" response changes nothing, so the
         * previous markers and list stay.
         */
        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);
            if (s != null) {
                if (!s.toString().equals("[]")) {
                    Log.e(TAG, "--" + s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // getString throws JSONException if "Success" is missing, and the
                        // JSONObject constructor throws it if the text is not an object; the catch
                        // below then skips all changes.
                        String Success = jsonObject.getString("Success");
                        if (Success.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            AttendanceBean eventDataBean = new AttendanceBean();
                            if (allEventList.size() > 0) {
                                attendanceList.clear();
                                allEventList.clear();
                                eventList.clear();

                            }

                            if (jsonArray.length() > 0) {
                                for (int i = 0; jsonArray.length() > i; i++) {
                                    // Each array element's JSON text is mapped by Gson onto
                                    // AttendanceBean fields and appended in server order.
                                    eventDataBean = gson.fromJson(jsonArray.get(i).toString(), AttendanceBean.class);
                                    allEventList.add(eventDataBean);
                                }
                            } else {
                                attendanceList.clear();
                                allEventList.clear();
                                eventList.clear();

                            }
                            // Helper's calendar rows are deleted before inserting, so it holds
                            // only this response's days; setEvents and day taps read from it, so
                            // the inserts must finish before setEvents runs.
                            helper.deleteCalender();
                            for (int i = 0; i < allEventList.size(); i++) {
                                int dateDiff = getDateDifference(convertStringToDate(allEventList.get(i).getFrom_date()), convertStringToDate(allEventList.get(i).getTo_date()));
                                if (dateDiff > 0) {
                                    // A multi-day entry is stored as one row per day with from and
                                    // to both set to that day, e.g. a three-day entry (diff 2)
                                    // gives three rows with the same id, type, description and
                                    // creator, so a tap on any of its days finds it.
                                    for (int j = 0; j <= dateDiff; j++) {
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(convertStringToDate(allEventList.get(i).getFrom_date()));
                                        calendar.add(Calendar.DATE, j);
                                        int month = calendar.get(Calendar.MONTH);
                                        month = month + 1;
                                        String nextdate = calendar.get(Calendar.YEAR) + " " +month + " " +calendar.get(Calendar.DAY_OF_MONTH);
                                        DateFormat cDateFormat = new SimpleDateFormat("yyyy MM dd");
                                        // A parse error here is not caught inline; it jumps to the
                                        // ParseException handler, so the remaining entries are not
                                        // stored and setEvents is not called.
                                        Date date1 = cDateFormat.parse(nextdate);
                                        String Fdate = new SimpleDateFormat("yyyy-MM-dd").format(date1);

                                        Log.e("FDate==" , Fdate);
                                        helper.InsertCalenderEvent(allEventList.get(i).getC_id(),
                                                allEventList.get(i).getType(),
                                                allEventList.get(i).getDesc(),
                                                Fdate, Fdate,
                                                allEventList.get(i).getCreate_by());
                                    }
                                } else {
                                    // Single-day entries keep their own from and to values, cut to
                                    // the yyyy-MM-dd part before 'T'.
                                    String[] stFdate = allEventList.get(i).getFrom_date().split("T");
                                    String[] stTdate = allEventList.get(i).getTo_date().split("T");
                                    helper.InsertCalenderEvent(allEventList.get(i).getC_id(),
                                            allEventList.get(i).getType(),
                                            allEventList.get(i).getDesc(),
                                            stFdate[0], stTdate[0],
                                            allEventList.get(i).getCreate_by());
                                }

                            }
                            // Markers and the list are rebuilt only after every row has been
                            // stored.
                            setEvents();

                        } else {
                            // Any Success value other than "1" empties the lists and calls
                            // setEvents, which attaches an empty list and an empty marker list.
                            allEventList.clear();
                            eventList.clear();
                            attendanceList.clear();
                            setEvents();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }


            }


            super.onPostExecute(s);
        }
    }
}
