/*
 * Shows the videos of one subject, fetched from a SOAP web service, in a single-column
 * RecyclerView, and can download a subject file and hand it to another app. onCreate reads the
 * type and semester extras, builds the views, then initVariables reads a "~"-separated preference
 * string and starts the displayVideos task. That task posts the token, sub_id and sem on a
 * background thread. Its onPostExecute parses the JSON reply with Gson into studyVideoBeanList,
 * and setLessions binds that list to the adapter. DownloadFileFromURL streams a URL into a local
 * folder and passes the saved path to openDocument, which offers it to other apps through a
 * chooser.
 */
package in.android.gisadmin.studyTube.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.StudyVideoAdapter;
import in.android.gisadmin.studyTube.bean.StudyVideoBean;
import in.android.preference.UserPreference;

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

import org.json.JSONArray;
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

public class DisplayVideosActivity extends AppCompatActivity {
    /**
     * Log tag for the fetch task's request and result logs.
     */
    private String TAG = "LessionsAct";
    /**
     * The activity itself, used as the Context for toasts, dialogs, Glide, the adapter and the
     * helper objects.
     */
    private Activity activity = DisplayVideosActivity.this;
    private ImageView ivLoader;
    private ConnectionDetector detector;
    private RecyclerView rvData;
    private GridLayoutManager gridLayoutManager;
    private StudyVideoAdapter studyVideoAdapter;
    private List<StudyVideoBean> studyVideoBeanList;
    private UserPreference userPreference;
    /**
     * Fourth field of the stored preference string; a download is allowed only when it equals
     * "true", ignoring case.
     */
    private String part3;
    private TextView tvTitle;
    private ImageView ivBack, ivDownload;
    /**
     * type is passed on to StudyVideoAdapter; semester is sent as the "sem" property of the
     * request.
     */
    private String type, semester;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_videos);
        type = getIntent().getStringExtra("type");
        semester = getIntent().getStringExtra("semester");

        // Order matters: initVariables starts the fetch, whose callbacks use ivLoader and rvData,
        // so the views must be found first; setListener then relies on detector and part3, which
        // initVariables sets.
        initComponents();
        initVariables();
        setListener();
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
        // One span per row, so the grid lays items out as a vertical list.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        rvData.setLayoutManager(gridLayoutManager);
    }

    private void initVariables() {
        studyVideoBeanList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        userPreference = new UserPreference(activity);
        String details = userPreference.getStudyTubeVideoBook();
        // The string needs at least four "~"-separated parts or detailsArray[3] throws; for
        // "a~b~c~true", part3 becomes "true".
        String[] detailsArray = details.split("~");
        part3 = detailsArray[3];
        // This is the only call that fills studyVideoBeanList, so the list is filled once per
        // onCreate.
        displayVideosData();
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivDownload = findViewById(R.id.ivDownload);
        // The download button starts hidden, so its click listener runs only while the button is
        // shown.
        ivDownload.setVisibility(View.GONE);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("sub_name"));
    }

    private void setListener() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked first, then the eligibility flag, and each failure shows
                // its own toast.
                if (detector.isConnectingToInternet()) {
                    if (part3.equalsIgnoreCase("true")) {
                        // Downloads the file whose URL is in the "sub_download" extra.
                        new DownloadFileFromURL(0).execute(getIntent().getStringExtra("sub_download"));
                    } else {
                        Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_download_content), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Background download that shows a spinner dialog with a percentage message, writes the file
     * under the folder returned by Webservice.createFolders, and opens the file on success.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private int pos = 0;

        public DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the UI thread.
         */
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading " + 0 + "%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the user waits until the download finishes or fails.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the whole-number percent string published from doInBackground.
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            // The saved name is the last "/" segment of the URL, so ".../files/notes.pdf" is saved
            // as notes.pdf in myDir.
            String[] filepath = f_url[0].split("/");
            String file_name = filepath[filepath.length - 1];
            File myDir = Webservice.createFolders(activity, "b");
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                // This connection only supplies the content length; the bytes are read through a
                // second stream opened by url.openStream().
                URLConnection conection = url.openConnection();
                conection.connect();
                // this will be useful so that you can show a tipical 0-100%
                // progress bar
                int lenghtOfFile = conection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(),
                        8192);

                output = new FileOutputStream(myDir + "/" + file_name);

                byte data[] = new byte[1024];

                long total = 0;

                int count;
                // Reads up to 1024 bytes per pass until read returns -1 at end of stream; progress
                // is published only when the length is known and positive, so 512 of 2048 bytes
                // gives 25.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // On any failure both streams are closed and the partial file is deleted, so no
                // truncated file is left behind to open.
                Webservice.closeQuietly(input, output);
                new File(myDir + "/" + file_name).delete();
                return null;
            }

            // A failed download returned null above, so onPostExecute opens only a whole file.
            return myDir + "/" + file_name;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed on both outcomes before deciding whether to open the file.
            progressDialog.dismiss();
            if (file_url == null)
                return;
            openDocument(file_url);
        }
    }

    /**
     * Builds a VIEW intent for a local file, with a MIME type guessed from its extension, and
     * starts it through a chooser.
     */
    public void openDocument(String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(filePath);
        String newPath = Uri.fromFile(file).toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(newPath);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        // From Android N, file: URIs may not be passed to other apps, so a content URI from the
        // FileProvider with authority packageName + ".provider" is used, and that authority must
        // be declared for getUriForFile to succeed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (!extension.equalsIgnoreCase("") && mimeType != null) {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), mimeType);
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            }
        } else {
            if (!extension.equalsIgnoreCase("") && mimeType != null) {
                intent.setDataAndType(Uri.fromFile(file), mimeType);
            } else {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }

        }
        // Lets the receiving app read and write through the granted URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * With no connection, only a toast is shown and the list stays unbound.
     */
    private void displayVideosData() {
        if (detector.isConnectingToInternet()) {
            new displayVideos().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void setLessions() {
        // Creates a new adapter over the current list and the type extra.
        studyVideoAdapter = new StudyVideoAdapter(activity, studyVideoBeanList, type);
        rvData.setAdapter(studyVideoAdapter);
    }

    /**
     * Calls the subject-video SOAP method off the UI thread and returns the raw response string,
     * or null when the call or the response fails.
     */
    private class displayVideos extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            String responseStr = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_SUBJECT_VIDEO_BY_SUBJECT);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id", getIntent().getStringExtra("sub_id"));
            request.addProperty("sem", semester);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Uses .NET-style encoding for the SOAP request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.d(TAG, "request--" + request);

            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // A "Connection: close" header ends the socket after the call; network and parse
                // errors are only logged and fall through to a null response.
                ht.call(Webservice.NAMESPACE + Webservice.DISPLAY_SUBJECT_VIDEO_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultString = null;
            try {
                // A fault, or a response that is not a primitive, leaves resultString null, so the
                // task returns null.
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (resultString != null) {
                responseStr = resultString.toString();
            }
            // The transport is reset and disconnected even when the call failed.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return responseStr;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Plays the animated progress resource in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG, "result--Video->" + s);
            ivLoader.setVisibility(View.GONE);
            // A null result shows the connection toast; the literal "[]" shows nothing and leaves
            // the list unbound.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jObj = new JSONObject(s);
                    // Only a Success value of "1" fills the list; any other value shows the
                    // no-data toast, and setLessions still binds the list, which is then empty.
                    if (jObj.getString("Success").equals("1")) {
                        JSONArray jsonArray = jObj.getJSONArray("result");
                        Gson gson = new Gson();
                        StudyVideoBean studyVideoBean = new StudyVideoBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson parses each array element into a new StudyVideoBean, which is
                            // appended to the list.
                            studyVideoBean = gson.fromJson(jsonArray.get(i).toString(), StudyVideoBean.class);
                            studyVideoBeanList.add(studyVideoBean);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
                    }
                    setLessions();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
