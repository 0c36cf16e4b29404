/*
 * Shows one scanned student's profile. The intent supplies the student id, and a flag read from
 * the stored i-card preference decides whether the profile may be fetched at all. A background
 * SOAP call returns a JSON reply. Its "result" entries fill the student and parent text views and
 * the photo, and its "ateendance" entries become LeaveBean rows in the RecyclerView. Four header
 * rows work as an accordion, so only one section is open at a time. onCreate must read the
 * variables and bind the views before setListeners starts the task, because the task and the
 * listeners use both.
 */
package in.android.gisadmin.profileScan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.LeaveBean;
import in.android.gisadmin.R;
import in.android.gisadmin.profileScan.adapter.LeaveAdapter;
import in.android.preference.UserPreference;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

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

public class DisplayScanProfile extends AppCompatActivity {

    /**
     * Kept as the Context for toasts, Picasso, the adapter and the helper objects, including
     * inside the inner task and listeners.
     */
    private Activity activity = this;

    private ImageView ivBack,ivStatusAttendance,ivStatusLeave,ivStatusStudent,ivStatusParent ;
    private CircularImageView ivProfile;
    private TextView tvName,tvCity,tvParentEmail,tvParentMobile,tvParentName,tvMobile,tvBod,tvRoll,tvGr,tvClass,tvStandard;
    private RecyclerView rvAttendance;
    private LinearLayoutManager lm;
    private ArrayList<LeaveBean> leavelist;
    private LinearLayout lnrAttendance,lnrLeave,lnrParent,lnrStudent,lnrStudentSection,lnrParentSection,lnrLeaveSection,lnrAttendanceSection;
    private ConnectionDetector connectionDetector;
    /**
     * getStringExtra returns null for a missing extra, so these "" defaults can be replaced by
     * null. Of these values only student_id is sent to the server.
     */
    private String gr_no = "",roll_no = "",student_id = "",standard = "",profile = "",part3;
    private UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_scan_profile);

        // The order matters: setListeners reads part3 from initVariables and attaches listeners to
        // views found by initComponets.
        initVariables();
        initComponets();
        setListeners();

    }

    public void initVariables(){
        Intent intent = getIntent();
        gr_no = intent.getStringExtra("gr_no");
        roll_no = intent.getStringExtra("roll_no");
        student_id = intent.getStringExtra("stud_id");
        standard = intent.getStringExtra("std");
        profile = intent.getStringExtra("stud_img");

        connectionDetector = new ConnectionDetector(activity);
        lm = new LinearLayoutManager(activity);
        userPreference = new UserPreference(activity);
        // The stored i-card string must have at least four "~"-separated parts, or the index
        // throws. For example "a~b~c~true" gives part3 = "true", which allows the profile to be
        // fetched.
        part3 = userPreference.getStudentICard().split("~")[3];
    }
    public void initComponets(){
        ivBack = (ImageView)findViewById(R.id.ivBack);
        ivStatusAttendance = (ImageView)findViewById(R.id.ivStatusAttendance);
        ivStatusLeave = (ImageView)findViewById(R.id.ivStatusLeave);
        ivStatusStudent = (ImageView)findViewById(R.id.ivStatusStudent);
        ivStatusParent = (ImageView)findViewById(R.id.ivStatusParent);
        lnrAttendance = (LinearLayout)findViewById(R.id.lnrAttendance);
        lnrLeave = (LinearLayout)findViewById(R.id.lnrLeave);
        lnrStudent = (LinearLayout)findViewById(R.id.lnrStudent);
        lnrParent = (LinearLayout)findViewById(R.id.lnrParent);
        lnrStudentSection  = (LinearLayout)findViewById(R.id.lnrStudentSection);
        lnrParentSection = (LinearLayout)findViewById(R.id.lnrParentSection);
        lnrLeaveSection = (LinearLayout)findViewById(R.id.lnrLeaveSection);
        lnrAttendanceSection = (LinearLayout)findViewById(R.id.lnrAttendanceSection);
        tvName  =(TextView)findViewById(R.id.tvName);
        tvStandard  =(TextView)findViewById(R.id.tvStandard);
        tvClass  =(TextView)findViewById(R.id.tvClass);
        tvRoll  =(TextView)findViewById(R.id.tvRoll);
        tvGr  =(TextView)findViewById(R.id.tvGr);
        tvCity  =(TextView)findViewById(R.id.tvCity);
        tvMobile  =(TextView)findViewById(R.id.tvMobile);
        tvBod  =(TextView)findViewById(R.id.tvBod);
        tvParentEmail  =(TextView)findViewById(R.id.tvParentEmail);
        tvParentMobile  =(TextView)findViewById(R.id.tvParentMobile);
        tvParentName  =(TextView)findViewById(R.id.tvParentName);
        rvAttendance = (RecyclerView)findViewById(R.id.rvAttendance);
        ivProfile  = (CircularImageView)findViewById(R.id.ivProfile);
    }

    public void setListeners(){
        // The fetch runs only when the flag is "true" in any letter case and a connection is
        // available. Otherwise a toast explains why. The click listeners below are attached in
        // every case.
        if (part3.equalsIgnoreCase("true")){
            if (connectionDetector.isConnectingToInternet()){

                new displayProfile().execute();
            }else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }else {
            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_student_profile), Toast.LENGTH_SHORT).show();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Each of the four header listeners shows its own section, hides the other three, and sets
        // the minus icon on its own header and the add icon on the rest.
        lnrStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrStudentSection.setVisibility(View.VISIBLE);
                lnrParentSection.setVisibility(View.GONE);
                lnrLeaveSection.setVisibility(View.GONE);
                lnrAttendanceSection.setVisibility(View.GONE);
                ivStatusStudent.setImageResource(R.drawable.gray_minus);
                ivStatusAttendance.setImageResource(R.drawable.gray_add);
                ivStatusLeave.setImageResource(R.drawable.gray_add);
                ivStatusParent.setImageResource(R.drawable.gray_add);
            }
        });

        lnrParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrStudentSection.setVisibility(View.GONE);
                lnrParentSection.setVisibility(View.VISIBLE);
                lnrLeaveSection.setVisibility(View.GONE);
                lnrAttendanceSection.setVisibility(View.GONE);
                ivStatusStudent.setImageResource(R.drawable.gray_add);
                ivStatusAttendance.setImageResource(R.drawable.gray_add);
                ivStatusLeave.setImageResource(R.drawable.gray_add);
                ivStatusParent.setImageResource(R.drawable.gray_minus);

            }
        });

        lnrLeave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrStudentSection.setVisibility(View.GONE);
                lnrParentSection.setVisibility(View.GONE);
                lnrLeaveSection.setVisibility(View.VISIBLE);
                lnrAttendanceSection.setVisibility(View.GONE);
                ivStatusStudent.setImageResource(R.drawable.gray_add);
                ivStatusAttendance.setImageResource(R.drawable.gray_add);
                ivStatusLeave.setImageResource(R.drawable.gray_minus);
                ivStatusParent.setImageResource(R.drawable.gray_add);

            }
        });
        lnrAttendance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lnrStudentSection.setVisibility(View.GONE);
                lnrParentSection.setVisibility(View.GONE);
                lnrLeaveSection.setVisibility(View.GONE);
                lnrAttendanceSection.setVisibility(View.VISIBLE);
                ivStatusStudent.setImageResource(R.drawable.gray_add);
                ivStatusAttendance.setImageResource(R.drawable.gray_minus);
                ivStatusLeave.setImageResource(R.drawable.gray_add);
                ivStatusParent.setImageResource(R.drawable.gray_add);
            }
        });
    }

    /**
     * Binds a new LeaveAdapter over the current leavelist each time it is called. Because lm is
     * reused, a second call would try to attach the same layout manager again.
     */
    public void updateData(){
        rvAttendance.setLayoutManager(lm);
        LeaveAdapter leaveAdapter = new LeaveAdapter(activity,leavelist);
        rvAttendance.setAdapter(leaveAdapter);

    }


    /**
     * Runs the SOAP request off the main thread, then parses the reply and updates the views in
     * onPostExecute on the main thread.
     */
    private class displayProfile extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Creating the HTTP request to the required URL

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayProfile);
            // The shared token and the student id are the only request parameters. The other
            // intent extras are not sent.
            request.addProperty("token",Webservice.Token);
            request.addProperty("std_id",student_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Sets the ksoap2 envelope to encode in the .NET style expected by this service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                final String SOAP_ACTION = Webservice.NAMESPACE + Webservice.displayProfile;
                // Asks the server to close the connection after the reply. A network or parse
                // failure is only printed, and the code then falls through to read the envelope
                // anyway.
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {

                e.printStackTrace();

            } catch (XmlPullParserException e) {

                e.printStackTrace();

            }
            // If the call failed or the reply is not a SoapPrimitive, the exception is printed and
            // this stays null, so the method returns null.
            SoapPrimitive resultsRequestSOAP = null;
            try {

                resultsRequestSOAP = (SoapPrimitive) envelope
                        .getResponse();

            } catch (SoapFault e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String response = null;
            if (resultsRequestSOAP != null) {
                response = resultsRequestSOAP.toString();

            }

            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {

                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result (any failure above) and an empty JSON array both show the no-data
            // toast and skip all parsing.
            if (result == null || result.equals("[]")) {
                Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }else {
                try {

                    // The list is replaced before parsing. If a JSONException stops parsing
                    // partway, updateData is never reached, and the RecyclerView keeps its
                    // previous adapter.
                    leavelist = new ArrayList<>();
                    JSONObject object = new JSONObject(result);

                    // Only a Success value of "1" is treated as valid. Any other value shows the
                    // no-data toast.
                    if (object.getString("Success").equals("1")){


                        Gson gson = new Gson();

                        JSONArray jsonArray = object.getJSONArray("result");
                        if (jsonArray.length()>0){

                            // Each entry overwrites the same views, so when the array holds
                            // several entries the last one is what stays on screen.
                            for(int i =0;i<jsonArray.length();i++){

                                JSONObject object1 = jsonArray.getJSONObject(i);
                                // JSONObject.get throws when a key is missing, which ends parsing
                                // through the catch below. A JSON null shows as the text "null".
                                tvName.setText(""+object1.get("name"));
                                tvStandard.setText(""+object1.get("standard"));
                                tvClass.setText(""+object1.get("_class"));
                                tvRoll.setText(""+object1.get("roll_no"));
                                tvGr.setText(""+object1.get("gr_no"));
                                tvCity.setText(""+object1.get("city"));
                                tvMobile.setText(""+object1.get("mobile_no"));

                                String wholeSting = String.valueOf(object1.get("dob"));

                                // keep only the date part of the ISO timestamp
                                String[] splitedString = wholeSting.split("T");


                                // For example, a dob of "2010-05-14T00:00:00" shows as
                                // "2010-05-14". A value without "T" is shown whole.
                                tvBod.setText(""+splitedString[0]);
                                tvParentName.setText(""+object1.get("parents_name"));
                                tvParentEmail.setText(""+object1.get("parents_email"));
                                tvParentMobile.setText(""+object1.get("parents_mobile_no"));

                                String image_url = String.valueOf(object1.get("profile_pic"));


                                // Loads the photo without Picasso's cache, so a changed picture
                                // appears at once. The placeholder shows while loading and stays
                                // if the load fails.
                                Picasso.with(activity)
                                        .load(image_url)
                                        .fade(100)
                                        .networkPolicy(NetworkPolicy.NO_CACHE)
                                        .placeholder(R.drawable.ic_common)
                                        .error(R.drawable.ic_common)
                                        .into(ivProfile);

                            }
                        }

                        // getJSONArray throws if the "ateendance" key is missing, so then neither
                        // the list nor the adapter is updated, even though the text views above
                        // are already filled.
                        JSONArray jsonArray1 = object.getJSONArray("ateendance");
                        LeaveBean leavebean = new LeaveBean();

                        if (jsonArray1.length()>0){

                            for(int i =0;i<jsonArray1.length();i++){

                                // Gson maps each attendance entry onto LeaveBean by field names.
                                // Each parsed object is added in server order.
                                leavebean = gson.fromJson(jsonArray1.get(i).toString(),LeaveBean.class);
                                leavelist.add(leavebean);
                            }
                        }
                        // Runs even when the attendance array is empty, so the RecyclerView then
                        // shows an empty list.
                        updateData();



                    }else {
                        Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {

                    e.printStackTrace();

                }
            }
            super.onPostExecute(result);

        }
    }

}
