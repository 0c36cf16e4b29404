package in.android.gisadmin;

import static org.junit.Assert.fail;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Area E's jobs: JobTest on a phone of today's size (the default screen is 320x470), with ways to open a dashboard
 * tile below the fold and stand in for the pickers of other apps.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class AreaEJob extends JobTest {

    /** The intents by which the app sent the person to another app (WhatsApp, the SMS app, a viewer), in order. */
    protected final List<Intent> leftTheApp = new ArrayList<>();

    @Before
    public void watchIntentsLeavingTheApp() {
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(standin.Device.APP)) {
                    leftTheApp.add(intent);
                }
                return null;
            }
        });
    }

    /**
     * The phone as a person has it: a mounted memory card, storage and microphone allowed, and the task as the
     * phone reports it, the dashboard below the screen (the feedback and query screens ask on back whether they
     * are the task's root; Robolectric reports no task at all).
     */
    @Before
    public void phoneAsAPersonHasIt() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 2;
        task.baseActivity = new ComponentName(RuntimeEnvironment.getApplication(), HomeActivity.class);
        task.topActivity = task.baseActivity;
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        Shadows.shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
    }

    /** Taps the dashboard tile with this label (the tiles below the fold are bound only when scrolled to). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    protected void tile(String label) {
        RecyclerView menu = phone.current().findViewById(R.id.rvMenu);
        RecyclerView.Adapter tiles = menu.getAdapter();
        for (int i = 0; i < tiles.getItemCount(); i++) {
            RecyclerView.ViewHolder h = tiles.createViewHolder(menu, tiles.getItemViewType(i));
            tiles.bindViewHolder(h, i);
            if (label.equals(((TextView) h.itemView.findViewById(R.id.item_txt)).getText().toString())) {
                phone.pick("rvMenu", i);
                return;
            }
        }
        fail("no dashboard tile " + label);
    }

    /**
     * The system picker behind the FilePicker screen (the phone's own picker does not run here): chooses these
     * files (name, content) and hands them to the FilePicker screen, which answers the app's screen.
     */
    protected void chooseFiles(String mimeType, String... nameAndContent) {
        Activity picker = phone.current();
        if (!picker.getClass().getName().equals("droidninja.filepicker.FilePickerActivity")) fail("no file picker open");
        Intent chosen = new Intent();
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < nameAndContent.length; i += 2) {
            Uri uri = Uri.parse("content://standin.files/" + nameAndContent[i]);
            Shadows.shadowOf(picker.getContentResolver()).registerInputStream(uri,
                    new ByteArrayInputStream(nameAndContent[i + 1].getBytes()));
            uris.add(uri);
        }
        if (uris.size() == 1) {
            chosen.setData(uris.get(0));
        } else {
            chosen.setClipData(android.content.ClipData.newRawUri("files", uris.get(0)));
            for (int i = 1; i < uris.size(); i++) chosen.getClipData().addItem(new android.content.ClipData.Item(uris.get(i)));
        }
        Intent asked = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(mimeType);
        Shadows.shadowOf(picker).receiveResult(asked, Activity.RESULT_OK, chosen);
        phone.settle();
    }

    /**
     * The phone's gallery behind an ACTION_PICK of MediaStore images (the system gallery does not run here): a
     * small picture file, reported by the media provider under its path, handed to the screen that asked.
     */
    protected void pickGalleryImage(String name) {
        Activity screen = phone.current();
        java.io.File picture = new java.io.File(screen.getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            out.write(android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        Gallery.path = picture.getAbsolutePath();
        org.robolectric.Robolectric.buildContentProvider(Gallery.class).create(android.provider.MediaStore.AUTHORITY);
        Intent asked = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chosen = new Intent().setData(Uri.parse("content://media/external/images/media/7"));
        Shadows.shadowOf(screen).receiveResult(asked, Activity.RESULT_OK, chosen);
        phone.settle();
    }

    /** The media provider of the phone's gallery: one picture, with its file path in the DATA column. */
    public static class Gallery extends android.content.ContentProvider {
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(new String[] {android.provider.MediaStore.Images.Media.DATA});
            c.addRow(new Object[] {path});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Sets the date of the date picker dialog that is showing and presses its OK. */
    protected void pickDate(java.time.LocalDate date) {
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
    }
}
