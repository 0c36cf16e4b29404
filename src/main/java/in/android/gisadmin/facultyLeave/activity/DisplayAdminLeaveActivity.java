/*
 * Shows an institute's employee leave records to an admin in a searchable list. On resume, if the
 * permission flag read from the user's leave-master preference is "true", it registers a refresh
 * broadcast receiver and starts a background SOAP call; otherwise it only shows a not-eligible
 * toast. The JSON reply is parsed with Gson into beans whose dates are reformatted, and updateData
 * rebuilds the adapter over the shared leaveList and reapplies any search text. The receiver is
 * unregistered in onPause, so broadcast reloads happen only while the screen is in the foreground.
 */
package in.android.gisadmin.facultyLeave.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.HomeActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.facultyLeave.adapter.DisplayAdminLeaveAdapter;
import in.android.gisadmin.facultyLeave.bean.AdminLeaveBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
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

public class DisplayAdminLeaveActivity extends AppCompatActivity {

    private String TAG = "DisplayAdminLeaveActivity";
    private Activity activity;
    private ImageView ivBack, ivLoader, ivSearch, ivSearchBack;
    private UserPreference userPreference;
    /**
     * Compared with "true" before any load, in onResume and onNewIntent; set once in
     * initVariables, which onCreate runs before either of them.
     */
    private String part3;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private RecyclerView rvData;
    /**
     * Shared by the background task, which clears and refills it on success, and by each adapter
     * built in updateData.
     */
    private ArrayList<AdminLeaveBean> leaveList;
    private DisplayAdminLeaveAdapter displayAdminLeaveAdapter;
    private TextView tvTitle;
    private BroadcastReceiver broadcastReceiver;
    private EditText etSearch;
    private LinearLayout lnrSearch;
    private IntentFilter intentFilter;

