/*
 * Shows one month of the teaching schedule report. The fragment reads the month number and the
 * standard, class and subject ids from its arguments, and the employee and institute ids from
 * LoginPreference. It fetches that month's chapters from a SOAP service on an AsyncTask and lists
 * them with teach_adminChapterdescription. A JSON reply whose Success is "1" fills the list. A
 * null reply, "[]" or any other Success value shows the no-data text instead.
 */
package in.android.gisadmin.teachingScheduleReport.Fragment;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.teachingScheduleReport.Adapter.teach_adminChapterdescription;
import in.android.gisadmin.teachingScheduleReport.Bean.chapterBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class mainFragment extends Fragment {

    int monthid;
    private static final String ARG_SECTION_NUMBER = "section_number";

    private TextView txt_nodata,txt_subnm;
    private RecyclerView rvdata;
    private ArrayList<chapterBean> chapterlist;
    private teach_adminChapterdescription adapter;
    private View frag;
    private Activity activity;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private String stdnm,subjnm,subid,classnm,empid,insid;
    private LinearLayout lnr_data;

    /**
     * Values go into the argument bundle because Android keeps a fragment's arguments when it
     * recreates the fragment. The keys must match the ones read back in init. The stdnm parameter
     * carries the standard id given by the tab adapter, and sectionNumber is the 1-based month.
     */
    public static mainFragment newInstance(int sectionNumber,String stdnm,String clasnm,String subid,String subjnm)
    {
        mainFragment fragment = new mainFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, sectionNumber);
        bundle.putString("stdid",stdnm);
        bundle.putString("classid",clasnm);
        bundle.putString("subid",subid);
        bundle.putString("subjnm",subjnm);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The order matters. init fills the views and argument fields, and initcomponent creates
        // the detector, the list and the preferences. SetListener uses all of them, so calling it
        // earlier would hit null fields.
        frag=inflater.inflate(R.layout.fragment_teahing_schedule,container,false);
        activity=getActivity();
        init();
        initcomponent();
        SetListener();

        final TextView textView =frag.findViewById(R.id.section_label);
        // The parts are joined with no separators. Month 3, subject "5", class "2", standard "7"
        // and name "Maths" give the label text followed by " 3527Maths".
        textView.setText( getString(R.string.lbl_position_col)+" "+getArguments().getInt(ARG_SECTION_NUMBER)+subid+classnm+stdnm+subjnm);
        return frag;
    }

    private void init()
    {
        rvdata=(RecyclerView)frag.findViewById(R.id.rvdata);
        txt_subnm=(TextView)frag.findViewById(R.id.txt_subnm);
        lnr_data=(LinearLayout)frag.findViewById(R.id.lnr_data);
        txt_nodata=(TextView)frag.findViewById(R.id.txt_nodata);

        subid=getArguments().getString("subid");
        classnm=getArguments().getString("classid");
        stdnm=getArguments().getString("stdid");
        subjnm=getArguments().getString("subjnm");
        // This ranges from 1 to 12 when the page comes from the tab adapter, and it is sent to the
        // service as the month.
        monthid=getArguments().getInt(ARG_SECTION_NUMBER);
        txt_subnm.setText(subjnm);
    }

    private void initcomponent()
    {
        detector=new ConnectionDetector(activity);
        chapterlist=new ArrayList<chapterBean>();
        loginPreference=new LoginPreference(activity);

    }

    /**
     * The fetch starts only when the detector reports a connection. Otherwise a toast is shown and
     * the list stays empty.
     */
    private void SetListener()
    {
        empid=loginPreference.getId();
        insid=loginPreference.getInstituteID();

        // The list is non-empty only after onPostExecute has built the adapter, so adapter is set
        // whenever this branch runs.
        if(chapterlist.size()>0)
        {
            chapterlist.clear();
            adapter.notifyDataSetChanged();
        }

        if(detector.isConnectingToInternet())
        {
            new displaySyllabus().execute();
        }
        else
        {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * doInBackground makes the network call off the main thread and returns the raw reply.
     * onPostExecute runs on the main thread, so only that step touches views.
     */
    private class displaySyllabus extends AsyncTask<String,String,String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // The property names are the service's parameter names. The standard id is sent as
            // "snd", the class as "_class" and the month as the integer monthid.
            SoapObject add = new SoapObject(Webservice.NAMESPACE,Webservice.DisplaySyllabus);

            add.addProperty("token", Webservice.Token);
            add.addProperty("ins_id", insid);
            add.addProperty("snd", stdnm);
            add.addProperty("_class", classnm);
            add.addProperty("sub_id",subid);
            add.addProperty("emp_id", empid);
            add.addProperty("month",monthid);

            SoapSerializationEnvelope soapSerializationEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // This makes ksoap2 format the request the way .NET-style services expect.
            soapSerializationEnvelope.dotNet = true;
            soapSerializationEnvelope.setOutputSoapObject(add);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.Teach_URL);
            try
            {
                // The SOAP action is the namespace plus the method name. The Connection: close
                // header asks the server not to keep the connection open. Transport errors are
                // only logged, and the response read below then yields null.
                httpTransportSE.call(Webservice.NAMESPACE+Webservice.DisplaySyllabus, soapSerializationEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }

            SoapPrimitive primitive=null;
            String responce=null;
            try
            {
                // A fault or a non-primitive body throws here, or fails the cast. The exception is
                // logged and primitive stays null, so the task returns null.
                primitive= (SoapPrimitive) soapSerializationEnvelope.getResponse();
            }
            catch (SoapFault e)
            {
                e.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            if(primitive!=null)
            {
                responce=primitive.toString();
            }

            // The transport is reset and its connection is closed whether or not the call
            // succeeded.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }


            return responce;
        }

        @Override
        protected void onPostExecute(String s)
        {
            // String.valueOf logs "null" when no reply arrived.
            Log.e("Chapterlist:",String.valueOf(s));
            // The data area is shown by default and switched to the no-data text below when the
            // reply is empty or unsuccessful.
            lnr_data.setVisibility(View.VISIBLE);
            txt_nodata.setVisibility(View.GONE);
            // A null here covers every transport or response failure above. A JSONException, for
            // example a reply that is not an object or that has no Success key, is only logged and
            // leaves the data area visible.
            if(s!=null && !s.equals("[]"))
            {
                try
                {
                    JSONObject jsonObject=new JSONObject(s);
                    // Success is compared as the string "1", so a reply must carry it in a form
                    // that reads back as exactly "1".
                    if(jsonObject.getString("Success").equals("1"))
                    {
                        if(chapterlist.size()>0)
                        {
                            chapterlist.clear();
                        }

                        // Each array element is turned back into text and parsed by Gson, which
                        // returns a new chapterBean each time, so every list entry is a distinct
                        // object.
                        Gson gson=new Gson();
                        chapterBean entry=new chapterBean();
                        JSONArray jsoArray=jsonObject.getJSONArray("result");
                        for(int i=0;i<jsoArray.length();i++)
                        {
                            entry=gson.fromJson(jsoArray.get(i).toString(),chapterBean.class);
                            chapterlist.add(entry);
                        }

                        // A new layout manager and adapter are attached on every successful load,
                        // replacing any previous adapter.
                        rvdata.setLayoutManager(new LinearLayoutManager(activity));
                        adapter=new teach_adminChapterdescription(activity,chapterlist,stdnm,classnm,subid,insid);
                        rvdata.setAdapter(adapter);
                    }
                    else
                    {
                        // This covers any Success value other than "1".
                        lnr_data.setVisibility(View.GONE);
                        txt_nodata.setVisibility(View.VISIBLE);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            else
            {
                lnr_data.setVisibility(View.GONE);
                txt_nodata.setVisibility(View.VISIBLE);
            }
            super.onPostExecute(s);
        }


    }
}
