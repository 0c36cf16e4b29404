/*
 * Lists pending student wall posts in a RecyclerView and lets an admin approve, delete, like,
 * share and open their media. The constructor hooks a scroll listener that asks the registered
 * OnLoadMoreListener for more rows near the end of the list, then blocks further requests until
 * setLoaded is called; a null entry in the list is drawn as a progress row. onBindViewHolder picks
 * a media layout from each post's type code and file count. UserViewHolder wires per-row clicks
 * that look up the bean at the holder's current adapter position. Approve, delete and like each
 * send a SOAP request from an AsyncTask and, on the main thread, either change the shared data
 * list or send a refresh signal. Sharing may first download files through DownloadFileFromURL,
 * which either shares one file at once or adds it to the shared uris list for a later multi-file
 * share.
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
import android.util.Log;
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
import in.android.gisadmin.studentWall.activity.DispalyStudentPendingPostlActivity;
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
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Adapter with two row kinds, post rows and a loading row. The context it is given is used to
 * inflate rows, start activities and show toasts and dialogs. It is also cast to
 * DispalyStudentPendingPostlActivity for the comment and like-list clicks, so it must be that
 * activity.
 */
public class DisplayStudentPendingPostAdapterAdmin extends RecyclerView.Adapter {

    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Number of rows from the end at which a load is requested. With 10 rows, 10 <= last + 1 holds
     * once the last visible index reaches 9, so the load starts when the final row comes into
     * view.
     */
    private int visibleThreshold = 1;
    private UserPreference userPreference;
    private LoginPreference loginPreference;
    /**
     * Refreshed on every scroll callback from the layout manager; only the scroll listener reads
     * them.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a load is requested until setLoaded is called; while it is true the
     * scroll listener does not call onLoadMore again.
     */
    private boolean isLoading;
    private Context context;
    /**
     * Single player for the like sound. It is released before each new one is created, so this
     * adapter holds at most one.
     */
    private MediaPlayer mp;
    private List<SDPBean> data;
    private ConnectionDetector detector;
    /**
     * Third "~"-separated field of the student wall preference; when it equals "true", ignoring
     * case, each post row shows the approve/delete action button.
     */
    private String part2;
    /**
     * Adapter position of the post last chosen from the action menu; set back to 0 after a
     * successful approve or delete.
     */
    private int pos = 0;
    /**
     * Content or file URI built by the last openDocument call.
     */
    private Uri uri = null;
    /**
     * Description of the post last shared. openDocument reads it when a download ends, so it holds
     * the value from the most recent share tap, not from the tap that started the download.
     */
    private String msg;
    /**
     * URIs gathered for a multi-file share. Each image or document share tap creates a new list;
     * cached files are added at once, and DownloadFileFromURL adds each downloaded file when it
     * finishes.
     */
    private ArrayList<Uri> uris;
    private String TAG = DisplayStudentPendingPostAdapterAdmin.class.getSimpleName();
    private Dialog MoreDialog;

    /**
     * The RecyclerView's layout manager must be a LinearLayoutManager or a subclass, and the
     * student wall preference must split on "~" into at least three parts, or construction throws.
     */
    public DisplayStudentPendingPostAdapterAdmin(RecyclerView view, final Activity mActivity, final List<SDPBean> list) {

        this.context = mActivity;
        this.data = list;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);


