/*
 * Exercises the attendance report screens against sample data. These are the daily class-wise view
 * for a chosen date, the date-range report, the absent report and its PDF, one student's report
 * and its download, and the daily filter. Their input checks and failure paths are covered too. A
 * @Before step adds today's attendance for 10 A, so screens that open on today's date have rows;
 * the rest of the sample covers early March 2026. Tests reach each screen by logging in as
 * principal and tapping through. They assert on the texts phone.screen returns and on the service
 * calls the server recorded, with their parameters.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import in.android.gisadmin.PdfViewer.activity.ViewerActivity;
import in.android.gisadmin.attendance.activity.DisplayAttendanceDetailActivity;
import in.android.gisadmin.attendance.activity.ReportFilterationActivity;
import in.android.gisadmin.attendance.activity.StudentAttendaceReportActivity;
import in.android.gisadmin.report.AbsentReport.activities.AbsentReportActivity;
import in.android.gisadmin.report.datewisereport.activities.StudentAbsentReportActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.util.List;

/** Attendance reports: class-wise by date and over a range, absent students, one student's, the daily filter. */
public class AttendanceReportsTest extends StudentsAndAttendanceJob {

    /**
     * Runs before each test. The daily and absent screens open on today's date and would otherwise
     * find nothing.
     */
    @Before
    public void todays10A() {
        // today's attendance of 10 A besides the sample's March days: Kiran present, Meera absent
        String att = server.insert("INSERT INTO attendance (att_date, snd, streem, _class, create_by) VALUES (CURRENT_DATE, '10', '', 'A', 1)");
        // server.insert returns the new att_id, which both detail rows use: student 1 (Kiran)
        // present and student 2 (Meera) absent.
        server.update("INSERT INTO attendance_detail (att_id, std_id, att_status) VALUES (?, 1, TRUE), (?, 2, FALSE)", att, att);
    }

    /**
     * Reaches a report through the Reports menu, then taps the row with the given label.
     */
    private void openAttendanceReport(String row) {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("attendance_report");
        phone.tap(row);
    }

    // The filter's stream General and standard 10.
    private void pickGeneralTen() {
        // Each dropdown is tapped open before an item is picked from it.
        phone.tap("actStream");
        phone.pick("actStream", 1); // General
        phone.tap("actSemester");
        phone.pick("actSemester", 10); // 10
    }

    @Test
    public void classWiseByDate() {
        logInAsPrincipal();
        phone.tap("Daily Attendance Report");
        // These totals come from the two rows added for today.
        assertTrue(phone.screen().containsAll(List.of("Standard-10", "Class : A", "Total : 2", "Present : 1", "Absent : 1")));

        phone.tap("edtDate");
        phone.date(2026, 3, 2);
        // On 2 March the sample has attendance for both standard 10 and 11 Science.
        assertTrue(phone.screen().containsAll(List.of("02-03-2026", "Standard-10", "Standard-11 Science", "Class : B", "Total : 1")));
        phone.pick("rvAttendance", 1); // Standard-11 Science

        assertEquals(DisplayAttendanceDetailActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(List.of("Present [1]", "Absent [0]", "Dev Desai", "Asha Mehta")));
        // A single day's report offers editing through ivAdd.
        assertEquals(View.VISIBLE, phone.current().findViewById(id("ivAdd")).getVisibility()); // a day's attendance may be edited
    }

    @Test
    public void classWiseOverADateRange() {
        openAttendanceReport("Date Wise Report");
        assertEquals(StudentAbsentReportActivity.class, phone.current().getClass());
        java.util.Calendar now = classTenAFromMarchFirstToToday();
        phone.tap("tvSearch");

        // There is one Present count per day with attendance in the range. Index 1 is 3 March,
        // with two present, and the last entry is today's one present.
        assertEquals("[Present : 1, Present : 2, Present : 1]", phone.screen().stream().filter(t -> t.startsWith("Present")).collect(java.util.stream.Collectors.toList()).toString());
        // Dates go to this service month-first: 1 March 2026 is sent as "03-01-2026", while the
        // screens show day-first.
        assertEquals("03-01-2026", server.calls("display_date_wise_attendence").get(0).params.get("from_date"));

        phone.pick("rvStudentList", 1); // 3 March: Present : 2
        assertEquals(DisplayAttendanceDetailActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(List.of("Date : 03-03-2026", "Present [2]", "Kiran Patel", "Meera Joshi")));
        assertEquals(View.GONE, phone.current().findViewById(id("ivAdd")).getVisibility()); // not editable from a range report
    }

