/*
 * Holds one quote entry as public Strings (qt, author, qt_id and the create and publish fields),
 * each with a getter and setter over the same field.
 */
package in.android.bean;

public class QuotesBean {
    public String qt_id;
    public String create_by;

    public String getPublish_date() {
        return publish_date;
    }

    public void setPublish_date(String publish_date) {
        this.publish_date = publish_date;
    }

    /**
     * This line declares both publish_by and publish_date, and their accessors sit on either side
     * of it, which Java allows.
     */
    public String publish_by,publish_date;
    public String qt;
    public String author;

    public String getQt() {
        return qt;
    }

    public void setQt(String qt) {
        this.qt = qt;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }

    public String getQt_id() {
        return qt_id;
    }

    public void setQt_id(String qt_id) {
        this.qt_id = qt_id;
    }


    public String getPublish_by() {
        return publish_by;
    }

    public void setPublish_by(String publish_by) {
        this.publish_by = publish_by;
    }


}
