/*
 * Binds StudyEassyBean items into item_eassy rows, and each row's type code decides what it shows.
 * "t" rows show only a text icon, "i" rows show an image block filled by updateImages, and "d"
 * rows load the first listed file into an embedded WebView through a document viewer URL. A single
 * ProgressDialog field is shared by all rows: each "d" bind replaces it, and AppWebViewClients
 * shows and dismisses whichever dialog the field holds when its callbacks run. Holder wires click
 * handlers that open gallery or "more" screens with the row's file list.
 */
package in.android.gisadmin.studyTube.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.bean.StudyEassyBean;
import in.android.gisadmin.GalleryViewActivity;
import in.android.gisadmin.MoreViewActivity;
import in.android.gisadmin.R;

import it.sephiroth.android.library.picasso.Picasso;

import java.util.ArrayList;

public class OldQuestionPaperAdapter extends RecyclerView.Adapter<OldQuestionPaperAdapter.Holder> {
    private ArrayList<StudyEassyBean> data;
    private Context context;
    /**
     * Read by AppWebViewClients when a callback runs, not when the client is made, so it refers to
     * the dialog created by the most recent "d" bind.
     */
    private ProgressDialog pd;
    /**
     * Overwritten on every "d" bind and read only within that same bind.
     */
    private String docUrl, url;

