/*
 * Runs a search screen for admission or inquiry records. The fields name, mobile, medium,
 * standard, institute and city are turned into request values by chekdata. The search button then
 * sends them to one of two SOAP methods, chosen by the "HomeOrReportActivity" intent extra. Each
 * JSON reply is parsed with Gson into masterlist, and updatedata wraps that list in a freshly
 * built MastersearchAdapter. Institute and city suggestion lists load once at start and supply the
 * ids sent with each search. Row selection lives on the beans, and the select-all, SMS and
 * Excel-export controls read it from there, so these controls only work after a search has created
 * mastersearchAdapter.
 */
package in.android.gisadmin.inquiry.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import in.android.action.ConnectionDetector;
import in.android.gisadmin.R;
import in.android.action.DownloadFile;
import in.android.gisadmin.inquiry.action.Webservice;
import in.android.gisadmin.inquiry.adapter.InstituteSuggAdapter;
import in.android.gisadmin.inquiry.adapter.MastersearchAdapter;
import in.android.gisadmin.inquiry.bean.InstituteBean;
import in.android.gisadmin.inquiry.bean.Allinquirydetailbean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MasterFilterActivity extends AppCompatActivity {
    /**
     * Log tag used for the search-branch and raw-result messages.
     */
    private static final String TAG = MasterFilterActivity.class.getSimpleName();
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult,
     * so both sides must use this same value.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    /**
     * Context handed to adapters, toasts, dialogs and the inner AsyncTasks, which cannot use a
     * bare "this" for the activity.
     */
    private MasterFilterActivity activity = MasterFilterActivity.this;
    private Button btn_search;
    private EditText etname, etmobile,etSMS;
    private RecyclerView rvdata;
    /**
     * mediumlist and standardlist hold the fixed choices that setData loads into the medium and
     * standard dropdowns.
     */
    private ArrayList<String> institutelist, mediumlist, standardlist;
    /**
     * The institute and city fields set institute_id and city_id through their item click
     * listeners. chekdata reads the standard and medium fields as plain text.
     */
    private AutoCompleteTextView actinstitute, actstandard, actmedium, actcity;
    private ArrayAdapter<String> standardadpter;
    private ArrayAdapter<String> mediumadpter;

    /**
     * Each list is filled by its load task, DisplayInstitute or DisplayCity. Both tasks only
     * append to these lists and nothing in the class clears them.
     */
    private ArrayList<InstituteBean> institute_list,citylist;
    /**
     * A single field serves both suggestion adapters, so it ends up holding whichever of the two
     * load tasks finished last.
     */
    private InstituteSuggAdapter instituteSuggAdapter;
    /**
     * Current search results. The same list instance is passed to every adapter that updatedata
     * builds, and the search tasks clear and refill it in place.
     */
    private ArrayList<Allinquirydetailbean> masterlist;
    private MastersearchAdapter mastersearchAdapter;
    /**
     * Passed to the adapter as selectType. onBackPressed treats the value 1 as a mode to leave
     * before the activity itself closes.
     */
    private int flag = 0;
    /**
     * Target handed to the DownloadFile helper.
     */
    private String URL;
    /**
     * Sent as ins_id and city_id. They stay "0" until a suggestion is picked, and only the two
     * item click listeners change them afterwards.
     */
    private String institute_id = "0";
    private String city_id = "0";

    /**
     * Request values written by chekdata just before each search; the search button then reads
     * name and mobile from here.
     */
    private String med = "";
    private String snd = "";
    private String mobile = "";
    private String name = "";
    /**
     * cvSMS is the message panel shown by ivSSMS. lnrmenu is hidden while etSMS changes focus, and
     * lnrBottom is hidden on back or when a search finds nothing.
     */
    private LinearLayout cvSMS,ivSSMS,lnrmenu,lnrBottom;
    /**
     * Comma-joined mobiles of the selected rows, built by the ivSSMS handler and reset to empty
     * when the panel closes.
     */
    private String data = "";
    private ConnectionDetector detector;
    /**
     * Counts selected rows during an ivSSMS click. It returns to zero after each click, because it
     * is reset when positive and stays zero otherwise.
     */
    private int selectedCount = 0;
    private ImageView iv_backimg, fab,ivCheck,ivUnCheck;
    private TextView tv_total, tv_advanceSearch, tv_selectall, tv_smsall, tv_title;
    private TextView tv_deselect, tvCheck,tvUnCkeck;
    /**
     * Intent extra that picks the mode. The value "Admission", in any case, chooses the admission
     * title and MasterSearch; any other value chooses inquiry. init calls equalsIgnoreCase on it,
     * so the extra must be present.
     */
    private String strActivity="";
    /**
     * Comma-joined mobiles collected by smsAll and read by sendSMS in the background.
     */
    private String mobileno;
    /**
     * Each result's mobile is appended here followed by ", ".
     */
    private String str_Number="";
    /**
     * Counts selected rows inside smsAll, which resets it before opening the dialog.
     */
    private int selectedSmsCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. init binds the views and reads the intent extra first. initcomponent then
        // builds the lists and the connection detector. SetListener runs last because it uses the
        // detector and starts load tasks that fill those lists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master_filter);

        init();
        initcomponent();
        SetListener();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        // Read before any view text is set, because the title chosen just below depends on it.
        strActivity = getIntent().getStringExtra("HomeOrReportActivity");
        rvdata = findViewById(R.id.rvdata);
        btn_search = findViewById(R.id.btn_search);
        etname = findViewById(R.id.etname);
        etmobile = findViewById(R.id.etmobile);
        actinstitute = findViewById(R.id.actinstitute);
        actstandard = findViewById(R.id.actstandard);
        actmedium = findViewById(R.id.actmedium);
        actcity = findViewById(R.id.actcity);
        ivSSMS = findViewById(R.id.ivSSMS);
        cvSMS = findViewById(R.id.cvSMS);
        lnrmenu = findViewById(R.id.lnrmenu);
        lnrBottom = findViewById(R.id.lnrBottom);
        etSMS = findViewById(R.id.etSMS);
        ivCheck = findViewById(R.id.ivCheck);
        tvCheck = findViewById(R.id.tvCheck);
        tvUnCkeck = findViewById(R.id.tvUnCkeck);
        ivUnCheck = findViewById(R.id.ivUnCheck);
        iv_backimg = findViewById(R.id.iv_backimg);
        tv_total = findViewById(R.id.tv_total);
        fab = findViewById(R.id.fab);
        tv_advanceSearch = findViewById(R.id.tv_advanceSearch);
        tv_selectall = findViewById(R.id.tv_selectall);
        tv_deselect = findViewById(R.id.tv_deselect);
        tv_smsall = findViewById(R.id.tv_smsall);
        tv_title = findViewById(R.id.tv_title);

        // Only the exact word "Admission", ignoring case, selects the admission title; anything
        // else shows the inquiry title.
        if (strActivity.equalsIgnoreCase("Admission")){
            tv_title.setText(getString(R.string.total_admission_sml));
        }else {
            tv_title.setText(getString(R.string.total_inquiry));
        }

        // A threshold of 1 makes suggestions appear after a single typed character.
        actstandard.setThreshold(1);
        actmedium.setThreshold(1);
        actinstitute.setThreshold(1);
    }

    /**
     * Creates the detector and empty lists that SetListener and the async tasks rely on, then
     * loads the fixed dropdown choices.
     */
    private void initcomponent() {
        detector = new ConnectionDetector(activity);
        institutelist = new ArrayList<>();
        mediumlist = new ArrayList<>();
        standardlist = new ArrayList<>();
        institute_list = new ArrayList<>();
        citylist = new ArrayList<>();
        masterlist = new ArrayList<>();

        setData();
    }

    /**
     * Loads the fixed medium and standard choices. The standard list has 20 entries: Playhouse,
     * Nursery, LKG, HKG, the numbers 1 to 10, and six 11th and 12th stream labels. chekdata turns
     * some of these labels into short codes.
     */
    private void setData() {

        mediumlist.add("Gujarati Medium");
        mediumlist.add("English Medium");
        standardlist.add("Playhouse");
        standardlist.add("Nursery");
        standardlist.add("LKG");
        standardlist.add("HKG");
        // Adds "1" through "10" as plain strings, which chekdata then passes on unchanged as snd.
        for (int i = 1; i <= 10; i++) {
            standardlist.add(String.valueOf(i));
        }
        standardlist.add("11 Science");
        standardlist.add("11 Commerce");
        standardlist.add("11 Arts");
        standardlist.add("12 Science");
        standardlist.add("12 Commerce");
        standardlist.add("12 Arts");

        // The adapters wrap the lists directly, so the dropdowns show exactly the order added
        // above.
        standardadpter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, standardlist);
        actstandard.setAdapter(standardadpter);
        mediumadpter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, mediumlist);
        actmedium.setAdapter(mediumadpter);
    }

    private void SetListener() {
        // Marks every row selected and redraws the list. mastersearchAdapter is only created after
        // a search, and this control is only made visible after one.
        tv_selectall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < masterlist.size(); i++) {
                    masterlist.get(i).setSelected(true);
                }
                mastersearchAdapter.notifyDataSetChanged();

                tv_deselect.setVisibility(View.VISIBLE);
                tv_selectall.setVisibility(View.GONE);
                // The SMS button label follows the select state: "SMS all" after select all, plain
                // "SMS" after deselect.
                tv_smsall.setText(getResources().getString(R.string.sms_all));
            }
        });

        tv_deselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < masterlist.size(); i++) {
                    masterlist.get(i).setSelected(false);
                }
                mastersearchAdapter.notifyDataSetChanged();

                tv_deselect.setVisibility(View.GONE);
                tv_selectall.setVisibility(View.VISIBLE);
                tv_smsall.setText(getResources().getString(R.string.sms));
            }
        });

        iv_backimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Opens the bulk SMS dialog for the rows currently selected in the adapter.
        tv_smsall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                smsAll();
            }
        });

        // Export runs only when there are results; otherwise a toast says no data was found.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (masterlist.size() > 0) {
                    new exportToExcel().execute();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.no_data_found), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Suggestions load only here, and SetListener runs only from onCreate. If the device is
        // offline at start, the institute and city dropdowns stay empty for this instance.
        if (detector.isConnectingToInternet()) {
            new DisplayInstitute().execute();
            new DisplayCity().execute();
        } else {

            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
        }
        // The focus flag is ignored, so the dropdown is asked to show on focus loss as well as on
        // focus gain.
        actstandard.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                actstandard.showDropDown();
            }
        });
        actstandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actstandard.showDropDown();
            }
        });
        actmedium.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                actmedium.showDropDown();
            }
        });
        actmedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actmedium.showDropDown();
            }
        });
        actinstitute.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                actinstitute.showDropDown();
            }
        });
        actinstitute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actinstitute.showDropDown();
            }
        });

        actcity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                actcity.showDropDown();
            }
        });
        actcity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                actcity.showDropDown();
            }
        });
        // The item comes from the city adapter built in DisplayCity, so the cast holds. The picked
        // id is kept in city_id for the next search.
        actcity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InstituteBean inst = (InstituteBean) adapterView.getItemAtPosition(i);
                city_id = inst.getCity_id();
            }
        });

        // Same as the city listener, but keeps the picked institute's id in institute_id.
        actinstitute.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                InstituteBean inst = (InstituteBean) adapterView.getItemAtPosition(i);
                institute_id = inst.getIns_id();
            }
        });

        // tvCheck and ivCheck do the same thing, as do tvUnCkeck and ivUnCheck. Each pair marks
        // every row selected or cleared, then swaps which of the two pairs is visible.
        tvCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < masterlist.size(); i++) {
                    masterlist.get(i).setSelected(true);
                }
                mastersearchAdapter.notifyDataSetChanged();

                tvCheck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }
        });

        ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < masterlist.size(); i++) {
                    masterlist.get(i).setSelected(true);
                }
                mastersearchAdapter.notifyDataSetChanged();

                tvCheck.setVisibility(View.GONE);
                ivUnCheck.setVisibility(View.VISIBLE);
                tvUnCkeck.setVisibility(View.VISIBLE);
                ivCheck.setVisibility(View.GONE);
            }
        });
        tvUnCkeck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < masterlist.size(); i++) {
                    masterlist.get(i).setSelected(false);
                }
                mastersearchAdapter.notifyDataSetChanged();

                tvCheck.setVisibility(View.VISIBLE);
                ivUnCheck.setVisibility(View.GONE);
                tvUnCkeck.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
            }
        });
        ivUnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (int i = 0; i < masterlist.size(); i++) {
                    masterlist.get(i).setSelected(false);
                }
                mastersearchAdapter.notifyDataSetChanged();

                tvCheck.setVisibility(View.VISIBLE);
                ivUnCheck.setVisibility(View.GONE);
                tvUnCkeck.setVisibility(View.GONE);
                ivCheck.setVisibility(View.VISIBLE);
            }
        });
        // Builds data from the adapter's rows, not directly from masterlist. With two selected
        // mobiles "111" and "222", data becomes "111,222," including the trailing comma.
        ivSSMS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Allinquirydetailbean> list = mastersearchAdapter.getData();
                data = "";
                for (int i = 0; i < list.size(); i++) {
                    Allinquirydetailbean obj = list.get(i);
                    boolean isSelected = obj.isSelected();

                    if (isSelected) {
                        data += obj.getMobile() + ",";
                        selectedCount++;
                    }
                }
                // The panel grows vertically from zero to full height over 300 ms, pivoting on its
                // bottom edge because both pivots are RELATIVE_TO_SELF 1.
                if (selectedCount > 0) {
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 0, 1, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
                    scaleAnimation.setDuration(300);
                    cvSMS.startAnimation(scaleAnimation);
                    cvSMS.setVisibility(View.VISIBLE);
                    selectedCount = 0;

                } else {
                    Toast.makeText(activity, getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Any focus change on the message field, gaining or losing, hides the menu row;
        // onBackPressed shows it again.
        etSMS.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                lnrmenu.setVisibility(View.GONE);
            }
        });
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The keyboard is hidden first so that the result toasts and list are not covered.
                hideKeyboardFrom(activity, view);

                // Must run before the checks below, because they read name and mobile from the
                // fields it sets.
                chekdata();

                // Tests the raw field texts rather than med and snd.
                if (name.length() == 0 && mobile.length() ==0 &&
                        actmedium.getText().toString().length() ==0 && actstandard.getText().toString().length() ==0 &&
                            actinstitute.getText().toString().length() ==0 && actcity.getText().toString().length() ==0){
                    Toast.makeText(activity, getString(R.string.please_enter_anyone_value), Toast.LENGTH_SHORT).show();
                }else {
                    // The mobile number must be empty or exactly 10 characters long; only the
                    // length is checked. Nine digits, for example, clears the field, focuses it
                    // and stops the search.
                    if (mobile.length() != 0 && mobile.length() != 10) {
                        etmobile.setText("");
                        etmobile.requestFocus();
                        Toast.makeText(activity, getString(R.string.valid_mobile_no), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Cleared before the request. On a "Success" reply the task refills the list,
                    // and otherwise the adapter it rebuilds shows this empty list.
                    masterlist.clear();
                    if (strActivity.equalsIgnoreCase("Admission")){
                        Log.d(TAG, "If");
                        if (detector.isConnectingToInternet()) {
                            // The argument order must match params[0] to params[5] in the tasks:
                            // name, mobile, snd, med, ins_id, city_id.
                            new MasterSearch().execute(name, mobile, snd, med, institute_id, city_id);
                        } else {
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Log.d(TAG, "Else");
                        if (detector.isConnectingToInternet()) {
                            new MasterSearchInquiry().execute(name, mobile, snd, med, institute_id, city_id);
                        } else {
                            Toast.makeText(activity, R.string.check_connection, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Converts the form fields into request values. Medium becomes "e" only for the exact text
     * "English Medium", "" for an empty field (any medium), and "g" for anything else.
     */
    private void chekdata() {

        if (actmedium.getText().toString().equals("English Medium")) {
            med = "e";
        } else if (actmedium.getText().toString().isEmpty()) {
            med = "";
        } else {
            med = "g";
        }
        // Only the exact labels listed are turned into short codes, for example "12 Commerce"
        // becomes "12c". Anything else, such as "Nursery", "5" or a typed value, is sent as
        // written, and an empty field sends an empty string.
        if (actstandard.getText().toString().equals("11 Science")) {
            snd = "11s";
        } else if (actstandard.getText().toString().equals("12 Science")) {
            snd = "12s";
        } else if (actstandard.getText().toString().equals("11 Science A")) {
            snd = "11sa";
        } else if (actstandard.getText().toString().equals("11 Science B")) {
            snd = "11sb";
        } else if (actstandard.getText().toString().equals("11 Commerce")) {
            snd = "11c";
        } else if (actstandard.getText().toString().equals("11 Arts")) {
            snd = "11a";
        } else if (actstandard.getText().toString().equals("12 Science A")) {
            snd = "12sa";
        } else if (actstandard.getText().toString().equals("12 Science B")) {
            snd = "12sb";
        } else if (actstandard.getText().toString().equals("12 Commerce")) {
            snd = "12c";
        } else if (actstandard.getText().toString().equals("12 Arts")) {
            snd = "12a";
        } else {
            snd = actstandard.getText().toString();
        }

        // Taken untrimmed, so spaces count toward the 10-character mobile check.
        name = etname.getText().toString();
        mobile = etmobile.getText().toString();
    }

    /**
     * Builds a new adapter over masterlist on every call, so selection state lives in the
     * Allinquirydetailbean objects rather than in the adapter.
     */
    private void updatedata(int selectType) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        rvdata.setLayoutManager(layoutManager);
        // The selectall and deselect views are handed to the adapter so it can toggle them itself,
        // and flag is passed on as the adapter's selectType.
        mastersearchAdapter = new MastersearchAdapter(activity, masterlist, tv_selectall, tv_deselect, selectType);
        rvdata.setAdapter(mastersearchAdapter);
    }

    /**
     * The helper instance is not kept, so whatever it does has to start from its constructor.
     */
    public void DownloadFile() {
        DownloadFile downloadFile = new DownloadFile(activity, URL);
    }

    /**
     * Shows the uncheck controls when every row is selected and the check controls otherwise. For
     * example, 3 selected out of 3 results shows uncheck, while 2 out of 3 shows check.
     */
    public void updateCheckAll(int selectedCount) {
        if (masterlist.size() == selectedCount) {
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
     * Returns false after asking for read storage permission; the answer then arrives in
     * onRequestPermissionsResult. Returns true after starting the download straight away when the
     * permission is already granted.
     */
    private boolean checkAndRequestPermissions() {
        int read_external = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (read_external != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        DownloadFile();
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                // Starts by assuming the permission is granted, then overwrites that with the real
                // results. A denial such as grantResults {DENIED} for READ_EXTERNAL_STORAGE
                // therefore leads to the branch below.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty result array, which Android delivers when the request is interrupted,
                // goes to the final else and starts the download anyway.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.READ_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                        DownloadFile();
                    } else {
                        // The rationale check is true while the user can still be asked again, so
                        // the OK button retries. After a permanent denial it is false, and the
                        // settings explanation is shown instead.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showDialogOK("Service Permissions are required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    // Retrying may open the system prompt again, which
                                                    // sends its answer back to this same method.
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    dialog.dismiss();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                        }
                    }
                } else {
                    DownloadFile();
                }
            }
        }
    }

    /**
     * Uses one listener for both buttons, so the listener tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(MasterFilterActivity.this)
                .setMessage(message)
                .setPositiveButton(activity.getResources().getString(R.string.ok), okListener)
                .setNegativeButton(activity.getResources().getString(R.string.cancel), okListener)
                .create()
                .show();
    }

    /**
     * Shows msg with a single cancel button, and the dialog closes when that button is pressed.
     */
    private void explain(String msg) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(MasterFilterActivity.this);
        dialog.setMessage(msg)
                .setNegativeButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                dialog.dismiss();
                            }
                        });
                    }
                });
        dialog.show();
    }

    /**
     * Uses the window token of the given view, so the view must be attached to a window.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the SMS panel with the reverse animation, height 1 to 0, and
        // brings back the menu row. It also empties the collected numbers so that a later send
        // starts fresh.
        if (cvSMS.getVisibility() == View.VISIBLE) {
            ScaleAnimation scaleAnimation = new ScaleAnimation(1, 1, 1, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 1);
            scaleAnimation.setDuration(300);
            cvSMS.startAnimation(scaleAnimation);
            cvSMS.setVisibility(View.GONE);
            lnrmenu.setVisibility(View.VISIBLE);
            data = "";
        } else {
            // The second level leaves flag mode 1 and rebuilds the adapter; only after that does
            // back close the activity.
            if (flag == 1) {
                flag = 0;
                lnrBottom.setVisibility(View.GONE);
                updatedata(flag);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Collects selected mobiles into mobileno the same way the ivSSMS handler fills data, but
     * through the adapter's getdata. It requires a completed search, since mastersearchAdapter
     * must exist.
     */
    public void smsAll() {
        List<Allinquirydetailbean> list = mastersearchAdapter.getdata();
        mobileno = "";
        for (int i = 0; i < list.size(); i++) {
            Allinquirydetailbean obj = list.get(i);
            boolean isSelected = obj.isSelected();

            if (isSelected) {
                mobileno += obj.getMobile() + ",";
                selectedSmsCount++;
            }
        }
        // The counter is reset before the dialog opens so that the next call counts from zero.
        if (selectedSmsCount > 0) {
            selectedSmsCount = 0;
            final Dialog dialog = new Dialog(activity);
            dialog.setContentView(R.layout.dialog_allsms);

            final TextView tvCancel = dialog.findViewById(R.id.tvCancel);
            final TextView tvOk = dialog.findViewById(R.id.tvOk);
            final EditText tvNever = dialog.findViewById(R.id.tvNever);
            dialog.show();

            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A blank message, after trimming, keeps the dialog open and shows a toast.
                    // Otherwise the dialog closes and the trimmed text becomes params[0] of
                    // sendSMS.
                    if (tvNever.getText().toString().trim().equalsIgnoreCase("")) {
                        Toast.makeText(activity, activity.getResources().getString(R.string.please_enter_message), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.cancel();
                        new sendSMS().execute(tvNever.getText().toString().trim());
                    }
                }
            });


        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.select_atleast_one), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts one message to all numbers in mobileno through an HTTP form request. It returns the
     * request body, not the gateway reply, or null when the request fails.
     */
    public class sendSMS extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // This local data hides the activity's data field, so the SMS request leaves the
            // panel's number list untouched.
            String sendMessage = "";
            String data = "";
            try {
                // Construct data
                String recipients = mobileno;
                // Every value is URL-encoded and joined as form fields in the order user,
                // password, message, sender, mobile, type.
                String user = "user=" + URLEncoder.encode("YOUR_SMS_USER", "UTF-8");
                String password = "&password=" + URLEncoder.encode("YOUR_SMS_PASSWORD", "UTF-8");

                String message = "&message=" + URLEncoder.encode(params[0], "UTF-8");
                String sender = "&sender=" + URLEncoder.encode("INVITE", "UTF-8");
                // The recipient list is encoded as a whole, so its commas become %2C. For example,
                // "111,222," is sent as "111%2C222%2C".
                String mobile = "&mobile=" + URLEncoder.encode(recipients, "UTF-8");
                String type = "&type=" + URLEncoder.encode("3", "UTF-8");

                // Send data
                data = user;
                data += password;
                data += message;
                data += sender;
                data += mobile;
                data += type;

                URL url = new URL(Webservice.SMS_URL);
                URLConnection conn = url.openConnection();
                // setDoOutput(true) makes the connection send the body written below as an HTTP
                // POST.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                BufferedReader rd = null;
                try {
                    wr.write(data);
                    wr.flush();
                    // Get the response
                    rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    String line;
                    sendMessage = "";
                    while ((line = rd.readLine()) != null) {
                        sendMessage += line + " ";
                    }
                } finally {
                    // Closes both streams in every case. rd is still null when getInputStream
                    // throws before it is assigned.
                    in.android.action.Webservice.closeQuietly(wr, rd);
                }

            } catch (Exception e) {
                // Only the exception type is printed; its message may contain request details
                System.out.println("Error SMS " + e.getClass().getName());
                sendMessage = data;
                return null;
            }
            // The success path returns the request body.
            sendMessage = data;

            return sendMessage;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result means the request threw, so the failure toast is shown instead.
            if (result == null) {
                Toast.makeText(activity, activity.getResources().getString(R.string.sms_failed_please_try_again_later), Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(activity, activity.getResources().getString(R.string.sms_sent_successfully), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Writes every result row into an .xls workbook in the background and offers it through a
     * share chooser. A spinner stays on screen until onPostExecute, where a null result shows the
     * failure toast.
     */
    private class exportToExcel extends AsyncTask<String, String, String> {
        private ProgressDialog p;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            p = new ProgressDialog(activity);
            p.setMessage(activity.getResources().getString(R.string.please_wait));
            p.setIndeterminate(false);
            p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Cancelling the spinner only hides it; the export itself keeps running.
            p.setCancelable(true);
            p.show();
        }

        @Override
        protected String doInBackground(String... params) {
            String file_name = "";
            // The file name uses the time in whole seconds. With app name "X" and time 12345, the
            // file is "X12345.xls", so two exports in the same second get the same name.
            Long tsLong = System.currentTimeMillis() / 1000;
            String ts = tsLong.toString();

            file_name = activity.getString(R.string.app_name) + ts + ".xls";
            File sdCard = Environment.getExternalStorageDirectory();
            // The folder is <external storage>/<app name>/excel. If mkdirs fails, createWorkbook
            // throws IOException and the task returns null.
            File dir1 = new File(sdCard.getAbsolutePath() + "/" + activity.getString(R.string.app_name) + "/excel");

            if (!dir1.isDirectory()) {
                dir1.mkdirs();
            }
            File file = new File(dir1, file_name);

            WorkbookSettings wbSettings = new WorkbookSettings();
            wbSettings.setLocale(new Locale("en", "EN"));

            WritableWorkbook workbook;

            try {
                workbook = Workbook.createWorkbook(file, wbSettings);

                //Excel sheet name. 0 represents first sheet
                WritableSheet sheet = workbook.createSheet(activity.getString(R.string.app_name), 0);

                try {
                    int i = 0;
                    int k = 0;
                    // Row 0 holds four headers, and k++ moves one column to the right after each
                    // cell.
                    sheet.addCell(new Label(k++, i, "Name"));
                    sheet.addCell(new Label(k++, i, "Standard"));
                    sheet.addCell(new Label(k++, i, "Address"));
                    sheet.addCell(new Label(k++, i, "Mobileno"));

                    // Result i goes to row i + 1, below the header; two results, for example, fill
                    // rows 1 and 2. The columns are name, standard, address and mobile.
                    for (i = 0; i < masterlist.size(); i++) {
                        Allinquirydetailbean obj = masterlist.get(i);
                        k = 0;
                        Label sno = new Label(k++, i + 1, obj.getName());
                        sheet.addCell(sno);

                        Label user_id = new Label(k++, i + 1, obj.getSnd());
                        sheet.addCell(user_id);

                        Label email_id = new Label(k++, i + 1, obj.getAdd());
                        sheet.addCell(email_id);

                        Label mobile_no = new Label(k++, i + 1, obj.getMobile());
                        sheet.addCell(mobile_no);
                    }
                } catch (RowsExceededException e1) {
                    e1.printStackTrace();
                } catch (WriteException e1) {
                    e1.printStackTrace();
                }

                //  Writing and closing the workbook
                in.android.action.Webservice.writeAndClose(workbook);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

            // Built and started only after the workbook was written, because an IOException
            // above returns early.
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("application/excel");
            // FileProvider gives the file a content URI under the authority packageName +
            // ".provider". getUriForFile throws IllegalArgumentException if that provider does not
            // cover this folder.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", file));
            // The read grant lets the receiving app open the content URI without storage
            // permission of its own.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(Intent.createChooser(share, "Share File"));
            } catch (Exception ex) {
                // A failure to open the chooser is only printed; the task still returns "" so no
                // failure toast appears.
                ex.printStackTrace();
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            p.dismiss();
            if (result == null) {
                Toast.makeText(activity, activity.getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows deselect when every row is selected and select all otherwise. For example, 5 selected
     * out of 5 shows deselect.
     */
    public void setcount1(int listsize) {
        if (masterlist.size() == listsize) {
            tv_deselect.setVisibility(View.VISIBLE);
            tv_selectall.setVisibility(View.GONE);
        } else {
            tv_selectall.setVisibility(View.VISIBLE);
            tv_deselect.setVisibility(View.GONE);
        }
    }


    /**
     * Sends an inquiry search built from the six search arguments and returns the reply as a raw
     * string, or null on any transport or parse failure. onPostExecute turns that reply into
     * masterlist and a rebuilt list.
     */
    private class MasterSearchInquiry extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.master_search_for_inquiry);

                // Each value is added as a named property in the order the search button passes
                // them.
                request.addProperty("token", Webservice.Token);
                request.addProperty("name", params[0]);
                request.addProperty("mobile", params[1]);
                request.addProperty("snd", params[2]);
                request.addProperty("med", params[3]);
                request.addProperty("ins_id", params[4]);
                request.addProperty("city_id", params[5]);

            // dotNet switches to the encoding .NET-style services expect.
            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // The SOAP action is the namespace followed by the method name. "Connection:
                // close" stops the connection from being reused. On an error the call is only
                // logged, so getResponse below fails and res stays null.
                httpTransport.call(Webservice.NAMESPACE + Webservice.master_search_for_inquiry, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrim = null;
            try {
                // The reply is expected to be a single string value. A complex reply fails this
                // cast, the general catch handles it, and the task returns null.
                soapPrim = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String res = null;

            if (soapPrim != null) {
                res = soapPrim.toString();
            }
            // The transport is reset and its connection closed whatever the outcome.
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // A null result, from a failed call, or the literal "[]" skips all handling: no toast,
            // and the views keep their previous state.
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "Result_Inquiry--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    // Android's JSONObject.getString converts numbers to text, so both
                    // "Success":"1" and "Success":1 take this branch.
                    if (json.getString("Success").equals("1")) {
                        if (masterlist.size() > 0) {
                            masterlist.clear();
                        }
                        institutelist.clear();
                        JSONArray response = json.getJSONArray("result");
                        Allinquirydetailbean mastersearchbean;
                        Gson gson = new Gson();
                        mastersearchbean = new Allinquirydetailbean();
                        for (int i = 0; i < response.length(); i++) {
                            // Each array element is mapped by Gson using Allinquirydetailbean's field
                            // names. Unknown keys are skipped.
                            mastersearchbean = gson.fromJson(response.get(i).toString(), Allinquirydetailbean.class);
                            masterlist.add(mastersearchbean);

                            str_Number = str_Number+ mastersearchbean.getMobile()+ ", ";
                        }

                        // The adapter is rebuilt around the refilled list, and the total is read
                        // back from it.
                        updatedata(flag);
                        tv_total.setText("Total: " + mastersearchAdapter.getItemCount());
                        fab.setVisibility(View.VISIBLE);
                        tv_advanceSearch.setVisibility(View.GONE);
                        tv_smsall.setVisibility(View.VISIBLE);
                        tv_selectall.setVisibility(View.VISIBLE);
                    } else {
                            // A reply that is not "Success" rebuilds the adapter around the list
                            // the search button already emptied. It also resets flag, hides the
                            // selection and export controls, and shows a total of zero.
                            updatedata(flag);
                        tv_smsall.setVisibility(View.INVISIBLE);
                        tv_selectall.setVisibility(View.INVISIBLE);
                        lnrBottom.setVisibility(View.GONE);
                        flag = 0;
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        tv_total.setText(activity.getResources().getString(R.string.total) + mastersearchAdapter.getItemCount());
                        fab.setVisibility(View.GONE);
                        tv_advanceSearch.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Does the same as MasterSearchInquiry but calls the admission search method. Each argument is
     * declared explicitly as a String PropertyInfo in the same six-field order.
     */
    private class MasterSearch extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.MasterSearch);
            // Declaring the type as String makes each value serialize as a string property,
            // including the ids.
            PropertyInfo p1 = new PropertyInfo();
            p1.setName("token");
            p1.setValue(Webservice.Token);
            p1.setType(String.class);
            request.addProperty(p1);

            PropertyInfo p2 = new PropertyInfo();
            p2.setName("name");
            p2.setValue(params[0]);
            p2.setType(String.class);
            request.addProperty(p2);

            PropertyInfo p3 = new PropertyInfo();
            p3.setName("mobile");
            p3.setValue(params[1]);
            p3.setType(String.class);
            request.addProperty(p3);

            PropertyInfo p4 = new PropertyInfo();
            p4.setName("snd");
            p4.setValue(params[2]);
            p4.setType(String.class);
            request.addProperty(p4);

            PropertyInfo p5 = new PropertyInfo();
            p5.setName("med");
            p5.setValue(params[3]);
            p5.setType(String.class);
            request.addProperty(p5);

            PropertyInfo p6 = new PropertyInfo();
            p6.setName("ins_id");
            p6.setValue(params[4]);
            p6.setType(String.class);
            request.addProperty(p6);

            PropertyInfo p7 = new PropertyInfo();
            p7.setName("city_id");
            p7.setValue(params[5]);
            p7.setType(String.class);
            request.addProperty(p7);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                // Same call pattern as the inquiry task: errors are only logged, and res stays
                // null if no usable reply arrives.
                httpTransport.call(Webservice.NAMESPACE + Webservice.MasterSearch, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrim = null;
            try {
                soapPrim = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String res = null;

            if (soapPrim != null) {
                res = soapPrim.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            // The admission branch handles results the same way as the inquiry branch, except that
            // the total label comes from R.string.total.
            if (result != null && !result.equals("[]")) {
                Log.e(TAG, "Result_Admission--" + result);
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("Success").equals("1")) {
                        if (masterlist.size() > 0) {
                            masterlist.clear();
                        }
                        institutelist.clear();
                        JSONArray response = json.getJSONArray("result");
                        Allinquirydetailbean mastersearchbean;
                        Gson gson = new Gson();
                        mastersearchbean = new Allinquirydetailbean();
                        for (int i = 0; i < response.length(); i++) {
                            mastersearchbean = gson.fromJson(response.get(i).toString(), Allinquirydetailbean.class);
                            masterlist.add(mastersearchbean);

                            str_Number = str_Number + mastersearchbean.getMobile()+ ", ";
                        }

                        updatedata(flag);
                        tv_total.setText(getResources().getString(R.string.total) + mastersearchAdapter.getItemCount());
                        fab.setVisibility(View.VISIBLE);
                        tv_advanceSearch.setVisibility(View.GONE);
                        tv_smsall.setVisibility(View.VISIBLE);
                        tv_selectall.setVisibility(View.VISIBLE);
                    } else {
                        updatedata(flag);
                        tv_smsall.setVisibility(View.INVISIBLE);
                        tv_selectall.setVisibility(View.INVISIBLE);
                        lnrBottom.setVisibility(View.GONE);
                        flag = 0;
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                        tv_total.setText(getResources().getString(R.string.total) + mastersearchAdapter.getItemCount());
                        fab.setVisibility(View.GONE);
                        tv_advanceSearch.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the city list, which needs only the token, and builds the city suggestion adapter
     * from the reply.
     */
    private class DisplayCity extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayCity);
            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.DisplayCity, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrim = null;
            try {
                soapPrim = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String res = null;

            if (soapPrim != null) {
                // The reply string is returned unparsed, and all JSON handling happens on the main
                // thread in onPostExecute.
                res = soapPrim.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("Success").equals("1")) {
                        institutelist.clear();
                        JSONArray response = json.getJSONArray("result");

                        InstituteBean institutebean;
                        Gson gson = new Gson();
                        institutebean = new InstituteBean("", "");
                        // Each element becomes an InstituteBean, whose getCity_id supplies city_id
                        // when a city is picked. The list is appended to, so running this twice
                        // would list every city twice.
                        for (int i = 0; i < response.length(); i++) {
                            institutebean = gson.fromJson(response.get(i).toString(), InstituteBean.class);
                            citylist.add(institutebean);
                        }
                        // A new adapter is attached each time, reusing the shared
                        // instituteSuggAdapter field.
                        instituteSuggAdapter = new InstituteSuggAdapter(activity, android.R.layout.simple_spinner_item, citylist);
                        actcity.setAdapter(instituteSuggAdapter);
                    } else {
                        // A reply that is not "Success" only shows a toast and leaves the city
                        // dropdown without suggestions.
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches the institute list and builds the institute suggestion adapter the same way
     * DisplayCity builds the city one. Picked items supply institute_id through getIns_id.
     */
    private class DisplayInstitute extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            SoapObject request = new SoapObject(Webservice.NAMESPACE, Webservice.DisplayInstitute);
            request.addProperty("token", Webservice.Token);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);

            HttpTransportSE httpTransport = new HttpTransportSE(Webservice.URL);
            try {
                httpTransport.call(Webservice.NAMESPACE + Webservice.DisplayInstitute, envelope, Collections.singletonList(new HeaderProperty("Connection", "close")));
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            SoapPrimitive soapPrim = null;
            try {
                soapPrim = (SoapPrimitive) envelope.getResponse();
            } catch (SoapFault ex) {
                ex.printStackTrace();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String res = null;

            if (soapPrim != null) {
                res = soapPrim.toString();
            }
            httpTransport.reset();
            try {
                httpTransport.getServiceConnection().disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return res;
        }

        @Override
        protected void onPostExecute(String result) {
            if (result != null && !result.equals("[]")) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getString("Success").equals("1")) {
                        institutelist.clear();
                        JSONArray response = json.getJSONArray("result");

                        InstituteBean institutebean;
                        Gson gson = new Gson();
                        institutebean = new InstituteBean("", "");
                        // Each element is appended to institute_list, which is never cleared, so
                        // the adapter shows everything loaded so far.
                        for (int i = 0; i < response.length(); i++) {
                            institutebean = gson.fromJson(response.get(i).toString(), InstituteBean.class);
                            institute_list.add(institutebean);
                        }
                        // Overwrites the shared adapter field, which may at this point still refer
                        // to the city adapter, depending on which task finished first.
                        instituteSuggAdapter = new InstituteSuggAdapter(activity, android.R.layout.simple_spinner_item, institute_list);
                        actinstitute.setAdapter(instituteSuggAdapter);
                    } else {
                        Toast.makeText(activity, activity.getResources().getString(R.string.no_data_available), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
