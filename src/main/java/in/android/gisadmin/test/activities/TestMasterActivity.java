/*
 * Lets a staff user list tests by standard, class and subject, and create new tests, through a
 * SOAP web service called from AsyncTask subclasses. Standards load once at start into
 * standardBean and standards. Picking a standard in the search row or in the add dialog fetches
 * classes and subjects; setStandard_validation splits the id into std and stream for the subject
 * request. The search reads the selected positions back out of standardBean, classBean and
 * subjectBean, and groups the returned tests by distinct month for TestMasterMonthAdapter.
 * classBean, std and stream are shared by both spinner sets, so whichever selection fired last
 * decides what the next request sends.
 */
package in.android.gisadmin.test.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.test.adapters.TestMasterMonthAdapter;
import in.android.gisadmin.test.bean.ClassBean;
import in.android.gisadmin.test.bean.StandardBean;
import in.android.gisadmin.test.bean.SubjectBean;
import in.android.gisadmin.test.bean.TestListBean;
import in.android.preference.LoginPreference;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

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
 * Screen for browsing and creating tests. A search needs a standard, a class and a subject, each
 * picked from a spinner loaded from the web service. The add dialog uses a second set of spinners
 * that write into the same standardBean and classBean fields, and into subjectBeanAdd for subjects.
 */
public class TestMasterActivity extends AppCompatActivity {

    /**
     * Context used for toasts, dialogs, Glide and the login and connection helpers.
     */
    private Activity activity = this;
    private String TAG = TestMasterActivity.class.getSimpleName();
    private ConnectionDetector detector;
    private LoginPreference loginPreference;
    /**
     * Distinct month strings handed to the list adapter. It is replaced after each successful
     * search and cleared when the service reports no tests.
     */
    private List<String> monthlist;

    private RecyclerView rvData;
    private ImageView ivAdd, ivBack;
    private ImageView ivLoader;
    private LinearLayout lnrSearch;

    private Spinner spStandard, spSubject, spClass;

    /**
     * stream and std are rewritten by setStandard_validation on every standard selection and read
     * straight after, as the arguments of the subject fetch.
     */
    String stream = "";
    String std = "";
    /**
     * Filled by GetStd. Spinner positions double as indexes into getResult(), because the
     * spinner's name list is built in the same order.
     */
    private StandardBean standardBean;
    private SubjectBean subjectBean;
    /**
     * Subject list for the add dialog, kept apart from subjectBean so loading dialog subjects
     * cannot change which subject the search row resolves to.
     */
    private SubjectBean subjectBeanAdd;
    /**
     * Written by every GetClass, whether it was started from the search row or the dialog, so it
     * holds the class list that finished loading last.
     */
    private ClassBean classBean;
    /**
     * Standard names rebuilt by GetStd. The dialog copies this reference into its adapter when it
     * opens, so a later reload does not reach a dialog that is already open.
     */
    private ArrayList<String> standards = new ArrayList<>();

