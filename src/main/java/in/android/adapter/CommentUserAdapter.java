/*
 * Shows a post's comments and lets their author change or remove them through SOAP calls. The
 * caller passes the viewer's user id and type, which are matched against each comment to decide
 * whether its edit and delete buttons show. A click opens a dialog, which starts commentEdit or
 * commentDelete. When the server answers "Success" "1", the task changes the shared comment list,
 * redraws, and passes the change to the host activity chosen by open_type, so the host must be of
 * that class. After the call, rows are found again by comment id, not by the clicked position.
 */
package in.android.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.CommentBean;
import in.android.gisadmin.DisplayWallActivity;
import in.android.gisadmin.MyWallActivity;
import in.android.gisadmin.R;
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
 * The comment panel of the school wall (DisplayWallActivity, open_type "main") and of the own-post
 * screen (MyWallActivity, open_type "own"). The author of a comment (same user id and user type)
 * may edit it (update_post_comment) or delete it (delete_post_comment); the host screen is then told
 * through updateEditedComment / updateDeletedComment.
 */
public class CommentUserAdapter extends RecyclerView.Adapter<CommentUserAdapter.ViewHolder> {

    /**
     * This must be the host activity that matches open_type, because the tasks cast it to call
     * back.
     */
    private Context context;
    /**
     * This is the caller's list itself: edits and deletions made here change the same list that
     * the caller and getData see.
     */
    private List<CommentBean> data;
    private LoginPreference loginPreference;
    private ConnectionDetector connectionDetector;
    /**
     * user_id and user_type describe the viewer; a row's buttons show only when both equal the
     * comment's own values.
     */
    private String user_id = "";
    private String user_type = "";
    /**
     * "main" reports changes to DisplayWallActivity and "own" to MyWallActivity; any other value
     * reports to neither.
     */
    private String open_type = "";


    public CommentUserAdapter(Context context, List<CommentBean> data, String user_id, String user_type, String open_type) {
        this.context = context;
        this.data = data;
        this.loginPreference = new LoginPreference(context);
        this.connectionDetector = new ConnectionDetector(context);
        this.user_id = user_id;
        this.user_type = user_type;
        this.open_type = open_type;
    }

    /**
     * Returns the live list, including local edits and deletions, not a copy.
     */
    public List<CommentBean> getData() {
        return this.data;
    }

