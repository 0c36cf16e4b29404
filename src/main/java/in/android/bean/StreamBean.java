/*
 * Holds one stream record as a mutable object: Gson fills its public fields by JSON key, while
 * three constructors build instances locally from an id and name plus, optionally, a selected flag
 * or a hits value. Getters and setters read and replace the same fields without checks.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

public class StreamBean {

    public String std_id;
    /**
     * The annotation string, not the field name, is the JSON key here, so the field can be renamed
     * freely but the string must keep this exact spelling.
     */
    @SerializedName("streem_id")
    public String streem_id;
    @SerializedName("name")
    public String name;
    /**
     * A Boolean object rather than a primitive, so it stays null until set or supplied, and code
     * that unboxes getWorking must handle null.
     */
    public Boolean working;
    @SerializedName("file_id")
    public String file_id;
    @SerializedName("file_name")
    public String file_name;
    @SerializedName("orignal_file_name")
    public String orignal_file_name;
    /**
     * Primitive, so it is false in every constructor that does not take it.
     */
    public boolean selected;
    /**
     * Hits are kept as a string, so they must be parsed before any arithmetic.
     */
    @SerializedName("hits")
    public String hits;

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

    public StreamBean(String streem_id, String name) {
        this.streem_id = streem_id;
        this.name = name;
    }

    public StreamBean(String streem_id, String name, boolean selected) {
        this.streem_id = streem_id;
        this.name = name;
        this.selected = selected;
    }

    public StreamBean(String streem_id, String name, String hits) {
        this.streem_id = streem_id;
        this.name = name;
        this.hits = hits;
    }

    /**
     * Leaves every field at its default, null or false, for Gson or for filling through setters.
     */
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

    public Boolean getWorking() {
        return working;
    }

    public void setWorking(Boolean working) {
        this.working = working;
    }
}
