/*
 * Lists the question papers for one subject and semester, loaded from a SOAP web service into a
 * RecyclerView. onCreate finds the views and builds the connection checker and the eligibility
 * flag taken from preferences, then setListeners starts a DisplayQuestionPaper task, and onResume
 * starts one again each time the screen comes forward. The task sends the request in the
 * background, parses the JSON reply into StudyEassyBean items in questionList, and updateData
 * attaches them through a fresh StudyTubeQuestionPaperAdapter. The add button leads to
 * UploadEassyActivity with type q when the stored flag reads "true".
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
import in.android.gisadmin.studyTube.adapter.StudyTubeQuestionPaperAdapter;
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

public class QuestionPaperListActivity extends AppCompatActivity {

    // INITIALIZING VARIABLES
    private Activity activity=this;
    private UserPreference userPreference;
    private StudyTubeQuestionPaperAdapter adapter;
    private ConnectionDetector connectionDetector;
    private RecyclerView rvData;
    private LinearLayoutManager lm;

    // INITIALIZING VIEWS
    private ImageView ivBack,ivLoader,ivDownload,ivAdd;
    private TextView tvTitle;

    // INITIALIZING ARRAYLIST
    private ArrayList<StudyEassyBean> questionList;
    /**
     * Text before the first "~" of the question-paper preference; only "true", in any letter case,
     * allows adding.
     */
    private String eligible;

    /**
     * setListeners must come last: it needs ivBack and ivAdd from initToolbar, connectionDetector
     * from initVariable, and ivLoader from initComponets, because the task's onPreExecute runs
     * inside execute().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_paper_list);
        initToolbar();
        initVariable();
        initComponets();
        setListeners();
    }

    /**
     * Also runs right after onCreate, so opening the screen requests the list twice. Each later
     * resume fetches it again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (connectionDetector.isConnectingToInternet()) {
            new DisplayQuestionPaper().execute();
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
        ivAdd = findViewById(R.id.ivAdd);
        // Both toolbar icons are hidden on this screen; while ivAdd stays GONE it cannot be
        // tapped, even though setListeners gives it a handler.
        ivAdd.setVisibility(View.GONE);
        ivDownload.setVisibility(View.GONE);
        tvTitle.setText(getIntent().getStringExtra("sub_name"));
    }

    // INITIALIZING VARIABLES
    public void initVariable(){
        connectionDetector = new ConnectionDetector(activity);
        lm = new LinearLayoutManager(activity);
        questionList = new ArrayList<>();
        userPreference = new UserPreference(activity);
        // For example, "false~3" gives "false"; a preference string with no "~" is taken whole.
        eligible = userPreference.getStudyTubeQuestionPaper().split("~")[0];
    }

    // INITIALIZING COMPONENTS
    public void initComponets(){
        rvData = findViewById(R.id.rvData);
        ivLoader = findViewById(R.id.ivLoader);
    }

    // SETTING LISTENERS
    public void setListeners(){
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Without a connection the user sees a toast, and no request is made until a later resume.
        if (connectionDetector.isConnectingToInternet()) {
            new DisplayQuestionPaper().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of "TRUE" also passes; anything else shows the not-eligible toast instead
                // of opening the upload screen with action add and type q.
                if(eligible.equalsIgnoreCase("true")){
                    Intent intent = new Intent(activity,UploadEassyActivity.class);
                    intent.putExtra("action","add");
                    intent.putExtra("type","q");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_add_question_paper), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    // UPDATE DATA
    public void updateData(){
        // A new adapter is built over questionList and set on every successful load.
        rvData.setLayoutManager(lm);
        adapter = new StudyTubeQuestionPaperAdapter(activity,questionList);
        rvData.setAdapter(adapter);
    }

    // GETTING QUESTION PAPER LIST FROM WEB SERVICE
    private class DisplayQuestionPaper extends AsyncTask<String, String, String> {
        /**
         * Runs on the UI thread before the background work and shows the animated loader above the
         * list.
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
            // Stays null on every failure path below, which onPostExecute treats as a lost
            // connection.
            String res = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayQuestionPaper);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id", getIntent().getStringExtra("sub_id"));
            request.addProperty("sem", getIntent().getStringExtra("semester"));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The request carries the shared token plus the sub_id and semester extras. The dotNet
            // flag makes ksoap2 format it for a .NET-style service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // Exceptions here are only printed; the response read below then fails or is
                // empty, and sa becomes null. Connection: close keeps the socket from being
                // reused.
                transport.call(Webservice.NAMESPACE + Webservice.displayQuestionPaper, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa;
            try {
                // A reply that is not a SoapPrimitive throws ClassCastException, which the generic
                // catch turns into a null result.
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
            // Cleanup runs after both success and failure, closing the HTTP connection before
            // returning.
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
            // An exact "[]" reply leaves the list untouched with no message; only null triggers
            // the connection toast.
            if (getData != null && !getData.equals("[]")) {
                try {
                    Log.e("eassy","--"+getData);
                    JSONObject obj = new JSONObject(getData);
                    // Only Success "1" rebuilds the list; clearing first keeps repeated loads from
                    // stacking duplicate entries.
                    if (obj.getString("Success").equals("1")) {
                        if (questionList.size() > 0)
                            questionList.clear();
                        Gson gson = new Gson();
                        JSONArray contentArray = obj.getJSONArray("result");
                        StudyEassyBean studyEassyBean = new StudyEassyBean();
                        for (int i = 0; contentArray.length() > i; i++) {
                            studyEassyBean = gson.fromJson(contentArray.get(i).toString(), StudyEassyBean.class);
                            // Non-"t" items get their comma-separated file_list split into a list
                            // with spaces escaped: "q 1.pdf,q2.pdf" gives ["q%201.pdf", "q2.pdf"].
                            // Items of type "t" skip this.
                            if(!studyEassyBean.getType().equals("t"))
                                studyEassyBean.setFileList(Arrays.asList(studyEassyBean.getFile_list().replaceAll(" ","%20").split(",")));
                            questionList.add(studyEassyBean);
                        }
                        // Runs after the loop, so the adapter is built over the complete list.
                        updateData();
                    } else {
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error is only logged; the loader is already hidden and no toast is
                    // shown.
                    e.printStackTrace();
                }
            } else if (getData == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(getData);
        }
    }
}
