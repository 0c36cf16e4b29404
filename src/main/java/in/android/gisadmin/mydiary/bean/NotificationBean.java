package in.android.gisadmin.mydiary.bean;

import android.net.Uri;

/**
 * One choice in the notification settings lists: a tone (title and its sound Uri), or a vibration
 * or light choice (title and the code that is saved, e.g. "s" or "red").
 */
public class NotificationBean {

    private String title;
    private Uri uri;
    private String type;
    private boolean selected;

    public NotificationBean(String title, Uri uri, boolean selected) {
        this.title = title;
        this.uri = uri;
        this.selected = selected;
    }

    public NotificationBean(String title, String type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public Uri getUri() {
        return uri;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
