/*
 * Checks the timetable screens: the logged-in user's own lessons for the day chosen in spDays, and
 * the report's standard-wise and employee-wise tabs, which show one page per day. Each test
 * compares the visible texts with the sample lessons and, where a request is sent, the parameter
 * the server received.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.android.gisadmin.report.TimeTableReport.TimeTableReportActivity;

import org.junit.Test;

import java.util.List;

/** Timetables: the own one by day, and the reports by standard and by employee. */
public class TimetableTest extends StudentsAndAttendanceJob {

    /**
     * Moving from Monday to Saturday must replace the list: Science, Monday's lesson, is gone on
     * Saturday. The last get_timetable_for_emplyee call, taken at size minus one, must carry day
     * Saturday.
     */
    @Test
    public void ownTimetableByDay() {
        logInAsPrincipal();
        phone.tap("Time Table");
        assertEquals(TimetableActivity.class, phone.current().getClass());
        select("spDays", "Monday");
        assertTrue(phone.screen().containsAll(List.of("1.", "Science", "10 - A", "09:45 - 10:30")));

        select("spDays", "Saturday");
        List<String> screen = phone.screen();
        assertTrue(screen.containsAll(List.of("Physics", "11 Science - B", "09:00 - 09:45")));
        assertFalse(screen.contains("Science"));
        assertEquals("Saturday", server.calls("get_timetable_for_emplyee").get(server.calls("get_timetable_for_emplyee").size() - 1).params.get("day"));
    }

    /**
     * A day without lessons shows a toast and no numbered row such as "1.".
     */
    @Test
    public void aDayWithoutLessonsIsTold() {
        logInAsPrincipal();
        phone.tap("Time Table");
        select("spDays", "Friday");
        List<String> screen = phone.screen();
        assertTrue(screen.contains("toast: Time table not available"));
        assertFalse(screen.contains("1."));
    }

    /**
     * After the search, the page of the day first shown holds only that day's lessons; tapping
     * Tuesday and Wednesday switches pages. The request must send standard "10".
     */
    @Test
    public void timetableReportByStandard() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("frm_timetable_report");
        assertEquals(TimeTableReportActivity.class, phone.current().getClass());
        select("spEmployee", "Standard 10"); // the standard tab's picker shares the employee picker's id
        phone.tap("tvSearch2");

        // the page of the day shown lists that day's lessons of the standard, and only those
        assertTrue(phone.screen().containsAll(List.of("09:45 - 10:30", "Science", "A - Asha Mehta")));
        phone.tap("Tuesday");
        List<String> tuesday = phone.screen();
        assertTrue(tuesday.containsAll(List.of("09:00 - 09:45", "English", "A - Ravi Shah")));
        assertFalse(tuesday.contains("Science"));
        phone.tap("Wednesday");
        assertTrue(phone.screen().containsAll(List.of("10:30 - 11:15", "Mathematics", "A - Ravi Shah")));
        assertEquals("10", server.calls("display_standard_wise_timetable").get(0).params.get("standard"));
    }

    // A failed load of the standards tells the user, rather than leaving their picker empty.
    @Test
    public void standardsThatCannotBeLoadedAreTold() {
        logInAsPrincipal();
        phone.tap("Reports");
        // The stub is set after Reports opens but before the timetable report, so the standards
        // load that the report starts is the one that fails.
        server.on("display_standard", p -> {
            throw new IllegalStateException("the service is down");
        });
        phone.tap("frm_timetable_report");
        assertTrue(phone.screen().contains("toast: Please check your internet connection"));
    }

    /**
     * Swiping left moves to the next day's page, just as tapping a day's tab does; the request
     * must carry emp_id "2".
     */
    @Test
    public void timetableReportByEmployee() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("frm_timetable_report");
        phone.tap("Employee Wise");
        select("spEmployee", "Ravi Shah");
        phone.tap("tvSearch");

        assertTrue(phone.screen().containsAll(List.of("11:00 - 11:45", "Physics", "11 Science - B")));
        phone.swipe("left");
        assertTrue(phone.screen().containsAll(List.of("09:00 - 09:45", "English", "10 - A")));
        phone.tap("Wednesday");
        assertTrue(phone.screen().containsAll(List.of("10:30 - 11:15", "Mathematics", "10 - A")));
        assertEquals("2", server.calls("display_employee_wise_timetable").get(0).params.get("emp_id"));
    }

    /**
     * Searching with no employee chosen only toasts and sends no request.
     */
    @Test
    public void aReportNeedsAnEmployee() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("frm_timetable_report");
        phone.tap("Employee Wise");
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: Please select employee"));
        assertTrue(server.calls("display_employee_wise_timetable").isEmpty());
    }
}
