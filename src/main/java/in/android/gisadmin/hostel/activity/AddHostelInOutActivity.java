/*
 * Validates the GR number, then passes it with the in/out choice and the current date and time to
 * insertHostelInOut. That task shows ivLoader and sends insert_hostel_in_out over SOAP with the
 * token and the id from LoginPreference as create_by. It returns the response text, or null on
 * failure. A "Success" of "1" shows a toast and closes the screen. Any other value shows "student
 * not found", and a null or "[]" result only hides the loader.
 */
package in.android.gisadmin.hostel.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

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
 * Adds one entry to the hostel in/out register: the student (by GR number) went out or came in,
 * now. Started by the + button of HostelInOutDisplay, which reloads the day's register on resume.
 */
public class AddHostelInOutActivity extends AppCompatActivity {

    /**
     * The field is initialized with this, so the Activity serves as the Context for helpers,
     * toasts and the task's callbacks.
     */
    private Activity activity = AddHostelInOutActivity.this;
    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle;
    private EditText edtGrNo;
    private RadioButton rbIn;
    private Button btnSave;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_hostel_in_out);

        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        ivAdd.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.add_hostel_in_out));
        ivLoader = findViewById(R.id.ivLoader);
        edtGrNo = findViewById(R.id.edtGrNo);
        rbIn = findViewById(R.id.rbIn);
        btnSave = findViewById(R.id.btnSave);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a GR number of only spaces counts as empty and gets the
                // error instead of a request.
                String grNo = edtGrNo.getText().toString().trim();
                if (grNo.isEmpty()) {
                    edtGrNo.setError(getString(R.string.enter_gr_no));
                } else if (detector.isConnectingToInternet()) {
                    // One Date object feeds both strings, so the date and the time describe the
                    // same instant even if the minute or day turns over between the two format
                    // calls.
                    Date now = new Date();
                    // Anything other than a checked rbIn is sent as "o", so out is the value sent
                    // unless the in button is checked. Locale.US keeps the digits ASCII on any
                    // device, and the date pattern puts the month before the day.
                    new insertHostelInOut().execute(grNo, rbIn.isChecked() ? "i" : "o",
                            new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(now),
                            new SimpleDateFormat("HH:mm", Locale.US).format(now));
                } else {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Arguments, in order: GR number, "i" (in) or "o" (out), date (MM-dd-yyyy), time (HH:mm).
     */
    private class insertHostelInOut extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader appears before the network call and is hidden first thing in
            // onPostExecute, whatever the outcome.
            ivLoader.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insert_hostel_in_out);
            request.addProperty("token", Webservice.Token);
            request.addProperty("gr_no", params[0]);
            request.addProperty("in_out_status", params[1]);
            request.addProperty("date", params[2]);
            request.addProperty("time", params[3]);
            // The creator sent is whatever id LoginPreference currently stores.
            request.addProperty("create_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 write the request in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Call failures are only logged, so getResponse below finds nothing and the task
                // returns null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.insert_hostel_in_out, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive responseString = null;
            try {
                // A SOAP fault or a non-primitive response body is caught here, which leaves
                // responseString null.
                responseString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (responseString != null) {
                response = responseString.toString();
            }
            // The connection is released on every path, including after a failed call.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" result shows nothing except the hidden loader, so the user can simply
            // press save again.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, getString(R.string.in_out_added), Toast.LENGTH_SHORT).show();
                        // The screen closes only on success; on any other outcome the entered GR
                        // number stays in place for correction.
                        finish();
                    } else {
                        // Every Success value other than "1" is reported as an unknown student,
                        // whatever the server's actual reason was.
                        Toast.makeText(activity, getString(R.string.student_not_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
