/*
 * Shows the homework entries a SOAP web service returns for one calendar day, under a date header
 * that swipes move one day forward or back. onCreate finds the views and then runs initVariables,
 * which reads two permission flags from the stored homework preference string and calls
 * setDate(0). setDate fills the header and, when viewing is allowed, starts displayHomework with
 * the header's date. That AsyncTask sends the request off the main thread; its onPostExecute
 * parses the JSON reply into homeworkList and binds a new HomeworkAdapter. The shared Calendar c
 * keeps the shown day between swipes, and the add button shows only on the startup day.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import in.android.adapter.HomeworkAdapter;
import in.android.bean.HomeworkBean;
import in.android.gisadmin.mydiary.action.SimpleGestureFilter;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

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

public class DisplayHomeworkActivity extends AppCompatActivity implements SimpleGestureFilter.SimpleGestureListener {
    private Activity activity = this;
    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle, tvDate, tvWeekDay, tvDay, tvMonth, tvYear;
    private RecyclerView rvTasks;
    private List<HomeworkBean> homeworkList;
    private HomeworkAdapter homeworkAdapter;
    /**
     * displayDate holds the df-formatted day on screen and current_date the one formatted at
     * startup; setDate compares them as whole strings to decide whether the add button shows.
     */
    private String displayDate = "";
    private String current_date = "";
    private String whichActivity = "";
    private LinearLayout lnrMain;
    /**
     * df's pattern packs five space-separated fields into one string, which setDate splits by
     * position; c is moved one day per swipe and keeps the shown day between calls.
     */
    private SimpleDateFormat df;
    private Calendar c;
    private Animation slideRight;
    private Animation slideLeft;
    private SimpleGestureFilter simpleGestureFilter;
    private ConnectionDetector detector;
    private String TAG = "DisplayHomeworkActivity";
    private LoginPreference loginPreference;
    private UserPreference userPreference;
    /**
     * part0 gates adding homework and part3 gates loading it; each counts only when it equals
     * "true", ignoring case.
     */
    private String part0,part3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_homework);

        // initComponents must run before initVariables, because initVariables ends in setDate(0),
        // which writes to the text views and ivAdd found there.
        initComponents();
        initVariables();
        setListeners();

    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        homeworkList = new ArrayList<>();
        c = Calendar.getInstance();
        df = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");
        slideRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right);
        slideLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left);
        simpleGestureFilter = new SimpleGestureFilter(this, this);
        userPreference = new UserPreference(activity);
        final String getdata = userPreference.getHomeWork();
        // The preference string is split on "~" and needs at least four fields, since parts[3] is
        // read; with fewer fields the index throws and onCreate fails. Fields 1 and 2 are not read
        // here.
        String[] parts = getdata.split("~");
        part0 = parts[0];
        part3 = parts[3];
        // This call must come after part0 and part3 are set, because setDate reads part3 to decide
        // whether to load.
        setDate(0);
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
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {

        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.homework_diary));
    }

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
               // Adding opens AddHomeworkActivity only when part0 is "true"; otherwise only a
               // toast shows. Request code 1 is what onActivityResult checks for.
               if(part0.equalsIgnoreCase("true")){
                   Intent intent = new Intent(activity, AddHomeworkActivity.class);
                   intent.putExtra("action", "add");
                   startActivityForResult(intent, 1);
               }else {
                   Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_add_homework), Toast.LENGTH_SHORT).show();
               }

            }
        });

    }

    private void displayHomeworkData() {
        if (detector.isConnectingToInternet()) {

            // The request date is read back from the hidden tvDate, which setDate fills as year,
            // month name and day joined by dashes, not from displayDate.
            String date = tvDate.getText().toString();
            new displayHomework().execute(date);
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSwipe(int direction) {
        // Direction 3 moves to the next day and plays slideRight, 4 moves to the previous day and
        // plays slideLeft; any other value from SimpleGestureFilter is ignored.
        switch (direction) {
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
    public boolean dispatchTouchEvent(MotionEvent me) {
        // Call onTouchEvent of SimpleGestureFilter class
        this.simpleGestureFilter.onTouchEvent(me);
        // The filter only watches the event; passing it on to super keeps normal touch handling
        // for child views, such as list scrolling and button clicks.
        return super.dispatchTouchEvent(me);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {


        // Only a RESULT_OK return from the add screen (request code 1) reloads, and only when
        // viewing is allowed; the day shown stays the same.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if(part3.equalsIgnoreCase("true")){
                displayHomeworkData();
            }else {
                Toast.makeText(activity, getString(R.string. you_are_not_eligible_to_view_homework), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Mode 0 resets to today and records current_date, 1 adds a day to c, 2 takes one away, and 3
     * sets c back from displayDate, where a parse error only prints a trace and leaves c
     * unchanged. Each mode then refreshes the header, loads or shows a toast, and updates the add
     * button.
     */
    private void setDate(int param) {
        if (param == 0) {
            displayDate = df.format(new Date());
            current_date = displayDate;
            c.setTime(new Date());
        } else if (param == 1) {
            // Calendar.add carries across month and year ends, so a step past a month's last day
            // lands on the first day of the next month.
            c.add(Calendar.DAY_OF_YEAR, 1);
            displayDate = df.format(c.getTime());
        } else if (param == 2) {
            c.add(Calendar.DAY_OF_YEAR, -1);
            displayDate = df.format(c.getTime());
        } else if (param == 3) {
            try {
                Date date = df.parse(displayDate);
                c.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // With the df pattern, parts[0] is the numeric date, parts[1] the day of month, parts[2]
        // the month name, parts[3] the year and parts[4] the weekday; names follow the default
        // locale.
        final String[] parts = displayDate.split(" ");
        // For example, fields "dd", "MMMM", "yyyy" become "yyyy-MMMM-dd" in tvDate, which stays
        // hidden and serves only as the request parameter.
        tvDate.setText(parts[3] + "-" + parts[2] + "-" + parts[1]);
        tvDate.setVisibility(View.GONE);
        tvDay.setText(parts[1]);
        tvMonth.setText(parts[2]);
        tvYear.setText(parts[3]);
        tvWeekDay.setText(parts[4]);
        if(part3.equalsIgnoreCase("true")){
            displayHomeworkData();
        }else {
            Toast.makeText(activity, getString(R.string. you_are_not_eligible_to_view_homework), Toast.LENGTH_SHORT).show();
        }

        // Both strings carry the full date and weekday, so they match only on the startup day,
        // including after swiping back to it.
        if (current_date.equals(displayDate)) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }


    }

    private void setHomework() {
        // A new adapter is built on every load over the same homeworkList; whichActivity stays ""
        // in this class.
        homeworkAdapter = new HomeworkAdapter(activity, homeworkList, whichActivity);
        rvTasks.setAdapter(homeworkAdapter);
    }


    /**
     * Each execute makes one displayHomeWork call; its only parameter is the date text, and the
     * reply string, or null, goes to onPostExecute on the main thread.
     */
    private class displayHomework extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader shows an animated raw resource through Glide until onPostExecute hides
            // it, whatever the outcome.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayHomeWork);
            //putting parameters in request

            request.addProperty("token", Webservice.Token);
            // emp_id and ins_id come from the saved login, the token from Webservice and the date
            // from params[0].
            request.addProperty("emp_id", loginPreference.getId());
            request.addProperty("date", params[0]);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2's dotNet flag switches the envelope to the encoding that .NET services
            // expect.
            soapEnvelope.dotNet = true;

            Log.e(TAG, "doInBackground: date=" + params[0]);
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // "Connection: close" asks the server to drop the socket after replying; I/O and
                // parse errors are only printed, so the method goes on to read whatever the
                // envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayHomeWork, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            //In ksoap to get response string simply we call toString() method of SoapPrimitive class
            SoapPrimitive response = null;
            try {
                // A fault, an empty envelope or a reply that is not a SoapPrimitive (its
                // ClassCastException lands in the Exception catch) leaves response null, and the
                // null return reaches onPostExecute as a connection failure.
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e1) {
                e1.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            String strSubmitResponse = null;
            if (response != null)
                strSubmitResponse = response.toString();

            // The transport is reset and its connection closed after each call; a failed
            // disconnect is only printed and does not change the return value.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strSubmitResponse;
        }

        @Override
        protected void onPostExecute(String aVoid) {

            ivLoader.setVisibility(View.GONE);
            // A null or "[]" reply clears the list and adapter; a null reply also shows a toast.
            if (aVoid != null) {
                if (!aVoid.equals("[]")) {
                    Log.e("Homework==", aVoid);
                    {
                        try {
                            JSONObject jsonObject = new JSONObject(aVoid);
                            // With Success "1" the list is rebuilt. Any other value clears it, and
                            // setHomework then shows an empty list. A missing "Success" key throws
                            // and the catch clears the list.
                            if (jsonObject.getString("Success").equals("1")) {
                                homeworkList.clear();

                                // Each element of "result" is turned back into a string and parsed
                                // by Gson into a new HomeworkBean, in array order.
                                JSONArray jsonArray = jsonObject.getJSONArray("result");
                                Gson gson = new Gson();
                                HomeworkBean homeworkBean = new HomeworkBean();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    homeworkBean = gson.fromJson(jsonArray.get(i).toString(), HomeworkBean.class);

                                    // Only the first matching code in this chain is replaced, and
                                    // replace() swaps every occurrence of that code. For example,
                                    // "11s" becomes "11 Science". Letter codes are tested before
                                    // "13"–"16". A null standard throws here; the outer catch then
                                    // clears the list, so the entries added so far are not
                                    // shown.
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
                                    } else if (homeworkBean.getStandard().contains("13")) {
                                        homeworkBean.setStandard(homeworkBean.getStandard().replace("13", "Playhouse"));
                                    } else if (homeworkBean.getStandard().contains("14")) {
                                        homeworkBean.setStandard(homeworkBean.getStandard().replace("14", "Nursery"));
                                    } else if (homeworkBean.getStandard().contains("15")) {
                                        homeworkBean.setStandard(homeworkBean.getStandard().replace("15", "LKG"));
                                    } else if (homeworkBean.getStandard().contains("16")) {
                                        homeworkBean.setStandard(homeworkBean.getStandard().replace("16", "HKG"));
                                    }
                                    homeworkList.add(homeworkBean);

                                }
                            } else {
                                homeworkList.clear();
                            }

                            // setHomework runs after both Success branches, so any reply other
                            // than "1" leaves an empty list on screen.
                            setHomework();

                        } catch (JSONException e) {
                            e.printStackTrace();
                            homeworkList.clear();
                            setHomework();
                        } catch (Exception e) {
                            e.printStackTrace();
                            homeworkList.clear();
                            setHomework();
                        }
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
            super.onPostExecute(aVoid);

        }
    }
}
