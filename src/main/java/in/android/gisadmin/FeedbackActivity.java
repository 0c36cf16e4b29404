/*
 * Shows the feedback records for the logged-in admin's institute, fetched from a SOAP web service.
 * onCreate builds the toolbar and RecyclerView, then reads an eligibility flag from the stored
 * feedback preference and starts a load. Each load goes through displayFeedbackData, which checks
 * connectivity and eligibility, and then runs the displayFeedback AsyncTask. That task calls the
 * service off the UI thread, parses the JSON reply into feedbackList and rebinds the adapter.
 * Reloads also come from a "feedback" notification intent and from a REFRESH_SELECT broadcast,
 * whose receiver lives only between onResume and onPause.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayFeedbackAdapter;
import in.android.bean.FeedBackBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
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

public class FeedbackActivity extends AppCompatActivity {

    // Activity
    private Activity activity = this;
    private String TAG = "FeedbackActivity";

    //Toolbar
    private ImageView ivBack,ivFilter,ivAdd;
    private TextView tvTitle;

    //Components
    private List<FeedBackBean> feedbackList;
    private RecyclerView rvData;
    private ImageView ivLoader;
    private LinearLayoutManager linearLayoutManager;
    private DisplayFeedbackAdapter feedbackAdapter;

    //Login Preference
    private LoginPreference loginPreference;

    //User Preference;
    private UserPreference userPreference;
    //Broadcast Receiver
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    
    //Internet
    private ConnectionDetector detector;

    //Feedback
    private String part1;
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a "feedback" notification reloads the list, and only for an eligible admin (part1).
        String flag = intent.getStringExtra("noti_type");
        // part1 is already set here because onCreate runs first. Unlike displayFeedbackData, this
        // path shows no toast when offline or not eligible, so the call is silently skipped.
        if("feedback".equals(flag) && part1.equals("true")){
            if(detector.isConnectingToInternet()){
                new displayFeedback().execute();
            }
        }
    }

    //Resume Method
    @Override
    public void onResume() {
        super.onResume();
        // A fresh receiver is created and registered on every resume, and onPause unregisters that
        // same instance, so at most one registration is live at a time.
        registerReceiver();
    }

    // Broadcast Receiver
    public void registerReceiver(){

        intentFilter = new IntentFilter();
        intentFilter.addAction("in.android.gisadmin.REFRESH_SELECT");


        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if(intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT")) {
                    boolean flag = intent.getBooleanExtra("flag",false);
                    // Broadcasts without the extra, or with flag false, are ignored; only flag
                    // true triggers a reload.
                    if(flag){
                        displayFeedbackData();
                    }
                }


            }
        };

        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause() {
        // This must unregister the instance stored by the latest onResume, because the field is
        // replaced on every registration.
        unregisterReceiver(broadcastReceiver);

        super.onPause();
    }

    //OnCreate Method
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // The order matters: initVariables starts a load that uses ivLoader and rvData, so
        // initComponents must run first. setListeners needs ivBack, which initToolbar assigns.
        initComponents();
        initVariables();
        setListeners();

    }

    private void initComponents() {

        //Toolbar
        initToolbar();
        ivLoader = (ImageView)findViewById(R.id.ivLoader);
        rvData = (RecyclerView)findViewById(R.id.rvData);
        linearLayoutManager = new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false);
        rvData.setLayoutManager(linearLayoutManager);
    }

    private void initVariables() {

        //List
        feedbackList = new ArrayList<>();

        //Connection Detector
        detector = new ConnectionDetector(activity);

        //Login Preference
        loginPreference = new LoginPreference(activity);

        //User Preference
        userPreference = new UserPreference(activity);

        //Feedback
        String feedBack = userPreference.getFeedback();

        // The preference is a "~"-separated string, and its fourth field is the admin's
        // eligibility. For example, "a~b~c~true" gives part1 = "true". A value with fewer than
        // four fields throws here.
        String[] feedback = feedBack.split("~");
        part1 = feedback[3];


        //Display Feedback
        //This method is used to display feedback data for that institute.
        displayFeedbackData();
    }

    @Override
    public void onBackPressed() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(10);
        // When this activity is the only one in the current task, for example when it was opened
        // from a notification, back opens HomeActivity with no animation instead of leaving the
        // app.
        if (taskInfo.get(0).numActivities == 1 &&
                taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            startActivity(new Intent(activity, HomeActivity.class));
            overridePendingTransition(0, 0);
            finish();

        }
        else
            super.onBackPressed();
    }

    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {

        //Images
        ivBack = (ImageView)findViewById(R.id.ivBack);
        ivFilter = (ImageView)findViewById(R.id.ivFilter);
        ivAdd = (ImageView)findViewById(R.id.ivAdd);
        // The filter and add buttons are hidden because this screen only displays feedback.
        ivAdd.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);

        //TextView
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.feedback));
    }

    //Display feedback Data
    public void displayFeedbackData(){

        // The connectivity check comes first, so an offline admin sees the connection toast even
        // if not eligible.
        if(detector.isConnectingToInternet()){
            //Checking Eligibility Of Admin
            if(part1.equals("true")){
                new displayFeedback().execute();
            }else{
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_feedback), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    //Display Feedback Data
    private class displayFeedback extends AsyncTask<String,String,String>{

        //PreExecute
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            //Setting Loader
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress animation in the loader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        //Do In Background
        @Override
        protected String doInBackground(String... strings) {
            // The request carries the service token plus the user and institute IDs from the login
            // preference.
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE,Webservice.displayFeedbackForAdmin);
            soapObject.addProperty("token",Webservice.Token);
            soapObject.addProperty("user_id",loginPreference.getId());
            soapObject.addProperty("ins_id",loginPreference.getInstituteID());
            //Envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet tells ksoap2 to build the envelope in the form expected by a .NET-style
            // service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Transport errors are only logged, so execution always continues to getResponse,
                // which then fails and leaves the response null.
                httpTransportSE.call(Webservice.NAMESPACE+Webservice.displayFeedbackForAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive responce = null;
            try{
                // The reply is expected as a single SoapPrimitive string. A fault, or any other
                // result type, leaves responce null and makes the task return null.
                responce = (SoapPrimitive)envelope.getResponse();
            }
            catch (SoapFault e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();

            }
            String data = null;
            if(responce!=null){
                data = responce.toString();
            }
            // The connection is reset and disconnected whatever the outcome, so each task opens
            // and closes its own connection.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return data;
        }

        //Post Execute
        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            Log.e(TAG, "onPostExecute: "+s );
            // A null result or "[]" skips parsing entirely: the loader is already hidden and the
            // current list stays on screen.
            if(s!=null&&!s.equals("[]")){
               try {
                JSONObject object = new JSONObject(s);
                // Only Success "1" replaces the list contents. Otherwise setFeedback still rebinds
                // the previous list. For example, {"Success":"1","result":[{…},{…}]} yields two
                // FeedBackBean items.
                if(object.getString("Success").equals("1")){
                    if(feedbackList.size()>0){
                        feedbackList.clear();
                    }
                   JSONArray array = object.getJSONArray("result");
                   Gson gson = new Gson();
                   // This initial bean is never used, because each loop pass replaces it with a
                   // new Gson-parsed object.
                   FeedBackBean bean = new FeedBackBean();
                   for (int i=0;i<array.length();i++){
                    bean = gson.fromJson(array.get(i).toString(),FeedBackBean.class);
                    feedbackList.add(bean);
                   }
                }
                setFeedback();
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e){
                   e.printStackTrace();
               }
            }
            super.onPostExecute(s);
        }
    }

    //Set Feedback Data
    private void setFeedback() {

        // Each load builds a new adapter over the shared feedbackList instead of notifying the
        // existing adapter of changes.
        feedbackAdapter = new DisplayFeedbackAdapter(activity,feedbackList);
        rvData.setAdapter(feedbackAdapter);
    }
}
