/*
 * Holds one subject's standard id, subject id and the name shown by teach_subjectAdapter. The
 * sub_selected flag defaults to false, and that adapter rewrites it on each click so that only the
 * clicked subject ends up true.
 */
package in.android.gisadmin.teachingScheduleReport.Bean;

public class subjectBean
{
    public String std_id,sub_id,e_sub_name;
    boolean sub_selected;

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    public boolean isSub_selected() {
        return sub_selected;
    }

    public void setSub_selected(boolean sub_selected) {
        this.sub_selected = sub_selected;
    }
}
