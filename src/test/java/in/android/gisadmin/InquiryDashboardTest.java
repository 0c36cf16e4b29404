/*
 * Opens the admission inquiry desk and checks its status pie chart, which screen each dashboard
 * card opens and with what extra. It also checks how the chart handles a status with no inquiries,
 * and a chart service that fails.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;

import in.android.gisadmin.inquiry.activity.AdmissionReportActivity;
import in.android.gisadmin.inquiry.activity.InquiryChartStatus;
import in.android.gisadmin.inquiry.activity.InquiryReportActivity;
import in.android.gisadmin.inquiry.activity.MasterFilterActivity;
import in.android.gisadmin.inquiry.activity.ReportActivityNew;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The desk's dashboard: the status chart and where each card leads. */
public class InquiryDashboardTest extends InquiryDeskJob {

    @Test
    public void chartShowsTheInquiriesByStatusAndTheCardsOpenTheirScreens() {
        openDesk();
        assertEquals(in.android.gisadmin.inquiry.activity.HomeActivity.class, activity().getClass());
        // the sample desk: 4 pending, 1 cancelled, 2 confirmed
        assertTrue(phone.screen().contains("chart: Pending 4, Cancel 1, Confirm 2"));

        // Each pair is a card id and the extra its screen should receive; an empty string means no
        // extra, since a null extra is read as empty below. The status cards pass a, c and p.
        String[][] cards = {{"layout_inquiry", ""}, {"layout_datainquiry", ""}, {"linear_confirm", "a"},
                {"linear_cancel", "c"}, {"linear_pending", "p"}, {"layout_admission", "Admission"}, {"layout_reports", ""}};
        Class<?>[] screens = {InquiryReportActivity.class, AdmissionReportActivity.class, InquiryChartStatus.class,
                InquiryChartStatus.class, InquiryChartStatus.class, MasterFilterActivity.class, ReportActivityNew.class};
        List<String> opened = new ArrayList<>(), expected = new ArrayList<>();
        for (int i = 0; i < cards.length; i++) {
            phone.tap(cards[i][0]);
            // The admission card's screen carries its extra under a key of its own; every other
            // screen is read under the message key.
            String extra = activity().getIntent().getStringExtra(
                    screens[i] == MasterFilterActivity.class ? "HomeOrReportActivity" : "activity.extra.MESSAGE");
            opened.add(activity().getClass().getSimpleName() + " " + (extra == null ? "" : extra));
            expected.add(screens[i].getSimpleName() + " " + cards[i][1]);
            // Going back after each tap lets the next card be tapped from the dashboard.
            phone.back();
        }
        assertEquals(expected, opened);
        assertEquals(in.android.gisadmin.inquiry.activity.HomeActivity.class, activity().getClass());
    }

    @Test
    public void chartLeavesOutAnEmptyStatusAndDrawsNothingWhenTheServiceHasNoCounts() {
        // no cancelled inquiry: the cancel slice is left out, the others keep their labels
        server.update("UPDATE inq_inquiry SET status = 'a' WHERE status = 'c'");
        openDesk();
        // Turning the one cancelled inquiry into a confirmed one gives Pending 4 and Confirm 2 + 1
        // = 3, with no Cancel slice.
        assertTrue(phone.screen().contains("chart: Pending 4, Confirm 3"));
        PieData data = ((PieChart) activity().findViewById(R.id.piechart1)).getData();
        // each slice keeps its status colour: pending blue, confirm green
        assertEquals(Color.rgb(0, 153, 204), data.getDataSets().get(0).getColor(0));
        assertEquals(Color.rgb(0, 102, 0), data.getDataSets().get(0).getColor(1));

        // the service answers no counts: no chart, a message
        server.on("select_inquiry_chart", p -> server.fail());
        phone.back();
        // Leaving and reopening the desk makes it fetch the chart again, now from the failing
        // handler.
        phone.tap("Admission Inquiry");
        assertTrue(phone.screen().contains("chart: no data"));
        assertEquals("No data available", toast());
    }
}
