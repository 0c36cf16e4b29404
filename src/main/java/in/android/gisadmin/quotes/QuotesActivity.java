/*
 * Shows the list of quotes fetched from a SOAP web service, limited by access rights read from the
 * user's stored preferences. onCreate sets up the views, then reads the "~"-separated rights
 * string, then attaches click handlers. The displayQuotes task calls the service off the main
 * thread, then on the main thread parses the JSON reply into quotesAdapterList and sets a new
 * RecyclerView adapter over it. The fetch is started from initVariables, onCreate and onResume
 * whenever a connection is present and the view right is "true". The add button opens
 * AddQuotesActivity, and coming back here runs onResume, which fetches again.
 */
package in.android.gisadmin.quotes;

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
import in.android.adapter.QuotesAdapter;
import in.android.bean.QuotesBean;
import in.android.gisadmin.R;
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

public class QuotesActivity extends AppCompatActivity {

    private static final String TAG = QuotesActivity.class.getSimpleName();
    private Activity activity = QuotesActivity.this;

    private ImageView ivBack;
    private ImageView ivAdd;
    private ImageView ivLoader;
    private TextView tvTitle;

    private RecyclerView rvTasks;

    private QuotesAdapter quotesAdapter;

    private List<QuotesBean> quotesAdapterList;

    private ConnectionDetector detector;
    private UserPreference userPreference;


    /**
     * Fields 0 and 3 of the rights string; part1 controls the add button and part2 controls
     * viewing, each compared with the exact text "true" or "false".
     */
    private String part1, part2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quotes);
        Log.d(TAG, "onCreate");

        // initComponents must run first: initVariables hides ivAdd and may start the task, whose
        // onPreExecute uses ivLoader, so both views must already be found. initVariables in turn
        // sets detector and part2, which the check below reads.
        initComponents();
        initVariables();
        setListeners();

        if (detector.isConnectingToInternet()) {
            if (part2.equals("true")) {
                new displayQuotes().execute();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        quotesAdapterList = new ArrayList<>();
        userPreference = new UserPreference(activity);
        String access_rights = userPreference.getQuotes_master();
        // For "true~false~false~true", part1 is "true", so the add button stays visible, and part2
        // is "true", so quotes load. A string with fewer than four fields throws
        // ArrayIndexOutOfBoundsException at array[3].
        String[] array = access_rights.split("~");
        part1 = array[0];
        part2 = array[3];
        if (part1.equals("false")){
            ivAdd.setVisibility(View.GONE);
        }
        if (detector.isConnectingToInternet()) {
            // This fetch is gated on the view right, as are the ones in onCreate and onResume.
            if (part2.equals("true")) {
                new displayQuotes().execute();
            } else {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_quotes), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void initComponents() {
        initToolbar();
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        rvTasks = (RecyclerView) findViewById(R.id.rvTasks);
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.quotes));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "action" extra is "add" and the request code is 1. No result is handled
                // here; the list refreshes through onResume when this screen returns.
                Intent intent=new Intent(activity,AddQuotesActivity.class);
                intent.putExtra("action","add");
                startActivityForResult(intent,1);
            }
        });
    }

    private void setUsefulLinks() {

        // A new adapter is built after each parsed response, over the same list instance that
        // onPostExecute has just refilled or cleared.
        quotesAdapter = new QuotesAdapter(activity, quotesAdapterList, "");
        rvTasks.setAdapter(quotesAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detector.isConnectingToInternet()) {
            if (part2.equals("true")) {
                new displayQuotes().execute();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    //webservice to fetch data from the url
    private class displayQuotes extends AsyncTask<String, String, String> {
        /**
         * The loader plays the animated progress resource through Glide and stays visible until
         * onPostExecute hides it.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            // Create SOAP request
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayAllQuotes);
            // The only request parameter is the shared service token.
            request.addProperty("token", Webservice.Token);

            //Create envelope
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode formats the envelope the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            //Invoke web service
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined to the method name. The Connection:
                // close header stops the socket from being kept alive. I/O and XML errors are only
                // printed, so execution still reaches getResponse with no usable body.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayAllQuotes, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            //Get response
            SoapPrimitive response = null;
            try {
                // If the reply is not a plain primitive, or is a fault, the exception is caught
                // and response stays null. The task then returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseStr = null;
            if (response != null) {
                responseStr = response.toString();
            }
            // The transport is reset and its connection closed whatever the outcome above.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseStr;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A null result, from any failure above, or the literal "[]" leaves the list and
            // adapter unchanged; only the loader is hidden.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success must be the string "1". Any other value empties the list. A missing
                    // "Success" or "result" key throws JSONException and shows the not-loaded
                    // toast.
                    if (jsonObject.getString("Success").equals("1")) {
                        quotesAdapterList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        QuotesBean quotesBean;
                        Gson gson = new Gson();
                        quotesBean = new QuotesBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into a JSON string, and Gson maps
                            // its keys onto QuotesBean fields by name.
                            quotesBean = gson.fromJson(jsonArray.get(i).toString(), QuotesBean.class);
                            quotesAdapterList.add(quotesBean);
                        }
                    } else {
                        quotesAdapterList.clear();
                    }
                    // Runs in both branches, so a cleared list also shows as an empty screen.
                    setUsefulLinks();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.quotes_not_loaded), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.quotes_not_loaded), Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(result);
        }
    }

}
