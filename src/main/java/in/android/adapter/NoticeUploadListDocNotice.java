/*
 * Shows a notice's attachments as a grid and deletes them on request. Each row binds from one
 * shared FileBean list: image rows load from the server URL in file_name or from the local path,
 * and other files show their name and a file icon. The holder's two click listeners run the same
 * flow: a stored item opens a confirmation dialog whose Yes button starts a postDeleteNotice task,
 * while a local item is removed at once. The task calls the SOAP service off the main thread and,
 * on success, removes its own FileBean from the list in onPostExecute and refreshes the grid.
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
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.gisadmin.notice.activity.AddNoticeActivity;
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
 * Attachment grid of a student notice (AddNoticeActivity), the sibling of NoticeUploadListDocTeacherNotice.
 * An item whose hits value is "hits" is stored with the notice and is deleted on the server after the
 * user confirms: through delete_student_notice_file for a personal notice (notice_type "p"), else
 * delete_notice_file. Any other item exists only on the device and is dropped from the list at once.
 */
public class NoticeUploadListDocNotice extends RecyclerView.Adapter<NoticeUploadListDocNotice.MyViewHolder> {

    private Context context;
    /**
     * The list object the caller passed in, kept by reference, so every removal here also changes
     * the caller's list; ImageListDoc() hands the same object back.
     */
    private List<FileBean> ImageListDoc;
    /**
     * Position of the item whose server delete is pending. It is set when the confirmation dialog
     * opens and reset to 0 after a successful delete.
     */
    private int pos = 0;
    /**
     * Supplies the id sent as delete_by in the server call.
     */
    private LoginPreference loginPreference;
    /**
     * Only the value "p" picks the personal-notice endpoint in doInBackground; any other value,
     * including null, picks the general one.
     */
    private String notice_type;

    public NoticeUploadListDocNotice(Context context, List<FileBean> ImageListDoc, String notice_type) {
        this.ImageListDoc = ImageListDoc;
        this.context = context;
        this.notice_type = notice_type;
        loginPreference=new LoginPreference(context);
    }

    /**
     * Both ivimg and ivDelete start the same delete flow, so a change to one listener needs the
     * same change in the other.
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

            ivimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While a row is being removed or rebound, its holder has no position, and
                    // get(-1) would throw, so the click is ignored.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // getHits() must not be null here, because equals is called on it.
                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        // Offline, only a toast is shown and nothing is deleted or removed.
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            pos = getAdapterPosition();
                            final AlertDialog dialog = new AlertDialog.Builder(context).create();
                            dialog.setTitle(context.getResources().getString(R.string.confirmation));
                            dialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                            // The dialog can close only through Yes or No, not through Back or a
                            // tap outside it.
                            dialog.setCancelable(false);
                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    // The task gets the FileBean so that it can remove that exact
                                    // object later, and gets its file_id as the execute argument,
                                    // which doInBackground reads as arg0[0].
                                    new NoticeUploadListDocNotice.postDeleteNotice(ImageListDoc.get(getAdapterPosition())).execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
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
                        // A local item has nothing to delete on the server. When the list becomes
                        // empty and the host is AddNoticeActivity, the host also resets its
                        // attachment views.
                        ImageListDoc.remove(getAdapterPosition());
                        if (ImageListDoc.size()==0){
                            if (context instanceof AddNoticeActivity){
                                ((AddNoticeActivity)context).resetAttachmentViews();
                            }
                        }
                        // A full refresh rebinds every row, so the rows after the removed item
                        // show their new positions.
                        notifyDataSetChanged();
                    }
                }
            });

            // Same flow as the ivimg listener above.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        if (new ConnectionDetector(context).isConnectingToInternet()) {
                            pos = getAdapterPosition();
                            final AlertDialog dialog = new AlertDialog.Builder(context).create();
                            dialog.setTitle(context.getResources().getString(R.string.confirmation));
                            dialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                            dialog.setCancelable(false);
                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    new NoticeUploadListDocNotice.postDeleteNotice(ImageListDoc.get(getAdapterPosition())).execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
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
                        ImageListDoc.remove(getAdapterPosition());
                        if (ImageListDoc.size()==0){
                            if (context instanceof AddNoticeActivity){
                                ((AddNoticeActivity)context).resetAttachmentViews();
                            }
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }

    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.post_upload_list, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Type "i" marks an image. Image rows show ivImage and hide the name; other rows do the
        // reverse.
        if (ImageListDoc.get(position).getType().equals("i")) {
            holder.frmImage.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            if (ImageListDoc.get(position).getHits().equals("hits")) {
                // Stored images load from the URL in file_name. NO_CACHE skips the disk cache
                // lookup, so the current server file is fetched, and ic_common stands in while
                // loading or after an error.
                Picasso.with(context).load(ImageListDoc.get(position).getFile_name()).fade(100).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivImageFile);
            } else {
                Glide
                        .with(context)
                        .load("file://" + ImageListDoc.get(position).getPath())
                        .into(holder.ivImageFile);
            }
        } else {
            // Non-image rows show the file name next to the generic ic_file icon.
            holder.frmImage.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(ImageListDoc.get(position).getFile_name());
            holder.ivImage.setVisibility(View.GONE);
            holder.ivImageFile.setImageResource(R.drawable.ic_file);
        }
    }





    /**
     * Returns the live list, including every removal made by this adapter.
     */
    public List<FileBean> ImageListDoc() {

        return ImageListDoc;
    }

