// Stand-in for the droidninja FilePicker library, written for this project.
package droidninja.filepicker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * The picker screen started by {@link FilePickerBuilder}. It has no view of its own: it opens the
 * system picker (ACTION_GET_CONTENT with the wanted types, several at once when more than one may
 * still be chosen), copies each chosen content Uri into a file under the app's cache folder
 * ("filepicker/"), and finishes with RESULT_OK and the paths (the preselected ones first) in
 * "SELECTED_PHOTOS" or "SELECTED_DOCS". A cancelled system picker gives RESULT_CANCELED.
 * The app's manifest must register it.
 */
public class FilePickerActivity extends Activity {

    static final String EXTRA_TYPE = "droidninja.filepicker.TYPE";
    static final String EXTRA_MAX_COUNT = "droidninja.filepicker.MAX_COUNT";
    static final String EXTRA_SELECTED = "droidninja.filepicker.SELECTED";
    static final String EXTRA_MIME_TYPES = "droidninja.filepicker.MIME_TYPES";
    static final String EXTRA_EXTENSIONS = "droidninja.filepicker.EXTENSIONS";
    static final String EXTRA_THEME = "droidninja.filepicker.THEME";
    static final String EXTRA_TITLE = "droidninja.filepicker.TITLE";
    static final String EXTRA_SELECT_ALL = "droidninja.filepicker.SELECT_ALL";
    static final String EXTRA_SORT_BY_NAME = "droidninja.filepicker.SORT_BY_NAME";
    static final String EXTRA_ORIENTATION = "droidninja.filepicker.ORIENTATION";

    static final int TYPE_PHOTO = 1;
    static final int TYPE_DOC = 2;

    static final String[] DOC_EXTENSIONS = {"pdf", "doc", "docx", "ppt", "pptx", "xls", "xlsx", "txt"};
    static final String[] DOC_MIME_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "text/plain"};

    private static final String TAG = "FilePickerActivity";
    private static final int REQUEST_SYSTEM_PICKER = 1;
    private static final String STATE_WAITING = "waiting";

    private boolean waiting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        int theme = in.getIntExtra(EXTRA_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        String title = in.getStringExtra(EXTRA_TITLE);
        if (title != null) {
            setTitle(title);
        }
        setRequestedOrientation(in.getIntExtra(EXTRA_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED));
        waiting = savedInstanceState != null && savedInstanceState.getBoolean(STATE_WAITING);
        if (!waiting) {
            openSystemPicker();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(STATE_WAITING, waiting);
    }

    private void openSystemPicker() {
        Intent in = getIntent();
        int remaining = in.getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE) - preselected().size();
        if (remaining <= 0) {
            answer(new ArrayList<String>());
            return;
        }
        String[] mimeTypes = in.getStringArrayExtra(EXTRA_MIME_TYPES);
        if (mimeTypes == null || mimeTypes.length == 0) {
            mimeTypes = new String[]{"*/*"};
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        if (mimeTypes.length == 1) {
            pick.setType(mimeTypes[0]);
        } else if (contains(mimeTypes, "*/*")) {
            pick.setType("*/*");
        } else {
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        if (remaining > 1) {
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        try {
            waiting = true;
            startActivityForResult(pick, REQUEST_SYSTEM_PICKER);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no system picker", e);
            waiting = false;
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SYSTEM_PICKER) {
            return;
        }
        waiting = false;
        if (resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        ArrayList<String> copied = new ArrayList<>();
        File folder = new File(getCacheDir(), "filepicker/" + System.currentTimeMillis());
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            if (!wanted(uri)) {
                continue;
            }
            try {
                copied.add(copy(uri, new File(folder, String.valueOf(i))).getAbsolutePath());
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "could not copy " + uri, e);
            }
        }
        if (getIntent().getBooleanExtra(EXTRA_SORT_BY_NAME, false)) {
            Collections.sort(copied, new Comparator<String>() {
                @Override
                public int compare(String a, String b) {
                    return new File(a).getName().compareToIgnoreCase(new File(b).getName());
                }
            });
        }
        answer(copied);
    }

    private ArrayList<String> preselected() {
        ArrayList<String> selected = getIntent().getStringArrayListExtra(EXTRA_SELECTED);
        return selected == null ? new ArrayList<String>() : selected;
    }

    /** Finishes with the preselected paths, then the new ones, cut to the maximum count. */
    private void answer(List<String> picked) {
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, Integer.MAX_VALUE);
        ArrayList<String> paths = new ArrayList<>();
        for (String path : preselected()) {
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
        for (String path : picked) {
            if (paths.size() >= max) {
                break;
            }
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        boolean photos = getIntent().getIntExtra(EXTRA_TYPE, TYPE_DOC) == TYPE_PHOTO;
        Intent result = new Intent();
        result.putStringArrayListExtra(photos ? FilePickerConst.KEY_SELECTED_MEDIA : FilePickerConst.KEY_SELECTED_DOCS, paths);
        setResult(RESULT_OK, result);
        finish();
    }

    /** For documents: the file's extension or type must be one asked for; unknown ones pass. */
    private boolean wanted(Uri uri) {
        String[] extensions = getIntent().getStringArrayExtra(EXTRA_EXTENSIONS);
        if (extensions == null || extensions.length == 0) {
            return true;
        }
        String name = displayName(uri);
        String ext = extensionOf(name);
        String type = getContentResolver().getType(uri);
        if (ext.isEmpty() && type == null) {
            return true;
        }
        if (!ext.isEmpty() && contains(extensions, ext)) {
            return true;
        }
        String[] mimeTypes = getIntent().getStringArrayExtra(EXTRA_MIME_TYPES);
        return type != null && mimeTypes != null && contains(mimeTypes, type);
    }

    private File copy(Uri uri, File folder) throws IOException {
        String name = displayName(uri);
        if (name == null || name.isEmpty()) {
            name = "file";
        }
        name = name.replace('/', '_').replace('\\', '_').replace('\u0000', '_');
        if (extensionOf(name).isEmpty()) {
            String type = getContentResolver().getType(uri);
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (ext != null) {
                name = name + "." + ext;
            }
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("cannot make " + folder);
        }
        File out = new File(folder, name);
        InputStream input = getContentResolver().openInputStream(uri);
        if (input == null) {
            throw new IOException("no stream for " + uri);
        }
        try {
            OutputStream output = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = input.read(buffer)) != -1) {
                    output.write(buffer, 0, n);
                }
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
        return out;
    }

    private String displayName(Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = null;
            try {
                cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    if (column >= 0 && !cursor.isNull(column)) {
                        return cursor.getString(column);
                    }
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "no name for " + uri, e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return uri.getLastPathSegment();
    }

    static String normaliseExtension(String extension) {
        if (extension == null) {
            return "";
        }
        String ext = extension.trim().toLowerCase(Locale.ROOT);
        while (ext.startsWith(".")) {
            ext = ext.substring(1);
        }
        return ext;
    }

    static String extensionOf(String name) {
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 || dot == name.length() - 1 ? "" : normaliseExtension(name.substring(dot + 1));
    }

    static String mimeTypeOf(String extension) {
        for (int i = 0; i < DOC_EXTENSIONS.length; i++) {
            if (DOC_EXTENSIONS[i].equals(extension)) {
                return DOC_MIME_TYPES[i];
            }
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

    /** Extensions here are already without their dot and in lower case (see FilePickerBuilder). */
    private static boolean contains(String[] values, String value) {
        for (String v : values) {
            if (value.equalsIgnoreCase(v)) {
                return true;
            }
        }
        return false;
    }
}
