/*
 * Shows an administrator a paged feed of wall posts fetched over SOAP, with slide-in panels that
 * list a post's likes and comments and a box for adding an admin comment. onCreate reads the login
 * and a "~"-separated permission string. If the user type is "u" and ptype is "c", it loads a
 * college list so that picking a college starts the feed; otherwise it fetches the feed at once
 * for the login's school id. Each network call is an AsyncTask that builds a SOAP request in
 * doInBackground and parses a JSON reply holding "Success" and "result" on the UI thread. sdpList
 * is shared by the feed adapter, the comment callbacks and the paging tasks, and filterDataCommnet
 * must run first so post_id, post_pos and cid name the open post; setRefresh keeps full and paged
 * loads from overlapping.
 */
package in.android.gisadmin.publicwall;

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
import in.android.adapter.PostUserAdapter;
import in.android.bean.ClgBean;
import in.android.bean.CommentBean;
import in.android.bean.EventUser;
import in.android.bean.SDPBean;
import in.android.bean.StreamBean;
import in.android.database.DataHelper;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.views.OnLoadMoreListener;
import in.android.gisadmin.publicwall.adapter.CommentGuestUserAdapter;
import in.android.gisadmin.publicwall.adapter.DisplayPublicPAdapterAdmin;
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PublicWallActivity extends AppCompatActivity {

    /**
     * LastId holds the post id of the last post parsed by the latest full or paged load, and
     * displaySDPMore sends it as last_id to get the page after it.
     */
    private String TAG = "PublicWallActivity", LastId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageView ivloader, ivUserProfile, ivArrow, ivCloseLike, ivCloseComment;
    private ProgressBar progress;
    private LinearLayout lnrCollege, lnrAudio;
    private LinearLayout lnrGallery, lnrVideo, lnrDocument, lnrPost, lnrText;
    private RecyclerView rvData, rvPostLike, rvPostComment;
    private DisplayPublicPAdapterAdmin adapter;
    private PostUserAdapter postUserAdapter;
    private CommentGuestUserAdapter commentUserAdapter;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1,
            linearLayoutManager2;
    private Spinner spAdmin, spCollege;
    private LoginPreference loginPreference;
    private Activity activity = this;
    private ArrayList<ClgBean> ClgList;
    private ArrayList<StreamBean> AdminList;
    private TextView tvTitle;
    private ImageView ivPost;
    private UserPreference userPreference;
    /**
     * part2 is field 0 and part1 is field 3 of the "~"-separated public wall string. part1 must be
     * "true" before any feed request is sent, and part2 equal to "false" hides the posting row.
     */
    private String part1, part2, part3, part4;
    /**
     * sdpList backs the feed adapter and is replaced on full loads, extended on paged loads and
     * edited in place by the comment callbacks; sdpidList is read from the local database only to
     * seed id.
     */
    private List<SDPBean> sdpList, sdpidList;

    private ConnectionDetector detector;
    private DataHelper dataHelper;
    /**
     * id takes the post id of the first cached post, or stays 0 when the cache is empty. cco is 1
     * only between a successful comment insert and the next updateData3, which then rebuilds the
     * list without replaying the open animation.
     */
    private int id = 0, cco;
    /**
     * setRefresh is true while a full refresh or a paged load is pending; each load task clears it
     * when its reply arrives, and the callers clear it at once whenever no task is started.
     */
    private boolean setRefresh = false;
    /**
     * prevLoaded is the size of the last page appended and is reset to 0 when a full load replaces
     * the list.
     */
    private int prevLoaded = 0;
    /**
     * col_id starts at "0" and later holds the school id or the chosen college; uid starts as the
     * logged-in id and is replaced by an admin choice; cid and post_id name the post whose
     * comments are open, and strc is the last comment text sent.
     */
    private String Ptype = "", col_id = "0", uid, strc, cid, post_id, poss;
    /**
     * post_pos is the index in sdpList of the post whose comments are open, so the edit and delete
     * callbacks find it without a search.
     */
    private int post_pos, vco;
    private List<EventUser> EventUserList;
    private List<CommentBean> sdpComment;
    private LinearLayout cvComment, cvLike;
    private ImageView ivSend;
    private EditText etComment;
    private CollegeSuggAdapter clgAdapter;
    private AutoCompleteTextView actCollege;
    private ProgressBar progressBar;

    @Override
    public void onBackPressed() {
        // Back closes the likes panel first, then the comment panel, and leaves the activity only
        // when neither is showing, so each press dismisses one layer.
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Scales the height from 1 to 0 about the view's bottom-right corner (both pivots 1.0
            // relative to self) over 300 ms; visibility is set to GONE in the same call.
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            cvLike.startAnimation(animation);
            cvLike.setVisibility(View.GONE);
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            // Clearing the error and the draft here means the comment box opens blank the next
            // time the panel is shown.
            etComment.setError(null);
            etComment.setText("");
            cvComment.startAnimation(animation);
            cvComment.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_public_wall);
        Log.d(TAG, "onCreate");
        // uid starts as the logged-in id and is replaced later if an admin is picked in spAdmin.
        loginPreference = new LoginPreference(activity);
        uid = loginPreference.getId();
        // Ptype must be read before initComponentsAndVariables, which uses it to choose the
        // college path and sends it with every feed request.
        Ptype = getIntent().getStringExtra("ptype");
        initComponentsAndVariables();
        setListners();
        // The YouTube error dialog is shown, with request code 0, only when the service check does
        // not return SUCCESS.
        checkYoutubeService();
    }

    /**
     * Loads the users who liked post cid; on success displayGoingInterested fills EventUserList
     * and updateData2 opens the likes panel.
     */
    public void filterData(String cid) {
        if (detector.isConnectingToInternet()) {
            new displayGoingInterested().execute(new String[]{cid});
        } else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Records the post whose comments are being opened: both cid and post_id take the post id,
     * post_pos takes its index in sdpList and poss takes the type. InsertCommnent and the edit and
     * delete callbacks read these fields later. cco is reset to 0 so that updateData3 plays the
     * open animation.
     */
    public void filterDataCommnet(String cid, String type, int pos) {
        cco = 0;
        this.cid = cid;
        poss = type;
        post_pos = pos;
        post_id = cid;
        if (detector.isConnectingToInternet()) {
            new displayGoingCommnent().execute(new String[]{cid});
        } else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies the deletion of comment id to the post recorded by the last filterDataCommnet; when
     * sdpList is empty the comment adapter is first rebuilt through updateData3.
     */
    public void updateDeletedComment(String id) {
        if (sdpList.size() <= 0) {
            updateData3();
        }
        updateDeleteComment(post_id, post_pos, id);
    }

    /**
     * Decrements total_comment and clamps it at zero, so "3" becomes "2" and "0" stays "0";
     * total_comment must parse as an int or a NumberFormatException is thrown.
     */
    public void updateDeleteComment(String post_id, int post_pos, String comment_id) {
        SDPBean item = sdpList.get(post_pos);
        int i = Integer.parseInt(item.getTotal_comment()) - 1;
        if (i < 0)
            i = 0;
        item.setTotal_comment(i + "");
        // If the deleted comment is the one previewed on the post, all four preview fields are
        // blanked, since no earlier comment is held locally to replace it; getLast_comment_id must
        // not be null.
        if (item.getLast_comment_id().equals(comment_id)) {
            item.setLast_comment("");
            item.setLast_comment_id("");
            item.setLast_cooment_user("");
            item.setImage("");
        }
        // The same object is written back to its index, and notifyDataSetChanged redraws the whole
        // feed rather than one row.
        sdpList.set(post_pos, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Uses the post_id and post_pos recorded by filterDataCommnet, so the comment panel must have
     * been opened for the edited post.
     */
    public void updateEditedComment(String comment_id, String comment) {
        updateEditedComment(post_id, post_pos, comment_id, comment);
    }

    public void updateEditedComment(String post_id, int post_pos, String comment_id, String comment) {
        SDPBean item = sdpList.get(post_pos);
        // Only the preview text changes, and only when the edited comment is the previewed one;
        // the comment count stays the same.
        if (item.getLast_comment_id().equals(comment_id)) {
            item.setLast_comment(comment);
        }
        sdpList.set(post_pos, item);
        adapter.notifyDataSetChanged();
    }

    private void updateData2() {
        // Grows the likes panel from zero height to full height about its bottom edge, the reverse
        // of the close animation in onBackPressed.
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(300);
        cvLike.startAnimation(animation);
        cvLike.setVisibility(View.VISIBLE);
        // A new PostUserAdapter is built over EventUserList on each open, rather than notifying an
        // existing one.
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    private void updateData3() {
        // The open animation plays only when cco is 0, which is the case after filterDataCommnet.
        // After an insert cco is 1, so the panel stays where it is and only its list is rebuilt.
        if (cco == 0) {
            ScaleAnimation animation = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1f);
            animation.setDuration(300);
            cvComment.startAnimation(animation);
            vco = 0;
            cvComment.setVisibility(View.VISIBLE);
        }
        // cco goes back to 0 so the next call from a fresh open animates again.
        cco = 0;
        // The adapter receives the logged-in id and the type "a" along with the shared sdpComment
        // list.
        commentUserAdapter = new CommentGuestUserAdapter(activity, sdpComment, loginPreference.getId(), "a");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    private void checkYoutubeService() {
        YouTubeInitializationResult result = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);

        if (result != YouTubeInitializationResult.SUCCESS) {
            result.getErrorDialog(activity, 0).show();
        }
    }

    private void initComponentsAndVariables() {
        ivSend = findViewById(R.id.ivSend);
        etComment = findViewById(R.id.etComment);
        ivPost = findViewById(R.id.ivPost);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.guest_wall));
        progressBar = findViewById(R.id.progressBar1);
        actCollege = findViewById(R.id.actCollege);
        // Suggestions appear after one typed character.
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
        progress = findViewById(R.id.progress);
        rvData = findViewById(R.id.rvData);
        ivloader = findViewById(R.id.ivLoader);
        ivUserProfile = findViewById(R.id.ivUserProfile);
        ivArrow = findViewById(R.id.ivArrow);
        ivCloseLike = findViewById(R.id.ivCloseLike);
        ivCloseComment = findViewById(R.id.ivCloseComment);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        ClgList = new ArrayList<>();
        sdpList = new ArrayList<>();
        AdminList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        EventUserList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
        userPreference = new UserPreference(activity);
        // The stored string must split into at least four "~"-separated fields, or reading arr[3]
        // throws ArrayIndexOutOfBoundsException.
        String arr[] = userPreference.getpublic_wall_master().split("~");
        part1 = arr[3];
        part2 = arr[0];
        if (part2.equals("false")) {
            lnrPost.setVisibility(View.GONE);
        }
        // ivPost is shown only when part1 is "true", the same value that gates every feed request.
        if (part1.equals("true")) {
            ivPost.setVisibility(View.VISIBLE);
        } else {
            ivPost.setVisibility(View.GONE);
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Picasso.with(activity)
                .load(loginPreference.getImage())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(ivUserProfile);
        swipeRefreshLayout = findViewById(R.id.swipe_container);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter is still null here; updateData or updateData1 attach the real feed adapter once
        // posts are available, and the two panel lists get theirs in updateData2 and updateData3.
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
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);

        // The cache is read before any network load, so id reflects the posts stored during
        // earlier sessions.
        sdpidList = dataHelper.selectPost();
        // A login of type "u" viewing ptype "c" must choose a college before posts load; every
        // other combination uses the login's school id as col_id at once.
        if (loginPreference.getType().equals("u") && Ptype.equals("c")) {
            lnrCollege.setVisibility(View.VISIBLE);
            if (detector.isConnectingToInternet()) {
                new loadCollege().execute();
            } else
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        } else {
            col_id = loginPreference.getSchoolId();
            lnrCollege.setVisibility(View.GONE);
            if (detector.isConnectingToInternet()) {
                if (part1.equals("true")) {
                    new displaySDP().execute(new String[]{"0", uid, Ptype, col_id});
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Offline, the cached posts are shown through updateData1, which adds no load-more
                // listener, so no paging is attempted.
                sdpList = dataHelper.selectPost();
                updateData1();
            }
        }

        // Only the i == 0 pass does anything, so id becomes the first cached post's id, for
        // example "42" gives 42, and stays 0 when the cache is empty; post_id must parse as an
        // int.
        for (int i = 0; i < sdpidList.size(); i++) {
            if (i == 0) {
                SDPBean item = sdpidList.get(i);
                id = Integer.parseInt(item.post_id);
            }
        }
    }

    private void updateData1() {
        // Builds the feed adapter without a load-more listener, unlike updateData; it is used only
        // for cached posts.
        adapter = new DisplayPublicPAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
    }

    private void setListners() {
        ivCloseLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ivCloseComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Each posting option opens UploadPublicWallActivity with action "add" and an "actionnext"
        // that names the media (text sends none). Request code 11 makes onActivityResult reload
        // the feed when the upload returns RESULT_OK.
        lnrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UploadPublicWallActivity.class);
                intent.putExtra("action", "add");
                startActivityForResult(intent, 11);
            }
        });
        lnrGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UploadPublicWallActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("actionnext", "gallery");
                startActivityForResult(intent, 11);
            }
        });
        lnrVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UploadPublicWallActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("actionnext", "video");
                startActivityForResult(intent, 11);
            }
        });
        lnrDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, UploadPublicWallActivity.class);
                intent.putExtra("action", "add");
                intent.putExtra("actionnext", "document");
                startActivityForResult(intent, 11);
            }
        });
        lnrAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                popup.inflate(R.menu.options_audio);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.audio_file:
                                Intent intent = new Intent(activity, UploadPublicWallActivity.class);
                                intent.putExtra("action", "add");
                                intent.putExtra("actionnext", "audio");
                                startActivityForResult(intent, 11);
                                return true;
                            // Live recording uses startActivity instead of startActivityForResult,
                            // so its result is never delivered and the feed does not reload
                            // afterwards.
                            case R.id.live_recording:
                                Intent intent1 = new Intent(activity, UploadPublicWallActivity.class);
                                intent1.putExtra("action", "add");
                                intent1.putExtra("actionnext", "audio1");
                                startActivity(intent1);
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // col_id is updated even for index 0, but posts are requested only for later
                // indexes; in ClgList built by loadCollege, index 0 is the "Select College" entry.
                col_id = ClgList.get(i).getCollege_id();
                if (i > 0) {
                    if (detector.isConnectingToInternet()) {
                        if (part1.equals("true")) {
                            new displaySDP().execute(new String[]{"0", uid, Ptype, col_id});
                        } else
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ivPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, PublicMyWallActivity.class);
                startActivity(intent);
            }
        });

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actCollege.showDropDown();
            }
        });

        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A college id of "0" is the placeholder row, so selecting it stores col_id but
                // sends no request.
                ClgBean college = (ClgBean) parent.getItemAtPosition(position);
                col_id = college.getCollege_id();
                if (!col_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        if (part1.equals("true")) {
                            new displaySDP().execute(new String[]{"0", uid, Ptype, col_id});
                        } else
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        spAdmin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // uid is replaced by the chosen entry's getStreem_id and then sent as user_id with
                // the feed requests; index 0 changes uid without loading.
                uid = AdminList.get(i).getStreem_id();
                if (i > 0) {
                    if (detector.isConnectingToInternet()) {
                        if (part1.equals("true")) {
                            new displaySDP().execute(new String[]{"0", uid, Ptype, col_id});
                        } else
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Tapping the comment panel itself closes it the same way as back, clearing the draft and
        // any error.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1f);
                animation.setDuration(300);
                etComment.setError(null);
                etComment.setText("");
                cvComment.startAnimation(animation);
                cvComment.setVisibility(View.GONE);
            }
        });
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected; text of spaces alone is sent. The comment goes
                // to cid, the post recorded by filterDataCommnet.
                strc = etComment.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        new InsertCommnent().execute(new String[]{cid, strc});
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
            public void onClick(View view) {
                ScaleAnimation animation = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1f);
                animation.setDuration(300);
                cvLike.startAnimation(animation);
                cvLike.setVisibility(View.GONE);
            }
        });

        // The refresh spinner cycles through these four colours.
        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A swipe while another load is pending does nothing, so the setRefresh
                        // flag set by that load stays in charge.
                        if (!setRefresh) {
                            setRefresh = true;
                            // Reseeds id from the cache in the same way as
                            // initComponentsAndVariables.
                            sdpidList = dataHelper.selectPost();
                            for (int i = 0; i < sdpidList.size(); i++) {
                                if (i == 0) {
                                    SDPBean item = sdpidList.get(i);
                                    id = Integer.parseInt(item.post_id);
                                }
                            }
                            if (detector.isConnectingToInternet()) {
                                if (part1.equals("true")) {
                                    new displaySDP().execute(new String[]{"0", uid, Ptype, col_id});
                                } else {
                                    // With no task started, the flag and spinner must be reset
                                    // here, or refresh and paging would stay blocked.
                                    setRefresh = false;
                                    swipeRefreshLayout.setRefreshing(false);
                                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Offline, the flag and the spinner are reset here because no task
                                // will reset them.
                                setRefresh = false;
                                swipeRefreshLayout.setRefreshing(false);
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                sdpList = dataHelper.selectPost();
                                updateData1();
                            }
                        }
                    }
                }
        );
    }

    private void updateCollege() {
        // Rebuilds the autocomplete adapter over ClgList after each successful college load.
        clgAdapter = new CollegeSuggAdapter(this, R.layout.custom_autocomplete, ClgList);
        actCollege.setAdapter(clgAdapter);
    }

    private void updateData() {
        // A full load always builds a new adapter, so paging state held by the old one is dropped
        // along with it.
        adapter = new DisplayPublicPAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Paging is attempted only when at least 10 posts are loaded and no load is
                // pending; displaySDP sets Webservice.isLast when fewer than 10 arrive.
                if (sdpList.size() >= 10 && !setRefresh) {
                    setRefresh = true;
                    if (detector.isConnectingToInternet()) {

                        progressBar.setVisibility(View.VISIBLE);
                        // The request waits 2000 ms after the progress bar shows; setRefresh is
                        // already true during the wait, so further load-more triggers are ignored.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // LastId is read when the delayed runnable runs, so the page
                                // request follows the last post held at that moment.
                                new displaySDPMore().execute(new String[]{LastId, uid, Ptype, col_id});
                            }
                        }, 2000);
                    } else {
                        // Clearing the flag offline lets a later scroll retry the page.
                        setRefresh = false;
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fetches the college list; a "Success" of "1" replaces ClgList with the placeholder entry
     * ("0", "Select College") followed by the server's entries, then rebuilds the autocomplete
     * adapter.
     */
    private class loadCollege extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayCollege);
            soapObject.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The request asks the server to close the connection; failures here are only
                // printed, and any failure before or during getResponse leaves response null,
                // which onPostExecute treats as no reply.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayCollege, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive_array = null;
            try {
                // The reply is read as a single SOAP primitive whose text is the JSON document
                // parsed in onPostExecute.
                soapPrimitive_array = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (soapPrimitive_array != null) {
                response = soapPrimitive_array.toString();
            }
            // The transport is reset and its connection disconnected after every call, so nothing
            // is reused between tasks.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivloader.setVisibility(View.GONE);
            // A null reply and a literal "[]" are both ignored, and a "Success" other than "1"
            // leaves the old list, so in these cases the placeholder row is not added.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        ClgList.clear();
                        ClgList.add(new ClgBean("0", "Select College"));

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            ClgBean user = gson.fromJson(jsonArray.get(i).toString(), ClgBean.class);
                            ClgList.add(user);
                        }
                        updateCollege();
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the comments on one post for the logged-in user with the same request pattern as
     * loadCollege, replaces sdpComment with them and opens the comment panel through updateData3.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayGuestPostComment);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("post_id", strings[0]);
            soapObject.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.dislpayGuestPostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive_array = null;
            try {
                soapPrimitive_array = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (soapPrimitive_array != null) {
                response = soapPrimitive_array.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    // The list is cleared before "Success" is checked, so any readable reply
                    // removes the previous post's comments.
                    if (sdpComment.size() > 0)
                        sdpComment.clear();
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            CommentBean user = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(user);
                        }
                    }
                    // This runs even when Success is not "1", so the panel then opens with an
                    // empty list.
                    updateData3();
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Sends strings[1] as a comment on post strings[0] with type "a". On success it updates the
     * matching feed row and appends the new comment to the open panel without fetching the list
     * again.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestPostComment);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("post_id", strings[0]);
            soapObject.addProperty("user_id", loginPreference.getId());
            soapObject.addProperty("comment", strings[1]);
            soapObject.addProperty("type", "a");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.InsertGuestPostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive_array = null;
            try {
                soapPrimitive_array = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (soapPrimitive_array != null) {
                response = soapPrimitive_array.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    if (jsonObject.getString("Success").equals("1")) {
                        // Setting cco to 1 makes the updateData3 call below rebuild the list while
                        // leaving the panel where it is, without replaying the open animation.
                        cco = 1;
                        etComment.setText("");
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject object = jsonArray.getJSONObject(0);
                        // The new comment id comes back in "Column1" and may carry a decimal part:
                        // "57.0" becomes "57", while "57" has no dot and is kept as it is.
                        String id = object.getString("Column1");
                        int idx = id.indexOf(".");
                        if (idx > 0)
                            id = id.substring(0, idx);
                        // One CommentBean is created before the loop, so it is added once for each
                        // post whose id matches cid; if none match, nothing is added.
                        CommentBean commentBean = new CommentBean();
                        for (int i = 0; i < sdpList.size(); ++i) {
                            SDPBean bean = sdpList.get(i);
                            // Every matching post has its count raised by one (for example "4"
                            // becomes "5") and its preview set to the new text, the admin's image
                            // and the admin's name with " (Admin)" appended.
                            if (bean.getPost_id().equals(cid)) {
                                bean.setTotal_comment(String.valueOf(Integer.parseInt(bean.getTotal_comment()) + 1));
                                bean.setLast_comment(strc);
                                bean.setLast_comment_id(id);
                                bean.setImage(loginPreference.getImage());
                                bean.setLast_cooment_user(loginPreference.getName() + " (Admin)");

                                commentBean.setComment_id(id);
                                commentBean.setComment(strc);
                                commentBean.setImage(loginPreference.getImage());
                                commentBean.setDuration("Just Now");
                                commentBean.setName(loginPreference.getName() + " (Admin)");
                                commentBean.setUser_id(loginPreference.getId());
                                commentBean.setType("a");
                                sdpComment.add(commentBean);
                            }
                        }


                        // A non-empty comment list is shown through a rebuilt adapter; otherwise
                        // the existing comment adapter is only notified.
                        if (sdpComment.size() > 0) {
                            updateData3();
                        } else {
                            commentUserAdapter.notifyDataSetChanged();
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, getString(R.string.comment_sent), Toast.LENGTH_SHORT).show();
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the users who liked a post. EventUserList is cleared only when "Success" is "1", so
     * a failed reply keeps the previous list and leaves the likes panel closed.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayGuestPostLike);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("post_id", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.DisplayGuestPostLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive_array = null;
            try {
                soapPrimitive_array = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (soapPrimitive_array != null) {
                response = soapPrimitive_array.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    if (jsonObject.getString("Success").equals("1")) {
                        if (EventUserList.size() > 0)
                            EventUserList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();

                        for (int i = 0; i < jsonArray.length(); ++i) {
                            EventUser user = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                            EventUserList.add(user);
                        }
                        updateData2();
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an upload started with request code 11 that returned RESULT_OK reloads the feed,
        // and nothing happens offline.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            if (detector.isConnectingToInternet()) {
                if (part1.equals("true")) {
                    new displaySDP().execute(new String[]{"0", uid, Ptype, col_id});
                } else
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the first page of posts (last_id "0") for the given user, type and college, replaces
     * sdpList with it and attaches a fresh paging adapter through updateData.
     */
    private class displaySDP extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivloader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayPublicPostForAdmin);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("last_id", strings[0]);
            soapObject.addProperty("user_id", strings[1]);
            soapObject.addProperty("type", strings[2]);
            soapObject.addProperty("college_id", strings[3]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayPublicPostForAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive_array = null;
            try {
                soapPrimitive_array = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (soapPrimitive_array != null) {
                response = soapPrimitive_array.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivloader.setVisibility(View.GONE);
            // The swipe spinner stops on every reply, including a null one.
            swipeRefreshLayout.setRefreshing(false);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    if (jsonObject.getString("Success").equals("1")) {
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                            prevLoaded = 0;
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // The cached posts are deleted before the new page is parsed, but only
                        // when the reply reports success.
                        dataHelper.deletePostAll();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            SDPBean user = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            // After the loop, LastId holds the id of the last post in the result,
                            // which is the cursor for the next page.
                            LastId = user.getPost_id();
                            // For any type other than "t", file_list is a comma-separated list
                            // with spaces encoded as %20: "a b.jpg,c.jpg" becomes ["a%20b.jpg",
                            // "c.jpg"].
                            if (!user.getType().equals("t")) {
                                String[] files = user.getFile_list().replaceAll(" ", "%20").split(",");
                                user.setFileList(Arrays.asList(files));
                            }
                            sdpList.add(user);
                        }
                        // An empty result keeps the old adapter and only notifies it, so the
                        // cleared list shows as an empty feed.
                        if (sdpList.size() > 0)
                            updateData();
                        else if (adapter != null)
                            adapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
            // The flag is cleared after every reply, so refresh and paging work again even after a
            // failure.
            setRefresh = false;
            try {
                // adapter is null when no load has yet built one, and the exception this raises is
                // caught and printed.
                adapter.setLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Fewer than 10 posts marks the feed as finished; Webservice.isLast is static, so
            // every reader of that class sees the same value.
            if (sdpList.size() < 10)
                Webservice.isLast = true;
            else
                Webservice.isLast = false;
        }
    }

    /**
     * Appends the page of posts after LastId to sdpList and advances LastId, using the same
     * request as displaySDP.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.displayPublicPostForAdmin);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("last_id", strings[0]);
            soapObject.addProperty("user_id", strings[1]);
            soapObject.addProperty("type", strings[2]);
            soapObject.addProperty("college_id", strings[3]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayPublicPostForAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive_array = null;
            try {
                soapPrimitive_array = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String response = null;
            if (soapPrimitive_array != null) {
                response = soapPrimitive_array.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s.toString());
                    if (jsonObject.getString("Success").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        // prevLoaded records how many posts this page returned, for example 10, or
                        // 0 for an empty page.
                        prevLoaded = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); ++i) {
                            SDPBean user = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            if (!user.getType().equals("t")) {
                                String[] files = user.getFile_list().replaceAll(" ", "%20").split(",");
                                user.setFileList(Arrays.asList(files));
                            }
                            LastId = user.getPost_id();
                            sdpList.add(user);
                        }
                        adapter.notifyDataSetChanged();
                        // Any successful reply first clears isLast; an empty page sets it back to
                        // true below.
                        Webservice.isLast = false;
                        // Only a non-empty page calls setLoaded, which lets the adapter trigger
                        // the next load-more.
                        if (jsonArray.length() > 0) {
                            try {
                                adapter.setLoaded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // For an empty page the last post is removed and re-added, which keeps
                            // the list in the same order, then isLast is set. sdpList is never
                            // empty here because paging starts only when it holds at least 10
                            // posts.
                            SDPBean item = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(item);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A "Success" other than "1" is handled like an empty page: the list order
                        // stays the same and the feed is marked finished.
                        SDPBean item = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(item);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }
                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
            // Once any reply arrives, the flag is cleared and the bottom progress bar that
            // onLoadMore showed is hidden.
            setRefresh = false;
            progressBar.setVisibility(View.GONE);
        }
    }
}
