/*
 * Lists events for the logged-in user from a SOAP service, gated by permission flags read from
 * UserPreference. onCreate builds the views and splits the stored permission string. The first
 * flag decides whether the add button shows and the fourth whether loading is allowed;
 * initVariables then starts the first load. onResume, and a REFRESH_SELECT broadcast with flag
 * true while resumed, repeat the same connectivity and permission checks before starting the
 * displayEvent task. The task posts token and user_id, parses the JSON reply with Gson into the
 * shared EventList and attaches a new DisplayEventAdapter.
 */
package in.android.gisadmin;

import android.app.Activity;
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
import in.android.adapter.DisplayEventAdapter;
import in.android.bean.EventBean;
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

public class DisplayEventActivity extends AppCompatActivity {

    /**
     * Assigned at the start of onCreate; every later step uses it as context, so nothing may read
     * it before that assignment.
     */
    private Activity activity;
    private ImageView ivAdd, ivBack;
    private TextView tvToolbarTitle;
    private ConnectionDetector detector;
    /**
     * part1 and part4 stay null until initComponents runs; the equals calls on part4 in
     * initVariables, onResume and the receiver depend on that having happened.
     */
    private String TAG = "DisplayEventAct", part1, part4;
    private UserPreference userPreference;
    private LoginPreference loginPreference;
    private LinearLayoutManager linearLayoutManager;
    private DisplayEventAdapter eventAdapter;
    private RecyclerView rcvEvent;
    private ImageView ivLoding;
    /**
     * Created once in initVariables and reused; each successful load clears and refills it rather
     * than replacing it.
     */
    private List<EventBean> EventList;
    /**
     * Recreated on each onResume and unregistered in onPause, so one instance is registered while
     * the activity is in the foreground.
     */
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;


