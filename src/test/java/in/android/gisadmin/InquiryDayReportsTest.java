/*
 * Checks the desk's day reports: inquiry and admission counts per institute and standard for a
 * picked day, the students of one standard and their follow-ups, bulk SMS and Excel sharing on
 * those lists, and the dates each screen sends. Each test opens the desk afresh and compares the
 * screen with the calls the server recorded. The dates helper collects the date parameter of every
 * recorded call to one method, in the order the calls were made.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.android.gisadmin.inquiry.activity.FollowupActivity;
import in.android.gisadmin.inquiry.activity.LiveTotAdmissionActivity;
import in.android.gisadmin.inquiry.activity.ViewLiveTotAdActivity;
import in.android.gisadmin.inquiry.activity.ViewTotinfoActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Inquiries and admissions of a day per institute and standard, the students of one standard. */
public class InquiryDayReportsTest extends InquiryDeskJob {

    /** The date parameters of a method's calls. */
    private List<String> dates(String method) {
        List<String> out = new ArrayList<>();
        // Calls are read in the order recorded, so a position in the result names a particular
        // request.
        for (standin.SchoolServer.Call c : server.calls(method)) out.add(c.params.get("date"));
        return out;
    }

    @Test
    public void inquiriesOfADayPerInstituteAndStandard() {
        openDesk();
        phone.tap("layout_inquiry");
        phone.tap("iv_logout"); // the calendar icon fetches the picked day at once
        phone.date(2026, 3, 3);
        // On 3 March the school has no inquiries and the college has 2, one male and one female.
        assertEquals("Green Valley School - 0", text("tv_MB"));
        assertEquals("Green Valley College - 2", text("tv_IT"));
        assertEquals("1", text("tv_male"));
        assertEquals("1", text("tv_female"));
        List<String> shown = phone.screen();
        // The whole screen list is the failure message, so a mismatch shows what was actually on
        // screen.
        assertTrue(shown.toString(), shown.containsAll(List.of("11 Science", "11 Science A")));
    }

