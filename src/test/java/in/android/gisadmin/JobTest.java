package in.android.gisadmin;

import android.app.Instrumentation;
import android.content.Intent;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import standin.Device;
import standin.SchoolServer;

/** A job's test: the stand-in school server with the sample school, and the phone stand-in driving the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected SchoolServer server;
    protected Device phone;
    /** A folder of this machine, for the files a test hands to the phone's pickers. */
    @Rule
    public TemporaryFolder machine = new TemporaryFolder();

    @Before
    public void startSchool() {
        // each test has its own storage folders; androidx FileProvider keeps the first ones it saw in a static map
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        server = SchoolServer.start(0);
        phone = new Device(server);
    }

    /** The intents by which the app sent the person to another app (WhatsApp, the SMS app, a viewer), in order. */
    protected final List<Intent> leftTheApp = new ArrayList<>();

    @Before
    public void watchIntentsLeavingTheApp() {
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(Device.APP)) {
                    leftTheApp.add(intent);
                }
                return null;
            }
        });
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

    /** A file of this machine with this name and text, for the phone's pickers (Device.answer); returns its path. */
    protected String file(String name, String text) {
        File f = new File(machine.getRoot(), name);
        try {
            Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f.getPath();
    }

    /**
     * Takes these steps on a slow network: the requests they start go, and their replies come only when the returned
     * step runs, so the screen can change meanwhile.
     */
    protected Runnable answeredLater(Runnable steps) {
        List<Runnable> held = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            steps.run();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        }
        return () -> {
            held.forEach(Runnable::run);
            phone.settle();
        };
    }

    /** The principal of the sample school, who has every right. */
    protected void logInAsPrincipal() {
        logIn("asha@school.test", "asha123");
    }
}
