/*
 * Holds one leave record as strings. Only the dates, l_status and ap_reason have setters, so those
 * four can be rewritten on a record after it has been parsed. The leave filters search name,
 * reason and both dates as plain text.
 */
package in.android.gisadmin.facultyLeave.bean;

/**
 * An employee's leave (display_emp_leave_by_emp, display_employee_leave_for_admin). l_status is
 * "p" pending, "a" approved or "r" rejected, ap_reason the approver's reason; file_name is the
 * attachment's URL or empty.
 */
public class AdminLeaveBean {
    private String l_id;
    private String emp_id;
    private String name;
    /**
     * The dates are kept as text in whatever format the service sends. The filters match them with
     * a substring search, so a query such as a month number only hits if it appears literally in
     * the text.
     */
    private String from_date;
    private String to_date;
    private String reason;
    private String file_name;
    /**
     * The one-letter codes are compared as text, so "P" and "p" are different values.
     */
    private String l_status;
    private String ap_reason;

    public String getL_id() {
        return l_id;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public String getName() {
        return name;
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

    public String getFile_name() {
        return file_name;
    }

    public String getL_status() {
        return l_status;
    }

    public void setL_status(String l_status) {
        this.l_status = l_status;
    }

    public String getAp_reason() {
        return ap_reason;
    }

    public void setAp_reason(String ap_reason) {
        this.ap_reason = ap_reason;
    }
}
