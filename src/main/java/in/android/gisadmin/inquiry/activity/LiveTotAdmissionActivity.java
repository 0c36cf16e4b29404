/*
 * Loads admission rows from a SOAP web service and shows them in a list, with the sum of their
 * totals below it. onCreate sets up the title, back button and a vertical RecyclerView. If
 * ConnectionDetector reports a connection, it shows the progress bar and starts the background
 * task; otherwise it only shows a toast. The task sends the token, returns the reply text or null,
 * and onPostExecute on the UI thread parses the JSON, fills pglist through Gson, adds each row's
 * total into int_total and binds a new LivetotadAdapter. The list and the totals are fields shared
 * by onCreate and the task.
 */
package in.android.gisadmin.inquiry.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.LivetotadAdapter;
import in.android.gisadmin.inquiry.bean.admissionbean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class LiveTotAdmissionActivity extends AppCompatActivity {
    private String TAG = "admission";
    private RecyclerView listResult;
    private LivetotadAdapter uriAdapter;
    private ArrayList<admissionbean> pglist;
    private ProgressBar progressBar1;
    private ImageView iv_back;
    private TextView tv_title, tv_total;
    private ConnectionDetector connectionDetector;
    //intintal value
    private Activity activity = LiveTotAdmissionActivity.this;
    /**
     * Running sum of the parsed rows' totals; it is only ever added to, never reset.
     */
    private int int_total = 0;
    /**
     * Total of the row being parsed; set to 0 when that row's total is not a whole number, so such
     * a row adds nothing to int_total.
     */
    private int istot = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tot_admission);
        connectionDetector = new ConnectionDetector(LiveTotAdmissionActivity.this);
        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.r_liveadmissionstatus));
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pglist = new ArrayList<>();
        progressBar1 = findViewById(R.id.progressBar1);
        tv_total = findViewById(R.id.tv_total);
        listResult = findViewById(R.id.recyclerView1);
        LinearLayoutManager llm = new LinearLayoutManager(LiveTotAdmissionActivity.this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(llm);
        // Tells the RecyclerView that adapter changes don't change its own size, so it can skip
        // re-measuring itself.
        listResult.setHasFixedSize(true);

        if (connectionDetector.isConnectingToInternet()) {
            progressBar1.setVisibility(View.VISIBLE);
            // The task runs off the main thread; the progress bar shown above stays visible until
            // onPostExecute hides it.
            new displayAdmissionList().execute();
        } else
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Back closes the screen directly, the same as the toolbar back icon.
     */
    public void onBackPressed() {
        finish();
    }

    //load standard wise admission list
    private class displayAdmissionList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Relaxes StrictMode on the worker thread so the blocking network call below is not
            // flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.select_standard_wise_admission);
            // The service takes one property, "token", filled from Webservice.Token.
            Request.addProperty("token", Webservice.Token);
            String result = null;
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Switches ksoap2 to the request encoding it uses for .NET web services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace plus the method name; the "Connection: close"
                // header asks the server not to keep the socket open. IO and parse errors are only
                // logged, and the code goes on to read the envelope.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.select_standard_wise_admission, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Stays null if the call or reading the reply failed, or if the reply is not a
            // primitive. A null result makes onPostExecute hide the progress bar and show the
            // connection message.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                result = response.toString();
            //closeconnection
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
            progressBar1.setVisibility(View.GONE);
            // A null reply or an empty JSON array leaves the list and total as they were; a null one
            // also shows the connection message.
            if (result != null && !result.equals("[]")) {
                // Logs the raw reply at error level under the tag "admission".
                Log.e(TAG, "Result--" + result);
                try {
                    JSONObject joResponse = new JSONObject(result);
                    // The reply is expected to be an object with a "Success" string and a "result"
                    // array. Only "1" rebuilds the list; a missing key throws and is caught below.
                    if (joResponse.getString("Success").equals("1")) {
                        // Clearing first keeps rows from an earlier reply from staying in the
                        // list.
                        if (pglist.size() > 0)
                            pglist.clear();

                        JSONArray ja = joResponse.getJSONArray("result");
                        admissionbean uribean = new admissionbean();
                        Gson gson = new Gson();
                        for (int i = 0; i < ja.length(); i++) {
                            // Each array element is turned back into JSON text and mapped onto
                            // admissionbean by Gson; this replaces the instance made before the
                            // loop.
                            uribean = gson.fromJson(ja.get(i).toString(), admissionbean.class);
                            pglist.add(uribean);
                            try {
                                // Example: rows with totals "12", "abc" and "8" give istot 12, 0
                                // and 8, adding 20 to int_total.
                                istot = Integer.parseInt(uribean.gettotal());
                            } catch (Exception ex) {
                                istot = 0;
                                ex.printStackTrace();
                            }
                            int_total = int_total + istot;
                        }
                        // A new adapter is built over the refilled list instead of notifying an
                        // existing one.
                        uriAdapter = new LivetotadAdapter(LiveTotAdmissionActivity.this, pglist);
                        listResult.setAdapter(uriAdapter);
                        // Joining with "" passes text; setText with a bare int would be read as a
                        // string resource id.
                        tv_total.setText("" + int_total);

                    } else {
                        // Any other "Success" value shows the current total and binds the list
                        // unchanged.
                        tv_total.setText("" + int_total);
                        uriAdapter = new LivetotadAdapter(LiveTotAdmissionActivity.this, pglist);
                        listResult.setAdapter(uriAdapter);
                    }
                } catch (Exception e) {
                    // A parse error is only logged; the list and the total stay as they were, and
                    // the progress bar is already hidden.
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
