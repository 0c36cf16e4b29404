/*
 * Shows the MCQ exam list for the logged-in employee and lets the user filter it by text. Access
 * depends on a flag stored in UserPreference. Startup binds the toolbar and spinners, builds fixed
 * spinner lists, and then, if online and allowed, starts DisplayResult. DisplayResult fetches the
 * list over SOAP using the ids in LoginPreference, parses it with Gson and installs a new
 * MCQResultAdapter. The search field filters whichever adapter is current. The spinner listeners
 * keep standard_id, stream_id and class_id updated, and the Go button checks those before fetching
 * again.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.MCQResultAdapter;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.MCQResultBean;
import in.android.bean.StreamBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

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

public class MCQResultActivity extends AppCompatActivity{
    private Activity activity = MCQResultActivity.this;
    private Spinner spClass, spStandard;
    private ArrayList<StreamBean> classList, standardList;
    /**
     * An empty string means "nothing chosen"; the Go button tests this. stream_id is empty for
     * standards without a stream suffix.
     */
    private String standard_id = "", stream_id = "", class_id = "";
    private SubjectSpinnerAdapter classAdapter, standardAdapter;
    private LoginPreference loginPreference;
    /**
     * Fourth "~"-separated part of the stored MCQ exam value. The list is loaded only when it
     * equals "true".
     */
    private String part1;
    private RecyclerView rvResultData;
    private MCQResultAdapter resultAdapter;
    private ArrayList<MCQResultBean> resultlist;
    private ImageView ivBack,ivAdd,ivFilter;
    private TextView searchResult,tvTitle;
    private ImageView ivSearch, ivSearchBack;
    private EditText etSearch;
    private LinearLayout lnrSearch;
    private UserPreference userPreference;
    private ConnectionDetector detector;
    private ImageView ivLoader;

    /**
     * initComponents must come first: initVariables fills the spinners and may start
     * DisplayResult, which needs ivLoader and rvResultData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcqresult);
        initComponents();
        initVariables();
        setListners();
    }

    private void initVariables() {
        classList = new ArrayList<>();
        standardList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        resultlist = new ArrayList<>();
        // The spinners get their fixed lists before any network call, so the selection listeners
        // always have an item at index 0.
        setStandardAndClass();
        userPreference = new UserPreference(activity);
        // The stored value must contain at least three "~" separators, or indexing [3] throws. For
        // example, "a~b~c~true" gives "true".
        part1 = userPreference.getMCQ_exam().split("~")[3];
        // Offline shows only the connection toast. Online without permission shows the
        // not-eligible toast and leaves the list empty.
        if(detector.isConnectingToInternet()){
            if (part1.equals("true")){
                new DisplayResult().execute();
            } else { Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_result_list), Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }

    }

    public void initComponents() {
        initToolbar();
        spClass = (Spinner) findViewById(R.id.spClassResult);
        spStandard = (Spinner) findViewById(R.id.spStandardResult);
        searchResult = findViewById(R.id.resultGo);
        ivLoader = findViewById(R.id.ivLoader);
        rvResultData = findViewById(R.id.rvResultData);
        // Uses a vertical list layout and the default animations for row changes.
        rvResultData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvResultData.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Back first closes an open search bar and clears its text, which also resets the adapter
     * filter through the TextWatcher. Only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (lnrSearch.getVisibility() == View.VISIBLE) {
            lnrSearch.setVisibility(View.GONE);
            etSearch.setText("");
        } else {
            super.onBackPressed();
        }
    }

    public void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens the search bar and asks for the soft keyboard on the search field.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // resultAdapter is null until DisplayResult finishes successfully, so typing
                    // before that throws. The exception is caught and only logged.
                    resultAdapter.getFilter().filter(s);
                } catch(Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Requires both a standard and a class before fetching. The request itself does not send
        // these ids.
        searchResult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(standard_id.isEmpty()){
                    Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                }
                else if(class_id.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                }
                else {
                    if (detector.isConnectingToInternet()) {
                        new DisplayResult().execute();
                    }else{
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long outer_id) {
                // Index 0 is the "Select Standard" placeholder, which resets both ids to empty.
                StreamBean selectedCity = standardList.get(i);
                if (i != 0) {
                    // ids like "11@s" carry the standard and the stream
                    if (selectedCity.getStreem_id().length() >= 3) {
                        // A value of length 3 or more is split at "@", so "12@c" gives standard
                        // "12" and stream "c". One- or two-character values such as "9" or "10" go
                        // to the else branch with no stream.
                        String streamname[] = selectedCity.getStreem_id().split("@");
                        standard_id = streamname[0];
                        stream_id = streamname[1];
                    } else {
                        standard_id = selectedCity.getStreem_id();
                        stream_id = "";
                    }
                } else {
                    standard_id = "";
                    stream_id = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long outer_id) {
                // Position 0 is the "Select Class" placeholder and maps to an empty class_id.
                StreamBean selectedCity = classList.get(i);
                if (i != 0) {
                    class_id = selectedCity.getStreem_id();
                } else {
                    class_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Binds the shared toolbar views, hides add and filter, and shows search with the MCQ exams
     * title. initComponents calls it first, so lnrSearch and etSearch exist before onBackPressed
     * or the listeners use them.
     */
    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);
        ivSearchBack = (ImageView) findViewById(R.id.ivSearchBack);
        etSearch = (EditText) findViewById(R.id.etSearch);
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        ivSearch = findViewById(R.id.ivSearch);
        ivFilter = findViewById(R.id.ivFilter);
        ivAdd.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.mcq_exams));
    }

    /**
     * Fills the spinners from fixed in-code lists. Each list has a placeholder at index 0 so the
     * listeners can treat position 0 as "none". Standards 11 and 12 use "standard@stream" ids.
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
        standardAdapter = new SubjectSpinnerAdapter(activity,standardList);
        spStandard.setAdapter(standardAdapter);
        spStandard.setSelection(0);

        // Only the placeholder entry goes into the class list here.
        classList.clear();
        classList.add(new StreamBean("0", "Select Class"));
        classAdapter = new SubjectSpinnerAdapter(activity,classList);
        spClass.setAdapter(classAdapter);
        spClass.setSelection(0);
    }


    /**
     * Fetches the MCQ exam list on a background thread and shows it in the RecyclerView. It
     * returns the raw JSON text, or null on any transport or parse failure.
     */
    class DisplayResult extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // The request is keyed only by the service token, the employee id and the institute id
            // from the saved login session.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayMcqExam);
            Request.addProperty("token",Webservice.Token);
            Request.addProperty("emp_id", loginPreference.getId());
            Request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            String result = null;
            SoapPrimitive response = null;
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Exceptions are only logged. The method then falls through to getResponse, which
                // fails, and the result stays null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayMcqExam, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                result = response.toString();

            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // Null shows the connection toast. The exact reply "[]" is ignored without any
            // message.
            if(s != null && !s.equals("[]")) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    if(jsonObject.getString("Success").equals("1")) {
                        // The list is cleared before refilling, so repeated fetches do not
                        // duplicate rows.
                        if (resultlist.size() > 0) {
                            resultlist.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        MCQResultBean bean = new MCQResultBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element of the result array is re-serialised to text and mapped
                            // onto MCQResultBean by Gson, using field names.
                            bean = gson.fromJson(jsonArray.get(i).toString(), MCQResultBean.class);
                            resultlist.add(bean);
                        }
                        // A new adapter is created on each load. The search TextWatcher uses this
                        // field, so text filtering always applies to the latest results.
                        resultAdapter = new MCQResultAdapter(activity, resultlist);
                        rvResultData.setAdapter(resultAdapter);
                    } else {
                        // Any Success value other than "1" empties the list on screen before
                        // showing the not-available toast.
                        resultlist.clear();
                        resultAdapter = new MCQResultAdapter(activity, resultlist);
                        rvResultData.setAdapter(resultAdapter);
                        Toast.makeText(activity, getString(R.string.result_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing key is reported as "result not available". Other
                    // exceptions, such as a Gson mapping error, are only logged.
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.result_not_available), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
