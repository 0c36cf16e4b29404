// Stands in for the school's SOAP web services (the .asmx services the app calls through ksoap2), the server
// that keeps uploaded files, the bulk SMS gateway and the college portal: one local HTTP server over H2 in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.h2.util.ScriptReader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

/**
 * Serves on the loopback address over a fresh in-memory H2 database, built by running the schema
 * and then the data scripts in name order, and uses reflection to point the app's Webservice URL
 * fields at itself. A POST to any path ending in .asmx is dispatched by the name of the first
 * element in the SOAP Body, whatever the path, and its child elements become the parameters. The
 * call is logged, and the handler's JSON text comes back XML-escaped, or a SOAP fault with status
 * 500 on any error. Uploads are kept in memory under /files/, SMS and portal requests are stored
 * in tables, and every database call synchronizes on the one connection.
 */
public class SchoolServer {

    /** A web method: gets the SOAP parameters by name, answers the JSON text the caller parses. */
    public interface Handler {
        String handle(Map<String, String> params) throws Exception;
    }

    /** A group of web methods; start registers each group. */
    public interface WebMethods {
        void register(SchoolServer s);
    }

    /** One SOAP call as received. */
    public static final class Call {
        public final String path;
        public final String method;
        public final Map<String, String> params;

        Call(String path, String method, Map<String, String> params) {
            this.path = path;
            this.method = method;
            this.params = Collections.unmodifiableMap(new LinkedHashMap<>(params));
        }

        @Override
        public String toString() {
            return method + params;
        }
    }

    private static final AtomicInteger DATABASES = new AtomicInteger();
    private static final String NS = "http://tempuri.org/";

    private final Connection db;
    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger inFlight = new AtomicInteger();

