/*
 * Checks the document screens reached from the admission report for student U1001. These are the
 * scanned-photo viewer, saving and sharing one page, the originals fetched from the college
 * portal, and what shows when there are none. Each test begins with openAdmitted and then taps
 * buttons inside the first admitted student's row.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.StrictMode;

import in.android.gisadmin.inquiry.activity.GalleryViewActivity;
import in.android.gisadmin.inquiry.activity.PhotoViewActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** An admitted student's scanned documents and where the originals are filed. */
public class AdmissionDocumentsTest extends InquiryDeskJob {

    /** The admitted students of 11 Science A (Isha Shah), from the admission report. */
    private void openAdmitted() {
        openDesk();
        phone.tap("layout_datainquiry");
        phone.tap("tv_TotalAdmission");
        // This opens the admitted list for the first row; the tests that follow pick buttons
        // inside row 0 of the list it shows.
        phone.pick("recyclerView1", 0, "iv_view1");
    }

    @Test
    public void documentPhotosOfAnAdmittedStudent() throws Exception {
        openAdmitted();
        phone.pick("recyclerView1", 0, "ll_scandoc");
        assertEquals(PhotoViewActivity.class, activity().getClass());
        assertTrue(phone.screen().containsAll(List.of("Isha Shah", "1.Profile", "2.Form Page 1")));
        // The viewer receives the photo paths as the "list" extra: profile, form page 1 and form
        // page 2. That makes the third path the form2 file.
        List<String> photos = activity().getIntent().getStringArrayListExtra("list");
        assertEquals(3, photos.size());
        assertTrue(photos.get(2), photos.get(2).endsWith("/files/inq_u1001_form2.png"));

        // Index 1 is form page 1, because index 0 is the profile photo.
        phone.pick("Rcmore", 1); // form page 1
        assertEquals(GalleryViewActivity.class, activity().getClass());
        phone.tap("tvSave"); // downloads the page, then offers a viewer
        File saved = new File(Environment.getExternalStorageDirectory(), "SDP/inq_u1001_form1.png");
        // Comparing bytes proves the file saved under SDP is the server's file in full, not just a
        // file of that name.
        assertArrayEquals(server.file("inq_u1001_form1.png"), Files.readAllBytes(saved.toPath()));
        // phone.screen reports the intents started. A CHOOSER intent means a viewer was offered
        // for the saved page.
        assertTrue(String.join("\n", phone.screen()).contains("opened: Intent { act=android.intent.action.CHOOSER"));
    }

    @Test
    public void documentPhotoIsSavedAndSharedWhereTheAppMayNotHandOutFileUris() {
        // as on Android 7 and later for an app of the manifest's target SDK
        ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
        try {
            openAdmitted();
            phone.pick("recyclerView1", 0, "ll_scandoc");
            phone.pick("Rcmore", 1); // form page 1
            phone.tap("tvSave");
            assertTrue(String.join("\n", phone.screen()).contains("opened: Intent { act=android.intent.action.CHOOSER"));
            phone.tap("ivShare");
            assertTrue(String.join("\n", phone.screen()).contains("opened: Intent { act=android.intent.action.CHOOSER"));
        } finally {
            // Turning the check off in finally keeps it from leaking into later tests in the same
            // process, even when an assertion fails.
            ReflectionHelpers.callStaticMethod(StrictMode.class, "disableDeathOnFileUriExposure");
        }
    }

    @Test
    public void originalDocumentsOfAnAdmittedStudentComeFromTheCollegePortal() {
        openAdmitted();
        phone.pick("recyclerView1", 0, "ll_orgDoc");
        // The portal answer arrives asynchronously, so the test waits for it before asserting.
        settleUntil(() -> phone.screen().contains("F-101"));
        assertTrue(phone.screen().containsAll(List.of("Isha Shah", "F-101", "D-11", "T-501")));
        // The portal is asked with the student's uid as the query string, as recorded in
        // portal_calls.
        assertEquals("uid=U1001&", server.query("SELECT raw_query FROM portal_calls").get(0).get("raw_query"));
    }

    @Test
    public void aStudentWithoutScansOrFiledOriginalsShowsNone() {
        // Emptying the three photo columns and deleting the filed originals sends both buttons
        // down their empty-result paths.
        server.update("UPDATE inq_inquiry SET photo = '', photo_form1 = '', photo_form2 = '' WHERE uid = 'U1001'");
        server.update("DELETE FROM inq_original_doc WHERE uid = 'U1001'");
        openAdmitted();
        phone.pick("recyclerView1", 0, "ll_scandoc");
        assertTrue(phone.screen().contains("No data found")); // a notice, no viewer
        phone.tap("tvOk");
        // Dismissing the notice returns to the admitted-students report.
        assertEquals(in.android.gisadmin.inquiry.activity.ViewLiveTotAdActivity.class, activity().getClass());
        phone.pick("recyclerView1", 0, "ll_orgDoc");
        // The toast comes after the portal call completes, hence the wait.
        settleUntil(() -> "No original documents found".equals(toast()));
        assertEquals("No original documents found", toast());
        assertFalse(phone.screen().contains("F-101"));
    }
}
