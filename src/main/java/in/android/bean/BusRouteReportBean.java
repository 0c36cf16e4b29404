package in.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One tracked point of a bus trip (bus_tracking_report): latitude, longitude (JSON key "long") and
 * the time it was recorded.
 */
public class BusRouteReportBean {

    public String lat;
    @SerializedName("long")
    public String _long;
    public String time;

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String get_long() {
        return _long;
    }

    public void set_long(String _long) {
        this._long = _long;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
