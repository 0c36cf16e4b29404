/*
 * Runs an admin view of a student wall: pages of posts are fetched from a SOAP service, whose
 * string reply holds JSON, and shown in a RecyclerView, with slide-in panels listing the likers or
 * the comments of one post and a field for adding a comment. onCreate must run initVariables
 * before initComponents, because the second reads the lists, helpers and the part3 flag that the
 * first creates. displaySDP then replaces sdpList with the first page, and updateData installs an
 * adapter whose load-more callback starts displaySDPMore with the LastId cursor to append later
 * pages. The setRefresh flag is shared by swipe-refresh and load-more so only one page load runs
 * at a time. cid and post_pos record which post's comment panel is open, and the public
 * comment-update methods and InsertCommnent all read them. Every network task follows the same
 * pattern: build the request in doInBackground, return the reply string or null, then parse it and
 * change the lists in onPostExecute.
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
import in.android.gisadmin.studentWall.adapter.DisplayStudentAdapterAdmin;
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
 * Activity whose fields are shared between the view listeners and the inner AsyncTasks; the lists
 * are read and changed in onPostExecute or listeners, which run on the main thread, while each
 * doInBackground reads only its arguments, Webservice constants and loginPreference.
 */
public class DispalyStudentWallActivity extends AppCompatActivity {

    private String TAG = "DisplayWallAct";
    private ConnectionDetector detector;
    private DataHelper dataHelper;
    private UserPreference userPreference;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Activity activity = this;
    private int co = 0, id = 0;
    private RecyclerView rvData, rvPostLike, rvPostComment;
    private DisplayStudentAdapterAdmin adapter;
    private PostStudentAdapter postUserAdapter;
    private CommentStudentAdapter commentStudentAdapter;
    /**
     * sdpList backs the main wall adapter and the comment-update methods index into it; sdpidList
     * is read from the local database only to take the first stored post's id.
     */
    private List<SDPBean> sdpList, sdpidList;
    private List<EventUser> EventUserList;
    /**
     * Guard shared by swipe-refresh and load-more: set true when a page load starts and cleared in
     * each task's onPostExecute or in the offline branches, so a second load cannot start while
     * one is pending.
     */
    private boolean setRefresh = false;
    private ArrayList<ClgBean> ClgList;
    private CollegeSuggAdapter clgAdapter;
    /**
     * Backs the comment panel's adapter; displayGoingCommnent refills it per post and
     * InsertCommnent appends to it.
     */
    private List<CommentBean> sdpComment;
    /**
     * Holds the row count of the last appended page and is reset to 0 when a first page replaces
     * the list.
     */
    private int prevLoaded = 0;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;
    /**
     * uid starts as the logged-in id and is replaced by the spAdmin choice, then sent as emp_id on
     * every wall load; part3 must equal "true" for any wall load to run; Ptype comes from the
     * "ptype" intent extra.
     */
    private String uid, part3, Ptype = "";
    /**
     * LastId is the post_id of the last post parsed and is the paging cursor sent as last_post_id;
     * col_id starts at "0" and is set from the school id or the college picked.
     */
    private String LastId, col_id = "0";
    private AutoCompleteTextView actCollege;
    private ProgressBar progressBar;
    private LinearLayout lnrPost, cvComment, lnrCollege, cvLike, lnrGallery, lnrVideo, lnrDocument, lnrAudio, lnrText;
    private ImageView ivPost, ivloader, ivUserProfile, ivSend, ivArrow, ivCloseLike, ivCloseComment;
    private EditText etComment;
    private TextView tvTitle;
    private Spinner spCollege, spAdmin;
    private ArrayList<StreamBean> AdminList;
    /**
     * cco is 0 when the comment panel should animate open in updateData3 and 1 after a sent
     * comment, when the panel is already showing; updateData3 always sets it back to 0.
     */
    private int cco = 0, vco = 0;
    /**
     * cid is the post whose comments are open and is the target for ivSend; strc keeps the text
     * just sent so InsertCommnent can put it in the post preview; post_id copies cid for the
     * update methods.
     */
    private String cid, strc, poss, post_id;
    /**
     * Index in sdpList of the post whose comments are open; updateDeleteComment and
     * updateEditedComment read it, so it must still match sdpList when they run.
     */
    private int post_pos;
    private LoginPreference loginPreference;