    private SchoolServer(int port) throws Exception {
        db = DriverManager.getConnection("jdbc:h2:mem:school" + DATABASES.incrementAndGet()
                + ";DB_CLOSE_DELAY=-1;DATABASE_TO_UPPER=FALSE", "sa", "");
        runScripts("schema");
        runScripts("data");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "school-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts a server with a fresh database on 127.0.0.1 (port 0 = any free port) and points the app at it. */
    public static SchoolServer start(int port) {
        SchoolServer s = null;
        try {
            s = new SchoolServer(port);
            for (WebMethods methods : List.of(new LoginAndProfileMethods(), new StudentsAndAttendanceMethods(),
                    new LeaveMethods(), new WallMethods(), new NoticesAndEventsMethods(), new TeachingMethods(),
                    new LearningMediaMethods(), new CampusServicesMethods(), new InquiryDeskMethods())) {
                methods.register(s);
            }
            s.http.start();
            s.pointApp();
            return s;
        } catch (Exception e) {
            if (s != null) s.stop();
            if (e instanceof RuntimeException) throw (RuntimeException) e;
            throw new IllegalStateException("school server did not start: " + e, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try (Statement st = db.createStatement()) {
            st.execute("SHUTDOWN");
        } catch (SQLException ignored) {
            // already closed
        }
    }

    public void on(String method, Handler h) {
        handlers.put(method, h);
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The calls of one method, in order. */
    public List<Call> calls(String method) {
        List<Call> out = new ArrayList<>();
        for (Call c : calls()) if (c.method.equals(method)) out.add(c);
        return out;
    }

    public int inFlight() {
        return inFlight.get();
    }

    /** Sets the app's address fields (both Webservice classes) to this server; a missing class or field is skipped. */
    public void pointApp() {
        String app = "in.android.action.Webservice";
        point(app, "URL", "/webservice.asmx");
        point(app, "URL_HOSTEL", "/hostel_webservice.asmx");
        point(app, "STUDENTURL", "/WebService_Studnet_Wall.asmx");
        point(app, "Teach_URL", "/Teaching_Schedule_WebService.asmx");
        point(app, "LIVETVURL", "/livetv/webservice.asmx");
        point(app, "SMS_URL", "/sms/sendmessage.php");
        String inquiry = "in.android.gisadmin.inquiry.action.Webservice";
        point(inquiry, "URL", "/inquiry/webservice.asmx");
        point(inquiry, "SMS_URL", "/sms/sendmessage.php");
        point(inquiry, "SMS_URL_HTTP", "/sms/sendmessage.php");
        point(inquiry, "view_original", "/online1/api/view_original.php");
        point(inquiry, "view_college", "/online1/api/view_college.php");
    }

    private void point(String className, String field, String path) {
        try {
            Class.forName(className, true, SchoolServer.class.getClassLoader()).getField(field).set(null, url(path));
        } catch (ReflectiveOperationException | LinkageError absent) {
            // the class is not in this build (yet)
        }
    }

    // ---- database ----

    public List<Map<String, String>> query(String sql, Object... args) {
        synchronized (db) {
            try (PreparedStatement ps = prepare(sql, args, false); ResultSet rs = ps.executeQuery()) {
                List<Map<String, String>> out = new ArrayList<>();
                ResultSetMetaData md = rs.getMetaData();
                while (rs.next()) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (int i = 1; i <= md.getColumnCount(); i++) row.put(md.getColumnLabel(i), rs.getString(i));
                    out.add(row);
                }
                return out;
            } catch (SQLException e) {
                throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
            }
        }
    }

    public int update(String sql, Object... args) {
        synchronized (db) {
            try (PreparedStatement ps = prepare(sql, args, false)) {
                return ps.executeUpdate();
            } catch (SQLException e) {
                throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
            }
        }
    }

    /** Runs an INSERT and returns the generated key ("" when there is none). */
    public String insert(String sql, Object... args) {
        synchronized (db) {
            try (PreparedStatement ps = prepare(sql, args, true)) {
                ps.executeUpdate();
                try (ResultSet keys = ps.getGeneratedKeys()) {
                    return keys.next() ? keys.getString(1) : "";
                }
            } catch (SQLException e) {
                throw new IllegalStateException(e.getMessage() + " in: " + sql, e);
            }
        }
    }

    private PreparedStatement prepare(String sql, Object[] args, boolean keys) throws SQLException {
        PreparedStatement ps = keys ? db.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : db.prepareStatement(sql);
        for (int i = 0; i < args.length; i++) ps.setObject(i + 1, args[i]);
        return ps;
    }

    /** Runs every resource folder/*.sql in name order (a folder on the class path, or inside a jar). */
    private void runScripts(String folder) throws Exception {
        TreeMap<String, URL> scripts = new TreeMap<>();
        Enumeration<URL> roots = SchoolServer.class.getClassLoader().getResources(folder);
        while (roots.hasMoreElements()) {
            URL root = roots.nextElement();
            if ("file".equals(root.getProtocol())) {
                try (Stream<Path> list = Files.list(Paths.get(root.toURI()))) {
                    for (Path p : (Iterable<Path>) list::iterator) {
                        if (p.toString().endsWith(".sql")) scripts.put(p.getFileName().toString(), p.toUri().toURL());
                    }
                }
            } else if ("jar".equals(root.getProtocol())) {
                JarURLConnection jc = (JarURLConnection) root.openConnection();
                jc.setUseCaches(false);
                try (JarFile jar = jc.getJarFile()) {
                    for (JarEntry e : Collections.list(jar.entries())) {
                        String n = e.getName();
                        if (n.startsWith(folder + "/") && n.endsWith(".sql") && n.indexOf('/', folder.length() + 1) < 0) {
                            scripts.put(n.substring(folder.length() + 1), new URL("jar:" + jc.getJarFileURL() + "!/" + n));
                        }
                    }
                }
            }
        }
        for (Map.Entry<String, URL> s : scripts.entrySet()) {
            try (Reader r = new InputStreamReader(s.getValue().openStream(), StandardCharsets.UTF_8);
                 Statement st = db.createStatement()) {
                ScriptReader sr = new ScriptReader(r);
                sr.setSkipRemarks(true);
                for (String sql = sr.readStatement(); sql != null; sql = sr.readStatement()) {
                    if (sql.trim().isEmpty()) continue;
                    try {
                        st.execute(sql);
                    } catch (SQLException e) {
                        throw new IllegalStateException(folder + "/" + s.getKey() + ": " + e.getMessage(), e);
                    }
                }
            }
        }
    }

    // ---- answers ----

    /** {"Success":"1","result":[rows...]} with every column a string (NULL as ""), or {"Success":"0","result":[]}. */
    public String rows(String sql, Object... args) {
        List<Map<String, String>> rows = query(sql, args);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", rows.isEmpty() ? "0" : "1");
        answer.put("result", rows);
        return json(answer);
    }

    public String success() {
        return "{\"Success\":\"1\"}";
    }

    public String fail() {
        return "{\"Success\":\"0\"}";
    }

    /** JSON text of maps, collections, arrays, strings, numbers and booleans; null is written as "". */
    public static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        writeJson(sb, o);
        return sb.toString();
    }

    private static void writeJson(StringBuilder sb, Object o) {
        if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, String.valueOf(e.getKey()));
                sb.append(':');
                writeJson(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof Collection || o instanceof Object[]) {
            Collection<?> items = o instanceof Collection ? (Collection<?>) o : java.util.Arrays.asList((Object[]) o);
            sb.append('[');
            boolean first = true;
            for (Object item : items) {
                if (!first) sb.append(',');
                first = false;
                writeJson(sb, item);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            String s = o == null ? "" : o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                switch (c) {
                    case '"': sb.append("\\\""); break;
                    case '\\': sb.append("\\\\"); break;
                    case '\n': sb.append("\\n"); break;
                    case '\r': sb.append("\\r"); break;
                    case '\t': sb.append("\\t"); break;
                    default:
                        if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                        else sb.append(c);
                }
            }
            sb.append('"');
        }
    }

    // ---- files ----

    /** Keeps an uploaded file (base64, line breaks allowed) and returns the URL it is served at. */
    public String storeFile(String name, String base64) {
        byte[] bytes = Base64.getMimeDecoder().decode(base64 == null ? "" : base64);
        String clean = (name == null || name.isEmpty() ? "file" : name).replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        int dot = clean.lastIndexOf('.');
        String stem = dot > 0 ? clean.substring(0, dot) : clean, ext = dot > 0 ? clean.substring(dot) : "";
        String unique = clean;
        for (int n = 1; files.putIfAbsent(unique, bytes) != null; n++) unique = stem + "-" + n + ext;
        return url("/files/" + unique);
    }

    /** The bytes of a stored file, or null. */
    public byte[] file(String name) {
        return files.get(name);
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if ("POST".equals(ex.getRequestMethod()) && path.endsWith(".asmx")) {
                soap(ex, path, body);
            } else if (path.startsWith("/files/")) {
                byte[] f = files.get(path.substring("/files/".length()));
                String type = URLConnection.guessContentTypeFromName(path);
                if (f == null) reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, type == null ? "application/octet-stream" : type, f);
            } else {
                // the SMS gateway and the college portal: GET with a query, or POST with a form body
                String raw = ex.getRequestURI().getRawQuery();
                String form = new String(body, StandardCharsets.UTF_8);
                if (raw == null || raw.isEmpty()) raw = form;
                else if (!form.isEmpty()) raw = raw + "&" + form;
                if (path.endsWith("sendmessage.php")) {
                    Map<String, String> p = formParams(raw);
                    insert("INSERT INTO sent_sms(mobile, message, sender, raw_query) VALUES (?,?,?,?)",
                            p.get("mobile"), p.get("message"), p.get("sender"), raw);
                    replyText(ex, 200, "application/json", "{\"status\":\"success\"}");
                } else {
                    insert("INSERT INTO portal_calls(path, raw_query) VALUES (?,?)", path, raw);
                    Handler h = handlers.get(path); // a portal script a group answers (registered under its path)
                    replyText(ex, 200, "application/json", h == null ? success() : h.handle(formParams(raw)));
                }
            }
        } catch (Exception e) {
            replyText(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
            inFlight.decrementAndGet();
        }
    }