    private Spinner spSubjectAdd, spClassAdd;
    private TestListBean testListBean;
    /**
     * These point at the fields of the most recently built dialog, because setDialog reassigns
     * them each time.
     */
    private EditText total_marks, test_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_master);

        // Views must be found before initVariables hands spStandard to GetStd and before
        // setListeners attaches handlers to them.
        initToolbar();
        initComponets();
        initVariables();
        setListeners();

    }


    public void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        // Starts as an empty list so that onResume's size check and the clear() in GetALLTests
        // have a list to use before any search has run.
        monthlist = new ArrayList<>(new HashSet<String>());

        // This is the only place standards are requested. Without a connection at start, the
        // standard spinner stays empty and every search stops at the select_standard toast.
        if (detector.isConnectingToInternet()) {
            new GetStd(spStandard).execute();
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    public void initToolbar() {
        rvData = findViewById(R.id.rvData);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ivBack = findViewById(R.id.ivBack);
        tvTitle.setText(getResources().getString(R.string.test_master));
        ivAdd = findViewById(R.id.ivAdd);
    }

    public void initComponets() {
        spStandard = findViewById(R.id.spStandard);
        spSubject = findViewById(R.id.spSubject);
        spClass = findViewById(R.id.spClass);
        lnrSearch = findViewById(R.id.lnrSearch);
        ivLoader = findViewById(R.id.ivLoader);
        rvData = findViewById(R.id.rvData);
    }

    public void setListeners() {

        // getSelectedItemPosition returns -1 when a spinner has no items. A spinner left empty by
        // a failed or empty load therefore stops the search at the matching toast, checked in the
        // order standard, class, subject.
        lnrSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (spStandard.getSelectedItemPosition() >= 0) {
                    if (spClass.getSelectedItemPosition() >= 0) {

                        if (spSubject.getSelectedItemPosition() >= 0) {

                            if (detector.isConnectingToInternet()) {
                                // The task reads the bean entries at the selected positions when
                                // it starts, so each position must still index into the bean that
                                // filled its spinner.
                                new GetALLTests().execute();
                            } else {
                                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Setting an adapter on a spinner makes it report its first item as selected, so this
        // handler also runs when GetStd first fills the list and starts the first class and
        // subject loads.
        spStandard.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                if (detector.isConnectingToInternet()) {
                    // The class request carries only the token and institute id, so the same class
                    // list comes back whatever standard is picked.
                    new GetClass(spClass).execute();
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }

                // Must run before the subject fetch below. An id of three characters such as "12X"
                // gives std "12" and stream "X", while "9" gives std "9" and an empty stream.
                setStandard_validation(i);


                Log.e("stream=", stream);
                Log.e("std=", std);

                if (detector.isConnectingToInternet()) {
                    // std and stream are passed as task arguments, so they are fixed at this
                    // moment even if another selection rewrites the fields while the request runs.
                    new GetSubject(spSubject).execute(std, stream);
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // No fetch is tied to the class choice. Its position is only read when a search or test
        // creation starts.
        spClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDialog();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Builds and shows the create-test dialog. Its standard spinner reuses the names GetStd
     * collected, so it stays empty until standards have loaded.
     */
    public void setDialog() {
        // A new dialog and new views are built on every tap, and the activity fields for the
        // dialog's inputs are pointed at them.
        final Dialog edit = new Dialog(activity);
        edit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View view = LayoutInflater.from(activity).inflate(R.layout.item_test_master_dialog, null);
        TextView tvCreateTest = view.findViewById(R.id.tvCreateTest);
        total_marks = view.findViewById(R.id.total_marks);
        test_title = view.findViewById(R.id.test_title);
        spClassAdd = view.findViewById(R.id.spClassAdd);
        final Spinner spStandardAdd = view.findViewById(R.id.spStandardAdd);
        spSubjectAdd = view.findViewById(R.id.spSubjectAdd);

        // Only the first letter of the chosen label is sent, lower-cased. For example "Weekly"
        // becomes "w" and "Term Exam" becomes "t"; the six labels start with six different
        // letters.
        final String[] type = {"Daily", "Weekly", "Monthly", "Surprise", "Term Exam", "Yearly Exam"};
        final Spinner spTypeAdd = view.findViewById(R.id.spTypeAdd);
        spTypeAdd.setAdapter(new ArrayAdapter(this, R.layout.support_simple_spinner_dropdown_item, type));
        final Button btn_date = view.findViewById(R.id.btn_date);
        btn_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {

                // Starts at the current date, which is also the picker's initial date, and is then
                // moved to the picked date in onDateSet.
                final Calendar c = Calendar.getInstance();

                DatePickerDialog dpd = new DatePickerDialog(TestMasterActivity.this, new DatePickerDialog.OnDateSetListener() {

                    // The Calendar month is zero-based, the same as the picker's monthOfYear, so
                    // no adjustment is needed. The formatter prints a two-digit, one-based month,
                    // followed by day and year.
                    SimpleDateFormat dfTeamDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US);

                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                        c.set(year, monthOfYear, dayOfMonth);

                        String formattedDate = dfTeamDate.format(c.getTime());

                        // The button text serves as the chosen date. The create handler treats
                        // text equal to R.string.select_date as "no date picked" and sends any
                        // other text as test_date.
                        btn_date.setText(formattedDate);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });
        // Empty if GetStd has not finished, or if it failed, when the dialog opens. In that case
        // the standard check below stops creation.
        spStandardAdd.setAdapter(new ArrayAdapter(this, R.layout.item_spinner, standards));
        spStandardAdd.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (detector.isConnectingToInternet()) {
                    // Loads classes into the dialog's spinner and overwrites the shared classBean,
                    // the same bean the search row's class spinner reads from.
                    new GetClass(spClassAdd).execute();
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }

                // Rewrites the shared std and stream, so the search row's subject fetch, if it
                // runs later, is not affected, but any value read from the fields afterwards
                // reflects this choice.
                setStandard_validation(i);


                Log.e("stream=", stream);
                Log.e("std=", std);

                if (detector.isConnectingToInternet()) {
                    // Writes into subjectBeanAdd, so the main screen's subjectBean is left alone.
                    new GetSubject(spSubjectAdd).execute(std, stream);
                } else {
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        tvCreateTest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Each check shows its own toast and stops at the first one that fails: standard,
                // class, subject, marks, title, type, date.
                if (spStandardAdd.getSelectedItemPosition() >= 0) {

                    if (spClassAdd.getSelectedItemPosition() >= 0) {

                        if (spSubjectAdd.getSelectedItemPosition() >= 0) {

                            if (!total_marks.getText().toString().isEmpty()) {

                                if (!test_title.getText().toString().isEmpty()) {

                                    if (spTypeAdd.getSelectedItemPosition() >= 0) {

                                        if (!btn_date.getText().toString().equals(getResources().getString(R.string.select_date))) {
                                            // This local std shadows the field and holds the full
                                            // standard id, not the split value used for the
                                            // subject request. The search task also sends the full
                                            // id.
                                            String std = standardBean.getResult().get(spStandardAdd.getSelectedItemPosition()).getId();
                                            // The class is sent by its name, not by an id. Its
                                            // position is taken from classBean, which must still
                                            // be the list that filled spClassAdd.
                                            String div = classBean.getResult().get(spClassAdd.getSelectedItemPosition()).getName().toString();
                                            // Reads from subjectBeanAdd, because spSubjectAdd was
                                            // filled by a GetSubject started with that spinner.
                                            String sub = subjectBeanAdd.getResult().get(spSubjectAdd.getSelectedItemPosition()).getSubId().toString();
                                            String marks = total_marks.getText().toString();
                                            String title = test_title.getText().toString();
                                            String test_type = type[spTypeAdd.getSelectedItemPosition()].substring(0, 1).toLowerCase();
                                            String date = btn_date.getText().toString();

                                            // A second check covers values the first one cannot
                                            // see, such as an empty id or name coming from the
                                            // beans.
                                            if (std.isEmpty() || div.isEmpty() || sub.isEmpty() || marks.isEmpty() || title.isEmpty() || test_type.isEmpty() || date.equals(getResources().getString(R.string.select_date))) {
                                                Toast.makeText(activity, getString(R.string.insert_all_the_details), Toast.LENGTH_SHORT).show();
                                            } else {
                                                if (detector.isConnectingToInternet()) {
                                                    // The dialog is passed along so the task can close
                                                    // it, and it does so only when the insert succeeds.
                                                    new InsertTest(std, div, sub, marks, title, test_type, date, edit).execute();
                                                } else {
                                                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(activity, getString(R.string.select_date), Toast.LENGTH_SHORT).show();
                                        }

                                    } else {
                                        Toast.makeText(activity, getString(R.string.insert_type), Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(activity, getString(R.string.insert_title), Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(activity, getString(R.string.select_marks), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(activity, getString(R.string.select_subject), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(activity, getString(R.string.select_class), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(activity, getString(R.string.select_standard), Toast.LENGTH_SHORT).show();
                }
            }
        });
        edit.setContentView(view);
        // requireNonNull throws at once if the dialog has no window, instead of failing later
        // inside setBackgroundDrawable.
        Objects.requireNonNull(edit.getWindow()).setBackgroundDrawable(getResources().getDrawable(R.drawable.dialog_bg));
        edit.show();
    }

    // A three-character id holds the standard in its first two characters and the stream in the third.
    private void setStandard_validation(int i) {
        std = "";
        stream = "";

        // Needs standardBean to be loaded and i to be a valid index. Both spinners that call this
        // are filled from standardBean's own result list.
        if (standardBean.getResult().get(i).getId().length() == 3) {
            stream = standardBean.getResult().get(i).getId().substring(2);
            std = standardBean.getResult().get(i).getId().substring(0, 2);
        } else {
            stream = "";
            std = standardBean.getResult().get(i).getId();
        }

    }

    @SuppressLint("StaticFieldLeak")
    private class GetStd extends AsyncTask<String, String, String> {
        Spinner spinner;

        GetStd(Spinner spinner) {
            this.spinner = spinner;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayStandard);

            request.addProperty("token", Webservice.Token);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // dotNet switches ksoap2 to the .NET style of encoding and naming that the service
            // expects.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // A network or parse failure is only logged. The code then carries on, so
                // getResponse below finds no usable body.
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
                // A fault, an empty body or a ClassCastException from a non-primitive reply lands
                // in the catch blocks and leaves response null, which the task returns and
                // onPostExecute treats as a connection problem.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            // Resets the transport and closes the connection after every call, together with the
            // "Connection: close" header sent above.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String Response) {

            // A null reply gives the connection toast. A literal "[]" is skipped without a message
            // and leaves the spinner as it was.
            if (Response != null && !Response.equals("[]")) {

                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    // getString throws JSONException if "Success" is missing. The catch below
                    // swallows it and the spinner keeps its old items.
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Gson gson = new Gson();
                        standardBean = gson.fromJson(Response, StandardBean.class);
                        // A new list replaces the field, so dialogs opened from now on see these
                        // names, while a dialog that is already open keeps the list it was given.
                        standards = new ArrayList<>();

                        for (int i = 0; i < standardBean.getResult().size(); i++) {
                            standards.add(standardBean.getResult().get(i).getSnd().toString());
                        }
                        // Clearing the adapter first and then setting a fresh one resets the
                        // selection to the first item, which fires the selection listener again.
                        spinner.setAdapter(null);
                        spinner.setAdapter(new ArrayAdapter<>(TestMasterActivity.this, R.layout.item_spinner, standards));
                    } else {
                        Toast.makeText(activity, "" + getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(Response);
            } else if (Response == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetClass extends AsyncTask<String, String, String> {
        Spinner spinner;

        GetClass(Spinner spinner) {
            this.spinner = spinner;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayClass);

            request.addProperty("token", Webservice.Token);
            // Only the institute id is sent, not the selected standard.
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayClass, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String Response) {

            // A null, "[]" or unsuccessful reply changes nothing here, so the spinner keeps any
            // classes loaded earlier and classBean keeps the previous list.
            if (Response != null && !Response.equals("[]")) {

                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Gson gson = new Gson();
                        classBean = gson.fromJson(Response, ClassBean.class);

                        ArrayList<String> temp = new ArrayList<>();

                        for (int i = 0; i < classBean.getResult().size(); i++) {
                            temp.add(classBean.getResult().get(i).getName());
                        }
                        spinner.setAdapter(null);
                        // Names are added in getResult() order, which keeps spinner positions
                        // equal to classBean indexes for the create and search steps.
                        spinner.setAdapter(new ArrayAdapter<>(TestMasterActivity.this, R.layout.item_spinner, temp));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(Response);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class GetSubject extends AsyncTask<String, String, String> {
        Spinner spinner;

        GetSubject(Spinner spinner) {
            this.spinner = spinner;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displaySubject);

            request.addProperty("token", Webservice.Token);
            // Callers must pass std and then stream. Fewer than two arguments would throw
            // ArrayIndexOutOfBoundsException in the background thread.
            request.addProperty("snd", strings[0]);
            request.addProperty("streem", strings[1]);


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displaySubject, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String Response) {
            if (Response != null && !Response.equals("[]")) {
                Log.e("Subject Result", Response);
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Gson gson = new Gson();
                        SubjectBean bean = gson.fromJson(Response, SubjectBean.class);
                        // The reference comparison routes the result: the search row's spinner
                        // fills subjectBean, and any other spinner fills subjectBeanAdd.
                        if (spinner == spSubject) {
                            subjectBean = bean;
                        } else {
                            subjectBeanAdd = bean;
                        }
                        ArrayList<String> temp = new ArrayList<>();
                        for (int i = 0; i < bean.getResult().size(); i++) {
                            temp.add(bean.getResult().get(i).getESubName().toString());
                        }
                        spinner.setAdapter(null);
                        spinner.setAdapter(new ArrayAdapter<>(TestMasterActivity.this, R.layout.item_spinner, temp));
                    } else {
                        // Emptying the spinner makes its position -1, so a later search or create
                        // stops at the select_subject toast instead of using a stale subject.
                        spinner.setAdapter(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(Response);
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class InsertTest extends AsyncTask<String, String, String> {

        private Dialog edit;
        /**
         * Values are captured when the task is built, so editing the dialog while the request runs
         * does not change what is sent.
         */
        String std, div, sub, marks, title, test_type, date;

        InsertTest(String std, String div, String sub, String marks, String title, String test_type, String date, Dialog edit) {
            this.std = std;
            this.div = div;
            this.sub = sub;
            this.marks = marks;
            this.title = title;
            this.test_type = test_type;
            this.date = date;
            this.edit = edit;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.CREATE_DAILY_TEST);

            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            // test_date is the button text, in the month-day-year form set by the date picker.
            request.addProperty("test_date", date);
            request.addProperty("snd", std);
            request.addProperty("_class", div);
            request.addProperty("sub_id", sub);
            request.addProperty("total_marks", marks);
            request.addProperty("title", title);
            request.addProperty("type", test_type);

            // year_id is always sent as "0" from this screen, and create_by is the logged-in
            // user's id.
            request.addProperty("year_id", "0");
            request.addProperty("create_by", loginPreference.getId());


            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.CREATE_DAILY_TEST, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            String res = null;
            if (response != null) {
                res = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String Response) {
            // Unlike the loader tasks, a null or "[]" reply here is reported as a failed insert.
            if (Response != null && !Response.equals("[]")) {
                Log.e("test_response", Response.toString());

                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.test_added_successfully), Toast.LENGTH_SHORT).show();
                        // The steps below run only when "Success" is "1". A failure leaves the
                        // dialog open so the input can be corrected.
                        edit.dismiss();
                        // Setting the first standard without animation runs its selection listener
                        // when the position changes, which reloads classes and subjects for the
                        // search row.
                        spStandard.setSelection(0, false);
                        // Calling onResume directly re-applies the current test list if one is
                        // held, before the search below replaces it.
                        onResume();
                        // The search goes through the same checks as a tap, using whatever
                        // positions the search spinners hold at this moment.
                        lnrSearch.performClick();
                    } else {
                        Toast.makeText(activity, getString(R.string.failed_test_not_added), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(Response);
            } else {
                Toast.makeText(activity, getString(R.string.failed_test_not_added), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * A new layout manager and adapter are created on every call, so the list always shows
     * testListBean and monthlist as they are at call time.
     */
    private void setAdapter() {
        rvData.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        rvData.setAdapter(new TestMasterMonthAdapter(activity, testListBean, monthlist));

    }

    @SuppressLint("StaticFieldLeak")
    private class GetALLTests extends AsyncTask<String, String, String> {
        /**
         * Captured on the main thread before the request starts. This is why doInBackground never
         * touches the spinners.
         */
        private String snd, div, sub;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Needs all three beans to be loaded and each selected position to be a valid index.
            // The click handler only checks that each position is not -1.
            snd = standardBean.getResult().get(spStandard.getSelectedItemPosition()).getId();
            div = classBean.getResult().get(spClass.getSelectedItemPosition()).getName();
            sub = subjectBean.getResult().get(spSubject.getSelectedItemPosition()).getSubId().toString();
            ivLoader.setVisibility(View.VISIBLE);
            // Glide plays the raw progress resource in ivLoader. onPostExecute hides it again on
            // every path.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        /**
         * The request values are taken from the spinners and beans in onPreExecute, on the main
         * thread, when the task is started.
         */
        @SuppressLint("WrongThread")
        @Override
        protected String doInBackground(String... strings) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_DAILY_TEST_FOR_EMP);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            request.addProperty("emp_id", loginPreference.getId());
            request.addProperty("snd", snd);
            request.addProperty("_class", div);
            request.addProperty("sub_id", sub);
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.DISPLAY_DAILY_TEST_FOR_EMP, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("IError", e.toString());
            } catch (XmlPullParserException e) {
                e.printStackTrace();
                Log.e("IXml", e.toString());
            }
            SoapPrimitive response = null;
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault sf) {
                sf.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            String res = null;
            if (response != null) {
                res = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return res;
        }

        @Override
        protected void onPostExecute(String Response) {
            // The loader is hidden before any branching, so it disappears even when the reply is
            // null or cannot be parsed.
            ivLoader.setVisibility(View.GONE);
            if (Response != null && !Response.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(Response);
                    String Success = jsonObject.getString("Success");
                    if (Success.equals("1")) {
                        Gson gson = new Gson();
                        Log.e("Response", "onPostExecute: " + Response);
                        testListBean = gson.fromJson(Response, TestListBean.class);

                        List<String> temp = new ArrayList<>();

                        for (int i = 0; i < testListBean.getResult().size(); i++) {
                            temp.add(testListBean.getResult().get(i).getMonth());
                        }

                        // Passing through the HashSet removes repeated months without keeping any
                        // order. For example, three tests in two months give two entries, in an
                        // unspecified order.
                        monthlist = new ArrayList<>(new HashSet<String>(temp));

                        setAdapter();
                    } else {
                        // Clearing only the months empties the list on screen. testListBean keeps
                        // its previous value, and onResume's size check then skips re-applying it.
                        monthlist.clear();
                        setAdapter();
                        Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onPostExecute(Response);
            } else {
                // The list keeps showing the previous results, and only the toast reports that
                // nothing new arrived.
                Toast.makeText(activity, getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the adapter only after a successful search that produced at least one month.
        // Before that, the list keeps whatever it showed.
        if (testListBean != null && monthlist.size() > 0) {
            setAdapter();
        }
    }
}
