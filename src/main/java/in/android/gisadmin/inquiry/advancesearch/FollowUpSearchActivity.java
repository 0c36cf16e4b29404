/*
 * Shows a list of follow-up records passed in by the starting intent, and lets the user search it,
 * select entries, text the selected numbers and export the list to a spreadsheet. onCreate wires
 * every view: the adapter reads and writes each record's selected flag, and the select-all,
 * deselect, SMS and search handlers all act on that shared state. Sending a text takes two steps:
 * the SMS button builds the comma-joined number string in the mobileno field, then a dialog starts
 * sendSMS, which reads that field on a background thread. exportToExcel writes every record in
 * pglist to an .xls file on external storage and offers it through a share chooser.
 */
package in.android.gisadmin.inquiry.advancesearch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.LiveFollowup_DetailAdapter;
import in.android.gisadmin.inquiry.bean.Allinquirydetailbean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class FollowUpSearchActivity extends AppCompatActivity {
    /**
     * Holds the outer instance so that inner listeners and tasks can use it as a Context without
     * writing FollowUpSearchActivity.this.
     */
    private FollowUpSearchActivity activity = FollowUpSearchActivity.this;
    /**
     * Counts selected rows during one SMS button press. It is set back to 0 only when at least one
     * row was found, so a press with nothing selected leaves it at 0.
     */
    private int selectedCount;
    private RecyclerView listResult;
    private EditText et_search;
    private ImageView iv_search, iv_backimg;
    private TextView tv_title;
    /**
     * Written by the SMS handler and read by sendSMS.doInBackground, so it must be filled before
     * the task starts.
     */
    private String mobileno;
    private ArrayList<Allinquirydetailbean> pglist;
    private ImageView fab;
    private String str_Number = "";
    private LiveFollowup_DetailAdapter uriAdapter;
    private String actname = "";
    private TextView tv_deselect, tv_selectall, tv_total, tv_smsall;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);

        tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.followup_detail));
        iv_backimg = findViewById(R.id.iv_backimg);

        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pglist = new ArrayList<>();
        Intent intent = getIntent();
        // Replaces the empty list created just above. The starting intent must carry this
        // parcelable list, because the next line calls size() on it straight away.
        pglist = intent.getParcelableArrayListExtra("Object_list");
        Log.e("items ", "" + pglist.size());

        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);

        // This listener uses listResult, uriAdapter and tv_total, which are assigned further down
        // in onCreate. That works because a click can only arrive after onCreate has returned.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // An empty query rebuilds the adapter from the full pglist, which clears any
                // earlier filter. The total is then recounted from the new adapter.
                if (et_search.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(FollowUpSearchActivity.this, getString(R.string.please_search_name), Toast.LENGTH_SHORT).show();
                    uriAdapter = new LiveFollowup_DetailAdapter(FollowUpSearchActivity.this, pglist, tv_selectall, tv_deselect,0);
                    listResult.setAdapter(uriAdapter);
                    tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
                } else {
                    // Filter runs in the background and calls the listener on the UI thread with
                    // the number of matches. For example, 3 matches sets the label to the total
                    // string followed by 3.
                    uriAdapter.getFilter().filter(et_search.getText().toString().trim(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            tv_total.setText(getString(R.string.total) + count);
                        }
                    });
                }
            }
        });
        Bundle extras = getIntent().getExtras();
        // getExtras() is dereferenced directly, so this also depends on the intent having extras.
        str_Number = extras.getString("str_Number");
        tv_smsall = findViewById(R.id.tv_smsall);
        tv_smsall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Reads the adapter's own list rather than pglist, so after a search only the rows
                // it currently holds are scanned for selection.
                List<Allinquirydetailbean> stList = uriAdapter.getdata();
                mobileno = "";
                for (int i = 0; i < stList.size(); i++) {
                    Allinquirydetailbean singleStudent = stList.get(i);
                    if (singleStudent.isSelected() == true) {
                        // Each selected number is followed by a comma. Two selected rows with
                        // numbers A and B give "A,B,".
                        mobileno = mobileno + singleStudent.getMobile() + ",";
                        selectedCount++;
                    }
                }
                if (selectedCount > 0) {
                    // Reset here so the next press counts from zero again.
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
                            // Blank or whitespace-only text is refused with a toast, and the
                            // dialog stays open.
                            if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(activity, getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.cancel();
                                sendSMS sendSMS = new sendSMS();
                                // The trimmed message becomes strings[0] in
                                // sendSMS.doInBackground, and mobileno supplies the recipients.
                                sendSMS.execute(tvNever.getText().toString().trim());
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_selectall = findViewById(R.id.tv_selectall);
        tv_total = findViewById(R.id.tv_total);
        tv_deselect = findViewById(R.id.tv_deselect);

        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(llm);
        listResult.setHasFixedSize(true);
        uriAdapter = new LiveFollowup_DetailAdapter(this, pglist, tv_selectall, tv_deselect,0);
        listResult.setAdapter(uriAdapter);
        tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());

        fab = (ImageView) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Export covers the whole pglist and ignores any search filter or selection. An
                // empty list shows a toast and no task starts.
                if (pglist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(FollowUpSearchActivity.this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_selectall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Sets the flag on each record in pglist, then notifyDataSetChanged redraws the
                // rows. After that, the adapter's list reports them as selected to the SMS
                // handler.
                for (int i = 0; i < pglist.size(); i++) {
                    Allinquirydetailbean singleStudent = pglist.get(i);
                    singleStudent.setSelected(true);
                }
                uriAdapter.notifyDataSetChanged();

                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                // The label switches to the all-recipients wording while everything is selected,
                // and the deselect handler switches it back.
                tv_smsall.setText(getString(R.string.sms_all));
            }
        });

        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < pglist.size(); i++) {
                    Allinquirydetailbean singleStudent = pglist.get(i);
                    singleStudent.setSelected(false);

                }
                uriAdapter.notifyDataSetChanged();

                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(getString(R.string.sms));
            }
        });
    }

    /**
     * Compares a selection count with the full list size and shows only one of the two toggle
     * buttons. Equal sizes (5 of 5) show deselect, and anything else (4 of 5) shows select-all.
     * The SMS label is not changed here.
     */
    public void setcount(int selectedCount) {
        if (pglist.size() == selectedCount) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the spreadsheet off the UI thread behind a spinner. It returns null on any write or
     * I/O failure and an empty string on success.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(FollowUpSearchActivity.this);
            pDialog.setMessage(getString(R.string.please_wait));
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner can be dismissed by the user, but the task keeps running. onPostExecute
            // still calls dismiss on it.
            pDialog.setCancelable(true);
            pDialog.show();
        }

        protected String doInBackground(String... aurl) {

            // A Unix time in seconds makes each file name distinct from one second to the next.
            // For example, 1700000123 gives the app name followed by 1700000123.xls.
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();

            String filename = activity.getString(R.string.app_name) + ts + ".xls";
            File sd = Environment.getExternalStorageDirectory();
            File myDir = new File(sd.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/excel");
            // mkdirs creates any missing parent folders as well. Its result is not checked, so a
            // failure only shows up later as an IOException from createWorkbook.
            if (!myDir.isDirectory()) {
                myDir.mkdirs();
            }

            File file = new File(myDir, filename);

            // Export to Excel
            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook;
            boolean failed = false;
            try {
                workbook = Workbook.createWorkbook(file, ws);
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);
                try {
                    // Label takes the column first and then the row, so row 0 holds the four
                    // headers.
                    sheet.addCell(new Label(0, 0, "Name")); //column and row
                    sheet.addCell(new Label(1, 0, "Standard"));
                    sheet.addCell(new Label(2, 0, "Address"));
                    sheet.addCell(new Label(3, 0, "Mobileno"));

                    // Record i goes to row i + 1, below the header. For example, the third record
                    // (i = 2) lands in row 3.
                    for (int i = 0; i < pglist.size(); i++) {
                        sheet.addCell(new Label(0, i + 1, pglist.get(i).getName()));
                        sheet.addCell(new Label(1, i + 1, pglist.get(i).getSnd()));
                        sheet.addCell(new Label(2, i + 1, pglist.get(i).getAdd()));
                        sheet.addCell(new Label(3, i + 1, pglist.get(i).getMobile()));

                    }

                } catch (RowsExceededException e) {
                    // An error while adding cells still lets the code below write and close the
                    // workbook. failed then makes the method return null.
                    failed = true;
                    e.printStackTrace();
                } catch (WriteException e) {
                    failed = true;
                    e.printStackTrace();
                }
                try {
                    // The finally block closes the workbook even when write() throws. An
                    // IOException from either step is caught by the outer handler.
                    workbook.write();
                } finally {
                    try {
                        workbook.close();
                    } catch (WriteException e) {
                        failed = true;
                        e.printStackTrace();
                    }
                }
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            }
            if (failed) {
                return null;
            }

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/excel");
            // FileProvider only builds this content URI if the app declares a provider with the
            // authority packageName + ".provider" whose paths cover the export folder. Otherwise
            // getUriForFile throws.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));

            // Lets the app picked in the chooser read the content URI without holding storage
            // permission itself.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                startActivity(Intent.createChooser(share, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Any non-null value means success to onPostExecute, which shows no toast in that
            // case.
            return "";

        }

        protected void onPostExecute(String unused) {
            pDialog.dismiss();
            if (unused == null) {
                Toast.makeText(FollowUpSearchActivity.this, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Sends the message to every number in mobileno through one form-encoded request to
     * Webservice.SMS_URL. It returns the request body on success and null on any exception.
     */
    public class sendSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String smsgateway = "";
            try {
                String my_apikey = "YOUR_SMS_PASSWORD";
                String SenderId = "INVITE";
                String route = "3";
                String my_username = "YOUR_SMS_USERNAME";
                // Each value is URL-encoded as UTF-8, so commas in the number list and spaces in
                // the message reach the server as percent-escapes.
                smsgateway = "user=" + URLEncoder.encode(my_username, "UTF-8");
                smsgateway += "&password=" + URLEncoder.encode(my_apikey, "UTF-8");
                smsgateway += "&message=" + URLEncoder.encode(strings[0], "UTF-8");
                smsgateway += "&sender=" + URLEncoder.encode(SenderId, "UTF-8");
                // mobileno is read on the background thread, so it holds whatever the SMS button
                // last built.
                smsgateway += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                smsgateway += "&type=" + URLEncoder.encode(route, "UTF-8");
                String jsonobj_str = Webservice.SMS_URL;
                URL url = new URL(jsonobj_str);
                URLConnection conn = url.openConnection();
                // This allows a request body to be written. For an HTTP URL it also makes the
                // request a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                BufferedReader reader = null;
                try {
                    wr.write(smsgateway);
                    wr.flush();
                    // Asking for the input stream makes the connection finish the request and wait
                    // for the reply. Any exception raised by the server call ends up in the catch
                    // below and returns null.
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = "";
                    StringBuilder sb = new StringBuilder();
                    while ((line = reader.readLine()) != null) {
                        sb.append(line).append(" ");
                    }
                } finally {
                    // The writer and reader are closed here whether or not the exchange succeeded.
                    in.android.action.Webservice.closeQuietly(wr, reader);
                }
            } catch (Exception e) {
                // Only the exception's type is printed
                System.out.println("Error SMS " + e.getClass().getName());
                return null;
            }
            // The encoded request body is returned only as a non-null success marker, and
            // onPostExecute does not display it.
            return smsgateway;
        }

        @Override
        protected void onPostExecute(String dlgMsg) {
            // null means the request failed: the task shows the failure toast and stops before the
            // success message.
            if (dlgMsg == null) {
                Toast.makeText(FollowUpSearchActivity.this, getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(FollowUpSearchActivity.this, getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();

        }
    }
}
