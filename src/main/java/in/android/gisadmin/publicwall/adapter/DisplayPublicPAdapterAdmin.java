/*
 * Shows a paged feed of wall posts in a RecyclerView and lets the user like, open and share each
 * post. A null entry in the list becomes a spinner row. A scroll listener asks for the next page
 * near the end of the list, and the isLoading latch holds further requests until the caller calls
 * setLoaded. Binding picks the media layout from the post type code ("t", "i", "d", "a", "v") and
 * the file count. Like taps run a SOAP request in displayPostLike and change the bean's count and
 * flag locally. Share taps build intents and may first run DownloadFileFromURL. The uris, title
 * and msg fields carry state between the share handler, openDocument, openDocument1 and the
 * download tasks. The casts to PublicWallActivity mean the Activity passed in must be that
 * activity.
 */
package in.android.gisadmin.publicwall.adapter;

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
import in.android.adapter.DisplayAudioNewAdapter;
import in.android.adapter.DisplayFilesAdapter;
import in.android.adapter.DisplayFilesNewAdapter;
import in.android.bean.SDPBean;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.YoutubePlayerActivity;
import in.android.gisadmin.mydiary.views.OnLoadMoreListener;
import in.android.gisadmin.publicwall.PublicWallActivity;
import in.android.preference.LoginPreference;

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
 * Uses the raw RecyclerView.Adapter type with two holder classes, so onCreateViewHolder and
 * onBindViewHolder pick the holder by view type and by instanceof checks.
 */
public class DisplayPublicPAdapterAdmin extends RecyclerView.Adapter {
    private static final String TAG = DisplayPublicPAdapterAdmin.class.getSimpleName();
    /**
     * View type for a real post row. getItemViewType returns it for every non-null list entry.
     */
    private final int VIEW_TYPE_ITEM = 0;
    /**
     * View type for the spinner row. It is chosen only when the list entry at that position is
     * null.
     */
    private final int VIEW_TYPE_LOADING = 1;
    private ConnectionDetector detector;
    private Context context;
    /**
     * Latch for paging. The scroll listener sets it to true after it asks for more, and only
     * setLoaded clears it. While it is true, scrolling never calls onLoadMore again.
     */
    private boolean isLoading;
    /**
     * Number of rows of slack before the end that triggers a load. With 1, a list of 10 rows loads
     * more once row 9 (the last one) is visible, because 10 <= 9 + 1.
     */
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private LoginPreference loginPreference;
    private List<SDPBean> data;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * A single player shared by every row, so only the sound from the latest like tap stays alive.
     */
    private MediaPlayer mp;
    private Dialog MoreDialog;
    /**
     * Holds the URI of the last single file passed to openDocument. It is overwritten on each
     * call.
     */
    private Uri uri = null;
    /**
     * Set by the share handler from the tapped post before any file is opened or downloaded.
     * openDocument and the snackbar's Share action read these values later, so a second share tap
     * before a download finishes changes the text of the first share.
     */
    private String title, msg;
    /**
     * URIs gathered for a multi-file share. The share handler replaces this list on each image or
     * document share. openDocument1 appends to it, both directly for cached files and later when
     * each "m" download finishes.
     */
    private ArrayList<Uri> uris;

