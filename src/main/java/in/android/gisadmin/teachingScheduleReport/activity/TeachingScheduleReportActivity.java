/*
 * Lets the user pick a standard, a class and a subject on three tabs that share one RecyclerView,
 * then opens the chapter detail screen for that choice. Standards are a fixed list built at
 * start-up. Classes are fetched once by a SOAP call in displayClass. Subjects are fetched again on
 * each subject tab click, using the standard and class already chosen. getdata copies the flagged
 * beans from the lists into string fields, and the tick icon and the subject tab check those
 * fields before acting. onCreate must find the views before the lists are made, and make the lists
 * before SetListener starts the class fetch, because the fetch's onPostExecute fills classlist.
 */
package in.android.gisadmin.teachingScheduleReport.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import in.android.gisadmin.teachingScheduleReport.Adapter.teach_Classadapter;
import in.android.gisadmin.teachingScheduleReport.Adapter.teach_Standardadapter;
import in.android.gisadmin.teachingScheduleReport.Adapter.teach_subjectAdapter;
import in.android.gisadmin.teachingScheduleReport.Bean.classbean;
import in.android.gisadmin.teachingScheduleReport.Bean.monthbean;
import in.android.gisadmin.teachingScheduleReport.Bean.standardbean;
import in.android.gisadmin.teachingScheduleReport.Bean.subjectBean;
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

