/*
 * Lets a user fill in a new inquiry form and send it to a SOAP web service, with the institute
 * list and current year loaded from the same service first. When the screen is created, a fixed
 * standard list fills its spinner. If the device is online, displayInstitute runs, and when it
 * finishes it always starts displayYear. Together they fill inst_id and year_id, which the Add
 * button requires before it will submit. Listeners and tasks share state through the inst_id,
 * year_id, st_id and f_date fields, which addInquiry reads when it builds its request. After
 * addInquiry finishes, displayYear runs again whatever the outcome.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.InquiryStandardSpinnerAdapter;
import in.android.adapter.InstituteSpinnerAdapter;
import in.android.bean.InquiryBean;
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

/**
 * The three AsyncTask inner classes do their SOAP calls off the main thread and touch views only
 * in onPreExecute and onPostExecute, where they read and write this activity's fields directly.
 */
public class AddInquiryActivity extends AppCompatActivity {

    // Variables
    private Activity activity = AddInquiryActivity.this;
    /**
     * Institute id, written only by the institute spinner's selection listener; it stays empty
     * until the institute list has loaded and an item is selected.
     */
    private String inst_id = "";
    /**
     * Year id, written only by displayYear.onPostExecute; the Add button refuses to submit while
     * it is empty.
     */
    private String year_id = "";
    /**
     * Follow-up date in month-day-year order, built by the date picker; it stays empty if no date
     * is picked and is then sent empty.
     */
    private String f_date = "";
    /**
     * Standard id, kept empty while the placeholder at spinner position 0 is selected.
     */
    private String st_id = "";
    /**
     * Read once when the activity is created, so fYear, fMonth and fDay hold that day; they are
     * never updated after a pick, and the picker always reopens at that day.
     */
    private final Calendar c = Calendar.getInstance();
    private int fYear, fMonth, fDay;

    // Toolbar
    private ImageView ivBack, ivAdd;
    private TextView tvTitle;

    // UI Components
    private ImageView ivLoader;
    private Spinner spInstitute, spStandard;
    private RadioButton rbEng, rbMale, rbYes;
    private EditText etYear, etVname, etSname, etPreSchool, etAddress, etCity, etInquiry, etFDate, etPhone;
    private Button btnAdd;
    private InstituteSpinnerAdapter instituteSpinnerAdapter;
    private InquiryStandardSpinnerAdapter inquiryStandardSpinnerAdapter;