    @Test
    public void absentStudentsByDateAndTheirPdf() {
        openAttendanceReport("Absent Report");
        assertEquals(AbsentReportActivity.class, phone.current().getClass());
        // A row shows the student's name, standard/class and mobile number.
        assertTrue(phone.screen().containsAll(List.of("Total Absent : 1", "Meera Joshi", "10/A", "9876520002")));

        // The download button's id is spelled fbDownlaod in the layout. Its PDF opens in
        // ViewerActivity as a single page.
        phone.tap("fbDownlaod");
        assertEquals(ViewerActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(List.of("Date wise Absent Report", "1 / 1")));
        phone.back();

        phone.tap("edtDate");
        phone.date(2026, 3, 1);
        assertTrue(phone.screen().contains("toast: Data not available")); // the date stays, to pick another day
        phone.tap("edtDate");
        phone.date(2026, 3, 2);
        assertTrue(phone.screen().containsAll(List.of("Total Absent : 1", "Meera Joshi")));
    }

    @Test
    public void aDayWhoseAbsentListCannotBeFetchedShowsNoneOfTheDayBefore() {
        openAttendanceReport("Absent Report");
        assertTrue(phone.screen().contains("Meera Joshi"));
        // Nothing listens on port 1, so the request for the new day fails.
        in.android.action.Webservice.URL = "http://127.0.0.1:1/webservice.asmx"; // nothing listens there
        phone.tap("edtDate");
        phone.date(2026, 3, 2);
        List<String> screen = phone.screen();
        assertTrue(screen.contains("toast: Data not available"));
        assertFalse(screen.contains("Meera Joshi"));
        // Besides clearing the earlier day's names, the screen hides the download button, so no
        // PDF can be made of the list that was cleared.
        assertEquals(View.GONE, phone.current().findViewById(id("fbDownlaod")).getVisibility());
    }

    @Test
    public void oneStudentsAttendanceAndItsReport() {
        logInAsPrincipal();
        phone.tap("Student Attendance Report");
        assertEquals(StudentAttendaceReportActivity.class, phone.current().getClass());
        assertTrue("the title", phone.screen().contains("Student Attendance Report"));
        phone.tap("etFDate");
        phone.date(2026, 3, 1);
        pickGeneralTen();
        phone.tap("actClass");
        phone.pick("actClass", 1); // A
        phone.tap("actStudent");
        phone.pick("actStudent", 1); // Meera Joshi
        phone.tap("frmGo");

        List<String> screen = phone.screen();
        // The header joins the name and the GR number.
        assertTrue(screen.containsAll(List.of("Meera Joshi ( GR102 ) ", "meera@school.test", "02-03-2026", "03-03-2026")));
        // Meera's days in order: absent on 2 March, present on 3 March, absent today.
        assertEquals("[Absent, Present, Absent]", screen.stream().filter(t -> t.equals("Absent") || t.equals("Present")).collect(java.util.stream.Collectors.toList()).toString());

        phone.tap("ivFilter"); // the download icon: the report saved and opened
        assertTrue(phone.screen().toString().contains("act=android.intent.action.CHOOSER"));
        // Exactly one file in the reports folder shows the report was saved once.
        File[] reports = in.android.action.Webservice.createFolders(phone.current(), "r").listFiles();
        assertEquals(1, reports.length);
        // Meera's student_id 2 is the std_id given to her in the @Before rows.
        assertEquals("2", server.calls("print_student_attendance_report").get(0).params.get("student_id"));
    }

    @Test
    public void theDailyReportFilter() {
        openAttendanceReport("Daily Report");
        assertEquals(ReportFilterationActivity.class, phone.current().getClass());
        pickGeneralTen();
        phone.tap("actClass");
        phone.pick("actClass", 1); // A
        phone.tap("frmGo");
        // With no date chosen, the filter shows today's rows.
        assertTrue(phone.screen().containsAll(List.of("1. Kiran Patel", "Present", "2. Meera Joshi", "Absent")));

        phone.tap("etDate");
        phone.date(2026, 3, 3);
        phone.tap("frmGo");
        List<String> screen = phone.screen();
        assertTrue(screen.containsAll(List.of("03-03-2026", "2. Meera Joshi")));
        // Both students were present on 3 March (Present : 2 in the range report), so no Absent
        // appears.
        assertFalse(screen.contains("Absent"));
    }

    @Test
    public void aStudentReportNeedsTheClassAndTheStudent() {
        logInAsPrincipal();
        phone.tap("Student Attendance Report");
        pickGeneralTen();
        phone.tap("frmGo");
        // Class is checked before student, and neither check sends a request.
        assertTrue(phone.screen().contains("toast: Select class"));
        phone.tap("actClass");
        phone.pick("actClass", 1); // A
        phone.tap("frmGo");
        assertTrue(phone.screen().contains("toast: Select student"));
        assertTrue(server.calls("student_attendance").isEmpty());
    }

    // A student picked before the class is changed is no longer chosen, so Go does not show that student's days.
    @Test
    public void aStudentPickedForAnotherClassIsAskedForAgain() {
        logInAsPrincipal();
        phone.tap("Student Attendance Report");
        pickGeneralTen();
        phone.tap("actClass");
        phone.pick("actClass", 1); // A
        phone.tap("actStudent");
        phone.pick("actStudent", 1); // Meera Joshi
        phone.tap("actClass");
        phone.pick("actClass", 2); // B
        phone.tap("frmGo");
        // Changing the class drops the student picked for the old one.
        assertTrue(phone.screen().contains("toast: Select student"));
        assertTrue(server.calls("student_attendance").isEmpty());
    }

