/*
 * Shows hostel posts fetched from a SOAP service in a vertical list. Pulling to refresh reloads
 * from the start, and scrolling to the bottom appends the next page. Access comes from a
 * "~"-separated preference string: field 0 equal to "false" hides the add button, and field 3 must
 * be "true" for any fetch. Both background tasks send the shared lastId cursor, parse the same
 * JSON shape into the shared noticeArrayList, and move lastId to the last post received. The
 * setRefresh flag keeps a swipe or scroll load from starting while one is pending, and isLoading
 * stops repeated page loads until a load resets it.
 */
package in.android.gisadmin.hostel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.hostel.adapter.DisplayHostelPostAdapter;
import in.android.gisadmin.hostel.bean.HostelBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayHostelPost extends AppCompatActivity {

    private static final String TAG = DisplayHostelPost.class.getSimpleName();
    private Activity activity = DisplayHostelPost.this;
    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private ConnectionDetector detector;
    /**
     * Shared by both tasks: the full load clears and refills it, the page load appends to it, and
     * every adapter is built over this same list.
     */
    private ArrayList<HostelBean> noticeArrayList;
    private DisplayHostelPostAdapter displayNoticeAdapter;
    private NestedScrollView nestScroll;
    /**
     * Filled only inside the scroll listener from the layout manager, to test whether the last
     * item is on screen.
     */
    private int visibleItemCount, totalItemCount, pastVisiblesItems;
    private LoginPreference loginPreference;
    /**
     * Set once a bottom-of-list scroll passes the checks. Cleared by every full load, and by a
     * page load only when it returns at least one item, so an empty page stops further page loads
     * until the next full load.
     */
    private boolean isLoading;
    private SwipeRefreshLayout swipeList;
    /**
     * True while a request started by a swipe or a scroll is pending. Both tasks clear it when
     * they finish, so a second swipe during that time only stops the spinner.
     */
    private boolean setRefresh = false;
    /**
     * Paging cursor sent as last_id. It is "0" for the initial load and after each refresh reset;
     * after a load it holds the post_id of the last post received.
     */
    String lastId = "0";
    private UserPreference userPreference;
    /**
     * Fields 0 and 3 of the hostel activity preference string, compared as the text "false" and
     * "true".
     */
    private String part1, part2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_hostel_post);
        Log.d(TAG, "onCreate");
        // initComponents must run first because initVariables uses ivAdd and swipeList, and
        // setListeners needs every view already found.
        initComponents();
        initVariables();
        setListeners();
    }

    public void initComponents() {
        initToolbar();
        progressBar = findViewById(R.id.progressBar);
        ivLoader = findViewById(R.id.ivLoader);
        recyclerView = findViewById(R.id.recyclerView);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        nestScroll = findViewById(R.id.nestScroll);
        swipeList = findViewById(R.id.swipeList);
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        noticeArrayList = new ArrayList<>();
        userPreference = new UserPreference(activity);
        // split("~") needs at least four fields, or arr[3] throws and the activity fails to start.
        // Example: "true~x~y~true" gives part1 "true", so the add button stays, and part2 "true",
        // so posts are fetched.
        String arr[] = userPreference.getHostel_activity().split("~");
        part1 = arr[0];
        part2 = arr[3];
        if (part1.equals("false")) {
            ivAdd.setVisibility(View.GONE);
        }
        if (detector.isConnectingToInternet()) {
            if (part2.equals("true")) {
                new displayHotelPost().execute();
            } else {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            }

        } else {
            // Offline, the spinner is stopped and no load is attempted, so the list stays empty
            // until a swipe succeeds.
            swipeList.setRefreshing(false);
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        }
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle.setText(getString(R.string.display_hostel_post));
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddHostelActivity.class);
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });
        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe while another request is pending just stops the spinner. Otherwise the
                // cursor goes back to "0" so the full load fetches from the start and replaces the
                // list.
                if (!setRefresh) {
                    if (detector.isConnectingToInternet()) {
                        setRefresh = true;
                        lastId = "0";
                        displayHostelPostData();
                    } else {
                        swipeList.setRefreshing(false);
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    swipeList.setRefreshing(false);
                }
            }
        });
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY is at least the content height minus the
                // viewport height, and only while scrolling down. For example, 2400 px of content
                // in a 1600 px view triggers from scrollY 800.
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) &&
                            scrollY > oldScrollY) {
                        visibleItemCount = linearLayoutManager.getChildCount();
                        totalItemCount = linearLayoutManager.getItemCount();
                        pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
                        Log.d(TAG, "visibleItemCount=" + visibleItemCount);
                        Log.d(TAG, "totalItemCount=" + totalItemCount);
                        Log.d(TAG, "pastVisiblesItems=" + pastVisiblesItems);
                        // totalItemCount <= visible + first visible means the last adapter item is
                        // laid out. For example, 10 items with 4 visible starting at position 6
                        // passes, since 10 <= 4 + 6.
                        if (!isLoading && totalItemCount <= (visibleItemCount + pastVisiblesItems)) {
                            // Page loads only start once the list holds at least ten posts, so a
                            // shorter list never asks for more.
                            if (noticeArrayList.size() >= 10) {
                                if (!setRefresh) {
                                    setRefresh = true;
                                    if (detector.isConnectingToInternet()) {
                                        progressBar.setVisibility(View.VISIBLE);
                                        // The page task starts after a 2000 ms delay while the
                                        // bottom progress bar shows. setRefresh is already true,
                                        // so no swipe or scroll can start another request in that
                                        // time.
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                new displayHotelPostMore().execute();
                                            }
                                        }, 2000);
                                    } else {
                                        // nothing is loading, so refreshing must stay possible
                                        setRefresh = false;
                                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            // Set on every pass of the bottom check, even when no request started
                            // here (fewer than ten posts, a request already pending, or offline),
                            // so later bottom hits do nothing until a load clears it.
                            isLoading = true;
                        } else {
                            Log.d(TAG, "7");
                        }
                    }
                }
            }
        });
    }

    /**
     * Called only from the swipe handler after it has set setRefresh. The not-eligible branch
     * clears setRefresh itself, since no task will run to do it.
     */
    private void displayHostelPostData() {
        if (detector.isConnectingToInternet()) {
            if (part2.equals("true")) {
                new displayHotelPost().execute();
            } else {
                swipeList.setRefreshing(false);
                setRefresh = false;
                Toast.makeText(activity, activity.getResources().getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            }
        } else {
            swipeList.setRefreshing(false);
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Builds a new adapter over the shared list after every load, so appended posts appear by
     * rebinding the whole list rather than through change notifications.
     */
    private void setDisplayNotice() {
        displayNoticeAdapter = new DisplayHostelPostAdapter(activity, noticeArrayList);
        recyclerView.setAdapter(displayNoticeAdapter);
    }

    /* Async for fetch more hostel posts on scroll*/
    private class displayHotelPostMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Same request as the full load, but lastId now holds the post_id of the last post
            // already shown.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_hostel_post_for_admin);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", lastId);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request===" + request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Transport and parse errors are only logged. The envelope then yields no usable
                // response, and resultString below stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_hostel_post_for_admin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // A response that is not a SoapPrimitive fails the cast, is caught by the general
                // handler, and also leads to a null result.
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultString != null) {
                result = resultString.toString();
            }
            // The transport is reset and its connection closed after each call, matching the
            // Connection: close header sent with it.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result===" + result);
            progressBar.setVisibility(View.GONE);
            // Null (a failed call) and "[]" both show the no-result message. Anything else is
            // parsed as a JSON object with a "Success" string and, when that is "1", a "result"
            // array.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        HostelBean bean = new HostelBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), HostelBean.class);
                            // lastId moves with each post, so after the loop it holds the last
                            // one's post_id, which the next page request sends.
                            lastId = bean.getPost_id();
                            Log.d(TAG, "LAST_ID===" + lastId);
                            // Posts not of type "t" carry a comma-separated file_list; spaces
                            // become %20 before the split, e.g. "a b.jpg,c.png" gives [a%20b.jpg,
                            // c.png]. A null file_list throws into the general handler below,
                            // which keeps the posts added so far.
                            if (!bean.getType().equals("t")) {
                                String images = bean.getFile_list();
                                String modified = images.replaceAll(" ", "%20");
                                String[] items = modified.split(",");
                                List<String> imagesList = Arrays.asList(items);
                                bean.setFilelist(imagesList);
                            }
                            noticeArrayList.add(bean);
                        }
                        // An empty page leaves isLoading true, so scrolling stops requesting pages
                        // until a full load clears it.
                        if (jsonArray.length() > 0) {
                            isLoading = false;
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                    setDisplayNotice();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDisplayNotice();
                    Toast.makeText(activity, getResources().getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    setDisplayNotice();
                    Toast.makeText(activity, getResources().getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
            // Cleared last, after any rebinding and whatever the outcome, so swipes and scroll
            // loads can start again.
            setRefresh = false;
        }
    }

    /* Async for fetch hostel posts*/
    private class displayHotelPost extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The animated loader is shown only for full loads; page loads use the bottom progress
            // bar instead.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the token, the lastId cursor ("0" on the first load and after each refresh
            // reset) and the logged-in user id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_hostel_post_for_admin);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", lastId);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request===" + request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_hostel_post_for_admin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultString != null) {
                result = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result===" + result);
            // The spinner and loader are stopped before parsing so they end on every outcome.
            swipeList.setRefreshing(false);
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        // The list is replaced only when the status is "1". A parse failure before
                        // this point leaves the previous posts and adapter in place.
                        noticeArrayList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        HostelBean bean = new HostelBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), HostelBean.class);
                            if (!bean.getType().equals("t")) {
                                String images = bean.getFile_list();
                                String modified = images.replaceAll(" ", "%20");
                                String[] items = modified.split(",");
                                List<String> imagesList = Arrays.asList(items);
                                bean.setFilelist(imagesList);
                            }
                            noticeArrayList.add(bean);
                        }
                        // lastId is set once after the loop, from the last post parsed, so the
                        // next page request continues after it.
                        lastId = bean.getPost_id();
                        Log.d(TAG, "LAST_ID_MAIN===" + lastId);
                    } else {
                        // Any other status empties the list and shows the data-not-available
                        // message.
                        noticeArrayList.clear();
                        Toast.makeText(activity, activity.getResources().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                    setDisplayNotice();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
            setRefresh = false;
            // Clearing isLoading here re-enables page loads after each full load, including after
            // a page load that came back empty.
            isLoading = false;
        }
    }
}
