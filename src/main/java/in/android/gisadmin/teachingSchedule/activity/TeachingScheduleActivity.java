/*
 * Lists the standards and their classes returned for the logged-in institute and employee id,
 * fetched from a SOAP service and shown in a RecyclerView. onCreate binds the views and creates
 * the preference and connectivity helpers, then Setlistener starts the background fetch only when
 * a connection is reported. The task sends the token, institute id and employee id and returns the
 * raw response text. On the UI thread that text is parsed into one list of beans per standard plus
 * a status list, and both go to the adapter.
 */
package in.android.gisadmin.teachingSchedule.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.teachingSchedule.adapter.teach_stdAdapter;
import in.android.gisadmin.teachingSchedule.bean.standerdBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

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

public class TeachingScheduleActivity extends AppCompatActivity {
    private static final String TAG = TeachingScheduleActivity.class.getSimpleName();
    /**
     * Keeps the outer instance so the listeners and the task can pass it as the Context.
     */
    private TeachingScheduleActivity activity = TeachingScheduleActivity.this;

    private TextView tvTitle;
    private ImageView ivBack;
    private RecyclerView rvdata;
    private teach_stdAdapter adapter;
    private ProgressBar progress;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    /**
     * One inner list per standard key in the response, each holding that standard's classes in
     * response order.
     */
    private ArrayList<ArrayList<standerdBean>> stdlist;
    /**
     * nameList is replaced for each key while parsing; statuslist gets one bean with status "0"
     * for every standard key seen.
     */
    private ArrayList<standerdBean> nameList,statuslist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_schedule);
        inittoolbar();
        init();
        initcomponent();
        Setlistener();
    }
    private void inittoolbar() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle.setText(getString(R.string.teaching_schedule));
    }

    private void init() {
        rvdata = findViewById(R.id.rvdata);
        progress = findViewById(R.id.progress);
    }

    private void initcomponent() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        // statuslist is created once here, before the fetch starts, because onPostExecute appends
        // to it rather than creating it.
        statuslist = new ArrayList<>();
    }

    private void Setlistener() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The fetch runs only with a connection; otherwise a toast is shown and no adapter is ever
        // attached, so the list stays empty.
        if (detector.isConnectingToInternet()) {
            new displayStandard().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Runs the DisplayStandard SOAP call off the UI thread; it takes no arguments and yields the
     * response text, or null when nothing usable came back.
     */
    private  class displayStandard extends AsyncTask<String,String,String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE,Webservice.DisplayStandard);
            soapObject.addProperty("token",Webservice.Token);
            soapObject.addProperty("ins_id",loginPreference.getInstituteID());
            soapObject.addProperty("emp_id",loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.Teach_URL);

            try {
                // The "Connection: close" header asks the server not to keep the socket open.
                // Network and XML errors are only printed, so the code goes on and reads whatever
                // response the envelope holds.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayStandard, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // When the call failed or the body is not a primitive, getResponse or the cast
                // throws, the catch swallows it, and result stays null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String outputString = null;
            if (result != null) {
                outputString = result.toString();
            }
            // The transport is reset and its connection closed whether or not the call worked; a
            // failure to disconnect is only printed.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return outputString;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG,"result--" + result);
            progress.setVisibility(View.GONE);
            // A null result or the text "[]" skips parsing and shows no message.
            if (result != null && ! result.equals("[]")) {
                try {
                    JSONObject mainObj = new JSONObject(result);
                    // Expects "Success" equal to "1" and a "result" array of objects, each mapping
                    // a standard name to an array of {"class": ...} objects. For example
                    // {"Success":"1","result":[{"5":[{"class":"A"},{"class":"B"}]}]} gives one
                    // inner list with two beans for standard 5, with classes A and B.
                    if (mainObj.getString("Success").equals("1")){
                        JSONArray jr = mainObj.getJSONArray("result");
                        stdlist = new ArrayList<>();
                        for (int i = 0; i < jr.length(); i++) {
                            JSONObject mainobj = jr.getJSONObject(i);
                            Iterator iterator = mainobj.keys();

                            while (iterator.hasNext()) {
                                String key = (String) iterator.next();

                                standerdBean standerdBean1 = new standerdBean();
                                standerdBean1.setStatus("0");
                                statuslist.add(standerdBean1);

                                JSONArray jsonArray = mainobj.getJSONArray(key);

                                int len = jsonArray.length();

                                nameList = new ArrayList<standerdBean>();

                                // A key with an empty class array adds a status bean but no inner
                                // list to stdlist.
                                if (len > 0) {
                                    for (int j = 0; j < len; j++) {
                                        standerdBean std = new standerdBean();

                                        JSONObject object3 = jsonArray.getJSONObject(j);
                                        std.setClass_nm(object3.getString("class"));
                                        std.setStd_nm(key);
                                        nameList.add(std);
                                    }
                                    stdlist.add(nameList);
                                }
                            }
                        }
                        // The adapter is attached only after a successful parse; a missing key or
                        // bad JSON throws JSONException, which is caught below and leaves the
                        // screen empty.
                        setStandard();
                    }else {
                        Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sets a fresh layout manager and adapter each time it runs, handing over the same list
     * objects that parsing filled.
     */
    private void setStandard() {
        rvdata.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new teach_stdAdapter(activity,stdlist,statuslist);
        rvdata.setAdapter(adapter);
    }
}
