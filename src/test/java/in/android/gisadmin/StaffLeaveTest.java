package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import in.android.gisadmin.facultyLeave.activity.AddLeaveActivity;
import in.android.gisadmin.facultyLeave.activity.DisplayAdminLeaveActivity;
import in.android.gisadmin.facultyLeave.activity.DisplayAdminOwnLeave;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** The staff's own leave (apply with an attachment, edit, delete, its status) and its approval with a reason. */
public class StaffLeaveTest extends JobTest {

    private static Calendar inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c;
    }

    private static String shown(Calendar day) {
        return new SimpleDateFormat("dd-MM-yyyy").format(day.getTime());
    }

    private static String stored(Calendar day) {
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    /** Taps a date field and sets the day in the date picker it opens. */
    private void pickDate(String field, Calendar day) {
        phone.tap(field);
        phone.date(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DAY_OF_MONTH));
    }

    private List<Map<String, String>> myLeave(String reason) {
        return server.query("SELECT * FROM employee_leave WHERE emp_id = 1 AND reason = ?", reason);
    }

    @Test
    public void applyWithAnAttachmentEditSeeItsStatusAndDelete() throws Exception {
        File picked = File.createTempFile("letter", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picked);
        Calendar from = inDays(2), to = inDays(3);

        logInAsPrincipal();
        phone.tap("My Leave");
        phone.tap("ivSearch"); // the + of the own leave list
        assertEquals(AddLeaveActivity.class, phone.current().getClass());
        pickDate("tvFDate", from);
        pickDate("tvTDate", to);
        phone.type("etDescription", "Conference");
        phone.tap("tvAttach");
        assertTrue(phone.screen().stream().anyMatch(l -> l.startsWith("opened: Intent { act=android.intent.action.PICK")));
        phone.answer(picked.getPath());
        assertTrue(phone.screen().contains(picked.getName().replace(".png", ".jpg")));
        phone.tap("tvApply");

        assertEquals(DisplayAdminOwnLeave.class, phone.current().getClass());
        List<String> list = phone.screen();
        assertTrue(list.contains(shown(from) + " To " + shown(to)));
        assertEquals("Pending", list.get(list.indexOf("Conference") + 1));
        assertTrue(list.contains("Attachment"));
        Map<String, String> leave = myLeave("Conference").get(0);
        assertEquals(stored(from), leave.get("from_date"));
        assertEquals(stored(to), leave.get("to_date"));
        assertEquals("p", leave.get("l_status"));
        String url = leave.get("file_name"); // the picture goes compressed, as a JPEG of the same name
        assertTrue(url.endsWith("/" + picked.getName().replace(".png", ".jpg")));
        byte[] sent = server.file(url.substring(url.lastIndexOf('/') + 1));
        assertEquals(0xd8ff, (sent[0] & 0xff) | (sent[1] & 0xff) << 8);

        phone.tap("ivEdit"); // only the pending leave, the first card, has it
        assertEquals("Conference", phone.screen().get(phone.screen().indexOf(shown(to)) + 1));
        phone.type("etDescription", "Conference and workshop");
        phone.tap("tvApply");
        assertTrue(phone.screen().contains("Conference and workshop"));
        leave = myLeave("Conference and workshop").get(0);
        assertEquals(url, leave.get("file_name")); // no new attachment: the stored one stays
        assertEquals(stored(from), leave.get("from_date"));

        phone.tap("ivDelete");
        phone.tap("Yes");
        assertFalse(phone.screen().contains("Conference and workshop"));
        assertTrue(myLeave("Conference and workshop").isEmpty());
        // what is left is the approved leave: its status shows, and it may be neither edited nor deleted
        list = phone.screen();
        assertEquals("Approved", list.get(list.indexOf("Medical check-up") + 1));
        assertFalse(phone.ids().contains("ivEdit") || phone.ids().contains("ivDelete"));
    }

    @Test
    public void rejectAndApproveAStaffLeaveWithAReason() {
        logInAsPrincipal();
        phone.tap("My Leave");
        phone.tap("ivRight"); // the way from one's own leave to the approval screen
        assertEquals(DisplayAdminLeaveActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Ravi Shah"));

        phone.tap("iv_more_info"); // Ravi's pending leave, the first card
        phone.pick("spstatus", 1);
        phone.type("etDescription", "Exams that week");
        phone.tap("txtOk");
        Map<String, String> leave = server.query("SELECT l_status, ap_by, ap_reason FROM employee_leave WHERE emp_id = 2").get(0);
        assertEquals("r", leave.get("l_status"));
        assertEquals("1", leave.get("ap_by"));
        assertEquals("Exams that week", leave.get("ap_reason"));
        List<String> list = phone.screen();
        assertEquals("Reject", list.get(list.indexOf("Personal work") + 1));

        phone.tap("iv_more_info");
        assertTrue(phone.screen().contains("Exams that week")); // the stored reason comes back in the dialog
        phone.pick("spstatus", 2);
        phone.type("etDescription", "Approved after all");
        phone.tap("txtOk");
        assertEquals("a", server.query("SELECT l_status FROM employee_leave WHERE emp_id = 2").get(0).get("l_status"));
        list = phone.screen();
        assertEquals("Approved", list.get(list.indexOf("Personal work") + 1));
    }

    /** A status reply that comes after the row above was hidden changes its own leave (no crash, no other row). */
    @Test
    public void aLateStatusReplyAfterAHideChangesItsOwnLeave() {
        server.update("INSERT INTO employee_leave (emp_id, from_date, to_date, reason) VALUES (1, DATE '2026-03-20', DATE '2026-03-20', 'Workshop')");
        logInAsPrincipal();
        phone.tap("My Leave");
        phone.pick("rvData", 1, "iv_more_info"); // Medical check-up, below the newer Workshop
        phone.pick("spstatus", 1);
        phone.type("etDescription", "Clash with exams");
        Runnable reply = answeredLater(() -> phone.tap("txtOk"));
        phone.pick("rvData", 0, "lnrHideLeave"); // Workshop
        phone.tap("Yes");
        reply.run();

        List<String> list = phone.screen();
        assertFalse(list.contains("Workshop"));
        assertEquals("Reject", list.get(list.indexOf("Medical check-up") + 1));
        assertEquals("r", myLeave("Medical check-up").get(0).get("l_status"));
    }

    /** The same on the approval list: Asha's leave set while Ravi's above it is hidden. */
    @Test
    public void aLateApprovalReplyAfterAHideChangesItsOwnLeave() {
        logInAsPrincipal();
        phone.tap("My Leave");
        phone.tap("ivRight");
        assertEquals(DisplayAdminLeaveActivity.class, phone.current().getClass());
        phone.pick("rvData", 1, "iv_more_info"); // Asha's Medical check-up, below Ravi's Personal work
        phone.pick("spstatus", 1);
        phone.type("etDescription", "Clash with exams");
        Runnable reply = answeredLater(() -> phone.tap("txtOk"));
        phone.pick("rvData", 0, "lnrHideLeave"); // Ravi's Personal work
        phone.tap("Yes");
        reply.run();

        List<String> list = phone.screen();
        assertFalse(list.contains("Personal work"));
        assertEquals("Reject", list.get(list.indexOf("Medical check-up") + 1));
        assertEquals("r", myLeave("Medical check-up").get(0).get("l_status"));
    }

    /** The form refuses a leave without dates or reason and a to date before the from date; nothing is sent. */
    @Test
    public void applyRefusesMissingFieldsAndAToDateBeforeTheFromDate() {
        logInAsPrincipal();
        phone.tap("My Leave");
        phone.tap("ivSearch");
        Activity add = phone.current();
        phone.tap("tvApply");
        assertTrue(phone.screen().contains("toast: " + add.getString(R.string.select_from_date)));
        pickDate("tvFDate", inDays(3));
        phone.tap("tvApply");
        assertTrue(phone.screen().contains("toast: " + add.getString(R.string.select_to_date)));
        pickDate("tvTDate", inDays(1));
        List<String> screen = phone.screen();
        assertTrue(screen.contains("toast: " + add.getString(R.string.enter_valid_to_date)));
        assertFalse(screen.contains(shown(inDays(1))));
        pickDate("tvTDate", inDays(4));
        phone.tap("tvApply");
        assertTrue(phone.screen().contains("toast: " + add.getString(R.string.enter_leave_reason)));
        assertTrue(server.calls("insert_employee_leave").isEmpty());
        assertEquals(AddLeaveActivity.class, phone.current().getClass());
    }

    /** When the school refuses the leave the form stays, says so, and returns no result. */
    @Test
    public void aRefusedApplicationKeepsTheForm() {
        server.on("insert_employee_leave", p -> server.fail());
        logInAsPrincipal();
        phone.tap("My Leave");
        phone.tap("ivSearch");
        pickDate("tvFDate", inDays(1));
        pickDate("tvTDate", inDays(1));
        phone.type("etDescription", "Training");
        phone.tap("tvApply");
        assertEquals(AddLeaveActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: " + phone.current().getString(R.string.leave_not_applied_successfully)));
    }

    /** Rights: without the view right the approval list is not fetched (nor on the dashboard); without the change right no status dialog; an empty reason is refused. */
    @Test
    public void approvalRightsAndAnEmptyReason() {
        logInAsPrincipal();
        phone.tap("Staff Leave Approval");
        phone.tap("iv_more_info");
        phone.type("etDescription", "");
        phone.tap("txtOk");
        assertTrue(phone.screen().contains("toast: Please enter Leave reason"));
        assertTrue(server.calls("update_emp_leave_status_reason").isEmpty());
        phone.tap("txtCancel");

        server.update("INSERT INTO emp_rights (emp_id, module, rights) VALUES (2, 'employee_leave', 'false~false~false~true')");
        logIn("ravi@school.test", "ravi123");
        phone.tap("Staff Leave Approval");
        phone.tap("iv_more_info");
        assertTrue(phone.screen().contains("toast: You are not eligible to access employee leave"));
        assertFalse(phone.screen().contains("Leave status"));

        server.update("UPDATE emp_rights SET rights = 'false~false~false~false' WHERE emp_id = 2 AND module = 'employee_leave'");
        logIn("ravi@school.test", "ravi123");
        assertFalse(phone.screen().contains(phone.current().getString(R.string.module_staff_leave)));
        int calls = server.calls("display_employee_leave_for_admin").size();
        phone.tap("My Leave");
        phone.tap("ivRight");
        assertTrue(phone.screen().contains("toast: " + phone.current().getString(R.string.you_are_not_eligible_to_view_employee_leave)));
        assertEquals(calls, server.calls("display_employee_leave_for_admin").size());
    }
}
