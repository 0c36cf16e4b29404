package in.android.gisadmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import in.android.gisadmin.mydiary.database.DataHelperDiary;
import in.android.gisadmin.mydiary.services.EventDatesForAlarmService;

/**
 * Area J's jobs: the diary keeps its data on the phone (DataHelperDiary over SQLite). The phone's clock is
 * set to a zone where it is about noon, so "today" and a reminder late today never straddle midnight.
 */
public abstract class AreaJDiaryTest extends JobTest {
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
        Phonebook.contacts.clear();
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

    /** Taps the view that opens a date picker, sets the day and presses OK. */
    protected void pickDate(String idName, String mmddyyyy) {
        phone.tap(idName);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        String[] p = mmddyyyy.split("-");
        picker.updateDate(Integer.parseInt(p[2]), Integer.parseInt(p[0]) - 1, Integer.parseInt(p[1]));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
    }

    /** Taps the view that opens a time picker, sets the time and presses OK. */
    protected void pickTime(String idName, int hour, int minute) {
        phone.tap(idName);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
    }

    /** As the phone does, runs the services the app started (the reminder service). */
    protected void runStartedServices() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (started.getComponent().getClassName().equals(EventDatesForAlarmService.class.getName())) {
                Robolectric.buildService(EventDatesForAlarmService.class, started).create().startCommand(0, 1);
            }
        }
    }

    protected ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    /** The phone's address book: register it before the app reads it. Rows: id, name, number. */
    protected void phonebook(String[]... rows) {
        for (String[] row : rows) Phonebook.contacts.add(row);
        Robolectric.setupContentProvider(Phonebook.class, ContactsContract.AUTHORITY);
    }

    /** Stands in for the phone's contacts provider: contacts, their numbers, and the lookup by number. */
    public static class Phonebook extends ContentProvider {
        static final List<String[]> contacts = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            String kind = uri.getPathSegments().get(0);
            if (kind.equals("contacts")) {
                // all contacts, or those after an id ("_id > 3")
                long after = selection != null && selection.contains(">") ? Long.parseLong(selection.replaceAll("\\D+", "")) : -1;
                MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
                for (String[] k : contacts) {
                    if (Long.parseLong(k[0]) > after) c.addRow(new Object[]{k[0], k[1], "1"});
                }
                return c;
            }
            if (kind.equals("data")) {
                MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1"});
                for (String[] k : contacts) {
                    if (k[0].equals(args[0])) c.addRow(new Object[]{k[0], k[2]});
                }
                return c;
            }
            // phone_lookup/<number>: the contacts whose number ends with the digits asked for
            String asked = uri.getLastPathSegment().replaceAll("\\D", "");
            MatrixCursor c = new MatrixCursor(new String[]{"_id"});
            for (String[] k : contacts) {
                if (k[2].replaceAll("\\D", "").endsWith(asked)) c.addRow(new Object[]{k[0]});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
