package in.android.gisadmin.newspaper.bean;

/**
 * A newspaper tile: name, logo drawable, site address, edition flag and language ("0" Gujarati,
 * "1" Hindi, "2" English).
 */
public class NewsBean {
    private String name, url, edition, language;
    private int logo;

    public NewsBean(String name, int logo, String url, String edition, String language) {
        this.name = name;
        this.logo = logo;
        this.url = url;
        this.edition = edition;
        this.language = language;
    }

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
