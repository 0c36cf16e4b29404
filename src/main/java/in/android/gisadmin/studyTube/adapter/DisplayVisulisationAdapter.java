/*
 * Binds a list of VisualizationBean records into a RecyclerView. Each row shows an HTML
 * description cut to 150 characters with an expand toggle, and an image area picked by the
 * record's file count: one, two or three Glide thumbnails, or a nested grid run by
 * DisplayFilesAdapter when there are more. Tapping a thumbnail opens GalleryViewActivity with all
 * of the row's files and the tapped index. Helper tasks download a file into a folder chosen by
 * its extension and either share it through an ACTION_SEND intent or add its Uri to the shared
 * uris list. Another task posts a like over SOAP and asks Webservice.updateLoader for a refresh
 * when the server answers with Success "0".
 */
package in.android.gisadmin.studyTube.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.youtube.player.YouTubeThumbnailView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayFilesAdapter;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.bean.VisualizationBean;
import in.android.preference.LoginPreference;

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
 * Only one row layout exists; all state a row needs is read from its VisualizationBean at bind
 * time or at tap time.
 */
public class DisplayVisulisationAdapter extends RecyclerView.Adapter {
    private static final String TAG = "DisplayVisulisationAdapter";
    /**
     * The same list is read by bind code and by the holder click listeners, and getData hands out
     * this reference, so a caller's changes show up on the next bind.
     */
    private List<VisualizationBean> data;
    private Context context;
    /**
     * getItemViewType is not overridden and RecyclerView's default returns 0, so every row arrives
     * here with this value.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * Collects content or file Uris added by openDocument1; entries pile up across downloads
     * because nothing in this class clears the list.
     */
    private ArrayList<Uri> uris = new ArrayList<>();
    private MediaPlayer mp;
    private Dialog MoreDialog;
    private LoginPreference loginPreference;
    private ConnectionDetector detector;
    /**
     * Holds the Uri of the most recent single share; each openDocument call overwrites it.
     */
    private Uri uri = null;
    private int visibleThreshold = 1;


    /**
     * The context is taken as an Activity because startActivity is called on it with no
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when starting from a non-Activity context.
     */
    public DisplayVisulisationAdapter(Activity context, List<VisualizationBean> data) {
        this.context = context;
        this.data = data;
        loginPreference = new LoginPreference(this.context);
        detector = new ConnectionDetector(this.context);

    }

