/*
 * Lets a user create or edit a calendar entry of type event, holiday or vacation for one or more
 * standards, using a SOAP web service. On start the activity fetches the standard list in the
 * background. In edit mode it fills the form from intent extras, and once the list arrives it
 * marks the standards named in the "snd" extra. Dates are shown as dd-MM-yyyy but kept in
 * from_date and to_date as yyyy-MM-dd for the server. The Apply tap validates the form and starts
 * the insert or update task, which also reads the shared selected_st_id field. On a "Success" of
 * "1" the activity finishes.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.StudentStanardSelectionAdapter;
import in.android.bean.StreamBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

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

public class AddCalendarEventActivity extends AppCompatActivity {


    /**
     * Kept as the Context for toasts, dialogs, adapters and the date picker, so the inner classes
     * and anonymous listeners can reach the activity without qualifying this.
     */
    private AddCalendarEventActivity activity = AddCalendarEventActivity.this;
    private ImageView ivBack, ivFilter, ivAdd, ivArrow, ivLoader;
    private TextView tvTitle, tvFDate, tvTDate, tvApply;
    private AutoCompleteTextView actTeacher;
    /**
     * The three localized type labels that back the dropdown; Apply maps the chosen label back to
     * the one-letter code e, h or v by exact string match.
     */
    private ArrayList<String> item;
    private ArrayAdapter<String> adapter;
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private EditText etDescription;
    /**
     * The Calendar is read once at creation, so the date picker first opens on the day the screen
     * was created.
     */
    private Calendar c = Calendar.getInstance();
    /**
     * Seed values for the date picker; fMonth is zero-based like Calendar.MONTH, so March is 2,
     * and all three are overwritten after each pick so the next picker opens on the last chosen
     * day.
     */
    private int fYear, fMonth, fDay;
    /**
     * from_date and to_date hold yyyy-MM-dd strings sent to the server, where an empty string
     * means not chosen; type holds e, h, v or an empty string.
     */
    private String from_date = "", to_date = "", type;
    private String user_id;
    /**
     * A comma-terminated id list built by prepending, so ticking ids 4 and then 9 gives "9,4,"; it
     * is sent unchanged as snd_list.
     */
    private String selected_st_id = "";// checkbox selected id

    /**
     * Index 0 is always the "Select All" entry with id "0" added in GetStd; the real standards
     * follow it. The same list object is handed to the selection adapter, so its selected flags
     * are shared.
     */
    private List<StreamBean> semesterList;
    private LinearLayout lnrSelectStandard;
    private TextView tvStandard;
    private static final String TAG = "AddCalendarEventActivity";
    /**
     * Standard names from the comma-split "snd" extra; set only in edit mode and read later in
     * GetStd.onPostExecute.
     */
    private String[] separated;
    private boolean isForEdit = false;
    private String c_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initComponents must run before initVariables, because initVariables writes into the
        // views it finds, and the listeners are attached last.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_calendar_event);
        initComponents();
        initVariables();
        setListeners();
    }

    @SuppressLint("SetTextI18n")
    private void initVariables() {

        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        semesterList = new ArrayList<>();

        // GetStd is started before the edit block below sets separated. This works because
        // onPostExecute runs on the main thread and cannot run until onCreate has returned.
        if (detector.isConnectingToInternet()) {
            new GetStd().execute();//get standard list
        } else {
            // Without a connection the standard list stays empty, so the selection dialog has
            // nothing to tick and Apply stops at the standard check.
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);

        item = new ArrayList<>();
        item.add(getResources().getString(R.string.event));
        item.add(getResources().getString(R.string.holiday));
        item.add(getResources().getString(R.string.vacation));

        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, item);
        actTeacher.setAdapter(adapter);

        //for  edit
        if (getIntent().getStringExtra("action").equals("edit")) {
            isForEdit = true;
            c_id = getIntent().getStringExtra("c_id");

            // The stored one-letter type is mapped back to its label; any other value leaves the
            // field blank, so Apply reports that no event type is selected.
            if (getIntent().getStringExtra("type").equals("e")) {
                actTeacher.setText(getResources().getString(R.string.event));
            } else if (getIntent().getStringExtra("type").equals("h")) {
                actTeacher.setText(getResources().getString(R.string.holiday));

            } else if (getIntent().getStringExtra("type").equals("v")) {
                actTeacher.setText(getResources().getString(R.string.vacation));

            }


            // These extras are expected in yyyy-MM-dd'T'HH:mm:ss form, which is what
            // convertStringToDate parses.
            from_date = getIntent().getStringExtra("from_date");
            to_date = getIntent().getStringExtra("to_date");
            String snd = getIntent().getStringExtra("snd");
            // Shows the names from the extra until the dialog's Done replaces this text with its
            // own name list.
            tvStandard.setText(getString(R.string.standard) + " - " + snd);
            StreamBean bean = new StreamBean();
            Log.e(TAG, "initVariables: " + snd);
            separated = snd.split(",");

            // The server value is shown as dd-MM-yyyy, then split on "-" and its parts reversed,
            // which puts from_date and to_date back into the yyyy-MM-dd form the pickers and the
            // server use.
            tvFDate.setText(convertStringToDate(from_date));
            tvTDate.setText(convertStringToDate(to_date));
            String[] fromdate = convertStringToDate(from_date).split("-");
            from_date = fromdate[2] + "-" + fromdate[1] + "-" + fromdate[0];
            String[] todate = convertStringToDate(to_date).split("-");
            to_date = todate[2] + "-" + todate[1] + "-" + todate[0];
            Log.e("from_date=", from_date);
            Log.e("to_date=", to_date);
            // The description is prefilled from the "des" extra; the button and title then switch
            // to update wording.
            etDescription.setText(getIntent().getStringExtra("des"));
            tvApply.setText(getResources().getString(R.string.update_event_caps));
            tvTitle.setText(getResources().getString(R.string.update_event_sml));
        }
    }

    private void initComponents() {
        initToolbar();

        ivArrow = findViewById(R.id.ivArrow);
        tvFDate = findViewById(R.id.tvFDate);
        tvTDate = findViewById(R.id.tvTDate);
        tvApply = findViewById(R.id.tvApply);
        ivLoader = findViewById(R.id.ivLoader);
        etDescription = findViewById(R.id.etDescription);
        actTeacher = findViewById(R.id.actEvent);
        lnrSelectStandard = findViewById(R.id.lnrSelectStandard);
        tvStandard = findViewById(R.id.tvStandard);

        // A threshold of 1 shows matching suggestions after a single typed character.
        actTeacher.setThreshold(1);
    }

    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        ivFilter = findViewById(R.id.ivFilter);
        ivAdd = findViewById(R.id.ivAdd);
        // The add and filter icons of the shared toolbar layout are hidden on this screen.
        ivAdd.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
        tvTitle.setText(getResources().getString(R.string.add_event));
    }

    private void setListeners() {

        lnrSelectStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ivArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actTeacher.showDropDown();
            }
        });

        // hasFocus is ignored, so the dropdown opens both when the field gains focus and when it
        // loses focus.
        actTeacher.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                actTeacher.showDropDown();
            }
        });

        tvFDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In edit mode the picker is seeded from the current from_date, which is
                // yyyy-MM-dd, and the month is made zero-based, so "-03-" gives fMonth 2.
                if (getIntent().getStringExtra("action").equals("edit")) {
                    String separated[] = from_date.split("-");
                    fYear = Integer.parseInt(separated[0]);
                    fMonth = Integer.parseInt(separated[1]) - 1;
                    fDay = Integer.parseInt(separated[2]);
                }
                datePicker(tvFDate, 1);
            }
        });

        tvTDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // to_date can be empty after a rejected pick. "".split("-") yields one empty part,
                // and parseInt("") throws NumberFormatException, which is caught here so the
                // previous seed values are kept.
                if (getIntent().getStringExtra("action").equals("edit")) {
                    String separated[] = to_date.split("-");
                    try {
                        fYear = Integer.parseInt(separated[0]);
                        fMonth = Integer.parseInt(separated[1]) - 1;
                        fDay = Integer.parseInt(separated[2]);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                datePicker(tvTDate, 2);
            }
        });

        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type is reset on each tap, so text typed into the field that matches none of the
                // three labels leaves it empty and fails validation.
                type = "";
                if (actTeacher.getText().toString().equals(getResources().getString(R.string.event))) {
                    type = "e";
                } else if (actTeacher.getText().toString().equals(getResources().getString(R.string.holiday))) {
                    type = "h";
                } else if (actTeacher.getText().toString().equals(getResources().getString(R.string.vacation))) {
                    type = "v";
                }
                // The logged-in user id is sent as create_by for an insert and as modify_by for an
                // update.
                user_id = loginPreference.getId();

                final String description = etDescription.getText().toString().trim();
                // Every field is required: a type, at least one standard id, both dates and a
                // non-blank trimmed description.
                if (type != null && type.length() > 0 && !selected_st_id.isEmpty() && from_date.length() > 0 && to_date.length() > 0 && description != null && description.length() > 0) {
                    if (detector.isConnectingToInternet()) {
                        // The update task takes c_id as its first argument, so its argument
                        // indexes are shifted by one compared with the insert task.
                        if (getIntent().getStringExtra("action").equals("edit")) {
                            new UpdateCalenderEvent().execute(c_id, type, description, from_date, to_date, user_id);
                        } else {
                            new InsertCalenderEvent().execute(type, description, from_date, to_date, user_id);
                        }
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The checks run in the same order as the condition above, so only the first
                    // missing field is reported. An empty selected_st_id counts as digits-only and
                    // gives the standard message, while any real list contains commas.
                    if (type.isEmpty()) {
                        Toast.makeText(activity, getResources().getString(R.string.select_event), Toast.LENGTH_SHORT).show();

                    } else if (TextUtils.isDigitsOnly(selected_st_id)) {
                        Toast.makeText(activity, getResources().getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                    } else if (from_date.isEmpty()) {
                        Toast.makeText(activity, getResources().getString(R.string.select_from_date), Toast.LENGTH_SHORT).show();
                    } else if (to_date.isEmpty()) {
                        Toast.makeText(activity, getResources().getString(R.string.select_to_date), Toast.LENGTH_SHORT).show();
                    } else if (description.isEmpty()) {
                        Toast.makeText(activity, getResources().getString(R.string.enter_description), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /*
     * open popup for select standard
     * */
    private void openDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.dialog_standard_selection, null);
        builder.setView(view);
        // The dialog cannot be dismissed by tapping outside it; only its back and done icons close
        // it.
        builder.setCancelable(false);


        final ImageView ivBack, ivNew;
        TextView tvApp;
        final RecyclerView rvPopup;

        ivBack = view.findViewById(R.id.ivBack);
        ivNew = view.findViewById(R.id.ivNew);
        tvApp = view.findViewById(R.id.tvNameApp);
        rvPopup = view.findViewById(R.id.rvPopupData);

        rvPopup.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));


        tvApp.setText(getString(R.string.select_standard));
        ivNew.setImageResource(R.drawable.ic_done);

        // The adapter is given semesterList itself, so ticks made in the dialog change the same
        // beans that Done reads below.
        StudentStanardSelectionAdapter stanardAdapter = new StudentStanardSelectionAdapter(activity, semesterList, 0, null);
        rvPopup.setAdapter(stanardAdapter);

        final AlertDialog b1 = builder.create();
        b1.show();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.cancel();
            }
        });

        ivNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                b1.cancel();

                // Done rebuilds the id list and the name list from scratch out of the current
                // selected flags rather than adding to the previous ones.
                selected_st_id = "";
                String selectedStdName = "";
                // The loop starts at 1 to skip the "Select All" entry. Each ticked standard is
                // prepended with a trailing comma, so ticked ids 4 then 9 give "9,4," and the
                // names follow the same pattern.
                for (int i = 1; i < semesterList.size(); i++) {
                    if (semesterList.get(i).isSelected()) {
                        Log.e(TAG, "onClick: " + semesterList.get(i).getStreem_id() + "," + selected_st_id);
                        selected_st_id = semesterList.get(i).getStreem_id() + "," + selected_st_id;
                        selectedStdName = semesterList.get(i).getName() + "," + selectedStdName;
                    }
                }


                tvStandard.setText(selectedStdName);
            }
        });
    }


    /*
     * call api get student's standard list
     * */
    @SuppressLint("StaticFieldLeak")
    private class GetStd extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            // The request carries only the service token; the envelope is SOAP 1.1 with the dotNet
            // flag set, which the ksoap2 library uses to serialize for .NET-style services.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStandard);

            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The request asks the server to close the connection. A transport failure is only
                // logged, and the code still goes on to read a response from the envelope.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayStandard, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }

            SoapPrimitive response = null;
            try {
                // The reply is expected to be a single primitive holding JSON text; any exception,
                // including a failed cast, leaves response null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String in = null;
            if (response != null) {
                in = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return in;

        }

        @Override
        protected void onPostExecute(String s) {
            // A null or "[]" reply is ignored without any message, which leaves the list empty.
            if (s != null && !s.equals("[]")) {
                JSONObject object = null;
                try {
                    object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("result");
                        if (jsonArray.length() > 0) {
                            // The list is cleared before it is rebuilt, so running the task again
                            // does not duplicate entries; "Select All" is added first so the real
                            // standards start at index 1.
                            semesterList.clear();
                            StreamBean bean = new StreamBean("0", "Select All");
                            semesterList.add(bean);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                bean = new StreamBean();
                                bean.setStreem_id(jsonObject.getString("id"));
                                bean.setName(jsonObject.getString("snd"));
                                semesterList.add(bean);
                            }

                            // Edit mode only: standards named in the "snd" extra are marked as
                            // selected so the dialog opens with them already ticked.
                            if (isForEdit) {
                                for (int j = 0; j < separated.length; j++) {
                                    Log.e(TAG, "onPostExecute: length" + separated.length);
                                    Log.e(TAG, "initVariables: " + separated[j] + "SemList->" + semesterList.toString());

                                    for (int i = 0; i < semesterList.size(); i++) {
                                        // "Select All" is flagged by count alone: if the extra
                                        // names as many items as there are real standards, for
                                        // example 5 and 5, entry 0 is marked even if the names
                                        // differ.
                                        if (separated.length == semesterList.size() - 1) {
                                            semesterList.get(0).setSelected(true);
                                        }
                                        // A standard counts as preselected when its name equals
                                        // a part of the comma-split "snd" extra (a substring match
                                        // would also pick "Standard 11 Science" for "Standard 1").
                                        // Its id also goes into selected_st_id, so Update works
                                        // without reopening the standard dialog.
                                        if (semesterList.get(i).getName().equals(separated[j])) {
                                            // Index 0 is excluded because its id "0" is not a real
                                            // standard, and an entry that is already selected is
                                            // skipped, so a name repeated in the extra adds its id
                                            // only once.
                                            if (i > 0 && !semesterList.get(i).isSelected())
                                                selected_st_id = semesterList.get(i).getStreem_id() + "," + selected_st_id;
                                            semesterList.get(i).setSelected(true);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Any "Success" other than "1" shows the no-data message and leaves the
                        // list as it was.
                        Toast.makeText(activity, "" + getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(s);
            }
        }
    }


    /**
     * from equal to 1 updates from_date; any other value updates to_date and checks it against
     * from_date.
     */
    private void datePicker(final TextView tv, final int from) {

        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                try {
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    // monthOfYear is zero-based, hence the +1, and %02d pads the day and month.
                    // Day 5 of month index 2 shows as "05-03-" followed by the year on screen, and
                    // is stored with the year first.
                    String cDate = String.format("%02d", dayOfMonth) + "-" + String.format("%02d", monthOfYear + 1) + "-" + year;
                    tv.setText(cDate);

                    if (from == 1) {

                        from_date = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                    } else {

                        to_date = year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth);
                        // A to date before the from date is rejected and cleared; the same day
                        // passes because before is strict. If from_date is still empty, parsing it
                        // throws ParseException, so the to date is kept without this check and the
                        // seed update below is skipped.
                        if (simpleDateFormat.parse(to_date).before(simpleDateFormat.parse(from_date))) {
                            Toast.makeText(activity, getResources().getString(R.string.enter_valid_to_date), Toast.LENGTH_SHORT).show();
                            to_date = "";
                            tvTDate.setText("");
                        }
                    }

                    // Remembers the picked date so that either picker opens on it next time.
                    fYear = year;
                    fDay = dayOfMonth;
                    fMonth = monthOfYear;

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }, fYear, fMonth, fDay);

        // One second before now is the minimum, so today can still be picked but earlier days
        // cannot.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    // converts a server date-time to dd-MM-yyyy; returns the input unchanged when it cannot be parsed
    private String convertStringToDate(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

        Date date1 = null;
        String finalDate = date;
        try {
            date1 = dateFormat.parse(date);
            // Both patterns have no time zone and use the default one, so parsing and formatting
            // keep the same calendar day.
            dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            finalDate = dateFormat.format(date1);
            System.out.println(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return finalDate;
    }

    /*
     * call api to update event
     * */
    private class UpdateCalenderEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.updateCalenderEvent);

            request.addProperty("token", Webservice.Token);
            request.addProperty("c_id", strings[0]);
            request.addProperty("type", strings[1]);
            request.addProperty("desc", strings[2]);
            request.addProperty("from_date", strings[3]);
            request.addProperty("to_date", strings[4]);
            request.addProperty("modify_by", strings[5]);
            request.addProperty("modify_by", strings[5]);
            // selected_st_id is read on the background thread when the task runs, with its
            // trailing comma included.
            request.addProperty("snd_list", selected_st_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The call and the response handling follow the same pattern as GetStd; a failure
                // anywhere ends in a null result.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.updateCalenderEvent, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String in = null;
            if (response != null) {
                in = response.toString();
            }
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return in;

        }

        @Override
        protected void onPostExecute(String s) {
            // A null result, for example after a network failure, shows nothing and keeps the form
            // open so the user can tap Apply again.
            if (s != null && !s.equals("[]")) {
                Log.e(TAG, "update--" + s);
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {

                        Toast.makeText(activity, getResources().getString(R.string.event_update_successfully), Toast.LENGTH_SHORT).show();
                        // Closing on success returns the user to the previous screen.
                        finish();
                    } else {
                        // Any "Success" other than "1" shows the same message, whatever the reason
                        // for the failure.
                        Toast.makeText(activity, getResources().getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }


    /**
     * Expects arguments in the order type, description, from date, to date and creating user id;
     * no c_id is sent, and the standard ids come from selected_st_id.
     */
    private class InsertCalenderEvent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.insertCalenderEvent);

            request.addProperty("token", Webservice.Token);
            request.addProperty("type", strings[0]);
            request.addProperty("desc", strings[1]);
            request.addProperty("from_date", strings[2]);
            request.addProperty("to_date", strings[3]);
            request.addProperty("create_by", strings[4]);
            request.addProperty("snd_list", selected_st_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;

            // Logs the whole request, including the token and the description, before it is sent.
            Log.e(TAG, "Request-> " + request.toString());
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.insertCalenderEvent, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String in = null;
            if (response != null) {
                in = response.toString();
            }
            androidHttpTransport.reset();

            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return in;

        }

        @Override
        protected void onPostExecute(String s) {
            // As in the update task, a null or "[]" reply leaves the form open without any
            // message.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.getString("Success").equals("1")) {

                        Toast.makeText(activity, getResources().getString(R.string.event_add_successfully), Toast.LENGTH_SHORT).show();
                        // The activity finishes only on "Success" "1", so a failed insert can be
                        // sent again from the same form.
                        finish();
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.no_more_post), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }
}
