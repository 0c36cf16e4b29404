/*
 * Shows one employee's attendance for a chosen month, fetched from a SOAP service, and starts the
 * in and out punch flows. onCreate sets the current month and year in month_short and year_short
 * and runs DisplayAttendance. DisplayAttendance sends the SOAP request in the background, then
 * parses the JSON reply on the main thread into beanlist, the present and absent totals and the in
 * and out times. The month-year dialog writes the static selectedMonth and selectedYear fields and
 * calls set(), whose text changes trigger reloads through the watchers. The in and out buttons
 * check GPS and location permission, read the last known location and open ScannedBarcodeActivity2
 * with the coordinates and an "in" or "out" flag.
 */
package in.android.gisadmin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.GpsUtils;
import in.android.action.Webservice;
import in.android.adapter.AttendanceAdapter;
import in.android.bean.TeacherAttendanceBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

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

public class TeacherAttendanceActivity extends AppCompatActivity {
    private static final String TAG = TeacherAttendanceActivity.class.getSimpleName();
    private RecyclerView rv;
    private LinearLayoutManager lm;
    private ImageView ivBack, ivLoader;
    private LoginPreference loginPreference;
    /**
     * Rows of the loaded month. Each successful load clears and refills this list, and updateData
     * hands it to a new adapter.
     */
    private ArrayList<TeacherAttendanceBean> beanlist;
    /**
     * The same object as this, kept as the Context for toasts, dialogs, Glide and intents.
     */
    private Activity activity = TeacherAttendanceActivity.this;
    private ConnectionDetector connectionDetector;
    /**
     * month_short (1..12) and year_short hold the month and year of the last load, and onResume
     * reloads with them.
     */
    private int year_short;
    private int month_short;
    private AttendanceAdapter adapter;
    /**
     * Present and absent totals, counted while rows are added. They can only be non-zero while
     * beanlist holds rows, so resetting them only when clearing a non-empty list is enough.
     */
    private int pre = 0;
    private int abs = 0;
    private TextView tv_intime, tv_outime, tv_present, tv_absent;
    /**
     * These are static so that the static set() can reach them from the picker dialog. They hold
     * the views of the most recently created instance until it is destroyed.
     */
    private static TextView tv_month, tv_year;
    private FrameLayout frm_in, frm_out;
    /**
     * English month name written by set(). If selectedMonth were outside 1..12, it would keep its
     * previous value.
     */
    static String monthName;
    /**
     * Written only by the picker's OK button. Both start at 1 until the first pick.
     */
    static int selectedMonth = 1;
    static int selectedYear = 1;
    private LinearLayout lnr_year_month;
    /**
     * Set by the GpsUtils callback and by onActivityResult with request code 1001. While it is
     * false, both punch buttons stop with a toast.
     */
    private boolean isGPS = false;
    /**
     * When true, the location helpers ask for continuous updates instead of one last-known fix.
     * Both buttons reset it to false before they continue.
     */
    private boolean isContinue = false;
    /**
     * The client, request and callback are rebuilt on every punch tap and shared with
     * getLocationIn and getLocationOut through these fields.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationRequest locationRequest;
    private LocationCallback locationCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views must be found before setData and setListeners use them. The watchers are
        // attached after setData, so setData's own setText calls do not start a load with the
        // initial selectedMonth and selectedYear of 1.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_attendance);
        initToolbar();
        initVariables();
        initComponets();
        setData();
        setListeners();
        // The first load uses the device's current month and year, and runs only when a connection
        // is reported.
        if (connectionDetector.isConnectingToInternet())
            new DisplayAttendance().execute(String.valueOf(month_short), String.valueOf(year_short));
        else
            Toast.makeText(activity, getString(R.string.check_connection),
                    Toast.LENGTH_SHORT).show();

    }

    /**
     * Sets year_short and month_short from the device clock and shows them. month_short is taken
     * from the calendar; the English names below match the same month when they apply.
     */
    public void setData() {
        // For example, in March Calendar.MONTH gives 2, so month_short becomes 3.
        year_short = Calendar.getInstance().get(Calendar.YEAR);
        month_short = Calendar.getInstance().get(Calendar.MONTH) + 1;
        Date d = new Date();
        CharSequence s = DateFormat.format("MMMM", d.getTime());
        tv_year.setText(year_short + "");
        tv_month.setText(s + "");
        if (s.toString().equalsIgnoreCase("january")) {
            month_short = 1;
        } else if (s.toString().equalsIgnoreCase("february")) {
            month_short = 2;
        } else if (s.toString().equalsIgnoreCase("march")) {
            month_short = 3;
        } else if (s.toString().equalsIgnoreCase("april")) {
            month_short = 4;
        } else if (s.toString().equalsIgnoreCase("may")) {
            month_short = 5;
        } else if (s.toString().equalsIgnoreCase("june")) {
            month_short = 6;
        } else if (s.toString().equalsIgnoreCase("july")) {
            month_short = 7;
        } else if (s.toString().equalsIgnoreCase("august")) {
            month_short = 8;
        } else if (s.toString().equalsIgnoreCase("september")) {
            month_short = 9;
        } else if (s.toString().equalsIgnoreCase("october")) {
            month_short = 10;
        } else if (s.toString().equalsIgnoreCase("november")) {
            month_short = 11;
        } else if (s.toString().equalsIgnoreCase("december")) {
            month_short = 12;
        }
    }

