/*
 * Shows the images whose URLs arrive in the list extra as pages of a ViewPager, starting at the
 * pos extra, and lets the user save or share the page on screen. currentPos follows the page
 * listener. The save and share buttons each download that page's URL with DownloadFileFromURL
 * after setting the shared co flag to 0 or 1. When the download finishes, openDocument reads co
 * and either opens the file through a viewer chooser or sends it through a share chooser.
 */
package in.android.gisadmin.inquiry.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.adapter.ViewPagerAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Class to display images in a pager with save and share actions
 */
public class GalleryViewActivity extends AppCompatActivity 
{

    private String TAG = GalleryViewActivity.class.getSimpleName();
    private ImageView tvSave;
    private ConnectionDetector detector;
    private ViewPager pager;
    private ViewPagerAdapter adapter;
    private Activity activity = this;
    /**
     * URLs of the images, one per page; this is the list given to the adapter, so a page index and
     * a list index match.
     */
    private ArrayList<String> imageList;
    /**
     * Index of the page on screen, kept in step by onPageSelected and used to pick the URL to
     * download.
     */
    private int currentPos = 0;
    private ImageView ivShare;
    /**
     * 0 means open the downloaded file and 1 means share it. A button sets it just before its
     * download starts, and openDocument reads it afterwards.
     */
    private int co = 0;
    private String Title = "";
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_view_inquiry);
        tv_title = (TextView) findViewById(R.id.tv_title);

        // Order matters: initComponents needs imageList and currentPos from initVariables, and
        // setListners needs pager from initComponents.
        initVariables();
        initComponents();
        setListners();
    }

    /**
     * Initialize all variable
     */
    private void initVariables() 
    {
        detector = new ConnectionDetector(activity);
        imageList = new ArrayList<>();
        // The list extra replaces the empty list created just above.
        imageList = getIntent().getStringArrayListExtra("list");
        // pos arrives as a string and must parse as a decimal integer, otherwise parseInt throws
        // here in onCreate.
        currentPos = Integer.parseInt(getIntent().getStringExtra("pos"));
        Title = getIntent().getStringExtra("Title");
        tv_title.setText(Title);
    }

    /**
     * Initialize all component
     */
    private void initComponents() 
    {
        ivShare = (ImageView) findViewById(R.id.ivShare);
        tvSave = (ImageView) findViewById(R.id.tvSave);
        pager = (ViewPager) findViewById(R.id.pager);
        pager = (ViewPager) findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(activity, imageList);
        pager.setAdapter(adapter);
        // Jumps to the starting page after the adapter is set, because the pager has no pages
        // before that.
        pager.setCurrentItem(currentPos);
    }

    /**
     * Register all listeners
     */
    private void setListners() 
    {
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() 
        {
            @Override
            public void onPageSelected(int arg0) 
            {

                // Only the selected page matters here; the scroll callbacks are left empty.
                currentPos = arg0;

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) 
            {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) 
            {

            }
        });


        tvSave.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                if (new ConnectionDetector(activity).isConnectingToInternet()) 
                {
                    // Each tap starts its own download task, and co is read when that task
                    // finishes.
                    co = 0;
                    new DownloadFileFromURL().execute(imageList.get(currentPos));
                } 
                else 
                {
                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });

        ivShare.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                if (new ConnectionDetector(activity).isConnectingToInternet()) 
                {
                    co = 1;
                    new DownloadFileFromURL().execute(imageList.get(currentPos));
                } 
                else 
                {
                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * Class used to download file from URL path
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> 
    {

        // Progress Dialog
        private ProgressDialog pDialog;

        /**
         * Before starting background thread Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            // The spinner style shows no bar, so progress appears only as the percentage in the
            // message text.
            pDialog.setMessage("Downloading 0%");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog is not cancelable, so it stays until onPostExecute dismisses it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * Updating the progress message
         */
        @Override
        protected void onProgressUpdate(String... progress) 
        {
            super.onProgressUpdate(progress);
            // Set progress percentage
            pDialog.setMessage("Downloading " + progress[0] + "%");
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) 
        {
            String url = "";

            // With external storage mounted, the file goes to an SDP folder at its root. Otherwise
            // it goes to the app's private SDP directory from getDir. The folder is created if it
            // is absent.
            if (Boolean.valueOf(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))) 
            {
                String SDPath = Environment.getExternalStorageDirectory().toString();
                File file = new File(SDPath + "/" + "SDP");
                if (!file.exists()) 
                {
                    file.mkdirs();
                }
                url = file.toString();
            } 
            else 
            {
                File file = getDir("SDP", MODE_PRIVATE);
                if (!file.exists()) 
                {
                    file.mkdirs();
                }
                url = file.toString();
            }

            // The file is named after the last segment of the URL, so a URL ending in /a.jpg is
            // saved as a.jpg in the chosen folder.
            String[] urlParts = f_url[0].split("/");
            int count;
            InputStream input = null;
            OutputStream output = null;
            try 
            {
                System.out.println("Downloading");
                URL url1 = new URL(f_url[0]);

                URLConnection conection = url1.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url1.openStream(),
                        8192);

                // Output stream to write file
                output = new FileOutputStream(url + "/" +
                        urlParts[urlParts.length - 1]);

                byte data[] = new byte[1024];

                long total = 0;

                // getContentLength gives -1 when the size is unknown, so progress is published
                // only for a positive length. total is a long, so total * 100 does not overflow
                // for large files. After 512 of 2048 bytes the message reads Downloading 25%.
                while ((count = input.read(data)) != -1) 
                {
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
            } 
            catch (Exception e) 
            {
                // On failure no path is returned, so nothing is opened.
                Log.e("Error: ", e.getMessage());
                // Removes the partly written file only when the output stream was opened.
                if (output != null)
                    new File(url + "/" + urlParts[urlParts.length - 1]).delete();
                return null;
            }
            finally 
            {
                // Runs on every outcome and receives both streams, either of which may still be
                // null.
                Webservice.closeQuietly(output, input);
            }

            // The path of the file just written, which openDocument opens.
            return url + "/" + urlParts[urlParts.length - 1];
        }

        /**
         * After completing background task Dismiss the progress dialog
         */
        @Override
        protected void onPostExecute(String file_url) 
        {
            // dismiss the dialog after the file was downloaded
            pDialog.dismiss();

            if (file_url != null)
                openDocument(file_url);
            else
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * Used to open Document
     *
     * @param uri is type of String
     */
    public void openDocument(String uri) 
    {
        // co 0 opens the file in a viewer picked from a chooser.
        if (co == 0) 
        {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            File file = new File(uri);
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            String ext = MimeTypeMap.getFileExtensionFromUrl(android.net.Uri.fromFile(file).toString());
            String type = mime.getMimeTypeFromExtension(ext);
            if (!ext.equalsIgnoreCase("") && type != null)
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), type);
            else
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            // The read grant lets the chosen app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(intent, "Choose an Application:"));


        } 
        else 
        {
            // Resets co to 0 once a share has been started.
            co = 0;
            Uri contentUri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", new File(uri));

            Intent share = new Intent(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, contentUri);
            // The share is typed as any image, whatever the file's extension.
            share.setType("image/*");
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share File"));

        }

    }
}
