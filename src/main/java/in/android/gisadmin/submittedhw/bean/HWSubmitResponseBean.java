/*
 * A plain holder for one student's row in a homework submission listing, keeping the homework,
 * student and parent contact details together. Every field is public and has a getter and setter
 * that read or write it directly with no checks, so callers may use either form.
 */
package in.android.gisadmin.submittedhw.bean;

public class HWSubmitResponseBean {

    /**
     * All values, including ids and the mobile number, are held as strings, so callers must parse
     * them before any numeric use; unset fields stay null.
     */
    public String submit_homework;
    public String hw_id;
    public String roll_no;
    public String student_name;
    public String parents_mobile_no;
    public String city;
    /**
     * Both std_id and hw_id are kept here, so one row ties a student to a homework.
     */
    public String std_id;
    public String profile_pic;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getParents_mobile_no() {
        return parents_mobile_no;
    }

    public void setParents_mobile_no(String parents_mobile_no) {
        this.parents_mobile_no = parents_mobile_no;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getSubmit_homework() {
        return submit_homework;
    }

    public void setSubmit_homework(String submit_homework) {
        this.submit_homework = submit_homework;
    }

    public String getHw_id() {
        return hw_id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }
}
