/*
 * Shows the details of one attendance record and lets the user download its report or edit it.
 * onCreate looks up the views, then sends the att_id intent extra to the selectAttendance SOAP
 * method on a background task. The JSON reply fills header rows and per-student rows, and the
 * student rows are split into present and absent lists that two tabs switch between in a
 * RecyclerView. The download icon asks printDailyAttendance for a report URL, then either opens a
 * stored copy or downloads it first before handing the file to openDocument. The edit icon passes
 * the loaded rows to AddAttendanceActivity, and a successful result triggers a reload.
 */
package in.android.gisadmin.attendance.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.attendance.adapter.StudentAttendanceDetailWiseAdapter;
import in.android.gisadmin.attendance.bean.AttendanceBean;
import in.android.preference.LoginPreference;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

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
 * Needs the att_id intent extra for both the detail request and the report request; the optional
 * extras type, action and Attendance_by change the toolbar and header.
 */
public class DisplayAttendanceDetailActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous listeners and the inner AsyncTask classes can reach the
     * activity as a Context.
     */
    private Activity activity = this;

    private ImageView ivBack, ivDownload, ivAdd, ivLoader;

    private TextView tvTitle, tvSelDate, tvDate, tvFtime, tvTtime, tvStream, tvSemester, tvClass, tvSubject, tvPresent, tvAbsent, attendance_by;

    private RecyclerView rvAttendance;

    private LinearLayoutManager linearLayoutManager;

    private StudentAttendanceDetailWiseAdapter adapter;

    private ConnectionDetector detector;

    private LoginPreference loginPreference;

    /**
     * Header rows parsed from the reply's result array. Only the first entry is read when building
     * the edit intent, and while the list is empty the edit icon does nothing.
     */
    private List<AttendanceBean> basicList;

    /**
     * attendanceList holds every student row from result2, and each of those rows is also placed
     * in exactly one of presentList or absentList by its status, so the three lists are rebuilt
     * together.
     */
    private List<AttendanceBean> attendanceList, presentList, absentList;

    /**
     * Remembers the last tab shown so that a reload after editing rebinds that same tab instead of
     * jumping back to Present.
     */
    private boolean isPresentSelected = true;

    //region Life-Cycle Methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_attendance_detail);

        // Views must be looked up first, because initVariables writes to attendance_by, ivAdd and
        // the tab labels, and setListeners attaches to the toolbar icons.
        initComponents();
        initVariables();
        setListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    //endregion

    @SuppressWarnings("ConstantConditions")
    private void initVariables() {
        basicList = new ArrayList<>();
        attendanceList = new ArrayList<>();
        presentList = new ArrayList<>();
        absentList = new ArrayList<>();

        detector = new ConnectionDetector(activity);

        loginPreference = new LoginPreference(activity);

        // TextView treats a missing extra (null) as empty text, so the label just stays blank.
        attendance_by.setText(getIntent().getStringExtra("Attendance_by"));

        // If "type" is present but null, requireNonNull throws and the activity fails to start;
        // "FromTill" in any letter case hides the edit icon.
        if (getIntent().hasExtra("type"))
            if (Objects.requireNonNull(getIntent().getStringExtra("type")).equalsIgnoreCase("FromTill"))
                ivAdd.setVisibility(View.GONE);

        // Draws both tab labels with zero counts and Present emphasised before any data arrives;
        // the loader later redraws them with real counts.
        setPresent();
        // With no connection only a toast is shown and the lists stay empty, which also leaves the
        // edit icon inert.
        if (detector.isConnectingToInternet())
            new displayAttendanceDetails().execute(getIntent().getStringExtra("att_id"));
        else
            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
    }

    private void initComponents() {

        initToolbar();

        tvSelDate = (TextView) findViewById(R.id.tvSelDate);
        tvDate = (TextView) findViewById(R.id.tvDate);
        tvFtime = (TextView) findViewById(R.id.tvFtime);
        tvTtime = (TextView) findViewById(R.id.tvTtime);
        tvStream = (TextView) findViewById(R.id.tvStream);
        tvSemester = (TextView) findViewById(R.id.tvSemester);
        tvClass = (TextView) findViewById(R.id.tvClass);
        tvSubject = (TextView) findViewById(R.id.tvSubject);

        tvPresent = (TextView) findViewById(R.id.tvPresent);
        tvAbsent = (TextView) findViewById(R.id.tvAbsent);

        ivLoader = (ImageView) findViewById(R.id.ivLoader);

        attendance_by = (TextView) findViewById(R.id.attendance_by);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        // The filter slot of the toolbar layout is reused as the download button.
        ivDownload = (ImageView) findViewById(R.id.ivFilter);
        ivAdd = (ImageView) findViewById(R.id.ivAdd);
        tvTitle = (TextView) findViewById(R.id.tvTitle);

        tvTitle.setText(activity.getResources().getString(R.string.attendance_details));
        ivDownload.setImageResource(R.drawable.ic_att_download);
        ivAdd.setImageResource(R.drawable.ic_edit);

        // Any action extra, whatever its value, hides the edit icon.
        if (getIntent().hasExtra("action"))
            ivAdd.setVisibility(View.GONE);

        rvAttendance = (RecyclerView) findViewById(R.id.rvAttendance);
        linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        rvAttendance.setLayoutManager(linearLayoutManager);
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report is requested for the same att_id the details were loaded with.
                if (detector.isConnectingToInternet())
                    new getDailyAttendanceReport().execute(getIntent().getStringExtra("att_id"));
                else
                    Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });

        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing to edit until the attendance details have been loaded
                if (basicList.isEmpty())
                    return;

                // Request code 1 is what onActivityResult checks before reloading.
                Intent intent = new Intent(activity, AddAttendanceActivity.class);
                intent.putExtra("action", "edit");
                intent.putExtra("att_id", basicList.get(0).getAtt_id());

                intent.putExtra("date", basicList.get(0).getAtt_date());
                intent.putExtra("stream_id", basicList.get(0).getStreem());
                intent.putExtra("stream", basicList.get(0).getStreem());
                intent.putExtra("semester", basicList.get(0).getSnd());
                intent.putExtra("class", basicList.get(0).get_class());
                // The subject, subject_id and lb_lc extras are sent as empty strings, so the
                // editor gets only the date, stream, semester and class of the record plus the
                // student rows.
                intent.putExtra("subject_id", "");
                intent.putExtra("subject", "");
                intent.putExtra("lb_lc", "");
                // The cast holds because initVariables creates attendanceList as an ArrayList;
                // sending it as a parcelable list also requires AttendanceBean to be Parcelable.
                intent.putParcelableArrayListExtra("list", (ArrayList<? extends Parcelable>) attendanceList);
                startActivityForResult(intent, 1);
            }
        });

        tvPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePresentData();
            }
        });

        tvAbsent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateAbsentData();
            }
        });
    }

    private void setPresent() {
        // The selected tab is drawn bold and underlined, and both labels carry the current list
        // sizes; for example, 18 present and 2 absent render as Present [18] and Absent [2].
        tvPresent.setText(Html.fromHtml("<font color=\"black\"><b><u>Present [" + presentList.size() + "]</u></b></font>"));
        tvAbsent.setText(Html.fromHtml("<font color=\"black\">Absent [" + absentList.size() + "]</font>"));
    }

    /**
     * Mirror of setPresent with Absent emphasised.
     */
    private void setAbsent() {
        tvAbsent.setText(Html.fromHtml("<font color=\"black\"><b><u>Absent [" + absentList.size() + "]</u></b></font>"));
        tvPresent.setText(Html.fromHtml("<font color=\"black\">Present [" + presentList.size() + "]</font>"));
    }

    private void updatePresentData() {
        // A fresh adapter is built on every tab switch or reload instead of updating the old one;
        // the type extra is passed along and may be null.
        adapter = new StudentAttendanceDetailWiseAdapter(activity, presentList, "Present", getIntent().getStringExtra("type"));
        rvAttendance.setAdapter(adapter);
        isPresentSelected = true;
        setPresent();
    }

    private void updateAbsentData() {
        adapter = new StudentAttendanceDetailWiseAdapter(activity, absentList, "Absent", getIntent().getStringExtra("type"));
        rvAttendance.setAdapter(adapter);
        isPresentSelected = false;
        setAbsent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the editor started from the edit icon reports success; if offline, the
        // screen keeps its old data without a toast.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (detector.isConnectingToInternet())
                new displayAttendanceDetails().execute(getIntent().getStringExtra("att_id"));
        }
    }

    //region Class displayAttendaceDetails
    private class displayAttendanceDetails extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Returns the raw string body of the SOAP reply, or null when the call or reading the
         * response fails, since every exception here is caught and only logged.
         */
        protected String doInBackground(String... arg0) {
            String res = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.selectAttendance);
            request.addProperty("token", Webservice.Token);
            request.addProperty("att_id", arg0[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            // dotNet mode changes how ksoap2 qualifies the request parameters, to match the format
            // an ASP.NET style service expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            Log.e("AttendanceDetails", "Request att_id=" + arg0[0]);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                // The Connection: close header asks the server not to keep the socket alive, which
                // pairs with the explicit disconnect below.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.selectAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            SoapPrimitive response = null;
            try {
                // The cast expects a plain value; a structured reply or a missing body throws, is
                // logged, and leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null)
                res = response.toString();

            // Reset and disconnect run on every path, including after a failed call.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @SuppressLint("SetTextI18n")
        protected void onPostExecute(String result1) {
            ivLoader.setVisibility(View.GONE);
            // A null body or the literal [] leaves the lists and screen unchanged apart from
            // hiding the loader.
            if (result1 != null && !result1.equals("[]")) {
                try {
                    Log.e("Student", "---" + result1);
                    JSONObject json = new JSONObject(result1);
                    JSONArray jsonArray1;
                    // A missing Success key throws JSONException, which is caught below, so
                    // nothing is redrawn.
                    if (json.getString("Success").equals("1")) {
                        // Checking attendanceList alone is enough because every row in the present
                        // and absent lists was also added to it.
                        if (attendanceList.size() > 0) {
                            attendanceList.clear();
                            presentList.clear();
                            absentList.clear();
                        }

                        jsonArray1 = json.getJSONArray("result2");
                        Gson gson = new Gson();
                        AttendanceBean attendanceBean = new AttendanceBean();
                        for (int i = 0; i < jsonArray1.length(); i++) {
                            attendanceBean = gson.fromJson(jsonArray1.get(i).toString(), AttendanceBean.class);

                            // isAtt_status decides the split; for example, three rows with true,
                            // false, true give Present [2] and Absent [1].
                            if (attendanceBean.isAtt_status())
                                presentList.add(attendanceBean);
                            else
                                absentList.add(attendanceBean);

                            attendanceList.add(attendanceBean);
                        }

                        jsonArray1 = json.getJSONArray("result");
                        Gson gson1 = new Gson();
                        attendanceBean = new AttendanceBean();

                        // basicList is cleared every time, unlike the student lists, so if the
                        // result array is empty editing stays disabled.
                        basicList.clear();
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            attendanceBean = gson1.fromJson(jsonArray1.get(j).toString(), AttendanceBean.class);

                            basicList.add(attendanceBean);

                            // Every header row overwrites the same views, so with several rows the
                            // last one is displayed while the edit intent uses the first. The
                            // select-date box shows only the text before the first hyphen of
                            // att_date.
                            tvSelDate.setText(attendanceBean.getAtt_date().split("-")[0]);
                            tvDate.setText(activity.getResources().getString(R.string.lbl_date_col) + attendanceBean.getAtt_date());
                            tvFtime.setText(attendanceBean.getT_from());
                            tvStream.setText(getString(R.string.stream_col) + attendanceBean.getStreem());
                            tvSemester.setText(getString(R.string.standard_col) + attendanceBean.getSnd() + " " + attendanceBean.getStreem() + " ( " + attendanceBean.get_class() + " )");
                            tvClass.setText(attendanceBean.get_class());
                        }

                        // Rebinding through the remembered tab refreshes both counts and the
                        // visible list.
                        if (isPresentSelected)
                            updatePresentData();
                        else
                            updateAbsentData();
                    } else {
                        // When Success is not 1, the current lists are rebound unchanged, so a
                        // failed reload keeps the previous data on screen.
                        if (isPresentSelected)
                            updatePresentData();
                        else
                            updateAbsentData();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();

                }
            }
            super.onPostExecute(result1);
        }
    }
    //endregion

    //region GetDailyAttendanceReport
    private class getDailyAttendanceReport extends AsyncTask<String, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * Same SOAP call pattern as the detail loader but against printDailyAttendance; the reply
         * is expected to carry the report's location.
         */
        protected String doInBackground(String... arg0) {
            String res = null;
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.printDailyAttendance);
            request.addProperty("token", Webservice.Token);
            request.addProperty("att_id", arg0[0]);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(
                    Webservice.URL);

            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.printDailyAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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

            if (response != null)
                res = response.toString();

            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        protected void onPostExecute(String result1) {
            ivLoader.setVisibility(View.GONE);
            if (result1 != null && !result1.equals("[]")) {
                try {
                    Log.e("Student", "---" + result1);
                    JSONObject json = new JSONObject(result1);
                    // Any other Success value ends here with no message to the user.
                    if (json.getString("Success").equals("1")) {
                        String url = json.getString("result");
                        if (detector.isConnectingToInternet()) {
                            // The file name is the last path segment of the returned URL; for
                            // example, one ending in reports/att.pdf gives att.pdf.
                            String[] url1 = url.split("/");
                            String name = url1[url1.length - 1];

                            // If a file with that name already exists in the r folder, it is
                            // opened as is without downloading again, so a later report with the
                            // same name still shows the stored copy.
                            if (checkFile(name, "r")) {
                                File f = Webservice.createFolders(activity, "r");
                                openDocument(f + "/" + name);
                            } else {
                                DownloadFileFromURL download = new DownloadFileFromURL();
                                download.execute(url);
                            }
                        } else {
                            Toast.makeText(activity, activity.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            super.onPostExecute(result1);
        }
    }
    //endregion

    //region Check for File Exists
    private boolean checkFile(String name, String type) {
        // Uses the same folder lookup as the download task, so a report downloaded earlier is
        // found here.
        File f1 = Webservice.createFolders(activity, type);

        File f = new File(f1 + "/" + name);
        return f.exists();
    }
    //endregion

    // region Class DownloadFileFromURL Method
    private class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * The dialog cannot be cancelled, so it blocks the screen until onPostExecute dismisses
         * it.
         */
        private ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(activity);
            pDialog.setMessage("Downloading 0%");
            pDialog.setIndeterminate(false);
            pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        @Override
        protected void onProgressUpdate(String... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the whole-number percentage published from doInBackground.
            pDialog.setMessage("Downloading " + progress[0] + "%");
        }

        @Override
        protected String doInBackground(String... f_url) {

            // The local name is derived exactly as in the report task, so the existence check and
            // this download agree on the path.
            String[] url = f_url[0].split("/");
            String name = url[url.length - 1];

            File f = Webservice.createFolders(activity, "r");

            InputStream input = null;
            OutputStream output = null;
            try {
                System.out.println("Downloading");

                URL url1 = new URL(f_url[0]);

                // This first connection only supplies the content length; the bytes are read
                // through a separate stream opened with openStream.
                URLConnection conection = url1.openConnection();
                conection.connect();

                // getContentLength returns -1 when the server sends no length; in that case no
                // progress is published and the dialog stays at 0%.
                int lenghtOfFile = conection.getContentLength();

                input = new BufferedInputStream(url1.openStream(), 8192);
                output = new FileOutputStream(f + "/" + name);

                byte data[] = new byte[1024];

                long total = 0;

                // count is the field declared at the end of this class; read returns -1 only at
                // the end of the stream.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The long total is multiplied before dividing so the result neither overflows
                    // int nor truncates early; for example, 512 of 2048 bytes gives 51200 / 2048 =
                    // 25.
                    if (lenghtOfFile > 0)
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    output.write(data, 0, count);
                }

                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                Log.e("Error: ", e.getMessage());
                // The output is closed before the partial file is deleted, so the delete does not
                // act on a file still held open.
                Webservice.closeQuietly(output);
                new File(f + "/" + name).delete();
                return null;
            } finally {
                // Runs after both the normal path and the early return in the catch block.
                Webservice.closeQuietly(input, output);
            }

            // When the download threw, the partial file is removed and null is returned, so
            // nothing is opened.
            return f + "/" + name;
        }

        @Override
        protected void onPostExecute(String FilePath) {
            // The dialog is dismissed before either outcome, so a failed download does not leave
            // the screen blocked.
            pDialog.dismiss();
            if (FilePath == null)
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
            else
                openDocument(FilePath);
        }

        /**
         * Byte count of the latest read, kept as a field of the task instead of a local variable.
         */
        int count;
    }
    //endregion

    //region openDocument Method
    public void openDocument(String location) {
        // Builds a view intent for a local file and chooses the content type from the file's
        // extension.
        Intent intent = new Intent(Intent.ACTION_VIEW);

        File file = new File(location);

        // getFileExtensionFromUrl yields an empty string when there is no extension; for example,
        // report.pdf gives pdf, which MimeTypeMap maps to application/pdf.
        String extension1 = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String mimeType1 = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension1);

        // From Android N, passing a file URI to another app raises FileUriExposedException, so the
        // file is shared through FileProvider under the package name plus .provider authority.
        // getUriForFile throws unless such a provider is declared with a path that covers the
        // file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (extension1.equalsIgnoreCase("") || mimeType1 == null) {
                // if there is no extension or there is no definite mimetype, still try to open the file
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            } else {
                intent.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), mimeType1);
            }
        } else {
            if (extension1.equalsIgnoreCase("") || mimeType1 == null) {
                // if there is no extension or there is no definite mimetype, still try to open the file
                intent.setDataAndType(Uri.fromFile(file), "*/*");
            } else {
                intent.setDataAndType(Uri.fromFile(file), mimeType1);
            }
        }

        // The grant flags let the chosen viewer read the FileProvider URI without holding any
        // storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // The chooser asks the user each time instead of using a remembered default app.
        startActivity(Intent.createChooser(intent, "Choose an Application:"));
    }
    //endregion
}
