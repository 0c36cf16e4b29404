package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.shadows.ShadowToast;

import standin.Device;

import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The admission inquiry desk's jobs: the steps a person takes that Device has no word for. */
public abstract class InquiryDeskJob extends JobTest {

    /** Logs in and opens the desk from the dashboard. */
    protected void openDesk() {
        logInAsPrincipal();
        phone.tap("Admission Inquiry");
    }

    /** Settles until the condition holds (a Volley answer is delivered on its own thread). */
    protected void settleUntil(BooleanSupplier done) {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) phone.settle();
    }

    protected int id(String name) {
        return phone.current().getResources().getIdentifier(name, "id", Device.APP);
    }

    protected Activity activity() {
        return phone.current();
    }

    protected String text(String id) {
        return String.valueOf(((android.widget.TextView) phone.current().findViewById(id(id))).getText());
    }

    /** Selects every row of the list, sends them an SMS and asserts the gateway got its account once, in the body alone. */
    protected void smsToAllSendsTheAccountOnce(String message) {
        phone.tap("tv_selectall");
        phone.tap("tv_smsall");
        phone.type("tvNever", message);
        phone.tap("tvOk");
        List<Map<String, String>> sent = server.query("SELECT message, raw_query FROM sent_sms ORDER BY id");
        String got = sent.get(sent.size() - 1).get("raw_query"); // the stand-in joins a query and a body with "&"
        assertEquals(message, sent.get(sent.size() - 1).get("message"));
        assertEquals(got, got.indexOf("password="), got.lastIndexOf("password="));
    }

    /** Taps the list's Excel export and asserts its share chooser hands the file on as a content:// Uri. */
    protected void excelIsSharedAsAContentUri() {
        int before = leftTheApp.size();
        String screen = activity().getClass().getSimpleName();
        phone.tap("fab");
        assertTrue(screen, leftTheApp.size() > before);
        Intent send = leftTheApp.get(leftTheApp.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        // Android 7 and later refuse to hand another app a file:// Uri from an app of the manifest's target SDK
        assertEquals(screen, "content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
