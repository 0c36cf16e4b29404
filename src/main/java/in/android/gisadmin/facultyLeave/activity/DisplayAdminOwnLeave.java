/*
 * Loads the logged-in employee's own leave records from a SOAP web service and shows them in a
 * list that can be filtered by search text. A load runs in the displayAdminOwnLeave AsyncTask.
 * doInBackground sends the token, employee id and institute id and returns the raw JSON string.
 * onPostExecute parses that string into leaveList, rewrites both dates of each record and rebuilds
 * the adapter through updateData. Loads start from onResume, from a "leave" notification intent,
 * from a refresh broadcast whose flag is true, and from an OK result for request code 1. The
 * refresh receiver is live only between onResume and onPause.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.HomeActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.facultyLeave.adapter.DisplayAdminOwnLeaveAdapter;
import in.android.gisadmin.facultyLeave.bean.AdminLeaveBean;
import in.android.preference.LoginPreference;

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

public class DisplayAdminOwnLeave extends AppCompatActivity {
    /**
     * Tag used for the request, result and parsed-date log lines.
     */
    private String TAG= DisplayAdminOwnLeave.class.getSimpleName();
    private Activity activity;

    private ImageView ivBack,ivSearch,ivSearchBack,ivRight,ivLoader;
    private TextView tvTitle;
    private LinearLayout lnrSearch;
    private EditText etSearch;
    private RecyclerView rvData;

    /**
     * Reused for every load and cleared only once a response reports success, so a failed or empty
     * response leaves the previous rows in place; each new adapter is built over this same list.
     */
    private ArrayList<AdminLeaveBean> leaveList;
    private ConnectionDetector detector;
    private DisplayAdminOwnLeaveAdapter displayAdminLeaveAdapter;
    private LoginPreference loginPreference;

    /**
     * A new receiver is created on every onResume, and onPause unregisters that same instance, so
     * each registration has a matching unregistration.
     */
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only a "leave" notification reloads, and when offline it does so silently, without the
        // toast that displapyLeave shows.
        String type=intent.getStringExtra("noti_type");
        if ("leave".equals(type)){
            if (detector.isConnectingToInternet()) {
                new displayAdminOwnLeave().execute();
            }
        }
    }

    public void onResume() {
        super.onResume();
        // The receiver is registered before the load starts, so a refresh broadcast sent while the
        // activity is in front is not missed.
        registerReceiver();
        displapyLeave();
    }

    public void registerReceiver(){
        // Senders must use this exact action string for the receiver to fire.
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT1");
        broadcastReceiver=new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT1")){
                    // The flag defaults to false, so a broadcast without the extra does not
                    // reload.
                    if (intent.getBooleanExtra("flag",false)){
                        displapyLeave();
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    protected void onPause() {
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity=this;
        setContentView(R.layout.activity_display_admin_leave);

        // Views are bound before setListners attaches handlers to them, and detector exists before
        // onResume, which runs after onCreate, uses it.
        initComponents();
        initVariables();
        setListners();
    }

    private void initVariables() {
        leaveList=new ArrayList<>();
        detector=new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
    }

    private void initComponents() {
        initToolbar();
        ivLoader=findViewById(R.id.ivLoader);
        rvData=findViewById(R.id.rvData);
        // Vertical and not reversed, so rows appear in the order the service returns them.
        rvData.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack=findViewById(R.id.ivBack);
        lnrSearch=findViewById(R.id.lnrSearch);
        ivSearch=findViewById(R.id.ivSearch);
        ivSearchBack=findViewById(R.id.ivSearchBack);
        etSearch=findViewById(R.id.etSearch);
        tvTitle=findViewById(R.id.tvTitle);
        ivSearch.setVisibility(View.VISIBLE);
        // The search slot shows an add icon, and its click opens AddLeaveActivity in "add" mode
        // rather than opening the search bar.
        ivSearch.setImageDrawable(ContextCompat.getDrawable(activity,R.drawable.ic_add));
        tvTitle.setText(activity.getResources().getString(R.string.leaves));

        ivRight=findViewById(R.id.ivRight);
        ivRight.setVisibility(View.VISIBLE);
    }

    private void setListners() {
        // The right icon leads to the screen listing leaves for the admin to handle, separate from
        // this own-leave list.
        ivRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(activity,DisplayAdminLeaveActivity.class);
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
          public void onClick(View view) {
              Intent intent=new Intent(activity,AddLeaveActivity.class);
              intent.putExtra("action","add");
              startActivity(intent);
          }
      });

      etSearch.addTextChangedListener(new TextWatcher() {
          @Override
          public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

          }

          @Override
          public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
              try {
                  // The adapter stays null until the first successful load, so text typed earlier
                  // throws here, is caught, and only takes effect when updateData reapplies it.
                  displayAdminLeaveAdapter.getFilter().filter(charSequence);
              }catch (Exception e){
                  e.printStackTrace();
              }
          }

          @Override
          public void afterTextChanged(Editable editable) {

          }
      });
    }

    /**
     * Unlike the other load paths, this one shows a connection toast when offline.
     */
    private void displapyLeave(){
        if (detector.isConnectingToInternet()) {
            new displayAdminOwnLeave().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void updateData(){
        // A new adapter is built on every load; filter text typed earlier is reapplied to it.
        displayAdminLeaveAdapter=new DisplayAdminOwnLeaveAdapter(activity,leaveList,"");
        rvData.setAdapter(displayAdminLeaveAdapter);
        // With "cas" in the box, the freshly loaded list is shown already narrowed to matching
        // rows instead of all rows.
        if (etSearch.getText().length()>0){
            displayAdminLeaveAdapter.getFilter().filter(etSearch.getText());
        }
    }

    @Override
    public void onBackPressed() {
        // An open search bar takes the back press first: it is hidden, and clearing the text
        // re-runs the filter with an empty string so all rows show again.
        if (lnrSearch.getVisibility()==View.VISIBLE){
            lnrSearch.setVisibility(View.GONE);
            etSearch.setText("");
        }else {
            ActivityManager am = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
            List< ActivityManager.RunningTaskInfo > taskInfo = am.getRunningTasks(10);

            // Go to the home screen instead of closing the app when this is the only activity in the task
            if (taskInfo.get(0).numActivities == 1 && taskInfo.get(0).topActivity.getClassName().equals(this.getClass().getName())){
                Intent i=new Intent(activity,HomeActivity.class);
                startActivity(i);
                // Zero animations make the switch to HomeActivity look like an ordinary back step.
                overridePendingTransition(0,0);
                finish();
            }else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK triggers a reload; other results are ignored.
        if (requestCode==1){
            if (resultCode==RESULT_OK){
                if (detector.isConnectingToInternet()) {
                    new displayAdminOwnLeave().execute();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private class displayAdminOwnLeave extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // The loader is an animated image from a raw resource, shown until onPostExecute hides
            // it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayEmployeeOwnLeave);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", loginPreference.getId());
            request.addProperty("ins_id",loginPreference.getInstituteID());
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serializes the request in the .NET SOAP style that this service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Network and XML errors are only logged, so the envelope holds no response and
                // the method later returns null, which onPostExecute reports as a connection
                // problem.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayEmployeeOwnLeave, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A missing response, a fault or a non-primitive body all leave response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed after reading, matching the
            // "Connection: close" header sent with the call.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            ivLoader.setVisibility(View.GONE);
            // A null result means the call or its response failed, and only the toast is shown.
            if (s!=null) {
                // An exact "[]" body is ignored: the loader is hidden, and the list, the adapter
                // and the screen stay as they were, with no message.
                if (!s.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Success must be the string "1". If the key is missing, getString throws
                        // a JSONException, which is handled below.
                        if (jsonObject.getString("Success").equals("1")) {
                            // The list is cleared only after success is confirmed, so a failed
                            // response keeps the rows of the last good load.
                            if (leaveList.size()>0){
                                leaveList.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            AdminLeaveBean leaveBean=new AdminLeaveBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                leaveBean= gson.fromJson(jsonArray.get(i).toString(),AdminLeaveBean.class);

                                // Both dates are rewritten in place, so the adapter receives
                                // display-ready day-month-year strings.
                                leaveBean.setFrom_date(convertStringToDate(leaveBean.getFrom_date()));
                                leaveBean.setTo_date(convertStringToDate(leaveBean.getTo_date()));

                                leaveList.add(leaveBean);
                            }
                            updateData();
                        } else {
                            // A response without success keeps the old list and adapter and only
                            // shows a toast.
                            Toast.makeText(activity, activity.getResources().getString(R.string.leave_not_available), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A body that is not JSON, or a missing "result" array, still rebuilds the
                        // adapter, using whatever the list currently holds.
                        updateData();
                    } catch (Exception e) {
                        // Any other failure while reading the items stops the loop, so items added
                        // before it stay in the list and the adapter is rebuilt with them.
                        e.printStackTrace();
                        updateData();
                    }
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(s);
        }
    }

    /**
     * Parses a timestamp without a time zone and returns only its date part as dd-MM-yyyy. Text
     * after the seconds, such as a fractional part, is ignored by the parse. If the text cannot be
     * parsed, the input string is returned unchanged.
     */
    private String convertStringToDate(String str){
        SimpleDateFormat format =new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        try {
            Date date=format.parse(str);
            // The formatter is replaced only after a successful parse, so the output pattern is
            // never used for parsing.
            format=new SimpleDateFormat("dd-MM-yyyy");
            str=format.format(date);
            Log.e(TAG, "---"+date );
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return str;
    }

}
