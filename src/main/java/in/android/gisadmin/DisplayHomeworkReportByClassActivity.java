/*
 * Shows one day's homework list, fetched over SOAP either for the logged-in employee or for a
 * standard and class picked in a dialog. onCreate finds the views, builds the shared state and
 * opens the picker dialog. setDate and showDate keep the Calendar c and the date TextViews in
 * step, and each date change reruns whichever report the current st_id and cls_id select. The
 * three AsyncTasks follow one pattern: doInBackground builds a request and returns the raw reply
 * string or null, and onPostExecute parses the JSON into homeworkList or classList and rebuilds an
 * adapter. Swipes forwarded by dispatchTouchEvent move the date one day at a time, and the date
 * picker jumps to any day.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.InsetDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.HomeworkAdapter;
import in.android.adapter.StandardHomeworkSpinnerAdapter;
import in.android.bean.HomeworkBean;
import in.android.bean.StreamBean;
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
 * Implements SimpleGestureListener so the filter created in initVariables can call back onSwipe
 * and onDoubleTap.
 */
public class DisplayHomeworkReportByClassActivity extends AppCompatActivity implements SimpleGestureFilter.SimpleGestureListener {

    private static final String TAG = DisplayHomeworkReportByClassActivity.class.getSimpleName();
    /**
     * Kept as a field so the anonymous listeners and the AsyncTasks can pass this Activity as a
     * Context.
     */
    private Activity activity = DisplayHomeworkReportByClassActivity.this;


    /**
     * Reassigned each time openContactDialog builds a dialog, so it points at the search field of
     * the latest dialog.
     */
    private EditText SearchVw;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Backs the RecyclerView. Both report tasks clear and refill this same list, and setHomework
     * wraps it in a new adapter.
     */
    private List<HomeworkBean> homeworkList;
    /**
     * Spinner rows for standards. setSemester always puts the placeholder at index 0, and the
     * listener treats index 0 as no selection.
     */
    private List<StreamBean> standardList;
    /**
     * Spinner rows for classes. displayClass puts a placeholder at index 0 each time it refills
     * this list.
     */
    private List<StreamBean> classList;
    private HomeworkAdapter homeworkAdapter;
    private StandardHomeworkSpinnerAdapter semAdapter;
    private StandardHomeworkSpinnerAdapter classAdapter;
    /**
     * The most recently built picker dialog. Its back controls cancel it, and so does
     * displayHomeworkByClass once a reply has been parsed.
     */
    private AlertDialog alertDialog;
    //toolbar
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private FrameLayout frmCurrent;
    //widget
    private LinearLayout lnrMain;
    /**
     * tvDate is hidden, but its text is the year-monthname-day string that every report request
     * sends as its date. The other four views show the parts of that date.
     */
    private TextView tvDate, tvDay, tvMonth, tvYear, tvWeekDay;
    private Animation slideRight, slideLeft;
    private Spinner spStandard, spClass;
    private SimpleGestureFilter simpleGestureFilter;
    private RecyclerView rvTasks;
    private ImageView ivLoader;

    /**
     * Full df string with five space-separated parts: numeric date, day, month name, year and
     * weekday. setDate updates it and showDate does not.
     */
    private String displayDate = "";
    private String current_date = "";
    /**
     * Set by the standard spinner, where "" means no standard is picked. Their concatenation is
     * sent as snd.
     */
    private String st_id = "", stream_id = "";
    /**
     * Name of the class picked in the class spinner, or "" while the placeholder is selected.
     */
    private String cls_id = "";
    private ConnectionDetector connectionDetector;

    /**
     * The pattern writes the date twice, once numerically and then as spaced fields, so splitting
     * on spaces yields the parts the views need.
     */
    private SimpleDateFormat df;
    /**
     * Date cursor. setDate steps it by one day and showDate sets it to the picked day.
     */
    private Calendar c;
    /**
     * Passed to every HomeworkAdapter built in setHomework.
     */
    private String whichActivity = DisplayHomeworkReportByClassActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initComponents must run before initVariables, because setDate(0) inside initVariables
        // writes to the date TextViews. With no connection only a toast appears, and nothing is
        // fetched at start.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_homework_report_class);
        Log.d(TAG, "onCreate");

        initComponents();
        initVariables();
        setListeners();

