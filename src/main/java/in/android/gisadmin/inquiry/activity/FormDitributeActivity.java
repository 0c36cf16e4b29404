/*
 * Shows a per-row report of inquiries and forms taken for one date, fetched from a SOAP service,
 * with column totals and a distribution total. onCreate wires the views and fetches today's date
 * first. The user can then pick another date from the calendar icon, which fetches at once, or
 * from the date label, which only stores the date until Search is tapped. Every fetch runs
 * displayFacultyFromDistribution, which reads the shared selecteddate field on a background thread
 * and then fills pglist, the adapter and the total labels in onPostExecute.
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
import in.android.gisadmin.inquiry.adapter.FormDistibuteAdapter;
import in.android.gisadmin.inquiry.bean.formdistibutebean;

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
 * Class Name FormDitributeActivity
 */
public class FormDitributeActivity extends AppCompatActivity
{

    private static final String TAG = FormDitributeActivity.class.getSimpleName();
    private Activity activity = this;
    private ConnectionDetector connectionDetector;
    private TextView tv_title, tv_currentdate, tv_day, tv_date, tv_search;
    private ImageView iv_back, iv_logout;
    /**
     * Rows of the current report; a successful fetch clears and refills it and hands it to a new
     * FormDistibuteAdapter.
     */
    private ArrayList<formdistibutebean> pglist;
    private FormDistibuteAdapter uriAdapter;
    private RecyclerView listResult;
    private DatePickerDialog datePickerDialog;
    /**
     * Year, Month and Day hold today's date, taken once in onCreate. Both pickers open on it, and
     * a pick never changes these fields, so each picker opens on today again. Month is zero-based,
     * as Calendar gives it and as DatePickerDialog takes it.
     */
    private int Year;
    private int Month;
    private int Day;
    /**
     * The date sent as the request's date property, always MM-dd-yyyy with a two-digit month and
     * day. It is set to today in onCreate and replaced by either picker.
     */
    private String selecteddate = "";
    private TextView tot_form, tot_only, tot_inq,tv_totad;
    /**
     * Running column sums built in onPostExecute; the intot fields hold only the values parsed
     * from the current row.
     */
    private int totform = 0, totonly = 0, totinq = 0;
    private int intotform = 0, intotonly = 0, intotinq = 0;
    private TextView tv_TotalAdmission;
    private String totadmission = "";

    private ProgressBar progressBar1;
    private ProgressDialog pdilog;

