/*
 * Holds one lecture of the timetable reports, read only through getters. The row adapters join
 * start_time and end_time into a range and show e_sub_name. The employee-wise adapter adds snd and
 * _class, and the standard-wise adapter adds _class and emp_name.
 */
package in.android.gisadmin.report.TimeTableReport.bean;

/**
 * One lecture of the timetable reports (display_employee_wise_timetable,
 * display_standard_wise_timetable); day is the weekday's English name.
 */
public class TimeTableReportBean {
    private String day;
    private String start_time;
    private String end_time;
    private String e_sub_name;
    /**
     * snd is shown only in employee-wise rows, and emp_name only in standard-wise rows.
     */
    private String snd;
    private String _class;
    private String emp_name;

    public String getDay() {
        return day;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public String getSnd() {
        return snd;
    }

    public String get_class() {
        return _class;
    }

    public String getEmp_name() {
        return emp_name;
    }
}
