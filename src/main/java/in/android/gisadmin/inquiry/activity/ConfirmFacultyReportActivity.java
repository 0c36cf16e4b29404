/*
 * Shows, for one chosen year, a list of rows that each carry an inquiry count and a confirmed
 * count, plus the sum of each column. The user picks or types a year in at_year and taps
 * tv_search. The click handler stores the trimmed year in str_year and starts
 * confirmFacultyWiseAdmission, whose background step sends a SOAP request with the token and that
 * year and returns the raw reply text. onPostExecute parses the JSON reply into confirmfacultybean
 * rows, builds a new adapter and writes the sums. pglist and the total fields belong to the
 * activity and are reset on each reply, so a search replaces the earlier results.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.ConfirmFacultyAdapter;
import in.android.gisadmin.inquiry.bean.confirmfacultybean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ConfirmFacultyReportActivity extends AppCompatActivity {
    private String TAG = "Response: ";
    private ImageView iv_back;
    private ProgressBar progressBar1;
    /**
     * Holds the rows of the last successful reply; it is cleared and refilled each time and passed
     * to a fresh adapter.
     */
    private ArrayList<confirmfacultybean> pglist;
    private RecyclerView listResult;
    private ConfirmFacultyAdapter uriAdapter;
    private TextView tv_title, tv_search;
    private Activity activity;
    private TextView tot_inq;
    private TextView tot_form;
    private int int_total = 0;
    private int istot = 0;
    /**
     * totform and totinq are the running sums shown in tot_form and tot_inq; intotform and
     * intotinq hold the counts parsed from the current row.
     */
    private int totform = 0;
    private int totinq = 0;
    private int intotform = 0;
    private int intotinq = 0;
    private ConnectionDetector connectionDetector;
    private AutoCompleteTextView at_year;
    private List<String> listYear;
    private String str_year = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_faculty_report);
        activity = this;
        connectionDetector = new ConnectionDetector(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.r_confirmfaculty));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        pglist = new ArrayList<confirmfacultybean>();
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tot_inq = (TextView) findViewById(R.id.tot_inq);
        tot_form = (TextView) findViewById(R.id.tot_form);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        listResult.setLayoutManager(new LinearLayoutManager(ConfirmFacultyReportActivity.this, RecyclerView.VERTICAL, false));
        listResult.setHasFixedSize(true);
        listResult.setNestedScrollingEnabled(false);

        // These are fixed choices, newest first; the field also accepts typed text, which is sent
        // after trimming.
        listYear = new ArrayList<>();
        listYear.add(0, "2019");
        listYear.add(1, "2018");
        listYear.add(2, "2017");
        listYear.add(3, "2016");
        listYear.add(4, "2015");
        listYear.add(5, "2014");
        listYear.add(6, "2013");
        listYear.add(7, "2012");
        listYear.add(8, "2011");
        listYear.add(9, "2010");
        listYear.add(10, "2009");
        at_year = (AutoCompleteTextView) findViewById(R.id.at_year);

        ArrayAdapter<String> adapter = new ArrayAdapter<>(ConfirmFacultyReportActivity.this, R.layout.spinneritem, listYear);
        at_year.setAdapter(adapter);

        // AutoCompleteTextView has already put the chosen item into the field; this listener only
        // reopens the drop-down.
        at_year.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                at_year.showDropDown();
                String selection = (String) parent.getItemAtPosition(position);
            }

        });

        at_year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                at_year.showDropDown();
            }
        });
        // Returning false passes the touch on to normal handling, so typing and the cursor still
        // work while every touch event reopens the list.
        at_year.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                at_year.showDropDown();
                at_year.requestFocus();
                return false;
            }
        });
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an exactly empty field is refused; a field holding only spaces passes and
                // is sent as an empty year after the trim.
                if (at_year.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(ConfirmFacultyReportActivity.this, getResources().getString(R.string.please_select_year), Toast.LENGTH_SHORT).show();
                } else {
                    str_year = at_year.getText().toString().trim();
                    // Without a connection only a toast appears, though str_year already holds the
                    // new year.
                    if (connectionDetector.isConnectingToInternet()) {
                        progressBar1.setVisibility(View.VISIBLE);
                        new confirmFacultyWiseAdmission().execute();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @SuppressLint("StaticFieldLeak")
    private class confirmFacultyWiseAdmission extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar1.setVisibility(View.VISIBLE);
        }

        @SuppressWarnings({"unchecked"})
        @Override
        protected String doInBackground(String... params) {
            // The policy change applies only to the worker thread running doInBackground.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.confirm_counsilor_wise_admission);
            request.addProperty("token", Webservice.Token);
            request.addProperty("year", str_year);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the parameters the way the .asmx service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // If the call fails, the error is logged and the envelope has no response. resTxt
                // then stays null, and onPostExecute hides the progress bar and shows the
                // connection message.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.confirm_counsilor_wise_admission, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            String resTxt = null;
            try {
                // A SOAP fault or a reply that is not a single primitive lands in one of the
                // catches, and resTxt stays null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault fault) {
                fault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (soapPrimitive != null)
                resTxt = soapPrimitive.toString();

            // reset and disconnect release the HTTP connection after every call, whether it
            // succeeded or not.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resTxt;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar1.setVisibility(View.GONE);
            // There are three outcomes. Null shows the connection message. The literal [] does
            // nothing, so the earlier rows and totals stay on screen. Any other text is parsed as
            // a JSON object with a Success field and a result array.
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "Result--" + result);
                int_total = 0;
                istot = 0;

                try {
                    JSONObject jobj = new JSONObject(result);
                    // If the text is not JSON or lacks Success, the catch below only logs the
                    // error and the screen keeps its earlier content.
                    String str_success = jobj.getString("Success");
                    totform = 0;
                    totinq = 0;
                    intotform = 0;
                    intotinq = 0;
                    if (str_success.equals("1")) {
                        if (pglist.size() > 0) {
                            pglist.clear();
                        }
                        JSONArray jarray = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        confirmfacultybean p;
                        for (int no = 0; no < jarray.length(); no++) {
                            // Each element becomes a bean through Gson and is added before its
                            // counts are parsed, so a row with a non-numeric count is still listed
                            // but adds nothing to either sum. For example, rows of 10/4 and 5/2
                            // give tot_inq 15 and tot_form 6.
                            p = gson.fromJson(jarray.get(no).toString(), confirmfacultybean.class);
                            pglist.add(p);
                            try {
                                intotinq = Integer.parseInt(p.gettotal_inquiry());
                                intotform = Integer.parseInt(p.gettotal_confirm());
                                totform = totform + intotform;
                                totinq = totinq + intotinq;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter replaces the old one on every reply instead of the old one
                        // being notified of the change.
                        uriAdapter = new ConfirmFacultyAdapter(ConfirmFacultyReportActivity.this, pglist, "");
                        listResult.setAdapter(uriAdapter);
                        tot_form.setText("" + totform);
                        tot_inq.setText("" + totinq);
                    } else {
                        // When Success is anything but 1, both totals show 0 because they were
                        // just reset, and the list is emptied before the no-data toast.
                        tot_form.setText("" + totform);
                        tot_inq.setText("" + totinq);
                        pglist.clear();
                        uriAdapter = new ConfirmFacultyAdapter(ConfirmFacultyReportActivity.this, pglist, "");
                        listResult.setAdapter(uriAdapter);
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (result == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);

        }
    }

    @Override
    public void onBackPressed() {
        // The back key closes the screen the same way iv_back does.
        finish();
    }
}
