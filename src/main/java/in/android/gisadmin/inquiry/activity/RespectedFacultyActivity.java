/*
 * Loads a list of faculty records from a SOAP service and shows them in a RecyclerView where each
 * row can be selected. From that list the user can export an .xls file and share it, send one text
 * message to the selected numbers through an HTTP form post, or open an advanced search screen
 * that receives the list. onCreate wires the views and, when a connection is available, starts
 * displayFacultyDetailList. Its onPostExecute fills pglist with Gson, builds the adapter and
 * reveals the action views. pglist is shared by every task and click handler. The SMS click
 * handler must fill mobileno before sendSMS runs, because that task reads the field.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import in.android.gisadmin.inquiry.adapter.RespectedFacultyAdapter;
import in.android.gisadmin.inquiry.advancesearch.RespFacultySearchActivity;
import in.android.gisadmin.inquiry.bean.respectfacultybean;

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

public class RespectedFacultyActivity extends AppCompatActivity {
    /**
     * Keeps a reference to the activity so that anonymous listeners and inner tasks can use it as
     * a Context without writing a qualified this.
     */
    public RespectedFacultyActivity activity = this;
    private LinearLayout ll_pastcerti, ll_foter;
    private ImageView iv_back, iv_backimg, fab;
    private TextView tv_title, tv_selectall, tv_deselect, tv_total, tv_smsall, tv_advanceSearch;
    /**
     * str_Number collects every loaded mobile number, each followed by a comma and a space, and is
     * passed to the search screen.
     */
    private String TAG = "admission", str_Number = "";
    private ConnectionDetector connectionDetector;
    private RespectedFacultyAdapter uriAdapter;
    private ArrayList<respectfacultybean> pglist;
    private RecyclerView listResult;
    private ProgressBar progressBar1;
    /**
     * actname chooses the title and section layout in onCreate and is passed to the adapter and
     * the search screen; mobileno holds the comma-joined selected numbers that sendSMS posts.
     */
    private String actname = "", mobileno;
    /**
     * Counts the rows found selected during one SMS click; it is set back to zero only after a
     * positive count opens the dialog.
     */
    private int co;

    @Override
    @SuppressLint("SetTextI18n")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewtotinfo);
        connectionDetector = new ConnectionDetector(this);
        pglist = new ArrayList<>();
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ll_foter = findViewById(R.id.ll_foter);
        ll_pastcerti = findViewById(R.id.ll_pastcerti);

        // A value of "2" or "3" shows ll_pastcerti and hides the footer with its own title; any
        // other value keeps the layout's default visibility and uses the faculty title.
        if (actname.equalsIgnoreCase("2")) {
            tv_title.setText(getString(R.string.appointment_order));
            ll_pastcerti.setVisibility(View.VISIBLE);
            ll_foter.setVisibility(View.GONE);
        } else if (actname.equalsIgnoreCase("3")) {
            tv_title.setText(getString(R.string.c_experiance));
            ll_pastcerti.setVisibility(View.VISIBLE);
            ll_foter.setVisibility(View.GONE);
        } else {
            tv_title.setText(getString(R.string.r_respectedfaculty));
        }
        iv_backimg = findViewById(R.id.iv_backimg);
        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pglist stays empty until a successful load, so export is offered only after data
                // has arrived.
                if (pglist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_advanceSearch = findViewById(R.id.tv_advanceSearch);
        tv_advanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pglist ", "" + pglist.size());
                Intent intent = new Intent(RespectedFacultyActivity.this, RespFacultySearchActivity.class);
                // Sends the whole loaded list, not only the selected rows, along with the
                // collected numbers.
                intent.putParcelableArrayListExtra("Object_list", pglist);
                intent.putExtra("str_Number", str_Number);
                intent.putExtra("actname", actname);

                startActivity(intent);
            }
        });

        tv_smsall = findViewById(R.id.tv_smsall);
        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // uriAdapter stays null until the first reply is parsed, so no selection exists to
                // read before then.
                if (uriAdapter == null) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<respectfacultybean> data = uriAdapter.getdata();
                // Cleared on each click so only the current selection is sent; selected numbers A
                // and B give "A,B," with a trailing comma.
                mobileno = "";

                for (int i = 0; i < data.size(); i++) {
                    respectfacultybean singleUser = data.get(i);
                    if (singleUser.isSelected()) {
                        mobileno += singleUser.getreg_mobile() + ",";
                        co++;
                    }
                }

                // The counter is reset here so the next click counts afresh from zero.
                if (co > 0) {
                    co = 0;
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_allsms);
                    TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = dialog.findViewById(R.id.tvOk);
                    final EditText tvNever = dialog.findViewById(R.id.tvNever);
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
                            // An empty or whitespace-only message shows a toast and leaves the
                            // dialog open for another try.
                            if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.cancel();
                                // The trimmed text becomes params[0] of sendSMS, which also reads
                                // mobileno as it was built above.
                                new sendSMS().execute(tvNever.getText().toString().trim());
                            }
                        }
                    });

                } else
                    Toast.makeText(activity, activity.getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
            }
        });

        tv_selectall = findViewById(R.id.tv_selectall);
        tv_deselect = findViewById(R.id.tv_deselect);
        tv_total = findViewById(R.id.tv_total);
        progressBar1 = findViewById(R.id.progressBar1);
        listResult = findViewById(R.id.recyclerView1);

        final LinearLayoutManager manager = new LinearLayoutManager(RespectedFacultyActivity.this, RecyclerView.VERTICAL, false);
        listResult.setLayoutManager(manager);
        listResult.setHasFixedSize(true);

        // The list loads once when the screen is created; without a connection it stays empty and
        // the action views keep their layout visibility.
        if (connectionDetector.isConnectingToInternet()) {
            new displayFacultyDetailList().execute();
        } else
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every item in pglist, the list the adapter was built with, and then asks
                // the adapter to rebind so the rows show the new state.
                for (int i = 0; i < pglist.size(); i++) {
                    respectfacultybean singleUser = pglist.get(i);
                    singleUser.setSelected(true);
                    pglist.set(i, singleUser);
                }
                if (uriAdapter != null) {
                    uriAdapter.notifyDataSetChanged();
                }
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                // The label switches to the send-to-all wording while every row is selected, and
                // back to the plain wording on deselect.
                tv_smsall.setText(getResources().getString(R.string.sms_all));

            }
        });
        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < pglist.size(); i++) {
                    respectfacultybean singleUser = pglist.get(i);
                    singleUser.setSelected(false);
                    pglist.set(i, singleUser);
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
        finish();
    }

    /**
     * Shows deselect when count equals the list size, otherwise select-all; with 5 items, a count
     * of 5 shows deselect and 4 shows select-all, and an empty list with count 0 shows deselect.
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
     * Shows a spinner, writes the list to a workbook on a worker thread, opens a share chooser for
     * the file, and reports failure through a null result.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(RespectedFacultyActivity.this);
            p.setMessage(getResources().getString(R.string.please_wait));
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(true);
            // Display Progress Dialog
            p.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // Seconds since the epoch, with milliseconds divided away, make the file name differ
            // only between exports in different seconds.
            String currentDateandTime = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            String outputFileName = activity.getString(R.string.app_name) + currentDateandTime + ".xls";

            File sd = Environment.getExternalStorageDirectory();
            // Files go under <external storage root>/<app name>/excel; mkdirs creates any missing
            // parent folders as well.
            File directory = new File(sd.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/excel");

            // create the storage directory if it does not exist
            if (!directory.isDirectory()) {
                directory.mkdirs();
            }

            File file = new File(directory, outputFileName);

            WorkbookSettings wbSettings = new WorkbookSettings();
            wbSettings.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook;

            try {
                workbook = Workbook.createWorkbook(file, wbSettings);
                //Excel sheet name. 0 represents first sheet
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);

                try {
                    // Row 0 holds the headers, so list item i is written to row i + 1 and column
                    // order matches the header order.
                    sheet.addCell(new Label(0, 0, "Name")); // column and row
                    sheet.addCell(new Label(1, 0, "Designation")); // column and row
                    sheet.addCell(new Label(2, 0, "Email")); // column and row
                    sheet.addCell(new Label(3, 0, "Mobile")); // column and row

                    for (int i = 0; i < pglist.size(); i++) {
                        respectfacultybean singleUser = pglist.get(i);
                        sheet.addCell(new Label(0, i + 1, singleUser.getreg_full_name())); // column and row
                        sheet.addCell(new Label(1, i + 1, singleUser.getreg_designation())); // column and row
                        sheet.addCell(new Label(2, i + 1, singleUser.getreg_email())); // column and row
                        sheet.addCell(new Label(3, i + 1, singleUser.getreg_mobile())); // column and row

                    }
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                } catch (WriteException e) {
                    e.printStackTrace();
                }

                in.android.action.Webservice.writeAndClose(workbook);

            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/excel");

            // The authority is the package name plus ".provider" and must match a provider
            // declared for the app; the read grant lets the receiving app open the content URI.
            Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", file);

            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // A failure to launch the chooser is only printed, so the task still returns ""
                // and no failure toast appears.
                startActivity(Intent.createChooser(intent, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is dismissed in every outcome; only a null result counts as a failure.
            p.dismiss();
            if (result == null) {
                Toast.makeText(activity, activity.getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts a form-encoded request with the message and recipients, and returns the request string
     * on success or null on any exception.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            String data = "";
            OutputStreamWriter wr = null;
            BufferedReader reader = null;

            try {

                // Each value is URL-encoded as UTF-8, so the comma-separated mobile list is sent
                // as one field with its commas encoded as %2C.
                data = "user=" + URLEncoder.encode("YOUR_SMS_USER", "UTF-8");
                data += "&password=" + URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8");
                data += "&message=" + URLEncoder.encode(params[0], "UTF-8");
                data += "&sender=" + URLEncoder.encode("INVITE", "UTF-8");
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");

                URL url = new URL(Webservice.SMS_URL);
                URLConnection conn = url.openConnection();
                // Enabling output and writing a body makes the HTTP request a POST carrying the
                // form data.
                conn.setDoOutput(true);

                wr = new OutputStreamWriter(conn.getOutputStream());

                wr.write(data);
                wr.flush();

                // Reading the response completes the exchange, so an error status from the server
                // throws here and leads to null; the collected text is not returned.
                reader = new BufferedReader(new InputStreamReader(
                        conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line + " ");
                }

            } catch (Exception ex) {
                System.out.println("Error SMS " + ex);
                return null;
            } finally {
                // Either stream may still be null here if the failure came before it was opened.
                in.android.action.Webservice.closeQuietly(wr, reader);
            }
            // The request string acts only as a non-null success marker for onPostExecute.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Null means an exception was caught during encoding, connecting, writing or reading.
            if (result == null) {
                Toast.makeText(activity, getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
            // the request data holds the gateway credentials, so it is not logged
            Log.e("SMS", "-------");

        }
    }

    /**
     * Calls the SOAP method with the stored token and returns the response text, or null if the
     * call or the reply cast fails.
     */
    private class displayFacultyDetailList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject soapObject = new SoapObject(Webservice.NAMESPACE, Webservice.display_councillor);
            soapObject.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // The dotNet flag makes ksoap2 use the encoding that .NET-style services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(soapObject);

            HttpTransportSE transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace joined to the method name, and the Connection:
                // close header asks the server to close the socket after replying; transport
                // errors are only printed and leave the response empty.
                transportSE.call(Webservice.NAMESPACE + Webservice.display_councillor, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            String res = null;

            try {
                // The reply must be a primitive string; any other reply type throws and is caught
                // by the general catch, leaving res null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                res = response.toString();
            }

            // Reset and disconnect run whether or not the call succeeded.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void onPostExecute(String s) {
            // The progress bar is hidden in every outcome, including a null reply.
            progressBar1.setVisibility(View.GONE);
            if (s != null) {
                // A null reply or an empty JSON array leaves the list and the action views as they
                // were.
                if (!s.equals("[]")) {
                    Log.e(TAG, "Result--" + s);
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(s);
                        // The expected shape is {"Success":"1","result":[...]}; any other Success
                        // value takes the else branch, and a missing key throws and is caught,
                        // leaving the screen unchanged.
                        if (jsonObject.getString("Success").equals("1")) {
                            if (pglist.size() > 0) {
                                pglist.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            respectfacultybean singleUser;
                            Gson gson = new Gson();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is turned back into text so Gson can map its fields
                                // onto a bean.
                                String jsons = jsonArray.get(i).toString();
                                singleUser = gson.fromJson(jsons, respectfacultybean.class);
                                pglist.add(singleUser);

                                // str_Number is not cleared before this loop, so rows A then B
                                // append "A, B, " to whatever it already holds.
                                str_Number += singleUser.getreg_mobile() + ", ";
                            }

                            // The adapter receives the select and deselect views and actname, so
                            // it can change them from row events.
                            uriAdapter = new RespectedFacultyAdapter(RespectedFacultyActivity.this, pglist,
                                    tv_selectall, tv_deselect, actname);
                            listResult.setAdapter(uriAdapter);

                            fab.setVisibility(View.VISIBLE);
                            tv_advanceSearch.setVisibility(View.VISIBLE);
                            // The total label is the total string followed by the row count; 12
                            // rows give that string plus "12".
                            tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
                            tv_smsall.setVisibility(View.VISIBLE);
                            tv_selectall.setVisibility(View.VISIBLE);
                        } else {
                            tv_smsall.setVisibility(View.INVISIBLE);
                            tv_selectall.setVisibility(View.INVISIBLE);
                            fab.setVisibility(View.GONE);
                            tv_advanceSearch.setVisibility(View.GONE);
                            pglist.clear();
                            // An empty adapter is still set, so uriAdapter is non-null afterwards
                            // and an SMS click finds no selection and shows the
                            // select-at-least-one toast.
                            uriAdapter = new RespectedFacultyAdapter(RespectedFacultyActivity.this, pglist, tv_selectall, tv_deselect, actname);
                            listResult.setAdapter(uriAdapter);
                            tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(s);
        }
    }
}
