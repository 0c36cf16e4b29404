/*
 * Lets the user create or edit a diary task or a phonebook task (a task tied to a stored contact)
 * and writes it through DataHelperDiary. onCreate reads the intent extras into fields, fills the
 * form (loading an existing row in the edit modes) and then wires the listeners. The done button
 * picks insert or update from the "action" and "selected" extras; on success it starts
 * EventDatesForAlarmService, calls Webservice.updateLoader and finishes. The category and contact
 * pickers report back through displayData and displayDataContact, which set the cat_id and k_id
 * fields that the done handler checks before saving. For phonebook tasks it asks for contact and
 * phone permissions, then copies device contacts into the local database on a background
 * AsyncTask.
 */
package in.android.gisadmin.mydiary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.adapter.CategoryAdapter;
import in.android.gisadmin.mydiary.adapter.PhonebookAdapter;
import in.android.gisadmin.mydiary.bean.CategoryBean;
import in.android.gisadmin.mydiary.bean.ContactBean;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.bean.TaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;
import in.android.gisadmin.mydiary.services.EventDatesForAlarmService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Form state lives in fields shared by the dialogs and the done handler: cat_id and k_id stay 0
 * until a category or contact is loaded or picked, and a 0 in either one blocks saving.
 */
public class AddDiaryTaskActivity extends AppCompatActivity {

