package in.android.gisadmin;

import static org.junit.Assert.fail;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Area E's jobs: JobTest on a phone of today's size (the default screen is 320x470), with ways to open a dashboard
 * tile below the fold and tap a row's own control.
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

    /** Taps the item with this title in the last popup menu the screen showed. */
    protected void popup(String title) {
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        for (int i = 0; i < menu.getMenu().size(); i++) {
            MenuItem item = menu.getMenu().getItem(i);
            if (title.equalsIgnoreCase(String.valueOf(item.getTitle()))) {
                Shadows.shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(item);
                phone.settle();
                return;
            }
        }
        fail("no popup item " + title);
    }

    /**
     * Taps the control with this id name that goes with the visible text (the nearest one around it that a person
     * sees: the menu of a row, the tick of a list entry), in a showing dialog or on the screen.
     */
    protected void tapNear(String text, String idName) {
        android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
        int id = res.getIdentifier(idName, "id", standin.Device.APP);
        List<View> roots = new ArrayList<>();
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) roots.add(shown.get(i).getWindow().getDecorView());
        }
        roots.add(phone.current().getWindow().getDecorView());
        phone.screen(); // lays the windows out
        for (View root : roots) {
            TextView label = withText(root, text);
            // a row below the fold of a list: scrolled to, as a person would
            List<RecyclerView> lists = new ArrayList<>();
            lists(root, lists);
            for (RecyclerView list : lists) {
                for (int i = 0; label == null && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    phone.screen();
                    label = withText(root, text);
                }
            }
            for (View p = label; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                View v = p.findViewById(id);
                if (v != null && v.isShown()) {
                    v.performClick();
                    phone.settle();
                    return;
                }
            }
        }
        fail("no " + idName + " by " + text);
    }

    private static void lists(View v, List<RecyclerView> out) {
        if (v instanceof RecyclerView && v.isShown()) out.add((RecyclerView) v);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) lists(g.getChildAt(i), out);
        }
    }

    private static TextView withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) return (TextView) v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
