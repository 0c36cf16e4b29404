/*
 * Binds wall posts (SDPBean) into rows of item_wall_post and wires every row action. Each bind
 * sets the like state and count, the title, a description cut to 150 characters with a read-more
 * toggle, a last-comment preview, a media container picked by the post type ("t", "i", "d", "a",
 * "v") and a type icon. Like taps run displayPostLike against the SOAP service and change the
 * bean's count in place. Sharing reuses files already on disk (checkFile) or downloads them
 * (DownloadFileFromURL), then shares them through openDocument or openDocument1. The share click
 * must set the title, msg and uris fields first, because finished downloads read them. Edit and
 * delete in the popup menu are gated by flags from UserPreference; delete runs postDelete, which
 * then removes the bean from postList.
 */
package in.android.adapter;

import android.app.AlertDialog;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.youtube.player.YouTubeThumbnailView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.SDPBean;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.MyWallActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.UploadWallActivity;
import in.android.gisadmin.YoutubePlayerActivity;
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
 * RecyclerView adapter over a caller-owned list of SDPBean. postList is held by reference, so the
 * like counts written here and the removals made by postDelete change the caller's list.
 */
public class MypostAdapter extends RecyclerView.Adapter<MypostAdapter.MyViewHolder> {

    /**
     * Login image string read once in the constructor from LoginPreference; no binding step here
     * reads it.
     */
    public String admin_profile = "";
    private Context context;
    /**
     * Backing list, changed in place: like handlers rewrite total_like and like, and postDelete
     * removes entries.
     */
    private List<SDPBean> postList;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    private UserPreference userPreference;
    /**
     * Fields of the "~"-separated wall permission string, filled by the constructor.
     */
    private String part2, part3, part1, part4;
    /**
     * Index of the post last picked from the row's popup menu. postDelete.onPostExecute removes
     * the post it was started for, not this index.
     */
    private int pos = 0;
    /**
     * Uri of the last single file handed to openDocument; each call overwrites it.
     */
    private Uri uri = null;
    /**
     * Post title and description captured by the share click and read later by openDocument and
     * the snackbar action, so a download that finishes late still shares the text of the last post
     * whose share was tapped.
     */
    private String title, msg, type;
    /**
     * Stream list for multi-file shares. Each image or document share click replaces it, then
     * openDocument1 appends to it, both for cached files and for downloads that finish later.
     */
    private ArrayList<Uri> uris;

    /**
     * One MediaPlayer for the whole adapter, shared by every row's like sound.
     */
    private MediaPlayer mp;

    /**
     * Reads all preferences once, so a permission change shows only in adapters built after it.
     * getWall_master must split into at least four parts, or myData[3] throws
     * ArrayIndexOutOfBoundsException. For example, "true~true~false~true" gives part2 "true" and
     * part3 "false". String.split drops trailing empty strings, so "a~b~~" gives only two elements
     * and also throws.
     */
    public MypostAdapter(Context context, List<SDPBean> postList) {
        this.context = context;
        this.postList = postList;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);
        admin_profile = loginPreference.getImage();

