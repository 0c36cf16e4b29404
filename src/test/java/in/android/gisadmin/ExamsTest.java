/*
 * Checks the MCQ result screens, the Class Test tile's search and add forms, and the Result tile
 * with its student list and PDF viewer, mostly as the principal and once as a second teacher.
 * choose picks spinner entries by label and shows tests the screen's text; server.calls gives the
 * parameters each screen sent and class_test rows give what was stored. Several tests first
 * override a server call, making it fail or answer "[]" or plain text, to see how each screen
 * reacts to missing or unreadable data.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import in.android.gisadmin.PdfViewer.activity.ViewerActivity;
import in.android.gisadmin.result.activity.DisplayStudentActivity;

/** MCQ exam results, class tests and results. */
public class ExamsTest extends TeachingSteps {

    @Test
    public void mcqExamsOfTheEmployee() {
        logInAsPrincipal();
        phone.tap("MCQ Result");
        // The exam list is asked for the logged-in employee, id 1 for the principal.
        assertEquals("1", server.calls("display_exam_by_employee").get(0).params.get("emp_id"));
        assertTrue(shows("1.  Algebra quiz"));
        assertTrue(shows(" Standard 10"));
        assertTrue(shows("15 minutes"));
        // An exam of another teacher is not listed for the principal.
        assertFalse("Ravi's exam", shows("2.  Reactions quiz"));
    }

    @Test
    public void mcqResultsOfAnExamWithSearch() {
        logInAsPrincipal();
        phone.tap("MCQ Result");
        // Tapping the first exam's result link opens its details.
        phone.tap("lnr_viewresult");
        assertEquals(MCQResultDetailsActivity.class, phone.current().getClass());
        assertTrue(shows("Kiran Patel"));
        assertTrue(shows("GR No :  GR102"));
        assertTrue(shows("16"));
        phone.tap("ivSearch");
        // Search ignores case: "meera" finds Meera Joshi and hides the rest.
        phone.type("etSearch", "meera");
        assertTrue(shows("Meera Joshi"));
        assertFalse(shows("Kiran Patel"));
        // A search that matches nobody empties the list.
        phone.type("etSearch", "nobody");
        assertFalse(shows("Meera Joshi"));
    }

    @Test
    public void classTestsByMonth() {
        logInAsPrincipal();
        tile("Class Test");
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        choose("spSubject", "Mathematics");
        phone.tap("lnrSearch");
        // Tests are grouped under month headers, each followed by its tests.
        assertTrue(shows("March 2026"));
        assertTrue(shows("Polynomials test"));
        assertTrue(shows("April 2026"));
        assertTrue(shows("Monthly test"));
        assertTrue(shows("Total marks: 50"));
    }

    @Test
    public void addAClassTest() {
        logInAsPrincipal();
        tile("Class Test");
        phone.tap("ivAdd");
        choose("spStandardAdd", "Standard 10");
        choose("spClassAdd", "A");
        choose("spSubjectAdd", "Science");
        phone.type("total_marks", "20");
        phone.type("test_title", "Acids quiz");
        choose("spTypeAdd", "Surprise");
        // The date button opens the picker that phone.date answers.
        phone.tap("btn_date");
        phone.date(2026, 3, 20);
        phone.tap("tvCreateTest");
        assertFalse("the form closes", shows("Acids quiz"));
        Map<String, String> t = server.query("SELECT test_date, snd, _class, sub_id, total_marks, type, create_by FROM class_test"
                + " WHERE title = 'Acids quiz'").get(0);
        // Expected fields in order: date, standard, class, subject (Science is sub_id 2), marks,
        // type (Surprise is "s") and creator 1.
        assertEquals("2026-03-20 10 A 2 20 s 1", t.get("test_date") + " " + t.get("snd") + " " + t.get("_class") + " "
                + t.get("sub_id") + " " + t.get("total_marks") + " " + t.get("type") + " " + t.get("create_by"));

        // Searching the same standard, class and subject lists the new test under its month.
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        choose("spSubject", "Science");
        phone.tap("lnrSearch");
        assertTrue(shows("March 2026"));
        assertTrue(shows("Acids quiz"));
        assertTrue(shows("Surprise"));
    }

    @Test
    public void theAddFormOpensWhenTheStandardsDidNotLoad() {
        // With the standards list failing, the add form still opens and its first check asks for a
        // standard.
        server.on("display_standard", p -> server.fail());
        logInAsPrincipal();
        tile("Class Test");
        phone.tap("ivAdd");
        phone.tap("tvCreateTest");
        assertTrue(shows("toast: Select standard"));
        // No test was created.
        assertTrue(server.calls("create_daily_test").isEmpty());
    }

