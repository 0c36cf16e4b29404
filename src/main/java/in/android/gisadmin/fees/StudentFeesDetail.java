/*
 * Reads four student identifiers from the starting Intent and, when the device is online, runs
 * displayFeeDetail. The task builds a SOAP 1.1 request carrying the token and the identifiers and
 * calls Webservice.URL with a Connection: close header. It returns the response text, or null if
 * any step fails. onPostExecute parses the JSON, turns each element of "result" into a
 * FeeDetailBean with Gson, and sets a FeesDetailAdapter on the RecyclerView. When offline, only a
 * toast is shown and nothing is loaded.
 */
package in.android.gisadmin.fees;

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

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;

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

/**
 * The fee transactions of one student (payments, scholarships and refunds), fetched with
 * display_fee_detail from the identifiers StudentFees passes: roll_no, gr_no, stud_id and std.
 */
public class StudentFeesDetail extends AppCompatActivity {

    /**
     * The empty-string defaults are overwritten in onCreate; an extra missing from the Intent
     * becomes null, and null is then sent in the request.
     */
    private String s_gr_no = "", s_rollno = "", id_stud = "", std = "";
    private TextView tvTitle;
    private ImageView ivBack, ivAdd;
    private RecyclerView rv_fee_detail;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_fees_detail);

        detector = new ConnectionDetector(this);
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        // The add icon stays hidden, because this screen only lists transactions.
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.fee_transactions));
        rv_fee_detail = (RecyclerView) findViewById(R.id.rv_fee_detail);
        rv_fee_detail.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // These extra keys must match the ones the starting screen puts into the Intent, or the
        // request goes out with null identifiers.
        Intent intent = getIntent();
        s_gr_no = intent.getStringExtra("gr_no");
        s_rollno = intent.getStringExtra("roll_no");
        id_stud = intent.getStringExtra("stud_id");
        std = intent.getStringExtra("std");

        // The connection check happens once in onCreate; there is no retry if the device comes
        // online later.
        if (detector.isConnectingToInternet()) {
            new displayFeeDetail().execute();
        } else {
            Toast.makeText(StudentFeesDetail.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs display_fee_detail off the main thread and lists the result rows as FeeDetailBean.
     */
    private class displayFeeDetail extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_fee_detail);
            request.addProperty("token", Webservice.Token);
            request.addProperty("roll_no", s_rollno);
            request.addProperty("gr_no", s_gr_no);
            request.addProperty("student_id", id_stud);
            // The service names this parameter "snd", and it carries the std extra.
            request.addProperty("snd", std);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form .NET SOAP services expect,
            // including namespace-qualified parameters.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Network and parse errors are only logged here. The envelope then holds no
                // response, so the next step leaves response null.
                httpTransport.call(Webservice.NAMESPACE + Webservice.display_fee_detail, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // getResponse throws SoapFault for a server fault, and the cast fails if the body
                // is not a primitive. Both are caught, leaving response null.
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
            // The transport is reset and its connection closed whether or not the call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result (any failure) or "[]" skips the parsing with no message to the user,
            // leaving the list empty.
            if (result != null && !result.equals("[]")) {
                Log.e("StudentFeesDetail", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success is compared as the string "1"; any other value shows "no data
                    // found". A missing key throws JSONException, which is only logged.
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        ArrayList<FeeDetailBean> feeList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into JSON text and parsed by Gson.
                            // For example, index 2 becomes the third FeeDetailBean, in server
                            // order.
                            feeList.add(gson.fromJson(jsonArray.get(i).toString(), FeeDetailBean.class));
                        }
                        // A new adapter is built from the parsed list, and the student id is
                        // handed to it as well.
                        rv_fee_detail.setAdapter(new FeesDetailAdapter(feeList, StudentFeesDetail.this, id_stud));
                    } else {
                        Toast.makeText(StudentFeesDetail.this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
