/*
 * Lets the user pick a school standard from a fixed spinner list and shows the entries the web
 * service returns for it in two three-column grids. onCreate wires views, then builds the spinner
 * list, then attaches listeners. Picking any item but the placeholder splits its id into st_id and
 * stream_id. If the device is online, that pick starts displayStudytube, which sends a SOAP
 * request with those fields and parses the JSON reply into subjectList. Both grids are then
 * rebound to that list. A second task, displayStandard, fetches standards from the service and
 * puts them into the same spinner through another adapter.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.StandardAPIAdapter;
import in.android.adapter.StandardSpinnerAdapter;
import in.android.adapter.StudytubeAdapter;
import in.android.bean.StandardAPIBean;
import in.android.bean.StreamBean;
import in.android.bean.StudytubeBean;
import in.android.gisadmin.studyTube.adapter.StudyTubeAdapter2;
import in.android.preference.LoginPreference;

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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayStudytubeActivity extends AppCompatActivity {

    private String TAG = "DisplayStudytubeAct";
    /**
     * Context handed to views, adapters, toasts and Glide; the inner tasks use it from their
     * main-thread callbacks.
     */
    private Activity activity = DisplayStudytubeActivity.this;

    private ImageView ivBack, ivLoader,ivDownload;
    /**
     * Both grids show the same subjectList, each through a different adapter.
     */
    private RecyclerView rvData,rvData1;
    private ProgressBar progressBar;
    private TextView tvTitle;
    private Spinner spStandard;

    /**
     * Filled only by displayStandard; cleared before each refill so repeated calls do not pile up
     * entries.
     */
    private ArrayList<StandardAPIBean> standardAPIList;
    /**
     * Index-aligned with the spinner's positions, since the selection listener reads it by
     * position.
     */
    private List<StreamBean> standardList;
    /**
     * Shared by both grid adapters and cleared and refilled in place by displayStudytube.
     */
    private List<StudytubeBean> subjectList;

    private StudyTubeAdapter2 studytubeAdapter2;
    private StandardSpinnerAdapter semAdapter;
    private StandardAPIAdapter standardAPIAdapter;
    private StudytubeAdapter studytubeAdapter;
    private GridLayoutManager gridLayoutManager,gridLayoutManager2;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    /**
     * Written by the selection listener on the main thread before the task starts, then read by
     * displayStudytube in the background; stream_id stays empty for standards without a stream.
     */
    private String st_id = "", stream_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_studytube);
        // Order matters: setSemester inside initVariables uses spStandard, so views must be found
        // first, and listeners are attached last.
        initComponents();
        initVariables();
        setListener();
    }

    private void initComponents() {
        initToolbar();
        progressBar = findViewById(R.id.progressBar);
        ivLoader = findViewById(R.id.ivLoader);
        spStandard = findViewById(R.id.spStandard);
        rvData = findViewById(R.id.rvData);
        rvData1 = findViewById(R.id.rvData1);
        // Each RecyclerView needs its own GridLayoutManager, because a layout manager can be
        // attached to only one RecyclerView at a time.
        gridLayoutManager = new GridLayoutManager(activity, 3);
        gridLayoutManager2 = new GridLayoutManager(activity, 3);
        rvData.setLayoutManager(gridLayoutManager);
        rvData1.setLayoutManager(gridLayoutManager2);
    }

    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivDownload = findViewById(R.id.ivDownload);
        // The download icon is not used on this screen.
        ivDownload.setVisibility(View.GONE);
        tvTitle.setText("Study Tube");
    }

    private void initVariables() {
        standardList = new ArrayList<>();
        subjectList = new ArrayList<>();
        standardAPIList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        setSemester();
    }

    private void setSemester() {
        standardList.clear();

        // Position 0 is a placeholder that the listener ignores, so no request is sent until a
        // real standard is picked.
        standardList.add(new StreamBean("0", "Select Standard"));
        standardList.add(new StreamBean("13", "Playhouse"));
        standardList.add(new StreamBean("14", "Nursery"));
        standardList.add(new StreamBean("15", "LKG"));
        standardList.add(new StreamBean("16", "HKG"));
        standardList.add(new StreamBean("1", "Standard 1"));
        standardList.add(new StreamBean("2", "Standard 2"));
        standardList.add(new StreamBean("3", "Standard 3"));
        standardList.add(new StreamBean("4", "Standard 4"));
        standardList.add(new StreamBean("5", "Standard 5"));
        standardList.add(new StreamBean("6", "Standard 6"));
        standardList.add(new StreamBean("7", "Standard 7"));
        standardList.add(new StreamBean("8", "Standard 8"));
        standardList.add(new StreamBean("9", "Standard 9"));
        standardList.add(new StreamBean("10", "Standard 10"));
        // Ids with "@" carry a standard and a stream letter, which the listener splits apart.
        standardList.add(new StreamBean("11@s", "Standard 11 Science"));
        standardList.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12@s", "Standard 12 Science"));
        standardList.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a", "Standard 12 Arts"));

        semAdapter = new StandardSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(semAdapter);
        // Starting on the placeholder means an initial selection callback for position 0 loads
        // nothing.
        spStandard.setSelection(0);
    }

    private void displayStudytubeData() {
        // When offline only a toast appears, and the grids keep whatever they showed before.
        if (detector.isConnectingToInternet())
            new displayStudytube().execute();
        else
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes standardList directly, so the spinner items must stay in
                // the same order as standardList.
                StreamBean semBean = standardList.get(position);
                if (position != 0) {

                    // ids such as "11@s" hold the standard and the stream
                    if (semBean.getStreem_id().length() >= 3) {
                        String[] ids = semBean.getStreem_id().split("@");
                        st_id = ids[0];
                        stream_id = ids[1];
                    } else {
                        st_id = semBean.getStreem_id();
                        stream_id = "";
                    }
                    // Each pick starts a fresh task, and nothing cancels one that is still
                    // running.
                    displayStudytubeData();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * New adapters are built on each call instead of notifying the old ones; both receive the same
     * subjectList.
     */
    private void setStudytube() {
        studytubeAdapter = new StudytubeAdapter(activity, subjectList);
        rvData.setAdapter(studytubeAdapter);

        studytubeAdapter2 = new StudyTubeAdapter2(activity,subjectList);
        rvData1.setAdapter(studytubeAdapter2);
    }

    /**
     * Asks the service for its standards, sending only the token. On success it fills
     * standardAPIList and swaps the spinner's adapter for a StandardAPIAdapter.
     */
    private class displayStandard extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String resTxt = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStandard);
            PropertyInfo pi;

            pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the parameters the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.e(TAG, "request--" + request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace followed by the method name. "Connection:
                // close" asks the server not to keep the connection open after the call.
                transportSE.call(Webservice.NAMESPACE + Webservice.displayStandard, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultsString = null;
            try {
                // A reply that is not a SoapPrimitive fails the cast, which the generic Exception
                // catch absorbs, leaving resultsString null.
                resultsString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultsString != null) {
                resTxt = resultsString.toString();
            }
            // The transport is reset and its connection closed after every call, whether or not it
            // succeeded.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty JSON array "[]" is treated the same as no reply.
            if (s != null && !s.equals("[]")) {

                Log.e(TAG, "result--" + s);

                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // The reply must be a JSON object whose "Success" string is "1" and whose
                    // "result" holds an array. A missing key throws JSONException, which is only
                    // printed and shows no toast.
                    if (jsonObject.getString("Success").equals("1")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();

                        if (standardAPIList.size() > 0)
                            standardAPIList.clear();

                        StandardAPIBean standardAPIBean = new StandardAPIBean();

                        for (int i = 0; i < jsonArray.length(); i++) {


                            String text = jsonArray.get(i).toString();

                            standardAPIBean = gson.fromJson(text, StandardAPIBean.class);

                            standardAPIList.add(standardAPIBean);

                            Log.d(TAG, "std_id==" + standardAPIList.get(i).getId());
                            Log.d(TAG, "std==" + standardAPIList.get(i).getSnd());
                        }

                        standardAPIAdapter = new StandardAPIAdapter(activity, android.R.layout.simple_spinner_item, standardAPIList);
                        // This replaces the fixed-list adapter on the same spinner, while the
                        // selection listener still reads standardList.
                        spStandard.setAdapter(standardAPIAdapter);

                    } else {
                        Toast.makeText(activity, "No standard found", Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, "Something Wrong", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the entries for the chosen standard and stream, shows an animated loader while
     * waiting, and rebinds both grids when done.
     */
    private class displayStudytube extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress animation in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            String resTxt = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);
            PropertyInfo pi;

            pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            pi = new PropertyInfo();
            // st_id and stream_id are read here on the background thread, so they carry the values
            // set by the most recent pick before this task ran.
            pi.setName("snd");
            pi.setValue(st_id);
            pi.setType(String.class);
            request.addProperty(pi);

            pi = new PropertyInfo();
            pi.setName("streem");
            pi.setValue(stream_id);
            pi.setType(String.class);
            request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "request--" + request);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);

            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultsString = null;
            try {
                resultsString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultsString != null) {
                resTxt = resultsString.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            // The loader is hidden before the null check. A failed call empties both grids and
            // shows a message.
            ivLoader.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // On "1" the list is replaced with the parsed entries. Any other value clears
                    // it and shows "Data not available". Both paths then rebind the grids.
                    if (jsonObject.getString("Success").equals("1")) {
                        subjectList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();

                        StudytubeBean studytubeBean = new StudytubeBean();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            String text = jsonArray.get(i).toString();
                            // Each array element is turned back into JSON text and mapped onto
                            // StudytubeBean by Gson field names.
                            studytubeBean = gson.fromJson(text, StudytubeBean.class);
                            subjectList.add(studytubeBean);
                        }
                    } else {
                        subjectList.clear();
                        Toast.makeText(activity, "Data not available", Toast.LENGTH_SHORT).show();
                    }
                    // A JSONException or other exception above skips this rebind, so the grids
                    // keep their previous adapters and no message is shown.
                    setStudytube();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                subjectList.clear();
                setStudytube();
                Toast.makeText(activity, "Something Wrong", Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
