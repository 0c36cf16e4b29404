/*
 * Checks the diary's reminders through Robolectric's shadow AlarmManager and NotificationManager.
 * Tasks are saved through the screens or stored straight in the database, and a date or
 * time-change broadcast then makes the app schedule their reminders. reminders() turns each
 * scheduled alarm into a readable line from its trigger time and the title extra of its saved
 * intent. channelOf() finds the notification channel behind a posted reminder. Because DiaryJob
 * sets the default zone so the phone reads about noon, reminders at 4 PM, 5 PM or 11 PM today
 * still lie ahead and one at 6 AM today has already passed.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.service.notification.StatusBarNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import in.android.gisadmin.mydiary.HomeDiaryActivity;
import in.android.gisadmin.mydiary.preference.NotificationPreference;
import in.android.gisadmin.mydiary.preference.SettingsPreference;

/** Reminders set for a task's day when it is saved, and set again when the date or the clock changes. */
public class DiaryRemindersTest extends DiaryJob {

    /** When each scheduled reminder goes off (MM-dd-yyyy hh:mm a), with the task's title. */
    private List<String> reminders() {
        // Lines follow the order the shadow returns the alarms, so tests that expect two reminders
        // check membership rather than order.
        List<String> out = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent reminder = shadowOf(alarm.operation).getSavedIntent();
            // The trigger time is formatted in the default zone DiaryJob set, so a reminder for 11
            // PM today reads as today's MM-dd-yyyy date, then "11:00 PM", then the title.
            out.add(new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.US).format(alarm.triggerAtTime) + " " + reminder.getStringExtra("title"));
        }
        return out;
    }

    @Test
    public void savingATaskSetsItsReminderAndTheReminderIsShown() {
        openDiary();
        phone.tap("Add Task");
        phone.type("etTitle", "Parents meeting");
        phone.tap("lnrCategory");
        phone.pick("rvCategory", 1);
        phone.tap("tvRemind");
        // 23:00 is chosen so that, with the phone at about noon, the reminder is still ahead and
        // is scheduled on day(0).
        phone.time(23, 0);
        phone.tap("ivDone");
        assertEquals(List.of(day(0) + " 11:00 PM Parents meeting"), reminders());

        phone.back();
        // Waiting until one minute before the trigger proves the notification is not posted early;
        // the next wait to 23:00 lets the alarm fire.
        phone.waitUntil(LocalDate.now().atTime(22, 59));
        assertFalse(phone.screen().contains("notification: Parents meeting"));
        phone.waitUntil(LocalDate.now().atTime(23, 0));
        assertTrue(phone.screen().contains("notification: Parents meeting"));
        // Opening the pushed notification must lead to the diary's home, where the task is listed.
        phone.openPush();
        assertEquals(HomeDiaryActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Parents meeting"));
    }

    @Test
    public void remindersAreSetAgainWhenTheDateOrTheClockChanges() {
        diary().insertCategory("Work", "#82B1FF", "#448AFF", "#2962FF", 0);
        // The task was stored three days ago and repeats every day at 9 PM, so after the date
        // change its reminder must move to 9 PM today rather than stay on the old day.
        storeTask(1, "Morning assembly", "Every Day", day(-3) + " 09:00 PM", "", day(-3), orgDay(-3));
        diary().addMyContact("1", "Meera Shah", "9876543210");
        // This is a phonebook task with a one-off reminder at 8 PM today, so setting reminders has
        // to read both task tables.
        diary().insertTaskPhonebook(1, 1, "Call Meera", "--:--", "--:--", "Never", day(0) + " 08:00 PM", "", day(0), orgDay(-1), "--:--");

        // The broadcast goes straight to the app, and settle() lets the receiver run before the
        // schedule is read.
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        phone.settle();
        List<String> set = reminders();
        assertEquals(2, set.size());
        assertTrue(set.contains(day(0) + " 09:00 PM Morning assembly"));
        assertTrue(set.contains(day(0) + " 08:00 PM Call Meera"));

        // the clock set again: the same reminders, each set once
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        phone.settle();
        // Exactly two alarms after the second broadcast means setting the reminders again replaces
        // the earlier ones instead of adding a second copy of each.
        assertEquals(2, reminders().size());
    }

    @Test
    public void onlyTasksDueTodayWithAReminderStillToComeAreSetAndShownWhenNotificationsAreOn() {
        diary().insertCategory("Work", "#82B1FF", "#448AFF", "#2962FF", 0);
        // Each stored task tests one rule. "Weekly report" began seven days ago and repeats
        // weekly, so it falls due today at 4 PM. "Not this week" began three days ago. "Tomorrow
        // only" and "Starts tomorrow" begin tomorrow. "No reminder" carries NO_ALARM. "Already
        // past" rings at 6 AM, before the phone's noon. Only the first may be scheduled.
        storeTask(1, "Weekly report", "Every Week", day(-7) + " 04:00 PM", "", day(-7), orgDay(-7));
        storeTask(1, "Not this week", "Every Week", day(-3) + " 04:00 PM", "", day(-3), orgDay(-3));
        storeTask(1, "Tomorrow only", "Never", day(1) + " 04:00 PM", "", day(1), orgDay(0));
        storeTask(1, "No reminder", "Every Day", NO_ALARM, "", day(0), orgDay(0));
        storeTask(1, "Already past", "Never", day(0) + " 06:00 AM", "", day(0), orgDay(0));
        storeTask(1, "Starts tomorrow", "Every Day", day(1) + " 04:00 PM", "", day(1), orgDay(1));
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        phone.settle();
        assertEquals(List.of(day(0) + " 04:00 PM Weekly report"), reminders());

        // One of the two stored notification switches is set to false; by 4 PM no reminder may be
        // left scheduled and no notification line may appear on screen.
        new NotificationPreference(app).setNotification("false", "true");
        phone.waitUntil(LocalDate.now().atTime(16, 0));
        assertTrue(reminders().isEmpty());
        assertFalse(phone.screen().toString().contains("notification:"));
    }

    @Test
    public void aReminderSoundsVibratesAndLightsAsChosenOnAndroid8AndLater() {
        // The preferences are written the way the notification settings screen stores them, so the
        // reminder must take its tone, vibration and light from these values.
        SettingsPreference chosen = new SettingsPreference(app);
        // as the notification settings store None, Long and Red
        chosen.setToneUri(null, "None", false);
        chosen.setVibrate_pattern(true, "l");
        chosen.setLight_color(true, "red");
        diary().insertCategory("Work", "#82B1FF", "#448AFF", "#2962FF", 0);
        storeTask(1, "Weekly report", "Never", day(0) + " 04:00 PM", "", day(0), orgDay(0));
        storeTask(1, "Staff meeting", "Never", day(0) + " 05:00 PM", "", day(0), orgDay(0));
        app.sendBroadcast(new Intent(Intent.ACTION_DATE_CHANGED));
        phone.settle();

        phone.waitUntil(LocalDate.now().atTime(16, 0));
        NotificationChannel channel = channelOf("Weekly report");
        assertNull(channel.getSound());
        assertTrue(channel.shouldVibrate());
        // The long vibration choice "l" must give a pattern of no delay followed by 1000 ms.
        assertArrayEquals(new long[]{0, 1000}, channel.getVibrationPattern());
        assertTrue(channel.shouldShowLights());
        assertEquals(Color.RED, channel.getLightColor());

        // chosen again later: a tone of the phone, no vibration, no light
        chosen.setToneUri("content://media/internal/audio/media/7", "Chime", true);
        chosen.setVibrate_pattern(false, null);
        chosen.setLight_color(false, null);
        // The choices change between the two reminders, so the 5 PM channel must carry the new
        // tone with vibration and lights off; reading the choices only once, when the reminders
        // were scheduled, would fail here.
        phone.waitUntil(LocalDate.now().atTime(17, 0));
        channel = channelOf("Staff meeting");
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), channel.getSound());
        assertFalse(channel.shouldVibrate());
        assertFalse(channel.shouldShowLights());
    }

    /** The channel that governs the posted notification with this title (Android 8 and later). */
    private NotificationChannel channelOf(String title) {
        // The match is on the notification's title extra, and the channel id taken from the posted
        // notification is looked up in the manager, so the returned channel is the one governing
        // that notification.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            if (title.equals(posted.getNotification().extras.getString(Notification.EXTRA_TITLE))) {
                return manager.getNotificationChannel(posted.getNotification().getChannelId());
            }
        }
        // Failing with the title makes clear which reminder was never posted.
        throw new AssertionError("no notification: " + title);
    }
}
