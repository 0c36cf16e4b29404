/*
 * Binds a list of SDPBean wall posts into RecyclerView rows. Each row shows the title, a shortened
 * HTML description, like and comment counts, the latest comment and a media area chosen by the
 * post's type code: "t", "i", "d", "a" or "v". Row taps hand off to the hosting
 * PublicMyWallActivity for likes and comments, to GalleryViewActivity for images and to
 * YoutubePlayerActivity for videos. Sharing first looks for files in local folders and downloads
 * missing ones with DownloadFileFromURL. It then shares a single file through openDocument, or
 * collects several files into the shared uris list through openDocument1. Likes and deletes are
 * sent to the SOAP service from background tasks, and the adapter's context must be a
 * PublicMyWallActivity because several listeners cast it.
 */
package in.android.gisadmin.publicwall.adapter;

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
import in.android.adapter.DisplayAudioNewAdapter;
import in.android.adapter.DisplayFilesAdapter;
import in.android.adapter.DisplayFilesNewAdapter;
import in.android.bean.SDPBean;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.YoutubePlayerActivity;
import in.android.gisadmin.publicwall.PublicMyWallActivity;
import in.android.gisadmin.publicwall.UploadPublicWallActivity;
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
 * The adapter keeps postList by reference and changes it in place: like counts and flags,
 * rewritten descriptions and removed posts all show up in the caller's list too. Listeners,
 * dialogs and async tasks all reach the adapter's fields through the inner classes below.
 */
public class MyPublicPostAdapter extends RecyclerView.Adapter<MyPublicPostAdapter.MyViewHolder> {

    /**
     * Used for toasts, intents, image loaders, dialogs and the PublicMyWallActivity casts, so it
     * must be an activity context of that type.
     */
    private Context context;
    private String admin_profile = "";
    /**
     * Row data. It is read by position at bind time and by getAdapterPosition at tap time, so both
     * must index the same list.
     */
    private List<SDPBean> postList;
    private LoginPreference loginPreference;
    /**
     * A single player shared by every row, so a like tap in any row releases the sound started by
     * an earlier tap.
     */
    private MediaPlayer mp;
    private ConnectionDetector detector;
    /**
     * Filled from the '~'-separated permission string in the constructor. Only part2 and part3 are
     * read after that.
     */
    private String part1, part2, part3, part4;
    private UserPreference userPreference;
    /**
     * Row index captured when a popup menu item is tapped; postDelete removes the post it was
     * started for and resets this to 0.
     */
    private int pos = 0;
    /**
     * title and msg are written by the share tap and read later by openDocument and the snackbar
     * action. A second share tap before a download finishes therefore changes the text that goes
     * out with the first post's file.
     */
    private String title, msg, type;
    /**
     * Holds the most recent single-file share Uri built by openDocument.
     */
    private Uri uri = null;
    /**
     * Replaced with a new list on every image or document share tap. Each finished "m" download
     * appends to whichever list is current at that moment.
     */
    private ArrayList<Uri> uris;

