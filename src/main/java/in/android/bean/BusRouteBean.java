package in.android.bean;

/**
 * One stop of a bus route (display_bus_root_detail): pd_status "p" for a pickup stop, "d" for a drop
 * stop, the place and the time the bus passes it.
 */
public class BusRouteBean {

    public String pd_status;
    public String place;
    public String time;

    public String getPd_status() {
        return pd_status;
    }

    public void setPd_status(String pd_status) {
        this.pd_status = pd_status;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
