/*
 * Holds a canteen category's id and name as strings. The public fields and the getter/setter pairs
 * read and write the same values.
 */
package in.android.gisadmin.canteen.bean;

/**
 * One canteen category (display_canteen_category).
 */
public class CanteenCategoryBean {

    public String cat_id;
    public String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
