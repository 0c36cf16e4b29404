/*
 * Keeps two pieces of state, the day shown (task_date) and the task kind (selected), and rebuilds
 * the list from the database through loadTasks whenever either of them changes. The arrows, Today,
 * the Diary and Phone tabs, the edit toggle, the calendar result and the refresh receiver each
 * only set task_date, selected or editMode and then call loadTasks. loadTasks also applies the
 * current search text again to the new adapter. onCreate fills the fields and views before
 * onResume registers the receiver and loads, and onPause unregisters the receiver. Removal asks
 * for confirmation, deletes the ticked rows, updates the widget for diary tasks and calls
 * Webservice.updateLoader with the refresh action.
 */
package in.android.gisadmin.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.action.MyWidgetProvider;
import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.adapter.PhoneTaskAdapter;
import in.android.gisadmin.mydiary.adapter.TaskAdapter;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.bean.TaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;
import in.android.gisadmin.mydiary.preference.PasswordPreference;
import in.android.gisadmin.mydiary.preference.SettingsPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The diary's home screen. Intent extras (all optional): "selected" "0" lists the diary tasks and
 * "1" the phone tasks; "id" is not used here. It lists the tasks of one day (today at first; the
 * arrows, the calendar and "Today" change it), opens a task (OpenTaskView, through the adapters),
 * adds one (AddDiaryTaskActivity), and opens the calendar, the export and the settings. When a
 * lock password is set (SettingsActivity), it is asked for first. On the first opening the
 * notification settings get their defaults and, with no category yet, a few categories are made.
 */
public class HomeDiaryActivity extends AppCompatActivity {

    /**
     * Request code for the calendar screen; onActivityResult takes a day back only when the result
     * carries this code.
     */
    private static final int PICK_DATE = 1;

