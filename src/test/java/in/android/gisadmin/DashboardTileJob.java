package in.android.gisadmin;

import static org.junit.Assert.fail;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.util.Collections;

/**
 * The tests of jobs opened from a dashboard tile: JobTest on a phone of today's size (the default screen is 320x470),
 * with ways to open a dashboard tile below the fold.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class DashboardTileJob extends JobTest {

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
}
