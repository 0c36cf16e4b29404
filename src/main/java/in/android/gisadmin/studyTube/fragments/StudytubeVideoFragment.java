/*
 * Lists a subject's videos and lets an eligible user download the subject's file through a button
 * owned by the host activity. onCreateView sets up a one-column grid, reads the user's plan from
 * UserPreference, starts the displayVideos task and then attaches the download listener.
 * displayVideos calls the SOAP service in the background and, on the main thread, turns the JSON
 * reply into StudyVideoBean items shown by a StudyVideoAdapter. DownloadFileFromURL streams the
 * file into the folder returned by Webservice.createFolders and shows the percentage in a dialog.
 * On success, openDocument hands the saved file to another app through an ACTION_VIEW chooser.
 */
package in.android.gisadmin.studyTube.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.activity.StudyTubeNewOptionsActivity;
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

public class StudytubeVideoFragment extends Fragment{
    private String TAG = StudytubeVideoFragment.class.getSimpleName();
    private Activity activity;
    private View rootView;
    private RecyclerView rvData;
    private ImageView ivLoader;
    private ConnectionDetector detector;
    private List<StudyVideoBean> studyVideoBeanList;
    private StudyVideoAdapter studyVideoAdapter;
    private GridLayoutManager gridLayoutManager;
    private UserPreference userPreference;
    /**
     * The fourth "~"-separated field of the stored plan string. The download button starts a
     * download only when it equals "true", ignoring case.
     */
    private String part3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_studytube_video, container, false);

        // initComponents must come first because initVariables may start the task that fills
        // rvData. setListener comes last because its click handler reads detector and part3, which
        // initVariables sets.
        initComponents(rootView);
        initVariables();
        setListener();
        return rootView;
    }


    /**
     * Download the subject file when the download icon is clicked
     */
    private void setListener() {
        // ivDownload is a static view on the host activity. setOnClickListener replaces any
        // earlier listener, so the most recently created view of this fragment owns the click.
        StudyTubeNewOptionsActivity.ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (detector.isConnectingToInternet()) {
                    if (part3.equalsIgnoreCase("true"))
                    {
                        // The 0 is stored as the task's pos, and the URL fetched is the activity's
                        // static sub_download.
                        new DownloadFileFromURL(0).execute(StudyTubeNewOptionsActivity.sub_download);
                    }
                    else
                    {
                        Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_download_content), Toast.LENGTH_SHORT).show();
                    }


                } else {
                    Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Method to initialise variables
     */
    private void initVariables() {
        studyVideoBeanList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        userPreference = new UserPreference(activity);
        String plan = userPreference.getStudyTubeVideoBook();
        // plans[3] needs at least four fields: "a~b~c~true" gives part3 "true". With fewer fields
        // this line throws ArrayIndexOutOfBoundsException before the video request starts.
        String[] plans = plan.split("~");
        part3 = plans[3];
        //Method for display videos data
        displayVideosData();
    }

    /**
     * Initialised xml component
     */
    private void initComponents(View rootView) {
        ivLoader = rootView.findViewById(R.id.ivLoader);
        rvData = rootView.findViewById(R.id.rvData);
        // A span count of 1 lays the items out in a single column.
        gridLayoutManager = new GridLayoutManager(activity, 1);
        rvData.setLayoutManager(gridLayoutManager);
    }

    /**
     * Method for check connection & get videos data from webservice
     */
    private void displayVideosData() {
        if (detector.isConnectingToInternet()) {
            new displayVideos().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Method for set videos data to adapter
     */
    private void setLessions() {
        // Called only from onPostExecute after a reply has parsed, binding studyVideoBeanList with
        // the "video" tag.
        studyVideoAdapter = new StudyVideoAdapter(activity, studyVideoBeanList, "video");
        rvData.setAdapter(studyVideoAdapter);
    }

    public void openDocument(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File requestFile = new File(path);
        String filepath = Uri.fromFile(requestFile).toString();
        String ext = MimeTypeMap.getFileExtensionFromUrl(filepath);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ext.equalsIgnoreCase("") || mime == null)
                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", requestFile),
                        "*/*");
            else
                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", requestFile),
                        mime);
        } else {
            if (ext.equalsIgnoreCase("") || mime == null)
                intent.setDataAndType(Uri.fromFile(requestFile), "*/*");
            else
                intent.setDataAndType(Uri.fromFile(requestFile), mime);
        }

        // The grant flags let the chosen app read and write the content URI; the chooser lets the
        // user pick which app handles the type.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an Application:"));


    }

    /**
     * Method for display videos data from web service
     */
    private class displayVideos extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }


        @Override
        protected String doInBackground(String... strings) {
            String result = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_SUBJECT_VIDEO_BY_SUBJECT);
            request.addProperty("token", Webservice.Token);
            request.addProperty("sub_id", StudyTubeNewOptionsActivity.sub_id);
            request.addProperty("sem", StudyTubeNewOptionsActivity.semester);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "request--sub_id=" + StudyTubeNewOptionsActivity.sub_id);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Failures of the call itself are only printed, so getResponse below decides
                // whether there is a result.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_SUBJECT_VIDEO_BY_SUBJECT, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A SOAP fault, an empty envelope, or a reply that is not a SoapPrimitive leaves
                // response null, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                result = response.toString();
            }
            // Reset and disconnect run whether or not the call worked.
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
            Log.e(TAG, "result--Video->" + s);
            ivLoader.setVisibility(View.GONE);
            // A null result or "[]" only hides the loader; no adapter is set. A null result shows a
            // connection toast.
            if (s == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
            }
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jo = new JSONObject(s);

                    // A missing "Success" or "result" key throws JSONException, which is caught
                    // below, so setLessions is skipped.
                    if (jo.getString("Success").equals("1")) {
                        JSONArray ja = jo.getJSONArray("result");
                        Gson gson = new Gson();

                        StudyVideoBean studyVideoBean;
                        StudyVideoBean studyVideo = new StudyVideoBean();
                        // Each array element is turned back into a string and parsed by Gson into
                        // a new StudyVideoBean. The beans are appended to studyVideoBeanList,
                        // which is not cleared here.
                        for (int i = 0; i < ja.length(); i++) {
                            String str = ja.get(i).toString();
                            studyVideoBean = gson.fromJson(str, studyVideo.getClass());

                            studyVideoBeanList.add(studyVideoBean);
                        }

                    } else {
                        Toast.makeText(activity, R.string.data_not_available, Toast.LENGTH_SHORT).show();
                    }
                    // Runs for both branches, so when Success is not "1" the adapter binds
                    // whatever the list already holds.
                    setLessions();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Downloads one URL to local storage. onPreExecute shows a non-cancelable dialog,
     * doInBackground copies the stream and publishes percentages, and onPostExecute dismisses the
     * dialog and opens the file when a path came back.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        private ProgressDialog p;
        private int pos = 0;

        public DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(activity);
            p.setMessage("Downloading " + 0 + "%");
            p.setIndeterminate(false);
            // The spinner style draws no bar, so progress shows only in the message text that
            // onProgressUpdate rewrites.
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            p.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;

            // The file name is the last "/" segment of the URL, so "files/unit1.pdf" gives
            // "unit1.pdf". The split is only on "/", so a query string stays part of the name.
            String[] name = f_url[0].split("/");
            String filename = name[name.length - 1];


            File folder = Webservice.createFolders(activity, "b");

            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // connect() is used here to read the Content-Length, which is -1 when the server
                // does not send it. url.openStream() then opens a second connection for the body,
                // read through an 8192-byte buffer.
                conection.connect();

                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(),
                        8192);

                output = new FileOutputStream(folder + "/" + filename);

                byte data[] = new byte[1024];

                long total = 0;

                while ((count = input.read(data)) != -1) {
                    total += count;

                    // Progress is sent only when the length is known (above 0). For example, 512
                    // of 2048 bytes gives (512*100)/2048 = 25. total is a long, so total*100 does
                    // not overflow int for large files.
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                output.flush();

                output.close();
                input.close();

            } catch (Exception e) {
                // On any failure the streams go to closeQuietly and the partly written file is
                // deleted. Returning null tells onPostExecute to skip opening it.
                Webservice.closeQuietly(input, output);
                new File(folder + "/" + filename).delete();
                return null;
            }
            // A failed copy returned null above, so only a finished file's path gets here.
            return folder + "/" + filename;

        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed before the null check, so it also goes away when the
            // download failed.
            p.dismiss();
            if (file_url == null)
                return;
            openDocument(file_url);
        }
    }

}
