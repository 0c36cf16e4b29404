/*
 * Shows one hostel room as a two-column grid of bed records and a searchable list of its students,
 * both filled from the same SOAP service call made twice. onCreate first binds the views, then
 * reads the floor, room and building values from the launching Intent and builds the title. If a
 * connection is present it starts two AsyncTasks. Each task sends the request in doInBackground
 * and returns the raw response string or null. In onPostExecute each parses the JSON with Gson:
 * the student task reads the "result" array into contactList, and the bed task reads "result1"
 * into roomBeanList.
 */
package in.android.gisadmin.hostel.activity;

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
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.HostelRoomBedBean;
import in.android.gisadmin.R;
import in.android.gisadmin.hostel.adapter.HostelRoomBedAdapter;
import in.android.gisadmin.hostel.adapter.RoomStudentDetailAdapter;
import in.android.gisadmin.hostel.bean.HostelRoomStudentDetailBean;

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

/**
 * Holds the views and lists shared by the two inner tasks. The tasks read strFloorNo and strNo,
 * and they update contactList, roomBeanList and the views from onPostExecute on the main thread.
 */
public class HostelRoomStudentDetailActivity extends AppCompatActivity {
    private static final String TAG = HostelRoomStudentDetailActivity.class.getSimpleName();
    /**
     * This activity used as a Context for toasts, Glide and adapters, including from inside the
     * inner task classes.
     */
    private Activity activity = HostelRoomStudentDetailActivity.this;
    private ConnectionDetector detector;
    private TextView tvTitle;
    private RecyclerView recyclerView, recyclerViewBed;
    /**
     * Student records parsed from the "result" array. Responses only append to this list and never
     * clear it.
     */
    private List<HostelRoomStudentDetailBean> contactList;
    /**
     * Bed records parsed from "result1". The list is cleared on every parsed response before it is
     * refilled.
     */
    private List<HostelRoomBedBean> roomBeanList;
    private RoomStudentDetailAdapter mAdapter;
    private ImageView ivBack, ivAdd, ivLoader;
    /**
     * strNo is the value sent to the service as room_no, while strRoomNo is only displayed. Both
     * replace their empty defaults with Intent extras and become null when an extra is absent.
     */
    String strFloorNo = "", strNo = "", strRoomNo = "", FloorName="",buildingName = "";

    private HostelRoomBedAdapter adapter;
    ImageView img_LeftScroll, img_right_scroll;
    /**
     * Lays the bed list out in a grid of two columns per row.
     */
    GridLayoutManager linearLayoutManager;

    TextView tv_title;

    private TextView txtTotalStudent;
    private SearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_room_stu_detail);
        Log.d(TAG, "onCreate");
        // initComponents must run before initVariables, because initVariables writes to tvTitle,
        // which initToolbar looks up, and the tasks it starts touch views and mAdapter.
        initComponents();
        initVariables();
        setListeners();
    }
