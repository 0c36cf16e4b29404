/*
 * Scans a student's card on the fees scanner, then checks the StudentFees screen's totals and
 * per-head rows, the pay and refund dialogs and the StudentFeesDetail transaction list.
 * scanForFees logs in, opens the scanner and feeds it a code; newTransactions reads student 1's
 * fee_transaction rows added after the seeded one. Tests compare ordered runs of screen text with
 * assertShows, toasts with ShadowToast, and stored rows or recorded insert_fee calls on the
 * server; some change emp_rights or make insert_fee throw before acting.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.android.gisadmin.fees.FeesScanner;
import in.android.gisadmin.fees.StudentFees;
import in.android.gisadmin.fees.StudentFeesDetail;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A student's card scanned for the fees: see them, pay, refund, the transactions. */
public class FeesTest extends CampusServicesJob {

    private void scanForFees(String card) {
        logInAsPrincipal();
        phone.tap("Fees Scanner");
        // The scanner must be open before the code is fed to it.
        assertEquals(FeesScanner.class, phone.current().getClass());
        phone.scan(card);
    }

    private List<Map<String, String>> newTransactions() {
        // fd_id > 1 leaves out the seeded transaction, so only rows added by the test come back,
        // in the order they were added.
        return server.query("SELECT title, paid, minus_amount, refund, fee_desc, _class, create_by FROM fee_transaction"
                + " WHERE std_id = 1 AND fd_id > 1 ORDER BY fd_id");
    }

    @Test
    public void scannedCardShowsTheStudentsFeesHeadByHead() {
        scanForFees(kiransCard());
        assertEquals(StudentFees.class, phone.current().getClass());
        List<String> screen = screen();
        assertTrue(screen.contains("Name: Kiran Patel"));
        assertTrue(screen.contains("Roll No: 1"));
        // The lookup is made with the student id read from the card.
        assertEquals("1", server.calls("select_student_by_roll_no_and_gr_no").get(0).params.get("student_id"));
        // the totals, then each head with its own amounts and buttons (no refund before anything is paid)
        assertShows("Total", "42000", "Paid", "5000", "Remaining", "36000", "Scholarship", "1000");
        // Tuition's remainder is 12000 - 5000 - 1000 = 6000; hostel has nothing paid, so its
        // remainder is its whole 30000.
        assertShows("Tuition Fee", "Total", "12000", "Remaining", "6000", "Pay", "Refund",
                "Hostel Fee", "Total", "30000", "Remaining", "30000", "Pay");
        // Only tuition has a payment, so a single Refund button shows.
        assertEquals(1, Collections.frequency(screen(), "Refund"));
    }

    // A reused row shows its own head's values, not those of the head it showed before.
    @Test
    public void scrolledRowsShowTheirOwnHead() {
        // Adds twelve heads for standard 10, each with amount 100 × i and a paid transaction of 10
        // × i.
        for (int i = 1; i <= 12; i++) {
            String title = server.insert("INSERT INTO fee_title (title) VALUES (?)", "Term " + i);
            String amount = server.insert("INSERT INTO fee_amount (title_id, snd, amount) VALUES (?, '10', ?)", title, 100 * i);
            server.update("INSERT INTO fee_transaction (std_id, amount_id, title_id, title, amount, snd, paid)"
                    + " VALUES (1, ?, ?, ?, ?, '10', ?)", amount, title, "Term " + i, 100 * i, 10 * i);
        }
        scanForFees(kiransCard());
        // Picking position 13 scrolls far enough down that rows are reused.
        phone.pick("rv_fee_list", 13);
        // Term 12: total 1200, paid 120, remainder 1080; Term 11: 1100 - 110 = 990.
        assertShows("Term 12", "Total", "1200", "Remaining", "1080", "Pay", "Refund");
        assertShows("Term 11", "Total", "1100", "Remaining", "990", "Pay", "Refund");
    }

