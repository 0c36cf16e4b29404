package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import in.android.gisadmin.report.DisplayStudentLeaveReportActivity;
import in.android.gisadmin.report.leaveReport.LeaveReportMainActivity;
import in.android.gisadmin.report.leaveReport.activity.LeaveReportActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.List;

/** The student leave reports (a student's leaves by class, the leaves on a date) and the menus that lead to them. */
@Config(qualifiers = "w411dp-h914dp") // a phone's screen: the report's rows below its pickers all show
public class LeaveReportTest extends JobTest {

    /** Standard 10 in the report's fixed list of standards (after the placeholder, the 4 pre-primary ones and 1 to 9). */
    private static final int STANDARD_10 = 14;

    private void pickDate(String field, int year, int month, int day) {
        phone.tap(field);
        phone.date(year, month, day);
    }

    @Test
    public void aStudentsLeavesByClassAndTheLeavesOnADate() {
        server.update("INSERT INTO student_leave (std_id, from_date, to_date, reason, total_leave, ap_status, ap_by)"
                + " VALUES (2, DATE '2026-03-20', DATE '2026-03-22', 'Trip', '3', 'true', 1)");
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("Leave Report");
        phone.tap("Student Leave Report");
        assertEquals(DisplayStudentLeaveReportActivity.class, phone.current().getClass());
        phone.pick("spStandard", STANDARD_10);
        phone.pick("spClass", 1); // A, from the school's classes
        assertEquals("A", server.calls("get_student_by_standard_and_class").get(0).params.get("_class"));
        phone.pick("spStudent", 2); // Kiran, Meera
        assertTrue(phone.screen().contains("Meera Joshi"));
        phone.tap("tvSearch");
        List<String> report = phone.screen();
        assertTrue(report.contains(phone.current().getString(R.string.total_leave_days_col) + " 4"));
        assertTrue(report.contains("20-03-2026") && report.contains("22-03-2026"));
        assertTrue(report.contains("Asha Mehta")); // who approved it

        phone.back();
        phone.tap("Date Wise Leave Report");
        assertEquals(LeaveReportActivity.class, phone.current().getClass());
        pickDate("edtDate", 2026, 3, 13);
        report = phone.screen();
        assertTrue(report.contains("12-03-2026 to 14-03-2026"));
        assertTrue(report.contains("Dev Desai ( 11 Science - B )"));
        assertFalse(report.contains("Meera Joshi ( 10 - A )"));
        assertFalse(phone.ids().contains("ivApprove") || phone.ids().contains("ivHide")); // a report, not the approval list
    }

    /** The student leave list's report icon and the dashboard both lead to the leave reports menu. */
    @Test
    public void theLeaveReportsMenuFromTheLeaveListAndTheDashboard() {
        logInAsPrincipal();
        phone.tap("Leave");
        phone.tap("ivAdd");
        assertEquals(LeaveReportMainActivity.class, phone.current().getClass());
        phone.tap("Student Leave Report");
        assertEquals(DisplayStudentLeaveReportActivity.class, phone.current().getClass());
        phone.back();
        phone.tap("Date Wise Leave Report");
        assertEquals(LeaveReportActivity.class, phone.current().getClass());
    }

    /** The search asks for what is missing, and a student without approved leave gets an empty report. */
    @Test
    public void theStudentReportAsksForWhatIsMissingAndShowsNoLeaveAsZero() {
        logInAsPrincipal();
        phone.tap("Leave Reports");
        phone.tap("Student Leave Report");
        Activity report = phone.current();
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: " + report.getString(R.string.select_standard)));
        phone.pick("spStandard", STANDARD_10);
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: " + report.getString(R.string.select_class)));
        phone.pick("spClass", 1);
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: " + report.getString(R.string.select_student)));
        assertTrue(server.calls("display_leave_report_for_student").isEmpty());

        phone.pick("spStudent", 1); // Kiran: no approved leave
        server.update("UPDATE student_leave SET ap_status = 'false' WHERE std_id = 1");
        phone.tap("tvSearch");
        List<String> screen = phone.screen();
        assertTrue(screen.contains(report.getString(R.string.total_leave_days_col) + " 0"));
        assertFalse(screen.contains("Asha Mehta"));
    }

    /** A date without leave empties the date-wise list and says so. */
    @Test
    public void aDateWithoutLeaveEmptiesTheDateWiseList() {
        logInAsPrincipal();
        phone.tap("Leave Reports");
        phone.tap("Date Wise Leave Report");
        pickDate("edtDate", 2026, 3, 2);
        assertTrue(phone.screen().contains("Meera Joshi ( 10 - A )"));
        pickDate("edtDate", 2026, 3, 3);
        List<String> screen = phone.screen();
        assertFalse(screen.contains("Meera Joshi ( 10 - A )"));
        assertTrue(screen.contains("toast: " + phone.current().getString(R.string.leave_list_not_available)));
    }
}
