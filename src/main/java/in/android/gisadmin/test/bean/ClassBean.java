package in.android.gisadmin.test.bean;

import java.util.List;

/**
 * The whole display_class answer, read by Gson: Success and the classes (class_id, name).
 */
public class ClassBean {

    public String Success;
    public List<in.android.bean.ClassBean> result;

    public List<in.android.bean.ClassBean> getResult() {
        return result;
    }

    public void setResult(List<in.android.bean.ClassBean> result) {
        this.result = result;
    }
}