    @Test
    public void paymentIsStoredAndListedInTheTransactions() {
        scanForFees(kiransCard());
        // The first Pay button belongs to tuition; fee_minus is the scholarship, given with its
        // own description.
        phone.tap("btn_pay");
        phone.type("fee_amount", "2000");
        phone.type("fee_desc", "Second term");
        phone.type("fee_minus", "500");
        phone.type("fee_minus_desc", "Sibling");
        phone.tap("pay_btn_d");
        // OK confirms the payment the dialog asked about.
        phone.tap("OK");

        assertTrue(ShadowToast.showedToast("Fees paid successfully"));
        List<Map<String, String>> rows = newTransactions();
        assertEquals(1, rows.size());
        assertEquals("Tuition Fee", rows.get(0).get("title"));
        assertEquals("2000", rows.get(0).get("paid"));
        assertEquals("500", rows.get(0).get("minus_amount"));
        assertEquals("Second term", rows.get(0).get("fee_desc"));
        assertEquals("A", rows.get(0).get("_class"));
        assertEquals("1", rows.get(0).get("create_by"));

        phone.tap("fee_trans");
        assertEquals(StudentFeesDetail.class, phone.current().getClass());
        // The detail screen lists the seeded transaction, then the new one, each with its amount,
        // paid sum, description, scholarship and refund.
        assertShows("Tuition Fee", "Amount", "12000", "Paid", "5000", "Fee description", "First term",
                "Scholarship", "1000", "Refund", "0",
                "Tuition Fee", "Amount", "12000", "Paid", "2000", "Fee description", "Second term",
                "Scholarship", "500", "Refund", "0");
    }

    @Test
    public void refundIsStoredAndListedInTheTransactions() {
        scanForFees(kiransCard());
        phone.tap("btn_refund");
        phone.type("refund_amount", "500");
        phone.tap("btn_refund_d");
        phone.tap("OK");

        assertTrue(ShadowToast.showedToast("Refund done successfully"));
        List<Map<String, String>> rows = newTransactions();
        assertEquals(1, rows.size());
        // A refund row has nothing paid and the refunded sum in refund.
        assertEquals("0", rows.get(0).get("paid"));
        assertEquals("500", rows.get(0).get("refund"));

        phone.tap("fee_trans");
        assertShows("Tuition Fee", "Amount", "12000", "Paid", "0", "Fee description", "Scholarship", "0", "Refund", "500");
    }

    // After a payment the totals and the head show the new balance, and the next payment is held to it.
    @Test
    public void aPaymentShowsTheNewBalances() {
        scanForFees(kiransCard());
        phone.tap("btn_pay");
        phone.type("fee_amount", "2000");
        phone.type("fee_minus", "500");
        phone.tap("pay_btn_d");
        phone.tap("OK");

        assertTrue(ShadowToast.showedToast("Fees paid successfully"));
        // Paid 5000 + 2000 = 7000, scholarship 1000 + 500 = 1500, remainder 42000 - 7000 - 1500 =
        // 33500.
        assertShows("Total", "42000", "Paid", "7000", "Remaining", "33500", "Scholarship", "1500");
        // Tuition: 12000 - 7000 - 1500 = 3500.
        assertShows("Tuition Fee", "Total", "12000", "Remaining", "3500", "Pay", "Refund");
        phone.tap("btn_pay");
        // The reopened dialog shows the new remainder.
        assertShows("Remaining", "3500");
        phone.type("fee_amount", "4000");
        phone.tap("pay_btn_d");
        // 4000 is over the 3500 left, so it is refused before any confirmation.
        assertTrue(ShadowToast.showedToast("Enter the fees amount"));
        assertFalse(screen().contains("Are you sure?"));
    }

    @Test
    public void aRefundShowsTheNewBalances() {
        scanForFees(kiransCard());
        phone.tap("btn_refund");
        phone.type("refund_amount", "500");
        phone.tap("btn_refund_d");
        phone.tap("OK");

        assertTrue(ShadowToast.showedToast("Refund done successfully"));
        // The refund lowers the amount paid to 5000 - 500 = 4500 and raises the remainder to
        // 36500; tuition's becomes 6500.
        assertShows("Total", "42000", "Paid", "4500", "Remaining", "36500", "Scholarship", "1000");
        assertShows("Tuition Fee", "Total", "12000", "Remaining", "6500", "Pay", "Refund");
    }

    @Test
    public void aRefundWithoutAnAnswerSaysItFailed() {
        scanForFees(kiransCard());
        // Set after the scan, so the lookup works and only the refund's insert throws.
        server.on("insert_fee", p -> {
            throw new IllegalStateException("the service is down");
        });
        phone.tap("btn_refund");
        phone.type("refund_amount", "500");
        phone.tap("btn_refund_d");
        phone.tap("OK");

        assertTrue(ShadowToast.showedToast("Failed"));
        // The failed refund leaves tuition's balance unchanged.
        assertShows("Tuition Fee", "Total", "12000", "Remaining", "6000", "Pay", "Refund");
    }

