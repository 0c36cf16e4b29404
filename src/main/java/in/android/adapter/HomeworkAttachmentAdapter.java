/*
 * Shows a homework's attachments, images as thumbnails and other files by name, and removes one
 * when either of its two delete views is tapped. Both views share one listener that passes the
 * holder's current position to removeAt. removeAt either drops a local pick at once or, for an
 * item marked "hits", asks for confirmation and runs DeleteHomeworkFile on a worker thread. That
 * task removes the bean only after the server reports success. The list is the caller's own
 * object, stored without copying and returned by ImageListDoc(), so the screen sees every removal.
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
 * The attachment list of the add/edit homework screen. An item whose hits value is "hits" is
 * stored on the server and is deleted there (delete_homework_file) after the user confirms; any
 * other item is a local pick and leaves the list at once. editSpace is true when the list was
 * built from local picks and false when it was loaded from the server.
 */
public class HomeworkAttachmentAdapter extends RecyclerView.Adapter<HomeworkAttachmentAdapter.MyViewHolder> {

    private Activity activity;
    private List<FileBean> ImageListDoc;
    private boolean editSpace;
    /**
     * Position of the item whose server delete is pending; set when the confirmation opens.
     */
    private int pos = 0;
    private LoginPreference loginPreference;

    public HomeworkAttachmentAdapter(Activity activity, List<FileBean> ImageListDoc, boolean editSpace) {
        this.activity = activity;
        this.ImageListDoc = ImageListDoc;
        this.editSpace = editSpace;
        loginPreference = new LoginPreference(activity);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivimg, ivImageFile, ivDelete;
        public ImageView ivImage;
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

            View.OnClickListener remove = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition() is read at tap time; it is -1 when the row is no longer
                    // bound to an item, and removeAt ignores that value.
                    removeAt(getAdapterPosition());
                }
            };
            ivimg.setOnClickListener(remove);
            ivDelete.setOnClickListener(remove);
        }
    }

    private void removeAt(final int position) {
        // A negative position, RecyclerView's NO_POSITION, returns without any change.
        if (position < 0) {
            return;
        }
        if ("hits".equals(ImageListDoc.get(position).getHits())) {
            // Server items need a connection before the confirmation even opens; without one a
            // toast shows and the item stays.
            if (new ConnectionDetector(activity).isConnectingToInternet()) {
                pos = position;
                // The bean itself is captured, so the later removal finds this object even if
                // positions shift while the request runs.
                final FileBean item = ImageListDoc.get(position);
                final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                dialog.setTitle(activity.getResources().getString(R.string.confirmation));
                dialog.setMessage(activity.getResources().getString(R.string.are_you_sure_delete));
                dialog.setCancelable(false);
                dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // Sends the item's file id; the dialog closes at once, and the list
                        // changes only when the reply arrives.
                        new DeleteHomeworkFile(item).execute(item.getFile_id());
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
            // A local pick leaves at once with no confirmation; because the list belongs to the
            // caller, the screen's list loses it too.
            ImageListDoc.remove(position);
            notifyDataSetChanged();
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_upload_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        FileBean file = ImageListDoc.get(position);
        holder.frmImage.setVisibility(View.VISIBLE);
        // Type "i" marks an image: the name is hidden and a thumbnail loads. Any other type shows
        // the file's name with a generic file icon. Each visibility is set in both branches
        // because holders are recycled between items.
        if ("i".equals(file.getType())) {
            holder.tvName.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            if ("hits".equals(file.getHits())) {
                // Server images load from their address through Picasso with NO_CACHE, which skips
                // the disk cache so each bind fetches from the network. ic_common shows while
                // loading and on error.
                Picasso.with(activity).load(file.getFilename()).fade(100).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.ic_common).error(R.drawable.ic_common).into(holder.ivImageFile);
            } else {
                Glide.with(activity).load("file://" + file.getPath()).into(holder.ivImageFile);
            }
        } else {
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(file.getFile_name());
            holder.ivImage.setVisibility(View.GONE);
            holder.ivImageFile.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * Returns the live list, not a copy, so it reflects every removal made here.
     */
    public List<FileBean> ImageListDoc() {
        return ImageListDoc;
    }

    @Override
    public int getItemCount() {
        // There is no null check, so the list given at construction must not be null.
        return ImageListDoc.size();
    }

    /**
     * Deletes one stored attachment of the homework; the argument is the file id.
     */
    private class DeleteHomeworkFile extends AsyncTask<String, String, String> {

        /**
         * The bean to drop on success; List.remove(Object) removes the first element equal to it.
         */
        private final FileBean file;

        DeleteHomeworkFile(FileBean file) {
            this.file = file;
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Request to the DELETE_HOMEWORK_FILE operation carrying the token, the file id and
            // the logged-in user's id as delete_by.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DELETE_HOMEWORK_FILE);
            request.addProperty("token", Webservice.Token);
            request.addProperty("file_id", arg0[0]);
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 format the request the way a .NET SOAP service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Errors from the call and from reading the reply are only logged; any of them
                // leaves the returned string null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DELETE_HOMEWORK_FILE, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String strResponse = null;
            if (response != null)
                strResponse = response.toString();
            // Releases the transport's connection after the reply is read; a failure to disconnect
            // is only logged.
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
            // A null reply or "[]" means "not deleted". Only a JSON "Success" of "1" removes the
            // item, and a JSONException is only logged with no toast.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                        ImageListDoc.remove(file);
                        // pos goes back to 0 once the delete has finished.
                        pos = 0;
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
