/*
 * Carries either a feedback entry or one reply of its thread in a single mutable type, with public
 * fields and getters and setters that store and return values without any check or conversion.
 */
package in.android.bean;

/**
 * A feedback (display_feedback_for_employee, display_public_feedback_for_employee: f_id, feedback, name,
 * date, image) or one reply of its thread (display_feedback_replay: r_id, replay, create_date, name, image,
 * type "a" admin / "u" user, create_by). Read by Gson: JSON key = field name.
 */
public class FeedBackBean {
    /**
     * Gson sets only the keys present in the JSON, so on a reply row f_id, feedback and date stay
     * null, and on a feedback row r_id, replay, create_date, type and create_by stay null.
     */
    public String f_id;
    public String r_id;
    public String feedback;
    public String name;
    public String date;
    public String image;
    /**
     * The field name must equal the JSON key for Gson to fill it, so renaming replay to a
     * corrected spelling would leave it null.
     */
    public String replay;
    public String create_date;
    public String type;
    public String create_by;

    public String getF_id() {
        return f_id;
    }

    public void setF_id(String f_id) {
        this.f_id = f_id;
    }

    public String getR_id() {
        return r_id;
    }

    public void setR_id(String r_id) {
        this.r_id = r_id;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getReplay() {
        return replay;
    }

    public void setReplay(String replay) {
        this.replay = replay;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }
}
