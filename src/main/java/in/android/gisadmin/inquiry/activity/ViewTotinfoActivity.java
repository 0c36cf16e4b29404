/*
 * Loads inquiry or admission records for one building, class and date, all taken from the
 * launching intent, from a SOAP service, and lists them in a RecyclerView. onCreate reads the
 * extras and splits the stream text into standard, a one-letter stream code and a division. It
 * then starts one of two fetch tasks, depending on whether inqORaddmission equals "inquiry"
 * ignoring case. Both fetch tasks refill the shared pglist and rebuild the adapter. The
 * select-all, deselect, bulk SMS, advanced search and Excel export actions then read that list.
 * Bulk SMS first gathers the selected mobile numbers into mobileno, then posts them to the SMS
 * endpoint in one form request; export writes pglist to an .xls file and opens a share chooser for
 * it.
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
import in.android.gisadmin.inquiry.adapter.ViewTotinfoAdapter;
import in.android.gisadmin.inquiry.advancesearch.ViewinfoSearchActivity;
import in.android.gisadmin.inquiry.bean.viewinfobean;
import in.android.gisadmin.inquiry.helper.SharedPref;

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

public class ViewTotinfoActivity extends AppCompatActivity {
    private static final String TAG = ViewTotinfoActivity.class.getSimpleName();
    private Activity activity = ViewTotinfoActivity.this;
    private ConnectionDetector connectionDetector;
    /**
     * mobileno is rebuilt on each SMS-all click as the selected numbers joined by commas, with a
     * trailing comma. str_Number gains every fetched number plus ", " and is handed to the
     * advanced search screen.
     */
    private String mobileno, building = "", stream = "", date = "", str_Number = "", str_title = "", division = "";
    /**
     * standard and division are filled only when the stream extra has at least two space-separated
     * words; otherwise standard keeps its empty default.
     */
    private String standard = "",strBuildingName;
    /**
     * First character of the second word of the stream extra; it is only assigned when that word
     * exists.
     */
    private char stream_;
    private TextView tv_title, tv_total, tv_advanceSearch, tv_smsall, tv_selectall, tv_deselect;
    private ArrayList<viewinfobean> pglist;
    private ViewTotinfoAdapter uriAdapter;
    private RecyclerView listResult;
    private ProgressBar progressBar1;
    private ImageView iv_back, iv_backimg, fab;
    private String inqORaddmission = "";
    private SharedPref pref;
    /**
     * Counts selected rows during one SMS-all click; it is zero again once that click has been
     * handled.
     */
    private int selectedCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewtotinfo);

        pref = new SharedPref(ViewTotinfoActivity.this);
        connectionDetector = new ConnectionDetector(ViewTotinfoActivity.this);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        pglist = new ArrayList<>();
        // The launching intent must carry extras, because getExtras() is dereferenced directly.
        // The stream and date extras must also be non-null, since stream is split and both values
        // are logged.
        str_title = getIntent().getExtras().getString("str_title");
        building = getIntent().getExtras().getString("building");
        stream = getIntent().getExtras().getString("stream");
        strBuildingName= getIntent().getStringExtra("building_name");
        inqORaddmission = getIntent().getExtras().getString("inqORaddmission");
        Log.d(TAG, "inqORaddmission===" + inqORaddmission);
        Log.d(TAG, "STREAM===" + stream);
        // Example: "11 Science A" gives standard "11", stream_ 'S' and division "A"; "11 Commerce"
        // gives division "". A one-word value such as "Nursery" leaves these fields unset, and the
        // fetch tasks then send the stream text unchanged.
        String a[] = stream.split(" ");
        if (a.length > 1) {
            standard = a[0];
            String stream_s = a[1];
            division = a.length > 2 ? a[2] : "";
            Log.d(TAG, "stream=" + stream_s);
            Log.d(TAG, "division=" + division);
            stream_ = stream_s.charAt(0);
            Log.d(TAG, "stream_=" + stream_);
        } else {
            Log.d(TAG, "else_stream=" + stream);
        }
        date = getIntent().getExtras().getString("date");

        // Example title: stream "11 Science A", mode "inquiry" and building "Main" give "11
        // Science A inquiry (Main) ".
        tv_title.setText(stream + " " + inqORaddmission+" ("+strBuildingName+") ");

        Log.e("stream", stream);
        Log.e("date", date);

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
                // Export is offered only when the last fetch put at least one row into pglist.
                if (pglist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(ViewTotinfoActivity.this, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }

            }
        });


        tv_advanceSearch = findViewById(R.id.tv_advanceSearch);
        tv_advanceSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("pglist ", "" + pglist.size());
                Intent inquiry_i = new Intent(ViewTotinfoActivity.this, ViewinfoSearchActivity.class);
                // putParcelableArrayListExtra requires viewinfobean to be Parcelable. The search
                // screen receives the full fetched list, not just the selected rows.
                inquiry_i.putParcelableArrayListExtra("Object_list", pglist);
                inquiry_i.putExtra("stream", stream);
                inquiry_i.putExtra("str_title", str_title);
                inquiry_i.putExtra("str_Number", str_Number);
                inquiry_i.putExtra("strBuildingName", strBuildingName);
                startActivity(inquiry_i);
            }
        });
        tv_smsall = findViewById(R.id.tv_smsall);
        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // uriAdapter stays null until a fetch returns a response that is neither null nor
                // "[]" and parses as JSON with a "Success" key.
                if (uriAdapter == null) {
                    Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    return;
                }
                List<viewinfobean> Data = uriAdapter.getdata();
                mobileno = "";
                // Only rows whose selected flag is set contribute. Example: two selected rows with
                // numbers A and B make mobileno "A,B," and selectedCount 2.
                for (int j = 0; j < Data.size(); j++) {
                    viewinfobean cs = Data.get(j);
                    if (cs.isSelected()) {
                        mobileno = mobileno + cs.getmobile_no() + ",";
                        selectedCount++;
                    }
                }
                // With nothing selected a toast asks for at least one selection and no dialog
                // opens.
                if (selectedCount > 0) {
                    selectedCount = 0;

                    final Dialog dialog = new Dialog(activity);
                    dialog.setContentView(R.layout.dialog_allsms);
                    TextView tvCancel = dialog.findViewById(R.id.tvCancel);
                    TextView tvOk = dialog.findViewById(R.id.tvOk);
                    EditText tvNever = dialog.findViewById(R.id.tvNever);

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
                            // A blank or whitespace-only message is rejected and the dialog stays
                            // open. Otherwise the trimmed text becomes the SMS body.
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

        tv_selectall = findViewById(R.id.tv_selectall);
        tv_deselect = findViewById(R.id.tv_deselect);
        tv_total = findViewById(R.id.tv_total);
        progressBar1 = findViewById(R.id.progressBar1);
        listResult = findViewById(R.id.recyclerView1);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        listResult.setLayoutManager(linearLayoutManager);
        listResult.setHasFixedSize(true);

        // When offline no fetch runs, so pglist stays empty and uriAdapter stays null; export and
        // SMS-all then only show their no-data toasts.
        if (connectionDetector.isConnectingToInternet()) {
            // Any mode other than "inquiry", ignoring case, loads admission records.
            if (inqORaddmission.equalsIgnoreCase("inquiry")) {
                Log.d(TAG, "IF");
                new displayInquiryDetail().execute();
            } else {
                Log.d(TAG, "ELSE");
                new displayAdmissionDetail().execute();
            }

        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks every row in pglist as selected, then tells the adapter to redraw and
                // swaps the select-all button for deselect. The SMS button label switches to the
                // "sms all" text.
                for (int i = 0; i < pglist.size(); i++) {
                    viewinfobean modelObj = pglist.get(i);
                    modelObj.setSelected(true);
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
            public void onClick(View v) {
                // Clears the selection on every row and restores the select-all button and the
                // plain SMS label.
                for (int i = 0; i < pglist.size(); i++) {
                    viewinfobean modelObj = pglist.get(i);
                    modelObj.setSelected(false);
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

    /**
     * Fetches admission rows in the background and binds them on the main thread. It turns off the
     * progress bar, which is the only loading indicator this screen shows.
     */
    private class displayAdmissionDetail extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.view_detail_admission);
            request.addProperty("token", Webservice.Token);

            // This repeats the word-count test from onCreate, so standard, stream_ and division
            // are set whenever this branch runs. Example: "11 Science A" sends snd "11SA", while
            // "Nursery" sends "Nursery".
            if (stream.split(" ").length > 1) {
                Log.d(TAG, "IFF");
                request.addProperty("snd", standard + stream_ + division);
            } else {
                Log.d(TAG, "ELSEE");
                request.addProperty("snd", stream);
            }

            request.addProperty("date", date);
            request.addProperty("ins_id", building);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet makes ksoap2 serialize the request in the style a .NET SOAP service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);

            try {
                // Call failures are only logged. The envelope then has no usable body, so the next
                // step throws or yields null and chk stays null.
                ht.call(Webservice.NAMESPACE + Webservice.view_detail_admission, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // A response that is not a SoapPrimitive throws ClassCastException. The generic
                // catch swallows it, which also leaves chk null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String chk = null;
            if (response != null) {
                chk = response.toString();
            }
            // Resets the transport and closes the underlying connection after the body has been
            // read, matching the "Connection: close" header sent with the call.
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return chk;
        }

        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String chk) {
            progressBar1.setVisibility(View.GONE);
            // A null result shows the connection toast. The literal "[]" shows nothing and keeps
            // the previous list. Any other text must be a JSON object with a "Success" field and,
            // on success, a "result" array.
            if (chk != null && !chk.equals("[]")) {
                Log.e(TAG, "Chk--" + chk);
                try {
                    JSONObject jobj = new JSONObject(chk);

                    if (jobj.getString("Success").equals("1")) {
                        // pglist is cleared before refilling so a repeated fetch does not
                        // duplicate rows.
                        if (pglist.size() > 0) {
                            pglist.clear();
                        }
                        JSONArray jsonArr = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        // This first bean is only a placeholder; each loop pass replaces it with
                        // one Gson-parsed row.
                        viewinfobean obj_bean = new viewinfobean();
                        for (int i = 0; i < jsonArr.length(); i++) {

                            obj_bean = gson.fromJson(jsonArr.get(i).toString(), viewinfobean.class);
                            pglist.add(obj_bean);

                            str_Number = str_Number + obj_bean.getmobile_no() + ", ";
                        }

                        // The adapter gets the select-all and deselect views so row taps can
                        // switch them, as setcount does.
                        uriAdapter = new ViewTotinfoAdapter(ViewTotinfoActivity.this, pglist, tv_selectall, tv_deselect);
                        listResult.setAdapter(uriAdapter);

                        fab.setVisibility(View.VISIBLE);
                        tv_advanceSearch.setVisibility(View.VISIBLE);
                        tv_total.setText(getResources().getString(R.string.total) + uriAdapter.getItemCount());
                        tv_smsall.setVisibility(View.VISIBLE);
                        tv_selectall.setVisibility(View.VISIBLE);
                    } else {
                        fab.setVisibility(View.GONE);
                        tv_advanceSearch.setVisibility(View.GONE);
                        tv_smsall.setVisibility(View.INVISIBLE);
                        tv_selectall.setVisibility(View.INVISIBLE);

                        uriAdapter = new ViewTotinfoAdapter(ViewTotinfoActivity.this, pglist, tv_selectall, tv_deselect);
                        listResult.setAdapter(uriAdapter);
                        tv_total.setText(getResources().getString(R.string.total) + uriAdapter.getItemCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (chk == null) {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(chk);
        }
    }

    /**
     * Inquiry counterpart of displayAdmissionDetail. It calls the view_detail_inquiry method with
     * the same snd, date and ins_id properties, and handles the response the same way.
     */
    private class displayInquiryDetail extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.view_detail_inquiry);
            request.addProperty("token", Webservice.Token);

            if (stream.split(" ").length > 1) {
                Log.d(TAG, "IFF");
                request.addProperty("snd", standard + stream_ + division);
            } else {
                Log.d(TAG, "ELSEE");
                request.addProperty("snd", stream);
            }

            request.addProperty("date", date);
            request.addProperty("ins_id", building);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // Logs the SOAP request, which includes the token property.
            Log.d(TAG, "request--" + request);
            HttpTransportSE ht = new HttpTransportSE(Webservice.URL);

            try {
                ht.call(Webservice.NAMESPACE + Webservice.view_detail_inquiry, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String chk = null;
            if (response != null) {
                chk = response.toString();
            }
            ht.reset();
            try {
                ht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return chk;
        }

        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String chk) {
            Log.d(TAG, "result--" + chk);
            progressBar1.setVisibility(View.GONE);
            if (chk != null && !chk.equals("[]")) {
                Log.e(TAG, "Chk--" + chk);
                try {
                    JSONObject jobj = new JSONObject(chk);

                    if (jobj.getString("Success").equals("1")) {
                        if (pglist.size() > 0) {
                            pglist.clear();
                        }
                        JSONArray jsonArr = jobj.getJSONArray("result");
                        Gson gson = new Gson();
                        viewinfobean obj_bean = new viewinfobean();
                        for (int i = 0; i < jsonArr.length(); i++) {

                            obj_bean = gson.fromJson(jsonArr.get(i).toString(), viewinfobean.class);
                            pglist.add(obj_bean);

                            str_Number = str_Number + obj_bean.getmobile_no() + ", ";
                        }

                        uriAdapter = new ViewTotinfoAdapter(ViewTotinfoActivity.this, pglist, tv_selectall, tv_deselect);
                        listResult.setAdapter(uriAdapter);

                        fab.setVisibility(View.VISIBLE);
                        tv_advanceSearch.setVisibility(View.VISIBLE);
                        // The success branch uses a literal "Total: " label, while the failure
                        // branch uses the string resource.
                        tv_total.setText("Total: " + uriAdapter.getItemCount());
                        tv_smsall.setVisibility(View.VISIBLE);
                        tv_selectall.setVisibility(View.VISIBLE);
                    } else {
                        fab.setVisibility(View.GONE);
                        tv_advanceSearch.setVisibility(View.GONE);
                        tv_smsall.setVisibility(View.INVISIBLE);
                        tv_selectall.setVisibility(View.INVISIBLE);

                        uriAdapter = new ViewTotinfoAdapter(ViewTotinfoActivity.this, pglist, tv_selectall, tv_deselect);
                        listResult.setAdapter(uriAdapter);
                        tv_total.setText(getString(R.string.total) + uriAdapter.getItemCount());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (chk == null) {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(chk);
        }
    }

    /**
     * Posts one form-encoded request that carries the message and every collected number to the
     * SMS endpoint. It reports the result by toast only.
     */
    public class sendSMS extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The returned value is the form body on success and null after any exception;
            // onPostExecute uses only that null check to choose the toast.
            String data = "";
            try {
                String message = params[0].toString();

                Log.d(TAG, "ALL_MOBILE_NO===" + mobileno);

                // Construct data
                data = "user=" + URLEncoder.encode("sms_user", "UTF-8");
                data += "&password=" + URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8");
                data += "&message=" + URLEncoder.encode(message, "UTF-8");
                data += "&sender=" + URLEncoder.encode("INVITE", "UTF-8");
                // The trailing comma in mobileno is encoded too, as %2C.
                data += "&mobile=" + URLEncoder.encode(mobileno, "UTF-8");
                data += "&type=" + URLEncoder.encode("3", "UTF-8");

                URL url = new URL(Webservice.SMS_URL);
                URLConnection conn = url.openConnection();
                // Turning on output makes the connection send the form as a request body, which
                // for HTTP means a POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                BufferedReader rd = null;
                try {
                    wr.write(data);
                    wr.flush();
                    // The reply is read in full but its text is not checked. Only an exception
                    // while writing, connecting or reading counts as failure.
                    rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String sResult = "";
                    String line;

                    while ((line = rd.readLine()) != null) {
                        sResult = sResult + line + " ";
                    }
                } finally {
                    // Runs whether the write or read succeeded; rd is still null if the failure
                    // came before the reader was opened.
                    in.android.action.Webservice.closeQuietly(wr, rd);
                }

            } catch (Exception e) {
                System.out.println("Error SMS " + e);
                data = null;
            }
            return data;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                Toast.makeText(ViewTotinfoActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                return;
            }
            // Success means only that the request completed without an exception, not that the
            // endpoint accepted the messages.
            Toast.makeText(ViewTotinfoActivity.this, getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Keeps the select-all and deselect buttons in step with the selection. Example: with 5 rows,
     * a value of 5 shows deselect; any other value shows select all.
     */
    public void setcount(int position) {
        if (pglist.size() == position) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }

    /**
     * Writes pglist to an .xls workbook on external storage and opens a share chooser for the
     * file, with a spinner dialog shown while it runs.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog progressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ViewTotinfoActivity.this);
            progressDialog.setMessage(getResources().getString(R.string.please_wait));
            progressDialog.setIndeterminate(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelling hides the dialog only; the background export keeps running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            // Seconds since the epoch make each file name unique per second, so a second export
            // within the same second reuses the name.
            String currentDateTimeString = Long.valueOf(System.currentTimeMillis() / 1000).toString();
            String fname = activity.getString(R.string.app_name) + currentDateTimeString + ".xls";
            File sddir = Environment.getExternalStorageDirectory();
            // The folder is the app name followed by "/excel" under the external storage root. It
            // is created, with any missing parents, when absent.
            File dir = new File(sddir.getAbsolutePath() + "/" + activity.getString(R.string.app_name) +"/excel");
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(dir, fname);

            WorkbookSettings ws = new WorkbookSettings();
            ws.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook = null;

            try {
                workbook = Workbook.createWorkbook(file, ws);
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);
                try {
                    // Row 0 holds the headers and each pglist entry j goes to row j+1. Example:
                    // three records fill rows 1 to 3 of columns 0 to 3.
                    sheet.addCell(new Label(0, 0, "Name"));
                    sheet.addCell(new Label(1, 0, "Standard"));
                    sheet.addCell(new Label(2, 0, "Address"));
                    sheet.addCell(new Label(3, 0, "Mobileno"));

                    for (int j = 0; j < pglist.size(); j++) {
                        viewinfobean cs = pglist.get(j);
                        sheet.addCell(new Label(0, j + 1, cs.getname()));
                        sheet.addCell(new Label(1, j + 1, cs.getstream()));
                        sheet.addCell(new Label(2, j + 1, cs.getcity_name()));
                        sheet.addCell(new Label(3, j + 1, cs.getmobile_no()));
                    }

                } catch (RowsExceededException e1) {
                    e1.printStackTrace();
                } catch (WriteException e2) {
                    e2.printStackTrace();
                }

                // An IOException from creating or writing the workbook returns before any share
                // intent is built.
                in.android.action.Webservice.writeAndClose(workbook);
            } catch (IOException e3) {
                e3.printStackTrace();
                return "";
            }

            //------------For start share file------------------------
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("application/excel");
            // FileProvider needs a provider registered under the authority packageName +
            // ".provider" with a path covering the excel folder; otherwise getUriForFile throws.
            shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            // Lets the app chosen in the chooser read the content URI without storage permission.
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                // A failure to launch the chooser is logged, and the task still finishes and
                // dismisses the dialog.
                startActivity(Intent.createChooser(shareIntent, "Share File"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            //------------For end share file------------------------

            return "";
        }
        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Runs on the main thread after export, whether it succeeded or failed.
            progressDialog.dismiss();
        }
    }
}
