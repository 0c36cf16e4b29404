/*
 * Fetches and lists the topics of one study unit. onCreate prepares the connection checker,
 * progress dialog and empty topicList, binds views, and sets the title from the "unit_name" extra.
 * When a "unit_id" extra exists and the device is online, it starts the displayTopics task. That
 * task sends a SOAP request with the token and unit id on a background thread. It then parses the
 * JSON string reply on the main thread into StudytubeUnitBean items in topicList, which updateData
 * hands to a new adapter.
 */
package in.android.gisadmin.studyTube.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.DisplayStudyTubeChapterAdapter;
import in.android.gisadmin.studyTube.bean.StudytubeUnitBean;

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

public class DisplayStudyTubeChapterActivity extends AppCompatActivity {

    private Activity activity = this;
    private ImageView ivBack;
    private TextView tvTitle;
    private ImageView ivSearch;
    private ImageView ivEdit;
    private ImageView ivCollage;
    private ImageView ivFilter;
    private LinearLayout lnrtool;
    private ImageView iviBack;
    private EditText etSearch;
    private LinearLayout lrOpen;
    private RecyclerView rvData;
    private ProgressDialog dialog;
    private ConnectionDetector connectionDetector;
    /**
     * Shared between the task, which refills it on a successful reply, and the adapter created in
     * updateData, which receives this same list object.
     */
    private ArrayList<StudytubeUnitBean> topicList;
    /**
     * Sent as the u_id request property. It stays empty unless the intent carries unit_id, and
     * without that extra no request is made.
     */
    private String unit_id="";
    private DisplayStudyTubeChapterAdapter displayStudyTubeChapterAdapter;

    private String TAG = "DisplayStudyTubeChapterActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_study_tube_chapter);
        initVariable();
        initView();
        setListners();
        // Without unit_id no request runs and the list stays blank. When offline, only a toast is
        // shown and no retry follows.
        if (getIntent().hasExtra("unit_id")){
            unit_id=getIntent().getStringExtra("unit_id");
            if (connectionDetector.isConnectingToInternet()){
                new displayTopics().execute();
            }else {
                Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Builds a fresh adapter and layout manager on each call rather than notifying an existing
     * one. It is called after every parsed reply, including an unsuccessful one, so the rows
     * reflect topicList as it then stands.
     */
    public void updateData() {
        displayStudyTubeChapterAdapter = new DisplayStudyTubeChapterAdapter(activity, topicList);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        rvData.setLayoutManager(linearLayoutManager);
        rvData.setAdapter(displayStudyTubeChapterAdapter);
    }

    public void initVariable() {
        connectionDetector=new ConnectionDetector(activity);
        dialog=new ProgressDialog(activity);
        // Non-cancelable so the user cannot dismiss it while the request runs; onPostExecute
        // dismisses it once the reply is handled.
        dialog.setCancelable(false);
        dialog.setMessage("Please wait");
        topicList=new ArrayList<>();
    }

    public void setListners() {
        tvTitle.setText(getIntent().getStringExtra("unit_name"));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivCollage = findViewById(R.id.ivCollage);
        ivFilter = findViewById(R.id.ivFilter);
        lnrtool = findViewById(R.id.lnrtool);
        iviBack = findViewById(R.id.iviBack);
        etSearch = findViewById(R.id.etSearch);
        lrOpen = findViewById(R.id.lrOpen);
        rvData = findViewById(R.id.rvData);


    }

    /**
     * Runs the unit-topic lookup off the main thread. doInBackground returns the raw reply string
     * or null, and onPostExecute turns it into list rows. Each lookup needs a new instance, since
     * an AsyncTask executes only once.
     */
    private class displayTopics extends AsyncTask<String,String,String>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }


        @Override
        protected String doInBackground(String... strings) {

            SoapObject soapObject=new SoapObject(Webservice.NAMESPACE,Webservice.DISPLAY_TOPIK_BY_UNIT);

            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("u_id", unit_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Marks the envelope for a .NET-style SOAP endpoint before the request object is
            // attached.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            // the request carries the service token, so only the unit id is logged
            Log.e(TAG, "request--u_id=" + unit_id);

            SoapPrimitive response = null;
            String result = null;

            HttpTransportSE http = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open.
                // Transport errors are only printed and the code goes on to read the envelope;
                // after a failed call that read fails or yields nothing, and result stays null.
                http.call(Webservice.NAMESPACE + Webservice.DISPLAY_TOPIK_BY_UNIT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // The reply is expected as a single primitive holding a JSON string. Any other
                // body fails the cast, the generic handler catches it, and result stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                result = response.toString();
            }
            // Reset and disconnect run whether or not the call succeeded, releasing the connection
            // before the result is returned.
            http.reset();

            try {
                http.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e(TAG, "unitsssssss--" + result);
            dialog.dismiss();
            // There are three outcomes. Null means no reply and shows the connection toast. The
            // literal "[]" is ignored with no message. Anything else is parsed as an object with
            // Success and result fields.
            if (result!=null && !result.equals("[]")){
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")){
                        // Clearing only on success means a failed reply keeps the previous rows.
                        // For example, a reply with Success "1" and three items in result leaves
                        // exactly three entries.
                        if (topicList.size()>0){
                            topicList.clear();
                        }
                        JSONArray jsonArray=jsonObject.getJSONArray("result");
                        Gson gson=new Gson();
                        StudytubeUnitBean studytubeUnitBean=new StudytubeUnitBean();
                        for (int i=0;i<jsonArray.length();i++){
                            studytubeUnitBean=gson.fromJson(jsonArray.get(i).toString(),StudytubeUnitBean.class);
                            topicList.add(studytubeUnitBean);
                        }
                    }else {
                        Toast.makeText(activity,getString(R.string.data_not_available),Toast.LENGTH_SHORT).show();
                    }
                    // Runs for both Success values, so a data-not-available reply still rebuilds
                    // the list from topicList as it stands.
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing a still-showing dialog before destruction avoids leaking its window when the
        // task has not yet finished.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
