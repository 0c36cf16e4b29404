package in.android.gisadmin;

import static org.junit.Assert.assertTrue;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Config;

/**
 * The hostel, canteen, bus, fees and ID-card job tests: what they share to read the screen and to pick a date.
 * The phone is a common one in size, so a short list shows whole.
 */
@Config(qualifiers = "w411dp-h891dp")
public abstract class CampusServicesJob extends JobTest {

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
        phone.date(year, month, day);
    }

    /** Kiran's card: GR no, roll no, student id, standard, photo. */
    protected String kiransCard() {
        return "GR101,1,1,10," + server.url("/files/no_image.png");
    }
}
