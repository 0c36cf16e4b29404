/*
 * Scans a student's ID card as the principal and checks the profile screen's details, parents and
 * leave panels. It then checks that the profile is refused without the right, and that an unknown
 * GR number reports no data.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.android.gisadmin.profileScan.activity.DisplayScanProfile;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** A student's ID card scanned: the profile, the parents, the leave. */
public class IdCardTest extends CampusServicesJob {

    // The ID card is the card the fees desk scans (same payload).
    @Test
    public void scannedIdCardShowsProfileParentsAndLeave() {
        logInAsPrincipal();
        phone.tap("ID Card Scanner");
        phone.scan(kiransCard());
        assertEquals(DisplayScanProfile.class, phone.current().getClass());
        // The scanned card resolves to student id 1, which is passed as std_id to the profile
        // service.
        assertEquals("1", server.calls("select_student_general_and_acadamic_information_sp").get(0).params.get("std_id"));
        // The expected birth date is computed from today, 16 years back, in LocalDate's
        // year-month-day form.
        assertShows("Kiran Patel", "Student Details", "Standard", "10", "Class", "A", "Roll No", "1", "GR No.", "GR101",
                "Mobile", "9876510001", "Birth date", LocalDate.now().minusYears(16).toString(), "City", "Anand");

        phone.tap("lnrParent");
        assertShows("Parent Details", "Name:", "Mahesh Patel", "Email", "mahesh@mail.test", "Mobile", "9876520001");
        // The parents panel replaces the details, so the GR number leaves the screen.
        assertFalse(screen().contains("GR101"));

        phone.tap("lnrAttendance");
        // Each leave shows its range and day count: 10 to 11 February counts 2 days, and 9 March
        // counts 1.
        assertShows("10-02-2026 - 11-02-2026", "Total :", "2", "Approved", "Fever",
                "09-03-2026 - 09-03-2026", "Total :", "1", "Not approved", "Family function");
    }

    @Test
    public void idCardProfileNeedsTheRightAndAKnownStudent() {
        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 1 AND module = 'student_i_card'");
        logInAsPrincipal();
        phone.tap("ID Card Scanner");
        phone.scan(kiransCard());
        assertTrue(ShadowToast.showedToast("You are not eligible to view the student profile"));
        // Without the right, the profile service is never called.
        assertTrue(server.calls("select_student_general_and_acadamic_information_sp").isEmpty());
        assertFalse(screen().contains("Kiran Patel"));

        server.update("UPDATE emp_rights SET rights = 'true~true~true~true' WHERE emp_id = 1 AND module = 'student_i_card'");
        phone.back();
        phone.tap("Logout");
        // The restored right is tried only after a fresh login.
        logInAsPrincipal();
        phone.tap("ID Card Scanner");
        phone.scan("GR999,9,99,10," + server.url("/files/no_image.png"));
        assertEquals(DisplayScanProfile.class, phone.current().getClass());
        assertTrue(ShadowToast.showedToast("No data found"));
        assertFalse(screen().contains("Kiran Patel"));
    }
}
