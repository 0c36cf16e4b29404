/*
 * Renders a feed of posts as RecyclerView rows, and adds a spinner row for each null entry in the
 * list. When the user scrolls near the end, a load-more callback fires. The host must call
 * setLoaded after it adds a page, or no further page is requested. Binding chooses the attachment
 * layout from the post type ("t", "i", "d", "a", "v") and the file count. It also wires like
 * toggles, which call a SOAP service through displayPostLike, plus description expand/collapse,
 * the gallery, the YouTube player and comment screens. Sharing stores title, msg and uris in
 * adapter fields, because DownloadFileFromURL and the snackbar action read them later, through
 * openDocument or openDocument1.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.SDPBean;
import in.android.gisadmin.DisplayWallActivity;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.YoutubePlayerActivity;
import in.android.gisadmin.mydiary.views.OnLoadMoreListener;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Uses the raw RecyclerView.Adapter type, so onBindViewHolder must test each holder with
 * instanceof before casting it. Several listeners cast context to DisplayWallActivity, so the
 * adapter works only when that activity hosts it.
 */
public class DisplaySDPAdapterAdmin extends RecyclerView.Adapter {
    private static final String TAG = DisplaySDPAdapterAdmin.class.getSimpleName();
    /**
     * getItemViewType returns this value for every non-null entry in data.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * Returned for null entries. The host appends a null to show a spinner row while a page loads.
     */
    private final int VIEW_TYPE_LOADING = 1;

    private Context context;
    private List<SDPBean> data;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Loading starts when the last visible position is within this many rows of the end. With 20
     * items, the check is 20 <= lastVisible + 1, so it fires once position 19 is visible.
     */
    private int visibleThreshold = 1;
    /**
     * Both values are refreshed on every scroll event, and only the scroll listener reads them.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Stays true from the moment load-more fires until the host calls setLoaded. This keeps
     * repeated scroll events from asking for the same page again.
     */
    private boolean isLoading;
    private Dialog MoreDialog;
    /**
     * One player is shared by all rows. Each like releases the previous player before creating a
     * new one, so only one sound player is held at a time.
     */
    private MediaPlayer mp;
    /**
     * Holds the URI of the last single file passed to openDocument. openDocument overwrites it on
     * every call.
     */
    private Uri uri = null;
    /**
     * Each image or document share tap replaces this with a fresh list. openDocument1 then appends
     * to it, both for cached files and for each finished download. The snackbar action reads it
     * when tapped, so it needs at least one share tap before openDocument1 runs.
     */
    private ArrayList<Uri> uris;
    /**
     * Copied from the tapped post when share is pressed. openDocument and the snackbar action read
     * them later, so a second share tap made while downloads are still running replaces the text
     * the earlier files will be sent with.
     */
    private String title, msg;


