/*
 * Loads the logged-in institute's employees from a SOAP service on a background task and shows
 * them in a spinner behind a "Select Employee" placeholder with id "0". Choosing an entry stores
 * its id in the static empPos and its name in empName. Tapping search reads those two values and,
 * if a real employee is chosen, builds a day-tab pager for that employee. onCreateView sets up
 * helpers, then views, then listeners, and the last of these starts the load.
 */
package in.android.gisadmin.report.TimeTableReport.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.EmployeeBean;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.report.TimeTableReport.adapter.TimeTableDayAdapter;
import in.android.gisadmin.report.TimeTableReport.adapter.TimeTableEmployeeWiseAdapter;
import in.android.gisadmin.report.TimeTableReport.bean.TimeTableReportBean;
import in.android.gisadmin.teachingScheduleReport.animation.VerticalFlipTransformation;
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

public class EmployeeWiseTimeTableReportFragment extends Fragment {
    private View view;
    private Spinner spEmployee;
    private TextView tvSearch, txt_nodata;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private SubjectSpinnerAdapter empAdapter;
    /**
     * Raw list of display names kept in step with empList; only empList is handed to the spinner
     * adapter.
     */
    private ArrayList employeeList;
    /**
     * empList is the spinner's data, so a spinner position is also an index into empList.
     */
    private ArrayList<StreamBean> list, empList;
    /**
     * Static, so every instance and any other class share it. It is "" before any selection and
     * "0" while the placeholder is chosen.
     */
    public static String empPos = "";
    private LinearLayout lnrMain;
    private Activity activity;

    private ArrayList<TimeTableReportBean> timeTableReportBeanArrayList;
    private String empName;
    private String month;

    private TimeTableEmployeeWiseAdapter timeTableEmployeeWiseAdapter;
    private LinearLayoutManager lm;
    private RecyclerView rvData;
    private String month_pos = "0";
    private TabLayout tabs;
    private ViewPager viewPager;
    private TimeTableDayAdapter tabAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is cached here because the background task's callbacks and the helpers
        // below all use it as their Context.
        view = inflater.inflate(R.layout.fragment_employee_wise_time_table_report, container, false);
        activity = getActivity();
        // Must run before setListeners, which uses connectionDetector and loginPreference and
        // fills empList.
        initVariable();
        // Views must be found before setListeners attaches click and selection listeners to them.
        initComponets();
        setListeners();
        return view;
    }


    public void initVariable() {
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
        employeeList = new ArrayList();
        list = new ArrayList<>();
        empList = new ArrayList<>();
        timeTableReportBeanArrayList = new ArrayList<>();

    }

    public void initComponets() {
        spEmployee = view.findViewById(R.id.spEmployee);
        tvSearch = view.findViewById(R.id.tvSearch);
        lnrMain = view.findViewById(R.id.lnrMain);
        tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPagerReport);
        ViewPager.PageTransformer transformer = new VerticalFlipTransformation();
        // The first argument asks ViewPager to draw pages in reverse order while the flip
        // transformation runs.
        viewPager.setPageTransformer(true, transformer);
    }

    public void setListeners() {
        // The employee load runs once per view creation. When offline, only a toast is shown and
        // the spinner stays empty.
        if (connectionDetector.isConnectingToInternet()) {
            new loadEmployeeList().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result area is made visible before validation, so it also shows when the
                // check below fails.
                lnrMain.setVisibility(View.VISIBLE);
                // empName stays null until the spinner first reports a selection. The placeholder
                // row sets empPos to "0", which is rejected here.
                if (empName != null && !empPos.equalsIgnoreCase("0")) {
                    Log.e("posSeaarch", empPos);
                    // The pager gets the current employee id and name, and a new adapter is built
                    // on each search tap.
                    tabAdapter = new TimeTableDayAdapter(getActivity().getSupportFragmentManager(), empPos, empName);
                    tabs.setupWithViewPager(viewPager);
                    viewPager.setAdapter(tabAdapter);
                    viewPager.setCurrentItem(0);

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.please_select_employee), Toast.LENGTH_SHORT).show();
                }
            }
        });

        spEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The placeholder StreamBean("0", …) sits at position 0, so selecting it sets
                // empPos to "0".
                empPos = (empList.get(position).getStreem_id());
                empName = empList.get(position).getName();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Fetches the employees of the logged-in institute. doInBackground returns null on any
     * transport or parse failure, and onPostExecute then says to check the connection.
     */
    private class loadEmployeeList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            // The request carries the static token and the institute id from the login preference.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayEmployee);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The envelope is serialised in the .NET style the service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                // Transport errors are only printed. getResponse below then fails, and that
                // exception is caught, so response stays null.
                transport.call(Webservice.NAMESPACE + Webservice.displayEmployee, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                SoapPrimitive sa;
                // The service returns its JSON as a single SOAP primitive; any other response type
                // raises a ClassCastException, which is caught below.
                sa = (SoapPrimitive) envelope.getResponse();
                response = sa.toString();
                Log.d("res=", sa.toString());
            } catch (SoapFault e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The transport is reset and its connection closed after every call, whatever the
            // outcome.
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // An empty array "[]" is ignored with no message. Only null, meaning the call failed,
            // produces the connection toast.
            if (response != null && !response.equals("[]")) {
                Log.e("response--", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Nothing is shown unless "Success" is exactly "1".
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        if (employeeList.size() > 0)
                            employeeList.clear();
                        // The placeholder goes in first so that real employees start at index 1.
                        // For example, two employees give empList entries at positions 0, 1 and 2.
                        employeeList.add("Select Employee");
                        empList.add(new StreamBean("0", "Select Employee"));

                        EmployeeBean bean = new EmployeeBean();
                        for (int i = 0; i < array.length(); i++) {
                            // Each JSON element is mapped separately onto EmployeeBean, and only
                            // its emp_id and name are kept.
                            bean = gson.fromJson(array.get(i).toString(), EmployeeBean.class);
                            employeeList.add(bean.getName());
                            empList.add(new StreamBean(bean.getEmp_id(), bean.getName()));
                        }
                        empAdapter = new SubjectSpinnerAdapter(activity, empList);
                        spEmployee.setAdapter(empAdapter);
                        // Selecting index 0 makes the listener set empPos to "0", so search is
                        // refused until a real employee is picked.
                        spEmployee.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else if (response == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }
}
