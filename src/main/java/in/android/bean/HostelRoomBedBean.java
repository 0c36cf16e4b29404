/*
 * Wraps one package-private total_bed String behind a public getter and setter.
 */
package in.android.bean;

public class HostelRoomBedBean {

    String total_bed;

    public String getTotal_bed() {
        return total_bed;
    }

    public void setTotal_bed(String total_bed) {
        this.total_bed = total_bed;
    }
}
