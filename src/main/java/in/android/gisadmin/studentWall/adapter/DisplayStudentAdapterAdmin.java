/*
 * Shows a paged list of wall posts in a RecyclerView, where each SDPBean is a post and a null
 * entry stands for a loading row. The constructor adds a scroll listener that calls the load-more
 * listener near the end of the list, and further calls stay blocked until setLoaded clears
 * isLoading. Binding a post sets its like state, a shortened description and a media layout picked
 * by a one-letter type and a file count. Taps start background SOAP tasks for likes and deletes.
 * Sharing copies files into local folders first, with msg and uris carrying state from the share
 * tap through DownloadFileFromURL into openDocument and openDocument1.
 */
package in.android.gisadmin.studentWall.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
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
import in.android.adapter.DisplayAudioNewAdapter;
import in.android.adapter.DisplayFilesAdapter;
import in.android.adapter.DisplayFilesNewAdapter;
import in.android.adapter.OnLoadMoreListener;
import in.android.bean.SDPBean;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.YoutubePlayerActivity;
import in.android.gisadmin.studentWall.activity.DispalyStudentWallActivity;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
 * Keeps the list it was given rather than a copy. Like toggles and deletes change that same list
 * in place, so the caller sees the changes.
 */
public class DisplayStudentAdapterAdmin extends RecyclerView.Adapter {
    /**
     * These two constants are the only view types: getItemViewType returns VIEW_TYPE_LOADING for a
     * null entry and VIEW_TYPE_ITEM for any other.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private List<SDPBean> data;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set to true when a load-more is fired and cleared only by setLoaded. While it is true,
     * further scrolling cannot fire another load, so the host must call setLoaded once new rows
     * are added.
     */
    private boolean isLoading;
    /**
     * The number of rows from the end at which loading starts. With 10 items and the last visible
     * row at index 9, the check is 10 <= 9 + 1, which is true. At index 8 it is 10 <= 9, which is
     * false.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private Context context;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Description of the post whose share row was tapped last. openDocument and the share intents
     * read it later, even after a download finishes, so it must be set before any download starts.
     */
    private String msg;
    private Dialog MoreDialog;
    /**
     * Content URIs collected for a multi-file share. Each image or document share tap replaces the
     * list, and openDocument1 appends to it both right away and when each download ends.
     */
    private ArrayList<Uri> uris;
    private UserPreference userPreference;
    /**
     * The third "~"-separated field of the stored student wall value. Only the text "true", in any
     * case, shows the per-post action menu.
     */
    private String part2;
    private int pos = 0;
    /**
     * One player shared by all rows. It is released before a new one is created, so only the
     * latest like sound keeps a player.
     */
    private MediaPlayer mp;
    /**
     * URI of the last file shared on its own by openDocument.
     */
    private Uri uri = null;

