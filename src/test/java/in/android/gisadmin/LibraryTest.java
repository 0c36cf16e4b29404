/*
 * Checks the digital library behind the dashboard tile "Digital Books": shelves grouped by
 * subject, one shelf's full list, and the download screen, which shows a book inside an embedded
 * viewer page and saves its file. It also covers an empty library, a book that is not a PDF and a
 * missing view right. Each test changes the server's tables before logging in or before reopening
 * the tile, so the screen's next load reads the changed rows.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

import in.android.gisadmin.library.activity.DownloadBooksActivity;
import in.android.gisadmin.library.activity.LibraryActivity;
import in.android.gisadmin.library.activity.MoreBooksActivity;

/** The digital library from the dashboard tile "Digital Books": books by subject, more books, reading and downloading. */
public class LibraryTest extends LearningMediaJob {
    /**
     * The book screen shows its page as this viewer prefix followed by the server address of the
     * book's file.
     */
    private static final String VIEWER = "http://drive.google.com/viewerng/viewer?embedded=true&url=";

    @Test
    public void booksBySubjectMoreBooksAndDownload() throws Exception {
        logInAsPrincipal();
        tile("Digital Books");
        List<String> shelves = phone.screen();
        // Screen order puts each subject heading above its own books, so the last Mathematics book
        // comes before the Science heading.
        assertTrue(shelves.indexOf("Mathematics") < shelves.indexOf("Algebra Basics")
                && shelves.indexOf("Geometry Workbook") < shelves.indexOf("Science")
                && shelves.indexOf("Science") < shelves.indexOf("Physics for Beginners"));
        assertEquals(3, rows(R.id.rvData));

        // Row 2 of the shelf list is the Stories shelf, and tapping its tv_more view opens that
        // shelf's full list.
        phone.pick("rvData", 2, "tv_more");
        assertEquals(MoreBooksActivity.class, phone.current().getClass());
        List<String> more = phone.screen();
        assertTrue(more.contains("Stories") && more.contains("Panchatantra Tales"));

        phone.pick("rvLibrary", 0);
        assertEquals(DownloadBooksActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Panchatantra Tales"));
        assertTrue(phone.screen().contains("page: " + VIEWER + server.url("/files/g-tales.pdf")));

        phone.tap("ivAdd");
        // The copy saved under the "b" folder must match the server's file byte for byte before
        // the chooser that opens it appears.
        assertArrayEquals(server.file("g-tales.pdf"), downloaded("b", "g-tales.pdf"));
        assertTrue(String.join("\n", phone.screen()).contains("act=android.intent.action.CHOOSER"));

        // a book on a shelf opens the same way
        phone.back();
        // Two backs leave the download screen and the full list and return to the shelves, where
        // tapping a title opens the same viewer page.
        phone.back();
        phone.tap("Algebra Basics");
        assertTrue(phone.screen().contains("page: " + VIEWER + server.url("/files/g-algebra.pdf")));
    }

    @Test
    public void anEmptyLibraryAndABookOfAnotherKind() {
        server.update("DELETE FROM lib_book");
        logInAsPrincipal();
        tile("Digital Books");
        assertEquals(LibraryActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("toast: No book found"));
        assertEquals(0, rows(R.id.rvData));
        phone.back();

        // A book whose file is an epub rather than a PDF gets a toast and no viewer page.
        server.update("INSERT INTO lib_book (category, title, cover_image, url) VALUES ('Stories', 'Tales', '/files/g-cover.png', '/files/g-tales.epub')");
        tile("Digital Books");
        phone.tap("Tales");
        List<String> screen = phone.screen();
        assertTrue(screen.contains("toast: Book not available"));
        assertFalse(String.join("\n", screen).contains("page: "));
    }

    @Test
    public void noViewRightNoTile() {
        // Only the last of the four tilde-separated flags is turned off, and that alone removes
        // the tile.
        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 1 AND module = 'digital_library'");
        logInAsPrincipal();
        assertEquals(-1, tileAt("Digital Books"));
    }
}
