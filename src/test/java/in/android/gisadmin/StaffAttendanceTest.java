/*
 * Covers a staff member's own attendance, seen as the principal: the month view and punching in
 * and out through the location check and the QR scan screen. It also covers the teacher attendance
 * report, by date and by employee. Dates are built from the current day with today, so the seeded
 * rows and the expected texts match the day the tests run. Each punch test sets a GPS fix, taps,
 * answers the permission prompt and scans a code. It then reads the emp_attendance row back,
 * including the stored location text.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.LocationManager;
import android.widget.NumberPicker;

import in.android.gisadmin.report.TeacherAttendanceReportActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** The staff's own attendance: the month's view, punching in and out, and the reports by date and by employee. */
public class StaffAttendanceTest extends StudentsAndAttendanceJob {

    /**
     * Formats the current day with an English locale, so month and weekday names come out in
     * English whatever the machine's locale.
     */
    private static String today(String pattern) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(Calendar.getInstance().getTime());
    }

    private void openMyAttendance() {
        logInAsPrincipal();
        phone.tap("My Attendance");
        assertEquals(TeacherAttendanceActivity.class, phone.current().getClass());
    }

    @Test
    public void ownAttendanceByMonth() {
        // Today's row has both punches, so the month shows one present day with 09:00 AM and 05:00
        // PM.
        server.update("INSERT INTO emp_attendance (emp_id, att_date, in_at, out_at) VALUES (1, CURRENT_DATE, CURRENT_DATE + TIME '09:00:00', CURRENT_DATE + TIME '17:00:00')");
        // On 1 January a second row would share today's date, so it is skipped, and January then
        // shows today's 09:00 AM instead of 08:00 AM.
        boolean newYearsDay = today("dd-MM").equals("01-01");
        if (!newYearsDay) {
            // The first day of the year, with an in punch at 8 o'clock and no out, shown once the
            // picker moves to January.
            server.update("INSERT INTO emp_attendance (emp_id, att_date, in_at) VALUES (1, DATE_TRUNC('YEAR', CURRENT_DATE), DATEADD(HOUR, 8, CAST(DATE_TRUNC('YEAR', CURRENT_DATE) AS TIMESTAMP)))");
        }
        openMyAttendance();
        List<String> screen = phone.screen();
        assertTrue(screen.containsAll(List.of(today("MMMM"), "09:00 AM", "05:00 PM", "Total Present : 1")));
        assertTrue(row("rvdata", today("dd-MM-yyyy")).containsAll(List.of("09:00 AM", "05:00 PM")));

        phone.tap("lnr_year_month");
        ((NumberPicker) views("picker_month").get(0)).setValue(1);
        phone.tap("OK");
        screen = phone.screen();
        assertTrue(screen.containsAll(List.of("January", "01-01-" + today("yyyy"), newYearsDay ? "09:00 AM" : "08:00 AM")));
        // The last recorded call is the one made for the picked month.
        Map<String, String> asked = server.calls("display_month_wise_employee_att_sp").get(server.calls("display_month_wise_employee_att_sp").size() - 1).params;
        assertEquals("1", asked.get("month"));
        assertEquals("1", asked.get("emp_id"));
    }

    @Test
    public void theMonthPickersBackAndAPickedMonthAfterThePunchScreen() {
        openMyAttendance();
        phone.tap("lnr_year_month");
        phone.tap("ivBack"); // the picker's own back icon closes the picker alone
        assertEquals(TeacherAttendanceActivity.class, phone.current().getClass());

        // Picks January, or February when the current month is January, so the picked month always
        // differs from the one first shown.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1 == 1 ? 2 : 1;
        phone.tap("lnr_year_month");
        ((NumberPicker) views("picker_month").get(0)).setValue(month);
        phone.tap("OK");
        // A fix at the school, then in and allow, opens the scan screen; coming back without
        // scanning must load the picked month again, not the current one.
        phone.location(22.5645, 72.9289);
        phone.tap("frm_in");
        phone.allow();
        assertEquals(ScannedBarcodeActivity2.class, phone.current().getClass());
        phone.back(); // no punch: the month shown is the month loaded again
        assertEquals(TeacherAttendanceActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains(month == 1 ? "January" : "February"));
        List<standin.SchoolServer.Call> asked = server.calls("display_month_wise_employee_att_sp");
        // The last month request carries the picked month number.
        assertEquals(String.valueOf(month), asked.get(asked.size() - 1).params.get("month"));
    }

    @Test
    public void punchInAndOut() {
        openMyAttendance();
        // Before any punch the in time shows the dashes placeholder.
        assertEquals("-----", ((android.widget.TextView) phone.current().findViewById(id("tv_intime"))).getText().toString());

        org.robolectric.shadows.ShadowLocationManager gps = shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
        // With the GPS provider turned off in the shadow location manager, the in tap stops at the
        // turn-on-GPS toast.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        phone.tap("frm_in"); // the GPS is off: Play services' settings check never answers under Robolectric
        assertTrue(phone.screen().contains("toast: Please turn on GPS"));

        // the GPS is on where the school is: the tap asks for the location; denied, the screen says so and asks again
        phone.location(22.5645, 72.9289);
        phone.tap("frm_out");
        // Out before any in is refused with its own toast.
        assertTrue(phone.screen().contains("toast: Please punch in first"));
        String asks = "asks for permission: " + Manifest.permission.ACCESS_FINE_LOCATION + " (allow or deny)";
        phone.tap("frm_in");
        assertTrue(phone.screen().contains(asks));
        phone.deny();
        // The denial opens a dialog; leaving it with No, go back and tapping in again brings the
        // same prompt back.
        assertTrue(phone.screen().contains("You have denied some permission"));
        phone.tap("No, go back");
        phone.tap("frm_in");
        assertTrue(phone.screen().contains(asks));

        // allowed, the punch screen opens with the GPS's fix
        phone.allow();
        // The scan screen is started with in_out set to in; a scan returns to the attendance
        // screen with the in toast.
        assertEquals("in", phone.current().getIntent().getStringExtra("in_out"));
        phone.scan("GVS-ATTENDANCE");
        assertEquals(TeacherAttendanceActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: In time added"));
        Map<String, String> row = server.query("SELECT in_location, in_qr, in_at, out_at FROM emp_attendance WHERE emp_id = 1 AND att_date = CURRENT_DATE").get(0);
        // The in location is stored as latitude,longitude from the fix and the scanned text as
        // in_qr, and out_at stays null until the out punch.
        assertEquals("22.5645,72.9289", row.get("in_location"));
        assertEquals("GVS-ATTENDANCE", row.get("in_qr"));
        assertTrue(row.get("out_at") == null);
        assertFalse("-----".equals(((android.widget.TextView) phone.current().findViewById(id("tv_intime"))).getText().toString()));
        // A second in on the same day is refused on the phone.
        phone.tap("frm_in");
        assertTrue(phone.screen().contains("toast: You are already in…"));

        // the location taken back in the phone's settings, punching out asks for it again; allowed, it goes on
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        phone.location(22.5646, 72.9290);
        phone.tap("frm_out");
        // With the permission revoked, the out tap asks again before opening the scan screen with
        // in_out set to out.
        assertTrue(phone.screen().contains(asks));
        phone.allow();
        assertEquals("out", phone.current().getIntent().getStringExtra("in_out"));
        phone.scan("GVS-ATTENDANCE");
        assertTrue(phone.screen().contains("toast: Out time added"));
        // The fix's longitude 72.9290 is stored as 72.929, written without the trailing zero.
        assertEquals("22.5646,72.929", server.query("SELECT out_location FROM emp_attendance WHERE emp_id = 1 AND att_date = CURRENT_DATE").get(0).get("out_location"));
        phone.tap("frm_out");
        // A second out on the same day is refused the same way.
        assertTrue(phone.screen().contains("toast: You are already out…"));
    }

    @Test
    public void aSecondPunchInIsRefused() {
        openMyAttendance();
        // punched in meanwhile from another phone: the screen, not reloaded, still offers the punch
        server.update("INSERT INTO emp_attendance (emp_id, att_date, in_at) VALUES (1, CURRENT_DATE, CURRENT_TIMESTAMP)");
        phone.location(22.5645, 72.9289);
        phone.tap("frm_in");
        phone.allow();
        phone.scan("GVS-ATTENDANCE");
        // The server refuses the second row for the day, so the scan screen stays with the
        // not-added toast and the day still has one row.
        assertEquals(ScannedBarcodeActivity2.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: Attendance not added"));
        assertEquals("1", server.query("SELECT COUNT(*) AS n FROM emp_attendance WHERE emp_id = 1 AND att_date = CURRENT_DATE").get(0).get("n"));
    }

    @Test
    public void teacherAttendanceReportByDate() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("frm_teacher_attendance_report");
        assertEquals(TeacherAttendanceReportActivity.class, phone.current().getClass());
        phone.tap("edtFromDate");
        // Picking 2 March 2026 sends the date as month-day-year, 03-02-2026.
        phone.date(2026, 3, 2);
        phone.tap("tvSearch");

        List<String> screen = phone.screen();
        // Both staff rows of that day appear, with the in location text where one was recorded.
        assertTrue(screen.containsAll(List.of("Asha Mehta", "09:05 AM", "05:10 PM", "22.5645,72.9289", "Ravi Shah", "09:20 AM")));
        assertEquals("03-02-2026", server.calls("display_date_wise_emp_attendnace").get(0).params.get("date"));
    }

    @Test
    public void teacherAttendanceReportByEmployee() {
        // Ravi Shah, emp 2, punched in at 08:40 today and has no out time.
        server.update("INSERT INTO emp_attendance (emp_id, att_date, in_at) VALUES (2, CURRENT_DATE, CURRENT_DATE + TIME '08:40:00')");
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("frm_teacher_attendance_report");
        phone.tap("Employee Wise");
        select("spEmployee", "Ravi Shah");
        // Month and year are picked by today's English names, so the search covers the seeded day.
        select("spMonth", today("MMMM"));
        select("spYear", today("yyyy"));
        phone.tap("tvSearch");

        // Today's row shows its weekday and in time, and a row dated the first of the month must
        // exist as well.
        assertTrue(row("rvData", today("dd-MM-yyyy")).containsAll(List.of(today("EEEE"), "08:40 AM")));
        assertTrue(row("rvData", "01-" + today("MM-yyyy")) != null);
        // The request carries emp 2 and the current month numbered from 1.
        Map<String, String> asked = server.calls("display_emp_wise_attendnace").get(0).params;
        assertEquals("2", asked.get("emp_id"));
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.MONTH) + 1), asked.get("month"));
    }
}