    @Test
    public void admissionsOfADayPerInstituteAndStandard() {
        openDesk();
        phone.tap("layout_datainquiry");
        phone.tap("tv_date"); // picks the day, then Search fetches it
        phone.date(2026, 3, 5);
        phone.tap("tv_search");
        assertEquals("Green Valley College - 2", text("tv_IT"));
        assertTrue(text("tv_totad").contains("2"));
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("11 Science A", "11 Commerce")));
        // The call at index 3, after the screen's earlier requests, carries the picked 5 March in
        // month-day-year form.
        assertEquals("03-05-2026", dates("display_standard_by_institute_for_admission").get(3));
    }

    @Test
    public void studentsOfOneStandardAdmittedThatDay() {
        openDesk();
        phone.tap("layout_datainquiry");
        phone.tap("iv_logout");
        phone.date(2026, 3, 5);
        phone.pick("recyclerView1", 1, "iv_view2"); // the college's "11 Commerce" row
        assertEquals(ViewTotinfoActivity.class, activity().getClass());
        // The standard is sent by its short code, 11C for 11 Commerce.
        assertEquals("11C", server.calls("view_detail_admission").get(0).params.get("snd"));
        assertEquals("Total : 1", text("tv_total"));
        assertTrue(phone.screen().contains("Rohan Rana"));
        // the list goes to the search screen as a phone hands it on, through a Parcel; a row opens its follow-ups
        phone.tap("tv_advanceSearch");
        phone.pick("recyclerView1", 0, "ll_view");
        assertEquals(FollowupActivity.class, activity().getClass());
        // The first row of the search list opens the follow-ups of inquiry 5.
        assertEquals("5", server.calls("display_followup").get(0).params.get("inq_id"));
    }

    @Test
    public void studentsOfAStandardThatFailToLoadSaySoAndTheListButtonsStillAnswer() {
        // Every request for a standard's students throws, so the screen opens with an empty list.
        server.on("view_detail_admission", p -> {
            throw new IllegalStateException("the school's database is down");
        });
        openDesk();
        phone.tap("layout_datainquiry");
        phone.tap("iv_logout");
        phone.date(2026, 3, 5);
        phone.pick("recyclerView1", 1, "iv_view2");
        assertEquals(ViewTotinfoActivity.class, activity().getClass());
        assertEquals("Please check your internet connection", toast());
        phone.tap("tv_selectall");
        // Select-all and SMS-all still respond on the empty list rather than doing nothing.
        phone.tap("tv_smsall");
        assertEquals("No data found", toast());
    }

    @Test
    public void studentsOfADayAndTheirSearchesSendTheGatewayAccountOnceAndShareTheirExcelAsAContentUri() {
        openDesk();
        phone.tap("layout_datainquiry");
        phone.tap("iv_logout");
        phone.date(2026, 3, 5);
        phone.pick("recyclerView1", 1, "iv_view2");
        // The same SMS and Excel checks run on the day's list, its search, the standard-wise list
        // and that list's search, where only Excel is checked.
        smsToAllSendsTheAccountOnce("Admitted today");
        excelIsSharedAsAContentUri();
        phone.tap("tv_advanceSearch");
        smsToAllSendsTheAccountOnce("Admitted search");
        excelIsSharedAsAContentUri();
        phone.back();
        // Two backs return from the search and the student list to the admissions day screen.
        phone.back();
        phone.tap("tv_TotalAdmission");
        phone.pick("recyclerView1", 0, "iv_view1");
        smsToAllSendsTheAccountOnce("Standard wise");
        excelIsSharedAsAContentUri();
        phone.tap("tv_advanceSearch");
        excelIsSharedAsAContentUri();
    }

    @Test
    public void standardWiseAdmissionsAndTheirStudents() {
        openDesk();
        phone.tap("layout_datainquiry");
        phone.tap("tv_TotalAdmission");
        assertEquals(LiveTotAdmissionActivity.class, activity().getClass());
        assertEquals("2", text("tv_total"));
        assertTrue(phone.screen().containsAll(List.of("11 Science A", "11 Commerce")));
        phone.pick("recyclerView1", 0, "iv_view1");
        assertEquals(ViewLiveTotAdActivity.class, activity().getClass());
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Isha Shah", "9876530004", "05-03-2026", "Asha Mehta")));
        // The first standard's list holds only its own students, so the 11 Commerce student is
        // absent.
        assertFalse(shown.contains("Rohan Rana"));
    }

    @Test
    public void standardNamesOfOneTwoOrThreeWordsAskForTheirOwnStudents() {
        openDesk();
        phone.tap("layout_inquiry");
        phone.tap("iv_logout");
        phone.date(2026, 3, 3);
        phone.pick("recyclerView1", 0, "iv_view2"); // "11 Science": two words
        assertTrue(phone.screen().contains("Kabir Desai"));
        phone.back();
        phone.pick("recyclerView1", 1, "iv_view2"); // "11 Science A": three words
        assertTrue(phone.screen().contains("Isha Shah"));
        phone.back();
        phone.tap("iv_logout");
        phone.date(2026, 3, 2);
        phone.tap("iv_view21"); // the school's panel
        phone.pick("mrecyclerView1", 0, "iv_view1"); // "10": one word
        assertTrue(phone.screen().containsAll(List.of("Aarav Patel", "Diya Joshi")));
        List<String> asked = new ArrayList<>();
        for (standin.SchoolServer.Call c : server.calls("view_detail_inquiry")) asked.add(c.params.get("snd") + "/" + c.params.get("ins_id"));
        // Each standard is sent as its short code with its institute: 11S and 11SA for the college
        // (id 2), and 10 for the school (id 1), in the order the rows were opened.
        assertEquals(List.of("11S/2", "11SA/2", "10/1"), asked);
    }

    @Test
    public void everyDayScreenAsksForTodayOnFirstLoadInTheFormOfAPickedDate() {
        // Today in month-day-year form, the form the screens send for a picked day, so every first
        // load must match it.
        String today = new SimpleDateFormat("MM-dd-yyyy").format(new Date());
        // One pending inquiry for today, with its form taken and its next follow-up today, gives
        // each day screen a row: a school count of 1, one form, and a follow-up for standard 10.
        server.update("INSERT INTO inq_inquiry (year_id, v_name, name, snd, med, ins_id, mobile, gender, status, form_taken,"
                + " coun_id, next_fp_date) VALUES (2, 'Gita Pillai', 'Mira Pillai', '10', 'e', 1, '9876531111', 'Female', 'p',"
                + " 'true', 3, CURRENT_DATE)");
        openDesk();
        phone.tap("layout_inquiry");
        assertEquals("Green Valley School - 1", text("tv_MB"));
        phone.back();
        phone.tap("layout_reports");
        phone.tap("layout_fromtaken");
        assertEquals("1", text("tot_form"));
        phone.back();
        phone.tap("layout_followup");
        assertTrue(phone.screen().contains("10"));
        phone.back();
        phone.back();
        phone.tap("layout_datainquiry");
        // Every call these six methods received so far, all from first loads, must carry today.
        for (String m : new String[] {"display_live_inq_status", "display_standard_by_institute", "display_form_taken",
                "display_live_fp_status", "display_live_adm_status", "display_standard_by_institute_for_admission"}) {
            for (String d : dates(m)) assertEquals(m, today, d);
        }
    }

    @Test
    public void aDayWithoutInquiriesShowsZerosAndSaysSo() {
        openDesk();
        phone.tap("layout_inquiry");
        phone.tap("iv_logout");
        // 15 January has no inquiries, so both institutes show 0, a toast says so, and the
        // school's panel list is empty.
        phone.date(2026, 1, 15);
        assertEquals("Green Valley School - 0", text("tv_MB"));
        assertEquals("Green Valley College - 0", text("tv_IT"));
        assertEquals("No data available", toast());
        phone.tap("iv_view21");
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) activity().findViewById(R.id.mrecyclerView1)).getAdapter().getItemCount());
    }

    @Test
    public void standardWiseTotalSkipsARowWhoseTotalIsUnreadable() {
        // The second row's total is an empty string, so the sum keeps only the first row's 3
        // instead of failing.
        server.on("select_standard_wise_admission", p -> "{\"Success\":\"1\",\"result\":["
                + "{\"snd\":\"10\",\"snd_short\":\"10\",\"total\":\"3\"},{\"snd\":\"11 Arts\",\"snd_short\":\"11a\",\"total\":\"\"}]}");
        openDesk();
        phone.tap("layout_datainquiry");
        phone.tap("tv_TotalAdmission");
        assertEquals("3", text("tv_total"));
    }
}
