// Stands in for the school's teaching web methods: homework (diary, reports, attachments, submissions), unit progress and the
// chapters of a subject, the teaching schedule (Teaching_Schedule_WebService.asmx, same server), MCQ exam results,
// class tests, the standards and years, results with each student's result PDF, and the student progress charts.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TeachingMethods implements SchoolServer.WebMethods {

    /** The homework row as the homework lists read it (HomeworkBean); standard and snd are the standard code. */
    private static final String HOMEWORK = "SELECT h.hw_id, h.snd, h.snd AS standard, h._class AS class_id, h.sub_id,"
            + " s.e_sub_name, s.e_sub_name AS sub_name, h.class_work, h.homework, e.name, '' AS med,"
            + " (SELECT COUNT(*) FROM homework_query q WHERE q.hm_id = h.hw_id) AS total_qry,"
            + " FORMATDATETIME(h.hw_date, 'dd-MM-yyyy') AS hw_date"
            + " FROM homework h LEFT JOIN subject s ON s.sub_id = h.sub_id LEFT JOIN employee e ON e.emp_id = h.create_by";

    /** The unit-progress row (UnitProgressBean); a chapter entry shows its chapter and status as description. */
    private static final String UNIT_PROGRESS = "SELECT u.p_id, u.snd, COALESCE(st.snd, 'Standard ' || u.snd) AS snd_full,"
            + " u._class, u.sub_id, s.e_sub_name, COALESCE(u.description, c.e_ch_name || ' - ' || u.p_status) AS \"desc\","
            + " FORMATDATETIME(u.p_date, 'dd-MMM-yyyy', 'en') AS \"date\""
            + " FROM unit_progress u LEFT JOIN subject s ON s.sub_id = u.sub_id LEFT JOIN subject_chapter c ON c.ch_id = u.ch_id"
            + " LEFT JOIN school_standard st ON st.id = u.snd";

    /** An employee sees the teaching schedule of the classes they teach; a principal (type "a") sees every one. */
    private static final String TEACHER = " AND (y.emp_id = ? OR EXISTS (SELECT 1 FROM employee a WHERE a.emp_id = ? AND a.type = 'a'))";

    @Override
    public void register(SchoolServer s) {
        // the sample school's stored files (attachments and handed-in homework)
        for (Map<String, String> f : s.query("SELECT filename AS name FROM homework_file UNION SELECT file_name FROM homework_submission")) {
            s.storeFile(f.get("name"), Base64.getEncoder().encodeToString(
                    ("Sample file " + f.get("name")).getBytes(StandardCharsets.UTF_8)));
        }

        // ---- homework ----

        // date as the diary sends it: yyyy-MMMM-dd, e.g. 2026-March-02
        s.on("display_homework_for_employee", p -> s.rows(HOMEWORK
                        + " WHERE h.deleted = FALSE AND h.create_by = ? AND h.hw_date = PARSEDATETIME(?, 'yyyy-MMMM-dd', 'en')"
                        + " AND h.ins_id = ? ORDER BY h.hw_id",
                num(p.get("emp_id")), p.get("date"), num(p.get("ins_id"))));

        s.on("display_homework_for_student", p -> s.rows(HOMEWORK
                        + " WHERE h.deleted = FALSE AND h.snd = ? AND h._class = ? AND h.hw_date = PARSEDATETIME(?, 'yyyy-MMMM-dd', 'en')"
                        + " AND h.ins_id = ? ORDER BY h.hw_id",
                p.get("snd"), p.get("_class"), p.get("date"), num(p.get("ins_id"))));

        s.on("insert_homework", p -> {
            String hwId = s.insert("INSERT INTO homework (snd, _class, sub_id, class_work, homework, hw_date, ins_id, create_by)"
                            + " VALUES (?, ?, ?, ?, ?, CURRENT_DATE, ?, ?)",
                    p.get("snd"), p.get("_class"), num(p.get("sub_id")), p.get("class_work"), p.get("homework"),
                    num(p.get("ins_id")), num(p.get("create_by")));
            storeHomeworkFiles(s, hwId, p.get("file"), p.get("base64"));
            return s.success();
        });

        s.on("update_homework", p -> {
            int n = s.update("UPDATE homework SET snd = ?, _class = ?, sub_id = ?, class_work = ?, homework = ?, modify_by = ?"
                            + " WHERE hw_id = ? AND deleted = FALSE",
                    p.get("snd"), p.get("_class"), num(p.get("sub_id")), p.get("class_work"), p.get("homework"),
                    num(p.get("modify_by")), num(p.get("hw_id")));
            if (n == 0) return s.fail();
            storeHomeworkFiles(s, p.get("hw_id"), p.get("file"), p.get("base64"));
            return s.success();
        });

        // the homework and its files; file[] is read as FileBean (file_id, filename = the file's address)
        s.on("select_homework", p -> {
            List<Map<String, String>> hw = s.query(HOMEWORK + " WHERE h.deleted = FALSE AND h.hw_id = ?", num(p.get("hw_id")));
            List<Map<String, String>> files = s.query("SELECT file_id, CONCAT(CAST(? AS VARCHAR), filename) AS filename, orignal_file_name"
                    + " FROM homework_file WHERE hw_id = ? AND deleted = FALSE ORDER BY file_id", s.url("/files/"), num(p.get("hw_id")));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", hw.isEmpty() ? "0" : "1");
            answer.put("result", hw);
            answer.put("file", files);
            return SchoolServer.json(answer);
        });

        s.on("delete_homework", p -> s.update("UPDATE homework SET deleted = TRUE, delete_by = ? WHERE hw_id = ? AND deleted = FALSE",
                num(p.get("delete_by")), num(p.get("hw_id"))) > 0 ? s.success() : s.fail());

        s.on("delete_homework_file", p -> s.update(
                "UPDATE homework_file SET deleted = TRUE, delete_by = ? WHERE file_id = ? AND deleted = FALSE",
                num(p.get("delete_by")), num(p.get("file_id"))) > 0 ? s.success() : s.fail());

        // the students of the homework's class, each with submit_homework "1" when they handed it in
        s.on("display_homework_submit_for_employee", p -> s.rows(
                "SELECT CAST(? AS VARCHAR) AS hw_id, st.std_id, st.name AS student_name, st.roll_no, st.parents_mobile_no, st.city, st.profile_pic,"
                        + " CASE WHEN EXISTS (SELECT 1 FROM homework_submission hs WHERE hs.hw_id = ? AND hs.std_id = st.std_id)"
                        + " THEN '1' ELSE '0' END AS submit_homework"
                        + " FROM student st WHERE st.standard || st.streem = ? AND st._class = ? AND (? = '' OR st.medium = ?)"
                        + " AND st.ins_id = ? ORDER BY LENGTH(st.roll_no), st.roll_no, st.name",
                p.get("hw_id"), num(p.get("hw_id")), p.get("snd"), p.get("_class"), nz(p.get("med")), nz(p.get("med")),
                num(p.get("ins_id"))));

        s.on("display_homework_submit_for_stduent", p -> s.rows(
                "SELECT hs_id, hw_id, CONCAT(CAST(? AS VARCHAR), file_name) AS file_name, orignal_file_name FROM homework_submission"
                        + " WHERE hw_id = ? AND std_id = ? ORDER BY hs_id",
                s.url("/files/"), num(p.get("hw_id")), num(p.get("user_id"))));

        // ---- unit progress and chapters ----

        s.on("display_unit_progress_by_employee", p -> s.rows(UNIT_PROGRESS
                + " WHERE u.deleted = FALSE AND u.create_by = ? ORDER BY u.p_date DESC, u.p_id DESC", num(p.get("emp_id"))));

        s.on("display_unit_progress_for_student", p -> s.rows(UNIT_PROGRESS
                        + " WHERE u.deleted = FALSE AND u.snd = ? AND u._class = ? AND u.sub_id = ? ORDER BY u.p_date DESC, u.p_id DESC",
                p.get("snd"), p.get("_class"), num(p.get("sub_id"))));

        // two callers: the log (desc, date dd-MMM-yyyy, ins_id) and the chapter status (ch_id, p_status), which is
        // refused when the class already has that status for the chapter
        s.on("insert_unit_progress", p -> {
            if (p.containsKey("ch_id")) {
                return s.update("INSERT INTO unit_progress (snd, _class, sub_id, ch_id, p_status, p_date, create_by)"
                                + " SELECT ?, ?, ?, ?, ?, CURRENT_DATE, ? FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM unit_progress"
                                + " WHERE deleted = FALSE AND snd = ? AND _class = ? AND sub_id = ? AND ch_id = ? AND p_status = ?)",
                        p.get("snd"), p.get("_class"), num(p.get("sub_id")), num(p.get("ch_id")), p.get("p_status"),
                        num(p.get("create_by")), p.get("snd"), p.get("_class"), num(p.get("sub_id")), num(p.get("ch_id")),
                        p.get("p_status")) > 0 ? s.success() : s.fail();
            }
            s.insert("INSERT INTO unit_progress (snd, _class, sub_id, description, p_date, ins_id, create_by)"
                            + " VALUES (?, ?, ?, ?, PARSEDATETIME(?, 'dd-MMM-yyyy', 'en'), ?, ?)",
                    p.get("snd"), p.get("_class"), num(p.get("sub_id")), p.get("desc"), p.get("date"),
                    num(p.get("ins_id")), num(p.get("create_by")));
            return s.success();
        });

        s.on("update_unit_progress", p -> s.update("UPDATE unit_progress SET snd = ?, _class = ?, sub_id = ?, description = ?,"
                        + " p_date = PARSEDATETIME(?, 'dd-MMM-yyyy', 'en'), ins_id = ?, modify_by = ? WHERE p_id = ? AND deleted = FALSE",
                p.get("snd"), p.get("_class"), num(p.get("sub_id")), p.get("desc"), p.get("date"), num(p.get("ins_id")),
                num(p.get("modify_by")), num(p.get("p_id"))) > 0 ? s.success() : s.fail());

        s.on("delete_unit_progress", p -> s.update(
                "UPDATE unit_progress SET deleted = TRUE, delete_by = ? WHERE p_id = ? AND deleted = FALSE",
                num(p.get("delete_by")), num(p.get("p_id"))) > 0 ? s.success() : s.fail());

        s.on("get_chapter_by_subject", p -> s.rows("SELECT c.ch_id, c.ch_name, c.e_ch_name, c.sub_id, s.e_sub_name"
                + " FROM subject_chapter c LEFT JOIN subject s ON s.sub_id = c.sub_id WHERE c.sub_id = ? ORDER BY c.ch_id",
                num(p.get("subject_id"))));

        s.on("get_chapter_by_subject_and_sem", p -> s.rows("SELECT c.ch_id, c.ch_name, c.e_ch_name, c.sub_id, s.e_sub_name,"
                        + " c.eng_video, c.guj_video, c.eng_book, c.guj_book"
                        + " FROM subject_chapter c LEFT JOIN subject s ON s.sub_id = c.sub_id WHERE c.sub_id = ? AND c.sem = ?"
                        + " ORDER BY c.ch_id",
                num(p.get("subject_id")), p.get("sem")));

        // ---- teaching schedule ----

        // {"Success":"1","result":[{"<standard>":[{"class":"A"},...],...}]}: one object holding every standard
        s.on("display_teaching_snd_and_class_sp", p -> {
            List<Map<String, String>> rows = s.query("SELECT DISTINCT y.snd, y._class FROM teach_syllabus y"
                            + " WHERE y.ins_id = ?" + TEACHER
                            + " ORDER BY y.snd, y._class",
                    num(p.get("ins_id")), num(p.get("emp_id")), num(p.get("emp_id")));
            Map<String, List<Map<String, String>>> standards = new LinkedHashMap<>();
            for (Map<String, String> r : rows) {
                Map<String, String> cls = new LinkedHashMap<>();
                cls.put("class", r.get("_class"));
                standards.computeIfAbsent(r.get("snd"), k -> new ArrayList<>()).add(cls);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", standards.isEmpty() ? "0" : "1");
            List<Object> result = new ArrayList<>();
            if (!standards.isEmpty()) result.add(standards);
            answer.put("result", result);
            return SchoolServer.json(answer);
        });

        s.on("display_teaching_schedule_wise_subject_sp", p -> s.rows("SELECT DISTINCT y.snd AS std_id, y.sub_id, s.e_sub_name"
                        + " FROM teach_syllabus y JOIN subject s ON s.sub_id = y.sub_id"
                        + " WHERE y.ins_id = ? AND y.snd = ? AND y._class = ?" + TEACHER + " ORDER BY s.e_sub_name",
                num(p.get("ins_id")), p.get("snd"), p.get("_class"), num(p.get("emp_id")), num(p.get("emp_id"))));

        s.on("display_employee_and_class_wise_syllabus", p -> s.rows("SELECT y.sy_id, y.sr, y.sub_id, y.chapter_id, c.ch_name,"
                        + " c.e_ch_name, y.snd, y.topic, FORMATDATETIME(y.start_date, 'dd-MM-yyyy') AS \"date\", y.days,"
                        + " y.hours AS horse, y.approve_status, COALESCE(ap.name, '') AS approve_by, y.complete_status,"
                        + " COALESCE(co.name, '') AS complete_by"
                        + " FROM teach_syllabus y JOIN subject_chapter c ON c.ch_id = y.chapter_id"
                        + " LEFT JOIN employee ap ON ap.emp_id = y.approve_by LEFT JOIN employee co ON co.emp_id = y.complete_by"
                        + " WHERE y.ins_id = ? AND y.snd = ? AND y._class = ? AND y.sub_id = ? AND y.sy_month = ?" + TEACHER
                        + " ORDER BY y.sr, y.sy_id",
                num(p.get("ins_id")), p.get("snd"), p.get("_class"), num(p.get("sub_id")), num(p.get("month")),
                num(p.get("emp_id")), num(p.get("emp_id"))));

        // chapter_id is the schedule row (sy_id): in progress <-> complete; an approved chapter stays as it is
        s.on("insert_complete_chapter", p -> s.update("UPDATE teach_syllabus SET complete_status = CASE complete_status"
                        + " WHEN '0' THEN '1' ELSE '0' END, complete_by = ? WHERE sy_id = ? AND complete_status IN ('0', '1')",
                num(p.get("create_by")), num(p.get("chapter_id"))) > 0 ? s.success() : s.fail());

        // complete <-> approved
        s.on("insert_approve_chapter", p -> s.update("UPDATE teach_syllabus SET"
                        + " approve_status = CASE complete_status WHEN '1' THEN '1' ELSE '0' END,"
                        + " complete_status = CASE complete_status WHEN '1' THEN '2' ELSE '1' END,"
                        + " approve_by = CASE complete_status WHEN '1' THEN ? END"
                        + " WHERE sy_id = ? AND complete_status IN ('1', '2')",
                num(p.get("approve_by")), num(p.get("chapter_id"))) > 0 ? s.success() : s.fail());

        // ---- MCQ exams ----

        s.on("display_exam_by_employee", p -> s.rows("SELECT m.test_id, m.title, COALESCE(st.snd, m.snd) AS snd, m.no_of_que,"
                        + " m.total_marks, m.time_in_minit, m.publis_status, e.name AS fac_name"
                        + " FROM mcq_exam m LEFT JOIN school_standard st ON st.id = m.snd LEFT JOIN employee e ON e.emp_id = m.emp_id"
                        + " WHERE m.emp_id = ? AND m.ins_id = ? ORDER BY m.test_id DESC",
                num(p.get("emp_id")), num(p.get("ins_id"))));

        s.on("display_all_student_test_result", p -> s.rows("SELECT r.test_id, st.name, st.gr_no, st.profile_pic AS image,"
                        + " r.time_taken AS \"time\", r.right_que, r.wrong_que, r.skip_que, r.obtain_marks, m.total_marks"
                        + " FROM mcq_exam_result r JOIN mcq_exam m ON m.test_id = r.test_id JOIN student st ON st.std_id = r.std_id"
                        + " WHERE r.test_id = ? AND m.ins_id = ? ORDER BY r.obtain_marks DESC, st.name",
                num(p.get("test_id")), num(p.get("ins_id"))));

        // ---- standards, class tests ----

        s.on("display_standard", p -> s.rows("SELECT id, snd FROM school_standard ORDER BY sort_no"));

        // the test date comes as MM-dd-yyyy
        s.on("create_daily_test", p -> {
            s.insert("INSERT INTO class_test (ins_id, test_date, snd, _class, sub_id, total_marks, title, type, year_id, create_by)"
                            + " VALUES (?, PARSEDATETIME(?, 'MM-dd-yyyy'), ?, ?, ?, ?, ?, ?, ?, ?)",
                    num(p.get("ins_id")), p.get("test_date"), p.get("snd"), p.get("_class"), num(p.get("sub_id")),
                    num(p.get("total_marks")), p.get("title"), p.get("type"), num(p.get("year_id")), num(p.get("create_by")));
            return s.success();
        });

        s.on("display_daily_test_for_emp", p -> s.rows("SELECT t.test_id, t.title, FORMATDATETIME(t.test_date, 'dd-MM-yyyy') AS test_date,"
                        + " FORMATDATETIME(t.test_date, 'MMMM yyyy', 'en') AS \"month\", t.total_marks, t.type, s.e_sub_name, t.snd, t._class"
                        + " FROM class_test t LEFT JOIN subject s ON s.sub_id = t.sub_id"
                        + " WHERE t.ins_id = ? AND t.create_by = ? AND t.snd = ? AND t._class = ? AND t.sub_id = ? ORDER BY t.test_date",
                num(p.get("ins_id")), num(p.get("emp_id")), p.get("snd"), p.get("_class"), num(p.get("sub_id"))));

        // ---- results ----

        // The year list is read both as (year_id, year_name) by the inquiry form and as (emp_id, name, working) by the
        // results screen.
        s.on("display_year", p -> s.rows("SELECT year_id, year_name, year_id AS emp_id, year_name AS name,"
                + " CASE WHEN working THEN 'true' ELSE 'false' END AS working FROM academic_year ORDER BY year_id"));

        s.on("display_result_for_employee", p -> s.rows("SELECT r.r_id, r.title, FORMATDATETIME(r.result_date, 'yyyy-MM-dd''T''HH:mm:ss')"
                        + " AS result_date, r.snd, r.med, y.year_name AS \"year\", r.create_by, e.name AS emp_name, r.title AS result"
                        + " FROM exam_result r JOIN academic_year y ON y.year_id = r.year_id LEFT JOIN employee e ON e.emp_id = r.create_by"
                        + " WHERE r.ins_id = ? AND r.year_id = ? ORDER BY r.result_date DESC",
                num(p.get("ins_id")), num(p.get("year_id"))));

        s.on("display_student_and_marks", p -> s.rows("SELECT m.m_id, m.r_id, st.name, st.roll_no, st.gr_no, st.profile_pic"
                + " FROM exam_result_marks m JOIN student st ON st.std_id = m.std_id WHERE m.r_id = ?"
                + " ORDER BY LENGTH(st.roll_no), st.roll_no, st.name", num(p.get("r_id"))));

        // {"result":"<address of the student's result PDF>"}; the PDF is made from the marks the first time it is asked for
        s.on("display_result_pdf", p -> {
            List<Map<String, String>> rows = s.query("SELECT m.m_id, r.title, y.year_name, st.name, st.roll_no, st.gr_no,"
                    + " m.obtained_marks, m.total_marks, m.grade FROM exam_result_marks m JOIN exam_result r ON r.r_id = m.r_id"
                    + " JOIN academic_year y ON y.year_id = r.year_id JOIN student st ON st.std_id = m.std_id WHERE m.m_id = ?",
                    num(p.get("m_id")));
            if (rows.isEmpty()) return s.fail();
            Map<String, String> r = rows.get(0);
            String name = "result_" + r.get("m_id") + ".pdf";
            String url = s.file(name) != null ? s.url("/files/" + name) : s.storeFile(name, Base64.getEncoder().encodeToString(pdf(
                    r.get("title") + " " + r.get("year_name"),
                    "Name: " + r.get("name"),
                    "Roll No: " + r.get("roll_no") + "   GR No: " + r.get("gr_no"),
                    "Marks: " + r.get("obtained_marks") + " / " + r.get("total_marks"),
                    "Grade: " + r.get("grade"))));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", "1");
            answer.put("result", url);
            return SchoolServer.json(answer);
        });

        // ---- student progress ----

        // result: the months with marks (latest first), result1: each month's percentage (oldest first);
        // a student without marks gets "[]", which the month screen reads as no data
        s.on("get_progress_month", p -> {
            String from = " FROM student_progress sp JOIN student st ON st.std_id = sp.std_id"
                    + " WHERE sp.std_id = ? AND st.standard || st.streem = ? AND st._class = ? AND sp.ins_id = ?";
            Object[] args = {num(p.get("std_id")), p.get("snd"), p.get("_class"), num(p.get("ins_id"))};
            List<Map<String, String>> months = s.query("SELECT YEAR(sp.progress_date) AS \"year\","
                    + " MONTH(sp.progress_date) AS \"month\"" + from + " GROUP BY YEAR(sp.progress_date), MONTH(sp.progress_date)"
                    + " ORDER BY 1 DESC, 2 DESC", args);
            List<Map<String, String>> per = s.query("SELECT FORMATDATETIME(MIN(sp.progress_date), 'MMM yyyy', 'en') AS \"month\","
                    + " CAST(ROUND(SUM(sp.progress) * 100.0 / SUM(sp.total_progress)) AS INT) AS per" + from
                    + " GROUP BY YEAR(sp.progress_date), MONTH(sp.progress_date) ORDER BY MIN(sp.progress_date)", args);
            if (months.isEmpty()) return "[]";
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", "1");
            answer.put("result", months);
            answer.put("result1", per);
            return SchoolServer.json(answer);
        });

        // result: the month's days 1 to 15, result1: day 16 to the end
        s.on("get_student_progress_chart", p -> {
            String select = "SELECT FORMATDATETIME(progress_date, 'dd MMM', 'en') AS title, progress, total_progress"
                    + " FROM student_progress WHERE std_id = ? AND YEAR(progress_date) = ? AND MONTH(progress_date) = ?"
                    + " AND ins_id = ? AND DAY_OF_MONTH(progress_date) ";
            Object[] args = {num(p.get("std_id")), num(p.get("year")), num(p.get("month")), num(p.get("ins_id"))};
            List<Map<String, String>> first = s.query(select + "<= 15 ORDER BY progress_date", args);
            List<Map<String, String>> second = s.query(select + "> 15 ORDER BY progress_date", args);
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", first.isEmpty() && second.isEmpty() ? "0" : "1");
            answer.put("result", first);
            answer.put("result1", second);
            return SchoolServer.json(answer);
        });
    }

    /** Stores each uploaded attachment (names and base64 texts comma-separated in the same order) of a homework. */
    private static void storeHomeworkFiles(SchoolServer s, String hwId, String names, String base64s) {
        String[] name = nz(names).split(",");
        String[] data = nz(base64s).split(",");
        for (int i = 0; i < name.length && i < data.length; i++) {
            if (name[i].trim().isEmpty() || data[i].trim().isEmpty()) continue;
            String url = s.storeFile(name[i].trim(), data[i].trim());
            s.insert("INSERT INTO homework_file (hw_id, filename, orignal_file_name) VALUES (?, ?, ?)",
                    num(hwId), url.substring(url.lastIndexOf('/') + 1), name[i].trim());
        }
    }

    /** A number the app sends as text; empty or not a number gives null (which matches no row). */
    private static Integer num(String v) {
        try {
            return v == null ? null : Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    /** A one-page PDF with the given lines (Helvetica), for the result sheets. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 20 TL\n");
        for (String l : lines) {
            text.append('(').append(l.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        text.append("ET\n");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.toString().getBytes(StandardCharsets.ISO_8859_1).length + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.toString().getBytes(StandardCharsets.ISO_8859_1).length;
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