    /**
     * The RecyclerView's layout manager must already be a LinearLayoutManager or a subclass such
     * as GridLayoutManager. Otherwise the cast fails here with a ClassCastException, and a missing
     * manager fails on the first scroll. The scroll listener is attached once, so one adapter
     * instance should serve one list.
     */
    public DisplayPublicPAdapterAdmin(RecyclerView recyclerView, Activity activity, List<SDPBean> data) {
        this.context = activity;
        this.data = data;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Both values are read on every scroll event, because items may have been appended
                // since the last event.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Fires at most once per load. For example, with 20 rows and row 19 visible, 20 <=
                // 20 holds. If isLoading is false, more rows are requested, and then isLoading
                // stays true until setLoaded is called.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // The latch is set even when no listener is registered, so without a listener
                    // paging stops after the first trigger until setLoaded is called.
                    isLoading = true;
                }
            }
        });
    }

    /**
     * Register this before the user can scroll to the end. Otherwise the first trigger is spent
     * with nothing to call.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Returns the adapter's own list field, not a copy. Callers that add or remove entries must
     * notify the adapter themselves.
     */
    public List<SDPBean> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // Callers show the spinner by appending null to the list and remove it again before adding
        // the loaded posts.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_public_home, viewGroup, false);
            return new UserViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(context).inflate(R.layout.progressbar, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof UserViewHolder) {
            final UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The bean is captured by the listeners below, so every tap on this row acts on the
            // post that was bound here.
            final SDPBean bean = data.get(position);

            // Webservice.isLast is a shared static flag. When it is set, only the final row shows
            // the "no more posts" label, and every other row hides it, including recycled rows
            // that showed it before.
            if (Webservice.isLast) {
                if (position == (data.size() - 1)) {
                    userViewHolder.tvNoMore.setVisibility(View.VISIBLE);
                } else {
                    userViewHolder.tvNoMore.setVisibility(View.GONE);
                }
            } else {
                userViewHolder.tvNoMore.setVisibility(View.GONE);
            }

            // Only the exact string "0" means not liked. Any other value, including an empty
            // string, shows the row as liked.
            if (bean.getLike().equals("0")) {
                userViewHolder.likeButton.setLiked(false);
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.tvLike.setText(context.getString(R.string.like));
            } else {
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                userViewHolder.likeButton.setLiked(true);
                userViewHolder.tvLike.setText(context.getString(R.string.liked));
            }

            // The poster's name is appended to the HTML unescaped, so markup inside the name is
            // rendered as well.
            userViewHolder.tvPostUpload.setText(Html.fromHtml("<font color=\"black\">Posted By </font>" + bean.getPost_by()));

            // The tap decides between like and unlike from the label text, not from the bean's
            // flag. That text is reset on every bind from the flag above.
            userViewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Compares against the localized string, so the label must hold exactly
                    // R.string.like for this to be read as not yet liked.
                    if (userViewHolder.tvLike.getText().toString().equals(context.getString(R.string.like))) {
                        // The label is switched first and then reverted below if there is no
                        // connection, so the user sees the change at once.
                        userViewHolder.tvLike.setText(context.getString(R.string.liked));
                        String id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            // The same request, with the user id first and the post id second, is
                            // sent for both like and unlike. It carries no direction flag of its
                            // own.
                            new displayPostLike().execute(id, bean.getPost_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            userViewHolder.tvLike.setText(context.getString(R.string.like));
                            // Returning here leaves the bean's count and flag untouched, so the
                            // next bind shows the old state.
                            return;
                        }
                        // total_like must be a decimal integer, or parseInt throws. The local
                        // count and flag change only when the request is sent.
                        int i = (Integer.parseInt(bean.getTotal_like())) + 1;
                        data.get(position).setTotal_like(String.valueOf(i));
                        data.get(position).setLike(String.valueOf(1));
                        userViewHolder.tvTlike.setText(bean.getTotal_like());
                        userViewHolder.likeButton.setLiked(true);

                    } else {
                        // This is the unlike path. It mirrors the like path above, with the label
                        // and count moving the other way.
                        userViewHolder.tvLike.setText(context.getString(R.string.like));
                        String id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            new displayPostLike().execute(id, bean.getPost_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            userViewHolder.tvLike.setText(context.getString(R.string.liked));
                            return;
                        }
                        // Takes one off the count. For example, a total_like of "5" becomes "4",
                        // and the like flag becomes "0".
                        int i = (Integer.parseInt(bean.getTotal_like())) - 1;
                        data.get(position).setTotal_like(String.valueOf(i));
                        data.get(position).setLike(String.valueOf(0));
                        userViewHolder.tvTlike.setText(bean.getTotal_like());
                        userViewHolder.likeButton.setLiked(false);

                    }
                }
            });

            // This is the heart button's own listener. It repeats the label path but also plays a
            // sound and keeps the button state in step.
            userViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Every like releases the previous MediaPlayer and creates a new one.
                    if (mp != null) {
                        mp.release();
                    }
                    // MediaPlayer.create returns null if the raw resource cannot be prepared. This
                    // line then calls start on that null value.
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    userViewHolder.tvLike.setText(context.getString(R.string.liked));
                    String id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        userViewHolder.tvLike.setText(context.getString(R.string.like));
                        // Reverts the heart, because the library has already shown the liked state
                        // by the time this callback runs.
                        likeButton.setLiked(false);
                        return;
                    }
                    int i = (Integer.parseInt(bean.getTotal_like())) + 1;
                    data.get(position).setTotal_like(String.valueOf(i));
                    data.get(position).setLike(String.valueOf(1));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    likeButton.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Forces the unliked look before checking the connection. The offline branch
                    // restores the liked state.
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
                    // Uses the same parseInt rule as the like path: the stored total must be a
                    // decimal integer string.
                    int i = (Integer.parseInt(bean.getTotal_like())) - 1;
                    data.get(position).setTotal_like(String.valueOf(i));
                    data.get(position).setLike(String.valueOf(0));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                }
            });

            // Upper-cases only the first character, so "exam notice" becomes "Exam notice". An
            // empty title makes substring(0, 1) throw StringIndexOutOfBoundsException.
            String title = bean.getTitle().substring(0, 1).toUpperCase() + bean.getTitle().substring(1);
            userViewHolder.tvTitle.setText(title);
            userViewHolder.tvcCom.setText(bean.getTotal_comment());

            // Newlines become <br> so Html.fromHtml keeps line breaks. The bean keeps the text as
            // written, which the share text uses.
            // The 150-character limit below counts these tags, so "a\nb" is 6 characters long.
            final String htmlDesc = bean.getDesc().replaceAll("\n", "<br>");
            // Holds what is first shown in tvDesc. It is either empty, the whole HTML text, or its
            // first 150 characters with "..." appended.
            String desc = "";
            int lenth = htmlDesc.length();

            // Both type branches apply the same three-way rule. Empty text hides the description
            // and "read more". Text under 150 characters is shown whole. Longer text is cut to 150
            // characters plus "...", so 200 characters show as 153, and "read more" appears.
            if (bean.getType().equals("t")) {
                if (htmlDesc.isEmpty()) {
                    desc = "";
                    // The share row is made visible in every case, so every post type can be
                    // shared.
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else if (lenth < 150) {
                    desc = htmlDesc;
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    desc = htmlDesc.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                }
            } else {
                if (htmlDesc.isEmpty()) {
                    desc = "";
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else if (lenth < 150) {
                    desc = htmlDesc;
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);
                } else {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    desc = htmlDesc.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);

                }

            }
            // The text goes through Html.fromHtml so the inserted <br> tags and any markup in the
            // description are rendered.
            userViewHolder.tvDesc.setText(Html.fromHtml(desc));
            userViewHolder.tvMore.setText(context.getString(R.string.read_more));
            // Toggles on the label text. "read more" swaps in the full text, and "read less"
            // restores the 150-character cut. The button is visible only in the long case, so the
            // cut always has 150 characters to take.
            userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userViewHolder.tvMore.getText().toString().equals(context.getString(R.string.read_more))) {
                        userViewHolder.tvMore.setText(context.getString(R.string.read_less));
                        userViewHolder.tvDesc.setText(Html.fromHtml(htmlDesc));
                    } else {
                        userViewHolder.tvMore.setText(context.getString(R.string.read_more));
                        String desc = htmlDesc.substring(0, 150) + "...";
                        userViewHolder.tvDesc.setText(Html.fromHtml(desc));
                    }
                }
            });
            // Hides itself and brings back "read more". The text it sets is the full description,
            // not the truncated string it builds.
            userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    userViewHolder.tvLess.setVisibility(View.GONE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);
                    String desc = htmlDesc.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(htmlDesc));
                }
            });

            // The latest-comment strip appears only for a non-null, non-empty comment. Its avatar
            // falls back to the ic_user drawable both while loading and on a load error.
            if (bean.getLast_comment() != null && bean.getLast_comment().length() > 0) {
                userViewHolder.lnrCom.setVisibility(View.VISIBLE);
                userViewHolder.tvName.setText(bean.getLast_cooment_user());
                userViewHolder.tvComm.setText(bean.getLast_comment());
                Picasso.with(context).load(bean.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user)
                        .into(userViewHolder.ivCImage);

            } else {
                userViewHolder.lnrCom.setVisibility(View.GONE);
            }

            userViewHolder.tvPostDate.setText(bean.getPost_date());

            // Every media container is hidden for text posts, because a recycled holder may still
            // show the containers of an image or video post.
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
                // file_list holds comma-separated URLs, and file_count must be a decimal string.
                // The fixed layouts below read split[0..count-1], so the list needs at least
                // file_count entries or the index access throws.
                String str = bean.getFile_list();
                String[] split = str.split(",");

                int a = Integer.parseInt(bean.getFile_count());

                // One image goes into the single large frame. Each Glide load shows the blur_image
                // drawable as a thumbnail until the real image arrives.
                if (a == 1) {

                    Glide.with(context)
                            .load(split[0])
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

                } else if (a == 2) {

                    Glide.with(context)
                            .load(split[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage2);
                    Glide.with(context)
                            .load(split[1])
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

                } else if (a == 3) {

                    Glide.with(context)
                            .load(split[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage4);
                    Glide.with(context)
                            .load(split[1])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(userViewHolder.ivImage5);
                    Glide.with(context)
                            .load(split[2])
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

                } else if (3 < a) {

                    userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);

                    updateData(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);
                }

            } else if (bean.getType().equals("d")) {

                // Documents always go in the list container. updateDataNew then decides whether
                // the single-column list shows at all.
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

                // Audio uses the same container as documents, but with the audio adapter.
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
                // For video posts each URL is turned into a video id by
                // Webservice.getYoutubeVideoIdFromUrl. Exactly one video or exactly three videos
                // get thumbnail frames. Every other count, two included, falls to the generic file
                // grid.
                String str = bean.getFile_list();
                final String[] split = str.split(",");
                int a = Integer.parseInt(bean.getFile_count());

                if (a == 1) {
                    userViewHolder.frmFiles7.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles6.setVisibility(View.VISIBLE);
                    // The thumbnail image is fetched by URL from the public YouTube thumbnail
                    // host, using the extracted id. ic_common is shown until it loads.
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(split[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail1);

                    // Opens the player screen with the video id and the post title. VTitle and
                    // Desc are passed as empty strings.
                    userViewHolder.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(split[0]));
                            i.putExtra("VTitle", "");
                            i.putExtra("Desc", "");
                            i.putExtra("Title", bean.getTitle());
                            context.startActivity(i);
                        }
                    });

                } else if (a == 3) {

                    userViewHolder.frmFiles6.setVisibility(View.GONE);
                    userViewHolder.frmFiles4.setVisibility(View.GONE);
                    userViewHolder.frmFiles1.setVisibility(View.GONE);
                    userViewHolder.frmFiles5.setVisibility(View.GONE);
                    userViewHolder.frmFiles2.setVisibility(View.GONE);
                    userViewHolder.frmFiles3.setVisibility(View.GONE);
                    userViewHolder.frmFiles.setVisibility(View.GONE);
                    userViewHolder.frmFiles7.setVisibility(View.VISIBLE);
                    // Each of the three frames loads the thumbnail for the matching URL, split[0]
                    // to split[2], and its click listener below plays that same video.
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(split[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail2);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(split[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail3);
                    Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(split[2]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail4);

                    userViewHolder.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(split[0]));
                            i.putExtra("VTitle", "");
                            i.putExtra("Desc", "");
                            i.putExtra("Title", bean.getTitle());
                            context.startActivity(i);
                        }
                    });
                    userViewHolder.ytThumbnail3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(split[1]));
                            i.putExtra("VTitle", "");
                            i.putExtra("Desc", "");
                            i.putExtra("Title", bean.getTitle());
                            context.startActivity(i);
                        }
                    });
                    userViewHolder.ytThumbnail4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent i = new Intent(context, YoutubePlayerActivity.class);
                            i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(split[2]));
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

            // Picks the type badge. Any code that is not "t", "i", "d" or "a", including "v", gets
            // the video icon.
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

            // Both comment areas open the same comment view. The call passes the bind-time
            // position so the activity can update that row afterwards.
            userViewHolder.lnrccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PublicWallActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                }
            });

            // Like the handler above, this casts the context to PublicWallActivity, so the adapter
            // throws ClassCastException when it is hosted by any other activity.
            userViewHolder.lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PublicWallActivity) context).filterDataCommnet(bean.getPost_id(), bean.getTotal_comment(), position);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            // The spinner row has no data, so binding only makes sure the bar spins without a
            // fixed progress.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Shows the two-column grid (rvFiles) and hides the single-column list. A new
     * DisplayFilesAdapter is built on each bind from the bean's file list, type and title.
     */
    private void updateData(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);
        DisplayFilesAdapter filesAdapter = new DisplayFilesAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
        rvFiles.setAdapter(filesAdapter);
    }

    /**
     * A file_count of exactly "0" hides both lists. Any other value shows the single-column
     * rvFilesNew with a DisplayFilesNewAdapter.
     */
    private void updateDataNew(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {

        if (!(bean.getFile_count().equals("0"))) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            DisplayFilesNewAdapter filesAdapter = new DisplayFilesNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
            rvFilesNew.setAdapter(filesAdapter);

        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Same visibility rule as updateDataNew, but the single-column list is filled by
     * DisplayAudioNewAdapter.
     */
    private void updateDataAudioNew(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean bean) {
        if (!(bean.getFile_count().equals("0"))) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            DisplayAudioNewAdapter filesAdapter = new DisplayAudioNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
            rvFilesNew.setAdapter(filesAdapter);
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * The caller must invoke this once a page has arrived or failed. Until then the scroll
     * listener never asks for another page.
     */
    public void setLoaded() {
        isLoading = false;
    }

    @Override
    public int getItemCount() {
        // A null or empty list counts as zero rows, so the adapter can be built before any data
        // exists.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Listeners attached in this constructor read the row through getAdapterPosition at tap time.
     * The listeners set in onBindViewHolder instead capture the bean and position at bind time.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage, ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6, ivCImage, icLikec;
        private RecyclerView rvFiles, rvFilesNew;
        private TextView tvTitle, tvDesc, tvLike, tvPostUpload, tvNoMore, tvcCom, tvComm, tvTlike, tvName, tvPostDate, tvMore, tvLess;
        private LinearLayout lnrLikeVIew, frmFiles1, frmFiles2, frmFiles3, frmFiles4, frmFiles5, frmFiles6, frmFiles7, frmFiles, lnrccomment, lnrShare, lnrComment, linear, lnrCom;
        private LikeButton likeButton;
        private YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;

        private UserViewHolder(View itemView) {
            super(itemView);
            linear = (LinearLayout) itemView.findViewById(R.id.linear);
            frmFiles6 = (LinearLayout) itemView.findViewById(R.id.frmFiles6);
            frmFiles7 = (LinearLayout) itemView.findViewById(R.id.frmFiles7);
            ytThumbnail1 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail4);
            ivImage11 = (ImageView) itemView.findViewById(R.id.ivImage11);
            ivImage2 = (ImageView) itemView.findViewById(R.id.ivImage2);
            ivImage3 = (ImageView) itemView.findViewById(R.id.ivImage3);
            ivImage4 = (ImageView) itemView.findViewById(R.id.ivImage4);
            ivImage5 = (ImageView) itemView.findViewById(R.id.ivImage5);
            ivImage6 = (ImageView) itemView.findViewById(R.id.ivImage6);
            frmFiles1 = (LinearLayout) itemView.findViewById(R.id.frmFiles1);
            frmFiles2 = (LinearLayout) itemView.findViewById(R.id.frmFiles2);
            frmFiles3 = (LinearLayout) itemView.findViewById(R.id.frmFiles3);
            frmFiles5 = (LinearLayout) itemView.findViewById(R.id.frmFiles5);
            frmFiles4 = (LinearLayout) itemView.findViewById(R.id.frmFiles4);
            likeButton = itemView.findViewById(R.id.star_button);
            ivCImage = itemView.findViewById(R.id.ivCImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvPostUpload = itemView.findViewById(R.id.tvPostUpload);
            tvNoMore = itemView.findViewById(R.id.tvNoMore);
            tvComm = itemView.findViewById(R.id.tvComm);
            tvcCom = itemView.findViewById(R.id.tvcCom);
            tvTlike = itemView.findViewById(R.id.tvTlike);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            icLikec = itemView.findViewById(R.id.icLikec);
            tvLike = itemView.findViewById(R.id.tvLike);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            tvMore = itemView.findViewById(R.id.tvMore);
            tvLess = itemView.findViewById(R.id.tvLess);
            ivImage = itemView.findViewById(R.id.ivImage);
            lnrCom = itemView.findViewById(R.id.lnrCom);
            lnrLikeVIew = itemView.findViewById(R.id.lnrLikeVIew);
            lnrComment = itemView.findViewById(R.id.lnrComment);
            lnrccomment = itemView.findViewById(R.id.lnrccomment);
            lnrShare = (LinearLayout) itemView.findViewById(R.id.lnrShare);
            frmFiles = (LinearLayout) itemView.findViewById(R.id.frmFiles);
            rvFiles = itemView.findViewById(R.id.rvFiles);
            // Tints the like icon fully opaque white (alpha 255, RGB 255, 255, 255).
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            rvFilesNew = itemView.findViewById(R.id.rvFilesNew);
            // rvFiles shows files two per row and rvFilesNew one per row. updateData and
            // updateDataNew rely on these managers being set once here.
            GridLayoutManager manager = new GridLayoutManager(context, 2);
            GridLayoutManager manager1 = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(manager);
            rvFilesNew.setLayoutManager(manager1);

            // Opens the gallery on the whole file list of the tapped post. "pos" is passed as a
            // string index. The single image starts at 0, the pair maps to 0 and 1, and the triple
            // maps to 0, 1 and 2.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", list);
                    i.putExtra("pos", "0");
                    context.startActivity(i);
                }
            });

            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", list);
                    i.putExtra("pos", "0");
                    context.startActivity(i);
                }
            });

            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", list);
                    i.putExtra("pos", "1");
                    context.startActivity(i);
                }
            });

            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", list);
                    i.putExtra("pos", "0");
                    context.startActivity(i);
                }
            });

            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", list);
                    i.putExtra("pos", "1");
                    context.startActivity(i);
                }
            });

            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", list);
                    i.putExtra("pos", "2");
                    context.startActivity(i);
                }
            });

            // Opens the list of people who liked the post through the activity's filterData,
            // unless the stored total is exactly "0". In that case a toast says there are no
            // likes.
            lnrLikeVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (!data.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((PublicWallActivity) context).filterData(data.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // Share behaviour depends on the post type. Images and documents share the files
            // themselves, downloading them first when they are not cached. Text posts share only
            // text. Every other type shares text plus the file URLs, one per line.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String filelist = data.get(getAdapterPosition()).getFile_list();
                    final String shareFiles = filelist.replace(",", "\n");
                    // These values are stored in fields rather than locals, because openDocument
                    // and the snackbar action read them after this handler has returned.
                    title = data.get(getAdapterPosition()).getTitle();
                    msg = data.get(getAdapterPosition()).getDesc();
                    String type = data.get(getAdapterPosition()).getType();
                    // Becomes true when any file in a multi-file share had to be downloaded. It
                    // decides between an immediate share and the snackbar below.
                    boolean downloading = false;
                    if (data.get(getAdapterPosition()).getType().equals("i")) {

                        uris = new ArrayList<>();
                        String[] urls = filelist.split(",");
                        // A single URL is shared on its own. The local name is the last path
                        // segment, so ".../uploads/photo.jpg" becomes "photo.jpg". A cached file
                        // is shared at once. Otherwise an "s" download shares it when it finishes.
                        if (urls.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // String.split drops trailing empty strings, so "url," also gives
                                // one element. This replace strips that trailing comma from the
                                // URL.
                                String fileUrl = filelist.replace(",", "");
                                String[] arr = fileUrl.split("/");
                                String filename = arr[arr.length - 1];
                                if (checkFile(filename, "i")) {
                                    File dir = Webservice.createFolders(context, "i");
                                    openDocument(dir + "/" + filename);
                                } else {
                                    new DownloadFileFromURL("s").execute(fileUrl);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                // Each cached file is added to uris straight away. Each missing
                                // file starts its own "m" download, which appends its URI when it
                                // completes, so uris grows in completion order.
                                for (String updateFile : urls) {
                                    String[] arr = updateFile.split("/");
                                    String filename = arr[arr.length - 1];
                                    if (checkFile(filename, "i")) {
                                        File dir = Webservice.createFolders(context, "i");
                                        openDocument1(dir + "/" + filename);
                                    } else {
                                        new DownloadFileFromURL("m").execute(updateFile);
                                        downloading = true;
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }

                            // Only files already on disk are in uris at this point, because the
                            // downloads started above add theirs later. If every file was local,
                            // the chooser opens now with what uris holds. Otherwise the
                            // snackbar's Share action reads uris when it is tapped, so finished
                            // downloads are included by then.
                            if (uris.size() > 0 && !downloading) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + "Post Name" + ":-" + title + "\n" + "Description" + ":-" + msg + "\n" + "Download App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {
                                // The snackbar lets the user trigger the share once downloads
                                // finish. If no file could be queued, for example when offline,
                                // the action shares whatever uris holds, which may be nothing.
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);

                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + "Post Name" + ":-" + title + "\n" + "Description" + ":-" + msg + "\n" + "Download App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        shareIntent.setType("*/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }

                        }
                    } else if (data.get(getAdapterPosition()).getType().equals("d")) {

                        // The document branch works like the image branch, except that
                        // connectivity is checked per file inside the loop. Going offline partway
                        // shows one toast for each remaining file.
                        uris = new ArrayList<>();
                        String[] urls = filelist.split(",");
                        if (urls.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String fileUrl = filelist.replace(",", "");
                                String[] arr = fileUrl.split("/");
                                String filename = arr[arr.length - 1];
                                // checkFile is asked about the documents folder here, and
                                // DownloadFileFromURL places a file by its extension.
                                if (checkFile(filename, "d")) {
                                    File dir = Webservice.createFolders(context, "d");
                                    openDocument(dir + "/" + filename);
                                } else {
                                    new DownloadFileFromURL("s").execute(fileUrl);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            for (String updateFile : urls) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String[] arr = updateFile.split("/");
                                    String filename = arr[arr.length - 1];
                                    if (checkFile(filename, "d")) {
                                        File dir = Webservice.createFolders(context, "d");
                                        openDocument1(dir + "/" + filename);
                                    } else {

                                        new DownloadFileFromURL("m").execute(updateFile);
                                        downloading = true;
                                    }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

                                }
                            }
                            // This follows the same rule as the image branch. An immediate share
                            // happens only when every document was already local; otherwise sharing
                            // waits for the snackbar action.
                            if (uris.size() > 0 && !downloading) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + "Post Name" + ":-" + title + "\n" + "Description" + ":-" + msg + "\n" + "Download App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);

                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + "Post Name" + ":-" + title + "\n" + "Description" + ":-" + msg + "\n" + "Download App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        shareIntent.setType("*/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                                        snackbar.dismiss();
                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (type.equals("t")) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + "Post Name" + ":-" + title + "\n" + "Description" + ":-" + msg + "\n" + "Download App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        shareIntent.setType("text/plain");
                        context.startActivity(shareIntent);
                    } else {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + "Post Name" + ":-" + title + "\n" + "Description" + ":-" + msg + "\n" + "Files" + ":-" + shareFiles + "\n" + "Download App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        shareIntent.setType("text/plain");
                        context.startActivity(shareIntent);
                    }
                }
            });

        }

    }

    /**
     * Holder for the spinner row. It only looks up the progress bar.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Looks for a cached copy by exact file name. "d" checks the documents folder, and any other
     * type checks the images folder. Webservice.createFolders is called on each check and returns
     * the folder.
     */
    private boolean checkFile(String filename, String type) {
        File file;
        if (type.equals("d")) {
            file = Webservice.createFolders(context, "d");
        } else {
            file = Webservice.createFolders(context, "i");
        }
        String path = file + "/" + filename;
        if (new File(path).exists()) {
            return true;
        }
        return false;

    }

    public void openDocument(String file) {
        File newFile = new File(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile);
        } else {
            uri = Uri.parse("file://" + newFile.getAbsolutePath());
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + "Post Name" + ":-" + title + "\n" + "Description" + ":-" + msg + "\n" + "Download App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.substring(file.lastIndexOf('.') + 1).toLowerCase());
        shareIntent.setType(mime != null ? mime : "*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(shareIntent);
    }

    /**
     * Adds one local file's URI to uris instead of sharing it. uris must already exist, which the
     * share handler ensures by creating it before any cached file or download can reach this
     * method.
     */
    private void openDocument1(String file) {
        File newFile = new File(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile);
            uris.add(uri);

        } else {
            Uri uri = Uri.parse("file://" + newFile.getAbsolutePath());

            uris.add(uri);
        }
    }


    /**
     * Downloads one URL on a background thread while showing a blocking dialog. docSize "s" shares
     * the file directly when done. Any other value, "m" in practice, appends it to uris for a
     * multi-file share.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private String docSize;

        public DownloadFileFromURL(String docSize) {
            this.docSize = docSize;
        }

        //Before starting background thread Show Progress Dialog
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the user waits out each download. Several "m" downloads each
            // open their own dialog.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // setting progress percentage
            progressDialog.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            String filename;
            String[] arr = f_url[0].split("/");
            filename = arr[arr.length - 1];
            File file = null;
            if (filename.endsWith(".JPG") || filename.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".png") || filename.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".GIF") || filename.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            } else {
                file = Webservice.createFolders(context, "d");
            }

            int count;

            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                // This first connection is used only to read the content length, which is -1 when
                // the server does not send one. The data itself is read through url.openStream
                // below.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();
                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);
                // Output stream to write file
                output = new FileOutputStream(file + "/" + filename.toLowerCase());
                // The file is copied in 1024-byte chunks. total is a long, so total * 100 does not
                // overflow for large files.
                byte data[] = new byte[1024];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    // Progress is a whole percent. For example, 512 bytes of a 2048-byte file
                    // publishes "25". The length check skips updates when the size is unknown or
                    // zero, which also avoids dividing by zero.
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
                // On any failure the partly written file is deleted if the output was opened.
                // Returning null makes onPostExecute show "Download failed" instead of sharing.
                if (output != null) {
                    new File(file + "/" + filename.toLowerCase()).delete();
                }
                return null;
            } finally {
                // Closes both streams whether the copy succeeded or not. On success they were
                // already closed above.
                Webservice.closeQuietly(output, input);
            }
            // The saved name is lowercased, so the returned path matches the file written, not the
            // name in the URL.
            String file_path = file + "/" + filename.toLowerCase();

            return file_path;
        }

        @Override
        protected void onPostExecute(String file_path) {
            progressDialog.dismiss();
            if (file_path == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // Runs on the UI thread. It either opens the share sheet for a single file or adds the
            // file to uris for the pending multi-file share.
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(file_path);
            } else {
                openDocument1(file_path);
            }
        }

    }

    /**
     * Sends the like or unlike to the SOAP service. Callers pass the user id first and the post id
     * second. The request carries the shared token and the fixed type value "a".
     */
    private class displayPostLike extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.InsertGuestPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[1]);
            request.addProperty("user_id", strings[0]);
            request.addProperty("type", "a");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // Marks the envelope for a .NET-style SOAP service, which changes how ksoap2 writes
            // the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined with the method name. The "Connection:
                // close" header asks the server not to keep the socket open.
                androidHttpTransport.call(Webservice.NAMESPACE
                        + Webservice.InsertGuestPostLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // Transport errors are only logged. The result stays null unless getResponse yields a
            // primitive, and the cast assumes the service returns a plain string.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            }
            String result = null;
            if (response != null) {
                result = response.toString();
            }
            // Resets the transport and drops the underlying connection so the next request starts
            // fresh.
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
            // Null and "[]" are ignored. Otherwise the reply must be a JSON object with a
            // "Success" key. The value "0" makes Webservice.updateLoader run with the refresh
            // action name. A missing key or malformed JSON is only logged.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject main = new JSONObject(result);
                    String Success = main.getString("Success");
                    if (Success.equals("0")) {
                        Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }
}
