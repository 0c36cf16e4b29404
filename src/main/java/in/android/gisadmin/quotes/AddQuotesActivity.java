/*
 * Lists the logged-in employee's quotes and lets the user add one, edit one or delete one, all
 * through SOAP calls to a web service. onCreate wires the views, starts displayEmployeeQuotes to
 * fill the list, and seeds the date field with today. The done button runs addQuotes, or
 * editQuotes once getEditQuoteData has put the screen into edit mode, while getDeleteData asks for
 * confirmation before running deleteQuotes. Each of the four tasks builds its request and calls
 * the service on a background thread, then parses the returned JSON on the main thread. Fields
 * carry state between these steps: strQuoteID, strDate, isEdit and globalPosition.
 */
package in.android.gisadmin.quotes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.QuotesAdapter;
import in.android.bean.QuotesBean;
import in.android.gisadmin.R;
import in.android.preference.LoginPreference;

import java.io.IOException;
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

public class AddQuotesActivity extends AppCompatActivity {
    private static final String TAG = AddQuotesActivity.class.getSimpleName();

    /**
     * Used as the Context for views, dialogs, toasts, Glide and the preference and connection
     * helpers.
     */
    private Activity activity = AddQuotesActivity.this;

    private LoginPreference loginPreference;
    private ConnectionDetector detector;

    private ImageView ivBack, ivAdd, ivLoader;
    private TextView tvTitle;
    private EditText edtAuthor, edtQuotes, edtDate;
    private RecyclerView rvTasks;
    private QuotesAdapter quotesAdapter;
    private List<QuotesBean> quotesAdapterList;

