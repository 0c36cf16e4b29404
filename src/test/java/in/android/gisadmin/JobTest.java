package in.android.gisadmin;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;

import standin.Device;
import standin.SchoolServer;

/** A job's test: the stand-in school server with the sample school, and the phone stand-in driving the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected SchoolServer server;
    protected Device phone;

    @Before
    public void startSchool() {
        // each test has its own storage folders; androidx FileProvider keeps the first ones it saw in a static map
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = SchoolServer.start(0);
        phone = new Device(server);
    }

    @After
    public void stopSchool() {
        server.stop();
    }

    /** Starts the app as the phone does (its launcher, the login) and logs in; the dashboard opens when the password is right. */
    protected void logIn(String email, String password) {
        phone.launch(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(Device.APP));
        phone.type("txt_username", email);
        phone.type("txt_password", password);
        phone.tap("btn_login");
    }

    /** The principal of the sample school, who has every right. */
    protected void logInAsPrincipal() {
        logIn("asha@school.test", "asha123");
    }
}
