/*
 * Drives the student notices, whose rows go to notice and notice_file, and the staff notices,
 * whose rows go to admin_notice and admin_notice_file, plus a notice to one student from the
 * students list, kept in student_notice. Every write goes through the same form: ivAdd or Edit
 * opens it, tvGeneral picks everyone, and tvStream and tvClass pick standards, classes or staff
 * through popups. lnrVideo, lnrDocument and lnrAudio add links or files, and tvShare saves, often
 * behind a Yes. Each check reads the stored rows back with server.query, so the tests lean on the
 * seeded notices.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Student notices and staff notices, from the dashboard. */
public class NoticesTest extends DashboardTileJob {

    @Test
    public void studentNoticesGeneralAndPersonalEditDelete() {
        logInAsPrincipal();
        // Student notices open on the general list, so a general notice shows without a tab tap.
        phone.tap("Student Notices");
        assertTrue(phone.screen().contains("Annual Day on 20 March"));
        phone.tap("Personal");
        assertTrue(phone.screen().contains("Fee receipt"));
        phone.tap("General");
        // In the general list the video notice is row 0 and the Annual Day notice row 1; ivAction
        // opens the Edit and Delete menu.
        phone.pick("recyclerView", 1, "ivAction"); // Annual Day on 20 March
        phone.tap("Edit");
        phone.type("etPTitle", "Annual Day on 21 March");
        // An edit that leaves the audience untouched saves at tvShare with no confirmation to
        // answer.
        phone.tap("tvShare");
        // The edited title is stored with the general view type it had.
        assertEquals(1, server.query("SELECT * FROM notice WHERE title = 'Annual Day on 21 March' AND view_type = 'g'").size());
        phone.pick("recyclerView", 1, "ivAction"); // Annual Day on 21 March
        phone.tap("Delete");
        // Delete asks first; only Yes removes the row and the list entry.
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM notice WHERE title = 'Annual Day on 21 March'").isEmpty());
        assertFalse(phone.screen().contains("Annual Day on 21 March"));
        // a stored video-link notice edited keeps its type and links; a link added goes to the audience chosen
        phone.pick("recyclerView", 0, "ivAction"); // Science fair videos
        phone.tap("Edit");
        // Saving the video notice unchanged must not reset its type code "v".
        phone.tap("tvShare");
        assertEquals("v", server.query("SELECT notice_type FROM notice WHERE notice_id = 2").get(0).get("notice_type"));
        phone.pick("recyclerView", 0, "ivAction"); // Science fair videos
        phone.tap("Edit");
        // Here the audience is chosen again as general before a link is added.
        phone.tap("tvGeneral");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", "https://youtu.be/DDDDDDDDDDD");
        phone.tap("ivAddVideo");
        phone.tap("tvShare");
        phone.tap("Yes");
        assertEquals("{notice_type=v, view_type=g}", server.query("SELECT notice_type, view_type FROM notice WHERE notice_id = 2").get(0).toString());
        // Two file rows: the link the notice already had plus the one added now.
        assertEquals(2, server.query("SELECT * FROM notice_file WHERE notice_id = 2").size());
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
        // Both the long watch form and the short youtu.be form of a link are accepted, each as its
        // own file row.
        phone.type("etVideoLink", "https://www.youtube.com/watch?v=AAAAAAAAAAA");
        phone.tap("ivAddVideo");
        phone.type("etVideoLink", "https://youtu.be/BBBBBBBBBBB");
        phone.tap("ivAddVideo");
        phone.tap("tvShare");
        phone.tap("Yes");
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
        // ivNew closes each popup and keeps the ticked rows; row 14 of the standards is Standard
        // 10 and row 0 of the classes is A.
        phone.pick("rvPopupData", 14, "cbSelect"); // Standard 10
        phone.tap("ivNew");
        phone.tap("tvClass");
        phone.pick("rvPopupData", 0, "cbSelect"); // A
        phone.tap("ivNew");
        phone.tap("lnrDocument");
        // phone.answer hands this file to the picker that lnrDocument opened.
        phone.answer(file("timetable.pdf", "%PDF-1.4 timetable"));
        phone.tap("tvShare");
        phone.tap("Yes");
        List<Map<String, String>> n = server.query("SELECT notice_id, notice_type, view_type, snd_list, class_list FROM notice WHERE title = 'Exam timetable'");
        assertEquals("s", n.get(0).get("view_type"));
        assertEquals("d", n.get(0).get("notice_type"));
        // Standards and classes are stored as ids each followed by a comma, here one of each.
        assertEquals("10,", n.get(0).get("snd_list"));
        assertEquals("A,", n.get(0).get("class_list"));
        assertEquals("timetable.pdf", server.query("SELECT orignal_file_name FROM notice_file WHERE notice_id = ?", n.get(0).get("notice_id")).get(0).get("orignal_file_name"));
    }

