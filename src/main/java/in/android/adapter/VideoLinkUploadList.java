/*
 * Shows the YouTube links held in a caller's list as rows and removes them on tap, either locally
 * or through a SOAP delete call. The list is not copied, so every removal made here is visible to
 * anything else holding the same list. A tap on a stored link picks the host's web method, asks
 * for confirmation, and runs postDeleteLink, which drops the entry only once the server answers
 * Success "1". A tap on any other link drops it at once. After either kind of removal,
 * resetHostWhenEmpty calls back into the host activity when no links remain.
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

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.StreamBean;
import in.android.gisadmin.R;
import in.android.gisadmin.UploadWallActivity;
import in.android.gisadmin.hostel.activity.AddHostelActivity;
import in.android.gisadmin.notice.activity.AddNoticeActivity;
import in.android.gisadmin.noticeTeacher.activity.AddTeacherNoticeActivity;
import in.android.gisadmin.publicwall.UploadPublicWallActivity;
import in.android.gisadmin.studyTube.activity.UploadEassyActivity;
import in.android.preference.LoginPreference;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.util.List;

/**
 * The YouTube links attached to a post, notice, hostel post or study material being written. A
 * link's getName() is the link text; getHits() "hits" marks a link already stored with the item
 * being edited (getStreem_id() is then its file id), any other value a link added on this screen.
 * Removing a stored link deletes it on the server first; removing the last link returns the host
 * screen to its no-attachment state.
 */
public class VideoLinkUploadList extends RecyclerView.Adapter<VideoLinkUploadList.MyViewHolder> {

    /**
     * The host screen. Its concrete class decides both the delete web method and the reset
     * callback, so it must be one of the activities tested in deleteMethod and resetHostWhenEmpty
     * for those to do anything.
     */
    private Activity activity;
    /**
     * The same object the caller passed in. Removals here change the caller's list.
     */
    private List<StreamBean> videoList;
    /**
     * Supplies the user id sent as delete_by with each delete request; the id is read when the
     * request is built, not here.
     */
    private LoginPreference loginPreference;
    /**
     * Position of the stored link whose server delete is pending.
     */
    private int pos = 0;

    public VideoLinkUploadList(Activity activity, List<StreamBean> videoList) {
        this.activity = activity;
        this.videoList = videoList;
        loginPreference = new LoginPreference(activity);
    }