    /**
     * An inner class, so its listeners read the adapter's fields directly. The listeners are
     * registered once per holder and look up the post through getAdapterPosition when tapped, so
     * they follow the holder as it is recycled to other rows.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder  {
        private ImageView ivImage, ivAction;
        private LinearLayout frmFiles6, frmFiles7;
        private YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;
        private ImageView ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6;
        private LinearLayout frmFiles1, frmFiles2, frmFiles3, frmFiles5, frmFiles4;
        private LikeButton likeButton;
        private ImageView ivCImage;
        private TextView tvName, tvPostUpload, tvNoMore, tvcCom;
        private LinearLayout lnrCom1;
        private TextView tvTitle, tvDesc;
        private ImageView icLikec;
        private TextView tvPostDate, tvMore, tvLess;
        private LinearLayout lnrShare, linear;
        private TextView tvLike, tvTlike;
        private LinearLayout lnrLikeVIew, lnrccomment1, lnrComment1;
        private TextView tvComm;
        private LinearLayout frmFiles;
        private RecyclerView rvFiles, rvFilesNew;

        public MyViewHolder(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            ivAction = itemView.findViewById(R.id.ivAction);
            frmFiles6 = itemView.findViewById(R.id.frmFiles6);
            frmFiles7 = itemView.findViewById(R.id.frmFiles7);
            ytThumbnail1 = itemView.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = itemView.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = itemView.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = itemView.findViewById(R.id.ytThumbnail4);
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
            likeButton = itemView.findViewById(R.id.star_button);
            ivCImage = itemView.findViewById(R.id.ivCImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvPostUpload = itemView.findViewById(R.id.tvPostUpload);
            tvNoMore = itemView.findViewById(R.id.tvNoMore);
            tvcCom = itemView.findViewById(R.id.tvcCom);
            lnrCom1 = itemView.findViewById(R.id.lnrCom1);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            icLikec = itemView.findViewById(R.id.icLikec);
            tvPostDate = itemView.findViewById(R.id.tvPostDate);
            tvMore = itemView.findViewById(R.id.tvMore);
            tvLess = itemView.findViewById(R.id.tvLess);
            ivImage = itemView.findViewById(R.id.ivImage);
            lnrShare = itemView.findViewById(R.id.lnrShare);
            linear = itemView.findViewById(R.id.linear);
            tvLike = itemView.findViewById(R.id.tvLike);
            tvTlike = itemView.findViewById(R.id.tvTlike);
            lnrLikeVIew = itemView.findViewById(R.id.lnrLikeVIew);
            lnrccomment1 = itemView.findViewById(R.id.lnrccomment1);
            lnrComment1 = itemView.findViewById(R.id.lnrComment1);
            tvComm = itemView.findViewById(R.id.tvComm);
            frmFiles = itemView.findViewById(R.id.frmFiles);
            rvFiles = itemView.findViewById(R.id.rvFiles);
            // Tints the like icon fully opaque white with a color filter.
            icLikec.setColorFilter(Color.argb(255, 255, 255, 255));
            rvFilesNew = itemView.findViewById(R.id.rvFilesNew);
            // Two columns for rvFiles, which updateData fills with image or video grids. One
            // column for rvFilesNew, which takes the document and audio lists. The layout managers
            // are set once per holder, and each bind only swaps the adapters.
            final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
            final GridLayoutManager gridLayoutManager1 = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(gridLayoutManager);
            rvFilesNew.setLayoutManager(gridLayoutManager1);

            // Tapping the like counter opens the liker list in the activity, but only for posts
            // that have likes.
            lnrLikeVIew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The total is compared as a string, so only the exact text "0" counts as
                    // having no likes.
                    if (!postList.get(getAdapterPosition()).getTotal_like().equals("0")) {
                        ((PublicMyWallActivity) context).filterData(postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.not_any_like), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // This comment area and the one below call the same activity method with the post id,
            // the comment total and the row position.
            lnrccomment1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PublicMyWallActivity) context).filterDataCommnet(postList.get(getAdapterPosition()).getPost_id(), postList.get(getAdapterPosition()).getTotal_comment(), getAdapterPosition());
                }
            });

            // Second comment entry point. It behaves exactly like the one above.
            lnrComment1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((PublicMyWallActivity) context).filterDataCommnet(postList.get(getAdapterPosition()).getPost_id(), postList.get(getAdapterPosition()).getTotal_comment(), getAdapterPosition());
                }
            });

            // The like button updates its own label, the shared bean and the count text at once,
            // without waiting for the server reply.
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Every like tap releases the previous MediaPlayer and creates a new one.
                    if (mp != null) {
                        mp.release();
                    }
                    // MediaPlayer.create prepares the raw sound, so start can be called right
                    // away.
                    mp = MediaPlayer.create(context, R.raw.facebook_popup);
                    mp.start();
                    tvLike.setText(context.getString(R.string.liked));
                    String user_id = loginPreference.getId();
                    // When offline, the label and button are put back to unliked and the method
                    // returns before the count is touched, so the bean stays unchanged.
                    if (detector.isConnectingToInternet()) {
                        // Arguments go in the order user id, then post id. displayPostLike reads
                        // params[0] as user_id and params[1] as post_id.
                        new displayPostLike().execute(user_id, postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        tvLike.setText(context.getString(R.string.like));
                        likeButton.setLiked(false);
                        return;
                    }
                    // The count changes locally only when the request is sent, accepted or not,
                    // so the shown number can differ from the server until the list reloads. For
                    // example, "4" becomes "5". A non-numeric total_like makes parseInt throw.
                    int totalLike = Integer.parseInt(postList.get(getAdapterPosition()).getTotal_like()) + 1;
                    postList.get(getAdapterPosition()).setTotal_like(String.valueOf(totalLike));
                    // Stores "1" so that a later rebind through onBindViewHolder shows this row as
                    // liked.
                    postList.get(getAdapterPosition()).setLike(String.valueOf(1));
                    tvTlike.setText(postList.get(getAdapterPosition()).getTotal_like());
                    likeButton.setLiked(true);
                }

                // Mirrors liked: it reverts to liked when offline, otherwise sends the same
                // request and lowers the count by one, for example "3" to "2".
                @Override
                public void unLiked(LikeButton likeButton) {
                    likeButton.setLiked(false);
                    tvLike.setText(context.getString(R.string.like));
                    String user_id = loginPreference.getId();
                    if (detector.isConnectingToInternet()) {
                        // The like and unlike taps send the same request with the same arguments.
                        new displayPostLike().execute(user_id, postList.get(getAdapterPosition()).getPost_id());
                    } else {
                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        tvLike.setText(context.getString(R.string.liked));
                        likeButton.setLiked(true);
                        return;
                    }
                    int totalLike = Integer.parseInt(postList.get(getAdapterPosition()).getTotal_like()) - 1;
                    postList.get(getAdapterPosition()).setTotal_like(String.valueOf(totalLike));
                    // Stores "0" so that a later rebind shows the row as unliked.
                    postList.get(getAdapterPosition()).setLike(String.valueOf(0));
                    tvTlike.setText(postList.get(getAdapterPosition()).getTotal_like());
                }
            });

            // Each image view opens the gallery with the post's full file list and a start index
            // passed as a string extra. The single-image view always starts at "0".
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

            // In the two-image layout this left view starts the gallery at index "0".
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

            // Right view of the two-image layout, which starts at index "1".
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

            // In the three-image layout the first view starts at "0", the second at "1" and the
            // third at "2".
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

            // Share flow: image and document posts share the actual files, text posts share plain
            // text, and every other type shares text together with the file addresses.
            lnrShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String file_list = postList.get(getAdapterPosition()).getFile_list();
                    // The newline-separated list is used only by the final fallback branch, which
                    // serves types other than "i", "d" and "t".
                    String fileList = file_list.replace(",", "\n");
                    // Stored in fields, not locals, because openDocument and the snackbar action
                    // read them after this method returns.
                    title = postList.get(getAdapterPosition()).getTitle();
                    msg = postList.get(getAdapterPosition()).getDesc();
                    String type = postList.get(getAdapterPosition()).getType();
                    // Becomes true once any file in a multi-file share has to be downloaded, which
                    // defers sharing to the snackbar.
                    boolean downloading = false;
                    if (postList.get(getAdapterPosition()).getType().equals("i")) {
                        uris = new ArrayList<Uri>();
                        // String.split drops trailing empty strings. So "dir/a.jpg," gives one
                        // entry and takes the single-file path, while "dir/a.jpg,dir/b.jpg" gives
                        // two entries.
                        String[] fi = file_list.split(",");
                        if (fi.length == 1) {
                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (detector.isConnectingToInternet()) {
                                // Removing commas strips a trailing separator: "dir/a.jpg,"
                                // becomes "dir/a.jpg", and its last path segment "a.jpg" is the
                                // local name.
                                String fileName = file_list.replace(",", "");
                                String f[] = fileName.split("/");
                                String filename = f[f.length - 1];
                                // Looks for the name in the image folder; when it is there, no
                                // download is needed.
                                boolean success = checkFile(filename, "i");
                                if (success) {
                                    File folder = Webservice.createFolders(context, "i");
                                    // The file is already local, so it is shared at once with a
                                    // single ACTION_SEND.
                                    openDocument(folder + "/" + filename);
                                } else {
                                    // Mode "s" makes the task call openDocument with the saved
                                    // path once it finishes.
                                    new DownloadFileFromURL("s").execute(fileName);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The connection is checked once for the whole image list. The
                            // document branch below checks it again for each file.
                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (detector.isConnectingToInternet()) {
                                for (int i = 0; i < fi.length; i++) {
                                    String fileName = fi[i];
                                    String f[] = fileName.split("/");
                                    String filename = f[f.length - 1];
                                    boolean success = checkFile(filename, "i");
                                    if (success) {
                                        File folder = Webservice.createFolders(context, "i");
                                        // Already on disk: the file is only added to uris, and the
                                        // shared intent is built after the loop.
                                        openDocument1(folder + "/" + filename);
                                    } else {
                                        // Each missing file gets its own task and progress dialog.
                                        // Mode "m" appends the result to uris when the download
                                        // completes.
                                        new DownloadFileFromURL("m").execute(fileName);
                                        downloading = true;
                                    }
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                            // At this point uris holds only the files that were already on disk.
                            // If any is still downloading, the snackbar lets the user share once
                            // the downloads have filled the list.
                            if (uris.size() > 0 && !downloading) {
                                // Every file was local, so all of them go out together in one
                                // ACTION_SEND_MULTIPLE chooser.
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                // Lets the receiving app read the content Uris built by
                                // FileProvider.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {
                                // Also reached when offline, because uris is then empty.
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                // The action reads uris at tap time, so it includes every download
                                // that has finished by then. It can only be tapped while the long
                                // snackbar is visible.
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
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
                        uris = new ArrayList<Uri>();
                        String[] fi = file_list.split(",");
                        if (fi.length == 1) {
                            ConnectionDetector detector = new ConnectionDetector(context);
                            if (detector.isConnectingToInternet()) {
                                String fileName = file_list.replace(",", "");
                                String f[] = fileName.split("/");
                                String filename = f[f.length - 1];
                                boolean success = checkFile(filename, "d");
                                if (success) {
                                    File folder = Webservice.createFolders(context, "d");
                                    openDocument(folder + "/" + filename);
                                } else {
                                    new DownloadFileFromURL("s").execute(fileName);
                                }
                            } else {
                                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Here the connection is checked inside the loop, so going offline
                            // shows one toast per remaining file.
                            for (int i = 0; i < fi.length; i++) {
                                ConnectionDetector detector = new ConnectionDetector(context);
                                if (detector.isConnectingToInternet()) {
                                    String fileName = fi[i];
                                    String f[] = fileName.split("/");
                                    String filename = f[f.length - 1];
                                    boolean success = checkFile(filename, "d");
                                    if (success) {
                                        File folder = Webservice.createFolders(context, "d");
                                        openDocument1(folder + "/" + filename);
                                    } else {
                                        new DownloadFileFromURL("m").execute(fileName);
                                        downloading = true;
                                    }
                                } else {
                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                            }
                            // Shares at once only when every file was already on disk. Otherwise
                            // the user is offered the snackbar action.
                            if (uris.size() > 0 && !downloading) {
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                                shareIntent.setType("*/*");
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                context.startActivity(Intent.createChooser(shareIntent, "Share File"));
                            } else {
                                // The snackbar is anchored to the row's linear layout, and its
                                // action builds the same multi-file intent from the current uris.
                                final Snackbar snackbar = Snackbar.make(linear, "Share file after downloading complete", Snackbar.LENGTH_LONG);
                                snackbar.setAction("Share", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent shareIntent = new Intent();
                                        shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                                        shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                                        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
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
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.putExtra(android.content.Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nFiles:-" + fileList + "\nDownload App from this link :-  https://play.google.com/store/apps/details?id=" + context.getPackageName());
                        intent.setType("text/plain");
                        context.startActivity(intent);
                    }
                }
            });

            // Overflow menu with edit and delete, each gated by a permission flag from the
            // constructor.
            ivAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final PopupMenu dropDownMenu = new PopupMenu(context, ivAction);
                    dropDownMenu.inflate(R.menu.options_menu);
                    dropDownMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The bean is captured when the item is tapped and handed to
                            // postDelete. The delete therefore removes this exact object, even if
                            // positions shift before the server replies.
                            final SDPBean bean = postList.get(getAdapterPosition());
                            pos = getAdapterPosition();
                            switch (item.getItemId()) {
                                case R.id.edit:
                                    // Only the exact lowercase string "true" allows editing.
                                    if (part2.equals("true")) {
                                        // Opens the upload screen in edit mode, passing the post
                                        // id under the key "cid".
                                        Intent intent = new Intent(context, UploadPublicWallActivity.class);
                                        intent.putExtra("action", "edit");
                                        intent.putExtra("cid", bean.getPost_id());
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_edit_post), Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                case R.id.delete:
                                    // Only the exact string "true" in part3 allows deleting.
                                    if (part3.equals("true")) {
                                        // The dialog is not cancelable, so it closes only through
                                        // its yes or no button.
                                        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                                        alertDialog.setTitle(context.getString(R.string.confirmation));
                                        alertDialog.setMessage(context.getString(R.string.are_you_sure_delete));
                                        alertDialog.setCancelable(false);
                                        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Connectivity is checked when the user confirms,
                                                        // not when the menu opens.
                                                        if (detector.isConnectingToInternet()) {
                                                            new postDelete(bean).execute(bean.getPost_id());
                                                        } else {
                                                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                        }
                                                        // The dialog closes whether the delete was sent or
                                                        // not.
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no),
                                                new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        dialog.cancel();
                                                    }
                                                });
                                        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                        alertDialog.show();
                                    } else {
                                        Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_delete_post), Toast.LENGTH_SHORT).show();
                                    }
                                    return true;
                                // Returning false leaves items other than edit and delete to
                                // default menu handling.
                                default:
                                    return false;
                            }
                        }
                    });
                    dropDownMenu.show();
                }
            });
        }
    }

    /**
     * Reads login and user preferences once. The permission parts are fixed for the adapter's
     * lifetime, so a permission change needs a new adapter.
     */
    public MyPublicPostAdapter(Context context, List<SDPBean> messageList) {
        this.context = context;
        this.postList = messageList;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
        admin_profile = loginPreference.getImage();
        userPreference = new UserPreference(context);
        // '~'-separated public wall permissions; part2 allows editing and part3 deleting
        String master = userPreference.getpublic_wall_master();
        // The stored string must have at least four '~' parts, or indexing throws here. For
        // example "a~true~false~b" allows editing and refuses deleting.
        String[] parts = master.split("~");
        part1 = parts[0];
        part2 = parts[1];
        part3 = parts[2];
        part4 = parts[3];
    }

    /**
     * Shows the two-column grid and hides the single-column list. It serves more than three images
     * and video counts other than one or three.
     */
    private void updateData(RecyclerView rv_Files, RecyclerView rv_Files_new, SDPBean bean) {
        rv_Files_new.setVisibility(View.GONE);
        rv_Files.setVisibility(View.VISIBLE);
        DisplayFilesAdapter mAdapter = new DisplayFilesAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
        rv_Files.setAdapter(mAdapter);
    }

    /**
     * Document list: a file_count of exactly "0" hides both lists. Any other count shows the
     * single-column list filled by DisplayFilesNewAdapter.
     */
    private void updateDataNew(RecyclerView rv_Files, RecyclerView rv_Files_new, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            rv_Files_new.setVisibility(View.VISIBLE);
            rv_Files.setVisibility(View.GONE);
            DisplayFilesNewAdapter mAdapter = new DisplayFilesNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
            rv_Files_new.setAdapter(mAdapter);
        } else {
            rv_Files_new.setVisibility(View.GONE);
            rv_Files.setVisibility(View.GONE);
        }
    }

    /**
     * Same as updateDataNew but fills the list with DisplayAudioNewAdapter for audio posts.
     */
    private void updateDataAudioNew(RecyclerView rv_Files, RecyclerView rv_Files_new, SDPBean bean) {
        if (!bean.getFile_count().equals("0")) {
            rv_Files_new.setVisibility(View.VISIBLE);
            rv_Files.setVisibility(View.GONE);
            DisplayAudioNewAdapter mAdapter = new DisplayAudioNewAdapter(context, bean.getFileList(), bean.getType(), bean.getTitle());
            rv_Files_new.setAdapter(mAdapter);
        } else {
            rv_Files_new.setVisibility(View.GONE);
            rv_Files.setVisibility(View.GONE);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent's context
        // supplies the theme.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_public_wall_post, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Sets every visible part of the row on each bind, because recycled holders keep whatever the
     * previous post left behind.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder userViewHolder, int position) {
        final SDPBean bean = postList.get(position);
        // The end-of-list label appears only on the last row, and only when Webservice.isLast is
        // set. With 10 posts that is position 9.
        if (Webservice.isLast && (position == postList.size() - 1)) {
            userViewHolder.tvNoMore.setVisibility(View.VISIBLE);
        } else {
            userViewHolder.tvNoMore.setVisibility(View.GONE);
        }
        // The upload indicator is always hidden in this list.
        userViewHolder.tvPostUpload.setVisibility(View.GONE);

        // Only the exact text "0" means unliked. Any other value, such as "1", shows the liked
        // state.
        if (bean.getLike().equals("0")) {
            userViewHolder.likeButton.setLiked(false);
            userViewHolder.tvTlike.setText(bean.getTotal_like());
            userViewHolder.tvLike.setText(context.getString(R.string.like));
        } else {
            userViewHolder.tvTlike.setText(bean.getTotal_like());
            userViewHolder.likeButton.setLiked(true);
            userViewHolder.tvLike.setText(context.getString(R.string.liked));
        }

        userViewHolder.tvComm.setText(bean.getLast_comment());
        // Upper-cases the first character: "notice" becomes "Notice". The title must not be empty,
        // because substring(0, 1) throws on an empty string.
        String subjectName = bean.getTitle().substring(0, 1).toUpperCase() + bean.getTitle().substring(1);
        userViewHolder.tvTitle.setText(subjectName);
        userViewHolder.tvcCom.setText(bean.getTotal_comment());
        final String desc;
        // Newlines become <br> and the result is written back to the bean. Later binds find no
        // "\n" left, so the text is converted only once.
        String sub = bean.getDesc().replaceAll("\n", "<br>");
        bean.setDesc(sub);
        // The length counts the <br> markup, so "a\nb" measures 6, not 3.
        int w = bean.getDesc().length();
        // Both type groups apply the same three rules: an empty description is hidden, a short one
        // is shown whole, and a long one is cut with a read-more link.
        if (bean.getType().equals("t")) {
            if (bean.getDesc().isEmpty()) {
                desc = "";
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                userViewHolder.tvDesc.setVisibility(View.GONE);
                userViewHolder.tvMore.setVisibility(View.GONE);
            } else if (w < 150) {
                desc = bean.getDesc();
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setVisibility(View.GONE);
            } else {
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                // A 200-character description is shown as its first 150 characters plus "...", 153
                // in all.
                desc = bean.getDesc().substring(0, 150) + "...";
                userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setVisibility(View.VISIBLE);
            }
        } else {
            if (bean.getDesc().isEmpty()) {
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                desc = "";
                userViewHolder.tvDesc.setVisibility(View.GONE);
                userViewHolder.tvMore.setVisibility(View.GONE);
            } else if (w < 150) {
                desc = bean.getDesc();
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setVisibility(View.GONE);
            } else {
                userViewHolder.lnrShare.setVisibility(View.VISIBLE);
                desc = bean.getDesc().substring(0, 150) + "...";
                userViewHolder.tvDesc.setVisibility(View.VISIBLE);
                userViewHolder.tvMore.setVisibility(View.VISIBLE);
            }
        }
        // The shortened or full description is rendered as HTML, so the inserted <br> tags show as
        // line breaks.
        userViewHolder.tvDesc.setText(Html.fromHtml(desc));
        // Reset on every bind, so a recycled holder does not keep the "read less" label from
        // another post.
        userViewHolder.tvMore.setText(context.getString(R.string.read_more));

        // Toggles by comparing the current label with the read_more string. Expanded shows the
        // whole description, collapsed shows the 150-character cut.
        userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (userViewHolder.tvMore.getText().toString().equals(context.getString(R.string.read_more))) {
                    userViewHolder.tvMore.setText(context.getString(R.string.read_less));
                    userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
                } else {
                    userViewHolder.tvMore.setText(context.getString(R.string.read_more));
                    String desc = bean.getDesc().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(desc));
                }
            }
        });

        // The separate less link hides itself, brings back the more link and shows the full
        // description.
        userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userViewHolder.tvLess.setVisibility(View.GONE);
                userViewHolder.tvMore.setVisibility(View.VISIBLE);
                String desc = bean.getDesc().substring(0, 150) + "...";
                userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDesc()));
            }
        });

        // The latest comment row is shown only for a non-null, non-empty comment. Its avatar uses
        // ic_user both as placeholder and on load error.
        if (bean.getLast_comment() != null && bean.getLast_comment().length() > 0) {
            userViewHolder.lnrCom1.setVisibility(View.VISIBLE);
            userViewHolder.tvName.setText(bean.getLast_cooment_user());
            Picasso.with(context).load(bean.getImage()).fade(100).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(userViewHolder.ivCImage);
        } else {
            userViewHolder.lnrCom1.setVisibility(View.GONE);
        }

        userViewHolder.tvPostDate.setText(bean.getPost_date());
        // Each media branch hides every container except one, so a recycled row does not keep an
        // earlier post's layout. Text posts hide them all.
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
            // The URL list and file_count are parsed separately, so they must agree. A count of
            // "3" with only two URLs throws on images[2].
            String[] images = bean.getFile_list().split(",");
            int image_count = Integer.parseInt(bean.getFile_count());
            if (image_count == 1) {
                // blur_image is shown as a Glide thumbnail until the real image loads.
                Glide.with(context)
                        .load(images[0])
                        .thumbnail(Glide.with(context)
                                .load(R.drawable.blur_image))
                        .into(userViewHolder.ivImage11);
                userViewHolder.frmFiles1.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
            } else if (image_count == 2) {
                Glide.with(context)
                        .load(images[0])
                        .thumbnail(Glide.with(context)
                                .load(R.drawable.blur_image))
                        .into(userViewHolder.ivImage2);
                Glide.with(context)
                        .load(images[1])
                        .thumbnail(Glide.with(context)
                                .load(R.drawable.blur_image))
                        .into(userViewHolder.ivImage3);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
            } else if (image_count == 3) {
                Glide.with(context)
                        .load(images[0])
                        .thumbnail(Glide.with(context)
                                .load(R.drawable.blur_image))
                        .into(userViewHolder.ivImage4);
                Glide.with(context)
                        .load(images[1])
                        .thumbnail(Glide.with(context)
                                .load(R.drawable.blur_image))
                        .into(userViewHolder.ivImage5);
                Glide.with(context)
                        .load(images[2])
                        .thumbnail(Glide.with(context)
                                .load(R.drawable.blur_image))
                        .into(userViewHolder.ivImage6);

                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.VISIBLE);
            } else if (image_count > 3) {
                userViewHolder.frmFiles.setVisibility(View.VISIBLE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                updateData(userViewHolder.rvFiles, userViewHolder.rvFilesNew, bean);
            }
        } else if (bean.getType().equals("d")) {
            // Documents always show the frmFiles container, and updateDataNew then decides which
            // list, if any, is visible.
            userViewHolder.frmFiles.setVisibility(View.VISIBLE);
            userViewHolder.frmFiles6.setVisibility(View.GONE);
            userViewHolder.frmFiles4.setVisibility(View.GONE);
            userViewHolder.frmFiles1.setVisibility(View.GONE);
            userViewHolder.frmFiles5.setVisibility(View.GONE);
            userViewHolder.frmFiles2.setVisibility(View.GONE);
            userViewHolder.frmFiles3.setVisibility(View.GONE);
            userViewHolder.frmFiles7.setVisibility(View.GONE);
            updateDataNew(userViewHolder.rvFiles, userViewHolder.rvFilesNew, bean);
        } else if (bean.getType().equals("a")) {
            userViewHolder.frmFiles.setVisibility(View.VISIBLE);
            userViewHolder.frmFiles6.setVisibility(View.GONE);
            userViewHolder.frmFiles4.setVisibility(View.GONE);
            userViewHolder.frmFiles1.setVisibility(View.GONE);
            userViewHolder.frmFiles5.setVisibility(View.GONE);
            userViewHolder.frmFiles2.setVisibility(View.GONE);
            userViewHolder.frmFiles3.setVisibility(View.GONE);
            userViewHolder.frmFiles7.setVisibility(View.GONE);
            updateDataAudioNew(userViewHolder.rvFiles, userViewHolder.rvFilesNew, bean);
        } else if (bean.getType().equals("v")) {
            // Video URLs are split the same way as images, and their count comes from file_count.
            final String[] video = bean.getFile_list().split(",");
            int video_count = Integer.parseInt(bean.getFile_count());
            if (video_count == 1) {
                userViewHolder.frmFiles7.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles6.setVisibility(View.VISIBLE);

                // The thumbnail address is built from the id returned by
                // Webservice.getYoutubeVideoIdFromUrl, with ic_common as placeholder.
                String url = "https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(video[0]) + "/0.jpg";
                Picasso.with(context).load(url)
                        .placeholder(R.drawable.ic_common)
                        .into(userViewHolder.ytThumbnail1);
                // The click listener is replaced on each bind, so it always opens this post's
                // video id.
                userViewHolder.ytThumbnail1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, YoutubePlayerActivity.class);
                        intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(video[0]));
                        intent.putExtra("VTitle", "");
                        intent.putExtra("Desc", "");
                        intent.putExtra("Title", bean.getTitle());
                        context.startActivity(intent);
                    }
                });
            } else if (video_count == 3) {
                userViewHolder.frmFiles6.setVisibility(View.GONE);
                userViewHolder.frmFiles4.setVisibility(View.GONE);
                userViewHolder.frmFiles1.setVisibility(View.GONE);
                userViewHolder.frmFiles5.setVisibility(View.GONE);
                userViewHolder.frmFiles2.setVisibility(View.GONE);
                userViewHolder.frmFiles3.setVisibility(View.GONE);
                userViewHolder.frmFiles.setVisibility(View.GONE);
                userViewHolder.frmFiles7.setVisibility(View.VISIBLE);
                String url1 = "https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(video[0]) + "/0.jpg";
                Picasso.with(context).load(url1)
                        .placeholder(R.drawable.ic_common)
                        .into(userViewHolder.ytThumbnail2);

                String url2 = "https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(video[1]) + "/0.jpg";
                Picasso.with(context).load(url2)
                        .placeholder(R.drawable.ic_common)
                        .into(userViewHolder.ytThumbnail3);

                String url3 = "https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(video[2]) + "/0.jpg";
                Picasso.with(context).load(url3)
                        .placeholder(R.drawable.ic_common)
                        .into(userViewHolder.ytThumbnail4);

                userViewHolder.ytThumbnail2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, YoutubePlayerActivity.class);
                        intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(video[0]));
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
                        intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(video[1]));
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
                        intent.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(video[2]));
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
                updateData(userViewHolder.rvFiles, userViewHolder.rvFilesNew, bean);
            }
        }
        // Any type other than "t", "i", "d" and "a" gets the video icon.
        String type = bean.getType();
        switch (type) {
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
    }

    @Override
    public int getItemCount() {
        return postList.size();
    }

    /**
     * "d" looks in the document folder; every other type looks in the image folder. The result is
     * true only if the file already exists there.
     */
    private boolean checkFile(String fileName, String type) {
        File folder;
        if (type.equals("d")) {
            folder = Webservice.createFolders(context, "d");
        } else {
            folder = Webservice.createFolders(context, "i");
        }
        File f = new File(folder + "/" + fileName);
        return f.exists();
    }

    public void openDocument(String filePath) {
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        }
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-" + title + "\nDescription:-" + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filePath.substring(filePath.lastIndexOf('.') + 1).toLowerCase());
        shareIntent.setType(mime != null ? mime : "*/*");
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Starts the send intent without a chooser, so the system picks or asks for the target
        // app.
        context.startActivity(shareIntent);
    }

    public void openDocument1(String filePath) {
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        } else {
            uris.add(Uri.parse("file://" + file.getAbsolutePath()));
        }
    }

    /**
     * Downloads one file into the local image or document folder and then hands it to the share
     * flow. docSize "s" shares it alone, and any other value adds it to uris.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog p;
        private String docSize;

        public DownloadFileFromURL(String size) {
            this.docSize = size;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each task shows its own non-cancelable spinner, so several downloads in a multi-file
            // share stack several dialogs.
            p = new ProgressDialog(context);
            String msg = "Downloading 0%";
            p.setMessage(msg);
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the whole-number percent published from doInBackground.
            p.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The local name is the last path segment of the URL.
            String j[] = f_url[0].split("/");
            String fileName = j[j.length - 1];
            File folder;
            // Only .jpg, .png and .gif endings in all-lower or all-upper case go to the image
            // folder. "x.jpeg" or "x.Jpg" is stored under documents.
            if (fileName.endsWith(".JPG") || fileName.endsWith(".jpg")) {
                folder = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
                folder = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".GIF") || fileName.endsWith(".gif")) {
                folder = Webservice.createFolders(context, "i");
            } else {
                folder = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                // Connects first only to read the content length. url.openStream below opens its
                // own connection for the data.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the length is unknown. No progress is published
                // then, and the dialog stays at 0%.
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // Saved under a lower-cased name: "Photo.JPG" becomes "photo.jpg", and the
                // returned path uses the same name.
                output = new FileOutputStream(folder + "/" + fileName.toLowerCase());
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    // writing data to file
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                if (output != null) {
                    new File(folder + "/" + fileName.toLowerCase()).delete();
                }
                return null;
            } finally {
                // Runs on success too, after the streams were already closed above.
                // Webservice.closeQuietly handles both streams.
                Webservice.closeQuietly(output, input);
            }
            return folder + "/" + fileName.toLowerCase();
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before the result is checked, so it closes on failure as
            // well.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            // "s" shares the file at once. Other modes only add it to uris for the snackbar or
            // later share.
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(file_url);
            } else {
                openDocument1(file_url);
            }
        }
    }

    /**
     * Sends a like or unlike for one post and, on a "0" reply, requests a refresh. The UI was
     * already updated by the tap.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Request fields: the service token, the post id from params[1] and the user id from
            // params[0].
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertGuestPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[1]);
            request.addProperty("user_id", params[0]);
            // type is always "a" here, for like and unlike alike.
            request.addProperty("type", "a");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request in the form .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                String SOAP_ACTION = Webservice.NAMESPACE + Webservice.InsertGuestPostLike;
                // Asks the server to close the connection after this single call.
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            // A transport error above is only printed. getResponse then fails or returns nothing,
            // and the result stays null.
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();

            // Resets the transport and disconnects its connection after each call.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or "[]" reply changes nothing, and the like count already shown stays as the
            // tap set it.
            if (result == null || result.equals("[]")) {

            }else {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    String code = json.getString("Success");
                    // Success "0" passes the refresh action name to Webservice.updateLoader. Other
                    // codes do nothing.
                    if (code.equals("0")) {
                        Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing "Success" key is printed, with no message to
                    // the user.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes one post on the server and, on success, removes the bean it was given from postList.
     */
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
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePublicPost);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", params[0]);
            // delete_by is the logged-in user's id, read on the background thread.
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                String SOAP_ACTION = Webservice.NAMESPACE + Webservice.deletePublicPost;
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String result = null;
            if (response != null)
                result = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e1) {
                e1.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or "[]" reply shows no message, and the post stays in the list.
            if (result == null || result.equals("[]")) {

            } else {
                JSONObject json = null;
                try {
                    json = new JSONObject(result);
                    String code = json.getString("Success");
                    // Only Success "1" counts as deleted. Any other code shows the not-deleted
                    // message.
                    if (code.equals("1")) {
                        Toast.makeText(context, context.getString(R.string.post_deleted), Toast.LENGTH_SHORT).show();
                        // Removes the post this delete was started for, then redraws the whole
                        // list.
                        postList.remove(target);
                        pos = 0;
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getString(R.string.post_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Unparsable JSON or a missing "Success" key is printed, and no message is
                    // shown.
                    e.printStackTrace();
                }

            }
            super.onPostExecute(result);
        }
    }
}
