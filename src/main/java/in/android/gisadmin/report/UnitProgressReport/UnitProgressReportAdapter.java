/*
 * Binds each UnitProgressBean to a row that shows its subject, description, and standard with
 * class, each prefixed by a dash. The constructor stores the caller's list reference, so changes
 * the activity makes to that list show on the next bind. A nested background task asks the SOAP
 * service to delete one progress entry by id, sending the logged-in user's id as the deleter. On
 * success it removes the row at index pos from that same list and refreshes every row.
 */
package in.android.gisadmin.report.UnitProgressReport;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.bean.UnitProgressBean;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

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

public class UnitProgressReportAdapter extends RecyclerView.Adapter<UnitProgressReportAdapter.Myviewholder> {

    private Context context;
    public ArrayList<UnitProgressBean> unitstudentList;
    private RadioGroup radio_group;
    private Button btn_cancle, btn_ok;
    private ImageView img_back;

    private RadioButton statusButton;
    private String Status;
    private LoginPreference loginPreference;
    private String medium = "";
    private int pos = 0;
    private ConnectionDetector detector;

    public UnitProgressReportAdapter(Activity context, ArrayList<UnitProgressBean> unitstudentList) {
        this.context = context;
        this.unitstudentList = unitstudentList;
        // The login preference created here supplies the "delete_by" id for the delete request.
        loginPreference = new LoginPreference(context);
        medium = "english";
        detector = new ConnectionDetector(context);
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching lets the RecyclerView add the row
        // itself, while the parent's layout parameters still apply.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_unit_progress_report, parent, false);
        return new Myviewholder(v);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {
        // Rows are reused, so each bind rewrites all three text fields from the bean at this
        // position.
        UnitProgressBean data = unitstudentList.get(position);

        holder.tv_subject.setText(  "- " + data.getE_sub_name());
        holder.tv_Description.setText(  "- " + data.getDesc());
        // Shown as a dash, the full standard name, then the class in parentheses, for example "- "
        // + name + "(" + class + ")".
        holder.tv_Standard.setText(  "- " + data.getSnd_full()+"("+ data.get_class()+")");
    }


    @Override
    public int getItemCount() {
        return unitstudentList.size();
    }

    /**
     * Runs the delete request off the UI thread and updates the list and toasts on it.
     */
    private class ProgressDelete extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String resoponce = null;
            final SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DELETE_UNIT_PROGRESS);
            request.addProperty("token", Webservice.Token);
            // The id to delete must be passed as the first argument to execute, because params[0]
            // is read without a check.
            request.addProperty("p_id", params[0]);
            request.addProperty("delete_by", loginPreference.getId());
            final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            final HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // This follows the same SOAP call pattern as the report fetch: any transport,
                // fault or cast failure ends with a null return.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DELETE_UNIT_PROGRESS, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (final XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                result = (SoapPrimitive) envelope.getResponse();
            } catch (final SoapFault sf) {
                sf.printStackTrace();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            if (result != null) {
                resoponce = result.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (final IOException e) {
                e.printStackTrace();
            }
            return resoponce;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null or "[]" reply is ignored with no toast, and the list stays unchanged.
            if (result != null && !result.equals("[]")) {
                Log.e("Hits", "--" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("Success").equals("1")) {
                        Toast.makeText(context, context.getResources().getString(R.string.unit_progress_deleted), Toast.LENGTH_SHORT).show();
                        // pos must be a valid index into the list here. It is reset to 0
                        // afterwards, and notifyDataSetChanged rebinds every row rather than
                        // animating one removal.
                        unitstudentList.remove(pos);
                        pos = 0;
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(context, context.getResources().getString(R.string.unit_progress_not_deleted), Toast.LENGTH_SHORT).show();
                    }
                } catch (final JSONException e) {
                    // Malformed JSON is only printed, and no toast is shown.
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Looks up the three TextViews once per inflated row, so binding does not repeat findViewById.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        private TextView tv_subject, tv_Description,tv_Standard;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            tv_subject = itemView.findViewById(R.id.tv_Subject);
            tv_Description = itemView.findViewById(R.id.tv_Description);
            tv_Standard=itemView.findViewById(R.id.tv_Standard);

        }
    }

}