    /**
     * The RecyclerView must already have a LinearLayoutManager (or a subclass) set, because it is
     * cast here; any other manager throws ClassCastException. The scroll listener keeps this
     * manager, so replacing the manager later does not change what the listener reads.
     */
    public DisplayStudentAdapterAdmin(RecyclerView recyclerView, Activity activity, List<SDPBean> data) {
        this.context = activity;
        this.data = data;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Runs on every scroll step. It reads the item count, which includes a trailing
                // null loading row, and the index of the last visible row.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // An empty list gives 0 items and -1 for the last visible row, and 0 <= 0 fires a
                // load right away. The isLoading check keeps repeated scroll events from sending
                // duplicate requests.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is attached, so a listener added later
                    // still needs setLoaded before it can fire.
                    isLoading = true;
                }
            }
        });
        userPreference = new UserPreference(context);
        // The stored value needs at least three "~"-separated parts; with fewer, indexing [2]
        // throws ArrayIndexOutOfBoundsException while the adapter is being built.
        part2 = userPreference.getStudentWall().split("~")[2];
    }

    /**
     * Only one listener is kept, and a new call replaces the old one. If none is set when the
     * threshold is reached, that load-more does nothing.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Returns the same list the adapter uses. Changes made through it appear only after a notify
     * call.
     */
    public List<SDPBean> getData() {
        return this.data;
    }

    @Override
    public int getItemViewType(int position) {
        // The host shows the spinner row by adding null to the list and removes it before adding
        // the next page.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type comes from getItemViewType, so i is 0 for a post and 1 for the loading
        // row.
        if (i == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_home, viewGroup, false);
            return new UserViewHolder(view);
        } else if (i == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.progressbar, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Post rows get the full binding below. Loading rows only switch their progress bar to the
        // indeterminate mode. Every listener set here captures position and bean at bind time.
        if (viewHolder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) viewHolder;
            final SDPBean bean = data.get(position);
            // The "no more" marker shows only on the last row, and only when the static
            // Webservice.isLast flag says the server has no more pages. Every other row hides it,
            // so a reused holder does not keep it.
            if (Webservice.isLast && position == data.size() - 1) {
                userViewHolder.tvNoMore.setVisibility(View.VISIBLE);
            } else {
                userViewHolder.tvNoMore.setVisibility(View.GONE);
            }
            // A like value of "0" means the current user has not liked the post. Any other value
            // is treated as liked.
            if (bean.getLike().equals("0")) {
                userViewHolder.likeButton.setLiked(false);
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.tvLike.setText(context.getString(R.string.like));
            } else {
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.likeButton.setLiked(true);
                userViewHolder.tvLike.setText(context.getString(R.string.liked));
            }
            // Cleared on each bind so a reused holder does not show the text of its previous post.
            userViewHolder.tvPostUpload.setText("");
            // The label decides the direction of the toggle. The request goes out first; without a
            // connection the label goes back and the stored count stays the same.
            userViewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Compares the shown label with the literal "Like".
                    if (userViewHolder.tvLike.getText().toString().equals("Like")) {
                        userViewHolder.tvLike.setText(context.getString(R.string.liked));
                        String id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            // Like and unlike send the same request with no direction in it. The
                            // local count below changes only when the request is sent.
                            new displayPostLike().execute(id, bean.getPost_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            userViewHolder.tvLike.setText(context.getString(R.string.like));
                            return;
                        }
                        // The count is kept as a string and parsed on each tap, so a non-numeric
                        // value throws NumberFormatException. For example, "4" becomes "5" and the
                        // like flag becomes "1".
                        int total = Integer.parseInt(bean.getTotal_like()) + 1;
                        // While the list is unchanged since bind, data.get(position) is the same
                        // object as bean. That is why tvTlike can read the new count from bean on
                        // the next line.
                        data.get(position).setTotal_like(String.valueOf(total));
                        data.get(position).setLike(String.valueOf(1));
                        userViewHolder.tvTlike.setText(bean.getTotal_like());
                        userViewHolder.likeButton.setLiked(true);
                    } else {
                        userViewHolder.tvLike.setText(context.getString(R.string.like));
                        String id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            new displayPostLike().execute(id, bean.getPost_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            userViewHolder.tvLike.setText(context.getString(R.string.liked));
                            return;
                        }
                        // For example, "5" becomes "4" and the like flag becomes "0", so the next
                        // bind shows the not-liked state.
                        int total = Integer.parseInt(bean.getTotal_like()) - 1;
                        data.get(position).setTotal_like(String.valueOf(total));
                        data.get(position).setLike(String.valueOf(0));
                        userViewHolder.tvTlike.setText(bean.getTotal_like());
                        userViewHolder.likeButton.setLiked(false);
                    }
                }
            });
            // Does the same as the label tap, but starts from the heart button. The listener's
            // liked or unLiked callback decides the direction, not the label.
            userViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Releasing the previous player before creating the next one means quick
                    // repeated likes do not each keep a player open.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    userViewHolder.tvLike.setText(context.getString(R.string.liked));
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        userViewHolder.tvLike.setText(context.getString(R.string.like));
                        // Offline, the button is set back to not liked and the label reverts, so
                        // the view matches the unchanged bean.
                        likeButton.setLiked(false);
                        return;
                    }

                    int total = Integer.parseInt(bean.getTotal_like()) + 1;
                    data.get(position).setTotal_like(String.valueOf(total));
                    data.get(position).setLike(String.valueOf(1));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    likeButton.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Sets the visual state before the request. Offline, the next lines turn it
                    // back to liked.
                    likeButton.setLiked(false);
                    userViewHolder.tvLike.setText(context.getString(R.string.like));
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        userViewHolder.tvLike.setText(context.getString(R.string.liked));
                        likeButton.setLiked(true);
                        return;
                    }

                    // The count is lowered only after the request is sent, for example from "3" to
                    // "2".
                    int total = Integer.parseInt(bean.getTotal_like()) - 1;
                    data.get(position).setTotal_like(String.valueOf(total));
                    data.get(position).setLike(String.valueOf(0));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                }
            });
            // post_by is placed into HTML without escaping, so markup in a name is read as markup.
            userViewHolder.tvTitle.setText(Html.fromHtml("<font color=\"black\">Posted By : </font>" + bean.getPost_by()));
            userViewHolder.tvcCom.setText(bean.getTotal_comment());
            // Newlines become <br> for Html.fromHtml. The bean keeps the text as written, which
            // the share text uses.
            final String htmlDes = bean.getDes().replaceAll("\n", "<br>");
            // Measured on the converted text, so each newline counts as four characters. A
            // 148-character text with one newline measures 151 and is shortened.
            int count = htmlDes.length();
            String str = "";
            // The text-post and media-post branches set the same visibility; the share row is
            // shown in every case.
            if (bean.getType().equals("t")) {
                // An empty description hides both the text and the read-more link.
                if (htmlDes.isEmpty()) {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                    str = "";
                } else if (count < 150) {
                    str = htmlDes;
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    // Texts of 150 or more are cut to their first 150 characters plus "...", and
                    // the read-more link is shown to expand them.
                    str = htmlDes.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                }
            } else {
                if (htmlDes.isEmpty()) {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                    str = "";
                } else if (count < 150) {
                    str = htmlDes;
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    str = htmlDes.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                }
            }
            userViewHolder.tvDesc.setText(Html.fromHtml(str));
            // Reset on every bind so a reused holder does not keep the "read less" label from
            // another post.
            userViewHolder.tvMore.setText(context.getString(R.string.read_more));
            userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link label is the toggle state: "read more" expands to the full htmlDes,
                    // and any other label collapses back to the 150-character cut.
                    if (userViewHolder.tvMore.getText().toString().equals(context.getString(R.string.read_more))) {
                        userViewHolder.tvMore.setText(context.getString(R.string.read_less));
                        userViewHolder.tvDesc.setText(Html.fromHtml(htmlDes));
                    } else {
                        userViewHolder.tvMore.setText(context.getString(R.string.read_more));
                        String desc = htmlDes.substring(0, 150) + "...";
                        userViewHolder.tvDesc.setText(Html.fromHtml(desc));
                    }
                }
            });
            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String desc = htmlDes.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(htmlDes));
                }
            });
            // The latest-comment preview shows only when a non-empty last comment exists; a null
            // or empty comment hides the whole block.
            if (bean.getLast_comment() != null && bean.getLast_comment().length() > 0) {
                userViewHolder.lnrCom.setVisibility(View.VISIBLE);
                userViewHolder.tvName.setText(bean.getLast_comment_user());
                userViewHolder.tvComm.setText(bean.getLast_comment());
                // The same user icon is the placeholder while loading and the image shown when
                // loading fails.
                Picasso.with(context).load(bean.getComment_profile()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(userViewHolder.ivCImage);
            } else {
                userViewHolder.lnrCom.setVisibility(View.GONE);
            }
            userViewHolder.tvPostDate.setText(bean.getPost_date());
            // Text posts hide all eight media frames, so none are left visible from a reused
            // holder.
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
                final String[] fileList = bean.getFiles().split(",");
                // A non-numeric file count throws NumberFormatException here.
                int count2 = Integer.parseInt(bean.getFile_count());
                // One image fills frmFiles1, two use frmFiles2, three use frmFiles3, and more than
                // three use the grid list. A count of zero or less matches no branch and leaves
                // each frame's visibility as the reused holder had it.
                if (count2 == 1) {
                    // The blurred drawable is shown as a thumbnail until the full image loads.
                    Glide.with(context).load(fileList[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage11);
                    userViewHolder.frmFiles1.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                } else if (count2 == 2) {
                    Glide.with(context).load(fileList[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage2);
                    Glide.with(context).load(fileList[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage3);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                } else if (count2 == 3) {
                    Glide.with(context).load(fileList[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage4);
                    Glide.with(context).load(fileList[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage5);
                    Glide.with(context).load(fileList[2]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage6);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.VISIBLE);
                } else if (3 < count2) {
                    userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    // Four or more images go into the two-column grid through updateData instead
                    // of fixed tiles.
                    updateData(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                }
            } else if (bean.getType().equals("d")) {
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
                final String[] fileList = bean.getFiles().split(",");
                int count2 = Integer.parseInt(bean.getFile_count());
                if (count2 == 1) {
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.VISIBLE);
                    // The thumbnail image is built from the video id that
                    // Webservice.getYoutubeVideoIdFromUrl extracts from the stored link, with a
                    // generic icon as placeholder.
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileList[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail1);
                    userViewHolder.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the player with the extracted id. The single-video layout
                            // passes "video" as its title, while the three-video layout below
                            // passes the post title.
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileList[0]));
                            i.putExtra("VTitle", "");
                            i.putExtra("Desc", "");
                            i.putExtra("Title", "video");
                            context.startActivity(i);
                        }
                    });
                } else if (count2 == 3) {
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.VISIBLE);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileList[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail2);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileList[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail3);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileList[2]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail4);
                    // Each of the three thumbnails opens the video at its own index in fileList:
                    // 0, 1 and 2.
                    userViewHolder.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileList[0]));
                            i.putExtra("VTitle", "");
                            i.putExtra("Desc", "");
                            i.putExtra("Title", bean.getTitle());
                            context.startActivity(i);
                        }
                    });
                    userViewHolder.ytThumbnail3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileList[1]));
                            i.putExtra("VTitle", "");
                            i.putExtra("Desc", "");
                            i.putExtra("Title", bean.getTitle());
                            context.startActivity(i);
                        }
                    });
                    userViewHolder.ytThumbnail4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileList[2]));
                            i.putExtra("VTitle", "");
                            i.putExtra("Desc", "");
                            i.putExtra("Title", bean.getTitle());
                            context.startActivity(i);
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
            // Picks the type icon. Every type other than "t", "i", "d" and "a", including "v",
            // gets the video icon.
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

            // Both comment areas pass the post id, its comment count and the bind-time position to
            // the host. The context must be a DispalyStudentWallActivity, or the cast throws
            // ClassCastException.
            userViewHolder.lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DispalyStudentWallActivity) context).filterDataCommnet(bean.getPost_id(),
                            bean.getTotal_comment(), position);
                }
            });
            userViewHolder.lnrccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((DispalyStudentWallActivity) context).filterDataCommnet(bean.getPost_id(),
                            bean.getTotal_comment(), position);
                }
            });
        } else if (viewHolder instanceof LoadingViewHolder) {
            // A loading row holds no data; it only needs its progress bar set to indeterminate.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Used for image posts with more than three files and for video posts with counts other than 1
     * and 3. A new DisplayFilesAdapter is created on every bind, in the two-column grid set up by
     * the holder.
     */
    private void updateData(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);
        rvFiles.setAdapter(new DisplayFilesAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle()));
    }

    /**
     * The count is compared as a string, so only the exact value "0" hides both lists.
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
     * Works like updateDataNew but uses DisplayAudioNewAdapter for the single-column list.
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
     * The host calls this after it has added the next page and removed the loading row. Until
     * then, scrolling cannot fire another load.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so an adapter built with null data does not
        // throw here.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Looks in the document folder for type "d" and in the image folder for any other type.
     * Webservice.createFolders is called on every check.
     */
    private boolean checkFile(String FileName, String type) {
        File f = null;
        if (type.equals("d")) {
            f = Webservice.createFolders(context, "d");
        } else {
            f = Webservice.createFolders(context, "i");
        }
        // FileName is the last path segment of the file URL, joined to the folder path with "/".
        if (new File(f + "/" + FileName).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Listeners set in this constructor read getAdapterPosition at tap time, unlike the bind-time
     * listeners in onBindViewHolder that keep the position from the last bind.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDesc, tvName, tvComm, tvPostDate, tvLike, tvMore, tvPostUpload, tvLess, tvNoMore;
        private TextView tvTlike, tvcCom;
        private ImageView ivAction;
        private LinearLayout frmFiles, linear;
        private LinearLayout frmFiles1, frmFiles2, frmFiles3, frmFiles4, frmFiles5, frmFiles6;
        private LinearLayout frmFiles7;
        private ImageView icLikec;
        private ImageView ivCImage;
        private LinearLayout lnrCom, lnrLikeVIew, lnrComment, lnrShare, lnrccomment;
        private LikeButton likeButton;
        private RecyclerView rvFiles, rvFilesNew;
        private ImageView ivImage, ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6;
        private YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;

        public UserViewHolder(final View view) {
            super(view);
            frmFiles6 = view.findViewById(R.id.frmFiles6);
            frmFiles7 = view.findViewById(R.id.frmFiles7);
            ytThumbnail1 = view.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = view.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = view.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = view.findViewById(R.id.ytThumbnail4);
            ivImage11 = view.findViewById(R.id.ivImage11);
            ivImage2 = view.findViewById(R.id.ivImage2);
            ivImage3 = view.findViewById(R.id.ivImage3);
            ivImage4 = view.findViewById(R.id.ivImage4);
            ivImage5 = view.findViewById(R.id.ivImage5);
            ivImage6 = view.findViewById(R.id.ivImage6);
            frmFiles1 = view.findViewById(R.id.frmFiles1);
            frmFiles2 = view.findViewById(R.id.frmFiles2);
            frmFiles3 = view.findViewById(R.id.frmFiles3);
            frmFiles5 = view.findViewById(R.id.frmFiles5);
            frmFiles4 = view.findViewById(R.id.frmFiles4);
            likeButton = view.findViewById(R.id.star_button);
            ivCImage = view.findViewById(R.id.ivCImage);
            tvName = view.findViewById(R.id.tvName);
            tvPostUpload = view.findViewById(R.id.tvPostUpload);
            tvNoMore = view.findViewById(R.id.tvNoMore);
            tvComm = view.findViewById(R.id.tvComm);
            tvcCom = view.findViewById(R.id.tvcCom);
            tvTlike = view.findViewById(R.id.tvTlike);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            icLikec = view.findViewById(R.id.icLikec);
            tvLike = view.findViewById(R.id.tvLike);
            tvPostDate = view.findViewById(R.id.tvPostDate);
            tvMore = view.findViewById(R.id.tvMore);
            tvLess = view.findViewById(R.id.tvLess);
            ivImage = view.findViewById(R.id.ivImage);
            lnrCom = view.findViewById(R.id.lnrCom);
            lnrLikeVIew = view.findViewById(R.id.lnrLikeVIew);
            lnrComment = view.findViewById(R.id.lnrComment);
            lnrShare = view.findViewById(R.id.lnrShare);
            linear = view.findViewById(R.id.linear);
            frmFiles = view.findViewById(R.id.frmFiles);
            lnrccomment = view.findViewById(R.id.lnrccomment);
            rvFiles = view.findViewById(R.id.rvFiles);
            // Tints the like icon white using full alpha and full red, green and blue.
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));
            ivAction = view.findViewById(R.id.ivAction);
            // part2 is read once when the holder is created, so later changes to the stored value
            // affect only holders created afterward.
            if (part2.equalsIgnoreCase("true")) {
                ivAction.setVisibility(View.VISIBLE);
            } else {
                ivAction.setVisibility(View.GONE);
            }
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final PopupMenu popup = new PopupMenu(context, ivAction);
                    popup.inflate(R.menu.delete_menu);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The tapped post is looked up at tap time. A row that is no longer in
                            // the adapter gives -1, and data.get throws.
                            final SDPBean bean = data.get(getAdapterPosition());
                            pos = getAdapterPosition();
                            switch (item.getItemId()) {
                                case R.id.iv_delete:
                                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                    alertDialog.setTitle(context.getString(R.string.confirmation));
                                    alertDialog.setMessage(context.getString(R.string.are_you_sure_delete));
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    if (detector.isConnectingToInternet()) {
                                                        // The task is given the bean itself, so on success
                                                        // it removes that post even if rows above it were
                                                        // removed while the dialog was open.
                                                        new postDelete(bean).execute(bean.getPost_id());
                                                    } else {
                                                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                    }
                                                    // The dialog closes whether or not a request was
                                                    // started.
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    alertDialog.show();
                                    return true;
                                default:
                                    return false;
                            }
                        }
                    });
                    popup.show();
                }
            });
            rvFilesNew = view.findViewById(R.id.rvFilesNew);
            // rvFiles uses a two-column grid for image and video files, and rvFilesNew a single
            // column for documents and audio.
            GridLayoutManager mgr = new GridLayoutManager(context, 2);
            GridLayoutManager mgr2 = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(mgr);
            rvFilesNew.setLayoutManager(mgr2);
            // Each tile opens the gallery with the post's full file list. The "pos" extra is sent
            // as a string holding the tile's index.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> listSelectedImages = new ArrayList<>();
                    listSelectedImages.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", listSelectedImages);
                    // The start index matches the tile: ivImage11 opens at 0, ivImage2 and
                    // ivImage3 at 0 and 1, and ivImage4 to ivImage6 at 0, 1 and 2.
                    i.putExtra("pos", "0");
                    context.startActivity(i);
                }
            });
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> listSelectedImages = new ArrayList<>();
                    listSelectedImages.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", listSelectedImages);
                    i.putExtra("pos", "0");
                    context.startActivity(i);
                }
            });
            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> listSelectedImages = new ArrayList<>();
                    listSelectedImages.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", listSelectedImages);
                    i.putExtra("pos", "1");
                    context.startActivity(i);
                }
            });
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> listSelectedImages = new ArrayList<>();
                    listSelectedImages.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", listSelectedImages);
                    i.putExtra("pos", "0");
                    context.startActivity(i);
                }
            });
            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> listSelectedImages = new ArrayList<>();
                    listSelectedImages.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", listSelectedImages);
                    i.putExtra("pos", "1");
                    context.startActivity(i);
                }
            });
            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> listSelectedImages = new ArrayList<>();
                    listSelectedImages.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", listSelectedImages);
                    i.putExtra("pos", "2");
                    context.startActivity(i);
                }
            });

            lnrLikeVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The likes list is asked for only when the count is not the string "0";
                    // otherwise a toast says there are no likes.
                    if (!data.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((DispalyStudentWallActivity) context).filterData(data.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // df holds the comma-separated file URLs. df2 puts one URL per line and is
                    // used only in the text share for audio and video posts.
                    final String df = data.get(getAdapterPosition()).getFiles();
                    final String df2 = df.replace(",", "\n");
                    // Stored in the field because the share started after a download finishes
                    // reads msg later.
                    msg = data.get(getAdapterPosition()).getDes();
                    final String type = data.get(getAdapterPosition()).getType();
                    // Set when any file still has to be downloaded. The immediate chooser is then
                    // skipped, because those URIs are added only when each download ends.
                    boolean downloading = false;
                    if (data.get(getAdapterPosition()).getType().equals("i")) {
                        uris = new ArrayList<>();
                        final String[] sppfiles = df.split(",");
                        // A trailing comma still gives one part, since split drops trailing empty
                        // strings. Removing commas then leaves the bare URL.
                        if (sppfiles.length == 1) {
                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (detector.isConnectingToInternet()) {
                                String fileName = df.replace(",", "");
                                String[] arr = fileName.split("/");
                                String str = arr[arr.length - 1];
                                // A file already in the folder is shared at once. Otherwise it is
                                // downloaded with mode "s", which shares it through openDocument
                                // when the download ends.
                                if (checkFile(str, "i")) {
                                    File f = Webservice.createFolders(context, "i");
                                    openDocument(f + "/" + str);
                                } else {
                                    new DownloadFileFromURL("s").execute(fileName);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (detector.isConnectingToInternet()) {
                                // Each file is either added to uris at once or downloaded with
                                // mode "m", which appends its URI through openDocument1 when the
                                // download ends.
                                for (String st : sppfiles) {
                                    String[] arr = st.split("/");
                                    String str = arr[arr.length - 1];
                                    if (checkFile(str, "i")) {
                                        File f = Webservice.createFolders(context, "i");
                                        openDocument1(f + "/" + str);
                                    } else {
                                        new DownloadFileFromURL("m").execute(st);
                                        downloading = true;
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            // The chooser opens right away only when all files were already local.
                            // Otherwise the snackbar's Share action sends whatever uris holds when
                            // it is tapped, which may be fewer files if downloads are still
                            // running.
                            if (uris.size() > 0 && !downloading) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (data.get(getAdapterPosition()).getType().equals("d")) {
                        // Same flow as images, using the document folder. Here the connection is
                        // checked once per file, so being offline shows one toast per file.
                        uris = new ArrayList<>();
                        final String[] sppfiles = df.split(",");
                        if (sppfiles.length == 1) {
                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (detector.isConnectingToInternet()) {
                                String fileName = df.replace(",", "");
                                String[] arr = fileName.split("/");
                                String str = arr[arr.length - 1];
                                if (checkFile(str, "d")) {
                                    File f = Webservice.createFolders(context, "d");
                                    openDocument(f + "/" + str);
                                } else {
                                    new DownloadFileFromURL("s").execute(fileName);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (String st : sppfiles) {
                                ConnectionDetector detector = new ConnectionDetector(context);
                                if (detector.isConnectingToInternet()) {
                                    String[] arr = st.split("/");
                                    String str = arr[arr.length - 1];
                                    if (checkFile(str, "d")) {
                                        File f = Webservice.createFolders(context, "d");
                                        openDocument1(f + "/" + str);
                                    } else {
                                        new DownloadFileFromURL("m").execute(st);
                                        downloading = true;
                                    }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                            if (uris.size() > 0 && !downloading) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (type.equals("t")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nFiles:-" + df2 + "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            // The loading layout must contain a view with id progressBar1.
            progressBar = view.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Sends the delete for one post id. The post removed on success is the one it was started for.
     */
    @SuppressLint("StaticFieldLeak")
    private class postDelete extends AsyncTask<String, String, String> {
        /**
         * Removed with List.remove(Object), so the removal does not depend on the post's current
         * index.
         */
        private final SDPBean target;

        postDelete(SDPBean target) {
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            String METHOD_NAME = Webservice.studentDeletePost;
            String SOAP_ACTION = Webservice.NAMESPACE + METHOD_NAME;
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    METHOD_NAME);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[0]);
            request.addProperty("delete_by", loginPreference.getId());
            request.addProperty("user_type", "a");
            // dotNet makes the envelope use .NET-style encoding.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                // The Connection: close header asks the server not to keep the connection open
                // after this single call.
                httpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                // A result that is not a SoapPrimitive, or a fault, throws inside this try. It is
                // caught and sa stays null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) {
                response = sa.toString();
            }
            // The transport is reset and its connection closed after each call, whatever the
            // outcome.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                // A null result or "[]" is ignored silently. Only Success "1" removes the post;
                // any other value shows the not-deleted toast, and bad JSON is only printed.
                if (!s.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String success = jsonObject.getString("Success");
                        if (success.equals("1")) {
                            Toast.makeText(context, context.getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
                            // notifyDataSetChanged rebinds every visible row, so bind-time
                            // positions captured by the old listeners are replaced.
                            data.remove(target);
                            pos = 0;
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, context.getString(R.string.post_not_deleted), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Sends the same service call for both like and unlike, and the server decides the direction.
     * The local count has already been changed before this runs and is not reverted here.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String response = null;
            String METHOD_NAME = Webservice.studentInsertLike;
            String SOAP_ACTION = Webservice.NAMESPACE + METHOD_NAME;
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    METHOD_NAME);
            request.addProperty("token", Webservice.Token);
            // Callers pass the user id first and the post id second, which is the reverse of the
            // order the properties are added.
            request.addProperty("post_id", strings[1]);
            request.addProperty("user_id", strings[0]);
            request.addProperty("user_type", "a");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            try {
                httpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) {
                response = sa.toString();
            }
            // Like postDelete, the transport is reset and its connection closed after each call.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String success = jsonObject.getString("Success");
                        // A Success value of "0" calls Webservice.updateLoader with the refresh
                        // action string; any other value changes nothing.
                        if (success.equals("0")) {
                            Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }

    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * "s" (any case) means the file is shared alone when the download ends; any other value
         * appends it to uris for a multi-file share.
         */
        private String docSize;
        private ProgressDialog progressDialog;

        DownloadFileFromURL(String docSize) {
            this.docSize = docSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task shows its own dialog that cannot be cancelled, so several "m" downloads
            // put dialogs on top of each other until each one finishes.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the whole-number percent sent by publishProgress.
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File f = null;
            String fileName = f_url[0];
            String[] arr = fileName.split("/");
            String str = arr[arr.length - 1];
            // Only .jpg, .png and .gif, in all-lower or all-upper case, go to the image folder.
            // Other names, such as ".Jpg" or ".jpeg", go to the document folder.
            if (str.endsWith(".JPG") || str.endsWith(".jpg")) {
                f = Webservice.createFolders(context, "i");
            } else if (str.endsWith(".png") || str.endsWith(".PNG")) {
                f = Webservice.createFolders(context, "i");
            } else if (str.endsWith(".GIF") || str.endsWith(".gif")) {
                f = Webservice.createFolders(context, "i");
            } else {
                f = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                // This connection is used only to read the content length; url.openStream opens a
                // second connection for the body.
                URLConnection connection = url.openConnection();
                connection.connect();
                // getting file length
                int lenghtOfFile = connection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(f + "/" + str.toLowerCase());

                // The file is read in 1024-byte chunks through the 8192-byte buffered stream.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // total is a long so total * 100 does not overflow. For 512000 of 1024000
                    // bytes it gives 50. With an unknown length of -1 no progress is published,
                    // and the dialog stays at 0%.
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // A file that was opened but not completed is deleted, so checkFile will not treat
                // a partial file as cached.
                if (output != null) {
                    new File(f + "/" + str.toLowerCase()).delete();
                }
                return null;
            } finally {
                // closeQuietly also runs after the explicit close on success.
                Webservice.closeQuietly(output, input);
            }

            // The returned path uses the lowercased file name, the same name the output stream
            // wrote.
            return f + "/" + str.toLowerCase();
        }

        @Override
        protected void onPostExecute(String fileUrl) {
            // The dialog is dismissed before the null check, so a failed download also removes it
            // and then shows the toast.
            progressDialog.dismiss();
            if (fileUrl == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Mode "s" shares at once. Other modes only add the URI, and the snackbar's Share
            // action sends the collected list.
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(fileUrl);
            } else {
                openDocument1(fileUrl);
            }
        }
    }

    public void openDocument(String fileUrl) {
        File targetFile = new File(fileUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    targetFile);
        } else {
            uri = Uri.parse("file://" + targetFile.getAbsolutePath());
        }
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileUrl.substring(fileUrl.lastIndexOf('.') + 1).toLowerCase());
        intent.setType(mime != null ? mime : "*/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Adds a URI to uris without starting any intent. uris must already exist, as set by the share
     * tap, or this throws NullPointerException.
     */
    public void openDocument1(String fileUrl) {
        File targetFile = new File(fileUrl);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri content = FileProvider.getUriForFile(context, context.getPackageName() + ".provider",
                    targetFile);
            uris.add(content);
        } else {
            Uri content = Uri.parse("file://" + targetFile.getAbsolutePath());
            uris.add(content);
        }
    }

}
