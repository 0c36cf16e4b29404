/*
 * Drives the admin app's birthday, teacher list, feedback, guest feedback and homework query
 * screens end to end through a simulated phone backed by a server database. Each test logs in,
 * usually as the principal, and opens a dashboard tile or a named entry. It then taps, types and
 * picks list rows by view id and row position. Checks read the screen text, query the database
 * with SQL, inspect the recorded server calls, or look at the intents the app started outside
 * itself. Some tests first change the seeded rows with server.update so the screen meets one
 * specific case, such as a blank guest name or a five-digit mobile number.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

/** Birthdays, the teacher list, feedback and guest feedback, homework queries. */
public class PeopleTest extends DashboardTileJob {

    @Test
    public void birthdaysTodayRecentUpcomingAndWishByWhatsAppOrSms() {
        // the phone has WhatsApp
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        // Registering a WhatsApp activity with the Robolectric package manager, together with the
        // VIEW filter below, lets the app find a handler for its WhatsApp link, so the WhatsApp
        // branch of the wish can run.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        // The filter matches ACTION_VIEW intents in the DEFAULT category with an https URI, which
        // is the shape of the wish link asserted further down.
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, view);

        logInAsPrincipal();
        tile("Birthday");
        List<String> screen = phone.screen();
        // The two index checks fix the on-screen order as Kiran Patel, then Meera Joshi, then Dev
        // Desai.
        assertTrue(screen.indexOf("Kiran Patel") < screen.indexOf("Meera Joshi"));
        assertTrue(screen.indexOf("Meera Joshi") < screen.indexOf("Dev Desai"));
        // Picks row 0 of the today list and taps its lnrMore child, which opens the wish form for
        // that student.
        phone.pick("rvToday", 0, "lnrMore"); // Kiran Patel
        phone.type("etWish", "Happy birthday, Kiran!");
        phone.tap("iv_whatsapp");
        // leftTheApp collects the intents the app started outside itself, so its last element is
        // the one this tap produced.
        Intent whatsAppWish = leftTheApp.get(leftTheApp.size() - 1);
        assertEquals("com.whatsapp", whatsAppWish.getPackage());
        // The WhatsApp link puts "91" in front of the same ten digits the SMS uses. The text is
        // form-encoded: each space becomes a plus, the comma becomes %2C and the exclamation mark
        // becomes %21.
        assertEquals("https://api.whatsapp.com/send?phone=919876510001&text=Happy+birthday%2C+Kiran%21", whatsAppWish.getDataString());
        phone.tap("iv_sms");
        Intent smsWish = leftTheApp.get(leftTheApp.size() - 1);
        // The SMS path puts the bare ten digits in an sms: URI and carries the wish text unencoded
        // in the sms_body extra.
        assertEquals("sms:9876510001", smsWish.getDataString());
        assertEquals("Happy birthday, Kiran!", smsWish.getStringExtra("sms_body"));
    }

    @Test
    public void teacherListSearchSmsToChosenAndDetails() {
        logInAsPrincipal();
        phone.tap("Teacher List");
        assertTrue(phone.screen().contains("Ravi Shah"));
        phone.tap("ivSearch");
        phone.type("etSearch", "rav");
        assertFalse(phone.screen().contains("Asha Mehta"));
        // Clearing the search text and leaving search restores the full list, because smsToRavi
        // picks Ravi by row position 1.
        phone.type("etSearch", "");
        phone.tap("ivSearchBack");
        smsToRavi();
        List<Map<String, String>> sent = server.query("SELECT mobile, message FROM sent_sms");
        assertEquals(1, sent.size());
        // The mobile column holds every chosen number followed by a comma, so one chosen teacher
        // gives "9876500002,".
        assertEquals("9876500002,", sent.get(0).get("mobile"));
        assertTrue(sent.get(0).get("message").startsWith("Staff meeting at 3 pm"));
        phone.tap("ivEdit");
        // Picking row 1 without its check box opens that teacher's details, and the details show
        // the mobile number.
        phone.pick("rvTeacherList", 1);
        assertTrue(phone.screen().contains("9876500002"));
    }

    @Test
    public void feedbackThreadReplyEditDelete() {
        logInAsPrincipal();
        tile("Feedback");
        assertTrue(phone.screen().contains("Please add a second bus on route 3."));
        phone.tap("The library should also open on Saturdays.");
        assertTrue(phone.screen().contains("We will open it from next week."));
        phone.type("txt_insert_admin_reply", "The new timings are on the notice board.");
        phone.tap("btn_insert_admin_reply");
        assertEquals(1, server.query("SELECT * FROM feedback_reply WHERE replay = 'The new timings are on the notice board.'").size());
        // The new reply sits at position 2 of rvData, after the two entries the thread already
        // showed. Its iv_setting1 child opens the Edit and Delete choices.
        phone.pick("rvData", 2, "iv_setting1"); // The new timings are on the notice board.
        phone.tap("Edit");
        phone.type("txt_insert_admin_reply", "We will open it from Monday.");
        phone.tap("btn_insert_admin_reply");
        // Exactly one row must carry the edited text after the edit is saved.
        assertEquals(1, server.query("SELECT * FROM feedback_reply WHERE replay = 'We will open it from Monday.'").size());
        phone.pick("rvData", 2, "iv_setting1"); // We will open it from Monday.
        phone.tap("Delete");
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM feedback_reply WHERE replay = 'We will open it from Monday.'").isEmpty());
    }

    @Test
    public void replyWithCommasShowsWholeAndAnEditLeftUndoneIsNotCarriedToAnotherThread() {
        logInAsPrincipal();
        tile("Feedback");
        phone.tap("The library should also open on Saturdays.");
        phone.type("txt_insert_admin_reply", "Yes, from Monday, 9 to 5.");
        phone.tap("btn_insert_admin_reply");
        // The whole text, commas included, must appear as one screen entry.
        assertTrue(phone.screen().contains("Yes, from Monday, 9 to 5."));
        phone.pick("rvData", 2, "iv_setting1"); // Yes, from Monday, 9 to 5.
        phone.tap("Edit");
        // Edit is opened and then left with back, so the app is left holding an edit it never
        // finished.
        phone.back();
        phone.tap("Please add a second bus on route 3.");
        phone.type("txt_insert_admin_reply", "A second bus starts next month.");
        phone.tap("btn_insert_admin_reply");
        // Both counts of one show that the first reply kept its text and the second reply was
        // inserted as its own row. Had the unfinished edit carried over, it would have overwritten
        // the first reply instead.
        assertEquals(1, server.query("SELECT * FROM feedback_reply WHERE replay = 'Yes, from Monday, 9 to 5.'").size());
        assertEquals(1, server.query("SELECT * FROM feedback_reply WHERE replay = 'A second bus starts next month.'").size());
    }

    @Test
    public void guestFeedbackReadAndSearch() {
        logInAsPrincipal();
        phone.tap("Guest Feedback");
        assertTrue(phone.screen().contains("Parking near the gate was difficult."));
        phone.tap("ivSearch");
        phone.type("etSearch", "neha");
        // The search term "neha" must keep the open-house entry and drop the parking entry.
        assertTrue(phone.screen().contains("The open house was well organised."));
        assertFalse(phone.screen().contains("Parking near the gate was difficult."));
    }

    @Test
    public void guestFeedbackWithoutANameStillLists() {
        // The guest row has an empty name, and the list must still show it along with the seeded
        // entries.
        server.update("INSERT INTO public_feedback (name, feedback) VALUES ('', 'Please add more benches.')");
        logInAsPrincipal();
        phone.tap("Guest Feedback");
        assertTrue(phone.screen().contains("Please add more benches."));
        assertTrue(phone.screen().contains("Parking near the gate was difficult."));
    }

    @Test
    public void homeworkQueriesListAndAnswer() {
        // Setting create_by to 1 makes homework 1 belong to employee 1, the principal who logs in
        // next, so its queries appear on the query screen.
        server.update("UPDATE homework SET create_by = 1 WHERE hw_id = 1");
        logInAsPrincipal();
        tile("Homework");
        phone.tap("tvQuery");
        assertTrue(phone.screen().contains("Is question 5 from exercise 4.2 or 4.3?"));
        phone.tap("Is question 5 from exercise 4.2 or 4.3?");
        assertTrue(phone.screen().contains("From exercise 4.2."));
        phone.type("txt_insert_admin_reply", "Both, do all of them.");
        phone.tap("btn_insert_admin_reply");
        // The admin's reply is stored with user_type "a".
        assertEquals("a", server.query("SELECT user_type FROM homework_query_reply WHERE replay = 'Both, do all of them.'").get(0).get("user_type"));
        assertTrue(phone.screen().contains("Both, do all of them."));
    }

    /** A query notification tapped while the query screen shows reaches that screen, which shows the new homework. */
    @Test
    public void aQueryNotificationOnTheQueryScreenShowsItsHomework() {
        logInAsPrincipal();
        phone.push(Map.of("noti_type", "query", "hm_id", "1", "subject", "Mathematics"));
        // The first notification opens the query screen for homework 1. The second one arrives
        // while that screen is in front.
        phone.openPush();
        Activity queries = phone.current();
        assertTrue(phone.screen().containsAll(List.of("Mathematics", "Is question 5 from exercise 4.2 or 4.3?")));
        phone.push(Map.of("noti_type", "query", "hm_id", "2", "subject", "Science"));
        phone.openPush();
        // assertSame requires the second notification to reach the same activity instance rather
        // than start another one. That instance must then swap Mathematics for Science.
        assertSame(queries, phone.current());
        List<String> screen = phone.screen();
        assertTrue(screen.containsAll(List.of("Science", "Do we write the state symbols too?")));
        assertFalse(screen.contains("Mathematics"));
    }

    @Test
    public void wishNeedsWordsAndATenDigitNumber() {
        // Student 2 gets a five-digit mobile number. The test then expects Meera Joshi's wish to
        // be refused for the number.
        server.update("UPDATE student SET mobile_no = '98765' WHERE std_id = 2");
        logInAsPrincipal();
        tile("Birthday");
        phone.pick("rvToday", 0, "lnrMore"); // Kiran Patel
        // Tapping SMS while the wish text is still empty must stop at the words check.
        phone.tap("iv_sms");
        assertTrue(phone.screen().contains("toast: Enter your wishes"));
        phone.tap("img_back");
        phone.pick("rvRecent", 0, "lnrMore"); // Meera Joshi
        phone.type("etWish", "Happy birthday!");
        phone.tap("iv_sms");
        assertTrue(phone.screen().contains("toast: Mobile no is not valid"));
        // Neither refusal may start any intent outside the app.
        assertTrue(leftTheApp.isEmpty());
    }

    @Test
    public void theSmsFormClosesOnceTheSmsIsSent() {
        logInAsPrincipal();
        phone.tap("Teacher List");
        smsToRavi();
        assertEquals(1, server.query("SELECT * FROM sent_sms").size());
        // The "-- dialog --" marker must be gone from the screen, which shows that the SMS form
        // closed after the send.
        assertFalse(phone.screen().contains("-- dialog --"));
    }

    /**
     * Order matters: ivEdit turns on the mode in which rows show a check box and ivSSMS works. Row
     * 1 is ticked before the form opens, and the final Yes confirms the send.
     */
    private void smsToRavi() {
        phone.tap("ivEdit");
        phone.pick("rvTeacherList", 1, "ivCheck"); // Ravi Shah
        phone.tap("ivSSMS");
        phone.type("etSMS", "Staff meeting at 3 pm");
        phone.tap("tvSaveT");
        phone.tap("Yes");
    }

    @Test
    public void teacherSmsNeedsAChosenTeacherAndWords() {
        logInAsPrincipal();
        phone.tap("Teacher List");
        phone.tap("ivEdit");
        // With no teacher ticked, the SMS button refuses before any form opens.
        phone.tap("ivSSMS");
        assertTrue(phone.screen().contains("toast: Select atleast one"));
        phone.pick("rvTeacherList", 1, "ivCheck"); // Ravi Shah
        phone.tap("ivSSMS");
        phone.tap("tvSaveT");
        assertTrue(phone.screen().contains("toast: Enter message"));
        assertTrue(server.query("SELECT * FROM sent_sms").isEmpty());
    }

    @Test
    public void aTeacherWithoutTheRightsSeesNoneOfTheseModules() {
        logIn("ravi@school.test", "ravi123");
        List<String> dashboard = phone.screen();
        // "Time Table" shows that the dashboard did load, so the absent entries below are really
        // hidden.
        assertTrue(dashboard.contains("Time Table"));
        for (String module : new String[] {"Student Notices", "Guest Events", "Guest Feedback", "Teacher List"}) {
            assertFalse(module, dashboard.contains(module));
        }
        for (String tile : new String[] {"Calendar", "Event Reg.", "Feedback", "Quotes", "Gallery", "Birthday", "Useful Link"}) {
            // tile throws an AssertionError with the message "no dashboard tile X" when the tile
            // is absent. The fail call's own AssertionError is also caught here, but its message
            // ends in " shown", so the assertEquals still fails the test.
            try {
                tile(tile);
                org.junit.Assert.fail(tile + " shown");
            } catch (AssertionError hidden) {
                assertEquals("no dashboard tile " + tile, hidden.getMessage());
            }
        }
    }

    @Test
    public void emptyRepliesAreNotSent() {
        server.update("UPDATE homework SET create_by = 1 WHERE hw_id = 1");
        logInAsPrincipal();
        tile("Feedback");
        phone.tap("The library should also open on Saturdays.");
        // A reply of only spaces counts as empty. The homework reply below is sent with no text
        // typed at all.
        phone.type("txt_insert_admin_reply", "   ");
        phone.tap("btn_insert_admin_reply");
        // Two backs leave the feedback thread and the feedback list, which returns to the
        // dashboard for the Homework tile.
        phone.back();
        phone.back();
        tile("Homework");
        phone.tap("tvQuery");
        phone.tap("Is question 5 from exercise 4.2 or 4.3?");
        phone.tap("btn_insert_admin_reply");
        // server.calls lists the recorded calls by name, so an empty list means no reply request
        // ever reached the server.
        assertTrue(server.calls("insert_feedback_replay").isEmpty());
        assertTrue(server.calls("insert_homework_query_replay").isEmpty());
    }
}
