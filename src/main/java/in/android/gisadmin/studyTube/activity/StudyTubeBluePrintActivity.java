/*
 * Shows the blueprint document for one subject and semester, and lets the user view, download,
 * add, edit or delete it, each action gated by a permission flag. The screen splits a
 * "~"-separated permission string from UserPreference into four flags. If the device is online and
 * the fourth flag is "true", it runs a SOAP request in the background. The JSON reply fills
 * bluePrintList and sets url and b_id, which updateData then uses to bind the list and load the
 * first file into a WebView through a hosted viewer page. The toolbar buttons act on that shared
 * state: download saves the file locally and opens it, add and edit hand off to
 * UploadEassyActivity, and delete confirms, calls a second SOAP method and relaunches the screen.
 */
package in.android.gisadmin.studyTube.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupMenu;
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
import in.android.gisadmin.studyTube.adapter.StudyTubeBluePrintAdapter;
import in.android.preference.LoginPreference;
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

public class StudyTubeBluePrintActivity extends AppCompatActivity {
    /**
     * Held as the Context for toasts, dialogs, Glide and intents inside the anonymous listeners
     * and AsyncTask inner classes, where "this" would refer to the inner object.
     */
    private Activity activity = StudyTubeBluePrintActivity.this;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    private ImageView ivBack, ivDownload, ivSetting, ivAdd, ivLoader;
    private RecyclerView rvData;
    private TextView tvTitle;

