/*
 * Lists document URLs as rows, each showing a readable name and an icon and label chosen by
 * extension, and lets the user open or share each document. A row tap and the popup menu's
 * download item open the file, and the share item sends it. Each of these checks connectivity
 * first, then either uses a copy already stored in the folder Webservice.createFolders returns for
 * "d" or starts DownloadFileFromURL. Both routes end in openDocument, which reads the shared
 * shareMode field to choose a view chooser or a send chooser, so shareMode must be set before
 * either call.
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

public class DisplayFilesNewAdapter extends RecyclerView.Adapter<DisplayFilesNewAdapter.ViewHolder> {
    /**
     * Full document URLs; each row's shown name, type label and download source all come from the
     * string at its position.
     */
    private List<String> data;
    private Context context;
    private String type,Title;
    private int selectedPos = RecyclerView.NO_POSITION;
    private Handler handler = new Handler();
    private Handler handler1;
    private boolean isDownload = false;
    private int progress = 0;
    /**
     * 0 means view and 1 means share. It is set just before openDocument is called or a download
     * starts, and openDocument reads it, possibly only after the download finishes. After sharing,
     * openDocument puts it back to 0.
     */
    private int shareMode = 0;

    /**
     * Returns the same list the adapter renders, so changes made through it appear only after a
     * notify call.
     */
    public List<String> getData() {
        return data;
    }

    public DisplayFilesNewAdapter(Context context, List<String> data, String type, String Title) {
        this.context = context;
        this.data = data;
        this.type = type;
        this.Title=Title;
    }

    @Override
    public DisplayFilesNewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_files_new, parent,false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final DisplayFilesNewAdapter.ViewHolder holder, final int position) {
        holder.ivFiles.setVisibility(View.VISIBLE);
        // The shown name is the last URL segment after its first underscore, with %20 turned into
        // spaces. Example: ".../docs/12_Annual%20Report.pdf" gives "12_Annual%20Report.pdf", then
        // "Annual%20Report.pdf", then "Annual Report.pdf". A name with no underscore is kept
        // whole, because indexOf returns -1 and -1 + 1 = 0.
        String[] split = data.get(position).split("/");
        String str = split[split.length - 1];
        String str2 = str.substring(str.indexOf("_") + 1);
        holder.tvName.setText(str2.replace("%20", " "));
        // Extensions are checked on the lowercased URL, so "REPORT.PDF" gets the PDF icon.
        // Anything unmatched, images included, falls to the generic file icon and label.
        if (data.get(position).toLowerCase().endsWith(".pdf")) {
            holder.ivFiles.setImageResource(R.drawable.ic_pdf);
            holder.tvType.setText(context.getResources().getString(R.string.pdf));
        } else if (data.get(position).toLowerCase().endsWith(".xlsx") || data.get(position).toLowerCase().endsWith(".xls")) {
            holder.ivFiles.setImageResource(R.drawable.ic_xls);
            holder.tvType.setText(context.getResources().getString(R.string.excel));
        } else if (data.get(position).toLowerCase().endsWith(".pptx") || data.get(position).toLowerCase().endsWith(".ppt")) {
            holder.ivFiles.setImageResource(R.drawable.ic_ppt);
            holder.tvType.setText(context.getResources().getString(R.string.ppt));
        } else if (data.get(position).toLowerCase().endsWith(".doc") || data.get(position).toLowerCase().endsWith(".docx")) {
            holder.ivFiles.setImageResource(R.drawable.ic_docx);
            holder.tvType.setText(context.getResources().getString(R.string.docx));
        } else if (data.get(position).toLowerCase().endsWith(".txt")) {
            holder.ivFiles.setImageResource(R.drawable.ic_txt);
            holder.tvType.setText(context.getResources().getString(R.string.text));
        } else {
            holder.ivFiles.setImageResource(R.drawable.ic_file);
            holder.tvType.setText(context.getResources().getString(R.string.file));
        }

        // The menu handlers use the position captured when this row was bound.
        holder.ivMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, holder.ivMenu);
                popupMenu.inflate(R.menu.options_menu_doc);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.download:
                                // Connectivity is checked before the local copy, so when offline
                                // the toast shows even if the file is already stored.
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String[] split = data.get(position).split("/");
                                    final String filename1 = split[split.length - 1];
                                    // checkFile looks for the URL's last segment in the "d"
                                    // folder. A file found there opens at once, with no network
                                    // request.
                                    if (checkFile(filename1, "d")) {
                                        shareMode = 0;
                                        File direct = Webservice.createFolders(context, "d");
                                        String path = direct + "/" + filename1;
                                        openDocument(path);
                                    } else {
                                        shareMode = 0;
                                        new DisplayFilesNewAdapter.DownloadFileFromURL(position).execute(data.get(position));
                                    }
                                }else {
                                    Toast.makeText(context,context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            // Same flow as download, but shareMode 1 makes openDocument send the
                            // file instead of viewing it.
                            case R.id.share:
                                if (new ConnectionDetector(context).isConnectingToInternet()) {
                                    String[] split_nm = data.get(position).split("/");
                                    final String filename1 = split_nm[split_nm.length - 1];
                                    if (checkFile(filename1, "d")) {
                                        shareMode = 1;
                                        File direct = Webservice.createFolders(context, "d");
                                        String path = direct + "/" + filename1;
                                        openDocument(path);
                                    } else {
                                        shareMode = 1;
                                        new DisplayFilesNewAdapter.DownloadFileFromURL(position).execute(data.get(position));
                                    }
                                }else {
                                    Toast.makeText(context,context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            default:
                                // Unknown items return false, so the popup does not treat them as
                                // handled.
                                return false;
                        }
                    }
                });
                popupMenu.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }else
            return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivFiles, ivMenu;
        private TextView tvName, tvType;

        public ViewHolder(View view) {
            super(view);
            ivFiles = (ImageView) view.findViewById(R.id.ivFiles);
            ivMenu = (ImageView) view.findViewById(R.id.ivMenu);
            tvName = (TextView) view.findViewById(R.id.tvName);
            tvType = (TextView) view.findViewById(R.id.tvType);
            // Tints the menu icon a half-transparent grey: alpha 128 of 255 over grey 128.
            ivMenu.setColorFilter(Color.argb(128, 128, 128, 128));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (new ConnectionDetector(context).isConnectingToInternet()) {
                        // getAdapterPosition is read when the click happens, so the row's current
                        // position is used even after items are inserted or removed.
                        String[] split = data.get(getAdapterPosition()).split("/");
                        final String filename = split[split.length - 1];
                        if (checkFile(filename, "d")) {
                            shareMode = 0;
                            File direct = Webservice.createFolders(context, "d");
                            String path = direct + "/" + filename;
                            openDocument(path);
                        } else {
                            shareMode = 0;
                            new DisplayFilesNewAdapter.DownloadFileFromURL(getAdapterPosition()).execute(data.get(getAdapterPosition()));
                        }
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Downloads one URL into local storage behind a progress dialog that cannot be cancelled. It
     * returns the local path, or null when the download fails, and onPostExecute opens or shares
     * that path according to shareMode.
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
            // Starts at 0% because onProgressUpdate only runs once bytes arrive and the server
            // reported a length.
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancellable, so the dialog stays up until onPostExecute dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage string published by doInBackground; "50" shows as
            // "Downloading 50%".
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String filename = "";
            File direct = null;
            String[] split = f_url[0].split("/");
            filename = split[split.length - 1];
            // Only these exact lower- and upper-case spellings of jpg, png and gif go to the "i"
            // folder. "photo.Jpg" and every other name go to "d".
            if (filename.endsWith(".JPG") || filename.endsWith(".jpg")) {
                direct = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".png") || filename.endsWith(".PNG")) {
                direct = Webservice.createFolders(context, "i");
            } else if (filename.endsWith(".GIF") || filename.endsWith(".gif")) {
                direct = Webservice.createFolders(context, "i");
            } else {
                direct = Webservice.createFolders(context, "d");
            }
            // The local file keeps the URL's last segment as its name, still percent-encoded, for
            // example "12_Annual%20Report.pdf". This is the same name checkFile looks for.
            String path = direct + "/" + filename;
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength is -1 when the server sends no length, and no percentage is
                // published then.
                int lenghtOfFile = conection.getContentLength();
                // Input is buffered in 8192 bytes and read in 1024-byte chunks. A read of -1 marks
                // the end of the stream.
                input = new BufferedInputStream(conection.getInputStream(), 8192);
                output = new FileOutputStream(path);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0) {
                        // total is a long, so total * 100 cannot overflow on large files. Example:
                        // 512000 of 1024000 bytes gives 51200000 / 1024000 = 50.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                if (output != null) {
                    Webservice.closeQuietly(output);
                    // output is non-null only once the file has been opened, so only then is the
                    // partial file removed. Returning null tells onPostExecute to open nothing.
                    new File(path).delete();
                }
                return null;
            } finally {
                // Closes whichever streams are still open on both the success path and the failure
                // path.
                Webservice.closeQuietly(input, output);
            }
            return path;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed in every case. A failed download shows no message and opens
            // nothing.
            progressDialog.dismiss();
            if (file_url != null) {
                openDocument(file_url);
            }
        }
    }

    /**
     * From Android N on, the file is exposed through FileProvider under the authority of the
     * package name plus ".provider", so the app must declare a provider with that authority. Older
     * versions pass a file Uri directly.
     */
    public void openDocument(String path) {
        if (shareMode == 0) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            File mFile = new File(path);
            String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(mFile).toString());
            String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mFile), "*/*");
                } else {
                    intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mFile), mimetype);
                }
            } else {
                if (extension.equalsIgnoreCase("") || mimetype == null) {
                    intent.setDataAndType(Uri.fromFile(mFile), "*/*");
                } else {
                    intent.setDataAndType(Uri.fromFile(mFile), mimetype);
                }
            }
            // Grants the chosen app access to the content Uri, which it could not otherwise open
            // on Android N and later.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
        } else {
            // Reset first, so the next open defaults to viewing even though this call shares.
            shareMode = 0;
            File file = new File(path);
            Uri path11;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                path11 = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
            } else {
                path11 = Uri.parse("file://" + file.getAbsolutePath());
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, path11);
            String shareType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString()).toLowerCase());
            shareIntent.setType(shareType != null ? shareType : "*/*");
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent, "Share File"));
        }
    }

    /**
     * Returns true only when a file with exactly this name exists in the folder
     * Webservice.createFolders returns for type. That folder call is made on every check.
     */
    private boolean checkFile(String filename, String type) {
        boolean flag = false;
        File root = Webservice.createFolders(context, type);
        File file = new File(root + "/" + filename);
        if (file.exists()) {
            flag = true;
        }
        return flag;
    }
}
