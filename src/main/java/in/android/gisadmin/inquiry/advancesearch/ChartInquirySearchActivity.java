/*
 * Shows a list of inquiry records passed in by the starting intent and lets the user filter it by
 * text, select entries, export every record to an .xls file and send one SMS text to the selected
 * mobile numbers. onCreate wires all the views: the RecyclerView adapter holds the list plus the
 * select-all and deselect views, and the adapter's getdata list decides whose numbers get
 * messaged. The SMS-all click fills the shared mobileno field and then opens a dialog whose OK
 * button starts sendSMS, which reads that field. exportToExcel writes pglist into a workbook on a
 * background task and then offers the file through a share chooser.
 */
package in.android.gisadmin.inquiry.advancesearch;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import in.android.gisadmin.inquiry.adapter.InquiryChartStatusAdapter;
import in.android.gisadmin.inquiry.bean.viewinfobean;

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

public class ChartInquirySearchActivity extends AppCompatActivity {

    private RecyclerView listResult;
    private ImageView fab, iv_search, iv_backimg;
    private InquiryChartStatusAdapter uriAdapter;
    /**
     * Full record list from the intent; select-all, deselect-all, the export and setcount all work
     * on it, while SMS recipients come from the adapter's getdata list.
     */
    private List<viewinfobean> pglist;
    private TextView tv_title, tv_total, tv_smsall, tv_selectall, tv_deselect;
    /**
     * mobileno is rebuilt on each SMS-all click and read by sendSMS when it runs.
     */
    private String str_title = "", stream = "", str_Number = "", mobileno;
    private Activity activity = this;
    private EditText et_search;
    /**
     * Counts selected rows during one SMS-all click and is set back to zero once the dialog opens.
     */
    private int selectedCount;

