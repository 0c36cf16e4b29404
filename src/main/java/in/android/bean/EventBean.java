/*
 * Carries one event record read by Gson, each @SerializedName giving the JSON key for the field
 * below it, with public fields and matching getters and setters over the same state. Counts arrive
 * as Strings, opt is the only boolean, and two image path keys are kept apart. Being Serializable,
 * an instance can travel whole through Java serialization, and every field is included because
 * none is transient.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EventBean implements Serializable {

    @SerializedName("event_id")
    public String event_id;
    @SerializedName("event_name")
    public String event_name;
    @SerializedName("desc")
    public String desc;
    @SerializedName("image")
    public String image;
    @SerializedName("ins_status")
    public String ins_status;
    /**
     * count, guest_count and student_count are Strings, so they are stored exactly as sent and
     * callers must parse them before any arithmetic; a missing key leaves null, not zero.
     */
    @SerializedName("count")
    public String count;
    @SerializedName("guest_count")
    public String guest_count;
    @SerializedName("student_count")
    public String student_count;

    @SerializedName("snd")
    public String snd;

    @SerializedName("create_by")
    public String create_by;
    @SerializedName("name")
    public String name;
    /**
     * image_live_path and live_path_image are read from two different JSON keys into two
     * independent fields, and each getter returns only its own; neither falls back to the other or
     * to image.
     */
    @SerializedName("image_live_path")
    public String image_live_path;
    @SerializedName("live_path_image")
    public String live_path_image;
    /**
     * create_by_name comes from a separate key than create_by and name, so all three can differ
     * within one event.
     */
    @SerializedName("create_by_name")
    public String create_by_name;

    public String getType_full() {
        return type_full;
    }

    public void setType_full(String type_full) {
        this.type_full = type_full;
    }

    /**
     * type_full and type come from separate keys, and nothing here derives one from the other.
     */
    @SerializedName("type_full")
    public String type_full;
    @SerializedName("type")
    public String type;

    public boolean isOpt() {
        return opt;
    }

    public void setOpt(boolean opt) {
        this.opt = opt;
    }

    /**
     * opt is a primitive boolean: Gson reads JSON true or false into it, and an absent key leaves
     * false, so false cannot tell a missing value from an explicit one.
     */
    @SerializedName("opt")
    public boolean opt;

    public String getOpt_a() {
        return opt_a;
    }

    public void setOpt_a(String opt_a) {
        this.opt_a = opt_a;
    }

    /**
     * opt_a through opt_d are four independent Strings with no link to opt, and each stays null
     * when its key is absent.
     */
    @SerializedName("opt_a")
    public String opt_a;

    public String getOpt_b() {
        return opt_b;
    }

    public void setOpt_b(String opt_b) {
        this.opt_b = opt_b;
    }

    @SerializedName("opt_b")
    public String opt_b;

    public String getOpt_c() {
        return opt_c;
    }

    public void setOpt_c(String opt_c) {
        this.opt_c = opt_c;
    }

    @SerializedName("opt_c")
    public String opt_c;

    public String getOpt_d() {
        return opt_d;
    }

    public void setOpt_d(String opt_d) {
        this.opt_d = opt_d;
    }

    @SerializedName("opt_d")
    public String opt_d;


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_by_name() {
        return create_by_name;
    }

    public void setCreate_by_name(String create_by_name) {
        this.create_by_name = create_by_name;
    }

    public String getLive_path_image() {
        return live_path_image;
    }

    public void setLive_path_image(String live_path_image) {
        this.live_path_image = live_path_image;
    }

    public String getImage_live_path() {
        return image_live_path;
    }

    public void setImage_live_path(String image_live_path) {
        this.image_live_path = image_live_path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }



    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }



    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }



    public String getGuest_count() {
        return guest_count;
    }

    public void setGuest_count(String guest_count) {
        this.guest_count = guest_count;
    }


    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }


    public String getIns_status() {
        return ins_status;
    }

    public void setIns_status(String ins_status) {
        this.ins_status = ins_status;
    }


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }




    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }



    public String getEvent_name() {
        return event_name;
    }

    public void setEvent_name(String event_name) {
        this.event_name = event_name;
    }




    public String getEvent_id() {
        return event_id;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

}
