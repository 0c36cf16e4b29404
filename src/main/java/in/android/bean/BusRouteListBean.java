/*
 * Holds one route entry as public String fields with a getter and setter each. No field carries
 * @SerializedName and the class is not Serializable, so a Gson mapping would match JSON keys to
 * these exact field names.
 */
package in.android.bean;

public class BusRouteListBean {

    /**
     * Identifiers such as bus_id are Strings, so values are kept exactly as received and nothing
     * checks that they are numeric.
     */
    public String bus_id;
    public String bus_no;
    public String root_name;
    public String root;
    public String driver_name;
    public String driver_no;

    public String root_id;
    public String bus_no_short;

    public String getBus_no_short() { return bus_no_short; }

    public void setBus_no_short(String bus_no_short) { this.bus_no_short = bus_no_short; }

    public String getBus_id() {
        return bus_id;
    }

    public void setBus_id(String bus_id) {
        this.bus_id = bus_id;
    }

    public String getRoot_id() {
        return root_id;
    }

    /**
     * The parameter is named rootId, but it writes the root_id field.
     */
    public void setRoot_id(String rootId) {
        this.root_id = rootId;
    }


    public String getBus_no() {
        return bus_no;
    }

    public void setBus_no(String bus_no) {
        this.bus_no = bus_no;
    }

    public String getRoot_name() {
        return root_name;
    }

    public void setRoot_name(String root_name) {
        this.root_name = root_name;
    }

    public String getRoot() {
        return root;
    }

    public void setRoot(String root) {
        this.root = root;
    }

    public String getDriver_name() {
        return driver_name;
    }

    public void setDriver_name(String driver_name) {
        this.driver_name = driver_name;
    }

    public String getDriver_no() {
        return driver_no;
    }

    public void setDriver_no(String driver_no) {
        this.driver_no = driver_no;
    }
}