    /**
     * Keeps a reference to the caller's list rather than a copy, so the host must change that same
     * list and then notify the adapter. The recycler view must already have a LinearLayoutManager
     * or a subclass such as GridLayoutManager, or the cast throws.
     */
    public DisplaySDPAdapterAdmin(RecyclerView recyclerView, final Activity context, List<SDPBean> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);
        // The manager is read once here. If the recycler view is given a different manager later,
        // the scroll listener keeps measuring the old one.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // getItemCount on the manager includes any null spinner row already in the list.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: a list of 10 with position 8 visible gives 10 <= 9, which is false.
                // When position 9 becomes visible, 10 <= 10 is true and the load fires once.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered. Until setLoaded is called,
                    // scrolling triggers nothing more.
                    isLoading = true;
                }
            }
        });

    }

    /**
     * Can be set at any time after construction. The scroll listener checks for null on each
     * event.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Returns the same list the adapter renders, not a copy.
     */
    public List<SDPBean> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry gets the spinner layout, and every real bean gets the post layout.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home, parent, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.progressbar, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            final SDPBean bean = data.get(position);

            // Webservice.isLast is a static flag shared by all rows. While it is true, only the
            // final row in data shows the "no more" label.
            if (Webservice.isLast) {
                if (position == data.size() - 1) {
                    userViewHolder.tvNoMore.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.tvNoMore.setVisibility(View.GONE);
                }
            } else {
                userViewHolder.tvNoMore.setVisibility(View.GONE);
            }

            // A like value of "0" means not liked, and any other value shows the post as liked.
            if (bean.getLike().equals("0")) {
                userViewHolder.likeButton.setLiked(false);
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));
            } else {
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.likeButton.setLiked(true);
                userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));
            }

            // Html.fromHtml keeps the "Posted By" prefix black and shows the poster name in the
            // view's default colour.
            userViewHolder.tvPostUpload.setText(Html.fromHtml("<font color=\"black\">Posted By </font>" + bean.getPost_by()));

            // Sends the like call first and updates the count only after that. If the device is
            // offline, the label is put back and the method returns before the bean changes.
            userViewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Chooses the direction by comparing the current label with the literal
                    // "Like", so the R.string.like text must read exactly that for the like branch
                    // to run.
                    if (userViewHolder.tvLike.getText().toString().equals("Like")) {
                        userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));
                        String id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            // The same insertPostLike call, with user id then post id, is sent for
                            // both like and unlike.
                            new displayPostLike().execute(id, bean.getPost_id());
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));
                            return;
                        }

                        // The count and liked flag change locally only when the request is
                        // sent, and no server reply reverses them. parseInt throws if total_like
                        // is not a plain integer, so "12" becomes "13" but "12k" crashes.
                        int likecount = Integer.parseInt(bean.getTotal_like()) + 1;
                        // bean is the same object as data.get(position), so reading
                        // bean.getTotal_like() on the next lines returns the count just set.
                        data.get(position).setTotal_like(String.valueOf(likecount));
                        data.get(position).setLike(String.valueOf(1));
                        userViewHolder.tvTlike.setText(bean.getTotal_like());
                        userViewHolder.likeButton.setLiked(true);

                    } else {
                        userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));
                        String id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            new displayPostLike().execute(id, bean.getPost_id());
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));
                            return;
                        }

                        // Example: "13" becomes 12 and is stored back as "12". The liked flag
                        // becomes "0", so a rebind shows the post as not liked.
                        int likecount = Integer.parseInt(bean.getTotal_like()) - 1;
                        data.get(position).setTotal_like(String.valueOf(likecount));
                        data.get(position).setLike(String.valueOf(0));
                        userViewHolder.tvTlike.setText(bean.getTotal_like());
                        userViewHolder.likeButton.setLiked(false);
                    }
                }
            });

            // LikeButton calls liked or unLiked after it has flipped its own state. Each offline
            // branch flips it back so the button matches the unchanged data.
            userViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Releasing the old player first means repeated taps do not each keep a
                    // MediaPlayer open.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));
                        // Puts the button back to unliked, because the count and flag were never
                        // changed.
                        likeButton.setLiked(false);
                        return;
                    }
                    // Same count update as the label path: "7" becomes "8" and the like flag is
                    // stored as "1".
                    int likecount = Integer.parseInt(bean.getTotal_like()) + 1;
                    data.get(position).setTotal_like(String.valueOf(likecount));
                    data.get(position).setLike(String.valueOf(1));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    likeButton.setLiked(true);

                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Re-sets the unliked state the button already shows. The offline branch below
                    // sets it back to liked.
                    likeButton.setLiked(false);
                    userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));
                        likeButton.setLiked(true);
                        return;
                    }
                    int likecount = Integer.parseInt(bean.getTotal_like()) - 1;
                    data.get(position).setTotal_like(String.valueOf(likecount));
                    data.get(position).setLike(String.valueOf(0));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                }
            });

            // Upper-cases only the first character, so "notice board" becomes "Notice board".
            // substring(0, 1) requires a non-empty title.
            String capStng = bean.getTitle().substring(0, 1).toUpperCase() + bean.getTitle().substring(1);
            userViewHolder.tvTitle.setText(capStng);

            userViewHolder.tvcCom.setText(bean.getTotal_comment());

            // Html.fromHtml collapses plain newlines, so they become <br> first. The bean itself
            // keeps the original text, which the share text in msg uses.
            final String htmlDesc = bean.getDesc().replaceAll("\n", "<br>");

            // The length is taken after newlines become "<br>", so each newline counts as 4
            // characters. A 140-character text with 3 newlines measures 149 and is shown whole;
            // with 4 newlines it measures 152 and is cut.
            String print = "";
            int length = htmlDesc.length();

            if (bean.getType().equals("t")) {
                // An empty description hides both the text and "read more". The share row is made
                // visible in every branch here.
                if (bean.getDesc().isEmpty()) {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    if (length < 150) {
                        print = htmlDesc;
                        userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                        // Shows the first 150 characters plus "...", and makes "read more"
                        // visible. Only this case makes tvMore visible, which the collapse click
                        // relies on.
                        print = htmlDesc.substring(0, 150) + "...";
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                if (bean.getDesc().isEmpty()) {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    if (length < 150) {
                        print = htmlDesc;
                        userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.GONE);
                    } else {
                        userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                        print = htmlDesc.substring(0, 150) + "...";
                        userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                        userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    }
                }
            }

            userViewHolder.tvDesc.setText(Html.fromHtml(print));
            // Reset on every bind so a recycled row does not keep "read less" from an expanded
            // post.
            userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_more));

            userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles by comparing the label with the literal "Read More", so
                    // R.string.read_more must match that text.
                    if (userViewHolder.tvMore.getText().toString().equals("Read More")) {
                        userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_less));
                        userViewHolder.tvDesc.setText(Html.fromHtml(htmlDesc));

                    } else {
                        userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_more));
                        // Only reachable while tvMore is visible, and that happens only when
                        // htmlDesc has at least 150 characters, so the substring cannot go past
                        // the end.
                        String print = htmlDesc.substring(0, 150) + "...";
                        userViewHolder.tvDesc.setText(Html.fromHtml(print));
                    }
                }
            });

            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides this view and shows tvMore, then sets the full description.
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String print = htmlDesc.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(htmlDesc));
                }
            });

            // The last-comment preview is shown only for a non-null, non-empty comment. Picasso
            // loads the image with a short fade and uses the user icon while loading and on error.
            if (bean.getLast_comment() != null && bean.getLast_comment().length() > 0) {
                userViewHolder.lnrCom.setVisibility(View.VISIBLE);
                userViewHolder.tvName.setText(bean.getLast_cooment_user());
                userViewHolder.tvComm.setText(bean.getLast_comment());

                Picasso.with(context).
                        load(bean.getImage()).
                        fade(100).
                        placeholder(R.drawable.ic_user).
                        error(R.drawable.ic_user).
                        into(userViewHolder.ivCImage);

            } else {
                userViewHolder.lnrCom.setVisibility(View.GONE);
            }

            userViewHolder.tvPostDate.setText(bean.getPost_date());

            // Eight attachment containers share the row. Where a layout is chosen below, all eight
            // visibilities are set, so a recycled row does not keep the previous post's
            // attachments.
            if (bean.getType().equals("t")) {
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);

            } else if (bean.getType().equals("i")) {
                // The image count comes from file_count, not from the split array. file_count must
                // not exceed the number of comma-separated URLs, or the filesList indexes below
                // throw. Example: "a.jpg,b.jpg" with count "2" fills ivImage2 and ivImage3.
                String[] filesList = bean.getFile_list().split(",");
                int count = Integer.parseInt(bean.getFile_count());

                // One image uses frmFiles1, two use frmFiles2 and three use frmFiles3. More than
                // three switch to the two-column grid in frmFiles through updateData.
                if (count == 1) {
                    // The blur_image drawable is shown as a thumbnail request until the full image
                    // arrives.
                    Glide.with(context).load(filesList[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage11);

                    userViewHolder.frmFiles1.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                } else if (count == 2) {
                    Glide.with(context).load(filesList[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage2);

                    Glide.with(context).load(filesList[1])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage3);

                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                } else if (count == 3) {
                    Glide.with(context).load(filesList[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage4);

                    Glide.with(context).load(filesList[1])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage5);

                    Glide.with(context).load(filesList[2])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage6);

                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.VISIBLE);
                } else if (count > 3) {
                    userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    // The grid adapter gets the bean's whole file list, so every image is shown.
                    updateData(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                }
            } else if (bean.getType().equals("d")) {
                // Documents always use the single-column list, whatever the count. updateDataNew
                // hides both lists when file_count is "0".
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                updateDataNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
            } else if (bean.getType().equals("a")) {
                // Audio follows the document rules but uses the audio list adapter.
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                updateDataAudioNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
            } else if (bean.getType().equals("v")) {
                // final so the thumbnail click listeners below can read the URLs. One video uses
                // frmFiles6 and three use frmFiles7. Any other count, such as 2 or 5, falls back
                // to the grid through updateData.
                final String[] filesList = bean.getFile_list().split(",");
                int count = Integer.parseInt(bean.getFile_count());

                if (count == 1) {
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.VISIBLE);

                    // The thumbnail URL is built from the video id that
                    // Webservice.getYoutubeVideoIdFromUrl takes from the stored URL. Picasso shows
                    // ic_common until the image loads.
                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[0]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail1);

                    userViewHolder.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // YoutubePlayerActivity receives the video id, empty VTitle and Desc
                            // extras, and the post title.
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(filesList[0]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });

                } else if (count == 3) {
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.VISIBLE);


                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[0]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail2);

                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[1]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail3);

                    Picasso.with(context)
                            .load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(filesList[2]) + "/0.jpg")
                            .placeholder(R.drawable.ic_common)
                            .into(userViewHolder.ytThumbnail4);

                    userViewHolder.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(filesList[0]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });
                    userViewHolder.ytThumbnail3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(filesList[1]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });
                    userViewHolder.ytThumbnail4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(filesList[2]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });


                } else {
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                    updateData(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                }
            }


            // The default case gives the video icon to "v" and to any type not listed.
            switch (bean.getType()) {
                case "t":
                    userViewHolder.ivImage.setImageResource(R.drawable.ic_text);
                    break;
                case "i":
                    userViewHolder.ivImage.setImageResource(R.drawable.ic_picture);
                    break;
                case "d":
                    userViewHolder.ivImage.setImageResource(R.drawable.ic_doc);
                    break;
                case "a":
                    userViewHolder.ivImage.setImageResource(R.drawable.ic_audio_new);
                    break;
                default:
                    userViewHolder.ivImage.setImageResource(R.drawable.ic_youtube);
                    break;
            }

            // Both comment areas pass the post id, the current comment count and the bind-time
            // position to the host activity.
            userViewHolder.lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ((DisplayWallActivity) context)
                            .filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                }
            });

            userViewHolder.lnrccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DisplayWallActivity) context)
                            .filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // Indeterminate, because the spinner row shows that a page is loading, not how much of
            // it has loaded.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Shows the two-column grid, hides the single-column list, and builds a new
     * DisplayFilesAdapter on every bind.
     */
    private void updateData(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);
        rvFiles.setAdapter(new DisplayFilesAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
    }

    /**
     * A file_count of exactly "0" hides both lists. Otherwise the single-column list gets a new
     * DisplayFilesNewAdapter.
     */
    private void updateDataNew(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            rvFilesNew.setAdapter(new DisplayFilesNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Same rule as updateDataNew, but uses DisplayAudioNewAdapter for audio posts.
     */
    private void updateDataAudioNew(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            rvFilesNew.setAdapter(new DisplayAudioNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * The host calls this after it has added the next page and removed its null spinner entry, so
     * the scroll listener can fire again.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are drawn before data arrives.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Runs the insertPostLike SOAP call off the main thread. The arguments must be (user id, post
     * id), in that order. The result only triggers a refresh. The counts already changed on screen
     * are not touched.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String str = null;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostLike);

            // Sends the static service token with each call, plus post and user id and the fixed
            // type value "a".
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[1]);
            request.addProperty("user_id", strings[0]);
            request.addProperty("type", "a");

            // Uses a SOAP 1.1 envelope. dotNet = true makes ksoap2 encode the request the way
            // .NET-style services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {

                // Sends "Connection: close" so the HTTP connection is not kept for reuse.
                // Transport errors are only logged, and the code moves on to read whatever
                // response the envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultsString = null;
            try {
                // The cast assumes a primitive reply. Any failure, including a fault, a missing
                // response or a non-primitive reply, is logged and leaves str as null.
                resultsString = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (resultsString != null) {
                str = resultsString.toString();
            }
            // Reset and disconnect run whether or not the call succeeded.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return str;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or "[]" reply is ignored. Otherwise the reply must be a JSON object with a
            // "Success" key. Malformed JSON is only logged.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    String Success = jsonObject.getString("Success");

                    // On "0", Webservice.updateLoader is called with the REFRESH_SELECT action
                    // name.
                    if (Success.equals("0")) {
                        Webservice.updateLoader(context,
                                "in.android.gisadmin.REFRESH_SELECT", true);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Holds every view in the post layout. The listeners set up here use getAdapterPosition at tap
     * time, so they always act on whichever post the recycled row shows now.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvPostUpload, tvDesc, tvLike,tvTlike, tvPostDate, tvMore, tvLess;
        private TextView tvComm, tvName,tvcCom,tvNoMore;
        private LinearLayout frmFiles;
        private LinearLayout lnrCom;
        private LinearLayout linear, lnrShare;
        public LinearLayout frmFiles1;
        public LinearLayout frmFiles2, lnrShare1;
        public LinearLayout frmFiles3, lnrShare2;
        public LinearLayout frmFiles4, lnrShare3;
        public LinearLayout frmFiles5, lnrShare4;
        public LinearLayout frmFiles6;
        public LinearLayout frmFiles7;
        private LinearLayout lnrccomment;

        private LinearLayout lnrLikeVIew, lnrComment, lnrLike;

        private ImageView ivImage;
        public ImageView ivImage11;
        public ImageView ivImage2, ivImage3;
        public ImageView ivImage4, ivImage5, ivImage6;

        private ImageView ivCImage;
        public ImageView ivFiles,ivFiles1,ivFiles2,ivFiles3;
        private RecyclerView rvFiles;
        private RecyclerView rvFilesNew;

        private LikeButton likeButton;
        public YouTubeThumbnailView ytThumbnail1;
        public YouTubeThumbnailView ytThumbnail2;
        public YouTubeThumbnailView ytThumbnail3;
        public YouTubeThumbnailView ytThumbnail4;
        public TextView tvNameF1, tvNameF2, tvNameF3, tvNameF4;
        private ImageView icLikec;

        private UserViewHolder(View itemView) {
            super(itemView);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            frmFiles6 = (LinearLayout) itemView.findViewById(R.id.frmFiles6);
            frmFiles7 = (LinearLayout) itemView.findViewById(R.id.frmFiles7);
            ytThumbnail1 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail4);
            tvNameF1 = (TextView) itemView.findViewById(R.id.tvNameF1);
            tvNameF2 = (TextView) itemView.findViewById(R.id.tvNameF2);
            tvNameF3 = (TextView) itemView.findViewById(R.id.tvNameF3);
            tvNameF4 = (TextView) itemView.findViewById(R.id.tvNameF4);
            ivImage11 = (ImageView) itemView.findViewById(R.id.ivImage11);
            ivImage2 = (ImageView) itemView.findViewById(R.id.ivImage2);
            ivImage3 = (ImageView) itemView.findViewById(R.id.ivImage3);
            ivImage4 = (ImageView) itemView.findViewById(R.id.ivImage4);
            ivImage5 = (ImageView) itemView.findViewById(R.id.ivImage5);
            ivImage6 = (ImageView) itemView.findViewById(R.id.ivImage6);

            ivFiles = (ImageView) itemView.findViewById(R.id.ivFiles);
            ivFiles1 = (ImageView) itemView.findViewById(R.id.ivFiles1);
            ivFiles2 = (ImageView) itemView.findViewById(R.id.ivFiles2);
            ivFiles3 = (ImageView) itemView.findViewById(R.id.ivFiles3);


            lnrShare1 = (LinearLayout) itemView.findViewById(R.id.lnrShare1);
            lnrShare2 = (LinearLayout) itemView.findViewById(R.id.lnrShare2);
            lnrShare3 = (LinearLayout) itemView.findViewById(R.id.lnrShare3);
            lnrShare4 = (LinearLayout) itemView.findViewById(R.id.lnrShare4);
            frmFiles1 = (LinearLayout) itemView.findViewById(R.id.frmFiles1);
            frmFiles2 = (LinearLayout) itemView.findViewById(R.id.frmFiles2);
            frmFiles3 = (LinearLayout) itemView.findViewById(R.id.frmFiles3);
            frmFiles5 = (LinearLayout) itemView.findViewById(R.id.frmFiles5);
            frmFiles4 = (LinearLayout) itemView.findViewById(R.id.frmFiles4);
            likeButton = (LikeButton) itemView.findViewById(R.id.star_button);
            ivCImage = (ImageView) itemView.findViewById(R.id.ivCImage);
            tvName = (TextView) itemView.findViewById(R.id.tvName);
            tvPostUpload = (TextView) itemView.findViewById(R.id.tvPostUpload);
            tvNoMore = (TextView) itemView.findViewById(R.id.tvNoMore);
            tvComm = (TextView) itemView.findViewById(R.id.tvComm);
            tvcCom = (TextView) itemView.findViewById(R.id.tvcCom);
            tvTlike = (TextView) itemView.findViewById(R.id.tvTlike);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);
            icLikec = (ImageView) itemView.findViewById(R.id.icLikec);
            tvLike = (TextView) itemView.findViewById(R.id.tvLike);
            tvPostDate = (TextView) itemView.findViewById(R.id.tvPostDate);
            tvMore = (TextView) itemView.findViewById(R.id.tvMore);
            tvLess = (TextView) itemView.findViewById(R.id.tvLess);
            ivImage = (ImageView) itemView.findViewById(R.id.ivImage);
            lnrCom = (LinearLayout) itemView.findViewById(R.id.lnrCom);
            lnrLikeVIew = (LinearLayout) itemView.findViewById(R.id.lnrLikeVIew);
            lnrComment = (LinearLayout) itemView.findViewById(R.id.lnrComment);
            lnrShare = (LinearLayout) itemView.findViewById(R.id.lnrShare);
            lnrLike = (LinearLayout) itemView.findViewById(R.id.lnrLike);
            frmFiles = (LinearLayout) itemView.findViewById(R.id.frmFiles);
            lnrccomment = (LinearLayout) itemView.findViewById(R.id.lnrccomment);
            rvFiles = (RecyclerView) itemView.findViewById(R.id.rvFiles);
            // Tints the like-count icon solid white.
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));

            rvFilesNew = (RecyclerView) itemView.findViewById(R.id.rvFilesNew);

            // rvFiles is the two-column grid used by updateData. rvFilesNew is the single-column
            // list used for documents and audio.
            GridLayoutManager viewlayoutmanager = new GridLayoutManager(context, 2);
            GridLayoutManager viewlayoutmanager1 = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(viewlayoutmanager);
            rvFilesNew.setLayoutManager(viewlayoutmanager1);

            // Each gallery tap passes the post's whole file list plus a start index as a string.
            // The index matches the tapped cell: 0 for a single image, 0 or 1 for two images, and
            // 0, 1 or 2 for three.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> arrayList = new ArrayList<>();
                    arrayList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", arrayList);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });

            lnrLikeVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the likers list through the host only when the like count is not "0".
                    // Otherwise it shows a toast.
                    if (!data.get(getAdapterPosition()).getTotal_like().equals("0")) {


                        ((DisplayWallActivity) context)
                                .filterData(data.get(getAdapterPosition()).getPost_id());


                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Share works by type. Images and documents are shared as files: cached copies are
            // used straight away and missing ones are downloaded first. Text posts and any other
            // types are shared as plain text, and those other types get their URLs listed in the
            // text.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Used only by the last, text-only branch, where each comma becomes a line
                    // break so every file URL gets its own line.
                    String fileList = data.get(getAdapterPosition()).getFile_list();
                    String listMessage = fileList.replace(",", "\n");

                    title = data.get(getAdapterPosition()).getTitle();
                    msg = data.get(getAdapterPosition()).getDesc();
                    String type = data.get(getAdapterPosition()).getType();
                    // Becomes true once any file needs downloading. In that case the share goes
                    // through the snackbar instead of opening at once.
                    boolean downloading = false;

                    if (data.get(getAdapterPosition()).getType().equals("i")) {
                        uris = new ArrayList<Uri>();

                        String[] files = fileList.split(",");

                        // A single image is looked up in the local "i" folder by the last path
                        // segment of its URL. If it is there, it is shared at once; if not, it is
                        // downloaded in "s" mode, which calls openDocument when the download ends.
                        // Offline, only a toast is shown, even if a cached copy exists.
                        if (files.length == 1) {
                            boolean b = new ConnectionDetector(context).isConnectingToInternet();
                            if (b) {
                                // Removes any comma left in the string. For example, "…/a.jpg,"
                                // splits into one element, becomes "…/a.jpg", and its last segment
                                // "a.jpg" is the file name.
                                String fileName1 = fileList.replace(",", "");
                                String[] strings = fileName1.split("/");
                                String imageFile = strings[strings.length - 1];

                                boolean isCheck = checkFile(imageFile, "i");
                                if (isCheck) {
                                    File file = Webservice.createFolders(context, "i");
                                    openDocument(file + "/" + imageFile);
                                } else {
                                    new DownloadFileFromURL("s").execute(fileName1);
                                }

                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            boolean b = new ConnectionDetector(context).isConnectingToInternet();
                            if (b) {
                                // Each cached image is added to uris through openDocument1. Each
                                // missing one starts its own "m" download, which shows its own
                                // progress dialog and adds its URI when it finishes.
                                for (int i = 0; i < files.length; i++) {
                                    String fileName = files[i];
                                    String[] strings = fileName.split("/");
                                    String imageFile = strings[strings.length - 1];

                                    boolean isCheck = checkFile(imageFile, "i");
                                    if (isCheck) {
                                        File file = Webservice.createFolders(context, "i");
                                        openDocument1(file + "/" + imageFile);
                                    } else {
                                        new DownloadFileFromURL("m").execute(fileName);
                                        downloading = true;
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }

                            // Downloads finish later, so at this point uris holds only cached
                            // files. If any file is still downloading or none were cached, the
                            // snackbar lets the user share once the downloads are done, reading
                            // uris at tap time.
                            if (uris.size() > 0 && !downloading) {
                                final Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name +
                                        "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                final Snackbar snack = Snackbar.make(linear,
                                        "Share file after downloading complete",
                                        Snackbar.LENGTH_LONG);
                                snack.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name +
                                                "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snack.dismiss();
                                    }
                                });
                                snack.show();
                            }
                        }
                    } else if (data.get(getAdapterPosition()).getType().equals("d")) {
                        // Same flow as images, but checkFile and createFolders use the "d" folder.
                        uris = new ArrayList<Uri>();
                        String[] files = fileList.split(",");

                        if (files.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String fileName1 = fileList.replace(",", "");
                                String[] strings = fileName1.split("/");
                                String imageFile = strings[strings.length - 1];

                                boolean isCheck = checkFile(imageFile, "d");
                                if (isCheck) {
                                    File file = Webservice.createFolders(context, "d");
                                    openDocument(file + "/" + imageFile);
                                } else {
                                    new DownloadFileFromURL("s").execute(fileName1);
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (int i = 0; i < files.length; i++) {
                                // The connection check runs once per file, so being offline shows
                                // one toast for each file.
                                boolean b = new ConnectionDetector(context).isConnectingToInternet();
                                if (b) {
                                    String fileName = files[i];
                                    String[] strings = fileName.split("/");
                                    String docFile = strings[strings.length - 1];

                                    boolean isCheck = checkFile(docFile, "d");
                                    if (isCheck) {
                                        File file = Webservice.createFolders(context, "d");
                                        openDocument1(file + "/" + docFile);
                                    } else {
                                        new DownloadFileFromURL("m").execute(fileName);
                                        downloading = true;
                                    }
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            }

                            if (uris.size() > 0 && !downloading) {
                                final Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name +
                                        "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                final Snackbar snack = Snackbar.make(linear,
                                        "Share file after downloading complete",
                                        Snackbar.LENGTH_LONG);
                                snack.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        final Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name +
                                                "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snack.dismiss();
                                    }
                                });
                                snack.show();
                            }
                        }
                    } else if (type.equals("t")) {
                        // Text posts send a plain-text intent with college name, title,
                        // description and the store link, with no chooser title.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name +
                                "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        i.setType("text/plain");
                        context.startActivity(i);
                    } else {
                        // Audio, video and any other types share the file URLs as text instead of
                        // attaching files.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_SEND);
                        i.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name +
                                "\nPost Name:-" + title + "\nDescription:-" + msg + "\nFiles:-" + listMessage +
                                "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        i.setType("text/plain");
                        context.startActivity(i);
                    }
                }
            });

        }


    }

    /**
     * Checks whether the file is already saved. "d" looks in the documents folder, and any other
     * type looks in the images folder. It only checks that the file exists.
     */
    private boolean checkFile(String imageFile, String type) {
        File file;

        if (type.equals("d")) {
            file = Webservice.createFolders(context, "d");
        } else {
            file = Webservice.createFolders(context, "i");
        }

        File outputFile = new File(file + "/" + imageFile);
        return outputFile.exists();
    }

    /**
     * Downloads one URL into the images or documents folder, chosen by extension. Then it hands
     * the saved path to openDocument in "s" mode, or to openDocument1 for any other mode.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private String docSize;

        public DownloadFileFromURL(String docSize) {
            this.docSize = docSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so the user waits for each download. With several
            // downloads, several dialogs are stacked.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            // A spinner style, so the percentage appears only in the message text that
            // onProgressUpdate sets.
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            progressDialog.setMessage("Downloading " + values[0] + "%");

        }

        @Override
        protected String doInBackground(String... f_url) {
            OutputStream output = null;
            InputStream input = null;

            File file = null;
            String fileName = f_url[0];
            String[] strings = fileName.split("/");
            String imageFile = strings[strings.length - 1];
            // Only all-lower or all-upper jpg, png and gif extensions go to the images folder. A
            // name such as "photo.Jpg", and any other extension, is saved in the documents folder.
            if (imageFile.endsWith(".JPG") || imageFile.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (imageFile.endsWith(".png") || imageFile.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            } else if (imageFile.endsWith(".GIF") || imageFile.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            } else {
                file = Webservice.createFolders(context, "d");
            }

            try {
                System.out.println("Downloading");
                java.net.URL url = new java.net.URL(f_url[0]);
                java.net.URLConnection conection = url.openConnection();
                // connect() is called only to read the content length. url.openStream() below
                // opens a second connection for the body.
                conection.connect();

                int lenghtOfFile = conection.getContentLength();

                input = new BufferedInputStream(url.openStream(), 8192);
                // Saves under the lower-cased file name, so "Notice.PDF" is written as
                // "notice.pdf". That lower-cased path is the one returned.
                output = new FileOutputStream(file + "/" + imageFile.toLowerCase());

                byte data[] = new byte[1024];

                // total is a long so that total * 100 does not overflow. With an int, that product
                // would overflow once about 21.4 million bytes had been read.
                long total = 0;
                int count = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // Progress is published only when the server gives a length. For example,
                    // 256000 of 512000 bytes gives (256000 * 100) / 512000 = 50, shown as
                    // "Downloading 50%".
                    if (lenghtOfFile > 0) {
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // output is non-null only once the file has been opened, so a partial file is
                // deleted only if one was created. Returning null makes onPostExecute show
                // "Download failed".
                if (output != null) {
                    new File(file + "/" + imageFile.toLowerCase()).delete();
                }
                return null;
            } finally {
                // Runs on every path, after the explicit close calls in the success case.
                Webservice.closeQuietly(output, input);
            }

            return file + "/" + imageFile.toLowerCase();
        }

        @Override
        protected void onPostExecute(String pathName) {
            // The dialog is dismissed first so it closes on both success and failure.
            progressDialog.dismiss();
            if (pathName == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(pathName);
            } else {
                openDocument1(pathName);
            }
        }

    }

    public void openDocument(String downloadFile) {
        File file = new File(downloadFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        }

        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        i.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name +
                "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(downloadFile.substring(downloadFile.lastIndexOf('.') + 1).toLowerCase());
        i.setType(mime != null ? mime : "*/*");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(i);
    }

    /**
     * Sends nothing by itself. It only adds the file's URI to uris for the multi-file share, which
     * the share handler or the snackbar action sends. uris must already exist from a share tap.
     */
    public void openDocument1(String downloadFile) {
        File file = new File(downloadFile);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        } else {
            uris.add(Uri.parse("file://" + file.getAbsolutePath()));
        }
    }

    /**
     * Holds only the progress bar of the spinner row that is shown for null entries in data.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }


}