    // Objects
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    private List<InquiryBean> instituteList;
    private List<StreamBean> standardList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_inquiry);
        // Views must be bound before initVariables runs, because setStandard and the loader tasks
        // use spStandard, spInstitute and ivLoader.
        initComponents();
        initVariables();
        setListners();
    }

    /**
     * Prepares lists and helpers, fills the standard spinner from local data, and starts the
     * network loading chain.
     */
    private void initVariables() {
        instituteList = new ArrayList<>();
        standardList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);
        // The standard list is built locally, so it is filled even when offline.
        setStandard();
        // When offline nothing is loaded, so inst_id and year_id stay empty and the Add button
        // will later try to load them again.
        if(detector.isConnectingToInternet()) {
            new displayInstitute().execute();
        } else {
            Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }
    }

    private void initComponents() {
        initToolbar();
        ivLoader = findViewById(R.id.ivLoader);
        spInstitute = findViewById(R.id.spInstitute);
        etYear = findViewById(R.id.etYear);
        etVname = findViewById(R.id.etVname);
        etSname = findViewById(R.id.etSname);
        spStandard = findViewById(R.id.spStandard);
        etPreSchool = findViewById(R.id.etPreSchool);
        etAddress = findViewById(R.id.etAddress);
        etCity = findViewById(R.id.etCity);
        etInquiry = findViewById(R.id.etInquiry);
        etFDate = findViewById(R.id.etFDate);
        etPhone = findViewById(R.id.etPhone);
        btnAdd = findViewById(R.id.btnAdd);
        rbEng = findViewById(R.id.rbEng);
        rbMale = findViewById(R.id.rbMale);
        rbYes = findViewById(R.id.rbYes);
    }

    /**
     * Hides the toolbar's add icon, which this screen does not use, and sets the screen title.
     */
    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        tvTitle = findViewById(R.id.tvTitle);
        ivAdd.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.add_inquiry));
    }

    /**
     * Connects the back icon, both spinners, the date field and the Add button to the shared state
     * fields and the tasks.
     */
    private void setListners() {

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddInquiryActivity.this.onBackPressed();
            }
        });

        spInstitute.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes instituteList directly, so the adapter must be built over
                // that same list, as updateInstitue does.
                InquiryBean inquiryBean = instituteList.get(i);
                inst_id = inquiryBean.getInstitute_id();
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                StreamBean streamBean = standardList.get(i);
                // Position 0 is the "Select Standard" placeholder with id "0"; mapping it to an
                // empty string means no standard is sent.
                if (i != 0) {
                    st_id = streamBean.getStreem_id();
                } else {
                    st_id = "";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        etFDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens at fYear/fMonth/fDay, which is the day the activity was
                // created.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        try {
                            SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
                            dateFormat.parse(dateFormat.format(new Date()));
                            // DatePicker months are zero-based, hence month + 1; for example, day
                            // 5 with month index 2 shows 05-03-year in the field, while f_date
                            // becomes 03-05-year.
                            String date = String.format("%02d", day) + "-" + String.format("%02d", month + 1) + "-" + year;
                            // The text field shows day first, but the value sent to the service
                            // puts the month first.
                            f_date = String.format("%02d", month + 1) + "-" + String.format("%02d", day) + "-" + year;
                            etFDate.setText(date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, fYear, fMonth, fDay);
                datePickerDialog.show();
            }
        });

        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text inputs are trimmed, so a name made only of spaces counts as empty.
                String vName = etVname.getText().toString().trim();
                String sName = etSname.getText().toString().trim();
                // Radio buttons map to service codes: "e" when English is checked and "g"
                // otherwise, "Male" or "Female", and "true" or "false" for the form-taken flag.
                String language = "";
                if (rbEng.isChecked()) {
                    language = "e";
                } else {
                    language = "g";
                }
                String pSchool = etPreSchool.getText().toString().trim();
                String area = etAddress.getText().toString().trim();
                String city = etCity.getText().toString().trim();
                String gender = "";
                if (rbMale.isChecked()) {
                    gender = "Male";
                } else {
                    gender = "Female";
                }
                String iquiry = etInquiry.getText().toString().trim();
                String mobile = etPhone.getText().toString().trim();
                String form = "";
                if (rbYes.isChecked()) {
                    form = "true";
                } else {
                    form = "false";
                }
                // If the institute or year has not loaded yet, a connected device restarts the
                // loading chain and nothing is submitted or announced, so the user must press Add
                // again afterwards; offline, the press does nothing.
                if (inst_id.isEmpty() || year_id.isEmpty()) {
                    if(detector.isConnectingToInternet()) {
                        new displayInstitute().execute();
                    }
                } else if (TextUtils.isEmpty(vName) || vName.length() <= 0) {
                    if (TextUtils.isEmpty(vName) || vName.length() <= 0) {
                        Toast.makeText(activity, getString(R.string.enter_visitor_name), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (detector.isConnectingToInternet()) {
                        // addInquiry reads these values by position 0 to 10: st_id is at index 2
                        // and goes to "snd", language at 3 goes to "med", and area at 7 goes to
                        // "add". Adding or reordering a value means changing both places.
                        new addInquiry().execute(vName, sName, st_id, language, pSchool, city, mobile, area, gender, iquiry, form);
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Fills the fixed list of standards, with a placeholder first; for 11 and 12 the ids carry a
     * stream suffix (s, c, a), so ids are strings, not numbers.
     */
    private void setStandard() {
        standardList.clear();
        standardList.add(new StreamBean("0", "Select Standard"));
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
        standardList.add(new StreamBean("11s", "Standard 11 Science"));
        standardList.add(new StreamBean("11c", "Standard 11 Commerce"));
        standardList.add(new StreamBean("11a", "Standard 11 Arts"));
        standardList.add(new StreamBean("12s", "Standard 12 Science"));
        standardList.add(new StreamBean("12c", "Standard 12 Commerce"));
        standardList.add(new StreamBean("12a", "Standard 12 Arts"));
        inquiryStandardSpinnerAdapter = new InquiryStandardSpinnerAdapter(activity, standardList);
        spStandard.setAdapter(inquiryStandardSpinnerAdapter);
        // Selecting the placeholder makes the spinner start with no standard chosen.
        spStandard.setSelection(0);
    }

    /**
     * Rebuilds the adapter over the shared instituteList each time it is called; it selects the
     * first entry only when the list is not empty, so inst_id keeps its old value when the list
     * comes back empty.
     */
    private void updateInstitue() {
        instituteSpinnerAdapter = new InstituteSpinnerAdapter(activity, instituteList);
        spInstitute.setAdapter(instituteSpinnerAdapter);
        if(instituteList.size() > 0) {
            spInstitute.setSelection(0);
        }
    }

    /**
     * Fetches the institute list with a SOAP call that carries only the token, then hands off to
     * displayYear.
     */
    private class displayInstitute extends AsyncTask<String, String, String> {

        SoapObject request;
        SoapSerializationEnvelope envelope;
        HttpTransportSE transportSE;
        SoapPrimitive response;
        /**
         * Stays null when the call, the parse or the cast fails, and onPostExecute treats that as
         * nothing to show.
         */
        String result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // Shows the animated progress resource in ivLoader until onPostExecute hides it.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            request = new SoapObject(Webservice.NAMESPACE, Webservice.displayInstitue);
            request.addProperty("token", Webservice.Token);
            // SOAP 1.1 envelope with dotNet set, which ksoap2 uses for services that expect
            // .NET-style encoding of parameters.
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            transportSE = new HttpTransportSE(Webservice.URL);
            try {
                // The "Connection: close" header asks the server to close the socket after
                // replying. Call errors are only logged, so the envelope then holds no response
                // and the next block yields null.
                transportSE.call(Webservice.NAMESPACE + Webservice.displayInstitue, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The service is expected to return its JSON as a single string value; any other
                // response type fails the cast, is caught, and leaves result null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                response = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            if (response != null) {
                result = response.toString();
            }
            // Resets the transport and disconnects its connection so the socket is not kept after
            // each task.
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null) {
                // A bare "[]" reply counts as no data, and the spinner is left as it was.
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("Success");
                        // Success "1" replaces the list contents; any other value empties the list
                        // and spinner and shows a message.
                        if (success.equals("1")) {
                            if (instituteList.size() > 0) {
                                instituteList.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            InquiryBean inquiryBean = new InquiryBean();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Gson maps each array element onto InquiryBean by field name, so
                                // the bean's fields must match the service's JSON keys.
                                inquiryBean = gson.fromJson(jsonArray.get(i).toString(), InquiryBean.class);
                                instituteList.add(inquiryBean);
                            }
                            updateInstitue();
                        } else {
                            instituteList.clear();
                            updateInstitue();
                            Toast.makeText(activity, getString(R.string.institute_not_available), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Parse errors are only logged, leaving the list and spinner in their
                        // previous state.
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
            // displayYear runs after the institute call whatever its outcome, so the year still
            // loads when institutes fail.
            if(detector.isConnectingToInternet()) {
                new displayYear().execute();
            } else {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Fetches the current year with the same SOAP pattern and stores its id in year_id and its
     * name in etYear.
     */
    private class displayYear extends AsyncTask<String, String, String> {

        SoapObject request;
        SoapSerializationEnvelope envelope;
        HttpTransportSE transportSE;
        SoapPrimitive response;
        String result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            request = new SoapObject(Webservice.NAMESPACE, Webservice.displayYear);
            request.addProperty("token", Webservice.Token);
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            transportSE = new HttpTransportSE(Webservice.URL);
            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.displayYear, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                response = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            if (response != null) {
                result = response.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            if (result != null) {
                // As with institutes, a null or "[]" reply leaves year_id unchanged and shows
                // nothing.
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("Success");
                        if (success.equals("1")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            // Each entry overwrites the previous one, so if the service returns
                            // two years, the id and name of the second are kept.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                year_id = object.getString("year_id");
                                etYear.setText(object.getString("year_name"));
                            }
                        } else {
                            Toast.makeText(activity, getString(R.string.year_not_available), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Submits the inquiry with the same SOAP pattern, then reports the outcome and reloads the
     * year.
     */
    private class addInquiry extends AsyncTask<String, String, String> {

        SoapObject request;
        SoapSerializationEnvelope envelope;
        HttpTransportSE transportSE;
        SoapPrimitive response;
        String result = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            request = new SoapObject(Webservice.NAMESPACE, Webservice.addInquiry);
            request.addProperty("token", Webservice.Token);
            // year_id, inst_id and f_date are read from the activity fields at the moment the
            // background work runs, not when Add was pressed.
            request.addProperty("year_id", year_id);
            request.addProperty("visiter_name", params[0]);
            request.addProperty("student_name", params[1]);
            request.addProperty("snd", params[2]);
            request.addProperty("med", params[3]);
            request.addProperty("institute_id", inst_id);
            request.addProperty("pre_school", params[4]);
            request.addProperty("city", params[5]);
            request.addProperty("mobile", params[6]);
            request.addProperty("add", params[7]);
            request.addProperty("gender", params[8]);
            request.addProperty("inquiry", params[9]);
            // Empty when no follow-up date was picked.
            request.addProperty("next_fp_date", f_date);
            request.addProperty("form_taken_status", params[10]);
            // The creator id comes from the stored login preference.
            request.addProperty("create_by", loginPreference.getId());
            envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            transportSE = new HttpTransportSE(Webservice.URL);
            try {
                transportSE.call(Webservice.NAMESPACE + Webservice.addInquiry, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault soapFault) {
                soapFault.printStackTrace();
                response = null;
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            if (response != null) {
                result = response.toString();
            }
            transportSE.reset();
            try {
                transportSE.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            ivLoader.setVisibility(View.GONE);
            // A null result shows the failure message. A "[]" result shows no message at all.
            if (result != null) {
                if (!result.equals("[]")) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String success = jsonObject.getString("Success");
                        // On success the screen reports RESULT_OK to the screen that started it
                        // and closes.
                        if (success.equals("1")) {
                            Toast.makeText(activity, getString(R.string.inquiry_added), Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            Toast.makeText(activity, getString(R.string.inquiry_not_added), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.inquiry_not_added), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(result);
            // The year is reloaded after every submit, including right after finish() on success.
            if(detector.isConnectingToInternet()) {
                new displayYear().execute();
            } else {
                Toast.makeText(activity, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }

    }

}
