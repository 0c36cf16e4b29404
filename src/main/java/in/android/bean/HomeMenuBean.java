package in.android.bean;

/**
 * A tile of the home menu: its label, which MainMenuAdapter matches to open a screen, and its image.
 */
public class HomeMenuBean {
    private String name;
    private int image;

    public HomeMenuBean(String name, int image) {
        this.name = name;
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public int getImage() {
        return image;
    }
}
