package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import in.android.gisadmin.studentProgressChart.activity.DisplayChartActivity;
import in.android.gisadmin.studentProgressChart.activity.StudentProgressGraphActivity;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

public class AreaFProgressChartTest extends AreaFSteps {

    private void searchKiran() {
        logInAsPrincipal();
        tile("Progress Chart");
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        choose("spStudent", "Kiran Patel");
        phone.tap("tvSearch");
    }

    private static String bars(BarData data) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < data.getXVals().size(); i++) {
            sb.append(data.getXVals().get(i)).append('=').append(data.getDataSets().get(0).getEntries().get(i).getVal()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void monthlyMarksOfAStudent() {
        searchKiran();
        assertEquals("1", server.calls("get_progress_month").get(0).params.get("std_id"));
        assertTrue(shows("February"));
        assertTrue(shows("January"));
        assertTrue(shows("2027"));
        phone.tap("March");
        assertEquals(DisplayChartActivity.class, phone.current().getClass());
        assertEquals("3", server.calls("get_student_progress_chart").get(0).params.get("month"));
        phone.tap("ivChart1");
        assertTrue(shows("02 Mar"));
        assertTrue(shows("09 Mar"));
        assertTrue(shows("24"));
        assertTrue(shows("30"));
        phone.back();
        phone.tap("ivChart2");
        assertTrue(shows("23 Mar"));
        assertTrue(shows("14"));
        assertTrue(shows("20"));
    }

    @Test
    public void trendGraphOfTheMonths() {
        searchKiran();
        phone.tap("ivChart");
        assertEquals(StudentProgressGraphActivity.class, phone.current().getClass());
        LineChartData data = ((LineChartView) phone.current().findViewById(R.id.chart)).getLineChartData();
        List<String> points = new ArrayList<>();
        for (PointValue p : data.getLines().get(0).getValues()) points.add((int) p.getX() + ":" + (int) p.getY());
        assertEquals(Arrays.asList("0:65", "1:76"), points);
        List<String> months = new ArrayList<>();
        for (AxisValue v : data.getAxisXBottom().getValues()) months.add(new String(v.getLabelAsChars()));
        assertEquals(Arrays.asList("Feb 2026", "Mar 2026"), months);
    }

    @Test
    public void barChartsOfTheTwoHalvesOfAMonth() {
        searchKiran();
        phone.tap("March");
        BarChart first = phone.current().findViewById(R.id.barchart1);
        BarChart second = phone.current().findViewById(R.id.barchart2);
        assertEquals("02 Mar=8.0 03 Mar=7.0 09 Mar=9.0", bars(first.getData()));
        assertEquals("16 Mar=6.0 23 Mar=8.0", bars(second.getData()));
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
        assertFalse("Kiran's months are gone", shows("March"));
    }

    @Test
    public void withoutTheViewRightThereIsNoTile() {
        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 1 AND module = 'student_progress_chart'");
        logInAsPrincipal();
        assertTrue(shows("School Wall"));
        assertEquals(-1, tilePosition("Progress Chart"));
    }
}
