package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.android.gisadmin.mydiary.PhoneTaskDetailActivity;
import in.android.gisadmin.mydiary.preference.NotificationPreference;
import in.android.gisadmin.mydiary.receiver.PhoneStateReceiver;

/** Area J: an incoming call shows the caller's coming phone tasks over the screen (PhoneStateReceiver). */
public class AreaJCallTest extends AreaJDiaryTest {

    /** Meera and Arun are in the phone's address book and in the diary's contacts, with phone tasks. */
    private void contactsWithTasks() {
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

    /**
     * The broadcast the phone sends when the call state changes, to the receiver the manifest names. As a phone
     * does for a manifest receiver, each broadcast goes to a new receiver (Robolectric would keep one).
     */
    private void call(String state, String number) {
        Intent changed = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        changed.putExtra(TelephonyManager.EXTRA_STATE, state);
        changed.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(changed, 0);
        assertEquals(PhoneStateReceiver.class.getName(), receivers.get(0).activityInfo.name);
        new PhoneStateReceiver().onReceive(app, changed);
        phone.settle();
    }

    private List<View> overlays() {
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews();
    }

    private static List<String> texts(View v, List<String> out) {
        if (v.getWidth() == 0) {
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            v.layout(0, 0, 1080, v.getMeasuredHeight());
        }
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    @Test
    public void anIncomingCallShowsTheCallersComingTasksAndATapOpensOne() {
        contactsWithTasks();
        call(TelephonyManager.EXTRA_STATE_RINGING, "+919876543210");
        assertEquals(1, overlays().size());
        List<String> popup = texts(overlays().get(0), new ArrayList<>());
        assertTrue(popup.containsAll(Arrays.asList("Meera Shah", "Ask about the fees", day(0), "Collect the form", day(2))));
        assertFalse(popup.contains("Old call"));
        assertFalse(popup.contains("Bus route"));

        // answered: the popup is shown again, not twice
        call(TelephonyManager.EXTRA_STATE_OFFHOOK, "+919876543210");
        assertEquals(1, overlays().size());

        overlays().get(0).findViewById(R.id.cvTaskListMain).performClick();
        assertTrue(overlays().isEmpty());
        phone.launch(shadowOf(app).getNextStartedActivity());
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
        call(TelephonyManager.EXTRA_STATE_RINGING, "+919876543210");
        assertTrue(overlays().isEmpty());

        new NotificationPreference(app).setNotification("true", "true");
        call(TelephonyManager.EXTRA_STATE_RINGING, "+919999999999");
        assertTrue(overlays().isEmpty());
        call(TelephonyManager.EXTRA_STATE_IDLE, "+919876543210");
        assertTrue(overlays().isEmpty());

        diary().getWritableDatabase().execSQL("DELETE FROM task_phonebook WHERE phone_title <> 'Old call'");
        call(TelephonyManager.EXTRA_STATE_RINGING, "+919876543210");
        assertTrue(overlays().isEmpty());
    }
}