    @Override
    protected void onResume() {
        super.onResume();
        registerReceiver();
        // On first launch onCreate has already started a load through initVariables, so this
        // starts a second request; returning from AddEventActivity also reloads through here.
        if (detector.isConnectingToInternet()) {
            // Only the exact text "true" allows the load; any other value shows the not-eligible
            // message.
            if (part4.equals("true")) {
                new displayEvent().execute();
            }
            else
            {
                Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public void registerReceiver() {
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String broadcastAction = intent.getAction();
                assert broadcastAction != null;
                // Repeats the onResume checks, so a refresh broadcast honors both connectivity and
                // the view permission.
                if (broadcastAction.equals("in.android.gisadmin.REFRESH_SELECT")) {
                    boolean receivedBoolean = intent.getBooleanExtra("flag", false);
                    if (receivedBoolean) {
                        if (detector.isConnectingToInternet()) {
                            if (part4.equals("true")) {
                                new displayEvent().execute();
                            }
                            else
                            {
                                Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }
    @Override
    protected void onPause() {
        // Paired with the registration in onResume; unregistering an instance that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_event);
        // Must precede the preference constructors, which receive it as their context.
        activity = this;
        loginPreference=new LoginPreference(activity);
        userPreference=new UserPreference(activity);
        // Order matters: initComponents reads userPreference and sets part4, rcvEvent and
        // ivLoding, all of which initVariables and its task use.
        initComponents();
        initVariables();

        setListners();
    }

    private void setListners() {
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On return to this screen onResume reloads the list, so new events appear without
                // extra work here.
                startActivity(new Intent(activity,AddEventActivity.class));
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initComponents() {

        ivAdd = (ImageView) findViewById(R.id.ivNew);
        // Made visible here but overridden below by the add flag.
        ivAdd.setVisibility(View.VISIBLE);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);

        tvToolbarTitle = (TextView) findViewById(R.id.tvNameApp);
        tvToolbarTitle.setText("Event");

        // Permissions are stored as "~"-separated flags: first = add, fourth = view
        String permissions = userPreference.getEvent_master();
        // Example: "true~false~false~true" gives part1 "true" and part4 "true". split drops
        // trailing empty fields, so "true~~~" yields one field; any result with fewer than four
        // makes index 3 throw ArrayIndexOutOfBoundsException during onCreate.
        String[] permissionNames = permissions.split("~");
        part1 = permissionNames[0];
        part4 = permissionNames[3];

        if (part1.equals("true")) {
            ivAdd.setVisibility(View.VISIBLE);
        } else {
            ivAdd.setVisibility(View.GONE);
        }

        rcvEvent = (RecyclerView)findViewById(R.id.rcvEvent);
        linearLayoutManager=new LinearLayoutManager(activity,RecyclerView.VERTICAL,false);
        rcvEvent.setLayoutManager(linearLayoutManager);

        ivLoding=(ImageView)findViewById(R.id.ivLoding);
    }

    private void initVariables() {
        // Created after initComponents and before the connectivity check below, which also makes
        // it ready for onResume.
        detector=new ConnectionDetector(activity);

        EventList=new ArrayList<>();
        // Offline shows the connection message; a missing view permission shows the not-eligible
        // message instead of loading.
        if (detector.isConnectingToInternet()) {
            if (part4.equals("true")) {
                new displayEvent().execute();
            }
            else
            {
                Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class displayEvent extends AsyncTask<String, String, String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Hidden again at the start of onPostExecute on every outcome.
            ivLoding.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoding);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject=new SoapObject(Webservice.NAMESPACE,Webservice.displayAllEvent);
            soapObject.addProperty("token",Webservice.Token);
            // The list is scoped to the user id stored in LoginPreference; the request is logged
            // before sending.
            soapObject.addProperty("user_id",loginPreference.getId());
            Log.e(TAG,"doInBackground: "+soapObject.toString());
            SoapSerializationEnvelope envelopes=new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelopes.dotNet=true;
            envelopes.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE=new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open; a
                // network or parse failure is only logged and the envelope is still read below.
                httpTransportSE.call(Webservice.NAMESPACE+Webservice.displayAllEvent, envelopes, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive=null;
            try {
                // A reply that is not a primitive fails the cast and is caught by the generic
                // handler, leaving result null.
                soapPrimitive=(SoapPrimitive) envelopes.getResponse();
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
            ivLoding.setVisibility(View.GONE);
            Log.e(TAG,"onPostExecute: "+s);
            // A null result covers both a failed call and a reply that was not a primitive, so
            // this message can appear while online.
            if (s==null)
            {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            try {
                // A null result or "[]" leaves the current list and adapter untouched. Only a null
                // result shows a message.
                if (s!=null && !s.equals("[]"))
                {
                    JSONObject jsonObject=new JSONObject(s);
                    String success=jsonObject.getString("Success");
                    // Any value other than "1" leaves the list and adapter unchanged and shows no
                    // message.
                    if (success.equals("1"))
                    {
                        if (EventList.size()>0)
                        {
                            EventList.clear();
                        }

                        JSONArray result_array=jsonObject.getJSONArray("result");
                        Gson gson=new Gson();
                        EventBean eventBean=new EventBean();
                        for (int i=0;i<result_array.length();i++)
                        {
                            // Each element is turned back into a string and mapped by Gson on its
                            // own; an empty result array leaves the list empty.
                            eventBean=gson.fromJson(result_array.get(i).toString(),EventBean.class);
                            EventList.add(eventBean);
                        }
                        // A new adapter, which also receives the loader view, replaces the old one
                        // on each successful load.
                        eventAdapter=new DisplayEventAdapter(activity,EventList,ivLoding);
                        rcvEvent.setAdapter(eventAdapter);
                    }
                }
            } catch (JSONException e) {
                // Only JSONException is handled here, such as a missing "Success" or "result" key;
                // it is logged and the screen keeps its previous list.
                e.printStackTrace();
            }
            super.onPostExecute(s);
        }
    }

}
