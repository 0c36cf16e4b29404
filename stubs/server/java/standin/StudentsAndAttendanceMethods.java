// Stands in for the school's web methods of students (list, details, status, delete, documents), classes,
// subjects and employees as the pickers list them, class attendance (take, edit, delete, detail, reports and their PDFs),
// the staff's own attendance (punch in and out, monthly view, reports), timetables and the unit-progress report.
package standin;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.sql.Date;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class StudentsAndAttendanceMethods implements SchoolServer.WebMethods {

    /** A standard's name as shown, from its code ("10", "11s" = 11 Science, "13".."16" = Playhouse..HKG). */
    static String standardName(String code) {
        return "CASE " + code + " WHEN '13' THEN 'Playhouse' WHEN '14' THEN 'Nursery' WHEN '15' THEN 'LKG' WHEN '16' THEN 'HKG'"
                + " WHEN '11s' THEN '11 Science' WHEN '11c' THEN '11 Commerce' WHEN '11a' THEN '11 Arts'"
                + " WHEN '12s' THEN '12 Science' WHEN '12c' THEN '12 Commerce' WHEN '12a' THEN '12 Arts' ELSE " + code + " END";
    }

    /** The stream's name, empty for the general stream of the standards below 11. */
    private static String streamName(String streem) {
        return "CASE " + streem + " WHEN 's' THEN 'Science' WHEN 'c' THEN 'Commerce' WHEN 'a' THEN 'Arts' ELSE '' END";
    }

    /** A class's attendance with its counts: one row per attendance taken. */
    private static final String CLASS_COUNTS = "SELECT a.att_id, FORMATDATETIME(a.att_date, 'dd-MM-yyyy') AS att_date,"
            + " " + standardName("a.snd || a.streem") + " AS snd, " + streamName("a.streem") + " AS streem, a._class,"
            + " CAST(COUNT(d.std_id) AS VARCHAR) AS total, CAST(COUNT(d.std_id) AS VARCHAR) AS total_student,"
            + " CAST(SUM(CASE WHEN d.att_status THEN 1 ELSE 0 END) AS VARCHAR) AS present,"
            + " CAST(SUM(CASE WHEN d.att_status THEN 0 ELSE 1 END) AS VARCHAR) AS absent, e.name AS att_by"
            + " FROM attendance a JOIN attendance_detail d ON d.att_id = a.att_id LEFT JOIN employee e ON e.emp_id = a.create_by";
    private static final String CLASS_COUNTS_GROUP = " GROUP BY a.att_id, a.att_date, a.snd, a.streem, a._class, e.name";

    /** The days of a month (a number of days from the first) with an employee's punches: params days, first, emp_id. */
    private static final String MONTH_DAYS = "SELECT CAST(r.X AS VARCHAR) AS sr,"
            + " FORMATDATETIME(DATEADD(DAY, r.X - 1, CAST(? AS DATE)), 'dd-MM-yyyy') AS \"date\","
            + " DAYNAME(DATEADD(DAY, r.X - 1, CAST(? AS DATE))) AS day_name, COALESCE(FORMATDATETIME(ea.in_at, 'hh:mm a'), '') AS in_time,"
            + " COALESCE(FORMATDATETIME(ea.out_at, 'hh:mm a'), '') AS out_time, ea.ea_id FROM SYSTEM_RANGE(1, ?) r"
            + " LEFT JOIN emp_attendance ea ON ea.att_date = DATEADD(DAY, r.X - 1, CAST(? AS DATE)) AND ea.emp_id = ? ORDER BY r.X";

    /** A student without a photo: a plain grey square (PNG), as the lists load a picture for every student. */
    private static final String NO_PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOomDAHK2IYWhIA/iBpAY2YI9MAAAAASUVORK5CYII=";

    @Override
    public void register(SchoolServer s) {
        storeSampleDocuments(s);
        String noPhoto = s.storeFile("student_no_photo.png", NO_PHOTO);

        // ---- students ----

        // a tap on the switch flips the student between active and inactive
        s.on("change_student_status", p -> s.update(
                "UPDATE student SET status = CASE WHEN LOWER(status) = 'true' THEN 'false' ELSE 'true' END WHERE std_id = ?",
                num(p.get("std_id"))) > 0 ? s.success() : s.fail());

        s.on("delete_student", p -> s.update("DELETE FROM student WHERE std_id = ?", num(p.get("std_id"))) > 0
                ? s.success() : s.fail());

        s.on("display_all_student", p -> s.rows(
                "SELECT std_id, name, standard, streem, " + standardName("standard || streem") + " AS snd, _class, medium AS med,"
                        + " status, mobile_no, roll_no, gr_no, email, bg, dob, COALESCE(NULLIF(profile_pic, ''), ?) AS live_profile_pic,"
                        + " parents_name, address AS \"add\", city, parents_email, parents_mobile_no, doc_loc FROM student"
                        + " WHERE ins_id = COALESCE(?, ins_id) ORDER BY name", noPhoto, num(p.get("ins_id"))));

        // dob as the details screen parses it (yyyy-MM-dd'T'HH:mm:ss), or "null" when unknown
        s.on("select_student", p -> s.rows(
                "SELECT name, _class, roll_no, mobile_no, email, bg, " + standardName("standard || streem") + " AS standard_full,"
                        + " gr_no, CASE WHEN COALESCE(dob, '') = '' THEN 'null' ELSE dob || 'T00:00:00' END AS dob, parents_name,"
                        + " address AS \"add\", city, parents_email, parents_mobile_no, doc_loc, COALESCE(NULLIF(profile_pic, ''), ?) AS profile_pic"
                        + " FROM student WHERE std_id = ?", noPhoto, num(p.get("std_id"))));

        s.on("view_student_document", p -> s.rows(
                "SELECT doc_id, doc_name, document FROM student_document WHERE std_id = ? ORDER BY doc_id", num(p.get("std_id"))));

        // two callers: the attendance and report pickers (snd, _class, streem) and the college-style report filters
        // (sem = the standard, streem_id = the stream)
        s.on("get_student_by_standard_and_class", p -> {
            boolean bySemester = !p.containsKey("snd");
            return s.rows("SELECT std_id, std_id AS student_id, std_id AS user_id, name, roll_no, gr_no AS enr_no, mobile_no, email,"
                            + " standard AS snd, streem, _class FROM student WHERE standard = ? AND streem = COALESCE(?, '')"
                            + " AND _class = ? AND ins_id = COALESCE(?, ins_id) ORDER BY LENGTH(roll_no), roll_no",
                    bySemester ? p.get("sem") : p.get("snd"), bySemester ? p.get("streem_id") : p.get("streem"),
                    p.get("_class"), num(p.get("ins_id")));
        });

        // ---- what the pickers list ----

        s.on("display_class", p -> s.rows(
                "SELECT class_id, name FROM school_class WHERE ins_id = COALESCE(?, ins_id) ORDER BY name", num(p.get("ins_id"))));

        s.on("display_streem", p -> s.rows("SELECT streem_id, name FROM streem ORDER BY sort_no"));

        s.on("get_subject_by_standard", p -> s.rows(
                "SELECT sub_id, e_sub_name, sub_name, snd, streem, live_eng_front_page, live_guj_front_page FROM subject"
                        + " WHERE snd = ? AND streem = COALESCE(?, '')"
                        + " ORDER BY e_sub_name", p.get("snd"), p.get("streem")));

        s.on("display_all_Employee", p -> s.rows(
                "SELECT emp_id, name, designation, COALESCE(NULLIF(live_image_path, ''), image) AS image, mobile_no, email"
                        + " FROM employee WHERE ins_id = COALESCE(?, ins_id)"
                        + " ORDER BY name", num(p.get("ins_id"))));

        // ---- class attendance ----

        // the classes the employee is class teacher of: snd the standard's code ("11s" = standard 11, stream s), as
        // the attendance screen splits it
        s.on("display_class_by_class_teacher", p -> s.rows(
                "SELECT cth_id, snd, " + standardName("snd") + " AS standard, _class FROM class_teacher WHERE emp_id = ?"
                        + " ORDER BY cth_id", num(p.get("emp_id"))));

        // "1": the class's attendance of that date may be taken; "0": it is taken already
        s.on("check_class_att", p -> s.query(
                "SELECT att_id FROM attendance WHERE att_date = ? AND snd = ? AND streem = COALESCE(?, '') AND _class = ?"
                        + " AND ins_id = COALESCE(?, ins_id)",
                date(p.get("att_date")), p.get("snd"), p.get("streem"), p.get("_class"), num(p.get("ins_id"))).isEmpty()
                ? s.success() : s.fail());

        // the students' ids and statuses come as two comma lists ("5,7," and "1,0,"); "2" when the class's attendance
        // of that date is taken already
        s.on("insert_attendance", p -> {
            String attId = s.insert("INSERT INTO attendance (att_date, snd, streem, _class, create_by, ins_id)"
                            + " SELECT CAST(? AS DATE), CAST(? AS VARCHAR), COALESCE(CAST(? AS VARCHAR), ''), CAST(? AS VARCHAR), CAST(? AS INT),"
                            + " COALESCE(CAST(? AS INT), 1) WHERE NOT EXISTS (SELECT 1 FROM attendance"
                            + " WHERE att_date = ? AND snd = ? AND streem = COALESCE(?, '') AND _class = ? AND ins_id = COALESCE(?, 1))",
                    date(p.get("att_date")), p.get("snd"), p.get("streem"), p.get("_class"), num(p.get("create_by")),
                    num(p.get("ins_id")), date(p.get("att_date")), p.get("snd"), p.get("streem"), p.get("_class"),
                    num(p.get("ins_id")));
            if (attId.isEmpty()) {
                return "{\"Success\":\"2\"}";
            }
            s.update("INSERT INTO attendance_detail (att_id, std_id, att_status) SELECT CAST(? AS INT), CAST(t.s AS INT), t.a = '1'"
                    + " FROM UNNEST(?, ?) AS t(s, a)", num(attId), list(p.get("st_id_list")), list(p.get("att_status_list")));
            return s.success();
        });

        s.on("update_attendance", p -> {
            int marked = s.update("MERGE INTO attendance_detail d USING (SELECT CAST(t.s AS INT) AS std_id, t.a = '1' AS st"
                            + " FROM UNNEST(?, ?) AS t(s, a)) u ON d.att_id = ? AND d.std_id = u.std_id"
                            + " WHEN MATCHED THEN UPDATE SET att_status = u.st"
                            + " WHEN NOT MATCHED THEN INSERT (att_id, std_id, att_status) VALUES (?, u.std_id, u.st)",
                    list(p.get("st_id_list")), list(p.get("att_status_list")), num(p.get("att_id")), num(p.get("att_id")));
            s.update("UPDATE attendance SET modify_by = ? WHERE att_id = ?", num(p.get("modify_by")), num(p.get("att_id")));
            return marked > 0 ? s.success() : s.fail();
        });

        // the attendance goes with its students' marks
        s.on("delete_attendance", p -> {
            s.update("DELETE FROM attendance_detail WHERE att_id = ?", num(p.get("att_id")));
            return s.update("DELETE FROM attendance WHERE att_id = ?", num(p.get("att_id"))) > 0 ? s.success() : s.fail();
        });

        // result: the attendance (date dd-MM-yyyy, time taken); result2: its students with their status
        s.on("select_att", p -> {
            List<Map<String, String>> head = s.query(
                    "SELECT att_id, FORMATDATETIME(att_date, 'dd-MM-yyyy') AS att_date, FORMATDATETIME(create_time, 'hh:mm a') AS t_from,"
                            + " " + streamName("streem") + " AS streem, snd, _class FROM attendance WHERE att_id = ?",
                    num(p.get("att_id")));
            List<Map<String, String>> students = s.query(
                    "SELECT d.std_id, d.std_id AS student_id, s.name, s.roll_no, d.att_status FROM attendance_detail d"
                            + " JOIN student s ON s.std_id = d.std_id WHERE d.att_id = ? ORDER BY LENGTH(s.roll_no), s.roll_no",
                    num(p.get("att_id")));
            return answer(!head.isEmpty(), "result", head, "result2", students);
        });

        // the attendances the employee took on a day
        s.on("list_att_by_emp", p -> s.rows(
                "SELECT att_id, FORMATDATETIME(att_date, 'dd-MM-yyyy') AS att_date, snd, " + streamName("streem") + " AS streem,"
                        + " _class, FORMATDATETIME(create_time, 'hh:mm a') AS t_from FROM attendance"
                        + " WHERE create_by = ? AND att_date = ? AND ins_id = COALESCE(?, ins_id) ORDER BY create_time",
                num(p.get("emp_id")), date(p.get("date")), num(p.get("ins_id"))));

        // one date's marks of a standard (sem) and stream, of one class or ("") of all
        s.on("get_att_date_streem_sem_class_wise", p -> s.rows(
                "SELECT a.att_id, FORMATDATETIME(a.att_date, 'dd-MM-yyyy') AS att_date, s.std_id, s.name, s.roll_no, a.snd,"
                        + " a._class, d.att_status FROM attendance a JOIN attendance_detail d ON d.att_id = a.att_id"
                        + " JOIN student s ON s.std_id = d.std_id WHERE a.att_date = ? AND a.snd = ? AND a.streem = COALESCE(?, '')"
                        + " AND (COALESCE(?, '') = '' OR a._class = ?) ORDER BY a._class, LENGTH(s.roll_no), s.roll_no",
                date(p.get("date")), p.get("sem"), p.get("streem_id"), p.get("_class"), p.get("_class")));

        // result: the student; result2: the student's marks in the date range
        s.on("student_attendance", p -> {
            Object[] args = {num(p.get("student_id")), date(p.get("from_date")), date(p.get("to_date"))};
            List<Map<String, String>> student = s.query(
                    "SELECT name, gr_no AS enr_no, mobile_no, email FROM student WHERE std_id = ?", args[0]);
            List<Map<String, String>> marks = marks(s, args);
            return answer(!marks.isEmpty(), "result", student, "result2", marks);
        });

        s.on("print_student_attendance_report", p -> {
            Object[] args = {num(p.get("student_id")), date(p.get("from_date")), date(p.get("to_date"))};
            List<Map<String, String>> student = s.query("SELECT name, gr_no FROM student WHERE std_id = ?", args[0]);
            List<Map<String, String>> marks = marks(s, args);
            if (student.isEmpty() || marks.isEmpty()) {
                return s.fail();
            }
            List<String[]> rows = new ArrayList<>();
            for (Map<String, String> m : marks) {
                rows.add(new String[]{m.get("att_date"), m.get("snd") + " - " + m.get("_class"), status(m.get("att_status"))});
            }
            return file(s, "student_attendance_" + args[0] + ".pdf", pdf("Attendance of " + student.get(0).get("name")
                            + " (GR " + student.get(0).get("gr_no") + ") from " + p.get("from_date") + " to " + p.get("to_date"),
                    new String[]{"Date", "Class", "Status"}, rows));
        });

        s.on("print_daily_attendance_report", p -> {
            List<Map<String, String>> head = s.query(
                    "SELECT FORMATDATETIME(att_date, 'dd-MM-yyyy') AS att_date, " + standardName("snd || streem") + " AS snd, _class"
                            + " FROM attendance WHERE att_id = ?", num(p.get("att_id")));
            if (head.isEmpty()) {
                return s.fail();
            }
            List<String[]> rows = new ArrayList<>();
            for (Map<String, String> m : s.query("SELECT s.roll_no, s.name, d.att_status FROM attendance_detail d"
                    + " JOIN student s ON s.std_id = d.std_id WHERE d.att_id = ? ORDER BY LENGTH(s.roll_no), s.roll_no",
                    num(p.get("att_id")))) {
                rows.add(new String[]{m.get("roll_no"), m.get("name"), status(m.get("att_status"))});
            }
            Map<String, String> h = head.get(0);
            return file(s, "daily_attendance_" + p.get("att_id") + ".pdf", pdf("Attendance of " + h.get("snd") + " - "
                    + h.get("_class") + " on " + h.get("att_date"), new String[]{"Roll no", "Name", "Status"}, rows));
        });

        // ---- attendance reports ----

        s.on("datewise_class_att_status", p -> s.rows(CLASS_COUNTS
                + " WHERE a.att_date = ? AND a.ins_id = COALESCE(?, a.ins_id)" + CLASS_COUNTS_GROUP + " ORDER BY a.snd, a._class",
                date(p.get("date")), num(p.get("ins_id"))));

        s.on("display_date_wise_attendence", p -> s.rows(CLASS_COUNTS
                        + " WHERE a.snd = ? AND a._class = ? AND a.att_date BETWEEN ? AND ?" + CLASS_COUNTS_GROUP
                        + " ORDER BY a.att_date",
                p.get("snd"), p.get("_class"), date(p.get("from_date")), date(p.get("to_date"))));

        // the students absent on a date; ap_status "true" when an approved leave covers the day
        s.on("absent_report_date_wise", p -> s.rows(ABSENT, date(p.get("date")), date(p.get("date"))));

        s.on("print_absent_report_date_wise", p -> {
            List<String[]> rows = new ArrayList<>();
            for (Map<String, String> m : s.query(ABSENT, date(p.get("date")), date(p.get("date")))) {
                rows.add(new String[]{m.get("snd") + " - " + m.get("_class"), m.get("name"), m.get("parents_mobile_no"),
                        "true".equals(m.get("ap_status")) ? "Approved leave" : "-"});
            }
            if (rows.isEmpty()) {
                return s.fail();
            }
            return file(s, "absent_report.pdf", pdf("Absent students on " + p.get("date"),
                    new String[]{"Class", "Name", "Parents' mobile", "Leave"}, rows));
        });

        // ---- the staff's own attendance ----

        // result: today's punch (out_time "null" until punched out); result2: the days of the month up to today
        s.on("display_month_wise_employee_att_sp", p -> {
            List<Map<String, String>> today = s.query(
                    "SELECT FORMATDATETIME(in_at, 'hh:mm a') AS in_time, COALESCE(FORMATDATETIME(out_at, 'hh:mm a'), 'null')"
                            + " AS out_time FROM emp_attendance WHERE emp_id = ? AND att_date = CURRENT_DATE", num(p.get("emp_id")));
            List<Map<String, String>> days = monthDays(s, p, "present", "absent");
            return answer(!days.isEmpty(), "result", today, "result2", days);
        });

        // the app sends where the phone was and the QR code it scanned; one punch in a day
        s.on("insert_emp_in_att", p -> s.update(
                "INSERT INTO emp_attendance (emp_id, att_date, in_at, in_location, in_qr, ins_id)"
                        + " SELECT CAST(? AS INT), CURRENT_DATE, CURRENT_TIMESTAMP, CAST(? AS VARCHAR), CAST(? AS VARCHAR),"
                        + " COALESCE(CAST(? AS INT), 1) WHERE NOT EXISTS"
                        + " (SELECT 1 FROM emp_attendance WHERE emp_id = ? AND att_date = CURRENT_DATE)",
                num(p.get("emp_id")), location(p), p.get("qr_code"), num(p.get("ins_id")), num(p.get("emp_id"))) > 0
                ? s.success() : s.fail());

        s.on("insert_emp_out_att", p -> s.update(
                "UPDATE emp_attendance SET out_at = CURRENT_TIMESTAMP, out_location = ?, out_qr = ?"
                        + " WHERE emp_id = ? AND att_date = CURRENT_DATE AND out_at IS NULL",
                location(p), p.get("qr_code"), num(p.get("emp_id"))) > 0 ? s.success() : s.fail());

        // every employee with the day's punches (empty when absent)
        s.on("display_date_wise_emp_attendnace", p -> s.rows(
                "SELECT e.name AS emp_name, COALESCE(FORMATDATETIME(a.in_at, 'hh:mm a'), '') AS in_time,"
                        + " COALESCE(FORMATDATETIME(a.out_at, 'hh:mm a'), '') AS out_time, COALESCE(a.in_location, '') AS in_location,"
                        + " COALESCE(a.out_location, '') AS out_location FROM employee e"
                        + " LEFT JOIN emp_attendance a ON a.emp_id = e.emp_id AND a.att_date = ? ORDER BY e.name",
                date(p.get("date"))));

        s.on("display_emp_wise_attendnace", p -> {
            List<Map<String, String>> days = monthDays(s, p, "Present", "Absent");
            return answer(!days.isEmpty(), "result", days, null, null);
        });

        // ---- timetables ----

        s.on("get_timetable_for_emplyee", p -> s.rows(
                "SELECT sb.sub_name, sb.e_sub_name, " + standardName("t.standard") + " || ' - ' || t._class AS snd, t.start_time,"
                        + " t.end_time FROM timetable t JOIN subject sb ON sb.sub_id = t.sub_id"
                        + " WHERE t.day_name = ? AND t.emp_id = ? AND t.ins_id = COALESCE(?, t.ins_id) ORDER BY t.start_time",
                p.get("day"), num(p.get("user_id")), num(p.get("ins_id"))));

        s.on("display_employee_wise_timetable", p -> s.rows(TIMETABLE + " WHERE t.emp_id = ? ORDER BY t.start_time",
                num(p.get("emp_id"))));

        s.on("display_standard_wise_timetable", p -> s.rows(TIMETABLE + " WHERE t.standard = ? ORDER BY t.start_time",
                p.get("standard")));

        // ---- unit progress report (the unit-progress log is TeachingMethods' table) ----

        s.on("display_date_wise_unit_progress", p -> s.rows(
                "SELECT u.p_id, u.snd, " + standardName("u.snd") + " AS snd_full, u._class, s.e_sub_name,"
                        + " COALESCE(u.description, u.p_status) AS \"desc\", FORMATDATETIME(u.p_date, 'dd-MMM-yyyy', 'en') AS \"date\""
                        + " FROM unit_progress u LEFT JOIN subject s ON s.sub_id = u.sub_id"
                        + " WHERE u.deleted = FALSE AND u.p_date = ? ORDER BY u.snd, u._class", date(p.get("date"))));

        // ---- a student's gate entries (the hostel in/out register, CampusServicesMethods' table) ----

        s.on("display_in_out_status_by_student", p -> s.rows(
                "SELECT FORMATDATETIME(io_date, 'dd-MM-yyyy') AS \"date\", io_time AS \"time\", in_out_status FROM hostel_in_out"
                        + " WHERE std_id = ? ORDER BY io_date DESC, io_time DESC", num(p.get("std_id"))));
    }

    private static final String ABSENT = "SELECT " + standardName("a.snd || a.streem") + " AS snd, a._class, s.name,"
            + " s.parents_mobile_no, CASE WHEN EXISTS (SELECT 1 FROM student_leave l WHERE l.std_id = s.std_id"
            + " AND l.ap_status = 'true' AND CAST(? AS DATE) BETWEEN l.from_date AND l.to_date) THEN 'true' ELSE 'false' END AS ap_status"
            + " FROM attendance a JOIN attendance_detail d ON d.att_id = a.att_id AND NOT d.att_status"
            + " JOIN student s ON s.std_id = d.std_id WHERE a.att_date = ? ORDER BY a.snd, a._class, s.name";

    private static final String TIMETABLE = "SELECT t.day_name AS \"day\", t.start_time, t.end_time, sb.e_sub_name,"
            + " " + standardName("t.standard") + " AS snd, t._class, e.name AS emp_name FROM timetable t"
            + " JOIN subject sb ON sb.sub_id = t.sub_id JOIN employee e ON e.emp_id = t.emp_id";

    /** A student's marks between two dates: args = student id, from, to. */
    private static List<Map<String, String>> marks(SchoolServer s, Object[] args) {
        return s.query("SELECT a.att_id, FORMATDATETIME(a.att_date, 'dd-MM-yyyy') AS att_date, a.snd, a._class, d.att_status"
                + " FROM attendance_detail d JOIN attendance a ON a.att_id = d.att_id WHERE d.std_id = ?"
                + " AND a.att_date BETWEEN ? AND ? ORDER BY a.att_date", args);
    }

    /**
     * The days of the asked month (params month, year, emp_id) up to today, each with the punches and a status:
     * present when punched in that day, else absent.
     */
    private static List<Map<String, String>> monthDays(SchoolServer s, Map<String, String> p, String present, String absent) {
        Integer month = num(p.get("month")), year = num(p.get("year"));
        if (month == null || year == null || month < 1 || month > 12) {
            return new ArrayList<>();
        }
        YearMonth ym = YearMonth.of(year, month);
        LocalDate today = LocalDate.now();
        int days = ym.isAfter(YearMonth.from(today)) ? 0 : ym.equals(YearMonth.from(today)) ? today.getDayOfMonth() : ym.lengthOfMonth();
        Date first = Date.valueOf(ym.atDay(1));
        List<Map<String, String>> rows = s.query(MONTH_DAYS, first, first, days, first, num(p.get("emp_id")));
        for (Map<String, String> r : rows) {
            r.put("status", r.remove("ea_id") == null ? absent : present);
        }
        return rows;
    }

    /** Where the phone was, as the reports show it: "latitude,longitude". */
    private static String location(Map<String, String> p) {
        String lat = p.get("latitude"), lng = p.get("longitude");
        return lat == null || lng == null ? "" : lat + "," + lng;
    }

    private static String status(String attStatus) {
        return "TRUE".equalsIgnoreCase(attStatus) ? "Present" : "Absent";
    }

    /** Keeps a generated report and answers its URL as {"Success":"1","result":url}. */
    private static String file(SchoolServer s, String name, byte[] bytes) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("Success", "1");
        a.put("result", s.storeFile(name, Base64.getEncoder().encodeToString(bytes)));
        return SchoolServer.json(a);
    }

    /** A PDF with a title and a table. */
    static byte[] pdf(String title, String[] head, List<String[]> rows) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document doc = new Document();
        PdfWriter.getInstance(doc, out);
        doc.open();
        doc.add(new Paragraph(title));
        doc.add(new Paragraph(" "));
        PdfPTable table = new PdfPTable(head.length);
        for (String h : head) {
            table.addCell(h);
        }
        for (String[] r : rows) {
            for (String c : r) {
                table.addCell(c == null ? "" : c);
            }
        }
        doc.add(table);
        doc.close();
        return out.toByteArray();
    }

    /** The sample school's documents are named by file in the data file: each gets a one-page PDF, kept and linked. */
    private static void storeSampleDocuments(SchoolServer s) {
        for (Map<String, String> d : s.query("SELECT doc_id, doc_name, document FROM student_document WHERE document NOT LIKE 'http%'")) {
            List<String[]> none = new ArrayList<>();
            String url = s.storeFile(d.get("document"), Base64.getEncoder().encodeToString(
                    pdf(d.get("doc_name"), new String[]{"Document"}, none)));
            s.update("UPDATE student_document SET document = ? WHERE doc_id = ?", url, num(d.get("doc_id")));
        }
    }

    /** {"Success": "1" when ok, one or two named lists}. */
    static String answer(boolean ok, String k1, List<Map<String, String>> v1, String k2, List<Map<String, String>> v2) {
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("Success", ok ? "1" : "0");
        a.put(k1, v1);
        if (k2 != null) {
            a.put(k2, v2);
        }
        return SchoolServer.json(a);
    }

    /** A comma list as the app sends it ("5,7," with a trailing comma), as an SQL array. */
    static Object[] list(String csv) {
        List<String> items = new ArrayList<>();
        if (csv != null) {
            for (String item : csv.split(",")) {
                if (!item.trim().isEmpty()) {
                    items.add(item.trim());
                }
            }
        }
        return items.toArray();
    }

    static Integer num(String v) {
        try {
            return v == null || v.trim().isEmpty() ? null : Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static final DateTimeFormatter[] DATES = {
            DateTimeFormatter.ofPattern("MM-dd-uuuu").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("MM-dd-uu").withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("dd-MMM-uuuu", Locale.ENGLISH).withResolverStyle(ResolverStyle.STRICT),
            DateTimeFormatter.ofPattern("uuuu-MM-dd").withResolverStyle(ResolverStyle.STRICT)};

    /**
     * A date as the app sends it: MM-dd-yyyy mostly, MM-dd-yy on some first loads, dd-MMM-yyyy on the unit-progress
     * report's first load; null when absent or not a date.
     */
    static Date date(String v) {
        if (v == null) {
            return null;
        }
        for (DateTimeFormatter f : DATES) {
            try {
                return Date.valueOf(LocalDate.parse(v.trim(), f));
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        return null;
    }
}
