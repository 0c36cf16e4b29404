// Stands in for the admission inquiry desk's web service (the inquiry Webservice.URL), its calls to the school's
// main service (institutes, academic years, a new inquiry), and the college portal scripts it reads (original
// documents, colleges). Dates come as MM-dd-yyyy; the lists answer them as yyyy-MM-ddTHH:mm:ss.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class InquiryDeskMethods implements SchoolServer.WebMethods {

    /** The day a MM-dd-yyyy parameter names. */
    private static final String DAY = "CAST(PARSEDATETIME(?, 'MM-dd-yyyy') AS DATE)";
    private static final String STAMP = "'yyyy-MM-dd''T''HH:mm:ss'";

    private static final String FROM = " FROM inq_inquiry q"
            + " LEFT JOIN inq_standard st ON st.snd_short = LOWER(q.snd)"
            + " LEFT JOIN inq_councillor c ON c.coun_id = q.coun_id"
            + " LEFT JOIN institute i ON i.institute_id = q.ins_id";

    /** One inquiry as viewinfobean reads it. */
    private static final String VIEWINFO = "SELECT q.inq_id, q.name, COALESCE(st.snd, q.snd) AS snd, q.ins_id,"
            + " q.address AS \"add\", q.mobile, COALESCE(c.name, '') AS inquiry_by, q.gender, q.pre_school AS last_school,"
            + " i.institute_name AS institute, CASE q.med WHEN 'e' THEN 'English' ELSE 'Gujarati' END AS med, q.city,"
            + " FORMATDATETIME(q.inq_date, " + STAMP + ") AS inq_date" + FROM;

    /** One inquiry as facultybean reads it. */
    private static final String FACULTY = "SELECT q.name, COALESCE(st.snd, q.snd) AS snd, q.semester, q.address AS \"add\","
            + " q.mobile, q.gender, q.pre_school, i.institute_name AS institute,"
            + " CASE q.med WHEN 'e' THEN 'English' ELSE 'Gujarati' END AS med_full, q.city,"
            + " FORMATDATETIME(q.inq_date, " + STAMP + ") AS inq_date, COALESCE(c.name, '') AS inquiry_by" + FROM;

    /** One admitted student as totadmissionbean reads it; the first parameter is the files URL prefix. */
    private static final String ADMITTED = "SELECT q.name, COALESCE(st.snd, q.snd) AS snd, q.semester, q.address AS \"add\","
            + " q.mobile, CASE WHEN q.photo = '' THEN '' ELSE CONCAT(?1, q.photo) END AS photo,"
            + " CASE WHEN q.photo_form1 = '' THEN '' ELSE CONCAT(?1, q.photo_form1) END AS photo_form1,"
            + " CASE WHEN q.photo_form2 = '' THEN '' ELSE CONCAT(?1, q.photo_form2) END AS photo_form2,"
            + " q.inq_id AS admission_id, q.uid, q.pre_school, i.institute_name AS institute,"
            + " CASE q.med WHEN 'e' THEN 'English' ELSE 'Gujarati' END AS med_full, q.city,"
            + " FORMATDATETIME(q.admission_date, " + STAMP + ") AS admission_date, q.admission_by, q.gender" + FROM;

    /** One inquiry as Allinquirydetailbean reads it (med stays the code "e" or "g"). */
    private static final String DETAIL = "SELECT ROW_NUMBER() OVER (ORDER BY q.inq_id) AS sr, q.ins_id, q.v_name, q.name,"
            + " COALESCE(st.snd, q.snd) AS snd, q.med, COALESCE(c.name, '') AS inquiry_by, q.pre_school, q.city, q.mobile,"
            + " q.address AS \"add\", q.gender, q.status, FORMATDATETIME(q.inq_date, " + STAMP + ") AS inq_date,"
            + " q.admission_type, q.coun_id AS counsillor_id, q.inq_id AS ad_id, i.institute_name AS institute,"
            + " FORMATDATETIME(q.admission_date, " + STAMP + ") AS admission_date, q.admission_by, q.inq_id, q.coun_id,"
            + " q.pre_school AS last_school" + FROM;

    /** The master search's filters: an empty value (or "0" for the picked ids) matches every row. */
    private static final String SEARCH = " AND (?1 = '' OR LOWER(q.name) LIKE '%' || LOWER(?1) || '%'"
            + " OR LOWER(q.v_name) LIKE '%' || LOWER(?1) || '%')"
            + " AND (?2 = '' OR q.mobile = ?2)"
            + " AND (?3 = '' OR LOWER(q.snd) = LOWER(?3) OR LOWER(st.snd) = LOWER(?3) OR st.grp = LOWER(?3))"
            + " AND (?4 = '' OR q.med = ?4)"
            + " AND (?5 IN ('', '0') OR CAST(q.ins_id AS VARCHAR) = ?5)"
            + " AND (?6 IN ('', '0') OR q.city IN (SELECT name FROM inq_city WHERE CAST(city_id AS VARCHAR) = ?6))"
            + " ORDER BY q.inq_id";

    /** Counts a group of inquiries: all, with the form taken, and inquiry only. */
    private static final String COUNTS = "COUNT(q.inq_id) AS total_inquiry,"
            + " COALESCE(SUM(CASE WHEN q.form_taken = 'true' THEN 1 ELSE 0 END), 0) AS total_form_taken,"
            + " COALESCE(SUM(CASE WHEN q.form_taken = 'true' THEN 0 ELSE 1 END), 0) AS total_only_inquiry";

    /** Male, female and total inquiries of each institute (school first), for the rows a condition picks. */
    private static String genderCounts(String on) {
        return "SELECT i.institute_name AS institute,"
                + " COALESCE(SUM(CASE WHEN q.gender = 'Male' THEN 1 ELSE 0 END), 0) AS male,"
                + " COALESCE(SUM(CASE WHEN q.gender = 'Female' THEN 1 ELSE 0 END), 0) AS female,"
                + " COUNT(q.inq_id) AS total"
                + " FROM institute i LEFT JOIN inq_inquiry q ON q.ins_id = i.institute_id AND " + on
                + " GROUP BY i.institute_id, i.institute_name ORDER BY i.institute_id";
    }

    /** The standards of one institute's rows, each with how many there are. */
    private static String standardCounts(String on, String extra) {
        return "SELECT COALESCE(st.snd, q.snd) AS snd, LOWER(q.snd) AS snd_short, COUNT(*) AS total" + extra
                + " FROM inq_inquiry q LEFT JOIN inq_standard st ON st.snd_short = LOWER(q.snd)"
                + " WHERE " + on + " GROUP BY COALESCE(st.snd, q.snd), LOWER(q.snd), st.ord ORDER BY st.ord";
    }

    private static final String SNAPSHOT = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";

    @Override
    public void register(SchoolServer s) {
        // the sample admissions' scanned documents (data/09-inquiry-desk.sql names them)
        for (String f : new String[] {"inq_u1001_photo.png", "inq_u1001_form1.png", "inq_u1001_form2.png",
                "inq_u1002_photo.png", "inq_u1002_form1.png", "inq_u1002_form2.png"}) {
            s.storeFile(f, SNAPSHOT);
        }
        String files = s.url("/files/");

        // ---- the inquiry service ----
        s.on("select_inquiry_chart", p -> s.rows("SELECT"
                + " COALESCE(SUM(CASE WHEN status = 'p' THEN 1 ELSE 0 END), 0) AS panding,"
                + " COALESCE(SUM(CASE WHEN status = 'c' THEN 1 ELSE 0 END), 0) AS cancel,"
                + " COALESCE(SUM(CASE WHEN status = 'a' THEN 1 ELSE 0 END), 0) AS admission,"
                + " COUNT(*) AS total FROM inq_inquiry"));

        s.on("display_live_inq_status", p -> s.rows(
                genderCounts("CAST(q.inq_date AS DATE) = " + DAY), p.get("date")));

        s.on("display_standard_by_institute", p -> s.rows(
                standardCounts("CAST(q.ins_id AS VARCHAR) = ? AND CAST(q.inq_date AS DATE) = " + DAY, ""),
                p.get("ins_id"), p.get("date")));

        s.on("view_detail_inquiry", p -> s.rows(VIEWINFO
                        + " WHERE (LOWER(q.snd) = LOWER(?1) OR LOWER(st.snd) = LOWER(?1))"
                        + " AND CAST(q.inq_date AS DATE) = CAST(PARSEDATETIME(?2, 'MM-dd-yyyy') AS DATE)"
                        + " AND CAST(q.ins_id AS VARCHAR) = ?3 ORDER BY q.inq_id",
                p.get("snd"), p.get("date"), p.get("ins_id")));

        s.on("display_live_adm_status", p -> s.rows(
                genderCounts("q.status = 'a' AND CAST(q.admission_date AS DATE) = " + DAY), p.get("date")));

        // result1[0].total: the school's admissions in all
        s.on("display_standard_by_institute_for_admission", p -> withTotal(s, "all_admissions", s.query(
                standardCounts("q.status = 'a' AND CAST(q.ins_id AS VARCHAR) = ? AND CAST(q.admission_date AS DATE) = " + DAY,
                        ", (SELECT COUNT(*) FROM inq_inquiry WHERE status = 'a') AS all_admissions"),
                p.get("ins_id"), p.get("date"))));

        s.on("view_detail_admission", p -> s.rows(VIEWINFO
                        + " WHERE q.status = 'a' AND (LOWER(q.snd) = LOWER(?1) OR LOWER(st.snd) = LOWER(?1))"
                        + " AND CAST(q.admission_date AS DATE) = CAST(PARSEDATETIME(?2, 'MM-dd-yyyy') AS DATE)"
                        + " AND CAST(q.ins_id AS VARCHAR) = ?3 ORDER BY q.inq_id",
                p.get("snd"), p.get("date"), p.get("ins_id")));

        s.on("select_standard_wise_admission", p -> s.rows(standardCounts("q.status = 'a'", "")));

        s.on("get_snd_wise_adm", p -> s.rows(ADMITTED + " WHERE q.status = 'a' AND LOWER(q.snd) = LOWER(?2) ORDER BY q.inq_id",
                files, p.get("snd")));

        s.on("get_inquiry_by_status", p -> s.rows(VIEWINFO + " WHERE q.status = ? ORDER BY q.inq_date DESC",
                p.get("status")));

        s.on("display_followup", p -> s.rows("SELECT fp_id, inq_id, fp, FORMATDATETIME(fp_date, 'dd-MM-yyyy') AS fp_date,"
                + " FORMATDATETIME(next_fp_date, 'dd-MM-yyyy') AS next_fp_date FROM inq_followup"
                + " WHERE CAST(inq_id AS VARCHAR) = ? ORDER BY fp_date", p.get("inq_id")));

        s.on("display_councillor", p -> s.rows("SELECT coun_id, name, post, email, mobile FROM inq_councillor ORDER BY coun_id"));

        s.on("view_counsilor_report", p -> s.rows("SELECT " + COUNTS + " FROM inq_inquiry q"
                        + " WHERE CAST(q.coun_id AS VARCHAR) = ? AND CAST(q.inq_date AS DATE) = " + DAY,
                p.get("coun_id"), p.get("date")));

        s.on("display_inquiry_by_counsillor", p -> s.rows(FACULTY
                        + " WHERE CAST(q.coun_id AS VARCHAR) = ? AND CAST(q.inq_date AS DATE) = " + DAY + " ORDER BY q.inq_id",
                p.get("coun_id"), p.get("date")));

        // result1[0].total: the forms given out in all
        s.on("display_form_taken", p -> withTotal(s, "all_forms", s.query("SELECT c.name, " + COUNTS
                        + ", (SELECT COUNT(*) FROM inq_inquiry WHERE form_taken = 'true') AS all_forms"
                        + " FROM inq_councillor c JOIN inq_inquiry q ON q.coun_id = c.coun_id"
                        + " AND CAST(q.inq_date AS DATE) = " + DAY + " GROUP BY c.coun_id, c.name ORDER BY c.coun_id",
                p.get("date"))));

        s.on("display_form_stock", p -> s.rows("SELECT c.name, " + COUNTS
                + " FROM inq_councillor c JOIN inq_inquiry q ON q.coun_id = c.coun_id"
                + " GROUP BY c.coun_id, c.name ORDER BY c.coun_id"));

        s.on("confirm_counsilor_wise_admission", p -> s.rows("SELECT c.name, COUNT(q.inq_id) AS total_inquiry,"
                        + " COALESCE(SUM(CASE WHEN q.status = 'a' THEN 1 ELSE 0 END), 0) AS total_confirm"
                        + " FROM inq_councillor c JOIN inq_inquiry q ON q.coun_id = c.coun_id"
                        + " AND CAST(EXTRACT(YEAR FROM q.inq_date) AS VARCHAR) = ?"
                        + " GROUP BY c.coun_id, c.name ORDER BY c.coun_id",
                p.get("year")));

        // the follow-ups due on a day: the inquiries whose next follow-up date it is, by standard
        s.on("display_live_fp_status", p -> s.rows("SELECT COALESCE(st.snd, q.snd) AS snd, COUNT(*) AS total"
                        + " FROM inq_inquiry q LEFT JOIN inq_standard st ON st.snd_short = LOWER(q.snd)"
                        + " WHERE q.next_fp_date = " + DAY
                        + " GROUP BY COALESCE(st.snd, q.snd), st.ord ORDER BY st.ord",
                p.get("date")));

        s.on("get_snd_wise_fp", p -> s.rows(DETAIL
                        + " WHERE (LOWER(q.snd) = LOWER(?1) OR LOWER(st.snd) = LOWER(?1))"
                        + " AND q.next_fp_date = CAST(PARSEDATETIME(?2, 'MM-dd-yyyy') AS DATE) ORDER BY q.inq_id",
                p.get("snd"), p.get("date")));

        s.on("master_search", p -> s.rows(DETAIL + " WHERE q.status = 'a'" + SEARCH,
                p.get("name"), p.get("mobile"), p.get("snd"), p.get("med"), p.get("ins_id"), p.get("city_id")));

        s.on("master_search_for_inquiry", p -> s.rows(DETAIL + " WHERE 1 = 1" + SEARCH,
                p.get("name"), p.get("mobile"), p.get("snd"), p.get("med"), p.get("ins_id"), p.get("city_id")));

        s.on("display_city", p -> s.rows("SELECT city_id, name FROM inq_city ORDER BY name"));

        // ---- the main service ----
        s.on("insert_inquiry", p -> s.update("INSERT INTO inq_inquiry (year_id, v_name, name, snd, med, ins_id, pre_school,"
                        + " city, mobile, address, gender, inquiry, next_fp_date, form_taken, create_by, coun_id, status)"
                        + " VALUES (?1, ?2, ?3, ?4, ?5, ?6, ?7, ?8, ?9, ?10, ?11, ?12,"
                        + " CAST(PARSEDATETIME(NULLIF(?13, ''), 'MM-dd-yyyy') AS DATE), ?14, NULLIF(?15, ''),"
                        + " (SELECT MIN(coun_id) FROM inq_councillor WHERE CAST(emp_id AS VARCHAR) = ?15), 'p')",
                p.get("year_id"), p.get("visiter_name"), p.get("student_name"), p.get("snd"), p.get("med"),
                p.get("institute_id"), p.get("pre_school"), p.get("city"), p.get("mobile"), p.get("add"),
                p.get("gender"), p.get("inquiry"), p.get("next_fp_date"), p.get("form_taken_status"),
                p.get("create_by")) > 0 ? s.success() : s.fail());

        // ---- the college portal (HTTP form calls, answered by path) ----
        s.on("/online1/api/view_original.php", p -> {
            List<Map<String, String>> rows = s.query(
                    "SELECT file_no, folder_no, triplate_no FROM inq_original_doc WHERE uid = ?", p.get("uid"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", rows.isEmpty() ? "0" : "1");
            answer.put("result", rows.isEmpty() ? (Object) "No original documents found" : rows);
            return SchoolServer.json(answer);
        });

        s.on("/online1/api/view_college.php", p -> {
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("success", "1");
            answer.put("result", s.query("SELECT college_id, college_name FROM inq_college ORDER BY college_id"));
            return SchoolServer.json(answer);
        });
    }

    /** {"Success","result":[rows without the total column],"result1":[{"total"}]}, the total read from that column. */
    private static String withTotal(SchoolServer s, String column, List<Map<String, String>> rows) {
        String total = rows.isEmpty() ? "0" : rows.get(0).get(column);
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> r = new LinkedHashMap<>(row);
            r.remove(column);
            result.add(r);
        }
        Map<String, String> t = new LinkedHashMap<>();
        t.put("total", total);
        List<Map<String, String>> result1 = new ArrayList<>();
        result1.add(t);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", rows.isEmpty() ? "0" : "1");
        answer.put("result", result);
        answer.put("result1", result1);
        return SchoolServer.json(answer);
    }
}
