/*
 * Holds one subject entry with a standard id, subject id and subject name: public strings that
 * start null and also have matching getters and setters.
 */
package in.android.gisadmin.teachingSchedule.bean;

public class subBean {

    public String std_id, sub_id, e_sub_name;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }
}
