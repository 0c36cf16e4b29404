/*
 * Shows a scanned student's fee summary from the gr_no, roll_no, stud_id, std and image URL in the
 * Intent. It checks a stored fee permission and the network, then runs VerifyStudent to fetch the
 * student over SOAP. On the main thread, the task fills the name, roll, GR and standard labels,
 * the total, paid, remaining and scholarship counts, and a StudentFeesAdapter list.
 * Swipe-to-refresh runs the same checks again, and tapping fee_trans opens StudentFeesDetail with
 * the four identifiers, which onCreate reads and shares with the task and listeners.
 */
package in.android.gisadmin.fees;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.preference.UserPreference;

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

public class StudentFees extends AppCompatActivity {

    /**
     * Student identifiers and image URL, copied from the Intent in onCreate; they start empty but
     * are replaced by whatever getStringExtra returns.
     */
    private String s_gr_no = "", s_rollno = "", id_stud = "", std = "", stud_img = "";
    private TextView tvTitle, student_name, student_standard, student_roll, student_gr, count_total, count_paid, count_remain, count_scholarship,fee_trans;
    private RecyclerView rv_fees;
    private ImageView ivBack, ivAdd, img;
    private UserPreference preference;
    private ConnectionDetector detector;
    /**
     * Fourth "~"-separated field of the stored fee setting; fees are fetched only while it equals
     * "true".
     */
    private String part1;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fees);

        detector = new ConnectionDetector(this);

        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);

        tvTitle.setText(getResources().getString(R.string.student_fees_payment));
        preference = new UserPreference(StudentFees.this);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        Intent intent = getIntent();
        s_gr_no = intent.getStringExtra("gr_no");
        s_rollno = intent.getStringExtra("roll_no");
        id_stud = intent.getStringExtra("stud_id");
        std = intent.getStringExtra("std");
        stud_img = intent.getStringExtra("stud_img");

        //Fees Enable Disable
        String permission = preference.getfee_master();
        // The stored setting must hold at least four "~"-separated fields, or parts[3] throws
        // ArrayIndexOutOfBoundsException; for "a~b~c~true", part1 becomes "true".
        String[] parts = permission.split("~");
        part1 = parts[3];

        // The error toast shows only when all four identifiers are empty; if any one has text, the
        // lookup goes ahead. Otherwise, the task starts only when a connection is present and
        // part1 is "true", and each failing check gives its own toast.
        if (s_gr_no.isEmpty() && s_rollno.isEmpty() && id_stud.isEmpty() && std.isEmpty())
        {
            Toast.makeText(StudentFees.this, getResources().getString(R.string.incorrect_qr_code), Toast.LENGTH_LONG).show();
        }
        else
        {
            if (detector.isConnectingToInternet()) {
                if (part1.equals("true"))
                {
                    new VerifyStudent().execute();

                } else
                    {
                    Toast.makeText(StudentFees.this, getResources().getString(R.string.you_are_not_eligible_to_view_student_fees), Toast.LENGTH_SHORT).show();
                }
            }
            else
                {
                Toast.makeText(StudentFees.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }

        //refresh page
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToRefresh);
        // Repeats the checks above on each pull. setRefreshing(false) runs right after the task
        // starts, so the spinner stops before the new data arrives, and the list is replaced later
        // when onPostExecute runs.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (s_gr_no.isEmpty() && s_rollno.isEmpty() && id_stud.isEmpty() && std.isEmpty())
                {
                    Toast.makeText(StudentFees.this, getResources().getString(R.string.incorrect_qr_code), Toast.LENGTH_LONG).show();
                }
                else {
                    if (detector.isConnectingToInternet())
                    {
                        if (part1.equals("true"))
                        {
                            new VerifyStudent().execute();
                        }
                        else
                            {
                                Toast.makeText(StudentFees.this, R.string.you_are_not_eligible_to_view_student_fees, Toast.LENGTH_SHORT).show();
                            }
                    }
                    else
                        {
                            Toast.makeText(StudentFees.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });

        // These views are looked up after the task is started. That works because onPostExecute
        // runs on the main thread, which is busy until onCreate returns, so these fields are set
        // by the time it reads them.
        student_name = (TextView) findViewById(R.id.student_name);
        student_standard = (TextView) findViewById(R.id.student_standard);
        student_roll = (TextView) findViewById(R.id.student_roll);
        student_gr = (TextView) findViewById(R.id.student_gr);

        rv_fees = (RecyclerView) findViewById(R.id.rv_fee_list);
        img = (ImageView) findViewById(R.id.stud_img);

        count_total = (TextView) findViewById(R.id.count_total);
        count_paid = (TextView) findViewById(R.id.count_paid);
        count_remain = (TextView) findViewById(R.id.count_remain);
        count_scholarship = (TextView) findViewById(R.id.count_scholarship);

        fee_trans = (TextView) findViewById(R.id.fee_trans);

        //detail student fees
        fee_trans.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Passes the same four identifiers, but not the image URL.
                Intent intent = new Intent(StudentFees.this,StudentFeesDetail.class);
                intent.putExtra("roll_no",s_rollno);
                intent.putExtra("gr_no",s_gr_no);
                intent.putExtra("stud_id",id_stud);
                intent.putExtra("std",std);
                startActivity(intent);
            }
        });
    }


    /**
     * Loads the student's fees again, as a pull on the list does; the adapter calls it after a
     * payment or refund is stored.
     */
    void reload() {
        new VerifyStudent().execute();
    }

    /**
     * Each run builds a fresh request from the current identifier fields. It returns the raw
     * response text, or null when the call or the reading of its response fails.
     */
    private class VerifyStudent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... uri)
        {
            // Request for the check_student operation with the token and the four identifiers; std
            // is sent under the key "snd".
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.check_student);
            request.addProperty("token", Webservice.Token);
            request.addProperty("roll_no", s_rollno);
            request.addProperty("gr_no", s_gr_no);
            request.addProperty("student_id", id_stud);
            request.addProperty("snd", std);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true switches ksoap2 to the encoding that .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d("TAG===", "REQUEST--" + Webservice.check_student);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed directly by the operation name, and
                // the Connection: close header asks the server not to keep the socket open.
                // Transport errors are only printed, and the steps below then leave res null if no
                // response was read.
                httpTransport.call(Webservice.NAMESPACE + Webservice.check_student, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The cast assumes the reply is a single primitive value; a fault, a complex reply
                // or an unreadable envelope is caught and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;

            if (response != null) {
                res = response.toString();
            }

            // The transport is reset and its connection closed on every path, including after a
            // failed call, before the text is handed to onPostExecute.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;

        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String result) {

            // Null (a failed call) shows the generic failure toast; "[]" means there is nothing to
            // show, and no message is given.
            if (result != null && result.equals("[]") == false)
            {
                Log.e("StudentFees", "--" + result);
                try {
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(result);
                    // "Success" is read as a string and must be exactly "1" for the student to be
                    // shown; any other value gives the failure toast. A body that is not a JSON
                    // object is caught below with no message.
                    String success = jsonObject.getString("Success");
                    if (success.equals("1"))
                    {

                        try {
                            JSONArray array = jsonObject.getJSONArray("result");
                            // Only the first element of "result" is used, for the student's name,
                            // roll, GR and standard.
                            JSONObject obj = array.getJSONObject(0);

                            student_name.setText(getString(R.string.name_col) + obj.getString("name"));
                            student_roll.setText(getString(R.string.roll_no_col) + obj.getString("roll_no"));
                            student_gr.setText(getString(R.string.gr_no_col) + obj.getString("gr_no"));
                            // Standard and class are joined with a dash, so standard "5" and class
                            // "A" show as "5-A".
                            student_standard.setText(getString(R.string.standard_col) + obj.getString("standard") + "-" + obj.getString("class"));

                            // The photo comes from the scanned image URL, not from the response;
                            // the user icon shows while it loads and if loading fails.
                            Picasso.with(StudentFees.this).
                                    load(stud_img).
                                    placeholder(R.drawable.ic_user).
                                    error(R.drawable.ic_user).
                                    into(img);

                            // The first element of "result2" carries the totals, shown as the
                            // server sent them, with no arithmetic here.
                            JSONArray array2 = jsonObject.getJSONArray("result2");
                            JSONObject obj2 = array2.getJSONObject(0);

                            count_total.setText(obj2.getString("total_fee"));
                            count_paid.setText(obj2.getString("paid_fee"));
                            count_remain.setText(obj2.getString("remain_fee"));
                            count_scholarship.setText(obj2.getString("minus_fee"));

                            // Each element of "result1" becomes one StudentFeesBean, in server
                            // order. A missing key in any of the three arrays throws
                            // JSONException, which stops the update and leaves the labels already
                            // set in place.
                            JSONArray jsonArray = jsonObject.getJSONArray("result1");
                            Gson gson = new GsonBuilder().create();
                            Log.e("Array", jsonArray.toString());
                            int len = jsonArray.length();
                            Log.e("LEN", String.valueOf(len));
                            ArrayList<StudentFeesBean> feesList = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                StudentFeesBean item = gson.fromJson(jsonObject.getJSONArray("result1").get(i).toString(), StudentFeesBean.class);
                                feesList.add(item);
                            }

                            // The class value from the student record goes to the adapter together
                            // with the student id.
                            String id = obj.getString("class");
                            StudentFeesAdapter studentFeesAdapter = new StudentFeesAdapter(feesList, StudentFees.this, id_stud, id);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(StudentFees.this, LinearLayoutManager.VERTICAL, false);
                            rv_fees.setLayoutManager(linearLayoutManager);
                            // A new adapter and layout manager are set on each load, so a refresh
                            // replaces the old list rather than adding to it.
                            rv_fees.setAdapter(studentFeesAdapter);
                            studentFeesAdapter.notifyDataSetChanged();


                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                        }

                    } else
                        {
                            Toast.makeText(StudentFees.this, getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (result == null)
            {
                Toast.makeText(StudentFees.this, getResources().getString(R.string.failed), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

}
