package in.android.gisadmin.publicevent.bean;

/**
 * One user interested in a guest event (display_public_event_intrested_user), read by Gson:
 * JSON key = field name.
 */
public class EventInterestedBean {
    public String user_name;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
