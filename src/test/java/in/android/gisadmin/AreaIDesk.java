package in.android.gisadmin;

import android.app.Activity;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import standin.Device;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** The admission inquiry desk's jobs (area I): the steps a person takes that Device has no word for. */
public abstract class AreaIDesk extends JobTest {

    /** Logs in and opens the desk from the dashboard. */
    protected void openDesk() {
        logInAsPrincipal();
        phone.tap("Admission Inquiry");
    }

    /** Taps the view with this id inside row `row` of the list with id `list`. */
    protected void tapInRow(String list, int row, String id) {
        RecyclerView rv = phone.current().findViewById(id(list));
        lay(rv);
        if (rv.findViewHolderForAdapterPosition(row) == null) {
            rv.scrollToPosition(row);
            lay(rv);
        }
        rv.findViewHolderForAdapterPosition(row).itemView.findViewById(id(id)).performClick();
        phone.settle();
    }

    private static void lay(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** Types into a suggestion field, taps it (its list drops down) and picks the suggestion with this text. */
    protected void suggest(String field, String typed, String choice) {
        phone.type(field, typed);
        AutoCompleteTextView at = phone.current().findViewById(id(field));
        at.requestFocus();
        phone.tap(field);
        ListView list;
        try {
            Field popup = AutoCompleteTextView.class.getDeclaredField("mPopup");
            popup.setAccessible(true);
            list = ((ListPopupWindow) popup.get(at)).getListView();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            if (String.valueOf(list.getAdapter().getItem(k)).equals(choice)) {
                list.performItemClick(list.getChildAt(k), k, k);
                phone.settle();
                return;
            }
        }
        throw new IllegalArgumentException("no suggestion " + choice + " for " + typed);
    }

    /** Settles until the condition holds (a Volley answer is delivered on its own thread). */
    protected void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) phone.settle();
    }

    protected int id(String name) {
        return phone.current().getResources().getIdentifier(name, "id", Device.APP);
    }

    protected Activity activity() {
        return phone.current();
    }

    protected String text(String id) {
        return String.valueOf(((android.widget.TextView) phone.current().findViewById(id(id))).getText());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
