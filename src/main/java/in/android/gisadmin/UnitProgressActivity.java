/*
 * Shows unit progress for a chosen standard, class and subject. It fills three spinners and then
 * loads matching rows from a SOAP web service into a RecyclerView. onCreate finds the views first,
 * then builds the lists and the fixed standard choices, starts the class lookup and finally wires
 * the listeners. Picking a standard starts a subject lookup. The search button or a swipe loads
 * the progress rows. The spinner listeners and the three AsyncTasks share the selection id fields
 * and the backing lists. Each task's onPostExecute rebuilds the adapter on the main thread from
 * the list it has just refilled.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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
import in.android.adapter.UnitProgressAdapter;
import in.android.bean.StreamBean;
import in.android.bean.UnitProgressBean;
import in.android.preference.LoginPreference;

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

/**
 * The three inner AsyncTasks read the outer fields (ids, lists, views) directly, so their results
 * always land in this screen's shared state.
 */
public class UnitProgressActivity extends AppCompatActivity {

    /**
     * Kept as the Context for toasts, adapters, Glide and intents, because inside anonymous
     * listeners and inner tasks "this" refers to a different object.
     */
    private Activity activity = this;
    private ImageView ivLoader, ivBack;
    private boolean setRefresh = false;
    private SwipeRefreshLayout swipe_container;
    private RecyclerView rvData;
    private Spinner spClass, spStandard, spSubject;
    private SubjectSpinnerAdapter classAdapter, subjectAdapter;
    private ArrayList<StreamBean> classList, standardList, subjectList;
    private TextView tvSearch;

    /**
     * An empty string means the spinner still shows its placeholder at index 0. stream_id is only
     * sent to the subject lookup and is never part of the progress search.
     */
    private String subject_id = "", standard_id = "", stream_id = "", class_id = "";

