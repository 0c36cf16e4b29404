/*
 * Fetches a list of classes from a SOAP web service and draws one icon-and-name row per class.
 * onCreate wires the toolbar, finds the container, creates the connection checker and the class
 * list, then starts the fetch only if a connection is available. The displayClass task sends the
 * token and ins_id in the background and returns the raw response string or null. Back on the UI
 * thread it parses the JSON into classbean objects in classlist and calls dynamicdesign, which
 * adds the rows to lnr_subdetail. classlist and insid are shared between the activity and the
 * task.
 */
package in.android.gisadmin.teachingScheduleReport.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.teachingScheduleReport.Bean.classbean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

public class Class_SUbjectActivity extends AppCompatActivity {
    /**
     * Outer-instance reference used as the Context inside the anonymous listener and the
     * AsyncTask, where "this" would be the inner object.
     */
    private Class_SUbjectActivity activity = this;
    private ImageView ivBack;
    private TextView tvTitle;
    private LinearLayout lnr_subdetail;
    private ConnectionDetector detector;
    private ArrayList<classbean> classlist;
    /**
     * Sent as the ins_id property. It is assigned before the task starts, so the background thread
     * sees it.
     */
    private String insid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class__subject);
        initTollbar();
        init();
        initComponent();
        SetListener();
    }

    private void initTollbar() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle.setText(getString(R.string.teaching_schedule));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void init() {
        lnr_subdetail = findViewById(R.id.lnr_subdetail);
    }

    /**
     * Must run before SetListener, which uses both the detector and the list.
     */
    private void initComponent() {
        detector = new ConnectionDetector(activity);
        classlist = new ArrayList<>();
    }
    private void SetListener(){
        // Fixed to "1" for every request.
        insid = "1";
        if (detector.isConnectingToInternet()) {
            new displayClass().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Builds one vertical container with a column per class: a 60×60-pixel icon, the class name
     * and a 1-pixel black divider. Each call appends a new container to lnr_subdetail and leaves
     * earlier ones in place. With an empty list, an empty container is still added.
     */
    private void dynamicdesign() {
        LinearLayout.LayoutParams lnr_param;
        LinearLayout lnr_main = new LinearLayout(activity);
        lnr_param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        lnr_param.gravity = Gravity.CENTER;
        lnr_main.setLayoutParams(lnr_param);
        lnr_main.setPadding(0, 0, 0, 0);
        lnr_main.setOrientation(LinearLayout.VERTICAL);

        for (int i=0; i<classlist.size();i++){

            LinearLayout.LayoutParams lnr_param2;
            LinearLayout lnr_mainc = new LinearLayout(activity);
            // Every row gets weight 1, so the rows divide the container's height evenly among
            // themselves.
            lnr_param2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT,1);
            lnr_param2.gravity = Gravity.CENTER;
            lnr_mainc.setLayoutParams(lnr_param2);
            lnr_mainc.setOrientation(LinearLayout.VERTICAL);

            //icon
            ImageView ivicon = new ImageView(activity);
            LinearLayout.LayoutParams ivlayout = new LinearLayout.LayoutParams
                    (60,60);
            ivlayout.gravity = Gravity.CENTER;
            ivicon.setLayoutParams(ivlayout);
            ivicon.setImageResource(R.drawable.back_white);

            //class name
            TextView tvname = new TextView(activity);
            LinearLayout.LayoutParams tvlayout = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            tvname.setLayoutParams(tvlayout);
            tvname.setGravity(Gravity.CENTER);
            tvname.setText(classlist.get(i).getName());
            // The value is in scaled pixels (sp), the default unit of setTextSize.
            tvname.setTextSize(13);
            tvname.setPadding(0, 30,0,0);
            tvname.setTextColor(getResources().getColor(R.color.black));

            View view = new View(this);
            LinearLayout.LayoutParams viewlayout = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.MATCH_PARENT, 1);
            view.setLayoutParams(viewlayout);
            view.setBackgroundColor(Color.parseColor("#000000"));


            // The order of the addView calls fixes the layout inside each row: icon, then name,
            // then divider.
            lnr_main.addView(lnr_mainc);
            lnr_mainc.addView(ivicon);
            lnr_mainc.addView(tvname);
            lnr_mainc.addView(view);
        }
        lnr_subdetail.addView(lnr_main);
    }

    /**
     * doInBackground runs off the UI thread. onPostExecute runs on the UI thread, so filling
     * classlist and building views happen there.
     */
    private class displayClass extends AsyncTask<String, String, String> {
        /**
         * Set only by an IOException during the call. onPostExecute reads it to choose between a
         * connection message and a no-data message.
         */
        private boolean connectionFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request;
            SoapPrimitive response = null;
            String METHOD_NAME = Webservice.displayClass;
            String SOAP_URL = Webservice.URL;
            request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);

            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", insid);

            // SOAP 1.1 envelope with the dotNet flag set, carrying the request built above.
            SoapSerializationEnvelope envelop = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelop.dotNet = true;
            envelop.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(SOAP_URL);
            String result = null;
            try {
                // Network and parse errors are logged, and network errors are flagged. The envelope
                // then has no response, getResponse fails below, and the task returns null.
                transport.call(Webservice.NAMESPACE + METHOD_NAME, envelop, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                connectionFailed = true;
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // If the body is not a primitive, the cast throws a ClassCastException, which the
                // general catch handles, and result stays null.
                response = (SoapPrimitive) envelop.getResponse();
                result = response.toString();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reset and disconnect run whether or not the call and the parse succeeded.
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
            Log.e("classlist:", String.valueOf(s));
            // A failed call (null) and an empty array "[]" are reported as no data, unless the
            // connection failed.
            if(s  != null && !s.equals("[]")){
                try {
                    // Expects an object such as {"Success":"1","result":[{…},{…}]}; that example
                    // adds two beans. A missing key throws JSONException, which is logged, and
                    // nothing is shown.
                    JSONObject jsonObject = new JSONObject(s);
                    String msg=jsonObject.getString("Success");
                    if(msg.equals("1")){
                        // Clears earlier entries so the list holds only this response's classes.
                        if (classlist.size() >0 ){
                            classlist.clear();
                        }
                        Gson gson = new Gson();
                        // This first instance is replaced on each loop pass; every array element
                        // is converted separately by Gson from its own JSON text.
                        classbean Beana = new classbean();
                        JSONArray jsonarray = jsonObject.getJSONArray("result");
                        for (int i=0;i<jsonarray.length();i++){
                            Beana = gson.fromJson(jsonarray.get(i).toString(), classbean.class);
                            classlist.add(Beana);
                        }
                        // Rows are drawn only when Success is "1". Any other value shows the
                        // no-data message instead.
                        dynamicdesign();
                    }else{
                        Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (connectionFailed) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
