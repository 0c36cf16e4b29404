// Stands in for the phone's session: inside Robolectric it starts the school's stand-in server, launches the
// app's launcher activity and runs the commands typed on standard input, printing the screen after each.
package standin;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * A Robolectric test whose one test starts SchoolServer (port from the "port" system property,
 * default 8080), launches the launcher activity and then reads standard input line by line until
 * it ends or reads quit or exit, printing the screen after each line. Each command goes to Device
 * through run(), which prints any throwable, its root cause and the first stack frame in an
 * "in.android." class instead of throwing, so one failing command does not end the session. The
 * launcher comes from the package manager, else from a MAIN/LAUNCHER activity or alias in the
 * merged manifest, and the server is stopped in the finally block.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, qualifiers = "w411dp-h891dp")
public class PhoneSession {
    static final String HELP = "commands: type <id> <text...> | tap <id or text...> | pick <id> <row> [<id in the row>] | back"
            + " | swipe left|right | pull <id> (a list pulled down reloads) | show | help | quit"
            + "\n  date <yyyy-mm-dd> | time <hh:mm> (set the showing picker, OK) | allow | deny (a permission asked for)"
            + "\n  answer <file path...> | cancel (the picker the app opened: files of this machine, or none)"
            + "\n  scan <value...> (the camera reads a code) | push <key=value...> | push tap (the latest notification, tapped)"
            + "\n  wait <yyyy-mm-dd hh:mm> (the clock runs on, alarms go off) | call <number> | call end | widget (the home screen)"
            + "\n  location <lat> <lng> (the GPS is on and fixes this place)";

    @Test
    public void session() throws Exception {
        SchoolServer server = SchoolServer.start(Integer.getInteger("port", 8080));
        try {
            System.out.println("school server: " + server.url("/"));
            Device device = new Device(server);
            Intent launcher = launcher();
            if (launcher == null) throw new IllegalStateException("no MAIN/LAUNCHER activity in the app's manifest");
            run(device, () -> device.launch(launcher));
            System.out.println(device.show());
            System.out.println(HELP);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
            for (String read = in.readLine(); read != null; read = in.readLine()) {
                String line = read.trim();
                if (line.isEmpty()) continue;
                if (line.equals("quit") || line.equals("exit")) break;
                String[] w = line.split("\\s+", line.startsWith("pick") ? 4 : 3);
                switch (w[0]) {
                    case "type":
                        if (w.length < 2) System.out.println("! type <id> <text...>");
                        else run(device, () -> device.type(w[1], w.length > 2 ? w[2] : ""));
                        break;
                    case "tap":
                        if (w.length < 2) System.out.println("! tap <id or text...>");
                        else run(device, () -> device.tap(line.substring(3).trim()));
                        break;
                    case "pick":
                        if (w.length < 3 || !w[2].matches("\\d+")) System.out.println("! pick <id> <row> [<id in the row>]");
                        else if (w.length > 3) run(device, () -> device.pick(w[1], Integer.parseInt(w[2]), w[3]));
                        else run(device, () -> device.pick(w[1], Integer.parseInt(w[2])));
                        break;
                    case "back":
                        run(device, device::back);
                        break;
                    case "scan":
                        if (w.length < 2) System.out.println("! scan <value...>");
                        else run(device, () -> device.scan(line.substring(4).trim()));
                        break;
                    case "push":
                        if (w.length == 2 && w[1].equals("tap")) run(device, device::openPush);
                        else if (pairs(line.substring(4)) == null) System.out.println("! push <key=value...> | push tap");
                        else run(device, () -> device.push(pairs(line.substring(4))));
                        break;
                    case "location":
                        if (w.length < 3 || !(w[1] + " " + w[2]).matches("-?\\d+(\\.\\d+)? -?\\d+(\\.\\d+)?")) System.out.println("! location <lat> <lng>");
                        else run(device, () -> device.location(Double.parseDouble(w[1]), Double.parseDouble(w[2])));
                        break;
                    case "wait":
                        if (w.length < 3 || !w[1].matches("\\d{4}-\\d{1,2}-\\d{1,2}") || !w[2].matches("\\d{1,2}:\\d{2}")) System.out.println("! wait <yyyy-mm-dd hh:mm>");
                        else run(device, () -> device.waitUntil(LocalDateTime.of(number(w[1], 0), number(w[1], 1), number(w[1], 2), number(w[2], 0), number(w[2], 1))));
                        break;
                    case "call":
                        if (w.length != 2) System.out.println("! call <number> | call end");
                        else run(device, () -> device.call(w[1].equals("end") ? null : w[1]));
                        break;
                    case "widget":
                        run(device, device::widget);
                        break;
                    case "date":
                        if (w.length < 2 || !w[1].matches("\\d{4}-\\d{1,2}-\\d{1,2}")) System.out.println("! date <yyyy-mm-dd>");
                        else run(device, () -> device.date(number(w[1], 0), number(w[1], 1), number(w[1], 2)));
                        break;
                    case "time":
                        if (w.length < 2 || !w[1].matches("\\d{1,2}:\\d{2}")) System.out.println("! time <hh:mm>");
                        else run(device, () -> device.time(number(w[1], 0), number(w[1], 1)));
                        break;
                    case "allow":
                        run(device, device::allow);
                        break;
                    case "deny":
                        run(device, device::deny);
                        break;
                    case "answer":
                        if (w.length < 2) System.out.println("! answer <file path...>");
                        else run(device, () -> device.answer(line.substring(6).trim().split("\\s+")));
                        break;
                    case "cancel":
                        run(device, device::cancel);
                        break;
                    case "swipe":
                        if (w.length < 2) System.out.println("! swipe left|right");
                        else run(device, () -> device.swipe(w[1]));
                        break;
                    case "pull":
                        if (w.length < 2) System.out.println("! pull <id>");
                        else run(device, () -> device.pull(w[1]));
                        break;
                    case "show":
                        run(device, device::settle);
                        break;
                    default:
                        if (!w[0].equals("help")) System.out.println("! unknown command: " + w[0]);
                        System.out.println(HELP);
                        run(device, () -> System.out.println("ids here: " + String.join(", ", device.ids())));
                }
                System.out.println(device.show());
            }
        } finally {
            server.stop();
        }
    }