    // A failed request for another day empties the earlier day's table and says so.
    @Test
    public void aDailyReportThatFailsEmptiesTheTable() {
        openAttendanceReport("Daily Report");
        pickGeneralTen();
        phone.tap("actClass");
        phone.pick("actClass", 1); // A
        phone.tap("frmGo");
        assertTrue(phone.screen().contains("1. Kiran Patel"));

        // Throwing in the handler makes the service call fail. The screen must then show the
        // connection toast and drop the rows of the earlier day.
        server.on("get_att_date_streem_sem_class_wise", p -> {
            throw new IllegalStateException("the service is down");
        });
        phone.tap("etDate");
        phone.date(2026, 3, 3);
        phone.tap("frmGo");
        List<String> screen = phone.screen();
        assertTrue(screen.contains("toast: Please check your internet connection"));
        assertFalse(screen.contains("1. Kiran Patel"));
    }

    @Test
    public void aRangeReportNeedsItsChoicesAndAnOrderedRange() {
        openAttendanceReport("Date Wise Report");
        phone.tap("tvSearch");
        // The range report checks its inputs in order: standard, class, then dates.
        assertTrue(phone.screen().contains("toast: Select standard"));
        select("spStandard", "Standard 10");
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: Select class"));
        select("spClass", "A");
        phone.tap("tvFromDate");
        phone.date(2026, 3, 10);
        phone.tap("tvToDate");
        phone.date(2026, 3, 2);
        List<String> screen = phone.screen();
        // The rejected To date is cleared back to its prompt, which is why the search then asks
        // for a To date.
        assertTrue(screen.containsAll(List.of("toast: To Date is less then From date!", "Select To Date")));
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: Please Select To Date"));
        assertTrue(server.calls("display_date_wise_attendence").isEmpty());
    }

    /**
     * Chooses 10 A and a range from 1 March 2026 to today. It returns today's Calendar so a caller
     * can work out the expected to_date. Calendar months count from 0, hence MONTH + 1.
     */
    private java.util.Calendar classTenAFromMarchFirstToToday() {
        select("spStandard", "Standard 10");
        select("spClass", "A");
        phone.tap("tvFromDate");
        phone.date(2026, 3, 1);
        phone.tap("tvToDate");
        java.util.Calendar now = java.util.Calendar.getInstance();
        phone.date(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        return now;
    }

    // A rejected To date is not kept for the search (the screen shows the earlier one).
    @Test
    public void aRejectedToDateIsNotSearched() {
        openAttendanceReport("Date Wise Report");
        java.util.Calendar now = classTenAFromMarchFirstToToday();
        phone.tap("tvToDate");
        // 27 February falls before the From date of 1 March, so it is refused and today stays as
        // the To date.
        phone.date(2026, 2, 27);
        assertTrue(phone.screen().contains("toast: To Date is less then From date!"));
        phone.tap("tvSearch");

        // Expected to_date is today in MM-dd-yyyy, the month-first form sent to the service.
        assertEquals(new java.text.SimpleDateFormat("MM-dd-yyyy").format(now.getTime()), server.calls("display_date_wise_attendence").get(0).params.get("to_date"));
    }

    // A From date after the To date already chosen is refused, so no search asks for a reversed range.
    @Test
    public void aFromDateAfterTheToDateIsRejected() {
        openAttendanceReport("Date Wise Report");
        select("spStandard", "Standard 10");
        select("spClass", "A");
        java.util.Calendar day = java.util.Calendar.getInstance();
        phone.tap("tvToDate");
        phone.date(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH));
        // Moves one day past the To date already chosen, so the From date lands after it.
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        phone.tap("tvFromDate");
        phone.date(day.get(java.util.Calendar.YEAR), day.get(java.util.Calendar.MONTH) + 1, day.get(java.util.Calendar.DAY_OF_MONTH));
        List<String> screen = phone.screen();
        assertTrue(screen.containsAll(List.of("toast: To Date is less then From date!", "Select From Date")));
        phone.tap("tvSearch");
        assertTrue(phone.screen().contains("toast: Please Select From Date"));
        assertTrue(server.calls("display_date_wise_attendence").isEmpty());
    }

    @Test
    public void aDayWithoutAttendanceShowsNoRows() {
        openAttendanceReport("Daily Report");
        pickGeneralTen();
        phone.tap("actClass");
        phone.pick("actClass", 2); // B
        phone.tap("frmGo");
        List<String> screen = phone.screen();
        // The @Before rows cover only class A, so 10 B has nothing for today.
        assertTrue(screen.contains("toast: Not any attendance available"));
        assertFalse(screen.contains("1. Kiran Patel"));
    }
}
