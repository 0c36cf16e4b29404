/*
 * Shows the signed-in admin's own posts on a wall screen, with profile details from
 * LoginPreference, and lets the admin see who liked a post, read its comments and add a comment.
 * Four AsyncTask subclasses each send one SOAP request to Webservice.URL on a background thread
 * and parse the JSON string reply on the UI thread: displaySDP fills postList,
 * displayPostLikeDetails fills likeList, displayPostCommentDetails fills commentList, and
 * InsertCommnent appends a new comment. The post list is loaded in initVariable, again on every
 * onResume, and whenever a REFRESH_SELECT broadcast arrives with flag set to true.
 * openCommentSection must run before a comment is sent or a comment edit or delete is applied,
 * because it records cid, post_id and post_pos, which those later calls read. The like and comment
 * panels open and close with a vertical ScaleAnimation, and the back key closes them before it
 * leaves the activity.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import in.android.adapter.CommentUserAdapter;
import in.android.adapter.MypostAdapter;
import in.android.adapter.PostUserAdapter;
import in.android.bean.CommentBean;
import in.android.bean.EventUser;
import in.android.bean.SDPBean;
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

public class MyWallActivity extends AppCompatActivity {
    /**
     * Fixed reference to this activity, used as the Context for toasts, image loaders, adapters
     * and receiver registration.
     */
    private Activity activity = MyWallActivity.this;
    private ImageView ivBack,ivSend,ivUserProfile,ivloader;
    private ImageView ivNew,ivProfile,ivCloseLike,ivCloseComment;
    private TextView tvNumber,tvName,tvEmail,tvDesignation,tvTitle;
    private EditText etComment;

    private RecyclerView rvPost,rvPostLike,rvPostComment;
    private MypostAdapter adapter;
    private PostUserAdapter postUserAdapter;
    private CommentUserAdapter commentUserAdapter;

    /**
     * There is one LinearLayoutManager per RecyclerView, because a layout manager can be attached
     * to only one RecyclerView at a time.
     */
    private LinearLayoutManager linearLayoutManager,linearLayoutManager1,linearLayoutManager2;
    private LinearLayout lnrLikeSection,lnrCommentSection;

    private ConnectionDetector detector;
    private LoginPreference loginPreference;

    private BroadcastReceiver broadcastReceiver;
    private IntentFilter intentFilter;

    private List<SDPBean> postList;
    private List<EventUser> likeList;
    private List<CommentBean> commentList;
    /**
     * cid is the post id the comment panel was last opened for, and InsertCommnent sends it as
     * post_id; poss is the second argument stored by openCommentSection.
     */
    private String cid,poss;
    /**
     * Always set to the same value as cid in openCommentSection, and passed on by the one-argument
     * comment update methods.
     */
    private String post_id;
    /**
     * Index into postList of the post whose comments are open; updateDeleteComment and
     * updateEditedComment read and write postList at this index, so it must still point to that
     * post when they run, even though a reload through displaySDP rebuilds postList in server
     * order.
     */
    private int    post_pos;
    /**
     * Set to 1 by a successful InsertCommnent so that updateCommentData skips the opening
     * animation for a panel that is already showing; updateCommentData and openCommentSection
     * reset it to 0.
     */
    private int    cco = 0;
    /**
     * Holds the last trimmed text read from etComment by the send button.
     */
    private String comment = "";

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start this request follows the one
        // from initVariable, and every return to the foreground reloads the wall.
        if(detector.isConnectingToInternet()){
            new displaySDP().execute("0",loginPreference.getId(),"u","0");
        }else{
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * A no-argument overload of the framework's registerReceiver; the call inside uses the
     * two-argument Activity form. It is called once from onCreate, and the receiver is
     * unregistered in onDestroy.
     */
    public void  registerReceiver(){
        intentFilter = new IntentFilter("in.android.gisadmin.REFRESH_SELECT");
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again here, although the filter admits only this action.
                if(intent.getAction().equals("in.android.gisadmin.REFRESH_SELECT")) {
                    // A missing extra reads as false, so a broadcast that does not carry flag=true
                    // does not trigger a reload.
                    boolean refresh = intent.getBooleanExtra("flag", false);
                    if (refresh) {
                        loadData();
                    }
                }
            }
        };
        activity.registerReceiver(broadcastReceiver,intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that the receiver, which calls loadData on this
        // activity, gets no more broadcasts after the activity is destroyed.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Sends the same request as onResume: last_id "0", the logged-in user id, type "u" and
     * college_id "0", matched by position in displaySDP.doInBackground.
     */
    public void loadData(){
        if(detector.isConnectingToInternet()){
            new displaySDP().execute("0",loginPreference.getId(),"u","0");
        }else{
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open like panel first, then an open comment panel, and leaves the screen
        // only when neither is visible; if both are visible, only the like panel closes on this
        // press.
        if (lnrLikeSection.getVisibility()==View.VISIBLE) {
            // X scale stays at 1 while Y shrinks from 1 to 0 around a pivot at the view's
            // bottom-right corner (both pivots 1.0 relative to self), so the panel collapses
            // downward over 300 ms.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,0.0f,
                    Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);
            scaleAnimation.setDuration(300);
            lnrLikeSection.startAnimation(scaleAnimation);
            lnrLikeSection.setVisibility(View.GONE);
        }else if(lnrCommentSection.getVisibility() == View.VISIBLE){
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,0.0f,
                    Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);
            scaleAnimation.setDuration(300);
            // The error and draft text are cleared so a reopened comment panel starts empty.
            etComment.setError(null);
            etComment.setText("");
            lnrCommentSection.startAnimation(scaleAnimation);
            lnrCommentSection.setVisibility(View.GONE);
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wall);
        // The order matters: initComponents binds the views (ivBack through initToolbar),
        // initVariable writes into those views and starts the first load, and setListeners
        // attaches click handlers to views that must already be bound.
        initComponents();
        initVariable();
        setListeners();
        registerReceiver();
    }

    private void initVariable() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        postList = new ArrayList<>();
        likeList = new ArrayList<>();
        commentList = new ArrayList<>();
        tvName.setText(loginPreference.getName());
        tvEmail.setText(loginPreference.getEmail());
        tvNumber.setText(loginPreference.getMobile());
        tvDesignation.setText(loginPreference.getDesignation());
        // Profile text is filled even when offline, but the images and the post list are requested
        // only when a connection is detected.
        if(detector.isConnectingToInternet()){
            // The image is loaded only when a non-empty URL is stored; the same image goes into
            // both ivProfile and ivUserProfile, with ic_user shown while loading and on error.
            if(loginPreference.getImage()!=null && loginPreference.getImage().length()>0){
                Picasso.with(activity).load(loginPreference.getImage()).fade(100)
                        .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(ivProfile);
                Picasso.with(activity).load(loginPreference.getImage()).fade(100)
                        .placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(ivUserProfile);
            }
            new displaySDP().execute("0",loginPreference.getId(),"u","0");
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        initToolbar();
        ivProfile = (ImageView)findViewById(R.id.ivProfile);
        ivUserProfile = (ImageView) findViewById(R.id.ivUserProfile);
        ivSend = (ImageView)findViewById(R.id.ivSend);
        tvName = (TextView)findViewById(R.id.tvName);
        tvEmail = (TextView)findViewById(R.id.tvEmail);
        tvNumber = (TextView)findViewById(R.id.tvNumber);
        tvDesignation = (TextView)findViewById(R.id.tvDesignation);
        etComment = (EditText)findViewById(R.id.etComment);
        ivCloseLike = (ImageView) findViewById(R.id.ivCloseLike);
        ivCloseComment = (ImageView) findViewById(R.id.ivCloseComment);
        ivloader = (ImageView) findViewById(R.id.ivloader);
        lnrLikeSection = (LinearLayout)findViewById(R.id.lnrLikeSection);
        lnrCommentSection = (LinearLayout)findViewById(R.id.lnrCommentSection);

        rvPost = (RecyclerView)findViewById(R.id.rvPost);
        linearLayoutManager = new LinearLayoutManager(activity);
        rvPost.setLayoutManager(linearLayoutManager);

        rvPostLike = (RecyclerView)findViewById(R.id.rvPostLike);
        linearLayoutManager1 = new LinearLayoutManager(activity);
        rvPostLike.setLayoutManager(linearLayoutManager1);

        rvPostComment = (RecyclerView)findViewById(R.id.rvPostComment);
        linearLayoutManager2 = new LinearLayoutManager(activity);
        rvPostComment.setLayoutManager(linearLayoutManager2);
    }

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
                // The text is trimmed so that input made only of whitespace counts as empty and
                // shows the enter_comment error instead of being sent.
                comment = etComment.getText().toString();
                comment = comment.trim();
                if(!TextUtils.isEmpty(comment) && comment.length()>0){
                    if(detector.isConnectingToInternet()){
                        // cid is the post set by the last openCommentSection; the comment text is
                        // the second task argument, and the task keeps it for onPostExecute.
                        new InsertCommnent().execute(cid,comment);
                    }else{
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }else{
                    etComment.setError(getString(R.string.enter_comment));
                }
            }
        });

        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeCommentSection();
            }
        });

        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLikeSection();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {

        ivBack = (ImageView) findViewById(R.id.ivBack);
        ivNew = (ImageView) findViewById(R.id.ivNew);
        // The toolbar's ivNew action is hidden on this screen, and the title is set to the my_post
        // string.
        ivNew.setVisibility(View.GONE);
        tvTitle = (TextView)findViewById(R.id.tvNameApp);
        tvTitle.setText(getString(R.string.my_post));
    }

    /**
     * A new MypostAdapter is built on each successful load instead of notifying the old one; the
     * comment update methods later call notify on this adapter field, so at least one load must
     * have succeeded before they run.
     */
    private void updateData(){
        adapter = new  MypostAdapter(activity,postList);
        rvPost.setAdapter(adapter);
    }

    /**
     * Uses the post_id and post_pos saved by openCommentSection, so it acts only on the post whose
     * comment panel was opened last.
     */
    public  void updateDeletedComment(String cid){
        updateDeleteComment(post_id,post_pos,cid);
    }

    public void updateDeleteComment(String post_id,int pos,String comment_id){
        // The post's comment count goes down by one and is held at zero or more: "3" becomes "2",
        // while "0" would become -1 and is reset to "0". Integer.parseInt throws
        // NumberFormatException if the stored count is not numeric.
        SDPBean sdBean = postList.get(pos);
        int totalComment = Integer.parseInt(sdBean.getTotal_comment());
        totalComment --;
        if(totalComment<0){
            totalComment = 0;
        }
        sdBean.setTotal_comment(totalComment+"");
        // If the deleted comment is the one shown as the post's preview, the preview text, id,
        // author and image are blanked so the row shows no last comment.
        if(sdBean.getLast_comment_id().equals(comment_id)){
            sdBean.setLast_comment("");
            sdBean.setLast_comment_id("");
            sdBean.setLast_cooment_user("");
            sdBean.setImage("");
        }
        postList.set(pos,sdBean);
        // The bean was changed in place, so this notify call is what makes the list redraw with
        // the new count.
        adapter.notifyDataSetChanged();
    }

    public void updateEditedComment(String cid,String comment){
        updateEditedComment(post_id,post_pos,cid,comment);
    }

    /**
     * Only the preview text changes, and only when the edited comment is the post's last comment;
     * the comment count stays the same.
     */
    public void updateEditedComment(String post_id,int pos,String comment_id,String Comment){
        SDPBean sdpBean = postList.get(pos);
        if(sdpBean.getLast_comment_id().equals(comment_id)){
            sdpBean.setLast_comment(Comment);
        }
        postList.set(pos,sdpBean);
        adapter.notifyDataSetChanged();
    }

    private void updateLikeData(){
        // The opening animation is the reverse of the closing one: Y scales from 0 to 1 from the
        // bottom-right pivot over 300 ms.
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,0.0f,1.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);
        scaleAnimation.setDuration(300);
        lnrLikeSection.startAnimation(scaleAnimation);
        lnrLikeSection.setVisibility(View.VISIBLE);
        // A new PostUserAdapter over likeList replaces any earlier one each time the panel opens.
        postUserAdapter = new PostUserAdapter(activity,likeList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    /**
     * Called both when the panel opens and after a comment is sent; when cco is 1 the panel is
     * already visible, so only the adapter is rebuilt.
     */
    private  void updateCommentData(){
        if(cco == 0) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f,
                    Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            scaleAnimation.setDuration(300);
            lnrCommentSection.startAnimation(scaleAnimation);
            lnrCommentSection.setVisibility(View.VISIBLE);
        }
        cco = 0;
        // The adapter gets the viewer's id and the fixed strings "a" and "own"; "a" is the same
        // type that InsertCommnent sends with new comments.
        commentUserAdapter = new CommentUserAdapter(activity,commentList,loginPreference.getId(),"a","own");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    /**
     * Here pos is a post id string, not an index; it becomes both cid and post_id, while post_pos
     * is the row index used for later count and preview updates. cco is reset so the panel
     * animates open when the comments arrive.
     */
    public void openCommentSection(String pos,String poss,int post_pos){
        cco = 0;
        cid = pos;
        this.poss = poss;
        this.post_pos = post_pos;
        post_id = pos;
        if(detector.isConnectingToInternet()){
            new displayPostCommentDetails().execute(cid);
        }else{
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void closeCommentSection(){
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);
        scaleAnimation.setDuration(300);
        lnrCommentSection.startAnimation(scaleAnimation);
        lnrCommentSection.setVisibility(View.GONE);
    }

    /**
     * pos is sent as the post_id of the like request, and the panel opens only after a successful
     * reply.
     */
    public void openLikeSection(String pos){
        if(detector.isConnectingToInternet()){
            new displayPostLikeDetails().execute(pos);
        }else{
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void closeLikeSection(){
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f,1.0f,1.0f,0.0f,
                Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,1.0f);
        scaleAnimation.setDuration(300);
        lnrLikeSection.startAnimation(scaleAnimation);
        lnrLikeSection.setVisibility(View.GONE);
    }

    // display sdp post ...
    private class displaySDP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress animation in ivloader while the request runs;
            // onPostExecute hides it in every outcome.
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries the token plus four positional arguments: strings[0] is last_id,
            // [1] is user_id, [2] is type and [3] is college_id.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPostByUser);

            Request.addProperty("token", Webservice.Token);
            Request.addProperty("last_id", strings[0]);
            Request.addProperty("user_id", strings[1]);
            Request.addProperty("type", strings[2]);
            Request.addProperty("college_id", strings[3]);
            // The envelope is SOAP 1.1 with ksoap2's dotNet flag set, and the call adds a
            // Connection: close header so the HTTP connection is not kept open for reuse.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.displayPostByUser, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A reply that is not a SoapPrimitive throws ClassCastException, which the general
                // Exception branch catches, leaving response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (final Exception ee){
                ee.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            // reset and disconnect run whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            // A null result (any failure above) and the literal "[]" are both ignored with no
            // message; otherwise the reply must be a JSON object with a "Success" string and, when
            // that is "1", a "result" array.
            if (result != null && !result.equals("[]")) {
                Log.e("OwnPost","--"+result);
                JSONObject jobjt = null;
                try {
                    jobjt = new JSONObject(result);
                    if (jobjt.getString("Success").equals("1")) {
                        // The list is cleared only on success, so a failed reload leaves the
                        // previous posts on screen.
                        if(postList.size()>0){
                            postList.clear();
                        }
                        JSONArray array = jobjt.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean bean;
                        for(int i=0;i<array.length();i++){
                            // Each array element is turned back into a string, and Gson maps its
                            // JSON keys onto SDPBean's fields.
                            bean = gson.fromJson(array.get(i).toString(),SDPBean.class);
                            if(!bean.getType().equals("t")) {
                                // For posts whose type is not "t", file_list is a comma-separated
                                // string; spaces are encoded as %20 before the split, so "a
                                // b.jpg,c.jpg" becomes ["a%20b.jpg", "c.jpg"]. Arrays.asList
                                // returns a fixed-size list.
                                bean.setFileList(Arrays.asList(bean.getFile_list().replaceAll(" ", "%20").split(",")));
                            }
                            postList.add(bean);
                        }
                        updateData();
                    } else {
                        // Any Success value other than "1" shows no_more_post and leaves postList
                        // unchanged.
                        Toast.makeText(activity,getString(R.string.no_more_post),Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // JSON errors are only printed; the loader has already been hidden above.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    // display like details..
    private class displayPostLikeDetails  extends AsyncTask<String,String,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }
        @Override
        protected String doInBackground(String... strings) {
            // The like request needs only the token and the post_id.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);

            Request.addProperty("token", Webservice.Token);
            Request.addProperty("post_id", strings[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.dislpayPostLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (final Exception ee){
                ee.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                Log.e("--","--"+result);
                JSONObject jobjt = null;
                try {
                    jobjt = new JSONObject(result);
                    // On success likeList is replaced in server order and the panel opens; any
                    // other Success value shows nothing.
                    if (jobjt.getString("Success").equals("1")) {
                        if(likeList.size()>0){
                            likeList.clear();
                        }
                        JSONArray array = jobjt.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser bean;
                        for(int i=0;i<array.length();i++){
                            bean = gson.fromJson(array.get(i).toString(),EventUser.class);
                            likeList.add(bean);
                        }
                        updateLikeData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }

    // display comment details
    private class displayPostCommentDetails extends AsyncTask<String,String ,String>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }
        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("post_id", strings[0]);
            // user_id is read from LoginPreference on the background thread instead of being
            // passed in as a task argument.
            Request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.dislpayPostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (final Exception ee){
                ee.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }
        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                JSONObject jobjt = null;
                try {
                    jobjt = new JSONObject(result);
                    // On success commentList is replaced and the panel opens or refreshes; any
                    // other Success value leaves the previous list and panel as they were.
                    if (jobjt.getString("Success").equals("1")) {
                        if(commentList.size()>0){
                            commentList.clear();
                        }
                        JSONArray array = jobjt.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean bean;
                        for(int i=0;i<array.length();i++){
                            bean = gson.fromJson(array.get(i).toString(),CommentBean.class);
                            commentList.add(bean);
                        }
                        updateCommentData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    // insert  a comment...
    private class InsertCommnent extends AsyncTask<String ,String ,String >{
        /**
         * Holds the comment text from doInBackground, because onPostExecute receives only the
         * server reply.
         */
        private String text;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }
        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostComment);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("post_id", strings[0]);
            Request.addProperty("user_id", loginPreference.getId());
            text = strings[1];
            Request.addProperty("comment", strings[1]);
            Request.addProperty("type", "a"); //u is used for user and a is used for admin
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE+Webservice.insertPostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (final Exception ee){
                ee.printStackTrace();
            }
            String responseString = null;
            if (response != null) {
                responseString = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }
        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null && !result.equals("[]")) {
                JSONObject jobjt = null;
                try {
                    jobjt = new JSONObject(result);
                    if (jobjt.getString("Success").equals("1")) {
                        // Marks the panel as already open, so the updateCommentData call below
                        // rebuilds the adapter without replaying the opening animation.
                        cco = 1;
                        etComment.setText("");
                        JSONArray array = jobjt.getJSONArray("result");
                        // The new comment's id comes back as "Column1" of the first result row and
                        // may have a decimal part: in "57.0" the dot is at index 2, so the id
                        // becomes "57"; an id with no dot, or one that starts with a dot, is kept
                        // as it is.
                        String id = array.getJSONObject(0).getString("Column1");
                            int poss = id.indexOf(".");
                            if(poss>0){
                                id = id.substring(0,poss);
                            }
                        CommentBean commentBean = new CommentBean();
                        SDPBean sdpBean;
                        // Each post whose id equals cid gets its count raised by one and its
                        // preview set to this comment; for each such match, the same CommentBean
                        // is added to commentList.
                        for(int i=0;i<postList.size();i++){
                            sdpBean = postList.get(i);
                            if(sdpBean.getPost_id().equals(cid)){
                                // parseInt expects the stored count to be a decimal integer
                                // string, so "4" becomes "5".
                                sdpBean.setTotal_comment((Integer.parseInt(sdpBean.getTotal_comment())+1)+"");
                                // This uses the string that was passed to doInBackground for
                                // this task.
                                sdpBean.setLast_comment(text);
                                sdpBean.setImage(loginPreference.getImage());
                                sdpBean.setLast_comment_id(id);
                                // The preview's author label is the admin's stored name with "
                                // (Admin)" added, the same as the name given to the new
                                // CommentBean.
                                sdpBean.setLast_cooment_user(loginPreference.getName()+" (Admin)");

                                commentBean.setComment_id(id);
                                commentBean.setComment(text);
                                commentBean.setImage(loginPreference.getImage());
                                // The time shown is the fixed text "Just Now", not a value taken
                                // from the reply.
                                commentBean.setDuration("Just Now");
                                commentBean.setName(loginPreference.getName()+" (Admin)");
                                commentBean.setUser_id(loginPreference.getId());
                                commentBean.setType("a");
                                commentList.add(commentBean);
                            }
                        }
                        // With more than one comment the adapter is rebuilt through
                        // updateCommentData; when the new comment is the only one, the
                        // commentUserAdapter from the last updateCommentData call is notified
                        // instead.
                        if(commentList.size()>1){
                            updateCommentData();
                        }else {
                            commentUserAdapter.notifyDataSetChanged();
                        }
                        // Refreshes the wall so that the new count and preview appear in the post
                        // row.
                        adapter.notifyDataSetChanged();
                        etComment.setText("");
                    }else{
                        // A Success value other than "1", a JSON error, and a null or "[]" reply
                        // all show comment_not_sent, and in each of these cases the typed text
                        // stays in etComment.
                        Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
                }
            }else{
                Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
