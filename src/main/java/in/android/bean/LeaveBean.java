package in.android.bean;

/**
 * A student's leave (display_leave_for_employee_sp, display_all_leave_for_admin_sp). ap_status is
 * "true" once approved; total_leave is the number of days; file_name is the attachment's URL or
 * empty; emp_name is the employee who approved it.
 */
public class LeaveBean {
    private String l_id;
    private String name;
    private String emp_name;
    private String snd;
    private String _class;
    private String from_date;
    private String to_date;
    private String reason;
    private String total_leave;
    private String ap_status;
    private String file_name;

    public String getL_id() {
        return l_id;
    }

    public String getName() {
        return name;
    }

    public String getEmp_name() {
        return emp_name;
    }

    public String getSnd() {
        return snd;
    }

    public String get_class() {
        return _class;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getReason() {
        return reason;
    }

    public String getTotal_leave() {
        return total_leave;
    }

    public String getAp_status() {
        return ap_status;
    }

    public void setAp_status(String ap_status) {
        this.ap_status = ap_status;
    }

    public String getFile_name() {
        return file_name;
    }
}