@SuppressLint("SetTextI18n")
private void initVariables() {
    detector = new ConnectionDetector(activity);
    roomBeanList = new ArrayList<>();
    Intent intent = getIntent();
    strFloorNo = intent.getStringExtra("floor_id");
    strNo = intent.getStringExtra("no");
    strRoomNo = intent.getStringExtra("room_no");
    buildingName = intent.getStringExtra("BuildingName");
    FloorName = intent.getStringExtra("FloorName");
    // Example: building "A", floor "G" and room "12" give "<building>-A <floor>-G <room>-12",
    // where the bracketed parts come from string resources. An absent extra is printed as "null"
    // by the concatenation.
    tvTitle.setText(getString(R.string.building)+"-"+buildingName+" "+
            getResources().getString(R.string.floor)+"-"+FloorName+" "+
            getString(R.string.room)+"-"+strRoomNo);
    tvTitle.setTextSize(14);
    // Both tasks start together and finish independently. Without a connection neither runs, and
    // both lists stay empty.
    if (detector.isConnectingToInternet()) {
        new displayRoomBed().execute();
        new displayStudent().execute();
    } else {
        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }
}

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        img_LeftScroll = findViewById(R.id.img_LeftScroll);
        img_right_scroll = findViewById(R.id.img_right_scroll);
        tv_title = findViewById(R.id.tv_title);
        txtTotalStudent = findViewById(R.id.txtTotalStudent);

        recyclerViewBed = (RecyclerView) findViewById(R.id.recyclerViewBed);
        linearLayoutManager = new GridLayoutManager(activity, 2);
        recyclerViewBed.setLayoutManager(linearLayoutManager);
        recyclerViewBed.setHasFixedSize(false);

        searchView = findViewById(R.id.search);
        // These calls keep the search field expanded and showing its hint, while clearFocus stops
        // it from holding focus when the screen opens.
        searchView.setActivated(true);
        searchView.setQueryHint(getString(R.string.search_student));
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        // The listener reads the mAdapter field on each event, so it filters whichever adapter
        // displayStudent installed last. Submit and change filter the same way and return false,
        // which leaves the default handling in place.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.getFilter().filter(newText);
                return false;
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        contactList = new ArrayList<>();
        // An empty adapter is installed up front so that typing before the response arrives still
        // has a filter to call.
        mAdapter = new RoomStudentDetailAdapter(HostelRoomStudentDetailActivity.this, contactList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tvTitle);
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a fresh bed adapter over roomBeanList on each call. displayRoomBed calls it after
     * refilling or clearing the list.
     */
    private void setAdapter() {
        adapter = new HostelRoomBedAdapter(activity, roomBeanList);
        recyclerViewBed.setAdapter((adapter));
    }

    /**
     * Fetches the room's students and fills the vertical list, the heading, the search field
     * visibility and the total count.
     */
    private class displayStudent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // displayRoomBed shows and hides this same loader view.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries the token, the floor id and strNo as room_no. displayRoomBed
            // builds an identical request.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_hostel_room_wise_student);
            request.addProperty("token", Webservice.Token);
            request.addProperty("floor_id", strFloorNo);
            request.addProperty("room_no", strNo);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serializes the envelope in the form ksoap2 uses for .NET services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.e("request", "---" + request.getName());
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL_HOSTEL);
            try {
                // The Connection: close header asks the server to end the connection after
                // replying. A failed call is only logged, and the response read below then ends up
                // null.
                httpTransport.call(Webservice.NAMESPACE + Webservice.display_hostel_room_wise_student, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            Object response = null;
            try {
                // The cast accepts only a SoapPrimitive. A fault, a cast failure or any other
                // error is caught, which leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String isSuccess = null;
            if (response != null) {
                isSuccess = response.toString();
            }

            // The transport is reset and disconnected whatever the outcome. A failed disconnect is
            // only logged.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the raw response text, or null. onPostExecute treats null as a connection
            // problem.
            return isSuccess;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A null result (call failed) or a bare "[]" leaves the list untouched; a null result
            // also shows a connection message.
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        Log.e("result", "---" + result);
                        JSONObject jsonObject = new JSONObject(result);
                        // Success is compared as the string "1". Any other value shows the
                        // no-students toast and sets the count to 0.
                        if (jsonObject.getString("Success").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            HostelRoomStudentDetailBean bean;
                            // With at least one student, the heading names the room and the search
                            // field is shown.
                            if(jsonArray.length()>0) {
                                tv_title.setText(getString(R.string.room)+strRoomNo +" "+getString(R.string.student_list));
                                searchView.setVisibility(View.VISIBLE);

                            }
                            bean = new HostelRoomStudentDetailBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is re-serialized to a string and mapped onto
                                // a new bean. The bean created before the loop is only a
                                // placeholder.
                                bean = gson.fromJson(jsonArray.get(i).toString(), HostelRoomStudentDetailBean.class);
                                contactList.add(bean);
                            }

                            // Replaces mAdapter so that later searches filter this adapter.
                            // Example: three parsed students give "<total_student> : 3".
                            mAdapter = new RoomStudentDetailAdapter(activity, contactList);
                            recyclerView.setAdapter(mAdapter);
                            txtTotalStudent.setText(getString(R.string.total_student) + " : " + contactList.size());
                        } else {
                            Toast.makeText(activity, getString(R.string.no_students_available), Toast.LENGTH_SHORT).show();
                            txtTotalStudent.setText(getString(R.string.total_student) + " : 0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the room's bed records with the same request as displayStudent, reads the "result1"
     * array of the response, and rebuilds the bed grid.
     */
    private class displayRoomBed extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_hostel_room_wise_student);
            request.addProperty("token", Webservice.Token);
            request.addProperty("floor_id", strFloorNo);
            request.addProperty("room_no", strNo);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request.getName());
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL_HOSTEL);
            try {
             httpTransport.call(Webservice.NAMESPACE + Webservice.display_hostel_room_wise_student, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            Object response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String isSuccess = null;
            if (response != null) {
                isSuccess = response.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return isSuccess;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A null result shows no message here, and the grid keeps its current adapter.
            if (result != null) {
                if (!result.equals("[]")) {
                    Log.d(TAG, "result--" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.getString("Success").equals("1")) {
                            // Clearing before the refill keeps a repeated run from duplicating bed
                            // entries.
                            roomBeanList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("result1");
                            Gson gson = new Gson();
                            HostelRoomBedBean bean = new HostelRoomBedBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                bean = gson.fromJson(jsonArray.get(i).toString(), HostelRoomBedBean.class);
                                Log.d(TAG, "BEAN--" + bean.getTotal_bed());
                                roomBeanList.add(bean);
                            }
                        } else {
                            roomBeanList.clear();
                            // The scroll arrows are hidden only when the service reports no
                            // success.
                            img_LeftScroll.setVisibility(View.GONE);
                            img_right_scroll.setVisibility(View.GONE);
                            Toast.makeText(activity, getString(R.string.rooms_bed_data_not_available), Toast.LENGTH_SHORT).show();
                        }
                        // Runs after either branch, so on failure the grid shows an empty list. A
                        // JSON or other exception skips this call, which leaves the previous
                        // adapter in place.
                        setAdapter();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
