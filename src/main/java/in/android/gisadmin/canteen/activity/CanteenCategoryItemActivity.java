/*
 * Lists the canteen items of one category, fetched from a SOAP web service by the category ID
 * passed in the launching Intent. Setup reads the category ID and name from the Intent extras,
 * puts the name in the toolbar title, and starts a first load; pull-to-refresh starts later ones.
 * Each load runs displayCanteenCategoryItem: its worker thread calls the service, and its
 * main-thread callback turns the JSON into CanteenCategoryItemBean objects behind a new
 * CanteenCategoryItemAdapter. setRefresh, shared by the refresh listener and the task, blocks
 * overlapping swipe requests.
 */
package in.android.gisadmin.canteen.activity;

import android.content.Intent;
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
import in.android.gisadmin.canteen.adapter.CanteenCategoryItemAdapter;
import in.android.gisadmin.canteen.bean.CanteenCategoryItemBean;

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

public class CanteenCategoryItemActivity extends AppCompatActivity {

    private static final String TAG = CanteenCategoryItemActivity.class.getSimpleName();

    /**
     * Reference to this activity, used as the Context inside the anonymous listener and the inner
     * task.
     */
    private CanteenCategoryItemActivity activity = this;

    private ImageView ivBack, ivAdd, ivLoader;

    private TextView tvTitle;

    private RecyclerView rvData;

    private SwipeRefreshLayout swipeList;

    /**
     * Set only when a swipe starts a load, and reset at the end of that task's onPostExecute.
     */
    private boolean setRefresh=false;

    private CanteenCategoryItemAdapter adapter;

    /**
     * One list reused for every load; the adapter wraps it directly, so clearing it here also
     * empties the displayed rows.
     */
    private ArrayList<CanteenCategoryItemBean> itemList;

    //Connection Detector
    private ConnectionDetector detector;

    /**
     * initcomponent overwrites both fields with the cat_id and cat_name extras. getStringExtra
     * gives null for a missing extra, and that null then reaches the title and the request.
     */
    private String str_cat_name = "",str_cat_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_canteen_category_item);

        // init must run before initcomponent, which styles swipeList and sets tvTitle. Setlistener
        // runs last because its first load reads detector, itemList and str_cat_id.
        inittoolbar();
        init();
        initcomponent();
        Setlistener();
    }

    private void inittoolbar() {
        ivBack=findViewById(R.id.ivBack);
        tvTitle=findViewById(R.id.tvTitle);
        ivAdd=findViewById(R.id.ivAdd);
        // The add icon in the toolbar is hidden on this screen.
        ivAdd.setVisibility(View.GONE);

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
        detector=new ConnectionDetector(activity);
        itemList=new ArrayList<>();
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);

        Intent intent = getIntent();
        str_cat_id = intent.getStringExtra("cat_id");
        str_cat_name = intent.getStringExtra("cat_name");

        tvTitle.setText(str_cat_name);
    }

    private void Setlistener() {

        // The initial load leaves setRefresh false, so the loader view shows progress without the
        // swipe spinner.
        loadItems();

        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Prevents overlapping refresh requests. Offline, the spinner stops with a message.
                if(!setRefresh){
                    if(detector.isConnectingToInternet()){
                        setRefresh=true;
                        new displayCanteenCategoryItem().execute();
                    } else {
                        swipeList.setRefreshing(false);
                        Toast.makeText(activity, R.string.check_connection,Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    private void loadItems() {
        if(detector.isConnectingToInternet()){
            new displayCanteenCategoryItem().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Performs one round trip to the items service. The worker thread returns the raw reply, or
     * null on any failure, and the main-thread callbacks show the loader, hide it again and update
     * the list.
     */
    private class displayCanteenCategoryItem extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_canteen_item_by_category);
            request.addProperty("token", Webservice.Token);
            // Sends the category ID taken from the launching Intent.
            request.addProperty("cat_id", str_cat_id);
            // dotNet makes ksoap2 serialize the request in the form .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // Call errors are only logged; the response read below then leaves resultString
                // null, and onPostExecute shows the connection message.
                ht.call(Webservice.NAMESPACE + Webservice.display_canteen_item_by_category, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // A non-primitive reply fails this cast and is caught by the Exception branch,
                // which leaves resultString null.
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (resultString != null)
                res = resultString.toString();
            // The transport is reset and disconnected whether or not the call succeeded, since
            // every earlier exception is caught.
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
            // Progress indicators stop before any parsing, so a parse failure below cannot leave
            // them running.
            swipeList.setRefreshing(false);
            if (result != null) {
                // A reply of exactly "[]" changes nothing: no toast is shown and the previous
                // items remain.
                if (!result.equals("[]")) {
                    try {
                        // Clearing happens before the JSON is read, so a failed parse or a Success
                        // other than "1" leaves the screen empty.
                        if (itemList.size() > 0) {
                            itemList.clear();
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        JSONObject object = new JSONObject(result);
                        // A missing Success key throws a JSONException, which is only logged.
                        if (object.getString("Success").equals("1")) {
                            JSONArray jsonArray = object.getJSONArray("result");
                            Gson gson = new Gson();
                            CanteenCategoryItemBean canteenCategoryItemBean = new CanteenCategoryItemBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each fromJson call builds a fresh bean; the first instance only
                                // provides its class. For example, a result array of two objects
                                // produces two rows in array order.
                                canteenCategoryItemBean = gson.fromJson(jsonArray.get(i).toString(), canteenCategoryItemBean.getClass());
                                itemList.add(canteenCategoryItemBean);
                            }

                            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                            rvData.setLayoutManager(layoutManager);

                            // A new adapter and layout manager replace the previous ones on every
                            // successful load.
                            adapter = new CanteenCategoryItemAdapter(activity, itemList);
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
            // Reset on every outcome, so a later swipe is never blocked by a finished request.
            setRefresh=false;
        }
    }
}