    private Activity activity;
    private LinearLayout lnrBack, lnrSearch, lnrAdd, lnrCalendar, lnrExport, lnrSettings;
    private ImageView ivSearch, ivEdit, ivDone, ivPrevious, ivNext;
    private TextView tvTitle, tvDate, tvDiary, tvPhone, tvNoTask;
    private FrameLayout frmCurrent;
    private EditText etSearch;
    private RecyclerView rvTask;
    private TaskAdapter taskAdapter;
    private PhoneTaskAdapter phoneTaskAdapter;
    private List<TaskBean> taskList;
    private List<PhoneTaskBean> phoneTaskList;
    private DataHelperDiary dataHelper;
    private PasswordPreference passwordPreference;
    private SettingsPreference settingsPreference;
    /**
     * "0" diary tasks, "1" phone tasks. task_date is the day shown, in the stored form MM-dd-yyyy.
     */
    private String selected, task_date;
    /**
     * 1 shows the rows' check boxes; the done icon then removes the ticked tasks.
     */
    private int editMode = 0;
    /**
     * Locale.US keeps the month, day and year in ASCII digits on any device, so the text written
     * to task_date matches the form the tasks are selected by.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
    private BroadcastReceiver broadcastReceiver;

    /**
     * The calls must run in this order. initVariables sets selected and task_date, which loadTasks
     * reads. initComponents finds the views before setListeners attaches to them. The password
     * dialog opens last, over a screen that is already built. The first list is loaded in
     * onResume, which runs after onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_diary);
        activity = HomeDiaryActivity.this;
        initVariables();
        initComponents();
        setListeners();
        checkPassword();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is live only from here until onPause, so this screen misses any refresh
        // sent while another screen is in front; the loadTasks on the next line covers that gap.
        registerReceiver();
        loadTasks();
    }

    @Override
    protected void onPause() {
        // Unregisters the receiver object that the matching onResume created; each resume builds a
        // new receiver.
        unregisterReceiver(broadcastReceiver);
        super.onPause();
    }

    /**
     * Tasks added, edited or removed on other screens announce themselves with REFRESH_SELECT.
     */
    public void registerReceiver() {
        // Only a broadcast whose "flag" extra is true reloads the list; the same action sent
        // without the extra, or with false, is ignored.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("flag", false)) {
                    loadTasks();
                }
            }
        };
        // This two-argument call goes to the framework's Context.registerReceiver, not to this
        // class's method of the same name, which takes no arguments.
        registerReceiver(broadcastReceiver, new IntentFilter("in.android.gisadmin.REFRESH_SELECT"));
    }

    private void initVariables() {
        dataHelper = new DataHelperDiary(activity);
        passwordPreference = new PasswordPreference(activity);
        settingsPreference = new SettingsPreference(activity);
        taskList = new ArrayList<>();
        phoneTaskList = new ArrayList<>();
        selected = getIntent().getStringExtra("selected");
        // Any value other than "1", null included, falls back to the diary list.
        if (selected == null || !selected.equals("1")) {
            selected = "0";
        }
        task_date = dateFormat.format(new Date());
        firstOpening();
    }

    private void firstOpening() {
        // The defaults are written only when isFirst reports false. The arguments are passed to
        // setInitials exactly as given, with the device's default notification sound as a URI
        // string.
        if (!settingsPreference.isFirst()) {
            settingsPreference.setInitials(true, true,
                    RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION).toString(), getString(R.string.lbl_default),
                    true, "d", true, "white");
        }
        // The four starting categories are inserted only when selectCategory returns 0. Each one
        // is given as a name and three colours in #RRGGBB form; the category adapters later parse
        // these colours into a gradient.
        if (dataHelper.selectCategory() == 0) {
            dataHelper.insertCategory(getString(R.string.cat_personal), "#FF8A80", "#FF5252", "#D50000", 0);
            dataHelper.insertCategory(getString(R.string.cat_work), "#82B1FF", "#448AFF", "#2962FF", 0);
            dataHelper.insertCategory(getString(R.string.cat_school), "#B9F6CA", "#69F0AE", "#00C853", 0);
            dataHelper.insertCategory(getString(R.string.cat_meeting), "#FFE57F", "#FFD740", "#FFAB00", 0);
        }
    }

    private void initComponents() {
        initToolbar();
        lnrSearch = findViewById(R.id.lnrSearch);
        etSearch = findViewById(R.id.etSearch);
        tvDiary = findViewById(R.id.tvDiary);
        tvPhone = findViewById(R.id.tvPhone);
        ivPrevious = findViewById(R.id.ivPrevious);
        ivNext = findViewById(R.id.ivNext);
        tvDate = findViewById(R.id.tvDate);
        tvNoTask = findViewById(R.id.tvNoTask);
        lnrAdd = findViewById(R.id.lnrAdd);
        lnrCalendar = findViewById(R.id.lnrCalendar);
        lnrExport = findViewById(R.id.lnrExport);
        lnrSettings = findViewById(R.id.lnrSettings);

        rvTask = findViewById(R.id.rvTask);
        // A vertical list; the adapter is set later, in loadTasks, and a new adapter replaces the
        // old one on every load.
        rvTask.setLayoutManager(new LinearLayoutManager(activity));
        rvTask.setItemAnimator(new DefaultItemAnimator());
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        lnrBack = findViewById(R.id.lnrBack);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivDone = findViewById(R.id.ivDone);
        tvTitle = findViewById(R.id.tvTitle);
        frmCurrent = findViewById(R.id.frmCurrent);
        tvTitle.setText(getString(R.string.my_diary));
        // frmCurrent is the "Today" control; its click listener jumps back to the current day.
        frmCurrent.setVisibility(View.VISIBLE);
        ivDone.setVisibility(View.GONE);
    }

    /**
     * Lists the tasks of task_date of the chosen kind, keeping the search text and the edit mode.
     */
    public void loadTasks() {
        // The adapter is created again on every call because the edit mode is passed in through
        // the constructor. Toggling the edit mode therefore takes a full reload rather than a
        // notify call.
        tvDate.setText(task_date);
        tvDiary.setSelected(selected.equals("0"));
        tvPhone.setSelected(selected.equals("1"));
        boolean empty;
        if (selected.equals("0")) {
            taskList = dataHelper.selectTaskDiary(task_date);
            taskAdapter = new TaskAdapter(activity, taskList, editMode);
            rvTask.setAdapter(taskAdapter);
            empty = taskList.isEmpty();
        } else {
            phoneTaskList = dataHelper.selectTaskPhonebook(task_date);
            // The home list opens its phone tasks and dials them.
            phoneTaskAdapter = new PhoneTaskAdapter(activity, phoneTaskList, editMode, true);
            rvTask.setAdapter(phoneTaskAdapter);
            empty = phoneTaskList.isEmpty();
        }
        tvNoTask.setVisibility(empty ? View.VISIBLE : View.GONE);
        ivDone.setVisibility(editMode == 1 ? View.VISIBLE : View.GONE);
        // A new adapter starts out unfiltered. Applying the search text again keeps the list
        // narrowed after a change of day, tab or mode. An empty search box leaves the new list
        // whole.
        if (etSearch.getText().length() > 0) {
            filter(etSearch.getText());
        }
    }

    /**
     * Sends the text to the filter of the adapter for the kind now shown; the other adapter is
     * left as it was.
     */
    private void filter(CharSequence s) {
        if (selected.equals("0")) {
            taskAdapter.getFilter().filter(s);
        } else {
            phoneTaskAdapter.getFilter().filter(s);
        }
    }

    /**
     * Reads the shown day, shifts it by the given number of days and reloads. Calendar rolls over
     * month and year ends, so -1 from the first of a month gives the last day of the month before.
     * If task_date fails to parse, the calendar still holds the current time, so the shift is
     * counted from today.
     */
    private void moveDate(int days) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(dateFormat.parse(task_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.add(Calendar.DAY_OF_MONTH, days);
        task_date = dateFormat.format(calendar.getTime());
        loadTasks();
    }

    private void setListeners() {
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        frmCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                task_date = dateFormat.format(new Date());
                loadTasks();
            }
        });

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the bar clears the text first; that change reaches onTextChanged, which
                // filters with empty text before the bar disappears.
                if (lnrSearch.getVisibility() == View.VISIBLE) {
                    etSearch.setText("");
                    lnrSearch.setVisibility(View.GONE);
                } else {
                    lnrSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between 0 and 1. The reload rebuilds the adapter in the new mode and
                // shows the done icon only in mode 1.
                editMode = editMode == 1 ? 0 : 1;
                loadTasks();
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeSelected();
            }
        });

        tvDiary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching kind keeps task_date, the search text and editMode; loadTasks loads
                // the other table for the same day.
                selected = "0";
                loadTasks();
            }
        });

        tvPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = "1";
                loadTasks();
            }
        });

        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDate(-1);
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveDate(1);
            }
        });

        // One listener serves both the date text and the calendar button; the chosen day comes
        // back through onActivityResult with PICK_DATE.
        View.OnClickListener openCalendar = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, CalendarViewActivity.class);
                intent.putExtra("selected", selected);
                startActivityForResult(intent, PICK_DATE);
            }
        };
        tvDate.setOnClickListener(openCalendar);
        lnrCalendar.setOnClickListener(openCalendar);

        lnrAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddDiaryTaskActivity.class);
                // An empty "id" goes with the "add" action, and the new task starts on the day now
                // shown.
                intent.putExtra("action", "add");
                intent.putExtra("id", "");
                intent.putExtra("selected", selected);
                intent.putExtra("date", task_date);
                startActivity(intent);
            }
        });

        lnrExport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ExportFileActivity.class);
                intent.putExtra("selected", selected);
                startActivity(intent);
            }
        });

        lnrSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, SettingsActivity.class);
                intent.putExtra("selected", selected);
                startActivity(intent);
            }
        });
    }

    /**
     * Removes the ticked tasks of the list after a confirmation, then leaves the edit mode.
     */
    private void removeSelected() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(getString(R.string.remove_task));
        alertDialog.setMessage(getString(R.string.are_you_sure_you_want_to_remove_task));
        alertDialog.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // count adds up what each delete call returns; the toast appears only when that
                // total is above 0. The loops go through the full list the adapter was built from,
                // so they use each bean's isSelected flag, whatever the search filter shows.
                int count = 0;
                if (selected.equals("0")) {
                    for (TaskBean bean : taskList) {
                        if (bean.isSelected()) {
                            count += dataHelper.deleteTaskDiary(String.valueOf(bean.getTask_id()));
                        }
                    }
                    // The widget is told to update only after diary deletions; deleting phone
                    // tasks does not call it.
                    updateWidget();
                } else {
                    for (PhoneTaskBean bean : phoneTaskList) {
                        if (bean.isSelected()) {
                            count += dataHelper.deleteTaskPhonebook(String.valueOf(bean.getPhone_id()));
                        }
                    }
                }
                if (count > 0) {
                    Toast.makeText(activity, getString(R.string.task_deleted), Toast.LENGTH_SHORT).show();
                }
                // editMode is reset here, but the list is not reloaded in this method; the change
                // shows the next time loadTasks runs, for example on the refresh broadcast.
                editMode = 0;
                dialog.dismiss();
                Webservice.updateLoader(activity, "in.android.gisadmin.REFRESH_SELECT", true);
            }
        });
        // No leaves the ticks and the edit mode as they were.
        alertDialog.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    private void updateWidget() {
        try {
            Intent intent = new Intent(activity, MyWidgetProvider.class);
            intent.setAction(MyWidgetProvider.UPDATE_WIDGET);
            // FLAG_CANCEL_CURRENT replaces any earlier PendingIntent for this intent before it is
            // sent at once. FLAG_IMMUTABLE is added from API 23, the first level that has it;
            // recent platform levels reject a PendingIntent that has no mutability flag.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 0, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            e.printStackTrace();
        }
    }

    /**
     * With a lock password set, the diary stays covered until it is typed; cancel leaves the diary.
     */
    private void checkPassword() {
        String password = passwordPreference.getPaasword();
        // A null or empty stored password means no lock, and no dialog is shown.
        if (password == null || password.length() == 0) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = getLayoutInflater().inflate(R.layout.custom_check_password, null);
        builder.setView(view);
        // Not cancellable, so the back key and a touch outside cannot close it; only the right
        // password or Cancel ends the dialog.
        builder.setCancelable(false);
        final EditText etPassword = view.findViewById(R.id.etPassword);
        TextView tvOk = view.findViewById(R.id.tvOk);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        final AlertDialog dialog = builder.create();
        dialog.show();

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Compares with the stored password read again at the moment of the click. A wrong
                // entry keeps the dialog open and shows a toast.
                if (etPassword.getText().toString().equals(passwordPreference.getPaasword())) {
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, getString(R.string.wrong_password), Toast.LENGTH_SHORT).show();
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Finishes the activity as well, so cancelling never reveals the list behind the
                // dialog.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CalendarViewActivity gives back the tapped day as "data" (MM-dd-yyyy).
        if (requestCode == PICK_DATE && resultCode == RESULT_OK && data != null && data.getStringExtra("data") != null) {
            task_date = data.getStringExtra("data");
            loadTasks();
        }
    }
}
