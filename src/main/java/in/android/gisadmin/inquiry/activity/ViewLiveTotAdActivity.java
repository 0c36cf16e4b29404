/*
 * Loads the students admitted to one standard from a SOAP service and lists them with per-row
 * selection, so the user can text the selected students, export the whole list to a spreadsheet
 * and share it, or open an advanced search over it. onCreate reads the standard and stream from
 * the launching intent, wires every button, and starts displayLiveAdmissionDetail when a
 * connection is available. That task's onPostExecute refills pglist and builds
 * TotalAdmissionAdapter over it. The select-all, SMS and export actions then work on that list.
 * Shared state is kept in fields: pglist and uriAdapter hold the rows, and mobileno carries the
 * selected numbers from the SMS dialog into sendSMS.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.TotalAdmissionAdapter;
import in.android.gisadmin.inquiry.advancesearch.TotAdmiSearchActivity;
import in.android.gisadmin.inquiry.bean.totadmissionbean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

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

public class ViewLiveTotAdActivity extends AppCompatActivity {

    private static final String TAG = ViewLiveTotAdActivity.class.getSimpleName();
    /**
     * Self-reference used as the Context for toasts, dialogs and string lookups inside the
     * anonymous listeners and inner tasks.
     */
    public ViewLiveTotAdActivity activity = this;
    private ImageView iv_back, iv_backimg, fab;
    private TextView tv_title, tv_smsall, tv_total, tv_selectall, tv_deselect, tv_advanceSearch;
    private RecyclerView listResult;
    private ProgressBar progressBar1;
    /**
     * strStandardShort is sent as the "snd" request property. mobileno is rebuilt on each SMS
     * click and read later by sendSMS. str_Number gains each fetched mobile number followed by ",
     * " and is handed to the search screen.
     */
    private String strStandardShort, mobileno, stream = "", str_Number = "", str_title = "";
    /**
     * A single list instance is shared by reference with the adapter and the search intent, so
     * select-all changes made here are what the adapter draws.
     */
    private ArrayList<totadmissionbean> pglist;
    private TotalAdmissionAdapter uriAdapter;
    /**
     * Number of selected rows counted during one SMS click; it is set back to 0 before the dialog
     * opens so the next click starts from zero.
     */
    private int selectedCount;
    private ConnectionDetector connectionDetector;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewtotinfo);

        connectionDetector = new ConnectionDetector(this);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        connectionDetector = new ConnectionDetector(this);
        pglist = new ArrayList<totadmissionbean>();
        // The launching intent must carry extras; getExtras returns null when there are none, and
        // the next line would then throw.
        Bundle extras1 = getIntent().getExtras();
        strStandardShort = extras1.getString("standard_short");
        stream = extras1.getString("stream");

        tv_title.setText(stream + getResources().getString(R.string.total_admission_caps));

        iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        fab = (ImageView) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export runs only when at least one row has been loaded; otherwise a "no data"
                // toast is shown.
                if (pglist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_advanceSearch = (TextView) findViewById(R.id.tv_advanceSearch);

        tv_advanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("pglist ", "" + pglist.size());
                // putParcelableArrayListExtra requires totadmissionbean to be Parcelable; the
                // search screen receives the current rows plus the stream and the accumulated
                // numbers.
                Intent intent = new Intent(ViewLiveTotAdActivity.this, TotAdmiSearchActivity.class);
                intent.putParcelableArrayListExtra("Object_list", pglist);
                intent.putExtra("stream", stream);
                intent.putExtra("str_title", str_title);
                intent.putExtra("str_Number", str_Number);
                startActivity(intent);
            }
        });

        tv_smsall = (TextView) findViewById(R.id.tv_smsall);
        tv_smsall.setOnClickListener(new View.OnClickListener() {

                                         @Override
                                         public void onClick(View view) {
                                             // uriAdapter stays null until a fetch returns a
                                             // parseable, non-"[]" response, so before that the
                                             // SMS button only reports that there is no data.
                                             if (uriAdapter == null) {
                                                 Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                                                 return;
                                             }
                                             // Walks the adapter's data rather than pglist and
                                             // appends each selected number with a trailing comma,
                                             // e.g. two selected rows with numbers A and B give
                                             // "A,B,".
                                             List<totadmissionbean> data1 = uriAdapter.getdata();
                                             mobileno = "";
                                             for (int i = 0; i < data1.size(); i++) {
                                                 totadmissionbean singleStudent = data1.get(i);
                                                 if (singleStudent.isSelected()) {
                                                     mobileno = mobileno + singleStudent.getmobile_no() + ",";
                                                     selectedCount++;
                                                 }
                                             }
                                             // At least one row must be selected before the
                                             // message dialog is shown.
                                             if (selectedCount > 0) {
                                                 selectedCount = 0;
                                                 final Dialog dialog = new Dialog(activity);
                                                 dialog.setContentView(R.layout.dialog_allsms);
                                                 final TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                                                 final TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
                                                 final EditText tvNever = (EditText) dialog.findViewById(R.id.tvNever);
                                                 dialog.show();

                                                 tvCancel.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         dialog.cancel();
                                                     }
                                                 });
                                                 tvOk.setOnClickListener(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {

                                                         // A message that is empty after trimming is rejected
                                                         // and the dialog stays open.
                                                         if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                                                             Toast.makeText(activity, getResources().getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                                                         } else {
                                                             dialog.cancel();
                                                             // The trimmed message becomes urls[0] of sendSMS;
                                                             // the recipients come from the mobileno field built
                                                             // just above.
                                                             new sendSMS().execute(tvNever.getText().toString().trim());
                                                         }
                                                     }
                                                 });
                                             } else {
                                                 Toast.makeText(activity, getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                                             }

                                         }
                                     }
        );

        tv_selectall = (TextView) findViewById(R.id.tv_selectall);
        tv_deselect = (TextView) findViewById(R.id.tv_deselect);
        tv_total = (TextView) findViewById(R.id.tv_total);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(linearLayoutManager);
        listResult.setHasFixedSize(true);

        // The fetch starts only when ConnectionDetector reports connectivity; the progress bar
        // shown here is hidden in the task's onPostExecute.
        if (connectionDetector.isConnectingToInternet()) {
            progressBar1.setVisibility(View.VISIBLE);
            new displayLiveAdmissionDetail().execute();
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every loaded row selected, redraws through the adapter if one exists, then
                // swaps select-all for deselect and relabels the SMS button.
                for (int i = 0; i < pglist.size(); i++) {
                    totadmissionbean singleStudent = pglist.get(i);
                    singleStudent.setSelected(true);
                }
                if (uriAdapter != null) {
                    uriAdapter.notifyDataSetChanged();
                }
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                tv_smsall.setText(getResources().getString(R.string.sms_all));
            }
        });

        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of select-all: clears every flag, shows select-all again, and restores
                // the plain SMS label.
                for (int i = 0; i < pglist.size(); i++) {
                    totadmissionbean singleStudent = pglist.get(i);
                    singleStudent.setSelected(false);
                }
                if (uriAdapter != null) {
                    uriAdapter.notifyDataSetChanged();
                }
                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(getResources().getString(R.string.sms));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    /**
     * Chooses which toggle is visible from a selected-row count: with 5 rows, a count of 5 shows
     * deselect, while a count of 3 shows select-all.
     */
    public void setcount(int count) {
        if (pglist.size() == count) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }

    /**
     * Background fetch of the admission list; doInBackground returns the raw response text, or
     * null when the call or the response cast fails.
     */
    private class displayLiveAdmissionDetail extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // Permits all StrictMode checks on the worker thread so the blocking network call is
            // not flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.get_snd_wise_adm);
            request.addProperty("token", Webservice.Token);
            request.addProperty("snd", strStandardShort);
            // SOAP 1.1 envelope with dotNet set, which makes ksoap2 encode the request the way
            // .NET services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The Connection: close header asks the server not to keep the socket alive.
                // Transport and parse errors are only printed, so execution continues to
                // getResponse.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.get_snd_wise_adm, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive result = null;
            try {
                // A complex (non-primitive) response fails the cast; that exception is caught
                // below and result stays null.
                result = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String responseBody = null;
            if (result != null) {
                responseBody = result.toString();
            }
            // Resets the transport and closes its connection once the response has been read; a
            // disconnect failure is only printed.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseBody;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String result) {
            progressBar1.setVisibility(View.GONE);
            // A null or "[]" response changes nothing but the progress bar, so any rows already
            // shown stay in place.
            if ((result != null) && (!result.equals("[]"))) {
                Log.e(TAG, "Result--" + result);
                try {
                    JSONObject jsonOb = new JSONObject(result);
                    // The payload must be a JSON object whose "Success" value is the string "1". A
                    // missing key or malformed JSON throws and is caught below, which leaves the
                    // screen unchanged.
                    if (jsonOb.getString("Success").equals("1")) {
                        // Clearing before refilling keeps a repeated fetch from duplicating rows
                        // in the shared list.
                        if (pglist.size() > 0) {
                            pglist.clear();
                        }
                        JSONArray jArray = jsonOb.getJSONArray("result");
                        Gson gson = new Gson();
                        totadmissionbean singlePostData = new totadmissionbean();
                        for (int i = 0; i < jArray.length(); i++) {
                            Object json = jArray.get(i);
                            // Each array element is turned back into JSON text, and Gson maps its
                            // fields onto a new bean.
                            singlePostData = gson.fromJson(json.toString(), totadmissionbean.class);
                            pglist.add(singlePostData);
                            str_Number = str_Number + singlePostData.getmobile_no() + ", ";
                        }
                        // The adapter receives the toggle and SMS views so it can update them
                        // itself as rows are checked.
                        uriAdapter = new TotalAdmissionAdapter(ViewLiveTotAdActivity.this, pglist, tv_selectall, tv_deselect, tv_smsall);
                        listResult.setAdapter(uriAdapter);
                        fab.setVisibility(View.VISIBLE);
                        tv_advanceSearch.setVisibility(View.VISIBLE);
                        // Shows the "total" label followed by the adapter's count; with 12 rows,
                        // 12 is appended.
                        tv_total.setText(getResources().getString(R.string.total) + uriAdapter.getItemCount());
                    } else {
                        // When "Success" is not "1", export and search are hidden, but an adapter
                        // is still built over pglist with whatever rows it already holds.
                        fab.setVisibility(View.GONE);
                        tv_advanceSearch.setVisibility(View.GONE);
                        uriAdapter = new TotalAdmissionAdapter(ViewLiveTotAdActivity.this, pglist, tv_selectall, tv_deselect, tv_smsall);
                        listResult.setAdapter(uriAdapter);
                        tv_total.setText(getResources().getString(R.string.total) + uriAdapter.getItemCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Writes pglist into an .xls file under external storage and offers it through a share
     * chooser; doInBackground returns "" on success and null when the file cannot be created.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {

        private android.app.ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new android.app.ProgressDialog(ViewLiveTotAdActivity.this);
            p.setMessage(getResources().getString(R.string.please_wait));
            p.setIndeterminate(false);
            p.setProgressStyle(android.app.ProgressDialog.STYLE_SPINNER);
            // The dialog can be cancelled by the user, but the export itself keeps running.
            p.setCancelable(true);
            p.show();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The name is the app name plus whole seconds since the epoch, e.g. 1700000000 gives
            // "<app name>1700000000.xls". Two exports within the same second therefore get the
            // same name.
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            String fileName = activity.getString(R.string.app_name) + ts + ".xls";
            File SDCardRoot = Environment.getExternalStorageDirectory();

            // Target folder is <external storage>/<app name>/excel; the result of mkdirs is not
            // checked.
            File file = new File(SDCardRoot.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/excel");
            if (!file.isDirectory()) {
                file.mkdirs();
            }
            file = new File(file, fileName);
            WorkbookSettings wbSettings = new WorkbookSettings();
            wbSettings.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook;
            try {
                workbook = Workbook.createWorkbook(file, wbSettings);
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);

                try {
                    // Row 0 holds the four headers, so list index i is written to row i + 1.
                    sheet.addCell(new Label(0, 0, "Name"));
                    sheet.addCell(new Label(1, 0, "Standard"));
                    sheet.addCell(new Label(2, 0, "Address"));
                    sheet.addCell(new Label(3, 0, "Mobileno"));
                    for (int i = 0, j = 1; i < pglist.size(); i++, j++) {
                        totadmissionbean pglist_obj = pglist.get(i);
                        sheet.addCell(new Label(0, j, pglist_obj.getname()));
                        sheet.addCell(new Label(1, j, pglist_obj.getstream()));
                        sheet.addCell(new Label(2, j, pglist_obj.getaddress()));
                        sheet.addCell(new Label(3, j, pglist_obj.getmobile_no()));

                    }
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                } catch (WriteException e) {
                    e.printStackTrace();
                }

                // An IOException from creating or writing the workbook ends the task with null,
                // which onPostExecute turns into a "not created" toast.
                in.android.action.Webservice.writeAndClose(workbook);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
            // The chooser is launched only when the workbook was written.
            Intent intentShareFile = new Intent(Intent.ACTION_SEND);
            intentShareFile.setType("application/excel");
            // The authority must match a FileProvider declared as the package name plus
            // ".provider". The read-permission flag lets the receiving app open that content URI.
            intentShareFile.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // Any failure to launch the chooser is printed and the task still reports success.
                startActivity(Intent.createChooser(intentShareFile, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The dialog is dismissed once doInBackground has finished.
            p.dismiss();
            if (file_url == null) {
                Toast.makeText(ViewLiveTotAdActivity.this, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the message and the selected numbers to the SMS gateway as a form-encoded body. failed
     * records whether any step threw, and onPostExecute picks its toast from it.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The return value is the request body built so far, not the gateway's reply;
            // onPostExecute logs it.
            String data = "";
            try {
                String msg = urls[0];
                String json;
                // Every value is URL-encoded as UTF-8; the query string is sent as the request body.
                data = "user=" + URLEncoder.encode("demo_user", "UTF-8");
                data += "&password=" + URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8");
                data += "&message=" + URLEncoder.encode(msg, "UTF-8");
                data += "&sender=" + URLEncoder.encode("INVITE", "UTF-8");
                // mobileno keeps its trailing comma, and encoding turns each comma into %2C.
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");


                URL url = new URL(Webservice.SMS_URL);
                URLConnection conn = url.openConnection();
                // Enabling output makes an HTTP connection send the request as a POST with this
                // body.
                conn.setDoOutput(true);

                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                BufferedReader reader = null;
                try {
                    wr.write(data);
                    wr.flush();
                    // Opening the input stream completes the request; for an HTTP connection, an
                    // error status throws here and marks the send as failed.
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String sResult = "";
                    while ((json = reader.readLine()) != null) {
                        sResult = sResult + json + " ";
                    }
                } finally {
                    // Both streams are passed on in finally so they are released even when writing
                    // or reading throws; reader is still null if the failure came before it was
                    // created.
                    in.android.action.Webservice.closeQuietly(wr, reader);
                }
            } catch (Exception e) {
                // Any exception, including encoding, URL or network errors, only sets the flag and
                // logs; no exception reaches the caller.
                failed = true;
                System.out.println("Error SMS " + e);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String r) {
            // The success toast appears only when the request did not throw.
            if (failed) {
                Toast.makeText(ViewLiveTotAdActivity.this, getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(ViewLiveTotAdActivity.this, getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
            }
            // Keep the gateway password out of the log
            Log.e("SMS", "-------" + r.replaceAll("password=[^&]*", "password=***"));
        }
    }
}
