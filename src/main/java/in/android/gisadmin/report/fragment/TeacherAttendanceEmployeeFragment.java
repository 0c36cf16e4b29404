/*
 * Lets the user pick a year, a month and an employee from three spinners, then fetches that
 * employee's attendance report for the month from a SOAP web service and lists it in a
 * RecyclerView. onCreateView runs initVariable, initComponets, setListeners and setData in that
 * order, so the lists and views exist before anything fills or listens to them. The spinner
 * listeners copy the chosen ids into fields, and the search button reads those fields before
 * starting EmployeeReport. Both AsyncTasks make the SOAP call off the main thread, return the raw
 * response string or null, and parse its JSON in onPostExecute on the main thread.
 */
package in.android.gisadmin.report.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.EmployeeBean;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.report.adapter.TeacherAttendanceEmployeeReportAdapter;
import in.android.gisadmin.report.bean.TeacherAttendanceReportBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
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

/**
 * Keeps the current selection in fields shared between the spinner listeners, the search handler
 * and the two background tasks, so all of them must run on the fragment's own views and lists.
 */
public class TeacherAttendanceEmployeeFragment extends Fragment {

    private Activity activity;
    private Spinner spEmployee, spMonth, spYear;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    /**
     * yearList mixes types: the "Select Year" string at index 0, then Integer years, which the
     * spinner shows through toString.
     */
    private ArrayList yearList, monthList, employeeList;
    private int fYear;
    private Calendar c;
    private String month;
    private RecyclerView rvData;
    private LinearLayout lnrMain;
    private TextView tvSearch;
    private TeacherAttendanceEmployeeReportAdapter attendanceDateReportAdapter;
    private LinearLayoutManager lm;
    private ArrayList<TeacherAttendanceReportBean> employeeReportList;
    /**
     * empList backs spEmployee and list backs spMonth, and a spinner position indexes straight
     * into these lists, so their order must match what the adapters show.
     */
    private ArrayList<StreamBean> empList, list;
    SubjectSpinnerAdapter empAdapter, monthAdapter;
    /**
     * year_pos is a spinner position, where 0 is the "Select Year" placeholder that the search
     * refuses.
     */
    int year_pos = 0, emp_pos = 0;
    /**
     * month_pos and empPos hold StreamBean ids rather than positions, and "0" is the placeholder
     * id, which blocks a search.
     */
    private String month_pos = "0", empPos = "0", empName;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The calls must keep this order: setListeners and setData add to lists that initVariable
        // creates, and they attach to views that initComponets finds.
        View view = inflater.inflate(R.layout.fragment_teacher_attendance_employee, container, false);
        activity = getActivity();
        initVariable();
        initComponets(view);
        setListeners();
        setData();
        return view;
    }

    public void setData() {

        // Each id is the month number sent to the service as "month", so choosing "March" at
        // position 3 sets month_pos to "3".
        list.add(new StreamBean("0", "Select Month"));
        list.add(new StreamBean("1", "January"));
        list.add(new StreamBean("2", "February"));
        list.add(new StreamBean("3", "March"));
        list.add(new StreamBean("4", "April"));
        list.add(new StreamBean("5", "May"));
        list.add(new StreamBean("6", "June"));
        list.add(new StreamBean("7", "July"));
        list.add(new StreamBean("8", "August"));
        list.add(new StreamBean("9", "September"));
        list.add(new StreamBean("10", "October"));
        list.add(new StreamBean("11", "November"));
        list.add(new StreamBean("12", "December"));

        // Only the current and previous calendar years are offered; if the current year is Y, the
        // list becomes placeholder, Y, Y-1.
        c = Calendar.getInstance();
        fYear = c.get(Calendar.YEAR);

        yearList.add("Select Year");
        yearList.add(fYear);
        yearList.add(fYear - 1);

        // Declared for String items but handed Integer years too; ArrayAdapter displays each item
        // through toString, so both kinds show as text.
        ArrayAdapter adapter = new ArrayAdapter<String>(activity, R.layout.item_spinner, yearList);
        spYear.setAdapter(adapter);

        monthAdapter = new SubjectSpinnerAdapter(activity, list);
        spMonth.setAdapter(monthAdapter);
        // Position 0 is the placeholder, so when the listener first fires, month_pos stays "0"
        // until the user picks a real month.
        spMonth.setSelection(0);
    }

    public void initVariable() {
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
        employeeList = new ArrayList();
        yearList = new ArrayList();
        monthList = new ArrayList();
        list = new ArrayList<>();
        empList = new ArrayList<>();
        employeeReportList = new ArrayList<>();
    }

    public void initComponets(View view) {
        spEmployee = (Spinner) view.findViewById(R.id.spEmployee);
        spMonth = (Spinner) view.findViewById(R.id.spMonth);
        spYear = (Spinner) view.findViewById(R.id.spYear);
        rvData = (RecyclerView) view.findViewById(R.id.rvData);
        lnrMain = (LinearLayout) view.findViewById(R.id.lnrMain);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
    }

    public void setListeners() {
        // The employee list loads once, when the view is created; if the device is offline here,
        // spEmployee gets no adapter, empPos stays "0", and every search asks for an employee.
        if (connectionDetector.isConnectingToInternet()) {
            new loadEmployeeList().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        spEmployee.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                emp_pos = spEmployee.getSelectedItemPosition();
                // Position i maps to empList because loadEmployeeList builds the adapter from that
                // same list; the placeholder at index 0 yields id "0".
                empPos = empList.get(i).getStreem_id();
                empName = empList.get(i).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The month id goes to the request, and the name is kept alongside it.
                month_pos = list.get(i).getStreem_id();
                month = list.get(i).getName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the position is stored; the search handler reads the year value itself from
                // the selected item.
                year_pos = spYear.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first missing choice is reported, checked in the order year, month,
                // employee.
                if (month_pos.equals("0") || year_pos == 0 || empPos.equals("0")) {
                    if (year_pos == 0) {
                        Toast.makeText(activity, getResources().getString(R.string.please_select_year), Toast.LENGTH_SHORT).show();
                    } else if (month_pos.equals("0")) {
                        Toast.makeText(activity, getResources().getString(R.string.please_select_month), Toast.LENGTH_SHORT).show();
                    } else if (empPos.equals("0")) {
                        Toast.makeText(activity, getResources().getString(R.string.please_select_employee), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (connectionDetector.isConnectingToInternet()) {
                        // The argument order month, year, employee id must match strings[0],
                        // strings[1] and strings[2] in EmployeeReport.doInBackground.
                        new EmployeeReport().execute(month_pos, spYear.getSelectedItem().toString(), empPos);
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * A new adapter and layout manager are built on every call over employeeReportList, which
     * onPostExecute refills just before calling this.
     */
    public void updateData() {
        lm = new LinearLayoutManager(activity);
        attendanceDateReportAdapter = new TeacherAttendanceEmployeeReportAdapter(activity, employeeReportList);
        rvData.setLayoutManager(lm);
        rvData.setAdapter(attendanceDateReportAdapter);
    }

    /**
     * Fetches one employee's attendance for a month and year, then shows the rows or hides lnrMain
     * with a no-data message.
     */
    private class EmployeeReport extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.AttendaceReportEmployeeWise);
            request.addProperty("token", Webservice.Token);
            request.addProperty("month", strings[0]);
            request.addProperty("year", strings[1]);
            request.addProperty("emp_id", strings[2]);

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 encodes the request in the style that .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header asks the server to drop the connection after
                // replying. Transport and parse errors are only printed, so the envelope may hold
                // no response, and the task then returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.AttendaceReportEmployeeWise, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String res = null;
            try {
                // A reply that is missing or is not a SoapPrimitive throws here, and the broad
                // catch leaves res null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                res = response.toString();
                Log.d("res=", response.toString());
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result, such as a failed call, and the literal "[]" both count as no data.
            if (s != null && !s.equals("[]")) {
                Log.e("response--", s);
                JSONObject object;
                try {
                    object = new JSONObject(s);
                    // Only a "Success" value of "1" shows results. A missing "Success" or "result"
                    // key throws JSONException, which is only printed, so lnrMain keeps whatever
                    // visibility it had before.
                    if (object.getString("Success").equals("1")) {
                        lnrMain.setVisibility(View.VISIBLE);
                        JSONArray array = object.getJSONArray("result");
                        Gson gson = new Gson();
                        // Clearing first keeps each search's rows from piling onto the rows of the
                        // previous search.
                        if (employeeReportList.size() > 0) {
                            employeeReportList.clear();
                        }
                        TeacherAttendanceReportBean reportBean = new TeacherAttendanceReportBean();
                        for (int i = 0; i < array.length(); i++) {
                            // Gson maps each element of the "result" array to one report row, in
                            // server order.
                            reportBean = gson.fromJson(array.get(i).toString(), TeacherAttendanceReportBean.class);

                            employeeReportList.add(reportBean);
                        }
                        updateData();
                    } else {
                        lnrMain.setVisibility(View.GONE);
                        Toast.makeText(activity, activity.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lnrMain.setVisibility(View.GONE);
                Toast.makeText(activity, activity.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the institute's employees into spEmployee. A null response says to check the
     * connection; "[]", a Success other than "1" or bad JSON leaves the spinner as it was, with no
     * message.
     */
    private class loadEmployeeList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayEmployee);
            request.addProperty("token", Webservice.Token);
            // The employee list is limited to the institute stored in the login preferences.
            request.addProperty("ins_id", loginPreference.getInstituteID());

            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayEmployee, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String res = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                res = response.toString();
                Log.d("res=", response.toString());
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                Log.e("response--", s);
                JSONObject object;
                try {
                    object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        JSONArray array = object.getJSONArray("result");
                        Gson gson = new Gson();
                        // Only employeeList is cleared here; empList, which the spinner actually
                        // uses, is appended to.
                        if (employeeList.size() > 0) {
                            employeeList.clear();
                        }
                        employeeList.add("Select Employee");
                        // The placeholder with id "0" sits at position 0, so leaving it selected
                        // keeps empPos at "0" and the search asks for an employee.
                        empList.add(new StreamBean("0", "Select Employee"));
                        EmployeeBean bean = new EmployeeBean();
                        for (int i = 0; i < array.length(); i++) {
                            bean = gson.fromJson(array.get(i).toString(), EmployeeBean.class);
                            employeeList.add(bean.getName());
                            // The employee's emp_id becomes the StreamBean id, and that id is
                            // later sent as "emp_id" in EmployeeReport.
                            empList.add(new StreamBean(bean.getEmp_id(), bean.getName()));
                        }
                        empAdapter = new SubjectSpinnerAdapter(activity, empList);
                        spEmployee.setAdapter(empAdapter);
                        // Selecting position 0 fires the listener with the placeholder, which
                        // resets empPos to "0".
                        spEmployee.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                // Only a null result, such as a failed call or an unreadable reply, shows the
                // connection message.
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
