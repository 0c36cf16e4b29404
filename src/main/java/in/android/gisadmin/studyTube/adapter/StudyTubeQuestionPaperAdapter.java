/*
 * Lists StudyEassyBean question papers as numbered rows and gates viewing, editing and deleting on
 * three permission flags read once from UserPreference in the constructor. Tapping a row opens
 * DownloadBooksActivity with the first file of a "d" paper, or StudyTubeQuestionPaperActivity for
 * any other type. A settings popup offers edit, which starts UploadEassyActivity, and delete,
 * which asks for confirmation and runs postDelete. postDelete sends a SOAP delete request on a
 * background thread; when the JSON "Success" value is "1", it removes the bean it was built with
 * and redraws the list.
 */
package in.android.gisadmin.studyTube.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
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
import in.android.bean.StudyEassyBean;
import in.android.gisadmin.R;
import in.android.gisadmin.library.activity.DownloadBooksActivity;
import in.android.gisadmin.studyTube.activity.StudyTubeQuestionPaperActivity;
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

public class StudyTubeQuestionPaperAdapter extends RecyclerView.Adapter<StudyTubeQuestionPaperAdapter.Holder> {

    private Context context;
    private ArrayList<StudyEassyBean> data;
    private UserPreference userPreference;
    /**
     * Permission flags for edit, delete and view, in that order. Each counts as granted only when
     * it equals "true", ignoring case.
     */
    private String part1,part2,part3;
    private int pos;
    /**
     * Supplies the user id sent as delete_by in the delete request.
     */
    private LoginPreference loginPreference;
    /**
     * Checked before a delete request is started; with no connection, only a toast appears.
     */
    private ConnectionDetector cd;
    public StudyTubeQuestionPaperAdapter(Activity activity, ArrayList<StudyEassyBean> data) {
        this.context=activity;
        this.data=data;
        cd=new ConnectionDetector(context);
        loginPreference=new LoginPreference(context);
        userPreference = new UserPreference(activity);
        String str=userPreference.getStudyTubeQuestionPaper();
        // Field 0 is skipped. For "x~true~false~TRUE", part1 is "true" (edit allowed), part2 is
        // "false" (delete refused) and part3 is "TRUE" (view allowed). The string needs at least
        // four fields, or reading strr[3] throws ArrayIndexOutOfBoundsException and the
        // constructor fails.
        String[] strr=str.split("~");
        part1=strr[1];
        part2=strr[2];
        part3=strr[3];
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.item_eassy_list,parent,false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, final int position) {
        StudyEassyBean bean=data.get(position);
        holder.tvTitle.setText(bean.getTitle());
        // Numbers are one-based, so position 0 shows "1".
        holder.tvNo.setText(""+(position+1));
        // The create section and the settings icon are hidden on every bind, while the popup
        // listener is still attached to the icon below.
        holder.lnrCreate.setVisibility(View.GONE);
        holder.ivSetting.setVisibility(View.GONE);
        holder.ivSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is anchored to the icon and inflated from options_menu. Only the edit
                // and delete ids are handled; any other item returns false.
                PopupMenu popup = new PopupMenu(context, holder.ivSetting);
                //Inflating the Popup using xml file
                popup.inflate(R.menu.options_menu);
                //registering popup with OnMenuItemClickListener
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // The bean is read again using the position captured when the row was
                        // bound, not the holder's position at click time.
                        final StudyEassyBean bean=data.get(position);
                        pos = position;
                        switch (item.getItemId()) {
                            case R.id.edit:
                                // Editing needs part1. It opens UploadEassyActivity in "edit"
                                // mode, passing the paper's q_id as "cid" and type "q".
                                if(part1.equalsIgnoreCase("true")){
                                    Intent in=new Intent(context, UploadEassyActivity.class);
                                    in.putExtra("action","edit");
                                    in.putExtra("cid",bean.getQ_id());
                                    in.putExtra("type","q");
                                    context.startActivity(in);
                                }else{
                                    Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_edit_question_paper), Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.delete:
                                // Deleting needs part2. The dialog cannot be cancelled, so only
                                // Yes or No closes it.
                                if(part2.equalsIgnoreCase("true")){
                                    final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(context).create();

                                    alertDialog.setTitle(context.getString(R.string.confirmation));

                                    alertDialog.setMessage(context.getString(R.string.are_you_sure_delete));
                                    alertDialog.setCancelable(false);
                                    alertDialog.setButton(android.app.AlertDialog.BUTTON_POSITIVE, context.getString(R.string.yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {

                                                    // The connection is checked when Yes is pressed. The
                                                    // task gets the bean to remove later, and the q_id
                                                    // as its only parameter.
                                                    if (cd.isConnectingToInternet()) {
                                                        new postDelete(bean).execute(bean.getQ_id());
                                                    } else {
                                                        Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                    }

                                                    // The dialog closes whether or not the request was
                                                    // started.
                                                    dialog.cancel();
                                                }
                                            });

                                    alertDialog.setButton(android.app.AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.no),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.cancel();
                                                }
                                            });
                                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                                    alertDialog.show();
                                }else{
                                    Toast.makeText(context, R.string.you_are_not_eligible_to_delete_question_paper, Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            default:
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
        // A null list and an empty list both report 0 rows.
        if(data!=null&& data.size()>0)
            return data.size();
        else
            return 0;
    }

    /**
     * Looks up the four row views. The row click handler reads the bean at the holder's current
     * adapter position each time it is tapped.
     */
    public class Holder extends RecyclerView.ViewHolder{
        private TextView tvNo,tvTitle;
        private ImageView ivSetting;
        private LinearLayout lnrCreate;
        public Holder(View itemView) {
            super(itemView);
            tvNo=itemView.findViewById(R.id.tvNo);
            tvTitle=itemView.findViewById(R.id.tvTitle);
            lnrCreate=itemView.findViewById(R.id.lnrCreate);
            ivSetting=itemView.findViewById(R.id.ivSetting);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type is compared ignoring case, so "D" also takes the download path.
                    // Viewing needs part3 on both branches.
                    if(data.get(getAdapterPosition()).getType().equalsIgnoreCase("d")){
                        if(part3.equalsIgnoreCase("true")){
                            // Only the first comma-separated file is sent; for "q1.pdf,q2.pdf",
                            // DownloadBooksActivity receives "q1.pdf" with the title "Question".
                            String[] filestr=data.get(getAdapterPosition()).getFile_list().split(",");
                            Intent in=new Intent(context, DownloadBooksActivity.class);
                            in.putExtra("title","Question");
                            in.putExtra("url",filestr[0]);
                            context.startActivity(in);
                        }else{
                            Toast.makeText(context, context.getString(R.string.you_are_not_eligible_to_view_question_paper), Toast.LENGTH_SHORT).show();
                        }

                    }else{
                        if(part3.equalsIgnoreCase("true")){
                            Intent in=new Intent(context, StudyTubeQuestionPaperActivity.class);
                            in.putExtra("q_id",data.get(getAdapterPosition()).getQ_id());
                            in.putExtra("type",data.get(getAdapterPosition()).getType());
                            // Here the whole file_list string goes out unsplit as "url", along
                            // with q_id and the type.
                            in.putExtra("url",data.get(getAdapterPosition()).getFile_list());
                            context.startActivity(in);
                        }else{
                            Toast.makeText(context,context.getString(R.string.you_are_not_eligible_to_view_question_paper),Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Background task that deletes one question paper. It keeps the bean it was created for, so
     * the removal in onPostExecute targets the first list element equal to that object rather than
     * a stored position.
     */
    private class postDelete extends AsyncTask<String, String, String> {
        private final StudyEassyBean target;

        postDelete(StudyEassyBean target) {
            this.target = target;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String resultStr = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.deleteQuestionPaper);
            // The request carries the service token, the paper id from params[0] and the logged-in
            // user's id as delete_by.
            request.addProperty("token", Webservice.Token);
            request.addProperty("q_id", params[0]);
            request.addProperty("delete_by", loginPreference.getId());

            // The dotNet flag makes ksoap2 use its .NET-compatible encoding.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);

            try {
                // Asks the server to close the connection after replying. Transport and parse
                // errors are only printed, and the envelope is left without a usable response, so
                // the task ends up returning null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.deleteQuestionPaper, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // getResponse is cast to SoapPrimitive. A SOAP fault, a missing body or a
                // non-primitive response is printed and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null)
                resultStr = response.toString();
            else
                resultStr = null;

            // The transport is reset and its connection disconnected on every path, including
            // after a failed call.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resultStr;
        }
        @Override
        protected void onPostExecute(String resultStr) {

            // A null result or the text "[]" skips all feedback, so a failed request shows no
            // toast.
            if (resultStr != null && !resultStr.equals("[]")) {
                JSONObject wholeobject;
                try {

                    wholeobject = new JSONObject(resultStr);
                    // getString throws JSONException when "Success" is missing; the exception is
                    // printed and no toast appears. Only the exact text "1" counts as deleted, and
                    // any other value shows the not-deleted toast.
                    String response=wholeobject.getString("Success");
                    if(response.equals("1")){
                        Toast.makeText(context, context.getString(R.string.questionpaper_deleted), Toast.LENGTH_SHORT).show();
                        // Removes the paper this delete was started for. The whole
                        // list is redrawn, so the row numbers shift to stay consecutive.
                        data.remove(target);
                        pos = 0;
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(context, context.getString(R.string.questionpaper_not_deleted), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(resultStr);

        }
    }
}
