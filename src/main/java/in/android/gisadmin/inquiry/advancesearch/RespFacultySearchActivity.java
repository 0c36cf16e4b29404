/*
 * Shows a list of faculty records passed in through the launching Intent, lets the user filter it
 * by name, select entries, send one SMS to every selected mobile number, or export the whole list
 * to an Excel sheet and share it. onCreate wires every view and listener and builds the
 * RecyclerView adapter over pglist. The adapter, the select-all and deselect handlers and the
 * export task all read or change the same pglist items, and selection lives on those items. The
 * SMS flow first collects selected numbers into the mobileno field, then hands only the message
 * text to the sendSMS background task, which reads mobileno when it runs.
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
import in.android.gisadmin.inquiry.adapter.RespectedFacultyAdapter;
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
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class RespFacultySearchActivity extends AppCompatActivity {

    /**
     * Kept as a named reference to the activity so the dialog, toasts and background tasks can use
     * it as their Context from inside anonymous and inner classes.
     */
    public RespFacultySearchActivity activity = this;
    private String str_Number = "";
    private ImageView iv_search, fab, iv_backimg;
    private TextView tv_total, tv_selectall, tv_smsall, tv_deselect, tv_title;
    private EditText et_search;
    /**
     * Holds every record received in the Intent; the adapter displays it, and the export,
     * select-all and deselect handlers always work on this full list.
     */
    private List<respectfacultybean> pglist;
    private RecyclerView listResult;
    private RespectedFacultyAdapter uriAdapter;
    /**
     * Chooses the screen title and is passed on to the adapter.
     */
    private String actname = "";

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // Throws if the Intent carries no extras or no "actname" string, because equalsIgnoreCase
        // is then called on null.
        actname = getIntent().getExtras().getString("actname");
        // "2" and "3" pick the appointment-order and experience titles; any other value falls back
        // to the respected-faculty title.
        if (actname.equalsIgnoreCase("2")) {
            tv_title.setText(getString(R.string.appointment_order));
        } else if (actname.equalsIgnoreCase("3")) {
            tv_title.setText(getString(R.string.c_experiance));
        } else {
            tv_title.setText(getString(R.string.r_respectedfaculty));
        }
        iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pglist = new ArrayList<>();
        // The Intent must supply this list; a missing extra makes the size log below throw before
        // anything is shown.
        ArrayList<respectfacultybean> _items = getIntent().getParcelableArrayListExtra("Object_list");
        Log.e("items ", "" + _items.size());
        pglist = _items;
        et_search = (EditText) findViewById(R.id.et_search);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View view) {
                // An empty or whitespace-only query warns the user and rebuilds the adapter over
                // the full pglist, which clears any earlier filter and resets the total.
                if (et_search.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(RespFacultySearchActivity.this, "Please Search Name", Toast.LENGTH_SHORT).show();
                    uriAdapter = new RespectedFacultyAdapter(RespFacultySearchActivity.this, pglist, tv_selectall, tv_deselect, actname);
                    listResult.setAdapter(uriAdapter);
                    tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
                } else {
                    // A non-empty query is trimmed and filtered by the adapter; the total is
                    // updated with the match count only once the asynchronous filter finishes.
                    uriAdapter.getFilter().filter(et_search.getText().toString().trim(), new Filter.FilterListener() {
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
            public void onClick(View view) {
                // Reads whatever list the adapter currently holds, so only its selected entries
                // are counted.
                List<respectfacultybean> list = uriAdapter.getdata();
                mobileno = "";
                // Builds a comma-separated number string with a trailing comma, for example two
                // selected numbers 111 and 222 give "111,222,", and counts the selections at the
                // same time.
                for (int i = 0; i < list.size(); i++) {
                    respectfacultybean singleUser = list.get(i);
                    if (singleUser.isSelected()) {
                        mobileno = mobileno + singleUser.getreg_mobile() + ",";
                        selectedCount++;
                    }
                }
                // The count is reset here so the next press starts from zero; when nothing was
                // selected it is already zero and only a toast is shown.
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
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                    tvOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A blank message keeps the dialog open with a prompt; otherwise the
                            // dialog closes and the trimmed text is sent in the background.
                            if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(activity, getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                            } else {
                                dialog.cancel();
                                new sendSMS().execute(tvNever.getText().toString().trim());
                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_selectall = (TextView) findViewById(R.id.tv_selectall);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_deselect = (TextView) findViewById(R.id.tv_deselect);
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        // A vertical, non-reversed list; setHasFixedSize tells the RecyclerView that content
        // changes do not alter its own size.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(RespFacultySearchActivity.this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(mLayoutManager);
        listResult.setHasFixedSize(true);
        // Created after all views exist because the adapter receives the select-all and deselect
        // views to manage.
        uriAdapter = new RespectedFacultyAdapter(RespFacultySearchActivity.this, pglist, tv_selectall, tv_deselect, actname);
        listResult.setAdapter(uriAdapter);
        tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
        fab = (ImageView) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The export is only started when there is at least one record, so an empty sheet
                // with just a header is never written.
                if (pglist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(RespFacultySearchActivity.this, getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks every record in the full list, including any hidden by the current filter,
                // then refreshes the rows and swaps the buttons so only deselect shows.
                for (int i = 0; i < pglist.size(); i++) {
                    pglist.get(i).setSelected(true);
                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                tv_smsall.setText(getString(R.string.sms_all));
            }
        });
        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the selection on every record and restores the select-all button and the
                // plain SMS label.
                for (int i = 0; i < pglist.size(); i++) {
                    pglist.get(i).setSelected(false);
                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(getString(R.string.sms));
            }
        });
    }

    /**
     * Filled by the SMS button handler and read later by sendSMS, so it must be set before that
     * task executes.
     */
    private String mobileno;
    private int selectedCount;

    /**
     * The parameter shadows the field of the same name and only drives button visibility: with 5
     * records and 5 selected, deselect is shown; with 4 selected, select-all is shown.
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
     * Posts the SMS request off the main thread; the single argument is the message text, and the
     * recipients come from mobileno.
     */
    public class sendSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays the encoded request body, which is also returned on success, so a non-null
            // result means the request and response read completed.
            String data = "";
            OutputStreamWriter wr = null;
            BufferedReader reader = null;
            try {
                String msg = params[0];
                String user = "sms_user";
                String password = "YOUR_SMS_PASSWORD";
                String msgSenderId = "INVITE";
                String type = "3";
                // Every parameter is URL-encoded as UTF-8 and joined in form-encoded key=value
                // pairs separated by ampersands.
                data = "user=" + URLEncoder.encode(user, "UTF-8");
                data += "&password=" + URLEncoder.encode(password, "UTF-8");
                data += "&message=" + URLEncoder.encode(msg, "UTF-8");
                data += "&sender=" + URLEncoder.encode(msgSenderId, "UTF-8");
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                data += "&type=" + URLEncoder.encode(type, "UTF-8");
                URL url = new URL(Webservice.SMS_URL);
                URLConnection conn = url.openConnection();
                // setDoOutput makes the connection send the form body in the request, and reading
                // the input stream afterwards forces the exchange to complete.
                conn.setDoOutput(true);
                wr = new OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                String Resp = "";
                String line;
                // The response lines are joined with spaces, but only success or failure reaches
                // onPostExecute.
                while ((line = reader.readLine()) != null) {
                    Resp = Resp + line + " ";
                }

                wr.close();
                reader.close();
            } catch (Exception e) {
                System.out.println("Error SMS " + e);
                return null;
            } finally {
                // Runs on both the success and failure paths, handing over the writer and reader
                // even when one of them was never opened and is still null.
                in.android.action.Webservice.closeQuietly(wr, reader);
            }
            return data;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // A null result means the background request threw; any other value is treated as
            // sent.
            if (file_url == null) {
                Toast.makeText(RespFacultySearchActivity.this, getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(RespFacultySearchActivity.this, getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes every record in pglist to an .xls file on external storage, then offers it through a
     * share chooser, with a spinner shown while it runs.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(RespFacultySearchActivity.this);
            progressDialog.setMessage(getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The spinner can be dismissed by the user, but that does not stop the background
            // work.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... argss) {
            // The file name uses the current time in whole seconds, so exports started in the same
            // second get the same name.
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();
            String outputFile = activity.getString(R.string.app_name) + ts + ".xls";

            File root = Environment.getExternalStorageDirectory();
            // The folder is named after the app with an excel subfolder and is created when
            // missing.
            File dir = new File(root.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/excel");

            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(dir, outputFile);
            WritableWorkbook workbook;
            WorkbookSettings wbSettings = new WorkbookSettings();
            wbSettings.setLocale(new Locale("en", "EN"));
            boolean exported = false;
            try {
                workbook = Workbook.createWorkbook(file, wbSettings);
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);
                try {
                    // Row 0 holds the four headers; in Label the first argument is the column and
                    // the second the row.
                    sheet.addCell(new Label(0, 0, "Name"));
                    sheet.addCell(new Label(1, 0, "Designation"));
                    sheet.addCell(new Label(2, 0, "Email"));
                    sheet.addCell(new Label(3, 0, "Mobile"));
                    // Each record goes on row i + 1 so data starts below the header, for example
                    // the first record lands on row 1.
                    for (int i = 0; i < pglist.size(); i++) {
                        respectfacultybean singleUser = pglist.get(i);
                        sheet.addCell(new Label(0, i + 1, singleUser.getreg_full_name()));
                        sheet.addCell(new Label(1, i + 1, singleUser.getreg_designation()));
                        sheet.addCell(new Label(2, i + 1, singleUser.getreg_email()));
                        sheet.addCell(new Label(3, i + 1, singleUser.getreg_mobile()));
                    }
                    // Only reached when every cell was added; a cell write error leaves it false,
                    // but the workbook is still handed to writeAndClose.
                    exported = true;
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
                in.android.action.Webservice.writeAndClose(workbook);
            } catch (IOException e) {
                exported = false;
                e.printStackTrace();
            }
            // On any failure the partial file is removed and null makes onPostExecute show the
            // not-created toast.
            if (!exported) {
                file.delete();
                return null;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("application/excel");
            // The file is shared through a FileProvider content URI whose authority is the package
            // name plus ".provider", and the read-permission flag lets the receiving app open it.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(intent, "Share File"));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // An empty string signals success, so onPostExecute shows no error toast.
            return "";
        }

        /**
         * Always dismisses the spinner first; only a null result adds the failure toast.
         */
        protected void onPostExecute(String unused) {
            progressDialog.dismiss();
            if (unused == null) {
                Toast.makeText(RespFacultySearchActivity.this, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
