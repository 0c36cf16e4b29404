/*
 * Gson-mapped holder for one faculty row of form-distribution totals, all kept as Strings. The
 * annotations bind total_form_taken to form_taken, total_only_inquiry to only_inquiry and name to
 * faculty, so these JSON keys stay fixed even if the fields are renamed. The accessors only read
 * and assign.
 */
package in.android.gisadmin.inquiry.bean;

import com.google.gson.annotations.SerializedName;

public class formdistibutebean {

    @SerializedName("total_form_taken")
    public String form_taken;

    @SerializedName("total_inquiry")
    public String total_inquiry;

    public String gettotal_inquiry() {
        return total_inquiry;
    }

    public void settotal_inquiry(String total_inquiry) {
        this.total_inquiry = total_inquiry;
    }

    public String getonly_inquiry() {
        return only_inquiry;
    }

    public void setonly_inquiry(String only_inquiry) {
        this.only_inquiry = only_inquiry;
    }

    /**
     * Declared among the accessors, but Gson maps it through its annotation like the other fields.
     */
    @SerializedName("total_only_inquiry")
    public String only_inquiry;

    @SerializedName("name")
    public String faculty;

    public formdistibutebean() {

    }

    public String getfaculty() {
        return faculty;
    }

    public void setfaculty(String faculty) {
        this.faculty = faculty;
    }

    public String getform_taken() {
        return form_taken;
    }

    public void setform_taken(String form_taken) {
        this.form_taken = form_taken;
    }

}
