package in.android.gisadmin.test.bean;

import in.android.bean.StandardAPIBean;

import java.util.List;

/**
 * The whole display_standard answer, read by Gson: Success and the standards (id, snd).
 */
public class StandardBean {

    public String Success;
    public List<StandardAPIBean> result;

    public List<StandardAPIBean> getResult() {
        return result;
    }

    public void setResult(List<StandardAPIBean> result) {
        this.result = result;
    }
}
