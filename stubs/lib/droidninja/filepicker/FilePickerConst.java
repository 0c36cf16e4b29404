// Stand-in for the droidninja FilePicker library, written for this project.
package droidninja.filepicker;

/** Request codes and result extras of the picker. */
public final class FilePickerConst {
    /** Request code of {@link FilePickerBuilder#pickPhoto}. */
    public static final int REQUEST_CODE_PHOTO = 233;
    /** Request code of {@link FilePickerBuilder#pickFile}. */
    public static final int REQUEST_CODE_DOC = 234;
    /** Result extra (ArrayList&lt;String&gt; of file paths) of a photo pick. */
    public static final String KEY_SELECTED_MEDIA = "SELECTED_PHOTOS";
    /** Result extra (ArrayList&lt;String&gt; of file paths) of a document pick. */
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private FilePickerConst() {
    }
}
