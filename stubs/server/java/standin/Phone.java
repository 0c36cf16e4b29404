// Stands in for the phone a user holds: the start command. Boots Robolectric (through JUnit) with the app and
// the school's stand-in server, and reads typed commands on standard input (see PhoneSession).
package standin;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public class Phone {
    /**
     * Port of the stand-in server: system property {@code port}, default 8080 (0 = any free port).
     * The server itself is started inside the session: Robolectric's sandbox loads its own copy of every
     * class, so a server made here would not be the one the app's (sandboxed) address fields and Device see.
     */
    public static void main(String[] args) {
        System.setProperty("port", String.valueOf(Integer.getInteger("port", 8080)));
        Result r = JUnitCore.runClasses(PhoneSession.class);
        for (Failure f : r.getFailures()) {
            System.err.println("phone failed: " + f.getMessage());
            System.err.println(f.getTrace());
        }
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
