/*
 * Drives the students list from the dashboard as the principal or with reduced rights. The tests
 * cover filtering by standard and class, search, the status switch, delete, SMS to selected
 * students, details and documents. Each test checks the screen lines, toasts and field errors, and
 * most also check the server's rows or the calls it recorded. Failures are forced either by
 * deleting the row after the list has loaded or by a server handler that fails or throws. The
 * filter's static fields are reset after every test.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Switch;


import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Students: the list from the dashboard, its filter and search, status, delete, SMS, details and documents. */
public class StudentsTest extends StudentsAndAttendanceJob {

    @After
    public void forgetFilter() {
        // the filter screen keeps the last choice in static fields, as the app does between screens
        StudentFilterActivity.standard = "";
        // Without the reset, one test's chosen class and medium would carry into the next test's
        // list and header.
        StudentFilterActivity._class = "";
        StudentFilterActivity.medium = "";
    }

    /**
     * Asserting the screen class here makes a failed login or tap show up at this point, not in a
     * later assertion.
     */
    private void openStudents() {
        logInAsPrincipal();
        phone.tap("Students");
        assertEquals(DisplayStudentsActivity.class, phone.current().getClass());
    }

    @Test
    public void listByStandardAndClassThroughTheFilterThenSearch() {
        openStudents();
        // "Students -> 3" is the header's count of the three seeded students before any filter.
        assertTrue(phone.screen().containsAll(List.of("Students -> 3", "Kiran Patel", "Meera Joshi", "Dev Desai")));

        phone.tap("fbFilter");
        phone.pick("rvData", 14, "cbCheck"); // Standard 10
        phone.tap("ivClass");
        phone.pick("rvData", 1, "cbCheck"); // A
        // After a standard and a class are chosen and applied, the header names both, adds "All
        // Medium" for the untouched medium and counts the 2 matching students.
        phone.tap("tvApply");

        List<String> screen = phone.screen();
        assertEquals(DisplayStudentsActivity.class, phone.current().getClass());
        // The screen's full text is the failure message, so a mismatched header shows what was
        // there instead.
        assertTrue(screen.toString(), screen.containsAll(List.of("Standard 10 -> A Class -> All Medium Students -> 2", "Kiran Patel", "Meera Joshi")));
        assertFalse(screen.contains("Dev Desai"));

        phone.tap("ivSearch");
        phone.type("etSearch", "meera");
        screen = phone.screen();
        assertTrue(screen.contains("Meera Joshi"));
        assertFalse(screen.contains("Kiran Patel"));
    }

    @Test
    public void theFilterLeftAtAllNamesEachAllOnce() {
        // An untouched filter must name each of the three parts "All" exactly once and still count
        // all 3 students.
        openStudents();
        phone.tap("fbFilter");
        phone.tap("tvApply");
        assertTrue(phone.screen().toString(), phone.screen().containsAll(List.of("All Standard -> All Class -> All Medium Students -> 3",
                "Kiran Patel", "Meera Joshi", "Dev Desai")));
    }

    @Test
    public void switchingAStudentsStatusIsStored() {
        openStudents();
        // inRow finds the row by its shown name, so the check does not depend on row order; Meera
        // starts active.
        assertTrue(((Switch) inRow("rvData", "Meera Joshi", "swStatus")).isChecked());
        phone.pick("rvData", 2, "swStatus"); // Meera Joshi

        assertTrue(phone.screen().contains("toast: Student status updated"));
        // The server stores the status as the text "false", and the row's switch must follow it.
        assertEquals("false", server.query("SELECT status FROM student WHERE name = 'Meera Joshi'").get(0).get("status"));
        assertFalse(((Switch) inRow("rvData", "Meera Joshi", "swStatus")).isChecked());
    }

    @Test
    public void deletingAStudentFoundBySearchAfterConfirming() {
        openStudents();
        phone.tap("ivSearch");
        phone.type("etSearch", "dev");
        // With "dev" in the search only his row remains, so position 0 is Dev Desai.
        phone.pick("rvData", 0, "ivDelete"); // Dev Desai
        phone.tap("Yes");
        assertTrue(phone.screen().contains("toast: Student deleted"));

        phone.back(); // closes the search: the whole list again, without him
        assertTrue(phone.screen().containsAll(List.of("Kiran Patel", "Meera Joshi")));
        assertFalse(phone.screen().contains("Dev Desai"));
        assertTrue(server.query("SELECT * FROM student WHERE name = 'Dev Desai'").isEmpty());
        // The delete request carried his std_id, 3.
        assertEquals("3", server.calls("delete_student").get(0).params.get("std_id"));
    }

    @Test
    public void selectedStudentsGetAnSmsThroughTheGateway() {
        openStudents();
        // The principal holds full rights, so the selection icon shows; compare
        // rightsDecideWhatTheListOffers.
        assertEquals(View.VISIBLE, phone.current().findViewById(id("ivEdit")).getVisibility());
        phone.tap("ivEdit");
        phone.pick("rvData", 1, "ivCheck"); // Kiran Patel
        phone.pick("rvData", 2, "ivCheck"); // Meera Joshi
        phone.tap("ivSSMS");
        phone.type("etSMS", "School closed tomorrow");
        phone.tap("tvSaveT");
        phone.tap("Yes");

        assertTrue(phone.screen().contains("toast: Sms sent successfully"));
        List<Map<String, String>> sms = server.query("SELECT mobile, message FROM sent_sms");
        assertEquals(1, sms.size());
        // Both numbers go out in one request, each followed by a comma, and the message gets
        // "\nSend By  " (two spaces) plus the sender's name.
        assertEquals("9876510001,9876510002,", sms.get(0).get("mobile"));
        assertEquals("School closed tomorrow\nSend By  Asha Mehta", sms.get(0).get("message"));
        phone.back(); // leaves the selection mode, which the screen keeps in a static field
    }

