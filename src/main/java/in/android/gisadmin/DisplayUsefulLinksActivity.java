/*
 * Lists the useful links for the logged-in employee, fetched from a SOAP web service on a
 * background task. initVariables reads a "~"-separated permission string from UserPreference: its
 * first field hides the add button when "false", and its fourth must be "true" for the list to
 * load at all. Fetching happens only in onResume, so the list reloads on each return, including
 * after AddUsefulLinksActivity. onPostExecute parses the JSON reply with Gson into usefulLinksList
 * and setUsefulLinks installs a new adapter over it.
 */
package in.android.gisadmin;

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
import in.android.adapter.UsefulLinksAdapter;
import in.android.bean.UsefulLinksBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

public class DisplayUsefulLinksActivity extends AppCompatActivity {

    /**
     * Lets listeners and the inner task refer to the activity rather than to themselves.
     */
    private Activity activity = this;
    private TextView tvTitle;
    private ImageView ivBack, ivAdd;
    private RecyclerView rvTasks;
    private UsefulLinksAdapter usefulLinksAdapter;
    private List<UsefulLinksBean> usefulLinksList;
    private static final String TAG = "DisplayUsefulLinksActivity";
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private UserPreference userPreference;
    /**
     * Fields 0 and 3 of the stored permission string; they are compared with the exact strings
     * "false" and "true".
     */
    private String part1,part2;
    private ImageView ivLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_useful_links);
        Log.d(TAG, "onCreate");
        initComponents();
        initVariables();
        setListeners();
    }

    /**
     * Must run after initComponents because it uses ivAdd, and before onResume, which reads part2
     * and detector.
     */
    private void initVariables() {
        loginPreference=new LoginPreference(activity);
        detector=new ConnectionDetector(activity);
        usefulLinksList = new ArrayList<>();
        userPreference=new UserPreference(activity);
        // The stored string needs at least four fields: "true~a~b~true" gives part1 "true" and
        // part2 "true". split drops trailing empty fields, so "true~~~" yields one field and
        // part[3] throws ArrayIndexOutOfBoundsException.
        String part[] = userPreference.getuserfull_link_master().split("~");
        part1 = part[0];
        part2 = part[3];

        // Any first field other than exactly "false" keeps the add button visible.
        if (part1.equals("false")) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader=(ImageView)findViewById(R.id.ivLoader);
        rvTasks = (RecyclerView) findViewById(R.id.rvTasks);
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));

    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.useful_links));
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity,AddUsefulLinksActivity.class);
                intent.putExtra("action","add");
                // Request code 1; on return the list is reloaded by onResume.
                startActivityForResult(intent,1);
            }
        });
    }

    /**
     * Builds a new adapter over the same list object each time and swaps it into the RecyclerView.
     */
    private void setUsefulLinks() {
        usefulLinksAdapter = new UsefulLinksAdapter(activity, usefulLinksList);
        rvTasks.setAdapter(usefulLinksAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (detector.isConnectingToInternet()) {
            // Only the exact value "true" permits loading; anything else shows the not-eligible
            // message and leaves the list empty.
            if(part2.equals("true")) {
                new displayUsefulLinks().execute();
            }else{
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }

    }

    private class displayUsefulLinks extends AsyncTask<String,String,String>{
        /**
         * Set only when the SOAP call throws IOException; each execution uses a new task, so it
         * starts false.
         */
        private boolean callFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayUsefulLinks);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("emp_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // XmlPullParserException is printed but does not set callFailed, so no connection
                // message is shown for it.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayUsefulLinks, envelope);
                ServiceConnection transportObj = androidHttpTransport.getServiceConnection();
                transportObj.setRequestProperty("Connection", "close");
            } catch (IOException e) {
                callFailed = true;
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String result = null;
            try {
                // A fault, empty body or non-primitive reply is caught here and leaves response
                // null, so null is returned.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                result = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (callFailed) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            // Null or "[]" leaves the current list and adapter unchanged.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A missing "Success" key throws JSONException, caught below without touching
                    // the list.
                    if (jsonObject.getString("Success").equals("1")) {
                        usefulLinksList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        UsefulLinksBean bean;
                        Gson gson = new Gson();
                        bean = new UsefulLinksBean();
                        // Each element is reparsed by Gson into one bean, keeping the server's
                        // order.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), UsefulLinksBean.class);
                            usefulLinksList.add(bean);
                        }
                    } else {
                        usefulLinksList.clear();
                    }
                    // Called for both branches, so a non-success reply shows an empty list.
                    setUsefulLinks();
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
