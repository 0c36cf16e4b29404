/*
 * Shows the teachers of the logged-in user's institute, lets the user select some of them and
 * sends the selected teachers a text message. onCreate reads a "~"-separated value from
 * UserPreference. When its fourth part is "true", displayTeacherList fetches the list over SOAP,
 * parses the JSON reply into teaResultList and passes it to a new TeacherListAdapter. The edit
 * icon toggles the adapter between two modes, the check and uncheck controls flip the selected
 * flag on every row, and the send button collects the selected mobile numbers into data.
 * showBottomSheetDialog asks for the message and a confirmation, sendSMSAllStudent performs the
 * HTTP GET, and parseJson reports the outcome and clears the selection.
 */
package in.android.gisadmin.teacherList.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.teacherList.adapter.TeacherListAdapter;
import in.android.gisadmin.teacherList.bean.TeacherListBean;
import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayTeacherListActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Kept as a field so the anonymous listeners and inner AsyncTask classes can pass the activity
     * as a Context.
     */
    private Activity activity = this;
    private ConnectionDetector detector;
    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivEdit;
    private RecyclerView rvTeacherList;
    private TeacherListAdapter teacherListAdapter;
    private TextView tvCheck;
    private ImageView ivUnCheck;
    private ImageView ivCheck;
    private TextView tvUnCkeck;
    /**
     * Mode handed to each new TeacherListAdapter. It starts at 0, and 1 is the mode in which the
     * bottom bar with the check and send controls is visible. Only the edit icon changes it.
     */
    private int openMode = 0;
    private ImageView ivSearch;
    private LinearLayout lnrToolbar;
    private LinearLayout lnrBottom;
    private LinearLayout lnrSearch;
    private ImageView ivSearchBack;
    private EditText etSearch;

    /**
     * Created empty in initVariable, so the size checks in the handlers and in updateCheckAll work
     * before any download. It is the list passed to every adapter built in setTeacherList.
     */
    private List<TeacherListBean.Result> teaResultList;
    private UserPreference userPreference;

    private LinearLayout ivSSMS;
    private EditText etSMS;
    private LinearLayout cvSMS;
    /**
     * Comma-separated mobile numbers of the selected rows. The send button builds it, the SMS URL
     * reads it, and parseJson empties it again.
     */
    private String data = "";
    private LoginPreference loginPreference;

    private ImageView ivLoader;
    /**
     * Count of selected rows found by one click of the send button. It is zeroed after the dialog
     * opens, so the next click counts from zero.
     */
    private int co = 0;
    private String TAG = "DisplayTeacherListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_display_teacher_list);
        // initView must run before setListener, which attaches handlers to the view fields that
        // initView fills. initVariable creates detector, which the connectivity check below uses.
        initView();
        initVariable();
        setListener();

        try {

            userPreference = new UserPreference(activity);
            // The stored value is expected to hold at least four "~"-separated parts, and only the
            // fourth is used. A shorter or missing value throws inside this try, so part3 keeps
            // its default "".
            String[] parts = userPreference.getTeacherlist().split("~");

            part0 = parts[0];
            part1 = parts[1];
            part2 = parts[2];
            part3 = parts[3];
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For example, "a~b~c~true" shows the edit icon and starts the download when the device is
        // online. "a~b~c~false", or a value with fewer than four parts, falls to the else branch
        // because part3 is not "true": it shows the not-eligible toast and hides edit and search.
        if (part3 != null) {
            if (part3.equalsIgnoreCase("true")) {
                ivEdit.setVisibility(View.VISIBLE);
                // When offline nothing is fetched and the list stays empty, so the edit icon's
                // handler, which needs a non-empty list, does nothing.
                if (detector.isConnectingToInternet())
                    new displayTeacherList().execute();
                else
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
                ivEdit.setVisibility(View.GONE);
                ivSearch.setVisibility(View.GONE);
            }
        }
    }

    private void setListener() {
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lnrSearch.setVisibility(View.GONE);
                lnrToolbar.setVisibility(View.VISIBLE);
                // Hides the keyboard that the search icon opened, using the search field's window
                // token.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Swaps the toolbar for the search bar and focuses the field, so the implicit
                // keyboard request has a target.
                lnrSearch.setVisibility(View.VISIBLE);
                lnrToolbar.setVisibility(View.GONE);
                etSearch.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // Each keystroke is passed to the adapter's Filter. Before the first download
                    // teacherListAdapter is still null, and the resulting exception is caught
                    // here.
                    teacherListAdapter.getFilter().filter(charSequence);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored while the list is empty, so the mode never switches without rows to
                // show.
                if (teaResultList != null && teaResultList.size() > 0) {
                    // Toggles between the two modes. A first tap goes from 0 to 1, shows the
                    // bottom bar and rebuilds the adapter in mode 1; a second tap returns to 0 and
                    // hides the bar.
                    if (openMode == 0) {
                        openMode = 1;
                    } else {
                        openMode = 0;
                    }
                    if (openMode == 1) {
                        lnrBottom.setVisibility(View.VISIBLE);
                    } else {
                        lnrBottom.setVisibility(View.GONE);
                    }
                    // The new mode takes effect by building and attaching a fresh adapter over the
                    // same teaResultList.
                    setTeacherList(openMode);
                }
            }
        });

        // Select-all has a text form and an icon form with the same behaviour. It sets the flag on
        // every Result in teaResultList, asks the adapter to redraw, then swaps the controls to
        // their unselect form.
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < teaResultList.size(); i++) {
                    TeacherListBean.Result result = teaResultList.get(i);
                    result.setSelected(true);
                }
                teacherListAdapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }
        });

        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < teaResultList.size(); i++) {
                    TeacherListBean.Result result = teaResultList.get(i);
                    result.setSelected(true);
                }
                teacherListAdapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }
        });

        // Unselect-all mirrors select-all: it clears every flag and shows the select controls
        // again.
        tvUnCkeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < teaResultList.size(); i++) {
                    TeacherListBean.Result result = teaResultList.get(i);
                    result.setSelected(false);
                }
                teacherListAdapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.GONE);
            }
        });

        ivUnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < teaResultList.size(); i++) {
                    TeacherListBean.Result result = teaResultList.get(i);
                    result.setSelected(false);
                }
                teacherListAdapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.GONE);
            }
        });


        ivSSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the rows through the adapter's getData() rather than through
                // teaResultList.
                List<TeacherListBean.Result> teacherData = teacherListAdapter.getData();
                data = "";

                for (int i = 0; i < teacherData.size(); i++) {
                    TeacherListBean.Result result = teacherData.get(i);
                    if (result.isSelected()) {
                        // Every selected number is followed by a comma. Two selected rows with
                        // numbers 111 and 222 give "111,222,", and the string goes unchanged into
                        // the mobile parameter.
                        data = data + result.getMobile_no().toString() + ",";
                        co = co + 1;
                    }
                }
                // With no row selected, co stays 0 and only a toast appears. Otherwise the dialog
                // opens and co is zeroed.
                if (co > 0) {
                    showBottomSheetDialog();
                    co = 0;
                } else {
                    Toast.makeText(activity, getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initVariable() {
        loginPreference = new LoginPreference(activity);
        detector = new ConnectionDetector(activity);
        teaResultList = new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // In initView, only the back icon registers the activity itself as its click listener.
        if (view.getId() == R.id.ivBack) {
            onBackPressed();
        }
    }

    /**
     * Parts of the "~"-separated preference value split in onCreate. Only part3 is read, and its
     * "" default routes a failed split into the not-eligible branch.
     */
    private String part0;
    private String part1;
    private String part2;
    private String part3 = "";

    private void initView() {
        ivBack = findViewById(R.id.ivBack);
        ivEdit = findViewById(R.id.ivEdit);
        // Stays hidden until onCreate finds the fourth part equal to "true".
        ivEdit.setVisibility(View.GONE);
        ivSearch = findViewById(R.id.ivSearch);
        lnrToolbar = findViewById(R.id.lnrToolbar);
        lnrBottom = findViewById(R.id.lnrBottom);
        lnrSearch = findViewById(R.id.lnrSearch);
        ivSearchBack = findViewById(R.id.ivSearchBack);
        etSearch = findViewById(R.id.etSearch);
        tvCheck = findViewById(R.id.tvCheck);
        ivUnCheck = findViewById(R.id.ivUnCheck);
        ivCheck = findViewById(R.id.ivCheck);
        tvUnCkeck = findViewById(R.id.tvUnCkeck);
        ivSSMS = findViewById(R.id.ivSSMS);
        cvSMS = findViewById(R.id.cvSMS);

        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.teacher_list));

        rvTeacherList = findViewById(R.id.rvTeacherList);
        ivLoader = findViewById(R.id.ivLoader);
        // Vertical, non-reversed layout for the teacher rows.
        rvTeacherList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Builds a new adapter over teaResultList with the given mode and attaches it. It is called
     * after a download and on each mode toggle.
     */
    private void setTeacherList(int openMode) {
        teacherListAdapter = new TeacherListAdapter(activity, teaResultList, openMode);
        rvTeacherList.setAdapter(teacherListAdapter);
    }

    /**
     * Sets the all-select controls from a selected-row count given by the caller. If the count
     * equals the list size, for example 5 of 5, the unselect controls show; 4 of 5 shows the
     * select controls. An empty list with a count of 0 also counts as all selected.
     */
    public void updateCheckAll(int selectedCount) {
        if (teaResultList.size() == selectedCount) {
            tvCheck.setVisibility(View.GONE);
            ivUnCheck.setVisibility(View.VISIBLE);
            tvUnCkeck.setVisibility(View.VISIBLE);
            ivCheck.setVisibility(View.GONE);
        } else {
            tvCheck.setVisibility(View.VISIBLE);
            ivCheck.setVisibility(View.VISIBLE);
            tvUnCkeck.setVisibility(View.GONE);
            ivUnCheck.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the list off the main thread. The loader animation shows from onPreExecute until
     * onPostExecute hides it.
     */
    private class displayTeacherList extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {

            String result = null;
            // The request carries the token and the institute id from LoginPreference.
            // envelope.dotNet switches ksoap2 to the serialisation style that .NET services
            // expect.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DISPLAY_TEACHER_LIST_BY_INSTITUTE);
            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                    SoapSerializationEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE aht = new HttpTransportSE(Webservice.URL);
            SoapPrimitive sa = null;
            try {
                aht.call(Webservice.NAMESPACE
                        + Webservice.DISPLAY_TEACHER_LIST_BY_INSTITUTE, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }

            try {
                // The reply is expected to be a single primitive holding JSON text. Any other type
                // fails the cast, the general handler catches it, and the result stays null.
                sa = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (sa != null) {
                result = sa.toString();
            }
            // reset and disconnect run whether or not the call succeeded.
            aht.reset();
            try {
                aht.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            ivLoader.setVisibility(View.GONE);
            // A null result means the call or the envelope read failed, and the user sees it as a
            // connection problem.
            if (s != null) {
                // A literal "[]" reply is skipped without a toast, and both the list and the
                // adapter stay as they were.
                if (!s.equals("[]")) {
                    Log.e("Homework==", s);
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        String status = jsonObject.getString("Success");

                        // When Success is "1", the list is replaced by one Result per array
                        // element, each parsed by Gson from that element's JSON text. Any other
                        // value empties the list. In both cases the adapter is rebuilt in the
                        // current mode.
                        if (status.equals("1")) {
                            teaResultList.clear();
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            Gson gson = new Gson();
                            TeacherListBean.Result result = new TeacherListBean.Result();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                result = gson.fromJson(jsonArray.get(i).toString(), TeacherListBean.Result.class);
                                teaResultList.add(result);
                            }
                        } else {
                            teaResultList.clear();
                        }
                        setTeacherList(openMode);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Builds the message sheet. It is not cancelable, so it closes only through its cancel button
     * or a confirmed send.
     */
    public void showBottomSheetDialog() {

        View view = getLayoutInflater().inflate(R.layout.layout_enter_sms_email, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(this);

        etSMS = (EditText) view.findViewById(R.id.etSMS);
        TextView tvSave = (TextView) view.findViewById(R.id.tvSaveT);
        TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        dialog.setCancelable(false);
        tvSave.setText(getString(R.string.send_text_sms));
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message gives a toast and opens no confirmation.
                if (!etSMS.getText().toString().isEmpty()) {
                    AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
                    alertDialog.setTitle(getString(R.string.confirmation));
                    alertDialog.setMessage(getString(R.string.are_you_want_to_send_sms));
                    alertDialog.setCancelable(false);
                    alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogInterface, int which) {
                            String message = etSMS.getText().toString();
                            try {
                                // The sender name from LoginPreference is added on a new line
                                // before the message is URL-encoded.
                                message = message + "\nSend By  " + loginPreference.getName();
                                sendSMSAllStudent sendSMS = new sendSMSAllStudent();
                                // The query carries user, password, mobile, message, sender and
                                // type. message is URL-encoded, while data goes in as the
                                // comma-separated list. THREAD_POOL_EXECUTOR lets this task run
                                // alongside others instead of queuing on AsyncTask's default
                                // serial executor. Java always supports "utf-8", so the encoding
                                // catch below is not expected to run.
                                sendSMS.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                        Webservice.SMS_URL + "?user=" + Webservice.SMS_USERNAME + "&password=" + Webservice.SMS_PASSWORD + "&mobile=" + data + "&message=" + URLEncoder.encode(message, "utf-8") + "&sender=" + Webservice.SMS_SENDERID + "&type=" + Webservice.SMS_TYPE);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            Log.e(TAG, "onClick: " + data.toString());
                            // Both the confirmation and the bottom sheet close as soon as the
                            // request starts, before any reply arrives.
                            dialogInterface.cancel();
                            dialog.dismiss();
                        }
                    });
                    alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.show();

                } else {
                    Toast.makeText(activity, getString(R.string.enter_message), Toast.LENGTH_SHORT).show();
                }
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        dialog.show();
    }


    /**
     * Sends the GET URL passed as its only argument, and shows the loader until the reply has been
     * handled.
     */
    public class sendSMSAllStudent extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);
            Glide.with(activity).load(R.raw.progress).into(ivLoader);
        }

        @Override
        protected String doInBackground(String... jsonString) {
            URL url;

            HttpURLConnection urlConnection = null;
            String result = "";
            InputStream inputStream = null;
            try {
                url = new URL(jsonString[0]);
                // The query holds the gateway credentials, so only the path is logged
                Log.e("MSG URL", "---" + url.getPath());
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

                String line;
                StringBuffer sb = new StringBuffer();
                // The lines are joined without separators, so the result contains no line breaks.
                while ((line = bufferedReader.readLine()) != null) {
                    sb.append(line);
                }
                result = sb.toString();
                bufferedReader.close();


            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return result;
        }

        @Override
        protected void onPostExecute(String smsSentInfo) {
            Log.e("SMS", "sms_result===" + smsSentInfo);
            ivLoader.setVisibility(View.GONE);
            try {
                // An empty or non-JSON body makes parseJson throw, which leads to the failed toast
                // here. For example, a network error returns "" and ends in this catch.
                parseJson(smsSentInfo);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, getString(R.string.sms_sent_failed), Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void parseJson(String response) throws JSONException {
        // A reply without "status" throws to the caller before any of the reset steps below run.
        JSONObject mainObject = new JSONObject(response);
        String status = mainObject.getString("status");
        Log.d(TAG, "status===" + status);
        // Only "failed", in any letter case, counts as failure. Every other status value shows the
        // success toast.
        if (status.equalsIgnoreCase("failed")) {
            Toast.makeText(activity, getString(R.string.sms_sent_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }
        // After either toast the SMS state is reset: the card is hidden, the message field and
        // data are emptied, every row is deselected and the select-all controls are shown again.
        cvSMS.setVisibility(View.GONE);
        etSMS.setText("");
        data = "";
        for (int i = 0; i < teaResultList.size(); i++) {
            TeacherListBean.Result result = teaResultList.get(i);
            result.setSelected(false);
        }
        // teacherListAdapter is set by this point, because the send button reads through it to
        // build data.
        teacherListAdapter.notifyDataSetChanged();
        tvCheck.setVisibility(View.VISIBLE);
        ivCheck.setVisibility(View.VISIBLE);
        tvUnCkeck.setVisibility(View.GONE);
        ivUnCheck.setVisibility(View.GONE);
    }
}
