package in.android.gisadmin.report.bean;

/**
 * An employee's punch in and out: by date (display_date_wise_emp_attendnace: emp_name, times and
 * locations) or a day of one employee's month (display_emp_wise_attendnace: date, day_name, times and
 * status "Present" or "Absent").
 */
public class TeacherAttendanceReportBean {
    private String emp_name;
    private String in_time;
    private String out_time;
    private String in_location;
    private String out_location;
    private String date;
    private String day_name;
    private String status;

    public String getEmp_name() {
        return emp_name;
    }

    public String getIn_time() {
        return in_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public String getIn_location() {
        return in_location;
    }

    public String getOut_location() {
        return out_location;
    }

    public String getDate() {
        return date;
    }

    public String getDay_name() {
        return day_name;
    }

    public String getStatus() {
        return status;
    }
}
