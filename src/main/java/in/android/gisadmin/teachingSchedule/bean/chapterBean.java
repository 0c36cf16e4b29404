/*
 * Carries one chapter row of a teaching schedule as plain strings: identifiers, names, topic text,
 * date, day count, and the approval and completion status with who set each. No constructor is
 * declared, so every field stays null until a setter or a direct field write fills it. Getters
 * return the stored value unchanged, and because all fields are public, code can skip the
 * accessors entirely.
 */
package in.android.gisadmin.teachingSchedule.bean;

public class chapterBean {

    public String sr;
    public String sub_id;
    public String chapter_id;
    public String ch_name;
    public String snd;
    public String e_ch_name;
    /**
     * Stored exactly as given; nothing here splits, trims or cleans the text.
     */
    public String topic;
    public String date;
    /**
     * Days and the field after it are strings too, so no numeric range is enforced here.
     */
    public String days;
    public String horse;
    public String approve_status;
    public String approve_by;
    /**
     * Held as a string with no default, so it is null until set; a caller that calls equals on the
     * getter's result needs it set first.
     */
    public String complete_status;
    public String complete_by;
    public String sy_id;

    public String getComplete_status() {
        return complete_status;
    }

    public void setComplete_status(String complete_status) {
        this.complete_status = complete_status;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getSy_id() {
        return sy_id;
    }

    public void setSy_id(String sy_id) {
        this.sy_id = sy_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getE_ch_name() {
        return e_ch_name;
    }

    public void setE_ch_name(String e_ch_name) {
        this.e_ch_name = e_ch_name;
    }

    public String getCh_name() {
        return ch_name;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getHorse() {
        return horse;
    }

    public void setHorse(String horse) {
        this.horse = horse;
    }

    public String getApprove_status() {
        return approve_status;
    }

    public void setApprove_status(String approve_status) {
        this.approve_status = approve_status;
    }

    public String getApprove_by() {
        return approve_by;
    }

    public void setApprove_by(String approve_by) {
        this.approve_by = approve_by;
    }

    public String getComplete_by() {
        return complete_by;
    }

    public void setComplete_by(String complete_by) {
        this.complete_by = complete_by;
    }
}
