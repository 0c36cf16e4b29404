/*
 * Checks unit progress: a user's own dated log entries with add, edit, soft delete, search and
 * reload, the chapter statuses of a class and subject, and the chapter lessons reached from a
 * subject's study menu. Spinners are filled by row text through choose and dashboard tiles through
 * tile, and most tests compare the screen with unit_progress rows or recorded server calls.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Map;

import in.android.gisadmin.studyTube.activity.DisplayAudioActivity;
import in.android.gisadmin.studyTube.activity.DisplayVisuliazationActivity;

public class UnitProgressTest extends TeachingSteps {

    /**
     * Standard, class and subject are chosen in this order, as each form is filled.
     */
    private void chooseTenAMathematics() {
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        choose("spSubject", "Mathematics");
    }

    /**
     * The list starts empty with a toast; fbFilter opens the form. The stored row is joined into
     * one string so a single assertion checks standard, class, sub_id, the ISO date and create_by
     * 1, while the screen shows the date as day, month name and year.
     */
    @Test
    public void ownLogAddEditAndDelete() {
        logInAsPrincipal();
        tile("Unit Progress");
        assertTrue(shows("toast: No data available"));
        phone.tap("fbFilter");
        chooseTenAMathematics();
        phone.tap("btn_date");
        phone.date(2026, 3, 9);
        phone.type("etDescription", "Polynomials finished");
        phone.tap("tvApply");
        assertEquals(DisplayUnitProgressActivity.class, phone.current().getClass());
        assertTrue(shows("- Polynomials finished"));
        assertTrue(shows("09-Mar-2026"));
        Map<String, String> row = server.query("SELECT snd, _class, sub_id, p_date, create_by FROM unit_progress"
                + " WHERE description = 'Polynomials finished'").get(0);
        assertEquals("10 A 1 2026-03-09 1", row.get("snd") + " " + row.get("_class") + " " + row.get("sub_id") + " "
                + row.get("p_date") + " " + row.get("create_by"));

        phone.tap("ivAction");
        phone.tap("edit");
        assertTrue(shows("Update Chapter Progress"));
        assertTrue(shows("Mathematics"));
        phone.type("etDescription", "Polynomials revised");
        phone.tap("tvApply");
        assertTrue(shows("- Polynomials revised"));
        assertFalse(shows("- Polynomials finished"));

        phone.tap("ivAction");
        phone.tap("delete");
        phone.tap("Yes");
        assertTrue(shows("toast: Unit progress deleted"));
        assertFalse(shows("- Polynomials revised"));
        // Deleting hides the entry but keeps the row, with deleted TRUE and delete_by 1.
        assertEquals("TRUE 1", server.query("SELECT deleted || ' ' || delete_by AS d FROM unit_progress"
                + " WHERE description = 'Polynomials revised'").get(0).get("d"));
    }

    /**
     * The search "acids" matches "Acids and bases" regardless of case; after the pull reload the
     * list must still be filtered.
     */
    @Test
    public void searchStaysAppliedWhenTheListReloads() {
        server.update("INSERT INTO unit_progress (snd, _class, sub_id, description, p_date, create_by) VALUES"
                + " ('10', 'A', 1, 'Polynomials finished', DATE '2026-03-05', 1),"
                + " ('10', 'A', 2, 'Acids and bases finished', DATE '2026-03-06', 1)");
        logInAsPrincipal();
        tile("Unit Progress");
        phone.tap("ivSearch");
        phone.type("etSearch", "acids");
        assertFalse(shows("- Polynomials finished"));
        phone.pull("swipe_container");
        assertTrue(shows("- Acids and bases finished"));
        assertFalse(shows("- Polynomials finished"));
    }

    /**
     * The class view lists both chapter statuses and progress descriptions, but only for the
     * chosen subject.
     */
    @Test
    public void progressOfAClassAndSubject() {
        logInAsPrincipal();
        phone.tap("Unit progress by class");
        chooseTenAMathematics();
        phone.tap("tvSearch");
        assertTrue(shows("- Real Numbers - Complete"));
        assertTrue(shows("- Finished Real Numbers, started Polynomials"));
        assertFalse("another subject", shows("- Chemical reactions: lab demonstration done"));
    }

    /**
     * Row 1 is Polynomials: choosing Working then img_add stores p_status Working for ch_id 2, and
     * a fresh search on the class view shows it.
     */
    @Test
    public void markAChapterInProgress() {
        logInAsPrincipal();
        phone.tap("Unit progress by class");
        chooseTenAMathematics();
        phone.tap("ivAdd");
        chooseTenAMathematics();
        phone.tap("tvSearch");
        assertTrue(shows("Quadratic Equations"));
        phone.pick("rvData", 1, "rbWorking"); // Polynomials
        phone.pick("rvData", 1, "img_add"); // Polynomials
        assertTrue(shows("toast: Chapter progress added"));
        assertEquals("Working 1", server.query("SELECT p_status || ' ' || create_by AS s FROM unit_progress WHERE ch_id = 2")
                .get(0).get("s"));

        phone.back();
        phone.tap("tvSearch");
        assertTrue(shows("- Polynomials - Working"));
    }

    /**
     * With the subject left at its placeholder, the search toasts and get_chapter_by_subject is
     * never called.
     */
    @Test
    public void chaptersAreNotSearchedWithoutASubject() {
        logInAsPrincipal();
        phone.tap("Unit progress by class");
        phone.tap("ivAdd");
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        phone.tap("tvSearch"); // the subject left at its placeholder
        assertTrue(shows("toast: Select subject"));
        assertTrue(server.calls("get_chapter_by_subject").isEmpty());
    }

    /** The chapters open from a subject's study menu: My Subject, Standard 10, Mathematics, its material, Lessons. */
    @Test
    public void chaptersOfASubjectOpenTheirAudioAndVisualization() {
        logInAsPrincipal();
        tile("My Subject");
        // Position 14 is expected to be Standard 10 on this spinner.
        phone.pick("spStandard", 14);
        phone.pick("rvData", 1, "ivSubject"); // Mathematics
        phone.tap("ivCollage");
        phone.tap("Lessons");
        assertEquals(LessionsActivity.class, phone.current().getClass());
        assertTrue(shows("Mathematics chapters"));
        assertTrue(shows("Real Numbers"));
        assertTrue(shows("Quadratic Equations"));
        assertFalse("second semester", shows("Trigonometry"));

        // Audio from row 1 sends ch_id 2 and visualisation from row 0 sends ch_id 1, so each opens
        // with the chapter tapped; the card itself toasts when there is no video.
        phone.pick("rvData", 1, "lnrAudio"); // Polynomials
        assertEquals(DisplayAudioActivity.class, phone.current().getClass());
        assertTrue(shows("Polynomials"));
        assertEquals("2", server.calls("display_audio_by_chapter").get(0).params.get("ch_id"));
        phone.back();
        phone.pick("rvData", 0, "lnrVisulization"); // Real Numbers
        assertEquals(DisplayVisuliazationActivity.class, phone.current().getClass());
        assertEquals("1", server.calls("display_vis_by_chapter").get(0).params.get("ch_id"));
        phone.back();
        phone.pick("rvData", 0, "cvView"); // Real Numbers
        assertTrue(shows("toast: No video available"));
    }

    /**
     * Each missing field is refused in turn: standard, class, subject, date, then description, and
     * insert_unit_progress is never called.
     */
    @Test
    public void progressFormRefusesEachMissingField() {
        logInAsPrincipal();
        tile("Unit Progress");
        phone.tap("fbFilter");
        phone.tap("tvApply");
        assertTrue(shows("toast: Select standard"));
        choose("spStandard", "Standard 10");
        phone.tap("tvApply");
        assertTrue(shows("toast: Select class"));
        choose("spClass", "A");
        phone.tap("tvApply");
        assertTrue(shows("toast: Select subject"));
        choose("spSubject", "Science");
        phone.tap("tvApply");
        assertTrue(shows("toast: Select date"));
        phone.tap("btn_date");
        phone.date(2026, 3, 10);
        phone.tap("tvApply");
        assertTrue(shows("toast: Enter description"));
        assertTrue(server.calls("insert_unit_progress").isEmpty());
    }

    /**
     * img_add without a status choice toasts; with Complete chosen, the sample's existing Real
     * Numbers entry makes it refused, so ch_id 1 keeps a count of 1.
     */
    @Test
    public void chapterStatusWantsAChoiceAndIsNotStoredTwice() {
        logInAsPrincipal();
        phone.tap("Unit progress by class");
        phone.tap("ivAdd");
        chooseTenAMathematics();
        phone.tap("tvSearch");
        phone.pick("rvData", 0, "img_add"); // Real Numbers
        assertTrue(shows("toast: Select status"));
        phone.pick("rvData", 0, "rbComplete"); // Real Numbers
        phone.pick("rvData", 0, "img_add"); // Real Numbers
        assertTrue("the sample already has Real Numbers complete", shows("toast: Already exists"));
        assertEquals("1", server.query("SELECT COUNT(*) AS n FROM unit_progress WHERE ch_id = 1").get(0).get("n"));
    }

    /**
     * Each choice is demanded in order; 10 B English passes every check but has no data.
     */
    @Test
    public void classProgressWantsEveryChoiceAndSaysWhenThereIsNone() {
        logInAsPrincipal();
        phone.tap("Unit progress by class");
        phone.tap("tvSearch");
        assertTrue(shows("toast: Select standard"));
        choose("spStandard", "Standard 10");
        phone.tap("tvSearch");
        assertTrue(shows("toast: Select class"));
        choose("spClass", "B");
        phone.tap("tvSearch");
        assertTrue(shows("toast: Select subject"));
        choose("spSubject", "English");
        phone.tap("tvSearch");
        assertTrue(shows("toast: No data available"));
    }

    /**
     * The entry is marked deleted on the server after the list shows it, so the user's delete is
     * refused and the entry stays on screen with a toast.
     */
    @Test
    public void anEntryTheServerNoLongerHasStaysWhenItsDeleteIsRefused() {
        server.update("INSERT INTO unit_progress (snd, _class, sub_id, description, p_date, create_by)"
                + " VALUES ('10', 'A', 3, 'Poems read aloud', DATE '2026-03-11', 1)");
        logInAsPrincipal();
        tile("Unit Progress");
        assertTrue(shows("- Poems read aloud"));
        server.update("UPDATE unit_progress SET deleted = TRUE WHERE description = 'Poems read aloud'");
        phone.tap("ivAction");
        phone.tap("delete");
        phone.tap("Yes");
        assertTrue(shows("toast: Unit progress not deleted"));
        assertTrue(shows("- Poems read aloud"));
    }
}
