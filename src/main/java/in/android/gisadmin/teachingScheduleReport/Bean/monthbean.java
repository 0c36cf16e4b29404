/*
 * Holds a month's id and display name together with a selection flag. The flag starts false
 * because the constructor sets only the id and the name, and a boolean field defaults to false.
 */
package in.android.gisadmin.teachingScheduleReport.Bean;

public class monthbean
{
    public String month_id,month_nm;
    public boolean month_Selected;

    public monthbean(String month_id, String month_nm)
    {
        this.month_id=month_id;
        this.month_nm=month_nm;
    }

    public String getMonth_id() {
        return month_id;
    }

    public void setMonth_id(String month_id) {
        this.month_id = month_id;
    }

    public String getMonth_nm() {
        return month_nm;
    }

    public void setMonth_nm(String month_nm) {
        this.month_nm = month_nm;
    }

    public boolean isMonth_Selected() {
        return month_Selected;
    }

    public void setMonth_Selected(boolean month_Selected) {
        this.month_Selected = month_Selected;
    }
}
