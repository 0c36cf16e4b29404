/*
 * Shows the timetable for one weekday as a RecyclerView list, with the day chosen from a spinner
 * that starts on today's day. Each spinner selection starts displayTimetable, which fetches that
 * day's entries over SOAP and parses them with Gson into timetableList. updateData then binds a
 * fresh TimetableAdapter. A fetch happens only when the device is online and a flag stored in the
 * user preferences, read once in initVariables, allows it.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.TimetableAdapter;
import in.android.bean.TimetableBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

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

public class TimetableActivity extends AppCompatActivity {

    private Activity activity = this;
    private Spinner spDays;
    private RecyclerView rvData;
    private ImageView ivLoader, ivBack;
    private LoginPreference loginPreference;
    /**
     * days holds the weekday name sent to the service; part1 is the eligibility flag, compared
     * against the text "true".
     */
    private String days = "", medium = "", part1;
    private ArrayList<TimetableBean> timetableList;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timetable);
        initComponents();
        // initComponents must come first because initVariables sets the spinner's selection.
        initVariables();
        setListners();
    }

    private void initVariables() {
        timetableList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        UserPreference userPreference = new UserPreference(activity);
        String timeTable_master = userPreference.getTimeTable_master();
        // The stored value must have at least four "~"-separated fields; field index 3 is the
        // flag, so "a~b~c~true" gives "true".
        String[] split = timeTable_master.split("~");
        part1 = split[3];
        medium = "e";
        // English day names so the comparisons below work in any device locale
        days = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(new Date());
        // Maps today to a spinner position: Monday is 0 through Saturday 5, and Sunday falls to
        // the last branch, 6; e.g. Wednesday selects 2. No request starts here, only from the
        // selection listener set in setListners.
        if (days.equalsIgnoreCase("Monday")) {
            spDays.setSelection(0);
        } else if (days.equalsIgnoreCase("Tuesday")) {
            spDays.setSelection(1);
        } else if (days.equalsIgnoreCase("Wednesday")) {
            spDays.setSelection(2);
        } else if (days.equalsIgnoreCase("Thursday")) {
            spDays.setSelection(3);
        } else if (days.equalsIgnoreCase("Friday")) {
            spDays.setSelection(4);
        } else if (days.equalsIgnoreCase("Saturday")) {
            spDays.setSelection(5);
        } else {
            spDays.setSelection(6);
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        spDays = findViewById(R.id.spDays);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivDownload = findViewById(R.id.ivDownload);
        ivDownload.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.time_table));
    }

    private void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        spDays.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner's item text replaces today's name and is sent as the day parameter.
                days = (String) spDays.getItemAtPosition(position);
                displapyTimetable();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void displapyTimetable() {
        if (detector.isConnectingToInternet()) {
            // Exact text comparison with "true": any other value of the flag, including "True",
            // shows the not-eligible message and sends nothing.
            if (part1.equals("true")) {
                new displayTimetable().execute(days);
            } else {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_timetable), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private class displayTimetable extends AsyncTask<String, String, String> {

        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Shows an animated progress image, loaded by Glide from a raw resource, until
            // onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayTimetableAdmin);
            request.addProperty("token", Webservice.Token);
            // Parameters are the token, the selected day passed through execute(days), and the
            // logged-in user and institute ids.
            request.addProperty("day", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Transport errors are only printed. The empty envelope then yields null below,
                // which onPostExecute reports as a connection problem.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayTimetableAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String result = null;
            if (sa != null) {
                result = sa.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A "[]" result leaves the previous list and adapter on screen.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.getString("Success");

                    if (success.equals("1")) {
                        // Success "1" replaces the whole list, so an empty result array shows an
                        // empty list with no message.
                        if (timetableList.size() > 0) {
                            timetableList.clear();
                        }
                        JSONArray result2 = jsonObject.getJSONArray("result");
                        TimetableBean bean;
                        Gson gson = new Gson();

                        bean = new TimetableBean();

                        for (int i = 0; i < result2.length(); i++) {
                            // Each array element is turned back into JSON text, and Gson maps it
                            // field by field onto a TimetableBean.
                            bean = gson.fromJson(result2.get(i).toString(), TimetableBean.class);
                            timetableList.add(bean);
                        }
                        updateData();
                    } else {
                        // Any other Success value, or any parse failure below, empties the list
                        // and says the timetable is not available.
                        timetableList.clear();
                        updateData();
                        Toast.makeText(activity, getString(R.string.time_table_not_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    timetableList.clear();
                    updateData();
                    Toast.makeText(activity, getString(R.string.time_table_not_available), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    timetableList.clear();
                    updateData();
                    Toast.makeText(activity, getString(R.string.time_table_not_available), Toast.LENGTH_SHORT).show();
                }
            } else if (result == null) {
                timetableList.clear();
                updateData();
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Binds a new adapter over the shared list each time instead of notifying an existing one.
     */
    public void updateData() {
        TimetableAdapter timetableAdapter = new TimetableAdapter(activity, timetableList);
        rvData.setAdapter(timetableAdapter);
    }

}
