/*
 * onCreate chooses between a fresh download and a stored copy, then showPdf hands the file to
 * PdfPageAdapter and the pager listener keeps the page counter current. localFile is the one place
 * the file name is derived, and the download, the offline check and the post-download fallback all
 * rely on it. DownloadPdf does the network work off the UI thread and decides on its result
 * whether the pages are shown.
 */
package in.android.gisadmin.PdfViewer.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.PdfViewer.adapter.PdfPageAdapter;
import in.android.gisadmin.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Shows a PDF from the server page by page. Extras: "url" (the PDF's address) and "title". The
 * file is downloaded into the documents folder under the name PdfPageAdapter opens (the last URL
 * segment without everything up to its first "_"), then each page is one page of the pager.
 * Offline, a copy downloaded earlier is shown.
 */
public class ViewerActivity extends AppCompatActivity {

    private Activity activity = this;
    private String url;
    private ViewPager pager;
    private TextView tvPage;
    private ImageView ivLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer);

        url = getIntent().getStringExtra("url");
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("title"));
        tvPage = findViewById(R.id.tvPage);
        ivLoader = findViewById(R.id.ivLoader);
        pager = findViewById(R.id.pager);
        ImageView ivBack = findViewById(R.id.ivBack);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The listener fires only on page changes, so showPdf sets the label for the first page
        // itself.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPage(position);
            }
        });

        // Online the file is fetched again even when a copy exists; the stored copy is used
        // without a new fetch only when offline.
        if (new ConnectionDetector(activity).isConnectingToInternet()) {
            new DownloadPdf().execute(url);
        } else if (localFile().exists()) {
            showPdf();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** The local copy, named as PdfPageAdapter looks for it. */
    private File localFile() {
        // Example: '.../files/12_notes.pdf' gives the last segment '12_notes.pdf', then
        // 'notes.pdf'. With no '_', indexOf returns -1, so substring(0) keeps the whole name.
        String[] name = url.split("/");
        String fileName = name[name.length - 1];
        fileName = fileName.substring(fileName.indexOf("_") + 1);
        return new File(Webservice.createFolders(activity, "d") + "/" + fileName);
    }

    private void showPdf() {
        PdfPageAdapter adapter = new PdfPageAdapter(activity, url, 0);
        pager.setAdapter(adapter);
        showPage(0);
    }

    @SuppressLint("SetTextI18n")
    private void showPage(int position) {
        // With no adapter or a zero-page file the label is left unchanged. Positions start at
        // zero, so the first page reads '1 / n'.
        if (pager.getAdapter() != null && pager.getAdapter().getCount() > 0) {
            tvPage.setText((position + 1) + " / " + pager.getAdapter().getCount());
        }
    }

    /**
     * Downloads the PDF to the local file. onPostExecute shows it when the download worked (or an
     * earlier copy exists) and otherwise closes the screen with a message.
     */
    private class DownloadPdf extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected Boolean doInBackground(String... f_url) {
            File file = localFile();
            // Writing to a '.part' file first means an interrupted download never overwrites a
            // complete earlier copy.
            File part = new File(file.getPath() + ".part");
            try {
                URLConnection connection = new URL(f_url[0]).openConnection();
                connection.connect();
                // Uses an 8 KB stream buffer, copied in 1 KB chunks until read returns -1.
                InputStream input = new BufferedInputStream(connection.getInputStream(), 8192);
                try {
                    OutputStream output = new FileOutputStream(part);
                    try {
                        byte[] data = new byte[1024];
                        int count;
                        while ((count = input.read(data)) != -1) {
                            output.write(data, 0, count);
                        }
                        output.flush();
                    } finally {
                        // The nested finally blocks close the output and then the input, even when
                        // reading or writing throws.
                        output.close();
                    }
                } finally {
                    input.close();
                }
                // If the first rename fails, the existing copy is deleted and the rename is tried
                // once more; the result is false if either step fails.
                return part.renameTo(file) || (file.delete() && part.renameTo(file));
            } catch (Exception e) {
                e.printStackTrace();
                // Removes the partial file; an earlier complete copy stays untouched.
                part.delete();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean done) {
            ivLoader.setVisibility(View.GONE);
            if (done || localFile().exists()) {
                showPdf();
            } else {
                Toast.makeText(activity, getString(R.string.pdf_not_available), Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
}
