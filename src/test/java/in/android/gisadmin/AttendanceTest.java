/*
 * Drives the attendance screens through the shared `phone` and `server`, checking both what the
 * screen shows and what the server stored or was asked. Each test logs in as principal through
 * openHistory, then taps and picks its way through the history, add and detail screens. todays10A
 * seeds an attendance dated today, so the detail, edit, delete and repeat-take tests start from
 * one stored day. takeAClassesAttendance and aTeacherWithoutAClassIsTold start from an empty
 * history instead. Toasts appear among the screen lines as "toast: …". Writes are expected to
 * carry the creator id 1, the same one the seed uses.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import in.android.gisadmin.attendance.activity.AddAttendanceActivity;
import in.android.gisadmin.attendance.activity.DisplayAttendanceActivity;
import in.android.gisadmin.attendance.activity.DisplayAttendanceDetailActivity;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.Map;

/** Class attendance: take it from the day's history, see one day's detail and its report, edit it. */
public class AttendanceTest extends StudentsAndAttendanceJob {

    /** Today's attendance of 10 A taken by Asha, Kiran present and Meera absent; its id. */
    private String todays10A() {
        // CURRENT_DATE makes this the only day in the history, so it is row 0 of rvAttendance and
        // counts as already taken today.
        String att = server.insert("INSERT INTO attendance (att_date, snd, streem, _class, create_by) VALUES (CURRENT_DATE, '10', '', 'A', 1)");
        // Both placeholders take the same new id, so student 1 is present and student 2 is absent
        // on that one day.
        server.update("INSERT INTO attendance_detail (att_id, std_id, att_status) VALUES (?, 1, TRUE), (?, 2, FALSE)", att, att);
        return att;
    }

    /**
     * Every test enters here, and each one first needs the principal's login.
     */
    private void openHistory() {
        logInAsPrincipal();
        phone.tap("Attendance");
        assertEquals(DisplayAttendanceActivity.class, phone.current().getClass());
    }

    @Test
    public void takeAClassesAttendance() {
        openHistory();
        // With no stored day, the history reports an empty list as a toast rather than an empty
        // screen.
        assertTrue(phone.screen().contains("toast: Not any attendance available"));
        phone.tap("ivAdd");
        assertEquals(AddAttendanceActivity.class, phone.current().getClass());
        phone.tap("10 - A");
        // The counter reads checked over total, so every student starts out marked present: 2 of
        // 2.
        assertTrue(phone.screen().containsAll(List.of("Kiran Patel", "Meera Joshi", "Default (2/2)")));
        // The third argument names the check box inside row 1, and unticking it drops the counter
        // to 1/2.
        phone.pick("rvStudent", 1, "cbStatus"); // Meera Joshi
        assertTrue(phone.screen().contains("Default (1/2)"));
        phone.tap("tvAddAttendance");

        assertEquals(DisplayAttendanceActivity.class, phone.current().getClass());
        assertTrue(phone.screen().containsAll(List.of("toast: Attendance added", "Standard : 10  ( A )")));
        // Ordering by std_id puts student 1 at index 0 and student 2 at index 1, which the status
        // checks below rely on.
        List<Map<String, String>> marks = server.query("SELECT d.std_id, d.att_status, a.snd, a._class, a.create_by FROM attendance a"
                + " JOIN attendance_detail d ON d.att_id = a.att_id WHERE a.att_date = CURRENT_DATE ORDER BY d.std_id");
        assertEquals(2, marks.size());
        assertEquals("TRUE", marks.get(0).get("att_status"));
        assertEquals("FALSE", marks.get(1).get("att_status"));
        assertEquals("1", marks.get(0).get("create_by"));
    }

    @Test
    public void theDetailOfOneDayAndItsReport() {
        todays10A();
        openHistory();
        // The detail opens on the present tab, so the absent student's name stays hidden until
        // tvAbsent is tapped.
        phone.pick("rvAttendance", 0);
        assertEquals(DisplayAttendanceDetailActivity.class, phone.current().getClass());
        List<String> screen = phone.screen();
        assertTrue(screen.toString(), screen.containsAll(List.of("Present [1]", "Absent [1]", "Kiran Patel", "Asha Mehta")));
        assertFalse(screen.contains("Meera Joshi"));
        phone.tap("tvAbsent");
        assertTrue(phone.screen().contains("Meera Joshi"));

        phone.tap("ivFilter"); // the download icon: the day's report, saved and opened
        assertTrue(phone.screen().toString().contains("act=android.intent.action.CHOOSER"));
        // Exactly one non-empty PDF in the "r" folder shows that the download both wrote the
        // report and handed it to a chooser.
        File[] reports = in.android.action.Webservice.createFolders(phone.current(), "r").listFiles();
        assertEquals(1, reports.length);
        assertTrue(reports[0].getName().endsWith(".pdf") && reports[0].length() > 0);
    }

