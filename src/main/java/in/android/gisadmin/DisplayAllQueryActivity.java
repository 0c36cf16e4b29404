/*
 * Loads and lists the queries attached to one hm_id from a SOAP service. A load starts from
 * onCreate when the launching intent carries both hm_id and subject. It also starts from
 * onNewIntent when noti_type is "query", or from a REFRESH_SELECT broadcast with flag true while
 * the activity is resumed. Each load runs the displayAllQuery task, which posts token and hm_id
 * and parses the returned JSON string. It fills the shared allQueryResponseBeans list with Gson
 * and hands that list to a new DisplayQueryAdapter. hm_id is the state every later reload reuses.
 */
package in.android.gisadmin;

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
import in.android.adapter.DisplayQueryAdapter;
import in.android.bean.AllQueryResponseBean;
import in.android.preference.LoginPreference;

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

public class DisplayAllQueryActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Initialized to this at construction, so it is non-null before onCreate and serves as the
     * context for the preference, detector, adapter, toasts and Glide.
     */
    private Activity activity=this;
    /**
     * Recreated on each onResume and unregistered in onPause, so one instance is registered while
     * the activity is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    //Preference declaraction
    private LoginPreference loginPreference;
    //RecyclerView
    private RecyclerView rvQuery;
    //Bean Class
    private List<AllQueryResponseBean>allQueryResponseBeans;
    /**
     * Replaced by a new instance on every call to setQueryAdapter, always wrapping the same
     * allQueryResponseBeans list.
     */
    private DisplayQueryAdapter displayQueryAdapter;
    /**
     * Empty until an intent supplies it; a broadcast refresh before that sends the request with
     * this empty value.
     */
    private String hm_id="";
    private LinearLayoutManager linearLayoutManager;
    //Detect internet
    private ConnectionDetector detector;
    private String TAG="DisplayAllQueryActivity";
    private ImageView ivLoader,ivBack;
    private TextView tvToolbarTitle;
    /**
     * Filled only by onNewIntent; initView copies its initial empty value to the toolbar, while
     * onCreate writes the subject extra straight to the toolbar without storing it here.
     */
    private String titleText="";
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String noti_type=intent.getStringExtra("noti_type");
        assert noti_type != null;
        // The constant-first comparison is false for a missing noti_type, so intents of another
        // type or without one leave hm_id and the list as they were.
        if ("query".equals(noti_type))
        {
            // Overwrites hm_id so this load and later broadcast refreshes fetch the new set;
            // relies on tvToolbarTitle and detector already being set in onCreate.
            hm_id=intent.getStringExtra("hm_id");
            titleText=intent.getStringExtra("subject");
            tvToolbarTitle.setText(titleText);
            Log.e(TAG,"onNewIntent: "+intent.getStringExtra("subject"));
            // Unlike onCreate, no message is shown when offline.
            if (detector.isConnectingToInternet())
            {
                new displayAllQuery().execute();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here rather than in onCreate means broadcasts sent while the activity is
        // paused are not received.
        registerReceiver();
    }
    public void registerReceiver(){
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String broadcastAction = intent.getAction();
                assert broadcastAction != null;
                // The filter admits only this action, so the check passes for every delivered
                // broadcast; the reload also needs flag set to true.
                if (broadcastAction.equals("in.android.gisadmin.REFRESH_SELECT")) {
                    boolean receivedBoolean = intent.getBooleanExtra("flag", false);
                    if (receivedBoolean) {
                        // Calls the outer method, which checks connectivity before starting a new
                        // task.
                        displayAllQuery();
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }
    @Override
    protected void onPause() {
        // Unregisters the instance created in the latest onResume; Android throws
        // IllegalArgumentException for a receiver that is not registered, so this depends on
        // onResume running before each onPause.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_all_query);
        // initView must run first, because initVariable sets the layout manager on rvQuery, which
        // initView looks up.
        initView();
        initVariable();
        // Both extras must be present; without them nothing loads until onNewIntent or a broadcast
        // supplies work.
        if (getIntent().hasExtra("hm_id")
        && getIntent().hasExtra("subject"))
        {
            hm_id=getIntent().getStringExtra("hm_id");
            tvToolbarTitle.setText(getIntent().getStringExtra("subject"));
            Log.e(TAG,"onCreate:hm_id-> "+hm_id);
            // detector exists here because initVariable created it just above.
            if (detector.isConnectingToInternet())
            {
                new displayAllQuery().execute();
            }
            else
            {
                Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void initVariable(){
        detector=new ConnectionDetector(activity);
        //Preference declaration
        loginPreference=new LoginPreference(activity);
        //bean class
        allQueryResponseBeans=new ArrayList<>();
        linearLayoutManager=new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        rvQuery.setLayoutManager(linearLayoutManager);
    }
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ivBack)
        {
            onBackPressed();
        }
    }

    private void initView() {
        ivBack=(ImageView)findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);
        tvToolbarTitle=(TextView)findViewById(R.id.tvToolbarTitle);
        rvQuery=(RecyclerView)findViewById(R.id.rvQuery);
        ivLoader=(ImageView)findViewById(R.id.ivLoader);
        tvToolbarTitle.setText(titleText);
    }
    /**
     * Each call starts a separate task, so overlapping refreshes may each rebuild the list when
     * they finish.
     */
    public void displayAllQuery(){
        if (detector.isConnectingToInternet()) {
            new displayAllQuery().execute();
        } else
        {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }
    private void setQueryAdapter(){
        // A new adapter is built on each call instead of notifying the old one, so the
        // RecyclerView rebinds all rows.
        displayQueryAdapter=new DisplayQueryAdapter(activity,allQueryResponseBeans);
        rvQuery.setAdapter(displayQueryAdapter);
    }
    @Override
    public void onBackPressed() {
        ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // Example: opened alone from a notification, the current task holds one activity whose top
        // is this class, so Home is started instead of leaving the app.
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
        // Last activity in the task: go to the home screen instead of leaving the app
        if (taskList.get(0).numActivities == 1 &&
                taskList.get(0).topActivity.getClassName().equals(this.getClass().getName())) {
            startActivity(new Intent(activity,HomeActivity.class));
            // Zero for both animations switches with no transition; finish then removes this
            // screen so Back from Home does not return here.
            overridePendingTransition(0,0);
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }
    private class displayAllQuery extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden again in onPostExecute on every outcome, including a null result.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The operation name is also joined to the namespace to form the SOAPAction in the
            // call below.
            SoapObject request=new SoapObject(Webservice.NAMESPACE,Webservice.DISPLAY_HOMEWORK_QUERY_BY_HOMEWORK);
            request.addProperty("token", Webservice.Token);
            request.addProperty("hm_id",hm_id);
            SoapSerializationEnvelope envelope=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 encode the request the way .NET services expect.
            envelope.dotNet=true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE=new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open; a
                // network or parse failure is only logged and the code goes on to read the
                // envelope.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DISPLAY_HOMEWORK_QUERY_BY_HOMEWORK, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive=null;
            try {
                // After a failed call this throws or yields nothing usable; a reply that is not a
                // primitive fails the cast and is caught by the generic handler, leaving result
                // null.
                soapPrimitive= (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            }catch (Exception exception)
            {
                exception.printStackTrace();
            }
            String result=null;
            if (soapPrimitive!=null)
            {
                result=soapPrimitive.toString();
            }
            // Runs on every path, so the connection is released even when the call failed.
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
            ivLoader.setVisibility(View.GONE);
            Log.e(TAG,"onPostExecute: "+s);
            try {
                // A null result or the literal "[]" skips all parsing and shows no message; the
                // list and adapter stay as they were.
                if (s!=null && !s.equals("[]"))
                {
                    JSONObject jsonObject=new JSONObject(s);
                    // Example: {"Success":"1","result":[{...},{...}]} clears the list and adds two
                    // beans; a missing Success key throws JSONException, which is only logged.
                    if (jsonObject.getString("Success").equals("1"))
                    {
                        if (allQueryResponseBeans.size()>0)
                        {
                            // Cleared only after the success check, so a failure reply never
                            // empties what is on screen.
                            allQueryResponseBeans.clear();
                        }
                        JSONArray jsonArray=jsonObject.getJSONArray("result");

                        Gson gson=new Gson();
                        AllQueryResponseBean allQueryResponseBean=new AllQueryResponseBean();
                        for (int i=0;i<jsonArray.length();i++)
                        {
                            // Each element is turned back into a string and mapped by Gson on its
                            // own; an empty result array leaves the list empty.
                            allQueryResponseBean=gson.fromJson(jsonArray.get(i).toString(),AllQueryResponseBean.class);
                            allQueryResponseBeans.add(allQueryResponseBean);
                        }
                    }
                    else
                    {
                        // The list is not cleared in this branch, so the adapter built below still
                        // shows any earlier items.
                        Toast.makeText(activity,"Query not available",Toast.LENGTH_SHORT).show();
                    }
                    // Reached for both success and failure replies, but not for null or "[]".
                    setQueryAdapter();
                }
            }catch (JSONException e)
            {
                e.printStackTrace();
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }
}
