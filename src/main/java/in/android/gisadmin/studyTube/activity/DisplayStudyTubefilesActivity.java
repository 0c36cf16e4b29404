/*
 * Lists the files of one topic, filtered by kind, fetched from a SOAP web service. initVariable
 * reads the topic id and the "header" extra, maps the header to a short type code, and starts
 * displayTopicFiles. That task shows a modal progress dialog, sends the token, t_id and type, and
 * on reply fills fileList from JSON before updateData builds a new adapter. onDestroy dismisses
 * the dialog if the screen closes while it is still showing.
 */
package in.android.gisadmin.studyTube.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.DisplayStudyTubeFilesAdapter;
import in.android.gisadmin.studyTube.bean.StudytubeUnitBean;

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

public class DisplayStudyTubefilesActivity extends AppCompatActivity {
    private ImageView ivFilter, ivSearch, ivEdit, ivCollage;
    private LinearLayout lnrtool;
    private Activity activity = DisplayStudyTubefilesActivity.this;
    private ImageView ivBack, iviBack;
    private TextView tvTitle;
    private ConnectionDetector connectionDetector;
    /**
     * Both default to empty strings and are sent as "" when no t_id extra is given or the header
     * matches no known kind.
     */
    private String type = "", t_id = "";
    private String TAG = DisplayStudyTubefilesActivity.this.getClass().getSimpleName();
    private EditText etSearch;
    /**
     * Created in initVariable, shown in onPreExecute, dismissed in onPostExecute or in onDestroy.
     */
    private ProgressDialog dialog;
    private RecyclerView rvData;
    private LinearLayout lrOpen;
    private DisplayStudyTubeFilesAdapter displayStudyTubeFilesAdapter;
    /**
     * File entries are parsed into the same StudytubeUnitBean type the unit list uses.
     */
    private ArrayList<StudytubeUnitBean> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_study_tubefiles);
        initView();
        initVariable();
        setListners();
    }

    public void initVariable() {
        // The header extra sets the title and also selects the type code below.
        tvTitle.setText(getIntent().getStringExtra("header"));
        connectionDetector = new ConnectionDetector(activity);
        dialog = new ProgressDialog(activity);
        dialog.setMessage("Please wait...");
        // Not cancelable, so the back key cannot close the dialog while the request runs.
        dialog.setCancelable(false);
        fileList = new ArrayList<>();
        // Without this extra, t_id stays "" and the request is still sent.
        if (getIntent().hasExtra("t_id")) {
            t_id = getIntent().getStringExtra("t_id");
        }

        // Comparisons ignore case and the first match wins; for example a header of "self test"
        // gives "st", and "Notes" matches nothing, leaving type as "".
        if (getIntent().getStringExtra("header").equalsIgnoreCase("Video")) {
            type = "v";

        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("PPT")) {
            type = "b";
        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("PDF")) {
            type = "vs";
        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("Others")) {
            type = "i";

        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("Question answer")) {
            type = "r";
        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("Text Book")) {
            type = "s";
        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("Self Test")) {
            type = "st";
        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("Teacher Test")) {
            type = "t";
        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("audio")) {
            type = "a";
        } else if (getIntent().getStringExtra("header").equalsIgnoreCase("Syllabus")) {
            type = "sy";
        }

        // With no connection the dialog never appears and the list stays empty.
        if (connectionDetector.isConnectingToInternet()) {
            new displayTopicFiles().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public void setListners() {
        // The back icon is the one view given a listener on this screen.
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivCollage = findViewById(R.id.ivCollage);
        ivFilter = findViewById(R.id.ivFilter);
        lnrtool = findViewById(R.id.lnrtool);
        iviBack = findViewById(R.id.iviBack);
        etSearch = findViewById(R.id.etSearch);
        lrOpen = findViewById(R.id.lrOpen);
        rvData = findViewById(R.id.rvData);
    }

    /**
     * Builds a new adapter and layout manager on each call, including after a reply whose Success
     * is not "1".
     */
    public void updateData() {
        displayStudyTubeFilesAdapter = new DisplayStudyTubeFilesAdapter(activity, fileList);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(displayStudyTubeFilesAdapter);
    }

    private class displayTopicFiles extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before doInBackground begins and blocks the screen until
            // onPostExecute.
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_TOPIK_FILE_BY_TYPE);

            request.addProperty("token", Webservice.Token);
            request.addProperty("t_id", t_id);
            // The type code derived from the header in initVariable selects which kind of file the
            // service returns.
            request.addProperty("type", type);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // The request carries the service token, so only the method name is logged
            Log.e(TAG, "request--" + Webservice.DISPLAY_TOPIK_FILE_BY_TYPE);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is namespace plus method name. Call failures are only printed, so
                // the result ends up null and onPostExecute shows the check_connection toast.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_TOPIK_FILE_BY_TYPE, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {
                // A non-primitive reply fails this cast and is absorbed by the generic catch,
                // leaving response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;

            if (response != null)
                result = response.toString();

            // The connection is released after the response is read, whether or not one arrived.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG, "units--" + s);
            dialog.dismiss();
            if (s != null) {
                // An exact "[]" reply dismisses the dialog and does nothing else: no toast, no
                // list change.
                if (!s.equals("[]")) {
                    try {
                        JSONObject jObject = new JSONObject(s);
                        // A missing "Success" or "result" key throws JSONException; the catch
                        // skips updateData and fileList keeps its old contents.
                        if (jObject.getString("Success").equals("1")) {
                            // Clearing first means a reload replaces earlier entries rather than
                            // appending to them.
                            if (fileList.size() > 0)
                                fileList.clear();

                            JSONArray jsonArray = jObject.getJSONArray("result");
                            Gson gson = new Gson();
                            StudytubeUnitBean studytubeUnitBean = new StudytubeUnitBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is re-serialized to JSON text and mapped by Gson;
                                // the bean created above is replaced on the first pass.
                                studytubeUnitBean = gson.fromJson(jsonArray.get(i).toString(), StudytubeUnitBean.class);
                                fileList.add(studytubeUnitBean);
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
                        // Runs on both branches, so after the data_not_available toast the list
                        // shows whatever fileList holds, which is empty on a first load.
                        updateData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps the dialog's window from outliving the activity when it closes
        // mid-request.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
