/*
 * Shows a list of essay entries fetched from a SOAP web service and, when launched with type "d",
 * offers to download and open an attached file. onCreate finds the views and creates the list and
 * the connection detector. setListeners then starts the DisplayEassy task if a connection is
 * reported. That task calls the service off the main thread, parses the JSON reply into
 * StudyEassyBean objects in eassayList, and hands the list to a new adapter through UpdateData.
 * The download icon runs DownloadFileFromURL, which saves the file into the folder returned by
 * Webservice.createFolders and passes the saved path to openDocument so another app can show it.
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
import in.android.gisadmin.studyTube.adapter.StudyTubeEassyAdapter;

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

public class StudyTubeEassyActivity extends AppCompatActivity {

    /**
     * Alias for this activity, used as the Context by the inner tasks, the adapter, the dialog and
     * Glide.
     */
    private Activity activity = this;
    private ImageView ivBack, ivDownload;
    private TextView tvTitle;
    private RecyclerView rvData;
    private ImageView ivLoader;
    private ConnectionDetector connectionDetector;

    //Adapter
    private LinearLayoutManager layoutManager;
    /**
     * Filled only by DisplayEassy.onPostExecute on the main thread and then shared with the
     * adapter built in UpdateData. It is cleared before each refill so that repeated loads do not
     * duplicate entries.
     */
    private ArrayList<StudyEassyBean> eassayList;
    private StudyTubeEassyAdapter eassyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tube_eassy);
        // The calls run in this order because each relies on the ones before it: setListeners uses
        // the views found in initToolbar and initComponets, and the detector and list made in
        // initVariable.
        initToolbar();
        initVariable();
        initComponets();
        setListeners();
    }

    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivDownload = findViewById(R.id.ivDownload);
        // The launching intent must carry a "type" extra. Only the value "d", compared ignoring
        // case, shows the download icon; any other value hides it.
        if (getIntent().getStringExtra("type").equalsIgnoreCase("d")){
            ivDownload.setVisibility(View.VISIBLE);
        }else {
            ivDownload.setVisibility(View.GONE);
        }
        tvTitle.setText(getString(R.string.eassy));
    }

    public void initVariable() {
        layoutManager = new LinearLayoutManager(activity);
        connectionDetector = new ConnectionDetector(activity);
        eassayList = new ArrayList<>();
    }

    public void initComponets() {
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
    }

    public void setListeners() {

        // The list is loaded once per creation of the activity. Without a connection only a toast
        // is shown, the list stays empty and there is no retry.
        if (connectionDetector.isConnectingToInternet()) {
            new DisplayEassy().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "url" extra may hold several comma-separated addresses, but only the first
                // is downloaded; for example "a.pdf,b.pdf" downloads only a.pdf.
                String baseURL = getIntent().getStringExtra("url");
                String[] urls = baseURL.split(",");
                new DownloadFileFromURL(0).execute(urls[0]);
            }
        });
    }

    /**
     * Builds a view intent for a local file and lets the user pick the app. The extension is taken
     * from the file URI and mapped to a MIME type; for example a path ending in "notes.pdf" gives
     * "pdf" and then "application/pdf".
     */
    public void openDocument(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            if (extension.equalsIgnoreCase("") || mimetype == null){
                // if there is no extension or there is no definite mimetype, still try to open the file
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), mimetype);
            }
        }else {
            if (extension.equalsIgnoreCase("") || mimetype == null){
                // if there is no extension or there is no definite mimetype, still try to open the file
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimetype);
            }
        }


        // Without the read grant, the chosen viewer could not read the FileProvider content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }

    /**
     * Downloads one URL into local storage while a non-cancelable spinner dialog shows the
     * percentage, then opens the file. On any failure it returns null and nothing is opened.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;
        private int pos = 0;

        DownloadFileFromURL(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread for each publishProgress call, so the dialog text can be
            // changed here but not in doInBackground.
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            // The saved file takes the last path segment of the URL as its name. For example, a
            // URL ending in "/notes/unit1.pdf" is saved as unit1.pdf, and a file of the same name
            // already in that folder is overwritten.
            String[] name = f_url[0].split("/");
            String fileName = name[name.length - 1];
            File f = Webservice.createFolders(activity, "b");
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lengthOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file

                output = new FileOutputStream(f + "/" + fileName);

                byte data[] = new byte[1024];

                long total = 0;

                // Copies in 1024-byte chunks. The percentage is total*100/length computed in long
                // arithmetic, so 512 of 2048 bytes gives 25. When the server sends no length,
                // getContentLength returns -1, no progress is published and the dialog keeps
                // showing 0%.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lengthOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lengthOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // Any exception closes both streams and deletes the partial file, so a failed
                // download leaves no truncated copy for openDocument to open.
                Webservice.closeQuietly(input, output);
                new File(f + "/" + fileName).delete();
                return null;
            }
            return f + "/" + fileName;
        }

        /**
         * After completing background task
         **/
        @Override
        protected void onPostExecute(String path) {
            // dismiss the dialog after the file was downloaded
            progressDialog.dismiss();
            // A null path means the download failed; the dialog is dismissed before this check, so
            // it never stays on screen in that case.
            if (path == null)
                return;
            openDocument(path);
        }
    }


    /**
     * Fetches the essay list over SOAP in the background and shows it. doInBackground returns the
     * raw response string or null, and onPostExecute parses it on the main thread.
     */
    private class DisplayEassy extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayEassyDetail);

            request.addProperty("token", Webservice.Token);

            // The sa_id extra from the launching intent selects which essays the service returns.
            request.addProperty("sa_id", getIntent().getStringExtra("sa_id"));

            SoapSerializationEnvelope soapEnvelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);

            // Makes ksoap2 encode the request in the style that .NET SOAP services expect.
            soapEnvelope.dotNet = true;

            soapEnvelope.setOutputSoapObject(request);

            HttpTransportSE transport = new HttpTransportSE(Webservice.URL);

            try {
                // The Connection: close header asks the server not to keep the connection open. IO
                // and parse errors are only printed; execution continues, and getResponse below
                // then yields no usable result.
                transport.call(Webservice.NAMESPACE + Webservice.displayEassyDetail, soapEnvelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultsRequestSOAP = null;

            try {
                // The cast expects a single primitive string result. A fault, a complex result or
                // no response leaves resultsRequestSOAP null, so the method returns null.
                resultsRequestSOAP = (SoapPrimitive) soapEnvelope.getResponse();

            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String inputStreamData = null;
            if (resultsRequestSOAP != null)
                inputStreamData = resultsRequestSOAP.toString();

            // Reset and disconnect run on every path after the call, releasing the HTTP connection
            // whether or not a result arrived.
            transport.reset();

            try {
                transport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return inputStreamData;
        }

        @Override
        protected void onPostExecute(String response) {

            ivLoader.setVisibility(View.GONE);

            // Null (the call failed) and the literal "[]" are both treated as nothing to show, and
            // no message is displayed for them.
            if (response != null && !response.equals("[]")) {

                try {
                    Log.e("eassy", "--" + response);

                    JSONObject mainObject = new JSONObject(response);
                    // The reply must be an object whose "Success" is the string "1", together with
                    // a "result" array. Any other Success value shows the no-data toast. A
                    // malformed reply is only logged, and the old list is left as it was.
                    if (mainObject.getString("Success").equals("1")) {

                        if (eassayList.size() > 0) {
                            eassayList.clear();
                        }

                        Gson gson = new Gson();
                        JSONArray resultArray = mainObject.getJSONArray("result");

                        StudyEassyBean bean = new StudyEassyBean();

                        for (int i = 0; resultArray.length() > i; i++) {

                            bean = gson.fromJson(resultArray.get(i).toString(), StudyEassyBean.class);

                            // For entries whose type is not "t", file_list is a comma-separated
                            // string that becomes a list after spaces are encoded; for example
                            // "unit 1.pdf,unit2.pdf" becomes ["unit%201.pdf", "unit2.pdf"].
                            // getType() must be non-null for every entry, and getFile_list() must
                            // be non-null for non-"t" entries.
                            if (!bean.getType().equals("t")) {
                                String file = bean.getFile_list();
                                file = file.replaceAll(" ", "%20");
                                String[] list = file.split(",");
                                bean.setFileList(Arrays.asList(list));
                            }

                            eassayList.add(bean);

                        }

                        UpdateData();

                    } else {
                        Toast.makeText(activity, getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(response);
        }
    }

    /**
     * Builds a new adapter over eassayList on every call and reattaches the same layout manager,
     * so each load replaces the whole displayed list.
     */
    public void UpdateData() {

        //Add data to adapter
        eassyAdapter = new StudyTubeEassyAdapter(activity, eassayList);
        rvData.setLayoutManager(layoutManager);
        rvData.setAdapter(eassyAdapter);
    }

}
