/*
 * Waits for the scanner fragment's callbacks and starts punchAttendance on a scanned code. The
 * task sends the code with the employee id, the chosen institute and the position to the in or out
 * method, and closes the screen on success. The sent flag is shared between onScanned and the
 * task. It is set when a request starts and cleared when it returns, so scans arriving while a
 * request is pending are ignored, and a failed punch can be retried by scanning again.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.android.gms.vision.barcode.Barcode;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.preference.LoginPreference;
import info.androidhive.barcode.BarcodeReader;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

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
 * Punches the employee in or out (extra "in_out" = "in" | "out") once the school's attendance QR
 * code is scanned, sending the place the phone was at (extras "intent_latitude",
 * "intent_longitude").
 */
public class ScannedBarcodeActivity2 extends AppCompatActivity implements BarcodeReader.BarcodeReaderListener {
    private static final String TAG = ScannedBarcodeActivity2.class.getSimpleName();
    private Activity activity = ScannedBarcodeActivity2.this;
    private BarcodeReader barcodeReader;
    private ImageView ivBack, ivLoader;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * True while a punch request is in flight, so repeated onScanned calls don't start a second
     * request.
     */
    private boolean sent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanned_barcode2);
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        ivBack = findViewById(R.id.ivBack);
        ivLoader = findViewById(R.id.ivLoader);
        barcodeReader = (BarcodeReader) getSupportFragmentManager().findFragmentById(R.id.barcode_fragment_attendance);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onScanned(Barcode barcode) {
        // The beep plays for every scan, including ones ignored below.
        barcodeReader.playBeep();
        Log.e(TAG, "Code data " + barcode.displayValue);
        if (sent) {
            return;
        }
        if (detector.isConnectingToInternet()) {
            // Set before the task starts so that a scan arriving meanwhile returns early; offline
            // it stays false and the next scan tries again.
            sent = true;
            new punchAttendance().execute(barcode.displayValue);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onScannedMultiple(List<Barcode> barcodes) {
    }

    @Override
    public void onBitmapScanned(SparseArray<Barcode> sparseArray) {
    }

    @Override
    public void onScanError(String errorMessage) {
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCameraPermissionDenied() {
        // Without the camera no code can be read, so the screen closes.
        Toast.makeText(activity, getString(R.string.punch_camera_denied), Toast.LENGTH_SHORT).show();
        finish();
    }

    private class punchAttendance extends AsyncTask<String, String, String> {
        private String method;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
            // Any value other than 'out', including a missing extra, sends an in punch. It is
            // chosen here on the UI thread and reused by onPostExecute for the message.
            method = "out".equals(getIntent().getStringExtra("in_out"))
                    ? Webservice.InsertOutAttendance : Webservice.InsertTeacherInAttendance;
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, method);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", loginPreference.getId());
            request.addProperty("qr_code", params[0]);
            request.addProperty("latitude", getIntent().getStringExtra("intent_latitude"));
            request.addProperty("longitude", getIntent().getStringExtra("intent_longitude"));
            // ins_id is the institute last chosen on the home screen's spinner.
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open. A
                // failed call is only logged; getResponse below then fails or returns nothing, and
                // result stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + method, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // Neither catch returns early, so the reset and disconnect run after a failure too.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);
            // Cleared on every outcome so the next scan can retry after a failure.
            sent = false;
            // A '[]' reply shows no message and leaves the scanner open; a null result reports
            // failure without any parsing.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        // The message follows the method picked in onPreExecute, and finish closes
                        // the scanner once the punch is stored.
                        Toast.makeText(activity, getString(method.equals(Webservice.InsertOutAttendance)
                                ? R.string.out_time_added : R.string.in_time_added), Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.attendance_not_added), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.attendance_not_added), Toast.LENGTH_SHORT).show();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.attendance_not_added), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
