/*
 * Shows the classes of one standard and, on a tap, fetches that class's subjects from a SOAP
 * service and lists them in a dialog. The click handler stores the class name in classnm, checks
 * connectivity and starts a displaySubject task. The task sends the institute and employee ids
 * from LoginPreference with the standard and class, then parses the JSON reply into subjlist on
 * the main thread. subdialog then builds a new dialog whose teach_subAdapter receives subjlist,
 * the standard name and classnm, so those fields must hold this task's values at that moment.
 */
package in.android.gisadmin.teachingSchedule.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.teachingSchedule.bean.standerdBean;
import in.android.gisadmin.teachingSchedule.bean.subBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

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

public class tech_classadapter extends RecyclerView.Adapter<tech_classadapter.Myviewholder> {

    private Context context;
    private ArrayList<standerdBean> classlist;
    /**
     * Holds the last tapped class. Each background task keeps its own copy, and the dialog reads
     * this field.
     */
    private String classnm;
    /**
     * Standard name from the parent row; it is sent as snd in every request and passed on to the
     * dialog.
     */
    private String sndnm;
    private teach_subAdapter adapter;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private String insid;
    /**
     * Handed to the dialog's adapter. Each reply gets a new list, so an earlier dialog keeps its
     * own subjects; after a reply without success the list is empty.
     */
    private ArrayList<subBean> subjlist;
    /**
     * Replaced by each subdialog call. Subject rows dismiss the instance given to their adapter,
     * while the back button reads this field when tapped.
     */
    private AlertDialog subjectDialog;

    public tech_classadapter(Context context, ArrayList<standerdBean> classlist,String stdnm) {
        this.context = context;
        this.classlist = classlist;
        this.sndnm = stdnm;
        detector = new ConnectionDetector(context);
        subjlist = new ArrayList<>();
        loginPreference = new LoginPreference(context);


    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_class, parent, false);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder holder, final int position) {

        holder.classnm.setText(classlist.get(position).getClass_nm());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be set before the task is created, because the task copies classnm.
                classnm = classlist.get(position).getClass_nm();
                // Without a network there is no task, only a toast, and no dialog opens.
                if (detector.isConnectingToInternet()){
                    // Each tap starts its own task, so tapping two classes quickly sends two
                    // requests and can open two dialogs.
                    new displaySubject().execute();
                }else {
                    Toast.makeText(context, context.getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return classlist.size();
    }

    public class Myviewholder extends RecyclerView.ViewHolder {

        private TextView classnm;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);

            classnm = itemView.findViewById(R.id.classnm);
        }
    }

    /**
     * Needs an Activity context, because the context is cast to Activity for its inflater; any
     * other Context type throws ClassCastException.
     */
    private void subdialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = ((Activity) context).getLayoutInflater().inflate(R.layout.item_subject_dialog, null);
        builder.setView(v);
        // The dialog is created before the adapter because the adapter needs it to dismiss on a
        // subject tap.
        subjectDialog = builder.create();

        RecyclerView sublist;
        ImageView img_back;

        sublist = v.findViewById(R.id.sublist);
        img_back = v.findViewById(R.id.img_back);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectDialog.dismiss();
            }
        });

        sublist.setLayoutManager(new LinearLayoutManager(context));
        // Reads subjlist, sndnm and classnm as they are now, which is why onPostExecute sets
        // classnm just before calling here.
        adapter = new teach_subAdapter(context, subjlist,subjectDialog,insid,sndnm,classnm);
        sublist.setAdapter(adapter);
        subjectDialog.show();

    }

    private class displaySubject extends AsyncTask<String, String, String> {
        /**
         * Copied when the task object is built in the click handler, so a later tap that changes
         * classnm does not change this request.
         */
        private final String taskClassnm = classnm;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {


            // Runs on a worker thread; every input comes from fields and preferences, and the
            // string arguments are not read.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplaySubject);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("snd", sndnm);
            request.addProperty("_class", taskClassnm);
            request.addProperty("emp_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 encode the request the way .NET services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.e("Tech Subject request=", Webservice.DisplaySubject);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.Teach_URL);
            try {
                // The SOAPAction is the namespace joined with the method name. A failed call is
                // only logged, and sop below then stays null, so the task returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplaySubject, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sop = null;
            try {
                // A reply that is not a single primitive fails this cast; the generic catch logs
                // it and leaves sop null.
                sop = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String success = null;
            if (sop != null) {
                success = sop.toString();
            }
            // Cleanup runs whether or not the call succeeded; a failed disconnect is only logged.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return success;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("Subjectlist:", String.valueOf(s));

            // A null result or the literal text "[]" ends here with no toast and no dialog.
            if (s != null && !s.equals("[]")) {
                try {
                    // Text that is not a JSON object, or a missing Success or result key, throws
                    // JSONException, which is logged and skips the dialog.
                    JSONObject json = new JSONObject(s);

                    subjlist = new ArrayList<>();
                    // Only a Success value equal to the string "1" fills the list; Gson maps each
                    // element of result, turned back into text, onto subBean by field name.
                    if (json.getString("Success").equals("1")) {
                        Gson gson = new Gson();
                        subBean bean = new subBean();

                        JSONArray array = json.getJSONArray("result");
                        for (int i = 0; i < array.length(); i++) {

                            bean = gson.fromJson(array.get(i).toString(), subBean.class);

                            subjlist.add(bean);
                        }
                    } else {
                        Toast.makeText(context, context
                                .getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                    // Shown in both branches. Each reply gets a new subjlist, so after a non-"1"
                    // reply the dialog lists no subjects.
                    classnm = taskClassnm;
                    // subdialog reads classnm, so restoring this task's copy makes the dialog
                    // carry the class that was requested, even if another class was tapped
                    // meanwhile.
                    subdialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            super.onPostExecute(s);
        }
    }

}
