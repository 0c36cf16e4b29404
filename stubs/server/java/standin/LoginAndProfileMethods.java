// Stands in for the school's web methods of the start: login, password reminder and change, the employee's rights
// and profile, and the institutes.
package standin;

public class LoginAndProfileMethods implements SchoolServer.WebMethods {
    /** The sample staff's photo: a plain grey square (PNG). */
    private static final String PHOTO = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR4nGOomDAHK2IYWhIA/iBpAY2YI9MAAAAASUVORK5CYII=";

    @Override
    public void register(SchoolServer s) {
        for (java.util.Map<String, String> e : s.query("SELECT emp_id FROM employee WHERE image = ''")) {
            String url = s.storeFile("emp" + e.get("emp_id") + ".png", PHOTO);
            s.update("UPDATE employee SET image = ?, live_image_path = ? WHERE emp_id = ?",
                    url.substring(url.lastIndexOf('/') + 1), url, e.get("emp_id"));
        }
        s.on("employee_login", p -> s.rows(
                "SELECT emp_id, name, email, password, live_image_path AS image, type, mobile_no, designation, use_app, temp_status,"
                        + " FORMATDATETIME(CURRENT_TIMESTAMP, 'yyyy-MM-dd''T''HH:mm:ss') AS \"current_date\""
                        + " FROM employee WHERE email = ? AND password = ?", p.get("email"), p.get("password")));

        s.on("forgot_password", p -> s.update(
                "INSERT INTO password_mail (email) SELECT email FROM employee WHERE email = ?", p.get("email")) > 0
                ? s.success() : s.fail());

        s.on("get_emp_rights_for_android", p -> s.rows(
                "SELECT module, rights FROM emp_rights WHERE emp_id = ?", p.get("emp_id")));

        s.on("select_employee", p -> s.rows(
                "SELECT name, email, mobile_no, designation, image, live_image_path FROM employee WHERE emp_id = ?",
                p.get("emp_id")));

        s.on("update_employee_profile", p -> {
            String base64 = p.getOrDefault("base64", "");
            String url = base64.isEmpty() ? null : s.storeFile(p.get("image"), base64);
            return s.update("UPDATE employee SET name = ?, designation = ?, mobile_no = ?, email = ?, image = ?,"
                            + " live_image_path = COALESCE(?, live_image_path) WHERE emp_id = ?",
                    p.get("name"), p.get("desc"), p.get("mobile_no"), p.get("email"),
                    url == null ? p.get("image") : url.substring(url.lastIndexOf('/') + 1), url, p.get("emp_id")) > 0
                    ? s.success() : s.fail();
        });

        s.on("change_employee_password", p -> s.update(
                "UPDATE employee SET password = ? WHERE email = ? AND password = ?",
                p.get("new_password"), p.get("email"), p.get("old_password")) > 0 ? s.success() : s.fail());

        s.on("display_institute", p -> s.rows(
                "SELECT institute_id, institute_name, institute_id AS ins_id, institute_name AS name FROM institute ORDER BY institute_id"));
    }
}