    @Test
    public void amountsOverTheRemainderOrEmptyAreRefused() {
        scanForFees(kiransCard());
        phone.tap("btn_pay");
        // 6001 is one over tuition's 6000 remainder.
        phone.type("fee_amount", "6001");
        phone.tap("pay_btn_d");
        assertTrue(ShadowToast.showedToast("Enter the fees amount"));
        phone.type("fee_amount", "0");
        phone.tap("pay_btn_d");
        // Back closes the pay dialog so that the refund dialog can be opened.
        phone.back();
        phone.tap("btn_refund");
        // Refund pressed with no amount typed.
        phone.tap("btn_refund_d");
        assertTrue(ShadowToast.showedToast("Enter a valid amount"));
        // None of the refused amounts reached the server.
        assertTrue(server.calls("insert_fee").isEmpty());
    }

    // A pay pressed with nothing typed, an amount longer than an int, and an amount over the remainder that a
    // scholarship edit let through go on to no payment (and crash nothing).
    @Test
    public void anEmptyTooLongOrOverpaidAmountIsNotPaid() {
        scanForFees(kiransCard());
        phone.tap("btn_pay");
        phone.type("fee_amount", "2000");
        // The dialog is closed and reopened, so its pay then runs with an empty amount.
        phone.back();
        phone.tap("btn_pay");
        phone.tap("pay_btn_d");
        assertTrue(ShadowToast.showedToast("Enter a valid amount"));
        assertFalse(screen().contains("Are you sure?"));
        // Eleven digits exceed the int range (largest 2147483647); the value is then replaced by
        // 7000.
        phone.type("fee_amount", "12345678901");
        phone.type("fee_amount", "7000");
        phone.type("fee_minus", "500");
        // 7000 paid plus a 500 scholarship is over the 6000 left, so the payment is refused.
        phone.tap("pay_btn_d");
        assertTrue(ShadowToast.showedToast("Enter the fees amount"));
        assertFalse(screen().contains("Are you sure?"));
        assertTrue(server.calls("insert_fee").isEmpty());
    }

    @Test
    public void aCodeThatIsNoCardIsIgnored() {
        // Text with no card fields leaves the scanner open and asks the server nothing.
        scanForFees("Hello, world");
        assertEquals(FeesScanner.class, phone.current().getClass());
        assertTrue(server.calls("select_student_by_roll_no_and_gr_no").isEmpty());
    }

    @Test
    public void withoutTheAddRightFeesAreShownButNotTaken() {
        // The first right is false, so fees are shown but payments and refunds are refused.
        server.update("UPDATE emp_rights SET rights = 'false~true~true~true' WHERE emp_id = 1 AND module = 'fee'");
        scanForFees(kiransCard());
        assertTrue(screen().contains("Hostel Fee"));
        phone.tap("btn_pay");
        phone.type("fee_amount", "1000");
        phone.tap("pay_btn_d");
        assertTrue(ShadowToast.showedToast("You are not eligible to receive fees"));
        phone.back();
        phone.tap("btn_refund");
        assertTrue(ShadowToast.showedToast("You are not eligible to refund fees"));
        assertTrue(server.calls("insert_fee").isEmpty());
    }

    @Test
    public void cardsThatNameNoStudentShowNoFees() {
        // A code in the card's layout whose values match no student gets "Failed", and no fee rows
        // appear.
        scanForFees("GR101,9,1,10," + server.url("/files/no_image.png"));
        assertTrue(ShadowToast.showedToast("Failed"));
        assertFalse(screen().contains("Tuition Fee"));

        phone.back();
        phone.tap("Fees Scanner");
        // A code of empty fields opens the fees screen but is rejected there with a toast, without
        // a second lookup.
        phone.scan(",,,,");
        assertEquals(StudentFees.class, phone.current().getClass());
        assertTrue(ShadowToast.showedToast("Incorrect QR code"));
        assertEquals(1, server.calls("select_student_by_roll_no_and_gr_no").size());
    }

    @Test
    public void withoutTheViewRightNoFeesAreAsked() {
        // The last right is false, so viewing is refused before the student is looked up.
        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 1 AND module = 'fee'");
        scanForFees(kiransCard());
        assertTrue(ShadowToast.showedToast("You are not eligible to view student fees"));
        assertTrue(server.calls("select_student_by_roll_no_and_gr_no").isEmpty());
    }
}
