/*
 * Mutable holder for one follow-up record and its related counts, with every value kept as a
 * String. Each getter and setter reads or assigns its public field with no check or conversion, so
 * numeric-looking values such as total, male and female stay text and callers parse them
 * themselves. All fields start null.
 */
package in.android.gisadmin.inquiry.bean;

public class Followupbean {
    public String getFp_id() {
        return fp_id;
    }

    public void setFp_id(String fp_id) {
        this.fp_id = fp_id;
    }

    public String getInq_id() {
        return inq_id;
    }

    public void setInq_id(String inq_id) {
        this.inq_id = inq_id;
    }

    public String getFp() {
        return fp;
    }

    public void setFp(String fp) {
        this.fp = fp;
    }

    public String getFp_date() {
        return fp_date;
    }

    public void setFp_date(String fp_date) {
        this.fp_date = fp_date;
    }

    public String getNext_fp_date() {
        return next_fp_date;
    }

    public void setNext_fp_date(String next_fp_date) {
        this.next_fp_date = next_fp_date;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getMale() {
        return male;
    }

    public void setMale(String male) {
        this.male = male;
    }

    public String getFemale() {
        return female;
    }

    public void setFemale(String female) {
        this.female = female;
    }

    public String getLast_update_date() {
        return last_update_date;
    }

    public void setLast_update_date(String last_update_date) {
        this.last_update_date = last_update_date;
    }

    /**
     * The fields are public and declared after their accessors; writing one directly or through
     * its setter has the same effect.
     */
    public String fp_id;
    public String inq_id;
    public String fp;
    public String fp_date;
    public String next_fp_date;
    public String snd;
    public String total;
    public String male;
    public String female;
    public String last_update_date;
}
