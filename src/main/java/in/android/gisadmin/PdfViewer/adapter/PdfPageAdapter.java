/*
 * Shows a locally stored PDF in a ViewPager with one page per item, rendering each page to a
 * bitmap on a background task and loading it into a zoomable image view through Glide. The
 * constructor turns the URL into a local file name and opens a renderer whose page count drives
 * getCount. Each BackgroundImageTask opens its own descriptor and renderer for its page position.
 * instantiateItem adds the inflated view to the pager and returns that same view as the item key,
 * which isViewFromObject compares by identity and destroyItem removes.
 */
package in.android.gisadmin.PdfViewer.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.pdf.PdfRenderer;
import android.os.AsyncTask;
import android.os.ParcelFileDescriptor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import in.android.action.Webservice;
import in.android.gisadmin.PdfViewer.Utils.ZoomImageView;
import in.android.gisadmin.R;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;

public class PdfPageAdapter extends PagerAdapter {

    // Context
    private Context context;
    LayoutInflater inflater;

    // PDF URL
    private String URL = "";

    // PDF Renderer Object
    private PdfRenderer mPdfRenderer;
    private PdfRenderer.Page mPdfPage;
    private ParcelFileDescriptor fileDescriptor;

    // Constructor
    public PdfPageAdapter(Activity context, String url, int position) {
        URL = url;
        this.context = context;
        try {
            // The file name is the last URL path segment with everything up to and including the
            // first underscore dropped, so ".../12_report.pdf" becomes "report.pdf". With no
            // underscore, indexOf gives -1 and substring(0) keeps the whole segment.
            String name[] = URL.split("/");
            String namee = name[name.length - 1];
            namee = namee.substring(namee.indexOf("_") + 1);
            // The file is read from the folder path that Webservice.createFolders returns for "d",
            // joined with the derived name.
            fileDescriptor = ParcelFileDescriptor.open(new File(Webservice.createFolders(context, "d") + "/" + namee), ParcelFileDescriptor.MODE_READ_ONLY);

            mPdfRenderer = new PdfRenderer(fileDescriptor);
            // This renderer and page stay open for the adapter's lifetime. Rendering for display
            // uses the separate renderers in BackgroundImageTask instead.
            mPdfPage = mPdfRenderer.openPage(position);
        } catch (IOException e) {
            // After a failed open mPdfRenderer stays null, which getCount reports as an invalid
            // PDF.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        if (mPdfRenderer != null) {
            if (mPdfRenderer.getPageCount() > 0) {
                return mPdfRenderer.getPageCount();
            } else {
                return 0;
            }
        } else {
            // A null renderer shows a toast and finishes the hosting screen. The cast holds
            // because the constructor only accepts an Activity.
            Toast.makeText(context, "PDF Not Valid.", Toast.LENGTH_SHORT).show();
            ((Activity) context).finish();
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The comparison holds because instantiateItem returns the inflated root view itself. The
        // cast assumes the root of item_pdf_page is a FrameLayout.
        return view == ((FrameLayout) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {

        // inflate view
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with attachToRoot false and added to the pager explicitly below, so
        // it is attached exactly once.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pdf_page, container, false);

        // declaration
        ZoomImageView mPdfImage = (ZoomImageView) view.findViewById(R.id.pdf_view_android);
        // The image view stays empty until the task's onPostExecute hands the bitmap to Glide.
        new BackgroundImageTask(mPdfImage, position).execute();

        ViewPager vp = (ViewPager) container;
        vp.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ViewPager vp = (ViewPager) container;
        // The object is the view that instantiateItem returned for this position.
        FrameLayout fl = (FrameLayout) object;
        vp.removeView(fl);
    }

    /**
     * Each task reopens the file and creates its own renderer and page, closing them when done.
     * The bitmap matches the page size in points at 4 bytes per pixel, so a 600 x 800 page
     * needs about 1.9 MB. If opening fails, bitmap stays null.
     */
    class BackgroundImageTask extends AsyncTask<Void, Void, Void> {

        ZoomImageView mImageView;
        Bitmap bitmap;
        /**
         * The zero-based page index to render.
         */
        int pos = 0;

        public BackgroundImageTask(ZoomImageView pdf_view_android, int position) {
            this.mImageView = pdf_view_android;
            this.pos = position;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ParcelFileDescriptor descriptor = null;
            PdfRenderer renderer = null;
            PdfRenderer.Page page = null;
            try {
                // This uses the same name derivation as the constructor. Both must change
                // together, or the two code paths will open different files.
                String name[] = URL.split("/");
                String namee = name[name.length - 1];
                namee = namee.substring(namee.indexOf("_") + 1);
                descriptor = ParcelFileDescriptor.open(new File(Webservice.createFolders(context, "d") + "/" + namee), ParcelFileDescriptor.MODE_READ_ONLY);

                // This is the PdfRenderer we use to render the PDF.
                renderer = new PdfRenderer(descriptor);
                page = renderer.openPage(pos);

                // Create a new bitmap and render the current page of the PDF file.
                bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The page is closed before its renderer. When a renderer was created, closing it
                // also closes the descriptor. Otherwise the descriptor, which may be null, goes to
                // Webservice.closeQuietly.
                if (page != null) {
                    page.close();
                }
                if (renderer != null) {
                    renderer.close();
                } else {
                    Webservice.closeQuietly(descriptor);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Display the page
            Glide.with(context).load(bitmap).into(mImageView);
        }
    }
}
