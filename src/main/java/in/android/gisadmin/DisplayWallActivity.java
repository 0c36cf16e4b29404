/*
 * Shows a paged wall of posts fetched from a SOAP web service, with pop-up panels that list a
 * post's likers and comments and let the user add a comment. onCreate splits a stored wall setting
 * into two permission flags, binds the views and listeners, and then either loads a college list
 * or fetches the first page of posts. Each network step runs in an AsyncTask: doInBackground
 * returns a JSON string or null, and onPostExecute fills a shared list and then binds a new
 * RecyclerView adapter or refreshes the current one. The post list sdpList, the paging cursor
 * LastId and the busy flag setRefresh are shared by the first-page load, the load-more task and
 * swipe-to-refresh. The public filter and update methods open the panels for a given post and
 * remember which post it is, so that later comment sends, edits and deletes can patch that post's
 * counters in place.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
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
import in.android.adapter.CommentUserAdapter;
import in.android.adapter.DisplaySDPAdapterAdmin;
import in.android.adapter.PostUserAdapter;
import in.android.bean.ClgBean;
import in.android.bean.CommentBean;
import in.android.bean.EventUser;
import in.android.bean.SDPBean;
import in.android.bean.StreamBean;
import in.android.database.DataHelper;
import in.android.gisadmin.mydiary.views.OnLoadMoreListener;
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

/**
 * Keeps all screen state in fields because the anonymous listeners and inner AsyncTask classes
 * read and write it from main-thread callbacks.
 */
public class DisplayWallActivity extends AppCompatActivity {

    /**
     * Kept as a field so anonymous listeners and inner tasks can pass the activity as a Context
     * without qualifying this.
     */
    private Activity activity = this;
    private RecyclerView rvData, rvPostLike, rvPostComment;
    private LoginPreference loginPreference;
    /**
     * Posts shown in rvData. The cache replaces it on an offline start, displaySDP clears and
     * refills it, displaySDPMore appends to it, and post_pos indexes into it for comment updates.
     */
    private List<SDPBean> sdpList;
    private DataHelper dataHelper;
    private ProgressBar progressBar;
    private LinearLayoutManager linearLayoutManager, linearLayoutManager1, linearLayoutManager2;
    private LinearLayout lnrAudio, lnrVideo, lnrDocument, lnrPost;
    private ConnectionDetector detector;
    private DisplaySDPAdapterAdmin adapter;
    private CollegeSuggAdapter clgAdapter;
    /**
     * College choices; once loadCollege succeeds, the placeholder entry with id "0" sits at index
     * 0.
     */
    private ArrayList<ClgBean> ClgList;
    private ImageView ivloader, ivUserProfile, ivPost, ivArrow, ivCloseLike, ivCloseComment, ivSend;
    private TextView tvTitle;
    private int co = 0;
    /**
     * Post id of the last post in the most recent page, sent as last_id when the next page is
     * requested.
     */
    private String LastId;
    /**
     * Set to the id of the first cached post in initComponents and again on each swipe refresh.
     */
    private int id = 0;
    private ArrayList<StreamBean> AdminList;
    /**
     * Busy flag shared by swipe refresh and load-more. It is true while a post load is pending, so
     * a second load does not start. Both post tasks reset it in onPostExecute, and every branch
     * that gives up early resets it too.
     */
    private boolean setRefresh = false;
    private Spinner spCollege, spAdmin;
    private UserPreference userPreference;
    private LinearLayout lnrCollege, lnrGallery, lnrText;
    /**
     * Fourth '~' field of the stored wall setting. Only the value "true" allows posts to load and
     * shows ivPost.
     */
    private String part1;
    /**
     * First '~' field of the stored wall setting; the value "false" hides lnrPost.
     */
    private String part2;
    private List<SDPBean> sdpidList;
    /**
     * User id sent with post requests. It starts as the logged-in id and is replaced when
     * something is picked in spAdmin.
     */
    private String uid;
    private AutoCompleteTextView actCollege;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Size of the last page that displaySDPMore appended; set to zero when displaySDP clears the
     * list.
     */
    private int prevLoaded = 0;
    /**
     * Wall type from the "ptype" extra, sent as the type of every post request. The value "c",
     * together with a login type of "u", turns on the college picker.
     */
    private String Ptype = "";
    /**
     * College filter sent with post requests. It stays "0" until a school id or a college
     * selection replaces it.
     */
    private String col_id = "0";
    private CommentUserAdapter commentUserAdapter;
    private LinearLayout cvComment, cvLike;
    private List<CommentBean> sdpComment;
    private EditText etComment;
    /**
     * Text of the comment being sent. InsertCommnent.onPostExecute reads it again to patch the
     * post's preview.
     */
    private String strc;
    /**
     * When this is 0, updateData3 animates the comment panel open. InsertCommnent sets it to 1 so
     * that rebinding after a send leaves the already open panel alone.
     */
    private int cco;
    /**
     * cid is the post that new comments are sent to; poss keeps the comment argument passed to
     * filterDataCommnet.
     */
    private String cid, poss;
    private int vco;
    /**
     * Index in sdpList of the post whose comments are open; the edit and delete callbacks use it.
     */
    private int post_pos;
    /**
     * Id of that post, recorded together with post_pos.
     */
    private String post_id;
    private List<EventUser> EventUserList;
    private PostUserAdapter postUserAdapter;

