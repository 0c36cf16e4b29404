/*
 * Shows one hostel floor as a horizontally scrolling strip of its rooms above a searchable
 * vertical list of its students. Both lists are filled from the same SOAP operation of the hostel
 * web service. The caller passes floor_id, floor_name, BuildingName and building_id as intent
 * extras. onCreate binds views first, then reads the extras and, when a connection is detected,
 * starts two AsyncTasks. Each task sends the token, floor id and building id, and returns the
 * reply's JSON text or null on any failure; on the UI thread one reads the "result" array into
 * rooms and the other reads "result2" into students.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.ContactsAdapter;
import in.android.gisadmin.R;
import in.android.gisadmin.hostel.adapter.HostelRoomAdapter;
import in.android.gisadmin.hostel.bean.HostelRoomBean;
import in.android.gisadmin.hostel.bean.HostelStudentBean;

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

public class HostelRoomActivity extends AppCompatActivity {

    private static final String TAG = HostelRoomActivity.class.getSimpleName();
    /**
     * Held as the Context for toasts, Glide, adapters and the connection check, including inside
     * the inner AsyncTask classes, where "this" would be the task.
     */
    private Activity activity = HostelRoomActivity.this;
    private ImageView ivBack;
    private ImageView ivAdd;
    private ImageView ivLoader;
    private TextView tvTitle;
    /**
     * Sent as floor_id in both requests; replaced from the intent in initVariables.
     */
    String strFloorID = "";
    String strFloorName = "";
    /**
     * Shown in the toolbar title and passed to HostelRoomAdapter with the floor name.
     */
    String buildingName = "";
    private HostelRoomAdapter adapter;
    /**
     * Room beans for the horizontal strip; displayHostelFloor empties and refills it before
     * building a new adapter over it.
     */
    private List<HostelRoomBean> roomBeanList;
    ImageView img_LeftScroll, img_right_scroll;
    private ConnectionDetector detector;
    /**
     * Kept as a field because the arrow listeners ask it for the first and last visible positions.
     */
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView recyclerViewRoom;
    TextView tv_title;
    private SearchView searchView;
    private RecyclerView recyclerView;
    /**
     * Student beans; displayStudent appends to it and rebuilds mAdapter around it, and
     * txtTotalStudent shows its size.
     */
    private List<HostelStudentBean> contactList;
    /**
     * Starts over the empty contactList so the search listener has an adapter before any data
     * arrives; replaced once students load.
     */
    private ContactsAdapter mAdapter;
    private TextView txtTotalStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_room);
        Log.d(TAG, "onCreate");

        // Views must be bound before initVariables sets the title and starts tasks whose callbacks
        // touch the loader, lists and arrows, and before setListeners attaches click handlers;
        // another order would hit null fields.
        initComponents();
        initVariables();
        setListeners();
    }


    @SuppressLint("SetTextI18n")
    private void initVariables() {

        detector = new ConnectionDetector(activity);

        roomBeanList = new ArrayList<>();

        Intent in = getIntent();
        strFloorID = in.getStringExtra("floor_id");
        strFloorName = in.getStringExtra("floor_name");
        buildingName = in.getStringExtra("BuildingName");
        // For building "A" and floor "2" this reads building-A floor-2, with the two labels taken
        // from localized string resources.
        tvTitle.setText(getString(R.string.building) + "-" + buildingName + " " + getResources().getString(R.string.floor) + "-" + strFloorName);
        tvTitle.setTextSize(14);

        // Without a connection neither task starts, so both lists stay empty and only the toast
        // appears.
        if (detector.isConnectingToInternet()) {

            // Both tasks call the same operation with the same ids and differ only in which array
            // of the reply they read.
            new displayHostelFloor().execute();
            new displayStudent().execute();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void initComponents() {
        initToolbar();

        ivLoader = findViewById(R.id.ivLoader);

        tv_title = findViewById(R.id.tv_title);
        txtTotalStudent = findViewById(R.id.txtTotalStudent);


        img_LeftScroll = findViewById(R.id.img_LeftScroll);
        img_right_scroll = findViewById(R.id.img_right_scroll);
        recyclerViewRoom = findViewById(R.id.recyclerViewRoom);

        linearLayoutManager = new LinearLayoutManager(activity);
        // Horizontal orientation is what the left and right arrow buttons step through.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewRoom.setLayoutManager(linearLayoutManager);
        recyclerViewRoom.setHasFixedSize(false);


        searchView = findViewById(R.id.search);

        // Opens the search field at once with its hint, then drops input focus, so the box is
        // expanded but not focused on launch.
        searchView.setActivated(true);
        searchView.setQueryHint(getResources().getString(R.string.search_student));
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();

        // Submitting and every keystroke both filter the student list. The listener reads the
        // mAdapter field at call time, so it filters whichever adapter displayStudent installed
        // last. Returning false keeps SearchView's default handling.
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
        mAdapter = new ContactsAdapter(this, contactList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);


    }

    private void initToolbar() {
        // The add button is hidden on this screen; tvTitle bound here is filled in initVariables.
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);

        tvTitle = findViewById(R.id.tvTitle);

    }

    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        img_LeftScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Steps one item back from the first visible room; a first visible position of 3
                // scrolls to 2. At 0, or at -1 when the strip is empty, it scrolls to the start.
                if (linearLayoutManager.findFirstVisibleItemPosition() > 0) {
                    recyclerViewRoom.smoothScrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() - 1);
                } else {
                    recyclerViewRoom.smoothScrollToPosition(0);
                }
            }
        });
        img_right_scroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps one item past the last visible room; a last visible position of 4 scrolls
                // to 5, and an empty strip (-1) gives 0.
                recyclerViewRoom.smoothScrollToPosition(linearLayoutManager.findLastVisibleItemPosition() + 1);
            }
        });
    }

    /**
     * Builds a fresh adapter over roomBeanList after each parsed reply, passing the building and
     * floor names it displays.
     */
    private void setAdapter() {
        adapter = new HostelRoomAdapter(activity, roomBeanList, buildingName, strFloorName);
        recyclerViewRoom.setAdapter(adapter);
    }

    /**
     * Fetches the floor's rooms while an animated loader is shown.
     */
    private class displayHostelFloor extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress resource in ivLoader; onPostExecute hides it whatever
            // the outcome.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... arg0) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_floor_wise_hostel_room);
            request.addProperty("token", Webservice.Token);
            request.addProperty("floor_id", strFloorID);
            // The building id is read from the intent here on the worker thread; it is a different
            // extra from the BuildingName shown in the title.
            request.addProperty("build_id", getIntent().getStringExtra("building_id"));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding expected by .NET SOAP services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // the request carries the token, so only its name is logged
            Log.d(TAG, "request--" + request.getName());

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL_HOSTEL);
            try {
                // Connection: close asks the server not to keep the socket open. Transport and
                // parse failures are only printed, and getResponse then finds no usable body.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_floor_wise_hostel_room, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A fault, a missing body or a reply that is not a SoapPrimitive all leave
                // response null, so doInBackground returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }
            String jsonData = null;
            if (response != null) {
                jsonData = response.toString();
            }

            // The transport is reset and its connection closed even after a failure; a failed
            // disconnect is only printed.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {

            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);

            // A null result means the call, the SOAP parse or the cast to SoapPrimitive failed;
            // the loader is hidden, a message is shown and the room list keeps whatever it held.
            if (result != null) {
                // A reply of exactly "[]" is ignored: no adapter is set and no message is shown.
                if (!result.equals("[]")) {
                    try {

                        JSONObject main = new JSONObject(result);
                        // Only the string "1" in Success counts as success. A missing Success key
                        // throws JSONException, which skips setAdapter.
                        boolean success = main.getString("Success").equals("1");
                        if (success) {
                            roomBeanList.clear();
                            JSONArray subArry = main.getJSONArray("result");
                            Gson gson = new Gson();
                            HostelRoomBean bean = new HostelRoomBean();
                            for (int i = 0; i < subArry.length(); i++) {
                                // Each element is turned back into JSON text and mapped by Gson
                                // onto HostelRoomBean fields.
                                bean = gson.fromJson(subArry.get(i).toString(), HostelRoomBean.class);
                                roomBeanList.add(bean);
                            }
                        } else {
                            roomBeanList.clear();

                            // With no rooms there is nothing to scroll, so the arrows are hidden;
                            // nothing in this class shows them again.
                            img_LeftScroll.setVisibility(View.GONE);
                            img_right_scroll.setVisibility(View.GONE);

                            Toast.makeText(activity, getResources().getString(R.string.room_data_not_available), Toast.LENGTH_SHORT).show();
                        }
                        // Reached in both branches, so an unsuccessful reply also replaces the
                        // strip with an adapter over the now empty list.
                        setAdapter();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }


    /**
     * Fetches the floor's students with the same operation and ids as displayHostelFloor, without
     * a loader; a null or "[]" result changes nothing on screen.
     */
    private class displayStudent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_floor_wise_hostel_room);
            request.addProperty("token", Webservice.Token);
            // Same properties as the room request, added in a different order.
            request.addProperty("build_id", getIntent().getStringExtra("building_id"));
            request.addProperty("floor_id", strFloorID);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL_HOSTEL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_floor_wise_hostel_room, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }
            String jsonData = null;
            if (response != null) {
                jsonData = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return jsonData;
        }

        @Override
        protected void onPostExecute(String result) {

            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        Log.e("Student", "---" + result);
                        //sub Array parsing..
                        JSONObject json = new JSONObject(result);
                        boolean success = json.getString("Success").equals("1");
                        if (success) {
                            // Students come from the "result2" array of the same reply that
                            // carries rooms under "result".
                            JSONArray jArry = json.getJSONArray("result2");

                            // The list heading and search box are shown only when at least one
                            // student is returned.
                            if (jArry.length() > 0) {
                                tv_title.setText(getString(R.string.floor) + strFloorName + " " + getString(R.string.student_list));
                                searchView.setVisibility(View.VISIBLE);
                            }

                            Gson gson = new Gson();
                            HostelStudentBean bean = new HostelStudentBean();
                            for (int i = 0; i < jArry.length(); i++) {
                                bean = gson.fromJson(jArry.get(i).toString(), HostelStudentBean.class);
                                // Appends without clearing, so contactList holds every student
                                // parsed since the activity was created.
                                contactList.add(bean);
                            }
                            // Replaces the adapter created in initComponents; the search listener
                            // picks it up through the field.
                            mAdapter = new ContactsAdapter(activity, contactList);
                            recyclerView.setAdapter(mAdapter);
                            // With 12 beans parsed this shows the total_student label followed by
                            // " : 12".
                            txtTotalStudent.setText(getString(R.string.total_student) + " : " + contactList.size());
                        } else {
                            Toast.makeText(activity, getResources().getString(R.string.not_any_student_available), Toast.LENGTH_SHORT).show();
                            // On a reply that is not a success the count reads 0, and the list
                            // keeps its empty starting adapter.
                            txtTotalStudent.setText(getString(R.string.total_student) + " : 0");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            super.onPostExecute(result);
        }
    }
}
