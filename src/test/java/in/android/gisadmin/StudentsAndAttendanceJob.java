package in.android.gisadmin;

import android.app.Dialog;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The job tests of students, attendance, timetables and reports: a phone of today's size (the screens with a form
 * above their list need more than Robolectric's 320x470 dp default to show the list), its storage card in, and a few
 * ways to read a row's views and set the pickers.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class StudentsAndAttendanceJob extends JobTest {

    @Before
    public void cardIn() throws ReflectiveOperationException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // reports and documents are saved on it
        // each test has its own card folder, but FileProvider keeps the first one it saw in a static cache
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "in.android.gisadmin");
    }

    /** The view `id` inside the row of RecyclerView `list` (of the screen or a showing dialog) that shows the line `text`. */
    View inRow(String list, String text, String id) {
        for (View v : views(list)) {
            RecyclerView rv = (RecyclerView) v;
            for (int i = 0; rv.getAdapter() != null && i < rv.getAdapter().getItemCount(); i++) {
                rv.scrollToPosition(i);
                rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + 1080, rv.getTop() + 1920);
                RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
                if (h != null && Arrays.asList(texts(h.itemView).split("\n")).contains(text)) {
                    return id == null ? h.itemView : h.itemView.findViewById(id(id));
                }
            }
        }
        throw new AssertionError("no row with " + text + " in " + list + ": " + phone.screen());
    }

    /** The lines shown by the row of RecyclerView `list` that shows the line `text`. */
    List<String> row(String list, String text) {
        return Arrays.asList(texts(inRow(list, text, null)).split("\n"));
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Every view with id `name` on the screen and its showing dialogs (a tab pager can hold two of one id). */
    List<View> views(String name) {
        phone.screen();
        List<View> out = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) collect(d.getWindow().getDecorView(), id(name), out);
        }
        collect(phone.current().getWindow().getDecorView(), id(name), out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, out);
        }
    }

    /** Selects the row showing `text` of the Spinner `spinner` that has it, as a pick in its drop-down does. */
    void select(String spinner, String text) {
        for (View v : views(spinner)) {
            Spinner sp = (Spinner) v;
            for (int i = 0; i < sp.getCount(); i++) {
                if (Arrays.asList(texts(sp.getAdapter().getView(i, null, sp)).split("\n")).contains(text)) {
                    sp.setSelection(i);
                    sp.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
                    sp.layout(sp.getLeft(), sp.getTop(), sp.getLeft() + 1080, sp.getTop() + 150);
                    phone.settle();
                    return;
                }
            }
        }
        throw new AssertionError("no " + text + " in " + spinner);
    }

}
