/*
 * Takes the principal through the event registration tile, the Guest Events screen and the
 * Calendar tile, then checks school_event, public_event and calendar_entry rows and the parameters
 * of recorded insert calls. The forms share ids: etTitel and etFeed for text, tvStandard opening
 * the rvPopupData standards popup that ivNew confirms, and tvOk or tvApply to save.
 * addScienceExhibitionForStandard10 only works once the Guest Events screen is open. Two tests
 * change process-wide state: one registers a content provider and an input stream for a gallery
 * URI, the other switches the default locale and restores it in a finally block.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import in.android.gisadmin.publicevent.PublicEventsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import standin.Media;

import java.io.ByteArrayInputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Events and polls, guest events and the academic calendar, from the dashboard. */
public class EventsTest extends DashboardTileJob {

    @Test
    public void eventsListAddEditDeleteAndRegisteredUsersFile() {
        logInAsPrincipal();
        tile("Event Reg.");
        assertTrue(phone.screen().contains("Sports Day"));
        // ivNew opens the add form here, while at 194 the same id confirms the standards popup.
        phone.tap("ivNew");
        phone.type("etTitel", "Quiz club");
        phone.type("etFeed", "Which day suits you?");
        phone.tap("tvStandard");
        phone.pick("rvPopupData", 13, "cbSelect"); // Standard 9
        phone.tap("ivNew");
        phone.pick("spEventType", 2);
        // Ticking the option box reveals the option fields that the poll answers go into.
        phone.tap("chkEventOption");
        phone.type("etOptionA", "Monday");
        phone.type("etOptionB", "Friday");
        phone.tap("tvOk");
        List<Map<String, String>> ev = server.query("SELECT event_id, type, opt, opt_b, snd_list FROM school_event WHERE name = 'Quiz club'");
        assertEquals("s", ev.get(0).get("type"));
        assertEquals("Friday", ev.get(0).get("opt_b"));
        // Chosen standards are stored as ids, each followed by a comma: Standard 9 alone gives
        // "9,".
        assertEquals("9,", ev.get(0).get("snd_list"));
        assertTrue(phone.screen().contains("Quiz club"));
        phone.pick("rcvEvent", 0, "ivEdit"); // Quiz club
        phone.type("etTitel", "Quiz club day");
        phone.tap("tvOk");
        assertTrue(phone.screen().contains("Quiz club day"));
        phone.pick("rcvEvent", 0, "ivDelete"); // Quiz club day
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM school_event WHERE name LIKE 'Quiz club%'").isEmpty());
        // The report does not open in the app: the last intent that left it is a chooser, and the
        // file-viewing intent it wraps points at event 1's users CSV.
        phone.pick("rcvEvent", 1, "tvReport"); // Sports Day
        Intent viewer = leftTheApp.get(leftTheApp.size() - 1);
        Intent file = viewer.getParcelableExtra(Intent.EXTRA_INTENT);
        // The data string is the assertion's message, so a failure shows the actual path.
        assertTrue(file.getDataString(), file.getDataString().endsWith("event_1_users.csv"));
    }

    @Test
    public void guestEventsListAddEditDeleteAndInterestedUsers() {
        logInAsPrincipal();
        phone.tap("Guest Events");
        assertTrue(phone.screen().contains("Open House"));
        phone.tap("ivNew");
        phone.type("etTitel", "Science exhibition");
        phone.type("etFeed", "Projects of classes 9 and 10");
        phone.tap("ivImage");
        phone.answer(file("poster.png", "a poster"));
        phone.tap("tvStandard");
        phone.pick("rvPopupData", 1, "cbSelect"); // Playhouse
        // Two standards picked together are stored as "10,13,".
        phone.pick("rvPopupData", 14, "cbSelect"); // Standard 10
        phone.tap("ivNew");
        phone.tap("tvOk");
        List<Map<String, String>> ev = server.query("SELECT image, live_path_image, snd_list FROM public_event WHERE name = 'Science exhibition'");
        // The image column keeps the picked file's original name.
        assertEquals("poster.png", ev.get(0).get("image"));
        assertEquals("10,13,", ev.get(0).get("snd_list"));
        assertTrue(phone.screen().contains("Science exhibition"));
        phone.pick("rcvEvent", 0, "ivEdit"); // Science exhibition
        phone.type("etTitel", "Science exhibition 2026");
        phone.tap("tvOk");
        assertTrue(phone.screen().contains("Science exhibition 2026"));
        phone.pick("rcvEvent", 0, "ivDelete"); // Science exhibition 2026
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM public_event WHERE name LIKE 'Science%'").isEmpty());
        // On the guest events screen the report shows the interested users in the app, so their
        // names appear on screen.
        phone.pick("rcvEvent", 0, "tvReport"); // Open House
        assertTrue(phone.screen().contains("Neha Rao"));
        assertTrue(phone.screen().contains("Kiran Patel"));
    }

