/*
 * Shows one hostel building's floors in a horizontal strip and the building's students in a
 * searchable vertical list. The building id and name arrive as Intent extras. When a connection is
 * present, two AsyncTasks send the same SOAP operation with the token and building id on
 * background threads. On the UI thread, one task turns the JSON "result" array into floor beans
 * for HostelFloorAdapter and the other turns "result2" into student beans for ContactsAdapter.
 * onCreate must wire views before reading extras and starting the tasks, because both steps write
 * into those views.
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
import in.android.gisadmin.hostel.adapter.HostelFloorAdapter;
import in.android.gisadmin.hostel.bean.HostelFloorBean;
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

public class HostelFloorActivity extends AppCompatActivity {
    private static final String TAG = "HostelFloorActivity";
    /**
     * Kept as a field so the inner listeners and AsyncTasks can use the activity as their Context
     * without qualifying this.
     */
    private Activity activity=this;
    private ImageView ivLoader;
    private ConnectionDetector detector;
    /**
     * Created in initVariables, filled by displayHostelFloor, then handed to each new
     * HostelFloorAdapter.
     */
    private List<HostelFloorBean> floorBeanList;
    private RecyclerView recyclerViewFloor;
    private TextView txtTotalStudent;
    ImageView img_LeftScroll,img_right_scroll;
    LinearLayoutManager linearLayoutManager;
    TextView tv_title;

    private SearchView searchView;

    private RecyclerView recyclerView;
    /**
     * Shared by the first ContactsAdapter and the one that replaces it, so students added later
     * land in the same list.
     */
    private List<HostelStudentBean> contactList;
    private ContactsAdapter mAdapter;
    private HostelFloorAdapter adapter;
    /**
     * The empty defaults are overwritten in initVariables, and getStringExtra returns null for a
     * missing extra.
     */
    String strBuildingID="",strBuildingName="";
    private ImageView ivBack,ivAdd;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_floor);

        Log.d(TAG, "onCreate");
        initComponents();
        initVariables();
        setListeners();
    }
    /**
     * Must run after initComponents: it writes tvTitle, and the tasks it starts use ivLoader, the
     * recyclers and the text views.
     */
    private void initVariables()
    {
        detector = new ConnectionDetector(activity);
        floorBeanList=new ArrayList<>();

        Intent intent=getIntent();
        strBuildingID=intent.getStringExtra("building_id");
        strBuildingName=intent.getStringExtra("building_name");

        tvTitle.setText(getString(R.string.building) + "-" + strBuildingName);
        tvTitle.setTextSize(14);

        // Both requests start only when connected; otherwise the lists stay empty and only a toast
        // appears.
        if(detector.isConnectingToInternet())
        {
            // execute() uses AsyncTask's default serial executor, so the student request starts
            // only after the floor task's background work ends.
            new displayHostelFloor().execute();
            new displayStudent().execute();
        }else
        {
            Toast.makeText(activity,getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }
    private void initComponents()
    {
        initToolbar();

        ivLoader=(ImageView)findViewById(R.id.ivLoader);
        txtTotalStudent=(TextView)findViewById(R.id.txtTotalStudent);
        img_LeftScroll=(ImageView)findViewById(R.id.img_LeftScroll);
        img_right_scroll=(ImageView)findViewById(R.id.img_right_scroll);
        tv_title=(TextView)findViewById(R.id.tv_title);
        recyclerViewFloor=(RecyclerView)findViewById(R.id.recyclerViewFloor);
        // Kept as a field because the scroll arrows ask it for the first and last visible
        // positions.
        linearLayoutManager=new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewFloor.setLayoutManager(linearLayoutManager);
        recyclerViewFloor.setHasFixedSize(false);

        searchView = (SearchView) findViewById(R.id.search);
        searchView.setActivated(true);
        searchView.setQueryHint(getString(R.string.search_student));
        // Expands the search box with its hint showing, then clears focus so the keyboard does not
        // open when the screen appears.
        searchView.onActionViewExpanded();
        searchView.setIconified(false);
        searchView.clearFocus();
        // Both submitting and typing feed the filter, so the list narrows on every keystroke. Each
        // callback reads the mAdapter field at call time, so it follows the adapter that
        // displayStudent swaps in. Returning false keeps the SearchView's default handling.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // filter recycler view when query submitted
                mAdapter.getFilter().filter(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // filter recycler view when text is changed
                mAdapter.getFilter().filter(query);
                return false;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        contactList = new ArrayList<HostelStudentBean>();
        // The adapter is attached on an empty list so the RecyclerView has one before any data
        // arrives.
        mAdapter = new ContactsAdapter(HostelFloorActivity.this, contactList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(mAdapter);
    }
    private void initToolbar()
    {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        // This screen hides the add button from the shared toolbar.
        ivAdd.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
    }
    private void setListeners()
    {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBackPressed();
            }
        });
        img_LeftScroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scrolls back one item: if position 3 is the first visible item, it scrolls to 2.
                // At 0, or at -1 when the strip is empty, it scrolls to 0.
                if(linearLayoutManager.findFirstVisibleItemPosition()>0)
                {
                    recyclerViewFloor.smoothScrollToPosition(linearLayoutManager.findFirstVisibleItemPosition()-1);
                }else
                {
                    recyclerViewFloor.smoothScrollToPosition(0);
                }
            }
        });
        img_right_scroll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Scrolls one item past the last visible one: if 4 is the last visible position,
                // it targets 5.
                recyclerViewFloor.smoothScrollToPosition(linearLayoutManager.findLastVisibleItemPosition()+1);

            }
        });
    }
    /**
     * Builds a new adapter from the current floor list and the building's name and id each time,
     * replacing any earlier one.
     */
    private void setAdapter()
    {
        adapter=new HostelFloorAdapter(activity,floorBeanList,strBuildingName,strBuildingID);
        recyclerViewFloor.setAdapter(adapter);
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows the loader, fetches the building's floors over SOAP, and fills floorBeanList.
     */
    private class displayHostelFloor extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the animated raw resource in ivLoader until onPostExecute hides it.
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... arg) {


            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_building_wise_hostel_floor);

            request.addProperty("token", Webservice.Token);
            request.addProperty("build_id",strBuildingID);
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // ksoap2's dotNet flag makes the envelope use .NET-style namespace-qualified
            // parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG,"request--"+request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL_HOSTEL);
            try
            {
                // The SOAPAction is namespace plus method name, and the Connection: close header
                // stops HTTP keep-alive reuse. I/O and parse errors are only printed. Execution
                // goes on, and getResponse below then yields no usable response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_building_wise_hostel_floor, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            String result = null;

            try {
                // The cast assumes a plain string payload. A fault or any other body type throws,
                // the generic catch handles it, and response stays null.
                response = (SoapPrimitive) envelope.getResponse();

            }
            catch (SoapFault e)
            {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            if(response != null) {
                result = response.toString();
            }

            // Reset and disconnect release the transport after every call, whether or not it
            // succeeded.
            androidHttpTransport.reset();
            try
            {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e) {
                e.printStackTrace();
            }

            // A null result tells onPostExecute that the call failed.
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            Log.d(TAG,"result--"+result);
            ivLoader.setVisibility(View.GONE);
            // A null result shows the connection toast. A literal "[]" does nothing beyond hiding
            // the loader, and no adapter is set.
            if(result!=null)
            {
                if(!result.equals("[]"))
                {
                    try
                    {
                        JSONObject jsonObject=new JSONObject(result);
                        // Expects a JSON object whose "Success" field is the string "1" and whose
                        // "result" field is an array of floors.
                        if(jsonObject.getString("Success").equals("1"))
                        {
                            // Clearing first keeps a repeated load from duplicating floors.
                            floorBeanList.clear();
                            JSONArray result_array=jsonObject.getJSONArray("result");
                            Gson gson=new Gson();
                            HostelFloorBean bean=new HostelFloorBean();
                            for (int i=0;i<result_array.length();i++) {
                                // Each array element is turned back into a string and mapped by
                                // Gson; the bean created above is replaced on every pass.
                                bean=gson.fromJson(result_array.get(i).toString(), HostelFloorBean.class);
                                floorBeanList.add(bean);
                            }

                        }else {
                            floorBeanList.clear();
                            // Hides the arrows because there are no floors to scroll through.
                            img_LeftScroll.setVisibility(View.GONE);
                            img_right_scroll.setVisibility(View.GONE);
                            Toast.makeText(activity, getString(R.string.floor_data_not_available), Toast.LENGTH_SHORT).show();
                        }
                        // Runs in both branches, so a failed lookup still attaches an adapter over
                        // the emptied list.
                        setAdapter();
                    } catch (JSONException e) {
                        // A JSON error or a missing key skips setAdapter, and any earlier strip
                        // stays unchanged.
                        e.printStackTrace();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }else
            {
                Toast.makeText(activity,getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
    /**
     * Sends the same SOAP operation and parameters as displayHostelFloor, but reads students from
     * "result2" and shows no loader.
     */
    private class displayStudent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... arg)
        {
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_building_wise_hostel_floor);
            request.addProperty("token", Webservice.Token);
            request.addProperty("build_id",strBuildingID);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL_HOSTEL);
            try
            {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_building_wise_hostel_floor, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            String result = null;
            SoapPrimitive response = null;
            try
            {
                response = (SoapPrimitive) envelope.getResponse();

            }
            catch (SoapFault e)
            {
                e.printStackTrace();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Without braces, only the assignment depends on the null check. reset and disconnect
            // always run.
            if(response != null)
                result = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return result;
        }
        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result)
        {

            // A null or "[]" result changes nothing: no toast, and the count and list stay as they
            // are.
            if(result!=null)
            {
                if(!result.equals("[]"))
                {
                    try
                    {


                        Log.e("Student","---"+result);
                        JSONObject jsonObject=new JSONObject(result);
                        if(jsonObject.getString("Success").equals("1"))
                        {
                            // A successful reply with an empty "result2" leaves the header and
                            // search box unchanged and sets the count to 0.
                            JSONArray result_array=jsonObject.getJSONArray("result2");
                            if (result_array.length()>0)
                            {
                                tv_title.setText(getString(R.string.building)+" "+ strBuildingName +" "+getString(R.string.student_list));
                                searchView.setVisibility(View.VISIBLE);
                            }
                            Gson gson=new Gson();
                            HostelStudentBean bean=new HostelStudentBean();
                            for (int i=0;i<result_array.length();i++)
                            {
                                bean=gson.fromJson(result_array.get(i).toString(), HostelStudentBean.class);
                                // Students are appended without clearing, into the same list the
                                // first adapter wraps.
                                contactList.add(bean);
                            }
                            // Replaces the adapter with a new one over the same list, so the
                            // RecyclerView rebinds the appended students.
                            mAdapter=new ContactsAdapter(activity,contactList);
                            recyclerView.setAdapter(mAdapter);
                            // The count is the list size: 12 parsed students display as the
                            // total_student string followed by " : 12".
                            txtTotalStudent.setText(getString(R.string.total_student)+" : "+ contactList.size());
                        }else
                            {
                            // Any "Success" value other than "1" shows this toast and a zero
                            // count.
                            Toast.makeText(activity, getString(R.string.not_any_student_available), Toast.LENGTH_SHORT).show();
                            txtTotalStudent.setText(getString(R.string.total_student)+" : 0");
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
