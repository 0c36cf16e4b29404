/*
 * Lists, for one chosen faculty and date, the inquiries stored by a SOAP web service, with totals,
 * selection, bulk SMS, spreadsheet export and a hand-off to an advanced search screen. onCreate
 * wires the views and runs displayFacultyList once, which fills listfaculty and facultyresult in
 * the same order and feeds the autocomplete. Picking a name stores faculty_id and the date picker
 * stores selecteddate. Search then runs displayFacultyReport for the three totals and
 * displayFacultyReportDetail, which refills the shared pglist and builds a fresh FacultyAdapter.
 * Select all, deselect, SMS, export and advanced search all work on that pglist, so a search must
 * have run before they have rows.
 */
package in.android.gisadmin.inquiry.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.FacultyAdapter;
import in.android.gisadmin.inquiry.advancesearch.FacultySearchActivity;
import in.android.gisadmin.inquiry.bean.facultybean;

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
import java.util.Calendar;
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
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity state is kept in fields because the background tasks are inner classes that read and
 * write them directly, for example faculty_id and selecteddate as request parameters and pglist as
 * the result set.
 */
public class FacultyWiseActivity extends AppCompatActivity {
    private TextView tv_date,tv_smsall,tv_selectall,tv_deselect;
    private AutoCompleteTextView at_faculty;
    private ConnectionDetector connectionDetector;
    private TextView tv_title, tv_search,tv_total,tv_totinquiry,tv_formtaken,tv_onlyinquiry,tv_advanceSearch;
    private RecyclerView listResult;
    private LinearLayout ll_info;
    private ProgressBar progressBar1;
    private ImageView iv_back, iv_backimg,fab;
    /**
     * Holds this activity so inner listeners and tasks can use it as their Context and resource
     * source.
     */
    private FacultyWiseActivity activity = this;
    private FacultyAdapter uriAdapter;
    /**
     * Rows of the current detail search; the same list is handed to each new FacultyAdapter,
     * exported, marked by select and deselect, and sent to the advanced search screen.
     */
    private ArrayList<facultybean> pglist;
    /**
     * Stays empty until getfacultyid first succeeds, and is then sent as coun_id by both report
     * tasks.
     */
    private String faculty_id = "";
    /**
     * Copies of the two text fields taken on each search; they are used only for the empty check.
     */
    private String str_date = "",faculty = "";
    private Calendar calendar = Calendar.getInstance();
    private DatePickerDialog datePickerDialog;
    /**
     * listfaculty holds the names shown in the dropdown and facultyresult the raw JSON entries,
     * one for one, so an index into one is an index into the other.
     */
    private List<String> listfaculty;
    private JSONArray facultyresult;
    /**
     * Last totals parsed by displayFacultyReport; they keep their values between searches.
     */
    private String form_taken="",only_inquiry="",total_inquiry="";
    private static final String TAG = FacultyWiseActivity.class.getSimpleName();
    /**
     * Year, Month and Day hold the date onCreate ran and always open the picker there. co counts
     * selected rows while the SMS click scans the list.
     */
    private int Year, Month, Day,co;
    /**
     * Every row's mobile number followed by a comma and space, rebuilt by each successful detail
     * search and passed to the advanced search screen.
     */
    private String str_Number = "";
    /**
     * Numbers of the selected rows, each followed by a comma, rebuilt on every SMS click and read
     * later by sendSMS.
     */
    private String mobileno;
    /**
     * Date sent to the service; empty until the picker sets it.
     */
    private String selecteddate = "";

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faculty_wise);

        connectionDetector = new ConnectionDetector(this);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(getString(R.string.r_faculty));

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_backimg = (ImageView) findViewById(R.id.iv_backimg);
        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Keeps the soft keyboard closed when the screen opens, even though the autocomplete field
        // can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        pglist = new ArrayList<>();
        ll_info=(LinearLayout)findViewById(R.id.ll_info);
        tv_onlyinquiry=(TextView)findViewById(R.id.tv_onlyinquiry);
        tv_formtaken=(TextView)findViewById(R.id.tv_formtaken);
        tv_totinquiry=(TextView)findViewById(R.id.tv_totinquiry);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_smsall=(TextView)findViewById(R.id.tv_smsall);
        tv_selectall=(TextView)findViewById(R.id.tv_selectall);
        tv_total=(TextView)findViewById(R.id.tv_total);
        tv_deselect=(TextView)findViewById(R.id.tv_deselect);

        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        listResult = (RecyclerView) findViewById(R.id.recyclerView1);
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        listResult.setLayoutManager(verticalLayoutmanager);
        listResult.setHasFixedSize(true);
        listfaculty = new ArrayList<>();
        fab = (ImageView)findViewById(R.id.fab);
        // Export runs only when the last search returned rows; otherwise a no-data message is
        // shown.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pglist.size()>0){
                    new exportToExcel().execute();
                }else {
                    Toast.makeText(FacultyWiseActivity.this, activity.getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_smsall=(TextView)findViewById(R.id.tv_smsall);
        // Builds mobileno from the rows the adapter reports as selected. For example, with rows
        // "111" and "222" selected, mobileno becomes "111,222," and co becomes 2, so the message
        // dialog opens. The list comes from uriAdapter, which only the detail search task assigns.
        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<facultybean> lstSelectedIndex = uriAdapter.getdata();
                mobileno = "";
                for (int i = 0; i < lstSelectedIndex.size(); i++) {
                    facultybean aBean = lstSelectedIndex.get(i);
                    if (aBean.isSelected()) {
                        mobileno = mobileno + aBean.getmobile_no() + ",";
                        co++;
                    }
                }
                // co above zero means at least one row was selected; it is reset here so the next
                // click counts from zero again.
                if (co > 0) {
                    co = 0;
                    final Dialog d = new Dialog(activity);
                    d.setContentView(R.layout.dialog_allsms);
                    TextView tv_cancel = (TextView) d.findViewById(R.id.tvCancel);
                    TextView tv_ok = (TextView) d.findViewById(R.id.tvOk);
                    final EditText editText = (EditText) d.findViewById(R.id.tvNever);

                    d.show();
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.cancel();
                        }
                    });
                    tv_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A message that is blank after trimming is refused and the dialog
                            // stays open for another try.
                            if (editText.getText().toString().trim().equalsIgnoreCase("")) {
                                Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                            } else {
                                d.cancel();
                                // The trimmed text becomes params[0] of sendSMS, which posts it
                                // together with the mobileno built above.
                                sendSMS s = new sendSMS();
                                String text = editText.getText().toString().trim();
                                s.execute(text);

                            }
                        }
                    });
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tv_advanceSearch=(TextView)findViewById(R.id.tv_advanceSearch);
        // Sends the whole current pglist as a parcelable list, plus the joined number string, to
        // FacultySearchActivity.
        tv_advanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("pglist ", pglist.size()+"");
                Intent i = new Intent(FacultyWiseActivity.this,FacultySearchActivity.class);
                i.putParcelableArrayListExtra("Object_list", pglist);
                i.putExtra("str_Number",str_Number);
                startActivity(i);
            }
        });
        at_faculty = (AutoCompleteTextView) findViewById(R.id.at_faculty);
        // The selection is read through getfacultyid, which stores the chosen faculty_id. The
        // picked name is looked up in the full list, since a filtered dropdown has other positions.
        // The dropdown is shown again after the pick.
        at_faculty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                at_faculty.showDropDown();
                // indexOf returns the first match, so two faculties with the same name both
                // resolve to the first one's id. A name not in the list gives -1, getJSONObject
                // fails inside getfacultyid, and faculty_id keeps its earlier value.
                Log.e("faculty id= ",""+getfacultyid(listfaculty.indexOf((String) parent.getItemAtPosition(position))));
            }
        });
        // A plain click on the field also opens the full dropdown, not only typing.
        at_faculty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                at_faculty.showDropDown();
            }
        });
        // Returning false lets the normal touch handling still run, so the cursor and focus behave
        // as usual after the dropdown is shown.
        at_faculty.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                at_faculty.showDropDown();
                at_faculty.requestFocus();
                return false;
            }
        });
        // Captures today once; these values are never updated after a pick, so the picker always
        // reopens on this date.
        calendar = Calendar.getInstance();
        Year = calendar.get(Calendar.YEAR);
        Month = calendar.get(Calendar.MONTH);
        Day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        // The picker's month is zero-based. For day 5, picker month 2 and year Y,
                        // the field shows "5-3-Y" and the padded value sent becomes "03-05-Y".
                        monthOfYear = monthOfYear + 1;
                        String DATE = dayOfMonth + "-" + monthOfYear + "-" + year;
                        tv_date.setText("" + DATE);
                        // the service expects MM-dd-yyyy
                        selecteddate = String.format("%02d", monthOfYear) + "-" + String.format("%02d", dayOfMonth) + "-" + year;
                        Log.d(TAG, "API_DATE===" + selecteddate);
                    }
                }, Year, Month, Day);

                datePickerDialog.setThemeDark(false);
                datePickerDialog.showYearPickerFirst(false);
                datePickerDialog.setAccentColor(Color.parseColor("#993366"));
                datePickerDialog.setTitle(activity.getResources().getString(R.string.click_on_year_to_change_year));
                datePickerDialog.show(getFragmentManager(), "DatePickerDialog");
            }
        });
        // The faculty list is requested only here, once per activity creation; without a
        // connection the dropdown stays empty until the screen is opened again.
        if (connectionDetector.isConnectingToInternet()) {

            displayFacultyList displayFacultyList = new displayFacultyList();
            displayFacultyList.execute();
        } else {
            Toast.makeText(activity,activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        // The check reads only the two text fields, while the values actually sent are faculty_id
        // and selecteddate, which only a dropdown pick and the date picker set.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                str_date = tv_date.getText().toString().trim();
                faculty = at_faculty.getText().toString();
                if (!str_date.isEmpty() && !faculty.isEmpty()) {
                    if (connectionDetector.isConnectingToInternet()) {
                        // Both tasks use execute, which by default runs AsyncTasks one at a time
                        // on a shared background thread, so the totals request finishes before the
                        // detail request starts. The totals panel is shown at once, before either
                        // result arrives.
                        displayFacultyReport displayFacultyReport=new displayFacultyReport();
                        displayFacultyReport.execute();
                        ll_info.setVisibility(View.VISIBLE);
                        displayFacultyReportDetail displayFacultyReportDetail=new displayFacultyReportDetail();
                        displayFacultyReportDetail.execute();
                    } else {
                        Toast.makeText(activity,activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(FacultyWiseActivity.this, activity.getResources().getString(R.string.please_enter_all_field), Toast.LENGTH_SHORT).show();
                }


            }
        });
        // Marks every row selected, redraws the list and switches the SMS button to its
        // send-to-all label; deselect below undoes each step.
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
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
            @Override
            public void onClick(View v) {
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
     * Shows deselect only when size equals the number of rows. For example, with 4 rows, size 4
     * shows deselect, while size 3 shows select all.
     */
    public void setcount(int size) {
        if (pglist.size() == size) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one name per JSON entry; an entry without "name" is skipped with a stack trace. The
     * adapter is rebuilt over the whole list each time.
     */
    private void getfacultyname(JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                listfaculty.add(jsonObject.getString("name"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinneritem, listfaculty);
        at_faculty.setAdapter(adapter);
    }

    /**
     * Reads coun_id from the facultyresult entry at the given index and stores it in faculty_id.
     * If the index is out of range or the key is missing, the exception is printed and the earlier
     * faculty_id is returned unchanged.
     */
    private String getfacultyid(int position) {
        try {
            JSONObject jsonObject = facultyresult.getJSONObject(position);
            faculty_id = jsonObject.getString("coun_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return faculty_id;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * The keyboard is hidden only when some view holds focus, since its window token is needed.
     */
    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Writes pglist to a spreadsheet file on a background thread and then offers it through a
     * share chooser, with a cancelable progress dialog shown meanwhile.
     */
    @SuppressLint("StaticFieldLeak")
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(FacultyWiseActivity.this);
            p.setMessage(FacultyWiseActivity.this.activity.getResources().getString(R.string.please_wait));
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            p.setCancelable(true);
            p.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The file name is the app name plus the current time in whole seconds, for example
            // the app name followed by 1700000000 and ".xls".
            Long tsLong = System.currentTimeMillis() / 1000;
            String timestamp = tsLong.toString();
            String fileName = activity.getString(R.string.app_name) + timestamp + ".xls";
            File sd = Environment.getExternalStorageDirectory();
            // Files go under an app-named folder with an excel subfolder at the external storage
            // root, which is created when it is not already a directory.
            File directory = new File(sd.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/excel");
            if (!directory.isDirectory())
                directory.mkdirs();
            File f1 = new File(directory, fileName);
            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(new Locale("en", "EN"));
            boolean written = true;
            try {
                WritableWorkbook workbook = Workbook.createWorkbook(f1, ws);
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);
                try {
                    // Row 0 holds the headers; pglist item i goes to row i + 1, with the stream
                    // value under the "Standard" heading.
                    sheet.addCell(new Label(0, 0, "Name"));
                    sheet.addCell(new Label(1, 0, "Standard"));
                    sheet.addCell(new Label(2, 0, "City"));
                    sheet.addCell(new Label(3, 0, "Mobileno"));

                    for (int i = 0; i < pglist.size(); i++) {
                        facultybean data = pglist.get(i);
                        sheet.addCell(new Label(0, i + 1, data.getname()));
                        sheet.addCell(new Label(1, i + 1, data.getstream()));
                        sheet.addCell(new Label(2, i + 1, data.getcity_name()));
                        sheet.addCell(new Label(3, i + 1, data.getmobile_no()));

                    }

                } catch (RowsExceededException e) {
                    e.printStackTrace();
                    written = false;
                } catch (WriteException e) {
                    e.printStackTrace();
                    written = false;
                }
                // The workbook is written and then closed; a failure at either step clears
                // written.
                workbook.write();
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                    written = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                written = false;
            }
            // The share chooser is offered only when the workbook was built and written without
            // errors.
            if (!written) {
                return "";
            }
            Intent target = new Intent(Intent.ACTION_SEND);
            target.setType("application/excel");
            // The content URI needs a FileProvider declared with the package name plus ".provider"
            // as its authority, and the read grant lets the receiving app open the file.
            target.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", f1));
            target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            try {
                // A failure to start the chooser is only printed; the task still returns normally
                // and the dialog is dismissed.
                startActivity(Intent.createChooser(target, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String message) {
            p.dismiss();
        }
    }
    /**
     * Posts one message to every number in mobileno through the SMS gateway; failed records
     * whether any step threw.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        private boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The encoded request body is returned so onPostExecute can log it; it stays empty if
            // encoding the first field fails.
            String data = "";
            try {
                String message = params[0];
                String responseString = "";
                // Each field is URL-encoded as UTF-8 and joined as form data; the mobile field
                // carries the whole comma-separated list in one request.
                data = "user=" + URLEncoder.encode("YOUR_SMS_USER", "UTF-8");
                data += "&password=" + URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8");
                data += "&message=" + URLEncoder.encode(message, "UTF-8");
                data += "&sender=" + URLEncoder.encode("INVITE", "UTF-8");
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");
                URL url = new URL(Webservice.SMS_URL);
                URLConnection conn = url.openConnection();
                // Enabling output makes an HTTP connection send the body as a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = null;
                BufferedReader reader = null;
                try {
                    wr = new OutputStreamWriter(conn.getOutputStream());
                    wr.write(data);
                    wr.flush();
                    reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line = null;
                    // The response is read fully, with lines joined by spaces, but only its
                    // success or failure matters here.
                    while ((line = reader.readLine()) != null) {
                        responseString = responseString + line + " ";
                    }
                } finally {
                    // This finally block runs whether or not the exchange succeeded, passing both
                    // streams, either possibly still null, to closeQuietly and disconnecting the
                    // HTTP connection.
                    in.android.action.Webservice.closeQuietly(wr, reader);
                    if (conn instanceof HttpURLConnection) {
                        ((HttpURLConnection) conn).disconnect();
                    }
                }
            } catch (Exception exx) {System.out.println("Error SMS "+ exx); failed = true;}
            return data;
        }

        @Override
        protected void onPostExecute(String strings) {
            // Any exception, including one while reading the reply, shows the connection message;
            // otherwise success is reported.
            if (failed) {
                Toast.makeText(FacultyWiseActivity.this, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(FacultyWiseActivity.this, activity.getResources().getString(R.string.sms_sent_successfully) , Toast.LENGTH_SHORT).show();
            }
            // keep the gateway password out of the log
            Log.e("SMS","-------"+strings.replaceAll("password=[^&]*", "password=***"));
        }
    }

    /**
     * Fetches the inquiry rows for faculty_id and selecteddate and replaces the list contents and
     * adapter with them.
     */
    private class displayFacultyReportDetail extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String resTxt = null;
            // Relaxes StrictMode for this background thread only.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_inquiry_by_counsillor);

            request.addProperty("token", Webservice.Token);
            request.addProperty("coun_id", faculty_id);
            request.addProperty("date", selecteddate);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Marks the envelope for a .NET-style SOAP service, as the three other request
            // builders here do.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive sa = null;
            try {

                // The Connection: close header asks the server not to keep the socket open after
                // this call.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_inquiry_by_counsillor, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // If the call failed or the body is not a primitive, the cast or getResponse
                // throws, sa stays null and null is returned, which onPostExecute treats as a
                // connection problem.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) resTxt = sa.toString();
            // The transport is reset and its connection disconnected after every call, successful
            // or not.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar1.setVisibility(View.GONE);
            // A literal "[]" is treated as no data and changes nothing on screen, while null shows
            // the connection message.
            if (s != null && !s.equals("[]")) {

                Log.e(TAG, "Result--" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String err = jsonObject.getString("Success");

                    // "1" in Success means the result array holds rows; any other value empties
                    // the list and shows the no-data message.
                    if (err.equals("1")) {
                        if (pglist.size() > 0) {
                            pglist.clear();
                        }
                        JSONArray array = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();
                        facultybean objResponse;
                        objResponse = new facultybean();
                        str_Number = "";
                        // Each element is turned back into JSON text and mapped by Gson. With
                        // numbers "111" and "222", str_Number becomes "111, 222, ".
                        for (int i = 0; i < array.length(); i++) {
                            Object json = array.get(i);

                            objResponse = gson.fromJson(json.toString(), facultybean.class);

                            pglist.add(objResponse);
                            str_Number = str_Number + objResponse.getmobile_no() + ", ";
                        }
                        tv_advanceSearch.setVisibility(View.VISIBLE);
                        // A new adapter is built over the same pglist and also gets the select and
                        // deselect views, and the total shows its item count.
                        uriAdapter = new FacultyAdapter(activity, pglist,tv_selectall,tv_deselect);
                        listResult.setAdapter(uriAdapter);
                        tv_total.setText(activity.getResources().getString(R.string.total)+" "+uriAdapter.getItemCount());
                        fab.setVisibility(View.VISIBLE);
                        tv_smsall.setVisibility(View.VISIBLE);
                        tv_selectall.setVisibility(View.VISIBLE);
                        tv_deselect.setVisibility(View.GONE);
                        tv_smsall.setText(activity.getResources().getString(R.string.sms));

                    }else {
                        // No rows: the actions are hidden, the list is emptied and an empty
                        // adapter is set, so the total reads zero.
                        tv_smsall.setVisibility(View.INVISIBLE);
                        tv_selectall.setVisibility(View.INVISIBLE);
                        tv_advanceSearch.setVisibility(View.GONE);
                        fab.setVisibility(View.GONE);
                        pglist.clear();
                        uriAdapter = new FacultyAdapter(activity, pglist,tv_selectall,tv_deselect);
                        listResult.setAdapter(uriAdapter);
                        tv_total.setText(activity.getResources().getString(R.string.total)+" "+uriAdapter.getItemCount());
                        Toast.makeText(FacultyWiseActivity.this, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (s == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Fetches the three inquiry totals for faculty_id and selecteddate and shows them in the
     * totals panel.
     */
    private class displayFacultyReport extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String resTxt = null;
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.view_counsilor_report);

            request.addProperty("token", Webservice.Token);
            request.addProperty("coun_id", faculty_id);
            request.addProperty("date", selecteddate);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive sa = null;
            try {

                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.view_counsilor_report, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) resTxt = sa.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar1.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {

                Log.e(TAG, "Result--" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String err = jsonObject.getString("Success");
                    if (err.equals("1")) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        // Each element overwrites all three totals, so the last element wins. An
                        // empty array leaves the previous search's values on screen.
                        for (int i = 0; i < array.length(); i++) {
                            try {
                                JSONObject objects = array.getJSONObject(i);

                                form_taken = objects.getString("total_form_taken");
                                only_inquiry  = objects.getString("total_only_inquiry");
                                total_inquiry = objects.getString("total_inquiry");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        tv_totinquiry.setText(total_inquiry);
                        tv_formtaken.setText(form_taken);
                        tv_onlyinquiry.setText(only_inquiry);
                    } else {
                        // A Success other than "1" keeps the old totals and only shows the no-data
                        // message.
                        Toast.makeText(FacultyWiseActivity.this, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
    /**
     * Loads every faculty once, on a background thread, for the autocomplete field.
     */
    private class displayFacultyList extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... params) {
            String resTxt = null;
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.display_councillor);

            request.addProperty("token", Webservice.Token);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive sa = null;
            try {

                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.display_councillor, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) resTxt = sa.toString();
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return resTxt;
        }

        @Override
        protected void onPostExecute(String s) {
            progressBar1.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {

                Log.e(TAG, "Result--" + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String err = jsonObject.getString("Success");
                    // This clears pglist and fills listfaculty and facultyresult in the same
                    // order, so a name's index in listfaculty is its facultyresult index. The task runs
                    // once from onCreate, and listfaculty is only ever appended to.
                    if (err.equals("1")) {
                        if (pglist.size() > 0) {
                            pglist.clear();
                        }
                        // facultyresult keeps the raw entries so getfacultyid can later read
                        // coun_id by the same index as the name.
                        facultyresult = jsonObject.getJSONArray("result");
                        getfacultyname(facultyresult);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

}