    /**
     * Hides the add and filter icons of the shared toolbar. The back icon is kept so setListeners
     * can attach to it.
     */
    public void initToolbar() {
        ivBack = findViewById(R.id.ivBack);

        ImageView ivAdd = findViewById(R.id.ivAdd);
        ImageView ivFilter = findViewById(R.id.ivFilter);
        ivAdd.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);

    }

    /**
     * Must run before setData and the first load, because onCreate and DisplayAttendance use
     * connectionDetector and loginPreference.
     */
    public void initVariables() {
        lm = new LinearLayoutManager(activity);
        connectionDetector = new ConnectionDetector(activity);
        beanlist = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
    }

    public void initComponets() {
        rv = findViewById(R.id.rvdata);

        frm_in = findViewById(R.id.frm_in);
        frm_out = findViewById(R.id.frm_out);
        tv_intime = findViewById(R.id.tv_intime);
        tv_outime = findViewById(R.id.tv_outime);
        // tv_month and tv_year are static, so these assignments make set() write into this
        // instance's views.
        tv_month = findViewById(R.id.tv_month);
        tv_year = findViewById(R.id.tv_year);
        tv_present = findViewById(R.id.tv_present);
        tv_absent = findViewById(R.id.tv_absent);
        lnr_year_month = findViewById(R.id.lnr_year_month);
        ivLoader = findViewById(R.id.ivLoader);
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // In punch. It is allowed only while tv_intime shows the "-----" placeholder, which
        // onPostExecute writes when the server's in_time is null.
        frm_in.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_intime.getText().equals("-----") || tv_intime.getText().equals(null)) {
                    // High accuracy, with a 10 s update interval and a 5 s fastest interval. These
                    // settings are used only if continuous updates are started.
                    mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(10000);
                    locationRequest.setFastestInterval(5000);
                    // isGPS is read right after this call. If the callback has not run yet, the
                    // check below sees the value from an earlier tap or from onActivityResult.
                    new GpsUtils(activity).turnGPSOn(new GpsUtils.onGpsListener() {
                        @Override
                        public void gpsStatus(boolean isGPSEnable) {
                            isGPS = isGPSEnable;
                        }
                    });
                    // The callback only logs each fix and, since isContinue is false, removes
                    // itself. A fallback request therefore produces one logged fix but does not
                    // open the scan screen.
                    locationCallback = new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            if (locationResult == null) {
                                return;
                            }
                            for (Location location : locationResult.getLocations()) {
                                if (location != null) {
                                    Log.d(TAG, "latitude===" + location.getLatitude());
                                    Log.d(TAG, "longitude===" + location.getLongitude());
                                    if (!isContinue && mFusedLocationClient != null) {
                                        mFusedLocationClient.removeLocationUpdates(locationCallback);
                                    }
                                }
                            }
                        }
                    };
                    if (!isGPS) {
                        Toast.makeText(activity, getString(R.string.please_turn_on_gps), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // False selects the one-shot last-known-location path in getLocationIn.
                    isContinue = false;
                    // Reaches getLocationIn either directly, when the permission is already
                    // granted, or through onRequestPermissionsResult with code 33.
                    askForLocationPermission();
                } else {
                    Toast.makeText(activity, getString(R.string.you_are_already_in_elip), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Out punch. The checks run in order: an existing out time gives a toast; an existing in
        // time starts the location flow; otherwise the user is told to add the in time first.
        frm_out.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!tv_outime.getText().equals("-----") && !tv_outime.getText().equals(null)) {
                    Toast.makeText(activity, getString(R.string.you_are_already_out_elip), Toast.LENGTH_SHORT).show();
                } else if (!tv_intime.getText().equals("-----") && !tv_intime.getText().equals(null)) {
                    mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
                    locationRequest = LocationRequest.create();
                    locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                    locationRequest.setInterval(10000);
                    locationRequest.setFastestInterval(5000);
                    new GpsUtils(activity).turnGPSOn(new GpsUtils.onGpsListener() {
                        @Override
                        public void gpsStatus(boolean isGPSEnable) {
                            isGPS = isGPSEnable;
                        }
                    });
                    locationCallback = new LocationCallback() {
                        @Override
                        public void onLocationResult(LocationResult locationResult) {
                            if (locationResult == null) {
                                return;
                            }
                            for (Location location : locationResult.getLocations()) {
                                if (location != null) {
                                    Log.d(TAG, "latitude===" + location.getLatitude());
                                    Log.d(TAG, "longitude===" + location.getLongitude());
                                    if (!isContinue && mFusedLocationClient != null) {
                                        mFusedLocationClient.removeLocationUpdates(locationCallback);
                                    }
                                }
                            }
                        }
                    };
                    if (!isGPS) {
                        Toast.makeText(activity, getString(R.string.please_turn_on_gps), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    isContinue = false;
                    // Unlike the in path, getLocationOut checks the permission itself and uses
                    // request code 1000.
                    getLocationOut();
                } else {
                    Toast.makeText(activity, getString(R.string.first_add_intime), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The dialog's OK button reports back only through the static fields and set(), which
        // changes the views watched below.
        lnr_year_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment dialogFragment = new MonthYearPickerDialog1();
                dialogFragment.show(getFragmentManager(), "MonthYearPickerDialog");
            }
        });
        // Any change to the month text copies selectedMonth and selectedYear into month_short and
        // year_short and reloads. set() writes both the month and the year view, so one
        // confirmed pick starts two loads.
        tv_month.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Copying here lets onResume and the next return to this screen reload the picked
                // month instead of the starting one.
                month_short = selectedMonth;
                year_short = selectedYear;
                if (connectionDetector.isConnectingToInternet())
                    new DisplayAttendance().execute(String.valueOf(selectedMonth), String.valueOf(selectedYear));
                else
                    Toast.makeText(activity, getString(R.string.check_connection),
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Does not update month_short or year_short. It depends on the month watcher having
        // already copied them, since set() writes the month first.
        tv_year.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (connectionDetector.isConnectingToInternet())
                    new DisplayAttendance().execute(String.valueOf(selectedMonth), String.valueOf(selectedYear));
                else
                    Toast.makeText(activity, getString(R.string.check_connection),
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so a fresh start issues two loads. It reloads
        // month_short and year_short, which follow the last confirmed pick, and this also
        // refreshes the in and out times after returning from the scan screen.
        new DisplayAttendance().execute(String.valueOf(month_short), String.valueOf(year_short));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The views are cleared only if they still belong to this instance. A newer instance that
        // already ran initComponets keeps the views it stored.
        if (tv_month != null && tv_month == findViewById(R.id.tv_month)) {
            tv_month = null;
            tv_year = null;
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateData() {
        tv_present.setText(getString(R.string.total_presenet_elip) + " " + this.pre);
        tv_absent.setText(getString(R.string.total_absent_elip) + " " + abs);
        rv.setLayoutManager(lm);
        adapter = new AttendanceAdapter(activity, beanlist);
        rv.setAdapter(adapter);
    }

    /**
     * params[0] is the month and params[1] is the year. The SOAP call runs off the main thread,
     * and the parsing and view updates happen in onPostExecute.
     */
    private class DisplayAttendance extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The animated progress resource is loaded with Glide and stays until onPostExecute
            // hides it.
            ivLoader.setVisibility(View.VISIBLE);
            ivLoader.bringToFront();
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject Request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayTeacherInAttendance);
            Request.addProperty("token", Webservice.Token);
            Request.addProperty("month", params[0]);
            Request.addProperty("year", params[1]);
            // The employee id comes from the stored login. The token is a shared constant of
            // Webservice.
            Request.addProperty("emp_id", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // ksoap2 flag that serializes the request in the .NET service style.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(Request);
            Log.d(TAG, "request--" + Request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Sends a "Connection: close" header. Transport and parse errors are only logged,
                // so getResponse below then fails and the result stays null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DisplayTeacherInAttendance, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive sa;
            String result = null;
            try {
                // Expects a single primitive (string) response. A fault or any other response type
                // leaves sa null, and onPostExecute then shows "data not available".
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                sa = null;
            } catch (Exception exception) {
                exception.printStackTrace();
                sa = null;
            }
            if (sa != null) {
                result = sa.toString();
            }
            // The transport is reset and its connection closed on every path, whether or not the
            // call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.d(TAG, "result--" + s);
            ivLoader.setVisibility(View.GONE);
            // Both a null result and the literal "[]" count as no data.
            if (s != null && !s.equals("[]")) {

                try {
                    JSONObject jobj = new JSONObject(s);
                    // Success must be the string "1". Any other value shows "no more data" and
                    // leaves the previous list, totals and times on screen.
                    if (jobj.getString("Success").equals("1")) {
                        if (beanlist.size() > 0) {
                            beanlist.clear();
                            TeacherAttendanceActivity.this.pre = 0;
                            TeacherAttendanceActivity.this.abs = 0;
                        }
                        JSONArray jsonArray = jobj.getJSONArray("result2");
                        Gson gson = new Gson();
                        TeacherAttendanceBean bean = new TeacherAttendanceBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each element is parsed on its own with Gson. The bean created before
                            // the loop is replaced on the first pass.
                            bean = gson.fromJson(jsonArray.get(i).toString(), TeacherAttendanceBean.class);
                            String status = bean.getStatus();
                            // Sunday rows are listed but never counted, and statuses other than
                            // present or absent count in neither total. For example, Mon present,
                            // Sun present and Tue absent give pre 1, abs 1 and three rows.
                            if (!bean.getDay_name().equalsIgnoreCase("sunday")) {
                                if (status.equalsIgnoreCase("present")) {
                                    TeacherAttendanceActivity.this.pre++;
                                }
                                if (status.equalsIgnoreCase("absent")) {
                                    TeacherAttendanceActivity.this.abs++;
                                }
                            }
                            beanlist.add(bean);
                        }
                        // With rows, a fresh adapter is built. With none, the labels show the zero
                        // totals and any existing adapter is notified.
                        if (beanlist.size() > 0) {
                            updateData();
                        } else {
                            tv_present.setText(getString(R.string.total_presenet_elip) + " " + TeacherAttendanceActivity.this.pre);
                            tv_absent.setText(getString(R.string.total_absent_elip) + " " + TeacherAttendanceActivity.this.abs);
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        }
                        // Only the first element of "result" sets the times. An empty array leaves
                        // the previous times shown.
                        JSONArray array = jobj.getJSONArray("result");
                        if (array.length() > 0) {
                            JSONObject obj = array.getJSONObject(0);
                            // A JSON null in_time shows the placeholder, which re-enables the in
                            // button.
                            String in_time = obj.isNull("in_time") ? null : obj.getString("in_time");
                            String out_time = obj.getString("out_time");

                            if (in_time != null) {
                                tv_intime.setText(obj.getString("in_time"));
                            } else {
                                tv_intime.setText("-----");
                            }

                            // An out_time of exactly four characters shows the placeholder, and
                            // any other length is shown as it is. For example, "10:30" has five
                            // characters and is displayed.
                            if (out_time.length() != 4) {
                                tv_outime.setText(obj.getString("out_time"));
                            } else {
                                tv_outime.setText("-----");
                            }
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse errors are only logged. The loader has already been hidden above.
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, getString(R.string.data_not_available), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Called from the picker's OK button with selectedMonth in 1..12. It needs the static views to
     * still be set by a live instance.
     */
    public static void set() {

        if (selectedMonth == 1) {
            monthName = "January";
        } else if (selectedMonth == 2) {
            monthName = "February";
        } else if (selectedMonth == 3) {
            monthName = "March";
        } else if (selectedMonth == 4) {
            monthName = "April";
        } else if (selectedMonth == 5) {
            monthName = "May";
        } else if (selectedMonth == 6) {
            monthName = "June";
        } else if (selectedMonth == 7) {
            monthName = "July";
        } else if (selectedMonth == 8) {
            monthName = "August";
        } else if (selectedMonth == 9) {
            monthName = "September";
        } else if (selectedMonth == 10) {
            monthName = "October";
        } else if (selectedMonth == 11) {
            monthName = "November";
        } else if (selectedMonth == 12) {
            monthName = "December";
        }

        // The month is written before the year, so the month watcher copies the new pick into
        // month_short and year_short before the year watcher's load starts.
        tv_month.setText(monthName);
        tv_year.setText(String.valueOf(selectedYear));

    }

    @SuppressLint("ValidFragment")
    public static class MonthYearPickerDialog1 extends DialogFragment {
        /**
         * Together with the minimum below, this limits the year picker to the current year up to
         * 2099, so past years cannot be chosen.
         */
        private static final int MAX_YEAR = 2099;
        private DatePickerDialog.OnDateSetListener listener;

        public void setListener(DatePickerDialog.OnDateSetListener listener) {
            this.listener = listener;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            LayoutInflater inflater = getActivity().getLayoutInflater();
            final Calendar cal = Calendar.getInstance();
            // Inflated with no parent because the AlertDialog takes ownership of the view through
            // setView.
            View dialog = inflater.inflate(R.layout.month_year_dialog, null);
            final NumberPicker monthPicker = (NumberPicker) dialog.findViewById(R.id.picker_month);
            final NumberPicker yearPicker = (NumberPicker) dialog.findViewById(R.id.picker_year);
            ImageView ivBack = (ImageView) dialog.findViewById(R.id.ivBack);

            monthPicker.setMinValue(1);
            monthPicker.setMaxValue(12);
            // Calendar.MONTH is zero-based while the picker runs 1..12
            monthPicker.setValue(cal.get(Calendar.MONTH) + 1);

            int year = cal.get(Calendar.YEAR);
            yearPicker.setMinValue(year);
            yearPicker.setMaxValue(MAX_YEAR);
            yearPicker.setValue(year);
            // The back icon closes the dialog without changing the selection, the same as Cancel.
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            builder.setView(dialog)
                    .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {

                            // A static nested class can reach the outer static fields and set()
                            // without holding any activity instance.
                            selectedYear = yearPicker.getValue();
                            selectedMonth = monthPicker.getValue();
                            set();


                        }
                    })
                    .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            MonthYearPickerDialog1.this.getDialog().cancel();
                        }
                    });
            return builder.create();
        }
    }

    /**
     * Both callers reach this only after the location permission is granted or on API levels below
     * 23, where the permission is granted at install.
     */
    @SuppressLint("MissingPermission")
    private void getLocationIn() {
        if (isContinue) {
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        } else {
            // The last known fix is delivered on the main thread, tied to this activity. The
            // coordinates go to the scan screen as strings along with in_out "in".
            mFusedLocationClient.getLastLocation().addOnSuccessListener(activity, location -> {
                if (location != null) {
                    String lati = String.valueOf(location.getLatitude());
                    String longi = String.valueOf(location.getLongitude());
                    // The placeholder is checked again because a load may have filled the in time
                    // between the tap and the fix.
                    if (tv_intime.getText().equals("-----") || tv_intime.getText().equals("")) {
                        Intent intent_intime_barcode = new Intent(activity, ScannedBarcodeActivity2.class);
                        intent_intime_barcode.putExtra("in_out", "in");
                        intent_intime_barcode.putExtra("intent_latitude", lati);
                        intent_intime_barcode.putExtra("intent_longitude", longi);
                        startActivity(intent_intime_barcode);
                    }
                } else {
                    // With no cached fix, updates are started, but the callback only logs and
                    // stops, so the user must tap again to open the scan screen.
                    mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }
            });
        }
    }

    private void getLocationOut() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1000: onRequestPermissionsResult goes on with the out flow after a grant.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1000);
        } else if (isContinue) {
            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        } else {
            // On success, the scan screen is opened with in_out "out" and the coordinates as
            // strings.
            mFusedLocationClient.getLastLocation().addOnSuccessListener(activity, location -> {
                if (location != null) {
                    String lati = String.valueOf(location.getLatitude());
                    String longi = String.valueOf(location.getLongitude());
                    if (!tv_intime.getText().equals("-----") || !tv_intime.getText().equals("")) {
                        Intent intent_out = new Intent(activity, ScannedBarcodeActivity2.class);
                        intent_out.putExtra("in_out", "out");
                        intent_out.putExtra("intent_latitude", lati);
                        intent_out.putExtra("intent_longitude", longi);
                        startActivity(intent_out);
                    }
                } else {
                    mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1001 is handled. RESULT_OK marks GPS as on, so the next tap passes the
        // GPS check, and any other result is ignored.
        switch (requestCode) {
            case 1001:
                if (resultCode == Activity.RESULT_OK) {
                    isGPS = true;
                }
                break;
        }
    }

    /**
     * Code 33 sends the permission result to the in flow, while code 1000 sends it to the out
     * flow.
     */
    private static final int PERMISSION_REQUEST_LOCATION = 33;

    public void askForLocationPermission() {
        // Runtime permissions exist from API 23 (M). Below that, the install-time grant is enough.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Both branches request the same permission with code 33. The rationale check only
                // decides which request call is used.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            PERMISSION_REQUEST_LOCATION);
                } else {
                    ActivityCompat
                            .requestPermissions(activity,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    PERMISSION_REQUEST_LOCATION);
                }
            } else {
                //permission is granted then open new activity
                getLocationIn();
            }
        } else {
            //permission is automatic granted on sdk<23 upon installation
            getLocationIn();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // On denial with a rationale, the user can retry or leave. Otherwise, such as after a
        // permanent denial, the dialog offers the app's settings page.
        if (requestCode == PERMISSION_REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocationIn();
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(TeacherAttendanceActivity.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    showDialog("", getString(R.string.this_app_needs_contact_and_phone_permission),
                            getString(R.string.yes_grant_permission),
                            (dialog, which) -> {
                                dialog.dismiss();
                                askForLocationPermission();
                            },
                            getString(R.string.no_go_back),
                            (dialog, which) -> {
                                dialog.dismiss();
                                // Declining closes this screen entirely.
                                finish();
                            }, false);
                } else {
                    showDialog("", getString(R.string.you_have_denied_some_permission),
                            getString(R.string.go_to_settings),
                            (dialog, which) -> {
                                dialog.dismiss();
                                // Opens this app's details page in system settings. No result is
                                // awaited, so the permission is checked again on the next tap.
                                Intent intent_location = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", getPackageName(), null));
                                intent_location.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent_location);
                            }, getString(R.string.no_go_back),
                            (dialog, which) -> dialog.dismiss(), false);
                }
            }
        } else if (requestCode == 1000 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocationOut();
        }
    }

    /**
     * Builds and shows the dialog at once. Both callers pass false for isCancelAble, so the dialog
     * closes only through one of its buttons.
     */
    public AlertDialog showDialog(String title, String msg, String positiveLabel, DialogInterface.OnClickListener
            positiveOnClick, String negativeLabel, DialogInterface.OnClickListener negativeOnClick, boolean isCancelAble) {
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(title)
                .setCancelable(isCancelAble)
                .setMessage(msg)
                .setPositiveButton(positiveLabel, positiveOnClick)
                .setNegativeButton(negativeLabel, negativeOnClick).create();
        alertDialog.show();
        return alertDialog;
    }
}
