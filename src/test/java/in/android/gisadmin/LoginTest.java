/*
 * Walks through the login screen and what follows it. A correct login lands on the dashboard and
 * keeps the session and the rights in preferences; the dashboard then shows only the tiles and
 * entries those rights allow, and none that need a right when loading the rights fails. Wrong or
 * empty input keeps the login screen, and remember me refills the fields after a logout. The OTP
 * screen accepts only the code it shows, forgot password records a mail only for a known address,
 * and logout clears the login flag.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;

import in.android.preference.LoginPreference;
import in.android.preference.UserPreference;

/** The start: log in, the dashboard by rights, the password reminder, log out. */
public class LoginTest extends JobTest {

    @Test
    public void rightPasswordOpensTheDashboardAndChoosesTheInstitute() {
        logInAsPrincipal();
        assertEquals(HomeActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("School Wall"));
        LoginPreference session = new LoginPreference(phone.current());
        assertEquals("1", session.getId());
        assertEquals("1", session.getInstituteID());
        // The stored password must differ from the typed text; the test checks only that, not how
        // it is stored.
        assertNotEquals("the password is not kept as typed", "asha123", session.getPassword());
        // The principal's student-master right is four true flags joined by tildes.
        assertEquals("true~true~true~true", new UserPreference(phone.current()).getStudent_master());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAnEmptyField() {
        logIn("asha@school.test", "wrong");
        assertEquals(LoginActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: Invalid email or password"));

        phone.type("txt_password", "");
        phone.tap("Login");
        assertTrue(phone.screen().contains("error: Enter password"));
        // The empty password is stopped on the device, so the only employee_login call is the one
        // made for the wrong password.
        assertEquals(1, server.calls("employee_login").size());
    }

    @Test
    public void rememberMeFillsTheFieldsNextTime() {
        phone.launch(LoginActivity.class);
        phone.type("txt_username", "asha@school.test");
        phone.type("txt_password", "asha123");
        // Remember me is ticked before logging in, so the logout below brings back a login screen
        // with both fields filled.
        phone.tap("cbRemember");
        phone.tap("Login");
        phone.tap("Logout");
        assertEquals(LoginActivity.class, phone.current().getClass());
        assertEquals("asha@school.test", ((EditText) phone.current().findViewById(R.id.txt_username)).getText().toString());
        assertEquals("asha123", ((EditText) phone.current().findViewById(R.id.txt_password)).getText().toString());
    }

    @Test
    public void dashboardShowsOnlyTheModulesTheRightsAllow() {
        // A second account with fewer rights sees its teaching modules but not the principal's.
        logIn("ravi@school.test", "ravi123");
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList("My Subject", "Time Table", "Homework", "Unit Progress")));
        assertFalse(phone.screen().contains("School Wall"));
        assertFalse(phone.screen().contains("Students"));
        assertFalse(phone.screen().contains("Staff Leave Approval"));
        // an entry follows the right of the module it opens; the staff notices are for every employee
        assertTrue(phone.screen().containsAll(java.util.Arrays.asList("Unit progress by class", "Staff Notices")));
        assertFalse(phone.screen().contains("Leave Reports"));
        assertFalse(phone.screen().contains("Teaching schedule report"));

        // rights that fail to load allow no tile and no entry that needs one
        phone.tap("Logout");
        // Replacing the rights handler with one that throws makes the rights load fail, yet login
        // still reaches the dashboard.
        server.on("get_emp_rights_for_android", p -> {
            throw new IllegalStateException("rights not loaded");
        });
        logInAsPrincipal();
        assertEquals(HomeActivity.class, phone.current().getClass());
        assertFalse(phone.screen().contains("Guest Events"));
        assertTrue(phone.screen().contains("Staff Notices"));
    }

    @Test
    public void otpScreenLogsInOnlyWithTheCodeItMade() {
        phone.launch(OtpActivity.class);
        String digit = ((EditText) phone.current().findViewById(R.id.txt_otp1)).getText().toString();
        // Types a first digit that surely differs from the one the screen filled in, so the code
        // entered is wrong.
        phone.type("txt_otp1", digit.equals("0") ? "1" : "0");
        phone.tap("btn_login");
        assertEquals(OtpActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: Invalid OTP"));

        phone.type("txt_otp1", digit);
        phone.tap("btn_login");
        assertEquals(HomeActivity.class, phone.current().getClass());
    }

    @Test
    public void forgotPasswordSendsTheReminderOnlyForAKnownEmail() {
        phone.launch(LoginActivity.class);
        phone.tap("Forgot password?");
        phone.type("txt_username", "nobody@school.test");
        phone.tap("Submit");
        // An unknown address only gets a toast and no reminder.
        assertTrue(phone.screen().contains("toast: Your email-id does not exists"));

        phone.type("txt_username", "asha@school.test");
        phone.tap("Submit");
        assertEquals(LoginActivity.class, phone.current().getClass());
        // A known address leaves exactly one row in password_mail and stays on the login screen.
        assertEquals(1, server.query("SELECT * FROM password_mail WHERE email = 'asha@school.test'").size());
    }

    @Test
    public void logOutEndsTheSession() {
        logInAsPrincipal();
        phone.tap("Logout");
        assertEquals(LoginActivity.class, phone.current().getClass());
        assertFalse(new LoginPreference(phone.current()).isLogin());
    }
}
