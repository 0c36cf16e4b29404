/*
 * Carries one record that Gson fills from JSON, each @SerializedName naming the key that is read
 * into the field below it. Every field is public and is also reachable through a getter and
 * setter, so both routes read and write the same state. The class implements Serializable, so Java
 * serialization can write out an instance whole, with every field included because none is
 * transient.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllQueryResponseBean implements Serializable {
    /**
     * hq_id and hm_id are int, so a key absent from the JSON leaves 0 rather than null, and a
     * value Gson cannot read as a number makes the parse fail.
     */
    @SerializedName("hq_id")
    public int hq_id;
    @SerializedName("hm_id")
    public int hm_id;
    /**
     * The String fields keep whatever text the JSON holds, with no date or format check, and a
     * missing key leaves null.
     */
    @SerializedName("homework_date")
    public String homework_date;
    @SerializedName("snd")
    public String snd;
    @SerializedName("class_name")
    public String class_name;
    @SerializedName("e_sub_name")
    public String e_sub_name;
    @SerializedName("class_work")
    public String class_work;
    @SerializedName("homework")
    public String homework;
    @SerializedName("query")
    public String query;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @SerializedName("name")
    public String name;
    @SerializedName("profile_pic")
    public String profile_pic;

    public int getHq_id() {
        return hq_id;
    }

    public void setHq_id(int hq_id) {
        this.hq_id = hq_id;
    }

    public int getHm_id() {
        return hm_id;
    }

    public void setHm_id(int hm_id) {
        this.hm_id = hm_id;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getHomework_date() {
        return homework_date;
    }

    public void setHomework_date(String homework_date) {
        this.homework_date = homework_date;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    public String getClass_work() {
        return class_work;
    }

    public void setClass_work(String class_work) {
        this.class_work = class_work;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }
}
