/*
 * Drives the teaching schedule screens and their report through the phone driver, then checks both
 * what is shown and the teach_syllabus rows the server stores. Tests log in, reach the 10 A
 * Mathematics chapters either by labelled taps or by picking report filter rows by position, and
 * change a chapter's status with the lnrstatus then btn_update pair. Some tests first change
 * server rows or stub a server call to set up their case.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

import in.android.gisadmin.teachingSchedule.activity.NewChapterActivity;
import in.android.gisadmin.teachingSchedule.activity.TeachingScheduleActivity;
import in.android.gisadmin.teachingScheduleReport.activity.Admin_ChapterDetailenewActivity;

public class TeachingScheduleTest extends TeachingSteps {

    /**
     * Returns the stored status of the sub_id 1 row for month m (3 is March here) as strings, so
     * assertions compare "0" and "1"; get(0) throws when the month has no row, which fails the
     * test.
     */
    private Map<String, String> month(int m) {
        return server.query("SELECT complete_status, complete_by, approve_status, approve_by FROM teach_syllabus"
                + " WHERE sub_id = 1 AND sy_month = ?", m).get(0);
    }

    private void openTenAMathematics() {
        phone.tap("Teaching schedule");
        phone.tap("Standard 10");
        phone.tap("A");
        phone.tap("Mathematics");
    }

    /**
     * Filters are picked by list position, not label: row 13 must hold Standard 10 and row 0 both
     * A and Mathematics, so a change in the server's ordering breaks this path. Standard comes
     * first because the filter refuses class and subject without it.
     */
    private void openReportOfTenAMathematics() {
        phone.tap("Teaching schedule report");
        phone.pick("rv_Data", 13, "rb_1"); // Standard 10
        phone.tap("lnrclass");
        phone.pick("rv_Data", 0, "rb_1"); // A
        phone.tap("lnrsubject");
        phone.pick("rv_Data", 0, "rb_1"); // Mathematics
        phone.tap("ivFilter");
    }

    /**
     * Confirming on a Working chapter stores complete_status 1 and complete_by 1; confirming again
     * asks the in-progress question and returns complete_status to 0, so the toggle is checked
     * both ways against the row.
     */
    @Test
    public void markAChapterCompleteThenInProgressAgain() {
        logInAsPrincipal();
        openTenAMathematics();
        assertEquals(NewChapterActivity.class, phone.current().getClass());
        phone.tap("March");
        assertTrue(shows("Quadratic Equations"));
        assertTrue(shows("Working"));
        phone.tap("lnrstatus");
        assertTrue(shows("Are you sure you want to mark this chapter complete?"));
        phone.tap("btn_update");
        assertTrue(shows("Complete"));
        assertEquals("1", month(3).get("complete_status"));
        assertEquals("1", month(3).get("complete_by"));

        phone.tap("lnrstatus");
        assertTrue(shows("Are you sure you want to mark this chapter in progress?"));
        phone.tap("btn_update");
        assertTrue(shows("Working"));
        assertEquals("0", month(3).get("complete_status"));
    }

    /**
     * February is used because its sample chapter already shows Complete; approving it is expected
     * to move complete_status to 2 and set approve_status and approve_by to 1.
     */
    @Test
    public void reportApprovesACompleteChapter() {
        logInAsPrincipal();
        openReportOfTenAMathematics();
        assertEquals(Admin_ChapterDetailenewActivity.class, phone.current().getClass());
        phone.tap("February");
        assertTrue(shows("Polynomials"));
        assertTrue(shows("Complete"));
        phone.tap("lnrstatus");
        assertTrue(shows("Are you sure you want to approve this chapter?"));
        phone.tap("btn_update");
        assertTrue(shows("Approved"));
        Map<String, String> feb = month(2);
        assertEquals("2", feb.get("complete_status"));
        assertEquals("1", feb.get("approve_status"));
        assertEquals("1", feb.get("approve_by"));
    }

    /**
     * The report refuses to approve March while it is in progress, leaving approve_status 0, and
     * the schedule refuses to change January once approved, so insert_complete_chapter is never
     * called.
     */
    @Test
    public void onlyCompleteChaptersAreApprovedAndApprovedOnesStay() {
        logInAsPrincipal();
        openReportOfTenAMathematics();
        phone.tap("March");
        phone.tap("lnrstatus");
        assertTrue(shows("toast: Your chapter is in progress"));
        assertEquals("0", month(3).get("approve_status"));
        phone.back();

        phone.tap("Teaching schedule");
        phone.tap("Standard 10");
        phone.tap("A");
        phone.tap("Mathematics");
        phone.tap("January");
        assertTrue(shows("Approved"));
        phone.tap("lnrstatus");
        assertTrue(shows("toast: Your chapter is approved"));
        assertTrue(server.calls("insert_complete_chapter").isEmpty());
    }

    /**
     * With the first rights string employee 2 still opens the schedule, but the status change is
     * refused by toast with no OK confirmation. After the rights are rewritten, a logout and a
     * fresh login must hide both menu entries.
     */
    @Test
    public void rightsGateTheScheduleAndItsStatusChanges() {
        server.update("INSERT INTO emp_rights (emp_id, module, rights) VALUES (2, 'teaching_schedule', 'false~false~false~true')");
        logIn("ravi@school.test", "ravi123");
        openTenAMathematics();
        phone.tap("March");
        phone.tap("lnrstatus");
        assertTrue(shows("toast: You are not eligible to change chapter status"));
        assertFalse(shows("OK"));
        while (!(phone.current() instanceof HomeActivity)) phone.back();

        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 2 AND module = 'teaching_schedule'");
        phone.tap("Logout");
        logIn("ravi@school.test", "ravi123");
        assertFalse(shows("Teaching schedule report"));
        assertFalse(shows("Teaching schedule"));
    }

    /**
     * Checks run in order: before a standard both the filter and the subject list ask for it, with
     * only a standard the subject list asks for the class, and without a subject the filter asks
     * for it. For 10 B (class row 1) the subject list is refused.
     */
    @Test
    public void reportFilterWantsAStandardClassAndSubject() {
        logInAsPrincipal();
        phone.tap("Teaching schedule report");
        phone.tap("ivFilter");
        assertTrue(shows("toast: Select standard"));
        phone.tap("lnrsubject");
        assertTrue(shows("toast: Select standard"));
        phone.pick("rv_Data", 13, "rb_1"); // Standard 10
        phone.tap("lnrsubject");
        assertTrue(shows("toast: Select class"));
        phone.tap("lnrclass");
        phone.pick("rv_Data", 1, "rb_1"); // B
        phone.tap("ivFilter");
        assertTrue(shows("toast: Select subject"));
        phone.tap("lnrsubject");
        assertTrue("no schedule for 10 B", shows("toast: No subject available"));
    }

    @Test
    public void readMoreOpensTheTopicsOfTheChapterTapped() {
        // A second March chapter with sr 2 and two topics joined by a newline is expected at
        // position 1, so each Read more must open its own row's topics.
        server.update("INSERT INTO teach_syllabus (snd, _class, sub_id, emp_id, sy_month, sr, chapter_id, topic, start_date, days, hours)"
                + " VALUES ('10', 'A', 1, 2, 3, 2, 4, '-Identities' || CHAR(10) || '-Heights and distances', DATE '2026-03-16', 5, 6)");
        logInAsPrincipal();
        openTenAMathematics();
        phone.tap("March");
        phone.pick("rvdata", 0, "txt_more");
        assertTrue(shows("Definitions"));
        phone.pick("rvdata", 1, "txt_more");
        assertTrue(shows("Heights and distances"));
    }

    @Test
    public void aClassWithNoSubjectsLeftListsNoneOfTheClassBefore() {
        // The 10 B row exists only so B is offered; deleting it after the classes load makes B's
        // subject request come back empty, and none of A's subjects may stay shown.
        server.update("INSERT INTO teach_syllabus (snd, _class, sub_id, emp_id, sy_month, chapter_id) VALUES ('10', 'B', 1, 2, 3, 3)");
        logInAsPrincipal();
        phone.tap("Teaching schedule");
        phone.tap("Standard 10");
        phone.tap("A");
        assertTrue(shows("Mathematics"));
        phone.back();
        server.update("DELETE FROM teach_syllabus WHERE snd = '10' AND _class = 'B'");
        phone.tap("B");
        assertTrue(shows("toast: No more data"));
        assertFalse(shows("Mathematics"));
    }

    @Test
    public void everyElementOfTheStandardsAnswerIsListedAndAnEmptyOneListsNone() {
        // Each element of the stubbed result is an object keyed by one standard and holding its
        // classes; two elements must list both standards.
        server.on("display_teaching_snd_and_class_sp", p -> "{\"Success\":\"1\",\"result\":["
                + "{\"9\":[{\"class\":\"B\"}]},{\"10\":[{\"class\":\"A\"}]}]}");
        logInAsPrincipal();
        phone.tap("Teaching schedule");
        assertTrue(shows("Standard 9"));
        assertTrue(shows("Standard 10"));
        phone.back();

        // An empty result array keeps the user on TeachingScheduleActivity with no standard
        // listed.
        server.on("display_teaching_snd_and_class_sp", p -> "{\"Success\":\"1\",\"result\":[]}");
        phone.tap("Teaching schedule");
        assertEquals(TeachingScheduleActivity.class, phone.current().getClass());
        assertFalse(shows("Standard 10"));
    }
}
