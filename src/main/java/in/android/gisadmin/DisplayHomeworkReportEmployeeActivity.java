/*
 * Shows one day's homework entries for a chosen employee or, through the date picker and result
 * paths before any pick, for the logged-in user's own id. The header date is kept in the Calendar
 * c and in the hidden tvDate text, and every fetch sends that text as its date; swipes move c one
 * day at a time and the picker sets it directly. Three AsyncTasks call the SOAP endpoint at
 * Webservice.URL: one loads the employee list and opens the employee dialog on success, two fetch
 * homework into the shared homeworkList and rebuild its adapter. emp_idClick stays empty until an
 * employee is chosen and decides which homework task a date change starts.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.EmployeeListAdater;
import in.android.adapter.HomeworkAdapter;
import in.android.bean.EmployeeBean;
import in.android.bean.HomeworkBean;
import in.android.gisadmin.mydiary.action.SimpleGestureFilter;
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Receives swipe callbacks as a SimpleGestureFilter.SimpleGestureListener; dispatchTouchEvent
 * feeds the filter every touch on the screen.
 */
public class DisplayHomeworkReportEmployeeActivity extends AppCompatActivity implements SimpleGestureFilter.SimpleGestureListener {
    /**
     * Passed to every HomeworkAdapter that setHomework builds, as its third argument.
     */
    String whichActivity = "DisplayHomeworkReportEmployeeActivity";
    private static final String TAG = "DisplayHomeworkReportEmployeeActivity";
    /**
     * Context for toasts, dialogs, Glide and adapters; it refers to this activity.
     */
    private Activity activity = DisplayHomeworkReportEmployeeActivity.this;
    private TextView tvTitle;
    private FrameLayout frmCurrent;
    private ImageView ivBack, ivLoader, ivAdd;
    /**
     * Shared by both homework tasks: each clears and refills it, and setHomework wraps it in a new
     * adapter, so the task that finishes last decides what is shown.
     */
    private List<HomeworkBean> homeworkList;
    private LoginPreference loginPreference;
    /**
     * Two separate ConnectionDetector instances are kept: detector guards the own-id fetch,
     * connectionDetector the employee paths.
     */
    private ConnectionDetector detector;
    private RecyclerView rvTasks;
    private LinearLayout lnrMain;
    private HomeworkAdapter homeworkAdapter;
    private SimpleGestureFilter simpleGestureFilter;
    /**
     * Its output has five space-separated tokens: the dashed numeric date, the day, the full month
     * name, the year and the weekday; setDate splits on them by index.
     */
    private SimpleDateFormat df;
    /**
     * The date on screen; swipes add or subtract a day here and showDate moves it to the picked
     * date.
     */
    private Calendar c;
    private TextView tvDate, tvDay, tvWeekDay, tvYear, tvMonth;
    AlertDialog alertDialog;
    /**
     * Initial values for the date picker, set to today just before showDialog(999).
     */
    private int year, month, day;
    /**
     * displayDate is the df-formatted header string and is written only by setDate; current_date
     * keeps the value setDate(0) gave it.
     */
    private String displayDate = "", current_date = "";
    private Animation slideRight, slideLeft;
    /**
     * emp_idClick stays empty until displayDataContact runs; while it is empty, swipes only redraw
     * the header and a picked date fetches the logged-in user's entries.
     */
    String emp_idClick = "", emp_name = "";
    private EmployeeListAdater employeeListAdater;
    /**
     * Filled by loadEmployeeList; while it is non-empty, the toolbar button opens the dialog
     * without another request.
     */
    private ArrayList<EmployeeBean> employeeList;
    private ConnectionDetector connectionDetector;
    private RecyclerView rvContact;
    private EditText SearchVw;
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_homework_report_employee);
        // initComponents must run before initVariables, because initVariables ends with
        // setDate(0), which writes into the header TextViews; setListeners in turn needs ivBack,
        // ivAdd and frmCurrent already found.
        initComponents();
        initVariables();
        setListeners();
        // At start only the employee list is requested, and a Success reply opens the employee
        // dialog by itself; no homework is loaded until an employee or a date is chosen.
        if (connectionDetector.isConnectingToInternet()) {

            new loadEmployeeList().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        homeworkList = new ArrayList<>();
        employeeList = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        c = Calendar.getInstance();
        df = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");
        slideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);
        slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        simpleGestureFilter = new SimpleGestureFilter(this, this);
        // Shows today in the header; emp_idClick is still empty here, so no fetch starts.
        setDate(0);
    }

    @SuppressLint("WrongConstant")
    private void initComponents() {
        initToolbar();
        lnrMain = (LinearLayout) findViewById(R.id.lnrMain);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvDay = (TextView) findViewById(R.id.tvDay);
        tvWeekDay = (TextView) findViewById(R.id.tvWeekDay);
        tvYear = (TextView) findViewById(R.id.tvYear);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        rvTasks = (RecyclerView) findViewById(R.id.rvTasks);
        // Homework entries are listed in one vertical column.
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        Resources res = getResources();
        // The toolbar's add button becomes the employee-picker button, with the employee icon.
        Drawable drawable = res.getDrawable(R.drawable.employee);
        ivAdd.setImageDrawable(drawable);
        frmCurrent = (FrameLayout) findViewById(R.id.frmCurrent);
        // frmCurrent is the tappable date area that opens the picker.
        frmCurrent.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.homework_diary));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        frmCurrent.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Resets c and the picker fields to today before opening; Activity's
                        // managed dialogs call onCreateDialog only on the first showDialog(999),
                        // so later opens reuse that first dialog.
                        c = Calendar.getInstance();
                        year = c.get(Calendar.YEAR);
                        month = c.get(Calendar.MONTH);
                        day = c.get(Calendar.DAY_OF_MONTH);
                        showDialog(999);
                    }
                }
        );
        ivAdd.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reuses the loaded list when there is one; otherwise loadEmployeeList
                        // fetches it and opens the dialog itself on success.
                        if (employeeList.size() > 0) {
                            openContactDialog();
                        } else if (connectionDetector.isConnectingToInternet()) {
                            new loadEmployeeList().execute();
                        } else
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * Fetches the date in tvDate for loginPreference.getId(), the logged-in user's id, not for a
     * picked employee.
     */
    private void displayHomeworkData() {
        if (detector.isConnectingToInternet()) {
            // tvDate holds year-monthname-day text built from the header tokens, and this string
            // is the service's date parameter.
            String date = tvDate.getText().toString();
            new displayHomework().execute(date);
        } else
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSwipe(int i) {
        // Swipe directions as reported by SimpleGestureFilter
        switch (i) {
            // Code 3 moves c forward one day and code 4 moves it back; other codes are ignored.
            // Each step redraws the header and, once an employee is chosen, fetches again.
            case 3:
                setDate(1);
                lnrMain.startAnimation(slideRight);
                break;
            case 4:
                setDate(2);
                lnrMain.startAnimation(slideLeft);
                break;
        }
    }

    @Override
    public void onDoubleTap() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch goes through the gesture filter first, so a swipe is seen anywhere on
        // screen; super still delivers the event to the views.
        this.simpleGestureFilter.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK reloads, and it reloads the logged-in user's entries
        // for the shown date.
        if (requestCode == 1 && resultCode == RESULT_OK)
            displayHomeworkData();
    }

    /**
     * status 0 sets today, 1 adds a day, 2 subtracts a day and 3 parses displayDate back into c;
     * any other value just redraws the header from the current displayDate.
     */
    private void setDate(int status) {
        if (status == 0) {
            displayDate = df.format(new Date());
            current_date = displayDate;
            c.setTime(new Date());
        } else if (status == 1) {
            // Adding to DAY_OF_YEAR carries over month and year ends, so the step after the last
            // day of a month lands on the first of the next.
            c.add(Calendar.DAY_OF_YEAR, 1);
            displayDate = df.format(c.getTime());
        } else if (status == 2) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            displayDate = df.format(c.getTime());
        } else if (status == 3) {
            try {
                // Parsing the full df string puts c back on the date displayDate names; if parsing
                // fails, c keeps its old value and the header is still redrawn.
                Date date1 = df.parse(displayDate);
                c.setTime(date1);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Tokens by index: 0 the numeric date, 1 the day, 2 the month name, 3 the year, 4 the
        // weekday.
        String[] date = displayDate.split(" ");
        // tvDate gets year, month name and day joined by dashes; it is hidden and serves only as
        // the request date.
        tvDate.setText(date[3] + "-" + date[2] + "-" + date[1]);
        tvDate.setVisibility(View.GONE);
        tvDay.setText(date[1]);
        tvMonth.setText(date[2]);
        tvYear.setText(date[3]);
        tvWeekDay.setText(date[4]);
        // Before an employee is picked, a date step only updates the header and logs.
        if (emp_idClick.isEmpty()) {
            Log.d(TAG, "CALL IF");
        } else {
            Log.d(TAG, "CALL ELSE");
            String shownDate = tvDate.getText().toString();
            new displayHomeworkByEmployee().execute(shownDate);
        }

    }


    private void setHomework() {
        // A new adapter over the same homeworkList is built on each refresh instead of notifying
        // the old one.
        homeworkAdapter = new HomeworkAdapter(activity, homeworkList, whichActivity);
        rvTasks.setAdapter(homeworkAdapter);
    }

    /**
     * Builds a new employee dialog over employeeList on each call; displayDataContact relies on
     * the alertDialog and employeeListAdater that this method sets.
     */
    private void openContactDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        final View convertView = inflater.inflate(R.layout.custom_display_employee, null);
        builder.setView(convertView);
        SearchVw = (EditText) convertView.findViewById(R.id.SearchVw);
        SearchVw.setHint(getString(R.string.search_employee));
        final TextView etxtUn = (TextView) convertView.findViewById(R.id.tvname);
        etxtUn.setText(getString(R.string.employee_list));
        final LinearLayout lrOpen = (LinearLayout) convertView.findViewById(R.id.lrOpen);
        ImageView iviBack = (ImageView) convertView.findViewById(R.id.iviBack);
        final ImageView ivi = (ImageView) convertView.findViewById(R.id.ivSearch);
        // The search icon shows the search row lrOpen, and iviBack hides it again.
        ivi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lrOpen.setVisibility(View.VISIBLE);
            }
        });
        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lrOpen.setVisibility(View.GONE);
            }
        });

        SearchVw.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }


            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Each keystroke filters the adapter; the adapter is assigned further down, before
                // the dialog is shown, so it exists by the time text can be typed.
                employeeListAdater.getFilter().filter(s);
            }
        });
        LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.lnrBack);
        rvContact = (RecyclerView) convertView.findViewById(R.id.rvContact);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
        rvContact.setLayoutManager(gridLayoutManager);
        rvContact.setItemAnimator(new DefaultItemAnimator());
        employeeListAdater = new EmployeeListAdater(employeeList, activity, "1");
        // This LinearLayoutManager replaces the one-column GridLayoutManager set above, so the
        // rows are laid out by a linear manager.
        rvContact.setLayoutManager(new LinearLayoutManager(DisplayHomeworkReportEmployeeActivity.this));
        rvContact.setAdapter(employeeListAdater);
        alertDialog = builder.create();
        alertDialog.show();

        // A transparent inset background is set on the window after show(), so only the inflated
        // layout is visible.
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 0);
        alertDialog.getWindow().setBackgroundDrawable(inset);
        // lnrBack closes the dialog without choosing anyone.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }

        });
    }

    /**
     * Precondition: openContactDialog has run, so alertDialog and employeeListAdater are set.
     * position is looked up in the adapter's getData() list rather than in employeeList, so it
     * must index that list.
     */
    public void displayDataContact(int position) {
        alertDialog.cancel();
        lnrMain.setVisibility(View.VISIBLE);
        List<EmployeeBean> shownEmployees = employeeListAdater.getData();
        emp_idClick = shownEmployees.get(position).getEmp_id();
        emp_name = shownEmployees.get(position).getName();
        // After the pick, the homework for the date now in tvDate is fetched for that employee.
        if (connectionDetector.isConnectingToInternet()) {
            String data = tvDate.getText().toString();
            Log.d(TAG, "DATA===" + data);
            new displayHomeworkByEmployee().execute(data);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Picker callback; the month is zero-based as Calendar uses it and is passed on unchanged.
     */
    private DatePickerDialog.OnDateSetListener myDateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker picker, int selectedYear, int selectedMonth, int selectedDay) {
            showDate(selectedYear, selectedMonth, selectedDay);
        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 gives a dialog, the date picker preset to year, month and day; any other id
        // returns null.
        switch (id) {
            case 999:
                return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    /**
     * Opens the same picker as tapping frmCurrent, but without resetting the picker fields to
     * today.
     */
    public void setDate(View view) {
        showDialog(999);
    }

    /**
     * The picked date redraws the header, moves c (so a later swipe steps from it) and starts a
     * fetch; displayDate is left unchanged.
     */
    private void showDate(int year, int month, int day) {
        // set changes only year, month and day, so the current time of day from getInstance is
        // kept.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day);
        c.setTime(calendar.getTime());
        // Same pattern as df, so the tokens split below sit at the same indexes as in setDate.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");
        String[] date = simpleDateFormat.format(calendar.getTime()).split(" ");
        tvDate.setText(date[3] + "-" + date[2] + "-" + date[1]);
        tvDay.setText(date[1]);
        tvMonth.setText(date[2]);
        tvYear.setText(date[3]);
        tvWeekDay.setText(date[4]);
        // Unlike setDate, an empty emp_idClick here still fetches, using the logged-in user's id.
        if (emp_idClick.isEmpty()) {
            displayHomeworkData();
        } else {
            String data = tvDate.getText().toString();

            new displayHomeworkByEmployee().execute(data);
        }
    }

    /**
     * Fetches homework for emp_idClick on the date passed as params[0] and replaces homeworkList
     * with the reply.
     */
    private class displayHomeworkByEmployee extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated loader; onPostExecute hides it on every path.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {
            // Transport, parse and fault errors are only logged. result then stays null and
            // onPostExecute clears the list and asks to check the connection.
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayHomeWork);
            request.addProperty("token", Webservice.Token);
            // emp_idClick is read on the background thread when the task runs, so it holds
            // whichever employee is chosen at that moment.
            request.addProperty("emp_id", emp_idClick);
            request.addProperty("date", params[0]);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open; the
                // transport is still reset and disconnected below.
                transport.call(Webservice.NAMESPACE + Webservice.displayHomeWork, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The cast expects a plain text reply; any other body type throws, is caught, and
                // leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                result = response.toString();
            // Reset and disconnect run on every path, including after a failed call.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null) {
                // A bare "[]" reply, like a reply whose Success is not "1", clears the list and
                // shows it empty.
                if (!s.equals("[]")) {
                    try {
                        JSONObject object = new JSONObject(s);
                        // Success must be the string "1"; a missing Success or result key throws
                        // JSONException, which is logged and skips setHomework.
                        if (object.getString("Success").equals("1")) {
                            homeworkList.clear();
                            JSONArray data = object.getJSONArray("result");
                            Gson gson = new Gson();
                            HomeworkBean homeworkBean = new HomeworkBean();
                            // Gson maps each element of result onto a HomeworkBean.
                            for (int i = 0; i < data.length(); i++) {
                                homeworkBean = gson.fromJson(data.get(i).toString(), HomeworkBean.class);
                                Log.e("Standard==", homeworkBean.getStandard());
                                // Standard codes become labels and the first matching rule wins:
                                // "11s" becomes "11 Science" and "11s,12s" becomes "11
                                // Science,12s". Rules 13 to 16 match only the whole value, so "13"
                                // becomes "Playhouse" but "13A" is kept as it is.
                                if (homeworkBean.getStandard().contains("11s")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("11s", "11 Science"));
                                } else if (homeworkBean.getStandard().contains("12s")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("12s", "12 Science"));
                                } else if (homeworkBean.getStandard().contains("11c")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("11c", "11 Commerce"));
                                } else if (homeworkBean.getStandard().contains("12c")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("12c", "12 Commerce"));
                                } else if (homeworkBean.getStandard().contains("11a")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("11a", "11 Arts"));
                                } else if (homeworkBean.getStandard().contains("12a")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("12a", "12 Arts"));
                                } else if (homeworkBean.getStandard().equalsIgnoreCase("13")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("13", "Playhouse"));
                                } else if (homeworkBean.getStandard().equalsIgnoreCase("14")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("14", "Nursery"));
                                } else if (homeworkBean.getStandard().equalsIgnoreCase("15")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("15", "LKG"));
                                } else if (homeworkBean.getStandard().equalsIgnoreCase("16")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("16", "HKG"));
                                }
                                homeworkList.add(homeworkBean);
                            }
                        } else {
                            // A reply whose Success is any other value empties the list.
                            homeworkList.clear();
                        }
                        setHomework();
                    } catch (JSONException je) {
                        je.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    homeworkList.clear();
                    setHomework();
                }
            } else {
                homeworkList.clear();
                setHomework();
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the employee list for the institute and opens the employee dialog when it arrives; on
     * any failure nothing is shown and the list keeps its earlier content.
     */
    private class loadEmployeeList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayEmployee);
            request.addProperty("token", Webservice.Token);
            // Only the token and ins_id are sent; there is no employee or date parameter.
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                transport.call(Webservice.NAMESPACE + Webservice.displayEmployee, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            if (response != null) {
                result = response.toString();
                Log.d(TAG, "res=" + response);
            }
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (!s.equals("[]")) {
                    Log.e(TAG, "--" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        if (object.getString("Success").equals("1")) {
                            JSONArray data = object.getJSONArray("result");
                            Gson gson = new Gson();
                            // The list is replaced only once Success is "1", so a failed reload
                            // leaves the earlier entries in place.
                            if (employeeList.size() > 0)
                                employeeList.clear();
                            EmployeeBean employeeBean = new EmployeeBean();
                            for (int i = 0; i < data.length(); i++) {
                                employeeBean = gson.fromJson(data.get(i).toString(), EmployeeBean.class);
                                employeeList.add(employeeBean);
                            }
                            // Opening the dialog here is why a successful load, at start or from
                            // ivAdd, shows the employee list without another tap.
                            openContactDialog();
                        }

                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                }
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Same request and parsing as displayHomeworkByEmployee, but emp_id comes from the login
     * preference.
     */
    private class displayHomework extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayHomeWork);
            request.addProperty("token", Webservice.Token);
            // The logged-in user's id is sent here, not emp_idClick.
            request.addProperty("emp_id", loginPreference.getId());
            request.addProperty("date", params[0]);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(Webservice.NAMESPACE + Webservice.displayHomeWork, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            if (response != null)
                result = response.toString();
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null) {
                if (!s.equals("[]")) {
                    Log.e(TAG, "Result=" + s);
                    try {
                        JSONObject object = new JSONObject(s);
                        // The same Success, empty-list and null-reply rules apply as in
                        // displayHomeworkByEmployee's onPostExecute.
                        if (object.getString("Success").equals("1")) {
                            homeworkList.clear();
                            JSONArray data = object.getJSONArray("result");
                            Gson gson = new Gson();
                            HomeworkBean homeworkBean = new HomeworkBean();
                            for (int i = 0; i < data.length(); i++) {
                                homeworkBean = gson.fromJson(data.get(i).toString(), HomeworkBean.class);
                                // Same standard-label rules as the employee task: the first
                                // contains match wins and 13 to 16 must equal the whole value.
                                if (homeworkBean.getStandard().contains("11s")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("11s", "11 Science"));
                                } else if (homeworkBean.getStandard().contains("12s")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("12s", "12 Science"));
                                } else if (homeworkBean.getStandard().contains("11c")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("11c", "11 Commerce"));
                                } else if (homeworkBean.getStandard().contains("12c")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("12c", "12 Commerce"));
                                } else if (homeworkBean.getStandard().contains("11a")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("11a", "11 Arts"));
                                } else if (homeworkBean.getStandard().contains("12a")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("12a", "12 Arts"));
                                } else if (homeworkBean.getStandard().equalsIgnoreCase("13")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("13", "Playhouse"));
                                } else if (homeworkBean.getStandard().equalsIgnoreCase("14")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("14", "Nursery"));
                                } else if (homeworkBean.getStandard().equalsIgnoreCase("15")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("15", "LKG"));
                                } else if (homeworkBean.getStandard().equalsIgnoreCase("16")) {
                                    homeworkBean.setStandard(homeworkBean.getStandard().replace("16", "HKG"));
                                }
                                homeworkList.add(homeworkBean);
                            }
                        } else {
                            homeworkList.clear();
                        }
                        setHomework();
                    } catch (JSONException je) {
                        je.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    homeworkList.clear();
                    setHomework();
                }
            } else {
                homeworkList.clear();
                setHomework();
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
