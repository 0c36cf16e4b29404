package in.android.bean;

/**
 * A college of the audience pickers, from display_college (Gson, JSON key = field name). The
 * pickers put a ("0", "Select College") entry first.
 */
public class ClgBean {

    private String college_id;
    private String name;

    public ClgBean() {
    }

    public ClgBean(String college_id, String name) {
        this.college_id = college_id;
        this.name = name;
    }

    public String getCollege_id() {
        return college_id;
    }

    public String getName() {
        return name;
    }
}
