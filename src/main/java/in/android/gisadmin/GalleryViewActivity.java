/*
 * Shows a list of image URLs as swipeable pages and lets the user open or share the page on
 * screen. The URL list and start index come from intent extras and feed a ViewPagerAdapter, and a
 * page-change listener keeps currentPos matched to the visible page. The save and share taps both
 * reduce the current URL to its last path segment. If that file is already in the "i" folder from
 * Webservice.createFolders it is reused; otherwise it is downloaded in the background first. The
 * shared field co carries the choice of viewing (0) or sharing (1) from the tap to openDocument,
 * which may run only after a download finishes.
 */
package in.android.gisadmin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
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
import in.android.adapter.ViewPagerAdapter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class GalleryViewActivity extends AppCompatActivity {


    private String TAG = "GalleryViewActivity";
    private Activity activity = this;

    //Variables
    private ArrayList<String> imageList;

    /**
     * currentPos indexes imageList and follows page selection; co is the action mode read by
     * openDocument, where 0 opens a viewer and 1 opens a share sheet.
     */
    private int currentPos = 0,co=0;


    //Widgets

    private ImageView ivBack,ivShare;

    private TextView tvSave;

    private ViewPager pager;

    private ViewPagerAdapter adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout, adapter and listener setup share one try, so running out of memory here shows a
        // toast instead of crashing, and any later steps are skipped.
        try {
            setContentView(R.layout.activity_gallery_view);
            initVariables();
            initComponents();
            setListners();
        }catch (OutOfMemoryError es)
        {
            Toast.makeText(activity, getString(R.string.your_phone_does_not_have_memory), Toast.LENGTH_SHORT).show();
        }
    }


    private void initVariables()
    {
        imageList = new ArrayList<>();
        // The caller must supply "list" as a string array-list extra and "pos" as a decimal
        // string; a "pos" that does not parse makes Integer.parseInt throw NumberFormatException.
        imageList = getIntent().getStringArrayListExtra("list");
        currentPos= Integer.parseInt(getIntent().getStringExtra("pos"));
    }
    private void initComponents()
    {
        ivBack =  findViewById(R.id.ivBack);
        ivShare = findViewById(R.id.ivShare);
        tvSave = findViewById(R.id.tvSave);
        pager = findViewById(R.id.pager);
        pager = findViewById(R.id.pager);
        adapter = new ViewPagerAdapter(activity, imageList);
        pager.setAdapter(adapter);
        // setCurrentItem follows setAdapter because a ViewPager without an adapter ignores the
        // request to move.
        pager.setCurrentItem(currentPos);
    }

    private void setListners()
    {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tracking the selected page here lets the save and share handlers act on the page
                // being viewed rather than the starting one.
                currentPos = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(activity).isConnectingToInternet()) {

                    // The text after the last "/" becomes the local file name and cache key, e.g.
                    // ".../gallery/photo1.jpg" gives "photo1.jpg".
                    String[] str = imageList.get(currentPos).split("/");
                    String file_name = str[str.length - 1];
                    if (checkFile(file_name, "i")) {

                        File file = Webservice.createFolders(activity, "i");
                        // co is set before either openDocument or the download starts, because
                        // onPostExecute reaches openDocument later and reads it then.
                        co=0;
                        openDocument(file + "/" + file_name);

                    } else {
                        co=0;
                        new DownloadFileFromURL().execute(imageList.get(currentPos));
                    }

                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (new ConnectionDetector(activity).isConnectingToInternet()) {

                    String[] str = imageList.get(currentPos).split("/");
                    String file_name = str[str.length - 1];
                    if (checkFile(file_name, "i")) {

                        File file = Webservice.createFolders(activity, "i");
                        // Same flow as the save tap, but with co set to 1, so openDocument sends
                        // the file to a share chooser.
                        co=1;
                        openDocument(file + "/" + file_name);

                    } else {
                        co=1;

                        new DownloadFileFromURL().execute(imageList.get(currentPos));
                    }

                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    /**
     * Only existence is checked, not size or content.
     */
    private boolean checkFile(String file, String type) {
        File folder = Webservice.createFolders(activity, type);
        File f = new File(folder + "/" + file);
        if (f.exists()) {
            return true;
        } else {

            return false;
        }
    }

    /**
     * Downloads one URL while a non-cancelable spinner shows the percentage, then passes the saved
     * path to openDocument, or shows a failure toast when the path is null.
     */
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {

        private ProgressDialog progressDialog;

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
            progressDialog.setMessage("Downloading " + values[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {
            int count;
            String[] str = f_url[0].split("/");
            String file_name = str[str.length - 1];
            File Downloads = null;

            // Only names ending in .jpg, .png or .gif, written all-lower or all-upper case, go to
            // the "i" folder the click handlers check; any other name, including ".Jpg", goes to
            // "d".
            if (file_name.endsWith(".JPG")||file_name.endsWith(".jpg")) {
                Downloads = Webservice.createFolders(activity, "i");
            } else if (file_name.endsWith(".png")||file_name.endsWith(".PNG")) {
                Downloads = Webservice.createFolders(activity, "i");
            } else if (file_name.endsWith(".GIF")||file_name.endsWith(".gif")) {
                Downloads = Webservice.createFolders(activity, "i");
            } else {
                Downloads = Webservice.createFolders(activity, "d");
            }
            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");
                URL url = new URL(f_url[0]);

                URLConnection conection = url.openConnection();
                // The length comes from this connection, and url.openStream below opens a second
                // one for the bytes; getContentLength gives -1 when the server sends no length.
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                input = new BufferedInputStream(url.openStream(), 8192);

                // Output stream to write file
                output = new FileOutputStream(Downloads + "/" + file_name);


                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    if (lenghtOfFile > 0) {
                        String p_total = "" + ((int) ((total * 100) / lenghtOfFile));
                        publishProgress(p_total);
                    }

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();

            } catch (Exception e) {
                // A non-null output means the target file was created, so the partial file is
                // deleted before returning null.
                if (output != null) {
                    new File(Downloads + "/" + file_name).delete();
                }
                return null;
            } finally {
                // Runs on every path, so streams still open after an exception also reach
                // Webservice.closeQuietly.
                Webservice.closeQuietly(output, input);
            }
            // Built the same way as the write target, so onPostExecute opens the file that was
            // written.
            return Downloads + "/" + file_name;
        }

        // After completing background task
        @Override
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
            if (file_url != null) {
                openDocument(file_url);
            } else {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void openDocument(String file) {
       // Any value other than 0 shares the file, and co is reset to 0 there so later opens default
       // to viewing.
       if(co==0) {
           Intent intent = new Intent(Intent.ACTION_VIEW);
           File outputFile = new File(file);
           String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(outputFile).toString());
           String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);


           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               if (ext.equalsIgnoreCase("") || type == null) {
                   intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName()+".provider", outputFile), "*/*");
               } else {
                   intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName()+".provider", outputFile), type);
               }
           } else {
               if (ext.equalsIgnoreCase("") || type == null) {
                   intent.setDataAndType(Uri.fromFile(outputFile), "*/*");
               } else {
                   intent.setDataAndType(Uri.fromFile(outputFile), type);
               }
           }

           intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

           startActivity(Intent.createChooser(intent, "Choose an Application:"));
       }else
       {
           co=0;
           File outputFile = new File(file);
           Uri path;
           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               path = FileProvider.getUriForFile(activity, getPackageName()+".provider", outputFile);
           } else {
               path = Uri.parse("file://" + outputFile.getAbsolutePath());
           }
           Intent sendIntent = new Intent(Intent.ACTION_SEND);
           sendIntent.putExtra(Intent.EXTRA_STREAM, path);
           sendIntent.setType("image/*");
           sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
           startActivity(Intent.createChooser(sendIntent, "Share File"));
       }
    }

}