    /**
     * The same list instance is cleared and refilled on each successful load and then wrapped in a
     * fresh adapter.
     */
    private ArrayList<UnitProgressBean> progressList;

    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_progress);

        initComponents();

        initVariables();

        setListners();
    }

    /**
     * Creates the lists before setStandardAndClass, which clears and adds to them and would fail
     * on null lists.
     */
    private void initVariables() {

        classList = new ArrayList<>();
        standardList = new ArrayList<>();
        subjectList = new ArrayList<>();
        progressList = new ArrayList<>();

        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);

        setStandardAndClass();

        // Only classes are loaded at start. Subjects depend on the chosen standard, so they wait
        // for a standard selection.
        if (detector.isConnectingToInternet())
            new displayClass().execute();
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

    }

    /**
     * Looks up every view that later code uses, and sets up the swipe colours and a vertical list
     * layout for the results.
     */
    private void initComponents() {

        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        spClass = (Spinner) findViewById(R.id.spClass);
        spStandard = (Spinner) findViewById(R.id.spStandard);
        spSubject = (Spinner) findViewById(R.id.spSubject);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rvData.setItemAnimator(new DefaultItemAnimator());

    }

    /**
     * Shows the add icon, which opens UnitProgressAddActivity. The back icon is found here but
     * gets its click handler in setListners.
     */
    @SuppressLint("SetTextI18n")
    private void initToolbar() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ImageView ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.unit_progress));

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(activity, UnitProgressAddActivity.class));
            }
        });
    }

    /**
     * Registers the handlers. Spinner handlers only record ids (and the standard one also triggers
     * a subject lookup), while the search button and the swipe run the progress query.
     */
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

                // This flag stops a second swipe from starting another fetch while one is running.
                // It is cleared at the end of displayUnitProgress.onPostExecute, or at once when
                // no fetch starts.
                if (!setRefresh) {

                    setRefresh = true;
                    if (detector.isConnectingToInternet())
                        new displayUnitProgress().execute(standard_id, class_id, subject_id);
                    else {
                        setRefresh = false;
                        swipe_container.setRefreshing(false);
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Index i maps straight into standardList because the spinner adapter was built
                // from this same list.
                StreamBean streamBean = standardList.get(i);

                // Index 0 is the "Select Standard" placeholder, so choosing it clears the ids
                // instead of making a request.
                if (i != 0) {

                    // ids like "11@s" carry the stream after the '@'
                    if (streamBean.getStreem_id().length() >= 3) {

                        // Example: "12@c" splits into standard_id "12" and stream_id "c". "10" is
                        // only two characters, so it takes the else branch and gets an empty
                        // stream.
                        String[] split = streamBean.getStreem_id().split("@");
                        standard_id = split[0];
                        stream_id = split[1];
                    } else {

                        standard_id = streamBean.getStreem_id();
                        stream_id = "";
                    }

                    // Every real standard choice reloads subjects for that standard and stream,
                    // and that reload resets the subject spinner to its placeholder.
                    if (detector.isConnectingToInternet())
                        new displaySubject().execute();
                    else
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();

                } else {

                    // Clearing standard_id makes the search button ask for a standard again.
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                StreamBean streamBean = classList.get(i);

                if (i != 0) {

                    // class_id holds whatever displayClass stored as the id, which is the class's
                    // name text.
                    class_id = streamBean.getStreem_id();

                } else
                    class_id = "";
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                StreamBean streamBean = subjectList.get(i);

                if (i != 0) {

                    // subject_id is the server's sub_id value stored by displaySubject.
                    subject_id = streamBean.getStreem_id();

                } else
                    subject_id = "";

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The progress query needs all three ids. The swipe handler and Refresh() skip
                // this check and send the ids as they are.
                if (!standard_id.isEmpty() && !class_id.isEmpty() && !subject_id.isEmpty()) {

                    if (detector.isConnectingToInternet())
                        new displayUnitProgress().execute(standard_id, class_id, subject_id);

                    else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                } else {

                    // Only one toast appears, for the first missing choice in the order standard,
                    // class, subject.
                    if (standard_id.isEmpty())
                        Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();

                    else if (class_id.isEmpty())
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();

                    else if (TextUtils.isEmpty(subject_id))
                        Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Standards 1 to 10 use plain ids, while 11 and 12 come once per stream with an "@" suffix
     * that the standard listener splits. Class and subject lists start with only their placeholder
     * until the server fills them.
     */
    private void setStandardAndClass() {

        standardList.clear();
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
        standardList.add(new StreamBean("11@s", "Standard 11 Science"));
        standardList.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12@s", "Standard 12 Science"));
        standardList.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a", "Standard 12 Arts"));

        // A local adapter is enough because the standard list never changes after this point.
        SubjectSpinnerAdapter standardAdapter = new SubjectSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(standardAdapter);
        spStandard.setSelection(0);

        classList.clear();
        classList.add(new StreamBean("0", "Select Class"));
        classAdapter = new SubjectSpinnerAdapter(activity, classList);
        spClass.setAdapter(classAdapter);
        spClass.setSelection(0);

        subjectList.clear();
        subjectList.add(new StreamBean("0", "Select Subject"));
        subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
        spSubject.setAdapter(subjectAdapter);
        spSubject.setSelection(0);

    }

    /**
     * Asks the service for the institute's classes, using the token and the institute id from the
     * login preference, and rebuilds the class spinner from the JSON reply.
     */
    @SuppressLint("StaticFieldLeak")
    private class displayClass extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {

            // Stays null if the call fails or the reply is not a SoapPrimitive, and onPostExecute
            // then leaves the spinner untouched.
            String response = null;
            SoapSerializationEnvelope envelope;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);

            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serialises the request the way .NET SOAP services expect, matching the SOAP 1.1
            // envelope chosen above.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                // The SOAP action is the namespace joined to the method name. The Connection:
                // close header asks the server not to keep the socket open after the reply.
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // Errors are only printed here, so a fault in the call or in the cast leaves
                // result null rather than ending the task.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null) {
                response = result.toString();
            }
            // Releases the HTTP connection on every path, whether or not a reply was read.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null reply or a literal "[]" is ignored, and the spinner keeps its previous
            // entries.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any Success value other than "1", and an empty result array, both reset the
                    // spinner to the lone placeholder.
                    if (jsonObject.getString("Success").equals("1")) {

                        JSONArray result = jsonObject.getJSONArray("result");
                        if (result.length() > 0) {
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject object = result.getJSONObject(i);
                                StreamBean streamBean = new StreamBean();
                                // The name is used both as the id and as the label, so class_id
                                // ends up holding the class name.
                                streamBean.setStreem_id(object.getString("name"));
                                streamBean.setName(object.getString("name"));
                                classList.add(streamBean);
                            }
                            // A fresh adapter is built rather than notifying the old one.
                            // setSelection(0) puts the spinner back on the placeholder.
                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);
                        } else {
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);
                        }
                    } else {
                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));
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
     * Loads subjects for the current standard and stream. It reads standard_id and stream_id from
     * the fields at run time instead of taking them as execute parameters.
     */
    @SuppressLint("StaticFieldLeak")
    private class displaySubject extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {

            String message = null;
            SoapObject request;
            SoapSerializationEnvelope envelope;

            request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);
            request.addProperty("token", Webservice.Token);                            //paramater #1
            // Example: picking "11@s" sends snd "11" and streem "s". Picking "5" sends snd "5" and
            // an empty streem.
            request.addProperty("snd", standard_id);
            request.addProperty("streem", stream_id);

            //serialize request
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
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
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null) {
                message = result.toString();
            }
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return message;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // Same handling as the class reply: null or "[]" leaves the subject spinner unchanged.
            if (s != null && !s.equals("[]")) {
                try {

                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {

                        JSONArray result = jsonObject.getJSONArray("result");
                        if (result.length() > 0) {
                            subjectList.clear();
                            subjectList.add(new StreamBean("0", "Select Subject"));
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject object1 = result.getJSONObject(i);
                                StreamBean streamBean = new StreamBean();
                                // The server's sub_id becomes the id later sent as sub_id in the
                                // progress query, and e_sub_name becomes the shown label.
                                streamBean.setStreem_id(object1.getString("sub_id"));
                                streamBean.setName(object1.getString("e_sub_name"));
                                subjectList.add(streamBean);
                            }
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

    /**
     * Runs the progress query. execute must pass standard, class and subject in that order,
     * because doInBackground reads them as params[0], params[1] and params[2].
     */
    @SuppressLint("StaticFieldLeak")
    private class displayUnitProgress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Raises the loader above the list and swipe layout so it stays visible while rows are
            // being replaced.
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {

            String response = null;
            SoapSerializationEnvelope envelope;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.unitProgress);

            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", params[0]);
            // The class parameter is named "_class" in the request. Its value is the class name
            // text stored by the class spinner.
            request.addProperty("_class", params[1]);
            request.addProperty("sub_id", params[2]);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.unitProgress, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (result != null) {
                response = result.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            ivLoader.setVisibility(View.GONE);
            // Stops the swipe indicator on every outcome, including a null reply.
            swipe_container.setRefreshing(false);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // On success the list is rebuilt from scratch, so rows from a previous search
                    // never mix with the new ones.
                    if (jsonObject.getString("Success").equals("1")) {

                        if (progressList.size() > 0)
                            progressList.clear();

                        JSONArray result = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        UnitProgressBean unitProgressBean = new UnitProgressBean();
                        for (int i = 0; i < result.length(); i++) {

                            // Each array element is turned back into JSON text and mapped by Gson
                            // onto UnitProgressBean through field names. Keys with no matching
                            // field are dropped.
                            unitProgressBean = gson.fromJson(result.get(i).toString(), UnitProgressBean.class);
                            progressList.add(unitProgressBean);
                        }

                        // Setting a new adapter over the refilled list redraws the whole
                        // RecyclerView.
                        UnitProgressAdapter unitProgressAdapter = new UnitProgressAdapter(activity, progressList);
                        rvData.setAdapter(unitProgressAdapter);

                    } else {
                        // A non-success reply empties the visible list and shows the no-data
                        // message. A reply that fails to parse keeps the old rows.
                        progressList.clear();
                        UnitProgressAdapter unitProgressAdapter = new UnitProgressAdapter(activity, progressList);
                        rvData.setAdapter(unitProgressAdapter);
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
            // Cleared after every reply, so the swipe guard in setListners unlocks even when the
            // reply was null or "[]".
            setRefresh = false;
        }
    }

    /**
     * Public entry point that reruns the progress query with the current ids, empty ones included.
     * It does not use the setRefresh guard, so it can overlap a fetch started by a swipe.
     */
    public void Refresh() {

        if (detector.isConnectingToInternet())
            new displayUnitProgress().execute(standard_id, class_id, subject_id);
        else {

            swipe_container.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }
}
