package in.android.gisadmin;

import android.app.Activity;

import org.robolectric.shadows.ShadowToast;

import standin.Device;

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

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
