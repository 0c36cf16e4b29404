/*
 * Fetches form-distribution records from a SOAP web service and shows them in a vertical list
 * under three summed totals. onCreate wires the views and starts the background task only when a
 * connection is detected. doInBackground sends the token and returns the raw response string, or
 * null. onPostExecute parses that string as JSON, fills pglist, builds a new adapter and writes
 * the totals. The running sums and pglist are instance fields, so each parse resets or clears them
 * before reuse.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.FormDistibuteAdapter;
import in.android.gisadmin.inquiry.bean.formdistibutebean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class TotDisributeFormActivity extends AppCompatActivity {

    private TextView tv_title,tot_inq,tot_form,tot_only;
    private ImageView iv_back;
    private ProgressBar progressBar1;
    private RecyclerView listResult;

    private String TAG= "admission";
    private int int_total=0;
    private int istot=0;
    private int totform=0;
    private int totonly=0;
    private int totinq=0;
    /**
     * Per-row values parsed from the current bean; the matching tot* fields hold the running sums
     * over all rows.
     */
    private int	intotform=0;
    private int	intotonly=0;
    private int	intotinq=0;
    /**
     * Reused across responses; the success branch clears it before refilling so rows are not
     * duplicated.
     */
    private ArrayList<formdistibutebean> pglist;
    private FormDistibuteAdapter uriAdapter;
    private Activity activity=this;
    private ConnectionDetector connectionDetector;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tot_disribute_form);
        connectionDetector=new ConnectionDetector(this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.total_form_distribution_caps));
        iv_back=(ImageView) findViewById(R.id.iv_back);
        pglist = new ArrayList<formdistibutebean>();

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tot_inq=(TextView)findViewById(R.id.tot_inq);
        tot_form=(TextView)findViewById(R.id.tot_form);
        tot_only=(TextView)findViewById(R.id.tot_only);
        progressBar1=(ProgressBar)findViewById(R.id.progressBar1);
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        LinearLayoutManager prod_layout=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(prod_layout);
        listResult.setNestedScrollingEnabled(false);
        // Tells the RecyclerView that adapter changes do not alter its own size, so it can skip
        // relayouts of itself.
        listResult.setHasFixedSize(true);

        // Without a connection only a toast appears; the progress bar stays hidden and the list
        // stays empty.
        if (connectionDetector.isConnectingToInternet()) {
            progressBar1.setVisibility(View.VISIBLE);
            new totalFormDistribution().execute();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Behaves the same as the back icon: the activity simply finishes.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    private class totalFormDistribution extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // The request is named by the display_form_stock method and carries the shared token
            // as its only property.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_form_stock);
            request.addProperty("token", Webservice.Token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialize the envelope in the style expected by .NET services.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name, and the
                // Connection: close header asks the server to drop the connection after replying.
                // Exceptions are only printed, so execution still reaches getResponse below.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_form_stock, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive resultString = null;
            try {
                // The cast assumes the service answers with a single primitive value; any other
                // response type throws and is caught by the generic handler.
                resultString = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // This stays null when the call failed or the response could not be read, and
            // onPostExecute then hides the progress bar and shows the connection message.
            String resultVariable = null;
            if (resultString != null) {
                resultVariable = resultString.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded;
            // a disconnect failure is only printed.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resultVariable;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            // Hidden first, so it disappears on every outcome, including null and empty results.
            progressBar1.setVisibility(View.GONE);
            if (result != null) {
                // A bare empty array is skipped entirely, leaving the list and totals as they
                // were.
                if(!result.equals("[]")) {
                    Log.e(TAG, "Result--" + result);
                    String success;
                    int_total = 0;
                    istot = 0;
                    try {
                        JSONObject json_object = new JSONObject(result);
                        // If the Success key is missing, getString throws and the outer catch
                        // leaves every view untouched.
                        success = json_object.getString("Success");

                        // The sums restart at zero for each response, so a second response is not
                        // added onto the first.
                        totform=0;
                        totonly=0;
                        totinq=0;
                        intotform=0;
                        intotonly=0;
                        intotinq=0;

                        if (success.equals("1")) {
                            if (pglist.size() > 0) {
                                pglist.clear();
                            }
                            JSONArray jsonArray = json_object.getJSONArray("result");
                            Gson gson = new Gson();
                            // This starting instance is replaced on every iteration; each list
                            // entry is a fresh object from Gson.
                            formdistibutebean formdistibutebean = new formdistibutebean();
                            for (int P = 0; P < jsonArray.length(); P++) {
                                // Each array element is turned back into text and mapped onto the
                                // bean by field name.
                                formdistibutebean = gson.fromJson(jsonArray.get(P).toString(), formdistibutebean.class);
                                pglist.add(formdistibutebean);
                                // All three values are parsed before any sum changes, so one bad
                                // field drops that whole row from the totals but not from the
                                // list. Rows (10, 4, 6) and (3, "", 1) give inquiries 10, forms 4,
                                // only-inquiries 6.
                                try {
                                    intotinq=Integer.parseInt(formdistibutebean.gettotal_inquiry());
                                    intotform=Integer.parseInt(formdistibutebean.getform_taken());
                                    intotonly=Integer.parseInt(formdistibutebean.getonly_inquiry());

                                    totform=totform+intotform;
                                    totonly=totonly+intotonly;
                                    totinq=totinq+intotinq;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // A new adapter is created per response rather than notifying the
                            // existing one.
                            uriAdapter = new FormDistibuteAdapter(TotDisributeFormActivity.this, pglist,"");
                            listResult.setAdapter(uriAdapter);

                            // Concatenating with an empty string turns each int sum into text.
                            tot_form.setText(""+totform);
                            tot_only.setText(""+totonly);
                            tot_inq.setText(""+totinq);

                        } else {

                            // The sums are zero here because they were reset above, but pglist is
                            // not cleared in this branch.
                            tot_form.setText(""+totform);
                            tot_only.setText(""+totonly);
                            tot_inq.setText(""+totinq);

                            uriAdapter = new FormDistibuteAdapter(TotDisributeFormActivity.this, pglist,"");
                            listResult.setAdapter(uriAdapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // A null result means the call or response reading failed, so the connection
                // message is shown.
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
        }
    }
}
