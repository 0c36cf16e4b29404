/*
 * Shows a list of essays in a RecyclerView and lets the user edit, delete or open each one, with
 * each action gated by a permission string read once from the user preferences. Binding fills each
 * row with a title, number, date and creator, and sets up a popup menu for editing or deleting.
 * Editing and opening start other activities with the essay's id, type or file list as extras.
 * Deleting asks for confirmation, then runs a SOAP call on a background task. If the server
 * reports success, the bean is removed from the shared list and the whole list is redrawn.
 */
package in.android.gisadmin.studyTube.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.StudyEassyBean;
import in.android.gisadmin.R;
import in.android.gisadmin.library.activity.DownloadBooksActivity;
import in.android.gisadmin.studyTube.activity.StudyTubeEassyActivity;
import in.android.gisadmin.studyTube.activity.UploadEassyActivity;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

public class EassyListAdapter extends RecyclerView.Adapter<EassyListAdapter.Holder> {
    private Context context;
    private ArrayList<StudyEassyBean> data;
    private ConnectionDetector connectionDetector;
    private LoginPreference loginPreference;
    private int pos;

    /**
     * Permission flags taken from the "~"-separated essay setting. part1 gates editing, part2
     * gates deleting and part3 gates opening, each allowed only when it equals "true" in any
     * letter case.
     */
    private String part1, part2, part3;
    private UserPreference userPreference;

    public EassyListAdapter(Activity context, ArrayList<StudyEassyBean> data) {
        this.context = context;
        this.data = data;
        connectionDetector = new ConnectionDetector(this.context);
        loginPreference = new LoginPreference(this.context);

        userPreference = new UserPreference(context);
        // The stored string must have at least four "~"-separated segments, or the indexing below
        // throws. Segment 0 is ignored. For example, "x~true~false~true" allows edit and view but
        // not delete.
        String[] test = userPreference.getStudyTubeEssay().split("~");
        part1 = test[1];
        part2 = test[2];
        part3 = test[3];
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_eassy_list, parent, false);
        return new Holder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        final StudyEassyBean item = data.get(position);

        // Newlines become <br> because Html.fromHtml would otherwise collapse them. Titles of 40
        // or more characters are cut to their first 40 and given "...", so a 45-character title is
        // shown as 43 characters.
        String title = item.getTitle().replace("\n", "<br>");
        if (title.length() < 40)
            holder.tvTitle.setText(Html.fromHtml(title));
        else {
            title = title.substring(0, 40) + "...";
            holder.tvTitle.setText(Html.fromHtml(title));
        }
        // Adapter positions are zero-based, so the first row shows 1.
        holder.tvNo.setText("" + String.valueOf((position + 1)));
        holder.tvCreateDate.setText(context.getString(R.string.created_date_col_dash) + item.getCreate_date());
        holder.tvCreateBy.setText(context.getString(R.string.create_by_col_dash) + item.getCreate_by());

