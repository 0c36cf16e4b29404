/*
 * Lists the attachments of a hostel post as thumbnails or file icons and lets the user remove them
 * through one listener shared by the thumbnail and the delete icon. Local items leave the list at
 * once. Stored ones go through a confirmation dialog and deleteHostelPostFile, a background SOAP
 * call whose JSON reply is checked on the main thread. Both removal paths call resetIfEmpty before
 * notifyDataSetChanged, so an AddHostelActivity host is told of an empty list whichever way the
 * last item went. The list passed in is the one edited here, so ImageListDoc() returns it with
 * removals applied.
 */
package in.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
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
import in.android.gisadmin.hostel.activity.AddHostelActivity;
import in.android.gisadmin.mydiary.bean.FileBean;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.NetworkPolicy;
import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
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
 * The attachments of a hostel post being written or edited. An item whose hits value is "hits" is
 * already on the server and is deleted there (delete_hostel_post_file) after the user confirms;
 * any other item is only on the device and leaves the list at once. When the list becomes empty
 * the editor goes back to a text-only post.
 */
public class NoticeUploadListDocHostel extends RecyclerView.Adapter<NoticeUploadListDocHostel.MyViewHolder> {

    private Activity activity;
    private List<FileBean> ImageListDoc;
    /**
     * Position of the item whose server delete is pending.
     */
    private int pos = 0;
    private LoginPreference loginPreference;

    /**
     * The list is stored as given, not copied. LoginPreference is built once to supply the
     * delete_by id.
     */
    public NoticeUploadListDocHostel(Activity activity, ArrayList<FileBean> ImageListDoc) {
        this.activity = activity;
        this.ImageListDoc = ImageListDoc;
        loginPreference = new LoginPreference(activity);
    }

    /**
     * Binds one post_upload_list row and gives ivimg and ivDelete the same remove listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivimg, ivImageFile, ivImage, ivDelete;
        private TextView tvName;
        private FrameLayout frmImage;

        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            ivimg = view.findViewById(R.id.ivimg);
            ivImageFile = view.findViewById(R.id.ivImageFile);
            frmImage = view.findViewById(R.id.frmImage);
            ivDelete = view.findViewById(R.id.ivDelete);

            // Position is read at click time because removals shift rows; a NO_POSITION row is not
            // currently bound to an item, so the click does nothing.
            View.OnClickListener remove = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    final FileBean bean = ImageListDoc.get(getAdapterPosition());
                    // A hits value of "hits" means the file is stored on the server; anything else
                    // is removed locally.
                    if (bean.getHits().equals("hits")) {
                        // Without a connection only the check_connection toast shows and nothing
                        // is removed.
                        if (new ConnectionDetector(activity).isConnectingToInternet()) {
                            pos = getAdapterPosition();
                            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                            dialog.setTitle(activity.getResources().getString(R.string.confirmation));
                            dialog.setMessage(activity.getResources().getString(R.string.are_you_sure_delete));
                            dialog.setCancelable(false);
                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    // bean must be set before execute, since onPostExecute reads
                                    // it to know which item to remove. It is the final captured at
                                    // tap time, not a fresh lookup by position.
                                    deleteHostelPostFile task = new deleteHostelPostFile();
                                    task.bean = bean;
                                    task.execute(bean.getFile_id());
                                    // The dialog closes at once; the item stays until the server
                                    // confirms.
                                    d.cancel();
                                }
                            });
                            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    d.cancel();
                                }
                            });
                            dialog.setIcon(android.R.drawable.ic_dialog_alert);
                            dialog.show();
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // Local removal needs no network. Example: removing the only item leaves
                        // size 0, so resetIfEmpty runs before the redraw.
                        ImageListDoc.remove(getAdapterPosition());
                        resetIfEmpty();
                        notifyDataSetChanged();
                    }
                }
            };
            ivimg.setOnClickListener(remove);
            ivDelete.setOnClickListener(remove);
        }
    }

    /**
     * Called after both local and server removals. It acts only when the list is empty and the
     * host is an AddHostelActivity.
     */
    private void resetIfEmpty() {
        if (ImageListDoc.size() == 0 && activity instanceof AddHostelActivity) {
            ((AddHostelActivity) activity).resetAttachmentViews();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_upload_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FileBean bean = ImageListDoc.get(position);
        holder.frmImage.setVisibility(View.VISIBLE);
        // Images show a thumbnail (from the server for "hits", else from the device); other files
        // show the file icon and their name.
        if (bean.getType().equals("i")) {
            holder.tvName.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            if (bean.getHits().equals("hits")) {
                // Caching is off, so a stored image is fetched again on every bind; ic_common
                // covers loading and errors.
                Picasso.with(activity).load(bean.getFile_name()).fade(100).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivImageFile);
            } else {
                Glide.with(activity).load("file://" + bean.getPath()).into(holder.ivImageFile);
            }
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            // Stored files show their original name, local ones their file name.
            holder.tvName.setText(bean.getHits().equals("hits") ? bean.getOrignal_file_name() : bean.getFile_name());
            holder.ivImage.setVisibility(View.GONE);
            holder.ivImageFile.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * The live list, with every removal made by this adapter already applied.
     */
    public List<FileBean> ImageListDoc() {
        return ImageListDoc;
    }

    @Override
    public int getItemCount() {
        return ImageListDoc.size();
    }

    /**
     * Deletes one stored attachment of a hostel post. The single argument is the file id.
     */
    private class deleteHostelPostFile extends AsyncTask<String, String, String> {

        /**
         * Set by the Yes handler before execute; removed from the list when the server reports
         * success.
         */
        private FileBean bean;

        @Override
        protected String doInBackground(String... arg0) {
            // Sends the shared token, the file id and the logged-in user's id.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.delete_hostel_post_file);
            request.addProperty("token", Webservice.Token);
            request.addProperty("file_id", arg0[0]);
            request.addProperty("delete_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialise the request in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Transport and parse errors are only logged; the code still tries to read a
                // response afterwards.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.delete_hostel_post_file, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // A fault, an empty body or a non-primitive reply ends in a catch and leaves
                // response null, so the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strResponse = null;
            if (response != null) {
                strResponse = response.toString();
            }
            // The connection is released on every path before returning.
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
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    // Success "1" is the only value that removes the item; any other value shows
                    // the not-deleted toast.
                    if (jObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                        ImageListDoc.remove(bean);
                        pos = 0;
                        // Runs after removal, so deleting the last stored file also resets the
                        // editor.
                        resetIfEmpty();
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON or lacks Success is reported as a failed delete.
                    Toast.makeText(activity, activity.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
                }
            } else if (result == null) {
                // Reached only for null; a "[]" reply matches neither branch, so no toast shows
                // and the list is unchanged.
                Toast.makeText(activity, activity.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