    /**
     * fYear, fMonth and fDay hold the date last shown in the picker, and fMonth is zero-based as
     * Calendar uses it. globalPosition is the adapter row to drop after a successful delete.
     * open_mode is 0 for the add title and 1 for the update title.
     */
    private int fYear, fMonth, fDay, globalPosition, open_mode = 0;
    private Calendar c;
    /**
     * strDate is kept as MM-dd-yyyy and is the value sent to the service, while edtDate shows the
     * same day as dd-MM-yyyy. isEdit stays empty until getEditQuoteData sets it, and only the
     * value "Edit" (any case) routes the done button to an update. isEditActivity is handed to
     * QuotesAdapter unchanged.
     */
    private String strAuthor = "", strQuotes = "", strQuoteID = "", strDate = "", isEdit = "", isEditActivity = "Yes";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_quotes);
        Log.d(TAG, "onCreate");

        // initVariables must run before setListeners and before the list task starts, since both
        // use detector or loginPreference, and before the date text is built from fDay, fMonth and
        // fYear.
        initComponents();
        initVariables();
        setListeners();

        // The id passed here is not read by the task, which takes the employee id from
        // loginPreference again when it builds its request.
        new displayEmployeeQuotes().execute(loginPreference.getId());

        Date d = Calendar.getInstance().getTime();
        System.out.println("Current DateTime => " + d);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
        // Gives strDate today's date in the month-first form the service receives, so an add with
        // no date picked still sends a date.
        strDate = df.format(d);
        Log.d(TAG, "TODAY_DATE===" + strDate);

        // Builds the day-first text for display from the Calendar fields set in initVariables,
        // adding 1 because Calendar months start at 0. For example, day 7 of month index 2 becomes
        // "07-03-" followed by the year.
        String formattedDate = String.format("%02d", fDay) + "-" +
                String.format("%02d", (fMonth + 1)) + "-" +
                fYear;

        edtDate.setText(formattedDate.toString());
    }

    private void initVariables() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        quotesAdapterList = new ArrayList<>();
        // Captures today once, so the picker opens on today until the user chooses another day.
        c = Calendar.getInstance();
        fYear = c.get(Calendar.YEAR);
        fMonth = c.get(Calendar.MONTH);
        fDay = c.get(Calendar.DAY_OF_MONTH);
    }

    private void initComponents() {
        initToolbar();
        edtAuthor = findViewById(R.id.edtAuthor);
        edtQuotes = findViewById(R.id.edtQuotes);
        edtDate = findViewById(R.id.edtDate);

        ivLoader = findViewById(R.id.ivLoader);
        rvTasks = findViewById(R.id.rvTasks);

        // A vertical, non-reversed list, with the adapter attached only later in setUsefulLinks.
        rvTasks.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);
        ivAdd = findViewById(R.id.ivAdd);
        // The toolbar's add icon becomes a done tick, and tapping it submits the form.
        ivAdd.setImageResource(R.drawable.ic_done);
        tvTitle = findViewById(R.id.tvTitle);

        // The launching intent must carry an "action" extra, because a missing one makes
        // getStringExtra return null and equals then throws. Any value other than "add" picks the
        // update title.
        if (getIntent().getStringExtra("action").equals("add")) {
            tvTitle.setText(getString(R.string.add_quotes));
            open_mode = 0;
        } else {
            tvTitle.setText(getString(R.string.update_quotes));
            open_mode = 1;
        }
    }

    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddQuotesActivity.this.onBackPressed();
            }
        });

        edtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDatePicker();
            }
        });

        // Both branches trim the inputs first and check connectivity, then author, then quote
        // text, so only the first failing check shows a toast. The choice between update and
        // insert depends on isEdit, not on the intent's action.
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strAuthor = edtAuthor.getText().toString().trim();
                strQuotes = edtQuotes.getText().toString().trim();
                if (isEdit.equalsIgnoreCase("Edit")) {
                    if (detector.isConnectingToInternet()) {
                        if (strAuthor.length() == 0) {
                            Toast.makeText(activity, getString(R.string.enter_author), Toast.LENGTH_SHORT).show();
                        } else if (strQuotes.length() == 0) {
                            Toast.makeText(activity, getString(R.string.enter_quotes), Toast.LENGTH_SHORT).show();
                        } else {
                            // Argument order must match editQuotes.doInBackground: id, text,
                            // author, date. strDate holds the listed quote's date from
                            // getEditQuoteData, or the one picked since.
                            new editQuotes().execute(strQuoteID, strQuotes, strAuthor, strDate);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (detector.isConnectingToInternet()) {
                        if (strAuthor.length() == 0) {
                            Toast.makeText(activity, getString(R.string.enter_author), Toast.LENGTH_SHORT).show();
                        } else if (strQuotes.length() == 0) {
                            Toast.makeText(activity, getString(R.string.enter_quotes), Toast.LENGTH_SHORT).show();
                        } else {
                            // The date is not passed in, because addQuotes reads the strDate field
                            // while it builds the request.
                            new addQuotes().execute(strQuotes, strAuthor);
                        }
                    } else {
                        Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * The picker opens on the last chosen day and writes the choice back into the same fields. As
     * a result, reopening it starts from that choice.
     */
    private void openDatePicker() {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    @SuppressLint("SimpleDateFormat")
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so 1 is added. With monthOfYear 2 and
                        // dayOfMonth 5, strDate becomes "03-05-" plus the year and the field shows
                        // "05-03-" plus the year.
                        strDate = String.format("%02d", (monthOfYear + 1)) + "-" + String.format("%02d", dayOfMonth) + "-" + year;

                        String formattedDate = String.format("%02d", dayOfMonth) + "-" +
                                String.format("%02d", (monthOfYear + 1)) + "-" +
                                year;

                        edtDate.setText(formattedDate.toString());

                        fYear = year;
                        fDay = dayOfMonth;
                        fMonth = monthOfYear;
                    }
                }, fYear, fMonth, fDay);

        // Days before today cannot be picked. The bound is one second before now, so today itself
        // stays selectable.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

        datePickerDialog.show();
    }

    /**
     * Puts the screen into edit mode for one quote by filling the fields and saving the id and
     * date used by the next update. The date is shown in edtDate exactly as received, and the same
     * string becomes strDate, which is sent back as publish_date unless a new day is picked.
     */
    public void getEditQuoteData(String qt_id, String unused, String author, String quotes, String date, String edit) {
        strQuoteID = qt_id;
        edtAuthor.setText(author);
        edtQuotes.setText(quotes);
        edtDate.setText(date);
        strDate = date;
        isEdit = edit;
    }

    /**
     * Records the row position for the later removal, then asks for confirmation. The dialog
     * cannot be dismissed by tapping outside or by back, so one of the two buttons must be chosen.
     */
    public void getDeleteData(int global_position, String qt_id) {
        globalPosition = global_position;

        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle(getString(R.string.confirmation));
        alertDialog.setMessage(getString(R.string.are_you_sure_delete));
        alertDialog.setCancelable(false);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (detector.isConnectingToInternet()) {
                            // The service is told the quote id, while the row to remove is taken
                            // from globalPosition when the task finishes. Because of this, the
                            // position given here must still match the list when the response
                            // arrives.
                            new deleteQuotes().execute(qt_id);
                        } else {
                            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                        }
                        dialog.cancel();
                    }
                });

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.show();
    }

    /**
     * Sends the delete request for one quote id together with the current user's id, then removes
     * that row from the list if the service reports success.
     */
    private class deleteQuotes extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            // The loader image is shown while the call runs and hidden in onPostExecute whatever
            // the outcome.
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... params) {
            SoapPrimitive response = null;
            String result = null;
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.deleteQuote;
            String METHOD_NAME = Webservice.deleteQuote;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);
            request.addProperty("token", Webservice.Token);
            request.addProperty("qt_id", params[0]);
            request.addProperty("delete_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Sets ksoap2's .NET-style encoding of the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The request asks for the connection to be closed after the reply. Network or
                // parse errors here are only printed, and getResponse below then has no usable
                // result, so the task returns null.
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                // The cast expects a single primitive reply holding a JSON string. Any other reply
                // type throws, is caught by the broad handler, and the task returns null.
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (response != null) {
                result = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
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
            super.onPostExecute(s);
            ivLoader.setVisibility(View.GONE);
            // A null result, from a network error or an empty reply, does nothing beyond hiding
            // the loader.
            if (s != null) {
                try {
                    JSONObject jsonResponse = new JSONObject(s);
                    String success = jsonResponse.getString("Success");

                    // Like the other calls, requires Success to be exactly "1".
                    if (success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.quotes_deleted_successfully), Toast.LENGTH_SHORT).show();

                        // Removing the row also shifts the later rows up. If row 2 of 5 is
                        // removed, the remaining 4 rows from position 2 onward are rebound, so
                        // their positions stay right for later taps.
                        quotesAdapterList.remove(globalPosition);
                        quotesAdapter.notifyItemRemoved(globalPosition);
                        quotesAdapter.notifyItemRangeChanged(globalPosition, quotesAdapterList.size());
                    } else {
                        Toast.makeText(activity, getString(R.string.problem_with_delete_quotes), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds a new adapter over the shared list each time the list loads, so the view always shows
     * the current contents of quotesAdapterList.
     */
    private void setUsefulLinks() {
        quotesAdapter = new QuotesAdapter(activity, quotesAdapterList, isEditActivity);
        rvTasks.setAdapter(quotesAdapter);
    }

    // WebService Employee Quotes
    private class displayEmployeeQuotes extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... str) {
            SoapPrimitive response = null;
            String result = null;
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.displayQuotesByEmployee;
            String METHOD_NAME = Webservice.displayQuotesByEmployee;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);
            request.addProperty("token", Webservice.Token);
            request.addProperty("emp_id", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        /**
         * A null reply or the literal "[]" leaves the list and adapter as they were. Otherwise the
         * list is rebuilt, or emptied when Success is not "1", and the adapter is attached again.
         */
        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("Success");

                    if (success.equals("1")) {
                        quotesAdapterList.clear();
                        JSONArray jsonArray = jsonObject.getJSONArray("result");

                        Gson gson = new Gson();
                        QuotesBean quotesBean = new QuotesBean();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Gson maps each JSON object in "result" onto a QuotesBean by its
                            // field names. The bean built before the loop is replaced on the first
                            // pass.
                            quotesBean = gson.fromJson(jsonArray.get(i).toString(), QuotesBean.class);
                            quotesAdapterList.add(quotesBean);
                        }
                    } else {
                        quotesAdapterList.clear();
                    }
                    setUsefulLinks();

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(s);
        }
    }


    //WebService updateQuotes
    private class editQuotes extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapPrimitive response = null;
            String result = null;
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.updateQuote;
            String METHOD_NAME = Webservice.updateQuote;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);
            request.addProperty("token", Webservice.Token);
            request.addProperty("qt_id", strings[0]);
            request.addProperty("qt", strings[1]);
            request.addProperty("author", strings[2]);
            request.addProperty("publish_date", strings[3]);
            request.addProperty("modify_by", loginPreference.getId());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }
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
            Log.d(TAG, "update_quote_result--" + s);
            ivLoader.setVisibility(View.GONE);
            // Only a JSON reply with Success "1" closes the screen. Any other value shows a toast
            // and keeps the form open so it can be sent again.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("Success");

                    if (success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.quotes_updated), Toast.LENGTH_SHORT).show();

                        // RESULT_OK lets the activity that started this one for a result learn
                        // that a quote changed.
                        setResult(android.app.Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.problem_with_quotes_update), Toast.LENGTH_SHORT).show();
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


    //WebService addQuotes
    private class addQuotes extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            SoapPrimitive response = null;
            String result = null;
            String SOAP_ACTION = Webservice.NAMESPACE + Webservice.insertQuotes;
            String METHOD_NAME = Webservice.insertQuotes;

            SoapObject request = new SoapObject(Webservice.NAMESPACE, METHOD_NAME);
            request.addProperty("token", Webservice.Token);
            request.addProperty("qt", strings[0]);
            request.addProperty("author", strings[1]);
            // strDate is read when the background work runs, so it holds today, the last picked
            // day, or the date loaded by getEditQuoteData.
            request.addProperty("publish_date", strDate);
            request.addProperty("create_by", loginPreference.getId());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "add_quote_request--" + request);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            try {
                androidHttpTransport.call(SOAP_ACTION, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            try {
                response = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (response != null) {
                result = response.toString();
            }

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
            Log.d(TAG, "add_quote_result--" + s);
            ivLoader.setVisibility(View.GONE);
            // As with the other tasks, a failed call or a "[]" reply gives no toast, and the
            // loader is simply hidden.
            if (s != null && !s.equals("[]")) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String success = jsonObject.getString("Success");

                    if (success.equals("1")) {
                        Toast.makeText(activity, getString(R.string.quotes_added_successfully), Toast.LENGTH_SHORT).show();

                        setResult(android.app.Activity.RESULT_OK);
                        finish();
                    } else {
                        Toast.makeText(activity, getString(R.string.quotes_not_added), Toast.LENGTH_SHORT).show();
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
}
