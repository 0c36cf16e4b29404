/*
 * Drives the app as the principal through a simulated phone and school server to check the reports
 * menu and two of its reports. Each test starts from openReports, which logs in and checks that
 * the menu screen is in front, so every later tap is made on that screen. The in/out tests share
 * searchInOutOfKiran, which picks standard, class and student before searching. They check both
 * what the screen lists and which parameters the server's recorded calls carried. The unit
 * progress test checks the toast shown on opening and the entries shown for one picked day.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import in.android.gisadmin.attendance.activity.AttendanceReportListActivity;
import in.android.gisadmin.report.DisplayStudentInOutStatusReportActivity;
import in.android.gisadmin.report.TeacherAttendanceReportActivity;
import in.android.gisadmin.report.TimeTableReport.TimeTableReportActivity;
import in.android.gisadmin.report.UnitProgressReport.DisplayUnitProgressReportActivity;

import org.junit.Test;

import java.util.List;

/** The reports menu and two of its reports: a student's in/out entries and the unit progress of a day. */
public class ReportsMenuTest extends StudentsAndAttendanceJob {

    /**
     * Shared starting point; the assertion makes a test fail here, not on a later tap, if the
     * Reports entry does not open the menu screen.
     */
    private void openReports() {
        logInAsPrincipal();
        phone.tap("Reports");
        assertEquals(MasterReportActivity.class, phone.current().getClass());
    }

    @Test
    public void theReportsMenuOpensItsReports() {
        openReports();
        assertTrue(phone.screen().containsAll(List.of("Attendance Report", "Student In/Out Status", "Teacher Attendance Report",
                "Time Table Report", "Unit Progress Report")));
        // Pairs of the entry to tap and the full class name of the screen it must open; the entry
        // name is also the assertion message, so a failure names the entry.
        String[][] entries = {{"attendance_report", AttendanceReportListActivity.class.getName()},
                {"frm_student_inout_by_status", DisplayStudentInOutStatusReportActivity.class.getName()},
                {"frm_teacher_attendance_report", TeacherAttendanceReportActivity.class.getName()},
                {"frm_timetable_report", TimeTableReportActivity.class.getName()},
                {"unit_progress_report", DisplayUnitProgressReportActivity.class.getName()}};
        for (String[] e : entries) {
            phone.tap(e[0]);
            assertEquals(e[0], e[1], phone.current().getClass().getName());
            // Going back after each entry must land on the menu again, so the next entry is tapped
            // there and no report screen closes the menu along with itself.
            phone.back();
            assertEquals(MasterReportActivity.class, phone.current().getClass());
        }
        // The attendance report entry opens a choice of three kinds of report, checked by their
        // titles.
        phone.tap("attendance_report");
        assertTrue(phone.screen().containsAll(List.of("Daily Report", "Date Wise Report", "Absent Report")));
    }

    private void searchInOutOfKiran() {
        openReports();
        phone.tap("frm_student_inout_by_status");
        // Picks standard, class and student in that order before searching; the tests below rely
        // on Kiran Patel's rows being found this way.
        select("spStandard", "Standard 10");
        select("spClass", "A");
        select("spStudent", "Kiran Patel");
        phone.tap("tvSearch");
    }

    @Test
    public void aStudentsInOutStatus() {
        searchInOutOfKiran();

        // In the 19:45 row only the in arrow is visible, and the 17:10 row shows the out arrow, so
        // each row marks its own direction; the 17:10 row also carries its date.
        assertEquals(View.VISIBLE, inRow("rvInOut", "19:45", "iv_In_arrow").getVisibility());
        assertEquals(View.GONE, inRow("rvInOut", "19:45", "iv_Out_arrow").getVisibility());
        assertEquals(View.VISIBLE, inRow("rvInOut", "17:10", "iv_Out_arrow").getVisibility());
        assertTrue(row("rvInOut", "17:10").contains("02-03-2026"));
        // The search sends the chosen student's id, 1 for Kiran Patel, as std_id on the first
        // recorded call.
        assertEquals("1", server.calls("display_in_out_status_by_student").get(0).params.get("std_id"));
    }

    @Test
    public void anInOutSearchThatCannotBeFetchedShowsNoneOfTheStudentBefore() {
        searchInOutOfKiran();
        assertTrue(phone.screen().contains("19:45"));
        // With the hostel web service pointed at a closed local port, the next search cannot
        // connect.
        in.android.action.Webservice.URL_HOSTEL = "http://127.0.0.1:1/hostel_webservice.asmx"; // nothing listens there
        select("spStudent", "Meera Joshi");
        phone.tap("tvSearch");
        List<String> screen = phone.screen();
        // The failed fetch shows the no-data toast and clears the earlier result, so Kiran's 19:45
        // row does not stay under Meera's name.
        assertTrue(screen.contains("toast: No data available"));
        assertFalse(screen.contains("19:45"));
    }

    @Test
    public void theInOutReportNeedsAStudentAndTheRight() {
        openReports();
        phone.tap("frm_student_inout_by_status");
        // With nothing picked the search stops at the standard check; with standard and class B
        // but no student it stops at the student check.
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: Select standard"));
        select("spStandard", "Standard 10");
        select("spClass", "B");
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: Select student"));
        // Neither refused search reaches the server.
        assertTrue(server.calls("display_in_out_status_by_student").isEmpty());

        // Two backs leave the report and the menu for the screen that offers Logout.
        phone.back();
        phone.back();
        // Sets the last of the four ~-separated flags to false for the student_progress_chart
        // module; after logging in again, a complete search is refused with the leave report
        // message and no call is made.
        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 1 AND module = 'student_progress_chart'");
        phone.tap("Logout");
        openReports();
        phone.tap("frm_student_inout_by_status");
        select("spStandard", "Standard 10");
        select("spClass", "A");
        select("spStudent", "Meera Joshi");
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: You are not eligible to view student leave report"));
        assertTrue(server.calls("display_in_out_status_by_student").isEmpty());
    }

    @Test
    public void unitProgressOfADay() {
        openReports();
        phone.tap("unit_progress_report");
        // Opening the report before any date is picked shows the not-available toast.
        assertTrue(phone.screen().contains("toast: Unit progress report not available"));
        phone.tap("edtDate");
        // Picking 5 March 2026 lists that day's entry, each field prefixed by a dash, and not the
        // entry of the 6th.
        phone.date(2026, 3, 5);

        List<String> screen = phone.screen();
        assertTrue(screen.containsAll(List.of("05-03-2026", "- Mathematics", "- 10(A)", "- Finished Real Numbers, started Polynomials", "- Complete")));
        assertFalse(screen.contains("- Chemical reactions: lab demonstration done")); // of the 6th
    }
}
