package in.android.bean;

/**
 * One useful link of display_usefull_link_emp_wise, read by Gson: JSON key = field name.
 */
public class UsefulLinksBean {
    public String link_id;
    public String link;
    public String desc;

    public String getLink_id() {
        return link_id;
    }

    public void setLink_id(String link_id) {
        this.link_id = link_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