    @Override
    public void onBackPressed() {
        // Back closes the like panel first, then the comment panel, and leaves the screen only
        // when neither panel is open.
        if (cvLike.getVisibility() == View.VISIBLE) {
            // Scales Y from 1 to 0 with the pivot at the bottom edge, so the panel shrinks
            // downward over 300 ms.
            ScaleAnimation fade_out = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            fade_out.setDuration(300);
            cvLike.startAnimation(fade_out);
            cvLike.setVisibility(View.GONE);
        } else if (cvComment.getVisibility() == View.VISIBLE) {
            ScaleAnimation fade_out = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            fade_out.setDuration(300);
            // Clears the draft and any field error so the panel opens empty next time.
            etComment.setError(null);
            etComment.setText("");
            cvComment.startAnimation(fade_out);
            cvComment.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_wall);

        loginPreference = new LoginPreference(activity);
        uid = loginPreference.getId();

        // Ptype.equals in initComponents needs this extra to be present.
        Ptype = getIntent().getStringExtra("ptype");

        // The order matters. initVariables sets part1 and part2, which initToolbar reads.
        // initComponents finds the views that setListners attaches listeners to.
        initVariables();
        initComponents();
        setListners();
        checkYoutubeService();
    }

    /**
     * Fetches the users who liked post id and shows them in the like panel once the reply arrives.
     * When offline, only a toast is shown.
     */
    public void filterData(String id) {
        if (detector.isConnectingToInternet())
            new displayGoingInterested().execute(id);
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Remembers the post so that sends, edits and deletes apply to it. pos becomes both the
     * comment target cid and post_id, and post_pos is its index in sdpList. Resetting cco makes
     * the panel animate open when the comments arrive.
     */
    public void filterDataCommnet(String pos, String commnet, int post_pos) {
        cco = 0;
        cid = pos;
        poss = commnet;
        this.post_pos = post_pos;
        post_id = pos;
        if (detector.isConnectingToInternet())
            new displayGoingCommnent().execute(pos);
        else
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Applies a deletion to the post recorded by filterDataCommnet. When sdpList is empty, it
     * calls updateData3 first.
     */
    public void updateDeletedComment(String id) {
        if (sdpList.size() <= 0) updateData3();
        updateDeleteComment(post_id, post_pos, id);
    }

    /**
     * Decrements the comment count, floored at zero: "3" becomes "2" and "0" stays "0". If the
     * deleted comment is the one previewed on the post, the preview text, id, user and image are
     * cleared. total_comment must parse as an integer, and post_pos must be a valid index.
     */
    public void updateDeleteComment(String post_id, int post_pos, String comment_id) {
        SDPBean item = sdpList.get(post_pos);
        int nc = Integer.parseInt(item.getTotal_comment()) - 1;
        if (nc < 0) nc = 0;
        item.setTotal_comment(nc + "");
        if (item.getLast_comment_id().equals(comment_id)) {
            item.setLast_comment("");
            item.setLast_comment_id("");
            item.setLast_cooment_user("");
            item.setImage("");
        }
        sdpList.set(post_pos, item);
        // notifyDataSetChanged redraws every row, not only the changed post.
        adapter.notifyDataSetChanged();
    }

    public void updateEditedComment(String id, String comment) {
        updateEditedComment(post_id, post_pos, id, comment);
    }

    /**
     * Changes only the post's preview text, and only when the edited comment is the one being
     * previewed; the comment count stays the same.
     */
    public void updateEditedComment(String post_id, int post_pos, String comment_id, String comment) {
        SDPBean item = sdpList.get(post_pos);
        if (item.getLast_comment_id().equals(comment_id)) {
            item.setLast_comment(comment);
        }
        sdpList.set(post_pos, item);
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the like panel with a grow animation anchored at the bottom and binds a new adapter
     * over EventUserList.
     */
    private void updateData2() {
        // Scales Y from 0 to 1 with the pivot at the bottom, the reverse of the close animation.
        ScaleAnimation fade_in = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        fade_in.setDuration(300);
        cvLike.startAnimation(fade_in);
        cvLike.setVisibility(View.VISIBLE);
        postUserAdapter = new PostUserAdapter(activity, EventUserList);
        rvPostLike.setAdapter(postUserAdapter);
    }

    /**
     * Binds a fresh CommentUserAdapter over sdpComment. The panel animates open only when cco is
     * 0, and cco is then reset so the next call animates again.
     */
    private void updateData3() {
        if (cco == 0) {
            ScaleAnimation fade_in = new ScaleAnimation(1f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
            fade_in.setDuration(300);
            cvComment.startAnimation(fade_in);
            vco = 0;
            cvComment.setVisibility(View.VISIBLE);
        }
        cco = 0;
        commentUserAdapter = new CommentUserAdapter(activity, sdpComment, loginPreference.getId(), "a", "main");
        rvPostComment.setAdapter(commentUserAdapter);
    }

    /**
     * Shows the service's own error dialog when the YouTube API service is not available; the
     * screen carries on either way.
     */
    private void checkYoutubeService() {
        YouTubeInitializationResult isAvailable = YouTubeApiServiceUtil.isYouTubeApiServiceAvailable(activity);
        if (isAvailable != YouTubeInitializationResult.SUCCESS) {
            isAvailable.getErrorDialog(activity, 0).show();
        }
    }

    /**
     * Creates the shared lists before any task can fill them, and reads the wall setting.
     */
    private void initVariables() {
        ClgList = new ArrayList<>();
        sdpList = new ArrayList<>();
        AdminList = new ArrayList<>();
        sdpidList = new ArrayList<>();
        sdpComment = new ArrayList<>();
        EventUserList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        dataHelper = new DataHelper(activity);
        userPreference = new UserPreference(activity);
        String wall_master = userPreference.getWall_master();
        // The setting needs at least four '~'-separated fields. For "a~b~c~d", part2 is "a" and
        // part1 is "d". Fewer fields throw ArrayIndexOutOfBoundsException here.
        String sp[] = wall_master.split("~");
        part1 = sp[3];
        part2 = sp[0];
    }

    /**
     * Binds the views, sets up the three RecyclerViews, then starts the first load.
     */
    private void initComponents() {
        // Must run before setListners, which attaches listeners to the views found here.
        initToolbar();
        progressBar = findViewById(R.id.progressBar1);
        actCollege = findViewById(R.id.actCollege);
        // Suggestions start showing after one typed character.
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
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setVisibility(View.VISIBLE);
        if (part2.equals("false"))
            lnrPost.setVisibility(View.GONE);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Loads the profile picture, showing the default user icon while it loads and if it fails.
        Picasso.with(activity)
                .load(loginPreference.getImage())
                .fade(100)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(ivUserProfile);

        swipeRefreshLayout = findViewById(R.id.swipe_container);

        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);
        // adapter is still null here; updateData or updateData1 sets it once posts are known.
        rvData.setAdapter(adapter);
        rvData.setFocusable(false);

        rvPostLike = findViewById(R.id.rvPostLike);
        linearLayoutManager1 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostLike.setLayoutManager(linearLayoutManager1);
        // Also null until updateData2 builds an adapter from the like list.
        rvPostLike.setAdapter(postUserAdapter);
        rvPostLike.setFocusable(false);

        linearLayoutManager2 = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvPostComment = findViewById(R.id.rvPostComment);
        rvPostComment.setLayoutManager(linearLayoutManager2);
        // Also null until updateData3 builds an adapter from the comment list.
        rvPostComment.setAdapter(commentUserAdapter);
        rvPostComment.setFocusable(false);

        // Cached posts, read here only to take the first post's id below.
        sdpidList = dataHelper.selectPost();
        // A login type of "u" on a "c" wall must pick a college first, so posts load only after a
        // selection. Everyone else uses their own school id and loads at once.
        if (loginPreference.getType().equals("u") && Ptype.equals("c")) {
            lnrCollege.setVisibility(View.VISIBLE);
            if (detector.isConnectingToInternet())
                new loadCollege().execute();
            else
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        } else {
            col_id = loginPreference.getSchoolId();
            lnrCollege.setVisibility(View.GONE);
            if (detector.isConnectingToInternet()) {
                // Loading is allowed only when part1 is "true"; otherwise a not-eligible toast
                // shows and nothing loads.
                if (part1.equals("true"))
                    new displaySDP().execute("0", uid, Ptype, col_id);
                else
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            } else {
                // Offline fallback: shows the cached posts through an adapter with no load-more
                // listener, so no paging happens.
                sdpList = dataHelper.selectPost();
                updateData1();
            }
        }

        // Only index 0 assigns id, so id ends up as the first cached post's id; with an empty
        // cache it keeps its previous value. post_id must be numeric.
        for (int i = 0; i < sdpidList.size(); i++) {
            SDPBean item1 = null;
            if (i == 0) {
                item1 = sdpidList.get(i);
                id = Integer.parseInt(item1.post_id);
            }
        }
    }

    private void setListners() {

        // Both close icons reuse onBackPressed, so they close whichever panel is open with the
        // same animation.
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

        lnrText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 11 makes onActivityResult reload the wall after a successful
                // upload.
                Intent intent = new Intent(activity, UploadWallActivity.class);
                intent.putExtra("action", "add");
                startActivityForResult(intent, 11);
            }
        });

        // Each media tile opens the same upload screen, with actionnext naming the kind of media.
        lnrGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                // Audio offers a popup with two choices: pick an existing file or record live.
                PopupMenu popup = new PopupMenu(activity, lnrAudio);
                popup.inflate(R.menu.options_audio);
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
                            // Live recording starts without a result request, so returning from it
                            // does not reload the wall.
                            case R.id.live_recording:
                                Intent intent1 = new Intent(activity, UploadWallActivity.class);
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
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // col_id is updated for every position, including 0, but a load starts only for a
                // position above 0.
                col_id = ClgList.get(position).getCollege_id();
                if (position > 0) {
                    if (detector.isConnectingToInternet()) {
                        if (part1.equals("true"))
                            new displaySDP().execute("0", uid, Ptype, col_id);
                        else
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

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

        // When a suggestion is picked, the placeholder college with id "0" is ignored; any other
        // college starts a fresh first-page load for that college.
        actCollege.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
                ClgBean selected = (ClgBean) parent.getItemAtPosition(i);
                col_id = selected.getCollege_id();
                if (!col_id.equals("0")) {
                    if (detector.isConnectingToInternet()) {
                        if (part1.equals("true"))
                            new displaySDP().execute("0", uid, Ptype, col_id);
                        else
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        spAdmin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long arg3) {

                // Changes the user whose posts are requested; position 0 does not start a load.
                uid = AdminList.get(position).getStreem_id();
                if (position > 0) {
                    if (detector.isConnectingToInternet()) {
                        if (part1.equals("true"))
                            new displaySDP().execute("0", uid, Ptype, col_id);
                        else
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Tapping the panel itself closes it and clears the draft, the same as back does.
        cvComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ScaleAnimation fade_out = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                fade_out.setDuration(300);
                etComment.setError(null);
                etComment.setText("");
                cvComment.startAnimation(fade_out);
                cvComment.setVisibility(View.GONE);
            }
        });

        // Sends the draft to the post recorded in cid; an empty draft only shows an error on the
        // field.
        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strc = etComment.getText().toString();
                if (!strc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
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
            public void onClick(View view) {
                ScaleAnimation fade_out = new ScaleAnimation(1f, 1f, 1f, 0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                fade_out.setDuration(300);
                cvLike.startAnimation(fade_out);
                cvLike.setVisibility(View.GONE);
            }
        });

        swipeRefreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores a pull while a load is already running.
                if (!setRefresh) {
                    setRefresh = true;
                    sdpidList = dataHelper.selectPost();
                    // Only index 0 sets id, as in initComponents.
                    for (int i = 0; i < sdpidList.size(); i++) {
                        SDPBean item1 = null;
                        if (i == 0) {
                            item1 = sdpidList.get(i);
                            id = Integer.parseInt(item1.post_id);
                        }
                    }
                    if (detector.isConnectingToInternet()) {
                        if (part1.equals("true"))
                            new displaySDP().execute("0", uid, Ptype, col_id);
                        else {
                            // Every path that starts no task must stop the spinner and clear
                            // setRefresh itself, because no onPostExecute will run to do it.
                            swipeRefreshLayout.setRefreshing(false);
                            setRefresh = false;
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        // An offline refresh shows the cached posts again, without paging.
                        sdpList = dataHelper.selectPost();
                        updateData1();
                    }
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivSend = findViewById(R.id.ivSend);
        etComment = findViewById(R.id.etComment);
        ivPost = findViewById(R.id.ivPost);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.school_wall));
        // ivPost, which opens MyWallActivity, is shown only when part1 is "true".
        if (part1.equals("true"))
            ivPost.setVisibility(View.VISIBLE);
        else
            ivPost.setVisibility(View.GONE);
    }

    /**
     * Shows sdpList without a load-more listener; used for cached posts when offline.
     */
    private void updateData1() {
        adapter = new DisplaySDPAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
    }

    /**
     * Shows sdpList and attaches paging: when the adapter asks for more, the page after LastId is
     * fetched.
     */
    private void updateData() {
        adapter = new DisplaySDPAdapterAdmin(rvData, activity, sdpList);
        rvData.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Pages only when at least 10 posts are loaded and no load is running; a list of 7
                // posts never asks for more.
                if (sdpList.size() >= 10 && !setRefresh) {
                    setRefresh = true;
                    if (detector.isConnectingToInternet()) {
                        progressBar.setVisibility(View.VISIBLE);
                        // Waits 2 seconds, with the progress bar showing, before requesting the
                        // next page; setRefresh already blocks repeat requests during the wait.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // LastId, uid, Ptype and col_id are read when the delay ends, not
                                // when scrolling began.
                                new displaySDPMore().execute(LastId, uid, Ptype, col_id);
                            }
                        }, 2000);
                    } else {
                        // Offline: releases the busy flag so a later scroll can try again.
                        swipeRefreshLayout.setRefreshing(false);
                        setRefresh = false;
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Gives the college list to the autocomplete field.
     */
    private void updateCollege() {
        clgAdapter = new CollegeSuggAdapter(this, R.layout.custom_autocomplete, ClgList);
        actCollege.setAdapter(clgAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 11 (the upload screens) with RESULT_OK reloads the first page; when
        // offline, nothing happens.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                if (detector.isConnectingToInternet()) {
                    if (part1.equals("true"))
                        new displaySDP().execute("0", uid, Ptype, col_id);
                    else
                        Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Fetches all colleges into ClgList for the college picker, showing the animated loader
     * meanwhile.
     */
    private class loadCollege extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            // Plays the progress animation resource in the loader ImageView.
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayCollege);
            request.addProperty("token", Webservice.Token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet mode makes ksoap2 encode the request the way .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAPAction is the namespace plus the method name. The Connection: close
                // header asks the server not to keep the connection open.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayCollege, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Any network, parse or SOAP fault error is only printed, leaving this null, and the
            // method then returns null.
            SoapPrimitive resultsRequestSOAP = null;
            try {
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultsRequestSOAP != null) {
                result = resultsRequestSOAP.toString();
            }
            // Resets the transport and disconnects so each call leaves no connection open.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            // null means the call failed and "[]" is an empty reply; in both cases the picker is
            // left unchanged.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success1 = jsonObject.getString("Success");
                    // Only a Success value of "1" counts; any other value leaves ClgList as it
                    // was.
                    if (success1.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        ClgBean item;
                        ClgList.clear();
                        item = new ClgBean();
                        // Placeholder at index 0 with id "0"; the selection listeners skip it.
                        ClgList.add(new ClgBean("0", "Select College"));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            item = gson.fromJson(jsonArray.get(i).toString(), ClgBean.class);
                            ClgList.add(item);
                        }
                        updateCollege();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the comments on one post, as seen by the logged-in user, and shows them in the comment
     * panel.
     */
    private class displayGoingCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // Sends the post id together with the logged-in user's id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultsRequestSOAP = null;
            try {
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultsRequestSOAP != null) {
                result = resultsRequestSOAP.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success1 = jsonObject.getString("Success");
                    if (success1.equals("1")) {
                        // Replaces the previous post's comments instead of appending to them.
                        if (sdpComment.size() > 0) {
                            sdpComment.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        CommentBean item;
                        item = new CommentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            item = gson.fromJson(jsonArray.get(i).toString(), CommentBean.class);
                            sdpComment.add(item);
                        }
                        // Opens the panel if cco is 0 and binds the new list.
                        updateData3();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Loads the users who liked one post and opens the like panel with them.
     */
    private class displayGoingInterested extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            // Only the post id is sent for the like list.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.dislpayPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.dislpayPostLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultsRequestSOAP = null;
            try {
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultsRequestSOAP != null) {
                result = resultsRequestSOAP.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success1 = jsonObject.getString("Success");
                    if (success1.equals("1")) {
                        // Replaces the previous list. Only a Success of "1" reaches this point;
                        // otherwise the panel stays closed.
                        if (EventUserList.size() > 0) {
                            EventUserList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        EventUser item;
                        item = new EventUser();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            item = gson.fromJson(jsonArray.get(i).toString(), EventUser.class);
                            EventUserList.add(item);
                        }
                        updateData2();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends a new comment as type "a". On success, it adds the comment to the open comment list
     * and to the matching post's preview without reloading.
     */
    private class InsertCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", params[1]);
            request.addProperty("type", "a");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultsRequestSOAP = null;
            try {
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultsRequestSOAP != null) {
                result = resultsRequestSOAP.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success1 = jsonObject.getString("Success");
                    if (success1.equals("1")) {
                        String comment_id;
                        // Set before updateData3 runs so that the panel, already open, is not
                        // animated again.
                        cco = 1;
                        // Clears the draft only after the server has accepted the comment.
                        etComment.setText("");
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        // The new comment id comes back as Column1 and may have a fractional part.
                        comment_id = jsonObject1.getString("Column1");
                        // Cuts at the first dot, so "57.0" gives "57". A value with no dot, or
                        // with a dot at index 0, is kept whole.
                        int i1 = comment_id.indexOf(".");
                        if (i1 > 0)
                            comment_id = comment_id.substring(0, i1);
                        CommentBean item;
                        item = new CommentBean();
                        // Every post whose id equals cid has its count raised by one and its
                        // preview set to this admin's comment. The new comment is appended to
                        // sdpComment once for each match.
                        for (int i = 0; i < sdpList.size(); i++) {
                            SDPBean item1 = null;
                            item1 = sdpList.get(i);
                            if (item1.getPost_id().equals(cid)) {
                                int nc = Integer.parseInt(item1.getTotal_comment()) + 1;
                                item1.setTotal_comment(nc + "");
                                item1.setLast_comment(strc);
                                item1.setLast_comment_id(comment_id);
                                item1.setImage(loginPreference.getImage());
                                item1.setLast_cooment_user(loginPreference.getName() + " (Admin)");
                                item.setComment_id(comment_id);
                                item.setComment(strc);
                                item.setImage(loginPreference.getImage());
                                item.setDuration("Just Now");
                                item.setName(loginPreference.getName() + " (Admin)");
                                item.setUser_id(loginPreference.getId());
                                item.setType("a");
                                sdpComment.add(item);
                            }
                        }
                        // With more than one comment, a new adapter is bound; with only the new
                        // comment, the existing adapter is notified.
                        if (sdpComment.size() > 1)
                            updateData3();
                        else commentUserAdapter.notifyDataSetChanged();
                        // Redraws the post rows so the new count and preview show.
                        adapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(activity, getString(R.string.comment_sent), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the page of posts after LastId and appends it to sdpList; the load-more listener
     * starts it.
     */
    private class displaySDPMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Calls the same service method as displaySDP; only last_id differs.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPostForAdmin);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", params[0]);
            request.addProperty("user_id", params[1]);
            request.addProperty("type", params[2]);
            request.addProperty("college_id", params[3]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayPostForAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultsRequestSOAP = null;
            try {
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultsRequestSOAP != null) {
                result = resultsRequestSOAP.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides both spinners whatever the outcome.
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success1 = jsonObject.getString("Success");
                    if (success1.equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean item;
                        item = new SDPBean();
                        // prevLoaded records the size of this page.
                        prevLoaded = jsonArray.length();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            item = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            // Posts whose type is not "t" carry a comma-separated file list.
                            // Spaces become %20 before splitting, so "a b.jpg,c.jpg" becomes
                            // ["a%20b.jpg", "c.jpg"]. file_list must not be null for such posts.
                            if (!item.getType().equals("t")) {
                                item.setFileList(Arrays.asList(item.getFile_list().replaceAll(" ", "%20").split(",")));
                            }
                            // Moves the paging cursor to the last post of this page.
                            LastId = item.getPost_id();
                            sdpList.add(item);
                        }
                        adapter.notifyDataSetChanged();
                        // Webservice.isLast is a static flag shared beyond this screen. A
                        // non-empty page clears it, and an empty page or a Success other than "1"
                        // sets it.
                        Webservice.isLast = false;
                        if (jsonArray.length() > 0) {
                            try {
                                // Called inside a try so that any exception from it is only
                                // printed.
                                adapter.setLoaded();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Empty page: the list keeps its last post at the end, isLast is set
                            // and the rows are redrawn. sdpList must hold at least one post here.
                            SDPBean lastItem;
                            lastItem = sdpList.get(sdpList.size() - 1);
                            sdpList.remove(sdpList.size() - 1);
                            sdpList.add(lastItem);
                            Webservice.isLast = true;
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // A Success other than "1" is handled like an empty page.
                        SDPBean lastItem;
                        lastItem = sdpList.get(sdpList.size() - 1);
                        sdpList.remove(sdpList.size() - 1);
                        sdpList.add(lastItem);
                        Webservice.isLast = true;
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            // Clears the busy flag and hides the bar even when the call failed or returned "[]",
            // so paging can be retried.
            setRefresh = false;
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the first page (last_id "0") and replaces sdpList with it. It runs for the first
     * load, for college and admin selections, on swipe refresh and after uploads.
     */
    private class displaySDP extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the animated loader on top while loading.
            ivloader.setVisibility(View.VISIBLE);
            ivloader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivloader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayPostForAdmin);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", params[0]);
            request.addProperty("user_id", params[1]);
            request.addProperty("type", params[2]);
            request.addProperty("college_id", params[3]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayPostForAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultsRequestSOAP = null;
            try {
                resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String result = null;
            if (resultsRequestSOAP != null) {
                result = resultsRequestSOAP.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivloader.setVisibility(View.GONE);
            swipeRefreshLayout.setRefreshing(false);
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success1 = jsonObject.getString("Success");
                    if (success1.equals("1")) {
                        // Only a successful reply clears the current posts; a failed call keeps
                        // them on screen.
                        if (sdpList.size() > 0) {
                            sdpList.clear();
                            prevLoaded = 0;
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SDPBean item;
                        item = new SDPBean();
                        // Empties the local database's post table on each successful reload.
                        dataHelper.deletePostAll();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            item = gson.fromJson(jsonArray.get(i).toString(), SDPBean.class);
                            // LastId ends as the id of the last post in this page, which is the
                            // cursor for the first load-more.
                            LastId = item.getPost_id();
                            if (!item.getType().equals("t")) {
                                item.setFileList(Arrays.asList(item.getFile_list().replaceAll(" ", "%20").split(",")));
                            }
                            sdpList.add(item);
                        }
                        // A non-empty page gets a new adapter with the load-more listener; an
                        // empty page only redraws the existing adapter, if there is one.
                        if (sdpList.size() > 0) {
                            updateData();
                        } else if (adapter != null) adapter.notifyDataSetChanged();
                    } else
                        Toast.makeText(activity, getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
            // Cleared on every outcome so refresh and paging can be used again.
            setRefresh = false;
            try {
                // Inside a try so any exception is only printed; adapter may still be null if no
                // page has ever loaded.
                adapter.setLoaded();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Marks the end of paging when fewer than 10 posts are shown: 9 posts set isLast to
            // true and 10 set it to false. This runs even when the call failed, using the current
            // list size.
            Webservice.isLast = sdpList.size() < 10;
        }
    }
}
