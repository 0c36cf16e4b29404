/*
 * Loads every standard from a SOAP service on a background task and lists their names in a
 * spinner, keeping the parsed response in bean. A spinner selection copies that standard's id into
 * the static std_id and its name into std_name. Tapping search checks both values and builds a
 * day-tab pager for the chosen standard. There is no placeholder row, so the spinner positions
 * line up directly with bean's result list.
 */
package in.android.gisadmin.report.TimeTableReport.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.report.TimeTableReport.adapter.TimeTableDayAdapter2;
import in.android.gisadmin.report.TimeTableReport.bean.ClassListBean;
import in.android.gisadmin.teachingScheduleReport.animation.VerticalFlipTransformation;
import in.android.preference.LoginPreference;

import java.io.IOException;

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
import java.util.Collections;

public class StandardWiseTimetableReportFragment extends Fragment {
    private Spinner spEmployee;
    private TextView tvSearch;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private LinearLayout lnrMain;

    /**
     * Static and shared by all instances. It is "" until the first spinner selection.
     */
    public static String std_id = "";
    private Activity activity;
    /**
     * Set only after a successful load. The selection listener reads it by spinner position.
     */
    private ClassListBean bean;
    private TabLayout tabs;
    private ViewPager viewPager;
    private TimeTableDayAdapter2 tabAdapter;
    private String std_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Helpers are created before views, and views before listeners, because setListeners uses
        // both and starts the load.
        View view = inflater.inflate(R.layout.fragment_standard_wise_timetable_report, container, false);
        activity = getActivity();
        initVariable();
        initComponets(view);
        setListeners();
        setData();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
    public void initVariable() {
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
    }

    public void initComponets(View view) {
        spEmployee = view.findViewById(R.id.spEmployee);
        // These view ids differ from the employee fragment's (tvSearch2, tabs2, viewPagerReport2).
        tvSearch = view.findViewById(R.id.tvSearch2);
        lnrMain = view.findViewById(R.id.lnrMain);
        tabs = view.findViewById(R.id.tabs2);
        viewPager = view.findViewById(R.id.viewPagerReport2);
        ViewPager.PageTransformer transformer = new VerticalFlipTransformation();
        viewPager.setPageTransformer(true, transformer);
    }

    public void setListeners() {
        // When offline, no load starts and the spinner stays empty, so no selection can ever set
        // std_name.
        if (connectionDetector.isConnectingToInternet()) {
            new loadStandard().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result area is shown before the check, so it also appears when the check
                // below fails.
                lnrMain.setVisibility(View.VISIBLE);
                // std_name is null until a selection fires. A standard whose id is "0" is rejected
                // as well.
                if (std_name != null && !std_id.equalsIgnoreCase("0")) {
                    // A new TimeTableDayAdapter2 is built on every tap from the current id and
                    // name, using the activity's fragment manager.
                    tabAdapter = new TimeTableDayAdapter2(getActivity().getSupportFragmentManager(), std_id, std_name);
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
                // bean is non-null here because the spinner only gets an adapter after bean has
                // been parsed. Position i in the spinner matches result i.
                std_id = bean.getResult().get(position).getId();
                std_name = bean.getResult().get(position).getSnd();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    public void setData() {

    }

    /**
     * Fetches all standards, sending only the token. doInBackground returns null on any failure,
     * for which onPostExecute shows a connection message.
     */
    @SuppressLint("StaticFieldLeak")
    private class loadStandard extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String response = null;
            // Unlike the employee load, the request sends only the token and no institute id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_STANDARD);
            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                // Failures are only printed. The getResponse call below then throws, the exception
                // is caught, and null is returned.
                transport.call(Webservice.NAMESPACE + Webservice.DISPLAY_STANDARD, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                SoapPrimitive sa;
                // The JSON arrives as a SOAP primitive; any other response type is caught by the
                // generic catch.
                sa = (SoapPrimitive) envelope.getResponse();
                response = sa.toString();
            } catch (SoapFault e) {

                e.printStackTrace();
            } catch (Exception e) {

                e.printStackTrace();
            }
            // The connection is reset and closed on every path before returning.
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
            // A null response shows a connection message and "[]" is skipped. "Success" must equal "1" before the whole
            // response is mapped onto ClassListBean.
            if (response != null && !response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("Success");
                    if (status.equals("1")) {
                        Gson gson = new Gson();

                        // The whole JSON, not just "result", is mapped onto ClassListBean.
                        bean = gson.fromJson(response, ClassListBean.class);
                        // Built in the same order as bean's result list. For example, three
                        // standards give names at indices 0 to 2, matching the listener's lookups.
                        String []standardlist = new String[bean.getResult().size()];
                        for(int i=0;i<bean.getResult().size();i++)
                            standardlist[i]=bean.getResult().get(i).getSnd();
                        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<>(
                                activity, R.layout.support_simple_spinner_dropdown_item, standardlist
                        );
                        spEmployee.setAdapter(stringArrayAdapter);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }

            } else if (response == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }
}
