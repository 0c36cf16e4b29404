package in.android.bean;

/**
 * One day of an employee's own attendance in a month (result2 of display_month_wise_employee_att_sp).
 * status is "present" or "absent"; times are as the service formats them.
 */
public class TeacherAttendanceBean {
    private String sr;
    private String date;
    private String in_time;
    private String out_time;
    private String day_name;
    private String status;

    public String getSr() {
        return sr;
    }

    public String getDate() {
        return date;
    }

    public String getIn_time() {
        return in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getDay_name() {
        return day_name;
    }

    public String getStatus() {
        return status;
    }
}
