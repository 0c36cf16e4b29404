/*
 * Shows the canteen categories for the logged-in institute in a list, loaded from a SOAP web
 * service. onCreate finds the views, creates the preference, the connection detector and an empty
 * list, then starts a first load. Pull-to-refresh starts each later load. Every load runs
 * displayCanteenCategory: the request is sent off the main thread, and the JSON reply becomes
 * CanteenCategoryBean objects that fill categoryList behind a new CanteenCategoryAdapter. The
 * setRefresh flag is shared by the refresh listener and the task, and keeps a swipe from starting
 * a second request while one is still running.
 */
package in.android.gisadmin.canteen.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.canteen.adapter.CanteenCategoryAdapter;
import in.android.gisadmin.canteen.bean.CanteenCategoryBean;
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

public class CanteenCategoryActivity extends AppCompatActivity {

    private static final String TAG = CanteenCategoryActivity.class.getSimpleName();

    /**
     * Outer-instance reference so the anonymous listener and the inner task can pass this activity
     * as a Context.
     */
    private CanteenCategoryActivity activity = this;

    private ImageView ivBack, ivAdd, ivLoader;

    private TextView tvTitle;

    private RecyclerView rvData;

    private SwipeRefreshLayout swipeList;

    /**
     * True from the moment a swipe starts a load until that task's onPostExecute finishes; the
     * first load from loadCategories leaves it false.
     */
    private boolean setRefresh=false;

    private CanteenCategoryAdapter adapter;

    /**
     * Kept across loads: each successful reply clears and refills this same list, and the adapter
     * is built over it.
     */
    private ArrayList<CanteenCategoryBean> categoryList;

    //Preference initialization
    private LoginPreference loginPreference;

    //Connection Detector
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canteen_category);

        // Order matters: init() must find swipeList before initcomponent() styles it, and
        // Setlistener() starts a load that needs detector and categoryList.
        inittoolbar();
        init();
        initcomponent();
        Setlistener();
    }

    @SuppressLint("SetTextI18n")
    private void inittoolbar() {
        ivBack=findViewById(R.id.ivBack);
        tvTitle=findViewById(R.id.tvTitle);
        ivAdd=findViewById(R.id.ivAdd);
        // The toolbar's add icon is hidden on this screen.
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(activity.getResources().getString(R.string.canteen));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void init() {
        ivLoader=findViewById(R.id.ivLoader);
        rvData=findViewById(R.id.rvData);
        swipeList=findViewById(R.id.swipeList);
    }

    private void initcomponent() {
        loginPreference=new LoginPreference(activity);
        detector=new ConnectionDetector(activity);
        categoryList=new ArrayList<>();
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    private void Setlistener() {

        // The first load starts at once and does not set setRefresh, so only the loader view shows
        // progress, not the swipe spinner.
        loadCategories();

        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores swipes while a refresh request is still running. Offline swipes stop the
                // spinner and show a message.
                if(!setRefresh){
                    if(detector.isConnectingToInternet()){
                        setRefresh=true;
                        new displayCanteenCategory().execute();
                    } else {
                        swipeList.setRefreshing(false);
                        Toast.makeText(activity, R.string.check_connection,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * When offline only a message appears, and the list stays empty until a later swipe succeeds.
     */
    private void loadCategories() {
        if(detector.isConnectingToInternet()){
            new displayCanteenCategory().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Performs one web-service round trip. onPreExecute and onPostExecute run on the main thread
     * and doInBackground runs on a worker thread. The result is the raw reply string, or null when
     * the call or the reply fails.
     */
    private class displayCanteenCategory extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide loads the progress resource into the loader view; onPostExecute hides the view
            // again.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_canteen_category);
            request.addProperty("token", Webservice.Token);
            // Sends the institute ID stored in the login preference.
            request.addProperty("ins_id", loginPreference.getInstituteID());
            // dotNet makes ksoap2 serialize the request in the form .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the connection open. A
                // failed call is only logged, and the response read below then leaves resultString
                // null, so the task returns null.
                ht.call(Webservice.NAMESPACE + Webservice.display_canteen_category, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // A reply that is not a single primitive fails this cast; the Exception branch
                // catches it and leaves resultString null.
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (resultString != null)
                res = resultString.toString();
            // The transport is reset and its connection dropped after every call, including failed
            // ones, because the exceptions above are all caught.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);
            // Both progress indicators stop before parsing begins, so they also stop when parsing
            // throws below.
            swipeList.setRefreshing(false);
            if (result != null) {
                // A bare "[]" reply is skipped: no message is shown and the rows already displayed
                // stay.
                if (!result.equals("[]")) {
                    try {
                        // The list is cleared before parsing. A reply whose Success is not "1", or
                        // one that fails to parse, therefore ends with an empty list, and
                        // notifyDataSetChanged removes the old rows.
                        if (categoryList.size() > 0) {
                            categoryList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        JSONObject object = new JSONObject(result);
                        // getString throws when Success is missing, and the catch below only logs
                        // it.
                        if (object.getString("Success").equals("1")) {
                            JSONArray jsonArray = object.getJSONArray("result");
                            Gson gson = new Gson();
                            CanteenCategoryBean canteenCategoryBean = new CanteenCategoryBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // fromJson returns a new bean on each pass; the first bean only
                                // supplies the class. For example, a result array of three objects
                                // adds three beans in array order.
                                canteenCategoryBean = gson.fromJson(jsonArray.get(i).toString(), canteenCategoryBean.getClass());
                                categoryList.add(canteenCategoryBean);
                            }

                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            rvData.setLayoutManager(layoutManager);

                            // Each successful load installs a new layout manager and a new adapter
                            // instead of reusing the old ones.
                            adapter = new CanteenCategoryAdapter(activity, categoryList);
                            rvData.setAdapter(adapter);
                        } else {
                            Toast.makeText(activity, R.string.data_not_available, Toast.LENGTH_SHORT).show();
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
            super.onPostExecute(result);
            // Cleared on every path, success or failure, so the next swipe can start a request.
            setRefresh=false;
        }
    }
}
