/*
 * Carries one category row as plain fields, each with a getter and a setter; nothing is checked or
 * derived.
 */
package in.android.gisadmin.mydiary.bean;

/**
 * A task category (table category): its name and the three colours of its gradient.
 */
public class CategoryBean {

    private int cat_id;
    private String cat_name;
    /**
     * The three colours are the stored strings in order 1 to 3; nothing here parses them, so a
     * malformed value passes through unchanged.
     */
    private String cat_color1;
    private String cat_color2;
    private String cat_color3;

    public int getCat_id() {
        return cat_id;
    }

    public void setCat_id(int cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_color1() {
        return cat_color1;
    }

    public void setCat_color1(String cat_color1) {
        this.cat_color1 = cat_color1;
    }

    public String getCat_color2() {
        return cat_color2;
    }

    public void setCat_color2(String cat_color2) {
        this.cat_color2 = cat_color2;
    }

    public String getCat_color3() {
        return cat_color3;
    }

    public void setCat_color3(String cat_color3) {
        this.cat_color3 = cat_color3;
    }
}
