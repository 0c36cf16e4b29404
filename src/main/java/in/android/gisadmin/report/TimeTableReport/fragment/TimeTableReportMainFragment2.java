/*
 * Shows one weekday's timetable rows for a standard in a RecyclerView. It follows the same flow as
 * the employee-wise fragment: onCreateView runs init, initcomponent and SetListener in that order,
 * and the TimeTableReport task fetches the standard-wise SOAP report. The standard sent is read
 * from the static StandardWiseTimetableReportFragment.std_id, not from this fragment's arguments.
 * Rows are filtered to day_name and bound through a fresh TimeTableStandardWiseAdapter in
 * updateData.
 */
package in.android.gisadmin.report.TimeTableReport.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.report.TimeTableReport.adapter.TimeTableStandardWiseAdapter;
import in.android.gisadmin.report.TimeTableReport.bean.TimeTableReportBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

public class TimeTableReportMainFragment2 extends Fragment {
    /**
     * Argument key for the section number; init reads it back under the same key.
     */
    private static final String ARG_SECTION_NUMBER = "section_number2";
    private View view;
    private Activity activity;
    /**
     * Section number; initcomponent maps 1 to 6 onto Monday to Saturday.
     */
    private int day_id;

    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;

    private RecyclerView rvData1;
    private TextView txt_nodata;
    private LinearLayout lnrMain;
    private TimeTableStandardWiseAdapter timeTableEmployeeWiseAdapter;
    private LinearLayoutManager lm;

    private ArrayList employeeList;
    /**
     * Created empty in initcomponent, refilled by onPostExecute and handed to each adapter
     * updateData creates.
     */
    private ArrayList<TimeTableReportBean> timeTableReportBeanArrayList;
    private String emp_name,std_id;

    private String day_name = "";

    public TimeTableReportMainFragment2() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_time_table_report_main_fragment2, container, false);
        activity = getActivity();
        init();
        initcomponent();
        SetListener();
        return view;
    }

    /**
     * The emp_id argument is read back in init as std_id, and positon becomes day_id.
     */
    public static TimeTableReportMainFragment2 newInstance(int positon,String emp_id,String emp_name){
        TimeTableReportMainFragment2 fragment = new TimeTableReportMainFragment2();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, positon);
        args.putString("emp_id",emp_id);
        args.putString("emp_name",emp_name);
        fragment.setArguments(args);
        return fragment;
    }

    private void init(){
        rvData1 = view.findViewById(R.id.rvData1);
        lnrMain = view.findViewById(R.id.lnrMain);
        txt_nodata = view.findViewById(R.id.txt_nodata);
        // Arguments exist only when the fragment was built through newInstance; otherwise
        // getArguments() returns null here.
        std_id = getArguments().getString("emp_id");
        emp_name = getArguments().getString("emp_name");
        day_id = (getArguments().getInt(ARG_SECTION_NUMBER));
    }

    private void initcomponent(){
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
        timeTableReportBeanArrayList = new ArrayList<>();
        // For example, day_id 6 gives "Saturday". Any other value leaves day_name empty, so rows
        // named for a weekday are all filtered out.
        if (day_id == 1){
            day_name = "Monday";
        }else if (day_id == 2){
            day_name = "Tuesday";
        }else if (day_id == 3){
            day_name = "Wednesday";
        }else if (day_id == 4){
            day_name = "Thursday";
        }else if (day_id == 5){
            day_name = "Friday";
        }else if (day_id == 6){
            day_name = "Saturday";
        }
    }

    private void SetListener(){
        if (timeTableReportBeanArrayList.size()>0){
            timeTableReportBeanArrayList.clear();
            timeTableEmployeeWiseAdapter.notifyDataSetChanged();
        }
        // The request starts only when connectivity is reported; otherwise a toast is shown and
        // nothing is bound.
        if (connectionDetector.isConnectingToInternet()){
            new TimeTableReport().execute();
        }else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Every call replaces the layout manager and adapter, rebinding the RecyclerView to the list's
     * current contents.
     */
    public void updateData(){
        lm = new LinearLayoutManager(activity);
        timeTableEmployeeWiseAdapter = new TimeTableStandardWiseAdapter(activity, timeTableReportBeanArrayList);
        rvData1.setLayoutManager(lm);
        timeTableEmployeeWiseAdapter.notifyDataSetChanged();
        rvData1.setAdapter(timeTableEmployeeWiseAdapter);
    }

    /**
     * The worker-thread half returns the raw reply or null; onPostExecute updates views on the
     * main thread.
     */
    private class TimeTableReport extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String xmlString1 = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.TimetableReportStandardWise);
            request.addProperty("token", Webservice.Token);
            // The report is selected by standard; the token goes in the same request.
            request.addProperty("standard", StandardWiseTimetableReportFragment.std_id);

            // the request carries the token, so only the standard is logged
            Log.e("ss_request", "standard=" + StandardWiseTimetableReportFragment.std_id);
            //Declare the version of the SOAP request
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 encode the request in the style .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                //Close the connection
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.TimetableReportStandardWise, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive results1 = null;
            try {
                // A non-primitive reply fails the cast, is caught by the generic catch and leaves
                // results1 null.
                results1 = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (results1 != null) {
                xmlString1 = results1.toString();
                Log.d("res=", results1.toString());
            }
            // Both reset and disconnect run on every path, whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return xmlString1;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null reply and the literal "[]" both mean no data; this path does not call
            // updateData.
            if (result != null && !result.equals("[]")){
                Log.e("ss_response--",result);
                try {
                    // The reply must be an object with a "Success" string and a "result" array;
                    // otherwise JSONException skips updateData.
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")){
                        lnrMain.setVisibility(View.VISIBLE);
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        if (timeTableReportBeanArrayList.size()>0){
                            timeTableReportBeanArrayList.clear();
                        }

                        TimeTableReportBean timeTableReportBean = new TimeTableReportBean();
                        for (int i=0;i<jsonArray.length();i++){
                            timeTableReportBean = gson.fromJson(jsonArray.get(i).toString(),TimeTableReportBean.class);
                            // The day comparison ignores case, e.g. "friday" matches day_name
                            // "Friday".
                            if (day_name.equalsIgnoreCase(timeTableReportBean.getDay()))
                                timeTableReportBeanArrayList.add(timeTableReportBean);
                        }

                    }else {
                        // This branch does not clear the list, so the updateData call that follows
                        // rebinds whatever rows it already held.
                        lnrMain.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getString(R.string.no_data_found) , Toast.LENGTH_SHORT).show();
                    }
                    updateData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                lnrMain.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.no_data_found) , Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
