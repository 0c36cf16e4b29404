/*
 * Holds one result record as fourteen plain String fields, each with a getter and setter that only
 * store and return the value, with no checks or conversion. Since the fields are public, callers
 * can also read or write them directly. Reading a field directly or through its getter always
 * gives the same value.
 */
package in.android.gisadmin.result.bean;

public class ResultBean {
    /**
     * Every field starts as null until it is set. A setter given null stores null, and the getter
     * then returns null, so callers must handle missing values themselves.
     */
    public String  emp_name,roll_no,gr_no,name,m_id,profile_pic;
    public String  r_id,snd,med;
    /**
     * year and result_date are kept as text exactly as supplied. Nothing here parses or checks
     * their format, so two beans can hold the same date written in different forms.
     */
    public String create_by, year, title, result, result_date;


    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getM_id() {
        return m_id;
    }

    public void setM_id(String m_id) {
        this.m_id = m_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public void setRoll_no(String roll_no) {
        this.roll_no = roll_no;
    }

    public String getGr_no() {
        return gr_no;
    }

    public void setGr_no(String gr_no) {
        this.gr_no = gr_no;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getResult_date() {
        return result_date;
    }

    public void setResult_date(String result_date) {
        this.result_date = result_date;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public void setEmp_name(String emp_name) {
        this.emp_name = emp_name;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMed() {
        return med;
    }

    public void setMed(String med) {
        this.med = med;
    }
}
