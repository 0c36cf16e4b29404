/*
 * Holds class_id, name, hits and file fields read from JSON, plus a selected flag kept alongside
 * that data. Each argument constructor sets class_id and name and at most one of hits or selected,
 * and every other field stays null or false. The no-argument constructor lets Gson create an
 * instance before it fills the fields.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

public class ClassBean {

    @SerializedName("class_id")
    public String class_id;

    @SerializedName("name")
    public String name;

    public String getHits() {
        return hits;
    }

    public void setHits(String hits) {
        this.hits = hits;
    }

    @SerializedName("hits")
    public String hits;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    @SerializedName("file_id")
    public String file_id;

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    @SerializedName("file_name")
    public String file_name;

    public String getOrignal_file_name() {
        return orignal_file_name;
    }

    public void setOrignal_file_name(String orignal_file_name) {
        this.orignal_file_name = orignal_file_name;
    }

    @SerializedName("orignal_file_name")
    public String orignal_file_name;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Despite its name, this writes selected exactly as setSelected does and returns nothing;
     * isSelected is the reader.
     */
    public void getSelected(boolean selected){
        this.selected = selected;
    }

    public boolean selected;

    public ClassBean(String class_id, String name) {
        this.class_id = class_id;
        this.name = name;
    }

    public ClassBean(String class_id, String name, String hits) {
        this.class_id = class_id;
        this.name = name;
        this.hits = hits;
    }

    /**
     * Sets selected along with the id and name, leaving hits, file_id, file_name and
     * orignal_file_name null.
     */
    public ClassBean(String class_id, String name, boolean selected) {
        this.class_id = class_id;
        this.name = name;
        this.selected = selected;
    }

    public ClassBean() {
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


}
