// Stands in for the school's web methods of the hostel (buildings, floors, rooms, residents, posts, in/out
// register), the canteen, the bus routes and their tracking, the student fees and the ID-card profile. The hostel
// service (Webservice.URL_HOSTEL) is answered by the same server: methods are found by name.
package standin;

import java.sql.Date;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoField;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CampusServicesMethods implements SchoolServer.WebMethods {

    /** A hostel post as the list and the editor read it (HostelBean). */
    private static final String POST = "SELECT p.post_id, p.post_type AS \"type\", p.title, p.description AS \"desc\","
            + " FORMATDATETIME(p.create_date, 'dd-MM-yyyy') AS post_date, COALESCE(e.name, '') AS post_by,"
            + " COALESCE((SELECT LISTAGG(f.file_name, ',') WITHIN GROUP (ORDER BY f.file_id) FROM hostel_post_file f"
            + " WHERE f.post_id = p.post_id), '') AS file_list,"
            + " (SELECT COUNT(*) FROM hostel_post_file f WHERE f.post_id = p.post_id) AS file_count"
            + " FROM hostel_post p LEFT JOIN employee e ON e.emp_id = p.create_by";

    /** Hostel residents (HostelStudentBean, HostelRoomStudentDetailBean). */
    private static final String RESIDENT = "SELECT s.std_id, s.name, s.standard AS snd, h.status,"
            + " fl.floor_name AS \"Floor_no\", r.room_no"
            + " FROM hostel_student h JOIN student s ON s.std_id = h.std_id"
            + " JOIN hostel_room r ON r.room_id = h.room_id JOIN hostel_floor fl ON fl.floor_id = r.floor_id";

    /** The picture shown for an item or a student that has none (a 1x1 grey PNG). */
    private static final String NO_IMAGE_PNG =
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGOYN2/efwAGkgLaHUCkoAAAAABJRU5ErkJggg==";

    @Override
    public void register(SchoolServer s) {
        String noImage = s.storeFile("no_image.png", NO_IMAGE_PNG);

        // ---- hostel: buildings > floors > rooms > beds and residents ----

        s.on("display_hostel_building", p -> s.rows(
                "SELECT build_id, build_name FROM hostel_building ORDER BY build_id"));

        // result: the building's floors; result2: the students living in the building
        s.on("display_building_wise_hostel_floor", p -> answer(
                "result", s.query("SELECT floor_id, floor_name FROM hostel_floor WHERE build_id = ? ORDER BY floor_id",
                        num(p.get("build_id"))),
                "result2", s.query(RESIDENT + " WHERE fl.build_id = ? ORDER BY fl.floor_id, r.room_no, s.name",
                        num(p.get("build_id")))));

        // result: the floor's rooms with their number of beds ("no" is the room's key); result2: the floor's students
        s.on("display_floor_wise_hostel_room", p -> answer(
                "result", s.query("SELECT r.floor_id, r.room_no, r.room_id AS no,"
                        + " (SELECT COUNT(*) FROM hostel_bed b WHERE b.room_id = r.room_id) AS bed, r.room_id"
                        + " FROM hostel_room r JOIN hostel_floor fl ON fl.floor_id = r.floor_id"
                        + " WHERE r.floor_id = ? AND fl.build_id = ? ORDER BY r.room_no",
                        num(p.get("floor_id")), num(p.get("build_id"))),
                "result2", s.query(RESIDENT + " WHERE r.floor_id = ? ORDER BY r.room_no, s.name",
                        num(p.get("floor_id")))));

        // room_no is the room's key ("no" above). result: its students; result1: its beds
        s.on("display_hostel_room_wise_student", p -> answer(
                "result", s.query(RESIDENT + " WHERE r.floor_id = ? AND r.room_id = ? ORDER BY s.name",
                        num(p.get("floor_id")), num(p.get("room_no"))),
                "result1", s.query("SELECT b.bed_no AS total_bed FROM hostel_bed b JOIN hostel_room r ON r.room_id = b.room_id"
                        + " WHERE r.floor_id = ? AND r.room_id = ? ORDER BY b.bed_id",
                        num(p.get("floor_id")), num(p.get("room_no")))));

        // ---- hostel in/out register ----

        s.on("display_datewise_in_out_reister", p -> s.rows(
                "SELECT s.name, s.standard, s._class, io.in_out_status, FORMATDATETIME(io.io_date, 'dd-MM-yyyy') AS \"date\","
                        + " io.io_time AS \"time\" FROM hostel_in_out io JOIN student s ON s.std_id = io.std_id"
                        + " WHERE io.io_date = ? ORDER BY io.io_time, io.io_id", date(p.get("date"))));

        // the student is given by GR number; nothing is stored when no student has it
        s.on("insert_hostel_in_out", p -> s.update(
                "INSERT INTO hostel_in_out (std_id, io_date, io_time, in_out_status, create_by)"
                        + " SELECT std_id, ?, ?, ?, ? FROM student WHERE gr_no = ?",
                date(p.get("date")), p.get("time"), p.get("in_out_status"), num(p.get("create_by")), p.get("gr_no")) > 0
                ? s.success() : s.fail());

        // ---- hostel posts ----

        // ten posts a page, newest first; last_id "0" is the first page, else the posts older than last_id
        s.on("display_hostel_post_for_admin", p -> s.rows(
                POST + " WHERE (? = 0 OR p.post_id < ?) ORDER BY p.post_id DESC LIMIT 10",
                num(p.get("last_id")), num(p.get("last_id"))));

        s.on("select_hostel_post", p -> answer(
                "result", s.query(POST + " WHERE p.post_id = ?", num(p.get("post_id"))),
                "file", s.query("SELECT file_id, orignal_file_name, file_name FROM hostel_post_file WHERE post_id = ?"
                        + " ORDER BY file_id", num(p.get("post_id")))));

        s.on("insert_hostel_post", p -> {
            String id = s.insert("INSERT INTO hostel_post (title, description, post_type, create_by) VALUES (?, ?, ?, ?)",
                    p.get("title"), p.get("desc"), p.get("type"), num(p.get("create_by")));
            addFiles(s, id, p.get("file_name_list"), p.get("base64"));
            return s.success();
        });

        // the post's text and type change; the files sent are added to those it has
        s.on("update_hostel_post", p -> {
            if (s.update("UPDATE hostel_post SET title = ?, description = ?, post_type = ?, modify_by = ?,"
                            + " modify_date = CURRENT_TIMESTAMP WHERE post_id = ?",
                    p.get("title"), p.get("desc"), p.get("type"), num(p.get("modify_by")), num(p.get("post_id"))) == 0) {
                return s.fail();
            }
            addFiles(s, p.get("post_id"), p.get("file_name_list"), p.get("base64"));
            return s.success();
        });

        // the post's files go with it (ON DELETE CASCADE)
        s.on("delete_hostel_post", p -> s.update(
                "DELETE FROM hostel_post WHERE post_id = ?", num(p.get("post_id"))) > 0 ? s.success() : s.fail());

        s.on("delete_hostel_post_file", p -> s.update(
                "DELETE FROM hostel_post_file WHERE file_id = ?", num(p.get("file_id"))) > 0 ? s.success() : s.fail());

        // ---- canteen ----

        s.on("display_canteen_category", p -> s.rows(
                "SELECT cat_id, cat_name FROM canteen_category WHERE ins_id = ? ORDER BY cat_id", num(p.get("ins_id"))));

        s.on("display_canteen_item_by_category", p -> s.rows(
                "SELECT COALESCE(NULLIF(img, ''), ?) AS img, item_name, rate, available FROM canteen_item WHERE cat_id = ?"
                        + " ORDER BY item_id", noImage, num(p.get("cat_id"))));

        // ---- bus routes, stops, live position, tracked trips ----

        s.on("display_bus_root_for_user", p -> s.rows(
                "SELECT b.bus_id, b.bus_no, b.bus_no_short, r.root_id, r.root_name, r.root_name AS root, b.driver_name,"
                        + " b.driver_no FROM bus_root r JOIN bus b ON b.bus_id = r.bus_id ORDER BY r.root_id"));

        s.on("display_bus_root_detail", p -> s.rows(
                "SELECT pd_status, place, stop_time AS \"time\" FROM bus_root_stop WHERE root_id = ? ORDER BY stop_id",
                num(p.get("root_id"))));

        s.on("display_bus_live_status", p -> s.rows(
                "SELECT lat, lng AS \"long\" FROM bus_live_status WHERE bus_id = ? AND root_id = ?"
                        + " ORDER BY update_time DESC, live_id DESC LIMIT 1", num(p.get("bus_id")), num(p.get("root_id"))));

        s.on("bus_tracking_root_date_wise", p -> s.rows(
                "SELECT t.tr_id, r.root_name AS root, b.driver_name AS name, b.bus_no, t.start_time, t.end_time"
                        + " FROM bus_trip t JOIN bus_root r ON r.root_id = t.root_id JOIN bus b ON b.bus_id = t.bus_id"
                        + " WHERE t.trip_date = ? ORDER BY t.start_time, t.tr_id", date(p.get("date"))));

        s.on("bus_tracking_report", p -> s.rows(
                "SELECT lat, lng AS \"long\", point_time AS \"time\" FROM bus_trip_point WHERE tr_id = ? ORDER BY point_id",
                num(p.get("tr_id"))));

        // ---- fees ----

        // result: the student (by id, roll no and GR no); result1: each fee head of the student's standard with
        // what is paid (net of refunds), given as scholarship and still due; result2: the totals of result1
        s.on("select_student_by_roll_no_and_gr_no", p -> {
            List<Map<String, String>> student = s.query(
                    "SELECT std_id, name, roll_no, gr_no, standard, _class AS \"class\" FROM student"
                            + " WHERE std_id = ? AND roll_no = ? AND gr_no = ?",
                    num(p.get("student_id")), p.get("roll_no"), p.get("gr_no"));
            if (student.isEmpty()) {
                return s.fail();
            }
            List<Map<String, String>> heads = s.query(
                    "SELECT a.amount_id, a.snd, a.title_id, t.title, a.amount AS total_fee,"
                            + " COALESCE(SUM(f.paid), 0) - COALESCE(SUM(f.refund), 0) AS paid_fee,"
                            + " COALESCE(SUM(f.minus_amount), 0) AS minus_fee,"
                            + " a.amount - COALESCE(SUM(f.paid), 0) + COALESCE(SUM(f.refund), 0) - COALESCE(SUM(f.minus_amount), 0)"
                            + " AS remain_fee"
                            + " FROM fee_amount a JOIN fee_title t ON t.title_id = a.title_id"
                            + " LEFT JOIN fee_transaction f ON f.amount_id = a.amount_id AND f.std_id = ?"
                            + " WHERE a.snd = ? GROUP BY a.amount_id, a.snd, a.title_id, t.title, a.amount ORDER BY a.amount_id",
                    num(student.get(0).get("std_id")), student.get(0).get("standard"));
            long total = 0, paid = 0, minus = 0, remain = 0;
            for (Map<String, String> h : heads) {
                total += Long.parseLong(h.get("total_fee"));
                paid += Long.parseLong(h.get("paid_fee"));
                minus += Long.parseLong(h.get("minus_fee"));
                remain += Long.parseLong(h.get("remain_fee"));
            }
            Map<String, String> totals = new LinkedHashMap<>();
            totals.put("total_fee", String.valueOf(total));
            totals.put("paid_fee", String.valueOf(paid));
            totals.put("remain_fee", String.valueOf(remain));
            totals.put("minus_fee", String.valueOf(minus));
            List<Map<String, String>> result2 = new ArrayList<>();
            result2.add(totals);
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("Success", "1");
            a.put("result", student);
            a.put("result1", heads);
            a.put("result2", result2);
            return SchoolServer.json(a);
        });

        // a payment (paid, minus) or a refund for one fee head; an empty amount counts as 0
        s.on("insert_fee", p -> {
            String id = s.insert("INSERT INTO fee_transaction (std_id, amount_id, title_id, title, amount, snd, _class,"
                            + " paid, minus_amount, refund, fee_desc, minus_desc, create_by) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    num(p.get("student_id")), num(p.get("amount_id")), num(p.get("title_id")), p.get("title"),
                    zero(p.get("amount")), p.get("snd"), p.get("_class"), zero(p.get("paid")), zero(p.get("minus")),
                    zero(p.get("refund")), p.get("fee_desc"), p.get("minus_desc"), num(p.get("create_by")));
            return s.rows("SELECT fd_id FROM fee_transaction WHERE fd_id = ?", num(id));
        });

        // the student's fee transactions, oldest first (fee_id is the fee head)
        s.on("display_fee_detail", p -> s.rows(
                "SELECT fd_id, amount_id AS fee_id, title, amount, paid, fee_desc, minus_amount AS \"minus\", refund FROM fee_transaction"
                        + " WHERE std_id = ? ORDER BY fd_id", num(p.get("student_id"))));

        // ---- ID-card profile: the student's general details, and their leave under "ateendance" ----

        s.on("select_student_general_and_acadamic_information_sp", p -> {
            List<Map<String, String>> student = s.query(
                    "SELECT name, standard, _class, roll_no, gr_no, city, mobile_no, dob, parents_name, parents_email,"
                            + " parents_mobile_no, COALESCE(NULLIF(profile_pic, ''), ?) AS profile_pic FROM student WHERE std_id = ?",
                    noImage, num(p.get("std_id")));
            if (student.isEmpty()) {
                return s.fail();
            }
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("Success", "1");
            a.put("result", student);
            a.put("ateendance", s.query(
                    "SELECT l.l_id, FORMATDATETIME(l.from_date, 'dd-MM-yyyy') AS from_date, FORMATDATETIME(l.to_date, 'dd-MM-yyyy')"
                            + " AS to_date, l.reason, l.total_leave, l.ap_status FROM student_leave l WHERE l.std_id = ?"
                            + " ORDER BY l.from_date",
                    num(p.get("std_id"))));
            return SchoolServer.json(a);
        });
    }

    /** {"Success": "1" when any list has rows, two named lists}. */
    private static String answer(String k1, List<Map<String, String>> v1, String k2, List<Map<String, String>> v2) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("Success", v1.isEmpty() && v2.isEmpty() ? "0" : "1");
        a.put(k1, v1);
        a.put(k2, v2);
        return SchoolServer.json(a);
    }

    /**
     * Stores a post's attachments: names and Base64 data come as two comma-joined lists (each may end with a comma).
     * Without data (video links) the name itself is kept as the file.
     */
    private static void addFiles(SchoolServer s, String postId, String names, String base64) {
        String[] name = names == null ? new String[0] : names.split(",");
        String[] data = base64 == null ? new String[0] : base64.split(",");
        for (int i = 0; i < name.length; i++) {
            if (name[i].trim().isEmpty()) {
                continue;
            }
            String file = i < data.length && !data[i].trim().isEmpty() ? s.storeFile(name[i], data[i]) : name[i].trim();
            s.insert("INSERT INTO hostel_post_file (post_id, orignal_file_name, file_name) VALUES (?, ?, ?)",
                    num(postId), name[i].trim(), file);
        }
    }

    /** A whole number, or null when blank or not a number (so it matches no row). */
    private static Integer num(String v) {
        try {
            return v == null ? null : Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An amount: blank or not a number counts as 0. */
    private static int zero(String v) {
        Integer n = num(v);
        return n == null ? 0 : n;
    }

    private static final DateTimeFormatter FULL_YEAR = DateTimeFormatter.ofPattern("MM-dd-uuuu");
    private static final DateTimeFormatter SHORT_YEAR = new DateTimeFormatterBuilder()
            .appendPattern("MM-dd-").appendValueReduced(ChronoField.YEAR, 2, 2, 2000).toFormatter();

    /** The app's dates, month first: MM-dd-yyyy, or MM-dd-yy as the in/out register's first request sends. */
    private static Date date(String v) {
        if (v == null) {
            return null;
        }
        String t = v.trim();
        try {
            return Date.valueOf(LocalDate.parse(t, t.length() <= 8 ? SHORT_YEAR : FULL_YEAR));
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
