/*
 * Shows the hostel in/out records for one date, fetched from a SOAP web service and listed in a
 * RecyclerView, and lets the user pick another date. onCreate finds the views, reads the access
 * flags from UserPreference and sets the dd field to today in MM-dd-yyyy form. Each load runs
 * displayInOutDatewise, which posts dd with the service token, parses the JSON reply into
 * inOutList with Gson and binds a fresh adapter. Picking a date rewrites dd and the date field and
 * starts a load; onResume loads again for whatever dd holds.
 */
package in.android.gisadmin.hostel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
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
import in.android.gisadmin.hostel.adapter.HostelInOutDisplayAdapter;
import in.android.gisadmin.hostel.bean.HostelInOutBean;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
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

public class HostelInOutDisplay extends AppCompatActivity
{
    private static final String TAG = HostelInOutDisplay.class.getSimpleName();

    //ACTIVITY
    private Activity activity = HostelInOutDisplay.this;
    private ImageView ivBack,ivAdd,ivLoader;
    /**
     * Flags from the "~"-separated hostel in/out access string: part1 is field 0 and hides the add
     * button when "false"; part2 is field 3 and must be "true" for any load to start.
     */
    private String part1, part2;
    private TextView tvTitle;
    private EditText edtDate;
    private RecyclerView rvAttendance;
    private HostelInOutDisplayAdapter inOutAdapter;

    //INPUT VARIABLES
    private Calendar c;
    /**
     * Date last chosen in the picker, used to reopen the dialog and to fill the date field; fMonth
     * is zero-based like Calendar.MONTH.
     */
    int fYear,fMonth,fDay;
    private SimpleDateFormat df;
    /**
     * dd is the only date the web request sends, always in MM-dd-yyyy form; displayDate holds a
     * df-formatted string that setDate splits into parts.
     */
    private String dd = "", displayDate = "" , current_date = "";

    // DATA
    private List<HostelInOutBean > inOutList;

