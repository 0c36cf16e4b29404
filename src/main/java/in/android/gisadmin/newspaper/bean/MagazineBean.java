package in.android.gisadmin.newspaper.bean;

/**
 * A magazine tile: name, logo drawable and site address.
 */
public class MagazineBean {
    public String name, url;
    public int logo;

    public String getName() {
        return name;
    }

    public int getLogo() {
        return logo;
    }

    public String getUrl() {
        return url;
    }
}
