package in.android.gisadmin;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import in.android.action.Webservice;

/**
 * The learning media's tests (Study Tube, Learning Tube, the library, live TV, newspapers): opening a dashboard tile,
 * a list row as the screen shows it, and reading what a screen downloaded or sent out of the app.
 */
public abstract class LearningMediaJob extends JobTest {

    /**
     * A phone has its shared storage mounted (the screens download into it) and has granted it to the app. Each
     * test has its own storage folder: FileProvider's cache of folders (static, kept across tests) is emptied.
     */
    @Before
    public void mountStorage() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE");
    }

    /** Taps the dashboard tile with this name (the tiles are a grid that may need scrolling). */
    protected void tile(String name) {
        int at = tileAt(name);
        assertTrue("no tile " + name, at >= 0);
        phone.pick("rvMenu", at);
    }

    /** The position of the dashboard tile with this name, or -1. */
    protected int tileAt(String name) {
        RecyclerView rv = phone.current().findViewById(R.id.rvMenu);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            if (name.equals(String.valueOf(((TextView) row(R.id.rvMenu, i).findViewById(R.id.item_txt)).getText()))) {
                return i;
            }
        }
        return -1;
    }

    /** The item view of a row of a list of the current screen, laid out as the screen shows it. */
    protected View row(int listId, int row) {
        RecyclerView rv = phone.current().findViewById(listId);
        assertNotNull("no list", rv);
        lay(rv);
        rv.scrollToPosition(row);
        lay(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(row);
        assertNotNull("no row " + row, h);
        return h.itemView;
    }

    /** Taps a row and returns the intent it started (one that leaves the app: Device does not follow it). */
    protected Intent tapLeaving(int listId, int row) {
        row(listId, row).performClick();
        Intent started = shadowOf(phone.current()).peekNextStartedActivity();
        phone.settle();
        return started;
    }

    protected int rows(int listId) {
        RecyclerView rv = phone.current().findViewById(listId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** What a screen saved in one of the app's download folders (Webservice.createFolders). */
    protected byte[] downloaded(String folder, String name) throws IOException {
        File f = new File(Webservice.createFolders(RuntimeEnvironment.getApplication(), folder), name);
        return f.exists() ? Files.readAllBytes(f.toPath()) : null;
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(v.getLeft(), v.getTop(), v.getLeft() + 1080, v.getTop() + 1920);
    }
}
