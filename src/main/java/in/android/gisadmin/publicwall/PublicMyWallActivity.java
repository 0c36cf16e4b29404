/*
 * Shows the signed-in user's own public posts under a profile header, and lets the user open a
 * likes panel or a comments panel for one post and add comments as admin. All four AsyncTask
 * classes follow the same path: doInBackground builds a ksoap2 request, calls the service and
 * returns the response text or null, and onPostExecute parses the JSON on the UI thread into a
 * shared list and rebinds a RecyclerView. displaySDP fills postList, displayGoingInterested fills
 * EventUserList, and displayGoingCommnent and InsertCommnent work on sdpComment. filterDataCommnet
 * stores cid, post_pos and post_id, and the send, edit and delete paths later read them, so it
 * must run before those paths. The cco flag tells updateData3 whether the comment panel still has
 * to be animated open.
 */
package in.android.gisadmin.publicwall;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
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
import in.android.adapter.PostUserAdapter;
import in.android.bean.CommentBean;
import in.android.bean.EventUser;
import in.android.bean.SDPBean;
import in.android.gisadmin.R;
import in.android.gisadmin.publicwall.adapter.CommentGuestUserAdapter;
import in.android.gisadmin.publicwall.adapter.MyPublicPostAdapter;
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
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PublicMyWallActivity extends AppCompatActivity {

    private PostUserAdapter postUserAdapter;
    private CommentGuestUserAdapter commentUserAdapter;
    /**
     * Posts from the last successful displaySDP response, in server order; post_pos indexes into
     * this list.
     */
    private List<SDPBean> postList;
    private List<EventUser> likeList;
    /**
     * Users returned for the post whose likes panel was last opened; it is replaced only on a
     * Success "1" response.
     */
    private List<EventUser> EventUserList;
    private List<CommentBean> commentList;
    /**
     * Comments of the post whose comment panel is open; the comment adapter is built over this
     * list.
     */
    private List<CommentBean> sdpComment;
    /**
     * Its size is checked in updateDeletedComment to decide whether the comment adapter is rebuilt
     * before the counters change.
     */
    private List<SDPBean> sdpList;
    private MyPublicPostAdapter adapter;
    /**
     * Used as the Context for toasts, adapters, image loading and receiver registration.
     */
    private Activity activity = PublicMyWallActivity.this;

    private RecyclerView rvPost, rvPostLike, rvPostComment;
    private LinearLayoutManager linearLayoutManager,linearLayoutManager1,linearLayoutManager2;
    private ImageView ivCover , ivProfile;
    private ImageView ivSend;
    private LinearLayout lnrLikeSection,lnrCommentSection;
    private ImageView ivUserProfile;
    private ImageView ivCloseLike,ivCloseComment;
    private TextView tvName , tvEmail , tvNumber , tvDesignation;
    private EditText etComment;
    /**
     * Trimmed text of the last comment sent; InsertCommnent.onPostExecute reads it after the call
     * returns to fill the new comment and the post preview.
     */
    private String comment = "";
    private LoginPreference loginPreference;
    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    //-- Toolbar
    private ImageView ivBack, ivNew;
    private TextView tvTitle;
    /**
     * Id of the post whose comment panel was last requested; new comments are posted to it and
     * matched against postList with it.
     */
    private String cid;
    private String poss;
    /**
     * Index into postList of that same post; the edit and delete callbacks use it to find the bean
     * to change.
     */
    private int post_pos;
    /**
     * Set to the same value as cid in filterDataCommnet.
     */
    private String post_id;
    /**
     * cco is 1 only between a successful comment insert and the next updateData3 or
     * filterDataCommnet, and it stops updateData3 from replaying the open animation.
     */
    private int cco=0, vco;

    private ConnectionDetector detector;
    private static final String TAG = PublicMyWallActivity.class.getSimpleName();
    private ImageView ivloader;

    /**
     * Reloads the posts each time the screen comes back to the foreground, with last_id "0", the
     * user id, type "u" and college_id "0". onCreate also starts this request through
     * initVariable. Every successful response clears and refills postList, so with overlapping
     * requests the last one to finish decides the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (detector.isConnectingToInternet())
        {
            new displaySDP().execute("0",loginPreference.getId(),"u","0");
        }
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }


    /**
     * The receiver is registered from onCreate and removed in onDestroy, so it also reacts while
     * the activity is stopped.
     */
    public void registerReceiver() {
        // Register receiver for refresh broadcasts
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT");

        // Register reciever
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT")) {

                    // The extra defaults to false, so a broadcast without it, or with it false,
                    // leaves the list unchanged.
                    boolean flag = intent.getBooleanExtra("flag", false);
                    if (flag)
                    {
                        loadData();
                    }
                }
            }
        };
        activity.registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration done in onCreate.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }



    /**
     * Sends the same request as onResume; the refresh broadcast calls it.
     */
    public void loadData() {
        if (detector.isConnectingToInternet())
        {
            new displaySDP().execute("0",loginPreference.getId(),"u","0");
        }
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Back closes the open overlays one at a time: first the likes panel, then the comment panel,
     * and only when neither is visible does it leave the screen. The close buttons and the toolbar
     * back icon come here too, so they share this order.
     */
    @Override
    public void onBackPressed() {
        if (lnrLikeSection.getVisibility() == View.VISIBLE) {
            // Y scales from 1 to 0 around a pivot at the view's bottom-right corner (pivot type 1
            // is relative to self, 1f is its far edge), so the panel shrinks toward its bottom
            // edge over 300 ms.
            ScaleAnimation slide = new ScaleAnimation(1, 1, 1, 0, 1, 1f, 1, 1f);
            slide.setDuration(300);
            lnrLikeSection.startAnimation(slide);
            lnrLikeSection.setVisibility(View.GONE);
        }
        else if (lnrCommentSection.getVisibility() == View.VISIBLE) {
            ScaleAnimation slide = new ScaleAnimation(1, 1, 1, 0, 1, 1f, 1, 1f);
            slide.setDuration(300);
            // Closing the comment panel drops both the draft text and any error shown on the
            // field.
            etComment.setError(null);
            etComment.setText("");
            lnrCommentSection.startAnimation(slide);
            lnrCommentSection.setVisibility(View.GONE);
        }
        else
           super.onBackPressed();

    }

    /**
     * Callers pass only the comment id; the post comes from post_id and post_pos, which
     * filterDataCommnet stored. When sdpList is empty, updateData3 first rebuilds the comment
     * adapter over sdpComment. It also opens the panel with the animation if cco is 0.
     */
    public void updateDeletedComment(String comment_id) {
        if (sdpList.size() <= 0) {
            updateData3();
        }
        updateDeleteComment(post_id, post_pos, comment_id);
    }

    /**
     * total_comment is a string. It is parsed, decreased and clamped at zero, so "3" becomes "2"
     * and "0" stays "0". A value that is not numeric throws NumberFormatException.
     */
    public void updateDeleteComment(String post_id, int post_pos, String comment_id) {

        SDPBean bean = postList.get(post_pos);
        int s = Integer.parseInt(bean.getTotal_comment()) - 1;
        if(s<0)
            s =0;
        bean.setTotal_comment(s+"");
        // If the deleted comment is the one shown as the post's preview, the preview text, author
        // and image are blanked. No older comment takes its place.
        if (bean.getLast_comment_id().equals(comment_id)) {
            bean.setLast_comment("");
            bean.setLast_comment_id("");
            bean.setLast_cooment_user("");
            bean.setImage("");
        }
        postList.set(post_pos, bean);
        adapter.notifyDataSetChanged();
    }


    /**
     * Uses the post saved by filterDataCommnet, like the delete path.
     */
    public void updateEditedComment(String comment_id, String comment) {
        updateEditedComment(post_id, post_pos, comment_id, comment);
    }

    /**
     * Only the preview text changes, and only when the edited comment is the current preview; the
     * comment count stays the same. Needs adapter to exist, which happens after the first
     * successful post load.
     */
    public void updateEditedComment(String post_id, int post_pos, String comment_id, String comment) {
        SDPBean bean = postList.get(post_pos);
        if (bean.getLast_comment_id().equals(comment_id)) {
            bean.setLast_comment(comment);
        }
        postList.set(post_pos, bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * initComponents must run before initVariable, because initVariable writes into the header
     * TextViews, and the displaySDP task it starts uses ivloader. setListeners needs the views
     * found by initComponents and initToolbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_wall);

        Log.d(TAG, "onCreate");

        initComponents();
        initVariable();
        setListeners();
        registerReceiver();

    }

    /**
     * Creates every list before any task can write to it. If the device is offline, the lists stay
     * empty and adapter stays null until a later load succeeds.
     */
    private void initVariable() {
        loginPreference=new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        postList = new ArrayList<SDPBean>();
        likeList = new ArrayList<EventUser>();
        commentList = new ArrayList<CommentBean>();
        sdpList = new ArrayList<SDPBean>();

        tvName.setText(loginPreference.getName());
        tvEmail.setText(loginPreference.getEmail());
        tvNumber.setText(loginPreference.getMobile());

        EventUserList = new ArrayList<EventUser>();
        sdpComment = new ArrayList<CommentBean>();
        tvDesignation.setText(loginPreference.getDesignation());

        if (detector.isConnectingToInternet())
        {
            // Loads the stored profile image into both ivProfile and ivUserProfile only when a
            // non-empty value is stored. ic_user is shown while loading and on error.
            if(loginPreference.getImage()!=null && loginPreference.getImage().length()>0)
            {
                Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(ivProfile);
                Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(ivUserProfile);
            }
            new displaySDP().execute("0",loginPreference.getId(),"u","0");
        }
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

    }

    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one layout manager cannot be
     * attached to two RecyclerViews.
     */
    private void initComponents() {

        initToolbar();

        ivCover = (ImageView) findViewById(R.id.ivCover);
        ivProfile = (ImageView) findViewById(R.id.ivProfile);
        ivUserProfile= (ImageView) findViewById(R.id.ivUserProfile);
        ivSend = (ImageView) findViewById(R.id.ivSend);
        tvName = (TextView) findViewById(R.id.tvName);
        tvEmail = (TextView) findViewById(R.id.tvEmail);
        tvNumber = (TextView) findViewById(R.id.tvNumber);
        tvDesignation  = (TextView) findViewById(R.id.tvDesignation);
        etComment = (EditText) findViewById(R.id.etComment);
        ivCloseLike = (ImageView) findViewById(R.id.ivCloseLike);
        ivCloseComment = (ImageView) findViewById(R.id.ivCloseComment);
        ivloader = (ImageView) findViewById(R.id.ivloader);

        lnrLikeSection = (LinearLayout) findViewById(R.id.lnrLikeSection);
        lnrCommentSection = (LinearLayout) findViewById(R.id.lnrCommentSection);

        rvPost = (RecyclerView) findViewById(R.id.rvPost);
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPost.setLayoutManager(linearLayoutManager);

        rvPostLike = (RecyclerView) findViewById(R.id.rvPostLike);
        linearLayoutManager1 = new LinearLayoutManager(activity);
        rvPostLike.setLayoutManager(linearLayoutManager1);

        rvPostComment = (RecyclerView) findViewById(R.id.rvPostComment);
        linearLayoutManager2= new LinearLayoutManager(activity);
        rvPostComment.setLayoutManager(linearLayoutManager2);

    }

    /**
     * All close and back controls go through onBackPressed, so they follow its order of closing
     * panels.
     */
    private void setListeners() {



        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A comment made only of whitespace trims to an empty string, and then the field
                // shows an error instead of a request being sent.
                comment = etComment.getText().toString();
                comment = comment.trim();
                if (comment != null && comment.length() > 0) {
                    if (detector.isConnectingToInternet())
                    {
                        // Posts to cid, the post whose comment panel was last requested through
                        // filterDataCommnet.
                        new InsertCommnent().execute(cid, comment);
                    }
                    else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    etComment.setError(getString(R.string.enter_comment));
                }
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The ivNew action is hidden and the title is fixed text on this screen.
     */
    private void initToolbar() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivNew = (ImageView) findViewById(R.id.ivNew);
        ivNew.setVisibility(View.GONE);
        tvTitle = (TextView) findViewById(R.id.tvNameApp);
        tvTitle.setText("My Post");

    }

    /**
     * Builds a new adapter over postList on each successful load instead of notifying the old one.
     */
    private void updateData() {
        adapter = new MyPublicPostAdapter(activity,postList);
        rvPost.setAdapter(adapter);
    }

    /**
     * Posts one admin comment (type "a") on the post in strings[0] with text strings[1]. Returns
     * null when the call or the response cast fails; null then shows a failure message and "[]"
     * is ignored.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Sends the token, the target post, the signed-in user id, the comment text and the
            // fixed type "a".
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestPostComment);

            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", strings[1]);
            request.addProperty("type", "a");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form expected by .NET-style SOAP
            // services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // On an IOException or XmlPullParserException the trace is printed and execution
                // goes on. getResponse then yields nothing usable, so the task returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.InsertGuestPostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A SOAP fault or a response that is not a primitive, such as a
                // ClassCastException, is caught here and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception a) {
                a.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and its connection closed after every call, whether it
            // succeeded or not.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        final JSONObject obj = new JSONObject(result);
                        {
                            // Any Success value other than "1" shows the comment_sent message and
                            // leaves every list unchanged.
                            if (obj.getString("Success").equals("1")) {
                                // The panel is already open, so cco makes the next updateData3
                                // skip the open animation.
                                cco = 1;
                                etComment.setText("");
                                JSONArray jobj = obj.getJSONArray("result");
                                // The new comment id is the first row's Column1, cut at the first
                                // dot only when the dot is not the first character. So "57.0"
                                // becomes "57", ".5" stays ".5" and "57" stays "57".
                                String column = jobj.getJSONObject(0).getString("Column1");
                                int pos = column.indexOf(".");
                                if (pos > 0) {
                                    column = column.substring(0, pos);
                                }
                                SDPBean bean;
                                CommentBean cbean = new CommentBean();
                                // Every post whose id equals cid gets an updated count and
                                // preview. The same cbean object is appended once per match, so
                                // sdpComment grows by the number of matching posts.
                                for (int i = 0; i < postList.size(); i++) {
                                    bean = postList.get(i);
                                    if (bean.getPost_id().equals(cid)) {
                                        // total_comment goes up by one as a string, for example
                                        // "4" becomes "5". Text that is not numeric throws
                                        // NumberFormatException, which this catch does not handle.
                                        bean.setTotal_comment(String.valueOf(Integer.parseInt(bean.getTotal_comment()) + 1));
                                        bean.setLast_comment_id(column);
                                        bean.setLast_comment(comment);
                                        bean.setImage(loginPreference.getImage());
                                        bean.setLast_cooment_user(loginPreference.getName()+" (Admin)");
                                        cbean.setComment_id(column);
                                        cbean.setComment(comment);
                                        cbean.setImage(loginPreference.getImage());
                                        cbean.setDuration("Just Now");
                                        cbean.setName(loginPreference.getName()+" (Admin)");
                                        cbean.setUser_id(loginPreference.getId());
                                        cbean.setType("a");
                                        sdpComment.add(cbean);
                                    }
                                }
                                hideSoftKeyboard();
                                // Size 1 means the list was empty before this insert, so the
                                // existing adapter is only notified and cco stays 1. A larger list
                                // rebuilds the adapter through updateData3, which skips the
                                // animation because cco is 1 and then sets cco back to 0.
                                if(sdpComment.size() > 1){
                                    updateData3();
                                }
                                else
                                    commentUserAdapter.notifyDataSetChanged();

                                // Refreshes the post rows so the new count and preview appear.
                                adapter.notifyDataSetChanged();
                            }
                            else
                                Toast.makeText(activity, getString(R.string.comment_sent), Toast.LENGTH_SHORT).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else
                Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
    }


    /**
     * Needs a focused view for its window token; with no focus the keyboard is left as it is.
     */
    public void hideSoftKeyboard() {
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private class displayGoingCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Requests the comments of post strings[0] for the signed-in user. Every parameter is
            // declared as a String through PropertyInfo.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayGuestPostComment);
            SoapSerializationEnvelope envelope;

            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo commnetId = new PropertyInfo();
            commnetId.setName("post_id");
            commnetId.setValue(strings[0]);
            commnetId.setType(String.class);
            request.addProperty(commnetId);

            PropertyInfo user_id = new PropertyInfo();
            user_id.setName("user_id");
            user_id.setValue(loginPreference.getId());
            user_id.setType(String.class);
            request.addProperty(user_id);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayGuestPostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // Any failure in reading or casting the response is ignored here, and the task
                // returns null.
                resultString = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception a) {

            }
            String res = null;
            if (resultString != null) {
                res = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        final JSONObject obj = new JSONObject(result);
                        {
                            // The list is cleared before Success is checked. A null or "[]" result
                            // skips this block, so the panel stays closed and the old comments are
                            // kept.
                            if (sdpComment.size() > 0)
                                sdpComment.clear();
                            if (obj.getString("Success").equals("1")) {

                                JSONArray jarray = obj.getJSONArray("result");
                                Gson gson = new Gson();
                                CommentBean bean = new CommentBean();
                                // Each array element is turned back into text and mapped to a
                                // CommentBean by Gson; the bean created before the loop is
                                // replaced on the first pass.
                                for (int i = 0; i < jarray.length(); i++) {
                                    Object elem = jarray.get(i);
                                    bean = gson.fromJson(elem.toString(), CommentBean.class);
                                    sdpComment.add(bean);
                                }
                            }
                            // Runs even when Success is not "1", so the panel then opens with an
                            // empty list.
                            updateData3();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * When cco is 0, the panel grows from zero height around its bottom edge over 300 ms and
     * becomes visible. cco is reset each time so that the next fetch animates again. A new adapter
     * is built over sdpComment with the user id and type "a".
     */
    private void updateData3() {
        if(cco == 0)
        {
            ScaleAnimation slide = new ScaleAnimation(1, 1, 0, 1, 1, 1f, 1, 1f);
            slide.setDuration(300);
            lnrCommentSection.startAnimation(slide);
            vco =0;
            lnrCommentSection.setVisibility(View.VISIBLE);
        }
        cco =0;
        commentUserAdapter = new CommentGuestUserAdapter(activity,sdpComment,loginPreference.getId(),"a");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    /**
     * Stores the target post before the connection check, so even when offline later sends, edits
     * and deletes use this post. Resetting cco makes the panel open with its animation when the
     * comments arrive.
     */
    public void filterDataCommnet(String cid, String poss , int post_pos) {

        cco =0;
        this.cid = cid;
        this.poss = poss;
        this.post_pos  =post_pos;
        post_id = cid;

        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(cid);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    private class displayGoingInterested extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Requests the like list of post strings[0], sending only the token and the post id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestPostLike);
            SoapSerializationEnvelope envelope;

            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo postid = new PropertyInfo();
            postid.setName("post_id");
            postid.setValue(strings[0]);
            postid.setType(String.class);
            request.addProperty(postid);


            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayGuestPostLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception a) {

            }
            String res = null;
            if (resultString != null) {
                res = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        final JSONObject obj = new JSONObject(result);
                        {
                            // Only a Success "1" response replaces EventUserList and opens the
                            // panel; other responses keep the old list and leave the panel as it
                            // is.
                            if (obj.getString("Success").equals("1")) {
                                if (EventUserList.size() > 0)
                                    EventUserList.clear();

                                JSONArray jarray = obj.getJSONArray("result");
                                Gson gson = new Gson();
                                EventUser bean = new EventUser();
                                for (int i = 0; i < jarray.length(); i++) {
                                    Object elem = jarray.get(i);
                                    bean = gson.fromJson(elem.toString(), EventUser.class);
                                    EventUserList.add(bean);
                                }
                                updateData2();
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Unlike filterDataCommnet, it stores no post state; the likes panel needs none after it
     * loads.
     */
    public void filterData(String postid) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(postid);
        } else {
            Toast.makeText(activity, "Please check your internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays the same grow-from-bottom animation as the comment panel, with no flag check, and
     * binds a new PostUserAdapter over EventUserList.
     */
    private void updateData2() {
        ScaleAnimation slide = new ScaleAnimation(1, 1, 0, 1, 1, 1f, 1, 1f);
        slide.setDuration(300);
        lnrLikeSection.startAnimation(slide);
        lnrLikeSection.setVisibility(View.VISIBLE);
        postUserAdapter = new PostUserAdapter(activity,EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    private class displaySDP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The loader shows the animated raw resource while the request runs; onPostExecute
            // hides it for every result, null included.
            ivloader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // strings[0..3] are sent as last_id, user_id, type and college_id in that order; every
            // caller in this class passes "0", the user id, "u" and "0".
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPublicPostByUser);
            SoapSerializationEnvelope envelope;

            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("last_id");
            pi2.setValue(strings[0]);
            pi2.setType(String.class);
            request.addProperty(pi2);

            PropertyInfo pi3 = new PropertyInfo();
            pi3.setName("user_id");
            pi3.setValue(strings[1]);
            pi3.setType(String.class);
            request.addProperty(pi3);

            PropertyInfo pi4 = new PropertyInfo();
            pi4.setName("type");
            pi4.setValue(strings[2]);
            pi4.setType(String.class);
            request.addProperty(pi4);

            PropertyInfo pi5 = new PropertyInfo();
            pi5.setName("college_id");
            pi5.setValue(strings[3]);
            pi5.setType(String.class);
            request.addProperty(pi5);

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayPublicPostByUser, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception a) {

            }
            String res = null;
            if (resultString != null) {
                res = resultString.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null) {
                if (!result.equals("[]")) {
                    Log.e("OwnPost","--"+result);
                    try {
                        final JSONObject obj = new JSONObject(result);
                        {
                            // Any other Success value shows "No more post" and keeps the current
                            // postList and adapter.
                            if (obj.getString("Success").equals("1")) {
                                if (postList.size() > 0)
                                    postList.clear();

                                JSONArray jarray = obj.getJSONArray("result");

                                Gson gson = new Gson();
                                SDPBean bean = new SDPBean();
                                for (int i = 0; i < jarray.length(); i++) {
                                    Object elem = jarray.get(i);
                                    bean = gson.fromJson(elem.toString(), SDPBean.class);
                                    // Posts of type "t" get no file list. For other types, spaces
                                    // become %20 and the text is split on commas, so "a
                                    // b.jpg,c.jpg" gives ["a%20b.jpg", "c.jpg"]. Arrays.asList
                                    // returns a fixed-size list, so adding to or removing from it
                                    // throws.
                                    if (!bean.getType().equals("t")) {
                                        String FileList = bean.getFile_list();
                                        String file_list = FileList.replaceAll(" ", "%20");
                                        List<String> fList = Arrays.asList(file_list.split(","));
                                        bean.setFileList(fList);
                                    }
                                    postList.add(bean);
                                }
                                // The adapter is rebuilt only after postList holds the complete
                                // new set of posts.
                                updateData();
                            }
                            else
                            {
                                Toast.makeText(activity, "No more post", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
