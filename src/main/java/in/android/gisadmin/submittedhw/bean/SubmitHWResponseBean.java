/*
 * A plain holder for one submitted file record: two ids and two file names as public strings, each
 * with a getter and setter that access the field directly.
 */
package in.android.gisadmin.submittedhw.bean;

public class SubmitHWResponseBean {

    /**
     * Ids stay strings here, and any field the caller never sets remains null.
     */
    public String hs_id;
    public String hw_id;
    public String file_name;
    public String orignal_file_name;

    public String getHs_id() {
        return hs_id;
    }

    public void setHs_id(String hs_id) {
        this.hs_id = hs_id;
    }

    public String getHw_id() {
        return hw_id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public String getOrignal_file_name() {
        return orignal_file_name;
    }

    public void setOrignal_file_name(String orignal_file_name) {
        this.orignal_file_name = orignal_file_name;
    }
}
