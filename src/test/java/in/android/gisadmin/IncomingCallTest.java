package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import in.android.gisadmin.mydiary.PhoneTaskDetailActivity;
import in.android.gisadmin.mydiary.preference.NotificationPreference;

/** An incoming call shows the caller's coming phone tasks over the screen (PhoneStateReceiver). */
public class IncomingCallTest extends DiaryJob {
    private static final String OVER = "-- over the screen --";

    /**
     * Meera and Arun are in the phone's address book and in the diary's contacts, with phone tasks; the phone and call
     * log permissions were allowed as the first phone task was added.
     */
    private void contactsWithTasks() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG);
        diary().addMyContact("1", "Meera Shah", "9876543210");
        diary().addMyContact("2", "Arun Rao", "2223456789");
        diary().insertCategory("Work", "#82B1FF", "#448AFF", "#2962FF", 0);
        phoneTask("Meera Shah", "Ask about the fees", day(0));
        phoneTask("Meera Shah", "Collect the form", day(2));
        phoneTask("Meera Shah", "Old call", day(-1));
        phoneTask("Arun Rao", "Bus route", day(0));
    }

    private void phoneTask(String name, String title, String date) {
        int k = Integer.parseInt(value("SELECT k_id FROM tbl_my_contacts WHERE f_name = ?", name));
        diary().insertTaskPhonebook(1, k, title, "--:--", "--:--", "Never", NO_ALARM, "", date, orgDay(-1), "--:--");
    }

    /** What shows over the screen (the lines after the first block's header), or nothing. */
    private List<String> popup() {
        List<String> screen = phone.screen();
        int at = screen.indexOf(OVER);
        return at < 0 ? Collections.emptyList() : screen.subList(at + 1, screen.size());
    }

    @Test
    public void anIncomingCallShowsTheCallersComingTasksAndATapOpensOne() {
        contactsWithTasks();
        openDiary();
        phone.call("+919876543210");
        List<String> popup = popup();
        assertTrue(popup.containsAll(Arrays.asList("Meera Shah", "Ask about the fees", day(0), "Collect the form", day(2))));
        assertFalse(popup.contains("Old call"));
        assertFalse(popup.contains("Bus route"));

        // the popup left from the call, she calls again: it is shown again, not twice
        phone.call(null);
        phone.call("+919876543210");
        assertEquals(1, Collections.frequency(phone.screen(), OVER));

        phone.tap("Ask about the fees");
        assertTrue(popup().isEmpty());
        assertEquals(PhoneTaskDetailActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(Arrays.asList("Ask about the fees", "Work", "--:--")));

        phone.tap("ivEdit");
        assertTrue(phone.screen().containsAll(Arrays.asList("Update Task", "Meera Shah,9876543210")));
        phone.type("etTitle", "Ask about the bus fees");
        phone.tap("ivDone");
        assertEquals(PhoneTaskDetailActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Ask about the bus fees"));
    }

    @Test
    public void noPopupWhenTheSwitchIsOffTheCallerIsUnknownOrHasNoComingTask() {
        contactsWithTasks();
        new NotificationPreference(app).setNotification("true", "false");
        phone.call("+919876543210");
        assertTrue(popup().isEmpty());

        new NotificationPreference(app).setNotification("true", "true");
        phone.call("+919999999999");
        assertTrue(popup().isEmpty());
        phone.call(null);
        assertTrue(popup().isEmpty());

        diary().getWritableDatabase().execSQL("DELETE FROM task_phonebook WHERE phone_title <> 'Old call'");
        phone.call("+919876543210");
        assertTrue(popup().isEmpty());
    }
}
