/*
 * Lists a topic's files in a RecyclerView and opens the tapped one. Binding shows a display name
 * and a type label chosen from the bean's type code; the row click checks connectivity, sends type
 * "v" entries to YoutubePlayerActivity and treats the rest as files in the folder
 * Webservice.createFolders returns for "a". A file already there goes straight to openDocument;
 * otherwise DownloadFileFromURL fetches it behind a progress dialog and then calls openDocument.
 * The co field picks viewing or sharing in openDocument and is set to 0 before each open from a
 * click.
 */
package in.android.gisadmin.studyTube.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.YoutubePlayerActivity;
import in.android.gisadmin.studyTube.bean.StudytubeUnitBean;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class DisplayStudyTubeFilesAdapter extends RecyclerView.Adapter<DisplayStudyTubeFilesAdapter.ViewHolder> {
    private List<StudytubeUnitBean> data;
    private Context context;
    private int selectedPos = -1;
    private boolean isDownload = false;
    private int progress = 0;
    private Handler handler, handler1;
    private String type, Title;
    /**
     * Mode flag for openDocument: 0 opens the file for viewing, any other value shares it.
     */
    private int co = 0;

    public DisplayStudyTubeFilesAdapter(Activity context, ArrayList<StudytubeUnitBean> data) {
        this.context = context;
        this.data = data;

    }

    /**
     * Returns the adapter's own list, not a copy, so edits through it change what is displayed
     * once the adapter is notified.
     */
    public List<StudytubeUnitBean> getData() {
        return data;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_files_new, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        StudytubeUnitBean bean = data.get(position);
        holder.ivFiles.setVisibility(View.VISIBLE);
        // For non-video entries the label comes from the file URL: take the last path segment,
        // drop everything up to and including the first "_", and turn "%20" into spaces. E.g.
        // "123_My%20Notes.pdf" becomes "My Notes.pdf"; a segment with no "_" gives indexOf -1, so
        // substring(0) keeps it whole.
        if (!bean.getType().equalsIgnoreCase("v")) {
            String k = bean.getFile();
            String[] array = k.split("/");
            String lastOne = (array[array.length - 1]);
            String name = lastOne.substring(lastOne.indexOf("_") + 1);
            name = name.replace("%20", " ");
            holder.tvName.setText(name);
        } else {
            // Video entries are labelled by 1-based position instead, e.g. position 2 shows "Video
            // 3".
            holder.tvName.setText("Video " + (position + 1));
        }

        // Converts 10dp to pixels with the screen density, e.g. density 2.0 gives 20px and 1.5
        // gives 15px; the cast truncates any fraction.
        int padding_in_dp = 10;
        final float scale = context.getResources().getDisplayMetrics().density;
        int padding_in_px = (int) (padding_in_dp * scale);
        holder.ivFiles.setPadding(padding_in_px, padding_in_px, padding_in_px, padding_in_px);
        // Each test compares the whole code ignoring case, so "v", "vs", "s", "st" and "sy" cannot
        // match one another. A code not listed sets neither icon nor label, leaving what a
        // recycled holder last showed.
        if (bean.getType().equalsIgnoreCase("v")) {
            holder.ivFiles.setImageResource(R.drawable.ic_video_red);
            holder.tvType.setText("Video");
        } else if (bean.getType().equalsIgnoreCase("b")) {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText("Bridge");
        } else if (bean.getType().equalsIgnoreCase("vs")) {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText("Visualization");
        } else if (bean.getType().equalsIgnoreCase("i")) {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText("Imaginary");
        } else if (bean.getType().equalsIgnoreCase("r")) {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText("Real Question");
        } else if (bean.getType().equalsIgnoreCase("s")) {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText("Story board");
        } else if (bean.getType().equalsIgnoreCase("st")) {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText("Self Test");
        } else if (bean.getType().equalsIgnoreCase("t")) {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText("Teacher Test report");
        } else if (bean.getType().equalsIgnoreCase("a")) {
            holder.ivFiles.setImageResource(R.drawable.ic_audio);
            holder.tvType.setText("Audio");
        } else if (bean.getType().equalsIgnoreCase("sy")) {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText("Syllabus");
        }

        // menu stays hidden for all file types
        if (!bean.getType().equalsIgnoreCase("v")) {
            holder.ivMenu.setVisibility(View.GONE);
        } else {
            holder.ivMenu.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else
            return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private TextView tvType;
        private ImageView ivMenu;
        private ImageView ivFiles;


        public ViewHolder(View view) {
            super(view);
            ivFiles = (ImageView) view.findViewById(R.id.ivFiles);
            ivMenu = (ImageView) view.findViewById(R.id.ivMenu);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvType = (TextView) view.findViewById(R.id.tvType);
            // Tints the menu icon grey at half opacity: alpha, red, green and blue are each 128 of
            // 255.
            ivMenu.setColorFilter(Color.argb(128, 128, 128, 128));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConnectionDetector connectionDetector = new ConnectionDetector(context);
                    // Checked before either path, so with no connection even a file already on
                    // disk is not opened; only the toast is shown.
                    if (connectionDetector.isConnectingToInternet()) {
                        if (!data.get(getAdapterPosition()).getType().equalsIgnoreCase("v")) {

                            String fileName;
                            // Uses the raw last URL segment, prefix and "%20" kept, which is the
                            // same name doInBackground writes under, so a finished download is
                            // found here on the next tap.
                            String k = data.get(getAdapterPosition()).getFile();
                            String[] array = k.split("/");
                            fileName = (array[array.length - 1]);
                            boolean isFileExist = checkFile(fileName, "a");
                            if (isFileExist) {
                                co = 0;
                                File f = Webservice.createFolders(context, "a");
                                openDocument(f + "/" + fileName);
                            } else {
                                co = 0;
                                new DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()).getFile());
                            }
                        } else {
                            Intent in = new Intent(context, YoutubePlayerActivity.class);
                            // The player gets a video id that Webservice extracts from the stored
                            // URL; title and description extras are sent empty.
                            in.putExtra("video_id", Webservice.getYoutubeVideoIdFromUrl(data.get(getAdapterPosition()).getFile()));
                            in.putExtra("VTitle", "");
                            in.putExtra("Desc", "");
                            in.putExtra("Title", "");
                            context.startActivity(in);
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void openDocument(String name) {
        Intent intent;
        if (co == 0) {
            intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(name);
            Uri selectedUri = Uri.fromFile(file);
            String fileExtension = MimeTypeMap.getFileExtensionFromUrl(selectedUri.toString());
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                if (fileExtension.equalsIgnoreCase("") || mimeType == null) {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), "*/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file), mimeType);
                }
            } else {
                if (fileExtension.equalsIgnoreCase("") || mimeType == null) {
                    intent.setDataAndType(Uri.fromFile(file), "*/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(file), mimeType);
                }
            }
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            co = 0;
            File file = new File(name);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                uri = Uri.parse("file://" + file.getAbsolutePath());
            }
            intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase());
            intent.setType(mime != null ? mime : "*/*");
            // You may need the line below also if the uri is a FileProvider uri:
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Share File"));
        }
    }

    /**
     * The copy runs off the main thread; onPreExecute, onProgressUpdate and onPostExecute run on
     * the main thread, which is why the dialog is touched only there.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;
        private int pos = 0;

        public DownloadFileFromURL(int postion) {
            pos = postion;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog blocks the screen until onPostExecute dismisses it.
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
            int count;
            String k = f_url[0];
            String[] array = k.split("/");
            String name = (array[array.length - 1]);
            // Saves under the last URL segment in the "a" folder, the same place checkFile and the
            // click handler look.
            File f = Webservice.createFolders(context, "a");
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(f + "/" + name);

                // Copies in 1024-byte chunks; count is how many bytes each read filled, so only
                // that many are written.
                byte data[] = new byte[1024];

                // A long keeps total * 100 from overflowing past about 21 MB, where an int would
                // wrap.
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        // Percent done, e.g. 512000 of 2048000 bytes gives 25; when no length is
                        // reported (-1), nothing is published and the message stays at 0%.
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
                // Any failure closes both streams and deletes the partial file, so checkFile won't
                // later take it for a finished download.
                Webservice.closeQuietly(input, output);
                new File(f + "/" + name).delete();
                return null;
            }

            // A failed copy returned null above, so onPostExecute opens only a finished file.
            return f + "/" + name;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String result) {
            // Dismissed on success and failure alike; a failure shows no message.
            progressDialog.dismiss();
            if (result == null)
                return;
            // co is left untouched; the click handler set it to 0 before starting the task, so the
            // file opens for viewing.
            openDocument(result);
        }

    }

    /**
     * Reports only whether a file with that name exists in the folder for the given type; its size
     * or completeness is not checked.
     */
    private boolean checkFile(String fileName, String type) {
        File f = Webservice.createFolders(context, type);
        File file = new File(f + "/" + fileName);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

}
