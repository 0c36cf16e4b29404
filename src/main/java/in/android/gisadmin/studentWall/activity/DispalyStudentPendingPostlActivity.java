/*
 * Shows an admin the pending student wall posts in a paged list fetched over SOAP, with slide-in
 * panels for a post's likers and its comments, and a box for adding a comment as admin. onCreate
 * reads the login and the intent's "ptype", then builds lists, views and listeners in that order.
 * Loading posts requires a flag from the student wall preference, and the screen falls back to
 * locally stored posts when offline. Each AsyncTask makes a SOAP call in the background, then
 * parses a JSON reply carrying a "Success" key on the UI thread into the shared lists sdpList,
 * sdpComment and EventUserList. The fields setRefresh, LastId, cid, post_pos and cco carry state
 * between the post list, its load-more callback and the comment tasks.
 */
package in.android.gisadmin.studentWall.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeApiServiceUtil;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.CollegeSuggAdapter;
import in.android.adapter.OnLoadMoreListener;
import in.android.bean.ClgBean;
import in.android.bean.CommentBean;
import in.android.bean.EventUser;
import in.android.bean.SDPBean;
import in.android.bean.StreamBean;
import in.android.database.DataHelper;
import in.android.gisadmin.MyWallActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.UploadWallActivity;
import in.android.gisadmin.studentWall.adapter.CommentStudentAdapter;
import in.android.gisadmin.studentWall.adapter.DisplayStudentPendingPostAdapterAdmin;
import in.android.gisadmin.studentWall.adapter.PostStudentAdapter;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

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

/**
 * All screen state lives in instance fields. The AsyncTask subclasses are inner classes, so their
 * onPostExecute methods write straight into these fields and adapters on the UI thread.
 */
public class DispalyStudentPendingPostlActivity extends AppCompatActivity {

    private Activity activity=this;
    private String TAG=DispalyStudentPendingPostlActivity.class.getSimpleName();
    /**
     * id is set in initComponents and on refresh to the post_id of the first stored post, parsed
     * as an int. It stays 0 when nothing is stored.
     */
    private int co=0,id=0;
    /**
     * Guards against overlapping page loads. It is set before a refresh or load-more request
     * starts and cleared in each page task's onPostExecute, or on the paths that start no task.
     */
    private boolean setRefresh=false;
    /**
     * Size of the most recently fetched page, before any filtering. It is reset to 0 when a first
     * page replaces the list.
     */
    private int prevLoaded=0;
    private RecyclerView rvData;
    private DisplayStudentPendingPostAdapterAdmin adapter;
    private List<SDPBean> sdpList;
    /**
     * LastId holds the post id of the last parsed post and is sent as last_post_id for the next
     * page. Ptype comes from the "ptype" intent extra. part3 is the fourth "~"-separated field of
     * the student wall preference, and only the value "true" lets posts be fetched.
     */
    private String LastId,Ptype="",part3;
    private ProgressBar progressBar;
    private LinearLayoutManager linearLayoutManager;
    private List<CommentBean> sdpComment;
    private RecyclerView rvPostComment;
    private CommentStudentAdapter commentStudentAdapter;
    private RecyclerView rvPostLike;
    private LinearLayoutManager linearLayoutManager2;
    private PostStudentAdapter postUserAdapter;
    private LinearLayout cvComment,cvLike;
    private ImageView ivCloseComment,ivCloseLike;
    private LinearLayout lnrGallery,lnrVideo,lnrDocument,lnrAudio,lnrText,lnrPost;
    private List<EventUser> EventUserList;
    private EditText etComment;
    private String strc;
    /**
     * cid holds the id of the post whose comment thread is open, and a new comment is sent against
     * it. poss is stored from the same call.
     */
    private String cid,poss;
    /**
     * post_pos indexes sdpList for the open thread. cco set to 1 by a successful comment insert
     * tells updateData3 not to replay the panel's opening animation.
     */
    private int post_pos,cco,vco;
    private String post_id;
    private ImageView ivSend,ivloader;
    private ConnectionDetector detector;
    private DataHelper dataHelper;
    private List<SDPBean> sdpidList;
    private AutoCompleteTextView actCollege;
    private ArrayList<ClgBean> ClgList;
    private Spinner spAdmin,spCollege;
    private LinearLayout lnrCollege;
    /**
     * Defaults to "0", the same id as the "Select College" placeholder row.
     */
    private String col_id="0";
    private CollegeSuggAdapter clgAdapter;
    private ImageView ivArrow,ivUserProfile;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoginPreference loginPreference;
    /**
     * Starts as the logged-in id and is sent as emp_id in every page request. Choosing an entry in
     * spAdmin replaces it.
     */
    private String uid;
    private TextView tvTitle;
    private ArrayList<StreamBean> AdminList;
    private LinearLayoutManager linearLayoutManager1;
    private ImageView ivPost;
    private UserPreference userPreference;

