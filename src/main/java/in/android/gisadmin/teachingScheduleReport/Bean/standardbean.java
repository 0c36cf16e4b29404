package in.android.gisadmin.teachingScheduleReport.Bean;

import in.android.gisadmin.teachingSchedule.bean.standerdBean;

/**
 * A standard (code and name) in the teaching-schedule report's standard tab, with the
 * single-choice state that teach_Standardadapter reads and writes.
 */
public class standardbean extends standerdBean {

    private boolean selected;

    public standardbean(String std_id, String std_nm) {
        setStd_id(std_id);
        setStd_nm(std_nm);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
