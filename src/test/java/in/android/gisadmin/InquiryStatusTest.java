/*
 * Checks the status lists of the inquiry desk, an inquiry's follow-up history, and the follow-ups
 * due on a chosen day. A desk tile opens its list with a one-letter status parameter, and a row's
 * view action opens the history by inquiry id. The follow-up report picks a day, groups what is
 * due by standard, and opens a detail list that is also written to the app's local inquiry table.
 * The last test edits the server's data to check the empty replies.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import in.android.gisadmin.inquiry.Database.openhelper;
import in.android.gisadmin.inquiry.activity.DisplayLiveFollowup_DetailActivity;
import in.android.gisadmin.inquiry.activity.FollowupActivity;
import in.android.gisadmin.inquiry.activity.InquiryChartStatus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Inquiries by status, an inquiry's follow-up history, the follow-ups due on a day. */
public class InquiryStatusTest extends InquiryDeskJob {

    @Test
    public void inquiriesByStatus() {
        openDesk();
        // The cancelled tile requests status "c" and shows one inquiry with its standard, mobile
        // and counsellor.
        phone.tap("linear_cancel");
        assertEquals(InquiryChartStatus.class, activity().getClass());
        assertEquals("c", server.calls("get_inquiry_by_status").get(0).params.get("status"));
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Kabir Desai", "11 Science", "9876530003", "Nisha Rao")));
        assertTrue(text("tv_total").endsWith("1"));
        phone.back();
        // Back returns to the desk so the pending tile can be tapped. The pending list must not
        // include the cancelled inquiry.
        phone.tap("linear_pending");
        shown = phone.screen();
        assertTrue(shown.containsAll(List.of("Vivaan Nair", "Anya Iyer", "Diya Joshi", "Aarav Patel")));
        assertFalse(shown.contains("Kabir Desai"));
    }

    @Test
    public void followUpHistoryOfAnInquiry() {
        openDesk();
        phone.tap("linear_pending");
        phone.pick("recyclerView1", 3, "ll_view"); // Aarav Patel, the oldest pending inquiry
        assertEquals(FollowupActivity.class, activity().getClass());
        // The history is requested with the tapped row's inquiry id (1 here).
        assertEquals("1", server.calls("display_followup").get(0).params.get("inq_id"));
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("03-03-2026", "Called the father; will visit on Monday",
                "04-03-2026", "Visited the school with the child")));
    }

    @Test
    public void followUpsDueOnADayAndTheirDetail() {
        openDesk();
        phone.tap("layout_reports");
        phone.tap("layout_followup");
        // On this screen the view named iv_logout opens the day picker.
        phone.tap("iv_logout");
        phone.date(2026, 3, 9);
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Playhouse", "10")));
        phone.pick("recyclerView1", 1, "iv_view1"); // standard 10: two follow-ups due
        assertEquals(DisplayLiveFollowup_DetailActivity.class, activity().getClass());
        shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Aarav Patel", "Diya Joshi")));
        assertFalse(shown.contains("Anya Iyer"));
        // the detail is kept in the desk's local table too
        List<String> kept = new ArrayList<>();
        // The app's own SQLite table is read straight after the detail opens, sorted by name, to
        // show that only the two due inquiries were stored locally.
        try (Cursor c = new openhelper(activity()).getReadableDatabase().rawQuery("SELECT u_name FROM inquiry ORDER BY u_name", null)) {
            while (c.moveToNext()) kept.add(c.getString(0));
        }
        assertEquals(List.of("Aarav Patel", "Diya Joshi"), kept);
        // and a row leads on to its history
        phone.pick("rvdata", 0, "ll_view");
        assertTrue(phone.screen().contains("Visited the school with the child"));
    }

    @Test
    public void followUpsDueAndTheirSearchSendTheGatewayAccountOnceAndShareTheirExcelAsAContentUri() {
        openDesk();
        phone.tap("layout_reports");
        phone.tap("layout_followup");
        phone.tap("iv_logout");
        phone.date(2026, 3, 9);
        phone.pick("recyclerView1", 1, "iv_view1");
        // The detail list and its search each get the SMS and sharing checks.
        smsToAllSendsTheAccountOnce("Follow up today");
        excelIsSharedAsAContentUri();
        phone.tap("tv_advanceSearch");
        smsToAllSendsTheAccountOnce("Follow up search");
        excelIsSharedAsAContentUri();
    }

    @Test
    public void noFollowUpsAndNoInquiriesOfAStatusAreSaidSo() {
        openDesk();
        phone.tap("linear_confirm");
        // That history screen still opens, but it toasts that there is no data.
        phone.pick("recyclerView1", 0, "ll_view"); // Rohan Rana: admitted without follow-ups
        assertEquals(FollowupActivity.class, activity().getClass());
        assertEquals("No data available", toast());
        phone.back();
        phone.back();
        // Moving every cancelled inquiry back to pending on the server empties the cancelled list:
        // the total is 0 and no row is shown.
        server.update("UPDATE inq_inquiry SET status = 'p' WHERE status = 'c'");
        phone.tap("linear_cancel");
        assertTrue(text("tv_total").endsWith("0"));
        assertFalse(phone.screen().contains("Kabir Desai"));
        phone.back();
        phone.tap("layout_reports");
        phone.tap("layout_followup");
        phone.tap("iv_logout");
        // A day with nothing due gives the same toast.
        phone.date(2026, 3, 11);
        assertEquals("No data available", toast());
    }
}
