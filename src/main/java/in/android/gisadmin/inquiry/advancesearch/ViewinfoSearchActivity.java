/*
 * Shows a list of people received from the launching Intent in a RecyclerView, and lets the user
 * filter it by a search term, select all or none, and act on the selection. Selection state lives
 * on each viewinfobean and is read back through the adapter when sending SMS. The select and
 * deselect labels swap visibility, and setcount keeps them in step. The SMS action gathers the
 * selected mobile numbers into the shared mobileno field, asks for a message in a dialog and hands
 * it to sendSMS, which posts it to Webservice.SMS_URL. The export action writes the whole list to
 * an .xls file on external storage and offers it through a share chooser.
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
import in.android.gisadmin.inquiry.adapter.ViewTotinfoAdapter;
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

public class ViewinfoSearchActivity extends AppCompatActivity {

    private static final String TAG = "ViewinfoSearchActivity";

    private ImageView fab;
    private RecyclerView listResult;
    private TextView tv_selectall, tv_deselect, tv_total;

    private ViewTotinfoAdapter uriAdapter;
    private TextView tv_title;
    private ImageView iv_backimg;
    /**
     * Holds the list received from the Intent. Select-all, deselect and export all iterate this
     * list, and the adapter is built over it.
     */
    private List<viewinfobean> pglist;

    private EditText et_search;
    private ImageView iv_search;
    private String str_title = "";
    private String stream = "";
    private String strBuildingName;
    /**
     * Counts selected items during one SMS click. It is reset to zero only when at least one item
     * was found, and when none are found it is still zero.
     */
    private int selectedCount;
    private Activity activity = this;
    /**
     * Comma-separated numbers built by the SMS click handler and read by sendSMS on its background
     * thread, so it must be filled before the task is executed.
     */
    private String mobileno;
    private TextView tv_smsall;
    private String str_Number = "";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.r_faculty));

        iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The empty list is replaced on the next line by the Intent's parcelable list, so pglist
        // holds whatever the sender stored under "Object_list".
        pglist = new ArrayList<viewinfobean>();
        pglist = getIntent().getParcelableArrayListExtra("Object_list");
        Log.e("items ", "" + pglist.size());
        str_title = getIntent().getExtras().getString("str_title");

        stream = getIntent().getExtras().getString("stream");
        strBuildingName = getIntent().getExtras().getString("strBuildingName");


        // Overwrites the resource title set above with stream and building name joined by a space,
        // so stream "X" and building "Y" give "X Y".
        tv_title.setText(stream + " " + strBuildingName);

        et_search = (EditText) findViewById(R.id.et_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty search rebuilds the adapter over the full pglist. This drops any active
                // filter and resets the total to the full count.
                if (et_search.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(ViewinfoSearchActivity.this, "Please Search Name", Toast.LENGTH_SHORT).show();
                    uriAdapter = new ViewTotinfoAdapter(ViewinfoSearchActivity.this, pglist, tv_selectall, tv_deselect);
                    listResult.setAdapter(uriAdapter);
                    tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
                } else {
                    // A non-empty search filters the existing adapter asynchronously. The listener
                    // shows the match count, so the total reflects only the filtered rows.
                    uriAdapter.getFilter().filter(et_search.getText().toString().trim(), new Filter.FilterListener() {
                        @Override
                        public void onFilterComplete(int count) {
                            tv_total.setText(getString(R.string.total) + count);
                        }
                    });
                }
            }
        });

        str_Number = getIntent().getExtras().getString("str_Number");
        tv_smsall = (TextView) findViewById(R.id.tv_smsall);
        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the adapter's data rather than pglist directly, and only items whose
                // selected flag is set contribute a number.
                List<viewinfobean> data = uriAdapter.getdata();
                mobileno = "";
                for (int i = 0; i < data.size(); i++) {
                    viewinfobean singleStudent = data.get(i);
                    if (singleStudent.isSelected() == true) {
                        // Each number is appended with a trailing comma, so two selected numbers A
                        // and B yield "A,B,".
                        mobileno = mobileno + singleStudent.getmobile_no() + ",";
                        selectedCount++;
                    }

                }

                // The message dialog opens only when at least one item was selected. The counter
                // is cleared first so the next click counts afresh.
                if (selectedCount > 0) {
                    selectedCount = 0;
                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_allsms);
                    TextView tvCancel = (TextView) dialog.findViewById(R.id.tvCancel);
                    TextView tvAlways = (TextView) dialog.findViewById(R.id.tvOk);
                    final EditText tvNever = (EditText) dialog.findViewById(R.id.tvNever);
                    dialog.show();
                    tvCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                    tvAlways.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // A blank or whitespace-only message is rejected with a toast, and the
                            // dialog stays open for another try.
                            if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(activity, getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.cancel();
                                // The dialog closes before the task starts. The trimmed text
                                // becomes data[0] in sendSMS.
                                new sendSMS().execute(tvNever.getText().toString().trim());
                            }

                        }
                    });
                } else {
                    Toast.makeText(activity, getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();

                }
            }
        });
        // The click handlers registered above only read these fields when they run, after onCreate
        // has assigned them here.
        tv_selectall = (TextView) findViewById(R.id.tv_selectall);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_deselect = (TextView) findViewById(R.id.tv_deselect);
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(
                this, RecyclerView.VERTICAL, false);
        listResult.setLayoutManager(mLayoutManager);
        listResult.setHasFixedSize(true);
        uriAdapter = new ViewTotinfoAdapter(this, pglist, tv_selectall, tv_deselect);

        listResult.setAdapter(uriAdapter);
        // The initial total is the full item count, because no filter has been applied yet.
        tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());

        fab = (ImageView) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Export runs only when the received list has items; otherwise the user gets a no-data
            // toast.
            if (pglist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(ViewinfoSearchActivity.this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }

            }
        });

        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every item in pglist as selected and redraws the list. The SMS label
                // switches to the send-to-all text.
                for (int i = 0; i < pglist.size(); i++) {
                    viewinfobean member = pglist.get(i);
                    member.setSelected(true);

                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                tv_smsall.setText(getString(R.string.sms_all));

            }
        });
        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors select-all: every flag is cleared, the labels swap back, and the SMS
                // label returns to the plain text.
                for (int i = 0; i < pglist.size(); i++) {
                    viewinfobean member1 = pglist.get(i);
                    member1.setSelected(false);
                }

                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(getString(R.string.sms));


            }
        });
    }

    /**
     * Toggles the select and deselect labels from a selected count. With 10 items, c = 10 shows
     * deselect, while c = 9 shows select-all.
     */
    public void setcount(int c) {
        if (pglist.size() == c) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the spreadsheet off the main thread behind a spinner. A null result means failure,
     * and an empty string means success.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewinfoSearchActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner is cancelable, so the user can dismiss it while the export keeps
            // running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
          // Seconds since the epoch make the file name, so a value of 1700000000 gives the app
          // name followed by "1700000000.xls". Two exports within the same second get the same
          // name.
          Long tsLong = System.currentTimeMillis()/1000;
          String timeStamp = tsLong.toString();

            String fname = getString(R.string.app_name) +timeStamp + ".xls";

            File sd = Environment.getExternalStorageDirectory();
            // Files go into an "excel" folder under a directory named after the app on external
            // storage. The folder is created when it is missing.
            File folder = new File(sd.getAbsolutePath() + "/" + getString(R.string.app_name) + "/excel");
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }

            File file = new File(folder, fname);

            WorkbookSettings wbSettings = new WorkbookSettings();

            wbSettings.setLocale(new Locale("en", "EN"));

            WritableWorkbook workbook;
            boolean failed = false;
            try {
                workbook = Workbook.createWorkbook(file, wbSettings);
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);
                try {
                    // Row 0 is the header, with the five column titles in columns 0 to 4.
                    sheet.addCell(new Label(0, 0, "Name"));
                    sheet.addCell(new Label(1, 0, "Stream"));
                    sheet.addCell(new Label(2, 0, "Semester"));
                    sheet.addCell(new Label(3, 0, "City"));
                    sheet.addCell(new Label(4, 0, "Mobileno"));
                    // Item i is written to row i + 1 below the header, so the third item (i = 2)
                    // lands in row 3.
                    for (int i = 0; i < pglist.size(); i++) {
                        viewinfobean singleStudent = pglist.get(i);
                        sheet.addCell(new Label(0, i + 1, singleStudent.getname())); // colum and row
                        sheet.addCell(new Label(1, i + 1, singleStudent.getstream()));
                        sheet.addCell(new Label(2, i + 1, singleStudent.getsemester()));
                        sheet.addCell(new Label(3, i + 1, singleStudent.getcity_name()));
                        sheet.addCell(new Label(4, i + 1, singleStudent.getmobile_no()));
                    }

                } catch (RowsExceededException e) {

                    e.printStackTrace();
                    failed = true;
                } catch (WriteException e) {

                    e.printStackTrace();
                    failed = true;
                }
                // The workbook is written even after a cell error, but the failed flag is already
                // set, so the task still reports failure.
                workbook.write();
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                    failed = true;
                }
            } catch (IOException e) {

                e.printStackTrace();
                failed = true;
            }
            // Any caught exception sets failed, and the null result makes onPostExecute show the
            // not-created toast.
            if (failed) {
                return null;
            }

            // The file is shared through a FileProvider content URI whose authority is the package
            // name plus ".provider". The read-permission flag lets the receiving app open it.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/excel");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(share, "Share File"));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The empty string signals success, since onPostExecute only checks for null.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            progressDialog.dismiss();
            if (s == null) {
                Toast.makeText(ViewinfoSearchActivity.this, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }

        }
    }


    /**
     * Posts the message and the comma-separated numbers to the SMS web service as a form body. It
     * returns the body on success and null on any exception.
     */
    public class sendSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... data) {

            String urlmsg = "";
            OutputStreamWriter wr = null;
            BufferedReader rd = null;
            try {

                String destination = mobileno;
                String username = "SMS_USERNAME";
                String password = "SMS_PASSWORD";
                String type = "3";
                String message = data[0];
                String sender = "INVITE";


                // Each field is URL-encoded as UTF-8, so a message "Hi there" is sent as
                // "Hi+there". The trailing comma in mobileno is encoded with the rest.
                urlmsg = "user=" + URLEncoder.encode(username, "UTF-8");
                urlmsg += "&password=" + URLEncoder.encode(password, "UTF-8");
                urlmsg += "&message=" + URLEncoder.encode(message, "UTF-8");
                urlmsg += "&sender=" + URLEncoder.encode(sender, "UTF-8");
                urlmsg += "&mobile=" + URLEncoder.encode(destination, "UTF-8");
                urlmsg += "&type=" + URLEncoder.encode(type, "UTF-8");
                URL uri = new URL(Webservice.SMS_URL);

                URLConnection uc = uri.openConnection();
                // Enabling output on an HTTP connection makes the request a POST carrying urlmsg
                // as its body.
                uc.setDoOutput(true);
                wr = new OutputStreamWriter(uc.getOutputStream());
                wr.write(urlmsg);
                wr.flush();
                // Get the response
                rd = new BufferedReader(new InputStreamReader(uc.getInputStream()));
                String result = "";
                String line = "";
                // The response lines are joined with spaces into result, which does not affect the
                // returned value.
                while ((line = rd.readLine()) != null) {
                    result += line + " ";
                }
                wr.close();
                rd.close();

            } catch (Exception e) {
                System.out.println("Error SMS " + e);
                // Null marks failure for onPostExecute. The finally block closes the writer and
                // reader whether or not an exception occurred.
                urlmsg = null;
            } finally {
                in.android.action.Webservice.closeQuietly(wr, rd);
            }


            // On success this is the encoded request body, which is non-null, so onPostExecute
            // shows the sent toast.
            return urlmsg;
        }

        @Override
        protected void onPostExecute(String result) {

            // A null result means the request failed, so only the failure toast is shown.
            if (result == null) {
                Toast.makeText(ViewinfoSearchActivity.this, getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(ViewinfoSearchActivity.this, getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();


        }

    }

}
