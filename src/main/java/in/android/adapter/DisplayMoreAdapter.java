/*
 * Shows a list of URL strings in a RecyclerView and renders each row by the type code given to the
 * constructor: "i" loads the image with Picasso, "d" shows a document icon picked by extension and
 * a name cut from the URL, "v" shows a YouTube thumbnail, and any other code shows a generic file
 * icon. Tapping a row opens the video player or the image gallery. Tapping a file icon or the
 * share strip either uses a copy already in the local "d" folder or starts DownloadFileFromURL,
 * which saves the file and then calls openDocument. The shared shareMode field decides whether
 * openDocument views or shares the file, so it is set before every open or download call.
 */
package in.android.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubeThumbnailView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.YoutubePlayerActivity;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DisplayMoreAdapter extends RecyclerView.Adapter<DisplayMoreAdapter.ViewHolder> {

    private Context context;
    private List<String> data;
    private String type;
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    /**
     * Runs the delayed hide of the share strip; a no-argument Handler is tied to the looper of the
     * thread that builds the adapter.
     */
    private Handler handler;
    private Handler handler1;
    /**
     * 0 makes openDocument show the file with ACTION_VIEW, 1 sends it with ACTION_SEND; one value
     * is shared by all rows, so the last click before a download finishes decides what happens to
     * it.
     */
    private int shareMode = 0;

    public DisplayMoreAdapter(Context context, List<String> data, String type) {
        this.context = context;
        this.data = data;
        this.type = type;
        handler = new Handler();
    }

    public List<String> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdp_viewmore_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The type is fixed for the whole adapter, so every recycled row takes the same branch and
        // the visibility changes made below never need undoing.
        if (type.equals("i")) {
            Picasso.with(context).load(data.get(position)).fade(100)
                    .placeholder(R.drawable.ic_common)
                    .error(R.drawable.ic_common)
                    .into(holder.ivImage);
        } else if (type.equals("d")) {
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setVisibility(View.VISIBLE);

            // The file name must contain an underscore, and only the text between the first and
            // second underscore is shown; for ".../123_My%20Report.pdf" the last segment is
            // "123_My%20Report.pdf", split2[1] is "My%20Report.pdf" and the label reads "My
            // Report.pdf", while "123_Report_v2.pdf" would show just "Report".
            String[] split = data.get(position).split("/");
            String name = split[split.length - 1];
            String[] split2 = name.split("_");

            holder.tvName.setText(split2[1].replace("%20", " "));
            // Extensions are matched in lower case, so ".PDF" and ".pdf" get the same icon;
            // anything not listed falls back to the text icon used for ".txt".
            if (data.get(position).toLowerCase().endsWith(".pdf")) {
                holder.ivFiles.setImageResource(R.drawable.ic_pdf);
            } else if (data.get(position).toLowerCase().endsWith(".xlsx") || data.get(position).toLowerCase().endsWith(".xls")) {
                holder.ivFiles.setImageResource(R.drawable.ic_xls);
            } else if (data.get(position).toLowerCase().endsWith(".pptx") || data.get(position).toLowerCase().endsWith(".ppt")) {
                holder.ivFiles.setImageResource(R.drawable.ic_ppt);
            } else if (data.get(position).toLowerCase().endsWith(".docx") || data.get(position).toLowerCase().endsWith(".doc")) {
                holder.ivFiles.setImageResource(R.drawable.ic_doc);
            } else if (data.get(position).toLowerCase().endsWith(".txt")) {
                holder.ivFiles.setImageResource(R.drawable.ic_text);
            } else {
                holder.ivFiles.setImageResource(R.drawable.ic_text);
            }

        } else if (type.equals("v")) {
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmVideo.setVisibility(View.VISIBLE);
            // The thumbnail is the 0.jpg image at img.youtube.com for the video id extracted by
            // Webservice, loaded with Picasso into the thumbnail view.
            Picasso.with(context).load("https://img.youtube.com/vi/" + Webservice.getYoutubeVideoIdFromUrl(data.get(position)) + "/0.jpg")
                    .placeholder(R.drawable.ic_common).into(holder.ytThumbnail);
        } else {
            // Other types show the whole last path segment as the name, with no underscore
            // splitting or "%20" replacement.
            String[] split = data.get(position).split("/");
            holder.tvName.setText(split[split.length - 1]);
            holder.ivImage.setVisibility(View.GONE);
            holder.frmimg.setVisibility(View.GONE);
            holder.frmFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setVisibility(View.VISIBLE);
            holder.ivFiles.setImageResource(R.drawable.ic_file);
        }

        // A long press on the file frame reveals the share strip with a 300 ms vertical scale from
        // zero height, pivoted at the right edge and vertical centre, then hides it again after
        // 4000 ms; returning false leaves the long click unconsumed.
        holder.frmFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.lnrShare.setVisibility(View.VISIBLE);
                ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.5f);
                scale.setDuration(300);
                holder.lnrShare.startAnimation(scale);

                // Each long press posts its own hide, and earlier posts stay queued on the same
                // handler.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                }, 4000);
                return false;
            }
        });

        // The file icon gets the same reveal-and-hide behaviour as its frame, so a long press on
        // either shows the strip.
        holder.ivFiles.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                holder.lnrShare.setVisibility(View.VISIBLE);
                ScaleAnimation scale = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, 1, 1.0f, 1, 0.5f);
                scale.setDuration(300);
                holder.lnrShare.startAnimation(scale);

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        holder.lnrShare.setVisibility(View.GONE);
                    }
                }, 4000);
                return false;
            }
        });

        // A connection is required even when the file already exists locally; a copy found in the
        // "d" folder is shared at once, otherwise the file is downloaded first and shared from
        // onPostExecute.
        holder.lnrShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConnectionDetector cd = new ConnectionDetector(context);
                if (cd.isConnectingToInternet()) {
                    // Uses the position captured at bind time, unlike the holder listeners, which
                    // read getAdapterPosition when clicked.
                    String[] split = data.get(position).split("/");
                    String fileName = split[split.length - 1];
                    // Only the "d" folder is checked, while downloads of .jpg, .png and .gif names
                    // are saved to the "i" folder, so those files are downloaded again on each
                    // share.
                    if (checkFile(fileName, "d")) {
                        shareMode = 1;
                        File file = Webservice.createFolders(context, "d");
                        openDocument(file + "/" + fileName);
                    } else {
                        shareMode = 1;
                        new DownloadFileFromURL(position).execute(data.get(position));
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
                // The strip is hidden as soon as it is tapped, whatever the outcome, without
                // waiting for the queued hide.
                holder.lnrShare.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives zero rows, so the adapter can be attached before its data
        // exists.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Looks up each row view once and installs the click listeners that read the live adapter
     * position when tapped.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView ivFiles;
        private ImageView ivImage;
        private ImageView ivDownload;
        private ImageView ivShare;
        private FrameLayout frmimg;
        private FrameLayout frmFiles;
        private FrameLayout frmVideo;
        private YouTubeThumbnailView ytThumbnail;
        private LinearLayout lnrShare;

        public ViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.tvName);
            ivFiles = (ImageView) v.findViewById(R.id.ivFiles);
            ivImage = (ImageView) v.findViewById(R.id.ivImage);
            ivDownload = (ImageView) v.findViewById(R.id.ivDownload);
            ivShare = (ImageView) v.findViewById(R.id.ivShare);
            frmimg = (FrameLayout) v.findViewById(R.id.frmimg);
            frmFiles = (FrameLayout) v.findViewById(R.id.frmFiles);
            frmVideo = (FrameLayout) v.findViewById(R.id.frmVideo);
            ytThumbnail = (YouTubeThumbnailView) v.findViewById(R.id.ytThumbnail);
            lnrShare = (LinearLayout) v.findViewById(R.id.lnrShare);

            // A row tap only acts for video and image lists; document rows respond through the
            // file icon and share views instead.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (type.equals("v")) {
                        Intent i = new Intent(context, YoutubePlayerActivity.class);
                        i.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition())));
                        i.putExtra("VTitle","");
                        i.putExtra("Desc","");
                        // The cast assumes the adapter was built with an Activity context; the
                        // "Title" extra is copied from the hosting activity's own intent.
                        i.putExtra("Title",((Activity)context).getIntent().getStringExtra("Title"));
                        context.startActivity(i);
                    } else if (type.equals("i")) {
                        // The list is copied into an ArrayList because putStringArrayListExtra
                        // needs that concrete type and data may be any List.
                        List<String> list = new ArrayList<>();
                        list.addAll(data);
                        Intent intent = new Intent(context, GalleryViewActivity.class);
                        intent.putStringArrayListExtra("list", (ArrayList<String>) list);
                        // The position is sent as a string such as "3", not an int, so the gallery
                        // must read it as a string extra.
                        intent.putExtra("pos", "" + getAdapterPosition());
                        context.startActivity(intent);
                    }
                }
            });
            // Tapping the icon views the file (shareMode 0), opening an existing copy from the "d"
            // folder or downloading it first.
            ivFiles.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isConnectingToInternet()) {
                        String[] split = data.get(getAdapterPosition()).split("/");
                        String fileName = split[split.length - 1];
                        if (checkFile(fileName, "d")) {
                            File file = Webservice.createFolders(context, "d");
                            shareMode = 0;
                            openDocument(file + "/" + fileName);
                        } else {
                            shareMode = 0;
                            new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()));
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // Sharing through this icon always downloads, even if a local copy exists.
            ivShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConnectionDetector cd = new ConnectionDetector(context);
                    if (cd.isConnectingToInternet()) {
                        shareMode = 1;
                        new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()));
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Downloads one URL into the "i" folder for .jpg, .png and .gif names and the "d" folder
     * otherwise, shows percentage progress in a dialog that cannot be dismissed, then passes the
     * saved path to openDocument, which reads shareMode at that moment.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private int pos = 0;

        public DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user cannot close the dialog while the download runs.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the whole percentage computed in doInBackground, such as "50".
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            File file;
            String[] split = f_url[0].split("/");
            String fileName = split[split.length - 1];
            // Only all-lower or all-upper extensions count as images; a name like "photo.Jpg" goes
            // to the "d" folder.
            if (fileName.endsWith(".JPG") || fileName.endsWith(".jpg")) {
                file = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
                file = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".GIF") || fileName.endsWith(".gif")) {
                file = Webservice.createFolders(context, "i");
            } else {
                file = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                // The content length comes from this connection, while the bytes are read through
                // a separate stream opened by url.openStream.
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(file + "/" + fileName);

                // Bytes are copied in 1024-byte chunks, each written straight to the file after
                // progress is published.
                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // total is a long so total * 100 cannot overflow; 512000 of 1024000 bytes
                        // gives (51200000 / 1024000) = 50. When the server reports no length (-1)
                        // nothing is published and the dialog stays at 0%.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure removes a partly written file once its output stream was opened, and
                // null makes onPostExecute show "Download failed".
                if (output != null) {
                    new File(file + "/" + fileName).delete();
                }
                return null;
            } finally {
                // Runs on the failure path too, where the streams were not closed above.
                Webservice.closeQuietly(output, input);
            }
            // The full local path returned here is what onPostExecute hands to openDocument.
            return file + "/" + fileName;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before either outcome, so it never stays up after the task
            // ends.
            progressDialog.dismiss();
            if (file_url == null) {
                Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            openDocument(file_url);
        }
    }

    /**
     * Views or shares a local file by path, depending on shareMode; viewing uses an ACTION_VIEW
     * chooser with the MIME type taken from the extension, sharing uses ACTION_SEND with the file
     * as EXTRA_STREAM.
     */
    public void openDocument(String uri) {
        if (shareMode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(uri);
            Uri uri1 = Uri.fromFile(file);
            String extension = MimeTypeMap.getFileExtensionFromUrl(uri1.toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    // if there is no extension or there is no definite mimetype, still try to open the file
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimetype);
                }
            } else {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    // if there is no extension or there is no definite mimetype, still try to open the file
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), mimetype);
                }
            }
            // Custom Chooser
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // The read and write grant flags let the chosen app open the content URI.
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // shareMode is reset first, so the next open defaults to viewing unless a click sets
            // it to 1 again.
            shareMode = 0;
            File file = new File(uri);
            Uri newUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                newUri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                newUri = Uri.parse("file://" + file.getAbsolutePath());
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, newUri);
            String shareType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()));
            shareIntent.setType(shareType != null ? shareType : "*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Share File"));
        }
    }

    /**
     * Looks for the raw last URL segment in the folder for the given type, the same name
     * DownloadFileFromURL saves under; createFolders is called here too, as in doInBackground.
     */
    private boolean checkFile(String name, String type) {
        File folder = Webservice.createFolders(context, type);
        File file = new File(folder + "/" + name);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
