package in.android.bean;

/**
 * One user who liked a wall post, filled by Gson from the like lists: name and image
 * (dislpay_post_like, display_public_post_like) or user_detail and image (display_like).
 */
public class EventUser {

    private String name;
    private String user_detail;
    private String image;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUser_detail() {
        return user_detail;
    }

    public void setUser_detail(String user_detail) {
        this.user_detail = user_detail;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
