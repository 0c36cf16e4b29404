package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

/** Area E: birthdays, the teacher list, feedback and guest feedback, homework queries. */
public class AreaEPeopleTest extends AreaEJob {

    @Test
    public void birthdaysTodayRecentUpcomingAndWishByWhatsAppOrSms() {
        LocalDate today = LocalDate.now();
        server.update("UPDATE student SET dob = ? WHERE std_id = 1", today.minusYears(15).toString());
        server.update("UPDATE student SET dob = ? WHERE std_id = 2", today.minusYears(15).minusDays(3).toString());
        server.update("UPDATE student SET dob = ? WHERE std_id = 3", today.minusYears(16).plusDays(10).toString());
        // the phone has WhatsApp
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(whatsApp, view);

        logInAsPrincipal();
        tile("Birthday");
        List<String> screen = phone.screen();
        System.out.println(phone.show());
        assertTrue(screen.indexOf("Kiran Patel") < screen.indexOf("Meera Joshi"));
        assertTrue(screen.indexOf("Meera Joshi") < screen.indexOf("Dev Desai"));
        tapNear("Kiran Patel", "lnrMore");
        phone.type("etWish", "Happy birthday, Kiran!");
        phone.tap("iv_whatsapp");
        Intent whatsAppWish = leftTheApp.get(leftTheApp.size() - 1);
        assertEquals("com.whatsapp", whatsAppWish.getPackage());
        assertEquals("https://api.whatsapp.com/send?phone=919876510001&text=Happy+birthday%2C+Kiran%21", whatsAppWish.getDataString());
        phone.tap("iv_sms");
        Intent smsWish = leftTheApp.get(leftTheApp.size() - 1);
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
        phone.type("etSearch", "");
        phone.tap("ivSearchBack");
        phone.tap("ivEdit");
        tapNear("Ravi Shah", "ivCheck");
        phone.tap("ivSSMS");
        phone.type("etSMS", "Staff meeting at 3 pm");
        phone.tap("tvSaveT");
        phone.tap("Yes");
        System.out.println(phone.show());
        List<Map<String, String>> sent = server.query("SELECT mobile, message FROM sent_sms");
        assertEquals(1, sent.size());
        assertEquals("9876500002,", sent.get(0).get("mobile"));
        assertTrue(sent.get(0).get("message").startsWith("Staff meeting at 3 pm"));
        phone.tap("ivEdit");
        phone.pick("rvTeacherList", 1);
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("9876500002"));
    }

    @Test
    public void feedbackThreadReplyEditDelete() {
        logInAsPrincipal();
        tile("Feedback");
        assertTrue(phone.screen().contains("Please add a second bus on route 3."));
        phone.tap("The library should also open on Saturdays.");
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("We will open it from next week."));
        phone.type("txt_insert_admin_reply", "The new timings are on the notice board.");
        phone.tap("btn_insert_admin_reply");
        System.out.println(phone.show());
        assertEquals(1, server.query("SELECT * FROM feedback_reply WHERE replay = 'The new timings are on the notice board.'").size());
        tapNear("The new timings are on the notice board.", "iv_setting1");
        popup("Edit");
        phone.type("txt_insert_admin_reply", "We will open it from Monday.");
        phone.tap("btn_insert_admin_reply");
        System.out.println(phone.show());
        assertEquals(1, server.query("SELECT * FROM feedback_reply WHERE replay = 'We will open it from Monday.'").size());
        tapNear("We will open it from Monday.", "iv_setting1");
        popup("Delete");
        phone.tap("Yes");
        System.out.println(phone.show());
        assertTrue(server.query("SELECT * FROM feedback_reply WHERE replay = 'We will open it from Monday.'").isEmpty());
    }

    @Test
    public void guestFeedbackReadAndSearch() {
        logInAsPrincipal();
        phone.tap("Guest Feedback");
        assertTrue(phone.screen().contains("Parking near the gate was difficult."));
        phone.tap("ivSearch");
        phone.type("etSearch", "neha");
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("The open house was well organised."));
        assertFalse(phone.screen().contains("Parking near the gate was difficult."));
    }

    @Test
    public void homeworkQueriesListAndAnswer() {
        server.update("UPDATE homework SET hw_date = CURRENT_DATE, create_by = 1 WHERE hw_id = 1");
        logInAsPrincipal();
        tile("Homework");
        System.out.println(phone.show());
        phone.tap("tvQuery");
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("Is question 5 from exercise 4.2 or 4.3?"));
        phone.tap("Is question 5 from exercise 4.2 or 4.3?");
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("From exercise 4.2."));
        phone.type("txt_insert_admin_reply", "Both, do all of them.");
        phone.tap("btn_insert_admin_reply");
        System.out.println(phone.show());
        assertEquals("a", server.query("SELECT user_type FROM homework_query_reply WHERE replay = 'Both, do all of them.'").get(0).get("user_type"));
        assertTrue(phone.screen().contains("Both, do all of them."));
    }
}
