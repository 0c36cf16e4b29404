/*
 * Drives the admin app through its report screens and checks what each one shows and which server
 * calls it makes. Every test starts with openReport, so the only thing that changes between tests
 * is the view id of the report card. After that the tests type, tap and pick dates through phone,
 * then read screen texts, toasts and the current activity. They also look up the calls recorded by
 * server by method name and parameter. Several tests check that refused input sends no request,
 * and that a later search with no data replaces the earlier rows instead of adding to them.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.android.gisadmin.inquiry.activity.TotDisributeFormActivity;

import org.junit.Test;

import java.util.List;

/** The reports: counsellor-wise inquiries, form distribution, the counsellors, confirmed admissions per year. */
public class InquiryReportsTest extends InquiryDeskJob {

    /**
     * The taps must come in this order: the card only exists once the desk and the reports layout
     * are open, so card must be a view id on the reports screen.
     */
    private void openReport(String card) {
        openDesk();
        phone.tap("layout_reports");
        phone.tap(card);
    }

    @Test
    public void counsellorWiseInquiriesOfADay() {
        openReport("layout_counsilerwise");
        // Typing a prefix filters the counsellor suggestions. The field is then tapped to show
        // them, and the full name is tapped to pick one, so the search uses the picked counsellor
        // and not the typed text.
        phone.type("at_faculty", "Ravi");
        phone.tap("at_faculty");
        phone.tap("Ravi Shah");
        phone.tap("tv_date");
        // date(year, month, day) answers the picker opened by tv_date. The search only goes ahead
        // once both the counsellor and the day are set.
        phone.date(2026, 3, 2);
        phone.tap("tv_search");
        // The three counters must agree: 1 inquiry in all and 0 forms taken leaves 1 inquiry only,
        // which is the total minus the forms (1 - 0 = 1).
        assertEquals("1", text("tv_totinquiry"));
        assertEquals("0", text("tv_formtaken"));
        assertEquals("1", text("tv_onlyinquiry"));
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Diya Joshi", "9876530002", "Ravi Shah")));
        // The list holds only that counsellor's inquiries for that day, so an inquiry handled by
        // someone else must not appear.
        assertFalse(shown.contains("Aarav Patel"));
    }

    @Test
    public void counsellorSearchNeedsBothFieldsAndAsksForTheCounsellorPickedFromAFilteredList() {
        openReport("layout_counsilerwise");
        // With neither field set, the search is refused with a toast and no report request reaches
        // the server.
        phone.tap("tv_search");
        assertEquals("Please enter all fields", toast());
        assertTrue(server.calls("view_counsilor_report").isEmpty());
        // "Ra" leaves Ravi Shah and Nisha Rao in the list; Nisha Rao is the second one there
        phone.type("at_faculty", "Ra");
        phone.tap("at_faculty");
        phone.tap("Nisha Rao");
        // A counsellor without a day is refused with the same toast, so both fields are required.
        phone.tap("tv_search");
        assertEquals("Please enter all fields", toast());
        phone.tap("tv_date");
        phone.date(2026, 3, 4);
        phone.tap("tv_search");
        // The id sent is the picked counsellor's (3), not that of the first name in the filtered
        // list. The totals request and the list request both carry it.
        assertEquals("3", server.calls("view_counsilor_report").get(0).params.get("coun_id"));
        assertEquals("3", server.calls("display_inquiry_by_counsillor").get(0).params.get("coun_id"));
        assertTrue(phone.screen().contains("Anya Iyer"));
    }

    @Test
    public void formDistributionOfADayAndTheFormStock() {
        openReport("layout_fromtaken");
        phone.tap("tv_date");
        phone.date(2026, 3, 3);
        // For this day: 2 inquiries and 2 forms, so inquiry only is 2 - 2 = 0.
        phone.tap("tv_search");
        assertEquals("2", text("tot_inq"));
        assertEquals("2", text("tot_form"));
        assertEquals("0", text("tot_only"));
        // Only the end of the text is compared, so a label may come before the count.
        assertTrue(text("tv_totad").endsWith("5")); // the forms given out in all
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Asha Mehta", "Nisha Rao")));
        assertFalse(shown.contains("Ravi Shah"));
        // Tapping the total opens the all-days screen. Its counters are 7 inquiries and 5 forms,
        // so 7 - 5 = 2 inquiry only, and its list includes a person the single-day list left out.
        phone.tap("tv_TotalAdmission");
        assertEquals(TotDisributeFormActivity.class, activity().getClass());
        assertEquals("7", text("tot_inq"));
        assertEquals("5", text("tot_form"));
        assertEquals("2", text("tot_only"));
        assertTrue(phone.screen().containsAll(List.of("Asha Mehta", "Ravi Shah", "Nisha Rao")));
    }

    @Test
    public void aFormDistributionDateWithoutDataDropsThePreviousDatesRows() {
        openReport("layout_fromtaken");
        phone.tap("tv_date");
        phone.date(2026, 3, 3);
        // A day with data fills the list first, so the second search can show whether an empty
        // reply clears it.
        phone.tap("tv_search");
        assertTrue(phone.screen().contains("Asha Mehta"));
        phone.tap("tv_date");
        // A day with no inquiries must reset the counters to 0 and remove the earlier rows, not
        // leave them on screen.
        phone.date(2019, 3, 3);
        phone.tap("tv_search");
        assertEquals("0", text("tot_inq"));
        assertFalse(phone.screen().contains("Asha Mehta"));
    }

