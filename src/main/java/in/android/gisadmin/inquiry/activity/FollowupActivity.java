/*
 * Lists the follow-ups of one inquiry whose id comes from the "ins_id" intent extra. onCreate
 * binds the views, makes the connection check and an empty list, then starts one DisplayFollowup
 * request if the device is online and the id is present. The background task sends the id to the
 * SOAP service and returns the reply string, or null when no primitive reply came back. On a reply
 * with Success "1", onPostExecute fills the list and gives the RecyclerView a layout manager and a
 * FollowupAdapter.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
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
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.FollowupAdapter;
import in.android.gisadmin.inquiry.bean.Followupbean;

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

public class FollowupActivity extends AppCompatActivity {
    private FollowupActivity activity=this;
    private ImageView ivLoader;
    /**
     * getStringExtra replaces this initial value and returns null when the extra is absent;
     * SetListener checks for that.
     */
    private String strID="";
    private RecyclerView rvdata;
    private TextView tv_title;
    private ArrayList<Followupbean> followuplist;
    private FollowupAdapter followupAdapter;
    private ConnectionDetector detector;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_followup);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(activity.getResources().getString(R.string.follow_up));

        strID=getIntent().getStringExtra("ins_id");

        // The order matters: SetListener may start the task, which uses ivLoader, detector and
        // followuplist, so init and initcomponet must run first.
        init();
        initcomponet();
        SetListener();
    }

    private void init() {
        ivLoader=findViewById(R.id.ivLoader);
        rvdata=findViewById(R.id.rvdata);

    }

    private void initcomponet() {
        detector=new ConnectionDetector(activity);
        followuplist= new ArrayList<>();
    }

    /**
     * No listener is attached here; it only decides whether to start the single load.
     */
    private void SetListener() {
        if(detector.isConnectingToInternet())
        {
            // Only a null id is refused, with the no-data toast; an empty string is still sent to
            // the service.
            if(strID!=null)
            {
                new DisplayFollowup().execute(strID);
            }
            else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }


    private class DisplayFollowup extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the progress animation from the raw resources in the loader image until
            // onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayFollowup);
            soapObject.addProperty("token", Webservice.Token);
            // The request is the DisplayFollowup operation, with the token and the inquiry id
            // under the name "inq_id".
            soapObject.addProperty("inq_id", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Transport and parse errors are only logged; the response step below then yields
                // null, which onPostExecute reports as a connection problem.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayFollowup, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                // A reply that is not a single primitive throws here; the catch leaves
                // soapPrimitive null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (soapPrimitive != null) {
                res = soapPrimitive.toString();
            }
            httpTransportSE.reset();

            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // On a "[]" reply, only the loader is hidden. A null reply also shows the connection
            // toast.
            if (s != null && !s.equals("[]")) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    String strSuccess = object.getString("Success");
                    if ( strSuccess.equals("1")) {
                        // The list is cleared before refilling, so a repeated load replaces the
                        // rows rather than doubling them.
                        followuplist.clear();
                        JSONArray jsInquiry = object.getJSONArray("result");
                        Gson gson = new Gson();
                        Followupbean followupbean = new Followupbean();
                        for (int i = 0; i < jsInquiry.length(); i++) {

                            followupbean = gson.fromJson(jsInquiry.get(i).toString(), Followupbean.class);
                            followuplist.add(followupbean);
                        }
                        // The layout manager and adapter are set only on success, so on any other
                        // outcome the RecyclerView has no adapter.
                        RecyclerView.LayoutManager ItemList = new LinearLayoutManager(activity);
                        rvdata.setLayoutManager(ItemList);
                        followupAdapter=new FollowupAdapter(activity,followuplist);
                        rvdata.setAdapter(followupAdapter);

                    } else {
                        // The list is not cleared here, unlike in the Success branch.
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                }

            } else if (s == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