        // The listener captures the holder and the position as they were at bind time. A rebind
        // after a change to the list replaces it with a fresh one.
        holder.ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.ivSetting);
                popup.inflate(R.menu.options_menu);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // data1 is the bean at the captured position. The delete task keeps this
                        // bean and later removes it by object rather than by index.
                        final StudyEassyBean data1 = data.get(position);
                        pos = position;
                        switch (item.getItemId()) {
                            case R.id.edit:
                                // Editing reuses the upload screen, passing "edit" as the action,
                                // the essay id as "cid" and "e" as the type.
                                if (part1.equalsIgnoreCase("true")) {
                                    Intent intent = new Intent(context, UploadEassyActivity.class);
                                    intent.putExtra("action", "edit");
                                    intent.putExtra("cid", data1.getSa_id());
                                    intent.putExtra("type", "e");
                                    context.startActivity(intent);
                                } else
                                    Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_edit_essay), Toast.LENGTH_SHORT).show();
                                return true;
                            case R.id.delete:
                                // Deleting needs part2 to be "true", and then asks for
                                // confirmation before any network call.
                                if (part2.equalsIgnoreCase("true")) {
                                    AlertDialog alertDialog = new AlertDialog.Builder(
                                            context).create();

                                    // Setting Dialog Title
                                    alertDialog.setTitle(context.getString(R.string.confirmation));

                                    // Setting Dialog Message
                                    alertDialog.setMessage(context.getString(R.string.are_you_sure_delete));

                                    // The dialog is not cancelable, so it closes only through the
                                    // Yes or No buttons.
                                    alertDialog.setCancelable(false);

                                    alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The delete request starts only when a connection
                                                    // is detected; otherwise a toast is shown. The
                                                    // dialog closes in both cases.
                                                    if (connectionDetector.isConnectingToInternet()) {
                                                        new postDelete(data1).execute(data1.getSa_id());
                                                    } else {
                                                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                    }
                                                    dialog.cancel();
                                                }
                                            });
                                    // Setting Negative "NO" Button
                                    alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });

                                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    alertDialog.show();
                                } else
                                    Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_delete_essay), Toast.LENGTH_SHORT).show();

                                return true;
                            default:
                                // Returning false for any other menu id leaves that click
                                // unhandled.
                                return false;
                        }
                    }
                });
                //displaying the popup
                popup.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null or empty list both report zero rows.
        if (data != null && data.size() > 0)
            return data.size();
        else return 0;
    }


    /**
     * Caches the row's views. The row click listener is attached once per holder and reads
     * getAdapterPosition when clicked, so it follows the row's current position after the list
     * changes.
     */
    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvTitle, tvNo, tvCreateBy, tvCreateDate;
        private ImageView ivSetting;

        public Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvNo = itemView.findViewById(R.id.tvNo);
            tvCreateBy = itemView.findViewById(R.id.tvCreateBy);
            tvCreateDate = itemView.findViewById(R.id.tvCreateDate);
            ivSetting = itemView.findViewById(R.id.ivSetting);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Essays of type "d" (any case) open the download screen with the first URL of
                    // the comma-separated file list. For example, "a.pdf,b.pdf" sends "a.pdf".
                    if (data.get(getAdapterPosition()).getType().equalsIgnoreCase("d")) {
                        if (part3.equalsIgnoreCase("true")) {
                            String[] URL = data.get(getAdapterPosition()).getFile_list().split(",");
                            Intent intent = new Intent(context, DownloadBooksActivity.class);
                            intent.putExtra("title", "Eassy");
                            intent.putExtra("url", URL[0]);
                            context.startActivity(intent);
                        } else
                            Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_view_essay), Toast.LENGTH_SHORT).show();
                    } else {
                        // Any other type opens the essay viewer with the id, the type and the
                        // whole unsplit file list.
                        if (part3.equalsIgnoreCase("true")) {
                            Intent intent = new Intent(context, StudyTubeEassyActivity.class);
                            intent.putExtra("sa_id", data.get(getAdapterPosition()).getSa_id());
                            intent.putExtra("type", data.get(getAdapterPosition()).getType());
                            intent.putExtra("url", data.get(getAdapterPosition()).getFile_list());
                            context.startActivity(intent);
                        } else {
                            Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_view_essay), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    // Delete Essay Api
    private class postDelete extends AsyncTask<String, String, String> {
        /**
         * The bean picked in the popup. It is removed from the list only after the server confirms
         * the delete.
         */
        private final StudyEassyBean target;

        postDelete(StudyEassyBean target) {
            this.target = target;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... values) {
            // result stays null whenever the call fails or returns nothing, which tells
            // onPostExecute to do nothing.
            String result = null;
            String METHOD_NAME = Webservice.deleteEassy;
            String NAMESPACE = Webservice.NAMESPACE;
            String URL = Webservice.URL;

            String SOAP_ACTION = NAMESPACE + METHOD_NAME;

            SoapObject Request = new SoapObject(NAMESPACE, METHOD_NAME);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("sa_id", values[0]);
            // The request carries the service token, the essay id passed to execute and the
            // logged-in user's id as the deleter.
            Request.addProperty("delete_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets ksoap2's .NET-compatible encoding for the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

            try {
                // Asks the server to close the connection after the reply. IO and parser errors
                // are only printed, and the code goes on to read whatever response the envelope
                // holds.
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A missing reply, a fault or a non-primitive body ends in one of the catch
                // clauses, leaving response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null)
                result = response.toString();

            // Resets the transport and closes its connection on every path, even when the call
            // failed.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // A null result or the literal "[]" is ignored, with no message to the user.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a "Success" value of exactly "1" counts as deleted. Any other value
                    // shows the not-deleted toast.
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getString(R.string.essay_deleted), Toast.LENGTH_SHORT).show();
                        // Removes the essay chosen in the popup.
                        data.remove(target);
                        pos = 0;
                        // Rebinds every row, so the numbers shown in tvNo close the gap left by
                        // the removed essay.
                        notifyDataSetChanged();
                    } else
                        Toast.makeText(context, context.getString(R.string.essay_not_deleted), Toast.LENGTH_SHORT).show();

                } catch (JSONException e) {
                    // Malformed JSON or a missing "Success" key lands here, so the user sees no
                    // toast and the list is unchanged.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
