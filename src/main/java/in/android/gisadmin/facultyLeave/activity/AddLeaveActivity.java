/*
 * Lets a user apply for a leave or, when launched with action "edit", change an existing one, with
 * the mode read from the launching intent. In edit mode the dates, reason, employee id and
 * existing attachment name are copied from the extras into fields and views. Two date pickers fill
 * from_date and to_date as MM-dd-yyyy while the views show dd-MM-yyyy. An optional gallery image
 * is compressed and held as Base64 text. The apply button checks the inputs, then runs
 * applyForLeave or updateLeave, which sends a SOAP request on a background thread and closes the
 * screen with RESULT_OK when the JSON reply has Success "1".
 */
package in.android.gisadmin.facultyLeave.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.android.action.CompressImage;
import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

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

public class AddLeaveActivity extends AppCompatActivity {

    private static final String TAG = AddLeaveActivity.class.getSimpleName();
    private Activity activity = AddLeaveActivity.this;
    private Calendar calendar = Calendar.getInstance();
    /**
     * Dates sent to the server, kept as MM-dd-yyyy; an empty string means not yet chosen, which is
     * what the apply check tests.
     */
    private String from_date = "";
    private String to_date = "";
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private TextView tvFDate;
    private TextView tvTDate;
    private TextView tvAttach;
    private TextView tvApply;
    private EditText etDescription;
    private ImageView ivLoader;

    // toolbar
    private ImageView ivBack;
    private TextView tvTitle;

    /**
     * Starting day for the next date dialog, shared by both pickers; the month is zero-based as
     * Calendar and DatePicker use it. It starts at today and then follows the last picked date.
     */
    private int fYear;
    private int fMonth;
    private int fDay;

