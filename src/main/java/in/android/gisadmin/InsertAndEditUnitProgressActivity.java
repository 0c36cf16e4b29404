/*
 * Lets a user add a new chapter progress entry or edit an existing one, choosing a standard, class
 * and subject plus a date and a description. The standard list is fixed in code, while classes for
 * the institute and subjects for the chosen standard are fetched from a SOAP web service by
 * background tasks. Picking a standard starts the subject fetch. The Apply button checks that
 * every field is set, then runs either the insert or the update task depending on the "action"
 * extra. In edit mode, a passed-in UnitProgressBean fills the form, and each list selects the
 * matching entry as it loads.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.SubjectSpinnerAdapter;
import in.android.bean.StreamBean;
import in.android.bean.UnitProgressBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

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

public class InsertAndEditUnitProgressActivity extends AppCompatActivity {

    /**
     * Kept as a field so the anonymous listeners and the AsyncTask inner classes can pass the
     * activity as a Context without qualifying `this`.
     */
    private Activity activity = this;
    private ImageView ivBack,ivLoader;
    private TextView tvTitle;
    private Spinner spStandard, spSubject, spClass;
    /**
     * Each list backs one spinner, and index 0 of each list is always a placeholder with id "0".
     * The spinner listeners rely on that: position 0 clears the matching id instead of reading the
     * bean.
     */
    private ArrayList<StreamBean> standardList, subjectList, classList;
    /**
     * Holds the most recently selected standard. It is set only by the standard spinner listener
     * and read straight away to split its id.
     */
    private StreamBean bean;
    private ConnectionDetector detector;
    private SubjectSpinnerAdapter subjectAdapter;
    private SubjectSpinnerAdapter classAdapter;
    private LoginPreference loginPreference;
    /**
     * These ids hold the current spinner choices, and an empty string means "not chosen". The
     * Apply handler tests them with isEmpty(), and the background tasks send them to the service
     * as they are at the moment the task runs.
     */
    private String subject_id = "";
    private String standard_id = "";
    private String stream_id = "";
    private String class_id = "";
    private String TAG = "InsertAndEditUnitProgressActivity";
    private Button tvApply;
    /**
     * Copied from the date button's text when Apply is pressed, so it holds either a formatted
     * date or the button's placeholder text.
     */
    private String date = "";
    private Button btn_date;
    private EditText etDescription;
    /**
     * Trimmed description text, captured on Apply and read later by the insert or update task on
     * its background thread.
     */
    private String desc;
    /**
     * The "action" intent extra. It stays null until onCreate reads the intent, which happens
     * after initVariables has already run. Code that compares it therefore guards against null
     * first.
     */
    private String tAction;
    /**
     * Present only in edit mode. It supplies the values the form and spinners are set to, and the
     * p_id sent with the update.
     */
    private UnitProgressBean unitProgressBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit_progress_insert);
        initComponents();
        initVariables();

        // The intent is read only after initVariables, so the class fetch has already started and
        // the default spinners are already in place before edit data is applied.
        Intent intent = getIntent();
        if (intent.hasExtra("action")) {
            tAction = intent.getStringExtra("action");
            // Edit mode needs both action "edit" and a serialized bean. With "edit" but no bean,
            // or any other action, the screen just shows the add title.
            if (tAction.equalsIgnoreCase("edit") && intent.hasExtra("unitProgressBean")) {
                unitProgressBean = (UnitProgressBean) intent.getSerializableExtra("unitProgressBean");

                Log.e(TAG, "onCreate: " + unitProgressBean.getDesc());
                setData();
            } else {
                tvTitle.setText(R.string.add_chapter_progress);
            }
        } else {
            tvTitle.setText(R.string.add_chapter_progress);
        }

        // Listeners are attached last, after the spinners have adapters and any edit-mode standard
        // selection has been made.
        setListners();
    }

    /**
     * Fills the form from unitProgressBean and picks the standard whose id matches the bean's snd
     * value. The class and subject are not chosen here; the two fetch tasks choose them when their
     * lists arrive.
     */
    private void setData() {

        etDescription.setText(unitProgressBean.getDesc());
        btn_date.setText(unitProgressBean.getDate());

        if (tAction.equalsIgnoreCase("edit")) {
            tvApply.setText(R.string.update_chapter_progress);
            tvTitle.setText(getString(R.string.update_chapter_progress));
        } else {
            tvApply.setText(R.string.add_chapter_progress);
            tvTitle.setText(R.string.add_chapter_progress);
        }

        // There is no break, so if several ids matched, the last one would win. The ids in
        // setStandardAndClass are unique, so at most one position is selected. Choosing a standard
        // is also what causes the standard listener to fetch the subjects.
        for (int i = 0; i < standardList.size(); i++) {
            if (unitProgressBean.getSnd().equalsIgnoreCase(standardList.get(i).getStreem_id())) {
                spStandard.setSelection(i);
            }
        }

    }

    /**
     * Creates the lists, preferences and connection checker before anything uses them. It starts
     * the class fetch only when a connection is reported; otherwise the class spinner keeps just
     * its placeholder. It then fills the three spinners with defaults.
     */
    private void initVariables() {

        classList = new ArrayList<>();
        standardList = new ArrayList<>();
        subjectList = new ArrayList<>();
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);


        // The class list depends only on the institute id from LoginPreference, not on the chosen
        // standard, so it is fetched once when the screen opens.
        if (detector.isConnectingToInternet()) {
            new displayClass().execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

        // This runs synchronously while displayClass is still in flight. The lists and adapters it
        // sets up therefore exist before that task's onPostExecute replaces the class list.
        setStandardAndClass();
    }

    private void initComponents() {
        initToolbar();
        ivLoader = (ImageView) findViewById(R.id.ivLoader);
        spClass = (Spinner) findViewById(R.id.spClass);
        spStandard = (Spinner) findViewById(R.id.spStandard);
        spSubject = (Spinner) findViewById(R.id.spSubject);
        tvApply = (Button) findViewById(R.id.tvApply);
        btn_date = (Button) findViewById(R.id.btn_date);
        etDescription = (EditText) findViewById(R.id.etDescription);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = (ImageView) findViewById(R.id.ivBack);
        tvTitle = (TextView) findViewById(R.id.tvToolbarTitle);
    }

    /**
     * Wires the date picker, the back arrow, the three spinners and the Apply button. Only the
     * standard spinner triggers a network call; the class and subject spinners just record ids.
     */
    private void setListners() {

        btn_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens on the current year, month and day taken from a fresh Calendar
                // each time the button is tapped.
                final Calendar myCalendar = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
                    // The formatter is fixed to Locale.US, so month abbreviations are always
                    // English whatever the device language. The service then gets the same text
                    // shape on every device.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

                    @Override
                    public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int selectedDay) {
                        Calendar cal = Calendar.getInstance();
                        // DatePicker reports months starting at 0, which is also what Calendar.set
                        // expects. For example, selectedMonth 0 with selectedDay 5 is formatted as
                        // "05-Jan-" followed by the year.
                        cal.set(selectedYear, selectedMonth, selectedDay);
                        btn_date.setText(dateFormat.format(cal.getTime()));
                    }
                };
                DatePickerDialog dialog = new DatePickerDialog(InsertAndEditUnitProgressActivity.this, datePicker, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();

            }
        });


        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is still read here, but only its placeholder bean is stored; the ids
                // are cleared in the else branch.
                bean = standardList.get(position);

                // Any real pick replaces standard_id and stream_id before displaySubject starts.
                // The task reads these fields, so they must be set first.
                if (position != 0) {
                    // Standards 11 and 12 carry their stream as "standard@stream"
                    if (bean.getStreem_id().length() >= 3) {
                        // Only the "standard@stream" ids reach three characters or more. For
                        // example, "11@c" splits into standard "11" and stream "c", while "16" has
                        // two characters and is sent as the standard with an empty stream.
                        String[] standard = (bean.getStreem_id()).split("@");
                        standard_id = standard[0];
                        stream_id = standard[1];
                    } else {
                        standard_id = bean.getStreem_id();
                        stream_id = "";
                    }
                    // Each new standard pick starts a new subject fetch. The subject spinner keeps
                    // its previous entries until that fetch's onPostExecute replaces them.
                    if (detector.isConnectingToInternet()) {
                        new displaySubject().execute();
                    } else {
                        Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Returning to the placeholder clears the standard but leaves the subject list
                    // and subject_id as they were. The Apply check still fails because standard_id
                    // is empty.
                    standard_id = "";
                    stream_id = "";
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This local bean shadows the field of the same name, so picking a class does not
                // change the stored standard.
                StreamBean bean = classList.get(position);
                if (position != 0) {
                    // displayClass fills both the id and the name of each class bean from the
                    // service's "name" value, so the class sent to the service is the class name
                    // itself.
                    class_id = bean.getStreem_id();
                } else {
                    class_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                StreamBean bean = subjectList.get(position);
                if (position != 0) {
                    // The subject id comes from the service's sub_id, so subject_id holds that id
                    // and not the displayed subject name.
                    subject_id = bean.getStreem_id();
                } else {
                    subject_id = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Validates the form, then submits it. The first condition needs every field; if any is
        // missing, the else-if chain shows a message for the first missing field in the order
        // standard, class, subject, date, description.
        tvApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are captured here on the UI thread; the insert or update task later reads
                // these fields on its worker thread.
                desc = etDescription.getText().toString().trim();
                date = btn_date.getText().toString().trim();


                // The "Select Date" test catches the button's untouched placeholder text, compared
                // without regard to case. Any picked date is in the dd-MMM-yyyy form and can never
                // match it.
                if (!standard_id.isEmpty() && !class_id.isEmpty() && !subject_id.isEmpty() && !date.isEmpty()
                        && !date.equalsIgnoreCase("Select Date") && !desc.isEmpty()) {
                    if (detector.isConnectingToInternet()) {
                        // The null check is needed because tAction stays null when the intent had
                        // no "action" extra. In that case the entry is inserted.
                        if (tAction != null && tAction.equalsIgnoreCase("edit")) {
                            new UpdateUnitProgress().execute();
                        } else {
                            new insertUnitProgress().execute();
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else if (standard_id.isEmpty()) {
                    // The else-if chain is checked in the same order as the fields on the form, so
                    // only one message is shown per tap.
                    Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                } else if (class_id.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                } else if (subject_id.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                } else if (date.equalsIgnoreCase("Select Date")) {
                    Toast.makeText(activity, getString(R.string.select_date), Toast.LENGTH_SHORT).show();
                } else if (desc.isEmpty()) {
                    Toast.makeText(activity, getString(R.string.enter_description), Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Rebuilds all three spinner lists from scratch. Standards get their full fixed set, while
     * class and subject get only their placeholder until the service fills them.
     */
    private void setStandardAndClass() {

        standardList.clear();
        standardList.add(new StreamBean("0", "Select Standard"));
        // These ids have two characters, so the standard listener sends them with an empty stream,
        // the same as standards 1 to 10.
        standardList.add(new StreamBean("13", "Playhouse"));
        standardList.add(new StreamBean("14", "Nursery"));
        standardList.add(new StreamBean("15", "LKG"));
        standardList.add(new StreamBean("16", "HKG"));
        standardList.add(new StreamBean("1", "Standard 1"));
        standardList.add(new StreamBean("2", "Standard 2"));
        standardList.add(new StreamBean("3", "Standard 3"));
        standardList.add(new StreamBean("4", "Standard 4"));
        standardList.add(new StreamBean("5", "Standard 5"));
        standardList.add(new StreamBean("6", "Standard 6"));
        standardList.add(new StreamBean("7", "Standard 7"));
        standardList.add(new StreamBean("8", "Standard 8"));
        standardList.add(new StreamBean("9", "Standard 9"));
        standardList.add(new StreamBean("10", "Standard 10"));
        // For standards 11 and 12, the standard and its stream share one id joined by "@", and the
        // standard listener splits them apart again. The labels give the stream names.
        standardList.add(new StreamBean("11@s", "Standard 11 Science"));
        standardList.add(new StreamBean("11@c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11@a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12@s", "Standard 12 Science"));
        standardList.add(new StreamBean("12@c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12@a", "Standard 12 Arts"));

        // The adapter is built over standardList itself, so the same list instance must stay in
        // place; setData indexes it by position.
        SubjectSpinnerAdapter adapter = new SubjectSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(adapter);
        // When this runs from initVariables, tAction is still null, so this branch and the two
        // like it below are skipped.
        if (tAction != null && !tAction.equalsIgnoreCase("edit")) {
            spStandard.setSelection(0);
            Log.e(TAG, "setStandard: " + tAction);
        }

        classList.clear();
        classList.add(new StreamBean("0", "Select Class"));
        classAdapter = new SubjectSpinnerAdapter(activity, classList);
        spClass.setAdapter(classAdapter);
        if (tAction != null && !tAction.equalsIgnoreCase("edit")) {
            spClass.setSelection(0);
            Log.e(TAG, "setClass: " + tAction);
        }

        // Starts with only the placeholder; displaySubject replaces the list and its adapter once
        // a standard is picked.
        subjectList.clear();
        subjectList.add(new StreamBean("0", "Select Subject"));
        subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
        spSubject.setAdapter(subjectAdapter);
        if (tAction != null && !tAction.equalsIgnoreCase("edit")) {
            spSubject.setSelection(0);
        }


    }


    /**
     * Fetches the institute's classes and rebuilds the class spinner from them. doInBackground
     * returns the raw response text or null on any failure, and onPostExecute parses it on the UI
     * thread.
     */
    private class displayClass extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            // The request carries the service token and the logged-in user's institute id as named
            // SOAP properties.
            SoapObject object = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);
            object.addProperty("token", Webservice.Token);
            object.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets ksoap2's .NET-style serialization for the SOAP 1.1 envelope. The same envelope
            // setup is repeated in all four tasks.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(object);

            HttpTransportSE se = new HttpTransportSE(Webservice.URL);
            try {
                // Sends a "Connection: close" header so the HTTP connection is not kept for reuse.
                // Network and XML parse errors are only printed, which leaves the envelope without
                // a response.
                se.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive response = null;
            try {
                // The cast expects a single primitive reply holding JSON text. A missing or
                // differently shaped reply lands in the catch blocks and leaves response null, so
                // the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String output = null;
            if (response != null) {
                output = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            // A failure to disconnect is only printed.
            se.reset();
            try {
                se.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);

            // A null result means the call failed, and "[]" is treated as no data. In both cases
            // the class spinner keeps what setStandardAndClass gave it.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        JSONArray result = jsonObject.getJSONArray("result");
                        if (result.length() > 0) {
                            // The list is cleared and rebuilt in place, and a new adapter is set.
                            // The placeholder is re-added first so position 0 keeps its meaning
                            // for the class listener.
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject json_data = result.getJSONObject(i);
                                StreamBean bean = new StreamBean();
                                // The class name is used as both the id and the label, which is
                                // why edit mode matches the bean's class against getName().
                                bean.setStreem_id(json_data.getString("name"));
                                bean.setName(json_data.getString("name"));
                                classList.add(bean);
                            }
                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            // In edit mode the class whose name equals the bean's _class, ignoring
                            // case, is selected. In add mode the placeholder is selected.
                            if (tAction != null && tAction.equalsIgnoreCase("edit")) {
                                for (int i = 0; i < classList.size(); i++) {
                                    if (unitProgressBean.get_class().equalsIgnoreCase(classList.get(i).getName())) {
                                        spClass.setSelection(i);
                                    }
                                }
                            } else {
                                Log.e(TAG, "onPostExecute:in else part ");
                                spClass.setSelection(0);
                            }

                        } else {
                            // An empty result array resets the spinner to just the placeholder,
                            // the same as a Success value other than "1" below.
                            classList.clear();
                            classList.add(new StreamBean("0", "Select Class"));
                            classAdapter = new SubjectSpinnerAdapter(activity, classList);
                            spClass.setAdapter(classAdapter);
                            spClass.setSelection(0);

                        }
                    } else {
                        classList.clear();
                        classList.add(new StreamBean("0", "Select Class"));
                        classAdapter = new SubjectSpinnerAdapter(activity, classList);
                        spClass.setAdapter(classAdapter);
                        spClass.setSelection(0);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the subjects for the selected standard and stream and rebuilds the subject spinner.
     * It follows the same request and response steps as displayClass.
     */
    private class displaySubject extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            SoapObject object = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);
            object.addProperty("token", Webservice.Token);
            // standard_id and stream_id are read when doInBackground runs, after the standard
            // listener has set them. stream_id is empty for standards without a stream.
            object.addProperty("snd", standard_id);
            object.addProperty("streem", stream_id);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(object);

            HttpTransportSE se = new HttpTransportSE(Webservice.URL);
            try {
                se.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String output = null;
            if (response != null) {
                output = response.toString();
            }
            se.reset();
            try {
                se.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);

            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        // Cleared before the array length is known. Both branches below add the
                        // placeholder back, so position 0 is never left without it.
                        subjectList.clear();
                        JSONArray result = jsonObject.getJSONArray("result");
                        if (result.length() > 0) {
                            subjectList.add(new StreamBean("0", "Select Subject"));
                            for (int i = 0; i < result.length(); i++) {
                                JSONObject json_data = result.getJSONObject(i);
                                StreamBean bean = new StreamBean();
                                // The subject id and the displayed name come from different JSON
                                // keys, sub_id and e_sub_name.
                                bean.setStreem_id(json_data.getString("sub_id"));
                                bean.setName(json_data.getString("e_sub_name"));
                                subjectList.add(bean);
                            }
                            subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
                            spSubject.setAdapter(subjectAdapter);
                            // In edit mode the subject is matched by its English name
                            // (e_sub_name), not by id, and the matching position is selected. Any
                            // other action selects the placeholder.
                            if (tAction != null && tAction.equalsIgnoreCase("edit")) {
                                for (int i = 0; i < subjectList.size(); i++) {
                                    if (unitProgressBean.getE_sub_name().equalsIgnoreCase(subjectList.get(i).getName())) {
                                        Log.e(TAG, "setData: " + subjectList.get(i).getStreem_id());
                                        Log.e(TAG, "onPostExecute:in if part ");
                                        String position = subjectList.get(i).getStreem_id();
                                        Log.e(TAG, "onPostExecute: position" + position);
                                        Log.e(TAG, "onPostExecute: i" + i);
                                        spSubject.setSelection(i);
                                    }
                                }
                            } else {
                                Log.e(TAG, "onPostExecute:in else part ");
                                spSubject.setSelection(0);
                            }
                        } else {
                            subjectList.clear();
                            subjectList.add(new StreamBean("0", "Select Subject"));
                            subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
                            spSubject.setAdapter(subjectAdapter);
                            spSubject.setSelection(0);
                        }
                    } else {
                        subjectList.clear();
                        subjectList.add(new StreamBean("0", "Select Subject"));
                        subjectAdapter = new SubjectSpinnerAdapter(activity, subjectList);
                        spSubject.setAdapter(subjectAdapter);
                        spSubject.setSelection(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }


            super.onPostExecute(s);
        }
    }

    /**
     * Sends a new progress entry with the captured standard, class, subject, description and date,
     * plus the institute and the current user as creator. On success it closes the screen.
     */
    private class insertUnitProgress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject object = new SoapObject(Webservice.NAMESPACE, Webservice.InsertUnitProgress);
            object.addProperty("token", Webservice.Token);
            object.addProperty("snd", standard_id);
            object.addProperty("_class", class_id);
            object.addProperty("sub_id", subject_id);
            object.addProperty("desc", desc);
            object.addProperty("date", date);
            // The institute and the creating user both come from LoginPreference, so the entry is
            // tied to the signed-in account.
            object.addProperty("ins_id", loginPreference.getInstituteID());
            object.addProperty("create_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(object);

            HttpTransportSE se = new HttpTransportSE(Webservice.URL);
            try {
                se.call(Webservice.NAMESPACE + Webservice.InsertUnitProgress, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String output = null;
            if (response != null) {
                output = response.toString();
            }
            se.reset();
            try {
                se.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            Log.e(TAG, "InsertChapterProgress,onPostExecute:-> " + s);
            // A null result means the call or response failed and gets the connection message.
            // "[]" shows nothing. Any JSON object is judged only by its "Success" field.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.chapter_progress_added), Toast.LENGTH_SHORT).show();
                        // Going back ends this activity after the success toast, so the previous
                        // screen is shown again.
                        onBackPressed();
                    } else {
                        Toast.makeText(activity, getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (s == null) {
                // A null result is reported as a connection problem, although it also covers a
                // service fault or an unexpected response type.
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Sends the edited entry, identified by the bean's p_id, with the current form values and the
     * user as modifier. Its response handling is the same as insertUnitProgress.
     */
    private class UpdateUnitProgress extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject object = new SoapObject(Webservice.NAMESPACE, Webservice.UpdateUnitProgress);
            object.addProperty("token", Webservice.Token);
            // p_id comes from unitProgressBean, so this task is only started from the Apply
            // handler when tAction is "edit".
            object.addProperty("p_id", unitProgressBean.getP_id());
            object.addProperty("snd", standard_id);
            object.addProperty("_class", class_id);
            object.addProperty("sub_id", subject_id);
            object.addProperty("desc", desc);
            object.addProperty("date", date);
            object.addProperty("ins_id", loginPreference.getInstituteID());
            object.addProperty("modify_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(object);

            Log.e(TAG, "doInBackground: Update");

            HttpTransportSE se = new HttpTransportSE(Webservice.URL);
            try {
                se.call(Webservice.NAMESPACE + Webservice.UpdateUnitProgress, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String output = null;
            if (response != null) {
                output = response.toString();
            }
            se.reset();
            try {
                se.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return output;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            Log.e(TAG, "InsertChapterProgress,onPostExecute:-> " + s);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        // The success and failure messages are the same strings the insert task
                        // shows.
                        Toast.makeText(activity, getString(R.string.chapter_progress_added), Toast.LENGTH_SHORT).show();
                        onBackPressed();
                    } else {
                        Toast.makeText(activity, getString(R.string.already_exists), Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (s == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }
}
