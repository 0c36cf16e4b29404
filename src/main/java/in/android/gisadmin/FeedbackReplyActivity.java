/*
 * Shows one feedback thread to an admin and lets the admin reply to it or edit an earlier reply.
 * onCreate binds the views, fills the header from intent extras and starts displayFeedbackReply.
 * That task, like the insert and update tasks, sends a ksoap2 request on a background thread,
 * returns the response text, and parses its JSON on the main thread into feedbackList, the one
 * list the RecyclerView adapter shows. Between onResume and onPause a broadcast receiver appends
 * user replies that arrive for the same feedback id. The static openType decides whether the send
 * button inserts or updates: editFeedback sets it to 1 and a successful update sets it back to 0.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayFeedbackReplyAdapter;
import in.android.bean.FeedBackBean;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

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

public class FeedbackReplyActivity extends AppCompatActivity
{
    private String TAG = "FeedbackReplyAct";
    /**
     * Held as the Context for views, toasts, Glide and Picasso, and passed to the adapter and
     * helpers.
     */
    private Activity activity = FeedbackReplyActivity.this;
    /**
     * The rows on screen. The adapter is built over this same instance, so the tasks and the
     * receiver change it in place and then notify the adapter instead of building a new list.
     */
    private List<FeedBackBean> feedbackList;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    //Layout Initialize
    private TextView feedback_admin_date, feedback_admin, feedback_admin_name, tvTitle;
    private RecyclerView rvData;
    private ImageView btn_insert_admin_reply, ivBack, ivFilter, ivAdd, ivLoader, logo_user;
    private EditText txt_insert_admin_reply;

    //Adapter Initialize
    private DisplayFeedbackReplyAdapter feedbackAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * reply_id holds the r_id of the reply being edited, set by editFeedback. feedback_id holds
     * the current thread's id from the "f_id" extra; the load and insert tasks send it and the
     * receiver compares against it. Both are static, so every instance of this activity shares
     * them.
     */
    public static String reply_id = "", feedback_id;
    /**
     * openType 0 means the send button inserts a new reply and 1 means it updates the reply at
     * feedback_position. Both are static, so initVariables sets openType back to 0.
     */
    private static int openType = 0, feedback_position = 0;

    // Register Receiver
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    @Override
    public void onResume()
    {
        super.onResume();
        // A new receiver is built and registered on each resume, paired with the unregister in
        // onPause, so broadcasts are handled only while this screen is in the foreground.
        registerReceiver();
    }

    /**
     * Builds a receiver for the REFRESH_SELECT1 action. A broadcast with "flag" set to true
     * carries one user reply as string extras: f_id, r_id, feedback, date, user_name and
     * logo_user.
     */
    public void registerReceiver()
    {
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT1");
        broadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT1"))
                {
                    boolean flag = intent.getBooleanExtra("flag", false);
                    if (flag)
                    {
                        // User reply received via broadcast
                        FeedBackBean bean = new FeedBackBean();
                        bean.setF_id(intent.getStringExtra("f_id"));
                        bean.setR_id(intent.getStringExtra("r_id"));
                        bean.setReplay(intent.getStringExtra("feedback"));
                        bean.setCreate_date(intent.getStringExtra("date"));
                        bean.setName(intent.getStringExtra("user_name"));
                        bean.setImage(intent.getStringExtra("logo_user"));
                        // "u" marks a reply from the user, while replies inserted from this screen
                        // are marked "a"; the adapter receives this type with each bean.
                        bean.setType("u");

                        // Replies for other feedback threads are ignored, so only the open thread
                        // grows.
                        if (feedback_id.equals(bean.getF_id()))
                        {
                            feedbackList.add(bean);
                            // A size above 1 means an earlier row was added, and every path that
                            // adds rows also creates the adapter, so notifying is enough. The
                            // first row instead goes through setFeedback, which builds the
                            // adapter.
                            if (feedbackList.size() > 1)
                            {
                                feedbackAdapter.notifyDataSetChanged();
                                rvData.smoothScrollToPosition(feedbackList.size() - 1);
                            }
                            else
                            {
                                setFeedback();
                            }
                        }
                    }
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onPause()
    {
        // Matches the registration in onResume. Without it a receiver would stay registered after
        // every pause.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_reply);

        // Views must be bound before initVariables, because initVariables writes the extras into
        // them and starts the network load.
        initComponents();
        initVariables();
        setListners();
    }

    private void initVariables()
    {
        feedbackList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        // The header shows the feedback being answered, read from the "user_name", "feedback" and
        // "date" extras of the launching intent.
        feedback_admin_name.setText(getIntent().getStringExtra("user_name"));
        feedback_admin.setText(getIntent().getStringExtra("feedback"));
        feedback_admin_date.setText(getIntent().getStringExtra("date"));
        feedback_id = getIntent().getStringExtra("f_id");
        // Starts in insert mode even if an earlier instance left the shared static at 1.
        openType = 0;

        String image = loginPreference.getImage();
        // Loads the stored profile image into logo_user only when the stored path is non-empty;
        // Picasso shows ic_user while it loads.
        if (image.length() != 0)
        {
            Picasso.with(activity).load(image).placeholder(R.drawable.ic_user).into(logo_user);
        }

        // Display Feedback Reply
        displayFeedbackData();
    }

    private void initComponents()
    {
        initToolbar();
        feedback_admin_date = (TextView) findViewById(R.id.feedback_admin_date);
        feedback_admin = (TextView) findViewById(R.id.feedback_admin);
        feedback_admin_name = (TextView) findViewById(R.id.feedback_admin_name);
        txt_insert_admin_reply = (EditText) findViewById(R.id.txt_insert_admin_reply);
        btn_insert_admin_reply = (ImageView) findViewById(R.id.btn_insert_admin_reply);
        logo_user = (ImageView) findViewById(R.id.logo_user);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        rvData = (RecyclerView) findViewById(R.id.rvData);
        // Top-to-bottom and not reversed, so the newest reply is last and is reached by scrolling
        // to size - 1.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        rvData.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar()
    {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivFilter = (ImageView) findViewById(R.id.ivFilter);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        // The shared toolbar's filter and add icons have no use on this screen, so they are
        // hidden.
        ivAdd.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.feedback_reply));
    }

    public void displayFeedbackData()
    {
        // Starts the load only when a connection is reported; otherwise it only shows a toast and
        // the list stays empty.
        if (detector.isConnectingToInternet())
        {
            new displayFeedbackReply().execute();
        }
        else
        {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /*BackPressed*/
    @Override
    public void onBackPressed()
    {
        // Looks at the current task through getRunningTasks. If this activity is the only one in
        // it and on top, back would leave the app, so it opens FeedbackActivity with no transition
        // animation and finishes this one. Otherwise back behaves normally.
        ActivityManager mngr = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskList = mngr.getRunningTasks(10);
        if (taskList.get(0).numActivities == 1 && taskList.get(0).topActivity.getClassName().equals(this.getClass().getName()))
        {
            Intent intent = new Intent(activity, FeedbackActivity.class);
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }

    private void setListners()
    {
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onBackPressed();
            }
        });

        btn_insert_admin_reply.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                String reply = txt_insert_admin_reply.getText().toString().trim();
                // After trim, a blank or whitespace-only reply shows an error on the field and
                // sends nothing.
                if (TextUtils.isEmpty(reply) || reply.length() == 0)
                {
                    txt_insert_admin_reply.setError(getString(R.string.enter_reply));
                }
                else
                {
                    if (detector.isConnectingToInternet())
                    {
                        // openType 0 posts a new reply. openType 1, set by editFeedback, sends an
                        // update for reply_id.
                        if (openType == 0)
                        {
                            // Insert New Reply
                            new insertFeedbackUserReply().execute(reply);
                        }
                        else
                        {
                            // Update Selected Reply
                            new updateFeedbackReplyAdmin(reply, feedback_position).execute(reply_id, reply);
                        }
                    }
                    else
                    {
                        Toast.makeText(activity, getResources().getText(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    // Set Feedback Reply Adapter
    private void setFeedback()
    {
        // Builds a new adapter over the shared list and scrolls to the last, newest row.
        feedbackAdapter = new DisplayFeedbackReplyAdapter(activity, feedbackList);
        rvData.setAdapter(feedbackAdapter);
        rvData.smoothScrollToPosition(feedbackList.size() - 1);
    }

    // Edit Feedback Reply
    public void editFeedback(FeedBackBean bean, int position)
    {
        // Puts the chosen reply's text into the input box and switches the send button to update
        // mode. Update mode stays on until an update succeeds.
        reply_id = bean.getR_id();
        txt_insert_admin_reply.setText(bean.getReplay());
        feedback_position = position;
        openType = 1;
    }

    /**
     * Fetches every reply of feedback_id and replaces the list contents with them.
     */
    public class displayFeedbackReply extends AsyncTask<String, String, String>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shows the animated loader from a raw resource while the request runs; onPostExecute
            // hides it again.
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params)
        {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayFeedbackReply);
            request.addProperty("token", Webservice.Token);
            request.addProperty("f_id", feedback_id);
            // SOAP 1.1 envelope with the dotNet flag set. The request is sent with a "Connection:
            // close" header so the socket is not reused.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try
            {
                // Errors are only printed. When the call fails, getResponse below also fails or
                // returns nothing, and the task returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayFeedbackReply, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try
            {
                response = (SoapPrimitive) envelope.getResponse();
            }
            catch (SoapFault soapFault)
            {
                soapFault.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // A null result stands for any network or SOAP failure. onPostExecute then only hides
            // the loader and leaves the list as it was.
            String result = null;
            if (response != null)
            {
                result = response.toString();
            }

            // Resets the transport and closes its connection after each call, whatever the
            // outcome.
            androidHttpTransport.reset();
            try
            {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result)
        {
            ivLoader.setVisibility(View.GONE);
            // A null result or a literal "[]" body is treated as no data, and nothing is changed.
            if (result != null && !result.equals("[]"))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1"))
                    {
                        // Remove Data From List
                        if (feedbackList.size() > 0)
                        {
                            // Cleared in place rather than replaced, because an existing adapter
                            // may still hold this instance.
                            feedbackList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        //Set Data into Bean
                        Gson gson = new Gson();
                        FeedBackBean bean = new FeedBackBean();
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            // Gson maps each array element onto FeedBackBean by field name. The
                            // bean created before the loop is overwritten on the first pass.
                            bean = gson.fromJson(jsonArray.get(i).toString(), FeedBackBean.class);
                            feedbackList.add(bean);
                        }
                    }
                    //Set Feedback Reply Adapter
                    setFeedback();
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    public class insertFeedbackUserReply extends AsyncTask<String, String, String>
    {
        /**
         * Keeps the sent text so onPostExecute can count its commas when splitting the response.
         */
        String reply_text = "";

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params)
        {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertFeedbackReply);
            request.addProperty("token", Webservice.Token);
            request.addProperty("f_id", feedback_id);
            reply_text = params[0];
            request.addProperty("replay", params[0]);
            // "a" marks the reply as written by an admin, and create_by is the logged-in id from
            // LoginPreference.
            request.addProperty("user_type", "a");
            request.addProperty("create_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try
            {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertFeedbackReply, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try
            {
                response = (SoapPrimitive) envelope.getResponse();
            }
            catch (SoapFault soapFault)
            {
                soapFault.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
            {
                result = response.toString();
            }

            androidHttpTransport.reset();
            try
            {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        @SuppressLint("RestrictedApi")
        protected void onPostExecute(String result)
        {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]"))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1"))
                    {
                        // Remove Data From EditText
                        txt_insert_admin_reply.setText("");
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        for (int i = 0; i < jsonArray.length(); i++)
                        {
                            FeedBackBean bean = new FeedBackBean();
                            // Comma-separated: f_id, r_id, reply, date, name[, image]
                            String values = jsonArray.getJSONObject(i).getString("image");
                            String[] data = values.split(",");
                            // Commas inside the sent reply text shift the later fields.
                            int shift = reply_text.length() - reply_text.replace(",", "").length();
                            bean.setF_id(data[0]);
                            bean.setR_id(data[1]);
                            // Joins pieces 2 through 2 + shift, since the copyOfRange end index is
                            // exclusive. For the reply "a,b", the value "7,12,a,b,d,n,img" splits
                            // into 7 pieces: the reply is "a,b", the date is piece 4, the name is
                            // piece 5, and the image is piece 6 because 7 equals 6 + 1.
                            bean.setReplay(TextUtils.join(",", Arrays.copyOfRange(data, 2, 3 + shift)));
                            bean.setCreate_date(data[3 + shift]);
                            bean.setName(data[4 + shift]);
                            // The image is set only when there are exactly 6 + shift pieces; with
                            // 5 + shift pieces the bean has no image.
                            if (data.length == 6 + shift)
                            {
                                bean.setImage(data[5 + shift]);
                            }
                            bean.setType("a");
                            feedbackList.add(bean);
                        }
                        // Set Data Into Adapter
                        if (feedbackAdapter == null)
                        {
                            setFeedback();
                        }
                        else
                        {
                            feedbackAdapter.notifyDataSetChanged();
                            rvData.smoothScrollToPosition(feedbackList.size() - 1);
                        }
                    }
                    else
                    {
                        // Any Success value other than "1" keeps the typed text and only shows a
                        // toast.
                        Toast.makeText(activity, "" + getString(R.string.reply_not_sent), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    public class updateFeedbackReplyAdmin extends AsyncTask<String, String, String>
    {
        /**
         * Snapshots of the text and the list index taken when the button was tapped. They are used
         * to change the row locally once the server confirms.
         */
        String feedback_reply = "";
        int position = 0;

        public updateFeedbackReplyAdmin(String feedback_reply, int position)
        {
            this.feedback_reply = feedback_reply;
            this.position = position;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings)
        {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateFeedbackReply);
            request.addProperty("token", Webservice.Token);
            // The params are read in order: strings[0] is the r_id and strings[1] is the new text.
            // modify_by records the logged-in id.
            request.addProperty("r_id", strings[0]);
            request.addProperty("replay", strings[1]);
            request.addProperty("modify_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try
            {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateFeedbackReply, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (XmlPullParserException e)
            {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try
            {
                response = (SoapPrimitive) envelope.getResponse();
            }
            catch (SoapFault soapFault)
            {
                soapFault.printStackTrace();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            String result = null;
            if (response != null)
            {
                result = response.toString();
            }

            androidHttpTransport.reset();
            try
            {
                androidHttpTransport.getServiceConnection().disconnect();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return result;
        }

        @SuppressLint("RestrictedApi")
        @Override
        protected void onPostExecute(String result)
        {
            ivLoader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]"))
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(result);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1"))
                    {
                        // Set The OpenType Value
                        openType = 0;
                        // Remove Data From EditText
                        txt_insert_admin_reply.setText("");
                        // Patches the row at the captured index in place instead of reloading the
                        // thread; the other fields of the bean are kept.
                        FeedBackBean bean = feedbackList.get(position);
                        bean.setReplay(feedback_reply);
                        feedbackList.set(position, bean);
                        // Set Data Into Adapter
                        feedbackAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        Toast.makeText(activity, "" + getString(R.string.reply_not_updated), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
