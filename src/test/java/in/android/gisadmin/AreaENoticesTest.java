package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Area E: student notices and staff notices, from the dashboard. */
public class AreaENoticesTest extends AreaEJob {

    @Test
    public void studentNoticesGeneralAndPersonalEditDelete() {
        logInAsPrincipal();
        phone.tap("Student Notices");
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("Annual Day on 20 March"));
        phone.tap("Personal");
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("Fee receipt"));
        phone.tap("General");
        tapNear("Annual Day on 20 March", "ivAction");
        popup("Edit");
        System.out.println(phone.show());
        phone.type("etPTitle", "Annual Day on 21 March");
        phone.tap("tvShare");
        System.out.println(phone.show());
        assertEquals(1, server.query("SELECT * FROM notice WHERE title = 'Annual Day on 21 March' AND view_type = 'g'").size());
        tapNear("Annual Day on 21 March", "ivAction");
        popup("Delete");
        phone.tap("Yes");
        System.out.println(phone.show());
        assertTrue(server.query("SELECT * FROM notice WHERE title = 'Annual Day on 21 March'").isEmpty());
        assertFalse(phone.screen().contains("Annual Day on 21 March"));
    }

    @Test
    public void studentNoticeToAllWithVideoLinks() {
        logInAsPrincipal();
        phone.tap("Student Notices");
        phone.tap("ivAdd");
        phone.type("etPTitle", "Science week");
        phone.type("etDescription", "Two films to watch");
        phone.tap("tvGeneral");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", "https://www.youtube.com/watch?v=AAAAAAAAAAA");
        phone.tap("ivAddVideo");
        phone.type("etVideoLink", "https://youtu.be/BBBBBBBBBBB");
        phone.tap("ivAddVideo");
        phone.tap("tvShare");
        phone.tap("Yes");
        System.out.println(phone.show());
        List<Map<String, String>> n = server.query("SELECT notice_id, notice_type, view_type FROM notice WHERE title = 'Science week'");
        assertEquals("v", n.get(0).get("notice_type"));
        assertEquals("g", n.get(0).get("view_type"));
        assertEquals(2, server.query("SELECT * FROM notice_file WHERE notice_id = ?", n.get(0).get("notice_id")).size());
        assertTrue(phone.screen().contains("Science week"));
    }

    @Test
    public void studentNoticeToStandardsAndClassesWithFiles() {
        logInAsPrincipal();
        phone.tap("Student Notices");
        phone.tap("ivAdd");
        phone.type("etPTitle", "Exam timetable");
        phone.tap("tvStream");
        tapNear("Standard 10", "cbSelect");
        phone.tap("ivNew");
        phone.tap("tvClass");
        System.out.println(phone.show());
        tapNear("A", "cbSelect");
        phone.tap("ivNew");
        phone.tap("lnrDocument");
        chooseFiles("*/*", "timetable.pdf", "%PDF-1.4 timetable");
        System.out.println(phone.show());
        phone.tap("tvShare");
        phone.tap("Yes");
        System.out.println(phone.show());
        List<Map<String, String>> n = server.query("SELECT notice_id, notice_type, view_type, snd_list, class_list FROM notice WHERE title = 'Exam timetable'");
        assertEquals("s", n.get(0).get("view_type"));
        assertEquals("d", n.get(0).get("notice_type"));
        assertEquals("10,", n.get(0).get("snd_list"));
        assertEquals("A,", n.get(0).get("class_list"));
        assertEquals("timetable.pdf", server.query("SELECT orignal_file_name FROM notice_file WHERE notice_id = ?", n.get(0).get("notice_id")).get(0).get("orignal_file_name"));
    }

    @Test
    public void studentNoticeToOneStudentFromTheStudentsProfile() {
        // the students list loads each student's photo (area B's list)
        server.update("UPDATE student SET profile_pic = ?", server.storeFile("photo.png", "iVBORw0KGgo="));
        logInAsPrincipal();
        tile("Students");
        phone.tap("Meera Joshi");
        System.out.println(phone.show());
        phone.tap("tvNotice");
        phone.type("etPTitle", "Library book overdue");
        phone.tap("tvShare");
        System.out.println(phone.show());
        assertEquals("2", server.query("SELECT student_id FROM student_notice WHERE title = 'Library book overdue'").get(0).get("student_id"));
    }

    @Test
    public void staffNoticesBoardOwnWriteAndEditToChosenStaff() {
        logInAsPrincipal();
        phone.tap("Staff Notices");
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("Staff meeting"));
        phone.tap("ivAdd");
        phone.type("etPTitle", "Sports day duty");
        phone.tap("tvStream");
        tapNear("Ravi Shah", "cbSelect");
        phone.tap("ivPopupAdd");
        phone.tap("tvShare");
        System.out.println(phone.show());
        assertEquals("2,", server.query("SELECT emp_id_list FROM admin_notice WHERE title = 'Sports day duty'").get(0).get("emp_id_list"));
        phone.tap("ivCalender");
        System.out.println(phone.show());
        assertTrue(phone.screen().contains("Sports day duty"));
        tapNear("Sports day duty", "ivAction");
        popup("Edit");
        System.out.println(phone.show());
        phone.type("etPTitle", "Sports day duty roster");
        phone.tap("tvShare");
        System.out.println(phone.show());
        assertEquals("2,", server.query("SELECT emp_id_list FROM admin_notice WHERE title = 'Sports day duty roster'").get(0).get("emp_id_list"));
    }
}
