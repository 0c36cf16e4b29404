/*
 * Holds one canteen item's four values as strings. Each value can be reached either as a public
 * field or through its getter/setter pair, and both refer to the same data.
 */
package in.android.gisadmin.canteen.bean;

/**
 * One item of a canteen category (display_canteen_item_by_category): picture URL, name, rate and
 * availability.
 */
public class CanteenCategoryItemBean {

    public String img;
    public String item_name;
    /**
     * The rate is kept as text, so any arithmetic on it must parse it first.
     */
    public String rate;
    /**
     * Availability is a string, not a boolean; its meaning depends on the values the filling code
     * stores in it.
     */
    public String available;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getAvailable() {
        return available;
    }

    public void setAvailable(String available) {
        this.available = available;
    }
}
