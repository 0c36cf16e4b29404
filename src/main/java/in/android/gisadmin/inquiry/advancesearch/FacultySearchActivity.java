/*
 * Shows a list of faculty records passed in through the launching Intent. The user can filter the
 * list by name, select entries, send one SMS to every selected mobile number, and export the whole
 * list to an .xls file that is then offered through a share chooser. onCreate wires every view and
 * listener. The shared pglist backs the adapter, the select-all and deselect loops, setcount and
 * the export. The SMS click stores the joined numbers in mobileno before the sendSMS task reads
 * them on its worker thread.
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
import in.android.gisadmin.inquiry.adapter.FacultyAdapter;
import in.android.gisadmin.inquiry.bean.facultybean;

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

public class FacultySearchActivity extends AppCompatActivity {
    /**
     * Reference to this activity, used by the listeners and inner tasks as context and to read
     * resources.
     */
    public FacultySearchActivity activity=this;
    private TextView tv_title;
    private EditText et_search;
    private ImageView iv_backimg,fab,iv_search;
    private TextView tv_selectall, tv_deselect, tv_total, tv_smsall;
    private RecyclerView listResult;
    private FacultyAdapter uriAdapter;
    /**
     * Backing list taken from the Intent; selection flags are kept on the beans themselves.
     */
    private List<facultybean> pglist;
    /**
     * mobileno is built by the SMS click and read later by sendSMS in the background; str_Number
     * is filled from the extras in onCreate.
     */
    private String mobileno,str_Number = "";
    /**
     * Counts the selected entries during one SMS click; it is reset to 0 only when at least one
     * entry was found.
     */
    private int co;
    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_search);
        tv_title=findViewById(R.id.tv_title);
        tv_title.setText(getString(R.string.r_faculty));
        iv_backimg=findViewById(R.id.iv_backimg);
        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pglist = new ArrayList<>();
        // The list comes from the Parcelable extra "Object_list" and replaces the empty list
        // created just above.
        ArrayList<facultybean> items = this.getIntent().getParcelableArrayListExtra("Object_list");
        Log.e("items ", "" + items.size());
        pglist = items;
        et_search=findViewById(R.id.et_search);
        iv_search=findViewById(R.id.iv_search);
        iv_search.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // An empty query rebuilds the adapter over the full pglist, which clears any
                // earlier filter and shows the full count again.
                if (et_search.getText().toString().trim().equalsIgnoreCase("")) {
                    Toast.makeText(FacultySearchActivity.this, "Please Search Name", Toast.LENGTH_SHORT).show();
                    uriAdapter = new FacultyAdapter(FacultySearchActivity.this, pglist, tv_selectall, tv_deselect);
                    listResult.setAdapter(uriAdapter);
                    tv_total.setText(activity.getResources().getString(R.string.total) + uriAdapter.getItemCount());
                } else {
                    // The adapter filters asynchronously, and the total label is set from the
                    // count the filter reports when it completes.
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
        tv_smsall=findViewById(R.id.tv_smsall);
        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Numbers are taken from the adapter's current data rather than from pglist. For
                // two selected entries with numbers A and B, mobileno becomes "A,B," with a
                // trailing comma.
                List<facultybean> items = uriAdapter.getdata();
                mobileno="";
                for (int i = 0; i < items.size(); i++) {
                    facultybean singleStudent = items.get(i);
                    if (singleStudent.isSelected()) {
                        mobileno =mobileno+ singleStudent.getmobile_no()+",";
                        co++;
                    }
                }
                // The message dialog opens only when at least one entry is selected, and co is
                // cleared here so the next click counts from zero.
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
                            // A blank message keeps the dialog open; otherwise the dialog closes
                            // and the trimmed text goes to sendSMS as params[0].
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
        // These views are looked up before the adapter is built below, because the adapter
        // receives tv_selectall and tv_deselect.
        tv_selectall= findViewById(R.id.tv_selectall);
        tv_total= findViewById(R.id.tv_total);
        tv_deselect= findViewById(R.id.tv_deselect);
        listResult= findViewById(R.id.recyclerView1);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        listResult.setLayoutManager(manager);
        listResult.setHasFixedSize(true);
        uriAdapter = new FacultyAdapter(this, pglist, tv_selectall, tv_deselect);
        listResult.setAdapter(uriAdapter);
        tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
        fab=findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Export needs at least one record; an empty list only shows a toast.
                if (pglist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(FacultySearchActivity.this, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Marks every bean in pglist selected, redraws the rows, swaps the select-all button for
        // deselect and relabels the SMS button for sending to all.
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < pglist.size(); i++) {
                    facultybean singlestudent = pglist.get(i);
                    singlestudent.setSelected(true);
                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                tv_smsall.setText(activity.getResources().getString(R.string.sms_all));
            }
        });

        // Mirror of select-all: clears every selection flag, brings back the select-all button and
        // restores the single SMS label.
        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < pglist.size(); i++) {
                    facultybean singlestudent = pglist.get(i);
                    singlestudent.setSelected(false);
                }
                uriAdapter.notifyDataSetChanged();
                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(activity.getResources().getString(R.string.sms));
            }
        });
    }
    /**
     * Switches the select-all and deselect buttons from a selection count. When the count equals
     * pglist.size() everything is selected, so deselect is shown; any other count shows
     * select-all. With 10 records, a count of 10 shows deselect and a count of 9 shows select-all.
     */
    public void setcount(int count){
        if (pglist.size() == count) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }
    /**
     * Writes pglist to a single-sheet .xls workbook in the background, then starts a share chooser
     * for the file. A null result means the workbook could not be created.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {

        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(FacultySearchActivity.this);
            p.setMessage(activity.getResources().getString(R.string.please_wait));
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelling this dialog only dismisses it; the background work keeps running.
            p.setCancelable(true);
            p.show();
        }

        @Override
        protected String doInBackground(String... aurl) {
            // The file name uses whole seconds since the epoch. For example, 1234567 ms becomes
            // 1234, giving the app name followed by "1234.xls".
            Long millis = System.currentTimeMillis();
            Long timestamp = millis / 1000;
            String attachmentName = timestamp.toString();
            String attachmentFileNme = activity.getString(R.string.app_name) + attachmentName + ".xls";
            File sd = Environment.getExternalStorageDirectory();
            String path = sd.getAbsolutePath();
            // Files go under the external storage root in an app-name folder with an excel
            // subfolder, which is created when missing.
            File dir = new File(path + "/" + getString(R.string.app_name) + "/excel");
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(dir, attachmentFileNme);
            WorkbookSettings wbSettings = new WorkbookSettings();
            wbSettings.setLocale(new Locale("en", "EN"));
            try {
                WritableWorkbook workbook = Workbook.createWorkbook(file, wbSettings);
                WritableSheet sheet1 = workbook.createSheet(activity.getString(R.string.app_name), 0);
                try {
                    // Row 0 holds the five headers, and record j is written to row j + 1 in the
                    // same five columns.
                    sheet1.addCell(new Label(0, 0, "Name"));
                    sheet1.addCell(new Label(1, 0, "Stream"));
                    sheet1.addCell(new Label(2, 0, "Semester"));
                    sheet1.addCell(new Label(3, 0, "City"));
                    sheet1.addCell(new Label(4, 0, "Mobileno"));
                    for (int j = 0; j < pglist.size(); j++) {
                        facultybean faculty = pglist.get(j);
                        sheet1.addCell(new Label(0, j + 1, faculty.getname()));
                        sheet1.addCell(new Label(1, j + 1, faculty.getstream()));
                        sheet1.addCell(new Label(2, j + 1, faculty.getsemester()));
                        sheet1.addCell(new Label(3, j + 1, faculty.getcity_name()));
                        sheet1.addCell(new Label(4, j + 1, faculty.getmobile_no()));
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

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/excel");
            // The file is shared through a FileProvider whose authority is the package name plus
            // ".provider", with read access granted to the receiving app.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(shareIntent, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            // The spinner is closed first; a toast follows only when the export returned null.
            p.dismiss();
            if (s == null) {
                Toast.makeText(FacultySearchActivity.this, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Posts the message and the collected numbers to the SMS endpoint as a form-encoded body, then
     * reports success or failure with a toast.
     */
    public class sendSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String[] params) {
            // params[0] is the trimmed dialog text, and mobileno must already have been filled by
            // the SMS click.
            String message = params[0];
            String data = "";
            try {
                // Each value is URL-encoded as UTF-8 and joined into key=value pairs separated by
                // &.
                data = "user=" + URLEncoder.encode("YOUR_SMS_USER", "UTF-8");
                data += "&password=" + URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8");
                data += "&message=" + URLEncoder.encode(message, "UTF-8");
                data += "&sender=" + URLEncoder.encode("INVITE", "UTF-8");
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");
                URL url = new URL(Webservice.SMS_URL);
                URLConnection conn = url.openConnection();
                // setDoOutput(true) allows a body to be written to the connection; for an HTTP URL
                // this makes the request a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                BufferedReader rd = null;
                try {
                    wr.write(data);
                    wr.flush();
                    // The response is read to its end, but its text is not passed on, so success
                    // is judged only by the absence of an exception.
                    rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    StringBuffer sb = new StringBuffer();
                    String line = "";
                    while ((line = rd.readLine()) != null) {
                        sb.append(line + " ");
                    }
                } finally {
                    in.android.action.Webservice.closeQuietly(wr, rd);
                }
            } catch (Exception e) {
                // Only the exception's type is printed
                System.out.println("Error SMS " + e.getClass().getName());
                // Returning null signals failure; on success the method returns the encoded
                // request string, which is never null.
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result shows the failure toast and returns early; any other value counts as
            // sent.
            if (result == null) {
                Toast.makeText(FacultySearchActivity.this, activity.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(FacultySearchActivity.this, activity.getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }
    }
}
