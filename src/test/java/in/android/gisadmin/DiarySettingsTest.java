/*
 * Drives the diary's settings screen through the test phone and checks the results in the
 * preference classes, the SQLite tables and the backup folder that Webservice.createFolders(app,
 * "db") returns. Each test starts from openSettings(), which logs in, opens the diary and confirms
 * SettingsActivity is on top. Backups are made on the phone or as a shared zip and restored after
 * the task rows are deleted, so a task that shows again proves the restore read the saved copy.
 * One test turns on StrictMode's file-URI check, which is process-wide, and turns it off again in
 * a finally block.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.StrictMode;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import in.android.action.Webservice;
import in.android.gisadmin.mydiary.HomeDiaryActivity;
import in.android.gisadmin.mydiary.NotiSettingsActivity;
import in.android.gisadmin.mydiary.PickFilesActivity;
import in.android.gisadmin.mydiary.SettingsActivity;
import in.android.gisadmin.mydiary.preference.NotificationPreference;
import in.android.gisadmin.mydiary.preference.PasswordPreference;
import in.android.gisadmin.mydiary.preference.SettingsPreference;

/** The diary's settings: lock password, contacts rescan, backup and restore, notification settings. */
public class DiarySettingsTest extends DiaryJob {

    private void openSettings() {
        openDiary();
        phone.tap("Settings");
        // Asserting the activity here means a later failure in a test points at the setting itself
        // rather than at navigation.
        assertEquals(SettingsActivity.class, phone.current().getClass());
    }

    @Test
    public void aLockPasswordIsSetAskedForAndRemoved() {
        openSettings();
        phone.tap("Password");
        // The password switch must be on before a new password is accepted; the last test shows
        // the refusal when it is off.
        phone.tap("okPass");
        phone.type("tvNpass", "4321");
        phone.type("tvNCpass", "4321");
        phone.tap("tvOk");
        assertEquals("4321", new PasswordPreference(app).getPaasword());

        // the diary opens again, covered until the password is typed
        assertEquals(HomeDiaryActivity.class, phone.current().getClass());
        // The cover stays after a wrong entry, which shows a toast, and only the matching password
        // removes it.
        assertTrue(phone.screen().contains("Enter password"));
        phone.type("etPassword", "1111");
        phone.tap("tvOk");
        assertTrue(phone.screen().containsAll(Arrays.asList("Enter password", "toast: Wrong password")));
        phone.type("etPassword", "4321");
        phone.tap("tvOk");
        assertFalse(phone.screen().contains("Enter password"));

        phone.tap("Settings");
        phone.tap("Password");
        // Tapping the switch again while a password is set asks to confirm the removal, and Yes
        // clears the stored password to null.
        phone.tap("okPass");
        phone.tap("Yes");
        assertTrue(phone.screen().contains("toast: Password removed"));
        assertNull(new PasswordPreference(app).getPaasword());
    }

    @Test
    public void contactsAreScannedAgainFromThePhonebook() {
        // A contact with id "9" whose number is not in the phonebook is stored first.
        diary().addMyContact("9", "Old Friend", "9000000000");
        openSettings();
        phone.tap("Contact scan");
        phone.allow();
        phone.tap("Yes");
        assertTrue(phone.screen().contains("toast: All contacts synced successfully"));
        // A count of 2 with only the two phonebook names means the rescan replaced the stored
        // list, dropping the old entry instead of adding to it.
        assertEquals("2", value("SELECT count(*) FROM tbl_my_contacts"));
        assertEquals("Arun Rao", value("SELECT f_name FROM tbl_my_contacts WHERE mobile_no = '2223456789'"));
        assertEquals("Meera Shah", value("SELECT f_name FROM tbl_my_contacts WHERE mobile_no = '9876543210'"));
    }

