/*
 * Loads the live TV channel list from a SOAP web service on a background task and shows it in a
 * RecyclerView, one entry per category, each holding its channels. The response rows are grouped
 * into categories wherever consecutive rows share a category id. onCreate finds the views first,
 * then creates the lists and starts the first load, then wires the listeners and the search box. A
 * pull-to-refresh runs the same load again. The shared flag setRefresh decides which progress
 * indicator shows and keeps a second pull from starting another load while a refresh is running.
 * Each successful response refills all three lists and installs a new adapter.
 */
package in.android.gisadmin.livetv;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import in.android.gisadmin.R;
import in.android.gisadmin.livetv.adapter.LiveTvAdapter;
import in.android.gisadmin.livetv.bean.LiveTvBean;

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

public class LiveTvActivity extends AppCompatActivity {

    private String TAG = "LiveTvAct";
    private Activity activity = this;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private RecyclerView rvVideos;
    private LiveTvAdapter videoAdapter;
    /**
     * liveChList is the adapter's data, one entry per category run with its channels; catList
     * holds the category id and name of each run in response order; origanlList holds every parsed
     * row in response order.
     */
    private ArrayList<LiveTvBean> liveChList, catList, origanlList;
    private ImageView ivLoader;
    private ConnectionDetector detector;
    /**
     * Set from a pull-to-refresh until onPostExecute; while true, further pulls are ignored and
     * onPreExecute skips the full-screen loader because the swipe spinner is already showing.
     */
    private boolean setRefresh = false;
    private SwipeRefreshLayout swipeList;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        // Must run before initVariables, because the load started there uses ivLoader and
        // swipeList in onPreExecute and onPostExecute.
        initComponents();
        initVariables();
        setListners();
        setSearch();
    }

    private void initVariables() {
        catList = new ArrayList<LiveTvBean>();
        liveChList = new ArrayList<LiveTvBean>();
        origanlList = new ArrayList<LiveTvBean>();

        detector = new ConnectionDetector(activity);
        // Only the first load starts here; when offline the lists stay empty and no adapter is set
        // until a later pull succeeds.
        if (detector.isConnectingToInternet()) {
            new LoadChannels().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        swipeList = findViewById(R.id.swipeList);
        etSearch = findViewById(R.id.etSearch);
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvVideos = (RecyclerView) findViewById(R.id.rvVideos);
        rvVideos.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvVideos.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.live_channel));
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!setRefresh) {
                    setRefresh = true;
                    if (detector.isConnectingToInternet()) {
                        new LoadChannels().execute();
                    } else {
                        // No task will run, so onPostExecute cannot clear the flag and spinner;
                        // they are reset here instead.
                        setRefresh = false;
                        swipeList.setRefreshing(false);
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void setSearch() {
        // The adapter's filter narrows the categories and channels to the typed name.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // videoAdapter stays null until the first successful load, so typing before then
                // filters nothing.
                if (videoAdapter != null) {
                    videoAdapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Called after each successful parse with a fresh adapter over liveChList; the activity does
     * not rerun the search filter on it, so text already in the box is not applied to the new
     * data.
     */
    public void updateData() {
        videoAdapter = new LiveTvAdapter(rvVideos, activity, liveChList);
        rvVideos.setAdapter(videoAdapter);
    }

    private class LoadChannels extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!setRefresh) {
                ivLoader.setVisibility(View.VISIBLE);
                Glide.with(activity).load(R.raw.progress).into(ivLoader);
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds a SOAP 1.1 request in .NET style carrying the token, sent with a "Connection:
            // close" header.
            SoapObject soap = new SoapObject(Webservice.NAMESPACE, Webservice.displayLiveChannel);
            soap.addProperty("token", Webservice.LIVETVToken);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soap);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.LIVETVURL);

            try {
                // Transport and parse errors are only logged; the envelope then holds no usable
                // response and the steps below return null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayLiveChannel, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultsRequestSOAP = null;
            try {
                // The cast expects a single primitive carrying JSON text; a fault, a
                // ClassCastException or any other exception is caught by the catches below and
                // leaves the result null.
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String res = null;
            if (resultsRequestSOAP != null) {
                res = resultsRequestSOAP.toString();
            }

            // Releases the HTTP connection whether or not the call succeeded.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // null signals failure to onPostExecute; otherwise this is the raw JSON string.
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // Both indicators are hidden, whichever one onPreExecute or the pull turned on.
            ivLoader.setVisibility(View.GONE);
            swipeList.setRefreshing(false);
            // A null or "[]" response keeps the current list on screen; a null one (the call
            // failed) shows the connection message.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject json = new JSONObject(s);

                    // Expects {"Success":"1","result":[rows]}; any other Success value shows the
                    // no-channels message, and a missing key throws JSONException, which is only
                    // logged and leaves the old list showing.
                    if (json.getString("Success").equals("1")) {
                        if (liveChList.size() > 0) {
                            liveChList.clear();
                            catList.clear();
                            origanlList.clear();
                        }

                        JSONArray arrays = json.getJSONArray("result");
                        Gson gson = new Gson();
                        LiveTvBean bean = new LiveTvBean();
                        String catId = "";

                        // A new category starts whenever a row's cat_id differs from the row
                        // before it, so the rows must arrive grouped by category; ids A,A,B,A give
                        // catList A,B,A, with A appearing twice.
                        for (int i = 0; i < arrays.length(); i++) {
                            bean = gson.fromJson(arrays.get(i).toString(), LiveTvBean.class);
                            origanlList.add(bean);
                            if (i == 0) {
                                catId = bean.getCat_id();
                                catList.add(new LiveTvBean(bean.getCat_id(), bean.getCat_name()));
                            } else {
                                if (!catId.equals(bean.getCat_id())) {
                                    catId = bean.getCat_id();
                                    catList.add(new LiveTvBean(bean.getCat_id(), bean.getCat_name()));
                                }
                            }
                        }

                        // temp is where the next category's run begins, so each row is scanned
                        // once across all categories. For rows A,A,B: j=0 adds rows 0 and 1, stops
                        // at row 2 and sets temp=2; j=1 starts at row 2 and adds B. The last run
                        // ends at the list's end without a mismatch, so temp needs no update
                        // there.
                        int temp = 0;
                        for (int j = 0; j < catList.size(); j++) {
                            ArrayList<LiveTvBean> list = new ArrayList<LiveTvBean>();
                            for (int k = temp; k < origanlList.size(); k++) {
                                if (catList.get(j).getCat_id().equals(origanlList.get(k).getCat_id())) {
                                    // Each channel is copied into a new bean built from its
                                    // channel id, name, url and the two image fields, leaving out
                                    // the category fields.
                                    list.add(new LiveTvBean(origanlList.get(k).getChannel_id(),
                                            origanlList.get(k).getName(), origanlList.get(k).getUrl(),
                                            origanlList.get(k).getLive_th_image(), origanlList.get(k).getTh_image()));
                                } else {
                                    temp = k;
                                    break;
                                }
                            }
                            liveChList.add(new LiveTvBean(catList.get(j).getCat_id(), catList.get(j).getCat_name(), list));
                        }

                        // For an empty result array all three counts are 0, and updateData still
                        // installs an empty adapter.
                        Log.e(TAG, origanlList.size() + "--" + catList.size() + "--" + liveChList.size());

                        updateData();
                    } else {
                        Toast.makeText(activity, getString(R.string.no_tv_channels_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            // Cleared on every outcome so the next pull can start a load.
            setRefresh = false;
            super.onPostExecute(s);
        }
    }
}
