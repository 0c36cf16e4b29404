package in.android.gisadmin.inquiry.bean;

/**
 * One entry of the institute or city suggestions of the master search, as display_institute
 * (ins_id, name) and display_city (city_id, name) list them. The suggestion shows the name.
 */
public class InstituteBean {
    public String ins_id;
    public String city_id;
    public String name;

    public InstituteBean(String ins_id, String name) {
        this.ins_id = ins_id;
        this.name = name;
    }

    public String getIns_id() {
        return ins_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
