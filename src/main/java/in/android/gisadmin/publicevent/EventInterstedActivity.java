/*
 * Loads the list of interested users for one event over SOAP, and can fetch the address of a
 * printable list. Both tasks go through call(), which builds a SOAP 1.1 envelope in .NET style,
 * uses the request's method name as the SOAP action, and returns the primitive reply as text, or
 * null on any failure. Each task shows the loader before its request and hides it when the reply
 * arrives. The two counts come from the extras and are never reloaded; only the names come from
 * the server. They are parsed into userList, which is reused and cleared on each load.
 */
package in.android.gisadmin.publicevent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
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
import in.android.gisadmin.R;
import in.android.gisadmin.publicevent.adapter.EventInterestedAdapter;
import in.android.gisadmin.publicevent.bean.EventInterestedBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The users interested in one guest event (extras event_id, guestcount, studentcount from
 * DisplayPublicEventAdapter): the two counts, the list of names, and the print icon that opens the
 * list file the server makes.
 */
public class EventInterstedActivity extends AppCompatActivity {
    private Activity activity = EventInterstedActivity.this;
    private ImageView ivBack, ivPrint, ivLoader;
    private TextView tvTitle, tvGuestCount, tvStudentCount, txt_nodata;
    private RecyclerView rvData;
    private ConnectionDetector detector;
    /**
     * Shared between displayInterested and the adapter. It is cleared and refilled on the UI
     * thread in onPostExecute, then handed to a new adapter.
     */
    private List<EventInterestedBean> userList = new ArrayList<>();
    private String event_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_intersted);
        detector = new ConnectionDetector(activity);
        ivBack = findViewById(R.id.ivBack);
        ivPrint = findViewById(R.id.ivPrint);
        ivLoader = findViewById(R.id.ivLoader);
        tvTitle = findViewById(R.id.tvTitle);
        tvGuestCount = findViewById(R.id.tvGuestCount);
        tvStudentCount = findViewById(R.id.tvStudentCount);
        txt_nodata = findViewById(R.id.txt_nodata);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));

        tvTitle.setText(getString(R.string.interested_users));
        // Read before any task starts, because both requests send it. A missing extra leaves it
        // null and sends a null event_id.
        event_id = getIntent().getStringExtra("event_id");
        // The counts are shown as received and are not changed by either server reply.
        tvGuestCount.setText(getIntent().getStringExtra("guestcount"));
        tvStudentCount.setText(getIntent().getStringExtra("studentcount"));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivPrint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked on each tap, so a lost connection shows a toast instead
                // of starting a request.
                if (detector.isConnectingToInternet()) {
                    new printInterested().execute();
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // When offline, no task runs, so onPostExecute never sets an adapter and txt_nodata keeps
        // its visibility from the layout.
        if (detector.isConnectingToInternet()) {
            new displayInterested().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private static String call(SoapObject request) {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet switches ksoap2 to the element and namespace style that an ASP.NET SOAP service
        // expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
        String result = null;
        try {
            // The SOAP action is the namespace plus the method name the request was built with, so
            // one helper serves both operations.
            httpTransportSE.call(Webservice.NAMESPACE + request.getName(), envelope);
            // A reply that is not a SoapPrimitive throws ClassCastException. The catch below
            // handles it, and the method returns null.
            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
            if (response != null) {
                result = response.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reset and disconnect run after both success and failure. A disconnect error is only
        // logged, and whatever result was read is still returned.
        httpTransportSE.reset();
        try {
            httpTransportSE.getServiceConnection().disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private class displayInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The reply is JSON text with a Success flag and a result array of users.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestEventInterested);
            request.addProperty("token", Webservice.Token);
            request.addProperty("event_id", event_id);
            return call(request);
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // The list is cleared first, so a failed or empty reply leaves it empty rather than
            // showing old names.
            userList.clear();
            // Both null (call failed) and "[]" count as no data. Any other text is parsed, and a
            // parse error is logged, leaving the entries added so far.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only the string "1" fills the list; for example {"Success":"0"} shows the
                    // no-data text.
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is turned back into text and read by Gson, so its keys
                            // must match the EventInterestedBean field names (user_name).
                            userList.add(gson.fromJson(jsonArray.get(i).toString(), EventInterestedBean.class));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The no-data text shows whenever nothing was added, whether the reply was empty,
            // failed or unparsable.
            txt_nodata.setVisibility(userList.size() > 0 ? View.GONE : View.VISIBLE);
            // A new adapter is set on each load instead of notifying the old one. Both work on the
            // same userList object.
            rvData.setAdapter(new EventInterestedAdapter(activity, userList));
        }
    }

    private class printInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Uses the same event_id as the list request, so the printed list is for the same
            // event.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.printPublicEventIntrestedUser);
            request.addProperty("token", Webservice.Token);
            request.addProperty("event_id", event_id);
            return call(request);
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        // The result string is taken as the file address and opened with
                        // ACTION_VIEW. The chooser lets the user pick which app opens it.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jsonObject.getString("result")));
                        startActivity(Intent.createChooser(intent, getString(R.string.interested_users)));
                    } else {
                        // The toast appears only for a parsed reply whose Success is not "1". A
                        // null or "[]" reply just hides the loader with no message.
                        Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
