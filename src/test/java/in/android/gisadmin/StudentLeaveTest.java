package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import in.android.action.Webservice;
import in.android.gisadmin.facultyLeave.activity.DisplayAdminLeaveActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** The students' leave list (approve, set back to pending, hide, open an attachment) and its rules. */
public class StudentLeaveTest extends JobTest {

    /** A leave a student applies for (from the students' app): Kiran's, with a doctor's note. */
    private String applyAsKiran(String reason, String attachment) {
        return server.insert("INSERT INTO student_leave (std_id, from_date, to_date, reason, total_leave, file_name)"
                + " VALUES (1, DATE '2026-04-06', DATE '2026-04-07', ?, '2', ?)", reason, attachment);
    }

    private String stored(String column, String id) {
        return server.query("SELECT " + column + " AS v FROM student_leave WHERE l_id = ?", Integer.valueOf(id)).get(0).get("v");
    }

    @Test
    public void appliedLeaveIsApprovedSetBackToPendingItsNoteOpenedAndHidden() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone's storage, where downloads go
        String note = server.storeFile("kiran-note.txt", Base64.getEncoder().encodeToString("Doctor's note".getBytes(StandardCharsets.UTF_8)));
        String id = applyAsKiran("Dental surgery", note);
        logInAsPrincipal();
        phone.tap("Leave");
        List<String> list = phone.screen();
        assertEquals("1.", list.get(list.indexOf("Kiran Patel ( 10 - A )") - 3)); // the newest leave comes first
        assertTrue(list.contains("06-04-2026 to 07-04-2026"));
        assertEquals("Pending", list.get(list.indexOf("Kiran Patel ( 10 - A )") - 1));

        phone.tap("ivApprove");
        phone.tap("Yes");
        assertEquals("true", stored("ap_status", id));
        assertEquals("Approved", phone.screen().get(3)); // the first card's status

        phone.tap("ivDisApprove");
        phone.tap("Yes");
        assertEquals("false", stored("ap_status", id));
        assertEquals("Pending", phone.screen().get(3));

        phone.tap("Attachment");
        assertTrue(phone.screen().stream().anyMatch(l -> l.startsWith("opened: Intent { act=android.intent.action.CHOOSER")));
        File copy = new File(Webservice.createFolders(phone.current(), "d"), "kiran-note.txt");
        assertTrue(copy.exists());

        phone.tap("ivSearch");
        phone.type("etSearch", "dental");
        phone.tap("ivHide");
        phone.tap("Yes");
        assertEquals("TRUE", stored("hide", id));
        assertTrue(phone.screen().contains("toast: " + phone.current().getString(R.string.leave_hide_successfully)));
        phone.back(); // closes the search: the other leaves again (in the rows freed), the hidden one not
        List<String> after = phone.screen();
        assertFalse(after.contains("Dental surgery"));
        assertTrue(after.containsAll(List.of("Dev Desai ( 11 Science - B )", "Family function")));
    }

    /**
     * OneSignal hands a notification that arrives to the received handler (the open list reloads) and a
     * tapped one to the opened handler, which starts the screen its data names.
     */
    @Test
    public void aLeaveNotificationOpensTheLeaveScreenItNames() {
        applyAsKiran("Dental surgery", "");
        logInAsPrincipal();
        phone.push(Map.of("noti_type", "leave", "leave_id", "9"));
        phone.openPush();
        assertEquals(DisplayLeaveActivity.class, phone.current().getClass());
        assertEquals("leave", phone.current().getIntent().getStringExtra("noti_type"));
        assertTrue(phone.screen().contains("Dental surgery"));
        applyAsKiran("Sports meet", "");
        phone.push(Map.of("noti_type", "leave"));
        assertTrue(phone.screen().contains("Sports meet"));

        phone.push(Map.of("noti_type", "leave", "leave_for", "employee"));
        phone.openPush();
        assertEquals(DisplayAdminLeaveActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Personal work"));
    }

    /** A class teacher who may only view sees his own class's leaves, without the approve and hide actions; without the view right nothing is fetched. */
    @Test
    public void rightsDecideWhatATeacherSeesAndMayDo() throws Exception {
        server.update("INSERT INTO emp_rights (emp_id, module, rights) VALUES (2, 'student_leave', 'false~false~false~true')");
        logIn("ravi@school.test", "ravi123");
        phone.tap("Leave");
        List<String> screen = phone.screen();
        assertTrue(screen.contains("Meera Joshi ( 10 - A )"));
        assertFalse(screen.contains("Dev Desai ( 11 Science - B )")); // class 11 Science B is not his
        assertFalse(phone.ids().contains("ivApprove") || phone.ids().contains("ivDisApprove") || phone.ids().contains("ivHide"));

        server.update("UPDATE emp_rights SET rights = 'false~false~false~false' WHERE emp_id = 2 AND module = 'student_leave'");
        int calls = server.calls("display_leave_for_employee_sp").size();
        phone.launch(HomeActivity.class); // the dashboard fetches the rights again
        assertFalse(phone.screen().contains("Leave"));
        phone.push(Map.of("noti_type", "leave")); // a leave notification still opens the list, which refuses to load
        phone.openPush();
        assertEquals(DisplayLeaveActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: " + phone.current().getString(R.string.you_are_not_eligible_to_view_leave_list)));
        assertEquals(calls, server.calls("display_leave_for_employee_sp").size());
    }

    /**
     * The search box filters the loaded leaves by name or reason, and a leave approved there shows approved when the
     * search is cleared; an institute without leaves gets a message.
     */
    @Test
    public void searchFiltersTheListAndAnEmptyListSaysSo() {
        logInAsPrincipal();
        phone.tap("Leave");
        phone.tap("ivSearch");
        phone.type("etSearch", "wedding");
        List<String> screen = phone.screen();
        assertTrue(screen.contains("Dev Desai ( 11 Science - B )"));
        assertFalse(screen.contains("Kiran Patel ( 10 - A )"));
        phone.tap("ivApprove"); // Dev's leave, approved while found
        phone.tap("Yes");
        phone.type("etSearch", "");
        List<String> all = phone.screen();
        assertTrue(all.contains("Kiran Patel ( 10 - A )"));
        assertEquals("Approved", all.get(all.indexOf("Dev Desai ( 11 Science - B )") - 1)); // kept when the rows bind again

        server.update("UPDATE student_leave SET hide = TRUE");
        phone.launch(HomeActivity.class);
        phone.tap("Leave");
        assertTrue(phone.screen().contains("toast: " + phone.current().getString(R.string.leave_not_available)));
    }

    /** When the server cannot approve (the leave was withdrawn meanwhile), the card stays pending and says so. */
    @Test
    public void aFailedApprovalLeavesTheCardPending() {
        logInAsPrincipal();
        phone.tap("Leave");
        server.update("DELETE FROM student_leave WHERE std_id = 3");
        phone.tap("ivApprove"); // Dev's leave, the first card
        phone.tap("Yes");
        List<String> screen = phone.screen();
        assertEquals("Pending", screen.get(3));
        assertTrue(screen.contains("toast: " + phone.current().getString(R.string.problem_with_homework_process)));
    }
}
