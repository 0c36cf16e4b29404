/*
 * Lists comments with the writer's name, text, time and picture. A delete control shows only on
 * rows whose user_id and type equal the ones given to the constructor. A delete passes through a
 * confirmation dialog and a connection check on Yes, then the commentDelete task, which calls
 * deleteVideoComment over SOAP off the main thread. On a Success of "1" the task removes the same
 * bean from the shared list and refreshes the rows. It then tells the hosting YourtubeActivity the
 * deleted comment's id.
 */
package in.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.CommentBean;
import in.android.gisadmin.R;
import in.android.gisadmin.YourtubeActivity;
import it.sephiroth.android.library.picasso.Picasso;

/**
 * The comments on one Learning Tube video. A comment of this user (user_id and type match) can be
 * deleted; YourtubeActivity then lowers the video's comment count.
 */
public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.ViewHolder> {
    private Activity activity;
    /**
     * The caller's list itself; a successful delete removes from it directly.
     */
    private List<CommentBean> data;
    /**
     * The current user's id and type. Both must be non-null, because equals is called on them
     * during binding, and both are sent with each delete.
     */
    private String userId, type;
    /**
     * Created once and reused for the check made when Yes is pressed.
     */
    private ConnectionDetector detector;

    public VideoCommentAdapter(Activity activity, List<CommentBean> data, String userId, String type) {
        this.activity = activity;
        this.data = data;
        this.userId = userId;
        this.type = type;
        detector = new ConnectionDetector(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_comment, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CommentBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvComment.setText(bean.getComment());
        holder.tvTime.setText(bean.getDuration());
        // Picasso refuses an empty path; a writer without a picture gets the placeholder.
        String image = bean.getImage() == null || bean.getImage().isEmpty() ? null : bean.getImage();
        Picasso.with(activity).load(image).placeholder(R.drawable.ic_user).error(R.drawable.ic_user).into(holder.ivImage);
        // Both checks must pass, so a comment with a matching user_id but another type keeps the
        // control hidden.
        if (userId.equals(bean.getUser_id()) && type.equals(bean.getType())) {
            holder.tvDelete.setVisibility(View.VISIBLE);
        } else {
            // Set explicitly because a recycled holder may still show the control left over from
            // one of this user's comments.
            holder.tvDelete.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivImage;
        private TextView tvName, tvComment, tvTime, tvDelete;

        public ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.ivImage);
            tvName = view.findViewById(R.id.tvName);
            tvComment = view.findViewById(R.id.tvComment);
            tvTime = view.findViewById(R.id.tvTime);
            tvDelete = view.findViewById(R.id.tvDelete);
            tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The comment is picked by the row's position at tap time and passed on as an
                    // object.
                    confirmDelete(data.get(getAdapterPosition()));
                }
            });
        }
    }

    private void confirmDelete(final CommentBean comment) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.confirm_msg));
        builder.setMessage(activity.getString(R.string.are_you_sure_delete));
        // Only Yes or No closes the dialog; back and outside taps do nothing.
        builder.setCancelable(false);
        builder.setPositiveButton(activity.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The connection is tested only after Yes, so the dialog opens even offline.
                if (detector.isConnectingToInternet()) {
                    // The bean goes to the task so the success path removes exactly this comment,
                    // and its comment_id is the task's single argument.
                    new commentDelete(comment).execute(comment.getComment_id());
                } else {
                    Toast.makeText(activity, activity.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
        builder.setNegativeButton(activity.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // No only shows a toast; the dialog closes by itself, as it does for any builder
                // button.
                Toast.makeText(activity, activity.getString(R.string.you_have_changed_yout_mind), Toast.LENGTH_SHORT).show();
            }
        });
        builder.show();
    }

    private class commentDelete extends AsyncTask<String, String, String> {
        private CommentBean comment;

        commentDelete(CommentBean comment) {
            this.comment = comment;
        }

        @Override
        protected String doInBackground(String... str) {
            // Sends the token, the comment id, and this user's user_id and type to
            // deleteVideoComment.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteVideoComment);
            request.addProperty("token", Webservice.Token);
            request.addProperty("comment_id", str[0]);
            request.addProperty("user_id", userId);
            request.addProperty("type", type);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Errors in the call are printed and not rethrown; getResponse below then fails or
                // finds nothing, leaving the result null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteVideoComment, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            // The connection is reset and closed on every path before returning.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Null means no usable reply; otherwise the reply's text is passed on.
            return response != null ? response.toString() : null;
        }

        @Override
        protected void onPostExecute(String str) {
            // A null result gets the not-deleted toast, while a "[]" reply or a JSONException ends
            // with no message to the user.
            if (str == null) {
                Toast.makeText(activity, activity.getString(R.string.video_comment_not_deleted), Toast.LENGTH_SHORT).show();
            } else if (!str.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(str);
                    if (jsonObject.getString("Success").equals("1")) {
                        // Removal is by equals on the bean, not by position. The activity cast
                        // that follows needs this adapter to be hosted by a YourtubeActivity;
                        // otherwise it throws ClassCastException.
                        data.remove(comment);
                        notifyDataSetChanged();
                        ((YourtubeActivity) activity).updateDeletedComment(comment.getComment_id());
                    } else {
                        Toast.makeText(activity, activity.getString(R.string.video_comment_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(str);
        }
    }
}
