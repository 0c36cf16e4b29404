/*
 * Shows the logged-in employee's unit progress records in a searchable list, loaded from a SOAP
 * web service by a background task. onCreate finds the views, then initVariables creates the
 * shared list, preferences and connectivity checker and starts a fetch; onResume also starts one,
 * so a first launch with a connection sends two requests. Each fetch hands a JSON string to
 * onPostExecute, which refills progressList through Gson and installs a new adapter. The search
 * box filters through that adapter, swipe-to-refresh starts another fetch guarded by setRefresh,
 * and the floating button opens the insert/edit screen.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.UnitProgressAdapter;
import in.android.bean.UnitProgressBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.ksoap2.transport.ServiceConnection;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayUnitProgressActivity extends AppCompatActivity {

    /**
     * Kept so anonymous listeners and the inner task can reach the activity, where a plain this
     * would mean the inner object.
     */
    private Activity activity = DisplayUnitProgressActivity.this;
    private TextView tvTitle;
    private ImageView ivBack, ivSearch, ivSearchBack;
    private FloatingActionButton fbFilter;
    private SwipeRefreshLayout swipe_container;
    private RecyclerView rvData;
    private EditText etSearch;
    private LinearLayout lnrToolbar, lnrSearch;
    /**
     * True while a swipe-started fetch is running, so further swipes are ignored; fetches started
     * by onCreate or onResume do not set it, and onPostExecute always clears it.
     */
    private boolean setRefresh = false;
    /**
     * One list instance shared by every adapter this screen creates; it is cleared and refilled in
     * place rather than replaced.
     */
    private ArrayList<UnitProgressBean> progressList;
    private UnitProgressAdapter unitProgressAdapter;
    private String TAG = "DisplayUnitProgressActivity";
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private ImageView ivLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_unit_progress);

        initComponents();
        initVariables();
        setListners();
    }

    /**
     * Must run after initComponents, because execute() calls onPreExecute at once on this thread
     * and that uses ivLoader; detector is also needed by onResume, which the lifecycle calls
     * later.
     */
    private void initVariables() {
        progressList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        if (detector.isConnectingToInternet()) {
            new displayUnitProgress().execute();
        } else {
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        fbFilter = (FloatingActionButton) findViewById(R.id.fbFilter);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        // Set the color scheme of the swipe to refresh layout
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.unit_progress));
        ivSearch = (ImageView) findViewById(R.id.ivSearch);
        lnrToolbar = (LinearLayout) findViewById(R.id.lnrToolbar);
        lnrSearch = (LinearLayout) findViewById(R.id.lnrSearch);
        ivSearchBack = (ImageView) findViewById(R.id.ivSearchBack);
        etSearch = (EditText) findViewById(R.id.etSearch);
    }

    /**
     * ivBack gets a click listener twice below; the later one replaces the first, and both only
     * call onBackPressed.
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
                // Ignores a swipe while a swipe-started fetch is still in progress.
                if (!setRefresh) {
                    setRefresh = true;
                    if (detector.isConnectingToInternet()) {
                        new displayUnitProgress().execute();
                    } else {
                        // Offline: the spinner is stopped and the flag cleared here because no
                        // task will run to do it, so the next swipe can retry.
                        swipe_container.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        fbFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InsertAndEditUnitProgressActivity.class);
                startActivity(intent);
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrSearch.setVisibility(View.GONE);
                lnrToolbar.setVisibility(View.VISIBLE);
                fbFilter.setVisibility(View.VISIBLE);
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrSearch.setVisibility(View.VISIBLE);
                lnrToolbar.setVisibility(View.GONE);
                fbFilter.setVisibility(View.GONE);
                etSearch.requestFocus();
                // The keyboard is requested only after etSearch has focus, since showSoftInput
                // targets the focused view.
                InputMethodManager imm = (InputMethodManager) getSystemService(Service.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Filters on every keystroke. Until the first response is parsed,
                    // unitProgressAdapter is null and this throws; the catch swallows that, so
                    // typing then has no effect.
                    unitProgressAdapter.getFilter().filter(s);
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

    /**
     * Runs after onCreate and on every return to this screen, for example back from
     * InsertAndEditUnitProgressActivity, so the list reloads each time when connected.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (detector.isConnectingToInternet()) {
            new displayUnitProgress().execute();
        } else {
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes no parameters; returns the service's raw response text, or null if the call or the
     * parse of the reply failed.
     */
    private class displayUnitProgress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Keeps the animated loader drawn above the list while it plays.
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries the shared service token and the employee id stored at login.
            SoapObject soapObject=new SoapObject(Webservice.NAMESPACE,Webservice.DISPLAY_UNIT_PROGRESS_BY_EMPLOYEE);
            soapObject.addProperty("token",Webservice.Token);
            soapObject.addProperty("emp_id",loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 shape the envelope for a .NET-style SOAP service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // IOException and XmlPullParserException are only printed; execution goes on, and
                // getResponse below then usually yields no usable response, so null is returned.
                androidHttpTransport.call(Webservice.NAMESPACE +  Webservice.DISPLAY_UNIT_PROGRESS_BY_EMPLOYEE, envelope);
                ServiceConnection transportObj=androidHttpTransport.getServiceConnection();
                transportObj.setRequestProperty("Connection", "close");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String result = null;
            try {
                // A fault, a missing body or a reply that is not a primitive (ClassCastException)
                // is caught, leaving response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                result =response.toString();
            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String response) {
            ivLoader.setVisibility(View.GONE);
            swipe_container.setRefreshing(false);
            Log.e(TAG, "onPostExecute: "+response );
            // A null or "[]" response leaves the list and adapter as they were; only the loader
            // and spinner are hidden.
            if (response!=null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // getString throws JSONException if "Success" is missing; that is caught below
                    // and the list stays unchanged.
                    if (jsonObject.getString("Success").equals("1")) {

                        if (progressList.size() > 0) {
                            progressList.clear();
                        }
                        JSONArray jsonArray=jsonObject.getJSONArray("result");
                        UnitProgressBean progressBean;
                        Gson gson = new Gson();
                        progressBean = new UnitProgressBean();
                        // Each array element is turned back into text and read by Gson into a
                        // bean, so a result array of 3 objects adds 3 beans in order.
                        for (int i=0;i<jsonArray.length();i++){
                            progressBean= gson.fromJson(jsonArray.get(i).toString(),UnitProgressBean.class);
                            progressList.add(progressBean);
                        }
                        // A fresh adapter replaces the old one. Text in the open search box is
                        // reapplied to it.
                        unitProgressAdapter=new UnitProgressAdapter(activity,progressList);
                        rvData.setAdapter(unitProgressAdapter);
                        if (lnrSearch.getVisibility() == View.VISIBLE && etSearch.getText().length() > 0) {
                            unitProgressAdapter.getFilter().filter(etSearch.getText());
                        }
                    } else {
                        // Any Success value other than "1" empties the list and shows an empty
                        // adapter before the no-data message.
                        progressList.clear();
                        unitProgressAdapter=new UnitProgressAdapter(activity,progressList);
                        rvData.setAdapter(unitProgressAdapter);
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(response);
            // Cleared after every outcome, including a caught JSONException, so swipes work again.
            setRefresh = false;
        }
    }
}
