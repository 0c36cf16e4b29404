/*
 * Holds one stream record as a mutable data object: an id and name, plus an optional hit count,
 * file details and a selection flag. Every field is public and also has a getter and setter, so
 * callers can read or write either way and both paths reach the same value.
 */
package in.android.gisadmin.teachingSchedule.bean;

public class StreamBean {

    public String streem_id;
    public String name;
    public String std_id;
    public String hits;
    public String file_id;
    public String file_name;
    public String orignal_file_name;
    /**
     * Starts false unless the boolean constructor or setSelected sets it.
     */
    public boolean selected;

    /**
     * Leaves every field except id and name null, so reading hits or file details after this
     * constructor gives null.
     */
    public StreamBean(String streem_id, String name) {
        this.streem_id = streem_id;
        this.name = name;
    }

    public StreamBean(String streem_id, String name, boolean selected) {
        this.streem_id = streem_id;
        this.name = name;
        this.selected = selected;
    }

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }


    /**
     * Stores hits exactly as given; nothing here checks that it is numeric.
     */
    public StreamBean(String streem_id, String name, String hits) {
        this.streem_id = streem_id;
        this.name = name;
        this.hits = hits;
    }

    public StreamBean() {
    }

    public String getStreem_id() {
        return streem_id;
    }

    public void setStreem_id(String streem_id) {
        this.streem_id = streem_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStd_id() {
        return std_id;
    }

    public void setStd_id(String std_id) {
        this.std_id = std_id;
    }
}