        userPreference = new UserPreference(this.context);
        // Wall permissions; part2 allows editing and part3 deleting a post
        String[] myData = userPreference.getWall_master().split("~");
        part1 = myData[0];
        part2 = myData[1];
        part3 = myData[2];
        part4 = myData[3];

    }

    /**
     * Shows the two-column rvFiles grid (its GridLayoutManager is set in MyViewHolder) and hides
     * the one-column list. It serves image posts with more than three files and video posts with
     * any count except 1 or 3. Here file_count is not checked.
     */
    private void updateData(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean sdpBean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);
        rvFiles.setAdapter(new DisplayFilesAdapter(context, sdpBean.getFileList(), sdpBean.getType(), sdpBean.getTitle()));
    }

    /**
     * Document posts go in the one-column rvFilesNew list. A file_count of exactly "0" hides both
     * lists, which leaves frmFiles shown but empty.
     */
    private void updateDataNew(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean sdpBean) {
        if (!sdpBean.getFile_count().equals("0")) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);

            rvFilesNew.setAdapter(new DisplayFilesNewAdapter(context, sdpBean.getFileList(), sdpBean.getType(), sdpBean.getTitle()));
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    /**
     * Same as updateDataNew, but the one-column list uses DisplayAudioNewAdapter for audio posts.
     */
    private void updateDataAudioNew(RecyclerView rvFilesNew, RecyclerView rvFiles, SDPBean sdpBean) {
        if (!sdpBean.getFile_count().equals("0")) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);

            rvFilesNew.setAdapter(new DisplayAudioNewAdapter(context, sdpBean.getFileList(), sdpBean.getType(), sdpBean.getTitle()));
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    @Override
    public MypostAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wall_post, parent, false);
        return new MypostAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MypostAdapter.MyViewHolder userViewHolder, final int position) {

        final SDPBean bean = postList.get(position);
        // Webservice.isLast is a static flag, so the "no more" footer shows only on the final row
        // and only once the loader has set that flag.
        if (Webservice.isLast && position == postList.size() - 1) {
            userViewHolder.tvNoMore.setVisibility(View.VISIBLE);
        } else {
            userViewHolder.tvNoMore.setVisibility(View.GONE);
        }
        // A like value of "0" means the current user has not liked the post; any other value
        // counts as liked.
        if (bean.getLike().equals("0")) {

            userViewHolder.likeButton.setLiked(false);
            userViewHolder.tvTlike.setText(bean.getTotal_like());
            userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));
        } else {
            userViewHolder.tvTlike.setText(bean.getTotal_like());
            userViewHolder.likeButton.setLiked(true);
            userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));

        }
        // The upload-progress label is never shown for posts in this list.
        userViewHolder.tvPostUpload.setVisibility(View.GONE);

        // Which way a tap goes depends on the label text matching the literal "Like", so the text
        // of the like string resource decides it. Both branches send the same insertPostLike
        // request; only the direction of the local count change differs.
        userViewHolder.tvLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userViewHolder.tvLike.getText().toString().equals("Like")) {
                    // The label changes before the connection check, and the offline branch puts
                    // it back.
                    userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));

                    String u_id = loginPreference.getId();

                    if (detector.isConnectingToInternet()) {

                        // Argument order matters: displayPostLike reads params[0] as user_id and
                        // params[1] as post_id.
                        new displayPostLike().execute(u_id, bean.getPost_id());

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));
                        return;


                    }
                    // The count and flag change locally only when the request is sent.
                    // total_like must be a decimal integer or parseInt throws. For example, "4"
                    // becomes "5".
                    Integer polls = Integer.parseInt(bean.getTotal_like());
                    polls = polls + 1;
                    postList.get(position).setTotal_like(String.valueOf(polls));
                    postList.get(position).setLike(String.valueOf(1));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    userViewHolder.likeButton.setLiked(true);
                } else {
                    // Unlike path: the label drops to "like" at once and returns to "liked" if
                    // there is no connection.
                    userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));

                    String u_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {

                        new displayPostLike().execute(u_id, bean.getPost_id());

                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));
                        return;


                    }
                    // The count goes down locally only once the request has started. For example,
                    // "5" becomes "4" and like is set to "0".
                    Integer polls = Integer.parseInt(bean.getTotal_like());
                    polls = polls - 1;
                    postList.get(position).setTotal_like(String.valueOf(polls));
                    postList.get(position).setLike(String.valueOf(0));
                    userViewHolder.tvTlike.setText(bean.getTotal_like());
                    userViewHolder.likeButton.setLiked(false);
                }
            }
        });

        // The LikeButton library has already flipped its own state when these callbacks run, so
        // the offline branches set it back by hand.
        userViewHolder.likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Plays the like sound on every like. Each press releases the MediaPlayer held in
                // mp and creates a new one.
                if (mp != null) {
                    mp.release();
                }
                mp = MediaPlayer.create(context, R.raw.facebook_popup);
                mp.start();
                // The same optimistic update as the label tap: the label changes first, and the
                // request and local count follow only when online.
                userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));

                String u_id = loginPreference.getId();
                if (detector.isConnectingToInternet()) {

                    new displayPostLike().execute(u_id, bean.getPost_id());
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));
                    // Undoes the library's toggle so the icon matches the unchanged like flag.
                    likeButton.setLiked(false);
                    return;


                }
                // The bean's count goes up and the flag is set to "1" only after the request has
                // been sent; for example, "7" becomes "8".
                Integer polls = Integer.parseInt(bean.getTotal_like());
                polls = polls + 1;
                postList.get(position).setTotal_like(String.valueOf(polls));
                postList.get(position).setLike(String.valueOf(1));
                userViewHolder.tvTlike.setText(bean.getTotal_like());
                likeButton.setLiked(true);
            }

            @Override
            public void unLiked(LikeButton likeButton) {


                // Kept unliked here, and set back to liked in the offline branch below.
                likeButton.setLiked(false);
                userViewHolder.tvLike.setText(context.getResources().getString(R.string.like));

                String u_id = loginPreference.getId();
                if (detector.isConnectingToInternet()) {

                    new displayPostLike().execute(u_id, bean.getPost_id());


                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    userViewHolder.tvLike.setText(context.getResources().getString(R.string.liked));
                    likeButton.setLiked(true);
                    return;


                }
                // Decrements the stored total as text; for example, "3" becomes "2" and like
                // becomes "0".
                Integer polls = Integer.parseInt(bean.getTotal_like());
                polls = polls - 1;
                postList.get(position).setTotal_like(String.valueOf(polls));
                postList.get(position).setLike(String.valueOf(0));
                userViewHolder.tvTlike.setText(bean.getTotal_like());

            }
        });

        // Capitalizes only the first character; "notice board" becomes "Notice board". An empty
        // title makes substring(0, 1) throw StringIndexOutOfBoundsException.
        String capitalTitle = bean.getTitle().substring(0, 1).toUpperCase() + bean.getTitle().substring(1);
        userViewHolder.tvTitle.setText(capitalTitle);
        userViewHolder.tvcCom.setText(bean.getTotal_comment());

        // Newlines become <br> so Html.fromHtml keeps the line breaks. The bean itself keeps the
        // original text.
        final String htmlDesc = bean.getDesc().replaceAll("\n", "<br>");
        // The length is measured after the newline replacement, so each line break counts as four
        // characters. A 148-character description with one newline becomes 151 long and is cut to
        // its first 150 characters plus "...".
        int editTextLength = htmlDesc.length();
        String desc = "";
        // Text posts and media posts get the same description layout below; the share bar is
        // always shown.
        if (bean.getType().equals("t")) {
            if (!bean.getDesc().isEmpty()) {
                if (editTextLength < 150) {
                    desc = htmlDesc;
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.GONE);

                } else {
                    userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                    // Long descriptions show the first 150 characters of the HTML string plus
                    // "..." and the read-more toggle.
                    desc = htmlDesc.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                    userViewHolder.tvMore.setVisibility(View.VISIBLE);

                }
            } else {
                // An empty description leaves desc as "", so the hidden tvDesc is still given
                // empty text below.
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                userViewHolder.tvDesc.setVisibility(View.GONE);
                userViewHolder.tvMore.setVisibility(View.GONE);

            }
        } else {
            if (!bean.getDesc().isEmpty()) {
                if (editTextLength < 150) {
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
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                userViewHolder.tvDesc.setVisibility(View.GONE);
                userViewHolder.tvMore.setVisibility(View.GONE);

            }
        }
        // Runs even when tvDesc is hidden, so a recycled row never shows the previous post's
        // description.
        userViewHolder.tvDesc.setText(Html.fromHtml(desc));
        userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_more));
        // Toggles between the full htmlDesc and the 150-character cut by comparing the current
        // label with the read_more string. The collapse branch can only run after an expand, and
        // tvMore is shown only when the text is at least 150 long, so the substring is in range.
        userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userViewHolder.tvMore.getText().toString().equals(context.getResources().getString(R.string.read_more))) {
                    userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_less));
                    userViewHolder.tvDesc.setText(Html.fromHtml(htmlDesc));

                } else {
                    userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_more));
                    String desc = htmlDesc.substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(desc));

                }
            }
        });

        // Hides tvLess, shows tvMore and sets tvDesc to the full htmlDesc text.
        userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userViewHolder.tvLess.setVisibility(View.GONE);
                userViewHolder.tvMore.setVisibility(View.VISIBLE);
                String desc = htmlDesc.substring(0, 150) + "...";
                userViewHolder.tvDesc.setText(Html.fromHtml(htmlDesc));

            }
        });
        // The preview shows only when a last comment exists. The avatar comes from
        // bean.getImage(), with ic_user as both placeholder and error image.
        if (bean.getLast_comment() != null && bean.getLast_comment().length() > 0) {
            userViewHolder.lnrCom.setVisibility(View.VISIBLE);
            userViewHolder.tvName.setText(bean.getLast_cooment_user());
            userViewHolder.tvComm.setText(bean.getLast_comment());
            Picasso.with(context).load(bean.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(userViewHolder.ivCImage);

        } else {
            userViewHolder.lnrCom.setVisibility(View.GONE);
        }
        userViewHolder.tvPostDate.setText(bean.getPost_date());
        // Text posts carry no files, so all eight media containers are hidden.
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

            // Layout is chosen by file_count, not by how many URLs the split returns. A count
            // larger than the number of comma-separated entries makes the fileListArray index
            // throw; for example, count 3 with "a,b" fails at index 2.
            String[] fileListArray = bean.getFile_list().split(",");

            int count = Integer.parseInt(bean.getFile_count());
            // One image goes in frmFiles1. Glide shows blur_image as a thumbnail while the real
            // image loads.
            if (count == 1) {
                Glide.with(context).load(fileListArray[0]).thumbnail(Glide
                        .with(context)
                        .load(R.drawable.blur_image)).into(userViewHolder.ivImage11);

                userViewHolder.frmFiles1.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
            } else if (count == 2) {
                // Two images go side by side in frmFiles2, in file-list order.
                Glide.with(context).load(fileListArray[0]).thumbnail(Glide
                        .with(context)
                        .load(R.drawable.blur_image)).into(userViewHolder.ivImage2);

                Glide.with(context).load(fileListArray[1]).thumbnail(Glide
                        .with(context)
                        .load(R.drawable.blur_image)).into(userViewHolder.ivImage3);

                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);


            } else if (count == 3) {

                // Three images go in frmFiles3; ivImage4 to ivImage6 take entries 0 to 2.
                Glide.with(context).load(fileListArray[0]).thumbnail(Glide
                        .with(context)
                        .load(R.drawable.blur_image)).into(userViewHolder.ivImage4);

                Glide.with(context).load(fileListArray[1]).thumbnail(Glide
                        .with(context)
                        .load(R.drawable.blur_image)).into(userViewHolder.ivImage5);

                Glide.with(context).load(fileListArray[2]).thumbnail(Glide
                        .with(context)
                        .load(R.drawable.blur_image)).into(userViewHolder.ivImage6);

                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.VISIBLE);

            } else if (count > 3) {

                // More than three images switch to the two-column grid. A count of 0 or below
                // matches none of these branches and changes no container visibility.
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
            // Documents use frmFiles with the one-column list, or no list when file_count is "0".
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
            // Audio uses the same container as documents, filled by the audio adapter.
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

            // Video URLs are turned into video ids by Webservice.getYoutubeVideoIdFromUrl. A
            // thumbnail URL is built from each id, and the same id goes to the player screen.
            String[] fileListArray = bean.getFile_list().split(",");
            int count = Integer.parseInt(bean.getFile_count());
            // frmFiles6 is first set GONE in the general reset and then VISIBLE, and the later
            // call wins.
            if (count == 1) {
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.VISIBLE);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileListArray[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail1);

                // Opens YoutubePlayerActivity with the video id, empty VTitle and Desc, and the
                // post title as Title. fileListArray is captured from this binding.
                userViewHolder.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent view_intent = new Intent(context, YoutubePlayerActivity.class);
                        view_intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileListArray[0]));
                        view_intent.putExtra("VTitle", "");
                        view_intent.putExtra("Desc", "");
                        view_intent.putExtra("Title", bean.getTitle());
                        context.startActivity(view_intent);


                    }
                });


            } else if (count == 3) {
                // Exactly three videos get three thumbnails in frmFiles7, each opening its own id.
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.VISIBLE);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileListArray[0]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail2);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileListArray[1]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail3);
                Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(fileListArray[2]) + "/0.jpg").placeholder(R.drawable.ic_common).into(userViewHolder.ytThumbnail4);

                userViewHolder.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent view_intent = new Intent(context, YoutubePlayerActivity.class);
                        view_intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileListArray[0]));
                        view_intent.putExtra("VTitle", "");
                        view_intent.putExtra("Desc", "");
                        view_intent.putExtra("Title", bean.getTitle());
                        context.startActivity(view_intent);


                    }
                });

                userViewHolder.ytThumbnail3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent view_intent = new Intent(context, YoutubePlayerActivity.class);
                        view_intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileListArray[1]));
                        view_intent.putExtra("VTitle", "");
                        view_intent.putExtra("Desc", "");
                        view_intent.putExtra("Title", bean.getTitle());
                        context.startActivity(view_intent);


                    }
                });

                userViewHolder.ytThumbnail4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent view_intent = new Intent(context, YoutubePlayerActivity.class);
                        view_intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(fileListArray[2]));
                        view_intent.putExtra("VTitle", "");
                        view_intent.putExtra("Desc", "");
                        view_intent.putExtra("Title", bean.getTitle());
                        context.startActivity(view_intent);


                    }
                });


            } else {
                // Any other video count, including 2, 4 and more, or 0, falls back to the
                // two-column grid.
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
        // The default case gives the video icon to "v" and to any type string not listed.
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
        // context must be a MyWallActivity, or this cast throws ClassCastException. The bind-time
        // position selects the post and is passed on as the row index.
        userViewHolder.lnrComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MyWallActivity) context).openCommentSection(postList.get(position).getPost_id(), postList.get(position).getTotal_comment(), position);
            }
        });

        // Second tap target with the same action as lnrComment.
        userViewHolder.lnrccomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MyWallActivity) context).openCommentSection(postList.get(position).getPost_id(), postList.get(position).getTotal_comment(), position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The count is read live from postList, so removals by postDelete show once it calls
        // notifyDataSetChanged.
        return postList.size();
    }

    /**
     * An inner (non-static) class, so its listeners can reach context, postList and the adapter's
     * share fields. Listeners are attached once per holder and resolve the row by
     * getAdapterPosition when clicked, so they stay right when the holder is rebound to another
     * post.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvDesc, tvPostDate, tvLike, tvName, tvPostUpload, tvNoMore, tvComm, tvcCom, tvTlike, tvMore, tvLess,
                tvNameF1, tvNameF2, tvNameF3, tvNameF4;
        private ImageView ivImage, ivCImage, icLikec, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6, ivImage11, ivFiles, ivFiles1, ivFiles2, ivFiles3, ivAction;
        private RecyclerView rvFiles, rvFilesNew;
        private LinearLayout lnrCom, lnrShare1, lnrShare2, lnrShare3, lnrShare4, frmFiles, frmFiles6, frmFiles1, frmFiles2, frmFiles3, frmFiles4, frmFiles5, frmFiles7, lnrLikeVIew, lnrLike, lnrComment, lnrShare, lnrccomment, linear;
        private LikeButton likeButton;
        private YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;

        public MyViewHolder(View view) {
            super(view);
            linear = (LinearLayout) view.findViewById(R.id.linear);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivAction = (ImageView) view.findViewById(R.id.ivAction);
            frmFiles6 = (LinearLayout) view.findViewById(R.id.frmFiles6);
            frmFiles7 = (LinearLayout) view.findViewById(R.id.frmFiles7);
            ytThumbnail1 = (YouTubeThumbnailView) view.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = (YouTubeThumbnailView) view.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = (YouTubeThumbnailView) view.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = (YouTubeThumbnailView) view.findViewById(R.id.ytThumbnail4);
            tvNameF1 = (TextView) view.findViewById(R.id.tvNameF1);
            tvNameF2 = (TextView) view.findViewById(R.id.tvNameF2);
            tvNameF3 = (TextView) view.findViewById(R.id.tvNameF3);
            tvNameF4 = (TextView) view.findViewById(R.id.tvNameF4);
            ivImage11 = (ImageView) view.findViewById(R.id.ivImage11);
            ivImage2 = (ImageView) view.findViewById(R.id.ivImage2);
            ivImage3 = (ImageView) view.findViewById(R.id.ivImage3);
            ivImage4 = (ImageView) view.findViewById(R.id.ivImage4);
            ivImage5 = (ImageView) view.findViewById(R.id.ivImage5);
            ivImage6 = (ImageView) view.findViewById(R.id.ivImage6);
            ivFiles = (ImageView) view.findViewById(R.id.ivFiles);
            ivFiles1 = (ImageView) view.findViewById(R.id.ivFiles1);
            ivFiles2 = (ImageView) view.findViewById(R.id.ivFiles2);
            ivFiles3 = (ImageView) view.findViewById(R.id.ivFiles3);
            lnrShare1 = (LinearLayout) view.findViewById(R.id.lnrShare1);
            lnrShare2 = (LinearLayout) view.findViewById(R.id.lnrShare2);
            lnrShare3 = (LinearLayout) view.findViewById(R.id.lnrShare3);
            lnrShare4 = (LinearLayout) view.findViewById(R.id.lnrShare4);
            frmFiles1 = (LinearLayout) view.findViewById(R.id.frmFiles1);
            frmFiles2 = (LinearLayout) view.findViewById(R.id.frmFiles2);
            frmFiles3 = (LinearLayout) view.findViewById(R.id.frmFiles3);
            frmFiles5 = (LinearLayout) view.findViewById(R.id.frmFiles5);
            frmFiles4 = (LinearLayout) view.findViewById(R.id.frmFiles4);
            likeButton = (LikeButton) view.findViewById(R.id.star_button);
            ivCImage = (ImageView) view.findViewById(R.id.ivCImage);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvPostUpload = (TextView) view.findViewById(R.id.tvPostUpload);
            tvNoMore = (TextView) view.findViewById(R.id.tvNoMore);
            tvComm = (TextView) view.findViewById(R.id.tvComm);
            tvcCom = (TextView) view.findViewById(R.id.tvcCom);
            tvTlike = (TextView) view.findViewById(R.id.tvTlike);
            tvTitle = (TextView) view.findViewById(R.id.tvTitle);
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            icLikec = (ImageView) view.findViewById(R.id.icLikec);
            tvLike = (TextView) view.findViewById(R.id.tvLike);
            tvPostDate = (TextView) view.findViewById(R.id.tvPostDate);
            tvMore = (TextView) view.findViewById(R.id.tvMore);
            tvLess = (TextView) view.findViewById(R.id.tvLess);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            lnrCom = (LinearLayout) view.findViewById(R.id.lnrCom);
            lnrLikeVIew = (LinearLayout) view.findViewById(R.id.lnrLikeVIew);
            lnrComment = (LinearLayout) view.findViewById(R.id.lnrComment);
            lnrShare = (LinearLayout) view.findViewById(R.id.lnrShare);
            lnrLike = (LinearLayout) view.findViewById(R.id.lnrLike);
            frmFiles = (LinearLayout) view.findViewById(R.id.frmFiles);
            lnrccomment = (LinearLayout) view.findViewById(R.id.lnrccomment);
            rvFiles = (RecyclerView) view.findViewById(R.id.rvFiles);
            // Tints icLikec fully opaque white.
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));
            rvFilesNew = (RecyclerView) view.findViewById(R.id.rvFilesNew);
            // updateData relies on rvFiles being the two-column grid, and updateDataNew and
            // updateDataAudioNew rely on rvFilesNew being the one-column list.
            GridLayoutManager linearlayoutmanager = new GridLayoutManager(context, 2);
            GridLayoutManager linearlayoutmanager1 = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(linearlayoutmanager);
            rvFilesNew.setLayoutManager(linearlayoutmanager1);

            // Each image opens GalleryViewActivity with the post's whole file list and a start
            // index passed as a string. The single image starts at "0".
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            // In the two-image layout, ivImage2 starts the gallery at "0" and ivImage3 at "1".
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });
            ivImage3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });
            // In the three-image layout, ivImage4 to ivImage6 start the gallery at "0", "1" and
            // "2".
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);
                }
            });

            ivImage5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);
                }
            });

            ivImage6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(postList.get(getAdapterPosition()).getFileList());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);

                }
            });


            // The likers list opens only when total_like is not the string "0"; otherwise a toast
            // says there are no likes.
            lnrLikeVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((MyWallActivity) context).openLikeSection(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Images and documents are shared as files. Text posts share only text. Other types
            // (audio, video) share text with each file URL on its own line, made by replacing
            // commas with newlines.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String files = postList.get(getAdapterPosition()).getFile_list();
                    String getFiles = files.replace(",", "\n");
                    title = postList.get(getAdapterPosition()).getTitle();
                    msg = postList.get(getAdapterPosition()).getDesc();
                    String type = postList.get(getAdapterPosition()).getType();
                    // Becomes true when at least one file of a multi-file share still has to be
                    // downloaded.
                    boolean downloading = false;
                    if (postList.get(getAdapterPosition()).getType().equals("i")) {
                        uris = new ArrayList<>();
                        String[] infos = files.split(",");
                        // Single file: commas are stripped and the last path segment names the
                        // file; for example, "a/b/pic.jpg" gives "pic.jpg". If that name already
                        // exists in the image folder, it is shared at once. Otherwise
                        // DownloadFileFromURL("s") downloads it and then shares it.
                        if (infos.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String rootURL = files.replace(",", "");
                                String url[] = rootURL.split("/");
                                String name = url[url.length - 1];
                                if (checkFile(name, "i")) {
                                    File folder = Webservice.createFolders(context, "i");
                                    String path = folder + "/" + name;
                                    openDocument(path);
                                } else {
                                    new DownloadFileFromURL("s").execute(rootURL);
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {

                                // Files already on disk are added to uris right away. Missing ones
                                // start a "m" download that adds them to uris when it finishes.
                                for (int i = 0; i < infos.length; i++) {
                                    String rootURL = infos[i];
                                    String url[] = rootURL.split("/");
                                    String name = url[url.length - 1];
                                    if (checkFile(name, "i")) {
                                        File folder = Webservice.createFolders(context, "i");
                                        String path = folder + "/" + name;
                                        openDocument1(path);
                                    } else {
                                        new DownloadFileFromURL("m").execute(rootURL);
                                        downloading = true;
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            // At this point uris holds only the files already on disk, because
                            // downloads add to it later. If any file is still downloading or none
                            // were cached, the user is offered a deferred share instead.
                            if (uris.size() > 0 && !downloading) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {
                                // The snackbar's action reads the uris field when tapped, so it
                                // shares every file added by then, including downloads that have
                                // finished.
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                        shareIntent.setType("*/*");
                                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                                        snackbar.dismiss();

                                    }
                                });
                                snackbar.show();
                            }
                        }
                    } else if (postList.get(getAdapterPosition()).getType().equals("d")) {
                        uris = new ArrayList<>();
                        String[] infos = files.split(",");
                        if (infos.length == 1) {
                            if (new ConnectionDetector(context).isConnectingToInternet()) {
                                String rootURL = files.replace(",", "");
                                String url[] = rootURL.split("/");
                                String name = url[url.length - 1];
                                if (checkFile(name, "d")) {
                                    File folder = Webservice.createFolders(context, "d");
                                    String path = folder + "/" + name;
                                    openDocument(path);
                                } else {
                                    new DownloadFileFromURL("s").execute(rootURL);
                                }
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Unlike the image branch, the connection is checked for each file, so
                            // an offline check skips that file and shows a toast each time.
                            for (int i = 0; i < infos.length; i++) {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String rootURL = infos[i];
                                    String url[] = rootURL.split("/");
                                    String name = url[url.length - 1];
                                    if (checkFile(name, "d")) {
                                        File folder = Webservice.createFolders(context, "d");
                                        String path = folder + "/" + name;
                                        openDocument1(path);
                                    } else {
                                        new DownloadFileFromURL("m").execute(rootURL);
                                        downloading = true;
                                    }
                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            }

                            if (uris.size() > 0 && !downloading) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(android.content.Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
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
                        Intent sInt = new Intent();
                        sInt.setAction(Intent.ACTION_SEND);
                        sInt.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        sInt.setType("text/plain");
                        context.startActivity(sInt);

                    } else {
                        // Audio and video posts share their file URLs as text rather than as
                        // attached files.
                        Intent sInt = new Intent();
                        sInt.setAction(Intent.ACTION_SEND);
                        sInt.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nFiles:-" + getFiles + "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        sInt.setType("text/plain");
                        context.startActivity(sInt);
                    }

                }
            });

        // The popup menu is built on each tap, with its anchor on this row's action icon.
        ivAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu menu = new PopupMenu(context, ivAction);
                menu.inflate(R.menu.options_menu);
                menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // Bean and pos are taken when the menu item is chosen, not when the row
                        // was bound. postDelete later removes this bean.
                        final SDPBean bean = postList.get(getAdapterPosition());
                        // Stores the chosen row in the adapter-wide pos field, which all rows
                        // share.
                        pos = getAdapterPosition();

                        switch (menuItem.getItemId()) {
                            case R.id.edit:
                                // Editing needs part2 to be exactly "true"; any other text shows
                                // the not-eligible toast.
                                if (part2.equals("true")) {
                                    Intent mIntent = new Intent(context, UploadWallActivity.class);
                                    mIntent.putExtra("action", "edit");
                                    mIntent.putExtra("cid", bean.getPost_id());

                                    context.startActivity(mIntent);

                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_edit_post), Toast.LENGTH_SHORT).show();

                                }

                                return true;


                            case R.id.delete:
                                // Deleting needs part3 to be exactly "true" and then a
                                // confirmation in a dialog that cannot be cancelled.
                                if (part3.equals("true")) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                    alertDialog.setTitle(context.getResources().getString(R.string.confirmation));
                                    alertDialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            if (detector.isConnectingToInternet()) {
                                                // The captured bean goes to postDelete so that
                                                // removal does not depend on where the row sits when
                                                // the response comes back.
                                                new postDelete(bean).execute(bean.getPost_id());
                                            } else {
                                                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

                                            }
                                            dialog.cancel();
                                        }
                                    });
                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();

                                        }
                                    });
                                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    alertDialog.show();

                                } else {
                                    Toast.makeText(context, context.getResources().getString(R.string.you_are_not_eligible_to_delete_post), Toast.LENGTH_SHORT).show();

                                }


                                return true;

                            default:
                                break;
                        }
                        return false;
                    }
                });
                menu.show();
            }
        });
        }


    }

    /**
     * Calls the deletePost SOAP method with the token, the post id and the current user's id as
     * delete_by. On success, the post it was started for is removed.
     */
    private class postDelete extends AsyncTask<String, String, String> {
        /**
         * Bean to remove on success. List.remove(Object) drops the first element equal to it, so
         * the row is found where it sits at that moment.
         */
        private final SDPBean target;

        postDelete(SDPBean target) {
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        /**
         * Sends deletePost as a SOAP 1.1 request with a "Connection: close" header. Transport,
         * parse or fault errors are only logged, leaving response null, so the task returns null
         * and onPostExecute does nothing.
         */
        protected String doInBackground(String... params) {

            String res = null;
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.deletePost);

            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("post_id", params[0]);
            soapObject.addProperty("delete_by", loginPreference.getId());


            SoapSerializationEnvelope envolpe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request in the form .NET SOAP services expect.
            envolpe.dotNet = true;
            envolpe.setOutputSoapObject(soapObject);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deletePost, envolpe, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A reply that is not a SoapPrimitive fails this cast, and the generic catch turns
                // that into a null result.
                response = (SoapPrimitive) envolpe.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                res = response.toString();
            }
            // Resets the transport and closes its connection whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        /**
         * Expects a JSON object carrying "Success". "1" removes the target and rebinds every row,
         * which refreshes the bind-time positions captured by the like and comment listeners. Any
         * other value shows the not-deleted toast. A null or "[]" result is ignored, and bad JSON
         * is only logged.
         */
        protected void onPostExecute(String result) {


            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        if (mainObj.getString("Success").equals("1")) {
                            Toast.makeText(context, context.getResources().getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
                            postList.remove(target);
                            pos = 0;
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.post_not_deleted), Toast.LENGTH_SHORT).show();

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
     * Looks for name in the documents folder when doctype is "d" and in the images folder for
     * anything else. For example, "notes.pdf" with "d" is found only if the documents folder holds
     * notes.pdf.
     */
    private boolean checkFile(String name, String doctype) {
        File files;
        if (doctype.equals("d")) {
            files = Webservice.createFolders(context, "d");
        } else {
            files = Webservice.createFolders(context, "i");
        }

        File file = new File(files + "/" + name);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public void openDocument(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());

        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
        shareIntent.setType(mime != null ? mime : "*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(shareIntent);


    }

    /**
     * Only appends to uris for a later ACTION_SEND_MULTIPLE share and starts no activity. uris
     * must already have been created by a share click.
     */
    private void openDocument1(String path) {
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        } else {
            uris.add(Uri.parse("file://" + file.getAbsolutePath()));
        }
    }


    /**
     * docSize "s" (compared ignoring case) shares the file as soon as it is saved. Any other value
     * appends it to uris for a multi-file share.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog p;
        private String docSize;

        public DownloadFileFromURL(String docSize) {
            this.docSize = docSize;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task shows its own dialog that cannot be cancelled, so a multi-file share with
            // several downloads stacks one dialog per file until each one finishes.
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the whole-number percent published by doInBackground.
            p.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // The file name is the last path segment. Only .jpg, .png and .gif in all lower or all
            // upper case go to the images folder; anything else, such as "photo.jpeg" or
            // "pic.Jpg", goes to the documents folder.
            String info[] = f_url[0].split("/");
            String get_name = "";
            get_name = info[info.length - 1];
            File files = null;
            if (get_name.endsWith(".JPG") || get_name.endsWith(".jpg")) {
                files = Webservice.createFolders(context, "i");
            } else if (get_name.endsWith(".png") || get_name.endsWith(".PNG")) {
                files = Webservice.createFolders(context, "i");

            } else if (get_name.endsWith(".GIF") || get_name.endsWith(".gif")) {
                files = Webservice.createFolders(context, "i");

            } else {
                files = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the server sends no length, and progress
                // updates are then skipped.
                int lenghtOfFile = conection.getContentLength();
                // The bytes come from url.openStream(), a connection separate from conection,
                // which only supplies the length.
                input = new BufferedInputStream(url.openStream(), 8192);
                // Saved under a lower-cased name; for example, "IMG_01.JPG" is written as
                // "img_01.jpg".
                output = new FileOutputStream(files + "/" + get_name.toLowerCase());

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, 512 of 2048 bytes publishes "25".
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (output != null) {
                    new File(files + "/" + get_name.toLowerCase()).delete();
                }
                return null;
            } finally {
                Webservice.closeQuietly(output, input);
            }
            // This path goes on to openDocument or openDocument1 and matches the lower-cased name
            // written above.
            return files + "/" + get_name.toLowerCase();
        }

        @Override
        protected void onPostExecute(final String image) {
            // The dialog closes before the null check, so it goes away on failure too.
            p.dismiss();
            if (image == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }

            if (docSize.equalsIgnoreCase("s")) {
                openDocument(image);
            } else {
                openDocument1(image);
            }


        }
    }


    /**
     * Sends insertPostLike with type "a" for both like and unlike taps. params[0] is the user id
     * and params[1] the post id, matching the execute calls in onBindViewHolder.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * The same SOAP call pattern as postDelete: errors are logged and a null result is
         * returned, so the local count change already made in the row stays as it is.
         */
        protected String doInBackground(String... params) {
            String res = null;

            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostLike);

            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("post_id", params[1]);
            soapObject.addProperty("user_id", params[0]);
            soapObject.addProperty("type", "a");


            SoapSerializationEnvelope envolpe = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envolpe.dotNet = true;
            envolpe.setOutputSoapObject(soapObject);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostLike, envolpe, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envolpe.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                res = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        protected void onPostExecute(String result) {


            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject mainObj = new JSONObject(result);
                        // A "Success" of "0" passes the action name
                        // "in.android.gisadmin.REFRESH_SELECT" and true to
                        // Webservice.updateLoader. Any other value, "[]", null or bad JSON leaves
                        // everything unchanged.
                        if (mainObj.getString("Success").equals("0")) {

                            Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }
    }
}