    /** On the guest events screen: adds "Science exhibition" with a poster for Standard 10. */
    private void addScienceExhibitionForStandard10() {
        phone.tap("ivNew");
        phone.type("etTitel", "Science exhibition");
        phone.type("etFeed", "Projects of classes 9 and 10");
        phone.tap("ivImage");
        phone.answer(file("poster.png", "a poster"));
        phone.tap("tvStandard");
        phone.pick("rvPopupData", 14, "cbSelect"); // Standard 10
        phone.tap("ivNew");
        phone.tap("tvOk");
    }

    @Test
    public void guestEventAddedAfterAnotherNeedsAnImageOfItsOwn() {
        logInAsPrincipal();
        phone.tap("Guest Events");
        addScienceExhibitionForStandard10();
        // This second form starts without an image, so the one picked for the first event is not
        // reused.
        phone.tap("ivNew");
        phone.type("etTitel", "Sports meet");
        phone.type("etFeed", "Races on the ground");
        phone.tap("tvStandard");
        phone.pick("rvPopupData", 14, "cbSelect");
        phone.tap("ivNew");
        phone.tap("tvOk");
        assertTrue(phone.screen().contains("error: Select an image"));
        // Only the first event reached the server; the second was stopped on the phone.
        assertEquals(1, server.calls("insert_public_event").size());
    }

    @Test
    public void guestEventTheServerFailsToStoreIsReportedNotCreatedOrNotUpdated() {
        // Both handlers throw, so the add and the later edit each fail on the server; they are set
        // before logging in so that they are in place for both.
        server.on("insert_public_event", p -> { throw new IllegalStateException("database down"); });
        server.on("update_public_event", p -> { throw new IllegalStateException("database down"); });
        logInAsPrincipal();
        phone.tap("Guest Events");
        addScienceExhibitionForStandard10();
        assertTrue(phone.screen().contains("toast: Event not created"));
        // Because the add failed no new row was listed, so row 0 is still Open House.
        phone.pick("rcvEvent", 0, "ivEdit"); // Open House
        phone.type("etTitel", "Open House 2026");
        phone.tap("tvOk");
        assertTrue(phone.screen().contains("toast: Event not updated"));
    }

    @Test
    public void eventImagesFromAGalleryThatGivesNoFilePathAreSent() {
        // a gallery app's picture: its provider gives no file path (_data), only the picture's content
        Uri picked = Uri.parse("content://gallery.app/images/1");
        // The provider for gallery.app answers every query with one row whose requested columns
        // are all null, so no file path can be read from it and the picture can come only from its
        // content stream.
        ShadowContentResolver.registerProviderInternal("gallery.app", new Media() {
            @Override
            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor c = new MatrixCursor(projection);
                c.addRow(new Object[projection.length]);
                return c;
            }
        });
        logInAsPrincipal();
        phone.tap("Guest Events");
        // Registered on the open activity's resolver; opening the picked URI yields the bytes "a
        // poster".
        shadowOf(phone.current().getContentResolver()).registerInputStreamSupplier(picked,
                () -> new ByteArrayInputStream("a poster".getBytes()));
        phone.tap("ivNew");
        phone.type("etTitel", "Science exhibition");
        phone.type("etFeed", "Projects of classes 9 and 10");
        ((PublicEventsActivity) phone.current()).onActivityResult(2 /* its image pick */, Activity.RESULT_OK, new Intent().setData(picked));
        phone.tap("tvStandard");
        phone.pick("rvPopupData", 14, "cbSelect"); // Standard 10
        phone.tap("ivNew");
        phone.tap("tvOk");
        // The decoded base64 parameter equals the stream's bytes, so the image was read from the
        // content stream.
        assertEquals("a poster", new String(Base64.getDecoder().decode(server.calls("insert_public_event").get(0).params.get("base64"))));
        assertTrue(phone.screen().contains("Science exhibition"));

