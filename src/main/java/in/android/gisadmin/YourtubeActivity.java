/*
 * Admin screen that lists videos from a SOAP web service, pages through them as the user scrolls,
 * and lets the user filter by category, search, add or edit a video, and read or post comments.
 * Each server call is an AsyncTask: it builds a ksoap2 request in doInBackground, gets back a JSON
 * string, and reads its Success and result fields in onPostExecute. The tasks and listeners share
 * mutable state: ytList behind the adapter, the lastId and catId paging cursor, and the setRefresh
 * and isLoading flags that keep refresh and load-more from overlapping. Three overlay panels
 * (category or comments, search, and the add/edit form) open and close with scale animations, and
 * the back button closes them before leaving the screen.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.VideoCommentAdapter;
import in.android.adapter.YourtubeAdapter;
import in.android.adapter.YourtubeCategoryAdapter;
import in.android.adapter.YourtubeCategorySpinnerAdapter;
import in.android.bean.CommentBean;
import in.android.bean.YourTubeBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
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
 * The public methods take positions that index ytCategoryList, ytSpCategoryList or ytList, so
 * callers must pass positions taken from those same lists while they are unchanged.
 */
public class YourtubeActivity extends AppCompatActivity {
    /**
     * Context passed to adapters, preferences, toasts, Glide and Picasso. It is this activity
     * itself, so the inner tasks can use it in onPostExecute.
     */
    private Activity activity = YourtubeActivity.this;

    private ImageView ivBack, ivHome, ivCategory, ivSearch, ivLoader, ivYoutube, ivPopupBack, ivSearchBack, ivSend;
    private TextView tvTitle, tvCancel, tvOk, tvPopupTitle;
    private ProgressBar progressBar;
    private SwipeRefreshLayout swipeList;
    private RecyclerView rvData, rvPopupData;
    private LinearLayoutManager linearLayoutManager;
    private NestedScrollView nestScroll;
    private LinearLayout lnrSearch, lnrCategory, lnrAdd, lnrSend;
    private EditText etSearch, etTitle, etLink, etFeed, etComment;
    private Spinner spCat;

    private YourtubeAdapter yourtubeAdapter;
    private YourtubeCategoryAdapter yourtubeCategoryAdapter;
    private YourtubeCategorySpinnerAdapter yourtubeCategorySpinnerAdapter;
    private VideoCommentAdapter videoCommentAdapter;

    /**
     * ytList backs the main adapter and grows page by page. ytCategoryList feeds the category
     * popup. ytSpCategoryList holds the same categories behind a placeholder at index 0 and feeds
     * the spinner, so its positions are one higher than in ytCategoryList.
     */
    private List<YourTubeBean> ytList, ytCategoryList, ytSpCategoryList;
    /**
     * Created once and reused: a successful comment fetch clears and refills it, and the same list
     * instance is handed to each new VideoCommentAdapter.
     */
    private List<CommentBean> commentList;

    /**
     * lastId is the paging cursor sent as last_id, and "0" restarts from the first page. catId is
     * the list filter, with "0" as its reset value. selected_catId follows the spinner. part1 and
     * part2 come from the video_master preference. video_id is set by displayVideoComment, and
     * e_vid and e_cid are set by editData.
     */
    private String lastId = "0", catId = "0", selected_catId = "0", part1, part2, video_id, e_vid, e_cid;
    private FloatingActionButton fbAdd;

    /**
     * Blocks load-more while true. It is set after each bottom-of-list check and cleared by
     * displayYourtube, or by displayYourtubeMore only when it gets a non-empty page.
     */
    private boolean isLoading;

    /**
     * The first three are layout-manager snapshots taken during the scroll check. video_pos is the
     * ytList row whose comments are open, and the send button uses it to update that row's count.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount, video_pos;

    /**
     * True while a full reload or a load-more request is pending. Swipe-refresh and scroll paging
     * check it so that two list requests never run at once, and each list task's onPostExecute
     * resets it.
     */
    private boolean setRefresh = false;

