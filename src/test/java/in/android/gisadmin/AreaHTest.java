package in.android.gisadmin;

import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;

import androidx.fragment.app.FragmentActivity;

import info.androidhive.barcode.BarcodeReader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Area H's job tests: what they share to read the screen and to stand in for the camera and the date picker. The phone
 * is a common one in size, so a short list shows whole.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class AreaHTest extends JobTest {

    /** The screen's lines, trimmed. */
    protected List<String> screen() {
        List<String> out = new ArrayList<>();
        for (String line : phone.screen()) out.add(line.trim());
        return out;
    }

    /** The lines of `want`, one after another, somewhere on the screen. */
    protected void assertShows(String... want) {
        List<String> screen = screen();
        assertTrue(screen + " should show " + Arrays.toString(want), Collections.indexOfSubList(screen, Arrays.asList(want)) >= 0);
    }

    protected void assertHas(String... want) {
        List<String> screen = screen();
        assertTrue(screen + " should have " + Arrays.toString(want), screen.containsAll(Arrays.asList(want)));
    }

    /** Taps the date field and sets this day in the date picker it opens. */
    protected void pickDate(int year, int month, int day) {
        phone.tap("edtDate");
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, month - 1, day);
        phone.tap("OK");
    }

    /** Kiran's card: GR no, roll no, student id, standard, photo. */
    protected String kiransCard() {
        return "GR101,1,1,10," + server.url("/files/no_image.png");
    }

    /** The camera is a device: the scanner screen's barcode reader stand-in is handed the card's payload. */
    protected void scanCard(int readerId, String payload) {
        FragmentActivity a = (FragmentActivity) phone.current();
        ((BarcodeReader) a.getSupportFragmentManager().findFragmentById(readerId)).scanned(payload);
        phone.settle();
    }
}