    @Override
    public void onBackPressed() {
        // Back closes the likes panel first, then the comment panel, and only leaves the screen
        // when neither is showing; the close buttons and back arrow go through here to get the
        // same order.
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Keeps the width and scales the height from 1 to 0 around the bottom-right corner
            // (pivot 1.0, 1.0 relative to the view) over 300 ms, so the panel folds down toward
            // its bottom edge.
            ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(300);
            cvLike.startAnimation(anim);
            cvLike.setVisibility(View.GONE);
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(300);
            // Clears the error and the draft so a later panel for another post starts with an
            // empty field.
            etComment.setError(null);
            etComment.setText("");
            cvComment.startAnimation(anim);
            cvComment.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispaly_student_wall);
        loginPreference = new LoginPreference(activity);
        uid = loginPreference.getId();
        // May be null when the extra is missing; it is only compared when the login type is "u",
        // because the && at the check in initComponents stops before reading it otherwise.
        Ptype = getIntent().getStringExtra("ptype");
        // initVariables has to run first since initComponents uses detector, dataHelper, part3 and
        // the lists; setListners needs the views that initComponents and initToolbar look up.
        initVariables();
        initComponents();
        setListners();
        checkYoutubeService();

    }

    /**
     * Public entry point that loads the likers of the given post and, when the reply has Success
     * "1", opens the likes panel through updateData2.
     */
    public void filterData(String post_id) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(post_id);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Records the post and its list position before loading, so a later send, edit or delete works
     * on this post; cco is set to 0 so the panel animates open when the comments arrive.
     */
    public void filterDataCommnet(String cid, String poss, int post_pos) {
        cco = 0;
        this.cid = cid;
        this.poss = poss;
        this.post_pos = post_pos;
        post_id = cid;
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(cid);
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Applies a deletion to the post recorded by the last filterDataCommnet call; when sdpList is
     * empty it first rebuilds the comment panel through updateData3.
     */
    public void updateDeletedComment(final String cmt_id) {
        if (sdpList.size() <= 0) {
            updateData3();
        }
        updateDeleteComment(post_id, post_pos, cmt_id);
    }

    /**
     * Lowers the post's comment count by one with a floor of zero: "3" becomes "2", while "0"
     * would give -1 and is stored as "0".
     */
    public void updateDeleteComment(String post_id, int pos, String cmt_id) {
        SDPBean item = sdpList.get(pos);
        int total = Integer.parseInt(item.getTotal_comment()) - 1;
        item.setTotal_comment(total < 0 ? 0 + "" : total + "");
        // Only when the deleted comment is the one shown as the post's latest are the preview
        // text, id, user and image cleared; no older comment is put in its place.
        if (item.getLast_comment_id().equals(cmt_id)) {
            item.setLast_comment("");
            item.setLast_comment_id("");
            item.setLast_cooment_user("");
            item.setImage("");
        }
        // The item is the same object taken from the list; set keeps the list in step and
        // notifyDataSetChanged redraws every row.
        sdpList.set(pos, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the post and position recorded by the last filterDataCommnet call.
     */
    public void updateEditedComment(final String cmt_id, final String cmt) {
        updateEditedComment(post_id, post_pos, cmt_id, cmt);
    }

    public void updateEditedComment(String post_id, int pos, String cmt_id, String cmt) {
        SDPBean item = sdpList.get(pos);
        // Only the post's latest-comment preview is shown in the list, so an edit to any older
        // comment leaves the row unchanged.
        if (item.getLast_comment_id().equals(cmt_id))
            item.setLast_comment(cmt);
        sdpList.set(pos, item);
        adapter.notifyDataSetChanged();
    }

    private void updateData2() {
        // Opening mirror of the closing animation: height grows from 0 to 1 with the bottom-right
        // corner fixed, over 300 ms.
        ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(300);
        cvLike.startAnimation(anim);
        cvLike.setVisibility(View.VISIBLE);
        // A new adapter is built every time over EventUserList, which displayGoingInterested
        // clears and refills just before this call.
        postUserAdapter = new PostStudentAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);

    }

    private void updateData3() {

        // Animates the panel open only for a fresh load; after a sent comment cco is 1, the panel
        // is already visible and only the list is rebuilt.
        if (cco == 0) {
            ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            anim.setDuration(300);
            cvComment.startAnimation(anim);
            vco = 0;
            cvComment.setVisibility(View.VISIBLE);
        }
        cco = 0;
        // Passes the current user's id and the literals "a" and "main" as they stand to the
        // comment adapter.
        commentStudentAdapter = new CommentStudentAdapter(activity, sdpComment, loginPreference.getId(), "a", "main");
        rvPostComment.setAdapter(commentStudentAdapter);

    }

    private void checkYoutubeService() {
        // Checks that the YouTube API service can be used on this device; on any result other than
        // SUCCESS its error dialog is shown with request code 0.
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);
        if (result != YouTubeInitializationResult.SUCCESS) {
            //If there are any issues we can show an error dialog.
            result.getErrorDialog(activity, 0).show();
        }
    }

    private void initVariables() {
        // All lists are created here before any listener or task can read them; later loads clear
        // and refill these instances or, in the offline paths, replace sdpList with the database
        // result.
        ClgList = new ArrayList<>();
        sdpList = new ArrayList<>();
        AdminList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        EventUserList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
        userPreference = new UserPreference(activity);
        // Takes the fourth "~"-separated field of the stored student-wall string, e.g.
        // "a~b~c~true" gives "true"; the string needs at least four fields or indexing [3] throws.
        part3 = userPreference.getStudentWall().split("~")[3];
    }

    private void initComponents() {
        initToolbar();
        progressBar = findViewById(R.id.progressBar1);
        actCollege = findViewById(R.id.actCollege);
        actCollege.setThreshold(1);
        spAdmin = findViewById(R.id.spAdmin);
        spCollege = findViewById(R.id.spCollege);
        lnrCollege = findViewById(R.id.lnrCollege);
        cvComment = findViewById(R.id.cvComment);
        cvLike = findViewById(R.id.cvLike);
        lnrGallery = findViewById(R.id.lnrGallery);
        lnrVideo = findViewById(R.id.lnrVideo);
        lnrDocument = findViewById(R.id.lnrDocument);
        lnrPost = findViewById(R.id.lnrPost);
        lnrAudio = findViewById(R.id.lnrAudio);
        lnrText = findViewById(R.id.lnrText);
        rvData = findViewById(R.id.rvData);
        ivloader = findViewById(R.id.ivLoader);
        ivUserProfile = findViewById(R.id.ivUserProfile);
        ivArrow = findViewById(R.id.ivArrow);
        ivCloseLike = findViewById(R.id.ivCloseLike);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        // The back arrow goes through onBackPressed so an open panel is closed before the screen
        // is left.
        ImageView im = findViewById(R.id.ivBack);

        im.setVisibility(View.VISIBLE);
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        lnrPost.setVisibility(View.GONE);
        // Loads the user's profile image with ic_user shown both while it loads and when loading
        // fails.
        Picasso.with(activity).load(loginPreference.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(ivUserProfile);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter, postUserAdapter and commentStudentAdapter are still null here; the real
        // adapters are set later by updateData, updateData1, updateData2 and updateData3.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);
        rvPostLike = findViewById(R.id.rvPostLike);
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);
        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostComment = findViewById(R.id.rvPostComment);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        rvPostComment.setAdapter(commentStudentAdapter);
        rvPostComment.setFocusable(false);
        sdpidList = dataHelper.selectPost();
        // A "u" login opening with ptype "c" must pick a college first, so the college list is
        // loaded and no posts are fetched yet; every other case uses the school id and loads posts
        // at once.
        if (loginPreference.getType().equals("u") && Ptype.equals("c")) {
            lnrCollege.setVisibility(View.VISIBLE);
            if (detector.isConnectingToInternet()) {
                new loadCollege().execute();
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else {
            col_id = loginPreference.getSchoolId();
            lnrCollege.setVisibility(View.GONE);
            if (detector.isConnectingToInternet()) {
                if (part3.equals("true")) {
                    // "0" as last_post_id asks for the first page; uid and "a" go out as emp_id
                    // and emp_type.
                    new displaySDP().execute("0", uid, "a");
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Offline, cached posts from the database are shown through updateData1, which
                // sets no load-more listener, so no further paging happens.
                sdpList = dataHelper.selectPost();
                updateData1();
            }
        }

        // Only index 0 sets id, so id becomes the first stored post's id; with an empty table id
        // keeps its previous value, 0 at start.
        for (int i = 0; i < sdpidList.size(); i++) {
            if (i == 0) {
                id = Integer.parseInt(sdpidList.get(i).post_id);
            }
        }

    }

    private void setListners() {
        // Both close buttons share the back logic so each closes only its own open panel.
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
        lnrGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 is what onActivityResult checks before reloading the wall after
                // an upload.
                Intent intent = new Intent(activity, UploadWallActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("actionnext", "gallery");
                startActivityForResult(intent, 11);
            }
        });
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UploadWallActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("actionnext", "video");
                startActivityForResult(intent, 11);
            }
        });
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, UploadWallActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("actionnext", "document");
                startActivityForResult(intent, 11);
            }
        });
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio button offers two choices through a popup menu instead of opening the
                // upload screen at once.
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                //inflating menu from xml resource
                popup.inflate(R.menu.options_audio);
                //adding click listener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.audio_file:
                                Intent intent = new Intent(activity, UploadWallActivity.class);
                                intent.putExtra("action", "add");
                                intent.putExtra("actionnext", "audio");
                                startActivityForResult(intent, 11);
                                return true;
                            case R.id.live_recording:
                                Intent intent1 = new Intent(activity, UploadWallActivity.class);
                                intent1.putExtra("action", "add");
                                // Live recording is started with startActivity, so it returns no
                                // result and the wall is not reloaded when it finishes, unlike the
                                // other three upload types.
                                intent1.putExtra("actionnext", "audio1");
                                startActivity(intent1);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
        spCollege.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // col_id is taken from ClgList before the position check; position 0 is the
                // "Select College" entry added by loadCollege, and choosing it starts no load.
                col_id = ClgList.get(position).getCollege_id();
                if (position > 0) {
                    if (detector.isConnectingToInternet()) {
                        if (part3.equals("true")) {
                            new displaySDP().execute("0", uid, "a");
                        } else {
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // ivPost is found in initToolbar, which runs inside initComponents, so it is set by the
        // time this listener is attached.
        ivPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, MyWallActivity.class);
                startActivity(intent);
            }
        });
        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actCollege.showDropDown();
            }
        });
        // Items come from CollegeSuggAdapter over ClgList; the "Select College" entry has id "0"
        // and is skipped.
        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ClgBean clgBean = (ClgBean) adapterView.getItemAtPosition(i);
                col_id = clgBean.getCollege_id();
                if (!col_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        if (part3.equals("true")) {
                            new displaySDP().execute("0", uid, "a");
                        } else {
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        spAdmin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Replaces uid for every later load, including load-more pages, which send it as
                // emp_id; index 0 changes uid but starts no load.
                uid = AdminList.get(position).getStreem_id();
                if (position > 0) {
                    if (detector.isConnectingToInternet()) {
                        if (part3.equals("true")) {
                            new displaySDP().execute("0", uid, "a");
                        } else {
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Tapping the panel container closes it the same way as back, including clearing the draft
        // text.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                anim.setDuration(300);
                etComment.setError(null);
                etComment.setText("");
                cvComment.startAnimation(anim);
                cvComment.setVisibility(View.GONE);
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kept in a field because InsertCommnent's onPostExecute writes it into the post
                // preview and the new comment row.
                strc = etComment.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        // cid is the post recorded by the last filterDataCommnet call, so a
                        // comment always goes to the post whose panel was opened.
                        new InsertCommnent().execute(cid, strc);
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etComment.setError(getString(R.string.enter_comment));
                }
            }
        });
        cvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScaleAnimation anim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                anim.setDuration(300);
                cvLike.startAnimation(anim);
                cvLike.setVisibility(View.GONE);
            }
        });
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull made while a load is still running is ignored; the spinner is stopped
                // when that load's onPostExecute runs.
                if (!setRefresh) {
                    setRefresh = true;
                    sdpidList = dataHelper.selectPost();
                    // Only the first stored post's id is used, as in initComponents.
                    for (int i = 0; i < sdpidList.size(); i++) {
                        if (i == 0) {
                            SDPBean sdpBean = sdpidList.get(i);
                            id = Integer.parseInt(sdpBean.post_id);
                        }
                    }
                    if (detector.isConnectingToInternet()) {
                        if (part3.equals("true")) {
                            new displaySDP().execute("0", uid, "a");
                        } else {
                            // Both non-loading branches must clear setRefresh and the spinner
                            // themselves, since no task will do it.
                            setRefresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        setRefresh = false;
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        // Offline refresh falls back to cached posts, again without a load-more
                        // listener.
                        sdpList = dataHelper.selectPost();
                        updateData1();
                    }
                }
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        // Besides the title, this finds the comment input and the send and post buttons, which
        // setListners later needs.
        ivSend = findViewById(R.id.ivSend);
        etComment = findViewById(R.id.etComment);
        ivPost = findViewById(R.id.ivPost);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.student_wall));
    }

    private void updateData1() {
        // Adapter without a load-more listener, used only for cached posts shown offline.
        adapter = new DisplayStudentAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
    }

    private void updateData() {
        // A new adapter is built for each first-page load, so the load-more listener is attached
        // again each time.
        adapter = new DisplayStudentAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is only tried once the list holds at least 10 posts; a first page of 7
                // means there is nothing more, so scrolling to the end does nothing.
                if (sdpList.size() >= 10) {
                    if (!setRefresh) {
                        setRefresh = true;
                        if (detector.isConnectingToInternet()) {
                            progressBar.setVisibility(View.VISIBLE);
                            // The request starts 2000 ms later with the progress bar shown
                            // meanwhile; LastId is read when the runnable runs, not when it is
                            // posted.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    new displaySDPMore().execute(LastId, uid, "a");
                                }
                            }, 2000);
                        } else {
                            // No task will run, so the guard and spinner are cleared here and the
                            // next scroll can try again.
                            setRefresh = false;
                            swipeRefreshLayout.setRefreshing(false);
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
    }

    public void hideSoftKeyboard() {
        // Without a focused view there is no window token to pass, so nothing is done.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    private void updateCollege() {
        // Rebuilt after each college load so the suggestions reflect the refilled ClgList,
        // placeholder included.
        clgAdapter = new CollegeSuggAdapter(this, R.layout.custom_autocomplete, ClgList);
        actCollege.setAdapter(clgAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only uploads started with request code 11 and finished with RESULT_OK reload the first
        // page; offline, nothing happens and no message is shown.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (detector.isConnectingToInternet()) {
                if (part3.equals("true")) {
                    new displaySDP().execute("0", uid, "a");
                } else {
                    Toast.makeText(activity, "You are not eligible to view post", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }


    /**
     * Loads the college list for the college picker, adds a placeholder entry first and hands the
     * list to updateCollege.
     */
    private class loadCollege extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows an animated loader from a raw resource over the content until onPostExecute
            // hides it.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // Unlike the other tasks, this request goes to Webservice.URL instead of STUDENTURL
            // and carries only the token.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.displayCollege);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            Request.addProperty(pi);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;
            try {
                // Asks the server to close the connection after the reply; network or parse errors
                // are only printed and execution still reaches getResponse.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayCollege, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // Any exception other than SoapFault is swallowed and response stays null, so the
                // task returns null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();

            } catch (Exception e) {
            }
            String responseString = null;
            // A null result reaches onPostExecute, which then leaves the list unchanged.
            if (response != null) {
                responseString = response.toString();
            }
            // The transport is reset and its connection closed after every call, whether or not it
            // succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String s) {
            ivloader.setVisibility(View.GONE);

            // A null or "[]" reply is ignored; the loader has already been hidden above.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        ClgList.clear();
                        ClgBean clgBean = new ClgBean();
                        // The placeholder at index 0 has id "0", which the college listeners use
                        // to skip loading.
                        ClgList.add(new ClgBean("0", "Select College"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson maps each JSON element of "result" to a ClgBean by field name.
                            clgBean = gson.fromJson(jsonArray.get(i).toString(), ClgBean.class);
                            ClgList.add(clgBean);
                        }
                        updateCollege();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);

        }


    }

    /**
     * Fetches the users who liked one post and opens the likes panel with them.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayLike);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            Request.addProperty(pi);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("post_id");
            pi1.setValue(strings[0]);
            pi1.setType(String.class);
            Request.addProperty(pi1);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            // All post, like and comment calls go to Webservice.STUDENTURL.
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentDisplayLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        // The old likers are cleared only when the reply has Success "1";
                        // otherwise the panel stays closed and the previous list stays as it was.
                        if (EventUserList.size() > 0)
                            EventUserList.clear();
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser eventUser = new EventUser();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            eventUser = gson.fromJson(jsonArray.get(j).toString(), EventUser.class);
                            EventUserList.add(eventUser);
                        }
                        updateData2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the comments of one post for the current user and shows them in the comment panel.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDisplayComment);
            PropertyInfo pi = new PropertyInfo();
            pi.setName("token");
            pi.setValue(Webservice.Token);
            pi.setType(String.class);
            Request.addProperty(pi);

            PropertyInfo pi1 = new PropertyInfo();
            pi1.setName("post_id");
            pi1.setValue(strings[0]);
            pi1.setType(String.class);
            Request.addProperty(pi1);

            PropertyInfo pi2 = new PropertyInfo();
            pi2.setName("user_id");
            // The user id is read from loginPreference on the background thread.
            pi2.setValue(loginPreference.getId());
            pi2.setType(String.class);
            Request.addProperty(pi2);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentDisplayComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                // Logs the raw reply before parsing.
                Log.e("student--", "--" + s);
                try {
                    // The old comments are cleared before parsing, so a reply that is not valid
                    // JSON leaves the list empty without reopening the panel.
                    if (sdpComment.size() > 0)
                        sdpComment.clear();
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean commentBean = new CommentBean();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            commentBean = gson.fromJson(jsonArray.get(j).toString(), CommentBean.class);
                            sdpComment.add(commentBean);
                        }
                    }
                    // Called whenever the JSON parses, also when Success is not "1", so the panel
                    // opens with an empty list in that case.
                    updateData3();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Sends a new comment for the post in cid and on success updates both the post preview in the
     * main list and the open comment panel.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.studentInsertComment);
            // The arguments are expected as post id first and comment text second, matching the
            // call in ivSend's listener.
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("comment", strings[1]);
            Request.addProperty("post_id", strings[0]);
            Request.addProperty("user_id", loginPreference.getId());
            Request.addProperty("user_type", "a");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            SoapPrimitive response = null;
            try {

                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.studentInsertComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        // Marks that the panel is already open, so the updateData3 call below
                        // rebuilds the list without the opening animation.
                        cco = 1;
                        etComment.setText("");
                        JSONArray array1 = object.getJSONArray("result");
                        JSONObject object1 = array1.getJSONObject(0);
                        // The new comment id comes back in "Column1" and may have a decimal part:
                        // "57.0" has the dot at index 2 and becomes "57"; with no dot, indexOf
                        // gives -1 and the string is kept whole.
                        String idd = object1.getString("Column1");
                        int index = idd.indexOf(".");
                        if(index>0) {
                            idd = idd.substring(0, index);
                        }
                        CommentBean commentBean = new CommentBean();
                        // Every post in sdpList whose id equals cid gets the new count, preview
                        // text, id and images, and one comment row is added for each such match.
                        for (int i = 0; i < sdpList.size(); i++) {
                            SDPBean item = sdpList.get(i);
                            if (item.getPost_id().equals(cid)) {
                                // The count is parsed from its stored string, so "4" becomes "5".
                                int total = Integer.parseInt(item.getTotal_comment()) + 1;
                                item.setTotal_comment(total + "");
                                item.setLast_comment(strc);
                                item.setLast_comment_id(idd);
                                item.setImage(loginPreference.getImage());
                                // Both the preview and the comment row label the poster with the
                                // login name followed by " (Admin)".
                                item.setLast_comment_user(loginPreference.getName() + " (Admin)");
                                item.setComment_profile(loginPreference.getImage());
                                commentBean.setProfile(loginPreference.getImage());
                                commentBean.setComment_id(idd);
                                commentBean.setComment(strc);
                                commentBean.setImage(loginPreference.getImage());
                                commentBean.setDuration("Just Now");
                                commentBean.setUser_detail(loginPreference.getName() + " (Admin)");
                                commentBean.setUser_id(loginPreference.getId());
                                commentBean.setType("a");
                                sdpComment.add(commentBean);
                            }
                        }
                        // With more than one comment the adapter is rebuilt through updateData3;
                        // with exactly the new one, the existing adapter is only notified.
                        if (sdpComment.size() > 1) {
                            updateData3();
                        } else {
                            commentStudentAdapter.notifyDataSetChanged();
                        }

                        // Redraws the main list so the post's new count and preview show.
                        adapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }


    /**
     * Fetches the page after LastId and appends it to sdpList; started only from the load-more
     * callback, which checks that the list already holds at least 10 posts.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayStudentWall);
            Request.addProperty("token", Webservice.Token);
            // LastId is the id of the last post already shown, so the server returns what follows
            // it.
            Request.addProperty("last_post_id", strings[0]);
            Request.addProperty("emp_id", strings[1]);
            Request.addProperty("emp_type", strings[2]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            SoapPrimitive response = null;
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayStudentWall, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
        protected void onPostExecute(String s) {
            // The swipe spinner is stopped here as well, since a load-more can finish while it is
            // showing.
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {

                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean sdpBean = new SDPBean();
                        prevLoaded = jsonArray.length();

                        for (int j = 0; j < jsonArray.length(); j++) {

                            sdpBean = gson.fromJson(jsonArray.get(j).toString(), SDPBean.class);

                            // Posts whose type is not "t" carry a comma-separated file string;
                            // spaces become %20 before splitting, so "a b.jpg,c.jpg" gives
                            // ["a%20b.jpg", "c.jpg"].
                            if (!sdpBean.getType().equals("t")) {
                                String files = sdpBean.getFiles().replaceAll(" ", "%20");
                                sdpBean.setFileList(Arrays.asList(files.split(",")));
                            }
                            // Updated on every row, so after the loop it holds the last row's post
                            // id, the cursor for the next page.
                            LastId = sdpBean.getPost_id();
                            sdpList.add(sdpBean);

                        }//loop j

                        adapter.notifyDataSetChanged();
                        // isLast is cleared first and set back to true only when the server
                        // reports no more rows.
                        Webservice.isLast = false;
                        // setLoaded is only called when rows arrived; an empty page instead marks
                        // the end of the wall.
                        if (jsonArray.length() > 0) {
                            try {
                                adapter.setLoaded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Removes and re-appends the last post, leaving the order unchanged,
                            // then marks the end and redraws; sdpList is never empty here, because
                            // load-more runs only with 10 or more posts.
                            sdpBean = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(sdpBean);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }

                    } else {
                        //last post
                        SDPBean sdpBean = sdpList.get(sdpList.size() - 1);
                        // Same end-of-wall handling as an empty page, applied when Success is not
                        // "1".
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(sdpBean);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
            // Cleared after every reply, null included, so the next scroll to the end can try
            // again.
            setRefresh = false;
            progressBar.setVisibility(View.GONE);
        }

    }


    /**
     * Loads the first page of the wall and replaces whatever sdpList held; used by the first load,
     * refresh, picker choices and returns from uploads.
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
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayStudentWall);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("last_post_id", strings[0]);
            Request.addProperty("emp_id", strings[1]);
            Request.addProperty("emp_type", strings[2]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            SoapPrimitive response = null;
            try {

                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayStudentWall, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
        protected void onPostExecute(String s) {
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);

            if (s != null && !s.equals("[]")) {
                // Logs the raw reply under TAG before parsing.
                Log.e(TAG, "--" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        // Old posts are cleared only when the reply has Success "1", so a failed
                        // refresh keeps the current list on screen.
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                            prevLoaded = 0;
                        }
                        JSONArray jsonArray = object.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean sdpBean = new SDPBean();
                        // dataHelper.deletePostAll() is called before the new page is parsed.
                        dataHelper.deletePostAll();
                        for (int j = 0; j < jsonArray.length(); j++) {
                            sdpBean = gson.fromJson(jsonArray.get(j).toString(), SDPBean.class);
                            // After the loop LastId is the id of the page's last post, which the
                            // first load-more sends as its cursor.
                            LastId = sdpBean.getPost_id();
                            if (!sdpBean.getType().equals("t")) {
                                String files = sdpBean.getFiles().replaceAll(" ", "%20");
                                sdpBean.setFileList(Arrays.asList(files.split(",")));
                            }
                            sdpList.add(sdpBean);
                        }
                        // A non-empty page gets a new adapter with the load-more listener; an
                        // empty one only redraws the existing adapter, if there is one.
                        if (sdpList.size() > 0)
                            updateData();
                        else if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Shown when the server answers without Success "1".
                        Toast.makeText(activity, getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
            setRefresh = false;
            // adapter can still be null when no page has been shown yet, so the call is wrapped
            // and any exception is only printed.
            try {
                adapter.setLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fewer than 10 posts means the first page is also the last: 7 posts sets isLast true
            // and 10 sets it false.
            Webservice.isLast = (sdpList.size() < 10);

        }

    }
}
