package in.android.bean;

import java.io.Serializable;

/**
 * One bus trip of a day (bus_tracking_root_date_wise): the route, the driver's name, the bus
 * number, the trip's start and end times and its tracking id tr_id. Passed to BusReportActivity as
 * the Serializable extra "busrootbean".
 */
public class BusRouteListReportBean implements Serializable {

    public String tr_id;
    public String root;
    public String name;
    public String bus_no;
    public String start_time;
    public String end_time;

    public String getTr_id() {
        return tr_id;
    }

    public void setTr_id(String tr_id) {
        this.tr_id = tr_id;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBus_no() {
        return bus_no;
    }

    public void setBus_no(String bus_no) {
        this.bus_no = bus_no;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }
}