    @Test
    public void smsNeedsASelectedStudentAndAText() {
        openStudents();
        phone.tap("ivEdit");
        phone.tap("ivSSMS");
        // With nothing selected, the toast appears instead of the SMS form.
        assertTrue(phone.screen().contains("toast: Select atleast one"));

        phone.pick("rvData", 1, "ivCheck"); // Kiran Patel
        phone.tap("ivSSMS");
        phone.tap("tvSaveT");
        // An empty message puts an error on the field and sends nothing.
        assertTrue(phone.screen().contains("error: Enter message"));
        assertTrue(server.query("SELECT * FROM sent_sms").isEmpty());
        // The first back closes the SMS form and the second leaves selection mode, so its static
        // flag does not reach the next test.
        phone.back();
        phone.back();
    }

    @Test
    public void aStudentsDetailsAndDocuments() {
        openStudents();
        phone.tap("Kiran Patel");
        assertEquals(StudentDetailsActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(List.of("Kiran Patel - A", "GR101", "9876510001", "Mahesh Patel",
                "Office cupboard 2, file 14")));

        phone.tap("tvAllDoc");
        assertEquals(StudentDocumentActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(List.of("1. Birth certificate", "2. Leaving certificate")));

        phone.pick("rvData", 0, "ivView"); // 1. Birth certificate
        // Viewing shares the PDF through a chooser; flg=0x3 combines the read and write URI grant
        // flags.
        assertTrue(phone.screen().toString().contains("act=android.intent.action.CHOOSER flg=0x3 clip={application/pdf"));
        java.io.File copy = new java.io.File(in.android.action.Webservice.createFolders(phone.current(), "d"), "kiran_birth_certificate.pdf");
        // A non-empty file in the "d" folder proves the document was downloaded, not just shared.
        assertTrue(copy + " downloaded", copy.length() > 0);
    }

    @Test
    public void detailsOpenedByIdForAStudentTheServiceNoLongerHas() {
        // With select_student failing, the details screen gets no numbers, so both call buttons
        // toast instead of dialling.
        server.on("select_student", p -> server.fail()); // gone from the school meanwhile
        logInAsPrincipal();
        phone.tap("Hostel Buildings");
        phone.tap("Boys Hostel");
        phone.pick("recycler_view", 1, "iv_view"); // Kiran Patel: the hostel list passes the student's id alone
        assertEquals(StudentDetailsActivity.class, phone.current().getClass());
        phone.tap("std_call");
        assertTrue(phone.screen().contains("toast: Mobile no not available"));
        phone.tap("prt_call");
        assertTrue(phone.screen().contains("toast: Mobile no not available"));
    }

    @Test
    public void rightsDecideWhatTheListOffers() {
        // Only the first and last of the four flags stay true: the list loads, but the row's
        // switch and delete and the selection icon are GONE.
        server.update("UPDATE emp_rights SET rights = 'true~false~false~true' WHERE emp_id = 1 AND module = 'student'");
        openStudents();
        assertTrue(phone.screen().contains("Kiran Patel"));
        assertEquals(View.GONE, inRow("rvData", "Kiran Patel", "swStatus").getVisibility());
        assertEquals(View.GONE, inRow("rvData", "Kiran Patel", "ivDelete").getVisibility());
        assertEquals(View.GONE, phone.current().findViewById(id("ivEdit")).getVisibility());
    }

    @Test
    public void aRefusedStatusChangeKeepsTheSwitch() {
        openStudents();
        // The row is deleted after the list has loaded, so the switch change is refused and the
        // switch must flip back on.
        server.update("DELETE FROM student WHERE name = 'Kiran Patel'"); // gone from the school meanwhile
        phone.pick("rvData", 1, "swStatus"); // Kiran Patel

        assertTrue(phone.screen().contains("toast: Student not updated, please try again"));
        assertTrue(((Switch) inRow("rvData", "Kiran Patel", "swStatus")).isChecked());
    }

    @Test
    public void aStatusChangeWithoutAnAnswerSaysSoAndKeepsTheSwitch() {
        openStudents();
        // A throwing handler stands for no answer: the app shows the connection toast, the switch
        // stays on and the stored status stays "true".
        server.on("change_student_status", p -> {
            throw new IllegalStateException("the service is down");
        });
        phone.pick("rvData", 2, "swStatus"); // Meera Joshi

        assertTrue(phone.screen().contains("toast: Please check your internet connection"));
        assertTrue(((Switch) inRow("rvData", "Meera Joshi", "swStatus")).isChecked());
        assertEquals("true", server.query("SELECT status FROM student WHERE name = 'Meera Joshi'").get(0).get("status"));
    }
}
