/*
 * Holds one student's room assignment as strings: the std_id, name, snd, status, floor number and
 * room number. RoomStudentDetailAdapter reads these to show rows, to filter them, and to pass the
 * student id on.
 */
package in.android.gisadmin.hostel.bean;

public class HostelRoomStudentDetailBean {

    public String std_id;
    public String name;
    public String snd;
    public String status;
    /**
     * The field keeps a capital F while its accessors use Floor_no. Code that maps by field name,
     * as Gson does by default, therefore uses the key "Floor_no".
     */
    public String Floor_no;
    public String room_no;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getFloor_no() {
        return Floor_no;
    }

    public void setFloor_no(String floor_no) {
        Floor_no = floor_no;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }
}
