/*
 * Fetches the hostel building list from the hostel SOAP endpoint once at start and shows it in a
 * two-column grid, with the add button hidden. Field 3 of the "~"-separated building preference
 * must be "true" for the fetch to run; otherwise, and when offline, only a message appears. The
 * background task sends only the token. Its result, a JSON object with a "Success" flag and a
 * "result" array, replaces the shared building list before a new adapter is bound.
 */
package in.android.gisadmin.hostel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.hostel.adapter.HostelBuildingAdapter;
import in.android.gisadmin.hostel.bean.HostelBuildingBean;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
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

public class HostelBuildingActivity extends AppCompatActivity {

    private Activity activity = HostelBuildingActivity.this;
    private static final String TAG = HostelBuildingActivity.class.getSimpleName();
    private ImageView ivBack, ivLoader, ivAdd;
    private TextView tvTitle;
    private ConnectionDetector detector;
    private RecyclerView rvAttendance;
    private HostelBuildingAdapter buildingAdapter;
    /**
     * Shared between the task and setAdapterData; it is cleared and refilled on each response
     * whose status is "1".
     */
    private List<HostelBuildingBean> buildingBeanList;
    private UserPreference userPreference;
    private String part1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_building);
        Log.d(TAG, "onCreate");
        // initComponents runs first so ivLoader and the grid exist before the fetch that
        // initVariables may start.
        initComponents();
        initVariables();
        setListeners();
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        buildingBeanList = new ArrayList<>();
        userPreference = new UserPreference(activity);
        // The preference needs at least four "~" fields, or arr[3] throws. Field 3 equal to "true"
        // allows the fetch, e.g. "x~x~x~true".
        String arr[] = userPreference.getHostel_building_master().split("~");
        part1 = arr[3];
        if (detector.isConnectingToInternet()) {
            if (part1.equals("true")) {
                new displayHostelBuilding().execute();
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            }
        } else {
            // Nothing in this class retries a fetch that did not start, so the grid stays empty
            // after an offline start.
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        rvAttendance = findViewById(R.id.rvAttendance);
        rvAttendance.setLayoutManager(new GridLayoutManager(activity, 2));
        // Two columns per row. Fixed size lets the RecyclerView skip re-measuring itself when the
        // adapter content changes.
        rvAttendance.setHasFixedSize(true);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        // The toolbar's add button is always hidden on this screen.
        ivAdd.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getResources().getString(R.string.hostel_building));
        tvTitle.setTextSize(14);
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
     * A new adapter over the same list is bound after each parsed response, whether the list was
     * filled or cleared.
     */
    private void setAdapterData() {
        buildingAdapter = new HostelBuildingAdapter(activity, buildingBeanList);
        rvAttendance.setAdapter(buildingAdapter);
    }

    /* Async for fetch hostel building details*/
    private class displayHostelBuilding extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_hostel_building);
            request.addProperty("token", Webservice.Token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);
            // Uses URL_HOSTEL rather than the general URL, with only the token as a parameter. The
            // Connection: close header and the disconnect afterwards keep each call on its own
            // connection.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL_HOSTEL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_hostel_building, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Transport errors, SOAP faults and failed casts are logged and leave resultString
            // null, so the method returns null.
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
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);
            // A "[]" result only hides the loader and the grid stays as it was; a null result (the
            // call failed) also shows the connection message.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        // Old buildings are dropped only after the status reads "1", so a response
                        // that fails to parse before this point leaves the grid as it was.
                        buildingBeanList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        HostelBuildingBean buildingBean = new HostelBuildingBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            buildingBean = gson.fromJson(jsonArray.get(i).toString(), HostelBuildingBean.class);
                            buildingBeanList.add(buildingBean);
                        }
                    } else {
                        // Any other status empties the grid and shows the data-not-available
                        // message.
                        buildingBeanList.clear();
                        Toast.makeText(activity, activity.getResources().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                    setAdapterData();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
