/*
 * Lists attached files in a RecyclerView and lets the user remove any row; a row shows either an
 * image thumbnail or a generic file icon with the file name. Rows whose hits value is "hits" have
 * a server copy. Removing one first checks the connection and asks for confirmation, then runs one
 * of three background SOAP delete tasks, picked by activity_type. The row leaves the list only
 * after the reply reports Success "1". Other rows are removed from the list at once, and emptying
 * the list tells the hosting UploadEassyActivity to reset its attachment views.
 */
package in.android.gisadmin.studyTube.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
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
import in.android.gisadmin.studyTube.activity.UploadEassyActivity;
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

public class EassyUploadListDoc extends RecyclerView.Adapter<EassyUploadListDoc.MyViewHolder> {

    /**
     * The caller's list object itself, not a copy, so removals made here also show in the caller's
     * list.
     */
    private List<FileBean> ImageListDoc;
    private Context context;
    private LoginPreference loginPreference;
    /**
     * Adapter position of the row whose server delete was last asked for; set back to 0 when a
     * delete succeeds. The delete tasks remove their own file by its id.
     */
    private int pos =0;
    /**
     * Only "e", "q" and "b" match a delete task; with any other value a confirmed server delete
     * closes the dialog and sends nothing.
     */
    private  String activity_type;
    @Override
    public EassyUploadListDoc.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_upload_list, parent, false);
        return new MyViewHolder(itemView);
    }

    public EassyUploadListDoc(Context context, List<FileBean> imageList_Selected, String activity_type){
        this.ImageListDoc = imageList_Selected;
        this.context =context;
        this.activity_type = activity_type;
        // Supplies the user id sent as delete_by in every delete request.
        loginPreference = new LoginPreference(context);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivImage;
        private TextView tvName;
        private ImageView ivimg;
        private ImageView ivImageFile;
        private FrameLayout frmImage;
        private ImageView ivDelete;

        public MyViewHolder(View view) {
            super(view);
            ivImage= view.findViewById(R.id.ivImage);
            tvName= view.findViewById(R.id.tvName);
            ivimg= view.findViewById(R.id.ivimg);
            ivImageFile= view.findViewById(R.id.ivImageFile);
            frmImage= view.findViewById(R.id.frmImage);
            ivDelete= view.findViewById(R.id.ivDelete);

            // The same remove flow is wired to the ivDelete icon below; the two handlers differ
            // only in the log line.
            ivimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After notifyDataSetChanged a holder can report NO_POSITION, and get(-1)
                    // would throw, so the click is ignored then.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // Rows marked "hits" need a server delete; equals is called on getHits, so
                    // every row must carry a non-null hits value.
                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        // When offline, only a toast is shown: no dialog opens and nothing is
                        // removed.
                        if (cd.isConnectingToInternet()) {
                            pos = getAdapterPosition();
                            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                            alertDialog.setTitle(context.getString(R.string.confirmation));
                            alertDialog.setMessage(context.getString(R.string.are_you_sure_delete));
                            // Not cancelable, so the dialog closes only through Yes or No.
                            alertDialog.setCancelable(false);
                            // Setting OK Button
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    // The position is read again when Yes is pressed, so the file
                                    // id comes from the row at this holder's current position; the
                                    // task keeps that id and later removes the row by id, not by
                                    // position.
                                    if(activity_type.equals("e")) {
                                        new EassyUploadListDoc.postDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    }
                                    if(activity_type.equals("q")) {
                                        new EassyUploadListDoc.postDeleteQuestionPaper().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    }
                                    if(activity_type.equals("b")) {
                                        new EassyUploadListDoc.postDeleteBluePrint().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    }
                                    // The dialog closes at once; the task's result arrives later
                                    // in its onPostExecute.
                                    dialog.cancel();
                                }
                            });
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            // Showing Alert Message
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.show();


                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        // Rows without a server copy are removed straight away, with no dialog and
                        // no connection check.
                        ImageListDoc.remove(getAdapterPosition());
                        // Once the last row is gone the context is cast to UploadEassyActivity, so
                        // this adapter must be hosted there, or the cast throws a
                        // ClassCastException.
                        if(ImageListDoc.size()==0){
                            ((UploadEassyActivity) context).resetAttachmentViews();
                        }
                        // Redraws every row, so all holders rebind and their adapter positions
                        // match the shortened list.
                        notifyDataSetChanged();
                    }
                }
            });
            // Same flow as the ivimg handler above.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    if (ImageListDoc.get(getAdapterPosition()).getHits().equals("hits")) {
                        ConnectionDetector cd = new ConnectionDetector(context);
                        if (cd.isConnectingToInternet()) {
                            pos = getAdapterPosition();
                            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();

                            alertDialog.setTitle(context.getString(R.string.confirmation));
                            alertDialog.setMessage(context.getString(R.string.are_you_sure_delete));
                            alertDialog.setCancelable(false);
                            // Setting OK Button
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, int which) {
                                    Log.d("TAG","B="+ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    if(activity_type.equals("e")) {
                                        new EassyUploadListDoc.postDelete().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    }
                                    if(activity_type.equals("q")) {
                                        new EassyUploadListDoc.postDeleteQuestionPaper().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    }
                                    if(activity_type.equals("b")) {
                                        new EassyUploadListDoc.postDeleteBluePrint().execute(ImageListDoc.get(getAdapterPosition()).getFile_id());
                                    }
                                    dialog.cancel();
                                }
                            });
                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            // Showing Alert Message
                            alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                            alertDialog.show();


                        } else {
                            Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        ImageListDoc.remove(getAdapterPosition());
                        if(ImageListDoc.size()==0){
                            ((UploadEassyActivity) context).resetAttachmentViews();
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(final EassyUploadListDoc.MyViewHolder holder, final int i) {
        // A row of type "i" shows a thumbnail; any other type shows the file icon and its name.
        if (ImageListDoc.get(i).getType().equals("i")) {
            holder.frmImage.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.VISIBLE);
            if(ImageListDoc.get(i).getHits().equals("hits")) {
                // Server rows load from the URL in getFilename; NO_CACHE skips reading Picasso's
                // cache, so each bind fetches again, and ic_common stands in while loading or on
                // error.
                Picasso.with(context).load(ImageListDoc.get(i).getFilename()).fade(100).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.ic_common)
                        .error(R.drawable.ic_common).into(holder.ivImageFile);
            }
            else {
                Glide.with(context).load("file://" + ImageListDoc.get(i).getPath()).into(holder.ivImageFile);
            }

        } else {
            // Visibility is set in both branches because holders are recycled and may still carry
            // the other branch's state.
            holder.frmImage.setVisibility(View.VISIBLE);
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(ImageListDoc.get(i).getFile_name());
            holder.ivImage.setVisibility(View.GONE);
            // Replaces any thumbnail a recycled holder still shows.
            holder.ivImageFile.setImageResource(R.drawable.ic_file);
        }
    }

    /**
     * Returns the live list, so callers see and can change the rows shown here.
     */
    public List<FileBean> ImageListDoc() {
        return ImageListDoc;
    }

    @Override
    public int getItemCount() {
        return ImageListDoc.size();
    }

    /**
     * Removes the row of this stored file, wherever it stands now.
     */
    private void removeFile(String fileId) {
        // Only the first row with a matching id is removed; an id with no match leaves the list as
        // is, and a row with a null id never matches.
        for (int i = 0; i < ImageListDoc.size(); i++) {
            if (fileId.equals(ImageListDoc.get(i).getFile_id())) {
                ImageListDoc.remove(i);
                break;
            }
        }
    }

    /**
     * Deletes one file through the deleteEassyFile service; the result is handled on the main
     * thread.
     */
    private class postDelete extends AsyncTask<String, String, String> {

        private String fileId;
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Kept in a field so onPostExecute can remove the row by id; AsyncTask runs
            // onPostExecute after doInBackground returns, so the field is set by then.
            fileId = params[0];

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteEassyFile);
            request.addProperty("token", Webservice.Token);
            request.addProperty("file_id", params[0]);
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 build the envelope in the form .NET SOAP services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // The SOAP action is the namespace plus the method name, and the Connection: close
                // header stops the connection from being reused; a transport or parse error is
                // only printed and leaves the envelope without a response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteEassyFile, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                // A fault, a missing body or a non-primitive reply makes this fail, which leaves
                // sa null and the task result null.
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault s) {
                s.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String myResponse = null;
            if (sa != null)
                myResponse = sa.toString();

            // Resets the transport and disconnects its connection whether or not the call
            // succeeded.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or "[]" reply ends the task silently, with no toast and no change to the
            // list.
            if(null!=result && !result.equals("[]")) {
                JSONObject response = null;

                try {
                    response = new JSONObject(result);
                    // A reply without a Success key throws a JSONException, which is only printed,
                    // so the user sees nothing.
                    String status = response.getString("Success");
                    // Only the exact string "1" counts as deleted: {"Success":"1"} removes the
                    // row, while {"Success":"0"} keeps it and shows the not-deleted toast.
                    if(status.equals("1")){
                        Toast.makeText(context,context.getString(R.string.file_deleted_elip), Toast.LENGTH_SHORT).show();
                        removeFile(fileId);
                        // Clears the position stored when the dialog opened, now that the row is
                        // gone.
                        pos = 0;
                        // A full redraw is needed because removeFile changes the list without
                        // telling the adapter which row moved.
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(context,context.getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }


    /**
     * Same steps as postDelete but calls deleteQuestionPaperFile and shows the file_deleted
     * message on success.
     */
    private class postDeleteQuestionPaper extends AsyncTask<String, String, String> {

        private String fileId;
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            // Read back in onPostExecute to find the row to remove.
            fileId = params[0];

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteQuestionPaperFile);
            request.addProperty("token", Webservice.Token);
            request.addProperty("file_id", params[0]);
            // Same parameter names as the other file delete; only the service method differs.
            request.addProperty("delete_by",loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // Errors here are only printed; the caller learns of a failure through a null
                // result.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteQuestionPaperFile, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault s) {
                s.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String myResponse = null;
            if (sa != null)
                myResponse = sa.toString();

            // Frees the connection before the reply string is returned.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // Null or "[]" means no usable reply, so the list stays unchanged and no message is
            // shown.
            if(null!=result && !result.equals("[]")) {
                JSONObject response = null;

                try {
                    response = new JSONObject(result);
                    String status = response.getString("Success");
                    // Any value other than "1" leaves the row in place.
                    if(status.equals("1")){
                        Toast.makeText(context,context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                        // Removes by id, so rows added or removed while the request ran do not
                        // shift the target.
                        removeFile(fileId);
                        pos = 0;
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(context,context.getString(R.string.file_not_deleted), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Same steps as the other delete tasks but calls delete_blueprint_file.
     */
    private class postDeleteBluePrint extends AsyncTask<String, String, String> {

        private String fileId;
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected String doInBackground(String... params) {
            fileId = params[0];

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.delete_blueprint_file);
            request.addProperty("token", Webservice.Token);
            // This service takes the id under b_id rather than file_id.
            request.addProperty("b_id", params[0]);
            request.addProperty("delete_by",loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // Same Connection: close call as the other tasks, with this service's action name.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.delete_blueprint_file, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive sa = null;
            try {
                // A fault or an unexpected reply type leaves sa null, so onPostExecute gets null
                // and does nothing.
                sa = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault s) {
                s.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String myResponse = null;
            if (sa != null)
                myResponse = sa.toString();

            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return myResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or "[]" reply is dropped with no toast.
            if(null!=result && !result.equals("[]")) {
                JSONObject response = null;

                try {
                    response = new JSONObject(result);
                    String status = response.getString("Success");
                    // Success must be exactly "1" for the row to be removed.
                    if(status.equals("1")){
                        Toast.makeText(context,context.getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                        removeFile(fileId);
                        pos = 0;
                        notifyDataSetChanged();
                    }else {
                        // Failure uses its own blueprint message rather than file_not_deleted.
                        Toast.makeText(context,context.getString(R.string.blueprint_not_deleted), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(result);
        }
    }
}
