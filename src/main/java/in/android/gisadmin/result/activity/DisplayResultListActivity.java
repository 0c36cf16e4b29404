/*
 * Shows exam results for an institute, filtered by an academic year chosen from a spinner. On
 * start the loadYear task asks a SOAP service for the year list, converts each entry into a
 * StreamBean and hands them to updateData1, which fills the spinner with working years first. Each
 * spinner selection starts loadResultList with that entry's streem_id as year_id. Its reply is
 * parsed with Gson into resultList and shown through a new ResultListAdapter. Both tasks share one
 * request pattern: token plus parameters, a .NET-style envelope, and a JSON string reply checked
 * for Success equal to "1".
 */
package in.android.gisadmin.result.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.EmployeeBean;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.result.adapter.ResultListAdapter;
import in.android.gisadmin.result.bean.ResultBean;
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

public class DisplayResultListActivity extends AppCompatActivity {

    private Activity activity = DisplayResultListActivity.this;
    private ImageView ivBack, ivLoader;
    private TextView tvToolbarTitle;
    private LoginPreference loginPreference;
    private RecyclerView rvData;
    private Spinner spYear;
    private SubjectSpinnerAdapter yearAdapter;
    private ResultListAdapter adapter;
    /**
     * yrList holds the years in server order; yearList is the reordered list the spinner shows, so
     * spinner positions index yearList.
     */
    private ArrayList<StreamBean> yearList, yrList;
    private String TAG = "DisplayResultListActivity";
    private LinearLayoutManager lm;
    /**
     * Shared with every ResultListAdapter built by updateData; it is cleared and refilled in place
     * rather than replaced.
     */
    private ArrayList<ResultBean> resultList;
    private ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_result_list);
        // setListners must run last: it uses connectionDetector from initVariable and spYear from
        // initComponets, and it also starts the first network load.
        initToolbar();
        initVariable();
        initComponets();
        setListners();
    }

    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvToolbarTitle = findViewById(R.id.tvToolbarTitle);
        tvToolbarTitle.setText(getResources().getString(R.string.result));
    }

    public void initVariable() {
        connectionDetector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        yearList = new ArrayList<>();
        yrList = new ArrayList<>();
        resultList = new ArrayList<>();
        lm = new LinearLayoutManager(activity);
    }

    public void initComponets() {
        spYear = findViewById(R.id.spYear);
        rvData = findViewById(R.id.rvData);
        ivLoader = findViewById(R.id.ivLoader);
    }

    public void setListners() {
        if (connectionDetector.isConnectingToInternet()) {
            // The year list is loaded once per screen creation; results are only requested after
            // it arrives and the spinner has an entry to select.
            new loadYear().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (connectionDetector.isConnectingToInternet()) {
                    // position refers to yearList, the ordering updateData1 produced, not to
                    // yrList.
                    new loadResultList().execute(yearList.get(position).getStreem_id());
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a new adapter over resultList and sets the layout manager on every call, so the view
     * reflects the list as it stands.
     */
    public void updateData() {
        adapter = new ResultListAdapter(activity, resultList);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(adapter);
    }

    /**
     * Makes two passes over yrList: the first copies entries whose getWorking is true, the second
     * the rest. Years A(false), B(true), C(false) therefore show as B, A, C. Entries are appended
     * to yearList, which is not cleared here.
     */
    public void updateData1() {

        for (int index = 0; index < yrList.size(); index++) {
            if (yrList.get(index).getWorking()) {
                yearList.add(yrList.get(index));
            }
        }
        for (int index = 0; index < yrList.size(); index++) {
            if (!(yrList.get(index).getWorking())) {
                yearList.add(yrList.get(index));
            }
        }
        yearAdapter = new SubjectSpinnerAdapter(activity, yearList);
        spYear.setAdapter(yearAdapter);
        // Selecting position 0 puts the top entry (a working year when one exists) in front of the
        // user, and the selection listener then requests its results.
        spYear.setSelection(0);
    }

    /**
     * Fetches the list of years; it shows no loader, and on success it delegates to updateData1.
     */
    private class loadYear extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayYearResult);
            // The year request carries only the token and no institute ID, unlike loadResultList.
            request.addProperty("token", Webservice.Token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayYearResult, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (result != null) {
                response = result.toString();
                Log.d("res=", result.toString());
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
        protected void onPostExecute(String result) {
            // A reply of "[]" is ignored silently, and a Success other than "1" also leaves the
            // spinner untouched; only a null reply, meaning the call or the response read failed,
            // shows the connection toast.
            if (result != null && !result.equals("[]")) {

                Log.e("response--", result);
                JSONObject mainObject;
                try {
                    mainObject = new JSONObject(result);
                    String success = mainObject.getString("Success");
                    if (success.equals("1")) {
                        JSONArray resultObject = mainObject.getJSONArray("result");
                        Gson gson = new Gson();
                        if (yrList.size() > 0)
                            yrList.clear();
                        EmployeeBean bean = new EmployeeBean();
                        for (int i = 0; i < resultObject.length(); i++) {
                            // Year entries are parsed as EmployeeBean, whose emp_id and name
                            // become the StreamBean's ID and label; the working flag is copied
                            // across so updateData1 can order them.
                            bean = gson.fromJson(resultObject.get(i).toString(), EmployeeBean.class);
                            StreamBean year = new StreamBean(bean.getEmp_id(), bean.getName());
                            year.setWorking(bean.getWorking());
                            yrList.add(year);
                        }
                        updateData1();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply shows the no-data toast and leaves the spinner as it was.
                    Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else if (result == null) {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    private class loadResultList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The animated loader is shown for the duration of the result request and hidden first
            // thing in onPostExecute.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayResultList);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            // strings[0] is the streem_id that the spinner listener passes to execute; execute
            // must supply it.
            request.addProperty("year_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            Log.e(TAG, "doInBackground: " + request.toString());
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayResultList, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException ex) {
                ex.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // A fault, a non-primitive reply or an unreachable server all leave result null,
                // which onPostExecute reports as a connection problem.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (result != null) {
                response = result.toString();
                Log.d("res=", result.toString());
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
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {

                Log.e("response--", result);
                JSONObject mainObject;
                try {
                    mainObject = new JSONObject(result);
                    String success = mainObject.getString("Success");
                    // When Success is "1" the list is cleared and refilled; otherwise it is
                    // emptied and a no-data toast appears. Both paths end in updateData, so the
                    // view does not keep results from the previously selected year.
                    if (success.equals("1")) {
                        JSONArray resultObject = mainObject.getJSONArray("result");
                        Gson gson = new Gson();
                        if (resultList.size() > 0)
                            resultList.clear();
                        ResultBean bean = new ResultBean();
                        for (int i = 0; i < resultObject.length(); i++) {
                            // Each element is re-serialised to a string and mapped by Gson onto
                            // ResultBean fields by name.
                            bean = gson.fromJson(resultObject.get(i).toString(), ResultBean.class);
                            resultList.add(bean);
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                        if (resultList.size() > 0) {
                            resultList.clear();
                        }
                    }
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                // A null reply means the call failed and gets the connection message, while "[]"
                // means there are no results and gets the no-data message; either way the list is
                // emptied and redrawn.
                Toast.makeText(activity, getResources().getString(result == null ? R.string.check_connection : R.string.no_data_found), Toast.LENGTH_SHORT).show();
                resultList.clear();
                updateData();
            }
            super.onPostExecute(result);
        }
    }
}
