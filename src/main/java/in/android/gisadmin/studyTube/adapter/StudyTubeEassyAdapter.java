/*
 * Binds a list of StudyEassyBean entries to rows that show a title and description, plus one more
 * thing chosen by the bean's type code: a fixed icon for "t", a nested image list for "i", or a
 * document loaded into an embedded WebView through an online viewer for "d". onBindViewHolder
 * picks the branch, and updateImages fills the nested image RecyclerView. Holder sends thumbnail
 * and "more" taps to GalleryViewActivity or MoreViewActivity with the row's file list. One
 * ProgressDialog field serves the whole adapter: onBindViewHolder creates it for each "d" row, and
 * AppWebViewClients shows or dismisses whichever dialog the field holds at that moment.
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

public class StudyTubeEassyAdapter extends RecyclerView.Adapter<StudyTubeEassyAdapter.Holder> {

    /**
     * Holds the Activity passed to the constructor; it is used to inflate layouts, build the
     * progress dialog, feed Picasso and start activities.
     */
    private Context context;
    private ArrayList<StudyEassyBean> data;
    /**
     * Both strings are set only in the "d" branch and are overwritten on every such bind, so they
     * hold the values of the document row bound last.
     */
    private String docUrl;
    private String url;
    /**
     * Tracks the current progress dialog. Each "d" bind replaces it, first dismissing the previous
     * one if it is showing, and AppWebViewClients.onPageFinished dismisses it.
     */
    private ProgressDialog pd;

    public StudyTubeEassyAdapter(Activity activity, ArrayList<StudyEassyBean> data) {
        context=activity;
        this.data=data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_eassy,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        StudyEassyBean bean=data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvDesc.setText(bean.getDesc());
        // Type codes are compared case-sensitively with equals, so getType must not return null. A
        // type other than "t", "i" or "d" updates only the title and description and leaves the
        // rest of the recycled row as an earlier bind left it.
        if(bean.getType().equals("t")){
            holder.lnrImage.setVisibility(View.GONE);
            holder.lnrFiles.setVisibility(View.GONE);
            holder.webViewDoc.setVisibility(View.GONE);
            // Loads the bundled text icon through Picasso with a 100 ms fade. The placeholder and
            // error use the same drawable, so the row shows that icon in every case.
            Picasso.with(context).load(R.drawable.ic_text).fade(100L)
                    .placeholder(R.drawable.ic_text)
                    .error(R.drawable.ic_text).into(holder.ivImage);
        }else if(bean.getType().equals("i")){
            holder.lnrImage.setVisibility(View.VISIBLE);
            holder.webViewDoc.setVisibility(View.GONE);
            // lnrImage controls only the outer section; updateImages decides separately whether
            // the inner list and its container appear.
            updateImages(holder.lnrImages,holder.rvImages,bean);
        } else if(bean.getType().equals("d")){
            holder.lnrImage.setVisibility(View.GONE);
            // Only the first comma-separated entry is shown, so for "a.pdf,b.pdf" the viewer
            // receives "a.pdf".
            String[] filestr=bean.getFile_list().split(",");
            docUrl="https://drive.google.com/viewerng/viewer?embedded=true&url=";
            url=docUrl+Uri.encode(filestr[0]);
            Log.e("url==",url);
            holder.webViewDoc.setVisibility(View.VISIBLE);
            // Dismissing first stops a dialog from an earlier document row from staying on screen
            // once pd points at the new one.
            if(pd!=null && pd.isShowing()) pd.dismiss();
            pd = new ProgressDialog(context);
            pd.setMessage(context.getString(R.string.please_wait_loading_elip));
            pd.show();
            // The client is set before loadUrl so that this load's onPageFinished reaches
            // AppWebViewClients and closes the dialog.
            holder.webViewDoc.setWebViewClient(new AppWebViewClients());
            holder.webViewDoc.getSettings().setJavaScriptEnabled(true);
            // Wide viewport together with overview mode scales the loaded page to the view's
            // width, and built-in zoom lets the user enlarge it.
            holder.webViewDoc.getSettings().setUseWideViewPort(true);
            holder.webViewDoc.getSettings().setBuiltInZoomControls(true);
            holder.webViewDoc.getSettings().setLoadWithOverviewMode(true);
            holder.webViewDoc.getSettings().setUseWideViewPort(true);
            holder.webViewDoc.getSettings().setJavaScriptEnabled(true);
            holder.webViewDoc.loadUrl(url);
        }
    }

    /**
     * Shows the nested image list only when the bean's file-count string is not "0", attaching a
     * fresh DisplayImagesAdapter over getFileList on each bind. The test compares text, so "0"
     * hides both views while any other value, such as "3", shows them; getFile_count must not
     * return null.
     */
    private void updateImages(LinearLayout lnrImages, RecyclerView rvImages, StudyEassyBean bean) {

        if(!bean.getFile_count().equals("0")){
            rvImages.setVisibility(View.VISIBLE);
            lnrImages.setVisibility(View.VISIBLE);
            DisplayImagesAdapter adapter=new DisplayImagesAdapter(context,bean.getFileList());
            rvImages.setAdapter(adapter);
        }else{
            rvImages.setVisibility(View.GONE);
            lnrImages.setVisibility(View.GONE);
        }
    }

    /**
     * A null list and an empty list both report 0 rows.
     */
    @Override
    public int getItemCount() {
        if(data!=null && data.size()>0)
            return data.size();
        else
            return 0;
    }

    /**
     * Looks up every view in item_eassy once and attaches click listeners. Each listener reads the
     * bean at the holder's current adapter position when tapped, so it uses whatever row the
     * holder shows at that time.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private ImageView ivImage,ivImage11, ivImage21, ivImage22, ivImage31, ivImage32, ivImage33,
                ivImage41, ivImage42, ivImage43, ivImage44;
        private LinearLayout lnrFiles,lnrImage;
        private RecyclerView rvFiles;
        private TextView tvTitle,tvDesc,tvImageMore;
        private LinearLayout lnrImages;
        private RecyclerView rvImages;
        private WebView webViewDoc;

        public Holder(View itemView) {
            super(itemView);
            ivImage=itemView.findViewById(R.id.ivImage);

            ivImage11=itemView.findViewById(R.id.ivImage11);

            ivImage21=itemView.findViewById(R.id.ivImage21);
            ivImage22=itemView.findViewById(R.id.ivImage22);

            ivImage31=itemView.findViewById(R.id.ivImage31);
            ivImage32=itemView.findViewById(R.id.ivImage32);
            ivImage33=itemView.findViewById(R.id.ivImage33);

            ivImage41=itemView.findViewById(R.id.ivImage41);
            ivImage42=itemView.findViewById(R.id.ivImage42);
            ivImage43=itemView.findViewById(R.id.ivImage43);
            ivImage44=itemView.findViewById(R.id.ivImage44);

            lnrFiles=itemView.findViewById(R.id.lnrFiles);
            lnrImage=itemView.findViewById(R.id.lnrImage);
            rvFiles=itemView.findViewById(R.id.rvFiles);
            // A span count of 1 makes both nested grids a single column.
            rvFiles.setLayoutManager(new GridLayoutManager(context,1));
            tvTitle=itemView.findViewById(R.id.tvTitle);
            tvDesc=itemView.findViewById(R.id.tvDesc);
            tvImageMore=itemView.findViewById(R.id.tvImageMore);

            lnrImages=itemView.findViewById(R.id.lnrImages);
            rvImages=itemView.findViewById(R.id.rvImages);
            rvImages.setLayoutManager(new GridLayoutManager(context,1));
            webViewDoc=itemView.findViewById(R.id.webViewDoc);
            // Opens MoreViewActivity with a copy of the row's file list. "pos" carries the row's
            // adapter position as text rather than an image index, and "type" is always "i".
            tvImageMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> list=new ArrayList<>();
                    list.addAll(data.get(getAdapterPosition()).getFileList());
                    Intent in = new Intent(context, MoreViewActivity.class);
                    in.putStringArrayListExtra("list",list);
                    in.putExtra("pos",""+getAdapterPosition());
                    in.putExtra("type","i");
                    context.startActivity(in);
                }
            });
            // Each thumbnail passes a fixed zero-based index as text to openGallery; for example
            // ivImage33 passes "2" and ivImage44 passes "3".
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
         * Copies the file list into a new ArrayList, because putStringArrayListExtra accepts only
         * ArrayList<String>. It then starts GalleryViewActivity with the list and the index text
         * as "pos".
         */
        private void openGallery(StudyEassyBean eassyBean,String pos) {
            ArrayList<String> list=new ArrayList<>();
            list.addAll(eassyBean.getFileList());
            Intent in=new Intent(context, GalleryViewActivity.class);
            in.putStringArrayListExtra("list",list);
            in.putExtra("pos",pos);
            context.startActivity(in);
        }
    }

    /**
     * WebView client used by document rows; it works on the adapter's single pd field rather than
     * on a dialog per row.
     */
    public class AppWebViewClients extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the link in the same view and returning true keeps navigation inside this
            // WebView, and the dialog is shown again for the new page.
            view.loadUrl(url);
            if(!pd.isShowing()){
                pd.show();
            }
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Dismisses the dialog pd currently refers to, which after several document binds is
            // the one created last.
            pd.dismiss();
            super.onPageFinished(view, url);
        }
    }

}
