/*
 * Binds a list of audio posts to RecyclerView rows, each showing an HTML description cut to a
 * 150-character preview with a read more/less toggle, plus a nested single-column list that a
 * DisplayAudioNewAdapter fills from the post's files. onBindViewHolder rewrites the bean's
 * description, sets the toggle listeners, hides the older frame layouts and hands the row to
 * updateDataAudioNew. The holder sends image taps to GalleryViewActivity with the post's file list
 * and a start index. Two AsyncTasks sit beside the binding code: one downloads a URL into a folder
 * chosen by file extension and then either shares the file or adds its URI to uris, and one posts
 * a like over SOAP and calls Webservice.updateLoader when the reply's Success is "0". The
 * adapter's context, data list, uri, uris, title and msg are shared by all of these paths.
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

import com.google.android.youtube.player.YouTubeThumbnailView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.DisplayAudioNewAdapter;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.bean.AudioBean;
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

public class DisplayAudioAdapter extends RecyclerView.Adapter {
    private static final String TAG = DisplayAudioAdapter.class.getSimpleName();

    /**
     * Posts to show; getData returns this same list object, and a null list is treated as empty by
     * getItemCount.
     */
    private List<AudioBean> data;
    private ConnectionDetector detector;
    private MediaPlayer mp;
    private LoginPreference loginPreference;
    private Context context;
    /**
     * Content or file URIs added by openDocument1, one per download whose docSize is not "s"; this
     * class only adds to it.
     */
    private ArrayList<Uri> uris = new ArrayList<>();
    /**
     * getItemViewType is not overridden, so RecyclerView passes 0 for every row, which matches
     * this value in onCreateViewHolder.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private int visibleThreshold = 1;
    private int lastVisibleItem, totalItemCount;
    private boolean isLoading;
    /**
     * Last URI built by openDocument and put into the share intent as EXTRA_STREAM.
     */
    private Uri uri = null;
    private Dialog MoreDialog;
    /**
     * Post name and description written into the share text that openDocument builds.
     */
    private String title, msg;

    /**
     * The Activity is kept as context because startActivity and the ProgressDialog in the download
     * task both run against it.
     */
    public DisplayAudioAdapter(Activity activity, List<AudioBean> data) {
        this.context = activity;
        this.data = data;
        loginPreference = new LoginPreference(context);
        detector = new ConnectionDetector(context);
    }

    public List<AudioBean> getData() {
        return data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_audio, parent, false);
            return new UserViewHolder(view);
        }
        return null;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final UserViewHolder userViewHolder = (UserViewHolder) holder;
        final AudioBean bean = data.get(position);
        // HTML ignores raw newlines, so each one becomes <br> before Html.fromHtml. The result is
        // stored back in the bean, and a later bind finds no newline left. Length is measured
        // after this step, so each break counts as four characters: 148 characters with one
        // newline become 151 and get trimmed.
        bean.setDes(bean.getDes().replaceAll("\n", "<br>"));
        int len = bean.getDes().length();
        String text;
        // Three cases: empty hides both text views, under 150 shows the full text with no toggle,
        // and 150 or more shows a 150-character preview with tvMore.
        if (bean.getDes().isEmpty()) {
            userViewHolder.tvDesc.setVisibility(View.GONE);
            userViewHolder.tvMore.setVisibility(View.GONE);
            text = "";
        } else if (len < 150) {
            text = bean.getDes();
            userViewHolder.tvDesc.setVisibility(View.VISIBLE);
            userViewHolder.tvMore.setVisibility(View.GONE);
        } else {
            // Example: a 400-character description shows characters 0 to 149 followed by "...",
            // and tvMore reads read_more.
            text = bean.getDes().substring(0, 150) + "...";
            userViewHolder.tvDesc.setVisibility(View.VISIBLE);
            userViewHolder.tvMore.setVisibility(View.VISIBLE);
            userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_more));
        }
        userViewHolder.tvDesc.setText(Html.fromHtml(text));

        // Set on every bind because holders are reused across positions, so the listener must
        // capture the bean for the current row.
        userViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The expand branch runs only when the button's shown text equals the literal
                // "Read More"; it then shows the whole description and switches the label to
                // read_less, while any other text rebuilds the 150-character preview.
                if (userViewHolder.tvMore.getText().toString().equals("Read More")) {
                    userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_less));
                    userViewHolder.tvDesc.setText(Html.fromHtml(bean.getDes()));
                } else {
                    userViewHolder.tvMore.setText(context.getResources().getString(R.string.read_more));
                    String text1;
                    text1 = bean.getDes().substring(0, 150) + "...";
                    userViewHolder.tvDesc.setText(Html.fromHtml(text1));
                }
            }
        });
        // Collapses back to the 150-character preview, hides tvLess and shows tvMore again.
        userViewHolder.tvLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userViewHolder.tvLess.setVisibility(View.GONE);
                userViewHolder.tvMore.setVisibility(View.VISIBLE);
                String text;
                text = bean.getDes().substring(0, 150) + "...";
                userViewHolder.tvDesc.setText(Html.fromHtml(text));


            }
        });
        // Only frmFiles stays visible; the six numbered frames are hidden on each bind, and the
        // post's files show through the nested lists set in updateDataAudioNew.
        userViewHolder.frmFiles.setVisibility(View.VISIBLE);
        userViewHolder.frmFiles6.setVisibility(View.GONE);
        userViewHolder.frmFiles4.setVisibility(View.GONE);
        userViewHolder.frmFiles1.setVisibility(View.GONE);
        userViewHolder.frmFiles5.setVisibility(View.GONE);
        userViewHolder.frmFiles2.setVisibility(View.GONE);
        userViewHolder.frmFiles3.setVisibility(View.GONE);
        userViewHolder.frmFiles6.setVisibility(View.GONE);
        updateDataAudioNew(userViewHolder.rvFilesNew, userViewHolder.rvFiles, bean);

    }

    /**
     * With a non-zero file count, rvFilesNew is shown and gets a new DisplayAudioNewAdapter built
     * from the post's files, "a" and getE_ch_name(); with zero, both lists are hidden. rvFiles is
     * hidden in both branches. A new adapter on each bind means a recycled row keeps nothing from
     * the post it showed before.
     */
    private void updateDataAudioNew(RecyclerView rvFilesNew, RecyclerView rvFiles, AudioBean bean) {
        // Used Recycler Adapter
        if (bean.getFile_count() != 0) {
            rvFilesNew.setVisibility(View.VISIBLE);
            rvFiles.setVisibility(View.GONE);
            rvFilesNew.setAdapter(new DisplayAudioNewAdapter(context, bean.getFiles(), "a", bean.getE_ch_name()));
        } else {
            rvFilesNew.setVisibility(View.GONE);
            rvFiles.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list gives 0, so RecyclerView creates and binds no rows.
        if (data != null && data.size() > 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    /**
     * Its click listeners read the bean through getAdapterPosition at tap time, so a rebound
     * holder opens the files of the post it shows now.
     */
    private class UserViewHolder extends RecyclerView.ViewHolder {
        private TextView tvDesc;
        private TextView tvMore;
        private TextView tvLess;
        private LinearLayout frmFiles;
        private RecyclerView rvFiles, rvFilesNew;
        public LinearLayout frmFiles6;
        public ImageView ivImage11, ivImage2, ivImage3, ivImage4, ivImage5, ivImage6, ivFiles, ivFiles1, ivFiles2, ivFiles3;
        public LinearLayout frmFiles7, frmFiles2, frmFiles1, frmFiles3, frmFiles4, frmFiles5;
        public YouTubeThumbnailView ytThumbnail1, ytThumbnail2, ytThumbnail3, ytThumbnail4;
        public TextView tvNameF1, tvNameF2, tvNameF3, tvNameF4;
        public LinearLayout lnrShare1, lnrShare2, lnrShare3, lnrShare4;

        private UserViewHolder(View v) {
            super(v);
            frmFiles6 = v.findViewById(R.id.frmFiles6);
            frmFiles7 = v.findViewById(R.id.frmFiles7);
            ytThumbnail1 = v.findViewById(R.id.ytThumbnail1);
            ytThumbnail2 = v.findViewById(R.id.ytThumbnail2);
            ytThumbnail3 = v.findViewById(R.id.ytThumbnail3);
            ytThumbnail4 = v.findViewById(R.id.ytThumbnail4);
            tvNameF1 = v.findViewById(R.id.tvNameF1);
            tvNameF2 = v.findViewById(R.id.tvNameF2);
            tvNameF3 = v.findViewById(R.id.tvNameF3);
            tvNameF4 = v.findViewById(R.id.tvNameF4);
            ivImage11 = v.findViewById(R.id.ivImage11);
            ivImage2 = v.findViewById(R.id.ivImage2);
            ivImage3 = v.findViewById(R.id.ivImage3);
            ivImage4 = v.findViewById(R.id.ivImage4);
            ivImage5 = v.findViewById(R.id.ivImage5);
            ivImage6 = v.findViewById(R.id.ivImage6);
            ivFiles = v.findViewById(R.id.ivFiles);
            ivFiles1 = v.findViewById(R.id.ivFiles1);
            ivFiles2 = v.findViewById(R.id.ivFiles2);
            ivFiles3 = v.findViewById(R.id.ivFiles3);
            lnrShare1 = v.findViewById(R.id.lnrShare1);
            lnrShare2 = v.findViewById(R.id.lnrShare2);
            lnrShare3 = v.findViewById(R.id.lnrShare3);
            lnrShare4 = v.findViewById(R.id.lnrShare4);
            frmFiles1 = v.findViewById(R.id.frmFiles1);
            frmFiles2 = v.findViewById(R.id.frmFiles2);
            frmFiles3 = v.findViewById(R.id.frmFiles3);
            frmFiles5 = v.findViewById(R.id.frmFiles5);
            frmFiles4 = v.findViewById(R.id.frmFiles4);

            tvDesc = v.findViewById(R.id.tvDesc);
            tvMore = v.findViewById(R.id.tvMore);
            tvLess = v.findViewById(R.id.tvLess);
            frmFiles = v.findViewById(R.id.frmFiles);

            rvFiles = v.findViewById(R.id.rvFiles);
            rvFilesNew = v.findViewById(R.id.rvFilesNew);

            // Each RecyclerView needs its own LayoutManager: rvFiles gets a two-column grid and
            // rvFilesNew a one-column grid.
            GridLayoutManager mLayoutManager = new GridLayoutManager(context, 2);
            GridLayoutManager mLayoutManager1 = new GridLayoutManager(context, 1);
            rvFiles.setLayoutManager(mLayoutManager);
            rvFilesNew.setLayoutManager(mLayoutManager1);

            // Each image tap copies the post's files into an ArrayList, which
            // putStringArrayListExtra requires, and passes "pos" as a String index. ivImage11,
            // ivImage2 and ivImage4 send "0", ivImage3 and ivImage5 send "1", and ivImage6 sends
            // "2".
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> list = new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFiles());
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
                    list.addAll(data.get(getAdapterPosition()).getFiles());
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
                    list.addAll(data.get(getAdapterPosition()).getFiles());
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
                    list.addAll(data.get(getAdapterPosition()).getFiles());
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
                    list.addAll(data.get(getAdapterPosition()).getFiles());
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
                    list.addAll(data.get(getAdapterPosition()).getFiles());
                    Intent i = new Intent(context, GalleryViewActivity.class);
                    i.putStringArrayListExtra("list", list);
                    i.putExtra("pos", "2");
                    context.startActivity(i);
                }
            });
        }
    }

    /**
     * Builds a path under the folder from Webservice.createFolders, using "d" when ty is "d" and
     * "i" for any other ty, and returns whether that file exists. Example: checkFile("notes.pdf",
     * "d") is true only if notes.pdf is in the "d" folder.
     */
    private boolean checkFile(String array, String ty) {
        boolean returntype = true;
        File file, ft;
        if (ty.equals("d")) {
            ft = Webservice.createFolders(context, "d");
            file = new File(ft + "/" + array);
        } else {
            ft = Webservice.createFolders(context, "i");
            file = new File(ft + "/" + array);
        }
        if (file.exists()) {
            returntype = true;
        } else {
            returntype = false;
        }
        return returntype;
    }

    /**
     * Downloads one URL and passes the saved path to onPostExecute. A docSize of "s", in any case,
     * shares the file at once through openDocument; any other value adds its URI to uris through
     * openDocument1. A non-cancelable spinner shows the percentage while it runs.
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
            // values[0] is the whole-number percent string published in doInBackground.
            p.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // The file name is the text after the last "/". For example ".../files/Photo.JPG"
            // gives "Photo.JPG", which is saved in lower case as "photo.jpg" in the "i" folder.
            String[] d_pathh = f_url[0].split("/");
            String fileName1 = d_pathh[d_pathh.length - 1];
            File ft = null;
            // Only all-lower or all-upper .jpg, .png and .gif go to "i"; any other name, including
            // ".Jpg", goes to "d".
            if (fileName1.endsWith(".JPG") || fileName1.endsWith(".jpg")) {
                ft = Webservice.createFolders(context, "i");
            } else if (fileName1.endsWith(".png") || fileName1.endsWith(".PNG")) {
                ft = Webservice.createFolders(context, "i");
            } else if (fileName1.endsWith(".GIF") || fileName1.endsWith(".gif")) {
                ft = Webservice.createFolders(context, "i");
            } else {
                ft = Webservice.createFolders(context, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getContentLength returns -1 when the server sends no length; then nothing is
                // published and the dialog stays at "Downloading 0%".
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);

                output = new FileOutputStream(ft + "/" + fileName1.toLowerCase());
                // The stream is read through an 8 KB buffer and copied to the file in 1 KB chunks.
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
                // On any failure both streams are closed and the partial file is deleted, so
                // checkFile will not find a cut-off file later.
                Webservice.closeQuietly(input, output);
                new File(ft + "/" + fileName1.toLowerCase()).delete();
                return null;
            }
            // A failed download returned null above, so onPostExecute opens or collects only a
            // whole file.
            return ft + "/" + fileName1.toLowerCase();
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog closes before the null check, so a failed download also removes it.
            p.dismiss();
            if (file_url == null)
                return;
            if (docSize.equalsIgnoreCase("s")) {
                openDocument(file_url);
            } else {
                openDocument1(file_url);
            }

        }
    }

    public void openDocument(String file) {
        File newFile = new File(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile);
        } else {
            uri = Uri.parse("file://" + newFile.getAbsolutePath());
        }

        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND);
        intentShareFile.putExtra(Intent.EXTRA_STREAM, uri);
        intentShareFile.putExtra(Intent.EXTRA_TEXT, Webservice.College_Name + "\n" + "Post Name:-" + title + "\n" + "Description:-" + msg + "\n" + "Download App from this link :- https://play.google.com/store/apps/details?id=" + context.getPackageName());
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.substring(file.lastIndexOf('.') + 1).toLowerCase());
        intentShareFile.setType(mime != null ? mime : "*/*");
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intentShareFile);

    }

    /**
     * Builds the URI the same way as openDocument but only appends it to uris; no intent is sent.
     */
    public void openDocument1(String file) {
        File newFile = new File(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", newFile));
        } else {
            uris.add(Uri.parse("file://" + newFile.getAbsolutePath()));
        }
    }

    /**
     * Run as execute(userId, postId): urls[0] is sent as user_id and urls[1] as post_id, with type
     * "a". Transport, parse or cast failures are printed and leave the result null, which
     * onPostExecute ignores.
     */
    private class displayPostLike extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertPostLike);
            request.addProperty("token", Webservice.Token);
            request.addProperty("post_id", urls[1]);
            request.addProperty("user_id", urls[0]);
            request.addProperty("type", "a");

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Turns on ksoap2's .NET mode, which changes how the request elements are namespaced
            // for the service.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket open; reset
                // and disconnect below release the transport either way.
                transportSE.call(Webservice.NAMESPACE + Webservice.insertPostLike, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A fault or a reply that is not a SoapPrimitive is caught here, including the
                // ClassCastException, so response stays null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                result = response.toString();
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            // Skips a null result and an empty "[]" array. Otherwise the reply must be a JSON
            // object with a "Success" key; a missing key or bad JSON throws JSONException, which
            // is printed. Only "0" calls updateLoader with the REFRESH_SELECT action.
            if (result != null && !result.equals("[]")) {
                JSONObject object = null;
                try {
                    object = new JSONObject(result);
                    String success = object.getString("Success");
                    if (success.equals("0")) {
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