        if (connectionDetector.isConnectingToInternet()) {
            openContactDialog();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Must follow initComponents. setDate(0) here runs before standardList and classList exist,
     * which is harmless because setDate touches neither list.
     */
    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        homeworkList = new ArrayList<>();
        connectionDetector = new ConnectionDetector(activity);
        c = Calendar.getInstance();
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);
        // No Locale is given, so the month and weekday names follow the device's default locale,
        // and so does the month name in the date sent to the server.
        df = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");
        slideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);
        slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        // The filter only sees touches because dispatchTouchEvent forwards each one to it.
        simpleGestureFilter = new SimpleGestureFilter(DisplayHomeworkReportByClassActivity.this, this);
        setDate(0);
        standardList = new ArrayList<>();
        classList = new ArrayList<>();
    }

    private void initComponents() {
        initToolbar();
        lnrMain = findViewById(R.id.lnrMain);
        ivLoader = findViewById(R.id.ivLoader);
        tvDate = findViewById(R.id.tvDate);
        tvDay = findViewById(R.id.tvDay);
        tvWeekDay = findViewById(R.id.tvWeekDay);
        tvYear = findViewById(R.id.tvYear);
        tvMonth = findViewById(R.id.tvMonth);
        rvTasks = findViewById(R.id.rvTasks);
        // Vertical, non-reversed list for the homework rows.
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    /**
     * ivAdd becomes the button that reopens the picker dialog, and frmCurrent is made visible so
     * the date picker can be reached.
     */
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        Resources res = getResources();
        ivAdd.setImageDrawable(res.getDrawable(R.drawable.employee));
        frmCurrent = findViewById(R.id.frmCurrent);
        frmCurrent.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.homework_diary));
    }

    private void setListeners() {
        frmCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seeds the picker with today on every click. showDialog caches the dialog for id
                // 999, so these values only take effect the first time the dialog is built.
                c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                showDialog(999);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh dialog on every click, which replaces alertDialog and the spinner
                // fields.
                openContactDialog();
            }
        });
    }

    /**
     * Loads the per-employee report for the date shown in tvDate. dt is updated as well, so it
     * always holds the last date requested.
     */
    private void displayHomeworkData() {
        if (detector.isConnectingToInternet()) {
            String dtMethod = tvDate.getText().toString();
            dt = dtMethod;
            Log.d(TAG, "dtMethod===" + dtMethod);
            // The date travels as the only execute argument and is read back as strings[0].
            new displayHomework().execute(dtMethod);
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSwipe(int direction) {
        // The codes 3 and 4 are defined by SimpleGestureFilter. 3 moves one day forward and 4 one
        // day back, and setDate then fetches the active report again. Any other direction does
        // nothing.
        switch (direction) {
            case 3:
                setDate(1);
                lnrMain.startAnimation(slideRight);
                break;
            case 4:
                setDate(2);
                lnrMain.startAnimation(slideLeft);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDoubleTap() {

    }


    public boolean dispatchTouchEvent(MotionEvent me) {
        // Every touch goes to the gesture filter first and is still dispatched normally
        // afterwards, so a swipe is caught over any child view, including the list.
        this.simpleGestureFilter.onTouchEvent(me);
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A result for request code 1 with RESULT_OK reloads the per-employee report for the
        // current date, even when a class is selected. Any other result is ignored.
        if (requestCode == 1) {

            if (resultCode == Activity.RESULT_OK) {
                displayHomeworkData();
            }
        }
    }

    private void setDate(int day) {
        // Mode 0 resets to today, mode 1 moves c forward one day, mode 2 moves it back one day,
        // and mode 3 parses displayDate back into c. Any other value just redraws displayDate. The
        // parameter hides the field day, which only seeds the picker.
        if (day == 0) {
            displayDate = df.format(new Date());
            current_date = displayDate;
            // c is reset along with the text, so the next swipe steps from today.
            c.setTime(new Date());
        } else if (day == 1) {
            // Adding to DAY_OF_YEAR rolls over month and year boundaries, so stepping forward from
            // the last day of December lands on the first of January of the next year.
            c.add(Calendar.DAY_OF_YEAR, 1);
            displayDate = df.format(c.getTime());
        } else if (day == 2) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            displayDate = df.format(c.getTime());
        } else if (day == 3) {
            Date date = null;
            try {
                // If parsing fails, c keeps its previous value and only the views are refreshed
                // from displayDate.
                date = df.parse(displayDate);
                c.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        // a holds [MM-dd-yyyy, dd, MMMM, yyyy, EEEE], so tvDate becomes year, month name and
        // two-digit day joined by hyphens.
        String a[] = displayDate.split(" ");
        tvDate.setText(a[3] + "-" + a[2] + "-" + a[1]);
        // Hidden on purpose, because the text only serves as the request date.
        tvDate.setVisibility(View.GONE);
        tvDay.setText(a[1]);
        tvMonth.setText(a[2]);
        tvYear.setText(a[3]);
        tvWeekDay.setText(a[4]);
        // The class report is fetched as soon as either id is set. With both ids empty the
        // per-employee report is reloaded, except in mode 0, so the call made from initVariables
        // sends no request.
        if (!st_id.isEmpty() || !cls_id.isEmpty()) {
            String dtMethod = tvDate.getText().toString();
            dt = dtMethod;
            new displayHomeworkByClass().execute(st_id, cls_id, dt);
        } else if (day != 0) {
            displayHomeworkData();
        }
    }


    /**
     * Fetches the logged-in employee's homework for the one date passed to execute.
     */
    private class displayHomework extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated progress resource until onPostExecute hides it again.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayHomeWork);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", loginPreference.getId());
            request.addProperty("date", strings[0]);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            // dotNet=true switches ksoap2 to its .NET encoding. Network and parse failures are only
            // logged, so the task returns null instead of throwing.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header stops the HTTP connection from being kept alive
                // after this single call.
                ht.call(Webservice.NAMESPACE + Webservice.displayHomeWork, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            //requesting to get result
            SoapPrimitive response = null;

            try {
                // A reply that is not a SoapPrimitive throws ClassCastException, which the general
                // catch logs, so result stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;

            if (response != null) {
                result = response.toString();
            }

            // Resets the transport and closes its connection after every call. A failure while
            // disconnecting is only logged.
            ht.reset();

            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            // The loader is hidden first, whichever way the reply turns out.
            ivLoader.setVisibility(View.GONE);
            // A "[]" reply leaves the list and the adapter untouched and shows no message. A null
            // or unparseable reply clears the list and shows a message.
            // Success must be the string "1", and any other value clears the list and shows an
            // empty report.
            if (s == null) {
                showHomeworkLoadFailed();
            } else if (!s.equals("[]")) {
                Log.e(TAG, "result=" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is compared as a string. A missing key throws JSONException, which
                    // leads to showHomeworkLoadFailed.
                    boolean success = jsonObject.getString("Success").equals("1");
                    if (success) {
                        homeworkList.clear();
                        // A missing "result" key also throws JSONException. The list has already
                        // been cleared, so the user sees an empty list and a toast.
                        JSONArray array = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();

                        new HomeworkBean();

                        // Each element is written back to JSON text and decoded by Gson into a
                        // HomeworkBean, matching keys to the bean's field names.
                        for (int i = 0; i < array.length(); i++) {
                            HomeworkBean bean =
                                    gson.fromJson(array.get(i).toString(), HomeworkBean.class);
                            homeworkList.add(bean);
                        }
                    } else {
                        homeworkList.clear();
                        Toast.makeText(activity,
                                getString(R.string.data_not_available),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Runs in both branches, so an empty list replaces the previous day's rows.
                    setHomework();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showHomeworkLoadFailed();
                } catch (Exception e) {
                    // Other exceptions, such as a Gson decoding error, are only logged. The list
                    // keeps whatever was added before the error, and the adapter is not rebuilt.
                    e.printStackTrace();
                }

            }


            super.onPostExecute(s);
        }
    }

    /**
     * Shared by both report tasks for null replies and JSON errors. The empty adapter removes the
     * rows left over from the previous date.
     */
    private void showHomeworkLoadFailed() {
        homeworkList.clear();
        setHomework();
        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a new adapter on every call instead of notifying the old one. whichActivity tells the
     * adapter which screen is using it.
     */
    private void setHomework() {
        homeworkAdapter = new HomeworkAdapter(activity, homeworkList, whichActivity);
        rvTasks.setAdapter(homeworkAdapter);
    }


    /**
     * Inflates the standard and class picker dialog, fills the standards locally, requests the
     * classes from the server, and wires spinner selections into st_id, stream_id and cls_id.
     */
    private void openContactDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_display_class, null);
        dialogBuilder.setView(dialogView);
        SearchVw = dialogView.findViewById(R.id.SearchVw);
        SearchVw.setHint(getString(R.string.search_employee));
        TextView tvname = dialogView.findViewById(R.id.tvname);
        tvname.setText(getString(R.string.employee_list));
        final LinearLayout lrOpen = dialogView.findViewById(R.id.lrOpen);
        final ImageView ivBackDialog = dialogView.findViewById(R.id.ivBack_dialog);
        final ImageView ivSearch = dialogView.findViewById(R.id.ivSearch);
        ImageView ivDone = dialogView.findViewById(R.id.ivDone);
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The standard is checked before the class, and the class report starts only when
                // both are set. The dialog closes when displayHomeworkByClass parses a reply.
                if (st_id.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                } else if (cls_id.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                } else {

                    String dtMethod = tvDate.getText().toString();
                    dt = dtMethod;
                    new displayHomeworkByClass().execute(st_id, cls_id, dt);
                }
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the search row lrOpen inside the dialog.
                lrOpen.setVisibility(View.VISIBLE);
            }
        });

        ivBackDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        LinearLayout lnrBack = dialogView.findViewById(R.id.lnrBack);
        spStandard = dialogView.findViewById(R.id.spStandard);
        spClass = dialogView.findViewById(R.id.spClass);

        // Shown before the background is replaced. The transparent inset leaves only the inflated
        // layout's own drawing visible.
        alertDialog = dialogBuilder.create();
        alertDialog.show();
        ColorDrawable back = new ColorDrawable(Color.TRANSPARENT);
        InsetDrawable inset = new InsetDrawable(back, 0);
        alertDialog.getWindow().setBackgroundDrawable(inset);
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });

        // Standards are filled at once. Classes arrive later from displayClass, so spClass has no
        // rows of its own until that reply comes back.
        setSemester();

        if (detector.isConnectingToInternet()) {
            new displayClass().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT)
                    .show();
        }

        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Index 0 is the "0" placeholder, which clears both ids.
                StreamBean bean = standardList.get(position);
                if (position != 0) {
                    // ids like "11@s" carry the standard and the stream
                    if (bean.getStreem_id().length() >= 3) {
                        String a[] = bean.getStreem_id().split("@");
                        st_id = a[0];
                        stream_id = a[1];
                    } else {
                        st_id = bean.getStreem_id();
                        stream_id = "";
                    }
                } else {
                    st_id = "";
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
                StreamBean bean = classList.get(position);
                if (position != 0) {
                    // cls_id takes the entry's name, not the class_id that displayClass stored in
                    // streem_id.
                    cls_id = bean.getName();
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
     * Fills 21 fixed entries, a placeholder with id "0" followed by 20 standards. The ids
     * containing "@" also carry a stream letter after the sign.
     */
    private void setSemester() {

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

        semAdapter = new StandardHomeworkSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(semAdapter);
        // Starts on the placeholder, so no standard counts as chosen until the user picks one.
        spStandard.setSelection(0);
    }


    /**
     * Fetches the institute's class list for the class spinner. It takes no execute arguments.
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

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            //requesting to get result
            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;

            if (response != null) {
                result = response.toString();
            }

            ht.reset();

            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" reply leaves spClass as it is. On a newly built dialog that means the
            // spinner still has no adapter.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getString("Success").equals("1");
                    if (success) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        // Index 0 is the placeholder, then one row per class, with class_id stored
                        // in streem_id and name stored in name.
                        if (array.length() > 0) {

                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonchildobject = array.getJSONObject(i);
                                StreamBean bean = new StreamBean();
                                bean.setStreem_id(jsonchildobject.getString("class_id"));
                                bean.setName(jsonchildobject.getString("name"));
                                classList.add(bean);
                            }

                            classAdapter = new StandardHomeworkSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                        } else {
                            // An empty success still gets the placeholder, so cls_id stays "" and
                            // Done refuses to continue.
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            classAdapter = new StandardHomeworkSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);
                        }
                    } else {
                        // A reply without success also leaves only the placeholder.
                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));
                        classAdapter = new StandardHomeworkSpinnerAdapter(activity, classList);
                        spClass.setAdapter(classAdapter);
                        spClass.setSelection(0);
                    }
                } catch (JSONException e) {
                    // JSON errors leave the class spinner unchanged.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches homework for the chosen standard, stream and class on date dt. It is started from
     * Done, setDate and showDate.
     */
    private class displayHomeworkByClass extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayHomeWorkByClass);
            request.addProperty("token", Webservice.Token);
            // doInBackground reads st_id, stream_id, cls_id and dt from the fields, not from the
            // execute arguments, so it sends the values held when it runs. For example, "11" plus
            // "s" is sent as "11s", and "5" plus "" as "5".
            request.addProperty("snd", st_id + stream_id);
            request.addProperty("_class", cls_id);
            request.addProperty("date", dt);
            // The request always sends student_id 0.
            request.addProperty("student_id", 0);
            request.addProperty("ins_id", loginPreference.getInstituteID());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                ht.call(Webservice.NAMESPACE + Webservice.displayHomeWorkByClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            //requesting to get result
            SoapPrimitive response = null;

            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String result = null;

            if (response != null) {
                result = response.toString();
            }

            ht.reset();

            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);

            if (s == null) {
                showHomeworkLoadFailed();
            } else if (!s.equals("[]")) {
                // Follows the same parsing rules as displayHomework.onPostExecute, except that a
                // parsed reply also closes the dialog.
                Log.e(TAG, "studnet_hw_result--" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    boolean success = jsonObject.getString("Success").equals("1");
                    if (success) {
                        homeworkList.clear();
                        JSONArray array = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();

                        new HomeworkBean();

                        for (int i = 0; i < array.length(); i++) {
                            HomeworkBean bean =
                                    gson.fromJson(array.get(i).toString(), HomeworkBean.class);
                            homeworkList.add(bean);
                        }
                    } else {
                        homeworkList.clear();
                        Toast.makeText(activity,
                                getString(R.string.data_not_available),
                                Toast.LENGTH_SHORT).show();
                    }
                    setHomework();
                    // The task only runs after a spinner has set st_id or cls_id, which needs
                    // openContactDialog to have run, so alertDialog exists here. A null reply, a
                    // "[]" reply or a JSON error keeps the dialog open.
                    alertDialog.cancel();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showHomeworkLoadFailed();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            super.onPostExecute(s);
        }
    }


    /**
     * year, month and day seed the DatePickerDialog and are set to today on each frmCurrent click.
     */
    int fYear, fMonth, fDay, year, month, day;
    DatePickerDialog.OnDateSetListener myDateListener;
    /**
     * Date string of the latest report request, copied from tvDate. displayHomeworkByClass reads
     * it as its date.
     */
    String dt = "";

    {
        // Created in an instance initializer, so the listener already exists before onCreateDialog
        // first needs it.
        myDateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

                showDate(selectedYear, selectedMonth, selectedDay);

            }
        };

    }


    /**
     * A View-taking overload that opens the same picker as frmCurrent, without first resetting
     * year, month or day.
     */
    public void setDate(View view) {

        showDialog(999);

    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 builds a dialog, and any other id gets null.
        if (id == 999) {
            return new DatePickerDialog(this, myDateListener, year, month, day);
        }
        return null;
    }

    private void showDate(int selectedYear, int selectedMonth, int selectedDay) {
        Calendar date1 = Calendar.getInstance();
        // DatePicker months start at 0, just as Calendar months do, so the values pass straight
        // through. The time of day keeps its current value.
        date1.set(selectedYear, selectedMonth, selectedDay);
        c.setTime(date1.getTime());
        // Uses the same pattern as df but a new formatter, so the split indices match those in
        // setDate.
        String strDate = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE").format(date1.getTime());

        String a[] = strDate.split(" ");
        // tvDate was already hidden by setDate, and its new text becomes the date for the request
        // below.
        tvDate.setText(a[3] + "-" + a[2] + "-" + a[1]);
        tvDay.setText(a[1]);
        tvMonth.setText(a[2]);
        tvYear.setText(a[3]);
        tvWeekDay.setText(a[4]);

        // Here the per-employee report loads only when both ids are empty, and one set id is
        // enough to switch to the class report. The picked day is written to c (not to
        // displayDate), so a later swipe steps from this day.
        if (st_id.isEmpty() && cls_id.isEmpty()) {
            displayHomeworkData();
        } else {
            String dtMethod = tvDate.getText().toString();
            dt = dtMethod;
            new displayHomeworkByClass().execute( st_id, cls_id, dt);
        }
    }

}