    /**
     * Kept as the Context for dialogs, toasts, intents and the database helper that are created
     * inside anonymous listeners, where "this" would be the listener.
     */
    private Activity activity;
    private LinearLayout lnrBack, lnrNotes, lnrStartTime, lnrEndTime, lnrRepeat, lnrCategory, lnrPhonebook;
    private ImageView ivSearch, ivEdit, ivDone;
    private TextView tvSart, tvEnd, tvPhonebook, tvRepeat, tvRemind, tvNotes, tvTitle, tvCategory, tvRemindDate;
    private AlertDialog categoryDialog, contactDialog;
    private RecyclerView rvContact;
    private EditText etTitle, SearchVw;
    private List<CategoryBean> categoryList;
    /**
     * Holds the phonebook task rows loaded by id in edit mode; the form is filled from the first
     * row.
     */
    private List<PhoneTaskBean> data;
    /**
     * Holds the diary task rows loaded by id; the first row is read again on save in "edit" mode
     * to keep its widget status.
     */
    private List<TaskBean> tdata;
    /**
     * Filled from dataHelper.getMyContactsGroup1() each time the phonebook row is tapped, then
     * sorted and handed to the contact adapter.
     */
    private ArrayList<ContactBean> contactList;
    private PhonebookAdapter contactAdapter;
    private DataHelperDiary dataHelper;
    /**
     * Copied from the intent extras "date", "selected" and "id"; selected "1" means a phonebook
     * task, and the other branches treat any other value as a diary task.
     */
    private String task_date, selected, T_P_Main_id;
    private String TAG = "AddDiaryTaskAct";
    /**
     * The same code is checked in onRequestPermissionsResult so that only this activity's request
     * is handled there.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 1240;
    private View v1;
    /**
     * Overwritten by the "action" extra; "edit" and "edit_from_widget" load an existing task and
     * any other value adds a new one. The extra must be present, since equals is called on it
     * directly.
     */
    private String openMode  = "0";
    /**
     * Index of the repeat choice, 0 to 4 for Never, Every Day, Every Week, Every Month and Every
     * Year; the repeat dialog marks this entry as selected.
     */
    private int prevSelectedRepeat = 0 ;
    /**
     * Set to "--:--" on every press of the done button before it is passed to the database helper.
     */
    private String Task_duration = "";
    /**
     * 0 means "nothing chosen"; the done handler refuses to save while cat_id is 0, and for
     * phonebook tasks also while k_id is 0.
     */
    private int cat_id = 0 ,k_id =0 ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_diary_task);
        activity = this;

        // The order matters: initComponents and initToolbar read selected and openMode, which
        // initVariables sets, and setListeners attaches to views that initComponents looks up.
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        categoryList = new ArrayList<>();
        dataHelper = new DataHelperDiary(activity);
        contactList = new ArrayList<>();
        data = new ArrayList<>();
        tdata = new ArrayList<>();
        // Replaces the empty list created above; displayData looks categories up by position in
        // this same list, so the category dialog's adapter must be given this exact list.
        categoryList = dataHelper.selectCategory("0");
        task_date = getIntent().getStringExtra("date");
        Log.d(TAG, "task_date--" + task_date);
        T_P_Main_id = getIntent().getStringExtra("id");
        // A missing "action" or "selected" extra yields null here, and initComponents then fails
        // on equals.
        openMode = getIntent().getStringExtra("action");
        selected = getIntent().getStringExtra("selected");
    }

    @SuppressLint("SetTextI18n")
    private void initComponents() {

        // Runs first because it finds tvTitle, which the edit branches below overwrite with the
        // update title.
        initToolbar();

        lnrNotes = findViewById(R.id.lnrNotes);
        lnrStartTime = findViewById(R.id.lnrStartTime);
        lnrEndTime = findViewById(R.id.lnrEndTime);
        lnrRepeat = findViewById(R.id.lnrRepeat);
        lnrCategory = findViewById(R.id.lnrCategory);

        tvCategory = findViewById(R.id.tvCategory);

        lnrPhonebook = findViewById(R.id.lnrPhonebook);
        tvPhonebook = findViewById(R.id.tvPhonebook);
        v1 = findViewById(R.id.v1);

        // The phonebook row and its divider are made visible only for phonebook tasks.
        if (selected.equals("1")) {
            lnrPhonebook.setVisibility(View.VISIBLE);
            v1.setVisibility(View.VISIBLE);
        }
        tvSart = findViewById(R.id.tvSart);
        tvEnd = findViewById(R.id.tvEnd);
        tvRepeat = findViewById(R.id.tvRepeat);
        tvRemind = findViewById(R.id.tvRemind);
        tvRemindDate = findViewById(R.id.tvRemindDate);
        tvNotes = findViewById(R.id.tvNotes);
        etTitle = findViewById(R.id.etTitle);

        // Edit mode loads the stored row by id and copies every field into the form, so pressing
        // done without changes writes the same values back.
        if(openMode.equals("edit")) {

            tvTitle.setText(getString(R.string.update_task));

            String id = String.valueOf(T_P_Main_id);

            if (selected.equals("1")) {

                data = dataHelper.selectTaskPhonebookid(id);

                // Expects at least one row for this id; an empty result throws
                // IndexOutOfBoundsException.
                PhoneTaskBean phoneTaskBean = data.get(0);
                String.valueOf(phoneTaskBean.getPhone_id());

                tvPhonebook.setText((phoneTaskBean.getContactName() + "," + phoneTaskBean.getContactNumber()));
                tvCategory.setText(phoneTaskBean.getCat_name());
                tvSart.setText(phoneTaskBean.getPhone_from());
                tvEnd.setText(phoneTaskBean.getPhone_to());
                tvRepeat.setText(phoneTaskBean.getPhone_repeat());
                tvNotes.setText(phoneTaskBean.getPhone_notes());

                // This fixed alarm string is what the done handler stores when no reminder time is
                // set, so it is shown as empty fields here; saving again with empty fields writes
                // the same string back.
                if(phoneTaskBean.getPhone_alarm().equals("01-01-2000 06:00 AM")) {
                    tvRemindDate.setText("");
                    tvRemind.setText("");
                } else {
                    // The stored alarm is "date time marker" separated by single spaces, so
                    // splitting gives three tokens; for a value ending in " 09:30 PM" the reminder
                    // field shows "09:30 PM". Fewer than three tokens throw
                    // ArrayIndexOutOfBoundsException.
                    String[] date_time_ampm = phoneTaskBean.getPhone_alarm().split(" ");

                    String date = date_time_ampm[0];
                    String time = date_time_ampm[1];
                    String ampm = date_time_ampm[2];

                    tvRemindDate.setText(date);
                    tvRemind.setText(time + " " + ampm);
                }

                etTitle.setText(phoneTaskBean.getPhone_title());

                // Restoring the contact and category ids lets the done handler's validation pass
                // without the user picking them again.
                k_id = phoneTaskBean.getPhone_k_id();
                cat_id = phoneTaskBean.getPhone_cat_id();

                String phone_rep = phoneTaskBean.getPhone_repeat();

                // Maps the stored repeat text to the dialog index; text matching none of these
                // English labels leaves prevSelectedRepeat at its previous value.
                if(phone_rep.equals("Never")) {
                    prevSelectedRepeat = 0;
                } else if (phone_rep.equals("Every Day")) {
                    prevSelectedRepeat = 1;
                } else if(phone_rep.equals("Every Week")) {
                    prevSelectedRepeat = 2;
                } else if(phone_rep.equals("Every Month")) {
                    prevSelectedRepeat = 3;
                } else if(phone_rep.equals("Every Year")) {
                    prevSelectedRepeat = 4;
                }

            } else {

                // Diary tasks have no contact, so only cat_id is restored in this branch.
                tdata  = dataHelper.selectTaskDiaryView(id);

                TaskBean taskBean = tdata.get(0);
                String k_id = String.valueOf(taskBean.getTask_id());

                tvCategory.setText(taskBean.getCat_name());
                tvSart.setText(taskBean.getTask_from());
                tvEnd.setText(taskBean.getTask_to());
                tvRepeat.setText(taskBean.getTask_repeat());
                tvNotes.setText(taskBean.getTask_notes());

                if(taskBean.getTask_alarm().equals("01-01-2000 06:00 AM")) {
                    tvRemindDate.setText("");
                    tvRemind.setText("");
                } else {
                    String[] date_time_ampm = taskBean.getTask_alarm().split(" ");

                    String date = date_time_ampm[0];
                    String time = date_time_ampm[1];
                    String ampm = date_time_ampm[2];

                    tvRemindDate.setText(date);
                    tvRemind.setText(time + " " + ampm);
                }

                etTitle.setText(taskBean.getTask_title());
                // The category id is stored as text here and parsed; non-numeric text throws
                // NumberFormatException.
                cat_id = Integer.parseInt(taskBean.getTask_cat_id());

                String task_rep = taskBean.getTask_repeat();
                if(task_rep.equals("Never")) {
                    prevSelectedRepeat = 0;
                } else if (task_rep.equals("Every Day")) {
                    prevSelectedRepeat = 1;
                } else if(task_rep.equals("Every Week")) {
                    prevSelectedRepeat = 2;
                } else if(task_rep.equals("Every Month")) {
                    prevSelectedRepeat = 3;
                } else if(task_rep.equals("Every Year")) {
                    prevSelectedRepeat = 4;
                }
            }

        } else if(openMode.equals("edit_from_widget")) {

            if (selected.equals("0")) {

                String id = String.valueOf(T_P_Main_id);

                tvTitle.setText(getString(R.string.update_task));

                tdata  = dataHelper.selectTaskDiaryView(id);

                TaskBean taskBean = tdata.get(0);
                String k_id = String.valueOf(taskBean.getTask_id());

                tvCategory.setText(taskBean.getCat_name());
                tvSart.setText(taskBean.getTask_from());
                tvEnd.setText(taskBean.getTask_to());
                tvRepeat.setText(taskBean.getTask_repeat());
                tvNotes.setText(taskBean.getTask_notes());

                if(taskBean.getTask_alarm().equals("01-01-2000 06:00 AM")) {
                    tvRemindDate.setText("");
                    tvRemind.setText("");
                } else {
                    String[] date_time_ampm = taskBean.getTask_alarm().split(" ");

                    String date = date_time_ampm[0];
                    String time = date_time_ampm[1];
                    String ampm = date_time_ampm[2];

                    tvRemindDate.setText(date);
                    tvRemind.setText(time + " " + ampm);
                }

                etTitle.setText(taskBean.getTask_title());
                cat_id = Integer.parseInt(taskBean.getTask_cat_id());

                String task_rep = taskBean.getTask_repeat();
                if(task_rep.equals("Never")) {
                    prevSelectedRepeat = 0;
                } else if (task_rep.equals("Every Day")) {
                    prevSelectedRepeat = 1;
                } else if(task_rep.equals("Every Week")) {
                    prevSelectedRepeat = 2;
                } else if(task_rep.equals("Every Month")) {
                    prevSelectedRepeat = 3;
                } else if(task_rep.equals("Every Year")) {
                    prevSelectedRepeat = 4;
                }
            }
        }

        // If all permissions are already granted the contact import starts now; otherwise a
        // request is made and onRequestPermissionsResult starts it after the user grants them.
        if(selected.equals("1")) {
            if (checkAndRequestPermissions()) {
                getContact();
            }
        }
    }

    /**
     * Picks a full import when no contacts are stored yet, otherwise an import of only the
     * contacts whose ID is above the last stored one.
     */
    private void getContact() {
        if (dataHelper.getMyContactsGroup1().size() <= 0) {
            new getAllContacts().execute();
        } else {
            // The value from getLastContacts arrives as params[0] and is placed into the query's
            // "_ID >" selection.
            new getNextAllContacts().execute(dataHelper.getLastContacts());
        }
    }

    /**
     * Looks up the toolbar views and sets the add-mode title from selected; only the done icon is
     * shown, while search and edit are hidden.
     */
    @SuppressLint("SetTextI18n")
    private void initToolbar() {

        lnrBack = findViewById(R.id.lnrBack);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivDone = findViewById(R.id.ivDone);
        tvTitle = findViewById(R.id.tvTitle);

        if (selected.equals("1")) {
            tvTitle.setText(getString(R.string.add_phonebook_task));
        } else {

            tvTitle.setText(getString(R.string.add_diary_task));
        }

        ivDone.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        ivEdit.setVisibility(View.GONE);
    }

    private void setListeners() {

        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The single save path for all three modes: it builds the alarm string from the reminder
        // fields, validates the ids and title, then calls insert or update on the database helper.
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Start and end times are read from no view here; every branch below passes
                // "--:--" for them instead of the text in tvSart and tvEnd.
                String Task_title = etTitle.getText().toString();
                String Task_repeat = tvRepeat.getText().toString();
                String Task_alarm_time = tvRemind.getText().toString();
                String Task_notes = tvNotes.getText().toString();

                String Task_alarm;

                // "01-01-2000 06:00 AM" stands for "no reminder set"
                if (Task_alarm_time.isEmpty()) {
                    Task_alarm = "01-01-2000" + " " + "06:00 AM";
                } else {
                    // A picked reminder date wins over the task's own date; with tvRemindDate
                    // empty, a task_date of D and a time of "09:30 PM" give "D 09:30 PM".
                    if (tvRemindDate.length() > 0)
                        Task_alarm = tvRemindDate.getText().toString() + " " + Task_alarm_time;
                    else
                        Task_alarm = task_date + " " + Task_alarm_time;
                }

                // task_add uses the yyyy-MM-dd pattern in the default locale, unlike the
                // MM-dd-yyyy pattern of the reminder dates.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String task_add = format.format(new Date());

                Task_duration = "--:--";

                // The branches run in this order: widget edit, normal edit (phonebook or diary),
                // then add (phonebook or diary).
                if (openMode.equals("edit_from_widget")) {

                    // A non-zero category and a non-empty title are required; both title tests
                    // amount to "not empty".
                    if ((cat_id != 0) && (!Task_title.equals("")) && (Task_title.length() > 0)) {

                        // In the widget edit path the fourth argument is fixed at "1", while the
                        // normal edit path passes the loaded row's widget status and new diary
                        // tasks pass "0".
                        boolean check = dataHelper.updateTaskDiary(T_P_Main_id, cat_id, Task_title,
                                "1", "--:--", "--:--", Task_repeat, Task_alarm, Task_notes, task_date, task_add, Task_duration);

                        if (check) {

                            Toast.makeText(activity, getString(R.string.task_updated), Toast.LENGTH_SHORT).show();

                            // After each successful write the alarm service is started,
                            // updateLoader is called with the refresh action string, and the
                            // activity closes; a failed write only shows a toast and keeps the
                            // form open.
                            Intent intent = new Intent(activity, EventDatesForAlarmService.class);
                            startService(intent);

                            Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);

                            finish();

                        } else {
                            Toast.makeText(activity, getString(R.string.task_not_updated), Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        // Only the first failing check is reported, category before title.
                        if (cat_id == 0) {
                            Toast.makeText(activity, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.isEmpty(Task_title)) {
                            Toast.makeText(activity, getString(R.string.enter_title), Toast.LENGTH_SHORT).show();
                        }
                    }

                } else if (openMode.equals("edit")){

                    if (selected.equals("1")) {

                        // Phonebook tasks also need a contact id; the error toasts below test in
                        // the same order, contact, category, title.
                        if ((k_id != 0) && (cat_id != 0) && (!Task_title.equals("")) && (Task_title.length() > 0)) {

                            boolean check = dataHelper.updateTaskPhonebook(T_P_Main_id, cat_id, k_id, Task_title,
                                    "--:--", "--:--", Task_repeat, Task_alarm, Task_notes, task_date, task_add, Task_duration);

                            if (check) {

                                Toast.makeText(activity, getString(R.string.task_updated), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(activity, EventDatesForAlarmService.class);
                                startService(intent);

                                Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);

                                finish();

                            } else {
                                Toast.makeText(activity, getString(R.string.task_not_updated), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            if (k_id == 0) {
                                Toast.makeText(activity, getString(R.string.select_phone_number), Toast.LENGTH_SHORT).show();
                            } else if (cat_id == 0) {
                                Toast.makeText(activity, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(Task_title)) {
                                Toast.makeText(activity, getString(R.string.enter_title), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } else  {

                        // Diary edit path; it uses tdata, which initComponents filled in edit
                        // mode.
                        if ((cat_id != 0) && (!Task_title.equals("")) && (Task_title.length() > 0)) {

                            Log.d(TAG, "task_date_EDIT--" + task_date);

                            // The task stays on the widget or off it, as it was.
                            boolean check = dataHelper.updateTaskDiary(T_P_Main_id, cat_id, Task_title,
                                    tdata.get(0).getTask_w_status(), "--:--", "--:--", Task_repeat, Task_alarm, Task_notes, task_date, task_add, Task_duration);

                            if (check) {

                                Toast.makeText(activity, getString(R.string.task_updated), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(activity, EventDatesForAlarmService.class);
                                startService(intent);

                                Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);

                                finish();

                            } else {
                                Toast.makeText(activity, getString(R.string.task_not_updated), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            if (cat_id == 0) {
                                Toast.makeText(activity, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(Task_title)) {
                                Toast.makeText(activity, getString(R.string.enter_title), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                } else  {

                    // Add mode, reached for any action value other than the two edit modes.
                    if (selected.equals("1")) {
                        if ((k_id != 0) && (cat_id != 0) && (!Task_title.equals("")) && (Task_title.length() > 0)) {

                            boolean check = dataHelper.insertTaskPhonebook(cat_id, k_id, Task_title,
                                    "--:--", "--:--", Task_repeat, Task_alarm, Task_notes, task_date, task_add, Task_duration);

                            if (check) {

                                Toast.makeText(activity, getString(R.string.task_added), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(activity, EventDatesForAlarmService.class);
                                startService(intent);

                                Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);

                                finish();

                            } else {
                                Toast.makeText(activity, getString(R.string.task_not_added), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            if (k_id == 0) {
                                Toast.makeText(activity, getString(R.string.select_phone_number), Toast.LENGTH_SHORT).show();
                            } else if (cat_id == 0) {
                                Toast.makeText(activity, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(Task_title)) {
                                Toast.makeText(activity, getString(R.string.enter_title), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        if ((cat_id != 0) && (!Task_title.equals("")) && (Task_title.length() > 0)) {

                            // New diary tasks are stored with "0" as their widget status.
                            boolean check = dataHelper.insertTaskDiary(cat_id, Task_title,
                                    "0", "--:--", "--:--", Task_repeat, Task_alarm, Task_notes, task_date, task_add, Task_duration);

                            if (check) {

                                Toast.makeText(activity, getString(R.string.task_added), Toast.LENGTH_SHORT).show();

                                Intent intent = new Intent(activity, EventDatesForAlarmService.class);
                                startService(intent);

                                Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);

                                finish();

                            } else {
                                Toast.makeText(activity, getString(R.string.task_not_added), Toast.LENGTH_SHORT).show();
                            }
                        } else {

                            if (cat_id == 0) {
                                Toast.makeText(activity, getString(R.string.select_category), Toast.LENGTH_SHORT).show();
                            } else if (TextUtils.isEmpty(Task_title)) {
                                Toast.makeText(activity, getString(R.string.enter_title), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });

        // Opens the notes editor with the current text; request code 1 is matched in
        // onActivityResult, which copies the returned text back.
        lnrNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddNotesActivity.class);
                intent.putExtra("notes", tvNotes.getText().toString());
                startActivityForResult(intent, 1);
            }
        });

        lnrCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCategoryDialog();
            }
        });

        // The contact list is read from the database on each tap, so contacts imported in the
        // background since the last tap appear; any exception is printed and no dialog opens.
        lnrPhonebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected.equals("1")) {
                    try {
                        contactList = dataHelper.getMyContactsGroup1();
                        openContactDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The number passed tells openTimePicker which field to fill: 0 start, 1 end, 2 reminder.
        lnrStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker(0);
            }
        });

        lnrEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker(1);
            }
        });

        tvRemind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimePicker(2);
            }
        });

        // The reminder date picker opens on today's date and accepts only today or later.
        tvRemindDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar c = Calendar.getInstance();
                int year = c.get(Calendar.YEAR);
                int month = c.get(Calendar.MONTH);
                int day = c.get(Calendar.DATE);
                DatePickerDialog dialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        try {
                            DateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
                            // Formatting then parsing today's date drops the time of day, so "now"
                            // is midnight and a date equal to today passes the check below.
                            Date now = dateFormat.parse(dateFormat.format(new Date()));
                            // DatePicker months are zero-based, so month 2 and day 5 become
                            // "03-05-" followed by the year, matching the MM-dd-yyyy pattern.
                            String fixDate = String.format("%02d", (month + 1)) + "-" + String.format("%02d", (day)) + "-" + year;
                            Date enteredDate = dateFormat.parse(fixDate);
                            // compareTo is at most 0 when the entered date is today or later;
                            // earlier dates show a toast and leave the field unchanged.
                            if (now.compareTo(enteredDate) <= 0) {

                                tvRemindDate.setText(fixDate);
                            } else {
                                Toast.makeText(activity, getString(R.string.date_is_not_lower_than_current_date), Toast.LENGTH_SHORT).show();
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, year, month, day);
                dialog.show();
            }
        });

        lnrRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRepeatDialog();
            }
        });
    }

    /**
     * Builds a dialog listing categoryList; it is kept in categoryDialog because displayData
     * closes it, so this must run before displayData.
     */
    private void openCategoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View convertView = getLayoutInflater().inflate(R.layout.custom_display_category, null);
        builder.setView(convertView);

        LinearLayout lnrBack = convertView.findViewById(R.id.lnrBack);
        RecyclerView rvCategory = convertView.findViewById(R.id.rvCategory);

        RecyclerView.LayoutManager mLayoutManager_category = new GridLayoutManager(activity, 1);
        rvCategory.setLayoutManager(mLayoutManager_category);
        rvCategory.setItemAnimator(new DefaultItemAnimator());
        CategoryAdapter mAdapter_category = new CategoryAdapter(activity, categoryList);
        rvCategory.setAdapter(mAdapter_category);

        categoryDialog = builder.create();
        categoryDialog.show();

        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                categoryDialog.cancel();
            }
        });
    }

    /**
     * Builds the searchable contact dialog over contactList; contactDialog and contactAdapter are
     * kept in fields because displayDataContact closes the dialog and reads the adapter's data.
     */
    private void openContactDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View convertView = getLayoutInflater().inflate(R.layout.custom_display_contact, null);
        builder.setView(convertView);

        SearchVw = convertView.findViewById(R.id.SearchVw);
        LinearLayout lrOpen = convertView.findViewById(R.id.lrOpen);
        ImageView iviBack = convertView.findViewById(R.id.iviBack);

        ImageView ivSearch = convertView.findViewById(R.id.ivSearch);
        // The search bar is hidden until the search icon is tapped and hidden again by its back
        // icon.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lrOpen.setVisibility(View.VISIBLE);
            }
        });

        iviBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lrOpen.setVisibility(View.GONE);
            }
        });

        SearchVw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke passes the whole current text to the adapter's filter.
                contactAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayout lnrBack = convertView.findViewById(R.id.lnrBack);
        rvContact = convertView.findViewById(R.id.rvContact);

        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(activity, 1);
        rvContact.setLayoutManager(mLayoutManager);

        rvContact.setItemAnimator(new DefaultItemAnimator());
        // Sorts contactList in place by name, ignoring case, before the adapter is built over it.
        Collections.sort(contactList, new nameComparator());
        contactAdapter = new PhonebookAdapter(contactList, activity);
        // This LinearLayoutManager replaces the GridLayoutManager set a few steps earlier, and it
        // is the one the list uses.
        rvContact.setLayoutManager(new LinearLayoutManager(this));
        rvContact.setAdapter(contactAdapter);

        contactDialog = builder.create();
        contactDialog.show();

        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.cancel();
            }
        });
    }

    /**
     * Case-insensitive order by display name; both names must be non-null or compareToIgnoreCase
     * throws.
     */
    private class nameComparator implements Comparator<ContactBean> {
        @Override
        public int compare(ContactBean left, ContactBean right) {
            return left.getContactName().compareToIgnoreCase(right.getContactName());
        }
    }

    /**
     * Shows the five repeat choices with the current one marked; picking one records its index and
     * shows its localized label in tvRepeat.
     */
    private void openRepeatDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View convertView = getLayoutInflater().inflate(R.layout.custom_display_repeat, null);
        builder.setView(convertView);

        LinearLayout lnrBack = convertView.findViewById(R.id.lnrBack);
        TextView tvNever = convertView.findViewById(R.id.tvNever);
        TextView tvDay = convertView.findViewById(R.id.tvDay);
        TextView tvWeek = convertView.findViewById(R.id.tvWeek);
        TextView tvMonth = convertView.findViewById(R.id.tvMonth);
        TextView tvYear = convertView.findViewById(R.id.tvYear);

        // Only the entry matching prevSelectedRepeat gets the selected drawable when the dialog
        // opens.
        if (prevSelectedRepeat == 0) {
            tvNever.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
        } else if (prevSelectedRepeat == 1) {
            tvDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
        } else if (prevSelectedRepeat == 2) {
            tvWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
        } else if (prevSelectedRepeat == 3) {
            tvMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
        } else if (prevSelectedRepeat == 4) {
            tvYear.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
        }

        final AlertDialog dialog = builder.create();
        dialog.show();

        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // Each option marks itself, closes the dialog, stores its index and writes its label; the
        // stored index is what marks the choice the next time the dialog opens.
        tvNever.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                tvNever.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
                dialog.cancel();
                prevSelectedRepeat = 0;
                tvRepeat.setText(getString(R.string.never));
            }
        });

        tvDay.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                tvDay.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
                dialog.cancel();
                prevSelectedRepeat = 1;
                tvRepeat.setText(getString(R.string.every_day));
            }
        });

        tvWeek.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                tvWeek.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
                dialog.cancel();
                prevSelectedRepeat = 2;
                tvRepeat.setText(getString(R.string.every_week));
            }
        });

        tvMonth.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                tvMonth.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
                dialog.cancel();
                prevSelectedRepeat = 3;
                tvRepeat.setText(getString(R.string.every_month));
            }
        });

        tvYear.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                tvYear.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_radio_on_focused_holo_dark, 0);
                dialog.cancel();
                prevSelectedRepeat = 4;
                tvRepeat.setText(getString(R.string.every_year));
            }
        });
    }

    /**
     * Callback by list position into categoryList: closes the category dialog, shows the name and
     * stores the id that the done handler checks.
     */
    public void displayData(int position) {
        categoryDialog.cancel();
        tvCategory.setText(categoryList.get(position).getCat_name());
        cat_id = categoryList.get(position).getCat_id();
    }

    /**
     * Callback by list position: the position is looked up in contactAdapter.getData(), not in
     * contactList; it closes the dialog, shows "name , number" and stores k_id for the done
     * handler.
     */
    @SuppressLint("SetTextI18n")
    public void displayDataContact(int position) {
        contactDialog.cancel();
        List<ContactBean> rowListItem = (contactAdapter.getData());
        tvPhonebook.setText(rowListItem.get(position).getContactName() + " , " + rowListItem.get(position).getContactNumber());
        k_id = rowListItem.get(position).getK_id();
        Log.e(TAG ,k_id+"---");
    }

    /**
     * Opens a 12-hour time picker set to the current time and writes the chosen time to the field
     * picked by type.
     */
    private void openTimePicker(final int type) {
        final Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                mcurrentTime.set(Calendar.HOUR_OF_DAY, selectedHour);
                mcurrentTime.set(Calendar.MINUTE, selectedMinute);

                // Formatting with Locale.US gives two-digit hours and an AM/PM marker, so 21:05
                // becomes "09:05 PM"; this space-separated form is what the edit branches split
                // back into time and marker.
                String X = new SimpleDateFormat("hh:mm a", Locale.US).format(mcurrentTime.getTime());

                if (type == 0)
                    tvSart.setText(X);
                else if (type == 1)
                    tvEnd.setText(X);
                else if (type == 2)
                    tvRemind.setText(X);

            }
        }, hour, minute, false);
        mTimePicker.setTitle("Set Time");
        mTimePicker.show();
    }

    /**
     * Only the notes editor's result, request code 1 with RESULT_OK, is handled; a cancelled
     * editor leaves the notes unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            tvNotes.setText(data.getStringExtra("notes"));

        }
    }

    /**
     * The permissions requested together before contacts are imported.
     */
    String[] appPermissions = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CALL_LOG
    };

    /**
     * Returns true only when every permission above is already granted; otherwise it requests just
     * the missing ones and returns false, and the answer arrives in onRequestPermissionsResult.
     */
    public boolean checkAndRequestPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String perm : appPermissions) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(perm);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), PERMISSIONS_REQUEST_CODE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        if (requestCode == PERMISSIONS_REQUEST_CODE) {
            HashMap<String, Integer> permissionResults = new HashMap<>();
            int deniedCount = 0;
            // Collects only the denied permissions; if none are denied the import starts.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    permissionResults.put(permissions[i], grantResults[i]);
                    deniedCount++;
                }
            }
            if (deniedCount != 0) {
                for (Map.Entry<String, Integer> entry : permissionResults.entrySet()) {
                    String permName = entry.getKey();
                    int permResult = entry.getValue();
                    // When a rationale can be shown, the dialog offers to ask again or to close
                    // the activity; otherwise the user is sent to the app's settings screen, and
                    // this branch breaks out of the loop after its first dialog.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, permName)) {
                        showDialog("", "This app needs Contact and Phone permissions to work without any issues and problems.",
                                "Yes, Grant permissions",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        checkAndRequestPermissions();
                                    }
                                },
                                "No, Go back",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }, false);
                    } else {
                        showDialog("", "You have denied some permissions to the app. Please allow all permissions at [Setting] > [Permissions] screen",
                                "Go to Settings", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(
                                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, "No, Go back", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        finish();
                                    }
                                }, false);
                        break;
                    }
                }
            } else {
                // Reached when every requested permission was granted.
                getContact();
            }
        }
    }

    /**
     * Builds, shows and returns a two-button dialog; the cancelable flag decides whether back or
     * an outside tap can dismiss it, and the callers here pass false.
     */
    public AlertDialog showDialog(String title, String msg, String positiveLabel, DialogInterface.OnClickListener positiveOnClick, String negativeLabel, DialogInterface.OnClickListener negativeOnClick, boolean isCancelAble) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setCancelable(isCancelAble);
        builder.setMessage(msg);
        builder.setPositiveButton(positiveLabel, positiveOnClick);
        builder.setNegativeButton(negativeLabel, negativeOnClick);
        AlertDialog alert = builder.create();
        alert.show();
        return alert;
    }

    /**
     * Imports every device contact that has a phone number into the local database, running on a
     * background thread.
     */
    public class getAllContacts extends AsyncTask<String, Integer, String> {
        /**
         * total is the number of contact rows, and temp counts the rows handled so far and is
         * published as progress.
         */
        int total = 0, temp = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<String> stringList = new ArrayList<>();
            Uri phoneCONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
            String phoneCONTACT_ID = ContactsContract.Contacts._ID;
            String phoneHAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

            Uri phoneCONTENT_URI_Nos = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String CONTENT_URI_Nos_PHONE_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
            String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;


            ContentResolver contentResolver = getContentResolver();
            // Queries all contacts sorted by _ID ascending.
            Cursor cursor = contentResolver.query(phoneCONTENT_URI, null, null, null, phoneCONTACT_ID + " ASC");
            total = cursor.getCount();

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    temp++;

                    String nos = "";
                    String contact_id = cursor.getString(cursor.getColumnIndex(phoneCONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // HAS_PHONE_NUMBER is read as text and parsed; only contacts with a value
                    // above 0 get a per-contact phone query.
                    int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(phoneHAS_PHONE_NUMBER)));

                    if (hasPhoneNumber > 0) {
                        // Fetches every number for this contact by matching the phone table's
                        // CONTACT_ID to the contact's _ID.
                        Cursor phoneCursor = contentResolver.query(phoneCONTENT_URI_Nos, null, CONTENT_URI_Nos_PHONE_CONTACT_ID + " = ?", new String[]{contact_id}, null);

                        while (phoneCursor.moveToNext()) {
                            String phoneNumValue = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                            // Strips brackets, spaces, dashes and a "+91" prefix, so "+91 (12)
                            // 345-67890" becomes "1234567890".
                            phoneNumValue = phoneNumValue.replace("(", "").replace(")", "").replace(" ", "").replace("-", "").replace("+91", "");
                            // One leading zero is removed, so "01234567890" becomes "1234567890";
                            // the empty check keeps substring from throwing on an empty number.
                            String s = phoneNumValue.isEmpty() ? "" : phoneNumValue.substring(0, 1);
                            if (s.equals("0")) {
                                phoneNumValue = "" + phoneNumValue.substring(1);
                            }

                            // nos is this contact's numbers joined by commas, and the test is a
                            // substring match; the addMyContact call below runs whether or not
                            // this test passes.
                            if (!nos.contains(phoneNumValue)) {
                                stringList.add(phoneNumValue);
                                nos = nos + phoneNumValue + ",";
                            }

                            // Only numbers of ten or more characters after cleanup are stored,
                            // each with the contact's id and name.
                            if (phoneNumValue.length() >= 10) {
                                dataHelper.addMyContact(contact_id, name, phoneNumValue);
                            }
                        }
                        phoneCursor.close();
                    }

                    try {
                        // Pauses 1 ms per contact before publishing the running count; an
                        // interruption is printed and the loop continues.
                        Thread.sleep(1L);
                        publishProgress(temp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // The contact cursor is closed after the loop, and each phone cursor is closed after
            // its contact.
            cursor.close();

            // The result string is not used; onPostExecute only calls super.
            return "1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

    }


    /**
     * Same import as getAllContacts, limited to contacts whose _ID is above the value passed in
     * params[0].
     */
    public class getNextAllContacts extends AsyncTask<String, Integer, String> {
        int total = 0, temp = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {

            ArrayList<String> stringList = new ArrayList<>();
            Uri phoneCONTENT_URI = ContactsContract.Contacts.CONTENT_URI;
            String phoneCONTACT_ID = ContactsContract.Contacts._ID;
            String phoneHAS_PHONE_NUMBER = ContactsContract.Contacts.HAS_PHONE_NUMBER;

            Uri phoneCONTENT_URI_Nos = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            String CONTENT_URI_Nos_PHONE_CONTACT_ID = ContactsContract.CommonDataKinds.Phone.CONTACT_ID;
            String NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;


            ContentResolver contentResolver = getContentResolver();
            // only contacts added after the last stored one
            Cursor cursor = contentResolver.query(phoneCONTENT_URI, null, phoneCONTACT_ID + " > " + params[0], null, phoneCONTACT_ID + " ASC");
            // With the ascending order and the "greater than" filter, rows start at the first ID
            // after the stored one; params[0] is inserted into the selection text as it is.
            total = cursor.getCount();

            if (cursor.getCount() > 0) {

                while (cursor.moveToNext()) {

                    temp++;

                    String nos = "";
                    String contact_id = cursor.getString(cursor.getColumnIndex(phoneCONTACT_ID));
                    String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    int hasPhoneNumber = Integer.parseInt(cursor.getString(cursor.getColumnIndex(phoneHAS_PHONE_NUMBER)));

                    if (hasPhoneNumber > 0) {
                        Cursor phoneCursor = contentResolver.query(phoneCONTENT_URI_Nos, null, CONTENT_URI_Nos_PHONE_CONTACT_ID + " = ?", new String[]{contact_id}, null);

                        while (phoneCursor.moveToNext()) {
                            String phoneNumValue = phoneCursor.getString(phoneCursor.getColumnIndex(NUMBER));
                            // Same cleanup as in getAllContacts, so "+91 (12) 345-67890" becomes
                            // "1234567890".
                            phoneNumValue = phoneNumValue.replace("(", "").replace(")", "").replace(" ", "").replace("-", "").replace("+91", "");
                            String s = phoneNumValue.isEmpty() ? "" : phoneNumValue.substring(0, 1);
                            if (s.equals("0")) {
                                phoneNumValue = "" + phoneNumValue.substring(1);
                            }

                            if (!nos.contains(phoneNumValue)) {
                                stringList.add(phoneNumValue);
                                nos = nos + phoneNumValue + ",";
                            }

                            // As in the full import, numbers shorter than ten characters are
                            // skipped.
                            if (phoneNumValue.length() >= 10) {
                                dataHelper.addMyContact(contact_id, name, phoneNumValue);
                            }
                        }
                        phoneCursor.close();
                    }

                    try {
                        Thread.sleep(1L);
                        publishProgress(temp);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
            // Closed after all new contacts have been processed.
            cursor.close();

            return "1";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }

    }
}
