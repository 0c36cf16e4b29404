/*
 * Shows the essay list for one subject and semester, fetched from a SOAP web service into a
 * RecyclerView. onCreate wires the views and preferences in an order the later steps rely on, then
 * setListeners starts a DisplayEassy task, and onResume starts another each time the screen comes
 * to the foreground. The task runs the SOAP call off the UI thread, parses the JSON reply into
 * StudyEassyBean objects in the shared eassayList, and UpdateData binds that list to a new
 * adapter. The add button opens UploadEassyActivity only when the stored eligibility flag reads
 * "true".
 */
package in.android.gisadmin.studyTube.activity;

import android.annotation.SuppressLint;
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
import in.android.bean.StudyEassyBean;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.EassyListAdapter;
import in.android.preference.UserPreference;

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

public class EassyListActivity extends AppCompatActivity {

    // INITIALIZING VARIABLES
    private Activity activity=this;
    private UserPreference userPreference;
    private ConnectionDetector connectionDetector;
    private RecyclerView rvData;
    private LinearLayoutManager lm;

    // INITIALIZING VIEWS
    private ImageView ivBack,ivLoader,ivDownload;
    private TextView tvTitle;

    // INITIALIZING ARRAYLIST
    private ArrayList<StudyEassyBean> eassayList;
    private EassyListAdapter essayListAdapter;
    /**
     * First "~"-separated field of the stored essay preference, compared case-insensitively with
     * "true" to decide whether adding an essay is allowed.
     */
    private String eligible;


    /**
     * Order matters: initToolbar and initComponents must find the views, and initVariables must
     * create connectionDetector, before setListeners uses them. DisplayEassy's onPreExecute runs
     * inside execute() and touches ivLoader at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eassy_list);
        initToolbar();
        initVariables();
        initComponents();
        setListeners();
    }

    /**
     * onResume also runs right after onCreate, so on first open the list is requested both from
     * setListeners and from here. Later resumes refresh the list, for example after returning from
     * UploadEassyActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (connectionDetector.isConnectingToInternet()) {
            new DisplayEassy().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    // INITIALIZING TOOLBAR
    @SuppressLint("SetTextI18n")
    public void initToolbar(){
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivDownload = findViewById(R.id.ivDownload);
        ivDownload.setImageResource(R.drawable.ic_add);
        // The title joins the sub_name extra with the essay label; a missing extra is concatenated
        // as the text "null".
        tvTitle.setText(getIntent().getStringExtra("sub_name")+" - "+ getString(R.string.eassy));
    }

    // SET LISTENERS
    public void setListeners(){
        // Without a connection only a toast appears, and the list stays empty until a later resume
        // succeeds.
        if (connectionDetector.isConnectingToInternet()) {
            new DisplayEassy().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        /*----------Back Button----------*/
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than "true", ignoring case, shows the not-eligible toast instead
                // of opening the upload screen with action add and type e.
                if(eligible.equalsIgnoreCase("true")){
                    Intent intent = new Intent(activity, UploadEassyActivity.class);
                    intent.putExtra("action","add");
                    intent.putExtra("type","e");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_add_essay), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // INITIALIZING VARIABLES
    public void  initVariables(){
        lm = new LinearLayoutManager(activity);
        connectionDetector = new ConnectionDetector(activity);
        eassayList = new ArrayList<>();
        userPreference = new UserPreference(activity);
        // split keeps the text before the first "~", so "true~5" gives "true"; a string without
        // "~" is used whole.
        eligible = userPreference.getStudyTubeEssay().split("~")[0];
    }

    // INITIALIZING COMPONENTS
    public void initComponents(){
        rvData = findViewById(R.id.rvData);
        ivLoader = findViewById(R.id.ivLoader);
    }

    // ********** DOWNLOAD EASSY LIST **********
    @SuppressLint("StaticFieldLeak")
    private class DisplayEassy extends AsyncTask<String, String, String> {
        /**
         * Runs on the UI thread before doInBackground and shows the animated progress image above
         * the list while the request is in flight.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... param) {
            // res stays null on any failure, and onPostExecute reads null as a connection problem.
            String res = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayEassy);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id", getIntent().getStringExtra("sub_id"));
            request.addProperty("sem", getIntent().getStringExtra("semester"));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 format the request for a .NET-style service. The three
            // properties come from the shared token and from the intent extras.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // Errors from the call are only printed; getResponse below then fails or yields
                // nothing, and sa ends up null. The Connection: close header asks the server not
                // to keep the socket open.
                transport.call(Webservice.NAMESPACE + Webservice.displayEassy, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa;
            try {
                // The cast expects a plain string result; any other reply object throws
                // ClassCastException, which the generic handler catches.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
                sa = null;
            } catch (Exception e) {
                e.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                res = sa.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }
        @Override
        protected void onPostExecute(String getData) {
            ivLoader.setVisibility(View.GONE);
            // A literal "[]" reply is ignored without any message, unlike null, which shows the
            // connection toast.
            if (getData != null && !getData.equals("[]")) {
                try {
                    Log.e("eassy","--"+getData);
                    JSONObject obj = new JSONObject(getData);
                    // Only Success "1" replaces the list. Old items are cleared first, so a
                    // refresh on resume does not append duplicates.
                    if (obj.getString("Success").equals("1")) {
                        if (eassayList.size() > 0)
                            eassayList.clear();
                        Gson gson = new Gson();
                        JSONArray contentArray = obj.getJSONArray("result");
                        StudyEassyBean studyEassyBean = new StudyEassyBean();
                        for (int i = 0; contentArray.length() > i; i++) {
                            studyEassyBean = gson.fromJson(contentArray.get(i).toString(), StudyEassyBean.class);
                            // For items whose type is not "t", the comma-separated file_list
                            // becomes a fixed-size list with spaces escaped: "a b.pdf,c.pdf" gives
                            // ["a%20b.pdf", "c.pdf"]. Items of type "t" skip this step.
                            if(!studyEassyBean.getType().equals("t"))
                                studyEassyBean.setFileList(Arrays.asList(studyEassyBean.getFile_list().replaceAll(" ","%20").split(",")));
                            eassayList.add(studyEassyBean);
                        }
                        // Called once, after every item has been added, so the adapter receives
                        // the full list.
                        UpdateData();
                    } else {
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged; the loader is already hidden, and whatever
                    // list was shown before stays on screen.
                    e.printStackTrace();
                }
            } else if (getData == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(getData);
        }
    }

    // UPDATE DATA
    public void UpdateData(){
        // Each successful load creates and attaches a new adapter rather than notifying the old
        // one.
        essayListAdapter = new EassyListAdapter(activity, eassayList);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(essayListAdapter);
    }
}
