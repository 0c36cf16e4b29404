/*
 * Lists the students of a result as name and roll number rows and opens a document viewer when a
 * row is tapped. Each tap starts the inner AsyncTask with that row's m_id. The task shows a
 * blocking progress dialog and makes a SOAP call with the token and m_id. On the UI thread it
 * reads the JSON "result" string as a URL and hands it to ViewerActivity. The adapter keeps the
 * caller's list object rather than a copy.
 */
package in.android.gisadmin.result.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.gisadmin.PdfViewer.activity.ViewerActivity;
import in.android.gisadmin.R;
import in.android.gisadmin.result.bean.ResultBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayStudentAdapter extends RecyclerView.Adapter<DisplayStudentAdapter.Holder> {
    private Context context;
    private ArrayList<ResultBean> data;

    /**
     * Shared by all taps: each task replaces it in onPreExecute and dismisses it in onPostExecute,
     * and because it cannot be cancelled it covers the list until the request finishes.
     */
    private ProgressDialog dialog;

    public class Holder extends RecyclerView.ViewHolder {
        TextView tvName, tvRollNo;

        public Holder(@NonNull View itemView) {
            super(itemView);

            tvName = (TextView) itemView.findViewById(R.id.tvTitle);
            tvRollNo = (TextView) itemView.findViewById(R.id.tvRollNo);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up at tap time, so the m_id belongs to the row this
                    // holder currently shows.
                    new loadStudents().execute(data.get(getAdapterPosition()).getM_id());
                }
            });
        }
    }

    public DisplayStudentAdapter(Activity activity, ArrayList<ResultBean> data) {
        this.context = activity;
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_student_list, parent, false);
        return new Holder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ResultBean bean = data.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvRollNo.setText("Roll No: " + bean.getRoll_no());
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give zero rows.
        if (data != null && data.size() > 0)
            return data.size();
        else
            return 0;
    }


    //--------------------- Load Result Pdf ---------------------
    private class loadStudents extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new dialog is built for every request from the Activity passed to the constructor,
            // which a dialog window needs in order to show.
            dialog = new ProgressDialog(context);
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Follows the same SOAP pattern as the student list load, here calling the result PDF
            // method with the tapped student's m_id from strings[0].
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.resultPdf;
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.resultPdf);

            soapObject.addProperty("token", Webservice.Token);
            soapObject.addProperty("m_id", strings[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Transport errors are only logged; the response read below then fails and res
                // stays null.
                httpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String res = null;
            if (response != null) {
                res = response.toString();
                Log.d("res=", response.toString());
            }

            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Null reports failure; otherwise this is the raw response text.
            return res;
        }


        @Override
        protected void onPostExecute(String response) {
            // Dismissed first so the dialog closes on every outcome.
            dialog.dismiss();
            // Null shows the connection toast and the literal [] shows no data. Any other body is
            // parsed, and a value under "result" is opened as the URL.
            if (response != null && !response.equals("[]")) {
                Log.e("response--", response.toString());
                String pdf_url = "";
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    pdf_url = jsonObject.getString("result");

                    // The viewer gets the URL, the localized result title and a literal "result"
                    // extra. context is an Activity, so startActivity needs no new-task flag.
                    Intent intent = new Intent(context, ViewerActivity.class);
                    intent.putExtra("url", pdf_url);
                    intent.putExtra("title", context.getResources().getString(R.string.result));
                    intent.putExtra("result", "result");
                    context.startActivity(intent);

                } catch (JSONException e) {
                    // Without a "result" key, the error is logged, a toast is shown and nothing opens.
                    e.printStackTrace();
                    Toast.makeText(context, context.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getResources().getString(response == null ? R.string.check_connection : R.string.no_data_found), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(response);
        }
    }
}