    public List<VisualizationBean> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Since the adapter reports no other type, the null fallback below is not reached in
        // practice.
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater.from(context).inflate(R.layout.item_visulization, parent, false);
            viewHolder = new UserViewHolder(view);
        }
        return viewHolder;
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        String desc;
        final UserViewHolder userViewHolder = (UserViewHolder) holder;

        final VisualizationBean bean = data.get(position);
        // Newlines become <br> so Html.fromHtml keeps the line breaks; for example "a\nb" becomes
        // "a<br>b". The result is written back to the bean, and a later rebind finds no "\n" left,
        // so the replacement is not applied twice.
        String description = bean.getDes().replaceAll("\n", "<br>");
        bean.setDes(description);
        // The length is measured after the replacement, so each newline now counts as four
        // characters toward the 150 limit.
        int descLen = bean.getDes().length();
        if (bean.getDes().isEmpty()) {
            userViewHolder.tvDesc.setVisibility(View.GONE);
            userViewHolder.tvMore.setVisibility(View.GONE);
            desc = "";
        } else if (descLen < 150) {
            desc = bean.getDes();
            userViewHolder.tvDesc.setVisibility(View.VISIBLE);
            userViewHolder.tvMore.setVisibility(View.GONE);
        } else {
            desc = bean.getDes().substring(0, 150) + "...";
            userViewHolder.tvDesc.setVisibility(View.VISIBLE);
            userViewHolder.tvMore.setVisibility(View.VISIBLE);
            userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_more));
        }


        userViewHolder.tvDesc.setText(Html.fromHtml(desc));
        // The toggle decides its state by comparing tvMore's text with the literal "Read More", so
        // expanding only works while the read_more resource renders as exactly that text;
        // otherwise every tap takes the collapse branch.
        userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String desc = "";
                if (userViewHolder.tvMore.getText().toString().equals("Read More")) {

                    userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_less));

                    desc = bean.getDes();
                    userViewHolder.tvDesc.setText(Html.fromHtml(desc));
                } else {
                    userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_more));
                    // Collapsing rebuilds the same 150-character prefix used at bind time; the
                    // substring is reached only through tvMore, which is visible only when the
                    // description has at least 150 characters.
                    desc = bean.getDes().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(desc));
                }


            }
        });
        // Resets the row to its collapsed form by hiding this view, showing tvMore and restoring
        // the truncated text.
        userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userViewHolder.tvLess.setVisibility(View.GONE);
                userViewHolder.tvMore.setVisibility(View.VISIBLE);
                String desc = bean.getDes().substring(0, 150) + "...";
                userViewHolder.tvDesc.setText(Html.fromHtml(desc));

            }
        });




        /*Event File urls*/
        String[] event_file_list = bean.getFile_list().split(",");
        // The layout choice follows getFile_count rather than the length of the split list, so a
        // count of n expects at least n comma-separated URLs; splitting an empty string yields one
        // empty entry.
        int count = bean.getFile_count();
        // Each branch shows exactly one container and hides the rest, because a recycled holder
        // keeps whatever visibility the previous item left. A count of 0 or less hides every
        // container a branch shows.
        if (count == 1) {
            // The blur_image drawable is loaded as a Glide thumbnail request, so it shows while
            // the full image downloads.
            Glide.with(context).load(event_file_list[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage11);
            userViewHolder.frmFiles1.setVisibility(View.VISIBLE);
            userViewHolder.frmFiles.setVisibility(View.GONE);
            userViewHolder.frmFiles2.setVisibility(View.GONE);
            userViewHolder.frmFiles3.setVisibility(View.GONE);
            userViewHolder.frmFiles7.setVisibility(View.GONE);
            userViewHolder.frmFiles6.setVisibility(View.GONE);
            userViewHolder.frmFiles4.setVisibility(View.GONE);
            userViewHolder.frmFiles5.setVisibility(View.GONE);

        } else if (count == 2) {
            Glide.with(context).load(event_file_list[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage2);
            Glide.with(context).load(event_file_list[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage3);

            userViewHolder.frmFiles1.setVisibility(View.GONE);
            userViewHolder.frmFiles.setVisibility(View.GONE);
            userViewHolder.frmFiles2.setVisibility(View.VISIBLE);
            userViewHolder.frmFiles3.setVisibility(View.GONE);
            userViewHolder.frmFiles4.setVisibility(View.GONE);
            userViewHolder.frmFiles7.setVisibility(View.GONE);
            userViewHolder.frmFiles6.setVisibility(View.GONE);
            userViewHolder.frmFiles5.setVisibility(View.GONE);
        } else if (count == 3) {
            Glide.with(context).load(event_file_list[0]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage4);
            Glide.with(context).load(event_file_list[1]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage5);
            Glide.with(context).load(event_file_list[2]).thumbnail(Glide.with(context).load(R.drawable.blur_image)).into(userViewHolder.ivImage6);

            userViewHolder.frmFiles1.setVisibility(View.GONE);
            userViewHolder.frmFiles.setVisibility(View.GONE);
            userViewHolder.frmFiles2.setVisibility(View.GONE);
            userViewHolder.frmFiles4.setVisibility(View.GONE);
            userViewHolder.frmFiles5.setVisibility(View.GONE);
            userViewHolder.frmFiles7.setVisibility(View.GONE);
            userViewHolder.frmFiles6.setVisibility(View.GONE);
            userViewHolder.frmFiles3.setVisibility(View.VISIBLE);
        } else if (3 < count) {
            userViewHolder.frmFiles.setVisibility(View.VISIBLE);
            userViewHolder.frmFiles1.setVisibility(View.GONE);
            userViewHolder.frmFiles3.setVisibility(View.GONE);
            userViewHolder.frmFiles2.setVisibility(View.GONE);
            userViewHolder.frmFiles4.setVisibility(View.GONE);
            userViewHolder.frmFiles7.setVisibility(View.GONE);
            userViewHolder.frmFiles6.setVisibility(View.GONE);
            userViewHolder.frmFiles5.setVisibility(View.GONE);


            updateData(userViewHolder.rvFilesNew,userViewHolder.rvFiles, bean);

        } else {
            userViewHolder.frmFiles.setVisibility(View.GONE);
            userViewHolder.frmFiles1.setVisibility(View.GONE);
            userViewHolder.frmFiles2.setVisibility(View.GONE);
            userViewHolder.frmFiles3.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the two-column rvFiles grid and hides the single-column rvFilesNew, then attaches a
     * fresh DisplayFilesAdapter on every bind with the bean's files, the flag "i" and
     * bean.getE_ch_name(), so a recycled holder never keeps the previous row's grid.
     */
    private void updateData(RecyclerView rvFilesNew, RecyclerView rvFiles, VisualizationBean bean) {
        rvFilesNew.setVisibility(View.GONE);
        rvFiles.setVisibility(View.VISIBLE);
        rvFiles.setAdapter(new DisplayFilesAdapter(context, bean.getFiles(), "i", bean.getE_ch_name()));


    }


    /**
     * Returns 0 for a null or empty list, so the adapter can be built before data arrives.
     */
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }


    /**
     * Looks up every view once per inflated row; bind code and the click listeners below reuse
     * these references across recycling.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView tvNameF1, tvNameF2, tvNameF3, tvNameF4;
        public ImageView ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6, ivFiles, ivFiles1, ivFiles2, ivFiles3;
        public LinearLayout lnrShare1, lnrShare2, lnrShare3, lnrShare4, frmFiles1, frmFiles2, frmFiles3, frmFiles4, frmFiles5, frmFiles6, frmFiles7;
        public YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;
        private TextView tvDesc, tvMore, tvLess;
        private LinearLayout frmFiles;
        private RecyclerView rvFiles,rvFilesNew;

        private UserViewHolder(View view) {
            super(view);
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
            tvDesc = (TextView) view.findViewById(R.id.tvDesc);
            tvMore = (TextView) view.findViewById(R.id.tvMore);
            tvLess = (TextView) view.findViewById(R.id.tvLess);
            frmFiles = (LinearLayout) view.findViewById(R.id.frmFiles);
            rvFiles = (RecyclerView) view.findViewById(R.id.rvFiles);
            rvFilesNew = (RecyclerView) view.findViewById(R.id.rvFilesNew);

            // Each RecyclerView needs its own LayoutManager instance, because one manager cannot
            // be attached to two views; the grid gets two columns and the alternate list one.
            RecyclerView.LayoutManager layoutManager1 = new GridLayoutManager(context, 2);
            RecyclerView.LayoutManager layoutManager = new GridLayoutManager(context, 1);

            rvFiles.setLayoutManager(layoutManager1);
            rvFilesNew.setLayoutManager(layoutManager);


            // The position is read at tap time with getAdapterPosition, so a recycled holder opens
            // the files of the row it currently shows; GalleryViewActivity gets the full file list
            // plus the tapped index as a string.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFiles());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "0");
                    context.startActivity(intent);


                }
            });
            // In the two-image layout ivImage2 shows file 0 and ivImage3 file 1, matching the
            // "pos" extras 0 and 1.
            ivImage2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFiles());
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
                    list.addAll(data.get(getAdapterPosition()).getFiles());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "1");
                    context.startActivity(intent);

                }
            });
            // In the three-image layout ivImage4, ivImage5 and ivImage6 show files 0, 1 and 2, and
            // their listeners pass those same indexes.
            ivImage4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFiles());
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
                    list.addAll(data.get(getAdapterPosition()).getFiles());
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
                    list.addAll(data.get(getAdapterPosition()).getFiles());
                    Intent intent = new Intent(context, GalleryViewActivity.class);
                    intent.putStringArrayListExtra("list", list);
                    intent.putExtra("pos", "2");
                    context.startActivity(intent);
                }
            });

        }

    }

    /**
     * Reports whether downloadPath already exists in the document folder when flag is "d", or in
     * the image folder for any other flag; for example, a flag of "x" checks the image folder.
     */
    private boolean checkFile(String downloadPath, String flag) {
        boolean isDocExist = false;
        File myDirectory;
        if (flag.equals("d")) {
            myDirectory = Webservice.createFolders(context, "d");
        } else {
            myDirectory = Webservice.createFolders(context, "i");
        }
        File file = new File(myDirectory + "/" + downloadPath);
        if (file.exists()) {
            isDocExist = true;
        }
        return isDocExist;
    }

    /**
     * Read by openDocument when it builds the share text; while still unassigned, string
     * concatenation writes them as "null".
     */
    private String msg, title;

    /**
     * Shares one downloaded file with any app that accepts ACTION_SEND, attaching the file as
     * EXTRA_STREAM together with a text block.
     */
    public void openDocument(final String path) {

        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
        } else {
            uri = Uri.parse("file://" + file.getAbsolutePath());
        }



        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The share text joins Webservice.College_Name, title, msg and a store link built from
        // this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\nPost Name:-"
                + title + "\nDescription:-"
                + msg + "\nDownload App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1).toLowerCase());
        intent.setType(mime != null ? mime : "*/*");
        // Without this grant the receiving app cannot read a content Uri from the FileProvider.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        context.startActivity(intent);
    }

    /**
     * Builds the same kind of Uri as openDocument but only appends it to uris and launches
     * nothing, so several files can be gathered before any share.
     */
    public void openDocument1(String path) {

        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file));
        } else {
            uris.add(Uri.parse("file://" + file.getAbsolutePath()));
        }


    }


    /**
     * Downloads the file at url[0] while a progress dialog is shown, then hands the saved path to
     * openDocument when docSize is "s" in either case, or to openDocument1 for any other value.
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
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it,
            // whether the download worked or failed.
            p = new ProgressDialog(context);
            p.setMessage("Downloading 0%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            p.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... url) {
            File myDirectory;
            int count;
            // The file name is the last "/" segment of the URL, including any query text; a URL
            // ending in "/a/Photo.JPG" gives "Photo.JPG", which goes to the image folder and is
            // saved as "photo.jpg".
            String[] data = url[0].split("/");
            String fileName = data[data.length - 1];
            // Only jpg, png and gif endings written all in lower or all in upper case count as
            // images; "Photo.Jpg" matches none of them and goes to the document folder.
            if (fileName.endsWith(".JPG") || fileName.endsWith(".jpg")) {
                myDirectory = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".png") || fileName.endsWith(".PNG")) {
                myDirectory = Webservice.createFolders(context, "i");
            } else if (fileName.endsWith(".GIF") || fileName.endsWith(".gif")) {
                myDirectory = Webservice.createFolders(context, "i");
            } else {
                myDirectory = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL urls = new URL(url[0]);

                // This connection is used to read the content length; the body is read through a
                // separate urls.openStream call below.
                URLConnection conection = urls.openConnection();
                conection.connect();

                // this will be useful so that you can show a tipical 0-100% progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(urls.openStream(), 8192);

                // The saved name is lowercased, and the same lowercased name is used by the
                // failure cleanup and the returned path, so all three refer to one file.
                output = new FileOutputStream(myDirectory + "/" + fileName.toLowerCase());

                byte data1[] = new byte[1024];

                long total = 0;

                // The percentage is computed in long arithmetic so total * 100 cannot overflow
                // int; 512 bytes of 2048 reports 25. When the server gives no length,
                // getContentLength returns -1 and no progress is published.
                while ((count = input.read(data1)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data1, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure closes whatever streams were opened and deletes the partial file, so
                // a broken download leaves nothing behind in the folder.
                Webservice.closeQuietly(input, output);
                new File(myDirectory + "/" + fileName.toLowerCase()).delete();
                return null;
            }

            // A failed download returned null above, so only a whole file reaches the share step.
            return myDirectory + "/" + fileName.toLowerCase();
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        @Override
        protected void onPostExecute(String result) {
            // dismiss the dialog after the file was downloaded
            p.dismiss();
            // A null result means the download failed, so nothing is shared.
            if (result == null)
                return;
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(result);
            } else {
                openDocument1(result);

            }

        }

    }


    /**
     * Sends a like for a post to the SOAP service: strings[0] is the user id, strings[1] the post
     * id, and the type is fixed to "a". Only the reply's Success field is used afterwards.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", strings[1]);
            request.addProperty("user_id", strings[0]);
            request.addProperty("type", "a");
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 serialize the parameters in the form .NET ASMX services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header stops the HTTP connection from being kept open for
                // reuse; transport errors are only logged, and the response read below then yields
                // nothing.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertPostLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A SOAP fault, a failed call or a reply that is not a SoapPrimitive ends in a
                // caught exception, leaving response null and the task's result null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (final SoapFault e) {
                e.printStackTrace();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed after every call, whether or not a
            // response arrived.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // Null and "[]" replies are ignored; otherwise the reply must be a JSON object, and a
            // Success of "0" asks Webservice.updateLoader for a refresh. A missing key or
            // malformed JSON throws JSONException, which is only logged.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject obj = new JSONObject(s);
                    String success = obj.getString("Success");
                    if (success.equals("0")) {
                        Webservice.updateLoader(context, "in.android.gisadmin.REFRESH_SELECT", true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

}
