package in.android.bean;

/**
 * A student as display_all_student and view_student_document list it. status is "true" (active) or
 * "false"; med is the medium ("e" English, "g" Gujarati); snd is the standard as shown, standard the
 * standard code ("1".."16") and streem the stream letter of 11th and 12th ("s", "c", "a").
 * selected is kept on the phone only (the student list's selection mode).
 */
public class StudentBean {
    private String std_id;
    private String name;
    private String standard;
    private String streem;
    private String snd;
    private String _class;
    private String med;
    private String status;
    private String mobile_no;
    private String roll_no;
    private String gr_no;
    private String email;
    private String bg;
    private String dob;
    private String live_profile_pic;
    private String parents_name;
    private String add;
    private String city;
    private String parents_email;
    private String parents_mobile_no;
    private String doc_loc;
    private String doc_name;
    private String document;
    private transient boolean selected;

    public String getStd_id() {
        return std_id;
    }

    public String getName() {
        return name;
    }

    public String getStandard() {
        return standard;
    }

    public String getStreem() {
        return streem;
    }

    public String getSnd() {
        return snd;
    }

    public String get_class() {
        return _class;
    }

    public String getMed() {
        return med;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public String getGr_no() {
        return gr_no;
    }

    public String getEmail() {
        return email;
    }

    public String getBg() {
        return bg;
    }

    public String getDob() {
        return dob;
    }

    public String getLive_profile_pic() {
        return live_profile_pic;
    }

    public String getParents_name() {
        return parents_name;
    }

    public String getAdd() {
        return add;
    }

    public String getCity() {
        return city;
    }

    public String getParents_email() {
        return parents_email;
    }

    public String getParents_mobile_no() {
        return parents_mobile_no;
    }

    public String getDoc_loc() {
        return doc_loc;
    }

    public String getDoc_name() {
        return doc_name;
    }

    public String getDocument() {
        return document;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
