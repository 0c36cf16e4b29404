/*
 * Lists the students for one homework, each row showing a photo, a name with only its first letter
 * capitalized, and a roll number. Tapping a row while online sends that row's homework id and
 * student id to a SOAP method on a background task. A successful JSON reply fills the shared
 * submitHWList and opens a dialog listing the submitted files through SubmitHWAdapter; otherwise a
 * toast explains the outcome. The progress dialog and submitHWList belong to the adapter and are
 * reused by every tap. The Context passed in must be an Activity, because the attachment dialog
 * inflates its view through one.
 */
package in.android.gisadmin.submittedhw.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.submittedhw.bean.HWSubmitResponseBean;
import in.android.gisadmin.submittedhw.bean.SubmitHWResponseBean;

import it.sephiroth.android.library.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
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

public class StudentSubmitHWDetailAdapter extends RecyclerView.Adapter<StudentSubmitHWDetailAdapter.ViewHolder> {
    /**
     * Held by reference, so the caller's list is what the rows read; getItemCount treats null as
     * empty.
     */
    public List<HWSubmitResponseBean> data;
    private String TAG = StudentSubmitHWDetailAdapter.class.getSimpleName();
    private Context context;
    private AlertDialog attachmentDialog;
    /**
     * One non-cancellable progress dialog shared by all row taps. It is shown before each request
     * and dismissed when that request's result arrives.
     */
    private ProgressDialog progress;
    /**
     * Holds the files from the most recent successful reply; it is cleared before each refill and
     * handed directly to the attachment dialog.
     */
    private ArrayList<SubmitHWResponseBean> submitHWList;
    public StudentSubmitHWDetailAdapter(Context c, List<HWSubmitResponseBean> list) {
        this.context = c;
        data = list;
        progress = new ProgressDialog(context);
        progress.setMessage("Please Wait...");
        progress.setCancelable(false);
        submitHWList = new ArrayList<>();
    }

    public List<HWSubmitResponseBean> getData() {
        return data;
    }

    @Override
    public StudentSubmitHWDetailAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_hw_submit_student_details, viewGroup, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // This local name hides the list field, so the click handler below reaches the list
        // through StudentSubmitHWDetailAdapter.this.
        final HWSubmitResponseBean data = this.data.get(position);
        // Loads the photo URL with a short fade and shows the default icon while loading or on
        // error.
        if (data.getProfile_pic() != null && !data.getProfile_pic().isEmpty())
            Picasso.with(context)
                    .load(data.getProfile_pic())
                    .fade(100)
                    .placeholder(R.drawable.ic_user_teacher)
                    .error(R.drawable.ic_user_teacher)
                    .into(holder.ivImage);
        else {
            // Cancelling any pending load matters because holders are recycled: an earlier row's
            // request could otherwise finish later and put the wrong photo here.
            Picasso.with(context).cancelRequest(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.ic_user_teacher);
        }
        // The first character is upper-cased and the rest lower-cased; for example, aBC becomes
        // Abc.
        holder.tvName.setText(data.getStudent_name().substring(0, 1).toUpperCase() + data.getStudent_name().toLowerCase().substring(1));
        holder.tvEnr.setText("Roll No. : " + data.getRoll_no());
        holder.lnrStudent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (new ConnectionDetector(context).isConnectingToInternet()) {
                    // Reads the record again at click time using the bound position; the homework
                    // id becomes strings[0] and the student id becomes strings[1] in
                    // doInBackground.
                    new displaySubmiitedHomework().execute(StudentSubmitHWDetailAdapter.this.data.get(position).getHw_id(), StudentSubmitHWDetailAdapter.this.data.get(position).getStd_id());
                } else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null or empty list, otherwise the list's size.
        if (data != null && data.size() > 0) {
            return data.size();
        }
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvEnr, tvName;
        private ImageView ivImage;
        private LinearLayout lnrStudent;

        public ViewHolder(View v) {
            super(v);
            tvEnr = (TextView) v.findViewById(R.id.tvEnr);
            tvName = (TextView) v.findViewById(R.id.tvName);
            ivImage = (ImageView) v.findViewById(R.id.ivImage);
            lnrStudent = (LinearLayout) v.findViewById(R.id.lnrStudent);
        }
    }

    /**
     * Builds a new cancellable dialog on each call, and attachmentDialog keeps the latest one so
     * the close icon can cancel it. The list is passed by reference, so the next reply's clear and
     * refill changes this same object.
     */
    private void showDialogWithAttachmentList(ArrayList<SubmitHWResponseBean> list) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        @SuppressLint("InflateParams")
        View view = ((Activity) context).getLayoutInflater().inflate(R.layout.dialog_homework_attachment_list, null);
        alertDialogBuilder.setView(view);
        ImageView ivCancel = (ImageView) view.findViewById(R.id.ivCancel);
        RecyclerView rvAttachmentList = (RecyclerView) view.findViewById(R.id.rvAttachmentList);
        alertDialogBuilder.setCancelable(true);
        rvAttachmentList.setLayoutManager(new LinearLayoutManager(context));
        SubmitHWAdapter adapter = new SubmitHWAdapter(context, list);
        rvAttachmentList.setAdapter(adapter);
        attachmentDialog = alertDialogBuilder.create();
        attachmentDialog.show();
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentDialog.cancel();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private class displaySubmiitedHomework extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Queries the per-student submission method; the student id is sent under the name
            // user_id.
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.display_homework_submit_for_stduent);
            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("hw_id", strings[0]);
            soapObject.addProperty("user_id", strings[1]);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);
            Log.e(TAG, "request--" + soapObject);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Transport errors are only logged, and the envelope is still read afterwards.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_homework_submit_for_stduent, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrimitive = null;
            try {
                // A failed call or a non-primitive response leaves soapPrimitive null, which
                // becomes a null result and the connection toast.
                soapPrimitive = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseJSON = null;
            if (soapPrimitive != null) {
                responseJSON = soapPrimitive.toString();
            }
            // Released before returning in every case.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseJSON;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e(TAG, "submitted_homework-->" + s);
            // Dismissed before parsing so that every branch below closes it.
            progress.dismiss();
            // A null response shows a connection message; a "[]" response closes the progress
            // dialog without any message or dialog.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Only a Success value equal to the string 1 opens the dialog; any other value
                    // clears the list and reports that the student submitted nothing.
                    if (jsonObject.getString("Success").equals("1")) {
                        // Clearing first keeps files from an earlier tap from piling up in the
                        // shared list.
                        if (submitHWList.size() > 0) {
                            submitHWList.clear();
                        }
                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        SubmitHWResponseBean submitHWResponseBean = new SubmitHWResponseBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson maps each element's text onto a bean by field name.
                            submitHWResponseBean = gson.fromJson(jsonArray.get(i).toString(), SubmitHWResponseBean.class);
                            submitHWList.add(submitHWResponseBean);
                        }
                        // The dialog opens even when the result array is empty, in which case it
                        // shows no rows.
                        showDialogWithAttachmentList(submitHWList);
                    } else {
                        if (submitHWList.size() > 0) {
                            submitHWList.clear();
                        }
                        Toast.makeText(context, "This Student does not Submit Homework", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(context, context.getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

}
