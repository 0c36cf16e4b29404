/*
 * Shows the institute's students in a list fetched from a SOAP service, and lets the user filter
 * or search that list, select students and send them one SMS through an HTTP gateway. Two lists
 * share state: mainList holds every fetched student and studentList holds the subset currently
 * shown, which each new adapter is built on, so every filter starts again from mainList. openMode
 * switches the screen between view mode (0) and selection mode (1), and updateData rebuilds the
 * adapter whenever the list or the mode changes. The send button gathers the selected students'
 * numbers into the data field as comma-joined text. Confirming the dialog turns them into a
 * gateway request that runs on a background task, and parseJson handles the reply.
 */
package in.android.gisadmin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.action.Webservice;
import in.android.adapter.StudentAdapter;
import in.android.bean.StudentBean;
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
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class DisplayStudentsActivity extends AppCompatActivity {

    private static final String TAG = DisplayStudentsActivity.class.getSimpleName();
    /**
     * Reference to this activity, used as the Context for toasts, dialogs, Glide and helper
     * constructors, including inside anonymous listeners and the inner tasks where a bare this
     * would mean the listener or task.
     */
    private Activity activity = DisplayStudentsActivity.this;

    private ImageView ivBack, ivEdit, ivSearch, ivSearchBack, ivCheck, ivUnCheck, ivLoader;
    private RecyclerView rvData;
    private TextView tvTitle, tvCheck, tvUnCkeck, tvSaveT;
    private LinearLayoutManager linearLayoutManager;
    private LinearLayout lnrBottom, cvSMS, ivSSMS, lnrToolbar, lnrSearch;
    private StudentAdapter adapter;
    private LoginPreference loginPreference;
    private FloatingActionButton fbFilter;
    private EditText etSMS, etSearch;

    /**
     * mainList keeps the full server result and studentList is the subset handed to the adapter.
     * Both receive the same bean objects, so a selection flag set through one list is seen through
     * the other.
     */
    private List<StudentBean> studentList, mainList;

    //  for sms
    private String data = "", part1, part2;
    /**
     * co counts the selected students whose status is "true" during one press of the send button,
     * while the data field above collects their numbers; co returns to 0 once the SMS card opens.
     */
    private int co = 0;
    private UserPreference userPreference;
    /**
     * Because the field is static it belongs to the class, not to one screen instance; onCreate
     * resets it so each new screen starts in view mode.
     */
    private static int openMode = 0;
    private ConnectionDetector detector;
    /**
     * These labels appear only in the filtered title. isFromFilter becomes "1" only when the
     * filter screen returns that extra, and that value switches updateData to the long title
     * format.
     */
    private String standard = "", _class = "", medium = "", isFromFilter = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_students);
        // The static mode could still be 1 from an earlier instance of this screen in the same
        // process, so it is cleared before anything reads it.
        openMode = 0;

        // Order matters: views must be found before initVariables hides ivEdit or fbFilter and
        // before the fetch task shows ivLoader in onPreExecute, which runs at once when execute is
        // called.
        initComponents();
        initVariables();
        setListeners();
    }

    /**
     * Creates the lists and helpers, then reads the stored permission string to decide whether the
     * edit icon stays and whether students are loaded at all. The fetch starts only when a
     * connection is reported and the view flag is exactly "true"; otherwise a toast explains why
     * the list stays empty.
     */
    private void initVariables() {
        mainList = new ArrayList<>();
        studentList = new ArrayList<>();
        detector = new ConnectionDetector(activity);
        loginPreference = new LoginPreference(activity);
        userPreference = new UserPreference(activity);

        //  for eligibility to view and modification
        String student_data = userPreference.getStudent_master();
        // The stored value is split on "~" and must have at least four fields, or reading index 3
        // throws. For a value of the form a~b~c~d, part2 is b and part1 is d.
        String[] info = student_data.split("~");
        part1 = info[3];    //  for view students
        part2 = info[1];    //  for modify students

        // Only the exact lowercase text "false" hides the edit icon; any other value leaves
        // selection mode reachable.
        if (part2.equals("false")) {
            ivEdit.setVisibility(View.GONE);
        }

        if (detector.isConnectingToInternet()) {
            if (part1.equals("true")) {
                new displayStudent().execute();
                fbFilter.setVisibility(View.VISIBLE);
            } else {
                fbFilter.setVisibility(View.GONE);
                Toast.makeText(activity, getString(R.string.you_are_not_eligible_to_view_post), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The RecyclerView gets a vertical, non-reversed linear layout; the adapter itself is attached
     * later by updateData.
     */
    private void initComponents() {
        initToolbar();

        rvData = findViewById(R.id.rvData);
        linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        rvData.setLayoutManager(linearLayoutManager);

        lnrBottom = findViewById(R.id.lnrBottom);

        ivCheck = findViewById(R.id.ivCheck);
        tvCheck = findViewById(R.id.tvCheck);
        ivUnCheck = findViewById(R.id.ivUnCheck);
        tvUnCkeck = findViewById(R.id.tvUnCkeck);
        ivSSMS = findViewById(R.id.ivSSMS);
        fbFilter = findViewById(R.id.fbFilter);

        //  for sms
        cvSMS = findViewById(R.id.cvSMS);
        etSMS = findViewById(R.id.etSMS);
        tvSaveT = findViewById(R.id.tvSaveT);
        ivLoader = findViewById(R.id.ivLoader);       //  for loading
    }

    /**
     * Finds the toolbar and the search bar that replaces it, and sets the plain title that
     * updateData later extends with counts.
     */
    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        ivBack = findViewById(R.id.ivBack);

        tvTitle = findViewById(R.id.tvTitle);
        ivEdit = findViewById(R.id.ivEdit);
        ivSearch = findViewById(R.id.ivSearch);

        lnrToolbar = findViewById(R.id.lnrToolbar);
        lnrSearch = findViewById(R.id.lnrSearch);
        ivSearchBack = findViewById(R.id.ivSearchBack);
        etSearch = findViewById(R.id.etSearch);

        tvTitle.setText(getString(R.string.students));

    }

    /**
     * Several handlers here read adapter, which exists only after the first updateData call. The
     * check and uncheck handlers flip the same four views as updateCheckAll, so the bar shows one
     * pair of controls at a time.
     */
    private void setListeners() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The search bar's back arrow takes the same path as the system back key, whose first
        // branch closes the search bar.
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens only while the SMS card is hidden, so the two overlays never show
                // together. The filter button is hidden so that it cannot cover the results.
                if (cvSMS.getVisibility() == View.GONE) {
                    lnrSearch.setVisibility(View.VISIBLE);
                    lnrToolbar.setVisibility(View.GONE);
                    fbFilter.setVisibility(View.GONE);
                    etSearch.requestFocus();

                    // Focus is requested first so that the implicit keyboard request has a view to
                    // attach to.
                    InputMethodManager imgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imgr.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke passes the whole current text to the adapter's filter. If no
                // adapter has been built yet, the null access throws and is caught here.
                try {
                    adapter.getFilter().filter(charSequence);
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
                // Toggles selection mode, but only while the SMS card is hidden and at least one
                // student is shown. Example: openMode 0 becomes 1, the bottom bar appears, the
                // icon swaps to ic_add rotated 45 degrees, and the adapter is rebuilt in mode 1; a
                // second press reverses each of these steps.
                if (cvSMS.getVisibility() == View.GONE && studentList != null && studentList.size() > 0) {
                    if (openMode == 0) {
                        openMode = 1;
                    } else {
                        openMode = 0;
                    }

                    if (openMode == 1) {
                        ivEdit.setImageResource(R.drawable.ic_add);
                        lnrBottom.setVisibility(View.VISIBLE);
                        fbFilter.setVisibility(View.GONE);
                        ivEdit.setRotation(45f);
                    } else {
                        ivEdit.setImageResource(R.drawable.ic_edit);
                        lnrBottom.setVisibility(View.GONE);
                        fbFilter.setVisibility(View.VISIBLE);
                        ivEdit.setRotation(360f);
                    }
                    // A new adapter is needed because the mode is passed to its constructor.
                    updateData(openMode);
                }
            }
        });

        // Marks every shown student as selected and swaps the bar to its uncheck controls. The
        // icon handler below repeats this so that both tappable views behave the same.
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < studentList.size(); i++) {
                    studentList.get(i).setSelected(true);
                }
                adapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }
        });

        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < studentList.size(); i++) {
                    studentList.get(i).setSelected(true);
                }
                adapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }
        });

        // Clears selection only on the shown students; students filtered out of studentList keep
        // whatever flag they had.
        tvUnCkeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < studentList.size(); i++) {
                    studentList.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.GONE);
            }
        });

        ivUnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < studentList.size(); i++) {
                    studentList.get(i).setSelected(false);
                }
                adapter.notifyDataSetChanged();
                tvCheck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.GONE);
            }
        });


        ivSSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Walks the list returned by the adapter and appends the number of each selected
                // student whose status equals "true", ignoring case, followed by a comma. Example:
                // two such students with numbers A and B give data "A,B," and co 2; a selected
                // student with any other status is skipped.
                List<StudentBean> list = adapter.getData();
                data = "";
                for (int i = 0; i < list.size(); i++) {
                    StudentBean bean = list.get(i);
                    if (bean.isSelected()) {
                        if (bean.getStatus().equalsIgnoreCase("true")) {
                            data += bean.getMobile_no().toString() + ",";
                            co++;
                        }
                    }
                }
                // The card grows vertically from scale 0 to 1 over 300 ms, pivoting on its
                // bottom-right corner. co is then cleared so that the next press counts from zero.
                if (co > 0) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
                    scaleAnimation.setDuration(300);
                    cvSMS.startAnimation(scaleAnimation);
                    cvSMS.setVisibility(View.VISIBLE);
                    co = 0;
                } else {
                    Toast.makeText(activity, getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvSaveT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty message shows a field error instead of the dialog. The dialog ignores
                // outside taps and closes only through Yes or No.
                if (!etSMS.getText().toString().isEmpty()) {
                    AlertDialog ad = new AlertDialog.Builder(activity).create();
                    ad.setTitle(getString(R.string.confirmation));
                    ad.setMessage(getString(R.string.are_you_want_to_send_sms));
                    ad.setCancelable(false);

                    ad.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The sender's name is appended on a new line, and then the whole text
                            // is URL-encoded as UTF-8. The other query values, including the
                            // comma-joined numbers in data, go into the URL as they are.
                            String text = etSMS.getText().toString();
                            try {
                                text += "\nSend By  " + loginPreference.getName();
                                StringBuilder sb = new StringBuilder();
                                sb.append(Webservice.SMS_URL + "?user=" + Webservice.SMS_USERNAME + "&password=" + Webservice.SMS_PASSWORD + "&mobile=" + data + "&message=" + URLEncoder.encode(text, "utf-8") + "&sender=" + Webservice.SMS_SENDERID + "&type=" + Webservice.SMS_TYPE);
                                // The thread pool executor is used so that this request does not
                                // wait behind a task queued on the default serial executor, such
                                // as a student fetch still running.
                                new DisplayStudentsActivity.sendSMSAllStudent().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, sb.toString());

                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }

                            dialog.cancel();
                        }
                    });

                    ad.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    ad.setIcon(android.R.drawable.ic_dialog_alert);
                    ad.show();
                } else {
                    etSMS.setError(getString(R.string.enter_message));
                }
            }
        });


        // Request code 2 marks the filter screen so that onActivityResult can tell its reply apart
        // from request code 1.
        fbFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filterIntent = new Intent(activity, StudentFilterActivity.class);
                startActivityForResult(filterIntent, 2);
            }
        });
    }

    /**
     * Rebuilds the adapter over studentList in the given mode and refreshes the title. Example:
     * with isFromFilter "1", standard 10, class A, medium English and 25 shown students, the title
     * reads 10 -> A -> English, then the students label, then -> 25, at text size 12. Otherwise
     * the title is the students label plus the count, or the label alone when the list is empty.
     */
    private void updateData(int mode) {
        adapter = new StudentAdapter(activity, studentList, mode);
        rvData.setAdapter(adapter);
        Log.e(TAG, "updateData: " + isFromFilter);
        if (isFromFilter.equalsIgnoreCase("1")) {
            tvTitle.setTextSize(12);
            tvTitle.setText(standard + " -> " + _class + " -> " + medium + " " + getString(R.string.students) + " -> " + studentList.size());
        } else {
            if (studentList.size() > 0) {
                tvTitle.setText(getString(R.string.students) + " -> " + studentList.size());
            } else {
                tvTitle.setText(getString(R.string.students));
            }
        }


    }

    /**
     * Request code 1 with RESULT_OK reloads the list from the server. Request code 2 with
     * RESULT_OK reads the filter labels from the returned intent and then filters mainList
     * locally, without a network call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (detector.isConnectingToInternet()) {
                new displayStudent().execute();
            } else {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 2 && resultCode == RESULT_OK) {
            Log.e(TAG, "onActivityResult: applyfil");
            // The labels are replaced only when the extra is "1"; for any other value the old
            // labels stay, but updateData uses the short title.
            isFromFilter = data.getStringExtra("IsFromFilter");
            if (isFromFilter.equalsIgnoreCase("1")) {
                standard = data.getStringExtra("Standard");
                _class = data.getStringExtra("Class");
                medium = data.getStringExtra("Medium");

                Log.e(TAG, "standard: " + standard);
                Log.e(TAG, "_class: " + _class);
                Log.e(TAG, "medium: " + medium);
                Log.e(TAG, "isFromFilter: " + isFromFilter);
            }
            // applyFilter reads the chosen values from static fields of StudentFilterActivity
            // rather than from the returned intent, so those fields must already hold the user's
            // choice.
            applyFilter();
        }
    }

    /**
     * Rebuilds studentList from mainList using three criteria, where "0" means not set, with one
     * branch for each of the eight set/unset combinations. Medium matches when the lowercased bean
     * medium starts with the filter value, and class must match exactly. Standard must also match
     * exactly, unless the filter contains "@": then it is compared with the bean's standard and
     * stream joined by "@", and beans without a stream are excluded.
     */
    private void applyFilter() {
        // With all three criteria unset, the full server list is restored.
        if (StudentFilterActivity.standard.equals("0") && StudentFilterActivity._class.equals("0") && StudentFilterActivity.medium.equals("0")) {
            studentList.clear();
            studentList.addAll(mainList);
            updateData(openMode);
        } else if (StudentFilterActivity.standard.equals("0") && StudentFilterActivity._class.equals("0") && !StudentFilterActivity.medium.equals("0")) {
            studentList.clear();
            for (int i = 0; i < mainList.size(); i++) {
                // Only the bean side is lowercased. Example: a bean medium "English" becomes
                // "english", which starts with "eng" but not with "Eng".
                if (mainList.get(i).getMed().toLowerCase().startsWith(StudentFilterActivity.medium)) {
                    studentList.add(mainList.get(i));
                }
            }
            updateData(openMode);
        } else if (StudentFilterActivity.standard.equals("0") && !StudentFilterActivity._class.equals("0") && StudentFilterActivity.medium.equals("0")) {
            studentList.clear();
            for (int i = 0; i < mainList.size(); i++) {
                if (mainList.get(i).get_class().equals(StudentFilterActivity._class)) {
                    studentList.add(mainList.get(i));
                }
            }
            updateData(openMode);
        } else if (!StudentFilterActivity.standard.equals("0") && StudentFilterActivity._class.equals("0") && StudentFilterActivity.medium.equals("0")) {
            studentList.clear();
            // Example: a filter standard "11@Science" matches a bean with standard "11" and stream
            // "Science"; a filter of "11" matches every bean whose standard is "11", whatever its
            // stream.
            if (StudentFilterActivity.standard.contains("@")) {
                for (int i = 0; i < mainList.size(); i++) {
                    if (mainList.get(i).getStreem() != null && mainList.get(i).getStreem().length() > 0) {
                        if ((mainList.get(i).getStandard() + "@" + mainList.get(i).getStreem()).equals(StudentFilterActivity.standard)) {
                            studentList.add(mainList.get(i));
                        }
                    }
                }
            } else {
                for (int i = 0; i < mainList.size(); i++) {
                    if (mainList.get(i).getStandard().equals(StudentFilterActivity.standard)) {
                        studentList.add(mainList.get(i));
                    }
                }
            }
            updateData(openMode);
        } else if (StudentFilterActivity.standard.equals("0") && !StudentFilterActivity._class.equals("0") && !StudentFilterActivity.medium.equals("0")) {
            // Class and medium must both match; standard is ignored.
            studentList.clear();
            for (int i = 0; i < mainList.size(); i++) {
                if (mainList.get(i).getMed().toLowerCase().startsWith(StudentFilterActivity.medium) && mainList.get(i).get_class().equals(StudentFilterActivity._class)) {
                    studentList.add(mainList.get(i));
                }
            }
            updateData(openMode);
        } else if (!StudentFilterActivity.standard.equals("0") && StudentFilterActivity._class.equals("0") && !StudentFilterActivity.medium.equals("0")) {
            // Standard and medium must both match, with standard compared under the same "@" rule
            // as the standard-only branch.
            studentList.clear();
            if (StudentFilterActivity.standard.contains("@")) {
                for (int i = 0; i < mainList.size(); i++) {
                    if (mainList.get(i).getStreem() != null && mainList.get(i).getStreem().length() > 0) {
                        if ((mainList.get(i).getMed().toLowerCase().startsWith(StudentFilterActivity.medium) && (mainList.get(i).getStandard() + "@" + mainList.get(i).getStreem()).equals(StudentFilterActivity.standard))) {
                            studentList.add(mainList.get(i));
                        }
                    }
                }
            } else {
                for (int i = 0; i < mainList.size(); i++) {
                    if ((mainList.get(i).getMed().toLowerCase().startsWith(StudentFilterActivity.medium) && mainList.get(i).getStandard().equals(StudentFilterActivity.standard))) {
                        studentList.add(mainList.get(i));
                    }
                }
            }
            updateData(openMode);
        } else if (!StudentFilterActivity.standard.equals("0") && !StudentFilterActivity._class.equals("0") && StudentFilterActivity.medium.equals("0")) {
            // Standard and class must both match, with standard compared under the "@" rule.
            studentList.clear();
            if (StudentFilterActivity.standard.contains("@")) {
                for (int i = 0; i < mainList.size(); i++) {
                    if (mainList.get(i).getStreem() != null && mainList.get(i).getStreem().length() > 0) {
                        if (mainList.get(i).get_class().equals(StudentFilterActivity._class) && (mainList.get(i).getStandard() + "@" + mainList.get(i).getStreem()).equals(StudentFilterActivity.standard)) {
                            studentList.add(mainList.get(i));
                        }
                    }
                }
            } else {
                for (int i = 0; i < mainList.size(); i++) {
                    if ((mainList.get(i).get_class().equals(StudentFilterActivity._class) && mainList.get(i).getStandard().equals(StudentFilterActivity.standard))) {
                        studentList.add(mainList.get(i));
                    }
                }
            }
            updateData(openMode);
        } else if (!StudentFilterActivity.standard.equals("0") && !StudentFilterActivity._class.equals("0") && !StudentFilterActivity.medium.equals("0")) {
            // All three criteria must match.
            studentList.clear();
            if (StudentFilterActivity.standard.contains("@")) {
                for (int i = 0; i < mainList.size(); i++) {
                    if (mainList.get(i).getStreem() != null && mainList.get(i).getStreem().length() > 0) {
                        if (mainList.get(i).getMed().toLowerCase().startsWith(StudentFilterActivity.medium) && mainList.get(i).get_class().equals(StudentFilterActivity._class) && (mainList.get(i).getStandard() + "@" + mainList.get(i).getStreem()).equals(StudentFilterActivity.standard)) {
                            studentList.add(mainList.get(i));
                        }
                    }
                }
            } else {
                for (int i = 0; i < mainList.size(); i++) {
                    if (mainList.get(i).getMed().toLowerCase().startsWith(StudentFilterActivity.medium) && mainList.get(i).get_class().equals(StudentFilterActivity._class) && mainList.get(i).getStandard().equals(StudentFilterActivity.standard)) {
                        studentList.add(mainList.get(i));
                    }
                }
            }
            updateData(openMode);
        }
    }

    /**
     * Back undoes one state at a time: first the search bar, then the SMS card, then selection
     * mode. Only after all of these are closed does it leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (lnrSearch.getVisibility() == View.VISIBLE) {
            lnrSearch.setVisibility(View.GONE);
            // Clearing the text also fires the text watcher, which passes an empty query to the
            // adapter's filter.
            etSearch.setText("");
            lnrToolbar.setVisibility(View.VISIBLE);
            // The filter button returns only in view mode, because selection mode keeps it hidden.
            if (openMode == 0) {
                fbFilter.setVisibility(View.VISIBLE);
            }
        } else if (cvSMS.getVisibility() == View.VISIBLE) {
            // The card shrinks vertically to zero toward its bottom-right corner. When the
            // animation ends, the filter button reappears if the screen is in view mode.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
            scaleAnimation.setDuration(300);
            cvSMS.startAnimation(scaleAnimation);
            cvSMS.setVisibility(View.GONE);
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (openMode == 0) {
                        fbFilter.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // The collected numbers are dropped, so the next send press must gather the selection
            // again.
            data = "";
        } else {
            // Leaving selection mode mirrors the edit icon's toggle back to view mode. The beans
            // keep their selection flags, because only the adapter is rebuilt.
            if (openMode == 1) {
                openMode = 0;
                ivEdit.setImageResource(R.drawable.ic_edit);
                lnrBottom.setVisibility(View.GONE);
                fbFilter.setVisibility(View.VISIBLE);
                ivEdit.setRotation(360f);
                updateData(openMode);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * When the given count equals the size of studentList, the bar offers uncheck; any other count
     * offers check all. Example: 5 shown and 5 selected shows the uncheck pair, while 4 of 5 shows
     * the check pair.
     */
    public void updateCheckAll(int selectedCount) {
        if (studentList.size() == selectedCount) {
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
     * Fetches every student of the logged-in institute from the SOAP service and, on success,
     * refills both lists and redraws. The loader animation covers the list from onPreExecute until
     * onPostExecute.
     */
    private class displayStudent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);        //  for loading
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request carries the service token and the institute id. The .NET flag makes
            // ksoap2 build the envelope in the form that .NET services accept.
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.displayAllStudent);

            request.addProperty("token", Webservice.Token);
            request.addProperty("ins_id", loginPreference.getInstituteID());

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            Log.d(TAG, "request--" + Webservice.displayAllStudent);

            HttpTransportSE androidHttpTransport = new HttpTransportSE(Webservice.URL);
            SoapPrimitive response = null;

            try {
                // A Connection: close header is sent with the call. Transport errors are only
                // logged, and any failure while reading the response leaves response null, so the
                // task returns null.
                androidHttpTransport.call(Webservice.NAMESPACE + Webservice.displayAllStudent, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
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
            String r = null;
            if (response != null) {
                r = response.toString();
            }
            // The transport is reset and its connection closed whether or not the call succeeded.
            androidHttpTransport.reset();
            try {
                androidHttpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return r;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.d(TAG, "result--" + result);
            ivLoader.setVisibility(View.GONE);        //  for gone loading

            // A null result shows the connection toast. A literal "[]" is ignored without any
            // message. Anything else must be a JSON object with a Success field.
            if (result != null && !result.equals("[]")) {
                JSONObject jsonObject;
                try {
                    Log.e("Student", "---" + result);
                    jsonObject = new JSONObject(result);
                    String status = jsonObject.getString("Success");
                    // Success "1" loads the parsed beans into both lists. Any other value empties
                    // only studentList, so a later filter that matches everything can still
                    // restore the earlier mainList.
                    if (status.equals("1")) {

                        if (studentList.size() > 0) {
                            mainList.clear();
                            studentList.clear();
                        }

                        JSONArray jsonArray = jsonObject.getJSONArray("result");
                        Gson gson = new Gson();
                        StudentBean bean = new StudentBean();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each array element is turned back into text and mapped onto
                            // StudentBean by Gson. The same instance goes into both lists, so
                            // their selection flags stay shared.
                            bean = gson.fromJson(jsonArray.get(i).toString(), StudentBean.class);
                            mainList.add(bean);
                            studentList.add(bean);
                        }

                        updateData(openMode);

                    } else {
                        studentList.clear();
                        updateData(openMode);
                        Toast.makeText(activity, getString(R.string.not_any_student_available), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    // Malformed JSON, or a missing Success or result field, ends here and is
                    // reported as a connection problem.
                    e.printStackTrace();
                    Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                }
            } else if (result == null) {
                Toast.makeText(activity, getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Sends one GET request to the full gateway URL passed as the first argument and returns the
     * response body. Any failure is logged and leaves an empty string, which parseJson cannot
     * parse, so the failure toast is shown.
     */
    public class sendSMSAllStudent extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ivLoader.setVisibility(View.VISIBLE);        //  for loading
            Glide.with(activity)
                    .load(R.raw.progress)
                    .into(ivLoader);
        }

        @Override
        protected String doInBackground(String... strings) {
            URL url;
            HttpURLConnection urlConnection = null;
            InputStream inputStream = null;
            String result = "";

            try {
                url = new URL(strings[0]);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.connect();
                inputStream = urlConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(
                        new InputStreamReader(inputStream));
                StringBuffer stringBuffer = new StringBuffer();
                String line = "";
                // Lines are joined without separators between them.
                while ((line = bufferedReader.readLine()) != null) {
                    stringBuffer.append(line);
                }
                result = stringBuffer.toString();
                bufferedReader.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream and the connection are closed on both the success and the failure
                // paths.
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
        protected void onPostExecute(String sms_result) {
            Log.e("SMS", "sms_result===" + sms_result);

            ivLoader.setVisibility(View.GONE);      //  for gone loading

            try {
                parseJson(sms_result);
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(activity, getString(R.string.sms_sent_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Reads the gateway's status field; only "failed", in any case, counts as failure, and every
     * other value shows the success toast. Either way the SMS card closes, the message and
     * collected numbers are cleared, and all shown students are deselected. A missing status field
     * throws before any of this, so the card stays open and the caller shows the failure toast.
     */
    public void parseJson(String json) throws JSONException {
        JSONObject jsonObject = new JSONObject(json);
        String status = jsonObject.getString("status");
        Log.d(TAG, "status===" + status);
        if (status.equalsIgnoreCase("failed")) {
            Toast.makeText(activity, getString(R.string.sms_sent_failed), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
        scaleAnimation.setDuration(300);
        cvSMS.startAnimation(scaleAnimation);
        cvSMS.setVisibility(View.GONE);
        etSMS.setText("");
        data = "";
        for (int i = 0; i < studentList.size(); i++) {
            studentList.get(i).setSelected(false);
        }
        adapter.notifyDataSetChanged();

        tvCheck.setVisibility(View.VISIBLE);
        ivCheck.setVisibility(View.VISIBLE);
        tvUnCkeck.setVisibility(View.GONE);
        ivUnCheck.setVisibility(View.GONE);
    }

}
