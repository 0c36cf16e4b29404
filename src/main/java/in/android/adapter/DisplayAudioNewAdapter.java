/*
 * Lists audio files given as URL strings and, when a row is tapped or a menu item is chosen,
 * either opens the file in another app or shares it. Each action first requires a network
 * connection. It then looks for the file by its last URL segment in the local folder that
 * Webservice.createFolders returns for "a". If the file is there, it goes straight to
 * openDocument; otherwise DownloadFileFromURL saves it to that folder and calls openDocument when
 * done. The shared mode field decides between viewing and sharing, so it must be set before
 * openDocument or the download task reads it.
 */
package in.android.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class DisplayAudioNewAdapter extends RecyclerView.Adapter<DisplayAudioNewAdapter.ViewHolder> {

    private Context context;
    private List<String> data;
    private Handler handler;
    private int selectedPos = -1;
    private Handler handler1;
    private String Title;
    private String type;
    private boolean isDownload = false;
    private int progress = 0;
    /**
     * Holds 0 to open the file in a viewer or 1 to share it; openDocument reads the value the
     * field holds when it runs, which for a download is when the download finishes.
     */
    private int mode = 0;

    /**
     * Returns the list the adapter holds, not a copy.
     */
    public List<String> getData() {
        return this.data;
    }

    public DisplayAudioNewAdapter(Context context, List<String> data, String type, String Title) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.Title = Title;
        this.handler = new Handler();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater v = LayoutInflater.from(parent.getContext());
        return new ViewHolder(v.inflate(R.layout.item_files_new, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.ivFiles.setVisibility(View.VISIBLE);

        // Display name example: "uploads/123_my%20song.mp3" splits to the segment
        // "123_my%20song.mp3", drops everything up to the first underscore to give
        // "my%20song.mp3", and shows "my song.mp3"; with no underscore, indexOf gives -1, +1 makes
        // 0, and the whole segment is kept.
        String string = data.get(position);
        String[] parts = string.split("/");
        String part = parts[parts.length - 1];

        String filename = part.substring(part.indexOf("_") + 1);
        holder.tvName.setText(filename.replace("%20", " "));

        // Converts 10 dp to pixels, e.g. a density of 2.0 gives 20 px of padding on each side.
        float density = this.context.getResources().getDisplayMetrics().density;
        int padding  = (int)(10 * density);
        holder.ivFiles.setPadding(padding, padding, padding, padding);

        holder.ivFiles.setImageResource(R.drawable.ic_audio);
        holder.tvType.setText(context.getResources().getString(R.string.audio_caps));

        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Creating the instance of PopupMenu
                PopupMenu popup = new PopupMenu(context, holder.ivMenu);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_menu_doc);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    // Returns true for the two handled items so the popup treats the click as
                    // consumed.
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.download: {
                                // The connection is checked before the local copy is looked for,
                                // so even an already-downloaded file is not opened while offline.
                                if (new ConnectionDetector(context).isConnectingToInternet()) {

                                    // Uses the position captured when the row was bound, not the
                                    // position at click time.
                                    String string1 = data.get(position);
                                    String[] parts1 = string1.split("/");
                                    String part1 = parts1[parts1.length - 1];
                                    // The cache lookup uses the raw last segment (prefix and %20
                                    // kept), the same name doInBackground writes to, so a previous
                                    // download is found.
                                    if (checkFile(part1, "a")) {
                                        mode = 0;
                                        File folder = Webservice.createFolders(context, "a");
                                        String filePath = folder + "/" + part1;
                                        openDocument(filePath);
                                    } else {
                                        mode = 0;
                                        new DownloadFileFromURL(position)
                                                .execute(data.get(position));
                                    }
                                } else {
                                    Toast.makeText(context,
                                            context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                return true;
                            }
                            // Same flow as download except mode is 1, so openDocument sends the
                            // file with ACTION_SEND instead of viewing it.
                            case R.id.share: {
                                if (new ConnectionDetector(context).isConnectingToInternet()) {

                                    String string1 = data.get(position);
                                    String[] parts1 = string1.split("/");
                                    String part1 = parts1[parts1.length - 1];
                                    if (checkFile(part1, "a")) {
                                        mode = 1;
                                        File folder = Webservice.createFolders(context, "a");
                                        String filePath = folder + "/" + part1;
                                        openDocument(filePath);
                                    } else {
                                        mode = 1;
                                        new DownloadFileFromURL(position)
                                                .execute(data.get(position));
                                    }
                                } else {
                                    Toast.makeText(context,
                                            context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT)
                                            .show();
                                }
                                return true;
                            }
                        }
                        // Any other menu item is left unhandled.
                        return false;
                    }
                });
                popup.show();//showing popup menu
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null or empty list both give zero rows.
        if (this.data != null && this.data.size() > 0) {
            return this.data.size();
        }
        return 0;
    }

    /**
     * doInBackground runs on a worker thread; onPreExecute, onProgressUpdate and onPostExecute run
     * on the UI thread. The result is the saved file path, or null on failure.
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
            this.progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog cannot be dismissed by the user, so it stays up until onPostExecute
            // closes it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        /**
         * Updating progress bar
         */
        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            super.onProgressUpdate(progress);


            // progress[0] is the percentage string passed to publishProgress in doInBackground.
            this.progressDialog.setMessage("Downloading " + progress[0] + "%");
        }


        @Override
        protected String doInBackground(String... f_url) {
            int count;

            String string = f_url[0];
            String[] parts = string.split("/");
            // The last URL segment becomes the local file name, matching the name checkFile looks
            // for.
            String part = parts[parts.length - 1];

            File folder = Webservice.createFolders(context, "a");


            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                URLConnection connection = url.openConnection();
                // This connection is used only to read the content length, which is -1 when the
                // server does not send one. url.openStream below opens a second connection to
                // fetch the body.
                connection.connect();
                // this will be useful so that you can show a typical 0-100%
                // progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);


                output = new FileOutputStream(folder + "/" + part);

                byte data[] = new byte[1024];

                long total = 0;

                // Each read returns up to 1024 bytes, or -1 at end of stream, which ends the loop.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // Progress is only published when the length is known, which avoids
                        // dividing by zero or by -1. For example, 512000 bytes of 1024000 gives
                        // 51200000 / 1024000 = 50. total is a long, so total * 100 is computed in
                        // long arithmetic.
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
                // On any exception both streams are closed and the partial file is deleted, so
                // checkFile will not later treat a truncated file as a finished download.
                Webservice.closeQuietly(input, output);
                new File(folder + "/" + part).delete();
                // Returning null makes onPostExecute skip openDocument.
                return null;
            }

            return folder + "/" + part;
        }

        @Override
        protected void onPostExecute(String filePath) {
            // The dialog is dismissed on success and on failure alike; on failure nothing else is
            // shown.
            this.progressDialog.dismiss();
            if (filePath != null) {
                openDocument(filePath);
            }
        }
    }

    /**
     * An inner class, so its click listener can read the adapter's data, context and mode.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private ImageView ivFiles, ivMenu;
        private TextView tvType;

        public ViewHolder(View v) {

            super(v);

            ivFiles = (ImageView) v.findViewById(R.id.ivFiles);
            ivMenu = (ImageView) v.findViewById(R.id.ivMenu);
            tvName = (TextView) v.findViewById(R.id.tvName);
            tvType = (TextView) v.findViewById(R.id.tvType);

            // Tints the menu icon half-transparent grey.
            ivMenu.setColorFilter(Color.argb(128, 128, 128, 128));



            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    if (new ConnectionDetector(context).isConnectingToInternet()) {

                        // getAdapterPosition is read when the row is clicked, so the URL matches
                        // the row's current place in the list.
                        String string = data.get(getAdapterPosition());
                        String[] parts = string.split("/");
                        String part = parts[parts.length - 1];
                        if (checkFile(part, "a")) {
                            // A tap on the row always views the file, never shares it.
                            mode = 0;
                            File folder = Webservice.createFolders(context, "a");
                            String filePath = folder + "/" + part;
                            openDocument(filePath);
                        } else {
                            mode = 0;
                            new DownloadFileFromURL(getAdapterPosition())
                                    .execute(data.get(getAdapterPosition()));
                        }
                    } else {
                        Toast.makeText(context,
                                context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            });


        }
    }

    /**
     * In mode 0, offers a chooser of apps that can view the file; in any other mode, offers a
     * chooser for sending it and then resets mode to 0.
     */
    public void openDocument(String filePath) {
        if (mode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(filePath);
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (fileExtension.equalsIgnoreCase("") || mimeType == null) {
                    // if there is no extension or there is no definite mimetype, still try to open the file
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
                }
                else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimeType);
                }

            } else {
                // if there is no extension or there is no definite mimetype, still try to open the file
                if (fileExtension.equalsIgnoreCase("") || mimeType == null) {
                    // Before N, a plain file URI is passed to the receiving app.
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                }
                else {
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                }
            }
            // Lets the chosen app read and write the content URI; these flags matter only for the
            // FileProvider URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Resets to viewing so the next action opens the file unless it sets mode to 1 again.
            mode = 0;
            File file = new File(filePath);
            Uri uripath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uripath = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                uripath = Uri.parse("file://" + file.getAbsolutePath());
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uripath);
            shareIntent.setType("audio/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Share File"));
        }
    }

    /**
     * Returns whether a file named part already exists in the folder that Webservice.createFolders
     * gives for folderType.
     */
    private boolean checkFile(String part, String folderType) {
        File folder = Webservice.createFolders(context, folderType);
        String filePath = folder + "/" + part;
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
