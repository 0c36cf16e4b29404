/*
 * Holds one floor's id and name as plain strings. HostelFloorAdapter shows the name and sends both
 * to the room screen when the floor is tapped.
 */
package in.android.gisadmin.hostel.bean;

/**
 * One floor of a hostel building (display_building_wise_hostel_floor, "result").
 */
public class HostelFloorBean {

    public String floor_id;
    public String floor_name;

    public String getFloor_id() {
        return floor_id;
    }

    public void setFloor_id(String floor_id) {
        this.floor_id = floor_id;
    }

    public String getFloor_name() {
        return floor_name;
    }

    public void setFloor_name(String floor_name) {
        this.floor_name = floor_name;
    }
}
