/*
 * Drives the add-inquiry form end to end on a simulated phone, with the test server behind it.
 * openAddInquiry logs in and walks from the inquiry list to the form. Each test then fills in the
 * form, submits it, and checks the toast, the screen shown afterwards and what was stored in
 * inq_inquiry. phone, server, text and toast are inherited from InquiryDeskJob.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Add an inquiry: from the dashboard's inquiry list, its add button. */
public class AddInquiryTest extends InquiryDeskJob {

    /**
     * Asserting after each tap shows where navigation went, so a later failure is not wrongly
     * blamed on the form.
     */
    private void openAddInquiry() {
        logInAsPrincipal();
        phone.tap("Inquiry");
        assertEquals(DisplayInquiryActivity.class, activity().getClass());
        phone.tap("ivAdd");
        assertEquals(AddInquiryActivity.class, activity().getClass());
    }

    @Test
    public void addAnInquiry() {
        openAddInquiry();
        // The form opens with the academic year already filled in.
        assertEquals("2025-2026", text("etYear"));
        phone.pick("spInstitute", 1); // Green Valley College
        phone.type("etVname", "Kiran Modi");
        phone.type("etSname", "Tara Modi");
        phone.pick("spStandard", 11); // Standard 11 Science
        phone.tap("rbGuj");
        phone.type("etPreSchool", "Model School");
        phone.type("etAddress", "5 Hill Road");
        phone.type("etCity", "Anand");
        phone.tap("rbFemale");
        phone.type("etInquiry", "Asks about the science labs");
        phone.tap("etFDate");
        phone.date(2026, 3, 20);
        // The picker's 20 March 2026 is shown day-first here and is stored as 2026-03-20 in
        // next_fp_date.
        assertEquals("20-03-2026", text("etFDate"));
        phone.type("etPhone", "9876540000");
        phone.tap("rbNo");
        phone.tap("btnAdd");

        assertEquals("Inquiry added", toast());
        assertEquals(DisplayInquiryActivity.class, activity().getClass());
        // CAST turns the date column into text, so it can be compared as part of the expected
        // string.
        List<Map<String, String>> rows = server.query("SELECT year_id, name, snd, med, ins_id, pre_school, city, mobile,"
                + " address, gender, inquiry, CAST(next_fp_date AS VARCHAR) AS next_fp, form_taken, create_by, coun_id, status"
                + " FROM inq_inquiry WHERE v_name = 'Kiran Modi'");
        assertEquals(1, rows.size());
        // This is how the form's choices are stored: Standard 11 Science becomes "11s", Gujarati
        // medium "g", the No answer form_taken=false, and a new inquiry starts with status p.
        assertEquals("{year_id=2, name=Tara Modi, snd=11s, med=g, ins_id=2, pre_school=Model School, city=Anand,"
                + " mobile=9876540000, address=5 Hill Road, gender=Female, inquiry=Asks about the science labs,"
                + " next_fp=2026-03-20, form_taken=false, create_by=1, coun_id=1, status=p}", rows.get(0).toString());
    }

    @Test
    public void anInquiryNeedsAVisitorNameAndStaysOpenWhenTheServiceRefusesIt() {
        openAddInquiry();
        phone.type("etSname", "Tara Modi");
        phone.tap("btnAdd");
        assertEquals("Enter visitor name", toast());
        // Validation stops the submit before any insert_inquiry call is made.
        assertTrue(server.calls("insert_inquiry").isEmpty());

        // From here the service refuses the insert. The form must stay open with what was typed,
        // so it can be sent again.
        server.on("insert_inquiry", p -> server.fail());
        phone.type("etVname", "Kiran Modi");
        phone.tap("btnAdd");
        assertEquals("Inquiry not added", toast());
        assertEquals(AddInquiryActivity.class, activity().getClass());
        assertEquals("Kiran Modi", text("etVname"));
        // The refused inquiry leaves no row behind.
        assertTrue(server.query("SELECT inq_id FROM inq_inquiry WHERE v_name = 'Kiran Modi'").isEmpty());
    }
}