    @Test
    public void anEditedNoticeKeepsItsStandardsAndStaffWhole() {
        // "10," holds "0," (Select All) and "13," (Playhouse) holds "3,", "12," holds "2,": whole ids are matched
        server.update("UPDATE notice SET snd_list = '13,10,9,' WHERE notice_id = 2");
        // Employee 12 is added so the staff list "12," can be checked the same way.
        server.update("INSERT INTO employee (emp_id, name, email, password, type) VALUES (12, 'Zoya Khan', 'zoya@school.test', 'zoya123', 'e')");
        server.update("UPDATE admin_notice SET emp_id_list = '12,' WHERE title = 'Exam duty'");
        logInAsPrincipal();
        phone.tap("Student Notices");
        phone.pick("recyclerView", 0, "ivAction"); // Science fair videos
        phone.tap("Edit");
        phone.tap("tvClass");
        // The summary names the three stored standards in the order 10, 9, Playhouse rather than
        // the stored order, and nothing extra is ticked from the substrings.
        assertTrue(phone.screen().contains("Standard 10, Standard 9, Standard Playhouse, "));
        phone.tap("ivNew");
        phone.tap("tvShare");
        // Saving back writes the same three ids, once each, in the popup's order.
        assertEquals("10,9,13,", server.query("SELECT snd_list FROM notice WHERE notice_id = 2").get(0).get("snd_list"));
        phone.back();
        phone.tap("Staff Notices");
        phone.tap("ivCalender");
        phone.pick("recyclerView", 0, "ivAction"); // Exam duty
        phone.tap("Edit");
        phone.tap("tvStream");
        // ivPopupAdd closes the staff popup unchanged, so the list must stay "12," and gain no
        // "2,".
        phone.tap("ivPopupAdd");
        phone.tap("tvShare");
        assertEquals("12,", server.query("SELECT emp_id_list FROM admin_notice WHERE title = 'Exam duty'").get(0).get("emp_id_list"));
    }

    @Test
    public void studentNoticeWithVideoLinkToOneStudentFromTheStudentsProfile() {
        // the students list loads each student's photo
        server.update("UPDATE student SET profile_pic = ?", server.storeFile("photo.png", "iVBORw0KGgo="));
        logInAsPrincipal();
        tile("Students");
        // tvNotice on a student's profile opens a notice form for that one student, stored with
        // student_id 2.
        phone.tap("Meera Joshi");
        phone.tap("tvNotice");
        phone.type("etPTitle", "Reading for the holidays");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", "https://youtu.be/CCCCCCCCCCC");
        phone.tap("ivAddVideo");
        phone.tap("tvShare");
        // Student notices ask to send; staff notices, below, ask to add.
        assertTrue(phone.screen().contains("Are you sure you want to send this notice?"));
        phone.tap("Yes");
        List<Map<String, String>> n = server.query("SELECT notice_id, student_id, notice_type FROM student_notice WHERE title = 'Reading for the holidays'");
        assertEquals("2", n.get(0).get("student_id"));
        assertEquals("v", n.get(0).get("notice_type"));
        assertEquals("https://youtu.be/CCCCCCCCCCC", server.query("SELECT file_name FROM student_notice_file WHERE notice_id = ?", n.get(0).get("notice_id")).get(0).get("file_name"));
    }

