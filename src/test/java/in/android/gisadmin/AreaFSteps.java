package in.android.gisadmin;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** Area F's steps a person takes that Device has no word for: a day swipe, a date, a row's menu, a tile below the fold. */
@Config(qualifiers = "w411dp-h891dp")
abstract class AreaFSteps extends JobTest {

    /** A finger flung from right to left across the screen, through the activity's own touch dispatch. */
    void swipeToNextDay() {
        Activity a = phone.current();
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 200, 302, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 40, 305, 0));
        phone.settle();
    }

    /** Picks the spinner row that shows this text. */
    void choose(String spinnerId, String text) {
        Spinner sp = phone.current().findViewById(id(spinnerId));
        if (sp == null) sp = (Spinner) dialogView(spinnerId);
        SpinnerAdapter ad = sp.getAdapter();
        for (int i = 0; i < ad.getCount(); i++) {
            if (texts(ad.getView(i, null, sp)).contains(text)) {
                phone.pick(spinnerId, i);
                return;
            }
        }
        throw new AssertionError(spinnerId + " has no row " + text);
    }

    /** The dashboard tile with this name, scrolled to as a person would. */
    void tile(String name) {
        int i = tilePosition(name);
        assertTrue("no tile " + name, i >= 0);
        phone.pick("rvMenu", i);
    }

    /** Where the dashboard grid has the tile with this name, or -1. */
    int tilePosition(String name) {
        RecyclerView rv = phone.current().findViewById(R.id.rvMenu);
        RecyclerView.Adapter<?> ad = rv.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            bind(ad, h, i);
            if (texts(h.itemView).equals(name)) return i;
        }
        return -1;
    }

    /** Taps a view inside the row of a list that shows this text. */
    void tapInRow(String listId, String rowText, String viewId) {
        RecyclerView rv = phone.current().findViewById(id(listId));
        RecyclerView.Adapter<?> ad = rv.getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            RecyclerView.ViewHolder h = ad.createViewHolder(rv, ad.getItemViewType(i));
            bind(ad, h, i);
            if (texts(h.itemView).contains(rowText)) {
                tapInRow(listId, i, viewId);
                return;
            }
        }
        throw new AssertionError(listId + " has no row " + rowText);
    }

    /** Taps a view inside row `row` of a list. */
    void tapInRow(String listId, int row, String viewId) {
        RecyclerView rv = phone.current().findViewById(id(listId));
        rv.scrollToPosition(row);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(row);
        assertTrue(listId + " has no row " + row, h != null);
        h.itemView.findViewById(id(viewId)).performClick();
        phone.settle();
    }

    /** Taps the tab with this title, as a finger on it would. */
    void tab(String title) {
        com.google.android.material.tabs.TabLayout tabs = phone.current().findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).view.performClick();
                phone.settle();
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /** The view of the month page the pager shows now. */
    View page() {
        androidx.viewpager.widget.ViewPager pager = phone.current().findViewById(R.id.viewPager);
        androidx.fragment.app.Fragment f = ((androidx.fragment.app.FragmentActivity) phone.current()).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return f.getView();
    }

    /** Taps a view of the page the pager shows now. */
    void tapOnPage(String viewId) {
        page().findViewById(id(viewId)).performClick();
        phone.settle();
    }

    String pageText() {
        return texts(page());
    }

    /** Picks an item of the popup menu just shown. */
    void popup(int itemId) {
        PopupMenu pm = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(pm).getOnMenuItemClickListener().onMenuItemClick(pm.getMenu().findItem(itemId));
        phone.settle();
    }

    boolean shows(String text) {
        return phone.screen().contains(text);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void bind(RecyclerView.Adapter ad, RecyclerView.ViewHolder h, int i) {
        ad.bindViewHolder(h, i);
    }

    private View dialogView(String idName) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d == null ? null : d.findViewById(id(idName));
    }

    static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "in.android.gisadmin");
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString().trim();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append(' ');
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
