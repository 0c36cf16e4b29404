/*
 * Holds one building's id and name as plain strings, through public fields with matching getters
 * and setters that the building adapter reads for display and navigation.
 */
package in.android.gisadmin.hostel.bean;

/**
 * One hostel building (display_hostel_building).
 */
public class HostelBuildingBean {

    public String build_id;
    public String build_name;

    public String getBuild_id() {
        return build_id;
    }

    public void setBuild_id(String build_id) {
        this.build_id = build_id;
    }

    public String getBuild_name() {
        return build_name;
    }

    public void setBuild_name(String build_name) {
        this.build_name = build_name;
    }
}
