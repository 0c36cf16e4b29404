package in.android.gisadmin.attendance.bean;

/**
 * A row of the attendance reports menu: its icon and its title.
 */
public class AttendanceTypeBean {
    private int icon;
    private String title;

    public AttendanceTypeBean(int icon, String title) {
        this.icon = icon;
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }
}