    private void soap(HttpExchange ex, String path, byte[] body) throws IOException {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            try {
                f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (Exception unsupported) {
                // a parser without the feature: the request comes from this machine anyway
            }
            DocumentBuilder parser = f.newDocumentBuilder();
            parser.setErrorHandler(new DefaultHandler()); // throws on fatal errors without printing them
            Document doc = parser.parse(new ByteArrayInputStream(body));
            Element call = firstElement(firstElement(doc.getDocumentElement(), "Body"), null);
            if (call == null) throw new IllegalArgumentException("no method in the SOAP Body");
            String method = name(call);
            Map<String, String> params = new LinkedHashMap<>();
            for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n instanceof Element) params.put(name(n), n.getTextContent());
            }
            calls.add(new Call(path, method, params));
            Handler h = handlers.get(method);
            if (h == null) throw new IllegalArgumentException("unknown method " + method);
            String result = h.handle(params);
            replyText(ex, 200, "text/xml; charset=utf-8", envelope("<" + method + "Response xmlns=\"" + NS + "\"><"
                    + method + "Result>" + xml(result == null ? "" : result) + "</" + method + "Result></" + method + "Response>"));
        } catch (Exception e) {
            String msg = e.getMessage() == null ? e.toString() : e.getMessage();
            replyText(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + xml(msg) + "</faultstring><detail/></soap:Fault>"));
        }
    }

    private static Element firstElement(Element parent, String localName) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(name(n)))) return (Element) n;
        }
        return null;
    }

    private static String name(Node n) {
        return n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
    }

    private static String envelope(String inBody) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">"
                + "<soap:Body>" + inBody + "</soap:Body></soap:Envelope>";
    }

    private static String xml(String s) {
        StringBuilder sb = new StringBuilder(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static Map<String, String> formParams(String raw) throws IOException {
        Map<String, String> p = new LinkedHashMap<>();
        if (raw == null) return p;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return p;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void replyText(HttpExchange ex, int code, String type, String text) throws IOException {
        reply(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
