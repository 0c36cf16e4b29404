/*
 * Holds one record of seven private String fields behind getters and setters, and implements
 * Serializable so the whole object can pass through Java object serialization, every field being a
 * String and itself serializable.
 */
package in.android.bean;

import java.io.Serializable;

public class UnitProgressBean implements Serializable {
    private String p_id;
    /**
     * class is a Java keyword and cannot be a field name, so the field and its accessors,
     * get_class and set_class, carry an underscore.
     */
    private String _class;
    private String desc;
    private String date;
    private String e_sub_name;
    /**
     * snd and snd_full are separate fields; setting one leaves the other unchanged.
     */
    private String snd;
    private String snd_full;

    public String getP_id() {
        return p_id;
    }

    public void setP_id(String p_id) {
        this.p_id = p_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String get_class() {
        return _class;
    }

    public void set_class(String _class) {
        this._class = _class;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    public String getSnd_full() {
        return snd_full;
    }

    public void setSnd_full(String snd_full) {
        this.snd_full = snd_full;
    }
}
