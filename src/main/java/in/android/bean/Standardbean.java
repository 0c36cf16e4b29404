/*
 * Holds four public Strings, with a getter and setter for each over the same field.
 */
package in.android.bean;

public class Standardbean {
    public String cth_id;

    public String getCth_id() {
        return cth_id;
    }

    public void setCth_id(String cth_id) {
        this.cth_id = cth_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }


    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String get_class() {
        return _class;
    }

    public void set_class(String _class) {
        this._class = _class;
    }

    public String snd;
    public String standard;
    /**
     * class is reserved in Java, so this field is named _class, and an unannotated Gson mapping
     * would expect the key _class.
     */
    public String _class;
}
