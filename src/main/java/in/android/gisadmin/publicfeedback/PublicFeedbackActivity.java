/*
 * Shows the list of public feedback fetched for the stored user id from a SOAP service on a
 * background task, and renders it through DisplayPublicFeedbackAdapter. onCreate finds the views,
 * reads a permission field from UserPreference and starts the first load. Each load refills the
 * shared feedbackList and builds a fresh adapter over it. A search bar filters the current adapter
 * as text changes. A broadcast receiver, registered from onResume until onPause, reloads the list
 * on request, and both loading and opening search depend on that permission field being "true".
 */
package in.android.gisadmin.publicfeedback;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.FeedBackBean;
import in.android.gisadmin.R;
import in.android.gisadmin.publicfeedback.adapter.DisplayPublicFeedbackAdapter;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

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

public class PublicFeedbackActivity extends AppCompatActivity {

    /**
     * This instance, used as the Context for views, preferences, Glide and toasts.
     */
    private Activity activity = PublicFeedbackActivity.this;
    private String TAG = "PublicFeedbackAct";

    private ImageView ivLoader , ivSearchBack;
    private TextView tvTitle;
    private RecyclerView rvData;
    private ImageView ivBack, ivSearch, ivAdd, ivFilter;
    private LinearLayoutManager linearLayoutManager;
    private DisplayPublicFeedbackAdapter feedbackAdapter;
    private List<FeedBackBean> feedbackList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private EditText etSearch;
    private LinearLayout lnrSearch;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;
    /**
     * Fourth '~'-separated field of the public feedback preference string; it decides whether
     * loading and search are allowed.
     */
    private String part1;
    private UserPreference userPreference;

    // Register Receiver
    @Override
    public void onResume()
    {
        super.onResume();
        // Paired with the unregister in onPause. A new receiver is built on each resume, so the
        // one removed in onPause is the one registered here.
        registerReceiver();
    }

    public void registerReceiver(){

        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT"))
                {
                    // A missing extra counts as false, so only broadcasts that set flag to true
                    // trigger a reload.
                    Boolean flag = intent.getBooleanExtra("flag", false);
                    if(flag)
                    {
                        displayFeedbackData();
                    }

                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);

    }

    // Unregister receiver
    protected void onPause() {
        // Must mirror the registration in onResume; unregistering a receiver that is not
        // registered makes Android throw IllegalArgumentException.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_feedback);

        // Order matters: initComponents finds ivLoader, rvData and, through initToolbar, etSearch
        // before initVariables starts the first load, whose task shows ivLoader and whose
        // setFeedback reads etSearch. setListeners also needs the toolbar views found first.
        initComponents();
        initVariables();
        setListeners();
    }

    private void initComponents() {
        initToolbar();

        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
    }

    private void initVariables() {
        feedbackList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);

        // Example: "a~b~c~true" splits into four parts, and index 3 gives "true". A value with
        // fewer than four parts makes this line throw ArrayIndexOutOfBoundsException inside
        // onCreate.
        part1 = userPreference.getpublic_feedback_master().split("~")[3];
        displayFeedbackData();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search bar. Clearing the text fires the TextWatcher, so the
        // adapter filter runs again with empty text, and only a second back leaves the screen.
        if (lnrSearch.getVisibility() == View.VISIBLE) {
            Webservice.hideKeyboard(activity);
            etSearch.setText("");
            lnrSearch.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The comparison ignores case here, unlike the exact equals check in
                // displayFeedbackData.
                if (part1.equalsIgnoreCase("true")) {
                    lnrSearch.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_feedback), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // adapter exists only once feedback has been loaded
                if (feedbackAdapter != null) {
                    feedbackAdapter.getFilter().filter(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivFilter = findViewById(R.id.ivFilter);
        ivAdd = findViewById(R.id.ivAdd);
        ivSearch = findViewById(R.id.ivSearch);
        ivSearchBack = findViewById(R.id.ivSearchBack);
        etSearch = findViewById(R.id.etSearch);
        lnrSearch = findViewById(R.id.lnrSearch);
        ivAdd.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
        ivSearch.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.guest_feedback));
    }

    public void displayFeedbackData() {
        // Connectivity is checked first, then permission. Either failure only shows a toast and
        // leaves the current list as it is.
        if (detector.isConnectingToInternet()) {
            if (part1.equals("true")) {
                // A new task instance is needed for every load because an AsyncTask can be
                // executed only once.
                new displayFeedback().execute();
            } else {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_feedback), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    // set feedback adapter
    private void setFeedback() {
        // A new adapter, and so a new filter, is built on every load. Any search text already
        // typed is reapplied to the new data.
        feedbackAdapter = new DisplayPublicFeedbackAdapter(activity, feedbackList);
        rvData.setAdapter(feedbackAdapter);
        if (etSearch.getText().length() > 0) {
            feedbackAdapter.getFilter().filter(etSearch.getText());
        }
    }

    // async task of feedback
    private class displayFeedback extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the progress animation from the raw resource into ivLoader until
            // onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        protected String doInBackground(String... arg0) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPublicFeedback);
            // Adding values to the Request object
            request.addProperty("token", Webservice.Token);
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses ksoap2's .NET-compatible encoding for the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            // this is the actual part that will call the webservice
            try {
                // The SOAP action is the namespace followed by the method name, and the
                // Connection: close header asks that the socket not be kept alive. Transport
                // errors are only printed, and execution still goes on to read the envelope.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayPublicFeedback, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Get the SoapResult from the envelope body.
            SoapPrimitive sa = null;
            try {
                // With no response, a fault, or a non-primitive body, this throws (a wrong type
                // gives ClassCastException, caught as Exception). sa then stays null, so the task
                // returns null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (sa != null) {
                res = sa.toString();
            }
            // Runs whether or not the call succeeded, releasing the transport's connection.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        // Execute after result receive
        protected void onPostExecute(String result) {

            ivLoader.setVisibility(View.GONE);
            Log.e(TAG, "onPostExecute: feedback_result->" + result);
            // A null result (failed call) or "[]" leaves both the list and the adapter untouched.
            // Any other result is expected to be a JSON object with a Success field and a result
            // array.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jo = new JSONObject(result);

                    if (jo.getString("Success").equals("1")) {

                        // Clearing happens only on Success "1". Because the current adapter holds
                        // this same list object, clearing and refilling change its data before
                        // setFeedback replaces the adapter.
                        if (feedbackList.size() > 0) {
                            feedbackList.clear();
                        }

                        JSONArray result_array = jo.getJSONArray("result");
                        Gson gson = new Gson();
                        FeedBackBean feedbackData = new FeedBackBean();

                        for (int i = 0; i < result_array.length(); i++) {
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson to a FeedBackBean. Server order is kept, and the adapter's date
                            // headers depend on that order.
                            feedbackData = gson.fromJson(result_array.get(i).toString(), FeedBackBean.class);
                            feedbackList.add(feedbackData);
                        }
                    }
                    // This also runs when Success is not "1"; the old items are then kept, but a
                    // new adapter is still built over them.
                    setFeedback();

                } catch (JSONException e) {
                    // A parse error stops the loop and skips setFeedback. feedbackList then holds
                    // only the items added before the error, if clearing had already happened.
                    e.printStackTrace();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }
}