    @Test
    public void staffNoticesBoardOwnWriteAndEditToChosenStaff() {
        logInAsPrincipal();
        phone.tap("Staff Notices");
        assertTrue(phone.screen().contains("Staff meeting"));
        phone.tap("ivAdd");
        phone.type("etPTitle", "Sports day duty");
        phone.tap("tvStream");
        // Row 1 of the contact popup is the employee with id 2, stored as "2,".
        phone.pick("rvContact", 1, "cbSelect"); // Ravi Shah
        phone.tap("ivPopupAdd");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", "https://youtu.be/EEEEEEEEEEE");
        phone.tap("ivAddVideo");
        phone.tap("tvShare");
        assertTrue(phone.screen().contains("Are you sure you want to add this notice?"));
        phone.tap("Yes");
        assertEquals("2,", server.query("SELECT emp_id_list FROM admin_notice WHERE title = 'Sports day duty'").get(0).get("emp_id_list"));
        // ivCalender switches the staff list to one that shows the notice just added, which the
        // edits below pick as row 0.
        phone.tap("ivCalender");
        assertTrue(phone.screen().contains("Sports day duty"));
        phone.pick("recyclerView", 0, "ivAction"); // Sports day duty
        phone.tap("Edit");
        phone.type("etPTitle", "Sports day duty roster");
        phone.tap("tvShare");
        // A title-only edit keeps the video type and the chosen staff.
        assertEquals("{notice_type=v, emp_id_list=2,}", server.query("SELECT notice_type, emp_id_list FROM admin_notice WHERE title = 'Sports day duty roster'").get(0).toString());
        // a link added in an edit goes to the audience chosen
        phone.pick("recyclerView", 0, "ivAction"); // Sports day duty roster
        phone.tap("Edit");
        phone.tap("tvGeneral");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", "https://youtu.be/FFFFFFFFFFF");
        phone.tap("ivAddVideo");
        phone.tap("tvShare");
        phone.tap("Yes");
        // Choosing general in the edit sets the view type to g while the type stays video.
        assertEquals("{view_type=g, notice_type=v}", server.query("SELECT view_type, notice_type FROM admin_notice WHERE title = 'Sports day duty roster'").get(0).toString());
    }

    @Test
    public void staffNoticeTakesAShortVideoLinkSharedWithItsQuery() {
        logInAsPrincipal();
        phone.tap("Staff Notices");
        phone.tap("ivAdd");
        phone.type("etPTitle", "Assembly film");
        phone.tap("tvGeneral");
        phone.tap("lnrVideo");
        // The short link keeps its query part and is stored exactly as typed.
        phone.type("etVideoLink", "https://youtu.be/GGGGGGGGGGG?si=Kx3Pq");
        phone.tap("ivAddVideo");
        phone.tap("tvShare");
        assertTrue(phone.screen().contains("Are you sure you want to add this notice?"));
        phone.tap("Yes");
        List<Map<String, String>> n = server.query("SELECT notice_id FROM admin_notice WHERE title = 'Assembly film'");
        assertEquals("https://youtu.be/GGGGGGGGGGG?si=Kx3Pq",
                server.query("SELECT file_name FROM admin_notice_file WHERE notice_id = ?", n.get(0).get("notice_id")).get(0).get("file_name"));
    }

