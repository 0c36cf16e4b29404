package in.android.gisadmin;

import android.app.Application;
import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

import in.android.gisadmin.mydiary.database.DataHelperDiary;

/**
 * The diary's jobs: the diary keeps its data on the phone (DataHelperDiary over SQLite). The phone's clock is
 * set to a zone where it is about noon, so "today" and a reminder late today never straddle midnight.
 */
public abstract class DiaryJob extends JobTest {
    /** The categories the diary makes on its first opening, by id. */
    protected static final int PERSONAL = 1, WORK = 2;
    protected static final String NO_ALARM = "01-01-2000 06:00 AM";
    private TimeZone zone;
    protected Application app;

    @Before
    public void aboutNoonOnThePhone() {
        zone = TimeZone.getDefault();
        int utcHour = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(12 - utcHour)));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void backToTheZone() {
        TimeZone.setDefault(zone);
    }

    /** Logs in and opens My Diary from the dashboard. */
    protected void openDiary() {
        logInAsPrincipal();
        phone.tap("My Diary");
    }

    protected DataHelperDiary diary() {
        return new DataHelperDiary(app);
    }

    /** A day counted from today, as the diary stores it (MM-dd-yyyy). */
    protected static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(c.getTime());
    }

    protected static String orgDay(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }

    /** A diary task as an earlier save left it; returns its id. */
    protected String storeTask(int category, String title, String repeat, String alarm, String notes, String date, String created) {
        diary().insertTaskDiary(category, title, "0", "--:--", "--:--", repeat, alarm, notes, date, created, "--:--");
        return value("SELECT max(task_id) FROM task_diary");
    }

    protected String value(String sql, String... args) {
        try (Cursor c = diary().getReadableDatabase().rawQuery(sql, args)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** Taps the view that opens a date picker and sets the day (MM-dd-yyyy). */
    protected void pickDate(String idName, String mmddyyyy) {
        String[] p = mmddyyyy.split("-");
        phone.tap(idName);
        phone.date(Integer.parseInt(p[2]), Integer.parseInt(p[0]), Integer.parseInt(p[1]));
    }
}
