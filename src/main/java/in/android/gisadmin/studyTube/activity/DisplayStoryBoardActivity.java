/*
 * Shows a list of study items for one subject and semester, loaded from a SOAP service into a
 * RecyclerView. onCreate binds the views and reads the subject id, semester, title and content
 * type from the launching intent. It then starts one of four background tasks, chosen by type, and
 * each task calls a different service method with the same token, sub_id and sem. A task returns
 * the raw response string, and on the UI thread it parses a JSON object whose "result" array Gson
 * maps into the shared StudyStoryBoardBean list, which setLessions then binds to a new adapter.
 * One progress dialog is shared by all tasks; it closes when a task ends or when the activity is
 * destroyed.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.StoryBoardTitleAdapter;
import in.android.gisadmin.studyTube.bean.StudyStoryBoardBean;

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

public class DisplayStoryBoardActivity extends AppCompatActivity {

    private ImageView ivBack, ivAdd;
    private TextView tvTitle;
    private RecyclerView rvData;
    /**
     * Used as the Context for toasts, the dialog, the connection check and the adapter; it refers
     * to this activity itself.
     */
    private Activity activity = DisplayStoryBoardActivity.this;
    private ProgressDialog dialog;
    private ConnectionDetector detector;
    /**
     * Both start empty and are only set when all four intent extras are present. The tasks read
     * sem from this field rather than taking it as an execute argument, so it must be set before
     * any task starts.
     */
    private String sub_id = "", sem = "";
    /**
     * A new instance replaces this on every setLessions call.
     */
    private StoryBoardTitleAdapter adapter;
    /**
     * The single list that every task clears and refills; setLessions hands this same reference to
     * each new adapter.
     */
    private ArrayList<StudyStoryBoardBean> studyStoryBoardBeanArrayList;
    private String TAG = "DisplayStoryBoardActivity";
    /**
     * Picks the service call and is passed on to the adapter. It is compared case-insensitively
     * with "storyBoard", "VIS", "Audio" and "Syllabus", and it stays "" when any extra is missing.
     */
    private String type= "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_story_board);

        // The order matters: initVariable writes the title into tvTitle and setListener uses
        // ivBack, so initView must bind the views before either of them runs.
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
        studyStoryBoardBeanArrayList = new ArrayList<>();
        // Made non-cancelable so the back key can't close it while a request runs. Each task shows
        // it in onPreExecute and dismisses it in onPostExecute.
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.please_wait_loading_elip));
        // The extras are read only when all four are present. If one is missing, the title stays
        // as the layout sets it and type stays "", so no branch below matches and no request
        // starts.
        if (getIntent().hasExtra("sub_id") && getIntent().hasExtra("sub_name") && getIntent().hasExtra("semester") && getIntent().hasExtra("type")) {
            sub_id = getIntent().getStringExtra("sub_id");
            sem = getIntent().getStringExtra("semester");
            tvTitle.setText(getIntent().getStringExtra("sub_name"));
            type = getIntent().getStringExtra("type");
        }

        // Only a failed connectivity check shows a toast here. A type that matches none of the
        // four names, for example "Video", starts nothing and shows nothing, and the list stays
        // empty.
        if (detector.isConnectingToInternet()) {
            if (type.equalsIgnoreCase("storyBoard")) {
                // sub_id reaches the task as str[0]; the other three branches pass it the same
                // way.
                new displayStoryBoard().execute(sub_id);
            } else if (type.equalsIgnoreCase("VIS")) {
                new displayVisuliazationBoard().execute(sub_id);

            } else if (type.equalsIgnoreCase("Audio")) {
                new displayAudio().execute(sub_id);
            } else if (type.equalsIgnoreCase("Syllabus")) {
                new displaySyllabus().execute(sub_id);
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }


    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        // The add button is hidden and gets no listener here.
        ivAdd.setVisibility(View.GONE);
    }

    /**
     * Loads items through DISPLAY_STORY_BORD_BY_SUBJECT. The three tasks below repeat this one
     * step for step and differ only in the method constant, which sets both the request name and
     * the SOAPAction.
     */
    private class displayStoryBoard extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... str) {
            String str_response = null;
            // The request carries three properties in this order: token, sub_id and sem.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_STORY_BORD_BY_SUBJECT);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id", str[0]);
            request.addProperty("sem", sem);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // This flag makes ksoap2 encode the envelope in the style that .NET web services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // the token is left out of the log
            Log.d(TAG, "request--" + request.getName() + " sub_id=" + str[0] + " sem=" + sem);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace followed by the method name, and the Connection:
                // close header asks the server not to keep the socket open. IO and XML parse
                // errors are only printed, and execution goes on with an envelope that has no
                // response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_STORY_BORD_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                // If the call left no response body, getResponse throws. If the response is a
                // complex object and not a primitive, the cast fails. In both cases the catch
                // leaves soapPrimitive null, and the task returns null.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null)
                str_response = soapPrimitive.toString();
            // Reset and disconnect run after every call, whether it succeeded or not, so no
            // connection is carried over to a later request.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null covers every failure. Otherwise this is the body text, which onPostExecute
            // expects to be a JSON object.
            return str_response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            dialog.dismiss();
            // A null result (any transport, fault or cast failure) shows a toast; a bare "[]"
            // changes nothing on screen and shows no message. The dialog is dismissed before this
            // check so it never stays open.
            if (result != null && !result.equals("[]")) {
                try {
                    // A body that is not a JSON object, or one with no "Success" key, throws
                    // JSONException. That is only printed, so the list and the screen keep what
                    // they already showed.
                    JSONObject rootObj = new JSONObject(result);
                    // Any value other than "1" takes the else branch.
                    if (rootObj.getString("Success").equals("1")) {
                        JSONArray array = rootObj.getJSONArray("result");
                        Gson gson = new Gson();
                        // Clearing first makes a repeat load replace the entries instead of
                        // appending to them.
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                        StudyStoryBoardBean studyStoryBoardBean = new StudyStoryBoardBean();
                        for (int i = 0; i < array.length(); i++) {
                            studyStoryBoardBean = gson.fromJson(array.get(i).toString(), StudyStoryBoardBean.class);
                            // Spaces become %20 before the split on commas. So "a b.png,c.png"
                            // gives ["a%20b.png", "c.png"], and "a.png, b.png" gives ["a.png",
                            // "%20b.png"]. An empty file_list gives a one-element list holding "",
                            // and a null file_list throws, which skips setLessions. Arrays.asList
                            // returns a fixed-size list.
                            studyStoryBoardBean.setFiles(Arrays.asList(studyStoryBoardBean.getFile_list().replaceAll(" ", "%20").split(",")));
                            studyStoryBoardBeanArrayList.add(studyStoryBoardBean);
                        }
                    } else {
                        // setLessions still runs after this branch, so the message appears
                        // together with an empty list.
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                    }
                    // Rebinds after every parse that doesn't throw, including one whose "result"
                    // array is empty.
                    setLessions();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Same flow as displayStoryBoard, but it calls DISPLAY_VIS_BY_SUBJECT.
     */
    private class displayVisuliazationBoard extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... str) {
            String str_response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_VIS_BY_SUBJECT);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id", str[0]);
            request.addProperty("sem", sem);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // the token is left out of the log
            Log.d(TAG, "request--" + request.getName() + " sub_id=" + str[0] + " sem=" + sem);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // As in the first task, a transport error is printed and leaves the envelope
                // without a response, so the task returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_VIS_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null)
                str_response = soapPrimitive.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return str_response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            dialog.dismiss();
            // The same rules as the first task apply here: null shows the connection toast, and a
            // bare "[]" is ignored.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject rootObj = new JSONObject(result);
                    if (rootObj.getString("Success").equals("1")) {
                        JSONArray array = rootObj.getJSONArray("result");
                        Gson gson = new Gson();
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                        StudyStoryBoardBean studyStoryBoardBean = new StudyStoryBoardBean();
                        for (int i = 0; i < array.length(); i++) {
                            studyStoryBoardBean = gson.fromJson(array.get(i).toString(), StudyStoryBoardBean.class);
                            // Same file_list handling: spaces become %20, then the string is split
                            // on commas.
                            studyStoryBoardBean.setFiles(Arrays.asList(studyStoryBoardBean.getFile_list().replaceAll(" ", "%20").split(",")));
                            studyStoryBoardBeanArrayList.add(studyStoryBoardBean);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                    }
                    setLessions();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Same flow as displayStoryBoard, but it calls DISPLAY_AUDIO_BY_SUBJECT.
     */
    private class displayAudio extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... str) {
            String str_response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_AUDIO_BY_SUBJECT);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id", str[0]);
            request.addProperty("sem", sem);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // the token is left out of the log
            Log.d(TAG, "request--" + request.getName() + " sub_id=" + str[0] + " sem=" + sem);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction here is the namespace joined with DISPLAY_AUDIO_BY_SUBJECT.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_AUDIO_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null)
                str_response = soapPrimitive.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return str_response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            dialog.dismiss();
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject rootObj = new JSONObject(result);
                    // A "Success" other than "1" clears the list and shows the data-not-available
                    // toast, just as in the other tasks.
                    if (rootObj.getString("Success").equals("1")) {
                        JSONArray array = rootObj.getJSONArray("result");
                        Gson gson = new Gson();
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                        StudyStoryBoardBean studyStoryBoardBean = new StudyStoryBoardBean();
                        for (int i = 0; i < array.length(); i++) {
                            studyStoryBoardBean = gson.fromJson(array.get(i).toString(), StudyStoryBoardBean.class);
                            studyStoryBoardBean.setFiles(Arrays.asList(studyStoryBoardBean.getFile_list().replaceAll(" ", "%20").split(",")));
                            studyStoryBoardBeanArrayList.add(studyStoryBoardBean);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                    }
                    setLessions();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Same flow as displayStoryBoard, but it calls DISPLAY_SUBJECT_SYLLABUS_BY_SUBJECT. The items
     * still go into the StudyStoryBoardBean list.
     */
    private class displaySyllabus extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected String doInBackground(String... str) {
            String str_response = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_SUBJECT_SYLLABUS_BY_SUBJECT);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id", str[0]);
            request.addProperty("sem", sem);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // the token is left out of the log
            Log.d(TAG, "request--" + request.getName() + " sub_id=" + str[0] + " sem=" + sem);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction here is the namespace joined with
                // DISPLAY_SUBJECT_SYLLABUS_BY_SUBJECT.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_SUBJECT_SYLLABUS_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (soapPrimitive != null)
                str_response = soapPrimitive.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return str_response;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            dialog.dismiss();
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject rootObj = new JSONObject(result);
                    if (rootObj.getString("Success").equals("1")) {
                        JSONArray array = rootObj.getJSONArray("result");
                        Gson gson = new Gson();
                        // Whichever task finishes last decides what the shared list holds, because
                        // each task clears it before filling it.
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                        StudyStoryBoardBean studyStoryBoardBean = new StudyStoryBoardBean();
                        for (int i = 0; i < array.length(); i++) {
                            studyStoryBoardBean = gson.fromJson(array.get(i).toString(), StudyStoryBoardBean.class);
                            studyStoryBoardBean.setFiles(Arrays.asList(studyStoryBoardBean.getFile_list().replaceAll(" ", "%20").split(",")));
                            studyStoryBoardBeanArrayList.add(studyStoryBoardBean);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                        if (studyStoryBoardBeanArrayList.size() > 0) {
                            studyStoryBoardBeanArrayList.clear();
                        }
                    }
                    setLessions();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds a fresh adapter and layout manager on each call and passes the current list and type.
     * It runs only after a response was parsed without throwing.
     */
    private void setLessions() {
        adapter = new StoryBoardTitleAdapter(activity, studyStoryBoardBeanArrayList, type);
        rvData.setLayoutManager(new LinearLayoutManager(activity));
        rvData.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a dialog that is still showing from outliving the activity's
        // window when the activity is destroyed while a request is in flight.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }
}
