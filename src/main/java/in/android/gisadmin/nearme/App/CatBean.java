package in.android.gisadmin.nearme.App;

/**
 * A place category offered by CategoryAdapterNear's suggestions.
 */
public class CatBean {
    private String name;

    public String getName() {
        return name;
    }
}
