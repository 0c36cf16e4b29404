/*
 * Mutable holder for one row of inquiry status figures, with every value kept as a String. Each
 * getter returns its own public field and each setter assigns it, with no check or conversion, so
 * counts such as total, panding and tot_admission reach callers as text. Fields start null, and
 * setting one never updates another.
 */
package in.android.gisadmin.inquiry.bean;

public class Inquierystatusbean {

    public String ins_id;
    public String name;
    public String tot_admission;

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

    public String getPanding() {
        return panding;
    }

    public void setPanding(String panding) {
        this.panding = panding;
    }

    public String getConform() {
        return conform;
    }

    public void setConform(String conform) {
        this.conform = conform;
    }

    public String getCancle() {
        return cancle;
    }

    public void setCancle(String cancle) {
        this.cancle = cancle;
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

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * cancle and cancel, and likewise conform and confirm, are separate fields with separate
     * accessor pairs. A value stored under one name is not visible through the other.
     */
    public String snd;
    public String total;
    public String confirm;
    public String panding;
    public String cancle;
    public String conform;
    public String male;
    public String female;
    public String last_update_date;
    public String admission;

    public String getIns_id() {
        return ins_id;
    }

    public void setIns_id(String ins_id) {
        this.ins_id = ins_id;
    }

    public String getName() {
        return name;
    }

    public String getTot_admission() {
        return tot_admission;
    }

    public void setTot_admission(String tot_admission) {
        this.tot_admission = tot_admission;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }


    public String cancel;

    public String getAdmission() {
        return admission;
    }

    public void setAdmission(String admission) {
        this.admission = admission;
    }


}