    /**
     * Request code that ties the gallery result in onActivityResult to the attachment pick.
     */
    private static final int SELECT_FILE = 2;
    /**
     * imageName and base64Img are sent as file_name and base64 and stay empty when no image is
     * picked; in edit mode imageName can hold the existing attachment's name while base64Img is
     * still empty.
     */
    private String imageName = "";
    private String base64Img = "";
    /**
     * Only set in edit mode and sent with the update request.
     */
    private String emp_id = "";
    private String attachment = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_leave);
        // initComponents must run before initVariables, which writes into the views it finds;
        // setListeners comes last so no click can run before the fields are set.
        initComponents();
        initVariables();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    private void initVariables() {
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);

        fYear = calendar.get(Calendar.YEAR);
        fMonth = calendar.get(Calendar.MONTH);
        fDay = calendar.get(Calendar.DAY_OF_MONTH);

        // The launching intent must carry an "action" extra, or getStringExtra returns null and
        // equals throws NullPointerException; any value other than "edit" means a new leave.
        if (getIntent().getStringExtra("action").equals("edit")) {
            // Incoming dates are dd-MM-yyyy and are shown as they are, but requests need
            // MM-dd-yyyy, so the first two parts are swapped, e.g. "05-11-yyyy" becomes
            // "11-05-yyyy".
            String[] from = getIntent().getStringExtra("from_date").split("-");
            from_date = from[1] + "-" + from[0] + "-" + from[2];

            String[] to = getIntent().getStringExtra("to_date").split("-");
            to_date = to[1] + "-" + to[0] + "-" + to[2];

            tvFDate.setText(getIntent().getStringExtra("from_date"));
            tvTDate.setText(getIntent().getStringExtra("to_date"));
            etDescription.setText(getIntent().getStringExtra("reason"));

            emp_id = getIntent().getStringExtra("emp_id");

            if (getIntent().getStringExtra("attachment") != null && getIntent().getStringExtra("attachment").length() > 0) {
                // Only the last path segment of the attachment URL is kept and shown.
                String[] image = getIntent().getStringExtra("attachment").split("/");
                attachment = image[image.length - 1];
                tvAttach.setText(attachment);
                // The text up to the first underscore is dropped, e.g. "17_scan.jpg" gives
                // "scan.jpg"; with no underscore indexOf returns -1 and the whole name is kept.
                imageName = attachment.substring(attachment.indexOf("_") + 1);
            }

            tvApply.setText(activity.getResources().getString(R.string.update_leave_caps));
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        tvFDate = findViewById(R.id.tvFDate);
        tvTDate = findViewById(R.id.tvTDate);
        tvAttach = findViewById(R.id.tvAttach);
        tvApply = findViewById(R.id.tvApply);
        etDescription = findViewById(R.id.etDescription);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);

        // The same action check as in initVariables picks the toolbar title.
        if (getIntent().getStringExtra("action").equals("edit")) {
            tvTitle.setText(activity.getResources().getString(R.string.uplate_leave_sml));
        } else {
            tvTitle.setText(activity.getResources().getString(R.string.apply_for_leave));
        }
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvFDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument tells datePicker which field to set: 1 for from_date,
                // anything else for to_date.
                datePicker(tvFDate, 1);
            }
        });

        tvTDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker(tvTDate, 2);
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String des = etDescription.getText().toString().trim();
                // Both dates must be chosen and the trimmed reason must not be empty before any
                // network work; otherwise only the first missing value is reported, in the order
                // from date, to date, reason.
                if (from_date.length() > 0 && to_date.length() > 0 && des != null && des.length() > 0) {
                    if (detector.isConnectingToInternet()) {
                        // The action extra picks the web method: "edit" updates the existing
                        // leave, anything else inserts a new one; the trimmed reason is the task's
                        // only parameter.
                        if (getIntent().getStringExtra("action").equals("edit"))
                            new updateLeave().execute(des);
                        else new applyForLeave().execute(des);
                    } else
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                } else {
                    if (from_date.isEmpty())
                        Toast.makeText(activity, activity.getResources().getString(R.string.select_from_date), Toast.LENGTH_SHORT).show();
                    else if (to_date.isEmpty())
                        Toast.makeText(activity, activity.getResources().getString(R.string.select_to_date), Toast.LENGTH_SHORT).show();
                    else if (des.isEmpty())
                        Toast.makeText(activity, activity.getResources().getString(R.string.enter_leave_reason), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvAttach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the gallery; the chosen image comes back to onActivityResult under
                // SELECT_FILE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, SELECT_FILE);
            }
        });
    }

    /**
     * Opens a date dialog at fYear/fMonth/fDay, then writes the picked date to tv as dd-MM-yyyy
     * and to from_date or to_date as MM-dd-yyyy.
     */
    private void datePicker(TextView tv, int type) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
                    String date = dateFormat.format(new Date());
                    dateFormat.parse(date);

                    // DatePicker months are zero-based, so one is added, and both parts are
                    // zero-padded, e.g. month 2 and day 7 give "03" and "07".
                    String sMonth = String.format("%02d", (month + 1));
                    String sDay = String.format("%02d", dayOfMonth);
                    String strDate = sDay + "-" + sMonth + "-" + year;

                    tv.setText(strDate);

                    if (type == 1) {
                        from_date = String.format("%02d", (month + 1)) + "-"
                                + String.format("%02d", dayOfMonth) + "-" + year;
                    } else {
                        to_date = String.format("%02d", (month + 1)) + "-"
                                + String.format("%02d", dayOfMonth) + "-" + year;
                        // A to date earlier than the from date is cleared with a toast, while
                        // equal dates pass because before is false. If no from date is chosen yet,
                        // parsing the empty from_date throws ParseException. That skips this check
                        // and the fYear/fMonth/fDay update below, while the to date stays set.
                        Date reqToDate = dateFormat.parse(to_date);
                        Date reqFromDate = dateFormat.parse(from_date);
                        if (reqToDate.before(reqFromDate)) {
                            Toast.makeText(activity, activity.getResources().getString(R.string.enter_valid_to_date), Toast.LENGTH_SHORT).show();
                            to_date = "";
                            tvTDate.setText("");
                        }
                    }
                    // The next dialog, for either field, opens on the date just picked.
                    fYear = year;
                    fDay = dayOfMonth;
                    fMonth = month;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, fYear, fMonth, fDay);

        // The minimum is one second before now, so today can still be chosen but no earlier day.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or another request code is ignored, leaving any earlier attachment as
        // it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                Uri selectedImageUri = data.getData();
                // Asks the media provider for the file path column of the picked image.
                String[] projection = {MediaStore.MediaColumns.DATA};
                Cursor cursor = activity.getContentResolver().query(selectedImageUri, projection, null, null, null);
                cursor.moveToFirst();

                int column_index = cursor.getColumnIndex(projection[0]);
                String picturePath = cursor.getString(column_index);
                if (picturePath == null) {
                    // No file path (a cloud or document image): the image is read through its Uri.
                    picturePath = CompressImage.copyToCache(activity, selectedImageUri);
                    // If the Uri cannot be copied either, the pick is dropped and the earlier
                    // attachment values stay unchanged.
                    if (picturePath == null) {
                        cursor.close();
                        return;
                    }
                }
                // The image is compressed into a new file, and that file's name, not the
                // original's, is shown and sent.
                CompressImage compressImage = new CompressImage(activity);
                String resizedPicturePath = compressImage.compressImage(picturePath);

                cursor.close();

                // The last path segment becomes the name, e.g. ".../IMG_01.jpg" gives
                // "IMG_01.jpg".
                String[] image = resizedPicturePath.split("/");
                imageName = image[image.length - 1];

                tvAttach.setText(imageName);

                base64Conversion(resizedPicturePath);
            }
        }
    }

    /**
     * Reads the whole file into memory in 8192-byte chunks and stores it in base64Img as Base64
     * text. If a read fails midway, the bytes read so far are still encoded. If the file cannot be
     * opened, base64Img keeps its previous value.
     */
    private void base64Conversion(String path) {
        File file = new File(path);
        try {
            InputStream inputStream = new FileInputStream(file.getAbsolutePath());
            byte[] bytes;
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer, 0, bytesRead);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Webservice.closeQuietly(inputStream);
            }
            bytes = output.toByteArray();
            String encodedString = Base64.encodeToString(bytes, Base64.DEFAULT);

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // Base64.DEFAULT breaks its output into lines, so newlines and spaces are removed to
            // send one unbroken string.
            base64Img = encodedString.replace("\n", "").replace(" ", "");

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts a new leave through the InsertEmployeeLeave SOAP method; onPreExecute and
     * onPostExecute run on the main thread around the background call, showing and hiding the
     * animated loader.
     */
    private class applyForLeave extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.InsertEmployeeLeave);
            request.addProperty("token", Webservice.Token);

            // The dates are read from the activity's fields when the task runs, in MM-dd-yyyy; the
            // institute and creator ids come from the stored login.
            request.addProperty("from_date", from_date);
            request.addProperty("to_date", to_date);
            request.addProperty("reason", params[0]);
            request.addProperty("file_name", imageName);
            request.addProperty("base64", base64Img);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("create_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Makes ksoap2 serialise the envelope in the form .NET web services expect.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            // the request carries the token, so only the method name is logged
            Log.d(TAG, "request--" + Webservice.InsertEmployeeLeave);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                // A failed call is only logged; the envelope then holds no response and the task
                // returns null.
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.InsertEmployeeLeave, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The reply is expected to be one primitive holding JSON text; a fault, or a reply
                // of another type, leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // The transport is reset and its connection closed after each call, in line with the
            // Connection: close header, so no connection is reused.
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            ivLoader.setVisibility(View.GONE);
            // A null or "[]" reply only hides the loader, leaving the user on the screen with no
            // message; JSON that cannot be parsed is only logged.
            if (s != null && !s.equals("[]")) {
                Log.e(TAG, "--" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    // Only Success "1" counts as done: RESULT_OK goes back to the launching
                    // activity and the screen closes. Any other value shows a failure toast and
                    // keeps the inputs for another try.
                    if (obj.getString("Success").equals("1")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.leave_applied_successfully), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else
                        Toast.makeText(activity, activity.getResources().getString(R.string.leave_not_applied_successfully), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Same flow as applyForLeave, but calls update_employee_leave for the leave whose l_id came
     * with the launching intent, and also sends emp_id from the edit extras.
     */
    private class updateLeave extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.update_employee_leave);
            request.addProperty("token", Webservice.Token);
            request.addProperty("l_id", getIntent().getStringExtra("l_id"));
            request.addProperty("emp_id", emp_id);
            request.addProperty("from_date", from_date);
            request.addProperty("to_date", to_date);
            request.addProperty("reason", params[0]);
            // The current user's id is sent as both create_by and modify_by.
            request.addProperty("create_by", loginPreference.getId());
            request.addProperty("base64", base64Img);
            request.addProperty("file_name", imageName);
            request.addProperty("modify_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE httpTransportSE = new HttpTransportSE(Webservice.URL);
            try {
                httpTransportSE.call(Webservice.NAMESPACE + Webservice.update_employee_leave, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            httpTransportSE.reset();
            try {
                httpTransportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // Same outcome rules as in applyForLeave: a null or "[]" reply changes nothing, and
            // only Success "1" returns RESULT_OK and closes the screen.
            if (s != null && !s.equals("[]")) {
                Log.e(TAG, "--" + s);
                try {
                    JSONObject obj = new JSONObject(s);
                    if (obj.getString("Success").equals("1")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.leave_updated_successfully), Toast.LENGTH_SHORT).show();
                        setResult(RESULT_OK);
                        finish();
                    } else
                        Toast.makeText(activity, activity.getResources().getString(R.string.leave_not_updated), Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
