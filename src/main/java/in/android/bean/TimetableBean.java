/*
 * Holds one lecture's two subject names, standard and start and end times as strings with getters
 * only, so nothing in the class changes them once parsed.
 */
package in.android.bean;

/**
 * One lecture of the employee's timetable for a day (get_timetable_for_emplyee).
 */
public class TimetableBean {
    private String sub_name;
    private String e_sub_name;
    private String snd;
    private String start_time;
    private String end_time;

    public String getSub_name() {
        return sub_name;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public String getSnd() {
        return snd;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }
}
