/*
 * Covers the searches and list actions of the inquiry desk: the admission master search, the
 * inquiry filter and its input checks, filtering a loaded list on the phone, SMS to the ticked
 * rows, and export to a spreadsheet. Tests drive the screens through phone. They then check the
 * request parameters the server recorded (read through asked), the rows shown and the toasts. For
 * SMS they also check the rows the server stored, and for export the file written to shared
 * storage.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import in.android.gisadmin.inquiry.advancesearch.ChartInquirySearchActivity;

import org.junit.Test;

import java.io.File;
import java.util.List;
import java.util.Map;

import jxl.Sheet;
import jxl.Workbook;

/** The master search, a local search in a loaded list, an SMS to a list, a list exported to Excel. */
public class InquirySearchTest extends InquiryDeskJob {

    /**
     * Returns the parameter from the latest call to method, so a test that searches twice reads
     * its second request. calls.get throws when no call was made.
     */
    private String asked(String method, String param) {
        List<standin.SchoolServer.Call> calls = server.calls(method);
        return calls.get(calls.size() - 1).params.get(param);
    }

    @Test
    public void masterSearchOfAdmissionsByCity() {
        openDesk();
        phone.tap("layout_admission");
        // Typing a prefix filters the city suggestions, and the picked city's id (1) is sent, not
        // the typed text.
        phone.type("actcity", "An");
        phone.tap("actcity");
        phone.tap("Anand");
        phone.tap("btn_search");
        assertEquals("1", asked("master_search", "city_id"));
        List<String> shown = phone.screen();
        // Aarav Patel and Anya Iyer live in Anand too, but are not admitted
        assertTrue(shown.toString(), shown.containsAll(List.of("Isha Shah", "11 Science A", "Green Valley College")));
        assertFalse(shown.contains("Aarav Patel"));
    }

    @Test
    public void inquirySearchRefusesNothingAndABadMobileAndMatchesAnyMediumAndAWholeStream() {
        openDesk();
        phone.tap("layout_reports");
        phone.tap("layout_masterfilter");
        // An empty form is refused first, then a five-digit mobile is refused as not ten digits.
        // Neither one sends a request.
        phone.tap("btn_search");
        assertEquals("Please enter any one value", toast());
        phone.type("etmobile", "98765");
        phone.tap("btn_search");
        assertEquals("Please enter a valid 10 digit mobile no", toast());
        assertTrue(server.calls("master_search_for_inquiry").isEmpty());
        // no medium given: English and Gujarati medium inquiries of standard 10
        phone.type("actstandard", "10");
        // With no medium picked, med is sent as an empty string, and the reply mixes inquiries of
        // every medium for that standard.
        phone.tap("btn_search");
        assertEquals("", asked("master_search_for_inquiry", "med"));
        assertTrue(phone.screen().containsAll(List.of("Aarav Patel", "Diya Joshi")));
        // "11 Science" stands for both its divisions
        phone.type("actstandard", "11 Science");
        phone.tap("btn_search");
        // The combined standard goes out as a single code, and the reply covers both divisions.
        assertEquals("11s", asked("master_search_for_inquiry", "snd"));
        assertTrue(phone.screen().containsAll(List.of("Kabir Desai", "Isha Shah", "Vivaan Nair")));
    }

    @Test
    public void localSearchInALoadedList() {
        openDesk();
        phone.tap("linear_pending");
        phone.tap("tv_advanceSearch");
        assertEquals(ChartInquirySearchActivity.class, activity().getClass());
        phone.type("et_search", "patel");
        // Matching ignores case: the lower-case surname finds the capitalised one, and the total
        // drops to 1.
        phone.tap("iv_search");
        assertTrue(text("tv_total").endsWith("1"));
        List<String> shown = phone.screen();
        assertTrue(shown.contains("Aarav Patel"));
        assertFalse(shown.contains("Diya Joshi"));
        assertEquals(1, server.calls("get_inquiry_by_status").size()); // filtered on the phone
    }

