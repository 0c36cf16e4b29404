/*
 * Shows the message thread for one homework query and lets the admin post replies to it. onCreate
 * builds the views, then seeds the shared reply list with the original query taken from the intent
 * extras, and then starts displayHomeworkReply. That task fetches the thread over SOAP and, when
 * the server reports success, replaces the list's contents with the server's entries.
 * insertQueryReply sends the text typed by the admin, and on success clears the input and runs the
 * same fetch again. Both tasks read hq_id from allQueryResponseBean, which is only assigned when
 * all five intent extras are present.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayQueryReplyAdapter;
import in.android.bean.AllQueryResponseBean;
import in.android.bean.HomeworkQueryReplyResponse;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class QueryReplyActivity extends AppCompatActivity implements View.OnClickListener {

    private CircularImageView logoUser;
    private Activity activity = this;
    /**
     * Backing list for the RecyclerView. It holds the seeded query entry until the first
     * successful fetch clears it and refills it from the server's result array.
     */
    private List<HomeworkQueryReplyResponse> homeworkQueryReplyResponseList;
    private EditText txtInsertAdminReply;
    private RecyclerView rvData;
    private ImageView btnInsertAdminReply, ivBack;
    private TextView tvToolbarTitle;
    private String TAG = QueryReplyActivity.this.getClass().getSimpleName();
    /**
     * Trimmed text captured in onClick just before insertQueryReply starts. The background thread
     * reads this field rather than the EditText.
     */
    private String reply = "";
    private ConnectionDetector detector;
    private AllQueryResponseBean allQueryResponseBean;
    private DisplayQueryReplyAdapter displayQueryReplyAdapter;
    private LoginPreference loginPreference;
    /**
     * True while a pull-to-refresh fetch is running, so further swipes are ignored.
     * displayHomeworkReply resets it in onPostExecute whatever the outcome. The initial fetch from
     * onCreate does not set it.
     */
    private boolean setRefresh = false;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipe_container;
    private LinearLayout llUpdate;
    private ImageView ivInfo;
    private ImageView ivLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_query_reply);
        // initView must run before initVariable, because initVariable sets the layout manager on
        // rvData, which initView looks up. setListener needs swipe_container, which initVariable
        // assigns.
        initView();
        initVariable();
        setListener();
        // The seeded entry and the toolbar title are only built when every one of these five
        // extras is present. With any one missing, allQueryResponseBean stays null.
        if (
                getIntent().hasExtra("query_response_bean") &&
                        getIntent().hasExtra("query") &&
                        getIntent().hasExtra("photo") &&
                        getIntent().hasExtra("date") &&
                        getIntent().hasExtra("name")
        ) {
            allQueryResponseBean = (AllQueryResponseBean) getIntent().getSerializableExtra("query_response_bean");
            HomeworkQueryReplyResponse homeworkQueryReplyResponse = new HomeworkQueryReplyResponse();
            // The entry is given type "a", the same value insertQueryReply sends as user_type for
            // admin replies.
            homeworkQueryReplyResponse.setType("a");
            homeworkQueryReplyResponse.setReplay(getIntent().getStringExtra("query"));
            homeworkQueryReplyResponse.setCreate_date(getIntent().getStringExtra("date"));
            homeworkQueryReplyResponse.setName(getIntent().getStringExtra("name"));
            homeworkQueryReplyResponse.setImage(getIntent().getStringExtra("photo"));
            homeworkQueryReplyResponseList.add(homeworkQueryReplyResponse);
            // Shows the query straight away, before the network fetch completes.
            setQueryReplyAdapter();
            tvToolbarTitle.setText(allQueryResponseBean.getName());
        }
        String dp = loginPreference.getImage();
        // An empty stored image string leaves the default avatar in place, and no load is
        // attempted.
        if (dp.length() != 0)
            Picasso.with(activity).load(dp).placeholder(R.drawable.ic_user).into(logoUser);
        displayQueryReply();
    }

    public void setListener() {
        swipe_container.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Skips the swipe while a refresh is already in flight. Without this check,
                // repeated swipes could start parallel fetches that each clear and refill the same
                // list.
                if (!setRefresh) {
                    if (detector.isConnectingToInternet()) {
                        setRefresh = true;
                        displayQueryReply();
                    } else {
                        // The spinner that the swipe started must be stopped by hand when offline,
                        // because no task will run to stop it.
                        swipe_container.setRefreshing(false);
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Used for the initial load, for pull-to-refresh, and after a reply is sent successfully.
     * Offline, it stops the refresh spinner and shows a connection toast instead of starting a
     * task.
     */
    public void displayQueryReply() {
        if (detector.isConnectingToInternet()) {
            new displayHomeworkReply().execute();
        } else {
            swipe_container.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initVariable() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        swipe_container = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        swipe_container.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        homeworkQueryReplyResponseList = new ArrayList<>();
        // Vertical and not reversed, so entries appear top to bottom in list order.
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_insert_admin_reply) {
            reply = txtInsertAdminReply.getText().toString().trim();
            // reply is already trimmed, so a reply made only of whitespace becomes empty and falls
            // to the prompt toast.
            if (reply.length() > 0 && !TextUtils.isEmpty(reply)) {
                new insertQueryReply().execute();
            } else {
                Toast.makeText(activity, getString(R.string.please_enter_reply), Toast.LENGTH_SHORT).show();
            }
        } else if (view.getId() == R.id.ivInfo) {
            showQueryInfoDialog();
        }
    }

    /**
     * Fills the dialog from allQueryResponseBean. setCancelable(false) means back presses and
     * outside taps do not close it; only the ivClose button dismisses it.
     */
    private void showQueryInfoDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_homework_query_info, null);
        builder.setView(dialogView);
        builder.setCancelable(false);
        final AlertDialog dialog = builder.create();
        ImageView ivClose = (ImageView) dialogView.findViewById(R.id.ivClose);
        TextView tvQueryQuery = (TextView) dialogView.findViewById(R.id.tvQueryQuery);
        TextView txtQueryDate = (TextView) dialogView.findViewById(R.id.txtQueryDate);
        TextView tvQueryStudentNm = (TextView) dialogView.findViewById(R.id.tvQueryStudentNm);
        TextView tvQueryClass = (TextView) dialogView.findViewById(R.id.tvQueryClass);
        TextView tvQuerySubject = (TextView) dialogView.findViewById(R.id.tvQuerySubject);
        TextView tvQueryClassWork = (TextView) dialogView.findViewById(R.id.tvQueryClassWork);
        TextView tvQueryHomework = (TextView) dialogView.findViewById(R.id.tvQueryHomework);

        tvQueryStudentNm.setText(allQueryResponseBean.getName());
        tvQueryQuery.setText(allQueryResponseBean.getQuery());
        txtQueryDate.setText(allQueryResponseBean.getHomework_date());
        tvQueryClass.setText(allQueryResponseBean.getClass_name());
        tvQuerySubject.setText(allQueryResponseBean.getE_sub_name());
        tvQueryClassWork.setText(allQueryResponseBean.getClass_work());
        tvQueryHomework.setText(allQueryResponseBean.getHomework());

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void initView() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivBack.setOnClickListener(this);

        ivInfo = findViewById(R.id.ivInfo);
        ivInfo.setOnClickListener(this);

        tvToolbarTitle = (TextView) findViewById(R.id.tvToolbarTitle);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        logoUser = (CircularImageView) findViewById(R.id.logo_user);
        txtInsertAdminReply = (EditText) findViewById(R.id.txt_insert_admin_reply);
        btnInsertAdminReply = (ImageView) findViewById(R.id.btn_insert_admin_reply);
        btnInsertAdminReply.setOnClickListener(this);
        // llUpdate is looked up here but not used anywhere else in this class.
        llUpdate = findViewById(R.id.ll_update);

        ivLoader = findViewById(R.id.ivLoader);
    }

    /**
     * A fresh adapter is built over the same list on every call, so it always reflects the list's
     * current contents. It then scrolls to the last index so the newest message is visible.
     */
    private void setQueryReplyAdapter() {
        displayQueryReplyAdapter = new DisplayQueryReplyAdapter(activity, homeworkQueryReplyResponseList);
        rvData.setAdapter(displayQueryReplyAdapter);
        rvData.smoothScrollToPosition(homeworkQueryReplyResponseList.size() - 1);
    }

    public class displayHomeworkReply extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            final String SOAP_ACTION = Webservice.NAMESPACE + Webservice.DISPLAY_HOMEWORK_QUERY_REPLAY;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_HOMEWORK_QUERY_REPLAY);
            request.addProperty("token", Webservice.Token);
            // hq_id is stored as a string on the bean and parsed here. A non-numeric value throws
            // NumberFormatException on the background thread.
            request.addProperty("hq_id", Integer.valueOf(allQueryResponseBean.getHq_id()));
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet mode makes ksoap2 serialize the request in the form expected by .NET-style
            // SOAP services.
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header, together with the reset and disconnect below,
                // keeps the HTTP connection from being reused across calls.
                transport.call(SOAP_ACTION, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // getResponse is cast to SoapPrimitive, so the service is expected to return a
                // single string, here a JSON document.
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            swipe_container.setRefreshing(false);
            if (result != null) {
                // A literal "[]" body is treated as no data: the current list stays as it is.
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // The reply is expected to look like {"Success":"1","result":[...]}. A
                        // missing "Success" key throws JSONException and leaves the list
                        // unchanged.
                        String Success = jsonObject.getString("Success");
                        if (Success.equals("1")) {
                            // The list is only cleared once success is confirmed, so a failed
                            // fetch keeps the previously shown entries. This also removes the
                            // entry seeded in onCreate.
                            if (homeworkQueryReplyResponseList.size() > 0)
                                homeworkQueryReplyResponseList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            HomeworkQueryReplyResponse homeworkQueryReplyResponse = new HomeworkQueryReplyResponse();
                            // Each array element is re-serialized and mapped by Gson onto
                            // HomeworkQueryReplyResponse. For example, a result array of three
                            // objects yields a list of three entries in server order.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                homeworkQueryReplyResponse = gson.fromJson(jsonArray.get(i).toString(), HomeworkQueryReplyResponse.class);
                                homeworkQueryReplyResponseList.add(homeworkQueryReplyResponse);
                            }
                            setQueryReplyAdapter();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
            // Reset after every outcome, including null and error results, so the next swipe is
            // accepted.
            setRefresh = false;
        }
    }

    public class insertQueryReply extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an animated loader from R.raw.progress while the reply is being sent.
            // onPostExecute hides it again.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            final String SOAP_ACTION = Webservice.NAMESPACE + Webservice.INSERT_HOMEWORK_QUERY_REPLAY;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.INSERT_HOMEWORK_QUERY_REPLAY);
            request.addProperty("token", Webservice.Token);
            request.addProperty("hq_id", Integer.valueOf(allQueryResponseBean.getHq_id()));
            request.addProperty("replay", reply);
            // "a" is the user type sent for replies posted from this screen. create_by is the id
            // stored in the login preference.
            request.addProperty("user_type", "a");
            request.addProperty("create_by", loginPreference.getId());
            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            soapEnvelope.dotNet = true;
            soapEnvelope.setOutputSoapObject(request);
            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);
            try {
                transport.call(SOAP_ACTION, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) soapEnvelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null)
                res = response.toString();
            transport.reset();
            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String result) {
            // The loader is hidden before any result checks, so it never stays visible after the
            // task finishes.
            ivLoader.setVisibility(View.GONE);
            if (result != null) {
                // A "[]" body, a missing "Success" key or a JSON error shows no toast at all. Only
                // a null result or a "Success" value other than "1" shows the not-sent message.
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String Success = jsonObject.getString("Success");
                        if (Success.equals("1")) {
                            Toast.makeText(activity, getString(R.string.reply_sent_successfully), Toast.LENGTH_SHORT).show();
                            txtInsertAdminReply.setText("");
                            // Re-fetches the whole thread rather than adding the reply locally, so
                            // the list shows the server's stored version, including its date and
                            // sender fields.
                            displayQueryReply();
                        } else {
                            Toast.makeText(activity, getString(R.string.reply_not_sent), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.reply_not_sent), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
