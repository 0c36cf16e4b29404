// Stands in for the school's web methods of student and staff notices, events and guest events, the academic
// calendar, feedback and guest feedback, homework queries, birthdays, quotes, useful links, the gallery and the
// teacher list. Tables in data/schema/05-notices-events.sql; the shared employee, student and subject tables
// (01-school.sql), the homework and school_standard tables of 06-teaching.sql.
package standin;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NoticesAndEventsMethods implements SchoolServer.WebMethods {

    /** A 1x1 picture: the photo of a person or album that has none (the app's image loader refuses an empty path). */
    private static final String NO_PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private static final String FILE_COUNT = "(SELECT COUNT(*) FROM %1$s f WHERE f.notice_id = n.notice_id) AS file_count,"
            + " (SELECT LISTAGG(f.file_name, ',') WITHIN GROUP (ORDER BY f.file_id) FROM %1$s f"
            + " WHERE f.notice_id = n.notice_id) AS file_list";

    private static final String NOTICE = "SELECT n.notice_id, n.title, n.description AS \"desc\","
            + " FORMATDATETIME(n.notice_date, 'dd-MM-yyyy') AS notice_date, n.notice_type, n.view_type, n.snd_list,"
            + " n.class_list, 'a' AS type, e.name AS notice_by, " + String.format(FILE_COUNT, "notice_file")
            + " FROM notice n LEFT JOIN employee e ON e.emp_id = n.create_by";

    private static final String STUDENT_NOTICE = "SELECT n.notice_id, n.title, n.description AS \"desc\","
            + " FORMATDATETIME(n.notice_date, 'dd-MM-yyyy') AS notice_date, n.notice_type, 'p' AS type, n.student_id,"
            + " st.name AS student_name, e.name AS notice_by, " + String.format(FILE_COUNT, "student_notice_file")
            + " FROM student_notice n LEFT JOIN student st ON st.std_id = n.student_id"
            + " LEFT JOIN employee e ON e.emp_id = n.create_by";

    private static final String ADMIN_NOTICE = "SELECT n.notice_id, n.title, n.description AS \"desc\","
            + " FORMATDATETIME(n.notice_date, 'dd-MM-yyyy') AS notice_date, n.notice_type, n.view_type, n.emp_id_list,"
            + " e.name AS notice_by, " + String.format(FILE_COUNT, "admin_notice_file")
            + " FROM admin_notice n LEFT JOIN employee e ON e.emp_id = n.create_by";

    private static final String EVENT = "SELECT ev.event_id, ev.name, ev.description AS \"desc\", ev.image,"
            + " ev.live_path_image, ev.type, ev.opt, ev.opt_a, ev.opt_b, ev.opt_c, ev.opt_d, ev.snd_list AS snd,"
            + " ev.create_by, (SELECT COUNT(*) FROM school_event_user u WHERE u.event_id = ev.event_id) AS count"
            + " FROM school_event ev";

    private static final String PUBLIC_EVENT = "SELECT ev.event_id, ev.name, ev.description AS \"desc\", ev.image,"
            + " ev.live_path_image, ev.snd_list AS snd, ev.create_by,"
            + " (SELECT COUNT(*) FROM public_event_user u WHERE u.event_id = ev.event_id AND u.user_type = 'g') AS guest_count,"
            + " (SELECT COUNT(*) FROM public_event_user u WHERE u.event_id = ev.event_id AND u.user_type = 's') AS student_count"
            + " FROM public_event ev";

    @Override
    public void register(SchoolServer s) {
        String noPhoto = s.storeFile("no_photo.png", NO_PHOTO);

        // ---- student notices ----

        // result: the notices to all, standards and classes; result1: the personal ones. emp_id "0" (the report) = all.
        s.on("display_notice_for_employee", p -> {
            Integer emp = num(p.get("emp_id")), ins = num(p.get("ins_id"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", "1");
            answer.put("result", s.query(NOTICE + " WHERE n.ins_id = ? AND (? = 0 OR n.create_by = ?)"
                    + " ORDER BY n.notice_id DESC", ins, emp, emp));
            answer.put("result1", s.query(STUDENT_NOTICE + " WHERE n.ins_id = ? AND (? = 0 OR n.create_by = ?)"
                    + " ORDER BY n.notice_id DESC", ins, emp, emp));
            return SchoolServer.json(answer);
        });

        s.on("select_notice", p -> withFiles(s, s.query("SELECT notice_id, title, description AS \"desc\", notice_type,"
                        + " view_type, snd_list, class_list FROM notice WHERE notice_id = ?", num(p.get("notice_id"))),
                "notice_file", p.get("notice_id")));

        s.on("select_student_notice", p -> withFiles(s, s.query("SELECT notice_id, title, description AS \"desc\","
                        + " notice_type, student_id FROM student_notice WHERE notice_id = ?", num(p.get("notice_id"))),
                "student_notice_file", p.get("notice_id")));

        s.on("insert_notice", p -> {
            String id = s.insert("INSERT INTO notice (title, description, notice_type, view_type, snd_list, class_list,"
                            + " ins_id, create_by) VALUES (?, ?, ?, ?, ?, ?, ?, ?)", p.get("title"), p.get("desc"),
                    p.get("notice_type"), p.get("view_type"), p.get("snd_list"), p.get("class_list"),
                    num(p.get("ins_id")), num(p.get("create_by")));
            addFiles(s, "notice_file", id, p);
            return s.success();
        });

        s.on("insert_student_notice", p -> {
            String id = s.insert("INSERT INTO student_notice (title, description, notice_type, student_id, ins_id, create_by)"
                            + " VALUES (?, ?, ?, ?, ?, ?)", p.get("title"), p.get("desc"), p.get("notice_type"),
                    num(p.get("student_id")), num(p.get("ins_id")), num(p.get("create_by")));
            addFiles(s, "student_notice_file", id, p);
            return s.success();
        });

        s.on("update_notice", p -> {
            if (s.update("UPDATE notice SET title = ?, description = ?, notice_type = ?, view_type = ?, snd_list = ?,"
                            + " class_list = ?, modify_by = ? WHERE notice_id = ?", p.get("title"), p.get("desc"),
                    p.get("notice_type"), p.get("view_type"), p.get("snd_list"), p.get("class_list"),
                    num(p.get("modify_by")), num(p.get("notice_id"))) == 0) {
                return s.fail();
            }
            addFiles(s, "notice_file", p.get("notice_id"), p);
            return s.success();
        });

        s.on("update_student_notice", p -> {
            if (s.update("UPDATE student_notice SET title = ?, description = ?, notice_type = ?, student_id = ?,"
                            + " modify_by = ? WHERE notice_id = ?", p.get("title"), p.get("desc"), p.get("notice_type"),
                    num(p.get("student_id")), num(p.get("modify_by")), num(p.get("notice_id"))) == 0) {
                return s.fail();
            }
            addFiles(s, "student_notice_file", p.get("notice_id"), p);
            return s.success();
        });

        s.on("delete_notice", p -> done(s, s.update("DELETE FROM notice WHERE notice_id = ?", num(p.get("notice_id")))));
        s.on("delete_student_notice", p -> done(s, s.update("DELETE FROM student_notice WHERE notice_id = ?",
                num(p.get("notice_id")))));
        s.on("delete_notice_file", p -> done(s, s.update("DELETE FROM notice_file WHERE file_id = ?",
                num(p.get("file_id")))));
        s.on("delete_student_notice_file", p -> done(s, s.update("DELETE FROM student_notice_file WHERE file_id = ?",
                num(p.get("file_id")))));

        // ---- staff notices ----

        // the board: the notices to all staff and those naming this employee
        s.on("display_admin_notice_for_teacher", p -> s.rows(ADMIN_NOTICE + " WHERE n.ins_id = ? AND (n.view_type = 'g'"
                + " OR ',' || n.emp_id_list LIKE '%,' || ? || ',%') ORDER BY n.notice_id DESC",
                num(p.get("ins_id")), p.get("emp_id")));

        // the employee's own notices
        s.on("display_admin_notice", p -> s.rows(ADMIN_NOTICE + " WHERE n.ins_id = ? AND n.create_by = ?"
                + " ORDER BY n.notice_id DESC", num(p.get("ins_id")), num(p.get("emp_id"))));

        s.on("select_admin_notice", p -> withFiles(s, s.query("SELECT notice_id, title, description AS \"desc\","
                        + " notice_type, view_type, emp_id_list FROM admin_notice WHERE notice_id = ?",
                num(p.get("notice_id"))), "admin_notice_file", p.get("notice_id")));

        s.on("insert_admin_notice", p -> {
            String id = s.insert("INSERT INTO admin_notice (title, description, view_type, notice_type, emp_id_list,"
                            + " ins_id, create_by) VALUES (?, ?, ?, ?, ?, ?, ?)", p.get("title"), p.get("desc"),
                    p.get("view_type"), p.get("notice_type"), p.get("emp_id_list"), num(p.get("ins_id")),
                    num(p.get("create_by")));
            addFiles(s, "admin_notice_file", id, p);
            return s.success();
        });

        s.on("update_admin_notice", p -> {
            if (s.update("UPDATE admin_notice SET title = ?, description = ?, view_type = ?, notice_type = ?,"
                            + " emp_id_list = ?, modify_by = ? WHERE notice_id = ?", p.get("title"), p.get("desc"),
                    p.get("view_type"), p.get("notice_type"), p.get("emp_id_list"), num(p.get("modify_by")),
                    num(p.get("notice_id"))) == 0) {
                return s.fail();
            }
            addFiles(s, "admin_notice_file", p.get("notice_id"), p);
            return s.success();
        });

        s.on("delete_admin_notice", p -> done(s, s.update("DELETE FROM admin_notice WHERE notice_id = ?",
                num(p.get("notice_id")))));
        s.on("delete_admin_notice_file", p -> done(s, s.update("DELETE FROM admin_notice_file WHERE file_id = ?",
                num(p.get("file_id")))));

        // ---- events and polls ----

        s.on("display_all_event", p -> s.rows(EVENT + " ORDER BY ev.event_id DESC"));

        s.on("insert_event", p -> {
            String url = stored(s, p.get("image_name"), p.get("base64"));
            s.insert("INSERT INTO school_event (name, description, image, live_path_image, snd_list, type, opt, opt_a,"
                            + " opt_b, opt_c, opt_d, create_by) VALUES (?, ?, ?, COALESCE(?, ''), ?, ?, ?, ?, ?, ?, ?, ?)",
                    p.get("name"), p.get("desc"), p.get("image_name"), url, p.get("snd_list"), p.get("type"),
                    p.get("opt"), p.get("opt_a"), p.get("opt_b"), p.get("opt_c"), p.get("opt_d"),
                    num(p.get("create_by")));
            return s.success();
        });

        // a new image only when one is sent
        s.on("update_event", p -> done(s, s.update("UPDATE school_event SET name = ?, description = ?, image = ?,"
                        + " live_path_image = COALESCE(?, live_path_image), snd_list = ?, type = ?, opt = ?, opt_a = ?,"
                        + " opt_b = ?, opt_c = ?, opt_d = ?, modify_by = ? WHERE event_id = ?",
                p.get("name"), p.get("desc"), p.get("image_name"), stored(s, p.get("image_name"), p.get("base64")),
                p.get("snd_list"), p.get("type"), p.get("opt"), p.get("opt_a"), p.get("opt_b"), p.get("opt_c"),
                p.get("opt_d"), num(p.get("modify_by")), num(p.get("event_id")))));

        s.on("delete_event", p -> done(s, s.update("DELETE FROM school_event WHERE event_id = ?",
                num(p.get("event_id")))));

        // the registered users' (or the poll answers') file, as {"Success":"1","result":"<url>"}
        s.on("print_event_intrested_user", p -> listFile(s, "event_" + p.get("event_id") + "_users.csv",
                "Student,Standard,Class,Answer", s.query("SELECT st.name, st.standard || st.streem, st._class, u.answer"
                        + " FROM school_event_user u JOIN student st ON st.std_id = u.std_id WHERE u.event_id = ?"
                        + " ORDER BY u.id", num(p.get("event_id")))));

        // ---- guest events ----

        s.on("display_all_public_event", p -> s.rows(PUBLIC_EVENT + " ORDER BY ev.event_id DESC"));

        s.on("insert_public_event", p -> {
            String url = stored(s, p.get("image_name"), p.get("base64"));
            s.insert("INSERT INTO public_event (name, description, image, live_path_image, snd_list, create_by)"
                            + " VALUES (?, ?, ?, COALESCE(?, ''), ?, ?)", p.get("name"), p.get("desc"),
                    p.get("image_name"), url, p.get("snd_list"), num(p.get("create_by")));
            return s.success();
        });

        s.on("update_public_event", p -> done(s, s.update("UPDATE public_event SET name = ?, description = ?, image = ?,"
                        + " live_path_image = COALESCE(?, live_path_image), snd_list = ?, modify_by = ? WHERE event_id = ?",
                p.get("name"), p.get("desc"), p.get("image_name"), stored(s, p.get("image_name"), p.get("base64")),
                p.get("snd_list"), num(p.get("modify_by")), num(p.get("event_id")))));

        s.on("delete_public_event", p -> done(s, s.update("DELETE FROM public_event WHERE event_id = ?",
                num(p.get("event_id")))));

        s.on("display_public_event_intrested_user", p -> s.rows("SELECT user_name, user_type FROM public_event_user"
                + " WHERE event_id = ? ORDER BY id", num(p.get("event_id"))));

        s.on("print_public_event_intrested_user", p -> listFile(s, "guest_event_" + p.get("event_id") + "_users.csv",
                "Name,Type", s.query("SELECT user_name, CASE user_type WHEN 's' THEN 'Student' ELSE 'Guest' END"
                        + " FROM public_event_user WHERE event_id = ? ORDER BY id", num(p.get("event_id")))));

        // ---- academic calendar ----

        // the entries touching the month; snd = the names of the standards (school_standard, TeachingMethods')
        s.on("display_calendar_for_employee", p -> {
            LocalDate first = LocalDate.of(Integer.parseInt(p.get("year").trim()), Integer.parseInt(p.get("month").trim()), 1);
            return s.rows("SELECT c.c_id, c.type, c.description AS \"desc\","
                    + " FORMATDATETIME(c.from_date, 'yyyy-MM-dd''T''HH:mm:ss') AS from_date,"
                    + " FORMATDATETIME(c.to_date, 'yyyy-MM-dd''T''HH:mm:ss') AS to_date, c.create_by,"
                    + " (SELECT LISTAGG(ss.snd, ',') WITHIN GROUP (ORDER BY ss.sort_no) FROM school_standard ss"
                    + " WHERE ',' || c.snd_list LIKE '%,' || ss.id || ',%') AS snd"
                    + " FROM calendar_entry c WHERE c.from_date < ? AND c.to_date >= ? ORDER BY c.from_date, c.c_id",
                    first.plusMonths(1), first);
        });

        // dates come as yyyy-MM-dd
        s.on("insert_calender_event", p -> {
            s.insert("INSERT INTO calendar_entry (type, description, from_date, to_date, snd_list, create_by)"
                            + " VALUES (?, ?, ?, ?, ?, ?)", p.get("type"), p.get("desc"), LocalDate.parse(p.get("from_date")),
                    LocalDate.parse(p.get("to_date")), p.get("snd_list"), num(p.get("create_by")));
            return s.success();
        });

        s.on("update_calender_event", p -> done(s, s.update("UPDATE calendar_entry SET type = ?, description = ?,"
                        + " from_date = ?, to_date = ?, snd_list = ?, modify_by = ? WHERE c_id = ?", p.get("type"),
                p.get("desc"), LocalDate.parse(p.get("from_date")), LocalDate.parse(p.get("to_date")), p.get("snd_list"),
                num(p.get("modify_by")), num(p.get("c_id")))));

        s.on("delete_calendar_event", p -> done(s, s.update("DELETE FROM calendar_entry WHERE c_id = ?",
                num(p.get("c_id")))));

        // ---- feedback ----

        s.on("display_feedback_for_employee", p -> s.rows("SELECT f.f_id, f.feedback, st.name,"
                + " FORMATDATETIME(f.create_date, 'dd-MM-yyyy') AS date, COALESCE(NULLIF(st.profile_pic, ''), ?) AS image,"
                + " f.std_id AS create_by FROM feedback f JOIN student st ON st.std_id = f.std_id WHERE f.ins_id = ?"
                + " ORDER BY f.create_date DESC, f.f_id DESC", noPhoto, num(p.get("ins_id"))));

        // the thread: staff replies ('a') under the employee's name, the student's ('u') under the student's
        s.on("display_feedback_replay", p -> s.rows("SELECT r.r_id, r.f_id, r.replay,"
                + " FORMATDATETIME(r.create_date, 'dd-MM-yyyy HH:mm') AS create_date, r.user_type AS type, r.create_by,"
                + " CASE r.user_type WHEN 'a' THEN e.name ELSE st.name END AS name,"
                + " COALESCE(NULLIF(CASE r.user_type WHEN 'a' THEN COALESCE(NULLIF(e.live_image_path, ''), e.image)"
                + " ELSE st.profile_pic END, ''), ?) AS image"
                + " FROM feedback_reply r LEFT JOIN employee e ON e.emp_id = r.create_by"
                + " LEFT JOIN student st ON st.std_id = r.create_by WHERE r.f_id = ? ORDER BY r.r_id",
                noPhoto, num(p.get("f_id"))));

        // answers the stored reply as one "image" text: f_id,r_id,replay,create_date,name[,image]
        s.on("insert_feedback_replay", p -> {
            String rId = s.insert("INSERT INTO feedback_reply (f_id, replay, user_type, create_by) VALUES (?, ?, ?, ?)",
                    num(p.get("f_id")), p.get("replay"), p.get("user_type"), num(p.get("create_by")));
            return s.rows("SELECT r.f_id || ',' || r.r_id || ',' || r.replay || ','"
                    + " || FORMATDATETIME(r.create_date, 'dd-MM-yyyy HH:mm') || ',' || e.name"
                    + " || COALESCE(',' || NULLIF(COALESCE(NULLIF(e.live_image_path, ''), e.image), ''), '') AS image"
                    + " FROM feedback_reply r LEFT JOIN employee e ON e.emp_id = r.create_by WHERE r.r_id = ?", num(rId));
        });

        s.on("update_feedback_replay", p -> done(s, s.update("UPDATE feedback_reply SET replay = ? WHERE r_id = ?",
                p.get("replay"), num(p.get("r_id")))));

        s.on("delete_feedback_replay", p -> done(s, s.update("DELETE FROM feedback_reply WHERE r_id = ?",
                num(p.get("r_id")))));

        s.on("display_public_feedback_for_employee", p -> s.rows("SELECT feedback, name,"
                + " FORMATDATETIME(create_date, 'dd-MM-yyyy') AS date FROM public_feedback"
                + " ORDER BY create_date DESC, pf_id DESC"));

        // ---- homework queries (the homework itself is TeachingMethods') ----

        s.on("display_homework_query_by_homework", p -> s.rows("SELECT q.hq_id, q.hm_id,"
                + " FORMATDATETIME(h.hw_date, 'dd-MM-yyyy') AS homework_date, h.snd, h._class AS class_name,"
                + " sub.e_sub_name, h.class_work, h.homework, q.query, st.name,"
                + " COALESCE(NULLIF(st.profile_pic, ''), ?) AS profile_pic"
                + " FROM homework_query q JOIN student st ON st.std_id = q.std_id LEFT JOIN homework h ON h.hw_id = q.hm_id"
                + " LEFT JOIN subject sub ON sub.sub_id = h.sub_id WHERE q.hm_id = ? ORDER BY q.hq_id",
                noPhoto, num(p.get("hm_id"))));

        // the thread: the query itself first, then the replies
        s.on("display_homework_query_replay", p -> s.rows("SELECT 's' AS type, q.query AS replay,"
                + " FORMATDATETIME(q.create_date, 'dd-MM-yyyy HH:mm') AS create_date, st.name,"
                + " COALESCE(NULLIF(st.profile_pic, ''), ?) AS image, 0 AS seq"
                + " FROM homework_query q JOIN student st ON st.std_id = q.std_id WHERE q.hq_id = ?"
                + " UNION ALL SELECT r.user_type, r.replay, FORMATDATETIME(r.create_date, 'dd-MM-yyyy HH:mm'),"
                + " CASE r.user_type WHEN 'a' THEN e.name ELSE st.name END,"
                + " COALESCE(NULLIF(CASE r.user_type WHEN 'a' THEN COALESCE(NULLIF(e.live_image_path, ''), e.image)"
                + " ELSE st.profile_pic END, ''), ?), r.hqr_id"
                + " FROM homework_query_reply r LEFT JOIN employee e ON e.emp_id = r.create_by"
                + " LEFT JOIN student st ON st.std_id = r.create_by WHERE r.hq_id = ? ORDER BY seq",
                noPhoto, num(p.get("hq_id")), noPhoto, num(p.get("hq_id"))));

        s.on("insert_homework_query_replay", p -> {
            s.insert("INSERT INTO homework_query_reply (hq_id, replay, user_type, create_by) VALUES (?, ?, ?, ?)",
                    num(p.get("hq_id")), p.get("replay"), p.get("user_type"), num(p.get("create_by")));
            return s.success();
        });

        // ---- birthdays ----

        // result: today, result1: the last 7 days, result2: the next 30 days (the students' dob is yyyy-MM-dd)
        s.on("display_birtday_list", p -> {
            List<Map<String, String>> today = new ArrayList<>(), recent = new ArrayList<>(), upcoming = new ArrayList<>();
            LocalDate now = LocalDate.now();
            DateTimeFormatter shown = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
            for (Map<String, String> st : s.query("SELECT name, mobile_no, COALESCE(NULLIF(profile_pic, ''), ?) AS"
                    + " profile_pic, dob FROM student WHERE ins_id = ? AND dob <> '' ORDER BY name", noPhoto,
                    num(p.get("ins_id")))) {
                MonthDay day;
                try {
                    day = MonthDay.from(LocalDate.parse(st.remove("dob")));
                } catch (RuntimeException notADate) {
                    continue;
                }
                long ahead = ChronoUnit.DAYS.between(now, day.atYear(now.getYear()));
                if (ahead < -7) ahead = ChronoUnit.DAYS.between(now, day.atYear(now.getYear() + 1));
                if (ahead > 30) ahead = ChronoUnit.DAYS.between(now, day.atYear(now.getYear() - 1));
                st.put("date", day.atYear(now.getYear()).format(shown));
                if (ahead == 0) today.add(st);
                else if (ahead < 0 && ahead >= -7) recent.add(st);
                else if (ahead > 0 && ahead <= 30) upcoming.add(st);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", "1");
            answer.put("result", today);
            answer.put("result1", recent);
            answer.put("result2", upcoming);
            return SchoolServer.json(answer);
        });

        // ---- quotes ----

        String quote = "SELECT q.qt_id, q.qt, q.author, q.publish_date, q.create_by, e.name AS publish_by"
                + " FROM quote q LEFT JOIN employee e ON e.emp_id = q.create_by";
        s.on("display_quote", p -> s.rows(quote + " ORDER BY q.qt_id DESC"));
        s.on("display_quote_for_employee", p -> s.rows(quote + " WHERE q.create_by = ? ORDER BY q.qt_id DESC",
                num(p.get("emp_id"))));
        s.on("insert_quote", p -> {
            s.insert("INSERT INTO quote (qt, author, publish_date, create_by) VALUES (?, ?, ?, ?)",
                    p.get("qt"), p.get("author"), p.get("publish_date"), num(p.get("create_by")));
            return s.success();
        });
        s.on("update_quote", p -> done(s, s.update("UPDATE quote SET qt = ?, author = ?, publish_date = ?, modify_by = ?"
                + " WHERE qt_id = ?", p.get("qt"), p.get("author"), p.get("publish_date"), num(p.get("modify_by")),
                num(p.get("qt_id")))));
        s.on("delete_quote", p -> done(s, s.update("DELETE FROM quote WHERE qt_id = ?", num(p.get("qt_id")))));

        // ---- useful links ----

        s.on("display_usefull_link_emp_wise", p -> s.rows("SELECT link_id, link, description AS \"desc\" FROM useful_link"
                + " WHERE create_by = ? ORDER BY link_id DESC", num(p.get("emp_id"))));
        s.on("insert_usefull_link", p -> {
            s.insert("INSERT INTO useful_link (link, description, create_by) VALUES (?, ?, ?)",
                    p.get("link"), p.get("desc"), num(p.get("create_by")));
            return s.success();
        });
        s.on("update_usefull_link", p -> done(s, s.update("UPDATE useful_link SET link = ?, description = ?, modify_by = ?"
                + " WHERE link_id = ?", p.get("link"), p.get("desc"), num(p.get("modify_by")), num(p.get("link_id")))));
        s.on("delete_usefull_link", p -> done(s, s.update("DELETE FROM useful_link WHERE link_id = ?",
                num(p.get("link_id")))));

        // ---- gallery ----

        // title_image: the album's first image
        s.on("display_gallery", p -> s.rows("SELECT g.g_id, g.title, g.create_by, e.name AS publish_by,"
                + " FORMATDATETIME(g.create_date, 'dd-MM-yyyy') AS publish_date,"
                + " COALESCE((SELECT i.image FROM gallery_image i WHERE i.g_id = g.g_id ORDER BY i.i_id LIMIT 1), ?)"
                + " AS title_image FROM gallery g LEFT JOIN employee e ON e.emp_id = g.create_by ORDER BY g.g_id DESC",
                noPhoto));

        // the images come as comma lists: base64list and namelist
        s.on("insert_gallery", p -> {
            String id = s.insert("INSERT INTO gallery (title, create_by) VALUES (?, ?)", p.get("title"),
                    num(p.get("create_by")));
            addImages(s, id, p);
            return s.success();
        });
        s.on("update_gallery", p -> done(s, s.update("UPDATE gallery SET title = ?, modify_by = ? WHERE g_id = ?",
                p.get("title"), num(p.get("modify_by")), num(p.get("g_id")))));
        s.on("delete_gallery", p -> done(s, s.update("DELETE FROM gallery WHERE g_id = ?", num(p.get("g_id")))));

        s.on("display_gallery_image", p -> s.rows("SELECT i.i_id, i.g_id, i.image, g.title, i.create_by,"
                + " e.name AS publish_by, FORMATDATETIME(i.create_date, 'dd-MM-yyyy') AS publish_date"
                + " FROM gallery_image i JOIN gallery g ON g.g_id = i.g_id LEFT JOIN employee e ON e.emp_id = i.create_by"
                + " WHERE i.g_id = ? ORDER BY i.i_id", num(p.get("g_id"))));
        s.on("insert_gallery_image", p -> {
            addImages(s, p.get("g_id"), p);
            return s.success();
        });
        s.on("delete_gallery_image", p -> done(s, s.update("DELETE FROM gallery_image WHERE i_id = ?",
                num(p.get("i_id")))));

        // ---- teacher list ----

        s.on("display_teacher_list_by_institute", p -> s.rows("SELECT emp_id, name, designation, mobile_no, email,"
                + " COALESCE(NULLIF(COALESCE(NULLIF(live_image_path, ''), image), ''), ?) AS image FROM employee"
                + " WHERE ins_id = ? ORDER BY name", noPhoto, num(p.get("ins_id"))));

    }

    // ---- helpers ----

    private static Integer num(String v) {
        try {
            return v == null ? null : Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String done(SchoolServer s, int changed) {
        return changed > 0 ? s.success() : s.fail();
    }

    /** The stored upload's URL, or null when nothing was sent. */
    private static String stored(SchoolServer s, String name, String base64) {
        return base64 == null || base64.trim().isEmpty() ? null : s.storeFile(name, base64);
    }

    /**
     * Keeps a notice's attachments: file_list and base64 are comma lists of the same length; a list without base64
     * is of video links, kept as they are.
     */
    private static void addFiles(SchoolServer s, String table, String noticeId, Map<String, String> p) {
        String[] names = split(p.get("file_list")), data = split(p.get("base64"));
        for (int i = 0; i < names.length; i++) {
            String url = i < data.length ? stored(s, names[i], data[i]) : null;
            s.insert("INSERT INTO " + table + " (notice_id, orignal_file_name, file_name) VALUES (?, ?, ?)",
                    num(noticeId), names[i], url == null ? names[i] : url);
        }
    }

    private static void addImages(SchoolServer s, String galleryId, Map<String, String> p) {
        String[] names = split(p.get("namelist")), data = split(p.get("base64list"));
        for (int i = 0; i < names.length && i < data.length; i++) {
            s.insert("INSERT INTO gallery_image (g_id, image, create_by) VALUES (?, ?, ?)", num(galleryId),
                    s.storeFile(names[i], data[i]), num(p.get("create_by")));
        }
    }

    private static String[] split(String list) {
        List<String> out = new ArrayList<>();
        if (list != null) {
            for (String part : list.split(",")) {
                if (!part.trim().isEmpty()) out.add(part.trim());
            }
        }
        return out.toArray(new String[0]);
    }

    /** {"Success":"1","result":[the notice],"file":[its files]} or a failure when there is no such notice. */
    private static String withFiles(SchoolServer s, List<Map<String, String>> notice, String table, String noticeId) {
        if (notice.isEmpty()) return s.fail();
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", "1");
        answer.put("result", notice);
        answer.put("file", s.query("SELECT file_id, orignal_file_name, file_name FROM " + table
                + " WHERE notice_id = ? ORDER BY file_id", num(noticeId)));
        return SchoolServer.json(answer);
    }

    /** Writes the rows as a CSV file, stores it and answers its URL as {"Success":"1","result":"<url>"}. */
    private static String listFile(SchoolServer s, String name, String header, List<Map<String, String>> rows) {
        if (rows.isEmpty()) return "{\"Success\":\"0\",\"result\":\"\"}";
        StringBuilder csv = new StringBuilder(header).append('\n');
        for (Map<String, String> row : rows) {
            List<String> cells = new ArrayList<>();
            for (String v : row.values()) cells.add("\"" + (v == null ? "" : v.replace("\"", "\"\"")) + "\"");
            csv.append(String.join(",", cells)).append('\n');
        }
        String url = s.storeFile(name, Base64.getEncoder().encodeToString(csv.toString().getBytes(StandardCharsets.UTF_8)));
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", "1");
        answer.put("result", url);
        return SchoolServer.json(answer);
    }
}
