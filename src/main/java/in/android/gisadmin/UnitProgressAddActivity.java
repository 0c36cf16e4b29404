/*
 * Lets a user pick a standard, class and subject from three spinners, load the chapters of that
 * subject from a SOAP web service, and record a progress status for one chapter. On create it
 * fills the standard spinner from a fixed list, puts a lone placeholder into the class and subject
 * spinners, and starts a background fetch of the classes for the institute held in
 * LoginPreference. Picking a standard sets standard_id and stream_id and fetches that standard's
 * subjects, while the class and subject spinners set class_id and subject_id. The search button
 * and swipe-to-refresh load chapters into the RecyclerView, and AddUnity sends one progress record
 * built from the four ids. Each AsyncTask shows the Glide loader, makes a blocking ksoap2 call in
 * doInBackground that returns the raw response string or null, then parses that string as JSON on
 * the main thread.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.adapter.UnitProgressAddAdapter;
import in.android.bean.StreamBean;
import in.android.bean.StudytubeBean;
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * The four selection ids are plain strings where an empty string means nothing is chosen; the
 * search button checks them, and AddUnity passes them on unchecked.
 */
public class UnitProgressAddActivity extends AppCompatActivity {

    private ImageView ivBack, ivLoader;
    /**
     * Used as the Context for toasts, adapters, Glide, LoginPreference and ConnectionDetector
     * throughout, including inside the inner task classes.
     */
    private Activity activity = UnitProgressAddActivity.this;
    private RecyclerView rvData;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private Spinner spStandard, spSubject, spClass;
    /**
     * Holds the standard entry last picked in spStandard and is overwritten on every selection,
     * including the placeholder.
     */
    private StreamBean bean;
    /**
     * In each spinner list, index 0 is a placeholder with id "0"; the selection listeners treat
     * position 0 as no choice, so the placeholder must stay first whenever a list is rebuilt.
     */
    private ArrayList<StreamBean> standardList, subjectList, classList;
    private SubjectSpinnerAdapter classAdapter, subjectAdapter;
    /**
     * True while a pull-to-refresh load is running so a second pull starts no second task;
     * displayLessions.onPostExecute sets it back to false.
     */
    private boolean setRefresh = false;
    private TextView tvSearch;
    /**
     * standard_id and stream_id come from splitting a standard id such as "11@s"; class_id holds
     * the class name that displayClass stores as the id; subject_id holds the sub_id returned by
     * displaySubject.
     */
    private String subject_id = "", standard_id = "", stream_id = "", class_id = "";
    private SwipeRefreshLayout swipe_container;
    /**
     * Chapters from the latest lesson load, parsed by Gson and handed to UnitProgressAddAdapter.
     */
    private List<StudytubeBean> lessionList;
    private String TAG = "UnitProgressAddActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_progress_add);
        // initComponents must run first: initVariables starts displayClass, whose onPreExecute
        // uses ivLoader, and setStandardAndClass sets adapters on the spinners found there.
        initComponents();
        initVariables();
        // Listeners are attached after the adapters are set; position 0 is handled as empty, so a
        // selection event for the initial placeholder leaves the ids empty.
        setListners();
    }

    private void initVariables() {
        classList = new ArrayList<>();
        standardList = new ArrayList<>();
        subjectList = new ArrayList<>();
        lessionList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        // Without a connection no class fetch runs, and the class spinner keeps only the
        // placeholder added by setStandardAndClass.
        if (detector.isConnectingToInternet()) {
            new displayClass().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        // Runs before displayClass.onPostExecute can run, because that callback is posted to the
        // main thread and executes after onCreate returns, so the placeholder class list is set
        // first and replaced later.
        setStandardAndClass();
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        spClass = findViewById(R.id.spClass);
        spStandard = findViewById(R.id.spStandard);
        spSubject = findViewById(R.id.spSubject);
        tvSearch = findViewById(R.id.tvSearch);
        swipe_container = findViewById(R.id.swipe_container);
        // Colours that the refresh indicator cycles through while spinning.
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvData = findViewById(R.id.rvData);
        // Vertical and not reversed, so chapters appear top to bottom in list order.
        LinearLayoutManager li1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(li1);
        rvData.setItemAnimator(new DefaultItemAnimator());
    }


    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ImageView ivAdd = findViewById(R.id.ivAdd);
        // ivAdd is made visible here and hidden again below, so it ends hidden on this screen.
        ivAdd.setVisibility(View.VISIBLE);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.add_chapter_progress));
        ivAdd.setVisibility(View.GONE);
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while a pull-started load is still running.
                if (!setRefresh) {
                    setRefresh = true;
                    if (detector.isConnectingToInternet()) {
                        // Like the search click, lessionList is emptied first.
                        lessionList.clear();
                        // Unlike search, refresh does not check the selections, so subject_id may
                        // be empty here and is sent as it stands.
                        new displayLessions().execute(subject_id);
                    } else {
                        // No task will run to end the refresh, so the flag and the indicator are
                        // reset here.
                        setRefresh = false;
                        swipe_container.setRefreshing(false);
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                // The picked entry decides both ids; position 0 is the "Select Standard"
                // placeholder.
                bean = standardList.get(pos);
                if (pos != 0) {
                    // Ids of three or more characters are read as "standard@stream": "11@s" splits
                    // into standard_id "11" and stream_id "s", while "10" has only two characters
                    // and is used whole with an empty stream. Any new id of three or more
                    // characters must contain "@", or one[1] is out of range.
                    if (bean.getStreem_id().length() >= 3) {
                        String one[] = bean.getStreem_id().split("@");
                        standard_id = one[0];
                        stream_id = one[1];
                    } else {
                        standard_id = bean.getStreem_id();
                        stream_id = "";
                    }

                    // displaySubject reads standard_id and stream_id from the fields, not from
                    // execute arguments, so both must be set before this call, as they are above.
                    if (detector.isConnectingToInternet()) {
                        new displaySubject().execute();
                    } else {
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Choosing the placeholder clears both ids but leaves the subject spinner and
                    // subject_id as they were.
                    standard_id = "";
                    stream_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                StreamBean bean1 = classList.get(position);
                if (position != 0) {
                    // The id here is the class name, because displayClass stores "name" as both id
                    // and label.
                    class_id = bean1.getStreem_id();
                } else {
                    class_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // The placeholder at position 0 clears subject_id so the search check catches it.
                StreamBean bean1 = subjectList.get(position);
                if (position != 0) {
                    subject_id = bean1.getStreem_id();
                } else {
                    subject_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // A Spinner keeps a single OnItemSelectedListener, so this one replaces the listener set
        // just above; it sets subject_id the same way.
        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
                StreamBean bean1 = subjectList.get(pos);
                subject_id = pos != 0 ? bean1.getStreem_id() : "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one toast appears, for the first missing field in the order standard,
                // class, subject.
                if (standard_id.isEmpty() || class_id.isEmpty() || subject_id.isEmpty() || TextUtils.isEmpty(subject_id)) {
                    if (standard_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                    } else if (class_id.isEmpty()) {
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(subject_id)) {
                        Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (detector.isConnectingToInternet()) {
                        // displayLessions replaces lessionList; it is also emptied before each new
                        // search.
                        lessionList.clear();
                        // The current subject_id is passed as the argument and becomes strings[0]
                        // in doInBackground.
                        new displayLessions().execute(subject_id);
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Resets all three spinners: the full fixed standard list and placeholder-only class and
     * subject lists, each on a new adapter with selection 0.
     */
    private void setStandardAndClass() {
        // Set Standard
        standardList.clear();
        // Id "0" marks the placeholder; the listener ignores it at position 0.
        standardList.add(new StreamBean("0", "Select Standard"));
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
        // Standards 11 and 12 carry the stream after "@" as s, c or a, which the spStandard
        // listener splits into stream_id; standards 1 to 10 have no stream.
        standardList.add(new StreamBean("11@s", "Standard 11 Science"));
        standardList.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12@s", "Standard 12 Science"));
        standardList.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a", "Standard 12 Arts"));
        SubjectSpinnerAdapter adapter = new SubjectSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(adapter);
        spStandard.setSelection(0);
        // Set Class.
        classList.clear();
        classList.add(new StreamBean("0", "Select Class"));
        // The class and subject adapters are kept in fields because the tasks replace them when
        // new data arrives.
        classAdapter = new SubjectSpinnerAdapter(activity, classList);
        spClass.setAdapter(classAdapter);
        spClass.setSelection(0);
        // Set Subject.
        subjectList.clear();
        subjectList.add(new StreamBean("0", "Select Subject"));
        subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
        spSubject.setAdapter(subjectAdapter);
        spSubject.setSelection(0);
    }

    /**
     * Public entry point for saving progress on one chapter; the argument order must match
     * insertUnitProgress, which reads strings[0..5] as standard, class, subject, chapter, status
     * and creator. The creator is the logged-in user's id from LoginPreference.
     */
    public void AddUnity(String chapterid, String status) {
        if (detector.isConnectingToInternet()) {
            new insertUnitProgress().execute(standard_id, class_id, subject_id, chapterid, status, loginPreference.getId());
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads the class names for the logged-in user's institute and rebuilds the class spinner.
     */
    private class displayClass extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            // The institute id comes from LoginPreference, so classes depend on who is logged in
            // rather than on the chosen standard.
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 encode the request the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header asks the server to close the socket after
                // replying. Transport errors are only printed, so the code carries on and the
                // getResponse call below then yields no usable result.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sb = null;
            String msg = null;
            try {
                // A fault, a missing response or a response that is not a SoapPrimitive ends up in
                // the catches and leaves sb null, so the method returns null.
                sb = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sb != null)
                msg = sb.toString();
            // The transport is reset and its connection closed on every path, including after a
            // failed call.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" response leaves the class spinner as it was, with no message shown.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Success "1" rebuilds the list from "result"; any other value drops back to
                    // the placeholder alone. A missing key throws JSONException, which is caught
                    // below and leaves the spinner unchanged.
                    if (object.getString("Success").equals("1")) {
                        JSONArray resultArray = object.getJSONArray("result");
                        if (resultArray.length()>0){
                            classList.clear();
                            // The placeholder is added first, so server entries start at index 1.
                            classList.add(new StreamBean("0","Select Class"));
                            for (int i = 0; i< resultArray.length(); i++){
                                JSONObject jsonObject = resultArray.getJSONObject(i);
                                StreamBean bean = new StreamBean();
                                // The class name serves as both the id and the label, so class_id
                                // ends up as the name.
                                bean.setStreem_id(jsonObject.getString("name"));
                                bean.setName(jsonObject.getString("name"));
                                classList.add(bean);
                            }
                            // A new adapter is built over the same rebuilt list, and the selection
                            // returns to the placeholder.
                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);
                        }else{
                            // An empty result still resets the spinner to the placeholder alone.
                            classList.clear();
                            classList.add(new StreamBean("0","Select Class"));
                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);
                        }
                    } else {
                        classList.clear();
                        classList.add(new StreamBean("0","Select Class"));
                        classAdapter = new SubjectSpinnerAdapter(activity, classList);
                        spClass.setAdapter(classAdapter);
                        spClass.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Sends one progress record; strings[0..5] are standard id, class, subject id, chapter id,
     * status and creator id, in the order AddUnity passes them.
     */
    private class insertUnitProgress extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertUnitProgress);
            request.addProperty("token", Webservice.Token);
            // The request property names are fixed by the service: snd is the standard and _class
            // is the class name.
            request.addProperty("snd", strings[0]);
            request.addProperty("_class", strings[1]);
            request.addProperty("sub_id", strings[2]);
            request.addProperty("ch_id", strings[3]);
            request.addProperty("p_status", strings[4]);
            request.addProperty("create_by", strings[5]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Same call, header and error handling as displayClass, so a failed call returns
                // null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.InsertUnitProgress, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sb = null;
            String msg = null;
            try {
                sb = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sb != null)
                msg = sb.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" response shows the connection message.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Success "1" confirms the insert; any other value is reported as already
                    // existing.
                    if (object.getString("Success").equals("1")) {
                        Toast.makeText(activity, getString(R.string.chapter_progress_added), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON only prints a stack trace, and the user
                    // sees no toast.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the chapters of one subject. strings[0] is the subject id. Results replace the
     * contents of lessionList and are shown through UnitProgressAddAdapter.
     */
    private class displayLessions extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayLessions1);
            request.addProperty("token", Webservice.Token);
            // The subject id is the only filter; the standard and class selections are not sent.
            request.addProperty("subject_id", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // Log only the subject id; the request itself carries the service token.
            Log.e(TAG, "doInBackground: subject_id=" + strings[0]);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Same blocking call and error handling as the other tasks.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayLessions1, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sb = null;
            String msg = null;
            try {
                sb = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sb != null)
                msg = sb.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // The refresh indicator and setRefresh are reset before parsing, so a failed or empty
            // load still allows another pull.
            swipe_container.setRefreshing(false);
            setRefresh = false;
            Log.e(TAG, "onPostExecute: " + s);
            // On a null or "[]" response only the loader and refresh stop, and the RecyclerView
            // keeps whatever adapter it already had.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        JSONArray resultArray = object.getJSONArray("result");
                        StudytubeBean bean;
                        Gson gson = new Gson();
                        // Cleared again here, so a load run without a prior clear also replaces
                        // the list instead of adding to it.
                        lessionList.clear();
                        for (int i = 0; i < resultArray.length(); i++) {
                            // Each element is turned back into text and mapped by Gson onto
                            // StudytubeBean by field name.
                            bean = gson.fromJson(resultArray.get(i).toString(), StudytubeBean.class);
                            lessionList.add(bean);
                        }
                        // A default LinearLayoutManager replaces the one set in initComponents; it
                        // is also vertical.
                        LinearLayoutManager li1 = new LinearLayoutManager(activity);
                        rvData.setLayoutManager(li1);
                        // A new adapter is set on every load, so the list on screen always
                        // reflects lessionList as it stands after this load.
                        UnitProgressAddAdapter adapter = new UnitProgressAddAdapter(activity, lessionList);
                        rvData.setAdapter(adapter);
                    } else {
                        // Any value other than "1" shows "data not available"; lessionList stays
                        // as the caller cleared it.
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the subjects for the standard and stream held in the fields and rebuilds the subject
     * spinner.
     */
    private class displaySubject extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);
            request.addProperty("token", Webservice.Token);
            // Read from the fields when doInBackground runs, not passed through execute.
            request.addProperty("snd", standard_id);
            request.addProperty("streem", stream_id);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sb = null;
            String msg = null;
            try {
                sb = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sb != null)
                msg = sb.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return msg;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" response leaves the subject spinner as it was.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        // Cleared before the length check; both branches below add the placeholder
                        // back.
                        subjectList.clear();
                        JSONArray resultArray = object.getJSONArray("result");
                        if (resultArray.length() > 0) {
                            subjectList.add(new StreamBean("0", "Select Subject"));
                            for (int i = 0; i < resultArray.length(); i++) {
                                JSONObject jsonObject = resultArray.getJSONObject(i);
                                StreamBean bean = new StreamBean();
                                // sub_id becomes the id that later goes to displayLessions as
                                // subject_id, and e_sub_name becomes the label.
                                bean.setStreem_id(jsonObject.getString("sub_id"));
                                bean.setName(jsonObject.getString("e_sub_name"));
                                subjectList.add(bean);
                            }
                            // The selection returns to the placeholder, so the user must pick a
                            // subject again after each standard change.
                            subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
                            spSubject.setAdapter(subjectAdapter);
                            spSubject.setSelection(0);
                        } else {
                            subjectList.clear();
                            subjectList.add(new StreamBean("0", "Select Subject"));
                            subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
                            spSubject.setAdapter(subjectAdapter);
                            spSubject.setSelection(0);
                        }
                    } else {
                        // Success other than "1" leaves only the placeholder, so search then stops
                        // at the subject check.
                        subjectList.clear();
                        subjectList.add(new StreamBean("0", "Select Subject"));
                        subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
                        spSubject.setAdapter(subjectAdapter);
                        spSubject.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(s);
        }
    }


}
