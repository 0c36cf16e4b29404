/*
 * Holds g_id, i_id, image and the title and publish fields as public Strings, each with a getter
 * and setter over the same field. There are no serialization annotations, so a Gson mapping would
 * use the field names as JSON keys.
 */
package in.android.bean;

public class GalleryBean {

    public String g_id;
    public String image;
    public String i_id;
    public String title_image;
    public String getPublish_by() {
        return publish_by;
    }

    public void setPublish_by(String publish_by) {
        this.publish_by = publish_by;
    }

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    /**
     * One declaration creates four public Strings: publish_by, create_by, title and publish_date.
     * Their accessors sit both above and below it, which Java permits because methods may use
     * fields declared later.
     */
    public String publish_by,create_by,title,publish_date;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getTitle_image() {
        return title_image;
    }

    public void setTitle_image(String title_image) {
        this.title_image = title_image;
    }

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }
}
