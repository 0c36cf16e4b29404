/*
 * Holds one standard entry. Its name, id and class name are private behind getters and setters,
 * while a public status string can also be written directly.
 */
package in.android.gisadmin.teachingSchedule.bean;

public class standerdBean {
    private String std_nm, std_id, class_nm;
    public String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStd_nm() {
        return std_nm;
    }

    public void setStd_nm(String std_nm) {
        this.std_nm = std_nm;
    }

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getClass_nm() {
        return class_nm;
    }

    public void setClass_nm(String class_nm) {
        this.class_nm = class_nm;
    }
}
