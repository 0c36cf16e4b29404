/*
 * Shows one online book inside a WebView and lets the user save the file to the device. onCreate
 * reads the "title" and "url" extras and picks a viewer prefix from the URL's extension. It
 * appends the encoded book URL to that prefix and loads the result through readBook when the
 * device is online. AppWebViewClients hides the WebView and shows the progress bar while a page
 * loads, then swaps them back. The toolbar download icon starts DownloadFileFromURL, which streams
 * the original URL into a local folder with a percentage dialog. openDocument then hands the saved
 * file to another app through a chooser.
 */
package in.android.gisadmin.library.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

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
import java.util.ArrayList;

public class DownloadBooksActivity extends AppCompatActivity {
    private WebView webView;
    private Activity activity=this;
    private ConnectionDetector connectionDetector;
    private String url,url1,title,docUrl,pdfUrl,txtUrl,extension;
    private String TAG="DownloadBooks";
    private int position=-1;
    private ImageView ivBack,ivAdd;
    private TextView tv_title;
    private ProgressBar mProgressBar;

    public static ArrayList<File> fileList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_books);

        docUrl="http://docs.google.com/gview?embedded=true&url=";
        pdfUrl="http://drive.google.com/viewerng/viewer?embedded=true&url=";
        txtUrl="http://docs.google.com/gview?embedded=true&url=";

        Intent i=getIntent();
        title=i.getStringExtra("title");
        url1=i.getStringExtra("url");

        String s[]=url1.split("\\.");
        extension=s[s.length-1];

        if(extension.equalsIgnoreCase("pdf"))
        {
            // Uri.encode keeps ':' and '/' literal and percent-encodes the rest, e.g. a space
            // becomes %20 and '?', '&' and '=' are escaped, so the whole book URL travels as the
            // single value of the viewer's url parameter.
            url=pdfUrl+Uri.encode(url1, ":/");
        }
        else if(extension.equalsIgnoreCase("doc") || extension.equalsIgnoreCase("docx") )
        {
            url=docUrl+Uri.encode(url1, ":/");
        }
        else if(extension.equalsIgnoreCase("txt") )
        {
            url = txtUrl+Uri.encode(url1, ":/");
        }
        else
        {
            Toast.makeText(activity, getString(R.string.book_not_available), Toast.LENGTH_SHORT).show();
        }

        initToolbar();

        // init must run before the check below because it creates connectionDetector and finds the
        // webView and progress bar that readBook and the client callbacks use. initToolbar only
        // reads connectionDetector later, inside its click listener.
        init();

        if(connectionDetector.isConnectingToInternet())
        {
            readBook();
        }
        else
        {
            Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Installs the client first so that loading the first page already toggles the progress bar.
     * It then enables JavaScript and wide-viewport or overview scaling for the viewer page before
     * loading the composed viewer URL.
     */
    public void readBook() {
        AppWebViewClients appWebViewClients = new AppWebViewClients();
        webView.setWebViewClient(appWebViewClients);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.loadUrl(url);
    }

    /**
     * Keeps every link the page follows inside this WebView, since shouldOverrideUrlLoading loads
     * it here and returns true. It also drives the loading indicator: visible from page start
     * until the page's content is first committed for display.
     */
    public class AppWebViewClients extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            mProgressBar.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the WebView's space in the layout while the spinner
            // shows.
            webView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            mProgressBar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
    }



    public void initToolbar(){

        ivBack=findViewById(R.id.ivBack);
        tv_title=findViewById(R.id.tvTitle);
        ivAdd=findViewById(R.id.ivAdd);

        ivAdd.setImageDrawable(getResources().getDrawable(R.drawable.ic_download_white));

        tv_title.setText(title);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (connectionDetector.isConnectingToInternet())
                {
                    // Downloads url1, the raw book URL, not the viewer URL shown in the WebView.
                    new DownloadFileFromURL(position).execute(url1);
                } else {
                    Toast.makeText(activity,getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void init() {
        webView=findViewById(R.id.webView1);
        connectionDetector = new ConnectionDetector(activity);
        mProgressBar=findViewById(R.id.mProgressBar);
    }

    /**
     * Background Async Task to download file
     * */
    private  class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Created in onPreExecute and updated or dismissed only from the UI-thread callbacks.
         */
        private ProgressDialog progressDialog;
        private int pos=0;

        public DownloadFileFromURL(int pos){
            this.pos  = pos;
        }
        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         * */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays until onPostExecute dismisses it after
            // success or failure. Its text starts at 0% and is rewritten by onProgressUpdate.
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
            // values[0] is the percentage string sent by publishProgress in doInBackground.
            progressDialog.setMessage("Downloading "+values[0]+"%");
        }

        /**
         * Downloading file in background thread
         * */
        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String split[]= f_url[0].split("/");
            String fileName=split[split.length-1];

            // The File returned by Webservice.createFolders is used as the target directory; its
            // path is joined to fileName with "/".
            File file= Webservice.createFolders(activity,"b");
            InputStream input = null;
            OutputStream output = null;
            try {

                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                URLConnection connection = url.openConnection();
                // getContentLength returns -1 when the server sends no length; the lengthOfFile >
                // 0 guard in the loop then skips progress updates, and the dialog stays at 0%.
                connection.connect();
                // this will be useful so that you can show a typical 0-100% progress bar
                int lenghtOfFile = connection.getContentLength();

                // download the file
                input = new BufferedInputStream(url.openStream(), 8192);
                // FileOutputStream truncates any existing file with the same name, so a repeated
                // download replaces the earlier copy.
                output = new FileOutputStream(file+"/"+fileName);

                byte data[] = new byte[1024];

                long total = 0;

                // total is a long and is multiplied before dividing, so large files do not
                // overflow an int. For example, 512 of 2048 bytes publishes "25".
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lenghtOfFile > 0)
                        publishProgress(""+(int)((total*100)/lenghtOfFile));
                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure, such as a bad URL, a network error or an unwritable folder, returns
                // null, so onPostExecute only closes the dialog and opens nothing.
                return null;
            } finally {
                // Runs on both paths, so the streams are released even when an exception skips the
                // explicit closes above.
                Webservice.closeQuietly(output, input);
            }
            return file+"/"+fileName;
        }

        /**
         * After completing background task
         * Dismiss the progress dialog
         * **/
        @Override
        protected void onPostExecute(String filepath) {
            // The dialog is dismissed before the null check, so it never remains on screen after a
            // failed download.
            progressDialog.dismiss();
            if (filepath == null) return;
            openDocument(filepath);

        }

    }

    public void openDocument(String filepath){
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(filepath);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {

            if(!extension.equalsIgnoreCase("") && mimetype != null) {

                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), mimetype);
            }
            else
            {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            }
        }
        else
        {
            if(!extension.equalsIgnoreCase("") && mimetype != null) {

                intent.setDataAndType(Uri.fromFile(file), mimetype);
            }
            else
            {
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            }

        }
        // The grant flags let the chosen app read and write the content URI without holding
        // storage permissions itself.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }
}