    /**
     * The live list, with removals applied.
     */
    public List<StreamBean> VideoList() {
        return videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, so RecyclerView adds the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_upload_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every bind sets all of these views, so a recycled row always shows the same video form:
        // the image preview is hidden, a fixed play icon stands in for a thumbnail, and the link
        // text is the label.
        holder.frmImage.setVisibility(View.VISIBLE);
        holder.ivImage.setVisibility(View.GONE);
        holder.ivImageFile.setImageResource(R.drawable.ic_video_play);
        holder.tvName.setVisibility(View.VISIBLE);
        holder.tvName.setText(videoList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        return videoList == null ? 0 : videoList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage, ivImageFile, ivimg, ivDelete;
        private TextView tvName;
        private FrameLayout frmImage;

        public MyViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            ivImageFile = view.findViewById(R.id.ivImageFile);
            ivimg = view.findViewById(R.id.ivimg);
            ivDelete = view.findViewById(R.id.ivDelete);
            tvName = view.findViewById(R.id.tvName);
            frmImage = view.findViewById(R.id.frmImage);

            // Both remove icons share this one listener, so they behave the same.
            View.OnClickListener remove = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, not captured at bind time, because earlier
                    // removals shift rows. NO_POSITION means the row is leaving or not yet laid
                    // out, so the tap is ignored.
                    final int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // Null for hosts with no delete service. In that case a "hits" link falls
                    // through to the local removal branch below.
                    final String method = deleteMethod();
                    // Example: a link with hits "hits" on UploadWallActivity takes the server
                    // path. The same link on AddNoticeActivity (deleteMethod gives null), or any
                    // link added on this screen, is removed locally.
                    if ("hits".equals(videoList.get(position).getHits()) && method != null) {
                        // Connectivity is checked before the dialog. When offline, the user only
                        // gets a toast and the row stays.
                        if (new ConnectionDetector(activity).isConnectingToInternet()) {
                            // Records the row, but the task removes by the captured object, not by
                            // this index.
                            pos = position;
                            // Captured now so the delete acts on this exact link even if rows move
                            // while the dialog is open or the request runs.
                            final StreamBean link = videoList.get(position);
                            final AlertDialog dialog = new AlertDialog.Builder(activity).create();
                            dialog.setTitle(activity.getResources().getString(R.string.confirmation));
                            dialog.setMessage(activity.getResources().getString(R.string.are_you_sure_delete));
                            // Not cancelable: the user must answer yes or no.
                            dialog.setCancelable(false);
                            dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface d, int which) {
                                    // The web method goes as params[0] and the stored file id as
                                    // params[1].
                                    new postDeleteLink(link).execute(method, link.getStreem_id());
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
                        // A local removal needs no confirmation and no network.
                        videoList.remove(position);
                        // Rebinds every row. Because positions come from getAdapterPosition at tap
                        // time, later taps still reach the right entry.
                        notifyDataSetChanged();
                        // Runs after the removal so the size check sees the new count.
                        resetHostWhenEmpty();
                    }
                }
            };
            ivimg.setOnClickListener(remove);
            ivDelete.setOnClickListener(remove);
        }
    }

    /**
     * The web method that deletes a stored file of the host screen's item, or null where the host
     * never loads stored links.
     */
    private String deleteMethod() {
        // The host types are tested in order, and the first match wins.
        if (activity instanceof UploadWallActivity) {
            return Webservice.deletePostFile1;
        } else if (activity instanceof UploadPublicWallActivity) {
            return Webservice.delete_public_post_file;
        } else if (activity instanceof AddHostelActivity) {
            return Webservice.delete_hostel_post_file;
        } else if (activity instanceof UploadEassyActivity) {
            // The same study-material screen writes essays ("e"), question papers ("q") and
            // blue prints ("b"), as its "type" extra says.
            String type = activity.getIntent().getStringExtra("type");
            // A missing or unknown "type" extra leaves this branch and returns null, so stored
            // links on that screen are then removed only locally.
            if ("e".equals(type)) {
                return Webservice.deleteEassyFile;
            } else if ("q".equals(type)) {
                return Webservice.deleteQuestionPaperFile;
            } else if ("b".equals(type)) {
                return Webservice.delete_blueprint_file;
            }
        }
        // Reached for AddNoticeActivity, AddTeacherNoticeActivity and any other host.
        return null;
    }

    /**
     * Does something only when the list has just become empty. It is called after both local and
     * server-confirmed removals.
     */
    private void resetHostWhenEmpty() {
        if (videoList.size() > 0) {
            return;
        }
        // Each host type has its own resetAttachmentViews. The two wall screens are passed "v",
        // and the others take no argument. A host not listed here is left unchanged.
        if (activity instanceof UploadWallActivity) {
            ((UploadWallActivity) activity).resetAttachmentViews("v");
        } else if (activity instanceof UploadPublicWallActivity) {
            ((UploadPublicWallActivity) activity).resetAttachmentViews("v");
        } else if (activity instanceof AddNoticeActivity) {
            ((AddNoticeActivity) activity).resetAttachmentViews();
        } else if (activity instanceof AddTeacherNoticeActivity) {
            ((AddTeacherNoticeActivity) activity).resetAttachmentViews();
        } else if (activity instanceof AddHostelActivity) {
            ((AddHostelActivity) activity).resetAttachmentViews();
        } else if (activity instanceof UploadEassyActivity) {
            ((UploadEassyActivity) activity).resetAttachmentViews();
        }
    }

    /**
     * Deletes one stored link on the server: params[0] the web method, params[1] the file id. The
     * blue-print service names the id "b_id", the others "file_id".
     */
    private class postDeleteLink extends AsyncTask<String, String, String> {

        /**
         * The entry to drop on success. It is matched by equals rather than by a position that may
         * have changed during the request.
         */
        private final StreamBean link;

        postDeleteLink(StreamBean link) {
            this.link = link;
        }

        @Override
        protected String doInBackground(String... params) {
            // params[0] is both the operation name and, appended to NAMESPACE, the SOAP action.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, params[0]);
            request.addProperty("token", Webservice.Token);
            // The method name alone decides the id's property name. Example: deleteEassyFile sends
            // file_id=<id>, while delete_blueprint_file sends b_id=<id>.
            if (params[0].equals(Webservice.delete_blueprint_file)) {
                request.addProperty("b_id", params[1]);
            } else {
                request.addProperty("file_id", params[1]);
            }
            request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Serializes the request in the .NET style that ksoap2 supports through this flag.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            String strResponse = null;
            // Any failure in the call or in reading the response leaves strResponse null, which
            // onPostExecute reports as "not deleted".
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + params[0], envelope);
                // The cast expects a primitive reply; any other reply type throws and is caught
                // below.
                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                if (response != null) {
                    strResponse = response.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs after the try on both success and failure.
            androidHttpTransport.reset();
            return strResponse;
        }

        @Override
        protected void onPostExecute(String result) {
            // Both null and "[]" count as failure. Example: {"Success":"1"} removes the link and
            // shows the deleted toast; {"Success":"0"} shows the not-deleted toast; a reply
            // without Success throws JSONException, which is caught, so no toast appears and the
            // row stays.
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject jObject = new JSONObject(result);
                    if (jObject.getString("Success").equals("1")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.file_deleted), Toast.LENGTH_SHORT).show();
                        // Removes by object, so the right entry goes even if the list changed
                        // since the tap.
                        videoList.remove(link);
                        pos = 0;
                        notifyDataSetChanged();
                        // Runs after the removal so the emptiness check sees the updated list.
                        resetHostWhenEmpty();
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
