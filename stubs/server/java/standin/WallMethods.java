// Stands in for the school's wall web methods: the school wall and the guest wall on
// webservice.asmx, the student wall on WebService_Studnet_Wall.asmx. Uploaded files are kept by the
// server (storeFile) and listed by URL.
package standin;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WallMethods implements SchoolServer.WebMethods {

    /** The date a post or comment shows. */
    private static final String SHOWN = "'dd MMM yyyy hh:mm a'";

    /** A 1x1 picture: the photo of a wall user who has none (kept in wall_no_photo for the wall_person views). */
    private static final String NO_PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    private SchoolServer s;

    @Override
    public void register(SchoolServer s) {
        this.s = s;
        s.update("INSERT INTO wall_no_photo (url) VALUES (?)", s.storeFile("wall_no_photo.png", NO_PHOTO));

        s.on("display_college", p -> s.rows(
                "SELECT institute_id AS college_id, institute_name AS name FROM institute ORDER BY institute_id"));

        // ---- school wall ----
        // last_id "0" asks for the newest page, otherwise the 10 posts before last_id; college_id "0" is any
        // college. like is whether this staff user liked the post.
        s.on("display_post_for_admin", p -> s.rows(feed("wall_post", "wall_person")
                        + " WHERE (? IN ('0', '') OR p.college_id = ?) AND (? = '0' OR p.post_id < ?)"
                        + " ORDER BY p.post_id DESC LIMIT 10",
                p.get("user_id"), p.get("college_id"), p.get("college_id"), p.get("last_id"), p.get("last_id")));

        // The user's own posts (type "u"), newest first.
        s.on("display_post_by_user", p -> s.rows(feed("wall_post", "wall_person")
                        + " WHERE p.create_by = ? AND p.up_by <> 'u' AND (? = '0' OR p.post_id < ?) ORDER BY p.post_id DESC",
                p.get("user_id"), p.get("user_id"), p.get("last_id"), p.get("last_id")));

        s.on("select_post", p -> selectPost("wall_post", p.get("post_id")));
        s.on("insert_post", p -> insertPost("wall_post", p));
        s.on("update_post", p -> updatePost("wall_post", p));

        // The school wall and the student wall both call delete_post; the student wall also sends user_type.
        s.on("delete_post", p -> s.update(p.containsKey("user_type")
                        ? "DELETE FROM student_post WHERE post_id = ?" : "DELETE FROM wall_post WHERE post_id = ?",
                p.get("post_id")) > 0 ? s.success() : s.fail());

        s.on("delete_post_file", p -> s.update(
                "DELETE FROM wall_post_file WHERE file_id = ?", p.get("file_id")) > 0 ? s.success() : s.fail());

        s.on("dislpay_post_like", p -> s.rows(
                "SELECT u.name, u.image FROM wall_post_like l JOIN wall_person u ON u.user_id = l.user_id AND u.type = l.type"
                        + " WHERE l.post_id = ? ORDER BY u.name", p.get("post_id")));
        s.on("insert_post_like", p -> toggleLike("wall_post_like", "type", p.get("post_id"), p.get("user_id"), p.get("type")));

        s.on("dislpay_post_comment", p -> comments("wall_post_comment", "wall_person", p.get("post_id")));
        s.on("insert_post_comment", p -> newComment(s.insert(
                "INSERT INTO wall_post_comment (post_id, user_id, type, comment) VALUES (?, ?, ?, ?)",
                p.get("post_id"), p.get("user_id"), p.get("type"), p.get("comment"))));
        s.on("update_post_comment", p -> s.update("UPDATE wall_post_comment SET comment = ? WHERE comment_id = ?",
                p.get("comment"), p.get("comment_id")) > 0 ? s.success() : s.fail());
        s.on("delete_post_comment", p -> s.update("DELETE FROM wall_post_comment WHERE comment_id = ?",
                p.get("comment_id")) > 0 ? s.success() : s.fail());

        // ---- guest wall ----
        s.on("display_public_post_for_admin", p -> s.rows(feed("public_post", "wall_guest_person")
                        + " WHERE (? IN ('0', '') OR p.college_id = ?) AND (? = '0' OR p.post_id < ?)"
                        + " ORDER BY p.post_id DESC LIMIT 10",
                p.get("user_id"), p.get("college_id"), p.get("college_id"), p.get("last_id"), p.get("last_id")));
        s.on("display_public_post_by_user", p -> s.rows(feed("public_post", "wall_guest_person")
                        + " WHERE p.create_by = ? AND p.up_by <> 'u' AND (? = '0' OR p.post_id < ?) ORDER BY p.post_id DESC",
                p.get("user_id"), p.get("user_id"), p.get("last_id"), p.get("last_id")));

        s.on("select_public_post", p -> selectPost("public_post", p.get("post_id")));
        s.on("insert_public_post", p -> insertPost("public_post", p));
        s.on("update_public_post", p -> updatePost("public_post", p));
        s.on("delete_public_post", p -> s.update(
                "DELETE FROM public_post WHERE post_id = ?", p.get("post_id")) > 0 ? s.success() : s.fail());
        s.on("delete_public_post_file", p -> s.update(
                "DELETE FROM public_post_file WHERE file_id = ?", p.get("file_id")) > 0 ? s.success() : s.fail());

        s.on("display_public_post_like", p -> s.rows(
                "SELECT u.name, u.image FROM public_post_like l JOIN wall_guest_person u ON u.user_id = l.user_id AND u.type = l.type"
                        + " WHERE l.post_id = ? ORDER BY u.name", p.get("post_id")));
        s.on("insert_public_post_like_dislike", p -> toggleLike("public_post_like", "type", p.get("post_id"), p.get("user_id"), p.get("type")));

        s.on("display_public_post_comment", p -> comments("public_post_comment", "wall_guest_person", p.get("post_id")));
        s.on("insert_public_post_comment", p -> newComment(s.insert(
                "INSERT INTO public_post_comment (post_id, user_id, type, comment) VALUES (?, ?, ?, ?)",
                p.get("post_id"), p.get("user_id"), p.get("type"), p.get("comment"))));
        s.on("update_public_post_comment", p -> s.update("UPDATE public_post_comment SET comment = ? WHERE comment_id = ?",
                p.get("comment"), p.get("comment_id")) > 0 ? s.success() : s.fail());
        s.on("delete_public_post_comment", p -> s.update("DELETE FROM public_post_comment WHERE comment_id = ?",
                p.get("comment_id")) > 0 ? s.success() : s.fail());

        // ---- student wall ----
        s.on("display_student_post_for_admin", p -> s.rows(studentFeed()
                        + " WHERE p.status = '1' AND (? = '0' OR p.post_id < ?) ORDER BY p.post_id DESC LIMIT 10",
                p.get("emp_id"), p.get("emp_type"), p.get("last_post_id"), p.get("last_post_id")));
        s.on("display_student_panding_post", p -> s.rows(studentFeed()
                        + " WHERE p.status = '0' AND (? = '0' OR p.post_id < ?) ORDER BY p.post_id DESC LIMIT 10",
                p.get("emp_id"), p.get("emp_type"), p.get("last_post_id"), p.get("last_post_id")));

        s.on("student_post_approve", p -> s.update(
                "UPDATE student_post SET status = '1', approve_by = ?, approve_date = CURRENT_TIMESTAMP"
                        + " WHERE post_id = ? AND status = '0'", p.get("appprove_by"), p.get("post_id")) > 0
                ? s.success() : s.fail());

        s.on("display_like", p -> s.rows(
                "SELECT u.name AS user_detail, u.image FROM student_post_like l"
                        + " JOIN wall_person u ON u.user_id = l.user_id AND u.type = l.user_type"
                        + " WHERE l.post_id = ? ORDER BY u.name", p.get("post_id")));
        s.on("student_like_unlike_student_post", p -> toggleLike("student_post_like", "user_type",
                p.get("post_id"), p.get("user_id"), p.get("user_type")));

        // A student's user_id carries its type ("u3"), so it never equals a staff id: the comment list
        // offers edit and delete to the author alone.
        s.on("display_comment", p -> list(
                "SELECT c.comment_id, c.comment, u.name || CASE WHEN c.user_type = 'a' THEN ' (Admin)' ELSE '' END AS user_detail,"
                        + " u.image AS profile, FORMATDATETIME(c.create_date, " + SHOWN + ") AS duration,"
                        + " CASE WHEN c.user_type = 'a' THEN CAST(c.user_id AS VARCHAR) ELSE c.user_type || c.user_id END AS user_id,"
                        + " c.user_type AS type"
                        + " FROM student_post_comment c LEFT JOIN wall_person u ON u.user_id = c.user_id AND u.type = c.user_type"
                        + " WHERE c.post_id = ? ORDER BY c.comment_id", p.get("post_id")));
        s.on("insert_comment", p -> newComment(s.insert(
                "INSERT INTO student_post_comment (post_id, user_id, user_type, comment) VALUES (?, ?, ?, ?)",
                p.get("post_id"), p.get("user_id"), p.get("user_type"), p.get("comment"))));
        s.on("update_comment", p -> s.update("UPDATE student_post_comment SET comment = ? WHERE comment_id = ?",
                p.get("comment"), p.get("comment_id")) > 0 ? s.success() : s.fail());
        s.on("delete_comment", p -> s.update("DELETE FROM student_post_comment WHERE comment_id = ?",
                p.get("comment_id")) > 0 ? s.success() : s.fail());
    }

    /**
     * The post rows of the school or guest wall as SDPBean reads them; the first parameter is the
     * viewer's user id (for "like"). The author is staff unless up_by is 'u'.
     */
    private static String feed(String post, String person) {
        return "SELECT p.post_id, p.title, p.post_desc AS \"desc\", p.type, p.dis_status, p.streem, p.snd, p.college_id,"
                + " a.name AS post_by, FORMATDATETIME(p.create_date, " + SHOWN + ") AS post_date,"
                + " COALESCE((SELECT LISTAGG(f.file_name, ',') WITHIN GROUP (ORDER BY f.file_id) FROM " + post + "_file f"
                + " WHERE f.post_id = p.post_id), '') AS file_list,"
                + " (SELECT COUNT(*) FROM " + post + "_file f WHERE f.post_id = p.post_id) AS file_count,"
                + " (SELECT COUNT(*) FROM " + post + "_like l WHERE l.post_id = p.post_id AND l.user_id = ? AND l.type = 'a') AS \"like\","
                + " (SELECT COUNT(*) FROM " + post + "_like l WHERE l.post_id = p.post_id) AS total_like,"
                + " (SELECT COUNT(*) FROM " + post + "_comment c WHERE c.post_id = p.post_id) AS total_comment,"
                + " c.comment AS last_comment, c.comment_id AS last_comment_id,"
                + " cu.name || CASE WHEN c.type = 'a' THEN ' (Admin)' ELSE '' END AS last_cooment_user, cu.image AS image"
                + " FROM " + post + " p"
                + " LEFT JOIN " + person + " a ON a.user_id = p.create_by AND a.type = CASE WHEN p.up_by = 'u' THEN 'u' ELSE 'a' END"
                + " LEFT JOIN " + post + "_comment c ON c.comment_id ="
                + " (SELECT MAX(c2.comment_id) FROM " + post + "_comment c2 WHERE c2.post_id = p.post_id)"
                + " LEFT JOIN " + person + " cu ON cu.user_id = c.user_id AND cu.type = c.type";
    }

    /**
     * The student posts as the student wall reads them (des, files, last_comment_user, comment_profile);
     * the first two parameters are the viewer's id and type (for "like").
     */
    private static String studentFeed() {
        return "SELECT p.post_id, p.title, p.des, p.type, s.name AS post_by, FORMATDATETIME(p.create_date, " + SHOWN + ") AS post_date,"
                + " COALESCE((SELECT LISTAGG(f.name, ',') WITHIN GROUP (ORDER BY f.file_id) FROM student_post_file f"
                + " WHERE f.post_id = p.post_id), '') AS files,"
                + " (SELECT COUNT(*) FROM student_post_file f WHERE f.post_id = p.post_id) AS file_count,"
                + " (SELECT COUNT(*) FROM student_post_like l WHERE l.post_id = p.post_id AND l.user_id = ? AND l.user_type = ?) AS \"like\","
                + " (SELECT COUNT(*) FROM student_post_like l WHERE l.post_id = p.post_id) AS total_like,"
                + " (SELECT COUNT(*) FROM student_post_comment c WHERE c.post_id = p.post_id) AS total_comment,"
                + " c.comment AS last_comment, c.comment_id AS last_comment_id,"
                + " cu.name || CASE WHEN c.user_type = 'a' THEN ' (Admin)' ELSE '' END AS last_comment_user,"
                + " cu.image AS comment_profile"
                + " FROM student_post p JOIN student s ON s.std_id = p.std_id"
                + " LEFT JOIN student_post_comment c ON c.comment_id ="
                + " (SELECT MAX(c2.comment_id) FROM student_post_comment c2 WHERE c2.post_id = p.post_id)"
                + " LEFT JOIN wall_person cu ON cu.user_id = c.user_id AND cu.type = c.user_type";
    }

    /** {"Success":"1","result":[...]} even when empty: the comment panel opens on "1" so a first comment can be written. */
    private String list(String sql, Object... args) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", "1");
        answer.put("result", s.query(sql, args));
        return SchoolServer.json(answer);
    }

    private String comments(String table, String person, String postId) {
        return list("SELECT c.comment_id, c.comment, u.name || CASE WHEN c.type = 'a' THEN ' (Admin)' ELSE '' END AS name,"
                + " u.image, FORMATDATETIME(c.create_date, " + SHOWN + ") AS duration, c.user_id, c.type"
                + " FROM " + table + " c LEFT JOIN " + person + " u ON u.user_id = c.user_id AND u.type = c.type"
                + " WHERE c.post_id = ? ORDER BY c.comment_id", postId);
    }

    /** The new comment's id as the callers read it: result[0].Column1. */
    private static String newComment(String id) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Column1", id);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", "1");
        answer.put("result", java.util.Collections.singletonList(row));
        return SchoolServer.json(answer);
    }

    /**
     * Like and unlike send the same call: a like that is there is taken back, otherwise it is added. A post
     * that is gone (deleted meanwhile) answers "0", on which the app reloads its list.
     */
    private String toggleLike(String table, String typeColumn, String postId, String userId, String type) {
        String post = table.substring(0, table.length() - "_like".length());
        if (s.query("SELECT post_id FROM " + post + " WHERE post_id = ?", postId).isEmpty()) {
            return s.fail();
        }
        if (s.update("DELETE FROM " + table + " WHERE post_id = ? AND user_id = ? AND " + typeColumn + " = ?",
                postId, userId, type) == 0) {
            s.update("INSERT INTO " + table + " (post_id, user_id, " + typeColumn + ") VALUES (?, ?, ?)", postId, userId, type);
        }
        return s.success();
    }

    /** The post (result) and its files (file) for the edit form. */
    private String selectPost(String post, String postId) {
        List<Map<String, String>> result = s.query("SELECT post_id, title, post_desc AS \"desc\", type, dis_status, streem, snd,"
                + " college_id FROM " + post + " WHERE post_id = ?", postId);
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("Success", result.isEmpty() ? "0" : "1");
        answer.put("result", result);
        answer.put("file", s.query("SELECT file_id, orignal_file_name, file_name FROM " + post + "_file"
                + " WHERE post_id = ? ORDER BY file_id", postId));
        return SchoolServer.json(answer);
    }

    private String insertPost(String post, Map<String, String> p) {
        String id = s.insert("INSERT INTO " + post + " (title, post_desc, type, dis_status, streem, snd, college_id, create_by, up_by)"
                        + " VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                p.get("title"), p.get("desc"), p.get("type"), p.get("dis_status"), p.get("streem"), p.get("snd"),
                p.get("college_id"), p.get("create_by"), p.get("up_by"));
        addFiles(post, id, p);
        return s.success();
    }

    private String updatePost(String post, Map<String, String> p) {
        if (s.update("UPDATE " + post + " SET title = ?, post_desc = ?, type = ?, dis_status = ?, streem = ?, snd = ?,"
                        + " modify_by = ?, modify_date = CURRENT_TIMESTAMP WHERE post_id = ?",
                p.get("title"), p.get("desc"), p.get("type"), p.get("dis_status"), p.get("streem"), p.get("snd"),
                p.get("modify_by"), p.get("post_id")) == 0) {
            return s.fail();
        }
        addFiles(post, p.get("post_id"), p);
        return s.success();
    }

    /**
     * file_name and base64 are comma-joined lists in the same order (with a trailing comma). Each file
     * is stored as "<post_id>_<name>" (the app shows and opens a file by what follows the first "_")
     * and kept by URL; a video post's names are the YouTube links themselves.
     */
    private void addFiles(String post, String postId, Map<String, String> p) {
        String[] names = p.getOrDefault("file_name", "").split(",");
        String[] data = p.getOrDefault("base64", "").split(",");
        for (int i = 0; i < names.length; i++) {
            String name = names[i].trim();
            if (name.isEmpty()) {
                continue;
            }
            String url = "v".equals(p.get("type")) ? name : s.storeFile(postId + "_" + name, i < data.length ? data[i] : "");
            s.insert("INSERT INTO " + post + "_file (post_id, orignal_file_name, file_name) VALUES (?, ?, ?)", postId, name, url);
        }
    }
}
