package in.android.gisadmin.mydiary.bean;

/**
 * One attachment. It is built in three ways:
 * <ul>
 * <li>by Gson from a server "file" row (keys file_id, orignal_file_name, file_name, or file_id,
 * filename for homework);</li>
 * <li>for a file picked on the phone, with hits set to the screen's local tag ("local", "sapra",
 * "picked") and path to the file on the phone;</li>
 * <li>for a file already stored with the post, with hits "hits", so that the upload screens skip
 * it and the attachment lists delete it on the server.</li>
 * </ul>
 * PickFilesActivity also lists the phone's documents with it (name, size, date, path).
 */
public class FileBean {

    private String file_id;
    private String orignal_file_name;
    private String file_name;
    /**
     * The plain name in PickFilesActivity and homework rows, the server address of a stored file
     * ("hits") for the attachment lists that load it.
     */
    private String filename;
    private String type;
    private String path;
    private String hits;
    private String size;
    private String date;
    private boolean selected;

    /**
     * Gson fills the fields itself.
     */
    public FileBean() {
    }

    /**
     * A file picked on the phone: type "i", "d" or "a", path the file on the phone, hits the
     * screen's tag for a local file.
     */
    public FileBean(String file_name, boolean selected, String type, String path, String hits) {
        this.file_name = file_name;
        this.filename = file_name;
        this.selected = selected;
        this.type = type;
        this.path = path;
        this.hits = hits;
    }

    /**
     * A file already stored on the server; file_name is its address there.
     */
    public FileBean(String file_id, String orignal_file_name, String file_name, String hits, String type) {
        this.file_id = file_id;
        this.orignal_file_name = orignal_file_name;
        this.file_name = file_name;
        this.filename = file_name;
        this.hits = hits;
        this.type = type;
    }

    /**
     * A document found on the phone by PickFilesActivity.
     */
    public FileBean(String filename, String size, String date, boolean selected, String path) {
        this.filename = filename;
        this.file_name = filename;
        this.size = size;
        this.date = date;
        this.selected = selected;
        this.path = path;
    }

    public String getFile_id() {
        return file_id;
    }

    public String getOrignal_file_name() {
        return orignal_file_name;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getType() {
        return type;
    }

    public String getPath() {
        return path;
    }

    public String getHits() {
        return hits;
    }

    public String getSize() {
        return size;
    }

    public String getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