    /**
     * Tells displayYourtubeCategory what to open after categories arrive: -1 opens nothing (the
     * fetch at startup), 0 opens the category popup, 1 opens the add/edit form.
     */
    private int category_open= -1;
    /**
     * Only "edit" makes tvOk send an update; any other value inserts. In
     * setYourtubeCategorySppiner, "add" leaves the spinner at its first entry, and any other value
     * selects the position given.
     */
    private String open_status="add";
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private UserPreference userPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yourtube);

        // Order matters: initComponents binds fbAdd and swipeList, which initVariables touches at
        // once, and setListeners needs the toolbar views bound there too. Task results are
        // delivered to the UI thread only after onCreate returns, so the popup views bound later
        // are ready by then.
        initComponents();
        initVariables();
        setListeners();
        initPopupComponents();
        setPopupListener();
    }

    @Override
    public void onBackPressed() {

        // Panels close one per press in a fixed priority: category or comments popup, then search,
        // then the add form. Only when all are hidden does the activity finish.
        if (lnrCategory.getVisibility() == View.VISIBLE) {
            closeCategoryPopup();
        } else if (lnrSearch.getVisibility() == View.VISIBLE) {
            closeSearchPopup();
        } else if (lnrAdd.getVisibility() == View.VISIBLE) {
            closeAddPopup();
        } else {
            super.onBackPressed();
        }
    }

    private void initComponents() {


        // Binds the toolbar and the search panel (lnrSearch, etSearch, ivSearchBack), which
        // setListeners, the scroll check and onBackPressed all use.
        initToolbar();

        progressBar = findViewById(R.id.progressBar);
        ivLoader = findViewById(R.id.ivLoader);

        fbAdd = findViewById(R.id.fbAdd);
        lnrCategory = findViewById(R.id.lnrCategory);

        nestScroll = findViewById(R.id.nestScroll);

        swipeList = findViewById(R.id.swipeList);
        swipeList.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        rvData = findViewById(R.id.rvData);
        // Kept in a field because the scroll listener reads its child count, item count and first
        // visible position to decide when to load the next page.
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);

        lnrAdd = findViewById(R.id.lnrAdd);
        spCat = findViewById(R.id.spCat);

        ivYoutube = findViewById(R.id.ivYoutube);

        etTitle = findViewById(R.id.etTitle);

        etLink = findViewById(R.id.etLink);

        etFeed = findViewById(R.id.etFeed);

        tvCancel = findViewById(R.id.tvCancel);

        tvOk = findViewById(R.id.tvOk);

        lnrSend = findViewById(R.id.lnrSend);
        etComment = findViewById(R.id.etComment);
        ivSend = findViewById(R.id.ivSend);
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(this.activity);
        ytList = new ArrayList<YourTubeBean>();
        commentList = new ArrayList<CommentBean>();

        userPreference = new UserPreference(this.activity);

        // The preference string must have at least four "~"-separated fields: index 0 controls the
        // add button and index 3 controls whether the list may be shown. Fewer fields throw
        // ArrayIndexOutOfBoundsException here.
        String[] parts = userPreference.getVideo_master().split("~");
        part1 = parts[0];
        part2 = parts[3];

        // Only the exact string "false" hides the button. closeCategoryPopup, closeAddPopup and
        // closeSearchPopup repeat this check when they restore fbAdd, so it stays hidden.
        if (part1.equals("false")) {
            fbAdd.setVisibility(View.GONE);
        }

        // Categories are fetched up front while category_open is still -1, so the result only
        // fills the lists and opens no popup.
        if (detector.isConnectingToInternet()) {
            new displayYourtubeCategory().execute();
            // Without the "true" flag the list is never requested. displayYourtubeData checks the
            // flag again, so refresh and the home button are blocked the same way.
            if(part2.equals("true")) {
                displayYourtubeData();
            }else{
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post),Toast.LENGTH_SHORT).show();
            }

        } else {
            swipeList.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void setListeners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Registering a listener makes the form overlay clickable, so taps on it are consumed
        // instead of reaching the list underneath.
        lnrAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeAddPopup();
            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeSearchPopup();
            }
        });
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home button works only while the add form is hidden. It clears the paging
                // cursor and the category filter and reloads the first page from scratch.
                if (lnrAdd.getVisibility() != View.VISIBLE) {
                    lastId = "0";
                    catId = "0";
                    ytList.clear();
                    displayYourtubeData();
                }
            }
        });

        ivYoutube.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the video site in whatever app handles ACTION_VIEW for a web link.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com"));
                startActivity(browse);
            }
        });

        ivCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lnrAdd.getVisibility() != View.VISIBLE) {
                    category_open = 0;
                    // Categories load on demand. If the list is empty the fetch runs, and its
                    // onPostExecute calls setYourtubeCategory because category_open is now 0.
                    // Otherwise the cached list opens at once.
                    if (ytCategoryList == null || ytCategoryList.size() == 0) {
                        if (detector.isConnectingToInternet()) {
                            new displayYourtubeCategory().execute();
                        } else {
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        setYourtubeCategory();
                    }
                }
            }
        });
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (lnrAdd.getVisibility() != View.VISIBLE) {
                    openSearchPopup();
                }
            }
        });

        fbAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // category_open = 1 sends the category result to the spinner and the form instead
                // of the popup. Resetting open_status makes the next OK an insert even after an
                // earlier edit.
                category_open = 1;
                open_status = "add";
                if (ytCategoryList == null || ytCategoryList.size() == 0) {
                    if (detector.isConnectingToInternet()) {
                        new displayYourtubeCategory().execute();
                    } else {
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    setYourtubeCategory();
                }
            }
        });
        spCat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Positions index ytSpCategoryList, which has the placeholder at 0, so choosing
                // the placeholder sets selected_catId to "0" and tvOk then refuses to submit.
                selected_catId = ytSpCategoryList.get(position).getCat_id();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: category first (toast), then title, link and video
                // id (field errors). Only the first failing check is reported on each press.
                String title = etTitle.getText().toString();
                String url = etLink.getText().toString();
                String desc = etFeed.getText().toString();

                // The link is valid only if the id extracted from it is non-null and exactly 11
                // characters. Any other length falls through to the last branch and shows an error
                // on etLink.
                String videoId = Webservice.getYoutubeVideoIdFromUrl(url);

                // The edit and insert branches validate the same way. Edit also passes e_vid as a
                // fourth argument, which updateVideoList reads as str[3].
                if (open_status.equals("edit")) {
                    if (!selected_catId.equals("0")) {
                        if (!title.isEmpty() && !url.isEmpty() && videoId != null && videoId.length() == 11) {

                            if (detector.isConnectingToInternet()) {
                                new updateVideoList().execute(title, url, desc,e_vid);
                            } else {
                                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                            }
                        } else if (title.isEmpty()) {
                            etTitle.setError(getString(R.string.enter_title));
                        } else if (url.isEmpty()) {
                            etLink.setError(getString(R.string.enter_link));
                        } else if (TextUtils.isEmpty(videoId) && videoId == null) {
                            etLink.setError(getString(R.string.enter_valid_youtube_video));
                        } else if (videoId.length() != 11) {
                            etLink.setError(getString(R.string.enter_valid_youtube_video));
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (!selected_catId.equals("0")) {
                        if (!title.isEmpty() && !url.isEmpty() && videoId != null && videoId.length() == 11) {

                            if (detector.isConnectingToInternet()) {
                                // Argument order is title, link, description; insertVideoList
                                // reads them back as str[0], str[1] and str[2].
                                new insertVideoList().execute(title, url, desc);
                            } else {
                                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                            }
                        } else if (title.isEmpty()) {
                            etTitle.setError(getString(R.string.enter_title));
                        } else if (url.isEmpty()) {
                            etLink.setError(getString(R.string.enter_link));
                        } else if (TextUtils.isEmpty(videoId) && videoId == null) {
                            etLink.setError(getString(R.string.enter_valid_youtube_video));
                        } else if (videoId.length() != 11) {
                            etLink.setError(getString(R.string.enter_valid_youtube_video));
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        swipeList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // If a reload or load-more is already pending, the spinner just stops and no
                // second request starts. Offline, the spinner stops without clearing the list.
                if (!setRefresh) {
                    if (detector.isConnectingToInternet()) {
                        setRefresh = true;
                        lastId = "0";
                        catId = "0";
                        ytList.clear();
                        displayYourtubeData();
                    } else {
                        swipeList.setRefreshing(false);
                    }
                } else {
                    swipeList.setRefreshing(false);
                }
            }
        });

        // Infinite scroll works on the outer NestedScrollView, not the RecyclerView, and is off
        // while the search panel is open so that filtered results don't trigger paging.
        nestScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (lnrSearch.getVisibility() != View.VISIBLE) {

                    if (view.getChildAt(view.getChildCount() - 1) != null) {

                        // Fires only at the bottom while moving down. Example: child 3000 px,
                        // viewport 1000 px, scrollY 2000 px means 2000 >= 3000 - 1000, so at the
                        // end. Scrolling back up fails the scrollY > oldScrollY test.
                        if (scrollY >= view.getChildAt(view.getChildCount() - 1).getMeasuredHeight() - view.getMeasuredHeight() && scrollY > oldScrollY) {
                            visibleItemCount = linearLayoutManager.getChildCount();
                            totalItemCount = linearLayoutManager.getItemCount();
                            pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();

                            if (!isLoading) {
                                // With 10 items, 4 visible and the first visible at 6, 10 <= 6 +
                                // 4, so the end is reached. A next page is requested only once
                                // ytList holds at least 10 items.
                                if ((totalItemCount <= (pastVisiblesItems + visibleItemCount))) {
                                    // reached the end of the list: load the next page

                                    if (ytList.size() >= 10) {
                                        if (!setRefresh) {
                                            setRefresh = true;
                                            if (detector.isConnectingToInternet()) {
                                                progressBar.setVisibility(View.VISIBLE);
                                                // The progress bar shows for 2000 ms before the
                                                // request starts. setRefresh is already true, so
                                                // refresh and further scrolls cannot start another
                                                // request meanwhile.
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        new displayYourtubeMore().execute();
                                                    }
                                                }, 2000);
                                            } else {
                                                // Offline, setRefresh is cleared at once because no
                                                // task will run to clear it.
                                                setRefresh = false;
                                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    }
                                    // Set even when no request started (fewer than 10 items or
                                    // setRefresh already true), so further bottom scrolls do
                                    // nothing until displayYourtube, or a non-empty
                                    // displayYourtubeMore, clears it.
                                    isLoading = true;
                                }
                            }
                        }
                    }
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Filtering is done by the current adapter over what is already loaded; no request
                // is made. The adapter exists only after the first list result.
                if (yourtubeAdapter != null) {
                    yourtubeAdapter.getFilter().filter(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void initPopupComponents() {
        ivPopupBack = findViewById(R.id.ivPopupBack);
        tvPopupTitle = findViewById(R.id.tvPopupTitle);
        rvPopupData = findViewById(R.id.rvPopupData);
        // The popup RecyclerView is shared: setYourtubeCategory puts the category adapter in it
        // and setComment the comment adapter.
        rvPopupData.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
    }

    private void setPopupListener() {
        ivPopupBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeCategoryPopup();
            }
        });

        ivSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimmed, so input made only of spaces counts as empty and shows the field error.
                String message = etComment.getText().toString().trim();

                if (!message.isEmpty()) {

                    if (detector.isConnectingToInternet()) {
                        // The field is cleared before the request, so the text is lost if the post
                        // fails. video_id and video_pos are the values displayVideoComment stored
                        // when the comments opened.
                        etComment.setText("");
                        insertComment(video_id, message, video_pos);
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    etComment.setError(getString(R.string.enter_comment));
                }
            }
        });
    }

    private void setYourtubeCategory() {
        // category_open chooses the target: 0 builds a fresh category adapter for the popup, 1
        // rebuilds the spinner at its first entry (the placeholder) and opens the add form.
        if (category_open == 0) {
            tvPopupTitle.setText(getString(R.string.category));
            yourtubeCategoryAdapter = new YourtubeCategoryAdapter(activity, ytCategoryList);
            rvPopupData.setAdapter(yourtubeCategoryAdapter);
            openCategoryPopup();
        } else if (category_open == 1) {
            setYourtubeCategorySppiner(0);
            openAddPopup();
        }
    }

    /**
     * Builds a new adapter over ytSpCategoryList on every call, so the spinner always matches the
     * latest category fetch. Only a non-"add" status selects the given position.
     */
    private void setYourtubeCategorySppiner(int position) {

        if (open_status.equals("add")) {
            yourtubeCategorySpinnerAdapter = new YourtubeCategorySpinnerAdapter(activity, android.R.layout.simple_spinner_item, ytSpCategoryList);
            yourtubeCategorySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCat.setAdapter(yourtubeCategorySpinnerAdapter);
        } else {
            yourtubeCategorySpinnerAdapter = new YourtubeCategorySpinnerAdapter(activity, android.R.layout.simple_spinner_item, ytSpCategoryList);
            yourtubeCategorySpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spCat.setAdapter(yourtubeCategorySpinnerAdapter);
            // position indexes ytSpCategoryList, the list behind the adapter, so editData must
            // compute it from that list.
            spCat.setSelection(position);
        }
    }

    private void setYourtube() {
        // A new adapter is made on every list result, including load-more, so the search filter
        // always works on the adapter made last.
        yourtubeAdapter = new YourtubeAdapter(activity, ytList);
        rvData.setAdapter(yourtubeAdapter);
    }


    private void openCategoryPopup() {
        fbAdd.setVisibility(View.GONE);
        // Scales Y from 0 to 1 about the view's bottom edge, so the panel grows upward over 300
        // ms. The close methods run the reverse, 1 to 0.
        ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(300);
        lnrCategory.startAnimation(anim);
        lnrCategory.setVisibility(View.VISIBLE);
    }

    private void closeCategoryPopup() {
        ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(300);
        lnrCategory.startAnimation(anim);
        lnrCategory.setVisibility(View.GONE);
        // The listener is attached after the start, but it still runs when the 300 ms collapse
        // ends, so clean-up happens after the panel has visibly shrunk.
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removing the adapter and hiding the send bar resets the shared popup, so the
                // next open starts clean whether it shows categories or comments.
                rvPopupData.setAdapter(null);
                fbAdd.setVisibility(part1.equals("false") ? View.GONE : View.VISIBLE);
                lnrSend.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void openAddPopup() {
        fbAdd.setVisibility(View.GONE);
        ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(300);
        lnrAdd.startAnimation(anim);
        lnrAdd.setVisibility(View.VISIBLE);
    }

    private void closeAddPopup() {
        ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(300);
        lnrAdd.startAnimation(anim);
        lnrAdd.setVisibility(View.GONE);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The form is cleared only after the collapse, so the fields stay filled while the
                // panel shrinks.
                fbAdd.setVisibility(part1.equals("false") ? View.GONE : View.VISIBLE);
                etTitle.setText("");
                etLink.setText("");
                etFeed.setText("");
                // Removing the spinner adapter means the next open must rebuild it through
                // setYourtubeCategorySppiner.
                spCat.setAdapter(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void openSearchPopup() {
        fbAdd.setVisibility(View.GONE);
        ScaleAnimation anim = new ScaleAnimation(1, 1, 0, 1, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        // 10 ms makes the search panel appear almost at once, unlike the 300 ms panels.
        anim.setDuration(10);
        lnrSearch.startAnimation(anim);
        lnrSearch.setVisibility(View.VISIBLE);
        etSearch.requestFocus();
    }

    private void closeSearchPopup() {
        ScaleAnimation anim = new ScaleAnimation(1, 1, 1, 0, ScaleAnimation.RELATIVE_TO_SELF, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.0f);
        anim.setDuration(10);
        lnrSearch.startAnimation(anim);
        lnrSearch.setVisibility(View.GONE);
        fbAdd.setVisibility(part1.equals("false") ? View.GONE : View.VISIBLE);
        // Clearing the text makes the TextWatcher run the filter with an empty string, which
        // restores the unfiltered list in the adapter.
        etSearch.setText("");
        etSearch.clearFocus();
        Webservice.hideKeyboard(activity);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivHome = findViewById(R.id.ivHome);
        ivCategory = findViewById(R.id.ivCategory);
        ivSearch = findViewById(R.id.ivSearch);
        tvTitle = findViewById(R.id.tvTitle);
        lnrSearch = findViewById(R.id.lnrSearch);
        ivSearchBack = findViewById(R.id.ivSearchBack);
        etSearch = findViewById(R.id.etSearch);

        tvTitle.setText(getString(R.string.video));
    }

    private void displayYourtubeData() {
        // Repeats the view check for every reload path. setRefresh and the swipe spinner are reset
        // here because no task will run to reset them.
        if (!part2.equals("true")) {
            swipeList.setRefreshing(false);
            setRefresh = false;
            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            return;
        }
        if (detector.isConnectingToInternet()) {
            new displayYourtube().execute();
        } else {
            swipeList.setRefreshing(false);
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    public void setCategory(int position) {
        // position indexes ytCategoryList, with no placeholder. The cursor resets so the filtered
        // category loads from its first page, and the popup closes before the request.
        catId = ytCategoryList.get(position).getCat_id();
        lastId = "0";
        ytList.clear();
        closeCategoryPopup();

        displayYourtubeData();
    }

    /**
     * Fills the form from an existing video and opens it in the mode given by type.
     * ytSpCategoryList must already be loaded, or the loop below throws NullPointerException.
     */
    public void editData(String title, String url, String desc, String catId, String videoId, String type) {
        etTitle.setText(title);
        etLink.setText(url);
        etFeed.setText(desc);
        e_cid = catId;
        e_vid = videoId;
        open_status = type;

        YourTubeBean dSet  = new YourTubeBean();
        int pos = 0;
        // Finds the spinner position of the video's category. With no match pos stays 0, the
        // placeholder, and OK then asks for a category. With duplicate ids the last match wins.
        for(int i=0 ; i < ytSpCategoryList.size() ;i++){
            if(ytSpCategoryList.get(i).getCat_id().equals(e_cid)){
                pos = i;
            }
        }
        category_open = 1;
        setYourtubeCategorySppiner(pos);
        openAddPopup();
    }

    /**
     * Stores the id and row before fetching, so the send button and the delete update later target
     * this video. Offline, the stored values are left unchanged.
     */
    public void displayVideoComment(String video_id, int video_pos) {
        if (detector.isConnectingToInternet()) {
            this.video_id = video_id;
            this.video_pos = video_pos;
            new displayVideoCommnent().execute(video_id);
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void setComment() {
        Picasso.with(activity)
                .load(loginPreference.getImage())
                .fade(100)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user);
        // Comments reuse the category popup panel: the send bar and title are switched in here,
        // and closeCategoryPopup switches them back.
        lnrSend.setVisibility(View.VISIBLE);
        tvPopupTitle.setText(getString(R.string.people_who_commented));
        openCategoryPopup();

        // Built with the logged-in user's id and the type "a", the same type that insertCommnent
        // sends with new comments.
        videoCommentAdapter = new VideoCommentAdapter(activity, commentList,loginPreference.getId(),"a");
        rvPopupData.setAdapter(videoCommentAdapter);
    }

    public void insertComment(String video_id, String message, int video_pos) {
        // Each call starts a new task that keeps its own copy of video_pos, so the right row is
        // updated even if another video's comments are opened while this request is in flight.
        new insertCommnent(video_pos).execute(video_id, message);
    }

    public void updateDeletedComment(String public_id) {
        // Uses the video_id and video_pos saved by displayVideoComment; the id passed in is not
        // read.
        updateDeleteComment(video_id, video_pos);
    }

    public void updateDeleteComment(String public_id, int video_pos) {
        YourTubeBean dSet = ytList.get(video_pos);
        // Decrements the stored count and clamps at zero: "3" becomes 2, "0" becomes -1 and then
        // 0. The count must be a numeric string or parseInt throws, and the list must have loaded
        // so that yourtubeAdapter exists.
        int total = Integer.parseInt(dSet.getTotal_comment()) - 1;
        if (total < 0) {
            total = 0;
        }
        dSet.setTotal_comment("" + total);
        ytList.set(video_pos, dSet);
        yourtubeAdapter.notifyDataSetChanged();
    }


    /**
     * Loads one page of videos for the current lastId and catId and appends it to ytList. Callers
     * clear ytList and reset lastId first when they want a fresh list.
     */
    private class displayYourtube extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        public String doInBackground(String... str) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoAdmin);
            request.addProperty("token", Webservice.Token);
            // lastId and catId are read here on the worker thread, so the values used are those in
            // place when the task runs.
            request.addProperty("last_id", lastId);
            request.addProperty("cat_id", catId);
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The Connection: close header is sent with the call. Transport and parse errors
                // are only logged, so a failed call leaves no response and returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // Any response that is not a SoapPrimitive, or no response, throws into the catch
                // and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The transport is reset and its connection closed after each call, so no connection
            // is reused between tasks.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            ivLoader.setVisibility(View.GONE);
            swipeList.setRefreshing(false);
            // A null result (failed call) or "[]" skips parsing but still runs the reset of the
            // loader, spinner and flags below.
            if (str != null) {

                if (!str.equals("[]")) {
                    try {

                        JSONObject jsonObject = new JSONObject(str);

                        // Only Success "1" appends rows. Any other value still reaches
                        // setYourtube, which redisplays whatever ytList holds.
                        if (jsonObject.getString("Success").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");

                            Gson gson = new Gson();
                            YourTubeBean dSet = new YourTubeBean();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object json = jsonArray.get(i);
                                dSet = gson.fromJson(json.toString(), YourTubeBean.class);
                                ytList.add(dSet);
                            }
                            // The last parsed row's id becomes the cursor, so the next request
                            // continues after it.
                            lastId = dSet.getVideo_id();
                        }

                        setYourtube();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(str);
            // Clearing both flags here lets refresh and scroll paging run again whether the call
            // worked or failed.
            setRefresh = false;
            isLoading = false;
        }
    }

    /**
     * Same request as displayYourtube, but started by scroll paging: it uses the bottom progress
     * bar instead of the full-screen loader and leaves isLoading set unless new rows arrive.
     */
    private class displayYourtubeMore extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(String... str) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoAdmin);
            request.addProperty("token", Webservice.Token);
            request.addProperty("last_id", lastId);
            request.addProperty("cat_id", catId);
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoAdmin, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            progressBar.setVisibility(View.GONE);
            if (str != null) {

                if (!str.equals("[]")) {
                    try {

                        JSONObject jsonObject = new JSONObject(str);

                        if (jsonObject.getString("Success").equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");

                            Gson gson = new Gson();
                            YourTubeBean dSet = new YourTubeBean();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object json = jsonArray.get(i);
                                dSet = gson.fromJson(json.toString(), YourTubeBean.class);
                                ytList.add(dSet);
                            }
                            lastId = dSet.getVideo_id();
                            // An empty page leaves isLoading true, so paging stops until a full
                            // reload through displayYourtube clears it.
                            if (jsonArray.length() > 0) {
                                isLoading = false;
                            }
                        }
                        setYourtube();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(str);
            // Only setRefresh is reset here; isLoading is cleared above only for a non-empty page.
            setRefresh = false;
        }
    }

    /**
     * Fetches all categories and rebuilds both lists. Afterwards it opens the category popup or
     * the form if category_open asks for it.
     */
    private class displayYourtubeCategory extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        public String doInBackground(String... str) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoCategory);
            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoCategory, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            ivLoader.setVisibility(View.GONE);
            if (str != null) {

                if (!str.equals("[]")) {
                    try {

                        JSONObject jsonObject = new JSONObject(str);

                        if (jsonObject.getString("Success").equals("1")) {
                            // Both lists are replaced rather than cleared, so adapters built
                            // before keep their old lists until rebuilt.
                            ytCategoryList = new ArrayList<YourTubeBean>();
                            ytSpCategoryList = new ArrayList<YourTubeBean>();
                            // Placeholder with id "0" at index 0, which is why spinner positions
                            // are one ahead of ytCategoryList positions and why "0" means no
                            // category chosen.
                            ytSpCategoryList.add(new YourTubeBean("0","Select Category"));
                            JSONArray jsonArray = jsonObject.getJSONArray("result");

                            Gson gson = new Gson();
                            YourTubeBean dSet = new YourTubeBean();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object json = jsonArray.get(i);
                                dSet = gson.fromJson(json.toString(), YourTubeBean.class);
                                ytCategoryList.add(dSet);
                                ytSpCategoryList.add(dSet);
                            }

                        } else {
                            // The lists are not rebuilt in this case, so any earlier ones stay,
                            // and setYourtubeCategory below still runs with them.
                            Toast.makeText(activity, "Category not available", Toast.LENGTH_SHORT).show();
                        }

                        // On the startup fetch category_open is -1, so nothing opens; after the
                        // category button or the add button it is 0 or 1.
                        if (category_open >= 0) {
                            setYourtubeCategory();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(str);

        }
    }

    /**
     * Sends a new video with the spinner's selected_catId and the logged-in user as creator. On
     * success the form closes and the list reloads from the first page with no category filter.
     */
    private class insertVideoList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        public String doInBackground(String... str) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertVideo);
            request.addProperty("token", Webservice.Token);
            request.addProperty("cat_id", selected_catId);
            // The arguments are title, link, description in order; desc is read from str[2] and
            // url from str[1].
            request.addProperty("title", str[0]);
            request.addProperty("desc", str[2]);
            request.addProperty("url", str[1]);
            request.addProperty("create_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertVideo, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            ivLoader.setVisibility(View.GONE);
            if (str != null) {
                if (!str.equals("[]")) {
                    try {

                        JSONObject jsonObject = new JSONObject(str);

                        if (jsonObject.getString("Success").equals("1")) {
                            Toast.makeText(activity, getString(R.string.video_added), Toast.LENGTH_SHORT).show();
                            // Closing the form and reloading from the first page lets the new
                            // video appear without relying on the paging cursor.
                            closeAddPopup();
                            lastId = "0";
                            catId = "0";
                            ytList.clear();
                            displayYourtubeData();
                        } else {
                            Toast.makeText(activity, getString(R.string.video_not_added), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(str);
        }
    }

    /**
     * Same flow as insertVideoList but for an existing video. The id travels in str[3], and the
     * request also carries selected_catId and the user id as modifier.
     */
    private class updateVideoList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        public String doInBackground(String... str) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateVideo);
            request.addProperty("token", Webservice.Token);
            request.addProperty("cat_id", selected_catId);
            request.addProperty("video_id", str[3]);
            // e_vid is cleared once its value is in the request; the id already went in through
            // str[3].
            e_vid="";
            request.addProperty("title", str[0]);
            request.addProperty("desc", str[2]);
            request.addProperty("url", str[1]);
            request.addProperty("modify_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateVideo, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            ivLoader.setVisibility(View.GONE);
            if (str != null) {
                if (!str.equals("[]")) {
                    try {

                        JSONObject jsonObject = new JSONObject(str);

                        // On success the list reloads with the cursor and filter reset, so the
                        // edited row is shown with the server's values.
                        if (jsonObject.getString("Success").equals("1")) {
                            Toast.makeText(activity, getString(R.string.video_updated), Toast.LENGTH_SHORT).show();
                            closeAddPopup();
                            lastId = "0";
                            catId = "0";
                            ytList.clear();
                            displayYourtubeData();
                        } else {
                            Toast.makeText(activity, getString(R.string.video_not_updated), Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(str);
        }
    }

    /**
     * Fetches comments for one video and opens them in the shared popup. Nothing opens unless
     * Success is "1".
     */
    private class displayVideoCommnent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        public String doInBackground(String... str) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayVideoComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", str[0]);
            request.addProperty("user_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayVideoComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            if (str != null) {
                if (!str.equals("[]")) {
                    try {

                        JSONObject jsonObject = new JSONObject(str);

                        if (jsonObject.getString("Success").equals("1")) {
                            // The old comments are cleared only on success, so a failed fetch
                            // leaves the previous list in commentList.
                            if (commentList.size() > 0) {
                                commentList.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            CommentBean dSet = new CommentBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Object json = jsonArray.get(i);
                                dSet = gson.fromJson(json.toString(), CommentBean.class);
                                commentList.add(dSet);
                            }
                            // setComment makes a new adapter over commentList and opens the popup,
                            // so the comments show only after they have loaded.
                            setComment();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(str);
        }
    }

    /**
     * Posts one comment and, on success, adds one to the comment count of the row at update_pos in
     * ytList.
     */
    public class insertCommnent extends AsyncTask<String, String, String> {
        int update_pos;

        insertCommnent(int pos) {
            // The row is fixed when the task is made, so later changes to video_pos don't change
            // which row's count goes up.
            update_pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        public String doInBackground(String... str) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertVideoComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("video_id", str[0]);
            request.addProperty("user_id", loginPreference.getId());
            request.addProperty("comment", str[1]);
            // Type "a" matches the type given to VideoCommentAdapter in setComment.
            request.addProperty("type", "a");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertVideoComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            if (str != null) {
                if (!str.equals("[]")) {
                    try {

                        JSONObject jsonObject = new JSONObject(str);

                        if (jsonObject.getString("Success").equals("1")) {
                            Webservice.hideKeyboard(activity);
                            YourTubeBean dSet = ytList.get(update_pos);
                            // The stored count must be a numeric string; "4" becomes "5". parseInt
                            // throws on anything else, and that exception is caught and logged
                            // below.
                            int total = Integer.parseInt(dSet.getTotal_comment()) + 1;
                            dSet.setTotal_comment("" + total);
                            ytList.set(update_pos, dSet);
                            yourtubeAdapter.notifyDataSetChanged();
                            // With the comment popup open, back closes lnrCategory first, so this
                            // returns to the list showing the new count.
                            onBackPressed();
                        } else {
                            Toast.makeText(activity, getString(R.string.comment_not_sent), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(str);
        }
    }
}
