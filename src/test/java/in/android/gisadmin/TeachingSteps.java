package in.android.gisadmin;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps a person takes on the teaching screens that Device has no word for: a spinner row by its text, a tile below
 * the fold.
 */
@Config(qualifiers = "w411dp-h891dp")
abstract class TeachingSteps extends JobTest {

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