    /**
     * Linear search by comment id that returns the first match or -1; a null id always gives -1.
     * For example, with ids a, b, c, searching for "b" returns 1.
     */
    private int indexOfComment(String commentId) {
        for (int i = 0; i < data.size(); i++) {
            if (commentId != null && commentId.equals(data.get(i).getComment_id())) {
                return i;
            }
        }
        return -1;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        CommentBean commentBean = data.get(position);

        holder.tvName.setText(commentBean.getName());
        holder.tvTime.setText(commentBean.getDuration());
        holder.tvComment.setText(commentBean.getComment());
        // NO_CACHE makes Picasso skip its disk cache and load the image over the network. ic_user
        // shows while the image loads and when loading fails.
        Picasso.with(context).load(commentBean.getImage()).fade(100L)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .placeholder(R.drawable.ic_user)
                .error(R.drawable.ic_user)
                .into(holder.ivImage);

        // Only the author of a comment may edit or delete it
        if (user_id.equals(commentBean.getUser_id()) && user_type.equals(commentBean.getType())) {
            holder.tvEdit.setVisibility(View.VISIBLE);
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because holders are reused; without that, a row would
            // keep the buttons of an earlier comment.
            holder.tvEdit.setVisibility(View.GONE);
            holder.tvDelete.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivImage;
        private TextView tvName, tvComment, tvTime, tvDelete, tvEdit;

        /**
         * The listeners are set once per holder and look up the row's current position on each
         * click.
         */
        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            tvComment = view.findViewById(R.id.tvComment);
            tvTime = view.findViewById(R.id.tvTime);
            tvEdit = view.findViewById(R.id.tvEdit);
            tvDelete = view.findViewById(R.id.tvDelete);

            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // NO_POSITION means the row is being removed or is not yet laid out, so the
                    // click is ignored.
                    if (pos == RecyclerView.NO_POSITION) return;
                    confirmDelete(data.get(pos), pos);
                }
            });

            tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) return;
                    // The current text prefills the dialog, and the id identifies the comment to
                    // the server.
                    openUpdateDialog(pos, data.get(pos).getComment(), data.get(pos).getComment_id());
                }
            });
        }
    }


    /**
     * pos is only passed on to commentEdit; the row is found by id afterwards.
     */
    private void openUpdateDialog(int pos, String comment, String id) {
        final Dialog Editdialog = new Dialog(context);
        Editdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Editdialog.setCancelable(true);
        Editdialog.setContentView(R.layout.custom_edit_comment);

        final EditText etEdit = (EditText) Editdialog.findViewById(R.id.etEdit);
        TextView tvCancel = (TextView) Editdialog.findViewById(R.id.tvCancel);
        TextView tvOk = (TextView) Editdialog.findViewById(R.id.tvOk);

        etEdit.setText(comment);
        // Puts the cursor at the end of the prefilled text; a null or empty comment leaves it at
        // the start.
        if (comment != null && comment.length() > 0) {
            etEdit.setSelection(comment.length());
        }

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed, so a comment of only spaces counts as empty and sets an
                // error on the field instead of being sent.
                String newComment = etEdit.getText().toString().trim();

                if (!newComment.isEmpty()) {
                    // The dialog closes only once the request starts. Without a connection it
                    // stays open with the text kept, so the user can retry.
                    if (connectionDetector.isConnectingToInternet()) {
                        // id is passed twice: the execute arguments feed the request, and the
                        // constructor copy is used to find the row afterwards.
                        new commentEdit(pos, newComment, id).execute(id, newComment);
                        Editdialog.dismiss();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    etEdit.setError(context.getString(R.string.enter_comment));
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Editdialog.dismiss();
            }
        });

        Editdialog.show();
    }

    private void confirmDelete(CommentBean comment, int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.confirm_msg));
        builder.setMessage(context.getString(R.string.are_you_sure_delete_coment));
        // Only Yes or No closes the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Without a connection nothing is sent and only a toast is shown.
                if (connectionDetector.isConnectingToInternet()) {
                    new commentDelete(pos, comment.getComment_id()).execute(comment.getComment_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only shows a toast, and the comment stays.
                Toast.makeText(context, context.getString(R.string.you_have_changed_yout_mind), Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    /**
     * Sends the new text for one comment in the background, then updates the local row and the
     * host on the main thread.
     */
    private class commentEdit extends AsyncTask<String, String, String> {

        int position = 0;
        String newComment;
        String cmnt_id;

        commentEdit(int pos, String cmmnt, String cmntid) {
            this.position = pos;
            this.newComment = cmmnt;
            this.cmnt_id = cmntid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // arg0 must hold the comment id and then the new text, in that order, as
            // openUpdateDialog passes them.
            String cmntid = arg0[0];
            String cmntNw = arg0[1];

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updatePostComment);

            request.addProperty("token", Webservice.Token);
            request.addProperty("comment_id", cmntid);
            request.addProperty("comment", cmntNw);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet makes ksoap2 encode the call the way a .NET web service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                // The Connection: close header asks the server to close the connection after the
                // reply. A failed call is only logged, and getResponse below then yields nothing
                // usable.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updatePostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                // Any exception here, including a fault from the server, leaves result null, which
                // is reported as not updated.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String finalResponse = null;
            if (result != null) {
                finalResponse = result.toString();
            }

            //Reset transport
            androidHttpTransport.reset();
            // The connection is closed whether or not the call worked; an error on close is only
            // logged.
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return finalResponse;
        }

        @Override
        protected void onPostExecute(String result) {

            // Both null and an empty JSON array "[]" count as failure and show the not-updated
            // toast.
            if (result != null && !result.equals("[]")) {
                JSONObject jobject;
                try {
                    jobject = new JSONObject(result);
                    String Result = jobject.getString("Success");
                    // Only "1" in Success counts. A reply without that field throws JSONException,
                    // which is only logged, so no toast is shown.
                    if (Result.equals("1")) {
                        Toast.makeText(context, context.getString(R.string.comment_updated), Toast.LENGTH_SHORT).show();
                        int index = indexOfComment(cmnt_id);
                        if (index != -1) {
                            // The new text replaces the bean's comment in place. If the row has
                            // meanwhile left the list, nothing local changes, but the host is
                            // still told.
                            data.get(index).setComment(newComment);
                        }
                        notifyDataSetChanged();
                        // The cast needs context to be the activity named by open_type; otherwise
                        // the ClassCastException is caught by the handler below and only logged,
                        // after the local change.
                        if (open_type.equals("main")) {
                            ((DisplayWallActivity) context).updateEditedComment(cmnt_id, newComment);
                        } else if (open_type.equals("own")) {
                            ((MyWallActivity) context).updateEditedComment(cmnt_id, newComment);
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.comment_not_updated), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.comment_not_updated), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Deletes one comment on the server in the background, then drops it from the list and tells
     * the host on the main thread.
     */
    private class commentDelete extends AsyncTask<String, String, String> {

        int position = 0;
        String cmnt_id;

        commentDelete(int pos, String cmntid) {
            this.position = pos;
            this.cmnt_id = cmntid;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {

            // arg0[0] is the comment id; the constructor holds the same id for the lookup
            // afterwards.
            String cmntid = arg0[0];

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deletePostComment);

            request.addProperty("token", Webservice.Token);
            request.addProperty("comment_id", cmntid);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                // Same call shape as in commentEdit, but it sends only the token and the comment
                // id.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deletePostComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            SoapPrimitive result = null;
            try {
                // Any exception here leaves result null, which is reported as not deleted.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String finalResponse = null;
            if (result != null) {
                finalResponse = result.toString();
            }

            //Reset transport
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return finalResponse;
        }

        @Override
        protected void onPostExecute(String result) {

            // As with the edit, null or "[]" is reported as not deleted.
            if (result != null && !result.equals("[]")) {
                JSONObject jobject;
                try {
                    jobject = new JSONObject(result);
                    String Result = jobject.getString("Success");
                    if (Result.equals("1")) {
                        Toast.makeText(context, context.getString(R.string.comment_deleted), Toast.LENGTH_SHORT).show();
                        int index = indexOfComment(cmnt_id);
                        if (index != -1) {
                            // Removes the bean from the list shared with the caller;
                            // notifyDataSetChanged then redraws every row.
                            data.remove(index);
                        }
                        notifyDataSetChanged();
                        // Only the host named by open_type is told. If context is a different
                        // class, the cast fails, and the exception is only logged.
                        if (open_type.equals("main")) {
                            ((DisplayWallActivity) context).updateDeletedComment(cmnt_id);
                        } else if (open_type.equals("own")) {
                            ((MyWallActivity) context).updateDeletedComment(cmnt_id);
                        }
                    } else {
                        Toast.makeText(context, context.getString(R.string.comment_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, context.getString(R.string.comment_not_deleted), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }


}
