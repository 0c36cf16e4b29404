package in.android.gisadmin.mydiary.services;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.HomeDiaryActivity;
import in.android.gisadmin.mydiary.PhoneTaskDetailActivity;
import in.android.gisadmin.mydiary.database.DataHelperDiary;
import in.android.gisadmin.mydiary.preference.NotificationPreference;
import in.android.gisadmin.mydiary.preference.SettingsPreference;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * Sets today's reminders. Started with no extras after a task is saved (AddDiaryTaskActivity) and
 * when the date or the clock changes (DateChangeReceiver). It asks the diary for the tasks due
 * today (selectTaskDiaryNoti / selectTaskPhoneNoti: a "Never" task whose alarm falls today, or a
 * repeating task whose day comes round today) and sets an alarm at each one's reminder time that
 * is still to come. The alarm goes to ReminderReceiver, which shows the notification.
 */
public class EventDatesForAlarmService extends Service {

    private static final String TAG = "EventDatesForAlarm";
    /**
     * The stored alarm of a task without a reminder.
     */
    private static final String NO_ALARM = "01-01-2000 06:00 AM";
    private static final String CHANNEL_ID = "diary_reminders";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setReminders();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void setReminders() {
        Date now = new Date();
        // task_org_date and the queries' date are yyyy-MM-dd; alarms start with MM-dd-yyyy.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now);
        String alarmDay = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(now);
        DataHelperDiary dataHelper = new DataHelperDiary(this);

        Cursor cursor = dataHelper.selectTaskDiaryNoti(alarmDay, day);
        while (cursor.moveToNext()) {
            setReminder("0", cursor.getInt(cursor.getColumnIndex("task_id")),
                    cursor.getString(cursor.getColumnIndex("task_title")),
                    cursor.getString(cursor.getColumnIndex("task_notes")),
                    cursor.getString(cursor.getColumnIndex("task_alarm")), alarmDay, now);
        }
        cursor.close();

        cursor = dataHelper.selectTaskPhoneNoti(alarmDay, day);
        while (cursor.moveToNext()) {
            setReminder("1", cursor.getInt(cursor.getColumnIndex("phone_id")),
                    cursor.getString(cursor.getColumnIndex("phone_title")),
                    cursor.getString(cursor.getColumnIndex("f_name")) + " " + cursor.getString(cursor.getColumnIndex("mobile_no")),
                    cursor.getString(cursor.getColumnIndex("phone_alarm")), alarmDay, now);
        }
        cursor.close();
    }

    /**
     * Sets the alarm of one task at today's date and the task's reminder time ("hh:mm AM" of
     * "MM-dd-yyyy hh:mm AM"). type "0" is a diary task, "1" a phone task; each task keeps its own
     * PendingIntent (request code from id and type), so setting it again replaces it.
     */
    private void setReminder(String type, int id, String title, String text, String alarm, String alarmDay, Date now) {
        if (alarm == null || alarm.equals(NO_ALARM)) {
            return;
        }
        String[] parts = alarm.split(" ");
        if (parts.length < 3) {
            return;
        }
        Date when;
        try {
            when = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.US).parse(alarmDay + " " + parts[1] + " " + parts[2]);
        } catch (ParseException e) {
            Log.e(TAG, "alarm not readable: " + alarm);
            return;
        }
        if (when == null || when.getTime() <= now.getTime()) {
            return;
        }
        Intent intent = new Intent(this, ReminderReceiver.class);
        intent.putExtra("type", type);
        intent.putExtra("id", String.valueOf(id));
        intent.putExtra("title", title);
        intent.putExtra("text", text);
        int requestCode = id * 2 + (type.equals("1") ? 1 : 0);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | immutable());
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, when.getTime(), pendingIntent);
            Log.d(TAG, "reminder set: " + type + "/" + id + " at " + when);
        }
    }

    private static int immutable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    /**
     * Shows the reminder of a task when its alarm goes off, if notifications are on
     * (NotificationPreference), with the tone, vibration and light chosen in NotiSettingsActivity
     * (SettingsPreference). A tap opens the diary, or the phone task's details.
     */
    public static class ReminderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!new NotificationPreference(context).getNotification().equals("true")) {
                return;
            }
            SettingsPreference preference = new SettingsPreference(context);
            String type = intent.getStringExtra("type");
            String id = intent.getStringExtra("id");

            Intent open;
            if ("1".equals(type)) {
                open = new Intent(context, PhoneTaskDetailActivity.class);
                open.putExtra("id", id);
            } else {
                open = new Intent(context, HomeDiaryActivity.class);
                open.putExtra("id", id);
                open.putExtra("selected", "0");
            }
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            int requestCode = Integer.parseInt(id) * 2 + ("1".equals(type) ? 1 : 0);
            PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, open,
                    PendingIntent.FLAG_UPDATE_CURRENT | immutable());

            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(intent.getStringExtra("title"))
                    .setContentText(intent.getStringExtra("text"))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            Uri sound = null;
            long[] vibrate = null;
            int light = 0;
            // "abcHits" is what SettingsPreference gives when no tone was ever chosen.
            if (preference.isTone()) {
                String tone = preference.getTone();
                if (tone != null && !tone.equals("abcHits")) {
                    sound = Uri.parse(tone);
                    builder.setSound(sound);
                } else {
                    sound = Settings.System.DEFAULT_NOTIFICATION_URI;
                    builder.setDefaults(NotificationCompat.DEFAULT_SOUND);
                }
            }
            if (preference.isVibrate() && preference.getVibrate() != null) {
                if (preference.getVibrate().equals("s")) {
                    vibrate = new long[]{0, 200};
                } else if (preference.getVibrate().equals("l")) {
                    vibrate = new long[]{0, 1000};
                } else if (preference.getVibrate().equals("d")) {
                    vibrate = new long[]{0, 500};
                }
                builder.setVibrate(vibrate);
            }
            if (preference.isLight() && preference.getLightColor() != null && preference.getLightColor().length() > 0) {
                light = Color.parseColor(preference.getLightColor());
                builder.setLights(light, 1000, 1000);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8 the channel's tone, vibration and light govern, not the builder's, and a
                // channel keeps those it was made with: each choice of them has a channel of its own.
                String channelId = CHANNEL_ID + "_" + sound + "_" + Arrays.toString(vibrate) + "_" + light;
                NotificationChannel channel = new NotificationChannel(channelId,
                        context.getString(R.string.diary_reminders), NotificationManager.IMPORTANCE_HIGH);
                channel.setSound(sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                channel.setVibrationPattern(vibrate);
                channel.enableLights(light != 0);
                channel.setLightColor(light);
                manager.createNotificationChannel(channel);
                builder.setChannelId(channelId);
            }
            manager.notify(requestCode, builder.build());
        }
    }
}