    @Test
    public void noticesNeedAStandardBeforeTheClassAndTheRightToAdd() {
        // Only the first flag of the teacher_notice right is off: the student form still opens,
        // while the staff list hides ivAdd.
        server.update("UPDATE emp_rights SET rights = 'false~true~true~true' WHERE emp_id = 1 AND module = 'teacher_notice'");
        logInAsPrincipal();
        phone.tap("Student Notices");
        phone.tap("ivAdd");
        phone.type("etPTitle", "Exam timetable");
        // With no standard chosen, both the class popup and tvShare stop with the same toast.
        phone.tap("tvClass");
        assertTrue(phone.screen().contains("toast: Please select standard"));
        phone.tap("tvShare");
        assertTrue(phone.screen().contains("toast: Please select standard"));
        phone.back();
        // Backing out of the filled form asks first; Yes leaves it, and the next back reaches the
        // dashboard.
        phone.tap("Yes");
        phone.back();
        phone.tap("Staff Notices");
        assertTrue(phone.screen().contains("Staff meeting"));
        assertFalse(phone.ids().contains("ivAdd"));
        // None of these steps inserted a notice.
        assertTrue(server.calls("insert_notice").isEmpty());
    }

    @Test
    public void aNoticeTheServerRefusesKeepsTheForm() {
        // The server answers insert_notice with a failure, so the form stays open with its toast
        // instead of closing.
        server.on("insert_notice", p -> server.fail());
        logInAsPrincipal();
        phone.tap("Student Notices");
        phone.tap("ivAdd");
        phone.type("etPTitle", "Holiday on Monday");
        phone.tap("tvGeneral");
        phone.tap("tvShare");
        assertTrue(phone.screen().contains("toast: Problem with adding the notice"));
        assertEquals("AddNoticeActivity", phone.current().getClass().getSimpleName());
    }

    @Test
    public void anEditedNoticeTakesTheFilesPickedAndTheAudienceNowChosen() {
        // Notice 1 is first made an audio notice for Standard 10, class A, so the edit below must
        // replace both.
        server.update("UPDATE notice SET notice_type = 'a', view_type = 's', snd_list = '10,', class_list = 'A,' WHERE notice_id = 1");
        logInAsPrincipal();
        phone.tap("Student Notices");
        phone.pick("recyclerView", 1, "ivAction"); // Annual Day on 20 March
        phone.tap("Edit");
        phone.tap("tvGeneral");
        phone.tap("lnrAudio");
        phone.tap("Audio File");
        // The audio file comes from phone.answer after choosing "Audio File" in the menu that
        // lnrAudio opens.
        phone.answer(file("programme.mp3", "ID3 programme"));
        phone.tap("tvShare");
        phone.tap("Yes");
        // The audience chosen now, general, replaces the stored standards, and the picked file
        // becomes the notice's file row.
        assertEquals("g", server.query("SELECT view_type FROM notice WHERE notice_id = 1").get(0).get("view_type"));
        assertEquals("programme.mp3", server.query("SELECT orignal_file_name FROM notice_file WHERE notice_id = 1").get(0).get("orignal_file_name"));
    }

    @Test
    public void anEditedStaffNoticeTakesTheAudioPickedAndTheAudienceNowChosen() {
        // Exam duty is made an audio notice first, so the edit goes through the same audio path as
        // the student notice above.
        server.update("UPDATE admin_notice SET notice_type = 'a' WHERE title = 'Exam duty'");
        logInAsPrincipal();
        phone.tap("Staff Notices");
        phone.tap("ivCalender");
        phone.pick("recyclerView", 0, "ivAction"); // Exam duty
        phone.tap("Edit");
        phone.tap("tvGeneral");
        phone.tap("lnrAudio");
        phone.tap("Audio File");
        phone.answer(file("bell.mp3", "ID3 bell"));
        phone.tap("tvShare");
        phone.tap("Yes");
        assertEquals("g", server.query("SELECT view_type FROM admin_notice WHERE title = 'Exam duty'").get(0).get("view_type"));
        // Exactly one file row joins to the edited notice.
        assertEquals(1, server.query("SELECT * FROM admin_notice_file f JOIN admin_notice n ON n.notice_id = f.notice_id WHERE n.title = 'Exam duty'").size());
    }
}