    /**
     * The Activity is the window for the ProgressDialog and the launch context for the
     * startActivity calls below. The list is kept by reference, not copied.
     */
    public OldQuestionPaperAdapter(Activity context, ArrayList<StudyEassyBean> data) {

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

        StudyEassyBean bean = data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getDesc());
        // getType() is compared with equals, so a null type throws here. A code other than "t",
        // "i" or "d" changes no visibility, so the row keeps whatever a previously bound item set
        // on this holder.
        if(bean.getType().equals("t")){
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.GONE);
            holder.webViewDoc.setVisibility(View.GONE);
            // Picasso loads the bundled text icon and uses the same drawable as placeholder and
            // error image, with a fade of 100.
            Picasso.with(context)
                    .load(R.drawable.ic_text)
                    .fade(100)
                    .placeholder(R.drawable.ic_text)
                    .error(R.drawable.ic_text)
                    .into(holder.ivImage);
        }else if(bean.getType().equals("i")){
            holder.lnrImage.setVisibility(View.VISIBLE);
            holder.lnrFiles.setVisibility(View.GONE);
            holder.webViewDoc.setVisibility(View.GONE);
            // Only the outer image block is made visible here; updateImages decides whether the
            // inner list and its container are shown.
            updateImages(holder.lnrImages,holder.rvImages,bean);

        }else if(bean.getType().equals("d")){
            holder.lnrImage.setVisibility(View.GONE);
            // Show the first file through the Google Docs viewer
            String mongId[] = bean.getFile_list().split(",");
            docUrl = "http://drive.google.com/viewerng/viewer?embedded=true&url=" ;
            // Only the text before the first comma is used. For example, "a.pdf,b.pdf" gives
            // mongId[0] = "a.pdf", which is encoded into the "url=" parameter.
            url = docUrl + Uri.encode(mongId[0]);
            Log.e("url==",""+url);
            holder.lnrFiles.setVisibility(View.VISIBLE);
            holder.webViewDoc.setVisibility(View.VISIBLE);
            // Dismisses the dialog from an earlier "d" bind before the field is replaced, so that
            // dialog is not left on screen once nothing refers to it.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            pd = new ProgressDialog(context);
            pd.setMessage(context.getString(R.string.please_wait_loading_elip));
            pd.show();
            // The client is attached before loadUrl so that its onPageFinished sees this load and
            // dismisses the dialog.
            holder.webViewDoc.setWebViewClient(new AppWebViewClients());
            // JavaScript is enabled for the viewer page. Wide viewport with overview mode fits the
            // page to the row width, and built-in zoom lets the user enlarge it.
            holder.webViewDoc.getSettings().setJavaScriptEnabled(true);
            holder.webViewDoc.getSettings().setUseWideViewPort(true);
            holder.webViewDoc.getSettings().setBuiltInZoomControls(true);
            holder.webViewDoc.getSettings().setLoadWithOverviewMode(true);
            holder.webViewDoc.getSettings().setUseWideViewPort(true);
            holder.webViewDoc.getSettings().setJavaScriptEnabled(true);
            holder.webViewDoc.loadUrl(url);
        }


    }
    /**
     * Keeps link navigation inside the row's WebView and ties the shared dialog to page loads.
     */
    public class AppWebViewClients extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps the navigation inside this WebView,
            // and the dialog is shown again for the new page.
            view.loadUrl(url);
            if (!pd.isShowing()) {
                pd.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // This reads the pd field at call time, so it dismisses the most recently created
            // dialog, which may have been shown for a different row than this WebView.
            pd.dismiss();
            super.onPageFinished(view, url);
        }
    }
    /**
     * The image list is shown only when file_count is not the string "0". Because this is a string
     * comparison, a value such as "00" still counts as having files, and a null count throws.
     * Every bind builds a new DisplayImagesAdapter from getFileList().
     */
    private void updateImages(LinearLayout lnr, RecyclerView rvImages, StudyEassyBean bean){
        if(!bean.getFile_count().equals("0")){
            rvImages.setVisibility(View.VISIBLE);
            lnr.setVisibility(View.VISIBLE);
            rvImages.setAdapter(new DisplayImagesAdapter(context,bean.getFileList()));
        }else{
            rvImages.setVisibility(View.GONE);
            lnr.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    /**
     * Each view is looked up once. The click handlers find their item through getAdapterPosition
     * at click time, so they follow the row after it is rebound to another item.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private RecyclerView rvFiles,rvImages;
        private TextView tvTitle, tvDesc, tvImageMore;
        private ImageView ivImage,ivImage11,ivImage21,ivImage22,ivImage31,ivImage32,ivImage33,ivImage41,ivImage42,ivImage43,ivImage44;
        private LinearLayout lnrFiles, lnrImage,lnrImages;
        private WebView webViewDoc;

        public Holder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            ivImage11 = view.findViewById(R.id.ivImage11);
            ivImage21 = view.findViewById(R.id.ivImage21);
            ivImage22 = view.findViewById(R.id.ivImage22);
            ivImage31 = view.findViewById(R.id.ivImage31);
            ivImage32 = view.findViewById(R.id.ivImage32);
            ivImage33 = view.findViewById(R.id.ivImage33);
            ivImage41 = view.findViewById(R.id.ivImage41);
            ivImage42 = view.findViewById(R.id.ivImage42);
            ivImage43 = view.findViewById(R.id.ivImage43);
            ivImage44 = view.findViewById(R.id.ivImage44);
            lnrFiles = view.findViewById(R.id.lnrFiles);
            lnrImage = view.findViewById(R.id.lnrImage);
            rvFiles = view.findViewById(R.id.rvFiles);
            // Both inner lists use a one-column grid, which lays their items out as a single
            // vertical column.
            rvFiles.setLayoutManager(new GridLayoutManager(context, 1));
            tvTitle = view.findViewById(R.id.tvTitle);
            tvDesc = view.findViewById(R.id.tvDesc);
            tvImageMore = view.findViewById(R.id.tvImageMore);
            lnrImages = view.findViewById(R.id.lnrImages);
            rvImages = view.findViewById(R.id.rvImages);
            rvImages.setLayoutManager(new GridLayoutManager(context, 1));
            webViewDoc = (WebView) view.findViewById(R.id.webViewDoc);
            // Opens MoreViewActivity with a copy of the row's file list. "pos" carries the row's
            // adapter position as a string, not an image index, and "type" is fixed to "i".
            tvImageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> imgList = new ArrayList<>();
                    imgList.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent intn = new Intent(context, MoreViewActivity.class);
                    intn.putStringArrayListExtra("list", imgList);
                    intn.putExtra("pos", "" + getAdapterPosition());
                    intn.putExtra("type", "i");
                    context.startActivity(intn);
                }
            });
            // Each ivImageNM view passes index M minus one to openGallery. For example, ivImage32
            // passes "1" and ivImage44 passes "3", so the gallery opens on that image of the row's
            // file list.
            ivImage11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"0");
                }
            });
            ivImage21.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"0");
                }
            });
            ivImage22.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"1");
                }
            });
            ivImage31.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"0");
                }
            });
            ivImage32.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"1");
                }
            });
            ivImage33.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"2");
                }
            });
            ivImage41.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"0");
                }
            });
            ivImage42.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"1");
                }
            });
            ivImage43.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"2");
                }
            });
            ivImage44.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openGallery(data.get(getAdapterPosition()),"3");
                }
            });

        }
        /**
         * The file list is copied into a new ArrayList, the type putStringArrayListExtra takes,
         * and pos travels as a string index rather than an int.
         */
        private void openGallery(StudyEassyBean bean, String pos){
            ArrayList<String> imgList = new ArrayList<>();
            imgList.addAll(bean.getFileList());
            Intent intn = new Intent(context, GalleryViewActivity.class);
            intn.putStringArrayListExtra("list", imgList);
            intn.putExtra("pos", pos);
            context.startActivity(intn);
        }
    }

}
