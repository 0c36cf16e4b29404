/*
 * Shows the MCQ results of one test, fetched for the logged-in institute, as a searchable vertical
 * list. On creation the views are bound, then the test id from the launching intent is sent to a
 * SOAP web service on a background task, and the toolbar listeners are attached. The JSON reply is
 * turned into MCQResultBean objects held in resultlist, which a fresh MCQResultDetailsAdapter then
 * shows. The search box filters that adapter as the user types, and back first closes the search
 * bar before leaving the screen.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import in.android.adapter.MCQResultDetailsAdapter;
import in.android.bean.MCQResultBean;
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

public class MCQResultDetailsActivity extends AppCompatActivity {

    private Activity activity = MCQResultDetailsActivity.this;
    private LoginPreference loginPreference;
    private RecyclerView rvMCQResult;
    private LinearLayout lnrSearch;
    private ImageView ivBack, ivSearch, ivFilter, ivAdd, ivLoader, ivSearchBack;
    private TextView tvTitle;
    /**
     * Rebuilt in place on each successful load and handed to every new adapter, so the adapter and
     * this activity hold the same list.
     */
    private ArrayList<MCQResultBean> resultlist;
    /**
     * Stays null until the first server reply is handled, so anything that uses it before then
     * hits the catch in the search watcher.
     */
    private MCQResultDetailsAdapter mcqResultAdapter;
    private ConnectionDetector detector;
    private String test_id = "";
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mcqresult_details);
        initComponents();
        initVariables();
        setListners();

    }

    private void initVariables() {
        resultlist = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        // Comes from the caller's "test_id" extra and is the only argument passed to the service
        // call.
        test_id = getIntent().getStringExtra("test_id");
        // Without a connection no request is made, so the list stays empty and only the toast
        // appears.
        if (detector.isConnectingToInternet()) {
            new DisplayAllStudent().execute(test_id);
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void initComponents() {
        initToolbar();
        ivLoader=findViewById(R.id.ivLoader);
        rvMCQResult=findViewById(R.id.rvMCQResult);
        rvMCQResult.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvMCQResult.setItemAnimator(new DefaultItemAnimator());
    }
    @Override
    public void onBackPressed() {
        // While the search bar is open, back only hides it; clearing the text fires the watcher
        // with an empty query so the adapter is filtered again on that text.
        if (lnrSearch.getVisibility() == View.VISIBLE) {
            lnrSearch.setVisibility(View.GONE);
            etSearch.setText("");
        } else
            super.onBackPressed();
    }
    public void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrSearch.setVisibility(View.VISIBLE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The adapter is null until the first reply arrives, so typing before then throws,
                // and this catch just prints it.
                try {
                    mcqResultAdapter.getFilter().filter(s);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        lnrSearch=findViewById(R.id.lnrSearch);
        ivSearchBack=findViewById(R.id.ivSearchBack);
        etSearch=findViewById(R.id.etSearch);
        ivBack=findViewById(R.id.ivBack);
        ivSearch=findViewById(R.id.ivSearch);
        ivFilter=findViewById(R.id.ivFilter);
        ivAdd=findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);
        tvTitle=findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.mcq_result));
    }

    /**
     * Runs the request on a background thread and builds the list on the UI thread; the loader
     * image shows for the whole time the request runs.
     */
    class DisplayAllStudent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }
        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayMcqExamDetails);
            // The service receives the shared web-service token, the test id and the institute id
            // stored in the login preferences.
            request.addProperty("token", Webservice.Token);
            request.addProperty("test_id", strings[0]);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the style .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

            try {
                // Network or XML parse failures are only printed, so the code carries on and the
                // response read below then fails or is null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayMcqExamDetails, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;
            try {
                // A fault or a reply that is not a SoapPrimitive is caught here, leaving
                // soapPrimitive null so the task returns null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String jsondata = null;
            if (soapPrimitive != null) {
                jsondata = soapPrimitive.toString();
            }

            // Resets the transport and drops the connection even after a failure, matching the
            // "Connection: close" header sent with the call.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsondata;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null result means the call or its response failed, reported to the user as a
            // connection problem.
            if (s != null) {

                // A bare "[]" reply is skipped: the loader hides but the list and adapter are left
                // as they were and no message appears.
                if (!s.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);

                        // Only a "Success" value of "1" fills the list; any other value swaps in
                        // an adapter over the emptied list and shows the not-available toast.
                        if (jsonObject.getString("Success").equals("1")) {
                            // Clears earlier rows so a repeated load does not add duplicate
                            // entries.
                            if (resultlist.size() > 0) {
                                resultlist.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            MCQResultBean bean = new MCQResultBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                bean = gson.fromJson(jsonArray.get(i).toString(), MCQResultBean.class);
                                resultlist.add(bean);
                            }
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                            rvMCQResult.setLayoutManager(linearLayoutManager);
                            // A new adapter is made on each load, so the search watcher always
                            // filters the latest one.
                            mcqResultAdapter = new MCQResultDetailsAdapter(activity, resultlist);
                            rvMCQResult.setAdapter(mcqResultAdapter);
                        } else {
                            resultlist.clear();
                            mcqResultAdapter = new MCQResultDetailsAdapter(activity, resultlist);
                            rvMCQResult.setAdapter(mcqResultAdapter);
                            Toast.makeText(activity, getString(R.string.result_not_available), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(s);
        }
    }
}
