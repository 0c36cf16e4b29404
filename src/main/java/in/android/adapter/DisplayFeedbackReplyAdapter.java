/*
 * Shows a feedback thread as chat-style rows, where each entry is drawn in either the left or the
 * right half of the shared item_feedback layout depending on its type. Right-side rows get an
 * options icon whose popup either hands the entry to the hosting FeedbackReplyActivity for editing
 * or, after a Yes/No confirmation, starts AsyncFeedbackDelete. That task calls the
 * deleteFeedbackReply SOAP operation in the background and reads a JSON reply. Only when Success
 * is "1" does it remove the captured entry from the shared list and redraw every row. Tapping the
 * left profile image opens StudentDetailsActivity with the entry's creator id.
 */
package in.android.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.FeedBackBean;
import in.android.gisadmin.FeedbackReplyActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.StudentDetailsActivity;
import in.android.preference.LoginPreference;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayFeedbackReplyAdapter extends RecyclerView.Adapter<DisplayFeedbackReplyAdapter.ViewHolder> {

    private static final String TAG = "DisplayFeedbackReplyAdapter";
    private Context context;
    /**
     * The same list is read by binding and by the menu handlers, and AsyncFeedbackDelete removes
     * from it after a successful delete.
     */
    private List<FeedBackBean> data;

    public DisplayFeedbackReplyAdapter(Context context, List<FeedBackBean> data){
        this.context = context;
        this.data = data;
    }

    public class ViewHolder  extends RecyclerView.ViewHolder{

        private TextView txt_feedback;
        private TextView txt_date;
        private TextView txt_student_name;
        private ImageView profile_image;
        private ImageView iv_setting;

        private TextView txt_feedback1;
        private TextView txt_date1;
        private TextView txt_student_name1;
        private ImageView profile_image1;
        private ImageView iv_setting1;
        /**
         * lnrLeft and lnrRight are the two halves of one row; onBindViewHolder makes exactly one
         * of them visible for each entry.
         */
        private LinearLayout lnrRight,lnrLeft;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txt_feedback = itemView.findViewById(R.id.txt_feedback_view);
            txt_date = itemView.findViewById(R.id.txt_date);
            txt_student_name = itemView.findViewById(R.id.txt_student_name);
            profile_image = itemView.findViewById(R.id.profile_image);
            iv_setting = itemView.findViewById(R.id.iv_setting);

            txt_feedback1 = itemView.findViewById(R.id.txt_feedback_view1);
            txt_date1 = itemView.findViewById(R.id.txt_date1);
            txt_student_name1 = itemView.findViewById(R.id.txt_student_name1);
            profile_image1 = itemView.findViewById(R.id.profile_image1);
            iv_setting1 = itemView.findViewById(R.id.iv_setting1);
            lnrRight = itemView.findViewById(R.id.lnrRight);
            lnrLeft = itemView.findViewById(R.id.lnrLeft);

            // Only the right-side icon gets a listener, because binding always hides the left-side
            // iv_setting.
            iv_setting1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupMenu popupMenu = new PopupMenu(context, iv_setting1);
                    MenuInflater menuInflater = popupMenu.getMenuInflater();
                    menuInflater.inflate(R.menu.option_setting_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {

                            // The menu item is matched by its title text, so any title other than
                            // "Edit" goes to the delete confirmation. Edit casts context to
                            // FeedbackReplyActivity, so this adapter must be hosted by that
                            // activity.
                            if (item.getTitle().equals("Edit")) {
                                ((FeedbackReplyActivity)context).editFeedback(data.get(getAdapterPosition()), getAdapterPosition());

                            } else {
                                AlertDialog alertDialogDelete = new AlertDialog.Builder(context).create();
                                alertDialogDelete.setTitle(context.getResources().getString(R.string.confirmation));
                                alertDialogDelete.setMessage(context.getResources().getString(R.string.are_you_sure_delete_feedback));
                                // Back presses and outside taps won't close the dialog; only Yes
                                // or No dismiss it.
                                alertDialogDelete.setCancelable(false);
                                alertDialogDelete.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Connectivity is checked when Yes is pressed.
                                                // Without a connection only a toast is shown and no
                                                // request is sent.
                                                boolean isConnected = new ConnectionDetector(context).isConnectingToInternet();
                                                if (isConnected) {
                                                    // The reply at this position is captured here and later
                                                    // removed from the list after the server replies. key[0] is
                                                    // the reply's r_id and key[1] is the logged-in
                                                    // user's id, sent as delete_by.
                                                    new AsyncFeedbackDelete(getAdapterPosition()).execute(data.get(getAdapterPosition()).getR_id(),
                                                            new LoginPreference(context).getId());
                                                } else {
                                                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                }
                                                // The dialog is closed in both branches, whether or
                                                // not the task was started.
                                                dialog.cancel();
                                            }
                                        });
                                alertDialogDelete.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no),
                                        new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                alertDialogDelete.setIcon(android.R.drawable.ic_dialog_alert);
                                alertDialogDelete.show();
                            }
                            return true;
                        }
                    });

                    popupMenu.show();
                }
            });

        }
    }

    @NonNull
    @Override
    public DisplayFeedbackReplyAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_feedback, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull DisplayFeedbackReplyAdapter.ViewHolder holder, int position) {
            // Declared final so that the profile-image listener created further down can read this
            // row's entry.
            final FeedBackBean bean = data.get(position);
             // Replies not from type "u" are shown on the right side with an options menu
             if (!bean.getType().equals("u")) {
                     holder.lnrLeft.setVisibility(View.GONE);
                     holder.lnrRight.setVisibility(View.VISIBLE);

                     // Reply rows show getReplay and getCreate_date, not the feedback text and
                     // date that DisplayFeedbackAdapter uses.
                     holder.txt_feedback1.setText(bean.getReplay());
                     holder.txt_date1.setText(bean.getCreate_date());
                     holder.txt_student_name1.setText(bean.getName());

                     if(bean.getImage()!=null && bean.getImage().length()>0){
                         Picasso.with(context).load(bean.getImage())
                                 .placeholder(R.drawable.ic_user)
                                 .into(holder.profile_image1);
                     }else {
                         Picasso.with(context).load(R.drawable.ic_user).into(holder.profile_image1);
                     }
                     // The icon's visibility is set on every bind because a holder can be recycled
                     // between entries of different types.
                     holder.iv_setting1.setVisibility(View.VISIBLE);


             } else {
                     // Entries of type "u" are drawn on the left with no options icon. getType
                     // must be non-null, since equals is called on it.
                     holder.lnrLeft.setVisibility(View.VISIBLE);
                     holder.lnrRight.setVisibility(View.GONE);

                     holder.txt_feedback.setText(bean.getReplay());
                     holder.txt_date.setText(bean.getCreate_date());
                     holder.txt_student_name.setText(bean.getName());

                 if(bean.getImage()!=null && bean.getImage().length()>0){
                     Picasso.with(context).load(bean.getImage())
                             .placeholder(R.drawable.ic_user)
                             .into(holder.profile_image);
                 }else {
                     Picasso.with(context).load(R.drawable.ic_user).into(holder.profile_image);
                 }
                     holder.iv_setting.setVisibility(View.GONE);

             }

          // Set on every bind, including right-side rows whose left half is hidden. Each bind
          // replaces the previous listener, so a recycled view always opens the creator of the
          // entry it currently shows.
          holder.profile_image.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  Intent iEmpDetails = new Intent(context, StudentDetailsActivity.class);
                  iEmpDetails.putExtra("std_id_adapter", bean.getCreate_by());
                  Log.d(TAG, "getEmp_id--" + bean.getCreate_by());
                  context.startActivity(iEmpDetails);
              }
          });

    }

    @Override
    public int getItemCount() {
        if(data!=null && data.size()>0){
            return data.size();
        }else {
            return 0;
        }
    }

    private class AsyncFeedbackDelete extends AsyncTask<String, Void, String> {

        private int deletePos;
        /**
         * Captured when the task is built, so the removal after the call targets this entry even
         * if positions shift while the request runs.
         */
        private FeedBackBean deleteBean;

        AsyncFeedbackDelete(int adapterPosition) {
            deletePos=adapterPosition;
            deleteBean=data.get(adapterPosition);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... key) {
            // The request carries token, r_id and delete_by. NAMESPACE plus the operation name is
            // also used as the SOAP action in the call below.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteFeedbackReply);

            request.addProperty("token", Webservice.Token);
            request.addProperty("r_id", key[0]);
            request.addProperty("delete_by", key[1]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // With dotNet set, ksoap2 builds the envelope in the form that .NET web services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);

            String param_status = null;
            // Network and XML errors are only logged. param_status then stays null and
            // onPostExecute shows the not-deleted message.
            try {
                // The "Connection: close" header asks the server to close the socket after it
                // replies.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.deleteFeedbackReply, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;

            try {
                // getResponse throws SoapFault when the server returns a fault. A response that is
                // not a primitive fails the cast; both cases are caught and leave response null.
                response = (SoapPrimitive) envelope.getResponse();

            } catch (SoapFault e) {

                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (response != null) {
                    param_status = response.toString();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // The transport is reset and its connection closed after every attempt. Errors
                // here are only logged and don't change the returned value.
                httpTransportSE.reset();
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {

                e.printStackTrace();
            }
            // Returns the raw response text, which onPostExecute parses as a JSON object with a
            // "Success" field.
            return param_status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null result means the call or the parse failed, and the not-deleted toast is shown.
            if (s != null) {
                try {
                    // A reply that is not JSON, or has no "Success" key, throws here. The catch
                    // below only logs it, so in that case no toast is shown at all.
                    JSONObject jsonObject = new JSONObject(s);

                    // Only a Success of exactly "1" counts as deleted.
                    if (jsonObject.getString("Success").equals("1")) {


                        Toast.makeText(context, context.getResources().getString(R.string.feedback_deleted),
                                Toast.LENGTH_SHORT).show();

                        // This removes the reply captured when Yes was pressed.
                        // notifyDataSetChanged redraws every row, since side and visibility are
                        // set per bind.
                        data.remove(deleteBean);
                        notifyDataSetChanged();

                    }else{
                        // Any other value, for example "0", shows the not-deleted message and
                        // leaves the list unchanged.
                        Toast.makeText(context, context.getResources().getString(R.string.feedback_not_deleted),
                                Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Toast.makeText(context, context.getResources().getString(R.string.feedback_not_deleted),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

}