    @Test
    public void theAddFormLeavesTheSearchsSubjectsAlone() {
        logInAsPrincipal();
        tile("Class Test");
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        choose("spSubject", "Mathematics");
        phone.tap("ivAdd");
        // A standard chosen on the add form must not reload the search form's subjects.
        choose("spStandardAdd", "Standard 11 Science");
        phone.back();
        phone.tap("lnrSearch");
        // After going back, the search still sends Mathematics' sub_id 1.
        assertEquals("1", server.calls("display_daily_test_for_emp").get(0).params.get("sub_id"));
        assertTrue(shows("Polynomials test"));
    }

    @Test
    public void resultsOfTheWorkingYearFirst() {
        logInAsPrincipal();
        tile("Result");
        assertTrue(shows("2025-2026"));
        // The working year 2025-2026 is shown first and asked for as year_id 2.
        assertEquals("2", server.calls("display_result_for_employee").get(0).params.get("year_id"));
        assertTrue(shows("Final Examination"));
        assertTrue(shows("Result date: 2026-03-30"));
        choose("spYear", "2024-2025");
        // A year without results shows a toast and clears the earlier rows.
        assertTrue(shows("toast: No data found"));
        assertFalse(shows("Final Examination"));
    }

    @Test
    public void aYearAnsweredWithAnEmptyArrayShowsNoRows() {
        logInAsPrincipal();
        tile("Result");
        // Set after the screen opens, so only the year change receives the empty array.
        server.on("display_result_for_employee", p -> "[]");
        choose("spYear", "2024-2025");
        assertTrue(shows("toast: No data found"));
        assertFalse(shows("Final Examination"));
    }

    @Test
    public void aStudentsResultPdf() {
        logInAsPrincipal();
        tile("Result");
        phone.tap("Final Examination");
        assertEquals(DisplayStudentActivity.class, phone.current().getClass());
        assertTrue(shows("Kiran Patel"));
        assertTrue(shows("Roll No: 2"));

        // Row 1 is the student whose PDF is checked below.
        phone.pick("rvData", 1);
        assertEquals(ViewerActivity.class, phone.current().getClass());
        assertTrue(shows("Result"));
        // The viewer reports one page of one.
        assertTrue(shows("1 / 1"));
        String url = phone.current().getIntent().getStringExtra("url");
        // The URL's last segment names the file on the server; ISO_8859_1 turns each byte into one
        // char, so text stored in the PDF can be searched.
        String pdf = new String(server.file(url.substring(url.lastIndexOf('/') + 1)), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.contains("Name: Meera Joshi"));
        assertTrue(pdf.contains("Marks: 376 / 500"));
    }

    @Test
    public void anUnreadableStudentListSaysSo() {
        // A plain-text answer where the list is expected must end as "No data found".
        server.on("display_student_and_marks", p -> "Service unavailable");
        logInAsPrincipal();
        tile("Result");
        phone.tap("Final Examination");
        assertEquals(DisplayStudentActivity.class, phone.current().getClass());
        assertTrue(shows("toast: No data found"));
    }

    @Test
    public void aTeacherSeesOnlyOwnExamsAndAnExamWithoutResults() {
        // Gives employee 2 rights to MCQ_exam, with only the last flag true, before logging in as
        // that teacher.
        server.update("INSERT INTO emp_rights (emp_id, module, rights) VALUES (2, 'MCQ_exam', 'false~false~false~true')");
        logIn("ravi@school.test", "ravi123");
        phone.tap("MCQ Result");
        assertTrue(shows("1.  Reactions quiz"));
        assertFalse(shows("1.  Algebra quiz"));
        phone.tap("lnr_viewresult");
        // This teacher's exam has no results, so opening them is refused.
        assertTrue(shows("toast: Result not available"));
    }

    @Test
    public void classTestFormWantsASubjectMarksTitleAndDate() {
        logInAsPrincipal();
        tile("Class Test");
        // Searching with nothing chosen asks for a subject first.
        phone.tap("lnrSearch");
        assertTrue(shows("toast: Select subject"));
        phone.tap("ivAdd");
        phone.tap("tvCreateTest");
        // The add form opens on Playhouse, which has no subject, so the subject is checked before
        // the marks, the title and the date.
        assertTrue("Playhouse has no subject", shows("toast: Select subject"));
        choose("spStandardAdd", "Standard 10");
        phone.tap("tvCreateTest");
        assertTrue(shows("toast: Select marks"));
        phone.type("total_marks", "25");
        phone.tap("tvCreateTest");
        assertTrue(shows("toast: Insert title"));
        phone.type("test_title", "Unit test");
        phone.tap("tvCreateTest");
        assertTrue(shows("toast: Select date"));
        assertTrue(server.calls("create_daily_test").isEmpty());
    }
}