    /** "key=value key=value ..." (a value may hold spaces) in order, or null when a part is not key=value. */
    private static Map<String, String> pairs(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String part : text.trim().split("\\s+(?=[\\w.-]+=)")) {
            int eq = part.indexOf('=');
            if (eq < 1) return null;
            out.put(part.substring(0, eq), part.substring(eq + 1).trim());
        }
        return out;
    }

    /** The n-th number in a date or time as typed (2026-03-02, 10:30). */
    private static int number(String typed, int n) {
        return Integer.parseInt(typed.split("[-:]")[n]);
    }

    /** Runs a command; an exception (the app's or a missing view) is printed, not thrown. */
    private static void run(Device device, Runnable command) {
        try {
            command.run();
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null && root.getCause() != root) root = root.getCause();
            System.out.println("! " + t + (root != t ? "\n!   caused by " + root : ""));
            for (StackTraceElement e : root.getStackTrace()) {
                if (e.getClassName().startsWith("in.android.")) {
                    System.out.println("!   at " + e);
                    break;
                }
            }
        }
    }

    /** The launcher activity: from the package manager, else from the manifest Robolectric was given. */
    static Intent launcher() throws Exception {
        Intent i = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(Device.APP);
        if (i != null) return i;
        Properties p = new Properties();
        try (InputStream in = PhoneSession.class.getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            if (in == null) return null;
            p.load(in);
        }
        String manifest = p.getProperty("android_merged_manifest");
        if (manifest == null) return null;
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(manifest)).getDocumentElement();
        String pkg = root.getAttribute("package");
        for (String tag : new String[] {"activity", "activity-alias"}) {
            NodeList acts = root.getElementsByTagName(tag);
            for (int k = 0; k < acts.getLength(); k++) {
                Element a = (Element) acts.item(k);
                if (has(a, "action", "android.intent.action.MAIN") && has(a, "category", "android.intent.category.LAUNCHER")) {
                    String name = a.getAttribute(tag.equals("activity") ? "android:name" : "android:targetActivity");
                    if (name.startsWith(".")) name = pkg + name;
                    else if (!name.contains(".")) name = pkg + "." + name;
                    return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(Device.APP, name);
                }
            }
        }
        return null;
    }

    private static boolean has(Element activity, String tag, String name) {
        NodeList l = activity.getElementsByTagName(tag);
        for (int k = 0; k < l.getLength(); k++) if (name.equals(((Element) l.item(k)).getAttribute("android:name"))) return true;
        return false;
    }
}