    @Test
    public void counsellorDirectoryAndACounsellorsDocuments() {
        // The directory loads as soon as it opens, with no search. Each row shows a name, role,
        // email and mobile.
        openReport("layout_counsler");
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Asha Mehta", "Principal", "Ravi Shah", "Teacher",
                "Nisha Rao", "Counsellor", "nisha@school.test", "9876500003")));
        // pick(list, position, view) taps a view inside the row at that position. Row 1 is the
        // second counsellor, whose reg_id 2 goes to the documents screen as an intent extra.
        phone.pick("recyclerView1", 1, "ll_Viewdoc");
        assertEquals(ViewDocumentActivity.class, activity().getClass());
        assertEquals("2", activity().getIntent().getStringExtra("reg_id"));
        // A counsellor with no documents gets the name plus a "Data not available" note, not an
        // empty screen.
        assertTrue(phone.screen().containsAll(List.of("Ravi Shah", "Data not available")));
    }

    @Test
    public void anSmsToTheCounsellorsThatTheGatewayNeverGotIsNotCalledSent() {
        in.android.gisadmin.inquiry.action.Webservice.SMS_URL = "http://sms-gateway.test/sendmessage.php"; // out of the phone's reach
        openReport("layout_counsler");
        // Select all must come before SMS to all. The message goes into the dialog's tvNever field
        // before tvOk sends it, and the toast must report the failure, not success.
        phone.tap("tv_selectall");
        phone.tap("tv_smsall");
        phone.type("tvNever", "Staff meeting at four");
        phone.tap("tvOk");
        assertEquals("SMS failed, please try again later", toast());
    }

    @Test
    public void counsellorListsAndTheirSearchesSendTheGatewayAccountOnceAndShareTheirExcelAsAContentUri() {
        openReport("layout_counsler");
        // One test walks every screen here that offers SMS or sharing: the directory, its search,
        // the counsellor-wise report and that report's search. Each is checked by the shared
        // helpers.
        smsToAllSendsTheAccountOnce("Staff meeting at four");
        excelIsSharedAsAContentUri();
        phone.tap("tv_advanceSearch");
        smsToAllSendsTheAccountOnce("Staff meeting at five");
        excelIsSharedAsAContentUri();
        // Two backs return to the reports screen, where the next card can be tapped.
        phone.back();
        phone.back();
        phone.tap("layout_counsilerwise");
        phone.type("at_faculty", "Ravi");
        phone.tap("at_faculty");
        phone.tap("Ravi Shah");
        phone.tap("tv_date");
        phone.date(2026, 3, 2);
        phone.tap("tv_search");
        // The counsellor-wise report itself is only checked for sharing; SMS is checked on its
        // search screen.
        excelIsSharedAsAContentUri();
        phone.tap("tv_advanceSearch");
        smsToAllSendsTheAccountOnce("Counsellor note");
        excelIsSharedAsAContentUri();
    }

    @Test
    public void confirmedAdmissionsPerCounsellorInAYear() {
        openReport("layout_targetwork");
        phone.type("at_year", "2026"); // a year the list does not offer can be typed
        phone.tap("tv_search");
        // For that year: 7 inquiries in all, 2 of them confirmed admissions.
        assertEquals("7", text("tot_inq"));
        assertEquals("2", text("tot_form"));
        List<String> shown = phone.screen();
        assertTrue(shown.toString(), shown.containsAll(List.of("Asha Mehta", "Ravi Shah", "Nisha Rao")));
    }

    @Test
    public void confirmedAdmissionsNeedAYearAndAYearWithoutInquiriesShowsNone() {
        openReport("layout_targetwork");
        // With no year, the search is refused with a toast before any request is made.
        phone.tap("tv_search");
        assertEquals("Please select year", toast());
        assertTrue(server.calls("confirm_counsilor_wise_admission").isEmpty());
        // Typing a prefix filters the year suggestions, and the year picked from them is the one
        // sent as the year parameter.
        phone.type("at_year", "201");
        phone.tap("at_year");
        phone.tap("2019");
        phone.tap("tv_search");
        assertEquals("2019", server.calls("confirm_counsilor_wise_admission").get(0).params.get("year"));
        // That year has no inquiries, so the total reads 0 and no row is listed.
        assertEquals("0", text("tot_inq"));
        assertFalse(phone.screen().contains("Asha Mehta"));
    }

    @Test
    public void aYearWithoutInquiriesAfterOneWithDropsItsRows() {
        openReport("layout_targetwork");
        // A year with rows is searched first, so the empty reply that follows can be seen clearing
        // the previous list.
        phone.type("at_year", "2026");
        phone.tap("tv_search");
        assertTrue(phone.screen().contains("Asha Mehta"));
        phone.type("at_year", "2019");
        phone.tap("tv_search");
        assertEquals("0", text("tot_inq"));
        assertFalse(phone.screen().contains("Asha Mehta"));
    }
}
