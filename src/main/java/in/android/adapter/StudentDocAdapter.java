/*
 * Lists student documents as numbered rows and lets the user open each one, fetching it first when
 * it is not already on the device. Both row icons run the same path. They take the last segment of
 * the document path as a file name and look for it in the folder that Webservice.createFolders
 * gives for type "d". If it is found they open it through openDocument; if not, and a connection
 * is present, they hand the document to DownloadFile. checkFile and openDocument build the local
 * path the same way, so the file that is found is the file that is opened.
 */
package in.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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
import in.android.action.DownloadFile;
import in.android.action.Webservice;
import in.android.bean.StudentBean;
import in.android.gisadmin.R;

import java.io.File;
import java.util.List;

public class StudentDocAdapter extends RecyclerView.Adapter<StudentDocAdapter.ViewHolder> {

    /**
     * Held by reference, not copied; the click handlers read it by adapter position when tapped.
     */
    private List<StudentBean> data;
    private Context context;
    private ConnectionDetector detector;

    public StudentDocAdapter(Context context, List<StudentBean> data) {
        this.context = context;
        this.data = data;
        detector = new ConnectionDetector(this.context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_document, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        StudentBean studentbean = data.get(i);
        // Rows are numbered from 1, so position 0 shows as "1. " followed by the document name.
        viewHolder.tvName.setText((i + 1) + ". " + studentbean.getDoc_name());
    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tvName;

        public ImageView ivDownload, ivView;

        public ViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tvName);
            ivDownload = view.findViewById(R.id.ivDownload);
            ivView = view.findViewById(R.id.ivView);

            ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The file name is the part after the last "/", so a document value of
                    // "docs/notes.pdf" gives "notes.pdf"; a value with no "/" is used whole.
                    String file_name = data.get(getAdapterPosition()).getDocument();
                    String[] url_str = file_name.split("/");
                    String filename = url_str[url_str.length - 1];
                    // A local copy is matched by file name only, so any existing file with that
                    // name in the "d" folder is opened.
                    if (checkFile(filename, "d")) {
                        File file;
                        file = Webservice.createFolders(context, "d");
                        openDocument(file + "/" + filename);
                    } else {
                        if (detector.isConnectingToInternet()) {
                            // The full document value, not the trimmed file name, goes to
                            // DownloadFile; this branch opens nothing itself.
                            new DownloadFile(context, data.get(getAdapterPosition()).getDocument(), "d");
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

            // Same lookup, download and offline message as the download icon, so both icons behave
            // alike.
            ivView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String file_name = data.get(getAdapterPosition()).getDocument();
                    String[] url_str = file_name.split("/");
                    String filename = url_str[url_str.length - 1];
                    if (checkFile(filename, "d")) {
                        File file;
                        file = Webservice.createFolders(context, "d");
                        openDocument(file + "/" + filename);
                    } else {
                        if (detector.isConnectingToInternet()) {
                            new DownloadFile(context, data.get(getAdapterPosition()).getDocument(), "d");
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });

        }
    }

    /**
     * Builds an ACTION_VIEW intent for a local file and shows a chooser so the user picks the app
     * that displays it.
     */
    public void openDocument(String path) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        File myFile = new File(path);
        String mimeType = "";
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(myFile).toString());
        mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (fileExtension.equalsIgnoreCase("") || mimeType == null) {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", myFile), "*/*");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", myFile), mimeType);
            }
        } else {
            if (fileExtension.equalsIgnoreCase("") || mimeType == null) {
                intent.setDataAndType(Uri.fromFile(myFile), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(myFile), mimeType);
            }
        }

        // The receiving app needs this grant to read a FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * Returns true when a file named filename already exists in the folder
     * Webservice.createFolders returns for type str.
     */
    private boolean checkFile(String filename, String str) {

        File file;
        file = Webservice.createFolders(context, str);

        File _mFile = new File(file + "/" + filename);
        if (_mFile.exists()) {
            return true;
        } else {
            return false;
        }
    }
}
