package in.android.bean;

/**
 * A Learning Tube video or video category, filled by Gson from display_video_for_admin,
 * display_video_for_android and display_video_category. The video fields (video_id, cat_id,
 * cat_name, title, url, desc, fav, total_view, total_comment, ...) are those of VideoBean; a
 * category row adds its name.
 */
public class YourTubeBean extends VideoBean {

    private String name;

    public YourTubeBean() {
    }

    /**
     * A category entry, for example the "Select Category" placeholder with id "0".
     */
    public YourTubeBean(String cat_id, String name) {
        this.cat_id = cat_id;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