    /**
     * Kept so anonymous listeners, the receiver and the task can reach the activity as a Context
     * without qualifying this.
     */
    public DisplayAdminLeaveActivity() {
        activity = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A "leave" notification reloads only when part3 allows it, and when offline it does
        // nothing and shows no toast.
        String action = intent.getStringExtra("noti_type");
        if ("leave".equals(action) && part3.equalsIgnoreCase("true")) {
            if (detector.isConnectingToInternet())
                new DisplayAdminLeaveActivity.displayAdminLeave().execute();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause keeps one receiver per foreground period,
        // and the list is reloaded each time the screen comes back to the front.
        if (part3.equalsIgnoreCase("true")) {
            registerReceiver();
            displapyLeave();
        } else
            Toast.makeText(activity, activity.getResources().getString(R.string.you_are_not_eligible_to_view_employee_leave), Toast.LENGTH_SHORT).show();
    }

    public void registerReceiver() {
        // The receiver reloads only when the broadcast carries a boolean "flag" extra set to true;
        // a missing extra defaults to false and is ignored.
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT1");

        broadcastReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("in.android.gisadmin.REFRESH_SELECT1")) {
                    boolean isFilter = intent.getBooleanExtra("flag", false);
                    if (isFilter) {
                        displapyLeave();
                    }
                }
            }

        };
        // A new receiver object is made on each resume; the field always holds the latest one,
        // which is the one onPause unregisters.
        registerReceiver(broadcastReceiver, intentFilter);
    }


    @Override
    protected void onPause() {
        // The null check covers a user who is not eligible, for whom onResume never registers
        // anything.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_admin_leave);
        // Order matters: setListners needs the views found by initComponents, and onResume later
        // needs part3 and detector from initVariables.
        initComponents();
        initVariables();
        setListners();
    }

    private void initVariables() {
        leaveList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);
        String leaveMasterValue = userPreference.getEmployee_leave_master();

        // The fourth "~"-separated field tells whether employee leaves may be viewed
        String[] spl = leaveMasterValue.split("~");
        // For a value such as "a~b~c~true~e", spl[3] is "true" and loading is allowed.
        part3 = spl[3];
    }

    private void initComponents() {
        initToolbar();
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        lnrSearch = findViewById(R.id.lnrSearch);
        ivSearch = findViewById(R.id.ivSearch);
        ivSearchBack = findViewById(R.id.ivSearchBack);
        etSearch = findViewById(R.id.etSearch);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        // The search icon is shown here; tapping it opens the search bar set up in setListners.
        ivSearch.setVisibility(View.VISIBLE);
        tvTitle.setText(activity.getResources().getString(R.string.admin_leaves));
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Focus is requested first so the soft keyboard opens on the search field.
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The adapter field is null until updateData first runs, so typing before a load
                // finishes throws here; the catch swallows it, and updateData reapplies the text
                // once data arrives.
                try {
                    displayAdminLeaveAdapter.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by onResume and the refresh receiver; offline, it shows a toast instead of starting
     * the task.
     */
    private void displapyLeave() {
        if (detector.isConnectingToInternet()) {
            new displayAdminLeave().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private class displayAdminLeave extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader animation stays visible until onPostExecute hides it, whatever the
            // outcome.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            // The request carries the service token and the logged-in institute's id as its two
            // properties.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayEmployeeLeaveForAdmin);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding expected by a .NET-style SOAP service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket alive;
                // transport errors are only logged, and the response read below then leaves result
                // null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayEmployeeLeaveForAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive obj = null;
            try {
                // The reply is expected as one primitive string holding JSON; any fault or wrong
                // type leaves obj null, so the method returns null.
                obj = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (obj != null)
                result = obj.toString();
            // Reset and disconnect release the HTTP connection after every call, successful or
            // not.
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
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);

            // A bare "[]" keeps the current rows and shows no message.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Only "Success":"1" replaces the list, using the objects in "result"; any
                    // other value keeps the current rows and shows a not-available toast.
                    if (object.getString("Success").equals("1")) {
                        if (leaveList.size() > 0)
                            leaveList.clear();
                        JSONArray array = object.getJSONArray("result");
                        Gson gson = new Gson();
                        // Each loop pass assigns a fresh object from Gson, so every list entry is
                        // distinct despite the single variable.
                        AdminLeaveBean bean = new AdminLeaveBean();
                        for (int i = 0; i < array.length(); i++) {
                            bean = (gson.fromJson(array.get(i).toString(), AdminLeaveBean.class));
                            // Dates are reformatted once at load time, so the adapter receives
                            // them already as dd-MM-yyyy.
                            bean.setFrom_date(convertStringToDate(bean.getFrom_date()));
                            bean.setTo_date(convertStringToDate(bean.getTo_date()));
                            leaveList.add(bean);
                        }
                        updateData();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.leave_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse error the adapter is rebuilt over whatever leaveList holds by
                    // then, which may be cleared or partly refilled.
                    updateData();
                } catch (Exception e) {
                    e.printStackTrace();
                    updateData();
                }
            } else if (result == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * A fresh adapter is built on every load; text already in the search box is reapplied to it.
     */
    public void updateData() {
        displayAdminLeaveAdapter = new DisplayAdminLeaveAdapter(activity, leaveList, "");
        rvData.setAdapter(displayAdminLeaveAdapter);
        // If the user had typed, say, "ab" before a reload, the new adapter is filtered by "ab" at
        // once instead of showing every row.
        if (etSearch.getText().length() > 0) {
            displayAdminLeaveAdapter.getFilter().filter(etSearch.getText());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar; clearing the text fires onTextChanged, which
        // resets the filter to show all rows.
        if (lnrSearch.getVisibility() == View.VISIBLE) {
            lnrSearch.setVisibility(View.GONE);
            etSearch.setText("");
        } else {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            // When this screen is the only activity in the front task and is on top, back opens
            // HomeActivity with no transition and finishes this one instead of leaving the app.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
            if (taskInfo.get(0).numActivities == 1)
                if (taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                    Intent intent = new Intent(activity, HomeActivity.class);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                } else {
                    super.onBackPressed();
                }
            else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 1 with RESULT_OK reloads the list, checking connectivity first
        // as displapyLeave does.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (detector.isConnectingToInternet()) {
                    new displayAdminLeave().execute();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private String convertStringToDate(String dateString) {
        // Converts the server pattern yyyy-MM-dd'T'HH:mm:ss to dd-MM-yyyy, dropping the time; on
        // ParseException the input string is returned unchanged, while a null input throws out to
        // the general catch in onPostExecute.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(dateString);
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
            dateString = sdf.format(date);
            Log.e(TAG, "---" + date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }
}
