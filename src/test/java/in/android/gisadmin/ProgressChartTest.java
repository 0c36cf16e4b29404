/*
 * Checks the student progress chart screens. A student is chosen with three spinners and searched,
 * which leads to a month list, a month's bar charts split into two halves, and a trend graph.
 * Results are read from screen text and from "chart:" lines that list each bar or point with its
 * value. The tests also cover refusals, a failing server call and a missing view right.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import in.android.gisadmin.studentProgressChart.activity.DisplayChartActivity;
import in.android.gisadmin.studentProgressChart.activity.StudentProgressGraphActivity;

public class ProgressChartTest extends TeachingSteps {

    private void searchKiran() {
        logInAsPrincipal();
        tile("Progress Chart");
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        choose("spStudent", "Kiran Patel");
        phone.tap("tvSearch");
    }

    @Test
    public void monthlyMarksOfAStudent() {
        searchKiran();
        // std_id 1 is Kiran Patel, who is chosen in searchKiran.
        assertEquals("1", server.calls("get_progress_month").get(0).params.get("std_id"));
        assertTrue(shows("February"));
        assertTrue(shows("January"));
        assertTrue(shows("2027"));
        phone.tap("March");
        assertEquals(DisplayChartActivity.class, phone.current().getClass());
        // Tapping March sends the month number 3.
        assertEquals("3", server.calls("get_student_progress_chart").get(0).params.get("month"));
        phone.tap("ivChart1");
        assertTrue(shows("02 Mar"));
        assertTrue(shows("09 Mar"));
        // The first half's total is 24, the sum of the bars 8, 7 and 9.
        assertTrue(shows("24"));
        assertTrue(shows("30"));
        phone.back();
        phone.tap("ivChart2");
        assertTrue(shows("23 Mar"));
        // The second half's total is 14, the sum of 6 and 8.
        assertTrue(shows("14"));
        assertTrue(shows("20"));
    }

    @Test
    public void trendGraphOfTheMonths() {
        searchKiran();
        phone.tap("ivChart");
        assertEquals(StudentProgressGraphActivity.class, phone.current().getClass());
        assertTrue(shows("chart: Feb 2026 65, Mar 2026 76"));
    }

    @Test
    public void barChartsOfTheTwoHalvesOfAMonth() {
        searchKiran();
        phone.tap("March");
        assertTrue(shows("chart: 02 Mar 8, 03 Mar 7, 09 Mar 9"));
        assertTrue(shows("chart: 16 Mar 6, 23 Mar 8"));
    }

    @Test
    public void searchWantsAStudentAndSaysWhenThereAreNoMarks() {
        searchKiran();
        assertTrue(shows("March"));
        choose("spStandard", "Select Standard");
        phone.tap("tvSearch");
        assertTrue(shows("toast: Select standard"));
        choose("spStandard", "Standard 11 Science");
        choose("spClass", "B");
        phone.tap("tvSearch");
        assertTrue(shows("toast: Select student"));
        choose("spStudent", "Dev Desai");
        phone.tap("tvSearch");
        assertTrue(shows("toast: No data available"));
        // A refused search must also clear the months left from the earlier search.
        assertFalse("Kiran's months are gone", shows("March"));
    }

    @Test
    public void halfMonthTotalsAddUpFractionalMarks() {
        // Widening the column to DECIMAL(4,1) keeps the half mark. The first-half total then
        // becomes 8 + 7.5 + 9 = 24.5.
        server.update("ALTER TABLE student_progress ALTER COLUMN progress DECIMAL(4,1)");
        server.update("UPDATE student_progress SET progress = 7.5 WHERE std_id = 1 AND progress_date = DATE '2026-03-03'");
        searchKiran();
        phone.tap("March");
        phone.tap("ivChart1");
        assertTrue(shows("03 Mar"));
        assertTrue(shows("24.5"));
        assertTrue(shows("30"));
    }

    @Test
    public void aSearchTheServerRefusesHidesTheEarlierStudentsMonths() {
        searchKiran();
        assertTrue(shows("March"));
        // Makes every get_progress_month call fail, so the next search gets no months.
        server.on("get_progress_month", p -> server.fail());
        choose("spStudent", "Meera Joshi");
        phone.tap("tvSearch");
        assertTrue(shows("toast: No data available"));
        assertFalse("Kiran's months are gone", shows("March"));
    }

    @Test
    public void withoutTheViewRightThereIsNoTile() {
        // Clearing the fourth flag removes the view right. "School Wall" shows that the dashboard
        // loaded, and a tilePosition of -1 means no tile.
        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 1 AND module = 'student_progress_chart'");
        logInAsPrincipal();
        assertTrue(shows("School Wall"));
        assertEquals(-1, tilePosition("Progress Chart"));
    }
}