    // OTHER CLASSES
    private UserPreference userPreference;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel_in_out_display);

        Log.d(TAG, "onCreate");
        // initComponents must run first, because initVariables writes into edtDate and may hide
        // ivAdd, and setListeners attaches to ivBack and edtDate.
        initComponents();
        initVariables();
        setListeners();

        Date todaysDate = Calendar.getInstance().getTime();
        System.out.println("Current time => " + todaysDate);
        // Four-digit year here, matching the date picker, so the first load and later loads
        // send the same date shape.
        dd = new SimpleDateFormat("MM-dd-yyyy").format(todaysDate);
        Log.d(TAG, "TODAY_DATE===" + dd);

        if(detector.isConnectingToInternet())
        {
            if(part2.equals("true"))
            {
                new displayInOutDatewise().execute(dd);
            }
            else
            {
                Toast.makeText(activity,getResources().getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
        }
    }

    private void initVariables()
    {
        detector = new ConnectionDetector(activity);

        c = Calendar.getInstance();
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);

        // One pattern packs several renderings of a date, so a formatted value split on spaces
        // gives the numeric date at index 0, day at 1, month name at 2, year at 3 and weekday at
        // 4.
        df = new SimpleDateFormat("MM-dd-yyyy dd MMMM yyyy EEEE");

        inOutList = new ArrayList<>();

        // Shown as dd-MM-yyyy; fMonth is zero-based, so month index 0 with day 7 shows as "07-01-"
        // followed by the year.
        String startDate =String.format("%02d",fDay) + "-" +String.format("%02d",(fMonth+1)) + "-" + fYear;
        edtDate.setText(startDate.toString());
        setDate(0);

        userPreference = new UserPreference(activity);

        // The stored string needs at least four "~"-separated fields, or reading index 3 throws
        // ArrayIndexOutOfBoundsException.
        String[] access = userPreference.gethostel_in_out().split("~");
        part1 = access[0];
        part2 = access[3];

        if (part1.equals("false")) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    private void initComponents()
    {
        initToolbar();

        ivLoader = findViewById(R.id.ivLoader);
        edtDate = findViewById(R.id.edtDate);

        rvAttendance = findViewById(R.id.rvAttendance);
        rvAttendance.setLayoutManager(new LinearLayoutManager(activity,RecyclerView.VERTICAL,false));
    }

    private void initToolbar()
    {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.VISIBLE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.hostel_in_out));
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent fab = new Intent(activity,AddHostelInOutActivity.class);
                startActivity(fab);
            }
        });
    }

    private void setListeners()
    {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });
    }

    /**
     * Action 0 resets c to now, 1 and 2 move c one day forward or back, and 3 parses displayDate
     * back into c. Whatever the action, the date field is then refilled from fYear, fMonth and
     * fDay, not from c.
     */
    private void setDate(int action)
    {
        if (action == 0)
        {
            Date todaysDate = new Date();
            displayDate = df.format(todaysDate);
            current_date = displayDate;
            c.setTime(new Date());

        }
        else if (action == 1)
        {
            c.add(Calendar.DAY_OF_YEAR, 1);
            displayDate = df.format(c.getTime());

        }
        else if (action == 2)
        {
            c.add(Calendar.DAY_OF_YEAR, -1);
            displayDate = df.format(c.getTime());
        }
        else if (action == 3)
        {
            try
            {
                // A failed parse only prints the stack trace and leaves c as it was.
                Date date = df.parse(displayDate);
                c.setTime(date);
            } catch (ParseException e)
            {
                e.printStackTrace();
            }
        }

        // displayDate must already be a df-formatted string; an empty or shorter value has no
        // index 3, and reading temp[3] below throws.
        String[] temp = displayDate.split(" ");
        String startDate =String.format("%02d",fDay) + "-" +String.format("%02d",(fMonth+1)) + "-" + fYear;
        edtDate.setText(startDate.toString());

        Log.d(TAG, "TEMP3===" + temp[3]);
        Log.d(TAG, "TEMP2===" + temp[2]);
        Log.d(TAG, "TEMP1===" + temp[1]);
    }

    private void setInOutAdapter()
    {
        // A new adapter is built over the shared inOutList on every load, so the list is redrawn
        // without needing a change notification.
        inOutAdapter = new HostelInOutDisplayAdapter(activity,inOutList);
        rvAttendance.setAdapter(inOutAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // c is set in initVariables, so this passes from the first resume onward. Because onResume
        // follows onCreate, the first resume reloads dd as well, as does every return from the add
        // screen.
        if (c != null) {
            if(detector.isConnectingToInternet())
            {
                if (part2.equals("true")) {
                    new displayInOutDatewise().execute(dd);

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.you_are_not_eligible_to_view_post),
                            Toast.LENGTH_SHORT).show();
                }
            }
            else
            {
                Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs one SOAP call off the main thread and returns the raw reply text, or null on any
     * transport or parse failure. The date it sends comes from the dd field, not from the execute
     * argument, so callers must set dd before starting it.
     */
    private class  displayInOutDatewise extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            String response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_datewise_in_out_reister);
            request.addProperty("token",Webservice.Token);
            // Reads the dd field, so the value sent is always MM-dd-yyyy, even when the caller
            // passes the dd-MM-yyyy text of the date field.
            request.addProperty("date",dd);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Marks the envelope for a .NET-style service, so ksoap2 writes the request in the
            // form that kind of service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "request--" + request);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // On IOException or XmlPullParserException the trace is printed and execution
                // continues; the envelope then carries no usable response, and the method returns
                // null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.display_datewise_in_out_reister, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive responseString = null;
            try {
                // Any fault or other exception here leaves responseString null, so the task's
                // result becomes null.
                responseString = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseString != null) {
                response = responseString.toString();
            }

            // Resets the transport and closes its connection before returning, matching the
            // Connection: close header sent with the call.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;

        }

        @Override
        protected void onPostExecute(String result)
        {
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);
            // A "[]" result leaves the current list and adapter untouched; a null result clears it.
            if (result != null && !result.equals("[]"))
            {


                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only a "Success" value of "1" fills the list; any other value clears it and
                    // shows the no-data message. A missing key throws JSONException, which clears
                    // the list as well.
                    if (jsonObject.getString("Success").equals("1")) {

                        inOutList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // Each loop pass replaces this object with a new one from Gson, so every
                        // list entry is a separate bean.
                        HostelInOutBean HostelInOutBean = new HostelInOutBean();

                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Each array element is turned back into JSON text and mapped onto
                            // HostelInOutBean by matching field names.
                            HostelInOutBean = gson.fromJson(jsonArray.get(i).toString(),
                                    HostelInOutBean.class);
                            inOutList.add(HostelInOutBean);

                        }

                    } else {
                        inOutList.clear();
                        Toast.makeText(activity, getResources().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }

                    // Runs after both the success and the non-success branch, so the screen always
                    // reflects the cleared or refilled list.
                    setInOutAdapter();
                } catch (JSONException e) {
                    e.printStackTrace();
                    inOutList.clear();
                    setInOutAdapter();
                    Toast.makeText(activity, getResources().getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else if (result == null)
            {
                inOutList.clear();
                setInOutAdapter();
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * The dialog opens on fYear, fMonth and fDay, so it starts on the last picked date, or on
     * today before any pick.
     */
    private void openDatePicker() {

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        try
                        {
                            SimpleDateFormat sdf2 = new SimpleDateFormat("MM-dd-yyyy");
                            // Formats and parses today's date with no visible effect; it is the
                            // only call in this block that can throw the caught ParseException.
                            sdf2.parse(sdf2.format(new Date()));
                            // The picker month is zero-based, so month index 0 with day 7 becomes
                            // "01-07-" plus the year; this is the value the next request sends.
                            dd = String.format("%02d",(monthOfYear + 1)) + "-" +String.format("%02d",dayOfMonth) + "-" + year;
                            dd = dd.toString();
                            // Same date in day-first order for display, so the example above shows
                            // as "07-01-" plus the year.
                            String selected_date =String.format("%02d",dayOfMonth) + "-" +String.format("%02d",(monthOfYear+1)) + "-" + year;
                            selected_date = selected_date.toString();
                            edtDate.setText(selected_date);
                            Log.d(TAG, "SendDate===" + dd);
                            Log.d(TAG, "EDTDate===" + selected_date);

                            if(detector.isConnectingToInternet()){
                                String date = edtDate.getText().toString();
                                // The date text passed here is not what the task sends; it sends
                                // the dd field set above.
                                new displayInOutDatewise().execute(date);
                            }else{
                                Toast.makeText(activity,R.string.check_connection,Toast.LENGTH_SHORT).show();
                            }

                            // Stored after the load starts, which is harmless because the task
                            // never reads them; the next dialog opens on this date.
                            fYear = year;
                            fDay = dayOfMonth;
                            fMonth = monthOfYear;
                        }
                        catch (ParseException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }, fYear, fMonth, fDay);
        datePickerDialog.show();
    }
}
