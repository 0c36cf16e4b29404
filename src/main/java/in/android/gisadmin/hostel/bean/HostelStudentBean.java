/*
 * Holds the same student values as the room detail bean, but with some Java field names that
 * differ from their keys. Gson annotations tie the two renamed fields back to the keys "name" and
 * "Floor_no".
 */
package in.android.gisadmin.hostel.bean;

import com.google.gson.annotations.SerializedName;

public class HostelStudentBean {

    /**
     * Gson reads and writes the key "name" into stu_name.
     */
    @SerializedName("name")
    public String stu_name;
    /**
     * Gson maps the key "Floor_no" into student_floor_no, with the same case as the key.
     */
    @SerializedName("Floor_no")
    public String student_floor_no;

    /**
     * These fields have no annotation, so Gson uses their field names as the keys.
     */
    public String std_id;
    public String snd;
    public String status;
    public String room_no;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getStu_name() {
        return stu_name;
    }

    public void setStu_name(String stu_name) {
        this.stu_name = stu_name;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStudent_floor_no() {
        return student_floor_no;
    }

    public void setStudent_floor_no(String student_floor_no) {
        this.student_floor_no = student_floor_no;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }
}
