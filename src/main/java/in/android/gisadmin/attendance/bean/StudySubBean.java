package in.android.gisadmin.attendance.bean;

/**
 * A subject of the attendance screen's subject drop-down.
 */
public class StudySubBean {
    private String sub_id;
    private String e_sub_name;

    public String getSub_id() {
        return sub_id;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }
}
