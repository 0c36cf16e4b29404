package in.android.gisadmin.teachingScheduleReport.Bean;

import in.android.bean.ClassBean;

/**
 * A class of the institute (display_class, key name) in the teaching-schedule report's class
 * tab, with the single-choice state that teach_Classadapter reads and writes.
 */
public class classbean extends ClassBean {

    private boolean class_selected;

    public classbean() {
    }

    public boolean isClass_selected() {
        return class_selected;
    }

    public void setClass_selected(boolean class_selected) {
        this.class_selected = class_selected;
    }
}