    @Override
    public void onBackPressed() {
        // Closes the topmost panel first. The like panel goes before the comment panel, and back
        // leaves the screen only when neither panel is visible.
        if (cvLike.getVisibility()==View.VISIBLE){
            // Scales Y from 1 to 0 about the view's bottom-right corner (pivot 1f relative to
            // self), so the panel collapses over 300 ms. Visibility becomes GONE at once while the
            // animation plays.
            final ScaleAnimation fade_in = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0f,Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            fade_in.setDuration(300);
            cvLike.startAnimation(fade_in);
            cvLike.setVisibility(View.GONE);
        }
        else if (cvComment.getVisibility()==View.VISIBLE){
            final ScaleAnimation fade_in = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0f,Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            fade_in.setDuration(300);
            // Closing the comment panel discards any unsent text and error hint, so the next
            // thread opens empty.
            etComment.setError(null);
            etComment.setText("");
            cvComment.startAnimation(fade_in);
            cvComment.setVisibility(View.GONE);
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispaly_student_pending_wall);
        loginPreference=new LoginPreference(activity);
        uid=loginPreference.getId();
        // initVariables must run before initComponents, which reads part3, detector and
        // dataHelper. initComponents must run before setListners, which attaches listeners to the
        // views it finds.
        Ptype=getIntent().getStringExtra("ptype");
        initVariables();
        initComponents();
        setListners();
        checkYoutubeService();
    }

