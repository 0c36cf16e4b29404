package in.android.gisadmin.report.bean;

/**
 * One gate entry of a student (display_in_out_status_by_student); in_out_status is "i" for in, "o" for out.
 */
public class DisplayStudentInOutStatusResponse {
    private String date;
    private String time;
    public String in_out_status;

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }
}