    @Test
    public void editADaysAttendance() {
        String att = todays10A();
        openHistory();
        phone.pick("rvAttendance", 0);
        phone.tap("ivAdd"); // the edit icon
        assertEquals(AddAttendanceActivity.class, phone.current().getClass());
        // The seeded absent mark must come back as an unticked box before it is ticked here.
        assertFalse(((CheckBox) inRow("rvStudent", "Meera Joshi", "cbStatus")).isChecked());
        phone.pick("rvStudent", 1, "cbStatus"); // Meera Joshi
        phone.tap("tvAddAttendance");

        assertEquals(DisplayAttendanceDetailActivity.class, phone.current().getClass());
        // After an edit the app returns to the day's detail, not to the history, and the counts
        // move from 1/1 to 2/0.
        assertTrue(phone.screen().containsAll(List.of("toast: Attendance updated", "Present [2]", "Absent [0]")));
        assertEquals("TRUE", server.query("SELECT att_status FROM attendance_detail WHERE att_id = ? AND std_id = 2", att).get(0).get("att_status"));
        assertEquals("1", server.query("SELECT modify_by FROM attendance WHERE att_id = ?", att).get(0).get("modify_by"));
    }

    @Test
    public void theDetailShowsItsStartTimeAndKeepsTheAbsentTabAfterAnEdit() {
        String att = todays10A();
        openHistory();
        phone.pick("rvAttendance", 0);
        // The database formats create_time on a 12-hour clock with an AM/PM marker, which must
        // equal the text of tvFtime exactly.
        String taken = server.query("SELECT FORMATDATETIME(create_time, 'hh:mm a') AS t FROM attendance WHERE att_id = ?", att).get(0).get("t");
        assertEquals(taken, ((android.widget.TextView) phone.current().findViewById(id("tvFtime"))).getText().toString());

        phone.tap("tvAbsent");
        phone.tap("ivAdd"); // the edit icon
        // Saving with no change still returns to the detail, and the absent tab chosen before the
        // edit must stay selected.
        phone.tap("tvAddAttendance"); // saved as it was
        assertEquals(DisplayAttendanceDetailActivity.class, phone.current().getClass());
        List<String> screen = phone.screen();
        assertTrue(screen.toString(), screen.contains("Meera Joshi"));
        assertFalse(screen.contains("Kiran Patel"));
    }

    @Test
    public void deleteADaysAttendanceAfterConfirming() {
        String att = todays10A();
        openHistory();
        // The third argument taps the delete icon inside row 0, which opens a confirmation that
        // Yes accepts.
        phone.pick("rvAttendance", 0, "ivDelete"); // Standard : 10  ( A )
        phone.tap("Yes");

        List<String> screen = phone.screen();
        assertTrue(screen.contains("toast: Attendance deleted"));
        assertFalse(screen.contains("Standard : 10  ( A )"));
        // The detail rows and the day row must both be gone, and the server call must have carried
        // delete_by 1.
        assertTrue(server.query("SELECT att_id FROM attendance_detail WHERE att_id = ?", att).isEmpty());
        assertTrue(server.query("SELECT att_id FROM attendance WHERE att_id = ?", att).isEmpty());
        assertEquals("1", server.calls("delete_attendance").get(0).params.get("delete_by"));
    }

    @Test
    public void aClassTakenAlreadyTodayCannotBeTakenAgain() {
        todays10A();
        openHistory();
        phone.tap("ivAdd");
        // Choosing a class already taken today stops at a toast, so no student list appears and no
        // insert_attendance call is made.
        phone.tap("10 - A");

        List<String> screen = phone.screen();
        assertTrue(screen.contains("toast: Attendance already added"));
        assertFalse(screen.contains("Kiran Patel"));
        assertTrue(server.calls("insert_attendance").isEmpty());
    }

    @Test
    public void aTeacherWithoutAClassIsTold() {
        // Without a class_teacher row for employee 1 there is no standard to offer, and the add
        // screen stays open with its toast.
        server.update("DELETE FROM class_teacher WHERE emp_id = 1");
        openHistory();
        phone.tap("ivAdd");
        assertTrue(phone.screen().contains("toast: No standard available"));
        assertEquals(AddAttendanceActivity.class, phone.current().getClass());
    }
}