public class TeachingScheduleReportActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous listeners and AsyncTask inner classes can pass the Activity
     * as a Context.
     */
    private TeachingScheduleReportActivity activity = this;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * One list serves all three tabs; Setstd, SetClass and SetSubject each swap in a new adapter
     * and layout manager.
     */
    private RecyclerView rv_Data;
    private ImageView ivFilter,  ivBack,ivLoader, ivstandard, ivclass, ivsubject;
    private TextView tvTitle, tv_standard, tv_class, tv_subject;
    private LinearLayout lnrstandard, lnrclass, lnrsubject;
    /**
     * These list objects are made once in initComponent and only cleared and refilled afterwards,
     * never replaced, so an adapter built over one of them sees later changes to it.
     */
    private ArrayList<standardbean> stdlist;
    private ArrayList<subjectBean> subjectlist;
    private ArrayList<monthbean> monthlist;
    private ArrayList<classbean> classlist;

    private teach_Standardadapter std_adapter;
    private teach_subjectAdapter sub_adapter;
    private teach_Classadapter class_adapter;

    /**
     * Filled by getdata: stdnm holds the chosen standard's std_id, not its label; classnm holds
     * the class name; subid and subnm hold the subject's sub_id and e_sub_name. The empty-string
     * starts let the length checks run before anything is picked, while subnm starts null.
     */
    private String stdnm = "", subid = "", insid,classnm="",subnm,monthid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teaching_schedule_report);
        // The toolbar and view lookups come first because Setstandard, called from initComponent,
        // sets an adapter on rv_Data, and SetListener attaches listeners to the views found here.
        initTollbar();
        init();
        initComponent();
        SetListener();

    }
    private void initTollbar() {
        tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        ivFilter = findViewById(R.id.ivFilter);
        // Shown with the checked drawable; clicking it submits the three selections (see
        // SetListener).
        ivFilter.setVisibility(View.VISIBLE);
        ivFilter.setImageResource(R.drawable.checked);
        tvTitle.setText(getString(R.string.teaching_schedule));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void init() {
        rv_Data = findViewById(R.id.rv_Data);
        ivLoader = findViewById(R.id.ivLoader);

        //category
        lnrstandard = findViewById(R.id.lnrstandard);
        ivstandard = findViewById(R.id.ivstandard);
        tv_standard = findViewById(R.id.tv_standard);

        lnrclass = findViewById(R.id.lnrclass);
        ivclass = findViewById(R.id.ivclass);
        tv_class = findViewById(R.id.tv_class);

        lnrsubject = findViewById(R.id.lnrsubject);
        ivsubject = findViewById(R.id.ivsubject);
        tv_subject = findViewById(R.id.tv_subject);
    }

    private void initComponent() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        stdlist = new ArrayList<>();
        classlist=new ArrayList<>();
        subjectlist = new ArrayList<>();
        monthlist = new ArrayList<>();
        // Building the fixed standards also puts their adapter on rv_Data, so the standard tab's
        // list is what the screen shows first.
        Setstandard();
    }

    private void SetListener() {

        // The class list is requested only here. Without a connection the toast is shown and
        // classlist stays empty, so the class tab shows an empty list.
        if (detector.isConnectingToInternet()) {
            new displayClass().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // subid is cleared first so that a subject no longer flagged cannot pass the
                // check. stdnm and classnm are not cleared, so they keep whatever value getdata
                // last found.
                subid="";
                getdata();
                // All three values must be non-empty. The extras carry the standard id, class
                // name, subject id and subject name, and finish removes this screen from the back
                // stack.
                if (stdnm.length() > 0 && stdnm != null && classnm.length() > 0 && classnm != null && subid.length() > 0 && subid != null) {

                    Intent i= new Intent(activity,Admin_ChapterDetailenewActivity.class);
                    i.putExtra("subnm",subnm);
                    i.putExtra("subid",subid);
                    i.putExtra("stdnm",stdnm);
                    i.putExtra("classnm",classnm);
                    startActivity(i);
                    finish();

                }else {
                    // Only the first missing value is reported, checked in the order standard,
                    // class, subject.
                    if (stdnm.length() == 0 && stdnm.equals("")) {
                        Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                    } else if (classnm.length() == 0 && classnm.equals("")) {
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    } else if (subid.length() == 0 && subid.equals("")) {
                        Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //category tabs
        lnrstandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab click highlights its own tab with a white background, orange icon and
                // primary text colour, greys the other two, and then changes what rv_Data shows.
                lnrstandard.setBackgroundColor(getResources().getColor(R.color.white));
                ivstandard.setImageResource(R.drawable.std_orange);
                tv_standard.setTextColor(getResources().getColor(R.color.colorPrimary));

                lnrclass.setBackgroundColor(getResources().getColor(R.color.filter_gray));
                ivclass.setImageResource(R.drawable.class_gray);
                tv_class.setTextColor(getResources().getColor(R.color.home_footer_text));

                lnrsubject.setBackgroundColor(getResources().getColor(R.color.filter_gray));
                ivsubject.setImageResource(R.drawable.sub_gray);
                tv_subject.setTextColor(getResources().getColor(R.color.home_footer_text));

                Setstd();
            }
        });

        lnrclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrstandard.setBackgroundColor(getResources().getColor(R.color.filter_gray));
                ivstandard.setImageResource(R.drawable.std_gray);
                tv_standard.setTextColor(getResources().getColor(R.color.home_footer_text));

                lnrclass.setBackgroundColor(getResources().getColor(R.color.white));
                ivclass.setImageResource(R.drawable.class_orange);
                tv_class.setTextColor(getResources().getColor(R.color.colorPrimary));

                lnrsubject.setBackgroundColor(getResources().getColor(R.color.filter_gray));
                ivsubject.setImageResource(R.drawable.sub_gray);
                tv_subject.setTextColor(getResources().getColor(R.color.home_footer_text));

                // Shows whatever displayClass has loaded into classlist; this click makes no
                // request.
                SetClass();
            }
        });

        lnrsubject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrstandard.setBackgroundColor(getResources().getColor(R.color.filter_gray));
                ivstandard.setImageResource(R.drawable.std_gray);
                tv_standard.setTextColor(getResources().getColor(R.color.home_footer_text));

                lnrclass.setBackgroundColor(getResources().getColor(R.color.filter_gray));
                ivclass.setImageResource(R.drawable.class_gray);
                tv_class.setTextColor(getResources().getColor(R.color.home_footer_text));

                lnrsubject.setBackgroundColor(getResources().getColor(R.color.white));
                ivsubject.setImageResource(R.drawable.sub_orange);
                tv_subject.setTextColor(getResources().getColor(R.color.colorPrimary));

                // Subjects depend on the chosen standard and class, so they are fetched again on
                // every subject tab click. Only standard and class are checked here.
                getdata();
                if (stdnm.length() > 0 && stdnm != null && classnm.length() > 0 && classnm != null) {

                    if (detector.isConnectingToInternet()) {
                        // If the call yields null or "[]", onPostExecute leaves rv_Data on the
                        // previous tab's adapter, even though the subject tab is now highlighted.
                        new displaySubject().execute();
                    }else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }else {
                    if (stdnm.length() == 0 && stdnm.equals("")) {
                        Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                    } else if (classnm.length() == 0 && classnm.equals("")) {
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void Setstandard(){
        // Clearing first keeps the list at exactly the 20 entries below if this runs again.
        if (stdlist.size()>0){
            stdlist.clear();
        }

        // Each standardbean pairs an id with the label shown in the list. getdata copies the
        // chosen id into stdnm, and displaySubject sends it as "snd".
        stdlist.add(new standardbean("13","Playhouse"));
        stdlist.add(new standardbean("14","Nursery"));
        stdlist.add(new standardbean("15","LKG"));
        stdlist.add(new standardbean("16","HKG"));
        stdlist.add(new standardbean("1","Standard 1"));
        stdlist.add(new standardbean("2","Standard 2"));
        stdlist.add(new standardbean("3","Standard 3"));
        stdlist.add(new standardbean("4","Standard 4"));
        stdlist.add(new standardbean("5","Standard 5"));
        stdlist.add(new standardbean("6","Standard 6"));
        stdlist.add(new standardbean("7","Standard 7"));
        stdlist.add(new standardbean("8","Standard 8"));
        stdlist.add(new standardbean("9","Standard 9"));
        stdlist.add(new standardbean("10","Standard 10"));
        stdlist.add(new standardbean("11s","Standard 11 Science"));
        stdlist.add(new standardbean("11c","Standard 11 Commerce"));
        stdlist.add(new standardbean("11a","Standard 11 Arts"));
        stdlist.add(new standardbean("12s","Standard 12 Science"));
        stdlist.add(new standardbean("12c","Standard 12 Commerce"));
        stdlist.add(new standardbean("12a","Standard 12 Arts"));

        Setstd();

    }
    private void Setstd() {
        // A fresh layout manager and adapter are made on every call. getdata reads the selection
        // from the bean flags, not from the adapter, so dropping the old adapter does not by
        // itself lose what was picked.
        rv_Data.setLayoutManager(new LinearLayoutManager(activity));
        std_adapter = new teach_Standardadapter(activity, stdlist);
        rv_Data.setAdapter(std_adapter);
    }

    private void SetClass() {
        rv_Data.setLayoutManager(new LinearLayoutManager(activity));
        // class_adapter is assigned only here, so displayClass can notify it only after the class
        // tab has been opened at least once.
        class_adapter = new teach_Classadapter(activity, classlist);
        rv_Data.setAdapter(class_adapter);
    }


    private void SetSubject() {
        rv_Data.setLayoutManager(new LinearLayoutManager(activity));
        sub_adapter = new teach_subjectAdapter(activity, subjectlist);
        rv_Data.setAdapter(sub_adapter);
    }

    //loads the subjects of the selected standard and class
    private class displaySubject extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader is shown as an animated resource through Glide and hidden again at the
            // start of onPostExecute.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Builds a call to the DisplaySubject method with the token, the institute id, the
            // standard id as snd, the class name as _class and the user id as emp_id. stdnm and
            // classnm are read on the background thread, as they stand when it runs.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplaySubject);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("snd", stdnm);
            request.addProperty("_class", classnm);
            request.addProperty("emp_id", loginPreference.getId());
            /*Now create Envelope*/
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            // With dotNet set, ksoap2 encodes the request in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            /*Next create transport with a service URL*/
            final HttpTransportSE transportSE = new HttpTransportSE(Webservice.Teach_URL);
            try {
                // The Connection: close header asks the server not to keep the socket open. An
                // IOException or XmlPullParserException here is only logged, and the code still
                // goes on to read the envelope.
                transportSE.call(Webservice.NAMESPACE + Webservice.DisplaySubject, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String res = null;
            try {
                // If the call failed, or the body is not a single primitive, getResponse or the
                // cast throws and is caught, so response stays null and doInBackground returns
                // null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                res = response.toString();
            }
            // Once the response has been read, the transport is reset and its connection closed.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            Log.e("Subjectlist:",String.valueOf(s));
            // A null result from a failed call and the literal "[]" both skip parsing, and no
            // toast is shown for either.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Expects a JSON object with a "Success" string. "1" means "result" holds an
                    // array of subject objects, each mapped onto subjectBean by Gson. Malformed
                    // JSON or a missing key throws JSONException, which is only logged, and
                    // SetSubject is then skipped.
                    if (jsonObject.getString("Success").equals("1")) {
                        if (subjectlist.size() > 0) {
                            subjectlist.clear();
                        }
                        Gson gson = new Gson();
                        subjectBean ObjGson = new subjectBean();
                        JSONArray array = jsonObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            ObjGson = gson.fromJson(array.get(i).toString(), subjectBean.class);
                            //Adding object in arraylist
                            subjectlist.add(ObjGson);
                        }

                    }  else {
                        // For any other Success value the previous subjects are dropped, so
                        // SetSubject below shows an empty list.
                        subjectlist.clear();
                        Toast.makeText(activity, getString(R.string.no_subject_available), Toast.LENGTH_SHORT).show();
                    }
                    // Runs after both branches and puts the subject adapter on rv_Data.
                    SetSubject();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    private class displayClass extends AsyncTask<String, String, String> {
        /**
         * Set only when the SOAP call throws IOException, so onPostExecute can tell a network
         * failure from an empty answer.
         */
        private boolean connectionFailed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.splash_loader).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            /*Now create Envelope*/
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER12);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            /*Next create transport with a service URL*/
            final HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                connectionFailed = true;
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            String res = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                res = response.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            Log.e("Classlist:",String.valueOf(s));


            // There are four outcomes. Success "1" refills classlist; any other Success value
            // toasts no_more_data; a null or "[]" result toasts check_connection if the call threw
            // IOException, and no_more_data otherwise. For example, a server answer of "[]" gives
            // no_more_data, and so does an XmlPullParserException, since it leaves
            // connectionFailed false; a dropped network gives check_connection.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        if (classlist.size() > 0) {
                            classlist.clear();
                        }
                        Gson gson = new Gson();
                        classbean ObjGson = new classbean();
                        JSONArray array = jsonObject.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {
                            ObjGson = gson.fromJson(array.get(i).toString(), classbean.class);
                            //Adding object in arraylist
                            classlist.add(ObjGson);
                        }
                        // If the class tab has not been opened yet, class_adapter is null.
                        // SetClass later builds the adapter over the same classlist, which by then
                        // holds these entries.
                        if (class_adapter != null) {
                            class_adapter.notifyDataSetChanged();
                        }

                    } else {
                        // Unlike the subject branch, classlist is left as it was here.
                        Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (connectionFailed) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            } else { //no response or empty result
                Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Copies the current selection from the bean lists into the string fields. Each loop keeps the
     * last flagged entry, so if two are flagged the later one in list order wins. If none is
     * flagged, the field keeps its previous value, which is why the tick click clears subid before
     * calling this.
     */
    private void getdata() {
        for (int i=0; i< stdlist.size(); i++){
            if (stdlist.get(i).isSelected()){
                stdnm = stdlist.get(i).getStd_id();
            }
        }
        for (int i=0; i< classlist.size(); i++){
            if (classlist.get(i).isClass_selected()){
                // For classes the name, not an id, is stored, and displaySubject sends it as
                // _class.
                classnm = classlist.get(i).getName();
            }
        }
        for (int i=0; i< subjectlist.size(); i++){
            if (subjectlist.get(i).isSub_selected()){
                subid= subjectlist.get(i).getSub_id();
                subnm=subjectlist.get(i).getE_sub_name();
            }
        }
        // monthid follows the same rule: the last flagged entry of monthlist wins, and if none is
        // flagged the previous value stays.
        for (int i=0; i< monthlist.size(); i++){
            if (monthlist.get(i).isMonth_Selected()){
                monthid=monthlist.get(i).getMonth_id();
            }
        }
    }
}