    @Test
    public void smsToTheWholeList() {
        openDesk();
        phone.tap("linear_pending");
        // Select all ticks every row, so a single request lists each mobile.
        phone.tap("tv_selectall");
        phone.tap("tv_smsall");
        phone.type("tvNever", "Open day on Saturday");
        phone.tap("tvOk");
        assertEquals("Sms sent successfully", toast());
        // The server stores one row per send: the mobiles joined by commas in list order, each
        // followed by a comma (the last one too), plus the message and the sender id.
        List<Map<String, String>> sent = server.query("SELECT mobile, message, sender FROM sent_sms");
        assertEquals(1, sent.size());
        assertEquals("9876530007,9876530006,9876530002,9876530001,", sent.get(0).get("mobile"));
        assertEquals("Open day on Saturday", sent.get(0).get("message"));
        assertEquals("INVITE", sent.get(0).get("sender"));
    }

    @Test
    public void smsNeedsASelectedRowAndAMessage() {
        openDesk();
        phone.tap("linear_pending");
        // SMS with no row ticked is refused.
        phone.tap("tv_smsall");
        assertEquals("Select atleast one", toast());
        phone.pick("recyclerView1", 1, "chk"); // Anya Iyer only
        phone.tap("tv_smsall");
        // An empty message is refused in the dialog and nothing is stored.
        phone.tap("tvOk");
        assertEquals("Please enter message", toast());
        assertTrue(server.query("SELECT id FROM sent_sms").isEmpty());
        phone.type("tvNever", "Playhouse timings changed");
        phone.tap("tvOk");
        // A single ticked row still gives its mobile followed by a comma.
        assertEquals("9876530006,", server.query("SELECT mobile FROM sent_sms").get(0).get("mobile"));
    }

    @Test
    public void smsFromASearchSaysWhenTheGatewayCannotBeReached() {
        openDesk();
        phone.tap("linear_pending");
        phone.tap("tv_advanceSearch");
        in.android.gisadmin.inquiry.action.Webservice.SMS_URL = "http://127.0.0.1:1/sms/sendmessage.php"; // nothing listens there
        phone.tap("tv_selectall");
        phone.tap("tv_smsall");
        phone.type("tvNever", "Open day on Saturday");
        phone.tap("tvOk");
        // The search screen's SMS reports the failed connection with a toast instead of claiming
        // success.
        assertEquals("SMS failed, please try again later", toast());
    }

    @Test
    public void inquiriesOfAStatusSendTheGatewayAccountOnceAndTheirListAndSearchResultsAreSharedAsAContentUri() {
        openDesk();
        phone.tap("linear_pending");
        // The same helpers run on the status list, its search and the inquiry filter results. The
        // filter results are only checked for sharing.
        smsToAllSendsTheAccountOnce("Open day on Saturday");
        excelIsSharedAsAContentUri();
        phone.tap("tv_advanceSearch");
        excelIsSharedAsAContentUri();
        phone.back();
        phone.back();
        phone.tap("layout_reports");
        phone.tap("layout_masterfilter");
        phone.type("actstandard", "10");
        phone.tap("btn_search");
        excelIsSharedAsAContentUri();
    }

    @Test
    public void exportTheListToExcel() throws Exception {
        openDesk();
        phone.tap("linear_pending");
        // The fab writes the loaded list to a workbook under the app's folder in shared storage
        // and opens a chooser to share it.
        phone.tap("fab");
        assertTrue(String.join("\n", phone.screen()).contains("opened: Intent { act=android.intent.action.CHOOSER"));
        File[] files = new File(Environment.getExternalStorageDirectory(), "GIS Admin/excel").listFiles();
        assertNotNull(files);
        // Exactly one file is expected, so each test needs its own storage folder.
        assertEquals(1, files.length);
        Workbook book = Workbook.getWorkbook(files[0]);
        Sheet sheet = book.getSheet(0);
        // Five rows: the header plus the four pending inquiries. Column 0 is the name, 2 the
        // address and 3 the mobile.
        assertEquals(5, sheet.getRows());
        assertEquals("Name", sheet.getCell(0, 0).getContents());
        assertEquals("Mobileno", sheet.getCell(3, 0).getContents());
        // The sheet keeps the list's order, so its last data row (4) is the same inquiry as the
        // list's last row.
        assertEquals("Vivaan Nair", sheet.getCell(0, 1).getContents());
        assertEquals("Aarav Patel", sheet.getCell(0, 4).getContents());
        assertEquals("12 Lake Road", sheet.getCell(2, 4).getContents());
        assertEquals("9876530001", sheet.getCell(3, 4).getContents());
        book.close();
    }
}
