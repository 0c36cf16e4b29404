// Stands in for the phone's contacts provider (ContactsContract's authority): the phone's address book, a few
// sample contacts with their numbers, answering the queries the app makes: the contacts, a contact's numbers and
// the lookup of a number. Device registers it.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class AddressBook extends ContentProvider {
    /** Rows: id, name, number. */
    private final List<String[]> contacts = new ArrayList<>();

    @Override
    public boolean onCreate() {
        add("Meera Shah", "+91 98765 43210");
        add("Arun Rao", "(022) 2345-6789");
        add("Ambulance", "108");
        return true;
    }

    /** A contact the phone's user saves; it gets the next id. */
    public void add(String name, String number) {
        contacts.add(new String[]{String.valueOf(contacts.size() + 1), name, number});
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        String kind = uri.getPathSegments().get(0);
        if (kind.equals("contacts")) {
            // all contacts, or those after an id ("_id > 3")
            long after = selection != null && selection.contains(">") ? Long.parseLong(selection.replaceAll("\\D+", "")) : -1;
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "display_name", "has_phone_number"});
            for (String[] k : contacts) {
                if (Long.parseLong(k[0]) > after) c.addRow(new Object[]{k[0], k[1], "1"});
            }
            return c;
        }
        if (kind.equals("data")) {
            MatrixCursor c = new MatrixCursor(new String[]{"contact_id", "data1"});
            for (String[] k : contacts) {
                if (k[0].equals(args[0])) c.addRow(new Object[]{k[0], k[2]});
            }
            return c;
        }
        // phone_lookup/<number>: the contacts whose number ends with the digits asked for
        String asked = uri.getLastPathSegment().replaceAll("\\D", "");
        MatrixCursor c = new MatrixCursor(new String[]{"_id"});
        for (String[] k : contacts) {
            if (k[2].replaceAll("\\D", "").endsWith(asked)) c.addRow(new Object[]{k[0]});
        }
        return c;
    }

    @Override
    public String getType(Uri uri) {
        return null;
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
