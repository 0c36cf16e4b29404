package in.android.bean;

/**
 * A row of the class-wise attendance reports (one class on a date, or one attendance taken in a
 * date range) and of the absent-students report (one absent student, with ap_status "true" when a
 * leave was approved for the day). Counts are strings.
 */
public class AttendanceReportDateClassBean {
    public String _class;
    public String total;
    public String absent;
    public String present;
    private String snd;
    private String streem;
    private String total_student;
    private String att_id;
    private String att_by;
    private String name;
    private String parents_mobile_no;
    private String ap_status;

    public String get_class() {
        return _class;
    }

    public String getSnd() {
        return snd;
    }

    public String getStreem() {
        return streem;
    }

    public String getTotal_student() {
        return total_student;
    }

    public String getAtt_id() {
        return att_id;
    }

    public String getAtt_by() {
        return att_by;
    }

    public String getName() {
        return name;
    }

    public String getParents_mobile_no() {
        return parents_mobile_no;
    }

    public String getAp_status() {
        return ap_status;
    }
}
