// Stands in for the phone's media store (the provider behind content://media): the files in the phone's shared
// storage that its pickers hand to the app (Device.answer copies the chosen files of this machine there), each by
// its content Uri, with its path (_data), name, size and type, and read. Device registers it.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UncheckedIOException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Media extends ContentProvider {
    private final List<File> files = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Keeps a file of the phone's storage; returns its content Uri (a picture's among the images). Its content is
     * read through the content resolver's streams (Robolectric's ParcelFileDescriptor cannot close under JDK 17).
     */
    public Uri add(File f) {
        files.add(f);
        String kind = type(f).startsWith("image/") ? "images/media/" : "file/";
        Uri uri = Uri.parse("content://" + MediaStore.AUTHORITY + "/external/" + kind + files.size());
        shadowOf(getContext().getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(f);
            } catch (FileNotFoundException e) {
                throw new UncheckedIOException(e);
            }
        });
        return uri;
    }

    private File file(Uri uri) {
        String id = uri.getLastPathSegment();
        int k = id != null && id.matches("\\d{1,9}") ? Integer.parseInt(id) : 0;
        return k >= 1 && k <= files.size() ? files.get(k - 1) : null;
    }

    static String type(File f) {
        String t = URLConnection.guessContentTypeFromName(f.getName());
        return t != null ? t : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        File f = file(uri);
        String[] columns = projection != null ? projection : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        MatrixCursor c = new MatrixCursor(columns);
        if (f == null) return c;
        Object[] row = new Object[columns.length];
        for (int i = 0; i < columns.length; i++) {
            switch (columns[i]) {
                case MediaStore.MediaColumns._ID: row[i] = uri.getLastPathSegment(); break;
                case MediaStore.MediaColumns.DATA: row[i] = f.getPath(); break;
                case MediaStore.MediaColumns.DISPLAY_NAME: row[i] = f.getName(); break;
                case MediaStore.MediaColumns.SIZE: row[i] = f.length(); break;
                case MediaStore.MediaColumns.MIME_TYPE: row[i] = type(f); break;
                default: row[i] = null;
            }
        }
        c.addRow(row);
        return c;
    }

    @Override
    public String getType(Uri uri) {
        File f = file(uri);
        return f == null ? null : type(f);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