    @Test
    public void theDiaryIsBackedUpOnThePhoneAndRestored() {
        // One Work task gives the restore something visible to bring back.
        storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "", day(0), orgDay(0));
        openSettings();
        phone.tap("Backup and restore");
        phone.tap("Backup on the phone");
        assertTrue(phone.screen().contains("toast: Diary backed up"));
        File folder = Webservice.createFolders(app, "db");
        // The backup must leave a non-empty "eDiaryDB.db", an 8-byte "salt.enc" and a 16-byte
        // "iv.enc" in the folder, and no file named "DiaryDB.db".
        assertTrue(new File(folder, "eDiaryDB.db").length() > 0);
        assertEquals(8, new File(folder, "salt.enc").length());
        assertEquals(16, new File(folder, "iv.enc").length());
        assertFalse(new File(folder, "DiaryDB.db").exists());

        // Deleting the rows straight in the database means the task can only come back from the
        // backup.
        diary().getWritableDatabase().execSQL("DELETE FROM task_diary");
        phone.tap("Backup and restore");
        phone.tap("Restore from the phone");
        assertTrue(phone.screen().contains("toast: Diary restored"));
        // Going back to the diary's home lists today's tasks, where the restored task must appear.
        phone.back();
        assertTrue(phone.screen().contains("Staff meeting"));
    }

    @Test
    public void aSharedBackupIsZippedAndRestoredFromThePickedFile() {
        storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "", day(0), orgDay(0));
        openSettings();
        phone.tap("Backup and restore");
        phone.tap("Backup and share as a file");
        List<String> shared = phone.screen();
        assertTrue(shared.contains("toast: Share the file"));
        // The share goes out through a chooser; the test phone records each intent that left the
        // app as an "opened:" line.
        assertTrue(shared.stream().anyMatch(l -> l.startsWith("opened: Intent { act=android.intent.action.CHOOSER")));
        // After one share, exactly one zip ending in "_MyDiary.zip" must be in the backup folder.
        File[] zips = Webservice.createFolders(app, "db").listFiles((d, n) -> n.endsWith("_MyDiary.zip"));
        assertEquals(1, zips.length);

        diary().getWritableDatabase().execSQL("DELETE FROM task_diary");
        phone.tap("Backup and restore");
        phone.tap("Restore from a backup file");
        assertEquals(PickFilesActivity.class, phone.current().getClass());
        // The file picker lists backups by file name; picking the first row asks for confirmation,
        // then restores and returns to the settings.
        assertTrue(phone.screen().contains(zips[0].getName()));
        phone.pick("rvFiles", 0);
        assertTrue(phone.screen().contains("Are you sure you want to attach 1 backup files?"));
        phone.tap("tvOk");
        assertEquals(SettingsActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: Diary restored"));
        phone.back();
        assertTrue(phone.screen().contains("Staff meeting"));
    }

    @Test
    public void aSharedBackupIsHandedOnAsAContentUriWhereTheAppMayNotHandOutFileUris() throws Exception {
        // as on Android 7 and later for an app of the manifest's target SDK
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            openSettings();
            phone.tap("Backup and restore");
            phone.tap("Backup and share as a file");
            // The last entry in leftTheApp is the chooser, and its EXTRA_INTENT extra is the send
            // intent carrying the shared file as EXTRA_STREAM.
            Intent send = leftTheApp.get(leftTheApp.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
            Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("content", shared.getScheme());
            File[] zips = Webservice.createFolders(app, "db").listFiles((d, n) -> n.endsWith("_MyDiary.zip"));
            // Queried through the content resolver, the URI must report the zip's own name and
            // size, so it points at the file just written.
            try (Cursor file = app.getContentResolver().query(shared, null, null, null, null)) {
                assertTrue(file.moveToFirst());
                assertEquals(zips[0].getName(), file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                assertEquals(zips[0].length(), file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
            }
        } finally {
            // The flag holds for the whole process, so turning it off in finally keeps it out of
            // later tests even when an assertion fails.
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    @Test
    public void aSecondSharedBackupInOneVisitIsAWholeZip() throws Exception {
        openSettings();
        phone.tap("Backup and restore");
        phone.tap("Backup and share as a file");
        File folder = Webservice.createFolders(app, "db");
        // Removing the first zip empties the folder of zips, so the second share's zip can be
        // counted and opened on its own.
        for (File zip : folder.listFiles((d, n) -> n.endsWith("_MyDiary.zip"))) {
            assertTrue(zip.delete());
        }
        phone.tap("Backup and restore");
        phone.tap("Backup and share as a file");
        File[] zips = folder.listFiles((d, n) -> n.endsWith("_MyDiary.zip"));
        assertEquals(1, zips.length);
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(zips[0])) {
            // Three entries show that a second share in the same visit builds a complete archive
            // rather than an empty or partial one.
            assertEquals(3, zip.size());
        }
    }

    @Test
    public void notificationSettingsAreSavedAsChosen() {
        openSettings();
        phone.tap("Notification settings");
        assertEquals(NotiSettingsActivity.class, phone.current().getClass());
        NotificationPreference onOff = new NotificationPreference(app);
        // The two switches are stored apart: turning the task switch off leaves the general one as
        // it was, and turning the general one back on leaves the task switch off.
        phone.tap("swCNoti");
        assertEquals("false", onOff.getNotification());
        phone.tap("swTNoti");
        assertEquals("false", onOff.getTaksNotification());
        assertEquals("false", onOff.getNotification());
        phone.tap("swCNoti");
        assertEquals("true", onOff.getNotification());
        assertEquals("false", onOff.getTaksNotification());

        SettingsPreference chosen = new SettingsPreference(app);
        phone.tap("lnrVibrate");
        // The dialogs share one list: position 3 among vibrations stores "l", position 2 among
        // lights stores "red", and position 1 among tones stores "None" with the tone flag off.
        // The screen then shows the labels Long, Red and None.
        phone.pick("rvTones", 3);
        phone.tap("btnOk");
        assertEquals("l", chosen.getVibrate());
        phone.tap("lnrLight");
        phone.pick("rvTones", 2);
        phone.tap("btnOk");
        assertEquals("red", chosen.getLightColor());
        phone.tap("lnrTone");
        phone.pick("rvTones", 1);
        phone.tap("btnOk");
        assertEquals("None", chosen.getTonTitle());
        assertFalse(chosen.isTone());
        assertTrue(phone.screen().containsAll(Arrays.asList("Long", "Red", "None")));

        // Turning the light switch off clears the light flag in SettingsPreference.
        phone.tap("swLight");
        assertFalse(chosen.isLight());
    }

    @Test
    public void passwordsMustMatchARestoreNeedsABackupAndContactsNeedThePermission() {
        storeTask(WORK, "Staff meeting", "Never", NO_ALARM, "", day(0), orgDay(0));
        openSettings();
        phone.tap("Password");
        phone.type("tvNpass", "4321");
        phone.type("tvNCpass", "4321");
        phone.tap("tvOk");
        // A password typed while the switch is off is refused and nothing is saved.
        assertTrue(phone.screen().contains("toast: Turn the password switch on first"));
        phone.tap("okPass");
        // After the switch is on, only the confirmation is typed; with 4322 in it the pair must be
        // refused and no password stored.
        phone.type("tvNCpass", "4322");
        phone.tap("tvOk");
        assertTrue(phone.screen().contains("toast: Password not matched"));
        assertNull(new PasswordPreference(app).getPaasword());
        phone.back();

        // nothing backed up yet: nothing is restored
        phone.tap("Backup and restore");
        phone.tap("Restore from the phone");
        assertFalse(phone.screen().contains("toast: Diary restored"));
        // The one stored task is still the only row, so the restore that found nothing left the
        // database as it was.
        assertEquals("1", value("SELECT count(*) FROM task_diary"));

        // the person refuses the contacts permission: the settings close
        phone.tap("Contact scan");
        // Denying the contacts permission closes the settings and returns to the diary's home with
        // a toast.
        phone.deny();
        assertEquals(HomeDiaryActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: No permission for contacts"));

        // a locked diary left with Cancel goes back to the dashboard
        new PasswordPreference(app).setPassword("4321");
        // With a password written straight into the preference, reopening the diary shows the
        // prompt, and Cancel there must land on the app's dashboard, HomeActivity.
        phone.back();
        phone.tap("My Diary");
        phone.tap("Cancel");
        assertEquals(HomeActivity.class, phone.current().getClass());
    }
}
