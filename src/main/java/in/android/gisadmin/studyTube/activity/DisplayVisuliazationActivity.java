/*
 * Lists the visualisations of one chapter, fetched from a SOAP web service, in a vertical
 * RecyclerView. onCreate finds the views, then initVariable reads the chapter id and title extras
 * and starts the displayVisuliasation task, which posts the chapter id and the token on a
 * background thread. Its onPostExecute parses the JSON reply with Gson into
 * visualizationBeanArrayList, splits each bean's comma-separated file list into files, and binds
 * the list through setLessions. A ProgressDialog built in initVariable covers the fetch and is
 * dismissed in onPostExecute or onDestroy.
 */
package in.android.gisadmin.studyTube.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.DisplayVisulisationAdapter;
import in.android.gisadmin.studyTube.bean.VisualizationBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class DisplayVisuliazationActivity extends AppCompatActivity {
    private ConnectionDetector detector;
    private Activity activity = DisplayVisuliazationActivity.this;
    /**
     * Stays "" when either extra is missing, and that empty id is still sent to the service.
     */
    private String chID = "";
    private ImageView ivBack;
    private RecyclerView rvData;
    private ArrayList<VisualizationBean> visualizationBeanArrayList;
    private ImageView ivAdd;
    private LoginPreference preference;
    private DisplayVisulisationAdapter adapter;
    private ProgressDialog dialog;
    private String TAG = "DisplayVisuliazationActivity";
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_visuliazation);
        /*Init variable*/
        initView();
        initVariable();
        setListener();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initVariable() {
        detector = new ConnectionDetector(activity);
        preference = new LoginPreference(activity);
        visualizationBeanArrayList = new ArrayList<>();
        // Built once here and reused by the task's show and dismiss calls.
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.please_wait_loading_elip));
        // Both extras must be present; if only one is, neither the id nor the title is taken.
        if (getIntent().hasExtra("ch_id") && getIntent().hasExtra("ch_Title")) {
            chID = getIntent().getStringExtra("ch_id");
            tvTitle.setText(getIntent().getStringExtra("ch_Title"));
        }
        if (detector.isConnectingToInternet()) {
            new displayVisuliasation().execute(chID);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        rvData = findViewById(R.id.rvData);
        // The add button stays hidden on this screen.
        ivAdd.setVisibility(View.GONE);
    }

    private void setLessions() {
        adapter = new DisplayVisulisationAdapter(activity, visualizationBeanArrayList);
        // Each call sets a new vertical LinearLayoutManager and a new adapter.
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(adapter);
    }

    /**
     * Calls the chapter visualisation SOAP method off the UI thread and returns the response
     * string, or null when the call fails or the response is not a primitive.
     */
    private class displayVisuliasation extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String responseStr = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_VIS_BY_CHAPTER);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ch_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // Sends a "Connection: close" header; IO and parse errors are only logged and lead
                // to a null result.
                ht.call(Webservice.NAMESPACE + Webservice.DISPLAY_VIS_BY_CHAPTER, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultString != null) {
                responseStr = resultString.toString();
            }
            // The transport is reset and disconnected whether or not the call succeeded.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            dialog.dismiss();
            // A null result shows the connection toast; "[]" shows nothing and leaves the list
            // unbound.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jObj = new JSONObject(s);
                    if (jObj.getString("Success").equals("1")) {
                        JSONArray jsonArray = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        // Clears earlier items so the list holds only this reply's beans.
                        if (visualizationBeanArrayList.size() > 0)
                            visualizationBeanArrayList.clear();
                        VisualizationBean visualizationBean = new VisualizationBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            visualizationBean = gson.fromJson(jsonArray.get(i).toString(), VisualizationBean.class);
                            // Spaces become %20 before splitting on commas, so "a b.png,c.png"
                            // yields ["a%20b.png", "c.png"]; a null file_list throws into the
                            // catch below, which skips setLessions.
                            visualizationBean.setFiles(Arrays.asList(visualizationBean.getFile_list().replaceAll(" ", "%20").split(",")));
                            visualizationBeanArrayList.add(visualizationBean);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        // Any Success value other than "1" empties the list, so setLessions binds
                        // an empty adapter.
                        if (visualizationBeanArrayList.size() > 0)
                            visualizationBeanArrayList.clear();
                    }
                    setLessions();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a dialog that is still showing so it does not outlive the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