    private LinearLayoutManager lm;
    private ArrayList<StudyEassyBean> bluePrintList;
    private StudyTubeBluePrintAdapter adapter;
    private WebView webViewDoc;
    private UserPreference userPreference;
    /**
     * url holds the comma-separated file list of the last record parsed, and b_id holds that
     * record's id. Both stay "" until a fetch succeeds, and the download and edit actions check
     * them before acting. part0 to part3 are the add, edit, delete and view/download flags, each
     * compared case-insensitively with "true".
     */
    private String url = "", b_id = "", docUrl, part0, part1, part2, part3;
    /**
     * Created in updateData and shown while the WebView loads; AppWebViewClients re-shows and
     * dismisses this same dialog.
     */
    private ProgressDialog pd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_tube_blue_print);
        // initVariable must run before setListeners, because setListeners reads part0 to part3 and
        // may start the fetch immediately. The views found in initToolbar and initComponets must
        // also exist before any listener or task touches them.
        initToolbar();
        initVariable();
        initComponets();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivDownload = findViewById(R.id.ivDownload);
        ivSetting = findViewById(R.id.ivSetting);
        ivAdd = findViewById(R.id.ivAdd);
        // The title joins the "sub_name" extra from the launching intent with the localized
        // blueprint label, separated by " - ".
        tvTitle.setText(getIntent().getStringExtra("sub_name")+" - "+getString(R.string.blue_print));
    }

    public void initVariable() {
        loginPreference = new LoginPreference(activity);
        connectionDetector = new ConnectionDetector(activity);
        lm = new LinearLayoutManager(activity);
        bluePrintList = new ArrayList<StudyEassyBean>();
        userPreference = new UserPreference(activity);
        // The stored string is split on "~" and its first four pieces are kept. For example,
        // "true~false~true~true" allows add, refuses edit, allows delete and allows viewing. The
        // string must contain at least four pieces, or the indexing below throws.
        String str_download = userPreference.getStudyTubeBluePrint();
        String[] arr_download = str_download.split("~");
        part0 = arr_download[0];
        part1 = arr_download[1];
        part2 = arr_download[2];
        part3 = arr_download[3];
    }

    public void initComponets() {
        rvData = findViewById(R.id.rvData);
        ivLoader = findViewById(R.id.ivLoader);
        webViewDoc = findViewById(R.id.webViewDoc);
    }

    public void setListeners() {
        // The list is fetched only when the device is online and part3 is "true". Otherwise only a
        // toast is shown, so url stays "" and the download button does nothing.
        if (connectionDetector.isConnectingToInternet()) {
            if (part3.equalsIgnoreCase("true")) {
                new DisplayBluePrint().execute();
            } else {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_blueprint), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty url means no record has been loaded, so the click is ignored. Only the
                // first comma-separated entry is downloaded; for example, "a.pdf,b.pdf" fetches
                // only a.pdf. Connectivity and part3 are checked again at click time.
                if (!url.equals("")) {
                    String[] str = url.split(",");
                    Log.e("tmp", str[0]);

                    if (connectionDetector.isConnectingToInternet()) {
                        if (part3.equalsIgnoreCase("true")) {
                            new DownloadFileFromURL(0).execute(str[0]);
                        } else {
                            Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_download_blue_print), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding requires part0. This screen is finished before the upload screen starts,
                // so it does not remain on the back stack; the "b" type and the "add" action tell
                // the upload screen what to create.
                if (part0.equalsIgnoreCase("true")) {
                    finish();
                    Intent intent = new Intent(activity, UploadEassyActivity.class);
                    intent.putExtra("action", "add");
                    intent.putExtra("type", "b");
                    startActivity(intent);
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_add_blueprint), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(activity, ivSetting);
                popupMenu.inflate(R.menu.options_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case R.id.edit:
                                // Editing goes ahead once b_id has been replaced by an id from a
                                // fetched record and part1 allows it. The record id, type "b",
                                // sub_id and semester are forwarded so the upload screen can load
                                // and save the same blueprint.
                                if (b_id != "") {
                                    if (part1.equalsIgnoreCase("true")) {
                                        finish();
                                        Intent intent = new Intent(activity, UploadEassyActivity.class);
                                        intent.putExtra("action", "edit");
                                        intent.putExtra("cid", b_id);
                                        intent.putExtra("type", "b");
                                        intent.putExtra("sub_id", getIntent().getStringExtra("sub_id"));
                                        intent.putExtra("semester", getIntent().getStringExtra("semester"));
                                        activity.startActivity(intent);
                                    } else {
                                        Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_edit_blueprint), Toast.LENGTH_SHORT).show();
                                    }
                                }
                                return true;

                            case R.id.delete:
                                // Deletion requires part2 and goes through a confirmation dialog
                                // that cannot be dismissed by tapping outside it. Connectivity is
                                // checked only when the user confirms, and then the current b_id
                                // is posted.
                                if (part2.equalsIgnoreCase("true")) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                                    alertDialog.setTitle(getString(R.string.confirmation));
                                    alertDialog.setMessage(getString(R.string.are_you_sure_delete));
                                    alertDialog.setCancelable(false);

                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            if (connectionDetector.isConnectingToInternet()) {
                                                new postDelete().execute(b_id);
                                            } else {
                                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                            }
                                            dialog.cancel();
                                        }
                                    });
                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });

                                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    // Showing Alert Message
                                    alertDialog.show();
                                    return true;
                                } else {
                                    Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_delete_blueprint), Toast.LENGTH_SHORT).show();
                                }
                                break;
                        }
                        // Reached for unhandled menu items and for a refused delete, so the popup
                        // treats the click as not consumed.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

    }


    public void openDocument(String localFileUrl) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        File file = new File(localFileUrl);
        String url = Uri.fromFile(file).toString();
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (extension.equalsIgnoreCase("") || type == null) {
                i.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            } else {
                i.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), type);
            }
        } else {
            if (extension.equalsIgnoreCase("") || type == null) {
                i.setDataAndType(Uri.fromFile(file), "*/*");
            } else {
                i.setDataAndType(Uri.fromFile(file), type);
            }
        }

        // These flags let the app that receives the intent read, and write, the content URI
        // without holding storage permission itself.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        startActivity(Intent.createChooser(i, "Choose an Application:"));
    }

    /**
     * With at least one record, the add button is hidden and the settings and download buttons are
     * shown; with none, this is reversed. A new adapter is built on every call, so the
     * RecyclerView always reflects the current bluePrintList.
     */
    public void updateData() {
        if (bluePrintList.size() > 0) {
            ivAdd.setVisibility(View.GONE);
            ivSetting.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.VISIBLE);
        } else {
            ivSetting.setVisibility(View.GONE);
            ivAdd.setVisibility(View.VISIBLE);
            ivDownload.setVisibility(View.GONE);
        }
        rvData.setLayoutManager(lm);
        adapter = new StudyTubeBluePrintAdapter(activity, bluePrintList);
        rvData.setAdapter(adapter);

        // Only the first comma-separated file is shown. It is percent-encoded with Uri.encode and
        // appended as the viewer's url parameter; for example, "files/a b.pdf" becomes
        // "files%2Fa%20b.pdf", so its slashes and spaces do not break the outer query.
        String[] url1 = url.split(",");
        docUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
        String viewerUrl = docUrl + Uri.encode(url1[0]);

        Log.e("url==", viewerUrl);

        // This dialog stays up until AppWebViewClients.onPageFinished dismisses it.
        pd = new ProgressDialog(activity);
        pd.setMessage("Please wait Loading...");
        pd.show();

        webViewDoc.setWebViewClient(new AppWebViewClients());
        // JavaScript runs the hosted viewer page. Wide viewport and overview mode fit the page to
        // the screen width, and the built-in zoom controls let the user enlarge the document.
        webViewDoc.getSettings().setJavaScriptEnabled(true);
        webViewDoc.getSettings().setUseWideViewPort(true);
        webViewDoc.getSettings().setBuiltInZoomControls(true);
        webViewDoc.getSettings().setLoadWithOverviewMode(true);
        webViewDoc.loadUrl(viewerUrl);


    }

    /**
     * Fetches the blueprint records for the subject and semester given in the launching intent.
     * While the request runs, an animated loader image is shown, brought to the front and rendered
     * by Glide.
     */
    private class DisplayBluePrint extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries the shared token plus the sub_id and semester extras. It uses a
            // SOAP 1.1 envelope with dotNet set, and a "Connection: close" header so the socket is
            // not reused.
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE,
                    Webservice.displayBluePrint);

            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("sub_id", getIntent().getStringExtra("sub_id"));
            soapObject.addProperty("sem", getIntent().getStringExtra("semester"));

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapObject);
            envelope.dotNet = true;

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            // Transport errors and response-cast errors are only printed. In both cases resultstr
            // stays null, the task returns null, and onPostExecute just hides the loader.
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.displayBluePrint, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive resultstr = null;
            try {
                resultstr = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String ResponseOfApi = (resultstr == null) ? null : resultstr.toString();

            // The transport is reset and its connection closed whether or not the call succeeded.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ResponseOfApi;

        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // Null or "[]" replies leave the screen unchanged. Otherwise the reply must be a JSON
            // object with "Success" and "result"; a missing key throws a JSONException, which is
            // only printed.
            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // On success, the list is cleared and refilled. url and b_id are
                        // overwritten on each pass, so they end with the last record's values:
                        // records with file lists "a.pdf" and then "b.pdf,c.pdf" leave url as
                        // "b.pdf,c.pdf". Any other Success value switches the toolbar to its empty
                        // state.
                        if (jsonObject.getString("Success").equals("1")) {
                            if (bluePrintList.size() > 0) {
                                bluePrintList.clear();
                            }
                            Gson gson = new Gson();
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            StudyEassyBean bean = new StudyEassyBean();
                            for (int i = 0; jsonArray.length() > i; i++) {
                                bean = gson.fromJson(jsonArray.get(i).toString(), StudyEassyBean.class);
                                url = bean.getFile_list();
                                b_id = bean.getB_id();
                                bluePrintList.add(bean);
                            }
                            updateData();
                        } else {
                            ivSetting.setVisibility(View.GONE);
                            ivAdd.setVisibility(View.VISIBLE);
                            ivDownload.setVisibility(View.GONE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }

    }

    /**
     * Returning true after loading the URL itself keeps every navigation inside webViewDoc instead
     * of handing it to a browser. The shared pd dialog is re-shown for each navigation and
     * dismissed when a page finishes, so pd must be created before the first load.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            if (!pd.isShowing()) {
                pd.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            pd.dismiss();
            super.onPageFinished(view, url);
        }

    }

    /**
     * Downloads one file to the "b" folder returned by Webservice.createFolders and returns its
     * local path, or null on failure. pos is stored from the constructor.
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

            // This spinner cannot be cancelled by the user, and its text carries the percentage
            // published from doInBackground.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("Downloading 0%");
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            progressDialog.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... string) {
            // The local file name is the text after the last "/" in the URL; for example,
            // ".../docs/plan.pdf" is saved as "plan.pdf" in the folder. A file with the same name
            // in that folder is overwritten.
            String[] filenames = string[0].split("/");
            String fileName = filenames[filenames.length - 1];
            File Folder = Webservice.createFolders(activity, "b");
            InputStream input = null;
            OutputStream output = null;
            try {

                System.out.println("Downloading");
                URL url = new URL(string[0]);

                // This first connection is used only to read Content-Length, and url.openStream
                // opens the stream that is actually read. When the server omits the length, it is
                // -1 and no percentage is published.
                URLConnection conection = url.openConnection();

                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                String path = Folder + "/" + fileName;

                output = new FileOutputStream(path);

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                // The percentage is computed in long before the int cast, so a large file does not
                // overflow. For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25.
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

                return Folder + "/" + fileName;
            } catch (Exception e) {
                Webservice.closeQuietly(input, output);
                new File(Folder + "/" + fileName).delete();
                return null;
            }

        }

        @Override
        protected void onPostExecute(String fileurl) {
            // dismiss the dialog after the file was downloaded
            progressDialog.dismiss();
            if (fileurl == null)
                return;
            // Hands the saved file to openDocument, which lets the user pick an app to view it.
            openDocument(fileurl);
        }

    }

    /**
     * Deletes the blueprint with the given id through the deleteBluePrint SOAP method, recording
     * the logged-in user's id as "delete_by".
     */
    private class postDelete extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE,
                    Webservice.deleteBluePrint);

            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("b_id", strings[0]);
            soapObject.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.setOutputSoapObject(soapObject);
            envelope.dotNet = true;

            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.deleteBluePrint, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // As in DisplayBluePrint, any call or cast failure leaves resultstr null, so the reply
            // is null and nothing happens in onPostExecute.
            SoapPrimitive resultstr = null;
            try {
                resultstr = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String ResponseOfApi = (resultstr == null) ? null : resultstr.toString();

            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return ResponseOfApi;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                if (!s.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // On success this screen is finished and relaunched with the same sub_id,
                        // sub_name and semester extras, so the fresh instance fetches the list
                        // again and shows its empty state if nothing is left. Any other Success
                        // value only shows a failure toast.
                        if (jsonObject.getString("Success").equals("1")) {
                            Toast.makeText(activity, getString(R.string.blueprint_deleted), Toast.LENGTH_SHORT).show();
                            finish();
                            Intent intent = new Intent(activity, StudyTubeBluePrintActivity.class);
                            intent.putExtra("sub_id", getIntent().getStringExtra("sub_id"));
                            intent.putExtra("sub_name", getIntent().getStringExtra("sub_name"));
                            intent.putExtra("semester", getIntent().getStringExtra("semester"));
                            startActivity(intent);
                        } else {
                            Toast.makeText(activity, getString(R.string.blueprint_not_deleted), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }
}
