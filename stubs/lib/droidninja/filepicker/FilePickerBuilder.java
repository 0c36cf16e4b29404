// Stand-in for the droidninja FilePicker library, written for this project.
package droidninja.filepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import droidninja.filepicker.models.sort.SortingTypes;
import droidninja.filepicker.utils.Orientation;

/**
 * Collects the picker settings and starts {@link FilePickerActivity}, which lets the system picker
 * choose the files, copies them into the app's cache and answers with their paths:
 * {@link #pickPhoto} under request code 233 and extra "SELECTED_PHOTOS", {@link #pickFile} under
 * 234 and "SELECTED_DOCS" (see {@link FilePickerConst}). The answer lists the paths handed to
 * {@link #setSelectedFiles} first, then the new picks, at most {@link #setMaxCount} in all.
 */
public class FilePickerBuilder {

    private int maxCount = Integer.MAX_VALUE;
    private ArrayList<String> selectedFiles = new ArrayList<>();
    private int theme;
    private String title;
    private boolean docSupport = true;
    private boolean selectAll;
    private final Map<String, String[]> fileTypes = new LinkedHashMap<>();
    private SortingTypes sortBy;
    private Orientation orientation = Orientation.UNSPECIFIED;

    /** A fresh builder: settings of one pick never leak into the next. */
    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    /** The most files the answer may hold, the preselected ones included. */
    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** Paths already chosen; they lead the answer. */
    public FilePickerBuilder setSelectedFiles(ArrayList<String> selectedFiles) {
        this.selectedFiles = selectedFiles == null ? new ArrayList<String>() : new ArrayList<>(selectedFiles);
        return this;
    }

    /** A theme resource for the picker screen (0: none). */
    public FilePickerBuilder setActivityTheme(int theme) {
        this.theme = theme;
        return this;
    }

    public FilePickerBuilder setActivityTitle(String title) {
        this.title = title;
        return this;
    }

    /** Whether {@link #pickFile} offers the office documents (pdf, doc(x), ppt(x), xls(x), txt). */
    public FilePickerBuilder enableDocSupport(boolean docSupport) {
        this.docSupport = docSupport;
        return this;
    }

    /** Kept for the caller; with the system picker, choosing many at once is its own business. */
    public FilePickerBuilder enableSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
        return this;
    }

    /** Adds a kind of file that {@link #pickFile} offers, by extensions such as ".mp3". */
    public FilePickerBuilder addFileSupport(String title, String[] extensions) {
        fileTypes.put(title, extensions == null ? new String[0] : extensions.clone());
        return this;
    }

    public FilePickerBuilder sortDocumentsBy(SortingTypes sortBy) {
        this.sortBy = sortBy;
        return this;
    }

    public FilePickerBuilder withOrientation(Orientation orientation) {
        this.orientation = orientation == null ? Orientation.UNSPECIFIED : orientation;
        return this;
    }

    /** Lets the user choose images; answers with request code 233. */
    public void pickPhoto(Activity context) {
        Intent intent = baseIntent(context, FilePickerActivity.TYPE_PHOTO);
        intent.putExtra(FilePickerActivity.EXTRA_MIME_TYPES, new String[]{"image/*"});
        context.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_PHOTO);
    }

    /** Lets the user choose documents and the added kinds of file; answers with request code 234. */
    public void pickFile(Activity context) {
        ArrayList<String> extensions = new ArrayList<>();
        ArrayList<String> mimeTypes = new ArrayList<>();
        if (docSupport) {
            for (int i = 0; i < FilePickerActivity.DOC_EXTENSIONS.length; i++) {
                extensions.add(FilePickerActivity.DOC_EXTENSIONS[i]);
                mimeTypes.add(FilePickerActivity.DOC_MIME_TYPES[i]);
            }
        }
        for (String[] group : fileTypes.values()) {
            for (String extension : group) {
                String ext = FilePickerActivity.normaliseExtension(extension);
                if (ext.isEmpty() || extensions.contains(ext)) {
                    continue;
                }
                extensions.add(ext);
                String mime = FilePickerActivity.mimeTypeOf(ext);
                // a kind the platform cannot name: let the picker show everything and filter after
                mime = mime == null ? "*/*" : mime;
                if (!mimeTypes.contains(mime)) {
                    mimeTypes.add(mime);
                }
            }
        }
        if (mimeTypes.isEmpty()) {
            mimeTypes.add("*/*");
        }
        Intent intent = baseIntent(context, FilePickerActivity.TYPE_DOC);
        intent.putExtra(FilePickerActivity.EXTRA_MIME_TYPES, mimeTypes.toArray(new String[0]));
        intent.putExtra(FilePickerActivity.EXTRA_EXTENSIONS, extensions.toArray(new String[0]));
        context.startActivityForResult(intent, FilePickerConst.REQUEST_CODE_DOC);
    }

    private Intent baseIntent(Activity context, int type) {
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtra(FilePickerActivity.EXTRA_TYPE, type);
        intent.putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
        intent.putStringArrayListExtra(FilePickerActivity.EXTRA_SELECTED, selectedFiles);
        intent.putExtra(FilePickerActivity.EXTRA_THEME, theme);
        intent.putExtra(FilePickerActivity.EXTRA_TITLE, title);
        intent.putExtra(FilePickerActivity.EXTRA_SELECT_ALL, selectAll);
        intent.putExtra(FilePickerActivity.EXTRA_SORT_BY_NAME, sortBy == SortingTypes.name);
        intent.putExtra(FilePickerActivity.EXTRA_ORIENTATION, orientation.getActivityOrientation());
        return intent;
    }
}
