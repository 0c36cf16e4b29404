package in.android.gisadmin.report.bean;

/**
 * One approved leave of a student (display_leave_report_for_student): its dates, its number of days
 * and the name of the employee who approved it.
 */
public class StudentLeaveReportResponse {
    private String from_date;
    private String to_date;
    private String day;
    private String name;

    public String getFrom_date() {
        return from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public String getDay() {
        return day;
    }

    public String getName() {
        return name;
    }
}
