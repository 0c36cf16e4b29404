// Stands in for the school's leave web methods: students' leave (list, approve or set back to pending, hide,
// reports) and the staff's own leave (apply with an attachment, edit, delete, approve or reject with a reason).
package standin;

import java.util.List;
import java.util.Map;

public class LeaveMethods implements SchoolServer.WebMethods {

    /** The dates of a leave as the lists parse them: yyyy-MM-dd'T'HH:mm:ss. */
    private static String t(String column) {
        return "FORMATDATETIME(" + column + ", 'yyyy-MM-dd''T''HH:mm:ss') AS " + column;
    }

    /** A staff leave as both lists read it. */
    private static final String EMPLOYEE_LEAVE = "SELECT l.l_id, l.emp_id, e.name, " + t("from_date") + ", " + t("to_date")
            + ", l.reason, l.file_name, l.l_status, l.ap_reason FROM employee_leave l JOIN employee e ON e.emp_id = l.emp_id";

    @Override
    public void register(SchoolServer s) {

        // ---- students' leave ----

        // the leaves the employee may see: every one for a principal (type "a"), else those of the classes the employee
        // is class teacher of; hidden ones are left out
        s.on("display_leave_for_employee_sp", p -> s.rows(
                "SELECT l.l_id, s.name, " + StudentsAndAttendanceMethods.standardName("s.standard || s.streem") + " AS snd, s._class, " + t("from_date")
                        + ", " + t("to_date") + ", l.reason, l.total_leave, l.ap_status, l.file_name FROM student_leave l"
                        + " JOIN student s ON s.std_id = l.std_id WHERE l.hide = FALSE AND l.ins_id = COALESCE(?, l.ins_id)"
                        + " AND (EXISTS (SELECT 1 FROM employee a WHERE a.emp_id = ? AND a.type = 'a') OR EXISTS (SELECT 1"
                        + " FROM class_teacher ct WHERE ct.emp_id = ? AND ct.snd = s.standard || s.streem AND ct._class = s._class))"
                        + " ORDER BY l.from_date DESC, l.l_id DESC",
                StudentsAndAttendanceMethods.num(p.get("ins_id")), StudentsAndAttendanceMethods.num(p.get("user_id")), StudentsAndAttendanceMethods.num(p.get("user_id"))));

        // approve and set back to pending are the same call: it turns the leave over and answers its new status
        s.on("leave_appleave_approve", p -> {
            Integer id = StudentsAndAttendanceMethods.num(p.get("leave_id"));
            s.update("UPDATE student_leave SET ap_status = CASE WHEN ap_status = 'true' THEN 'false' ELSE 'true' END WHERE l_id = ?", id);
            return s.rows("SELECT ap_status AS status, COALESCE(NULLIF(total_leave, ''),"
                    + " CAST(DATEDIFF(DAY, from_date, to_date) + 1 AS VARCHAR)) AS total_leave FROM student_leave WHERE l_id = ?", id);
        });

        // both lists hide with this call; a staff leave's id is above every student leave's (see schema/03-leave.sql)
        s.on("leave_hide", p -> {
            Integer id = StudentsAndAttendanceMethods.num(p.get("leave_id"));
            return s.update("UPDATE student_leave SET hide = TRUE WHERE l_id = ?", id)
                    + s.update("UPDATE employee_leave SET hide = TRUE WHERE l_id = ?", id) > 0 ? s.success() : s.fail();
        });

        // the students on leave on a date, with who approved it (dates dd-MM-yyyy, shown as they come)
        s.on("display_all_leave_for_admin_sp", p -> s.rows(
                "SELECT l.l_id, s.name, " + StudentsAndAttendanceMethods.standardName("s.standard || s.streem") + " AS snd, s._class,"
                        + " FORMATDATETIME(l.from_date, 'dd-MM-yyyy') AS from_date, FORMATDATETIME(l.to_date, 'dd-MM-yyyy') AS to_date,"
                        + " l.reason, l.total_leave, l.ap_status, l.file_name, COALESCE(e.name, '') AS emp_name FROM student_leave l"
                        + " JOIN student s ON s.std_id = l.std_id LEFT JOIN employee e ON e.emp_id = l.ap_by"
                        + " WHERE CAST(? AS DATE) BETWEEN l.from_date AND l.to_date AND l.ins_id = COALESCE(?, l.ins_id)"
                        + " ORDER BY s.name", StudentsAndAttendanceMethods.date(p.get("date")), StudentsAndAttendanceMethods.num(p.get("ins_id"))));

        // a student's approved leaves: dates, days and the approver's name
        s.on("display_leave_report_for_student", p -> s.rows(
                "SELECT FORMATDATETIME(l.from_date, 'dd-MM-yyyy') AS from_date, FORMATDATETIME(l.to_date, 'dd-MM-yyyy') AS to_date,"
                        + " CAST(DATEDIFF(DAY, l.from_date, l.to_date) + 1 AS VARCHAR) AS \"day\", COALESCE(e.name, '') AS name"
                        + " FROM student_leave l LEFT JOIN employee e ON e.emp_id = l.ap_by WHERE l.std_id = ? AND l.ap_status = 'true'"
                        + " ORDER BY l.from_date", StudentsAndAttendanceMethods.num(p.get("user_id"))));

        // ---- the staff's own leave ----

        // the attachment comes as a file name and its Base64; it is kept and its URL stored
        s.on("insert_employee_leave", p -> s.update(
                "INSERT INTO employee_leave (emp_id, from_date, to_date, reason, file_name, ins_id) VALUES (?, ?, ?, ?, ?, COALESCE(?, 1))",
                StudentsAndAttendanceMethods.num(p.get("create_by")), StudentsAndAttendanceMethods.date(p.get("from_date")), StudentsAndAttendanceMethods.date(p.get("to_date")), p.get("reason"),
                attachment(s, p), StudentsAndAttendanceMethods.num(p.get("ins_id"))) > 0 ? s.success() : s.fail());

        // without a new attachment the stored one stays
        s.on("update_employee_leave", p -> {
            String file = attachment(s, p);
            return s.update("UPDATE employee_leave SET from_date = ?, to_date = ?, reason = ?, file_name = CASE WHEN CAST(? AS VARCHAR) = ''"
                            + " THEN file_name ELSE CAST(? AS VARCHAR) END, modify_by = ? WHERE l_id = ?",
                    StudentsAndAttendanceMethods.date(p.get("from_date")), StudentsAndAttendanceMethods.date(p.get("to_date")), p.get("reason"), file, file,
                    StudentsAndAttendanceMethods.num(p.get("modify_by")), StudentsAndAttendanceMethods.num(p.get("l_id"))) > 0 ? s.success() : s.fail();
        });

        s.on("delete_employee_leave", p -> s.update("DELETE FROM employee_leave WHERE l_id = ?", StudentsAndAttendanceMethods.num(p.get("l_id"))) > 0
                ? s.success() : s.fail());

        s.on("display_emp_leave_by_emp", p -> s.rows(EMPLOYEE_LEAVE
                        + " WHERE l.emp_id = ? AND l.hide = FALSE AND l.ins_id = COALESCE(?, l.ins_id) ORDER BY l.from_date DESC",
                StudentsAndAttendanceMethods.num(p.get("emp_id")), StudentsAndAttendanceMethods.num(p.get("ins_id"))));

        s.on("display_employee_leave_for_admin", p -> s.rows(EMPLOYEE_LEAVE
                + " WHERE l.hide = FALSE AND l.ins_id = COALESCE(?, l.ins_id) ORDER BY l.from_date DESC", StudentsAndAttendanceMethods.num(p.get("ins_id"))));

        // status "p", "r" or "a" with the approver's reason; answers the stored status and reason
        s.on("update_emp_leave_status_reason", p -> {
            Integer id = StudentsAndAttendanceMethods.num(p.get("l_id"));
            if (s.update("UPDATE employee_leave SET l_status = ?, ap_by = ?, ap_reason = ? WHERE l_id = ?",
                    p.get("status"), StudentsAndAttendanceMethods.num(p.get("ap_by")), p.get("ap_reason"), id) == 0) {
                return s.fail();
            }
            List<Map<String, String>> leave = s.query("SELECT l_status, ap_reason FROM employee_leave WHERE l_id = ?", id);
            return StudentsAndAttendanceMethods.answer(true, "result", leave, null, null);
        });
    }

    /** Keeps an uploaded attachment and gives its URL; "" when none came. */
    private static String attachment(SchoolServer s, Map<String, String> p) {
        String base64 = p.get("base64");
        return base64 == null || base64.trim().isEmpty() ? "" : s.storeFile(p.get("file_name"), base64);
    }
}
