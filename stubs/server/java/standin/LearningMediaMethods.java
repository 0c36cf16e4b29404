// Stands in for the school's web methods of the learning media: Study Tube (units, topics and their files, subject and chapter
// material, lesson videos, essays, old question papers, blue prints), Learning Tube, the digital library and the
// live-TV service. Tables: stubs/server/data/schema/07-learning-media.sql.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LearningMediaMethods implements SchoolServer.WebMethods {

    /** Sample files the sample school's rows name as "/files/g-...". */
    private static final String PDF = "JVBERi0xLjQKMSAwIG9iago8PCAvVHlwZSAvQ2F0YWxvZyAvUGFnZXMgMiAwIFIgPj4KZW5kb2JqCjIgMCBvYmoKPDwgL1R5cGUg"
            + "L1BhZ2VzIC9LaWRzIFszIDAgUl0gL0NvdW50IDEgPj4KZW5kb2JqCjMgMCBvYmoKPDwgL1R5cGUgL1BhZ2UgL1BhcmVudCAyIDAgUiAvTWVk"
            + "aWFCb3ggWzAgMCAyMDAgMjAwXSA+PgplbmRvYmoKdHJhaWxlcgo8PCAvUm9vdCAxIDAgUiA+PgolJUVPRgo=";
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==";
    private static final String MP3 = "SUQzAwAAAAAAAA==";

    private SchoolServer s;

    @Override
    public void register(SchoolServer server) {
        s = server;
        for (String f : new String[]{"g-polynomials.pdf", "g-division-test.pdf", "g-triangles.pdf", "g-syllabus.pdf",
                "g-worksheet.pdf", "g-unit-test.pdf", "g-blueprint.pdf", "g-algebra.pdf", "g-geometry.pdf", "g-physics.pdf",
                "g-tales.pdf"}) {
            s.storeFile(f, PDF);
        }
        for (String f : new String[]{"g-cover.png", "g-board1.png", "g-board2.png", "g-shapes.png", "g-graph.png",
                "g-paper-page1.png", "g-paper-page2.png", "g-tv.png"}) {
            s.storeFile(f, PNG);
        }
        for (String f : new String[]{"g-polynomials.mp3", "g-tables.mp3"}) {
            s.storeFile(f, MP3);
        }

        // The subject cards' covers are answered as kept (get_subject_by_standard, StudentsAndAttendanceMethods): kept with this server's address.
        s.update("UPDATE subject SET live_eng_front_page = " + abs("live_eng_front_page") + ", live_guj_front_page = "
                + abs("live_guj_front_page"), base(), base());

        studyTube();
        essays();
        questionPapers();
        bluePrints();
        learningTube();
        library();
        liveTv();
    }

    /** The server's address, put before stored paths ("/files/..."); full URLs are left as they are. */
    private String base() {
        return s.url("");
    }

    /** SQL for one file column: a stored path gets the server's address (one parameter: base()). */
    private static String abs(String col) {
        return "CASE WHEN " + col + " LIKE '/%' THEN CONCAT(?, " + col + ") ELSE " + col + " END";
    }

    /** SQL for a comma-separated file list: each stored path gets the server's address (one parameter: base()). */
    private static String absList(String col) {
        return "REGEXP_REPLACE(COALESCE(" + col + ", ''), '(^|,)/', CONCAT('$1', ?, '/'))";
    }

    /** SQL for the number of entries of a comma-separated list, as text. */
    private static String count(String col) {
        return "CAST(CASE WHEN COALESCE(" + col + ", '') = '' THEN 0 ELSE LENGTH(" + col + ") - LENGTH(REPLACE(" + col
                + ", ',', '')) + 1 END AS VARCHAR)";
    }

    // ---------------- Study Tube: units, topics, topic files, material, videos ----------------

    private void studyTube() {
        // DisplayStudyTubeUnitActivity: the units of a standard's subject in one semester.
        s.on("display_unit_for_emp", p -> s.rows(
                "SELECT u_id, unit, snd, sem, sub_id FROM st_unit WHERE snd = ? AND sem = ? AND sub_id = ? ORDER BY u_id",
                p.get("snd"), p.get("sem"), p.get("sub_id")));

        // DisplayStudyTubeChapterActivity: the chapter/topic rows of a unit, each with a count per kind of file
        // ("0" hides the kind's icon).
        s.on("display_topik_by_unit", p -> s.rows(
                "SELECT t.t_id, t.u_id, t.chapter, t.topik,"
                        + " " + kind("v") + " AS video, " + kind("a") + " AS audio, " + kind("b") + " AS ppt, "
                        + kind("vs") + " AS pdf, " + kind("st") + " AS self_test, " + kind("s") + " AS textBook, "
                        + kind("i") + " AS others, " + kind("r") + " AS question_answer, " + kind("t") + " AS teacher_test, "
                        + kind("sy") + " AS syllabus"
                        + " FROM st_topik t WHERE t.u_id = ? ORDER BY t.t_id",
                p.get("u_id")));

        // DisplayStudyTubefilesActivity: a topic's files of one kind.
        s.on("display_topik_file_by_type", p -> s.rows(
                "SELECT f_id, t_id, type, " + abs("file") + " AS file FROM st_topik_file WHERE t_id = ? AND type = ? ORDER BY f_id",
                base(), p.get("t_id"), p.get("type")));

        // DisplayStoryBoardActivity and the Study Tube tabs: a subject's material of one kind in one semester.
        material("display_story_bord_by_subject", "storyBoard", "s_id");
        material("display_vis_by_subject", "VIS", "v_id");
        material("display_audio_by_subject", "Audio", "a_id");
        material("display_subject_syllabus_by_subject", "Syllabus", "s_id");

        // DisplayAudioActivity / DisplayVisuliazationActivity: a chapter's audio or visualisations.
        chapterMaterial("display_audio_by_chapter", "Audio", "a_id");
        chapterMaterial("display_vis_by_chapter", "VIS", "v_id");

        // DisplayVideosActivity and the video tab: a subject's lesson videos in one semester.
        s.on("display_subject_video_by_subject", p -> s.rows(
                "SELECT v.v_id, v.sem, v.sub_id, b.snd, CONCAT(b.snd, b.streem) AS full_standard, b.e_sub_name, v.title,"
                        + " v.eng_video, v.guj_video FROM st_video v JOIN subject b ON b.sub_id = v.sub_id"
                        + " WHERE v.sub_id = ? AND v.sem = ? ORDER BY v.v_id",
                p.get("sub_id"), p.get("sem")));
    }

    /** SQL: how many files of one kind a topic row (alias t) has, as text. */
    private static String kind(String type) {
        return "CAST((SELECT COUNT(*) FROM st_topik_file f WHERE f.t_id = t.t_id AND f.type = '" + type + "') AS VARCHAR)";
    }

    private void material(String method, String kind, String idKey) {
        s.on(method, p -> s.rows(
                "SELECT m.m_id AS " + idKey + ", m.sem, b.snd, m.sub_id, b.e_sub_name, m.title, m.des, m.type, "
                        + absList("m.file_list") + " AS file_list, " + count("m.file_list") + " AS file_count"
                        + " FROM st_material m JOIN subject b ON b.sub_id = m.sub_id"
                        + " WHERE m.kind = '" + kind + "' AND m.ch_id = 0 AND m.sub_id = ? AND m.sem = ? ORDER BY m.m_id",
                base(), p.get("sub_id"), p.get("sem")));
    }

    /** The chapter screens opened from the dashboard send no chapter (""): they get no rows. */
    private void chapterMaterial(String method, String kind, String idKey) {
        s.on(method, p -> s.rows(
                "SELECT m.m_id AS " + idKey + ", m.sem, b.snd, b.e_sub_name, m.e_ch_name, m.title, m.des, m.type, "
                        + absList("m.file_list") + " AS file_list, " + count("m.file_list") + " AS file_count"
                        + " FROM st_material m JOIN subject b ON b.sub_id = m.sub_id"
                        + " WHERE m.kind = '" + kind + "' AND CAST(m.ch_id AS VARCHAR) = ? ORDER BY m.m_id",
                base(), p.get("ch_id")));
    }

    // ---------------- uploads with files: essays, old question papers, blue prints ----------------

    /**
     * Keeps the files of an upload: names and base64 contents come as two comma lists in the same order (YouTube
     * links come as names alone, type "v"). Each file is stored and its URL kept in the table.
     */
    private void addFiles(String table, String key, String id, String names, String base64) {
        String[] name = names == null ? new String[0] : names.split(",");
        String[] data = base64 == null ? new String[0] : base64.split(",");
        for (int i = 0; i < name.length; i++) {
            if (name[i].trim().isEmpty()) {
                continue;
            }
            String url = i < data.length && !data[i].trim().isEmpty() ? s.storeFile(name[i], data[i]) : name[i];
            s.insert("INSERT INTO " + table + " (" + key + ", orignal_file_name, file_name) VALUES (?, ?, ?)", id, name[i], url);
        }
    }

    /** {"Success":"1","result":[the row],"result1":[its files]} for the edit screens and the detail screens. */
    private String withFiles(List<Map<String, String>> rows, String fileSql, String id) {
        if (rows.isEmpty()) {
            return s.fail();
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", "1");
        answer.put("result", rows);
        answer.put("result1", s.query(fileSql, base(), id));
        return SchoolServer.json(answer);
    }

    private static String fileList(String table, String key, String alias) {
        return "(SELECT LISTAGG(" + abs("f.file_name") + ", ',') WITHIN GROUP (ORDER BY f.file_id) FROM " + table
                + " f WHERE f." + key + " = " + alias + "." + key + ")";
    }

    private static String fileCount(String table, String key, String alias) {
        return "CAST((SELECT COUNT(*) FROM " + table + " f WHERE f." + key + " = " + alias + "." + key + ") AS VARCHAR)";
    }

    private static String files(String table, String key) {
        return "SELECT file_id, orignal_file_name, " + abs("file_name") + " AS file_name FROM " + table + " WHERE " + key
                + " = ? ORDER BY file_id";
    }

    private String done(int changed) {
        return changed > 0 ? s.success() : s.fail();
    }

    private void essays() {
        // EassyListActivity: a subject's essays in one semester, newest first, with the creator's name.
        s.on("display_sa_by_subject", p -> s.rows(
                "SELECT e.sa_id, e.title, e.type, COALESCE(" + fileList("st_essay_file", "sa_id", "e") + ", '') AS file_list, "
                        + fileCount("st_essay_file", "sa_id", "e") + " AS file_count, FORMATDATETIME(e.create_date, 'dd-MM-yyyy')"
                        + " AS create_date, m.name AS create_by FROM st_essay e LEFT JOIN employee m ON m.emp_id = e.create_by"
                        + " WHERE e.sub_id = ? AND e.sem = ? ORDER BY e.sa_id DESC",
                base(), p.get("sub_id"), p.get("sem")));

        // StudyTubeEassyActivity and UploadEassyActivity (edit): one essay and its files.
        s.on("select_sa", p -> withFiles(s.query(
                "SELECT e.sa_id, e.title, e.description AS \"desc\", e.type, e.snd, e.sem, e.sub_id, b.streem,"
                        + " COALESCE(" + fileList("st_essay_file", "sa_id", "e") + ", '') AS file_list, "
                        + fileCount("st_essay_file", "sa_id", "e") + " AS file_count"
                        + " FROM st_essay e JOIN subject b ON b.sub_id = e.sub_id WHERE e.sa_id = ?",
                base(), p.get("sa_id")), files("st_essay_file", "sa_id"), p.get("sa_id")));

        s.on("insert_sa", p -> {
            String id = s.insert("INSERT INTO st_essay (snd, sub_id, sem, title, description, type, create_by) VALUES (?, ?, ?, ?, ?, ?, ?)",
                    p.get("snd"), p.get("sub_id"), p.get("sem"), p.get("title"), p.get("desc"), p.get("type"), p.get("create_by"));
            addFiles("st_essay_file", "sa_id", id, p.get("file_list"), p.get("base64"));
            return s.success();
        });

        // The files sent are the new ones; the kept ones stay.
        s.on("update_sa", p -> {
            int changed = s.update("UPDATE st_essay SET snd = ?, sub_id = ?, sem = ?, title = ?, description = ?, type = ?, modify_by = ?"
                            + " WHERE sa_id = ?", p.get("snd"), p.get("sub_id"), p.get("sem"), p.get("title"), p.get("desc"),
                    p.get("type"), p.get("modify_by"), p.get("sa_id"));
            if (changed > 0) {
                addFiles("st_essay_file", "sa_id", p.get("sa_id"), p.get("file_list"), p.get("base64"));
            }
            return done(changed);
        });

        s.on("delete_sa", p -> done(s.update("DELETE FROM st_essay WHERE sa_id = ?", p.get("sa_id"))));

        s.on("delete_sa_file", p -> done(s.update("DELETE FROM st_essay_file WHERE file_id = ?", p.get("file_id"))));
    }

    private void questionPapers() {
        // QuestionPaperListActivity and the question paper tab.
        s.on("display_old_que_paper_by_subject", p -> s.rows(
                "SELECT q.q_id, q.title, q.type, COALESCE(" + fileList("st_que_paper_file", "q_id", "q") + ", '') AS file_list, "
                        + fileCount("st_que_paper_file", "q_id", "q") + " AS file_count, FORMATDATETIME(q.create_date, 'dd-MM-yyyy')"
                        + " AS create_date, m.name AS create_by FROM st_que_paper q LEFT JOIN employee m ON m.emp_id = q.create_by"
                        + " WHERE q.sub_id = ? AND q.sem = ? ORDER BY q.q_id DESC",
                base(), p.get("sub_id"), p.get("sem")));

        // StudyTubeQuestionPaperActivity and UploadEassyActivity (edit) send the paper's id as b_id.
        s.on("select_old_que_paper", p -> withFiles(s.query(
                "SELECT q.q_id, q.title, '' AS \"desc\", q.type, q.snd, q.sem, q.sub_id, b.streem,"
                        + " COALESCE(" + fileList("st_que_paper_file", "q_id", "q") + ", '') AS file_list, "
                        + fileCount("st_que_paper_file", "q_id", "q") + " AS file_count"
                        + " FROM st_que_paper q JOIN subject b ON b.sub_id = q.sub_id WHERE q.q_id = ?",
                base(), p.get("b_id")), files("st_que_paper_file", "q_id"), p.get("b_id")));

        s.on("insert_old_que_paper", p -> {
            String id = s.insert("INSERT INTO st_que_paper (snd, sub_id, sem, title, type, create_by) VALUES (?, ?, ?, ?, ?, ?)",
                    p.get("snd"), p.get("sub_id"), p.get("sem"), p.get("title"), p.get("type"), p.get("create_by"));
            addFiles("st_que_paper_file", "q_id", id, p.get("file_list"), p.get("base64"));
            return s.success();
        });

        s.on("update_old_que_paper", p -> {
            int changed = s.update("UPDATE st_que_paper SET snd = ?, sub_id = ?, sem = ?, title = ?, type = ?, modify_by = ? WHERE q_id = ?",
                    p.get("snd"), p.get("sub_id"), p.get("sem"), p.get("title"), p.get("type"), p.get("modify_by"), p.get("q_id"));
            if (changed > 0) {
                addFiles("st_que_paper_file", "q_id", p.get("q_id"), p.get("file_list"), p.get("base64"));
            }
            return done(changed);
        });

        s.on("delete_old_que_paper", p -> done(s.update("DELETE FROM st_que_paper WHERE q_id = ?", p.get("q_id"))));

        s.on("delete_old_que_paper_file", p -> done(s.update("DELETE FROM st_que_paper_file WHERE file_id = ?", p.get("file_id"))));
    }

    private void bluePrints() {
        // StudyTubeBluePrintActivity and UploadEassyActivity (edit): a subject's blue prints in one semester.
        s.on("display_blueprint_by_subject", p -> s.rows(
                "SELECT p.b_id, '' AS title, '' AS \"desc\", p.type, p.snd, p.sem, p.sub_id, b.streem,"
                        + " COALESCE(" + fileList("st_blueprint_file", "b_id", "p") + ", '') AS file_list, "
                        + fileCount("st_blueprint_file", "b_id", "p") + " AS file_count"
                        + " FROM st_blueprint p JOIN subject b ON b.sub_id = p.sub_id WHERE p.sub_id = ? AND p.sem = ? ORDER BY p.b_id",
                base(), p.get("sub_id"), p.get("sem")));

        s.on("insert_blueprint", p -> {
            String id = s.insert("INSERT INTO st_blueprint (snd, sub_id, sem, type, create_by) VALUES (?, ?, ?, ?, ?)",
                    p.get("snd"), p.get("sub_id"), p.get("sem"), p.get("type"), p.get("create_by"));
            addFiles("st_blueprint_file", "b_id", id, p.get("file"), p.get("base64"));
            return s.success();
        });

        s.on("update_blueprint", p -> {
            int changed = s.update("UPDATE st_blueprint SET snd = ?, sub_id = ?, sem = ?, type = ?, modify_by = ? WHERE b_id = ?",
                    p.get("snd"), p.get("sub_id"), p.get("sem"), p.get("type"), p.get("modify_by"), p.get("b_id"));
            if (changed > 0) {
                addFiles("st_blueprint_file", "b_id", p.get("b_id"), p.get("file"), p.get("base64"));
            }
            return done(changed);
        });

        s.on("delete_blueprint", p -> done(s.update("DELETE FROM st_blueprint WHERE b_id = ?", p.get("b_id"))));

        // EassyUploadListDoc sends the file's id as b_id.
        s.on("delete_blueprint_file", p -> done(s.update("DELETE FROM st_blueprint_file WHERE file_id = ?", p.get("b_id"))));
    }

    // ---------------- Learning Tube ----------------

    private void learningTube() {
        s.on("display_video_category", p -> s.rows("SELECT cat_id, name FROM lt_video_category ORDER BY cat_id"));

        // YourtubeActivity: ten videos a page, newest first, older than last_id ("0": the first page), of one
        // category ("0": all).
        s.on("display_video_for_admin", this::videos);
        // YoutubePlayerActivity: the same list.
        s.on("display_video_for_android", this::videos);

        s.on("insert_video", p -> {
            s.insert("INSERT INTO lt_video (cat_id, title, description, url, create_by) VALUES (?, ?, ?, ?, ?)",
                    p.get("cat_id"), p.get("title"), p.get("desc"), p.get("url"), p.get("create_by"));
            return s.success();
        });

        s.on("update_video", p -> done(s.update(
                "UPDATE lt_video SET cat_id = ?, title = ?, description = ?, url = ?, modify_by = ? WHERE video_id = ?",
                p.get("cat_id"), p.get("title"), p.get("desc"), p.get("url"), p.get("modify_by"), p.get("video_id"))));

        s.on("delete_video", p -> done(s.update("DELETE FROM lt_video WHERE video_id = ?", p.get("video_id"))));

        // The comments on a video, oldest first; a comment's writer is an employee (type a) or a student (type s).
        // YourtubeActivity opens the comment panel (where the first comment is written) only on Success "1", so a
        // video that exists answers "1" even with no comments yet.
        s.on("dislpay_video_comment", p -> {
            List<Map<String, String>> rows = s.query(
                    "SELECT c.comment_id, c.video_id, c.comment, c.user_id, c.type,"
                            + " FORMATDATETIME(c.create_date, 'dd-MM-yyyy hh:mm a') AS duration,"
                            + " CASE WHEN c.type = 'a' THEN m.name ELSE t.name END AS name,"
                            + " CASE WHEN c.type = 'a' THEN m.image ELSE t.profile_pic END AS image,"
                            + " CASE WHEN c.type = 'a' THEN m.name ELSE t.name END AS user_detail,"
                            + " CASE WHEN c.type = 'a' THEN m.image ELSE t.profile_pic END AS profile"
                            + " FROM lt_video_comment c LEFT JOIN employee m ON c.type = 'a' AND m.emp_id = c.user_id"
                            + " LEFT JOIN student t ON c.type = 's' AND t.std_id = c.user_id"
                            + " WHERE c.video_id = ? ORDER BY c.comment_id",
                    p.get("video_id"));
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", s.query("SELECT video_id FROM lt_video WHERE video_id = ?", p.get("video_id")).isEmpty() ? "0" : "1");
            answer.put("result", rows);
            return SchoolServer.json(answer);
        });

        s.on("insert_video_comment", p -> {
            s.insert("INSERT INTO lt_video_comment (video_id, user_id, type, comment) VALUES (?, ?, ?, ?)",
                    p.get("video_id"), p.get("user_id"), p.get("type"), p.get("comment"));
            return s.success();
        });

        // VideoCommentAdapter: a user removes an own comment.
        s.on("delete_video_comment", p -> done(s.update(
                "DELETE FROM lt_video_comment WHERE comment_id = ? AND user_id = ? AND type = ?",
                p.get("comment_id"), p.get("user_id"), p.get("type"))));

        s.on("insert_video_view", p -> {
            s.insert("INSERT INTO lt_video_view (video_id, user_id, type) VALUES (?, ?, ?)",
                    p.get("video_id"), p.get("user_id"), p.get("type"));
            return s.success();
        });
    }

    private String videos(Map<String, String> p) {
        return s.rows("SELECT v.video_id, v.cat_id, c.name AS cat_name, v.title, v.url, v.description AS \"desc\","
                        + " CAST((SELECT COUNT(*) FROM lt_video_view w WHERE w.video_id = v.video_id) AS VARCHAR) AS total_view,"
                        + " CAST((SELECT COUNT(*) FROM lt_video_comment k WHERE k.video_id = v.video_id) AS VARCHAR) AS total_comment,"
                        + " m.name AS upload_by"
                        + " FROM lt_video v JOIN lt_video_category c ON c.cat_id = v.cat_id LEFT JOIN employee m ON m.emp_id = v.create_by"
                        + " WHERE (? = '0' OR v.video_id < CAST(? AS INT)) AND (? = '0' OR v.cat_id = CAST(? AS INT))"
                        + " ORDER BY v.video_id DESC LIMIT 10",
                p.get("last_id"), p.get("last_id"), p.get("cat_id"), p.get("cat_id"));
    }

    // ---------------- digital library ----------------

    private void library() {
        // LibraryActivity: {"Success":"1","result":[{"<category>":[{Book_title, Book_Id, Cover_Image, Url}, ...], ...}]},
        // the categories in name order, in one object.
        s.on("display_book_for_emp", p -> {
            List<Map<String, String>> rows = s.query("SELECT b.category, b.title AS Book_title, CAST(b.book_id AS VARCHAR) AS Book_Id, "
                            + abs("b.cover_image") + " AS Cover_Image, " + abs("b.url") + " AS Url"
                            + " FROM lib_book b WHERE EXISTS (SELECT 1 FROM employee m WHERE m.emp_id = ?) ORDER BY b.category, b.title",
                    base(), base(), p.get("emp_id"));
            Map<String, List<Map<String, String>>> byCategory = new LinkedHashMap<>();
            for (Map<String, String> row : rows) {
                byCategory.computeIfAbsent(row.remove("category"), c -> new ArrayList<>()).add(row);
            }
            Map<String, Object> answer = new LinkedHashMap<>();
            answer.put("Success", rows.isEmpty() ? "0" : "1");
            List<Object> result = new ArrayList<>();
            if (!rows.isEmpty()) {
                result.add(byCategory);
            }
            answer.put("result", result);
            return SchoolServer.json(answer);
        });
    }

    // ---------------- live TV (Webservice.LIVETVURL) ----------------

    private void liveTv() {
        // LiveTvActivity: every channel with its category, grouped by category (the screen groups runs of equal cat_id).
        s.on("display_live_channel", p -> s.rows(
                "SELECT c.cat_id, c.cat_name, h.channel_id, h.name, h.url, " + abs("h.th_image") + " AS live_th_image, "
                        + abs("h.th_image") + " AS th_image FROM tv_channel h JOIN tv_category c ON c.cat_id = h.cat_id"
                        + " ORDER BY c.cat_id, h.channel_id",
                base(), base()));
    }
}