        // Captured once; if the RecyclerView is later given another layout manager, the listener
        // keeps reading this one.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) view.getLayoutManager();
        view.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // RecyclerView also calls onScrolled when a layout pass changes the visible range,
                // so this check can fire without a user scroll, for example when a page is shorter
                // than the screen.
                totalItemCount = linearLayoutManager.getItemCount();
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                // Example: with 20 rows and a last visible index of 18, 20 <= 19 is false; at
                // index 19, 20 <= 20 holds and a load starts.
                if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    if (onLoadMoreListener != null) {
                        onLoadMoreListener.onLoadMore();
                    }
                    // Set even when no listener is registered, so no further request goes out
                    // until setLoaded clears it.
                    isLoading = true;
                }
            }
        });

        userPreference = new UserPreference(context);
        // Read once here. Every ViewHolder this adapter creates uses this value, so a preference
        // change only takes effect in a new adapter.
        part2 = userPreference.getStudentWall().split("~")[2];

    }

    /**
     * Register before the user can scroll near the end. A request made with no listener is lost,
     * and isLoading stays true.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Returns the adapter's own list, not a copy; callers that add rows or the null loading marker
     * must notify the adapter themselves.
     */
    public List<SDPBean> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row, so callers append null to show the spinner and
        // remove it before adding the next page.
        return data.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType returns only these two codes, so the final null return is not reached
        // for rows of this adapter.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UserViewHolder) {

            // Listeners set below capture this holder, bean and position. Those set
            // unconditionally are replaced on every bind, so they follow the post now shown in the
            // row.
            final UserViewHolder holder1 = (UserViewHolder) holder;
            final SDPBean bean = data.get(position);

            // Webservice.isLast is a shared flag. When it is set, the "no more" label shows under
            // the final row only; every other row hides it, because rows are recycled.
            if (Webservice.isLast && position == data.size() - 1) {
                holder1.tvNoMore.setVisibility(View.VISIBLE);
            } else {
                holder1.tvNoMore.setVisibility(View.GONE);
            }
            // A like value of "0" means the admin has not liked the post; any other value is
            // treated as liked.
            if (bean.getLike().equals("0")) {
                holder1.likeButton.setLiked(false);
                holder1.tvTlike.setText(bean.getTotal_like());
                holder1.tvLike.setText(context.getString(R.string.like));
            } else {
                holder1.tvTlike.setText(bean.getTotal_like());
                holder1.likeButton.setLiked(true);
                holder1.tvLike.setText(context.getString(R.string.liked));
            }
            holder1.tvPostUpload.setText("");

            // Tapping the label toggles the like. Both branches change the label first; if there
            // is no connection they revert it and return, so the count changes only after a
            // request is sent.
            holder1.tvLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The state is read from the label text: only the exact text "Like" takes the
                    // like branch, and any other label takes the unlike branch.
                    if (holder1.tvLike.getText().toString().equals("Like")) {
                        holder1.tvLike.setText(context.getString(R.string.liked));
                        String user_id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            // Like and unlike send the same request. The local count and state
                            // change only when the request is sent.
                            new displayPostLike().execute(user_id, bean.getPost_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            holder1.tvLike.setText(context.getString(R.string.like));
                            return;
                        }
                        // total_like must parse as an int, or this throws NumberFormatException;
                        // "4" becomes "5". The bean in the list is updated too, so a rebind shows
                        // the new count.
                        int like = (Integer.parseInt(bean.getTotal_like()) + 1);
                        data.get(position).setTotal_like(String.valueOf(like));
                        data.get(position).setLike(String.valueOf(1));
                        holder1.tvTlike.setText(bean.getTotal_like());
                        holder1.likeButton.setLiked(true);
                    } else {
                        holder1.tvLike.setText(context.getString(R.string.like));
                        String user_id = loginPreference.getId();
                        if (detector.isConnectingToInternet()) {
                            new displayPostLike().execute(user_id, bean.getPost_id());
                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            holder1.tvLike.setText(context.getString(R.string.liked));
                            return;
                        }
                        // Example: "5" becomes "4". No lower bound is applied, so "0" would become
                        // "-1".
                        int like = (Integer.parseInt(bean.getTotal_like()) - 1);
                        data.get(position).setTotal_like(String.valueOf(like));
                        data.get(position).setLike(String.valueOf(0));
                        holder1.tvTlike.setText(bean.getTotal_like());
                        holder1.likeButton.setLiked(false);
                    }
                }
            });

            // The animated heart does the same work as the label tap. It also plays a sound on
            // like and resets its own checked state when offline.
            holder1.likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Releasing before create keeps only one native player alive; the player from
                    // the last like stays held until the next like.
                    if (mp != null) {
                        mp.release();
                    }
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    holder1.tvLike.setText(context.getString(R.string.liked));
                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(user_id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        holder1.tvLike.setText(context.getString(R.string.like));
                        likeButton.setLiked(false);
                        return;
                    }
                    // Same count and state update as the label tap, made only after the request
                    // was started.
                    int like = (Integer.parseInt(bean.getTotal_like()) + 1);
                    data.get(position).setTotal_like(String.valueOf(like));
                    data.get(position).setLike(String.valueOf(1));
                    holder1.tvTlike.setText(bean.getTotal_like());
                    likeButton.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // The button is set to unliked before the connection check and set back to
                    // liked if the request cannot be sent.
                    likeButton.setLiked(false);
                    holder1.tvLike.setText(context.getString(R.string.like));
                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        new displayPostLike().execute(user_id, bean.getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        holder1.tvLike.setText(context.getString(R.string.liked));
                        likeButton.setLiked(true);
                        return;
                    }
                    int like = (Integer.parseInt(bean.getTotal_like()) - 1);
                    data.get(position).setTotal_like(String.valueOf(like));
                    data.get(position).setLike(String.valueOf(0));
                    holder1.tvTlike.setText(bean.getTotal_like());

                }
            });

            // Html.fromHtml renders the font tag, so the prefix shows in black while the poster
            // name keeps the view's own text color.
            holder1.tvTitle.setText(Html.fromHtml("<font color=\"black\">Posted By : </font>" + bean.getPost_by()));
            holder1.tvcCom.setText(bean.getTotal_comment());
            String desc = bean.getDes();

            // Newlines become <br> so that the read-more handlers, which call Html.fromHtml on
            // htmlDes, keep line breaks. The bean keeps the text as written, which the share text
            // uses.
            final String htmlDes = desc.replaceAll("\n", "<br>");
            desc = htmlDes;
            // Length is counted after the <br> replacement, so each newline adds four characters.
            // 140 characters with 3 newlines give 149 and show in full; with 4 newlines they give
            // 152 and are cut.
            int len = desc.length();

            // Both branches apply the same rules. Empty text hides the description and the
            // read-more label; under 150 characters shows it whole; otherwise a cut version shows
            // with read-more.
            if (bean.getType().equals("t")) {
                if (desc.isEmpty()) {
                    desc = "";

                    holder1.lnrShare.setVisibility(View.VISIBLE);
                    holder1.tvDesc.setVisibility(View.GONE);
                    holder1.tvMore.setVisibility(View.GONE);
                } else {
                    if (len < 150) {
                        holder1.lnrShare.setVisibility(View.VISIBLE);
                        holder1.tvDesc.setVisibility(View.VISIBLE);
                        holder1.tvMore.setVisibility(View.GONE);
                    } else {

                        holder1.lnrShare.setVisibility(View.VISIBLE);
                        // Keeps the first 150 characters of the html form and appends "..."; a
                        // 400-character description shows characters 0 to 149 followed by the
                        // ellipsis.
                        desc = htmlDes.substring(0, 150) + "...";
                        holder1.tvDesc.setVisibility(View.VISIBLE);
                        holder1.tvMore.setVisibility(View.VISIBLE);

                    }
                }
            } else {

                if (desc.isEmpty()) {
                    desc = "";

                    holder1.lnrShare.setVisibility(View.VISIBLE);
                    holder1.tvDesc.setVisibility(View.GONE);
                    holder1.tvMore.setVisibility(View.GONE);
                } else {
                    if (len < 150) {
                        holder1.lnrShare.setVisibility(View.VISIBLE);
                        holder1.tvDesc.setVisibility(View.VISIBLE);
                        holder1.tvMore.setVisibility(View.GONE);
                    } else {

                        holder1.lnrShare.setVisibility(View.VISIBLE);
                        desc = htmlDes.substring(0, 150) + "...";
                        holder1.tvDesc.setVisibility(View.VISIBLE);
                        holder1.tvMore.setVisibility(View.VISIBLE);

                    }
                }
            }


            // Set on every bind, including the empty case, so a recycled row never shows the
            // previous post's text.
            holder1.tvDesc.setText(Html.fromHtml(desc));
            // Reset to read-more on each bind, so a row that was expanded before recycling starts
            // collapsed.
            holder1.tvMore.setText(context.getString(R.string.read_more));

            // tvMore is visible only when the html text has at least 150 characters, so the
            // substring below has enough characters whenever this handler can run.
            holder1.tvMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text = holder1.tvMore.getText().toString();
                    // Compared with the resource string, so the toggle follows the app's current
                    // language.
                    if (text.equals(context.getString(R.string.read_more))) {
                        holder1.tvMore.setText(context.getString(R.string.read_less));
                        holder1.tvDesc.setText(Html.fromHtml(htmlDes));
                    } else {
                        holder1.tvMore.setText(context.getString(R.string.read_more));
                        String short_desc = htmlDes.substring(0, 150) + "...";
                        holder1.tvDesc.setText(Html.fromHtml(short_desc));
                    }
                }
            });
            // Hides itself, shows the read-more label again and puts the full html text into the
            // description.
            holder1.tvLess.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder1.tvLess.setVisibility(View.GONE);
                    holder1.tvMore.setVisibility(View.VISIBLE);
                    String short_desc = htmlDes.substring(0, 150) + "...";
                    holder1.tvDesc.setText(Html.fromHtml(htmlDes));


                }
            });

            // A null or empty last comment hides the whole comment preview block.
            if (bean.getLast_comment() != null && bean.getLast_comment().length() > 0) {
                holder1.lnrCom.setVisibility(View.VISIBLE);
                holder1.tvName.setText(bean.getLast_comment_user());
                holder1.tvComm.setText(bean.getLast_comment());
                // Picasso fades the avatar in and shows the user icon while loading and when the
                // URL fails.
                Picasso.with(context)
                        .load(bean.getComment_profile())
                        .fade(100)
                        .placeholder(R.drawable.ic_user)
                        .error(R.drawable.ic_user)
                        .into(holder1.ivCImage);
            } else {
                holder1.lnrCom.setVisibility(View.GONE);
            }

            holder1.tvPostDate.setText(bean.getPost_date());

            // Each case below that handles a post sets all eight media containers, so a recycled
            // row shows only this post's layout. A type outside the handled codes changes none of
            // them and keeps what the recycled row showed.
            if (bean.getType().equals("t")) {
                holder1.frmFiles1.setVisibility(View.GONE);
                holder1.frmFiles.setVisibility(View.GONE);
                holder1.frmFiles2.setVisibility(View.GONE);
                holder1.frmFiles3.setVisibility(View.GONE);
                holder1.frmFiles7.setVisibility(View.GONE);
                holder1.frmFiles6.setVisibility(View.GONE);
                holder1.frmFiles4.setVisibility(View.GONE);
                holder1.frmFiles5.setVisibility(View.GONE);
            } else if (bean.getType().equals("i")) {
                // Files come as one comma-separated string, while the count comes from file_count.
                // For counts 1 to 3 the string must hold at least that many entries, or the index
                // below throws.
                final String split[] = bean.getFiles().split(",");
                // file_count must be numeric. A count of 0 or below matches no branch, so the
                // containers keep their previous state.
                int img = Integer.parseInt(bean.getFile_count());

                if (img == 1) {

                    // Glide shows the blurred drawable as a thumbnail until the full image
                    // arrives.
                    Glide.with(context)
                            .load(split[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(holder1.ivImage11);
                    holder1.frmFiles1.setVisibility(View.VISIBLE);
                    holder1.frmFiles.setVisibility(View.GONE);
                    holder1.frmFiles2.setVisibility(View.GONE);
                    holder1.frmFiles3.setVisibility(View.GONE);
                    holder1.frmFiles7.setVisibility(View.GONE);
                    holder1.frmFiles6.setVisibility(View.GONE);
                    holder1.frmFiles4.setVisibility(View.GONE);
                    holder1.frmFiles5.setVisibility(View.GONE);

                } else if (img == 2) {

                    // Two images fill the side-by-side pair inside frmFiles2.
                    Glide.with(context)
                            .load(split[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(holder1.ivImage2);

                    Glide.with(context)
                            .load(split[1])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(holder1.ivImage3);


                    holder1.frmFiles1.setVisibility(View.GONE);
                    holder1.frmFiles.setVisibility(View.GONE);
                    holder1.frmFiles2.setVisibility(View.VISIBLE);
                    holder1.frmFiles3.setVisibility(View.GONE);
                    holder1.frmFiles4.setVisibility(View.GONE);
                    holder1.frmFiles7.setVisibility(View.GONE);
                    holder1.frmFiles6.setVisibility(View.GONE);
                    holder1.frmFiles5.setVisibility(View.GONE);

                } else if (img == 3) {
                    // Three images go to the three views inside frmFiles3.
                    Glide.with(context)
                            .load(split[0])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(holder1.ivImage4);


                    Glide.with(context)
                            .load(split[1])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(holder1.ivImage5);


                    Glide.with(context)
                            .load(split[2])
                            .thumbnail(Glide.with(context).load(R.drawable.blur_image))
                            .into(holder1.ivImage6);

                    holder1.frmFiles1.setVisibility(View.GONE);
                    holder1.frmFiles.setVisibility(View.GONE);
                    holder1.frmFiles2.setVisibility(View.GONE);
                    holder1.frmFiles4.setVisibility(View.GONE);
                    holder1.frmFiles5.setVisibility(View.GONE);
                    holder1.frmFiles7.setVisibility(View.GONE);
                    holder1.frmFiles6.setVisibility(View.GONE);
                    holder1.frmFiles3.setVisibility(View.VISIBLE);
                } else if (3 < img) {
                    holder1.frmFiles.setVisibility(View.VISIBLE);
                    holder1.frmFiles1.setVisibility(View.GONE);
                    holder1.frmFiles3.setVisibility(View.GONE);
                    holder1.frmFiles2.setVisibility(View.GONE);
                    holder1.frmFiles4.setVisibility(View.GONE);
                    holder1.frmFiles7.setVisibility(View.GONE);
                    holder1.frmFiles6.setVisibility(View.GONE);
                    holder1.frmFiles5.setVisibility(View.GONE);
                    updateData(holder1.rvFilesNew, holder1.rvFiles, bean);
                }
            } else if (bean.getType().equals("d")) {
                // Documents use the single-column file list built by updateDataNew.
                holder1.frmFiles.setVisibility(View.VISIBLE);
                holder1.frmFiles6.setVisibility(View.GONE);
                holder1.frmFiles4.setVisibility(View.GONE);
                holder1.frmFiles1.setVisibility(View.GONE);
                holder1.frmFiles5.setVisibility(View.GONE);
                holder1.frmFiles2.setVisibility(View.GONE);
                holder1.frmFiles3.setVisibility(View.GONE);
                holder1.frmFiles7.setVisibility(View.GONE);
                updateDataNew(holder1.rvFilesNew, holder1.rvFiles, bean);
            } else if (bean.getType().equals("a")) {
                // Audio files use the single-column list with the audio adapter.
                holder1.frmFiles.setVisibility(View.VISIBLE);
                holder1.frmFiles6.setVisibility(View.GONE);
                holder1.frmFiles4.setVisibility(View.GONE);
                holder1.frmFiles1.setVisibility(View.GONE);
                holder1.frmFiles5.setVisibility(View.GONE);
                holder1.frmFiles2.setVisibility(View.GONE);
                holder1.frmFiles3.setVisibility(View.GONE);
                holder1.frmFiles7.setVisibility(View.GONE);
                updateDataAudioNew(holder1.rvFilesNew, holder1.rvFiles, bean);
            } else if (bean.getType().equals("v")) {
                final String fileString[] = bean.getFiles().split(",");
                int totalFile = Integer.parseInt(bean.getFile_count());

                // One video uses frmFiles6 and three use frmFiles7. Any other count, including 2,
                // falls to the file grid in the else branch.
                if (totalFile == 1) {
                    holder1.frmFiles7.setVisibility(View.GONE);
                    holder1.frmFiles4.setVisibility(View.GONE);
                    holder1.frmFiles1.setVisibility(View.GONE);
                    holder1.frmFiles5.setVisibility(View.GONE);
                    holder1.frmFiles2.setVisibility(View.GONE);
                    holder1.frmFiles3.setVisibility(View.GONE);
                    holder1.frmFiles.setVisibility(View.GONE);
                    holder1.frmFiles6.setVisibility(View.VISIBLE);
                    // The YouTube thumbnail address is built from the video id that Webservice
                    // extracts from the stored link.
                    String key = "https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileString[0]) + "/0.jpg";
                    Picasso.with(context).load(key)
                            .placeholder(R.drawable.ic_common).into(holder1.ytThumbnail1);

                    // The id is extracted again on click rather than reused, and the single-video
                    // layout passes a fixed "video" title.
                    holder1.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileString[0]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", "video");
                            context.startActivity(intent);
                        }
                    });
                } else if (totalFile == 3) {
                    holder1.frmFiles6.setVisibility(View.GONE);
                    holder1.frmFiles4.setVisibility(View.GONE);
                    holder1.frmFiles1.setVisibility(View.GONE);
                    holder1.frmFiles5.setVisibility(View.GONE);
                    holder1.frmFiles2.setVisibility(View.GONE);
                    holder1.frmFiles3.setVisibility(View.GONE);
                    holder1.frmFiles.setVisibility(View.GONE);
                    holder1.frmFiles7.setVisibility(View.VISIBLE);

                    String key = "https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileString[0]) + "/0.jpg";
                    Picasso.with(context).load(key)
                            .placeholder(R.drawable.ic_common).into(holder1.ytThumbnail2);

                    String key1 = "https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileString[1]) + "/0.jpg";
                    Picasso.with(context).load(key1)
                            .placeholder(R.drawable.ic_common).into(holder1.ytThumbnail3);
                    String key2 = "https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileString[2]) + "/0.jpg";
                    Picasso.with(context).load(key2)
                            .placeholder(R.drawable.ic_common).into(holder1.ytThumbnail4);

                    // Each of the three thumbnails opens its own video with the post title;
                    // fileString is final so the listeners can read it.
                    holder1.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileString[0]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });
                    holder1.ytThumbnail3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileString[1]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });
                    holder1.ytThumbnail4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, YoutubePlayerActivity.class);
                            intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileString[2]));
                            intent.putExtra("VTitle", "");
                            intent.putExtra("Desc", "");
                            intent.putExtra("Title", bean.getTitle());
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder1.frmFiles7.setVisibility(View.GONE);
                    holder1.frmFiles6.setVisibility(View.GONE);
                    holder1.frmFiles4.setVisibility(View.GONE);
                    holder1.frmFiles1.setVisibility(View.GONE);
                    holder1.frmFiles5.setVisibility(View.GONE);
                    holder1.frmFiles2.setVisibility(View.GONE);
                    holder1.frmFiles3.setVisibility(View.GONE);
                    holder1.frmFiles.setVisibility(View.VISIBLE);
                    updateData(holder1.rvFilesNew, holder1.rvFiles, bean);
                }
            }

            // Sets the small type icon; the default covers "v" and any other code.
            switch (bean.getType()) {
                case "t":
                    holder1.ivImage.setImageResource(R.drawable.ic_text);
                    break;
                case "i":
                    holder1.ivImage.setImageResource(R.drawable.ic_picture);
                    break;
                case "d":
                    holder1.ivImage.setImageResource(R.drawable.ic_doc);
                    break;
                case "a":
                    holder1.ivImage.setImageResource(R.drawable.ic_audio_new);
                    break;
                default:
                    holder1.ivImage.setImageResource(R.drawable.ic_youtube);
                    break;
            }
            // The context must be a DispalyStudentPendingPostlActivity, or this cast throws a
            // ClassCastException. The position passed is the one captured when the row was bound.
            holder1.lnrComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((DispalyStudentPendingPostlActivity) context).filterDataCommnet(bean.getPost_id(),
                            bean.getTotal_comment(), position);
                }
            });

            holder1.lnrccomment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ((DispalyStudentPendingPostlActivity) context).filterDataCommnet(bean.getPost_id(),
                            bean.getTotal_comment(), position);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            // The loading row only needs its spinner set to indeterminate.
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    /**
     * Shows the two-column grid and hides the single-column list; a new adapter is built on every
     * bind from the bean's file list.
     */
    private void updateData(final RecyclerView newView, final RecyclerView oldView, SDPBean bean) {
        newView.setVisibility(View.GONE);

        oldView.setVisibility(View.VISIBLE);
        oldView.setAdapter(new DisplayFilesAdapter(context,
                bean.getFileList(), bean.getType(), bean.getTitle()));
    }

    /**
     * A file_count of "0" hides both lists; otherwise the single-column list shows the files with
     * DisplayFilesNewAdapter. Only the exact text "0" counts as empty.
     */
    private void updateDataNew(final RecyclerView newView, final RecyclerView oldView, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {

            newView.setVisibility(View.VISIBLE);
            oldView.setVisibility(View.GONE);

            newView.setAdapter(new DisplayFilesNewAdapter(context,
                    bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            newView.setVisibility(View.GONE);
            oldView.setVisibility(View.GONE);
        }
    }


    /**
     * Same as updateDataNew, but with DisplayAudioNewAdapter for audio posts.
     */
    private void updateDataAudioNew(final RecyclerView newView, final RecyclerView oldView, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {

            newView.setVisibility(View.VISIBLE);
            oldView.setVisibility(View.GONE);

            newView.setAdapter(new DisplayAudioNewAdapter(context,
                    bean.getFileList(), bean.getType(), bean.getTitle()));
        } else {
            newView.setVisibility(View.GONE);
            oldView.setVisibility(View.GONE);
        }
    }


    /**
     * Must be called after each page finishes loading, whether or not rows were added, or the
     * scroll listener never asks for more again.
     */
    public void setLoaded() {
        isLoading = false;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }


    /**
     * Reports whether a file with this exact name already exists, in the document folder for "d"
     * or the image folder for any other type, so the share code can skip the download.
     */
    private boolean checkFile(String name, String type) {

        File dir;
        File mypath;
        if (type.equals("d")) {
            dir = Webservice.createFolders(context, "d");
        } else {
            dir = Webservice.createFolders(context, "i");
        }
        mypath = new File(dir + "/" + name);

        if (mypath.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public void openDocument(String filepath) {
        File mFile = new File(filepath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", mFile);
        } else {
            uri = Uri.parse("file://" + mFile.getAbsolutePath());
        }
        Intent share_itnt = new Intent();
        share_itnt.setAction(Intent.ACTION_SEND);
        share_itnt.putExtra(Intent.EXTRA_STREAM, uri);
        // msg is read at this point, so the description belongs to the most recent share tap.
        share_itnt.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name
                + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filepath.substring(filepath.lastIndexOf('.') + 1).toLowerCase());
        share_itnt.setType(mime != null ? mime : "*/*");
        share_itnt.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Started directly without a chooser, so the system decides how to present the share
        // targets.
        context.startActivity(share_itnt);
    }

    /**
     * Adds the file's URI to uris for a later multi-file share. uris must already have been
     * created by a share tap, or this throws NullPointerException.
     */
    public void openDocument1(String filepath) {
        File mFile = new File(filepath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uris.add(FileProvider.getUriForFile(context,
                    context.getPackageName() + ".provider", mFile));
        } else {
            uris.add(Uri.parse("file://" + mFile.getAbsolutePath()));
        }
    }

    /**
     * Holds the bean itself rather than its position, so removal on success hits this post even if
     * rows moved while the request ran.
     */
    @SuppressLint("StaticFieldLeak")
    private class postApprove extends AsyncTask<String, String, String> {
        private final SDPBean target;

        postApprove(SDPBean target) {
            this.target = target;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            // Sends the token, the post id given to execute and the logged-in admin id, under the
            // property names the service expects.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.STUDENT_POST_APPROVE);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("appprove_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet makes ksoap2 format the envelope for a .NET-style SOAP service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            SoapPrimitive response = null;
            try {
                // The Connection: close header asks the server not to keep the connection open.
                // Network and parse errors are only printed, and execution falls through to
                // getResponse.
                httpTransport.call(Webservice.NAMESPACE + Webservice.STUDENT_POST_APPROVE, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // If the call failed, getResponse throws or returns a non-primitive, and the catch
                // leaves response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault fault) {
                fault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // Resets the transport and closes its connection so nothing is kept between calls; a
            // failing disconnect is only printed.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns the raw response text, or null when any step failed.
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG, "PostApprove->Result->: " + s);
            // A null or "[]" response ends the task without any message to the user.
            if (s != null && (!s.equals("[]"))) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    // getString throws JSONException when "Success" is missing; it is caught, so
                    // the user sees no toast in that case.
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context,context.getString(R.string.post_approved_successfully),Toast.LENGTH_SHORT).show();
                        // The approved post leaves the pending list, and the whole list is redrawn.
                        data.remove(target);
                        pos = 0;
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getString(R.string.post_not_approved), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            super.onPostExecute(s);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class postDelete extends AsyncTask<String, String, String> {
        private final SDPBean target;

        postDelete(SDPBean target) {
            this.target = target;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentDeletePost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            request.addProperty("delete_by", loginPreference.getId());
            request.addProperty("user_type", "a");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            SoapPrimitive response = null;
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.studentDeletePost, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault fault) {
                fault.printStackTrace();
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
        protected void onPostExecute(String s) {
            // Null and "[]" responses are ignored, just as in postApprove.
            if (s != null && (!s.equals("[]"))) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
                        // The deleted post is removed the same way as in postApprove.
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
            super.onPostExecute(s);
        }
    }

    /**
     * Sends one like toggle: execute takes the user id first and the post id second. The reply is
     * used only to send a refresh signal when its Success field is "0".
     */
    private class displayPostLike extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.studentInsertLike);
            request.addProperty("token", Webservice.Token);
            // params[1] is the post id and params[0] the user id, matching the execute calls in
            // onBindViewHolder.
            request.addProperty("post_id", params[1]);
            request.addProperty("user_id", params[0]);
            request.addProperty("user_type", "a");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.STUDENTURL);
            SoapPrimitive response = null;
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.studentInsertLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault fault) {
                fault.printStackTrace();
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
        protected void onPostExecute(String s) {
            if (s != null && (!s.equals("[]"))) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(s);
                    // A "Success" of "0" sends the REFRESH_SELECT action through
                    // Webservice.updateLoader; the counts already changed in the adapter are not
                    // reverted here.
                    if (jsonObject.getString("Success").equals("0")) {
                        Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }

    }

    /**
     * Downloads one URL into the app's image or document folder and hands the saved path to
     * openDocument for "s", or to openDocument1 for any other docSize.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private String docSize;
        private ProgressDialog progressDialog;

        DownloadFileFromURL(String docSize) {
            this.docSize = docSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... f_url) {
            super.onProgressUpdate(f_url);
            // f_url[0] is the percentage string published from doInBackground.
            progressDialog.setMessage("Downloading " + f_url[0] + "%");
        }

        @Override
        protected String doInBackground(String... params) {
            int count;
            int lenghtOfFile = 0;
            File path;
            // The file name is everything after the last "/", so "host/a/b/Photo.JPG" gives
            // "Photo.JPG".
            String[] file = params[0].split("/");
            String fileName = file[file.length - 1];
            // Only all-lowercase or all-uppercase jpg, png and gif endings go to the image folder;
            // any other name, such as "x.Jpg" or "a.pdf", goes to the document folder.
            if (fileName.endsWith(".JPG") || fileName.endsWith(".jpg")) {
                path = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
                path = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".GIF") || fileName.endsWith(".gif")) {
                path = Webservice.createFolders(context, "i");
            } else {
                path = Webservice.createFolders(context, "d");

            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(params[0]);
                // This first connection is used only to read the content length; url.openStream
                // opens a second one for the data. A length of -1 means the length is unknown.
                URLConnection conection = url.openConnection();
                conection.connect();
                lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // The file is saved under its lower-cased name, which is also the path returned
                // and later shared.
                output = new FileOutputStream(path + "/" + fileName.toLowerCase());
                byte data[] = new byte[1024];

                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // If the output file had been opened, the partial file is deleted, and null is
                // returned so onPostExecute reports failure.
                if (output != null) {
                    new File(path + "/" + fileName.toLowerCase()).delete();
                }
                return null;
            } finally {
                // Webservice.closeQuietly receives both streams on every path, including the
                // failure return.
                Webservice.closeQuietly(output, input);
            }
            // Reached only after the whole body was written and flushed.
            return path + "/" + fileName.toLowerCase();

        }

        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
            // A null path means the download failed, so nothing is shared or added to uris.
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // "s" shares the file now; any other value adds it to uris for the multi-file share.
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(file_url);
            } else {
                openDocument1(file_url);
            }
        }
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        private ProgressBar progressBar;

        private LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Views and most click listeners are set once per holder. The listeners built here read the
     * bean through getAdapterPosition at click time, unlike those set in onBindViewHolder, which
     * capture the bound position.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout frmFiles6;
        private LinearLayout frmFiles7;
        private YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;
        private TextView tvTitle, tvDesc, tvLike, tvTlike, tvPostDate, tvMore,tvPostUpload, tvNoMore,tvLess, tvComm, tvName, tvcCom;
        private ImageView ivImage, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6, ivImage11, icLikec, ivCImage, ivAction;
        private LinearLayout lnrCom, frmFiles5, frmFiles4, frmFiles1, frmFiles2, frmFiles3, lnrccomment, frmFiles, lnrLikeVIew, lnrShare, lnrComment, linear;
        private RecyclerView rvFiles, rvFilesNew;
        private LikeButton likeButton;


        private UserViewHolder(View itemView) {
            super(itemView);
            frmFiles6 = (LinearLayout) itemView.findViewById(R.id.frmFiles6);
            frmFiles7 = (LinearLayout) itemView.findViewById(R.id.frmFiles7);
            ytThumbnail1 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = (YouTubeThumbnailView) itemView.findViewById(R.id.ytThumbnail4);

            ivImage11 = itemView.findViewById(R.id.ivImage11);
            ivImage2 = itemView.findViewById(R.id.ivImage2);
            ivImage3 = itemView.findViewById(R.id.ivImage3);
            ivImage4 = itemView.findViewById(R.id.ivImage4);
            ivImage5 = itemView.findViewById(R.id.ivImage5);
            ivImage6 = itemView.findViewById(R.id.ivImage6);
            frmFiles1 = itemView.findViewById(R.id.frmFiles1);
            frmFiles2 = itemView.findViewById(R.id.frmFiles2);
            frmFiles3 = itemView.findViewById(R.id.frmFiles3);
            frmFiles5 = itemView.findViewById(R.id.frmFiles5);
            frmFiles4 = itemView.findViewById(R.id.frmFiles4);
            likeButton= (LikeButton) itemView.findViewById(R.id.star_button);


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
            lnrShare = itemView.findViewById(R.id.lnrShare);
            linear = itemView.findViewById(R.id.linear);
            frmFiles = itemView.findViewById(R.id.frmFiles);
            lnrccomment = itemView.findViewById(R.id.lnrccomment);
            rvFiles = itemView.findViewById(R.id.rvFiles);
            // Tints the like icon white.
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));
            ivAction = itemView.findViewById(R.id.ivAction);
            // The approve/delete button shows only when part2 is "true", ignoring case.
            if (part2.equalsIgnoreCase("true")) {
                ivAction.setVisibility(View.VISIBLE);
            } else {
                ivAction.setVisibility(View.GONE);
            }


            // Builds a new menu on each tap, anchored to the action button.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    PopupMenu popup = new PopupMenu(context, ivAction);

                    popup.inflate(R.menu.delete_approve_menu);

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            // The position is taken when the menu item is chosen. If the row has
                            // lost its adapter position, getAdapterPosition returns -1 and
                            // data.get throws.
                            final SDPBean bean = data.get(getAdapterPosition());
                            pos = getAdapterPosition();

                            switch (item.getItemId()) {
                                case R.id.iv_delete:
                                    final AlertDialog deleteDialog = new AlertDialog.Builder(context).create();
                                    deleteDialog.setTitle(context.getString(R.string.confirmation));
                                    deleteDialog.setMessage(context.getString(R.string.are_you_sure_delete));
                                    deleteDialog.setCancelable(false);
                                    deleteDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (detector.isConnectingToInternet()) {
                                                // The bean is passed so the task can remove that
                                                // exact post on success.
                                                new postDelete(bean).execute(bean.getPost_id());
                                            } else {
                                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }

                                            // The dialog closes whether the request was sent or
                                            // the offline toast was shown.
                                            dialog.cancel();
                                        }
                                    });

                                    deleteDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                                    deleteDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    deleteDialog.show();
                                    return true;
                                case R.id.iv_Approve:
                                    final AlertDialog approveDialog = new AlertDialog.Builder(context).create();
                                    approveDialog.setTitle(context.getString(R.string.confirmation));
                                    approveDialog.setMessage(context.getString(R.string.are_you_sure_approve_this_post_que));
                                    approveDialog.setCancelable(false);
                                    approveDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (detector.isConnectingToInternet()) {
                                                // Same pattern as delete: the bean goes to the task
                                                // and its id is sent to the service.
                                                new postApprove(bean).execute(bean.getPost_id());
                                            } else {
                                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }

                                            approveDialog.cancel();
                                        }
                                    });
                                    approveDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            approveDialog.cancel();
                                        }
                                    });
                                    approveDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    approveDialog.show();
                                    return true;
                                default:
                                    return false;
                            }

                        }
                    });

                    popup.show();

                }
            });

            rvFilesNew = itemView.findViewById(R.id.rvFilesNew);
            // rvFiles is a two-column grid used by updateData; rvFilesNew is a single column used
            // for documents and audio.
            GridLayoutManager layoutManager1 = new GridLayoutManager(
                    context, 2);

            GridLayoutManager manager = new GridLayoutManager(
                    context, 1);
            rvFiles.setLayoutManager(layoutManager1);
            rvFilesNew.setLayoutManager(manager);

            // Each image view opens the gallery with the post's full file list and its own start
            // index as a string: "0" for the single image, "0" and "1" for the pair, "0" to "2"
            // for the three.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copied into an ArrayList because putStringArrayListExtra needs that type.
                    ArrayList<String> fileList = new ArrayList<>();
                    fileList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", fileList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> fileList = new ArrayList<>();
                    fileList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", fileList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> fileList = new ArrayList<>();
                    fileList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", fileList);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> fileList = new ArrayList<>();
                    fileList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", fileList);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> fileList = new ArrayList<>();
                    fileList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", fileList);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });
            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> fileList = new ArrayList<>();
                    fileList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", fileList);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });


            lnrLikeVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The like list opens only when total_like is not the exact string "0".
                    if (!data.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((DispalyStudentPendingPostlActivity) context).filterData(data.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Shares the post at the holder's current position. Images and documents are shared as
            // files, and files not yet cached are downloaded first; text posts and other types are
            // shared as text only.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = data.get(getAdapterPosition()).getFiles();
                    // Used only by the final branch, which lists each file link on its own line.
                    String files = s.replace(",", "\n");
                    msg = data.get(getAdapterPosition()).getDes();
                    String type = data.get(getAdapterPosition()).getType();
                    boolean downloading = false;
                    if (data.get(getAdapterPosition()).getType().equals("i")) {
                        uris = new ArrayList<>();
                        String split[] = s.split(",");
                        // A single image is looked up in the image folder. If it is there it is
                        // shared at once; otherwise it is downloaded and shared when the download
                        // ends.
                        if (split.length == 1) {
                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (!detector.isConnectingToInternet()) {

                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            } else {
                                // Removes any commas, so a single-entry list with a trailing comma
                                // still gives a plain URL.
                                String f = s.replace(",", "");
                                File path;
                                String[] file = f.split("/");
                                String fileName = file[file.length - 1];
                                if (checkFile(fileName, "i")) {
                                    path = Webservice.createFolders(context, "i");
                                    openDocument(path + "/" + fileName);
                                } else {
                                    // The "s" task shares as soon as the file is saved, using msg
                                    // as it stands at that moment.
                                    new DownloadFileFromURL("s").execute(f);
                                }
                            }
                        } else {

                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (!detector.isConnectingToInternet()) {

                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            } else {
                                File path;
                                // Cached files go straight into uris. Each missing file starts its
                                // own download, which adds its URI when done, and the flag records
                                // that at least one is pending.
                                for (String file_1 : split) {

                                    String[] file = file_1.split("/");
                                    String fileName = file[file.length - 1];
                                    if (checkFile(fileName, "i")) {
                                        path = Webservice.createFolders(context, "i");
                                        openDocument1(path + "/" + fileName);
                                    } else {
                                        new DownloadFileFromURL("m").execute(file_1);
                                        downloading = true;
                                    }
                                }
                            }

                            // Shares at once only when every file was cached. Otherwise, including
                            // when offline and uris is empty, a snackbar lets the user share
                            // later; its action sends whatever uris holds when tapped.
                            if (uris.size() > 0 && !downloading) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg +
                                        "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName()

                                );
                                intent.setType("*/*");
                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(intent, "Share File"));
                            } else {
                                final Snackbar bar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                bar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg +
                                                "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName()
                                        );
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        bar.dismiss();
                                    }
                                });
                                bar.show();
                            }
                        }
                    } else if (data.get(getAdapterPosition()).getType().equals("d")) {
                        // Documents follow the image flow with the document folder.
                        uris = new ArrayList<>();
                        // With one entry, f is the URL without commas; with several entries, f is
                        // not used.
                        String f = s.replace(",", "");
                        String split[] = s.split(",");
                        if (split.length == 1) {

                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (!detector.isConnectingToInternet()) {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            } else {
                                File path;
                                String[] file = f.split("/");
                                String fileName = file[file.length - 1];
                                if (checkFile(fileName, "d")) {
                                    path = Webservice.createFolders(context, "d");
                                    openDocument(path + "/" + fileName);
                                } else {
                                    new DownloadFileFromURL("s").execute(f);
                                }
                            }
                        } else {

                            // Here the connection check runs inside the loop, so being offline
                            // shows one toast per file.
                            for (String file_1 : split) {
                                ConnectionDetector detector = new ConnectionDetector(context);
                                if (!detector.isConnectingToInternet()) {
                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                } else {
                                    File path;
                                    String[] file = file_1.split("/");
                                    String fileName = file[file.length - 1];
                                    if (checkFile(fileName, "d")) {
                                        path = Webservice.createFolders(context, "d");
                                        openDocument1(path + "/" + fileName);
                                    } else {
                                        new DownloadFileFromURL("m").execute(file_1);
                                        downloading = true;
                                    }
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
                                final Snackbar bar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                bar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        intent.setType("*/*");
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(intent, "Share File"));
                                        bar.dismiss();
                                    }
                                });
                                bar.show();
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
                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nDescription:-" + msg +
                                "\nFiles:-" + files + "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName()

                        );
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    }
                }
            });

        }

    }

}