    String date_str = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_ditribute);

        connectionDetector = new ConnectionDetector(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.r_formdistireport));
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        pglist = new ArrayList<>();

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_date = (TextView) findViewById(R.id.tv_date);

        iv_logout = (ImageView) findViewById(R.id.iv_logout);
        // The toolbar's logout icon is reused here as a calendar button, made visible and given a
        // picker that fetches as soon as a date is set.
        iv_logout.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_calendar_white));
        iv_logout.setVisibility(View.VISIBLE);
        iv_logout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
                    {
                        // The picker reports a zero-based month, hence the +1. Day 5 of month
                        // index 2 gives month 3, shown as 5-3-year on tv_date and sent as
                        // 03-05-year.
                        int month = monthOfYear + 1;

                        String setDate = dayOfMonth + "-" + month + "-" + year;
                        tv_date.setText("" + setDate);

                        selecteddate = String.format("%02d", month) + "-" + String.format("%02d", dayOfMonth) + "-" + year;

                        Log.d(TAG, "API_DATE===" + selecteddate);

                        // Unlike the tv_date picker, this one fetches straight away instead of
                        // waiting for Search.
                        if (connectionDetector.isConnectingToInternet())
                        {
                            progressBar1.setVisibility(View.VISIBLE);

                            // An AsyncTask instance can run only once, so each fetch creates a new
                            // one. The task reads selecteddate when it runs, so the value just set
                            // above is the one sent.
                            new displayFacultyFromDistribution().execute();
                        }
                        else
                        {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, Year, Month, Day);

                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);
                datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                datePickerDialog.setTitle(activity.getResources().getString(R.string.click_on_year_to_change_year));
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });

        String[] days = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so day - 1 indexes the array from
        // 0 to 6; Wednesday is 4 and picks days[3].
        int day = calendar.get(Calendar.DAY_OF_WEEK);
        Log.e("day= ", "" + day);
        String day_str = days[day - 1];

        tv_currentdate = (TextView) findViewById(R.id.tv_currentdate);
        tv_day = (TextView) findViewById(R.id.tv_day);
        tv_day.setText(day_str);

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        // date_str uses month-day-year, like later picks. It becomes the first request date.
        date_str = df.format(c.getTime());

        // The label shows the day first, while date_str keeps the month-first order that the
        // request uses.
        SimpleDateFormat dff = new SimpleDateFormat("dd-MM-yyyy");
        String showdate = dff.format(c.getTime());

        tv_currentdate.setText(activity.getResources().getString(R.string.lbl_date_col)  + showdate);

        tot_inq = (TextView) findViewById(R.id.tot_inq);
        tot_form = (TextView) findViewById(R.id.tot_form);
        tot_only = (TextView) findViewById(R.id.tot_only);
        tv_totad=(TextView)findViewById(R.id.tv_totad);

        tv_TotalAdmission = (TextView) findViewById(R.id.tv_TotalAdmission);

        // Screen Recyclerview
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        LinearLayoutManager lLayout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(lLayout);
        listResult.setNestedScrollingEnabled(false);
        listResult.setHasFixedSize(true);

        // The first fetch below uses today's date until a picker replaces it.
        selecteddate = date_str;

        /**
         * Checking network connection
         */
        if (connectionDetector.isConnectingToInternet())
        {
            // onPostExecute hides the progress bar again on every outcome.
            progressBar1.setVisibility(View.VISIBLE);

            new displayFacultyFromDistribution().execute();
        }
        else
        {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        tv_TotalAdmission.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Opens the separate total distribution screen; no extras are passed to it.
                Intent in = new Intent(FormDitributeActivity.this, TotDisributeFormActivity.class);
                FormDitributeActivity.this.startActivity(in);
            }
        });

        // These are set after the calendar listener is registered. That listener only reads them
        // on click, and by then they hold today's date.
        final Calendar calendar1 = Calendar.getInstance();
        Year = calendar1.get(Calendar.YEAR);
        Month = calendar1.get(Calendar.MONTH);
        Day = calendar1.get(Calendar.DAY_OF_MONTH);

        tv_date.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth)
                    {
                        int month = monthOfYear + 1;

                        String setDate = dayOfMonth + "-" + month + "-" + year;
                        // This picker only updates the label and selecteddate; the fetch waits for
                        // the Search button.
                        tv_date.setText("" + setDate);

                        selecteddate = String.format("%02d", month) + "-" + String.format("%02d", dayOfMonth) + "-" + year;

                        Log.d(TAG, "API_DATE===" + selecteddate);
                    }
                }, Year, Month, Day);

                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);
                datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                datePickerDialog.setTitle(activity.getResources().getString(R.string.click_on_year_to_change_year));
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });

        pdilog = new ProgressDialog(this);
        pdilog.setMessage(activity.getResources().getString(R.string.please_wait));
        pdilog.setCancelable(true);

        /**
         * OnClick Listener on Search textview
         */
        tv_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // In the code here tv_date gets text only from the two pickers, so Search is
                // refused until a date has been picked, even though selecteddate already holds
                // today.
                if (tv_date.getText().toString().equalsIgnoreCase(""))
                {
                    Toast.makeText(FormDitributeActivity.this, activity.getResources().getString(R.string.please_select_date), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    /**
                     * Checking network connection
                     */
                    if (connectionDetector.isConnectingToInternet())
                    {
                        progressBar1.setVisibility(View.VISIBLE);

                        new displayFacultyFromDistribution().execute();
                    }
                    else
                    {
                        Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * This method perform a action Back press button
     */
    @Override
    public void onBackPressed()
    {
        // Finishes without calling super, so back closes the screen just as the back arrow does.
        finish();
    }

    /**
     * Class name displayFacultyFromDistribution
     * method name doInBackground
     * method name onPostExecute
     */
    private class displayFacultyFromDistribution extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        /**
         * Builds a SOAP 1.1 call to Webservice.display_form_taken with the token and selecteddate
         * and posts it to Webservice.URL. It returns the primitive response as text, or null when
         * the call or the read fails.
         */
        @Override
        protected String doInBackground(String... strings)
        {
            // Allows every operation under StrictMode for the current thread, which is this task's
            // worker thread.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_form_taken);
            request.addProperty("token", Webservice.Token);
            request.addProperty("date", selecteddate);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the encoding style used by .NET services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try
            {
                // The SOAPAction is the namespace plus the method name, and the Connection: close
                // header asks the server not to keep the connection open. IO and parse errors are
                // only logged, and the code goes on to read the envelope.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_form_taken, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            // response stays null if the call or the cast failed. onPostExecute then hides the
            // progress bar and shows the connection message.
            SoapPrimitive response = null;
            try
            {
                // A body that is not a SoapPrimitive makes the cast throw, and the general catch
                // below absorbs it.
                response = (SoapPrimitive) envelope.getResponse();
            }
            catch (SoapFault soapFault)
            {
                soapFault.printStackTrace();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
            String res = null;
            if (response != null)
            {
                res = response.toString();
            }

            // Resets the transport and disconnects its connection once the response text has been
            // copied into res.
            androidHttpTransport.reset();

            try
            {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
            return res;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String res)
        {
            progressBar1.setVisibility(View.GONE);

            if (res != null)
            {
                // When the whole reply is an empty JSON array, the list, the totals and the labels
                // stay as they were and no message is shown.
                if (!res.equals("[]"))
                {
                    Log.e(TAG, "Result--" + res);
                    try
                    {
                        // The reply is a JSON object with Success, a result array of rows, and a
                        // result1 array whose first element holds total.
                        JSONObject obj = new JSONObject(res);
                        String success = obj.getString("Success");
                        // Only Success "1" fills the list. Any other value empties the list and
                        // the totals and shows the no-data toast.
                        if (success.equals("1"))
                        {
                            // Clearing before refilling stops a repeated fetch from adding the
                            // same rows twice.
                            if (pglist.size() > 0)
                            {
                                pglist.clear();
                            }
                            JSONArray jsonArray = obj.getJSONArray("result");
                            Gson googleJson = new Gson();
                            formdistibutebean bean = new formdistibutebean();
                            // The sums restart at zero for each reply, so totals from an earlier
                            // date do not carry over.
                            totform = 0;
                            totonly = 0;
                            totinq = 0;
                            intotform = 0;
                            intotonly = 0;
                            intotinq = 0;
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                Object json = jsonArray.get(i);
                                bean = googleJson.fromJson(json.toString(), formdistibutebean.class);
                                pglist.add(bean);

                                // All three fields are parsed before any of them is added. A row
                                // with a non-numeric or missing count therefore stays in the list
                                // but adds nothing to any total. Rows with total_inquiry,
                                // form_taken and only_inquiry of 5, 3, 2 and 4, 1, 3 give tot_inq
                                // 9, tot_form 4 and tot_only 5.
                                try
                                {
                                    intotinq = Integer.parseInt(bean.gettotal_inquiry());
                                    intotform = Integer.parseInt(bean.getform_taken());
                                    intotonly = Integer.parseInt(bean.getonly_inquiry());

                                    totform = totform + intotform;
                                    totonly = totonly + intotonly;
                                    totinq = totinq + intotinq;
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                            // A new adapter is set on each reply rather than notifying the old
                            // one.
                            uriAdapter = new FormDistibuteAdapter(FormDitributeActivity.this, pglist, "1");
                            listResult.setAdapter(uriAdapter);

                            tot_form.setText("" + totform);
                            tot_only.setText("" + totonly);
                            tot_inq.setText("" + totinq);


                            // getJSONObject(0) throws when result1 is empty. The outer catch
                            // absorbs this after the list and the column totals are already shown.
                            JSONArray jArry = obj.getJSONArray("result1");
                            JSONObject json = jArry.getJSONObject(0);
                            String total = json.getString("total");
                            // A JSON null reads back through getString as the text null, so it is
                            // shown as 0.
                            if (!total.equalsIgnoreCase("null"))
                            {
                                tv_totad.setText(getResources().getString(R.string.total_distribution) + total);
                            }
                            else
                            {
                                tv_totad.setText(getResources().getString(R.string.total_distribution) + "0");
                            }
                        }
                        else
                        {
                            pglist.clear();
                            uriAdapter = new FormDistibuteAdapter(FormDitributeActivity.this, pglist, "1");
                            listResult.setAdapter(uriAdapter);
                            tot_form.setText("0");
                            tot_only.setText("0");
                            tot_inq.setText("0");
                            Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e)
                    {
                        // Parse failures are only logged, and no message is shown to the user.
                        e.printStackTrace();
                    }
                }
            }
            else
            {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(res);
        }
    }
}
