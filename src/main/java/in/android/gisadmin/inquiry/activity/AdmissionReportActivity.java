/*
 * Shows live admission figures for one date, fetched from a SOAP service by three AsyncTasks. At
 * startup, when a date is picked through iv_logout, or when tv_search is tapped, the same
 * MM-dd-yyyy date string is passed to displayLiveAdmission, displayLiveAdmissionIT and
 * displayLiveAdmissionManagement. The first reads a two-element summary array: element 0 fills the
 * mtv_ counters, tv_MB and strInstituteName, and element 1 fills the tv_ counters, tv_IT and
 * strITName. The other two request per-standard rows for ins_id "2" or "1", parse them with Gson
 * into lpglist or mpglist, and bind a fresh AdmissionAdapter that also receives those names. Four
 * arrow icons switch which detail section, ll_itbuild or ll_mgmt, is shown.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.AdmissionAdapter;
import in.android.gisadmin.inquiry.bean.admissionbean;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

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

public class AdmissionReportActivity extends AppCompatActivity {

    private static final String TAG = AdmissionReportActivity.class.getSimpleName();

    /**
     * Held as a field so the anonymous listeners and inner AsyncTasks can use it as the Context
     * for Toasts, drawables and adapters.
     */
    private Activity activity = this;

    /**
     * Rows from the ins_id "1" request, shown in mlistResult. displayLiveAdmissionManagement
     * clears and refills this same instance, so it must already exist before any task is launched.
     */
    private ArrayList<admissionbean> mpglist;
    /**
     * Rows from the ins_id "2" request, shown in listResult and refilled in place by
     * displayLiveAdmissionIT.
     */
    private ArrayList<admissionbean> lpglist;

    /**
     * Reassigned by both setIT and setManagement, so it only refers to whichever adapter was built
     * last. Each RecyclerView keeps its own adapter.
     */
    private AdmissionAdapter uriAdapter;
    private RecyclerView mlistResult;
    private RecyclerView listResult;

    private TextView tv_title, tv_date, tv_search;
    private ImageView iv_back, iv_logout, iv_view11, iv_view12, iv_view21, iv_view22;
    private ProgressBar progressBar1;
    private ConnectionDetector connectionDetector;
    /**
     * Institute names taken from elements 1 and 0 of the summary response. They stay null until a
     * summary succeeds and are passed to the adapters.
     */
    String strITName, strInstituteName;
    /**
     * The MM-dd-yyyy string sent as the service's "date" property. It is set at startup and by
     * both date pickers, and tv_search reads it.
     */
    private String selecteddate = "";
    /**
     * The date each detail task last queried. It is copied from the task only after its response
     * parsed, and then handed to the matching adapter.
     */
    private String itDate = "", managementDate = "";
    private TextView tv_TotalAdmission, tv_IT, mtv_male, mtv_female, mtv_total, tv_male, tv_female, tv_total, tv_totad, tv_MB;

    private DatePickerDialog datePickerDialog;
    /**
     * Picker start values. Month is the zero-based Calendar.MONTH, which is the form
     * DatePickerDialog.newInstance takes.
     */
    private int Year, Month, Day;
    private LinearLayout ll_inq, ll_itbuild, ll_mgmt;
    private String date_str = "";
    private ProgressDialog pdilog;

    public AdmissionReportActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_report);
        Log.d(TAG, "onCreate");

        // Checked before every launch of the three tasks, so no request is made while it reports
        // no connection.
        connectionDetector = new ConnectionDetector(this);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.r_liveadmissionstatus));

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        mpglist = new ArrayList<>();
        lpglist = new ArrayList<>();
        progressBar1 = findViewById(R.id.progressBar1);
        ll_inq = findViewById(R.id.ll_inq);
        ll_inq.setVisibility(View.VISIBLE);
        ll_itbuild = findViewById(R.id.ll_itbuild);
        ll_mgmt = findViewById(R.id.ll_mgmt);

        tv_search = findViewById(R.id.tv_search);
        tv_date = findViewById(R.id.tv_date);

        tv_male = findViewById(R.id.tv_male);
        tv_female = findViewById(R.id.tv_female);
        tv_total = findViewById(R.id.tv_total);
        mtv_male = findViewById(R.id.mtv_male);
        mtv_female = findViewById(R.id.mtv_female);
        mtv_total = findViewById(R.id.mtv_total);

        tv_IT = findViewById(R.id.tv_IT);
        tv_MB = findViewById(R.id.tv_MB);
        tv_TotalAdmission = findViewById(R.id.tv_TotalAdmission);
        tv_totad = findViewById(R.id.tv_totad);

        // Opens LiveTotAdmissionActivity with no extras, so the date chosen here is not passed on.
        tv_TotalAdmission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AdmissionReportActivity.this, LiveTotAdmissionActivity.class);
                startActivity(i);
            }
        });

        iv_view11 = findViewById(R.id.iv_view11);
        iv_view12 = findViewById(R.id.iv_view12);
        iv_view21 = findViewById(R.id.iv_view21);
        iv_view22 = findViewById(R.id.iv_view22);

        iv_logout = findViewById(R.id.iv_logout);
        // The top-bar icon is reused as a calendar button. Unlike the tv_date picker, choosing a
        // date here queries at once.
        iv_logout.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_calendar_white));
        iv_logout.setVisibility(View.VISIBLE);
        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker gives a zero-based month. For example, monthOfYear 2 and
                        // dayOfMonth 5 give month 3, tv_date "5-3-<year>" and selecteddate
                        // "03-05-<year>". The label is day first without padding, while the API
                        // string is month first with two-digit padding.
                        int month = monthOfYear + 1;
                        String date = dayOfMonth + "-" + month + "-" + year;
                        tv_date.setText("" + date);
                        selecteddate = String.format("%02d", month) + "-" + String.format("%02d", dayOfMonth) + "-" + year;
                        Log.d(TAG, "API_DATE===" + selecteddate);

                        if (connectionDetector.isConnectingToInternet()) {
                            progressBar1.setVisibility(View.VISIBLE);
                            // With AsyncTask's default serial executor, the three tasks run one
                            // after another in this order. Their onPostExecute calls then come in
                            // the same order, so the summary names are set before the detail
                            // adapters are built.
                            new displayLiveAdmission().execute(selecteddate);
                            new displayLiveAdmissionIT().execute(selecteddate);
                            new displayLiveAdmissionManagement().execute(selecteddate);
                        } else {
                            Toast.makeText(activity, activity.getResources()
                                    .getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, Year, Month, Day);
                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);
                datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                datePickerDialog.setTitle(getResources().getString(R.string.click_on_year_to_change_year));
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });


        String[] daysOfWeek = {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        Calendar c = Calendar.getInstance();
        int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);

        Calendar calendar = Calendar.getInstance();
        // The picker callbacks build selecteddate by hand in the same MM-dd-yyyy layout that
        // currentDateFormat produces.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        @SuppressLint("SimpleDateFormat") SimpleDateFormat currentDateFormat = new SimpleDateFormat("MM-dd-yyyy");
        // The first load sends the date as MM-dd-yyyy, like the dates chosen in a picker.
        // selecteddate takes this same value below, so the adapters get the string that was
        // queried.
        date_str = currentDateFormat.format(calendar.getTime());

        // mlistResult shows the ins_id "1" rows and listResult the ins_id "2" rows. Each gets its
        // own vertical LinearLayoutManager, because one manager cannot be attached to two
        // RecyclerViews.
        mlistResult = findViewById(R.id.mrecyclerView1);
        listResult = findViewById(R.id.recyclerView1);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(mLayoutManager);
        listResult.setHasFixedSize(true);

        LinearLayoutManager mmLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mlistResult.setLayoutManager(mmLayoutManager);
        mlistResult.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        selecteddate = date_str;
        // On startup the ll_itbuild section is expanded, with iv_view11 hidden and iv_view12
        // shown, as iv_view11's handler would leave it. iv_view21 and iv_view22 keep their layout
        // state.
        if (connectionDetector.isConnectingToInternet()) {
            progressBar1.setVisibility(View.VISIBLE);
            ll_itbuild.setVisibility(View.VISIBLE);
            iv_view11.setVisibility(View.GONE);
            iv_view12.setVisibility(View.VISIBLE);
            Log.d(TAG, "DATE===" + date_str);
            new displayLiveAdmission().execute(date_str);
            new displayLiveAdmissionIT().execute(date_str);
            new displayLiveAdmissionManagement().execute(date_str);
        } else {
            Toast.makeText(activity, activity.getResources()
                    .getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // These are assigned after the iv_logout listener is registered, but both listeners read
        // them only when tapped, so each picker opens on today. They are never updated after a
        // pick, so the picker always reopens on the startup date.
        final Calendar calendar1 = Calendar.getInstance();
        Year = calendar1.get(Calendar.YEAR);
        Month = calendar1.get(Calendar.MONTH);
        Day = calendar1.get(Calendar.DAY_OF_MONTH);
        // This picker only stores the date and updates the label; tv_search must be tapped to
        // query it.
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        int month = monthOfYear + 1;
                        String date = dayOfMonth + "-" + month + "-" + year;
                        tv_date.setText("" + date);
                        selecteddate = String.format("%02d", month) + "-" + String.format("%02d", dayOfMonth) + "-" + year;
                        Log.d(TAG, "API_DATE===" + selecteddate);
                    }
                }, Year, Month, Day);
                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);
                datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                datePickerDialog.setTitle(getResources().getString(R.string.click_on_year_to_change_year));
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });

        pdilog = new ProgressDialog(this);
        pdilog.setMessage(getString(R.string.please_wait));
        pdilog.setCancelable(true);

        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank tv_date counts as no date chosen. Otherwise the last stored selecteddate
                // is queried, which after startup is today's date in MM-dd-yyyy.
                if (tv_date.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(AdmissionReportActivity.this, activity.getResources()
                            .getString(R.string.please_select_date), Toast.LENGTH_SHORT).show();
                } else {
                    // The whole set of three requests is reissued, so counters and both lists are
                    // refreshed together for the stored date.
                    if (connectionDetector.isConnectingToInternet()) {
                        progressBar1.setVisibility(View.VISIBLE);
                        new displayLiveAdmission().execute(selecteddate);
                        new displayLiveAdmissionIT().execute(selecteddate);
                        new displayLiveAdmissionManagement().execute(selecteddate);
                    } else {
                        Toast.makeText(activity, activity.getResources()
                                .getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Expands ll_itbuild and collapses ll_mgmt. iv_view12 then becomes its collapse control
        // and iv_view21 the control to expand the other section.
        iv_view11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_view11.setVisibility(View.GONE);
                iv_view22.setVisibility(View.GONE);
                iv_view12.setVisibility(View.VISIBLE);
                iv_view21.setVisibility(View.VISIBLE);
                ll_itbuild.setVisibility(View.VISIBLE);
                ll_mgmt.setVisibility(View.GONE);
            }
        });

        // Collapses ll_itbuild, leaving both sections hidden with both expand icons (iv_view11,
        // iv_view21) showing.
        iv_view12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_view12.setVisibility(View.GONE);
                iv_view22.setVisibility(View.GONE);
                iv_view11.setVisibility(View.VISIBLE);
                iv_view21.setVisibility(View.VISIBLE);
                ll_itbuild.setVisibility(View.GONE);
                ll_mgmt.setVisibility(View.GONE);
            }
        });

        // Expands ll_mgmt and collapses ll_itbuild. Together these handlers never leave both
        // sections visible.
        iv_view21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_view11.setVisibility(View.VISIBLE);
                iv_view12.setVisibility(View.GONE);
                iv_view21.setVisibility(View.GONE);
                iv_view22.setVisibility(View.VISIBLE);
                ll_itbuild.setVisibility(View.GONE);
                ll_mgmt.setVisibility(View.VISIBLE);
            }
        });

        // Collapses ll_mgmt, leaving both sections hidden with both expand icons showing.
        iv_view22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_view11.setVisibility(View.VISIBLE);
                iv_view12.setVisibility(View.GONE);
                iv_view21.setVisibility(View.VISIBLE);
                iv_view22.setVisibility(View.GONE);
                ll_itbuild.setVisibility(View.GONE);
                ll_mgmt.setVisibility(View.GONE);
            }
        });
    }

    /**
     * A new adapter is built on each call over the same lpglist. "2" matches the ins_id that
     * displayLiveAdmissionIT sends, and itDate is the date that task queried.
     */
    private void setIT() {
        uriAdapter = new AdmissionAdapter(activity, lpglist, "2", itDate, "Admission", strITName);
        listResult.setAdapter(uriAdapter);
    }

    /**
     * Same as setIT, but for mpglist and mlistResult, with "1" matching
     * displayLiveAdmissionManagement's ins_id.
     */
    private void setManagement() {
        uriAdapter = new AdmissionAdapter(activity, mpglist, "1", managementDate, "Admission", strInstituteName);
        mlistResult.setAdapter(uriAdapter);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Fetches the per-standard rows for ins_id "1" and binds them to mlistResult. It also writes
     * tv_totad.
     */
    private class displayLiveAdmissionManagement extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes the background
         * write visible to the UI thread.
         */
        private String queriedDate;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Relaxes StrictMode for the worker thread that runs this task.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_standard_by_institute_for_admission);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", "1");
            request.addProperty("date", params[0]);
            queriedDate = params[0];

            // The request goes out as a SOAP 1.1 envelope in .NET style (dotNet true).
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            // Transport failures are only logged. The envelope then has no usable body, so
            // getResponse fails or returns null and the task returns null.
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_standard_by_institute_for_admission, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {

                // The cast expects a single primitive body. Any other response type throws, is
                // caught below and leaves the result null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String Result = null;
            if (response != null) {
                Result = response.toString();
            }

            // The connection is closed explicitly after each call. This matches the "Connection:
            // close" header sent with the request.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Result;
        }

        @Override
        protected void onPostExecute(String result) {
            // progressBar1 is shared by all three tasks, so the first one to finish hides it while
            // the others may still be running.
            progressBar1.setVisibility(View.GONE);
            // A null or "[]" response changes nothing: the list, adapter and tv_totad keep their
            // previous contents, and no Toast is shown.
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "Result--" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    // getString turns a numeric 1 into "1" as well. A missing "Success" key throws
                    // into the catch below, so nothing is rebound.
                    if (jobj.getString("Success").equals("1")) {
                        // The list is cleared before refilling because the adapter holds this same
                        // instance.
                        if (mpglist.size() > 0) {
                            mpglist.clear();
                        }
                        Gson gsonObj = new Gson();
                        JSONArray lapdata_jarry = jobj.getJSONArray("result");
                        if (lapdata_jarry.length() > 0) {
                            admissionbean item;
                            item = new admissionbean();
                            for (int i = 0; lapdata_jarry.length() > i; i++) {
                                // Each array element is turned back into JSON text and mapped by
                                // Gson onto admissionbean by field name.
                                item = gsonObj.fromJson(lapdata_jarry.get(i).toString(), admissionbean.class);
                                mpglist.add(item);
                            }
                        } else {
                            // An empty "result" array still continues on to result1 and rebinds,
                            // so the list shows empty along with the Toast.
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        }

                        // Only the first object of "result1" is read. If "result1" or its "total"
                        // key is missing, the code jumps to the catch, which also skips
                        // setManagement even though mpglist may already be cleared.
                        JSONArray t_jarry = jobj.getJSONArray("result1");
                        JSONObject pgone = t_jarry.getJSONObject(0);
                        String total = pgone.getString("total");

                        // tv_totad is also written by displayLiveAdmissionIT. With the serial run
                        // order this task writes it last, so its total is the one left showing
                        // when both succeed.
                        tv_totad.setText(getResources().getString(R.string.total_admission_caps) + total);

                    } else {
                        // On a non-success response the list is emptied and still rebound below,
                        // so stale rows are cleared from the screen.
                        mpglist.clear();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    // The date is recorded only once a response has parsed this far, so the
                    // adapter gets the date that produced its rows.
                    managementDate = queriedDate;
                    setManagement();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Mirrors displayLiveAdmissionManagement for ins_id "2", filling lpglist and listResult and
     * recording itDate.
     */
    private class displayLiveAdmissionIT extends AsyncTask<String, String, String> {

        private String queriedDate;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_standard_by_institute_for_admission);
            request.addProperty("token", Webservice.Token);
            // This must stay the same as the "2" that setIT passes to its adapter.
            request.addProperty("ins_id", "2");
            request.addProperty("date", params[0]);
            queriedDate = params[0];

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_standard_by_institute_for_admission, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {

                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String Result = null;
            if (response != null) {
                Result = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Result;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            progressBar1.setVisibility(View.GONE);
            // As in the other detail task, a null or "[]" response leaves lpglist, listResult and
            // tv_totad as they were.
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "Result--" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").equals("1")) {
                        // The list is cleared in place because listResult's adapter holds this
                        // same list.
                        if (lpglist.size() > 0) {
                            lpglist.clear();
                        }
                        Gson gsonObj = new Gson();
                        JSONArray lapdata_jarry = jobj.getJSONArray("result");
                        if (lapdata_jarry.length() > 0) {
                            admissionbean item;
                            item = new admissionbean();
                            for (int i = 0; lapdata_jarry.length() > i; i++) {
                                item = gsonObj.fromJson(lapdata_jarry.get(i).toString(), admissionbean.class);
                                lpglist.add(item);
                            }
                        } else {
                            // Empty rows still lead on to result1 and setIT, so the list is shown
                            // empty.
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        }

                        // Only element 0 of "result1" is read. If it is missing, the catch skips
                        // setIT.
                        JSONArray t_jarry = jobj.getJSONArray("result1");
                        JSONObject pgone = t_jarry.getJSONObject(0);
                        String totad = pgone.getString("total");
                        // This value is replaced when displayLiveAdmissionManagement finishes
                        // after this task.
                        tv_totad.setText(getResources().getString(R.string.total_admission_caps) + totad);
                    } else {
                        // The list is emptied and setIT rebinds it, so old rows do not stay on
                        // screen after a non-success response.
                        lpglist.clear();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    // Assigned just before binding so the adapter receives the date of the rows it
                    // shows.
                    itDate = queriedDate;
                    setIT();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the summary counts for the date with no ins_id. Its response must carry at least two
     * objects in "result": index 0 for the mtv_ views and index 1 for the tv_ views.
     */
    private class displayLiveAdmission extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_live_adm_status);
            request.addProperty("token", Webservice.Token);
            // Only the token and date are sent. The service returns both summary objects in a
            // single reply.
            request.addProperty("date", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_live_adm_status, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {

                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String Result = null;
            if (response != null) {
                Result = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return Result;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar1.setVisibility(View.GONE);
            // Unlike the detail tasks, this one reports a null result with the connection Toast;
            // "[]" is ignored silently.
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "Result--" + result);
                try {
                    JSONObject jobj = new JSONObject(result);
                    if (jobj.getString("Success").equals("1")) {
                        Gson gsonObj = new Gson();
                        JSONArray lapdata_jarry = jobj.getJSONArray("result");
                        // Index 0 fills the mtv_ counters and sets strInstituteName, which
                        // setManagement later passes to its adapter.
                        JSONObject managementonj = lapdata_jarry.getJSONObject(0);
                        strInstituteName = managementonj.getString("institute");
                        String male = managementonj.getString("male");
                        String Female = managementonj.getString("female");
                        String Total = managementonj.getString("total");

                        mtv_male.setText(male);
                        mtv_female.setText(Female);
                        mtv_total.setText(Total);
                        // For example, institute "X" with total "40" shows "X - 40".
                        tv_MB.setText(strInstituteName + " - " + Total);
                        Log.d(TAG, "Management===" + Total);

                        // If the array has only one element, this throws after index 0 has already
                        // been written, so the tv_ counters and strITName keep their previous
                        // values.
                        JSONObject itonj = lapdata_jarry.getJSONObject(1);
                        strITName = itonj.getString("institute");
                        String itmale = itonj.getString("male");
                        String itFemale = itonj.getString("female");
                        String itTotal = itonj.getString("total");

                        tv_male.setText(itmale);
                        tv_female.setText(itFemale);
                        tv_total.setText(itTotal);
                        tv_IT.setText(strITName + " - " + itTotal);
                        Log.d(TAG, "IT===" + itTotal);

                    } else {
                        // A non-success response shows a Toast but leaves every counter and both
                        // names as they were.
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
}