        // The same URI is then handed to the event registration form, whose own handler must read
        // it the same way.
        phone.back();
        tile("Event Reg.");
        phone.tap("ivNew");
        phone.type("etTitel", "Quiz club");
        phone.type("etFeed", "Which day suits you?");
        ((AddEventActivity) phone.current()).onActivityResult(2 /* its image pick */, Activity.RESULT_OK, new Intent().setData(picked));
        phone.tap("tvStandard");
        phone.pick("rvPopupData", 13, "cbSelect"); // Standard 9
        phone.tap("ivNew");
        phone.pick("spEventType", 2);
        phone.tap("tvOk");
        // insert_event's base64 must decode to the same bytes.
        assertEquals("a poster", new String(Base64.getDecoder().decode(server.calls("insert_event").get(0).params.get("base64"))));
    }

    @Test
    public void calendarMonthEntriesAddAndEdit() {
        // Today's date puts the seeded entry in the month the calendar opens on.
        LocalDate day = LocalDate.now();
        server.update("INSERT INTO calendar_entry (type, description, from_date, to_date, snd_list, create_by) VALUES ('e', 'Science fair', ?, ?, '10,', 1)", day, day);
        logInAsPrincipal();
        tile("Calendar");
        assertTrue(phone.screen().contains("Science fair"));
        phone.tap("ivAdd");
        // Typing "Holiday" gives type "h" in the saved row.
        phone.type("actEvent", "Holiday");
        phone.tap("lnrSelectStandard");
        phone.pick("rvPopupData", 14, "cbSelect"); // Standard 10
        phone.tap("ivNew");
        phone.tap("tvFDate");
        phone.date(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        phone.tap("tvTDate");
        LocalDate next = day.plusDays(1);
        phone.date(next.getYear(), next.getMonthValue(), next.getDayOfMonth());
        phone.type("etDescription", "Founders day");
        phone.tap("tvApply");
        List<Map<String, String>> c = server.query("SELECT type, from_date, to_date, snd_list FROM calendar_entry WHERE description = 'Founders day'");
        assertEquals("h", c.get(0).get("type"));
        // from_date is kept as yyyy-MM-dd, the form LocalDate.toString gives.
        assertEquals(day.toString(), c.get(0).get("from_date"));
        assertTrue(phone.screen().contains("Founders day"));
        // Row 0 is the seeded Science fair entry.
        phone.pick("rvData", 0, "ivEdit"); // Science fair
        phone.type("etDescription", "Science and maths fair");
        phone.tap("tvApply");
        // The edit sends the entry's standards unchanged, "10,", though they were not picked
        // again.
        assertEquals("10,", server.query("SELECT snd_list FROM calendar_entry WHERE description = 'Science and maths fair'").get(0).get("snd_list"));
        assertTrue(phone.screen().contains("Science and maths fair"));
    }

    @Test
    public void aDayOfTheCalendarOpensOnAFrenchPhone() {
        LocalDate day = LocalDate.now();
        server.update("INSERT INTO calendar_entry (type, description, from_date, to_date, snd_list, create_by) VALUES ('e', 'Science fair', ?, ?, '10,', 1)", day, day);
        // The phone's locale is saved so that the finally block can restore it.
        Locale phoneLocale = Locale.getDefault();
        // Under Locale.FRANCE weeks start on Monday, so the grid's leading blank cells differ from
        // a Sunday-first locale.
        Locale.setDefault(Locale.FRANCE);
        try {
            logInAsPrincipal();
            tile("Calendar");
            Calendar first = Calendar.getInstance();
            first.set(Calendar.DAY_OF_MONTH, 1);
            // lead counts the cells before the 1st: if the 1st is a Wednesday (DAY_OF_WEEK 4) and
            // weeks start on Monday (2), lead is (4 - 2 + 7) % 7 = 2.
            int lead = (first.get(Calendar.DAY_OF_WEEK) - first.getFirstDayOfWeek() + 7) % 7;
            // Today's cell sits after the blanks: with lead 2, the 5th is cell 2 + 5 - 1 = 6.
            phone.pick("calendarGridView", lead + day.getDayOfMonth() - 1);
            List<String> shown = phone.screen();
            // The screen's text is the message, so a failure shows what opened instead of the
            // dialog.
            assertTrue(shown.toString(), shown.contains("-- dialog --"));
            // The dialog shows the chosen day as dd-MM-yyyy.
            assertTrue(shown.contains(day.format(DateTimeFormatter.ofPattern("dd-MM-yyyy"))));
        } finally {
            // Restoring the locale keeps the French week from reaching later tests.
            Locale.setDefault(phoneLocale);
        }
    }

    @Test
    public void eventsNeedTheirTypeTwoOptionsAnImageAndStandards() {
        logInAsPrincipal();
        tile("Event Reg.");
        phone.tap("ivNew");
        phone.type("etTitel", "Quiz club");
        phone.type("etFeed", "Which day suits you?");
        phone.tap("tvStandard");
        phone.pick("rvPopupData", 13, "cbSelect"); // Standard 9
        phone.tap("ivNew");
        phone.tap("tvOk");
        // The event type is checked before the poll options.
        assertTrue(phone.screen().contains("toast: Please Select Event Type"));
        phone.pick("spEventType", 2);
        phone.tap("chkEventOption");
        phone.type("etOptionA", "Monday");
        phone.tap("tvOk");
        // A poll with one option filled is refused.
        assertTrue(phone.screen().contains("toast: Please fill atleast two options"));
        // Two backs return to the dashboard, where Guest Events is found.
        phone.back();
        phone.back();
        phone.tap("Guest Events");
        phone.tap("ivNew");
        phone.type("etTitel", "Science exhibition");
        phone.type("etFeed", "Projects of classes 9 and 10");
        phone.tap("tvOk");
        // A guest event is refused without an image.
        assertTrue(phone.screen().contains("error: Select an image"));
        phone.back();
        phone.back();
        tile("Calendar");
        phone.tap("ivAdd");
        phone.type("actEvent", "Holiday");
        phone.type("etDescription", "Founders day");
        phone.tap("tvApply");
        // A calendar entry is refused without a standard.
        assertTrue(phone.screen().contains("toast: Select standard"));
        // The three insert calls added together must be zero: no form reached the server.
        assertEquals(0, server.calls("insert_event").size() + server.calls("insert_public_event").size()
                + server.calls("insert_calender_event").size());
    }
}
