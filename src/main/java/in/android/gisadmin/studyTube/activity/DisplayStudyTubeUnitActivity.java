/*
 * Lists the units of one subject, fetched from a SOAP web service using the standard, semester and
 * subject id carried by the launching intent. onCreate binds the views, then initVariable sets the
 * title and, when a connection is reported, starts displayUnits. That task makes the call on a
 * worker thread, returns the reply text, and on the main thread parses the JSON into unitList
 * before updateData hands the list to a fresh adapter. The collage and filter icons open two other
 * subject screens, passing on the subject name, id and semester from the same intent.
 */
package in.android.gisadmin.studyTube.activity;

import android.app.Activity;
import android.content.Intent;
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

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.DisplayStudyTubeUnitAdapter;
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

public class DisplayStudyTubeUnitActivity extends AppCompatActivity {
    private ImageView ivBack,iviBack;
    private TextView tvTitle;
    private ImageView ivFilter, ivSearch, ivEdit, ivCollage;
    private LinearLayout lnrtool;
    private EditText etSearch;
    private LinearLayout lrOpen;
    /**
     * Built from the runtime class's simple name and used as the tag for every Log.e call here.
     */
    private String TAG = DisplayStudyTubeUnitActivity.this.getClass().getSimpleName();
    private Activity activity = DisplayStudyTubeUnitActivity.this;
    private RecyclerView rvData;

    private DisplayStudyTubeUnitAdapter displayStudyTubeUnitAdapter;
    private ConnectionDetector connectionDetector;
    /**
     * Created in initVariable before the task starts, so onPostExecute can always clear and add to
     * it; the adapter receives this same list object.
     */
    private ArrayList<StudytubeUnitBean> unitList;

    /**
     * Shown with an animated image in onPreExecute and hidden again in onPostExecute, whatever the
     * reply.
     */
    protected ImageView ivLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_study_tube_unit);
        // initView must run first, because initVariable writes to tvTitle and the task's
        // onPreExecute uses ivLoader; either would be null if views were not yet bound.
        initView();
        initVariable();
        setListners();
    }
    /**
     * Builds a new adapter and layout manager on every call. It runs after every reply that
     * parses, including one where Success is not "1", so the list shows whatever unitList holds
     * then.
     */
    public void updateData() {
        displayStudyTubeUnitAdapter = new DisplayStudyTubeUnitAdapter(activity, unitList);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(displayStudyTubeUnitAdapter);
    }
    public void initVariable() {

        tvTitle.setText(getIntent().getStringExtra("sub_name"));
        connectionDetector = new ConnectionDetector(activity);
        unitList = new ArrayList<>();
        // With no connection, no request is made, no adapter is ever set and the list area stays
        // empty.
        if (connectionDetector.isConnectingToInternet()) {
            new displayUnits().execute();

        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The params array is never read; every request input comes from the intent and Webservice.
     * onPreExecute and onPostExecute run on the main thread, doInBackground on a worker thread.
     */
    private class displayUnits extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the R.raw.progress resource into the loader while the request runs.
            Glide
                    .with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_UNIT_FOR_EMP);

            request.addProperty("token", Webservice.Token);
            // A missing extra yields null here, and that null is what gets added as the property
            // value.
            request.addProperty("snd", getIntent().getStringExtra("standard"));
            request.addProperty("sem", getIntent().getStringExtra("semester"));
            request.addProperty("sub_id", getIntent().getStringExtra("sub_id"));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets ksoap2 to .NET-style serialization of the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // The request carries the service token, so only the method name is logged
            Log.e(TAG, "request--" + Webservice.DISPLAY_UNIT_FOR_EMP);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is namespace plus method name. Failures are only printed and
                // execution continues, so the following getResponse call either throws or yields
                // nothing and the result stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_UNIT_FOR_EMP, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {
                // A reply that is not a primitive fails this cast; the generic catch absorbs it
                // and response stays null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;

            if (response != null)
                result = response.toString();

            // Reset and disconnect happen after the response is read, whether or not a response
            // arrived.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null means no usable reply, which onPostExecute reports with the check_connection
            // toast.
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG, "units--" + s);
            ivLoader.setVisibility(View.GONE);
            if (s != null) {
                // A reply of exactly "[]" does nothing at all: no toast, no list change and no
                // adapter update.
                if (!s.equals("[]")) {
                    try {
                        JSONObject jObject = new JSONObject(s);
                        // A missing "Success" or "result" key throws JSONException; the catch
                        // below skips updateData and leaves unitList as it was.
                        if (jObject.getString("Success").equals("1")) {
                            // Clearing first means a reload replaces the previous units rather
                            // than appending to them.
                            if (unitList.size() > 0)
                                unitList.clear();

                            JSONArray jsonArray = jObject.getJSONArray("result");
                            Gson gson = new Gson();
                            StudytubeUnitBean studytubeUnitBean = new StudytubeUnitBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is turned back into JSON text and mapped by
                                // Gson onto StudytubeUnitBean; the bean created above is replaced
                                // on the first pass.
                                studytubeUnitBean = gson.fromJson(jsonArray.get(i).toString(), StudytubeUnitBean.class);
                                unitList.add(studytubeUnitBean);
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        }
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

    public void setListners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The subject's study material: the tile menu and the tabbed screen.
        ivCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both icons go through openSubject, so each target screen receives the same three
                // extras.
                openSubject(StudyTubeOptionActivity.class);
            }
        });
        ivFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubject(StudyTubeNewOptionsActivity.class);
            }
        });
    }

    /**
     * Copies sub_name, sub_id and semester from this screen's intent to the new one; the
     * "standard" extra used by the request is not copied.
     */
    private void openSubject(Class<?> screen) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("sub_name", getIntent().getStringExtra("sub_name"));
        intent.putExtra("sub_id", getIntent().getStringExtra("sub_id"));
        intent.putExtra("semester", getIntent().getStringExtra("semester"));
        startActivity(intent);
    }

    /**
     * Each id must exist in activity_display_study_tube_unit, otherwise findViewById returns null
     * and later calls on that view fail.
     */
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
        ivLoader = findViewById(R.id.ivLoader);
    }
}
