/*
 * Draws one month at a time as a 42-cell grid and reports taps on its days. cal holds the shown
 * month; the arrow buttons move it by one month and setUpCalendarAdapter rebuilds dayValueInCells,
 * the Date behind each cell, from the Sunday on or before the 1st. GridAdapter and the tap handler
 * both read that list by position, and both find a day's event by formatting dates with dayFormat,
 * so the time of day is ignored. Until loadCalender is called the grid shows no events and taps go
 * nowhere.
 */
package in.android.gisadmin.mydiary.CalendarCustomView.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.CalendarCustomView.listeners.OnCalenderDayClickListener;
import in.android.gisadmin.mydiary.CalendarCustomView.model.CalenderEventObjects;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A month calendar: a header with the month and previous / next arrows, and a grid of six weeks
 * starting on Sunday. A day with events shows the first event's title on its category's colours.
 * A tap on a day of the shown month tells the listener given to loadCalender.
 */
public class CalendarCustomView extends LinearLayout {

    /**
     * Six rows of seven days, enough for any month, whatever weekday it starts on.
     */
    private static final int MAX_CALENDAR_COLUMN = 42;
    private SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH);
    /**
     * Used both to pass the tapped day to the listener and to compare an event's date with a
     * cell's date by day alone.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
    private Context context;
    private ImageView ivPrevious, ivNext;
    private TextView tvCurrentDate;
    private GridView gvCalendar;
    /**
     * Only its month and year matter; the arrows may clamp its day, as 31 March minus one month
     * gives the last day of February, which keeps the month right.
     */
    private Calendar cal = Calendar.getInstance(Locale.ENGLISH);
    private List<Date> dayValueInCells = new ArrayList<>();
    private List<CalenderEventObjects> mEvents = new ArrayList<>();
    private OnCalenderDayClickListener listener;

    public CalendarCustomView(Context context) {
        super(context);
        initializeUILayout(context);
    }

    public CalendarCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeUILayout(context);
    }

    private void initializeUILayout(Context context) {
        this.context = context;
        setOrientation(VERTICAL);
        View view = LayoutInflater.from(context).inflate(R.layout.calendar_layout, this, true);
        ivPrevious = view.findViewById(R.id.ivPrevious);
        ivNext = view.findViewById(R.id.ivNext);
        tvCurrentDate = view.findViewById(R.id.tvCurrentDate);
        gvCalendar = view.findViewById(R.id.gvCalendar);

        ivPrevious.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow changes cal first and then rebuilds the grid, because
                // setUpCalendarAdapter reads the month from cal.
                cal.add(Calendar.MONTH, -1);
                setUpCalendarAdapter();
            }
        });
        ivNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                cal.add(Calendar.MONTH, 1);
                setUpCalendarAdapter();
            }
        });
        gvCalendar.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Date date = dayValueInCells.get(position);
                // Grey cells from the months before and after are ignored, as is any tap before
                // loadCalender has set a listener.
                if (listener != null && isShownMonth(date)) {
                    listener.onDayClick(position, dayFormat.format(date), firstEvent(date));
                }
            }
        });
        // Draws the current month straight away, with an empty event list.
        setUpCalendarAdapter();
    }

    /**
     * Shows the events on the calendar (the current month first) and keeps the listener for day
     * taps.
     */
    public void loadCalender(List<CalenderEventObjects> events, OnCalenderDayClickListener listener) {
        // The caller's list is kept as given and searched on each redraw.
        this.mEvents = events;
        this.listener = listener;
        setUpCalendarAdapter();
    }

    private void setUpCalendarAdapter() {
        dayValueInCells = new ArrayList<>();
        // Works on a copy so that stepping back to the grid's first Sunday does not move cal
        // itself.
        Calendar mCal = (Calendar) cal.clone();
        mCal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK is 1 for Sunday, so this is how many cells come before the 1st; a month
        // starting on Wednesday (4) gets 3 leading days.
        int firstDayOfTheMonth = mCal.get(Calendar.DAY_OF_WEEK) - 1;
        mCal.add(Calendar.DAY_OF_MONTH, -firstDayOfTheMonth);
        while (dayValueInCells.size() < MAX_CALENDAR_COLUMN) {
            dayValueInCells.add(mCal.getTime());
            mCal.add(Calendar.DAY_OF_MONTH, 1);
        }
        // The header and the grid are both rebuilt from cal, so they always show the same month.
        tvCurrentDate.setText(monthFormat.format(cal.getTime()));
        gvCalendar.setAdapter(new GridAdapter());
    }

    private boolean isShownMonth(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        // Month and year must both match; comparing months alone would treat a cell from the same
        // month of another year as shown.
        return day.get(Calendar.MONTH) == cal.get(Calendar.MONTH) && day.get(Calendar.YEAR) == cal.get(Calendar.YEAR);
    }

    /**
     * Scans the events in list order and returns the first one on the same day, or null if there
     * is none.
     */
    private CalenderEventObjects firstEvent(Date date) {
        String day = dayFormat.format(date);
        for (int i = 0; i < mEvents.size(); i++) {
            if (day.equals(dayFormat.format(mEvents.get(i).getDate()))) {
                return mEvents.get(i);
            }
        }
        return null;
    }

    private class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dayValueInCells.size();
        }

        @Override
        public Object getItem(int position) {
            return dayValueInCells.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows may be recycled, so every field of the cell is set again below, whether or not
            // it has an event.
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.calendar_day_cell, parent, false);
            }
            Date date = dayValueInCells.get(position);
            Calendar day = Calendar.getInstance();
            day.setTime(date);
            TextView tvDay = view.findViewById(R.id.tvCalendarDay);
            TextView tvEvent = view.findViewById(R.id.tvCalendarEvent);
            tvDay.setText(String.valueOf(day.get(Calendar.DAY_OF_MONTH)));
            tvDay.setTextColor(isShownMonth(date) ? Color.BLACK : Color.LTGRAY);

            // Days outside the shown month never show an event, even when one falls on that day.
            CalenderEventObjects event = isShownMonth(date) ? firstEvent(date) : null;
            if (event != null) {
                tvEvent.setVisibility(View.VISIBLE);
                tvEvent.setText(event.getTitle());
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // read; the three colours run from the top of the label to the bottom.
                int[] colors = {Color.parseColor(event.getColor1()), Color.parseColor(event.getColor2()), Color.parseColor(event.getColor3())};
                tvEvent.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
            } else {
                // INVISIBLE rather than GONE keeps the label's space, so cells with and without an
                // event stay the same height.
                tvEvent.setVisibility(View.INVISIBLE);
            }
            return view;
        }
    }
}
