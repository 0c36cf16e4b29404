/*
 * Fetches one student's documents from the SOAP web method displayStudentDoc and lists them
 * through StudentDocAdapter. onCreate builds the views and then starts displayDocument only if
 * ConnectionDetector reports a connection; it passes the student id from the launching intent.
 * Without a connection a toast is shown and the list stays empty. The task shows an animated
 * loader, then fetches a JSON string off the main thread. Back on the main thread it fills
 * documentList and sets a new adapter.
 */
package in.android.gisadmin;

import android.app.Activity;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.StudentDocAdapter;
import in.android.bean.StudentBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * All documents of one student (extra "std_id_adapter"), each of which can be downloaded and
 * opened.
 */
public class StudentDocumentActivity extends AppCompatActivity {
    private static final String TAG = StudentDocumentActivity.class.getSimpleName();
    private Activity activity = StudentDocumentActivity.this;
    private ImageView ivBack, ivLoader;
    private TextView tvTitle;
    private RecyclerView rvData;
    private List<StudentBean> documentList;
    private ConnectionDetector detector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_document);
        initComponents();
        documentList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        if (detector.isConnectingToInternet()) {
            new displayDocument().execute(getIntent().getStringExtra("std_id_adapter"));
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        tvTitle.setText(getString(R.string.student_documents));
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Takes the student id as its single parameter. The String result is the raw JSON text, or
     * null when no response could be read.
     */
    private class displayDocument extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress animation in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStudentDoc);
            request.addProperty("token", Webservice.Token);
            request.addProperty("std_id", params[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open.
                // Exceptions here are only logged, so a failed call still falls through to reading
                // the envelope, which then holds no usable response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayStudentDoc, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A fault, a missing body, or a body that is not a SoapPrimitive all end in these
                // catch blocks, which leaves response null and so result null.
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
            // The connection is closed after every call, whatever its outcome. A failure to
            // disconnect is only logged.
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
            // A null result (no response) and "[]" both skip parsing, so only the loader is hidden
            // and the list is left as it was.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The list is cleared before Success is checked. A reply with any other
                    // Success value therefore shows the toast and also ends with an empty list in
                    // the adapter.
                    documentList.clear();
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into text, and Gson maps it onto
                            // StudentBean fields of the same names.
                            documentList.add(gson.fromJson(jsonArray.get(i).toString(), StudentBean.class));
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.student_document_not_available), Toast.LENGTH_SHORT).show();
                    }
                    // A fresh adapter is set for every reply that parses. A JSONException (bad
                    // text, or a missing Success or result key) skips this step, so nothing new is
                    // shown.
                    rvData.setAdapter(new StudentDocAdapter(activity, documentList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
