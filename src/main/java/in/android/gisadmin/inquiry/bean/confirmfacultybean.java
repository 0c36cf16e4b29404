/*
 * Gson-mapped holder for one faculty row with its confirmed and inquiry totals, all kept as
 * Strings. The annotation routes the name key into faculty, so renaming the Java field leaves the
 * JSON mapping intact. The getters and setters only read and assign the public fields.
 */
package in.android.gisadmin.inquiry.bean;

import com.google.gson.annotations.SerializedName;

public class confirmfacultybean {

    @SerializedName("name")
    public String faculty;

    @SerializedName("total_confirm")
    public String total_confirm;


    @SerializedName("total_inquiry")
    public String total_inquiry;

    public confirmfacultybean() {

    }

    public String gettotal_inquiry() {
        return total_inquiry;
    }

    public void settotal_inquiry(String total_inquiry) {
        this.total_inquiry = total_inquiry;
    }

    public String getfaculty() {
        return faculty;
    }

    public void setfaculty(String faculty) {
        this.faculty = faculty;
    }

    public String gettotal_confirm() {
        return total_confirm;
    }

    public void settotal_confirm(String total_confirm) {
        this.total_confirm = total_confirm;
    }

}
