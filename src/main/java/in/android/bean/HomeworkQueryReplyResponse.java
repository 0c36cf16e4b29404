package in.android.bean;

/**
 * One reply of a homework query thread (display_homework_query_replay): type "a" = staff, else the
 * student. Read by Gson: JSON key = field name.
 */
public class HomeworkQueryReplyResponse {
    public String type;
    public String replay;
    public String create_date;
    public String name;
    public String image;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
