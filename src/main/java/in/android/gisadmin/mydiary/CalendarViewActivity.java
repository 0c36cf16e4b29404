/*
 * Loads diary entries from DataHelperDiary and shows them on a custom calendar plus an event list.
 * When the "selected" extra is "0" it reads tasks, and otherwise it reads phone tasks. Entries are
 * sorted by their date text, parsed with MM-dd-yyyy and turned into CalenderEventObjects carrying
 * title, notes, date and three category colours. The same mEvents list is given to both
 * CustomAdapter and the calendar. Tapping a day returns that day's date string as "data" with
 * RESULT_OK.
 */
package in.android.gisadmin.mydiary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.CalendarCustomView.adapter.CustomAdapter;
import in.android.gisadmin.mydiary.CalendarCustomView.listeners.OnCalenderDayClickListener;
import in.android.gisadmin.mydiary.CalendarCustomView.model.CalenderEventObjects;
import in.android.gisadmin.mydiary.CalendarCustomView.widget.CalendarCustomView;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.bean.TaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CalendarViewActivity extends AppCompatActivity implements OnCalenderDayClickListener {

    private static final String TOAST_TEXT = "Test ads are being shown. "
            + "To show live ads, replace the ad unit ID in res/values/strings.xml with your own ad unit ID.";
    private CustomAdapter mAdapter;
    private RecyclerView eventsView;
    /**
     * The same instance feeds the adapter and the calendar. It is filled after the adapter is
     * created, and the adapter is not notified of the additions.
     */
    private List<CalenderEventObjects> mEvents;
    private String selected;
    private DataHelperDiary dataHelper;
    private Activity activity;

    private TextView tvTitle;
    private LinearLayout lnrBack;
    private ImageView ivSearch, ivEdit;
    private FrameLayout frmCurrent;
    private List<TaskBean> taskList;
    private List<PhoneTaskBean> phoneTaskList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_view);

        CalendarCustomView customCalendarView = findViewById(R.id.custom_calendar);

        // The caller must supply "selected", because selected.equals runs on it below.
        selected = getIntent().getStringExtra("selected");

        mEvents = new ArrayList<CalenderEventObjects>();
        activity = CalendarViewActivity.this;

        mAdapter = new CustomAdapter(this, mEvents);
        eventsView = (RecyclerView) findViewById(R.id.list_eventsView);
        eventsView.setHasFixedSize(true);
        eventsView.setLayoutManager(new LinearLayoutManager(CalendarViewActivity.this));
        eventsView.setAdapter(mAdapter);

        initToolbar();

        taskList = new ArrayList<>();
        phoneTaskList = new ArrayList<>();
        dataHelper = new DataHelperDiary(activity);

        // Every stored date must match month-day-year with dashes. Otherwise the parse throws.
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy");
        try {
            if (selected.equals("0")) {
                taskList = dataHelper.selectTask();
                // This sorts the raw strings, not parsed dates. With month first, a January entry
                // of a later year sorts ahead of a February entry of an earlier year.
                Collections.sort(taskList, new dateComparatorTask());
                for (int i = 0; i < taskList.size(); i++) {
                    TaskBean obj = taskList.get(i);
                    // A ParseException on any row jumps to the catch and ends the loop. Events
                    // already added are kept, later rows are lost, and the calendar still loads
                    // below.
                    Date date = sdf.parse(obj.getTask_date());
                    CalenderEventObjects model = new CalenderEventObjects(obj.getTask_title(), obj.getTask_notes(), date,
                            obj.getCat_color1(), obj.getCat_color2(), obj.getCat_color3());
                    mEvents.add(model);
                }

            } else {
                phoneTaskList = dataHelper.selectTaskPhone();
                Collections.sort(phoneTaskList, new dateComparatorPhone());
                for (int i = 0; i < phoneTaskList.size(); i++) {
                    PhoneTaskBean obj = phoneTaskList.get(i);
                    // The phone-task branch follows the same rules as the task branch: sort order,
                    // date format and an abort on the first bad row.
                    Date date = sdf.parse(obj.getPhone_date());
                    CalenderEventObjects model = new CalenderEventObjects(obj.getPhone_title(), obj.getPhone_notes(),
                            date, obj.getCat_color1(), obj.getCat_color2(), obj.getCat_color3());
                    mEvents.add(model);
                }
            }

        } catch (ParseException e)

        {
            e.printStackTrace();
        }

        // Calling loadCalender method for a predefined calender
        customCalendarView.loadCalender(mEvents, this);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        lnrBack = findViewById(R.id.lnrBack);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        tvTitle = findViewById(R.id.tvTitle);
        frmCurrent = findViewById(R.id.frmCurrent);
        frmCurrent.setVisibility(View.GONE);
        ivEdit.setVisibility(View.GONE);
        ivSearch.setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.my_calendar));
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Only eventDate goes back to the caller. The position and the event object are ignored.
     */
    @Override
    public void onDayClick(int position, String eventDate, CalenderEventObjects calenderEventObjects) {

        Intent intent = new Intent();
        intent.putExtra("data", eventDate);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Case-insensitive string comparison of task dates, used only by the sort above.
     */
    private class dateComparatorTask implements Comparator<TaskBean> {
        @Override
        public int compare(TaskBean newUser1, TaskBean newUser2) {
            return newUser1.getTask_date().compareToIgnoreCase(newUser2.getTask_date());
        }
    }

    /**
     * Applies the same string ordering to phone-task dates.
     */
    private class dateComparatorPhone implements Comparator<PhoneTaskBean> {
        @Override
        public int compare(PhoneTaskBean newUser1, PhoneTaskBean newUser2) {
            return newUser1.getPhone_date().compareToIgnoreCase(newUser2.getPhone_date());
        }
    }
}
