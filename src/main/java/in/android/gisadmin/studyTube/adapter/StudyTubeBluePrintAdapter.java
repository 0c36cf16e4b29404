/*
 * Binds each StudyEassyBean to an item_eassy row that shows only an embedded document. The title
 * and description blocks are hidden, and the WebView loads a viewer URL built from the first entry
 * of the bean's comma-separated file list. Each bind creates and shows a ProgressDialog, and the
 * WebViewClient made in that same bind dismisses it once the page finishes loading. Unlike
 * OldQuestionPaperAdapter, this adapter never reads the bean's type, so every row is treated as a
 * document.
 */
package in.android.gisadmin.studyTube.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StudyEassyBean;
import in.android.gisadmin.R;

import java.util.ArrayList;

public class StudyTubeBluePrintAdapter extends RecyclerView.Adapter<StudyTubeBluePrintAdapter.Holder> {
    private ArrayList<StudyEassyBean> data;
    private Context context;
    /**
     * Holds the latest dialog only until the next AppWebViewClients instance copies it.
     */
    private ProgressDialog pd;
    private String docUrl, url;

    public StudyTubeBluePrintAdapter(Activity context, ArrayList<StudyEassyBean> data) {

        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_eassy, parent, false);
        Holder holder = new Holder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The URL is rebuilt from the bean on every bind, and a null file_list throws at the split
        // below before any view changes.
        StudyEassyBean bean = data.get(position);

        // Show the first file through the Google Docs viewer
        String mongId[] = bean.getFile_list().split(",");
        docUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=";
        // Only the text before the first comma is used. For example, "a.pdf,b.pdf" gives mongId[0]
        // = "a.pdf", which is encoded and appended after "url=".
        url = docUrl + Uri.encode(mongId[0]);
        Log.e("url==",""+url);
        // These visibility calls run on every bind because rows are recycled; the same three views
        // are always set the same way.
        holder.webViewDoc.setVisibility(View.VISIBLE);
        holder.lnrTitle.setVisibility(View.GONE);
        holder.lnrDescription.setVisibility(View.GONE);
        // A new dialog is created and shown on every bind and kept in a field. Each client keeps
        // the dialog that was current when it was created.
        pd = new ProgressDialog(context);
        pd.setMessage(context.getString(R.string.please_wait_loading_elip));
        pd.show();
        // The client must be created after pd is assigned, because its field initializer copies pd
        // at construction.
        holder.webViewDoc.setWebViewClient(new AppWebViewClients());
        // JavaScript is on for the viewer page. Wide viewport with overview mode fits the page to
        // the row, and built-in zoom allows enlarging it.
        holder.webViewDoc.getSettings().setJavaScriptEnabled(true);
        holder.webViewDoc.getSettings().setUseWideViewPort(true);
        holder.webViewDoc.getSettings().setBuiltInZoomControls(true);
        holder.webViewDoc.getSettings().setLoadWithOverviewMode(true);
        holder.webViewDoc.getSettings().setUseWideViewPort(true);
        holder.webViewDoc.getSettings().setJavaScriptEnabled(true);
        holder.webViewDoc.loadUrl(url);


    }
    /**
     * Keeps link navigation inside the row's WebView and drives that row's own dialog.
     */
    public class AppWebViewClients extends WebViewClient {
        private final ProgressDialog dialog = pd;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same WebView and returning true keeps navigation inside the
            // row, and the row's dialog is shown again for the new page.
            view.loadUrl(url);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses only the dialog captured for this row, so pages that finish in other rows
            // leave it alone.
            dialog.dismiss();
            super.onPageFinished(view, url);
        }
    }
    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class Holder extends RecyclerView.ViewHolder {
        /**
         * rvFiles and rvImages are given one-column grid layout managers in the constructor, which
         * arrange their children as a single vertical column.
         */
        private RecyclerView rvFiles,rvImages;
        private LinearLayout lnrTitle, lnrDescription;
        private WebView webViewDoc;

        public Holder(View view) {
            super(view);
            lnrDescription = view.findViewById(R.id.lnrDescription);
            rvFiles = view.findViewById(R.id.rvFiles);
            rvFiles.setLayoutManager(new GridLayoutManager(context, 1));
            rvImages = view.findViewById(R.id.rvImages);
            rvImages.setLayoutManager(new GridLayoutManager(context, 1));
            webViewDoc = (WebView) view.findViewById(R.id.webViewDoc);
            lnrTitle = (LinearLayout) view.findViewById(R.id.lnrTitle);

        }
    }
}
