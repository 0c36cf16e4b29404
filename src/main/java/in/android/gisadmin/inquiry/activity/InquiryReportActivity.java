/*
 * Loads a daily inquiry report from a SOAP web service and shows it in two sections, which the
 * code calls management (ins_id "1") and IT (ins_id "2"). Each load starts three AsyncTasks with
 * the same MM-dd-yyyy date. displayLiveInquiry fills the male, female and total counts and the
 * institute names. displayLiveInquiryManagement and displayLiveInquiryIT each refill a row list
 * and bind it through setManagement or setIT to its own RecyclerView. Loads run on start with
 * today's date, from the calendar icon as soon as a date is picked, and from the search text; the
 * tasks share the activity's fields and views, and after any arrow click at most one section is
 * open.
 */
package in.android.gisadmin.inquiry.activity;

import android.app.Activity;
import android.app.ProgressDialog;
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
import in.android.gisadmin.inquiry.helper.SharedPref;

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

/**
 * All state lives in activity fields that the inner AsyncTasks read and write from their
 * onPostExecute callbacks, which run on the main thread.
 */
public class InquiryReportActivity extends AppCompatActivity {

    private static final String TAG = InquiryReportActivity.class.getSimpleName();
    /**
     * Kept as a field so the anonymous listeners and inner tasks can use it as the Context for
     * toasts, resources and adapters.
     */
    private Activity activity = this;
    private ConnectionDetector connectionDetector;
    private TextView tv_title,tv_search,tv_date,tv_IT,tv_MB,tv_total,tv_male,tv_female,mtv_male,mtv_female,mtv_total;
    private ImageView iv_back,iv_logout,iv_view11,iv_view12,iv_view21,iv_view22;
    private LinearLayout ll_itbuild,ll_mgmt;
    private ProgressBar progressBar1;
    private DatePickerDialog datePickerDialog;
    /**
     * Start values for both date pickers, set to today later in onCreate. Month is zero-based as
     * Calendar.MONTH gives it, which is the form the picker takes and returns.
     */
    private int Year, Month, Day;
    /**
     * selecteddate is the MM-dd-yyyy string sent to the service; date_str is today's date in the
     * same form.
     */
    private String selecteddate = "",date_str="";
    /**
     * The date each currently bound list was queried for, passed to its adapter. Each is set only
     * after its task has parsed a reply, so it always matches the rows on screen.
     */
    private String itDate = "", managementDate = "";
    private SharedPref pref;
    /**
     * lpglist holds the IT rows and mpglist the management rows. The same list objects are cleared
     * and refilled on every load rather than replaced.
     */
    private ArrayList<admissionbean> lpglist,mpglist;
    private ProgressDialog pdilog;
    /**
     * Reassigned by both setIT and setManagement, so it only refers to whichever adapter was bound
     * last.
     */
    private AdmissionAdapter uriAdapter;
    private RecyclerView listResult,mlistResult;
    /**
     * Both names come from displayLiveInquiry's reply: strInstituteName from element 0 and
     * strITName from element 1.
     */
    private String strITName,strInstituteName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admission_report);
        pref = new SharedPref(InquiryReportActivity.this);
        pref.setActname("22");
        connectionDetector = new ConnectionDetector(InquiryReportActivity.this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.r_inquiryreport));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        lpglist=new ArrayList<>();
        mpglist=new ArrayList<>();
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        ll_itbuild = (LinearLayout) findViewById(R.id.ll_itbuild);
        ll_mgmt = (LinearLayout) findViewById(R.id.ll_mgmt);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_date = (TextView) findViewById(R.id.tv_date);

        tv_male = (TextView) findViewById(R.id.tv_male);
        tv_female = (TextView) findViewById(R.id.tv_female);
        tv_total = (TextView) findViewById(R.id.tv_total);

        mtv_male = (TextView) findViewById(R.id.mtv_male);
        mtv_female = (TextView) findViewById(R.id.mtv_female);
        mtv_total = (TextView) findViewById(R.id.mtv_total);
        tv_IT= (TextView) findViewById(R.id.tv_IT);
        tv_MB= (TextView) findViewById(R.id.tv_MB);

        iv_view11= (ImageView) findViewById(R.id.iv_view11);
        iv_view12= (ImageView) findViewById(R.id.iv_view12);
        iv_view21= (ImageView) findViewById(R.id.iv_view21);
        iv_view22= (ImageView) findViewById(R.id.iv_view22);

        iv_logout = (ImageView) findViewById(R.id.iv_logout);
        // The top bar's icon is reused as a calendar button that picks a date and loads the report
        // in one step.
        iv_logout.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_calendar_white));
        iv_logout.setVisibility(View.VISIBLE);
        iv_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Year, Month and Day are assigned further down in onCreate, before any click can
                // arrive, so the picker opens on today.
                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                        // The picker's month is zero-based. For example, month index 2 on day 5
                        // gives mon 3, which is shown as 5-3-<year>.
                        final int mon = month + 1;
                        final String date = dayOfMonth + "-" + mon + "-" + year;
                        tv_date.setText("" + date);
                        // Zero-padding makes the same pick read 03-05-<year>, which matches the
                        // MM-dd-yyyy form used for today's date.
                        selecteddate = String.format("%02d", mon) + "-" + String.format("%02d", dayOfMonth) + "-" + year;
                        Log.d(TAG,"API_DATE==="+selecteddate);
                        Log.d(TAG,"API_DATE+search_click==="+selecteddate);
                        // Unlike the tv_date picker, this one loads straight away, without waiting
                        // for the search text.
                        if (connectionDetector.isConnectingToInternet()) {
                            progressBar1.setVisibility(View.VISIBLE);
                            // Each task receives the date string when it is started, so a later
                            // pick does not change the date a running task sends.
                            new displayLiveInquiry().execute(selecteddate);
                            new displayLiveInquiryIT().execute(selecteddate);
                            new displayLiveInquiryManagement().execute(selecteddate);
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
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

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        // Today formatted with zero padding, in the same form as a picked date.
        date_str = df.format(c.getTime());
        mlistResult=(RecyclerView) findViewById(R.id.mrecyclerView1);
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        // Each RecyclerView gets its own LayoutManager, because one LayoutManager cannot be
        // attached to two RecyclerViews.
        RecyclerView.LayoutManager lLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(lLayout);
        // Tells the RecyclerView that adapter content changes do not alter its own size.
        listResult.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mlistResult.setLayoutManager(mLayout);
        mlistResult.setHasFixedSize(true);

        // Until a date is picked, searches send today's date, in the MM-dd-yyyy form the pickers
        // send too.
        selecteddate=date_str;
        // When offline at start nothing is loaded and only a toast is shown; the sections and
        // arrows keep the state the layout gives them.
        if (connectionDetector.isConnectingToInternet()) {
            // Opens the IT section on start and shows the arrow that closes it.
            ll_itbuild.setVisibility(View.VISIBLE);
            iv_view11.setVisibility(View.GONE);
            iv_view12.setVisibility(View.VISIBLE);
            Log.d(TAG,"DATE==="+date_str);
            new displayLiveInquiry().execute(date_str);
            new displayLiveInquiryIT().execute(date_str);
            new displayLiveInquiryManagement().execute(date_str);
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        final Calendar cc = Calendar.getInstance();
        Year = cc.get(Calendar.YEAR);
        Month = cc.get(Calendar.MONTH);
        Day = cc.get(Calendar.DATE);
        // This picker only records the date and shows it. The report is loaded when the search
        // text is tapped.
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int month, int dayOfMonth) {
                        final int mon = month + 1;
                        final String date = dayOfMonth + "-" + mon + "-" + year;
                        tv_date.setText("" + date);
                        selecteddate = String.format("%02d", mon) + "-" + String.format("%02d", dayOfMonth) + "-" + year;
                        Log.d(TAG,"API_DATE==="+selecteddate);
                    }
                }, Year, Month, Day);
                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);
                datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                datePickerDialog.setTitle(activity.getResources().getString(R.string.click_on_year_to_change_year));
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });

        pdilog=new ProgressDialog(InquiryReportActivity.this);
        pdilog.setMessage(activity.getResources().getString(R.string.please_wait));
        pdilog.setCancelable(true);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check reads the shown text, not selecteddate, which already holds today's
                // date. A search therefore needs a date picked first, unless the layout gives
                // tv_date text of its own.
                if (tv_date.getText().toString().equalsIgnoreCase("")) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.please_select_date), Toast.LENGTH_SHORT).show();
                } else {
                    if (connectionDetector.isConnectingToInternet()) {
                        // The bar is hidden by whichever of the IT or management tasks finishes
                        // first, even if the other is still running.
                        progressBar1.setVisibility(View.VISIBLE);
                            new displayLiveInquiry().execute(selecteddate);
                            new displayLiveInquiryIT().execute(selecteddate);
                            new displayLiveInquiryManagement().execute(selecteddate);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Opens IT and closes management. The arrows are then set so iv_view12 closes IT and
        // iv_view21 opens management.
        iv_view11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_view11.setVisibility(View.GONE);
                iv_view22.setVisibility(View.GONE);
                iv_view12.setVisibility(View.VISIBLE);
                iv_view21.setVisibility(View.VISIBLE);
                ll_itbuild.setVisibility(View.VISIBLE);
                ll_mgmt.setVisibility(View.GONE);
            }
        });
        // Closes IT. Management stays closed, so both opening arrows are shown.
        iv_view12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_view12.setVisibility(View.GONE);
                iv_view22.setVisibility(View.GONE);
                iv_view11.setVisibility(View.VISIBLE);
                iv_view21.setVisibility(View.VISIBLE);
                ll_itbuild.setVisibility(View.GONE);
                ll_mgmt.setVisibility(View.GONE);
            }
        });
        // Opens management and closes IT, so the two sections are never open together after a
        // click.
        iv_view21.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_view11.setVisibility(View.VISIBLE);
                iv_view12.setVisibility(View.GONE);
                iv_view21.setVisibility(View.GONE);
                iv_view22.setVisibility(View.VISIBLE);
                ll_itbuild.setVisibility(View.GONE);
                ll_mgmt.setVisibility(View.VISIBLE);
            }
        });
        // Closes management, leaving both sections closed with both opening arrows shown.
        iv_view22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iv_view11.setVisibility(View.VISIBLE);
                iv_view12.setVisibility(View.GONE);
                iv_view21.setVisibility(View.VISIBLE);
                iv_view22.setVisibility(View.GONE);
                ll_itbuild.setVisibility(View.GONE);
                ll_mgmt.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    private void setIT() {
        // The adapter takes the date the IT task queried, and strITName as it stands when this
        // runs. strITName is only written by displayLiveInquiry, and the three tasks are started
        // together with no fixed finishing order, so this can see null or the name from an
        // earlier load.
        uriAdapter = new AdmissionAdapter(activity, lpglist,"2", itDate,"Inquiry",strITName);
        listResult.setAdapter(uriAdapter);
    }
    /**
     * "1" matches the ins_id sent by displayLiveInquiryManagement. strInstituteName can be stale
     * or null here in the same way strITName can be in setIT.
     */
    private void setManagement() {
        uriAdapter = new AdmissionAdapter(activity, mpglist,"1", managementDate,"Inquiry",strInstituteName);
        mlistResult.setAdapter(uriAdapter);
    }

    /**
     * Fetches the management rows (ins_id "1") for one date and binds them through setManagement.
     */
    private class displayLiveInquiryManagement extends AsyncTask<String, String, String> {

        /**
         * Written in doInBackground and read in onPostExecute. AsyncTask makes that write visible
         * on the main thread, and the field keeps the date this reply belongs to even if
         * selecteddate changes in the meantime.
         */
        private String queriedDate;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject soapreq = new SoapObject(Webservice.NAMESPACE, Webservice.display_standard_by_institute);
            soapreq.addProperty("token", Webservice.Token);
            soapreq.addProperty("ins_id", "1");
            soapreq.addProperty("date", strings[0]);
            queriedDate = strings[0];
            SoapSerializationEnvelope soapenv = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 format the request the way .NET-style SOAP services expect.
            soapenv.dotNet = true;
            soapenv.setOutputSoapObject(soapreq);
            SoapPrimitive response = null;
            // A new transport is made for each call and released at the end of this method.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace joined with the method name, and the Connection:
                // close header asks the server to close the connection after it replies.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_standard_by_institute, soapenv, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                // A failed call is only logged. getResponse below then fails or finds no reply, so
                // the result ends up null.
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // Any reply that is not a single primitive makes this cast throw. That is caught
                // below as well, so every failure path returns null.
                response = (SoapPrimitive) soapenv.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String response_str = null;
            if (response != null) {
                response_str = response.toString();
            }

            // reset and disconnect release the HTTP connection after each call.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null means the call failed. onPostExecute treats null and "[]" alike and changes
            // nothing.
            return response_str;
        }

        @Override
        protected void onPostExecute(String result) {
            // progressBar1 is shared by the loads, and it is hidden here whether or not this reply
            // holds data.
            progressBar1.setVisibility(View.GONE);
            // On null or "[]", the list, the adapter and managementDate all keep their earlier
            // values, and this task shows no toast.
            if(result !=null && !result.equals("[]")){
                    Log.e("Admin", "Chk--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // getString coerces the value, so both a numeric 1 and the string "1" pass
                    // this check.
                    if (json.getString("Success").equals("1")) {
                        if (mpglist.size() > 0) {
                            mpglist.clear();
                        }
                        Gson gson = new Gson();
                        JSONArray jsonArray = json.getJSONArray("result");
                        admissionbean admissionbean1 = new admissionbean();
                        // Each element of result is serialized back to text and mapped by Gson
                        // onto admissionbean, in the order the server sent them.
                        for (int i = 0; jsonArray.length() > i; i++) {
                            admissionbean1 = gson.fromJson(jsonArray.get(i).toString(), admissionbean.class);
                            mpglist.add(admissionbean1);
                        }

                    } else {
                        // A reply without success still empties the list and rebinds it, so rows
                        // from an earlier date disappear.
                        mpglist.clear();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    // Set only after parsing, so the adapter gets the date that matches the rows
                    // it shows.
                    managementDate = queriedDate;
                    setManagement();
                } catch (Exception e) {
                    // A malformed reply skips both the date update and the rebinding.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }


    /**
     * IT counterpart of displayLiveInquiryManagement: it sends ins_id "2" and fills lpglist,
     * itDate and the IT RecyclerView.
     */
    private class displayLiveInquiryIT extends AsyncTask<String, String, String> {

        private String queriedDate;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject soapreq = new SoapObject(Webservice.NAMESPACE, Webservice.display_standard_by_institute);
            soapreq.addProperty("token", Webservice.Token);
            soapreq.addProperty("ins_id", "2");
            soapreq.addProperty("date", strings[0]);
            queriedDate = strings[0];
            SoapSerializationEnvelope soapenv = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapenv.dotNet = true;
            soapenv.setOutputSoapObject(soapreq);
            SoapPrimitive response = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_standard_by_institute, soapenv, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) soapenv.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String response_str = null;
            if (response != null) {
                response_str = response.toString();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response_str;
        }

        @Override
        protected void onPostExecute(String result) {
            progressBar1.setVisibility(View.GONE);
            // As in the management task, null or "[]" leaves the IT list, itDate and adapter
            // unchanged.
            if(result !=null && !result.equals("[]")){
                    Log.e(TAG, "Result--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("Success").equals("1")) {
                        if (lpglist.size() > 0) {
                            lpglist.clear();
                        }
                        Gson gson = new Gson();
                        JSONArray jsonArray = json.getJSONArray("result");
                        admissionbean admissionbean1=new admissionbean();
                        for (int i = 0; jsonArray.length() > i; i++) {
                            admissionbean1 = gson.fromJson(jsonArray.get(i).toString(), admissionbean.class);
                            lpglist.add(admissionbean1);
                        }
                    } else {
                        // A reply without success empties the IT list and still rebinds it,
                        // clearing rows from an earlier date.
                        lpglist.clear();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    // Recorded only after a parsed reply, so itDate always matches lpglist.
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
     * Fetches the per-institute male, female and total counts and the institute names for one
     * date.
     */
    private class displayLiveInquiry extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // No ins_id is sent, so a single reply covers both institutes.
            SoapObject soapreq = new SoapObject(Webservice.NAMESPACE, Webservice.display_live_inq_status);
            soapreq.addProperty("token", Webservice.Token);
            soapreq.addProperty("date", strings[0]);
            SoapSerializationEnvelope soapenv = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            soapenv.dotNet = true;
            soapenv.setOutputSoapObject(soapreq);
            SoapPrimitive response = null;
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_live_inq_status, soapenv, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) soapenv.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String response_str = null;
            if (response != null) {
                response_str = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response_str;
        }

        @Override
        protected void onPostExecute(String result) {
            // Unlike the list tasks, this one leaves progressBar1 alone.
            if(result !=null && !result.equals("[]")){
                    Log.e(TAG, "Result--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("Success").equals("1")) {
                        Gson gson = new Gson();
                        JSONArray jsonArray = json.getJSONArray("result");
                        // Element 0 fills the management counts and label, and element 1 fills the
                        // IT ones. This relies on the order in which the server returns the
                        // institutes.
                        JSONObject object=jsonArray.getJSONObject(0);
                        strInstituteName=object.getString("institute");
                        String male=object.getString("male");
                        String female=object.getString("female");
                        String total=object.getString("total");
                        mtv_male.setText(male);
                        mtv_female.setText(female);
                        mtv_total.setText(total);
                        // The label joins the name and the total, so the name Name with a total of
                        // 12 shows as "Name - 12".
                        tv_MB.setText(strInstituteName+ " - "+total);


                        // If the array has fewer than two elements, this throws a JSONException
                        // that is caught below. The management values are then shown while the IT
                        // views and strITName keep their earlier values.
                        object=jsonArray.getJSONObject(1);
                        strITName=object.getString("institute");
                        male=object.getString("male");
                        female=object.getString("female");
                        total=object.getString("total");
                        tv_male.setText(male);
                        tv_female.setText(female);
                        tv_total.setText(total);
                        tv_IT.setText(strITName+ " - "+total);
                    } else {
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
