/*
 * Shows useful links as clickable HTML text with a description, plus edit and delete icons per
 * row. The icons' visibility follows role flags read from UserPreference when each holder is
 * created. Edit starts AddUsefulLinksActivity for a result, passing the link's id, text and
 * description. Delete confirms, checks connectivity and runs AsyncTaskDelete. AsyncTaskDelete
 * calls the SOAP delete service and, when the reply's Success is "1", removes the bean and redraws
 * the list.
 */
package in.android.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.UsefulLinksBean;
import in.android.gisadmin.AddUsefulLinksActivity;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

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

/**
 * Holds the caller's list by reference, so a successful delete also changes that list for the
 * caller.
 */
public class UsefulLinksAdapter extends RecyclerView.Adapter<UsefulLinksAdapter.ViewHolder> {

    private Context context;
    private List<UsefulLinksBean> data;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * Overwritten by every new holder from the same role string, so each holder sees the same
     * values.
     */
    private String part1,part2;
    private UserPreference userPreference;

    /**
     * The context must be an Activity, since the edit click casts it to start an activity for a
     * result.
     */
    public UsefulLinksAdapter(Context context, List<UsefulLinksBean> data) {
        this.context = context;
        this.data = data;
        loginPreference=new LoginPreference(context);
        detector=new ConnectionDetector(context);
        userPreference=new UserPreference(context);
    }

    @Override
    public UsefulLinksAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_useful_links, parent , false);

        return new UsefulLinksAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UsefulLinksAdapter.ViewHolder holder, int position) {

        UsefulLinksBean usefulLinksBean=data.get(position);
        // Html.fromHtml turns the stored markup into styled text, and LinkMovementMethod makes its
        // anchors respond to taps.
        holder.tvLink.setText(Html.fromHtml(usefulLinksBean.getLink()));
        holder.tvLink.setMovementMethod(LinkMovementMethod.getInstance());
        holder.tvLinksDesc.setText(usefulLinksBean.getDesc());
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0, so a null list shows no rows instead of throwing.
        return (data != null && data.size() > 0) ? data.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private TextView tvLink;
        private TextView tvLinksDesc;
        private ImageView ivEdit,ivDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            tvLink=itemView.findViewById(R.id.tvLink);
            tvLinksDesc=itemView.findViewById(R.id.tvLinksDesc);
            ivEdit=itemView.findViewById(R.id.ivEdit);
            ivDelete=itemView.findViewById(R.id.ivDelete);

            // "~"-separated role flags: index 1 allows editing, index 2 allows deleting
            String full_master_role = userPreference.getuserfull_link_master();
            // The string needs at least three "~"-separated parts, or the index reads below throw
            // ArrayIndexOutOfBoundsException; for example "x~false~true" hides edit and keeps
            // delete.
            String[] SubArray = full_master_role.split("~");
            part1 = SubArray[1];
            part2 = SubArray[2];

            // Only the exact text "false" hides an icon; any other value, including "False",
            // leaves it visible.
            if(part1.equals("false"))
            {
                ivEdit.setVisibility(View.GONE);
            }
            if(part2.equals("false"))
            {
                ivDelete.setVisibility(View.GONE);
            }

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is taken before the dialog opens, so the delete targets the row
                    // tapped, not a row that moved under the dialog.
                    final UsefulLinksBean usefulLinksBean = data.get(getAdapterPosition());

                    AlertDialog alertDialog = new AlertDialog.Builder(context).create();
                    alertDialog.setTitle(context.getResources().getString(R.string.confirmation));
                    alertDialog.setMessage(context.getResources().getString(R.string.are_you_sure_delete));
                    // Not cancelable, so only the yes and no buttons close the dialog.
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getResources().getString(R.string.yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    // Connectivity is checked when yes is tapped; without it no
                                    // request is sent and only a toast appears.
                                    if (detector.isConnectingToInternet()) {
                                        // The task removes this bean on success, wherever it sits
                                        // in the list when the reply arrives.
                                        AsyncTaskDelete asyncTaskDelete = new AsyncTaskDelete(getAdapterPosition());
                                        asyncTaskDelete.bean = usefulLinksBean;
                                        String link_id = usefulLinksBean.getLink_id();
                                        asyncTaskDelete.execute(link_id);
                                    } else {
                                        Toast.makeText(context, context.getResources().
                                                getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                    }
                                    dialog.cancel();
                                }
                            });

                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getResources().getString(R.string.no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();
                }
            });

            ivEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row's id, link markup and description travel as separate string extras,
                    // with action "edit" telling the target screen to edit rather than add.
                    final UsefulLinksBean usefulLinksBean = data.get(getAdapterPosition());
                    Intent intent = new Intent(context, AddUsefulLinksActivity.class);
                    intent.putExtra("action","edit");
                    intent.putExtra("link_id",usefulLinksBean.getLink_id());
                    intent.putExtra("link",usefulLinksBean.getLink());
                    intent.putExtra("link_desc",usefulLinksBean.getDesc());
                    ((Activity)context).startActivityForResult(intent,1);
                }
            });
        }
    }

    /**
     * Sends the link delete as a SOAP 1.1 call. On success it removes the row holding the bean
     * that was tapped.
     */
    private class AsyncTaskDelete extends AsyncTask<String, Void, String> {

        /**
         * The row position at confirm time; removal in onPostExecute goes by the bean instead.
         */
        int pos;
        /**
         * Set by the caller before execute; List.remove(Object) uses equals to find and drop it.
         */
        UsefulLinksBean bean;

        public AsyncTaskDelete(int pos) {
            this.pos = pos;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String s = null;
            SoapSerializationEnvelope envelope;

            // Sends the shared token, the link id passed to execute and the logged-in user's id as
            // the deleter.
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteUsefulLinks);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("link_id", strings[0]);
            Request.addProperty("delete_by", loginPreference.getId());

            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The ksoap2 dotNet flag makes the envelope serialize in the style .NET SOAP services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;

            try {
                // The Connection: close header stops the socket being reused; transport or parse
                // failures are only printed and control still reaches getResponse.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteUsefulLinks, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e1) {
                e1.printStackTrace();
            }

            try {
                // A fault, a non-primitive body or an empty envelope is caught here and leaves
                // response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                s = response.toString();
            }

            // Reset and disconnect run after every call, whether or not it succeeded, and null is
            // returned on any failure.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Any exception, including a missing "Success" key or non-JSON text, is only printed,
            // with no toast. A null result shows the not-deleted message.
            try {
                if (s != null) {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a Success of exactly "1" removes the row.
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getResources().getString(R.string.link_deleted), Toast.LENGTH_SHORT).show();
                        data.remove(bean);
                        // The whole list is redrawn because the removed bean's position is not
                        // looked up.
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.link_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.link_not_deleted), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

}
