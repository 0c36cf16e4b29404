/*
 * Fetches the logged-in employee's notices for their institute from a SOAP service and shows them
 * in a vertical RecyclerView through DisplayTeacherNoticeAdapter, passing the flag "yes". onCreate
 * finds the views, reads the first "~"-separated entry of the teacher notice preference to decide
 * whether the add button shows, and sets the click listeners. onResume starts a displayMyNotice
 * task on every resume while connected, so the list reloads after coming back from the add screen
 * or the other notice list. The task's worker thread returns the raw reply text, and its UI-thread
 * step parses the JSON into noticeArrayList and installs a new adapter. The add icon opens
 * AddTeacherNoticeActivity and the calendar icon opens DisplayTeacherNotice.
 */
package in.android.gisadmin.noticeTeacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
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

public class DisplayMyTeacherNotice extends AppCompatActivity {
    private static final String TAG = DisplayMyTeacherNotice.class.getSimpleName();
    private Activity activity = DisplayMyTeacherNotice.this;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private UserPreference userPreference;

    private ImageView ivBack, ivAdd, ivLoader, ivCalender;
    private TextView tvTitle;
    // first "~"-separated entry of the teacher notice permissions
    private String part1;
    private RecyclerView recyclerView;
    /**
     * Handed unchanged to every adapter this screen builds; DisplayTeacherNotice passes "no" to
     * the same adapter class.
     */
    private String isMyNoticeActivity = "yes";
    private DisplayTeacherNoticeAdapter displayNoticeAdapter;
    /**
     * The task refills this same list object on the UI thread, and every new adapter is given this
     * same list.
     */
    private ArrayList<TeacherNoticeBean> noticeArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_notice_teacher);
        Log.d(TAG, "onCreate");

        // initComponents has to run before initVariables, because initVariables may hide ivAdd,
        // which is only assigned in initToolbar; the reverse order would throw a
        // NullPointerException. setListeners comes last because it uses ivBack, ivAdd and
        // ivCalender.
        initComponents();
        initVariables();
        setListeners();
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
        // Only the first entry is read, and it must equal "false" exactly to hide the add button;
        // any other text, such as "true" or "False", leaves the button visible.
        part1 = part.split("~")[0];

        if (part1.equals("false")) {
            ivAdd.setVisibility(View.GONE);
        }
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);

        tvTitle = findViewById(R.id.tvTitle);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle.setText(getString(R.string.notice_board));

        ivCalender = findViewById(R.id.ivCalender);
        ivCalender.setVisibility(View.VISIBLE);
        // The calendar icon is reused as a link to the other notice list and shown with the public
        // wall image.
        ivCalender.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.public_wall_icon_white));
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisplayMyTeacherNotice.this.onBackPressed();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, AddTeacherNoticeActivity.class);
                // Sends the extra "action" with the value "add" to the add screen.
                intent.putExtra("action", "add");
                startActivity(intent);
            }
        });
        ivCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, DisplayTeacherNotice.class);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The fetch runs here rather than in onCreate, so each return to this screen reloads the
        // list; while offline only the toast shows and the list keeps its old contents.
        if (detector.isConnectingToInternet()) {
            new displayMyNotice().execute();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    private void setDisplayNotice() {
        // A new adapter is built on each call, always over the same list, and it is also called
        // after parse errors, so whatever the list holds at that moment is what gets shown.
        displayNoticeAdapter = new DisplayTeacherNoticeAdapter(activity, noticeArrayList, isMyNoticeActivity);
        recyclerView.setAdapter(displayNoticeAdapter);
    }

    /**
     * doInBackground returns the raw response text, or null when the call, cast or read fails.
     * Failures are printed; a failed connection shows the connection message.
     */
    private class displayMyNotice extends AsyncTask<String, String, String> {
        /**
         * Set only when the SOAP call throws an IOException; onPostExecute uses it to tell a lost
         * connection apart from an empty or unreadable reply.
         */
        private boolean connectionFailed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // The animated loader stays visible until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_admin_notice_for_teacher);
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
                // The SOAP action is the namespace followed by the method name; the Connection:
                // close header asks the server not to keep the socket open after the reply.
                Transport.call(Webservice.NAMESPACE + Webservice.display_admin_notice_for_teacher, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                connectionFailed = true;
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The cast expects the service to return one plain string; a SOAP fault, a missing
                // body after a failed call, or a reply of another type (ClassCastException) is
                // caught, so response stays null.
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

            // The connection is reset and closed whether or not the call succeeded, before the
            // result is handed back.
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
            // A null reply or the literal text "[]" skips parsing, and only a toast is shown.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(result);
                    // A missing "Success" key throws JSONException, so the list stays as it was.
                    String success = object.getString("Success");
                    if (success.equals("1")) {
                        // The list is cleared only once Success is "1", so a reply that cannot be
                        // parsed up to this point leaves the earlier notices on screen.
                        noticeArrayList.clear();
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        TeacherNoticeBean bean = new TeacherNoticeBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            bean = gson.fromJson(jsonArray.get(i).toString(), TeacherNoticeBean.class);
                            // Items whose view_type is "t" keep no file list; for the others,
                            // spaces become %20 and the text is split on commas, so "a
                            // b.pdf,c.jpg" becomes ["a%20b.pdf", "c.jpg"], stored as a fixed-size
                            // list.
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
                    // When Success is not "1", the adapter is rebuilt over the cleared list, so
                    // the old notices disappear behind the no-data toast.
                    setDisplayNotice();
                } catch (JSONException e) {
                    e.printStackTrace();
                    setDisplayNotice();
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure partway through the loop, such as a bean whose view_type is null,
                    // comes after the clear, so only the beans added so far are shown.
                    setDisplayNotice();
                }

            } else if (connectionFailed) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            } else {
                // This path covers a "[]" reply, or a null result caused by a parse error or fault
                // rather than a lost connection.
                Toast.makeText(activity, activity.getResources().getString(R.string.no_result_found), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }
}