    /**
     * Fetches the users who liked the post with this id. On success displayGoingInterested fills
     * EventUserList and opens the like panel. Offline, only a toast is shown.
     */
    public void filterData(String id) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(id);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records which post's thread is opening (cid, post_id, post_pos) so that later sends, edits
     * and deletes update the right row. Resetting cco makes updateData3 animate the panel in.
     */
    public void filterDataCommnet(String id, String p, int post_pos) {
        cco=0;
        cid = id;
        poss = p;
        this.post_pos=post_pos;
        post_id = id;
        if (detector.isConnectingToInternet()) {

            new displayGoingCommnent().execute(id);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Takes the id of a deleted comment and adjusts the post at post_pos. When sdpList is empty,
     * updateData3 runs first and rebinds the comment adapter.
     */
    public void updateDeletedComment(String id) {
        if (sdpList.size()<=0)
            updateData3();
        updateDeleteComment(post_id,post_pos,id);
    }
    /**
     * Lowers the post's comment count by one, never below zero: "3" becomes "2", and "0" would
     * give -1, which is clamped to 0. If the removed comment is the one shown as the post's last
     * comment, its text, id, user and image are cleared. The list is then redrawn.
     */
    public void updateDeleteComment(String post_id, int post_pos, String id){
        SDPBean bean=sdpList.get(post_pos);
        int total=Integer.parseInt(bean.getTotal_comment())-1;
        if (total<0)
            total=0;
        bean.setTotal_comment(""+total);
        if (bean.getLast_comment_id().equals(id)){
            bean.setLast_comment("");
            bean.setLast_comment_id("");
            bean.setLast_cooment_user("");
            bean.setImage("");
        }
        sdpList.set(post_pos,bean);
        adapter.notifyDataSetChanged();
    }
    /**
     * Delegates using the stored post_id and post_pos of the open thread.
     */
    public void updateEditedComment(String id, String comment) {
        updateEditedComment(post_id,post_pos,id,comment);
    }
    /**
     * Only the row's preview changes, and only when the edited comment is the one shown as the
     * post's last comment.
     */
    public void updateEditedComment(String post_id, int post_pos, String id, String comment){
        SDPBean bean=sdpList.get(post_pos);
        if (bean.getLast_comment_id().equals(id))
            bean.setLast_comment(comment);
        sdpList.set(post_pos,bean);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the like panel by growing it from height 0 about its bottom-right corner, then
     * attaches a new adapter over the freshly filled EventUserList.
     */
    private void updateData2() {
        final ScaleAnimation fade_in = new ScaleAnimation(1.0f, 1.0f, 0f, 1.0f,Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        fade_in.setDuration(300);
        cvLike.startAnimation(fade_in);
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter = new PostStudentAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    private void updateData3() {
        // The opening animation and the vco reset run only when cco is 0, that is, when a thread
        // is being opened. After a comment insert cco is 1, so the panel is only rebound. cco is
        // then set back to 0 for the next call.
        if (cco==0) {
            final ScaleAnimation fade_in = new ScaleAnimation(1.0f, 1.0f, 0f, 1.0f,Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            fade_in.setDuration(300);
            cvComment.startAnimation(fade_in);
            vco=0;
            cvComment.setVisibility(View.VISIBLE);
        }
        cco=0;
        // A new comment adapter is built on every call, passing the admin's id, user type "a" and
        // "pending".
        commentStudentAdapter = new CommentStudentAdapter(activity, sdpComment,loginPreference.getId(),"a","pending");
        rvPostComment.setAdapter(commentStudentAdapter);
    }
    /**
     * If the YouTube service is missing or unusable, shows the library's recovery dialog with
     * request code 0. The screen keeps running either way.
     */
    private void checkYoutubeService(){
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);
        if (result != YouTubeInitializationResult.SUCCESS) {
            result.getErrorDialog(activity, 0).show();
        }
    }
    private void initVariables() {
        ClgList=new ArrayList<>();
        sdpList= new ArrayList<>();
        AdminList=new ArrayList<>();
        sdpidList= new ArrayList<>();
        sdpComment= new ArrayList<>();
        EventUserList= new ArrayList<>();
        detector=new ConnectionDetector(activity);
        dataHelper=new DataHelper(activity);
        userPreference=new UserPreference(activity);
        // split("~")[3] needs at least four fields in the stored string. Fewer fields throw
        // ArrayIndexOutOfBoundsException during onCreate.
        part3=userPreference.getStudentWall().split("~")[3];
    }

    private void initComponents() {
        initToolbar();
        progressBar=findViewById(R.id.progressBar1);
        actCollege=findViewById(R.id.actCollege);
        // College suggestions appear after a single typed character.
        actCollege.setThreshold(1);
        spAdmin=findViewById(R.id.spAdmin);
        spCollege=findViewById(R.id.spCollege);
        lnrCollege=findViewById(R.id.lnrCollege);
        cvComment=findViewById(R.id.cvComment);
        cvLike=findViewById(R.id.cvLike);
        lnrGallery=findViewById(R.id.lnrGallery);
        lnrVideo=findViewById(R.id.lnrVideo);
        lnrDocument=findViewById(R.id.lnrDocument);
        lnrPost=findViewById(R.id.lnrPost);
        lnrAudio=findViewById(R.id.lnrAudio);
        lnrText=findViewById(R.id.lnrText);
        rvData=findViewById(R.id.rvData);
        ivloader=findViewById(R.id.ivLoader);
        ivUserProfile=findViewById(R.id.ivUserProfile);
        ivArrow=findViewById(R.id.ivArrow);
        ivCloseLike=findViewById(R.id.ivCloseLike);
        ivCloseComment=findViewById(R.id.ivCloseComment);
        final ImageView ivBack=findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        lnrPost.setVisibility(View.GONE);
        // Loads the admin's profile picture, showing ic_user while it loads and if it fails.
        Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder
                (R.drawable.ic_user).error(R.drawable.ic_user).into(ivUserProfile);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter, postUserAdapter and commentStudentAdapter are still null at this point.
        // updateData or updateData1, updateData2 and updateData3 attach real adapters later.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);
        rvPostLike=findViewById(R.id.rvPostLike);
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);
        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostComment=findViewById(R.id.rvPostComment);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentStudentAdapter);
        rvPostComment.setFocusable(false);

        // Reads the locally stored posts. Only the first one's id is used, by the loop at the end
        // of this method.
        sdpidList=dataHelper.selectPost();
        // A login of type "u" opened with ptype "c" must pick a college before any posts load.
        // Every other case takes the login's school id and loads straight away.
        if (loginPreference.getType().equals("u") && Ptype.equals("c")){
            lnrCollege.setVisibility(View.VISIBLE);
            if (detector.isConnectingToInternet()) {
                new loadCollege().execute();
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
        else {
            col_id=loginPreference.getSchoolId();
            lnrCollege.setVisibility(View.GONE);
            if (detector.isConnectingToInternet()) {
                // Page loads always start from last_post_id "0", with the current uid and emp_type
                // "a".
                if (part3.equals("true"))
                    new displaySDP().execute("0",uid,"a");
                else
                    Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
            } else{
                // Offline, the stored posts are shown through an adapter that has no load-more
                // listener.
                sdpList=dataHelper.selectPost();
                updateData1();
            }
        }

        // Only index 0 does anything, so id ends up as the first stored post's id. An empty list
        // leaves id unchanged, and a non-numeric post_id throws NumberFormatException.
        for (int i = 0; i < sdpidList.size() ; i++) {
            if (i==0) {
                SDPBean bean = sdpidList.get(i);
                id = Integer.parseInt(bean.post_id);
            }
        }
    }
    private void setListners() {
        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Gallery, video and document each open UploadWallActivity in "add" mode with request code
        // 11. A successful upload therefore reloads the first page in onActivityResult.
        lnrGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(activity, UploadWallActivity.class);
                i.putExtra("action","add");
                i.putExtra("actionnext","gallery");
                startActivityForResult(i,11);
            }
        });
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(activity,UploadWallActivity.class);
                i.putExtra("action","add");
                i.putExtra("actionnext","video");
                startActivityForResult(i,11);
            }
        });
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i=new Intent(activity,UploadWallActivity.class);
                i.putExtra("action","add");
                i.putExtra("actionnext","document");
                startActivityForResult(i,11);
            }
        });
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                popup.inflate(R.menu.options_audio);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.audio_file:
                                Intent i=new Intent(activity,UploadWallActivity.class);
                                i.putExtra("action","add");
                                i.putExtra("actionnext","audio");
                                startActivityForResult(i,11);
                                return true;

                            // Live recording uses startActivity rather than request code 11, so
                            // returning from it does not reload the list.
                            case R.id.live_recording:
                                Intent i1=new Intent(activity,UploadWallActivity.class);
                                i1.putExtra("action","add");
                                i1.putExtra("actionnext","audio1");
                                startActivity(i1);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                popup.show();
            }
        });
        spCollege.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // col_id is taken even at position 0, but only positions above 0 start a load.
                col_id=ClgList.get(position).getCollege_id();
                if (position>0){
                    if (detector.isConnectingToInternet()) {
                        if (part3.equals("true"))
                            new displaySDP().execute("0",uid,"a");
                        else
                            Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        ivPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(activity, MyWallActivity.class);
                startActivity(i);
            }
        });

        // Opens the full suggestion list without the user typing anything.
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actCollege.showDropDown();
            }
        });

        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                ClgBean bean=(ClgBean) parent.getItemAtPosition(pos);
                col_id=bean.getCollege_id();
                // The "Select College" placeholder has id "0" and starts no load.
                if (!col_id.equals("0")){
                    if (detector.isConnectingToInternet()) {
                        if (part3.equals("true"))
                            new displaySDP().execute("0",uid,"a");
                        else
                            Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        spAdmin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // uid becomes the chosen entry's stream id. It is sent as emp_id for this request
                // and for every later refresh and load more.
                uid=AdminList.get(position).getStreem_id();
                if (position>0){
                    if (detector.isConnectingToInternet()) {
                        if (part3.equals("true"))
                            new displaySDP().execute("0",uid,"a");
                        else
                            Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping the comment panel's container closes it exactly as the back key does, clearing
        // text and error.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ScaleAnimation fade_in = new ScaleAnimation(1.0f, 1.0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                fade_in.setDuration(300);
                etComment.setError(null);
                etComment.setText("");
                cvComment.startAnimation(fade_in);
                cvComment.setVisibility(View.GONE);
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // strc keeps the sent text so that InsertCommnent can copy it into the post row
                // and the thread once the server confirms.
                strc=etComment.getText().toString();
                if (!strc.isEmpty()){
                    if (detector.isConnectingToInternet()){
                        new InsertCommnent().execute(cid,strc);
                    }else
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                }else
                    etComment.setError(getString(R.string.enter_comment));
            }
        });
        // Tapping the like panel's container collapses it with the same downward scale as the back
        // key.
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ScaleAnimation fade_in = new ScaleAnimation(1.0f, 1.0f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                fade_in.setDuration(300);
                cvLike.startAnimation(fade_in);
                cvLike.setVisibility(View.GONE);
            }
        });
        //Setting the colors for refreshlayout
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull is ignored while a page load is pending. Each path that starts no task
                // clears setRefresh and stops the spinner itself; otherwise displaySDP's
                // onPostExecute does both.
                if (!setRefresh) {
                    setRefresh=true;
                    // Re-reads the stored posts so that id again reflects the first stored post
                    // before the network reload.
                    sdpidList = dataHelper.selectPost();
                    for (int i = 0; i < sdpidList.size() ; i++) {
                        if (i==0) {
                            SDPBean bean = sdpidList.get(i);
                            id = Integer.parseInt(bean.post_id);
                        }
                    }
                    if (detector.isConnectingToInternet()){
                        if(part3.equals("true"))
                            new displaySDP().execute("0",uid,"a");
                        else {
                            setRefresh=false;
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(activity,getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
                        }
                    }
                    else{
                        setRefresh=false;
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                        // An offline refresh falls back to the stored posts, without load more.
                        sdpList=dataHelper.selectPost();
                        updateData1();
                    }
                }
            }
        });
    }


    @SuppressLint("SetTextI18n")
    private void initToolbar() {
            // Besides setting the title, this finds ivSend, etComment and ivPost, which
            // setListners uses, so it must run before setListners.
            ivSend=findViewById(R.id.ivSend);
            etComment=findViewById(R.id.etComment);
            ivPost = findViewById(R.id.ivPost);
            tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText(getString(R.string.student_post_approval));
    }

    /**
     * Builds a plain adapter with no load-more listener. It is used for stored posts.
     */
    private void updateData1() {
        adapter = new DisplayStudentPendingPostAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
    }

    /**
     * Builds a new adapter each time a non-empty first page arrives and attaches load more to it.
     */
    private void updateData() {
        adapter = new DisplayStudentPendingPostAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load more only starts when at least 10 posts are shown, no load is pending and
                // the device is online. The request fires 2000 ms later with LastId as its cursor.
                // For example, if the shown posts end at post id "57", the next request sends
                // last_post_id "57".
                if (sdpList.size() >= 10) {
                        if (!setRefresh) {
                            setRefresh=true;
                            if (detector.isConnectingToInternet()) {
                                progressBar.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        new displaySDPMore().execute(LastId, uid,"a");
                                    }
                                }, 2000);
                            } else {
                                // Offline, the guard is released at once so that a later scroll
                                // can try again.
                                setRefresh=false;
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
            }
        });
    }

    public void hideSoftKeyboard(){
        // Does nothing when no view has focus; otherwise hides the keyboard using the focused
        // view's window token.
        if(getCurrentFocus()!=null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 with RESULT_OK while online reloads the first page. A failed or
        // offline return leaves the list as it is.
        if (requestCode==11 && resultCode==RESULT_OK && detector.isConnectingToInternet()) {
            if (part3.equals("true"))
                new displaySDP().execute("0",uid,"a");
            else
                Toast.makeText(activity,"You are not eligible to view post",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches the college list from Webservice.URL rather than STUDENTURL, sending only the token.
     */
    private class loadCollege extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            // Shows an animated loader from R.raw.progress on top of the other views until
            // onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayCollege);
            PropertyInfo pi_m_id = new PropertyInfo();
            pi_m_id.setName("token");
            pi_m_id.setValue(Webservice.Token);
            pi_m_id.setType(String.class);
            Request.addProperty(pi_m_id);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets up a SOAP 1.1 envelope that ksoap2 serializes in .NET style. The "Connection:
            // close" header asks the server to close the connection after replying.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            SoapPrimitive response = null;
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Transport errors are only logged. getResponse then yields nothing usable,
                // response stays null and the task returns null.
                httpTransport.call(Webservice.NAMESPACE + Webservice.displayCollege, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and its connection closed on every path, whether or not the
            // call succeeded.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            if (result != null) {
                // Both null and the literal "[]" mean no data. Otherwise the reply must be a JSON
                // object with "Success", and only "1" counts as success. A parse failure is logged
                // and leaves the list unchanged.
                if (!result.equals("[]")) {
                    try {
                        JSONObject json = new JSONObject(result);
                        String success = json.getString("Success");
                        if (success.equals("1")) {
                            JSONArray array = json.getJSONArray("result");
                            Gson gson = new Gson();
                            ClgList.clear();
                            ClgBean bean = new ClgBean();
                            // Row 0 is always the placeholder with id "0", so server colleges
                            // start at index 1.
                            ClgList.add(new ClgBean("0","Select College"));
                            for (int i = 0; i < array.length(); i++) {
                               bean = gson.fromJson(array.get(i).toString(), ClgBean.class);
                                ClgList.add(bean);
                            }
                            updateCollege();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    private void updateCollege() {
        clgAdapter = new CollegeSuggAdapter(DispalyStudentPendingPostlActivity.this, R.layout.custom_autocomplete, ClgList);
        actCollege.setAdapter(clgAdapter);
    }

    /**
     * Fetches the page after LastId and appends it to sdpList, keeping the existing adapter.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Unlike displaySDP, this shows the bottom progress bar rather than the full-screen
            // loader.
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_STUDENT_PANDING_POST);
            Request.addProperty("token",Webservice.Token);
            Request.addProperty("last_post_id",strings[0]);
            Request.addProperty("emp_id",strings[1]);
            Request.addProperty("emp_type",strings[2]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            SoapPrimitive response = null;
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);

            try {
                httpTransport.call(Webservice.NAMESPACE+Webservice.DISPLAY_STUDENT_PANDING_POST , envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive)envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }
        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (result!=null){
                if (!result.equals("[]")){
                    try {
                        JSONObject json=new JSONObject(result);
                        String success=json.getString("Success");
                        if (success.equals("1")){
                            JSONArray array=json.getJSONArray("result");
                            Gson gson=new Gson();
                            SDPBean bean=new SDPBean();
                            // prevLoaded records how many posts this page returned.
                            prevLoaded=array.length();
                            for (int i = 0; i < array.length(); i++) {
                                bean=gson.fromJson(array.get(i).toString(),SDPBean.class);
                                // Every post type except "t" carries a comma-separated files
                                // string. Spaces become %20 before the split, so "a b.jpg,c.png"
                                // gives ["a%20b.jpg", "c.png"].
                                if (!bean.getType().equals("t")) {
                                    bean.setFileList(Arrays.asList(bean.getFiles().replaceAll(" ", "%20").split(",")));
                                }
                                // LastId moves to each post in turn and ends at the page's last
                                // post, which is the cursor for the next request.
                                LastId = bean.getPost_id();
                                sdpList.add(bean);
                            }
                                adapter.notifyDataSetChanged();
                                // A non-empty page clears isLast and calls setLoaded so that the
                                // adapter accepts another load-more call.
                                Webservice.isLast = false;
                            if (array.length()>0) {
                                try {
                                    adapter.setLoaded();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                    // An empty page removes and re-adds the last post, which
                                    // leaves the list contents the same, then sets isLast true and
                                    // redraws. sdpList is non-empty here because load more needs
                                    // at least 10 posts.
                                    SDPBean b = sdpList.get(sdpList.size() - 1);
                                    sdpList.remove(sdpList.size() - 1);
                                    sdpList.add(b);
                                    Webservice.isLast = true;
                                    adapter.notifyDataSetChanged();
                            }
                        }else {
                            // A reply whose Success isn't "1" is handled like an empty page and
                            // marks the end of the list.
                            SDPBean b = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(b);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
            // setRefresh is cleared on every path, including null replies, so load more can fire
            // again.
            setRefresh=false;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the first page (last_post_id "0") and replaces the contents of sdpList with it.
     */
    private class displaySDP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_STUDENT_PANDING_POST);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("last_post_id", strings[0]);
            Request.addProperty("emp_id", strings[1]);
            Request.addProperty("emp_type", strings[2]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            SoapPrimitive response = null;
            // Post calls go to STUDENTURL, unlike the college list. The log line leaves the token
            // out.
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            // the token is left out of the log
            Log.e(TAG, "doInBackground: last_post_id=" + strings[0] + ", emp_id=" + strings[1] + ", emp_type=" + strings[2]);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_STUDENT_PANDING_POST, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            Log.e(TAG, "doInBackground: "+result);
            swipeRefreshLayout.setRefreshing(false);
            if (result != null) {
                if (!result.equals("[]")) {
                    Log.e(TAG, "--" + result);
                    try {
                        JSONObject json = new JSONObject(result);
                        String success = json.getString("Success");
                        if (success.equals("1")) {
                            // On success the old posts are removed before parsing, so a refresh
                            // shows only the new page.
                            if (sdpList.size() > 0) {
                                sdpList.clear();
                                prevLoaded = 0;
                            }
                            JSONArray array = json.getJSONArray("result");
                            Gson gson = new Gson();
                            SDPBean bean = new SDPBean();
                            // Clears all locally stored posts whenever a successful first page
                            // arrives, even an empty one.
                            dataHelper.deletePostAll();

                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), SDPBean.class);
                                LastId=bean.getPost_id();
                                if (!bean.getType().equals("t")) {
                                    bean.setFileList(Arrays.asList(bean.getFiles().replaceAll(" ", "%20").split(",")));
                                }
                                sdpList.add(bean);
                            }
                            // A non-empty page gets a new adapter with load more. An empty one
                            // only redraws the existing adapter, if there is one.
                            if (sdpList.size() > 0)
                                updateData();
                            else if (adapter != null)
                                adapter.notifyDataSetChanged();
                        } else {
                            // Any Success value other than "1" leaves the shown posts untouched
                            // and shows the no-more-posts toast.
                            Toast.makeText(activity,getString(R.string.no_more_post),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
            setRefresh = false;
            // adapter is null if no page has ever been shown. The resulting exception from
            // setLoaded is caught and logged.
            try {
                adapter.setLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fewer than 10 posts marks the end: 7 posts set isLast true, and 10 set it false.
            // This runs after every reply, including null or failed ones, and uses whatever
            // sdpList holds.
            Webservice.isLast= sdpList.size() < 10;
        }
    }

    /**
     * Fetches the users who liked a post from studentDisplayLike, sending the token and post id.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayLike);
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("token");
            propertyInfo.setValue(Webservice.Token);
            propertyInfo.setType(String.class);
            Request.addProperty(propertyInfo);

            PropertyInfo pi = new PropertyInfo();
            pi.setName("post_id");
            pi.setValue(strings[0]);
            pi.setType(String.class);
            Request.addProperty(pi);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            SoapPrimitive response = null;
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.studentDisplayLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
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
                        JSONObject object = new JSONObject(result);
                        String success = object.getString("Success");
                        // A reply other than "1" leaves the previous liker list and the panel as
                        // they were.
                        if (success.equals("1")) {
                            if (EventUserList.size() > 0) {
                                EventUserList.clear();
                            }
                            JSONArray array = object.getJSONArray("result");
                            Gson gson = new Gson();
                            EventUser bean = new EventUser();
                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), EventUser.class);
                                EventUserList.add(bean);
                            }
                                updateData2();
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
     * Fetches a post's comments, sending the token, the post id and the logged-in id as user_id.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayComment);
            PropertyInfo propertyInfo = new PropertyInfo();
            propertyInfo.setName("token");
            propertyInfo.setValue(Webservice.Token);
            propertyInfo.setType(String.class);
            Request.addProperty(propertyInfo);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("post_id");
            pi.setValue(strings[0]);
            pi.setType(String.class);
            Request.addProperty(pi);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("user_id");
            pi2.setValue(loginPreference.getId());
            pi2.setType(String.class);
            Request.addProperty(pi2);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            SoapPrimitive response = null;
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.studentDisplayComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }


        @Override
        protected void onPostExecute(String result) {
            if (result != null) {
                if (!result.equals("[]")) {
                    Log.e("student--", "--" + result);
                    try {
                        // The thread is emptied before the reply is checked. A reply whose Success
                        // isn't "1" therefore opens the panel with no comments, while a reply
                        // lacking Success throws, leaves the panel closed and keeps the list
                        // empty.
                        if (sdpComment.size() > 0)
                            sdpComment.clear();
                        JSONObject object = new JSONObject(result);
                        String success = object.getString("Success");
                        if (success.equals("1")) {
                            JSONArray array = object.getJSONArray("result");
                            Gson gson = new Gson();
                            CommentBean bean = new CommentBean();
                            for (int i = 0; i < array.length(); i++) {
                                bean = gson.fromJson(array.get(i).toString(), CommentBean.class);
                                sdpComment.add(bean);
                            }
                        }
                        updateData3();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends strc against post cid as user type "a". On success it mirrors the new comment locally
     * instead of refetching the thread.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentInsertComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("comment", strings[1]);
            request.addProperty("post_id",strings[0]);
            request.addProperty("user_id",loginPreference.getId());
            request.addProperty("user_type","a");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            SoapPrimitive response = null;
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.studentInsertComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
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
                        JSONObject object = new JSONObject(result);
                        String success = object.getString("Success");
                        if (success.equals("1")) {
                            // cco set to 1 makes the following updateData3 rebind without
                            // replaying the opening animation.
                            cco=1;
                            etComment.setText("");
                            JSONArray array = object.getJSONArray("result");
                            JSONObject object1 = array.getJSONObject(0);
                            // The new comment's id is Column1 of the first result row, cut at the
                            // first ".". For example, "152.0" gives "152", while a key with no
                            // dot, or one starting with a dot, is used whole.
                            String key = object1.getString("Column1");
                            int index = key.indexOf(".");
                            String name = null;
                            if (index > 0) {
                                name = key.substring(0, index);
                            } else {
                                name = key;
                            }

                            CommentBean bean=new CommentBean();
                            // Each post in sdpList whose id equals cid has its count raised by one
                            // and its last-comment preview set to the admin's new comment. Each
                            // match also adds the CommentBean to the open thread.
                            for (int i = 0; i < sdpList.size(); i++) {
                                SDPBean bean1=sdpList.get(i);
                                if (bean1.getPost_id().equals(cid)){
                                    bean1.setTotal_comment(String.valueOf(Integer.parseInt(bean1.getTotal_comment())+1));
                                    bean1.setLast_comment(strc);
                                    bean1.setLast_comment_id(name);
                                    bean1.setImage(loginPreference.getImage());
                                    bean1.setLast_comment_user(loginPreference.getName()+" (Admin)");
                                    bean1.setComment_profile(loginPreference.getImage());

                                    bean.setProfile(loginPreference.getImage());
                                    bean.setComment_id(name);
                                    bean.setComment(strc);
                                    bean.setImage(loginPreference.getImage());
                                    bean.setDuration("Just Now");
                                    bean.setUser_detail(loginPreference.getName()+" (Admin)");
                                    bean.setUser_id(loginPreference.getId());
                                    bean.setType("a");
                                    sdpComment.add(bean);
                                }
                            }
                            // With more than one comment the thread adapter is rebuilt. With
                            // exactly one, the existing adapter is only told that its data
                            // changed.
                            if (sdpComment.size() > 1) {
                                updateData3();
                            }
                            else
                                commentStudentAdapter.notifyDataSetChanged();
                            // Redraws the post list so that the row shows the new count and
                            // preview.
                            adapter.notifyDataSetChanged();
                        } else {
                            // Success values other than "1" and replies that are null each show
                            // the not-sent toast. A "[]" reply shows nothing.
                            Toast.makeText(activity,getString(R.string.comment_not_sent),Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            else
                Toast.makeText(activity,getString(R.string.comment_not_sent),Toast.LENGTH_SHORT).show();
            super.onPostExecute(result);
        }
    }
}
