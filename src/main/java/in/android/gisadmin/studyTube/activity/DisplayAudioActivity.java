/*
 * Shows the audio items of one chapter. On creation it reads the chapter id and title from the
 * launching intent and, if a connection is detected, runs a background SOAP call whose reply is a
 * JSON string. That string is parsed on the UI thread into AudioBean objects kept in one shared
 * list, which is then bound to the RecyclerView through a new adapter. A non-cancelable progress
 * dialog covers the call and is dismissed on the result or when the activity is destroyed.
 */
package in.android.gisadmin.studyTube.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.DisplayAudioAdapter;
import in.android.gisadmin.studyTube.bean.AudioBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class DisplayAudioActivity extends AppCompatActivity {
    private String TAG = "DisplayAudioActivity";
    private Activity activity = this;
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private RecyclerView rvData;
    private ProgressDialog dialog;
    private LoginPreference preference;
    private ConnectionDetector detector;
    private ArrayList<AudioBean> audioBeanArrayList;
    private DisplayAudioAdapter adapter;
    /**
     * Stays empty when the intent lacks either extra, and is then sent as the ch_id value.
     */
    private String chID = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_audio);
        // Order matters: initVariable writes to tvTitle and starts the task that later fills
        // rvData, so the views must be looked up first.
        initView();
        initVariable();
        setListener();
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void initVariable() {
        detector = new ConnectionDetector(activity);
        preference = new LoginPreference(activity);
        audioBeanArrayList = new ArrayList<>();

        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.please_wait_loading_elip));

        // Both extras must be present; with only one, neither the title nor the id is taken.
        if (getIntent().hasExtra("ch_id") && getIntent().hasExtra("ch_Title")) {
            chID = getIntent().getStringExtra("ch_id");
            tvTitle.setText(getIntent().getStringExtra("ch_Title"));
        }

        if (detector.isConnectingToInternet()) {
            new displayAudio().execute(chID);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        rvData = findViewById(R.id.rvData);

        // This screen offers no add action, so the shared header's add button is hidden.
        ivAdd.setVisibility(View.GONE);
    }

    /**
     * Builds a fresh adapter over the shared list on every call, so an emptied list shows an empty
     * screen.
     */
    private void setLessions() {
        adapter = new DisplayAudioAdapter(activity, audioBeanArrayList);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(adapter);
    }

    private class displayAudio extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_AUDIO_BY_CHAPTER);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ch_id", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request in the style .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            // The request carries the service token, so only the method and chapter are logged
            Log.d(TAG, "request--" + Webservice.DISPLAY_AUDIO_BY_CHAPTER + " ch_id=" + strings[0]);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // Transport errors are only printed; the envelope then holds no usable response,
                // so the lookup below leaves the result null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DISPLAY_AUDIO_BY_CHAPTER, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive soapPrimitive = null;

            try {
                // A reply body that is not a primitive fails this cast, and the generic catch
                // leaves soapPrimitive null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault fault) {
                fault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (soapPrimitive != null) {
                result = soapPrimitive.toString();
            }
            // The connection is released on every path, whether or not the call succeeded.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            dialog.dismiss();
            // A null result (failed call, or a response that is not a primitive) shows a
            // connection message, and a literal "[]" leaves the screen as it was.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Success is compared as the string "1"; a missing key throws JSONException,
                    // which skips setLessions and leaves the previous list on screen.
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // Cleared before refilling so a repeated load replaces the items instead
                        // of appending duplicates.
                        if (audioBeanArrayList.size() > 0) {
                            audioBeanArrayList.clear();
                        }
                        // This first instance is only a placeholder; each loop pass replaces it
                        // with the parsed item.
                        AudioBean audioBean = new AudioBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            audioBean = gson.fromJson(jsonArray.get(i).toString(), AudioBean.class);
                            // file_list is a comma-separated string with spaces escaped, for
                            // example "a b.mp3,c.mp3" becomes ["a%20b.mp3", "c.mp3"]. A null
                            // file_list throws here, the generic catch stops the loop, and
                            // setLessions is not reached.
                            audioBean.setFiles(Arrays.asList(audioBean.getFile_list().replaceAll(" ","%20").split(",")));
                            audioBeanArrayList.add(audioBean);
                        }
                    } else {
                        // Any other Success value empties the list, and setLessions below then
                        // shows the empty screen.
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        if (audioBeanArrayList.size() > 0) {
                            audioBeanArrayList.clear();
                        }
                    }
                    setLessions();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so the dialog window is not left attached once the activity is gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
