/*
 * Receives a parcelled list of admitted students and title strings through the intent, shows them
 * with TotalAdmissionAdapter, and lets the user filter by text, select all or none, send one SMS
 * to every selected number, or export the list to an Excel sheet and share it. pglist is the list
 * that select all and none, the export and the empty-search reset all read. Bulk SMS instead reads
 * selection from the adapter's getdata and leaves the comma-joined numbers in mobileno for the
 * sendSMS task. The Excel export and the SMS post run in AsyncTasks and report their outcome
 * through toasts.
 */
package in.android.gisadmin.inquiry.advancesearch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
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
import in.android.gisadmin.inquiry.adapter.TotalAdmissionAdapter;
import in.android.gisadmin.inquiry.bean.totadmissionbean;

import java.io.BufferedReader;
import java.io.File;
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

/**
 * Searches the admitted students of one standard that ViewLiveTotAdActivity has loaded, with the
 * same selection, bulk SMS and Excel export.
 */
public class TotAdmiSearchActivity extends AppCompatActivity {
    /**
     * Lets inner listeners and tasks reach the activity, since inside them this would be the
     * listener or the task.
     */
    public TotAdmiSearchActivity activity = this;
    private TextView tv_title, tv_selectall, tv_deselect, tv_total, tv_smsall;
    private EditText et_search;
    private ImageView iv_backimg, fab, iv_search;
    private RecyclerView listResult;
    private TotalAdmissionAdapter uriAdapter;
    private List<totadmissionbean> pglist;
    /**
     * mobileno is written by the SMS button handler and read later by sendSMS, so each tap
     * rebuilds it from scratch.
     */
    private String mobileno, str_Number = "", stream = "", str_title = "";
    /**
     * The number of selected rows found by the latest SMS tap; it is reset to 0 once the message
     * dialog opens.
     */
    private int co;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);
        ArrayList<totadmissionbean> items = getIntent().getParcelableArrayListExtra("Object_list");
        // A missing extra becomes an empty list, so size checks, loops and the adapter never
        // receive null.
        pglist = items == null ? new ArrayList<totadmissionbean>() : items;
        stream = getIntent().getStringExtra("stream");
        str_title = getIntent().getStringExtra("str_title");
        str_Number = getIntent().getStringExtra("str_Number");

        tv_title = findViewById(R.id.tv_title);
        // The stream extra is joined directly; if it is absent the title begins with "null".
        tv_title.setText(stream + getString(R.string.total_admission_caps));
        iv_backimg = findViewById(R.id.iv_backimg);
        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_selectall = findViewById(R.id.tv_selectall);
        tv_total = findViewById(R.id.tv_total);
        tv_deselect = findViewById(R.id.tv_deselect);
        tv_smsall = findViewById(R.id.tv_smsall);
        listResult = findViewById(R.id.recyclerView1);
        listResult.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        listResult.setHasFixedSize(true);
        uriAdapter = new TotalAdmissionAdapter(this, pglist, null, null, null);
        listResult.setAdapter(uriAdapter);
        // The total shows the full, unfiltered row count from the freshly built adapter.
        tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());

        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_search.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(activity, getString(R.string.please_search_name), Toast.LENGTH_SHORT).show();
                    // An empty query warns the user and rebuilds the adapter from pglist, which
                    // drops any earlier filter and restores the full total.
                    uriAdapter = new TotalAdmissionAdapter(activity, pglist, null, null, null);
                    listResult.setAdapter(uriAdapter);
                    tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
                } else {
                    // Filtering completes asynchronously, so the total is updated in the listener
                    // with the number of matches.
                    uriAdapter.getFilter().filter(et_search.getText().toString().trim(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            tv_total.setText(getString(R.string.total) + count);
                        }
                    });
                }
            }
        });

        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection is read from whatever list the adapter's getdata returns, not from
                // pglist.
                List<totadmissionbean> data = uriAdapter.getdata();
                mobileno = "";
                for (int i = 0; i < data.size(); i++) {
                    if (data.get(i).isSelected()) {
                        // Each selected number is followed by a comma: selected numbers A and B
                        // give "A,B," and a co of 2.
                        mobileno = mobileno + data.get(i).getmobile_no() + ",";
                        co++;
                    }
                }
                // co is cleared only here, so the next tap counts from zero; when nothing is
                // selected it is already 0.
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
                            // A blank message is rejected and the dialog stays open for another
                            // try.
                            if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(activity, getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.cancel();
                                // The dialog closes before the post starts, and the trimmed text
                                // reaches the task as params[0].
                                new sendSMS().execute(tvNever.getText().toString().trim());
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every bean in pglist, including rows that a filter is currently hiding.
                for (int i = 0; i < pglist.size(); i++) {
                    pglist.get(i).setSelected(true);
                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                // The button label changes to the send-to-all wording while everything is
                // selected.
                tv_smsall.setText(getString(R.string.sms_all));
            }
        });
        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < pglist.size(); i++) {
                    pglist.get(i).setSelected(false);
                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                // Back to the plain SMS label once nothing is selected.
                tv_smsall.setText(getString(R.string.sms));
            }
        });

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The export always writes all of pglist, not just the filtered or selected rows.
                if (pglist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(activity, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /** The number of selected rows: when all are selected only deselect is offered. */
    public void setcount(int count) {
        // When the selected count equals the list size, everything is selected, so only deselect
        // is offered.
        if (pglist.size() == count) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }

    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(activity);
            p.setMessage(getString(R.string.please_wait));
            // Cancelling the dialog only hides it; the export keeps running in the background.
            p.setCancelable(true);
            p.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The name includes the current time in whole seconds, so exports made in different
            // seconds get distinct files.
            String fileName = getString(R.string.app_name) + (System.currentTimeMillis() / 1000) + ".xls";
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name) + "/excel");
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(dir, fileName);
            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook = null;
            try {
                workbook = Workbook.createWorkbook(file, ws);
                WritableSheet sheet = workbook.createSheet(getString(R.string.app_name), 0);
                // Row 0 holds the headers and bean j goes to row j + 1, so three students fill
                // rows 1 to 3.
                sheet.addCell(new Label(0, 0, "Name"));
                sheet.addCell(new Label(1, 0, "Standard"));
                sheet.addCell(new Label(2, 0, "Address"));
                sheet.addCell(new Label(3, 0, "Mobileno"));
                for (int j = 0; j < pglist.size(); j++) {
                    totadmissionbean bean = pglist.get(j);
                    sheet.addCell(new Label(0, j + 1, bean.getname()));
                    sheet.addCell(new Label(1, j + 1, bean.getstream()));
                    sheet.addCell(new Label(2, j + 1, bean.getaddress()));
                    sheet.addCell(new Label(3, j + 1, bean.getmobile_no()));
                }
                workbook.write();
                workbook.close();
                // Nulled after a successful close, so the finally block closes the workbook only
                // after a failure.
                workbook = null;
            } catch (Exception e) {
                e.printStackTrace();
                // null tells onPostExecute that the export failed.
                return null;
            } finally {
                if (workbook != null) {
                    try {
                        workbook.close();
                    } catch (Exception ignored) {
                    }
                }
            }
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/excel");
            // The URI uses the authority packageName + ".provider", which must match a declared
            // FileProvider or getUriForFile throws.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            // Lets the app chosen in the chooser read the file through the content URI.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(shareIntent, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty string marks success, even if the chooser itself could not be started.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            p.dismiss();
            // Only a failure shows a toast; a successful export is followed by the share chooser
            // alone.
            if (s == null) {
                Toast.makeText(activity, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Posts one message to every selected number through the SMS gateway. */
    public class sendSMS extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            String data = "";
            OutputStreamWriter wr = null;
            BufferedReader rd = null;
            try {
                // Builds a form-encoded body in which every value is URL-encoded.
                data = "user=" + URLEncoder.encode("YOUR_SMS_USER", "UTF-8");
                data += "&password=" + URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8");
                data += "&message=" + URLEncoder.encode(params[0], "UTF-8");
                data += "&sender=" + URLEncoder.encode("INVITE", "UTF-8");
                // The joined numbers are sent as built, trailing comma included.
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");
                URLConnection conn = new URL(Webservice.SMS_URL).openConnection();
                // Enabling output makes an HTTP connection send this body as a POST.
                conn.setDoOutput(true);
                wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // Reading the response waits for the gateway's answer. Its content is discarded,
                // so success only means that no exception occurred.
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                while (rd.readLine() != null) {
                    // the gateway's answer is not used
                }
                wr.close();
                rd.close();
            } catch (Exception e) {
                // Only the exception's class name is printed; the message and stack trace are not.
                System.out.println("Error SMS " + e.getClass().getName());
                return null;
            } finally {
                // Both streams are also handed to closeQuietly in the finally block, including
                // when a step above threw.
                in.android.action.Webservice.closeQuietly(wr, rd);
            }
            // Returns the posted body; any non-null result counts as a successful send.
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // null comes from the catch block and means the post failed.
            if (result == null) {
                Toast.makeText(activity, getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }
    }
}
