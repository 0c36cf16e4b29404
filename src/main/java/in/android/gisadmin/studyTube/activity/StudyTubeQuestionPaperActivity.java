/*
 * Loads a list of old question papers from a SOAP service for the id in the intent extra "q_id",
 * parses the JSON reply into beans and shows them in a RecyclerView. onCreate looks up the views
 * and builds the helpers first, so that setListeners can start the fetch task once they exist.
 * When the intent's "type" extra is "d", a download button fetches one file from the
 * comma-separated "url" extra, shows percent progress, and then opens the saved file through an
 * app chooser. The fetch task clears and refills the shared questionList, and updateData binds
 * that list to a new adapter.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.StudyEassyBean;
import in.android.gisadmin.R;
import in.android.gisadmin.studyTube.adapter.OldQuestionPaperAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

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

public class StudyTubeQuestionPaperActivity extends AppCompatActivity {

    private Activity activity = this;
    //Tool bar
    private ImageView ivBack, ivDownload;
    private TextView tvTitle;

    private ImageView ivLoader;
    private RecyclerView rvData;

    private ArrayList<StudyEassyBean> questionList;
    private OldQuestionPaperAdapter adapter;

    private LinearLayoutManager lm;

    private ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tube_question_paper);
        initToolbar();
        initVariable();
        initComponets();
        setListeners();
    }

    /**
     * Initialization of Tool bar method
     */
    public void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivDownload = (ImageView) findViewById(R.id.ivDownload);

        // The extra "type" must be present; any casing of "d" shows the download button, and every
        // other value hides it.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("d")) {
            ivDownload.setVisibility(View.VISIBLE);
        } else {
            ivDownload.setVisibility(View.GONE);
        }

        tvTitle.setText(getString(R.string.old_question_paper));
    }

    public void initVariable() {
        connectionDetector = new ConnectionDetector(activity);
        lm = new LinearLayoutManager(activity);
        questionList = new ArrayList<>();
    }

    public void initComponets() {
        rvData = (RecyclerView) findViewById(R.id.rvData);
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
    }

    public void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The fetch starts here, so onCreate must run initVariable and initComponets first: the
        // task uses connectionDetector, questionList, ivLoader and rvData.
        if (connectionDetector.isConnectingToInternet()) {
            new DisplayOldQuestionPaper().execute();
        } else {
            Toast.makeText(activity, R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
        }

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first URL is downloaded; for an extra of "a.pdf,b.pdf" the task fetches
                // a.pdf.
                String[] urls = getIntent().getStringExtra("url").split(",");
                new DownloadFileFromURL(0).execute(urls[0]);
            }
        });
    }

    public void openDocument(String filePath) {

        String Type = "";
        Intent i = new Intent(Intent.ACTION_VIEW);
        final File file = new File(filePath);
        Uri uri = Uri.fromFile(file);
        String url = uri.toString();

        // From Android N on, handing a plain file URI to another app throws, so a FileProvider
        // content URI is built with the authority package name plus ".provider".
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            Type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (ext.equalsIgnoreCase("") || Type == null) {
                i.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            } else {
                i.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), Type);
            }
        } else {
            String ext = MimeTypeMap.getFileExtensionFromUrl(url);
            Type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (ext.equalsIgnoreCase("") || Type == null) {
                i.setDataAndType(Uri.fromFile(file), "*/*");
            } else {
                i.setDataAndType(Uri.fromFile(file), Type);
            }
        }
        // The grant flags let the chosen app read the content URI; plain file URIs on older
        // versions do not need them.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(i, "Choose an Application:"));
    }

    /**
     * Each call builds a new adapter over the same questionList, so the list must be filled before
     * this runs.
     */
    public void updateData() {

        rvData.setLayoutManager(lm);
        adapter = new OldQuestionPaperAdapter(activity, questionList);
        rvData.setAdapter(adapter);
    }


    /* For Questions */
    private class DisplayOldQuestionPaper extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            // The request carries the shared service token and sends the "q_id" extra as the
            // service's "b_id" parameter.
            SoapObject request = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayQuestionPaperDetail);
            /*Input parameter field*/
            request.addProperty("token", Webservice.Token);
            request.addProperty("b_id", getIntent().getStringExtra("q_id"));


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);
            try {
                // Transport errors are only printed. The response read below then yields nothing,
                // so the task returns null and onPostExecute shows the check-connection message.
                ht.call(Webservice.NAMESPACE
                        + Webservice.displayQuestionPaperDetail, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                // A fault, a missing body or a reply that is not a SoapPrimitive is caught here
                // and leaves sa null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String strResponce = null;
            if (sa != null) {
                strResponce = sa.toString();
            }

            // The transport is reset and its connection closed after every call, matching the
            // "Connection: close" header sent with the request.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return strResponce;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null) {
                // A bare "[]" reply is dropped without any message, and the list keeps whatever it
                // showed before.
                if (!result.equals("[]")) {
                    try {
                        Log.e("question_detail", result);
                        JSONObject jObject = new JSONObject(result);
                        // Only a "Success" value of "1" refills the list; any other value shows
                        // the no-data toast and leaves the list unchanged.
                        if (jObject.getString("Success").equals("1")) {
                            if (questionList.size() > 0) {
                                questionList.clear();
                            }

                            Gson gson = new Gson();
                            JSONArray jArray = jObject.getJSONArray("result");
                            StudyEassyBean bean = new StudyEassyBean();

                            for (int i = 0; jArray.length() > i; i++) {
                                bean = gson.fromJson(jArray.get(i).toString(),
                                        StudyEassyBean.class);

                                // Entries of type "t" keep file_list unparsed. For the others,
                                // spaces become %20 and the string is split on commas, so "a
                                // b.pdf,c.pdf" gives ["a%20b.pdf", "c.pdf"].
                                if (!bean.getType().equals("t")) {
                                    bean.setFileList(Arrays.asList(bean.getFile_list().replaceAll(" ", "%20").split(",")));
                                }
                                questionList.add(bean);
                            }
                            // updateData runs only after the whole array has parsed; a
                            // JSONException partway through skips it, and only the stack trace is
                            // printed.
                            updateData();

                        } else {
                            Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Downloads one URL into the folder that Webservice.createFolders returns for "b", reports
     * whole-number percent progress in a modal dialog, and opens the file once it succeeds.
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
            // The spinner style shows no bar, so progress appears only in the message text; the
            // dialog cannot be cancelled and stays up until onPostExecute.
            p.setMessage("Downloading " + 0 + "%");
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(false);
            p.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            super.onProgressUpdate(progress);
            p.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;

            String[] str = f_url[0].split("/");
            String filename = str[str.length - 1];
            File apkStorage = null;

            apkStorage = Webservice.createFolders(activity, "b");
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                // This connection only supplies the content length; url.openStream below opens a
                // second connection for the data.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(apkStorage + "/" + filename);

                byte data[] = new byte[1024];
                long total = 0;

                // The percent uses the long total to avoid int overflow: 512000 of 1024000 bytes
                // gives 50. When the server sends no length (-1), no progress is published and the
                // message stays at 0%.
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
                Webservice.closeQuietly(input, output);
                new File(apkStorage + "/" + filename).delete();
                return null;
            }
            // The full saved path goes to onPostExecute, which passes it to openDocument.
            return apkStorage + "/" + filename;
        }


        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed on every outcome; a null path means the download failed, and
            // no message is shown.
            p.dismiss();
            if (file_url == null)
                return;
            openDocument(file_url);
        }
    }
}
