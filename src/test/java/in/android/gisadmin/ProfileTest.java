/*
 * Drives the principal's own profile screen and the password change screen. The system picker runs
 * outside the app, so a picked photo is handed straight to ProfileActivity.onActivityResult with
 * the cropper's chooser request code. phone.settle then lets the follow-up work finish. Checks
 * read the employee row and the recorded update_employee_profile and change_employee_password
 * calls. The password tests also check which screen is in front afterwards.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.theartofdev.edmodo.cropper.CropImage;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

/** The own profile: view, edit with a new photo, change the password. */
public class ProfileTest extends JobTest {

    @Test
    public void profileShowsAndSavesTheEditsWithANewPhoto() throws Exception {
        logInAsPrincipal();
        phone.tap("ivProfile");
        assertEquals(ProfileActivity.class, phone.current().getClass());
        assertEquals("Principal", ((EditText) phone.current().findViewById(R.id.edt_admin_desc)).getText().toString());

        // the photo comes from the system's picker (outside the app): hand the profile what it picked
        File picked = new File(phone.current().getCacheDir(), "picked.png");
        // A real 40 by 30 PNG is written to the cache, so the app has a decodable image to work
        // with.
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The old image path is kept so the test can prove that saving the profile replaced it.
        String before = server.query("SELECT live_image_path FROM employee WHERE emp_id = 1").get(0).get("live_image_path");
        ((ProfileActivity) phone.current()).onActivityResult(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        phone.settle();
        // After the picked photo is processed, the profile screen must still be in front.
        assertEquals(ProfileActivity.class, phone.current().getClass());

        phone.type("edt_admin_desc", "Head of School");
        phone.type("edt_admin_name", "Asha M. Mehta");
        phone.tap("btSave");
        java.util.Map<String, String> row = server.query("SELECT designation, live_image_path FROM employee WHERE emp_id = 1").get(0);
        assertEquals("Head of School", row.get("designation"));
        assertNotEquals(before, row.get("live_image_path"));
        // A non-empty base64 parameter shows that the photo was encoded into the save call.
        assertTrue(server.calls("update_employee_profile").get(0).params.get("base64").length() > 0);
        phone.back();
        // Back on the dashboard, the header must show the new name.
        assertTrue("the dashboard's name", phone.screen().contains("Asha M. Mehta"));
    }

    @Test
    public void photoThatNeedsTheStorageReadPermissionIsCroppedOnceItIsAllowed() throws Exception {
        logInAsPrincipal();
        phone.tap("ivProfile");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // a gallery app's picture that it hands out only to an app allowed to read the storage
        Uri picked = Uri.parse("content://gallery.app/images/1");
        // The supplier throws SecurityException unless READ_EXTERNAL_STORAGE is granted, so the
        // first read fails until the user allows the permission.
        shadowOf(phone.current().getContentResolver()).registerInputStreamSupplier(picked, () -> {
            if (phone.current().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("reading the storage is not allowed");
            }
            return new ByteArrayInputStream(png.toByteArray());
        });
        ((ProfileActivity) phone.current()).onActivityResult(CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE, Activity.RESULT_OK,
                new Intent().setData(picked));
        phone.settle();
        // The failed read must lead to a permission request, and allowing it must let the photo go
        // through so the save carries it.
        assertTrue(phone.screen().contains("asks for permission: android.permission.READ_EXTERNAL_STORAGE (allow or deny)"));
        phone.allow();
        phone.tap("btSave");
        assertTrue(server.calls("update_employee_profile").get(0).params.get("base64").length() > 0);
    }

    @Test
    public void profileRefusesAMobileNumberThatIsNotTenDigits() {
        logInAsPrincipal();
        phone.tap("ivProfile");
        phone.type("edt_admin_mob", "98765");
        phone.tap("btSave");
        assertTrue(phone.screen().contains("toast: Enter valid 10 digit mobile no"));
        // A refused number must stop the save before any request is sent.
        assertEquals(0, server.calls("update_employee_profile").size());
    }

    @Test
    public void changedPasswordLogsOutAndTheNewOneLogsIn() {
        logInAsPrincipal();
        phone.tap("ivProfile");
        phone.tap("ivPassword");
        phone.type("etOPassword", "asha123");
        phone.type("etNPassword", "newpass1");
        phone.type("etCPassword", "newpass1");
        phone.tap("btnReset");
        assertEquals(LoginActivity.class, phone.current().getClass());
        assertEquals("newpass1", server.query("SELECT password FROM employee WHERE emp_id = 1").get(0).get("password"));
        // A null remembered password shows that the change also cleared the stored login.
        assertEquals("no password remembered", null, new in.android.preference.RememberPreference(phone.current()).getPassword());

        logIn("asha@school.test", "newpass1");
        assertEquals(HomeActivity.class, phone.current().getClass());
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordOrAMismatch() {
        logInAsPrincipal();
        phone.tap("ivProfile");
        phone.tap("ivPassword");
        phone.type("etOPassword", "nope");
        phone.type("etNPassword", "newpass1");
        phone.type("etCPassword", "newpass2");
        phone.tap("btnReset");
        // The activity stays in front and no change call is recorded.
        assertEquals(ChangePasswordActivity.class, phone.current().getClass());
        assertEquals(0, server.calls("change_employee_password").size());
    }
}
