/*
 * Holds one hostel room's values as strings: floor id, room number, room id, and the no and bed
 * values. Each value is reachable both as a public field and through a getter and setter pair.
 */
package in.android.gisadmin.hostel.bean;

/**
 * The getters and setters only read and write the matching public field.
 */
public class HostelRoomBean {

    public String floor_id;
    public String room_no;
    public String no;
    public String bed;
    public String room_id;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getNo() {
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getBed() {
        return bed;
    }

    public void setBed(String bed) {
        this.bed = bed;
    }

    public String getRoom_no() {
        return room_no;
    }

    public void setRoom_no(String room_no) {
        this.room_no = room_no;
    }

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }
}
