/*
 * Shows the leave records returned by a SOAP service in a searchable list, for users whose stored
 * eligibility flag allows it. Every load goes through displapyLeave, which checks connectivity and
 * the flag and then runs the displayLeave task. That task fetches the reply in the background,
 * parses its JSON into leaveList with the dates reformatted, and hands the list to updateData,
 * which installs a fresh adapter. A load can be started by onCreate, a pull-to-refresh, a "leave"
 * notification intent, a refresh broadcast or a returning activity result. setRefresh is shared
 * between the swipe listener and the task, so a new swipe cannot start a load while one is still
 * running.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayLeaveAdapter;
import in.android.bean.LeaveBean;
import in.android.gisadmin.report.leaveReport.LeaveReportMainActivity;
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

public class DisplayLeaveActivity extends AppCompatActivity {

    private ImageView ivBack, ivAdd, ivFilter, ivSearch, ivLoader, ivSearchBack;
    private TextView tvTitle;
    private EditText etSearch;
    private LinearLayout lnrSearch;
    private SwipeRefreshLayout swipe_container;
    private RecyclerView rvData;
    /**
     * Kept so the anonymous listeners and the inner task can use this screen as their Context.
     */
    private Activity activity=this;
    /**
     * Shared by the task and the adapter: it is cleared and refilled in place on each successful
     * load, and updateData passes this same list to the new adapter.
     */
    private ArrayList<LeaveBean> leaveList;
    private UserPreference userPreference;
    private DisplayLeaveAdapter displayLeaveAdapter;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Holds the eligibility field read from the user preference; only the exact text "true" lets a
     * load run.
     */
    private String part1;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    private String TAG="DisplayLeaveAct";
    /**
     * True while a swipe-started load is running; it is cleared at the end of onPostExecute, or in
     * displapyLeave when the user is not eligible.
     */
    private boolean setRefresh=false;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a "noti_type" extra of "leave" triggers a reload.
        if("leave".equals(intent.getStringExtra("noti_type"))){
            // Because connectivity is checked here first, an offline device reloads nothing and
            // shows no toast, unlike a direct call to displapyLeave.
            if (detector.isConnectingToInternet()) {
                displapyLeave();
            }
        }
    }
    @Override
    public void onResume(){
        super.onResume();
        registerReceiver();
    }
    /**
     * Builds a new receiver on each call, so it is paired one-to-one with the unregister in
     * onPause. A broadcast reloads the list only when its "flag" extra is true; a missing extra
     * counts as false.
     */
    public void registerReceiver() {
        intentFilter = new IntentFilter();
        intentFilter.addAction("in.android.gisadmin.REFRESH_SELECT1");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT1")) {
                    Boolean t1 = intent.getBooleanExtra("flag", false);
                    if (t1 == true) {
                        displapyLeave();
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        // This works only because onResume always runs before onPause and registers the receiver
        // held in the field.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_leave);
        initComponents();
        initVariables();
        setListners();
    }

    private void initVariables() {
        leaveList=new ArrayList<>();
        detector=new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);
        // Takes the fourth "~"-separated field, so "a~b~c~true" gives "true". The stored string
        // must have at least four fields, or the array index throws here during onCreate.
        part1=userPreference.getStudent_leave_master().split("~")[3];
        displapyLeave();
    }

    private void initComponents() {
        initToolbar();
        ivLoader=(ImageView)findViewById(R.id.ivLoader);
        swipe_container=(SwipeRefreshLayout)findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeColors(Color.RED,Color.GREEN,Color.BLUE,Color.YELLOW);
        rvData=(RecyclerView)findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity,LinearLayout.VERTICAL,false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    private void initToolbar() {
        ivBack=(ImageView)findViewById(R.id.ivBack);
        lnrSearch=(LinearLayout)findViewById(R.id.lnrSearch);
        ivFilter=(ImageView)findViewById(R.id.ivFilter);
        ivSearch=(ImageView)findViewById(R.id.ivSearch);
        ivSearchBack=(ImageView)findViewById(R.id.ivSearchBack);
        etSearch=(EditText)findViewById(R.id.etSearch);
        ivAdd=(ImageView)findViewById(R.id.ivAdd);
        tvTitle=(TextView)findViewById(R.id.tvTitle);
        ivFilter.setVisibility(View.GONE);
        // The toolbar add button is reused as a report button, and its listener opens
        // LeaveReportMainActivity.
        ivAdd.setImageResource(R.drawable.report_icon_white);
        ivSearch.setVisibility(View.VISIBLE);
        tvTitle.setText(getString(R.string.leaves));
    }

    private void setListners() {
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipes made while a load is running are ignored, and that load's onPostExecute
                // stops the spinner. Only the online branch sets the guard. The offline branch
                // still calls displapyLeave, which shows the connection toast and stops the
                // spinner.
                if(!setRefresh) {
                    if (detector.isConnectingToInternet()) {
                        setRefresh = true;
                        displapyLeave();
                    }else{
                        displapyLeave();
                    }
                }
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent=new Intent(activity,LeaveReportMainActivity.class);
               startActivity(intent);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the search bar and gives it focus, so the soft keyboard opens on it.
                lnrSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // displayLeaveAdapter stays null until the first successful load, so typing before
                // then throws and is caught here. updateData reapplies the typed text once the
                // list arrives.
                try {
                    displayLeaveAdapter.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Has three outcomes: run the task when online and eligible, show the not-eligible toast when
     * online but not eligible, or show the connection toast. In both toast cases it stops the
     * spinner itself, because no task will run to stop it.
     */
    private void displapyLeave() {
        if (detector.isConnectingToInternet()) {
            if(part1.equals("true")) {
                new displayLeave().execute();
            }else {
                setRefresh=false;
                swipe_container.setRefreshing(false);
                Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_leave_list),Toast.LENGTH_SHORT).show();
            }
        }else{
            swipe_container.setRefreshing(false);
            Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Ignores its parameters. It returns the service's reply text, or null when the call, the
     * fault check or the cast fails.
     */
    private class displayLeave extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the animated progress resource in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String response=null;
            SoapObject request=new SoapObject(Webservice.NAMESPACE,Webservice.displayLeaveAdmin);
            request.addProperty("token",Webservice.Token);
            request.addProperty("user_id",loginPreference.getId());
            request.addProperty("ins_id",loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the form .NET web services expect.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header stops the HTTP connection from being kept alive.
                // Transport errors are only logged here, and the failure then shows up in
                // getResponse below, which leaves the response null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayLeaveAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soap=null;
            try {
                // The reply is expected to be a SoapPrimitive. A fault or any other reply type is
                // caught, which leaves soap null and makes the method return null.
                soap= (SoapPrimitive) envelope.getResponse();
            }catch (SoapFault sf){
                sf.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
            if(soap!=null){
                response=soap.toString();
            }
            // The transport is reset and its connection closed after every call, whether or not
            // the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            swipe_container.setRefreshing(false);
            ivLoader.setVisibility(View.GONE);
            // A null reply or the exact text "[]" skips parsing, so the old list stays on screen
            // with no message. The spinner and loader above are hidden in every case.
            if(result!=null && !result.equals("[]")){
                try {
                    JSONObject obj=new JSONObject(result);
                    // Only a "Success" value of "1" replaces the list. Any other value shows the
                    // "not available" toast and leaves the current rows as they are.
                    if(obj.getString("Success").equals("1")){
                        if(leaveList.size()>0){
                            leaveList.clear();
                        }
                        JSONArray array=obj.getJSONArray("result");
                        Gson gson=new Gson();
                        LeaveBean leave=new LeaveBean();
                        for(int i=0;i<array.length();i++){
                            leave=gson.fromJson(array.get(i).toString(),LeaveBean.class);
                            // Each date goes from the service form yyyy-MM-dd'T'HH:mm:ss to
                            // dd-MM-yyyy, so the time part is dropped.
                            leave.setFrom_date(convertStringToDate(leave.getFrom_date()));
                            leave.setTo_date(convertStringToDate(leave.getTo_date()));
                            leaveList.add(leave);
                        }
                        updateData();
                    }else{
                        Toast.makeText(activity,getString(R.string.leave_not_available),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            // The swipe guard is cleared after every finished load, including a failed one, so the
            // next pull-to-refresh is accepted.
            setRefresh=false;
        }
    }

    public void updateData() {
        // A new adapter is built for every load, so text already typed in the search box is
        // reapplied to it.
        displayLeaveAdapter=new DisplayLeaveAdapter(activity,leaveList,"");
        rvData.setAdapter(displayLeaveAdapter);
        if(etSearch.getText().length()>0){
            displayLeaveAdapter.getFilter().filter(etSearch.getText());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar. Clearing its text fires the text watcher with an
        // empty filter, so all rows show again.
        if(lnrSearch.getVisibility()==View.VISIBLE){
            lnrSearch.setVisibility(View.GONE);
            etSearch.setText("");
        }else {
            ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
            List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(10);
            // When this screen is the only activity in its task and is on top, Back opens
            // HomeActivity with no animation and finishes, instead of leaving the app.
            if(taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
                startActivity(new Intent(activity, HomeActivity.class));
                overridePendingTransition(0, 0);
                finish();
            }
            else{
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK reloads the list; any other result is ignored.
        if(requestCode==1 && resultCode== Activity.RESULT_OK) {
            if (detector.isConnectingToInternet()) {
                displapyLeave();
            }else{
                Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the reformatted date, or the input unchanged when it does not match the input
     * pattern. A null input makes parse throw NullPointerException, which onPostExecute catches.
     * Both formats use the same default time zone, so the day is not shifted.
     */
    private String convertStringToDate(String inputFormat) {
        String input=inputFormat;
        String inputPattern = "yyyy-MM-dd'T'HH:mm:ss";
        String outputPattern = "dd-MM-yyyy";
        SimpleDateFormat inputFormat1= new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);
        Date date=null;
        String str=null;
        try {
            date = inputFormat1.parse(inputFormat);
            str = outputFormat.format(date);
            input=str;
            Log.e(TAG,"---"+date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return input;
    }
}
