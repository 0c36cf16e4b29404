/*
 * Shows the students for one result, chosen by the "r_id" extra of the launching intent, with the
 * toolbar title taken from its "title" extra. onCreate reads those extras, sets up the toolbar,
 * helpers and the shared result list, finds the list and loader views, and then setListners starts
 * the background load if a connection is available. The AsyncTask sends a SOAP request with the
 * token and r_id and returns the raw response string. Back on the UI thread, it parses the JSON
 * "result" array with Gson into resultList, and updateData binds that list to the RecyclerView
 * through DisplayStudentAdapter.
 */
package in.android.gisadmin.result.activity;

import android.app.Activity;
import android.content.Intent;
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
import in.android.gisadmin.R;
import in.android.gisadmin.result.adapter.DisplayStudentAdapter;
import in.android.gisadmin.result.bean.ResultBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayStudentActivity extends AppCompatActivity {
    /**
     * This activity itself, used as the Context for the helpers, Glide, the adapter and every
     * toast.
     */
    private Activity activity = DisplayStudentActivity.this;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private ImageView ivBack, ivLoader;
    private TextView tvToolbarTitle;

    private LinearLayoutManager lm;
    private RecyclerView rvData;

    private ArrayList<ResultBean> resultList;
    private DisplayStudentAdapter adapter;

    private Intent intent;
    /**
     * Result id from the launching intent, sent as the r_id SOAP property; it is null if the extra
     * is absent.
     */
    private String r_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_student);

        intent = getIntent();
        r_id = intent.getStringExtra("r_id");

        // Order matters: initToolbar needs intent set above, and setListners runs last because its
        // task uses the views from initComponets and the list from initVariable.
        initToolbar();
        initVariable();
        initComponets();
        setListners();
    }

    public void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(intent.getStringExtra("title"));
    }

    public void initVariable() {
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        resultList = new ArrayList<>();
        lm = new LinearLayoutManager(activity);

    }

    public void initComponets() {
        rvData = (RecyclerView) findViewById(R.id.rvData);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
    }

    /**
     * Starts the single load; without a connection only a toast appears, and no adapter is ever
     * set on the RecyclerView.
     */
    public void setListners() {
        if (connectionDetector.isConnectingToInternet()) {
            new loadStudents().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a new adapter on each call over the same resultList object, so whatever the task left
     * in the list is what gets shown.
     */
    public void updateData() {
        adapter = new DisplayStudentAdapter(activity, resultList);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);
    }

    //--------------------- Load Students ---------------------
    private class loadStudents extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The animated loader plays while the request runs; onPostExecute hides it on every
            // outcome.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.displayStudentList;
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayStudentList);

            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("r_id", r_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet makes ksoap2 encode the request the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Connection: close avoids reusing the socket. Transport errors are only logged,
                // so the method falls through and res ends up null.
                httpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The cast expects a single primitive reply; a SOAP fault, a complex reply or no
                // body at all is caught and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
                Log.d("res=", response.toString());
            }

            // The transport is reset and its connection closed whether or not the call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }


        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            // Null shows the connection toast, the literal [] shows no data, and anything else is
            // parsed. Example: {"Success":"1","result":[a,b]} yields two beans, while
            // {"Success":"0"} leaves resultList as it was and shows no data.
            if (response != null && !response.equals("[]")) {
                Log.e("response--", response.toString());
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // Clearing first keeps a repeated load from appending duplicates.
                        if (resultList.size() > 0)
                            resultList.clear();

                        ResultBean resultBean = new ResultBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into JSON text and mapped by Gson into a
                            // new ResultBean, matching keys to field names by default.
                            resultBean = gson.fromJson(jsonArray.get(i).toString(), ResultBean.class);
                            resultList.add(resultBean);
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both Success branches, so the list is bound even when it is
                    // empty.
                    updateData();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    // A malformed body or a missing key still binds whatever resultList already
                    // holds.
                    updateData();
                }
            } else {
                Toast.makeText(activity, getResources().getString(response == null ? R.string.check_connection : R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }
}