    private static final String TAG = "ChartInquirySearchActivity";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);
        tv_title = findViewById(R.id.tv_title);
        iv_backimg = findViewById(R.id.iv_backimg);

        iv_backimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        pglist = new ArrayList<viewinfobean>();

        // The Object_list parcelable extra must be present, since its size is logged at once; it
        // replaces the empty list made just above.
        ArrayList<viewinfobean> itemList = getIntent().getParcelableArrayListExtra("Object_list");
        Log.e("items ", "" + itemList.size());
        pglist = itemList;

        // getExtras must return a Bundle here, or these reads fail during onCreate.
        str_title = getIntent().getExtras().getString("str_title");
        stream = getIntent().getExtras().getString("stream");

        tv_title.setText(getString(R.string.inquiry_search));

        et_search = findViewById(R.id.et_search);
        iv_search = findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // An empty or blank query rebuilds the adapter over the full pglist instead of
                // filtering, so the list and the total go back to every record.
                if (et_search.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(ChartInquirySearchActivity.this, getString(R.string.please_search_name), Toast.LENGTH_SHORT).show();
                    uriAdapter = new InquiryChartStatusAdapter(ChartInquirySearchActivity.this, pglist, tv_selectall, tv_deselect);
                    listResult.setAdapter(uriAdapter);
                    tv_total.setText(activity.getResources().getString(R.string.total) + uriAdapter.getItemCount());
                } else {
                    // Filtering runs asynchronously, so the total is set only in the callback from
                    // the match count; for example, 12 records filtered down to 3 show the total
                    // text followed by 3.
                    uriAdapter.getFilter().filter(et_search.getText().toString().trim(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            tv_total.setText(activity.getResources().getString(R.string.total) + count);
                        }
                    });
                }

            }
        });

        str_Number = getIntent().getExtras().getString("str_Number");

        tv_smsall = findViewById(R.id.tv_smsall);
        tv_smsall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Each selected item adds its number and a trailing comma, so numbers 111 and 222
                // give "111,222,".
                List<viewinfobean> list = uriAdapter.getdata();
                mobileno = "";
                for (int i = 0; i < list.size(); i++) {
                    viewinfobean item = list.get(i);
                    if (item.isSelected()) {
                        mobileno += (item.getmobile_no() + ",");
                        selectedCount++;
                    }
                }
                // The counter is reset before the dialog is built so the next click counts from
                // zero; when nothing is selected it is already zero.
                if (selectedCount > 0) {
                    selectedCount = 0;
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_allsms);
                    final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                    final TextView tvOk = dialog.findViewById(R.id.tvOk);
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

                            // A blank message keeps the dialog open with a prompt; otherwise the
                            // trimmed text goes to sendSMS as params[0].
                            if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.cancel();
                                new sendSMS().execute(tvNever.getText().toString().trim());
                            }

                        }
                    });
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // These views are looked up before the adapter is created because the adapter receives
        // tv_selectall and tv_deselect; the click listeners set up earlier run only after onCreate
        // returns, so they see these fields filled in.
        tv_selectall = findViewById(R.id.tv_selectall);
        tv_total = findViewById(R.id.tv_total);
        tv_deselect = findViewById(R.id.tv_deselect);
        listResult = findViewById(R.id.recyclerView1);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(linearLayoutManager);
        listResult.setHasFixedSize(true);

        uriAdapter = new InquiryChartStatusAdapter(ChartInquirySearchActivity.this, pglist, tv_selectall, tv_deselect);
        listResult.setAdapter(uriAdapter);

        // The total label is the resource text followed directly by the item count.
        tv_total.setText(activity.getResources().getString(R.string.total) + uriAdapter.getItemCount());
        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // An empty pglist is refused; otherwise every record is exported, whatever the
                // filter or selection.
                if (pglist.size() > 0) {
                    exportToExcel export = new exportToExcel();
                    export.execute();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tv_selectall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Marks every record as selected, then notifies the adapter so the rows redraw,
                // swaps select-all for deselect, and switches the SMS label to its all form.
                for (int i = 0; i < pglist.size(); i++) {

                    pglist.get(i).setSelected(true);
                }

                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                tv_smsall.setText(activity.getResources().getString(R.string.sms_all));
            }
        });

        tv_deselect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Mirror of select-all: clears every selection, shows select-all again and
                // restores the plain SMS label.
                for (int i = 0; i < pglist.size(); i++) {

                    pglist.get(i).setSelected(false);
                }

                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(activity.getResources().getString(R.string.sms));
            }
        });

    }

    /**
     * Shows deselect when count equals the full pglist size and select-all otherwise; with 10
     * records, 10 shows deselect and 9 shows select-all. It is public so code outside the activity
     * can report a count.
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
     * Shows a cancelable spinner, builds the workbook off the main thread, and signals failure by
     * returning null.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = new ProgressDialog(ChartInquirySearchActivity.this);
            progressDialog.setMessage(activity.getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected String doInBackground(String... params) {
            // A timestamp in seconds keeps each export's file name distinct: the app name, the
            // timestamp, then .xls.
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            String sName = activity.getString(R.string.app_name) + ts + ".xls";

            // Files go under external storage in a folder named after the app with an excel
            // subfolder, created along with its parents when missing.
            File sd = Environment.getExternalStorageDirectory();
            File directory = new File(
                    sd.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/"
                            + "excel");

            if (!directory.isDirectory()) {
                directory.mkdirs();
            }

            File file = new File(directory, sName);

            WorkbookSettings wbSettings = new WorkbookSettings();

            // The workbook locale is set explicitly instead of taken from the device.
            wbSettings.setLocale(new Locale("en", "EN"));

            WritableWorkbook workbook;
            try {
                workbook = Workbook.createWorkbook(file, wbSettings);
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);
                try {

                    // The header takes row 0, so record i is written to row i + 1, in columns 0 to
                    // 4 that follow the header order.
                    sheet.addCell(new Label(0, 0, "Name"));

                    sheet.addCell(new Label(1, 0, "Stream"));

                    sheet.addCell(new Label(2, 0, "Semester"));

                    sheet.addCell(new Label(3, 0, "City"));

                    sheet.addCell(new Label(4, 0, "Mobileno"));
                    int i = 0;

                    for (i = 0; i < pglist.size(); i++) {

                        viewinfobean viewinfobean = pglist.get(i);

                        sheet.addCell(new Label(0, i + 1, viewinfobean.getname()));

                        sheet.addCell(new Label(1, i + 1, viewinfobean.getstream()));

                        sheet.addCell(new Label(2, i + 1, viewinfobean.getsemester()));

                        sheet.addCell(new Label(3, i + 1, viewinfobean.getcity_name()));

                        sheet.addCell(new Label(4, i + 1, viewinfobean.getmobile_no()));

                    }

                } catch (RowsExceededException e) {

                    // Cell write errors are only logged; the workbook is still written and closed
                    // with whatever cells were added.
                    e.printStackTrace();

                } catch (WriteException e) {

                    e.printStackTrace();

                }

                // An IOException here or from createWorkbook returns null, which makes
                // onPostExecute show the excel-not-created toast and skips sharing.
                in.android.action.Webservice.writeAndClose(workbook);
            } catch (IOException e) {

                e.printStackTrace();
                return null;

            }

            // The file is shared through a FileProvider URI with authority packageName +
            // ".provider", and the read-permission flag lets the receiving app open it.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/excel");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {

                startActivity(Intent.createChooser(share, "Share File"));

            } catch (Exception e) {
                // A failure to start the chooser is only logged, and the task still returns "" as
                // success.
                e.printStackTrace();
            }

            return "";
        }

        /**
         * Only a null result counts as failure; any other value just closes the spinner.
         */
        protected void onPostExecute(String file_url) {
            progressDialog.dismiss();
            if (file_url == null) {
                Toast.makeText(ChartInquirySearchActivity.this, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Posts the message and the comma-joined numbers as a form to the SMS service, returning the
     * posted body on success or null on any exception.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String data = "";
            OutputStreamWriter wr = null;
            BufferedReader rd = null;

            try {
                String phoneNumbers = mobileno;
                String username = "YOUR_SMS_USERNAME";
                String password = "YOUR_SMS_PASSWORD";
                String message = params[0]; // message will be encoded to url
                String senderID = "INVITE";
                String type = "3";
                // Every value is URL-encoded as UTF-8 before it is joined into the form, so the
                // commas between numbers travel as %2C in the mobile field.
                data = "user=" + URLEncoder.encode(username, "UTF-8");
                data += "&password=" + URLEncoder.encode(password, "UTF-8");
                data += "&message=" + URLEncoder.encode(message, "UTF-8");
                data += "&sender=" + URLEncoder.encode(senderID, "UTF-8");
                data += "&mobile=" + URLEncoder.encode(phoneNumbers, "UTF-8");
                data += "&type=" + URLEncoder.encode(type, "UTF-8");
                URL url = new URL(Webservice.SMS_URL);
                // setDoOutput makes the connection send a request body, which for HTTP turns the
                // request into a POST.
                URLConnection conn = url.openConnection();
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                // Reading the response stream completes the exchange, and for HTTP an error status
                // surfaces here as an exception that ends in the failure path.
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // Read Server Response
                while ((line = rd.readLine()) != null) {
                    sb.append(line + " ");
                }
                wr.close();
                rd.close();

            } catch (Exception e) {
                // only the exception type, since its message may carry the request URL with the credentials
                System.out.println("Error SMS " + e.getClass().getName());
                // A null result makes onPostExecute show the failure toast.
                return null;
            } finally {
                // The finally step runs on both paths, so on success it comes after the explicit
                // closes above.
                in.android.action.Webservice.closeQuietly(wr, rd);
            }
            return data;

        }

        /**
         * Any non-null result, even an empty string, counts as sent.
         */
        protected void onPostExecute(String file_url) {
            if (file_url == null) {
                Toast.makeText(ChartInquirySearchActivity.this, activity.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(ChartInquirySearchActivity.this, activity.getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }

    }
}
