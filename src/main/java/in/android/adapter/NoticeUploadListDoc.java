/*
 * Shows the files attached to a wall post as thumbnails or file icons and lets the user take each
 * one off. The constructor stores the list it is given without copying it, so every removal made
 * here changes the caller's list too. A tap removes a device-only item at once. For a stored item
 * it opens a confirmation dialog, then runs postDeleteFile, whose background SOAP reply is checked
 * on the main thread before the item is removed. Both paths end in notifyDataSetChanged so the
 * grid redraws from the changed list.
 */
package in.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.UploadWallActivity;
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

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

/**
 * The attachment list of a school-wall post being written (UploadWallActivity). An item whose hits
 * value is "hits" is already stored with the post on the server and is deleted there
 * (delete_post_file) after the user confirms. Any other item was picked on the device and is
 * dropped from the list at once; when the last one goes, the screen resets its attachment views.
 */
public class NoticeUploadListDoc extends RecyclerView.Adapter<NoticeUploadListDoc.MyViewHolder> {

    private Context context;
    private List<FileBean> ImageListDoc;
    /**
     * Position of the item whose server delete is pending. It is set when the confirmation dialog
     * opens; postDeleteFile removes the item it was given on success.
     */
    private int pos = 0;
    private LoginPreference loginPreference;

    /**
     * LoginPreference is built once here to supply the user id sent as delete_by with every server
     * delete.
     */
    public NoticeUploadListDoc(Context context, List<FileBean> ImageListDoc) {
        this.ImageListDoc = ImageListDoc;
        this.context = context;
        loginPreference = new LoginPreference(context);
    }

    /**
     * Holds the views of one post_upload_list row and gives ivimg and ivDelete the same listener,
     * so tapping either does the same thing.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivimg, ivImageFile;
        public ImageView ivImage;
        private TextView tvName;
        private FrameLayout frmImage;
        private ImageView ivDelete;

        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            ivimg = view.findViewById(R.id.ivimg);
            ivImageFile = view.findViewById(R.id.ivImageFile);
            frmImage = view.findViewById(R.id.frmImage);
            ivDelete = view.findViewById(R.id.ivDelete);

            // The row's position is read at click time, not at bind time, because earlier removals
            // shift positions. NO_POSITION means the row is not currently bound to an item, so the
            // click is ignored.
            View.OnClickListener remove = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final FileBean fileBean = ImageListDoc.get(getAdapterPosition());
                    // Only items marked "hits" need a server call; any other hits value is treated
                    // as a local item.
                    if (fileBean.getHits().equals("hits")) {
                        // The network check comes before the dialog. Without a connection the user
                        // sees only the check_connection toast and the list is left unchanged.
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            pos = getAdapterPosition();
                            // fileBean and file_id are captured as finals so the Yes handler acts
                            // on the tapped row even if positions shift while the dialog is open.
                            final String file_id = fileBean.getFile_id();
                            final AlertDialog dialog = new AlertDialog.Builder(context).create();
                            dialog.setTitle(context.getResources().getString(R.string.confirmation));
                            dialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                            // Not cancelable, so back or an outside tap does not close it; only
                            // Yes or No does.
                            dialog.setCancelable(false);
                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    // The row stays in the list until the server replies;
                                    // d.cancel() only closes the dialog.
                                    new postDeleteFile(fileBean).execute(file_id);
                                    d.cancel();
                                }
                            });
                            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    d.cancel();
                                }
                            });
                            dialog.setIcon(android.R.drawable.ic_dialog_alert);
                            dialog.show();
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Example: with three picked items, removing one leaves size 2 and no
                        // reset. Removing the only one leaves size 0, and an UploadWallActivity
                        // host resets the views for that item's type.
                        ImageListDoc.remove(getAdapterPosition());
                        if (ImageListDoc.size() == 0 && context instanceof UploadWallActivity) {
                            ((UploadWallActivity) context).resetAttachmentViews(fileBean.getType());
                        }
                        // A full refresh, since the removal shifts every later position.
                        notifyDataSetChanged();
                    }
                }
            };
            ivimg.setOnClickListener(remove);
            ivDelete.setOnClickListener(remove);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_upload_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FileBean fileBean = ImageListDoc.get(position);
        holder.frmImage.setVisibility(View.VISIBLE);
        // Type "i" marks an image: a stored one loads from its URL (file_name), a picked one from
        // its path. Anything else shows the file icon with its name.
        if (fileBean.getType().equals("i")) {
            holder.tvName.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            if (fileBean.getHits().equals("hits")) {
                // NO_CACHE makes Picasso skip its cache, so the stored image is fetched again on
                // each bind. ic_common shows while loading and on error.
                Picasso.with(context).load(fileBean.getFile_name()).fade(100).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivImageFile);
            } else {
                Glide.with(context)
                        .load("file://" + fileBean.getPath())
                        .into(holder.ivImageFile);
            }
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            // Stored files are labelled with getOrignal_file_name(), picked files with
            // getFile_name(); for stored images file_name is what Picasso loads.
            holder.tvName.setText(fileBean.getHits().equals("hits") ? fileBean.getOrignal_file_name() : fileBean.getFile_name());
            holder.ivImage.setVisibility(View.GONE);
            holder.ivImageFile.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * Returns the same list the adapter edits, with any removals already applied.
     */
    public List<FileBean> ImageListDoc() {
        return ImageListDoc;
    }

    @Override
    public int getItemCount() {
        return ImageListDoc.size();
    }

    /**
     * Deletes one stored file of the post on the server. The single argument is the file id.
     */
    private class postDeleteFile extends AsyncTask<String, String, String> {

        private final FileBean target;

        postDeleteFile(FileBean target) {
            this.target = target;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The request carries the shared token, the file id passed to execute and the
            // logged-in user's id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePostFile1);
            request.addProperty("token", Webservice.Token);
            request.addProperty("file_id", arg0[0]);
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet = true makes ksoap2 serialise the request in the form .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // A network or parse error is only logged; the code goes on and reads whatever the
                // envelope holds.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deletePostFile1, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected as one primitive holding a JSON string. A fault, an empty
                // body or any other type ends in a catch and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strResponse = null;
            if (response != null)
                strResponse = response.toString();
            // The transport is reset and its connection closed on every path before the result is
            // returned.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // Null or "[]" skips parsing and shows the not-deleted toast.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Only Success "1" removes the item. A reply without Success throws
                    // JSONException, which is only logged, so no toast appears and the list stays
                    // as it was.
                    if (jObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                        // Removes the FileBean this task was built with, rather than an index that
                        // may have shifted while the request ran.
                        ImageListDoc.remove(target);
                        pos = 0;
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