    @Override
    public int getItemCount() {
        return ImageListDoc.size();
    }

    /**
     * A non-static inner class, so it reads the adapter's notice_type, loginPreference, context
     * and list directly. The Integer-free String result is the raw server reply, or null when the
     * call failed.
     */
    private class postDeleteNotice extends AsyncTask<String, String, String> {

        private final FileBean item;

        postDeleteNotice(FileBean item) {
            this.item = item;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected String doInBackground(String... arg0) {


            // For example, notice_type "p" gives deletePersonalNoticeFile1, and "g" or null gives
            // deleteNoticeFile1; calling equals on the literal keeps null safe to compare.
            String method = "p".equals(notice_type) ? Webservice.deletePersonalNoticeFile1 : Webservice.deleteNoticeFile1;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, method);
            request.addProperty("token", Webservice.Token);
            request.addProperty("file_id", arg0[0]);
            // The three properties are the request's parameters in the order the SOAP body carries
            // them.
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the request in the form that .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {

                // The SOAP action is the namespace plus the method name, and the Connection: close
                // header asks that the connection not be kept open. Transport errors are only
                // logged; the response read below then fails or comes back null, so the task
                // returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + method, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }
            SoapPrimitive response = null;


            try {

                // A reply that is not a SoapPrimitive fails the cast, which the general catch
                // logs, leaving response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strResponse = null;

            if (response != null)
                strResponse = response.toString();
            // Reset and disconnect run on every path, including after a failed call.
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
            // Null (call failed) and "[]" both mean there is nothing to act on. The list stays
            // unchanged; a failed call says the file was not deleted.
            if (result != null && !result.equals("[]")) {
                try {
                    // The reply must be a JSON object with a "Success" key. A missing key or
                    // malformed text throws JSONException, which is only logged, so no toast
                    // appears and the list stays unchanged.
                    JSONObject jObject = new JSONObject(result);

                    // Only "1" counts as success; any other value keeps the item and reports that
                    // the file was not deleted.
                    if (jObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                        // Removes the item this task was started for.
                        ImageListDoc.remove(item);
                        // Clears the pending position once the delete has gone through.
                        pos = 0;
                        // Refreshes the whole grid because the removed item's index is not used
                        // here.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result == null) {
                Toast.makeText(context, context.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);

        }
    }
}
