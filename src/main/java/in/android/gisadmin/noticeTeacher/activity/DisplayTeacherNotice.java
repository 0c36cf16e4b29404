/*
 * Loads notices from the display_admin_notice SOAP method for the logged-in employee and
 * institute, and shows them with DisplayTeacherNoticeAdapter and the flag "no". Loading is gated
 * by the fourth "~"-separated entry of the teacher notice preference, which must equal "true".
 * onCreate sets up the views, reads that entry and, when online and allowed, starts a
 * displayNotice task; onResume repeats the same check and also warns when the user is not allowed.
 * The task returns the raw reply from its worker thread, and its UI-thread step parses the JSON
 * into noticeArrayList, rebuilds the adapter, and shows toasts for empty, failed or malformed
 * replies. The only active control is the back button.
 */
package in.android.gisadmin.noticeTeacher.activity;

import android.annotation.SuppressLint;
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
import in.android.gisadmin.R;
import in.android.gisadmin.noticeTeacher.bean.TeacherNoticeBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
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

public class DisplayTeacherNotice extends AppCompatActivity {
    private static final String TAG = DisplayTeacherNotice.class.getSimpleName();
    private Activity activity = DisplayTeacherNotice.this;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private UserPreference userPreference;

    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle;
    // fourth "~"-separated entry of the teacher notice permissions
    private String part2;
    private RecyclerView recyclerView;
    /**
     * Passed unchanged to each adapter; DisplayMyTeacherNotice passes "yes" to the same adapter
     * class.
     */
    private String isMyNoticeActivity = "no";
    private DisplayTeacherNoticeAdapter displayNoticeAdapter;
    /**
     * The task clears and refills this list on the UI thread, and each new adapter is given this
     * same list object.
     */
    private ArrayList<TeacherNoticeBean> noticeArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_notice_teacher);
        Log.d(TAG, "onCreate");

        initComponents();
        // initVariables must run before the permission check below because it sets detector and
        // part2; initComponents runs first so the views exist before the listeners are attached.
        initVariables();
        setListeners();

        if (detector.isConnectingToInternet()) {
            // When the user is not allowed, onCreate shows nothing; the not-eligible toast comes
            // from onResume.
            if (part2.equals("true")) {
                new displayNotice().execute();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    public void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        noticeArrayList = new ArrayList<>();
        userPreference = new UserPreference(activity);
        String part = userPreference.getTeacher_notice_master();
        // Index 3 needs at least four entries. Java's split drops trailing empty strings, so
        // "a~b~c~" yields three entries and this line throws ArrayIndexOutOfBoundsException during
        // onCreate.
        part2 = part.split("~")[3];
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);

        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        // The add button stays hidden on this screen, and no listener is ever attached to it.
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.my_notice));
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayTeacherNotice.this.onBackPressed();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The connection check comes before the permission check, so an offline user who is also
        // not allowed sees only the connection message; the list reloads on each resume.
        if (detector.isConnectingToInternet()) {
            if (part2.equals("true")) {
                new displayNotice().execute();
            } else {
                // part2 must equal "true" exactly, so values like "false" or "TRUE" lead here.
                Toast.makeText(activity, activity.getResources().getString(R.string.you_are_not_eligible_to_view_notice), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void setDisplayNotice() {
        displayNoticeAdapter = new DisplayTeacherNoticeAdapter(activity, noticeArrayList, isMyNoticeActivity);
        // A new adapter is built on each call, always over the same list object, including after
        // parse errors.
        recyclerView.setAdapter(displayNoticeAdapter);
    }

    /**
     * doInBackground returns the raw response text, or null when the call, cast or read fails.
     * Failures are printed, and onPostExecute shows a toast for them.
     */
    private class displayNotice extends AsyncTask<String, String, String> {
        /**
         * Set only when the SOAP call throws an IOException, so onPostExecute can show the
         * connection message instead of the no-result one.
         */
        private boolean connectionFailed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);

        }

        @Override
        protected String doInBackground(String... strings) {

            // This uses a different method name from the one in DisplayMyTeacherNotice, with the
            // same token, emp_id and ins_id parameters.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_admin_notice);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", loginPreference.getId());
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request in the style that .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request===" + request);
            HttpTransportSE Transport = new HttpTransportSE(Webservice.URL);
            try {
                // The action string is the namespace plus the method name; the Connection: close
                // header stops the server from keeping the socket open.
                Transport.call(Webservice.NAMESPACE + Webservice.display_admin_notice, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                connectionFailed = true;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // Any fault, a missing body, or a non-primitive reply (ClassCastException) is
                // caught here and leaves response null, which reaches onPostExecute as null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }

            // The transport is reset and disconnected on every path, including after a failed
            // call.
            Transport.reset();
            try {
                Transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result===" + result);
            ivLoader.setVisibility(View.GONE);
            // A null result or the literal "[]" skips parsing entirely.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing "Success" key throws JSONException, so the list stays unchanged.
                    String success = object.getString("Success");
                    if (success.equals("1")) {
                        // The list is cleared only after Success reads "1", so a reply that is
                        // missing Success keeps the notices already shown.
                        noticeArrayList.clear();
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        TeacherNoticeBean bean = new TeacherNoticeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), TeacherNoticeBean.class);
                            // Items of any view_type other than "t" get their comma-separated
                            // file_list split with spaces encoded, so "x y.png,z.pdf" becomes
                            // ["x%20y.png", "z.pdf"].
                            if (!bean.getView_type().equals("t")) {
                                List<String> list = Arrays.asList(bean.getFile_list().replaceAll(" ", "%20").split(","));
                                bean.setFilelist(list);
                            }
                            noticeArrayList.add(bean);
                        }

                    } else {
                        noticeArrayList.clear();
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                    // A Success value other than "1" rebuilds the adapter over the emptied list.
                    setDisplayNotice();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDisplayNotice();
                    // Unlike DisplayMyTeacherNotice, a parse failure here also shows the no-result
                    // toast; the adapter still shows whatever the list held when the failure
                    // occurred.
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    setDisplayNotice();
                    // This covers failures such as a null view_type or file_list partway through
                    // the loop, which leaves only the beans parsed before it.
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
                }

            } else if (connectionFailed) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            } else {
                // This path covers a "[]" reply, or a null result caused by a fault, an XML parse
                // error or an unexpected reply type rather than a lost connection.
                Toast.makeText(activity, activity.getResources().getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }
}
