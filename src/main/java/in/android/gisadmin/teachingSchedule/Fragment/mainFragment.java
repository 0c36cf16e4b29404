/*
 * Shows one page of a subject's teaching schedule: the chapters fetched for a given standard,
 * class, subject and month. newInstance packs these values into arguments. onCreateView then runs
 * init, which reads them back and binds views, then initcomponent, which builds the preference,
 * connection helper and an empty chapter list, then SetListener, which starts the fetch.
 * SetListener needs the list that initcomponent creates, and the request needs the fields that
 * init fills, so this order matters. The background task sends a SOAP request whose reply is a
 * JSON string. On the main thread it parses each result element into a chapterBean with Gson and
 * installs a new teach_description adapter, or shows the no-data text instead.
 */
package in.android.gisadmin.teachingSchedule.Fragment;

import android.annotation.SuppressLint;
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
import in.android.gisadmin.teachingSchedule.adapter.teach_description;
import in.android.gisadmin.teachingSchedule.bean.chapterBean;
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

public class mainFragment extends Fragment {

    private Activity activity;
    private View frag;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    private RecyclerView rvdata;
    private TextView txt_subnm,txt_nodata;
    private LinearLayout lnr_data;

    /**
     * These values are filled from the arguments in init and sent as request properties; classnm
     * holds the "classid" argument and stdnm holds "stdid".
     */
    private String classnm, stdnm, subjnm, subid;
    private ArrayList<chapterBean> chapterlist;
    /**
     * Equals the section number passed to newInstance and is sent to the service as the "month"
     * property.
     */
    private int monthid;
    private teach_description adapter;
    private static final String ARG_SECTION_NUMBER = "section_number";

    public mainFragment() {
    }

    /**
     * The section number is stored under ARG_SECTION_NUMBER and later serves both as the page
     * label number and as the month sent to the service.
     */
    public static mainFragment newInstance(int sectionNumber, String std, String cls, String subid, String subnm) {
        mainFragment fragment = new mainFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString("stdid",std);
        args.putString("classid",cls);
        args.putString("subid",subid);
        args.putString("subjnm",subnm);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frag = inflater.inflate(R.layout.fragment_main, container, false);
        activity = getActivity();

        init();
        initcomponent();
        SetListener();

        TextView textView = (TextView) frag.findViewById(R.id.section_label);
        // The pieces are joined with no separators, so section 3 with subid "12" puts "312" right
        // after the label text.
        textView.setText(getString(R.string.lbl_position_col) + getArguments().getInt(ARG_SECTION_NUMBER)+subid + classnm +stdnm+ subjnm);

        return frag;
    }

    private void init() {
        rvdata = (RecyclerView)frag.findViewById(R.id.rvdata);
        txt_subnm = (TextView)frag.findViewById(R.id.txt_subnm);
        lnr_data = (LinearLayout) frag.findViewById(R.id.lnr_data);
        txt_nodata = (TextView) frag.findViewById(R.id.txt_nodata);

        subid = getArguments().getString("subid");
        classnm = getArguments().getString("classid");
        stdnm = getArguments().getString("stdid");
        subjnm = getArguments().getString("subjnm");
        monthid = getArguments().getInt(ARG_SECTION_NUMBER);

        txt_subnm.setText(subjnm);
    }

    private void initcomponent() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        chapterlist = new ArrayList<>();
    }

    private void SetListener() {
        // On the first call the list is new and empty, so this branch is skipped and the adapter,
        // which is still null, is not touched.
        if (chapterlist.size() > 0) {
            chapterlist.clear();
            adapter.notifyDataSetChanged();
        }
        if (detector.isConnectingToInternet()) {
            // The task reads stdnm, classnm, subid and monthid, which init has already filled.
            new displaySyllabus().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs the SOAP call off the main thread and returns the raw reply text, or null when the call
     * or the reply fails.
     */
    private class displaySyllabus extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String output = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplaySyllabus);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("snd", stdnm);
            request.addProperty("_class", classnm);
            request.addProperty("sub_id", subid);
            request.addProperty("emp_id", loginPreference.getId());
            request.addProperty("month", monthid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets ksoap2's .NET-style encoding for the request parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);


            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.Teach_URL);
            try {
                // The "Connection: close" header asks the server not to keep the socket open.
                // Network and parse errors are only printed, and the code goes on to read the
                // envelope, which then yields no usable response.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplaySyllabus, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A reply that is not a SoapPrimitive fails this cast, and the cast error is
                // caught by the generic handler below, so output stays null.
                response = (SoapPrimitive)envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                output = response.toString();
            }

            // Resets the transport and disconnects its connection after every call, whatever the
            // result.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String output) {
            Log.e("Chapterlist:", String.valueOf(output));
            lnr_data.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.GONE);

            // The no-data text replaces the list when the reply is null, is exactly "[]", or has a
            // "Success" value other than "1".
            if (output != null && !output.equals("[]")) {

                try {
                    JSONObject job = new JSONObject(output);
                    String suc = job.getString("Success");

                    if (suc.equals("1")) {

                        // Clears chapters from any earlier load so that rows are not appended
                        // twice.
                        if (chapterlist.size() > 0) {
                            chapterlist.clear();
                        }

                        Gson gson = new Gson();
                        chapterBean data = new chapterBean();
                        JSONArray jarry = job.getJSONArray("result");

                        for (int i = 0; i < jarry.length(); i++) {
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto chapterBean fields.
                            data = gson.fromJson(jarry.get(i).toString(), chapterBean.class);
                            chapterlist.add(data);
                        }


                        // A new layout manager and adapter are built on every successful load,
                        // each given the current chapterlist and request values.
                        rvdata.setLayoutManager(new LinearLayoutManager(activity));
                        adapter = new teach_description(activity,chapterlist, stdnm, classnm, subid, loginPreference.getInstituteID());
                        rvdata.setAdapter(adapter);

                    } else {
                        lnr_data.setVisibility(View.GONE);
                        txt_nodata.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                lnr_data.setVisibility(View.GONE);
                txt_nodata.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(output);
        }
    }
}
