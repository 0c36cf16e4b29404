/*
 * Shows the inquiries whose status matches a code passed in the launching intent, loaded from a
 * SOAP service in the background and listed in a RecyclerView. onCreate reads the code, binds the
 * views and listeners, and starts the load only when a connection is detected. The parsed JSON
 * rows fill pglist, which the adapter, the Excel export and the advanced-search screen all read.
 * The bulk-SMS button first builds mobileno from the selected rows and then starts sendSMS, which
 * posts it to an HTTP gateway. The export writes pglist to an .xls file and offers it through a
 * share chooser.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import in.android.gisadmin.inquiry.adapter.InquiryChartStatusAdapter;
import in.android.gisadmin.inquiry.advancesearch.ChartInquirySearchActivity;
import in.android.gisadmin.inquiry.bean.viewinfobean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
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

public class InquiryChartStatus extends AppCompatActivity {
    /**
     * Kept so the anonymous listeners and the AsyncTasks can refer to the activity as a Context
     * without qualifying this.
     */
    private Activity activity = this;
    private RecyclerView listResult;
    private TextView tv_selectall, tv_deselect, tv_total, tv_advanceSearch;
    private InquiryChartStatusAdapter uriAdapter;
    private ProgressBar progressBar1;
    private ImageView iv_back, fab, iv_backimg;
    private static final String TAG = "InquiryChartStatus";
    /**
     * strStatus is the status code sent to the service, mobileno is the comma-terminated list
     * built for one SMS send, and str_Number gets each loaded mobile number followed by ", " and
     * is passed to the advanced search.
     */
    private String strStatus = "", mobileno, str_Number = "";
    /**
     * Counts the selected rows during one SMS click; it is reset to zero only when that count is
     * positive, before the dialog opens.
     */
    private int selectedCount;
    /**
     * The single backing list shared by the adapter, the select and deselect handlers, the export
     * and the advanced search intent, so clearing or refilling it changes what all of them see.
     */
    private ArrayList<viewinfobean> pglist;
    private TextView tv_smsall, tv_title;
    private ConnectionDetector connectionDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inquiry_chart_status);

        // Order matters: initComponents sets strStatus, which initVariables reads to choose the
        // title, and the listeners need the views found in initVariables.
        initComponents();
        initVariables();
        setListener();
        // Without a connection no task runs, so pglist stays empty and uriAdapter stays unset
        // until a later load succeeds.
        if (connectionDetector.isConnectingToInternet()) {
            new displayInquiryChartStatus().execute();
        } else {
            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        Intent myIntent = getIntent();
        // The extra must be present, because initVariables calls equalsIgnoreCase on strStatus and
        // a missing value would throw there.
        strStatus = myIntent.getStringExtra("activity.extra.MESSAGE");
        Log.d(TAG, "STATUS===" + strStatus);
        connectionDetector = new ConnectionDetector(activity);
        pglist = new ArrayList<>();

    }

    @SuppressLint("SetTextI18n")
    private void initVariables() {

        tv_title = findViewById(R.id.tv_title);
        // Only the codes a, c and p, in any case, change the title; any other code keeps the title
        // from the layout.
        if (strStatus.equalsIgnoreCase("a")) {
            tv_title.setText(getString(R.string.inquiry_confirm));

        }
        if (strStatus.equalsIgnoreCase("c")) {
            tv_title.setText(getString(R.string.inquiry_cancel));
        }
        if (strStatus.equalsIgnoreCase("p")) {
            tv_title.setText(getString(R.string.inquiry_pending));
        }
        iv_back = findViewById(R.id.iv_back);
        fab = findViewById(R.id.fab);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listResult.setLayoutManager(layoutManager);
        // The RecyclerView size is declared fixed, so changes to its content do not make it
        // measure itself again.
        listResult.setHasFixedSize(true);
        tv_advanceSearch = (TextView) findViewById(R.id.tv_advanceSearch);
        tv_smsall = (TextView) findViewById(R.id.tv_smsall);
        tv_selectall = (TextView) findViewById(R.id.tv_selectall);
        tv_deselect = (TextView) findViewById(R.id.tv_deselect);
        tv_total = (TextView) findViewById(R.id.tv_total);
        iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
    }

    private void setListener() {
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every row in the shared list and redraws through uriAdapter, which is
                // assigned only after a load has been parsed.
                for (int i = 0; i < pglist.size(); i++) {
                    pglist.get(i).setSelected(true);
                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                // With all rows selected, the bulk button label switches to the send-to-all text;
                // deselecting restores the plain SMS label.
                tv_smsall.setText(getResources().getString(R.string.sms_all));
            }
        });
        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < pglist.size(); i++) {
                    pglist.get(i).setSelected(false);
                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(getResources().getString(R.string.sms));
            }
        });

        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_advanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intnt1 = new Intent(activity, ChartInquirySearchActivity.class);
                // Passes the current list and the joined number string so the search screen works
                // on the data already loaded here.
                intnt1.putParcelableArrayListExtra("Object_list", pglist);
                intnt1.putExtra("str_Number", str_Number);
                activity.startActivity(intnt1);
            }
        });

        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads selection from the adapter's data rather than pglist directly; each
                // selected mobile number gets a trailing comma, so two selected rows with numbers
                // A and B give "A,B,".
                List<viewinfobean> objectList = uriAdapter.getdata();
                mobileno = "";
                for (int i = 0; i < objectList.size(); i++) {

                    viewinfobean object = objectList.get(i);
                    if (object.isSelected() == true) {
                        mobileno = mobileno + object.getmobile_no() + ",";
                        selectedCount++;
                    }
                }
                // selectedCount is cleared here so the next click counts from zero; when nothing
                // is selected it is already zero and only a toast is shown.
                if (selectedCount > 0) {
                    selectedCount = 0;
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_allsms);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = (TextView) dialog.findViewById(R.id.tvOk);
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
                            // A message that is empty after trimming keeps the dialog open;
                            // otherwise the trimmed text becomes params[0] of sendSMS, which reads
                            // mobileno as built by this click.
                            if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(activity, getResources().getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.cancel();
                                new sendSMS().execute(tvNever.getText().toString().trim());
                            }
                        }
                    });

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }

            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exports only when rows exist, so an empty list never produces a file that holds
                // just the header.
                if (pglist.size() > 0) {

                    new exportToExcel().execute();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }

            }
        });


    }

    /**
     * Keeps the select-all and deselect buttons consistent with a count: equal to the list size
     * shows deselect, any other value shows select-all.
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
     * Writes pglist to a new spreadsheet on external storage and then opens a share chooser for
     * that file, with a spinner shown for the duration.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The dialog can be dismissed by the user, but that does not stop doInBackground.
            progressDialog.setCancelable(true);
            progressDialog.show();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Seconds since the epoch give the file a time-based name, so exports made in
            // different seconds do not overwrite each other.
            String filename = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            String savefilename = activity.getString(R.string.app_name) + filename + ".xls";

            File sd = Environment.getExternalStorageDirectory();
            File directory = new File(sd.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/excel");
            //create directory if not exist
            if (!directory.isDirectory()) {
                directory.mkdirs();
            }

            File file = new File(directory, savefilename);

            WorkbookSettings wbSettings = new WorkbookSettings();

            // The locale is passed to the jxl workbook settings used for this file.
            wbSettings.setLocale(new Locale("en", "EN"));

            try {
                WritableWorkbook workbook;
                workbook = Workbook.createWorkbook(file, wbSettings);

                //Excel sheet name. 0 represents first sheet
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);

                //column and row
                try {
                    // Row 0 is the header, so each list item i is written to row i + 1; the
                    // Address column takes the city name and Standard takes the stream.
                    sheet.addCell(new Label(0, 0, "Name"));
                    sheet.addCell(new Label(1, 0, "Standard"));
                    sheet.addCell(new Label(2, 0, "Address"));
                    sheet.addCell(new Label(3, 0, "Mobileno"));

                    for (int i = 0; i < pglist.size(); i++) {
                        viewinfobean temp = pglist.get(i);

                        sheet.addCell(new Label(0, i + 1, temp.getname()));
                        sheet.addCell(new Label(1, i + 1, temp.getstream()));
                        sheet.addCell(new Label(2, i + 1, temp.getcity_name()));
                        sheet.addCell(new Label(3, i + 1, temp.getmobile_no()));
                    }
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
                // to write data into file
                in.android.action.Webservice.writeAndClose(workbook);

            } catch (IOException e) {
                e.printStackTrace();
                // On an I/O failure no share is attempted and the task returns at once.
                return "";
            }

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String type = "application/excel";
            shareIntent.setType(type);
            // The file is shared as a content URI from the app's FileProvider authority, package
            // name plus .provider, and the read-permission flag lets the receiving app open it.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                // Launching the Share menu
                startActivity(Intent.createChooser(shareIntent, "Share File"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // The result string is empty on every path; onPostExecute only closes the spinner.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
        }
    }

    /**
     * Posts one message to the SMS gateway for all numbers in mobileno and reports success or
     * failure with a toast.
     */
    public class sendSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {

            String data = "";
            OutputStreamWriter outStream = null;
            BufferedReader reader = null;
            URLConnection conn = null;
            try {
                Log.d(TAG,"mobile no---"+mobileno);
                // Every form field is URL-encoded in UTF-8 and joined as name=value pairs with &,
                // so spaces or symbols in the typed message cannot break the body.
                data = "user=" + URLEncoder.encode("SMS_USER", "UTF-8");
                data += "&password=" + URLEncoder.encode("SMS_PASSWORD", "UTF-8");
                data += "&message=" + URLEncoder.encode(params[0], "UTF-8");
                data += "&sender=" + URLEncoder.encode("INVITE", "UTF-8");

                // mobileno keeps its trailing comma and is sent as a single comma-separated field.
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");


                data += "&type=" + URLEncoder.encode("3", "UTF-8");

                // Send data
                URL url = new URL(Webservice.SMS_URL);
                conn = url.openConnection();
                // setDoOutput makes the connection send the form as a request body, and it must be
                // set before getOutputStream is called.
                conn.setDoOutput(true);
                outStream = new OutputStreamWriter(conn.getOutputStream());
                outStream.write(data);
                outStream.flush();

                // Get the server response
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;

                // Read Server Response
                while ((line = reader.readLine()) != null) {
                    // Append server response in string
                    sb.append(line + " ");
                }

                outStream.close();
                reader.close();
                return data;
            } catch (Exception ex) {

                System.out.println("Error SMS " + ex);
                // A null result is what onPostExecute uses to tell a failure from a successful
                // send.
                data = null;
            } finally {
                // Runs on both paths so the streams are closed and, for an HTTP connection, the
                // socket is released even after an exception.
                in.android.action.Webservice.closeQuietly(outStream, reader);
                if (conn instanceof HttpURLConnection) {
                    ((HttpURLConnection) conn).disconnect();
                }
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // Any exception, including a network error, gives the connection message, because
            // doInBackground cannot tell the causes apart.
            if (result == null) {
                Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
            // the request data carries the gateway credentials, so it is not logged
            Log.e("SMS", "-------");
        }

    }

    /**
     * Fetches the inquiries for strStatus through a SOAP call and turns the JSON reply into list
     * rows and the visible controls.
     */
    private class displayInquiryChartStatus extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapPrimitive response;
            // The thread policy is set to permit all operations for the worker thread that runs
            // the call.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.get_inquiry_by_status);
            // The request carries the service token and the status code as named properties of the
            // SOAP body.
            request.addProperty("token", Webservice.Token);

            request.addProperty("status", strStatus);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes the ksoap2 envelope use the encoding style that .NET web services
            // expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Asks for a Connection: close header so the server ends the connection after the
                // reply; I/O and parser errors are only printed, and the envelope then holds no
                // response.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.get_inquiry_by_status, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));

            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            // A failed call, a fault or a non-primitive response leaves responseData null.
            // onPostExecute then hides the progress bar and shows the connection message.
            response = null;
            String responseData = null;
            try {
                // The cast expects a primitive string reply; a fault, a complex object or a
                // missing body lands in the catch blocks and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                responseData = response.toString();
            }
            // Resets the transport and closes its service connection after each call, whether or
            // not a response arrived.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return responseData;
        }

        @Override
        protected void onPostExecute(String results) {
            // The progress bar is hidden on every outcome, including a null result.
            progressBar1.setVisibility(View.GONE);
            if (results != null) {
                // A bare "[]" reply is treated as no data and changes nothing else on screen, not
                // even the list or the total.
                if (!results.equals("[]")) {
                    Log.e(TAG, "Chk--" + results);
                    try {
                        JSONObject jobjMain = new JSONObject(results);
                        String str_status = jobjMain.getString("Success");
                        // Only a Success value of the string "1" fills the list; any other value
                        // takes the empty-result branch.
                        if (str_status.equals("1")) {
                            if (pglist.size() > 0) {
                                // The list is cleared before refilling so a repeated load does not
                                // add rows twice.
                                pglist.clear();

                            }
                            JSONArray jArrayResult = jobjMain.getJSONArray("result");
                            Gson gson = new Gson();
                            viewinfobean objviewinfobean = new viewinfobean();
                            for (int i = 0; i < jArrayResult.length(); i++) {
                                // Each array element is mapped to a viewinfobean by Gson using its
                                // field names; the bean created before the loop is replaced on the
                                // first pass.
                                objviewinfobean = gson.fromJson(jArrayResult.get(i).toString(), viewinfobean.class);
                                pglist.add(objviewinfobean);
                                str_Number = str_Number + objviewinfobean.getmobile_no() + ", ";
                            }
                            // A new adapter is built over the refreshed list, and the select-all
                            // and deselect views are passed to it.
                            uriAdapter = new InquiryChartStatusAdapter(activity, pglist, tv_selectall, tv_deselect);
                            listResult.setAdapter(uriAdapter);
                            fab.setVisibility(View.VISIBLE);
                            tv_advanceSearch.setVisibility(View.VISIBLE);
                            // The total is taken from the adapter's item count, which here matches
                            // the number of parsed rows.
                            tv_total.setText(getResources().getString(R.string.total) + uriAdapter.getItemCount());
                            tv_smsall.setVisibility(View.VISIBLE);
                            tv_selectall.setVisibility(View.VISIBLE);
                        } else {
                            fab.setVisibility(View.GONE);
                            tv_smsall.setVisibility(View.INVISIBLE);
                            tv_selectall.setVisibility(View.INVISIBLE);
                            tv_advanceSearch.setVisibility(View.GONE);
                            if (pglist.size() > 0) {
                                pglist.clear();

                            }

                            // An empty adapter is still set so the list shows no stale rows and
                            // later clicks have an adapter to use.
                            uriAdapter = new InquiryChartStatusAdapter(activity, pglist, tv_selectall, tv_deselect);
                            listResult.setAdapter(uriAdapter);


                            tv_total.setText(getResources().getString(R.string.total) + uriAdapter.getItemCount());
                            Toast.makeText(activity, getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        // A JSON parse error or a missing key is only printed, which leaves the
                        // list and controls as they were before this reply.
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(results);
        }
    }
}
