/*
 * Exercises the quotes, useful links and gallery tiles through the simulated phone. After each
 * add, edit or delete, the tests check the quote, useful_link, gallery and gallery_image tables.
 * On the quote and link screens the ivAdd id is tapped once to open the form and again to save it.
 * Album titles are checked in upper case on screen. One test narrows the principal's rights and
 * checks that the edit and delete controls disappear. Another test feeds in input that each form
 * must refuse and checks that no row was written.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Quotes, useful links and the gallery, from the dashboard. */
public class PostsTest extends DashboardTileJob {

    @Test
    public void quotesViewAddEditDelete() {
        logInAsPrincipal();
        tile("Quotes");
        assertTrue(phone.screen().contains("Nelson Mandela"));
        phone.tap("ivAdd");
        phone.type("edtAuthor", "Confucius");
        phone.type("edtQuotes", "Learning without thought is labour lost.");
        // This second ivAdd tap saves the form that the first tap opened.
        phone.tap("ivAdd");
        assertEquals("Confucius", server.query("SELECT author FROM quote WHERE qt LIKE 'Learning without%'").get(0).get("author"));
        assertTrue(phone.screen().contains("Confucius"));
        // the own quotes, with edit and delete, are on the add screen
        phone.tap("ivAdd");
        phone.tap("ivEdit");
        phone.type("edtAuthor", "Kong Fuzi");
        // ivAdd saves the edit too, so exactly one row must now carry the new author.
        phone.tap("ivAdd");
        assertEquals(1, server.query("SELECT * FROM quote WHERE author = 'Kong Fuzi'").size());
        phone.tap("ivAdd");
        phone.tap("ivDelete");
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM quote WHERE author = 'Kong Fuzi'").isEmpty());
    }

    @Test
    public void editedQuoteKeepsItsPublishDate() {
        logInAsPrincipal();
        tile("Quotes");
        phone.tap("ivAdd");
        phone.tap("ivEdit"); // Nelson Mandela, published 03-02-2026
        phone.type("edtAuthor", "Nelson R. Mandela");
        phone.tap("ivAdd");
        // The edit must keep the quote's stored publish date rather than reset it.
        assertEquals("03-02-2026", server.query("SELECT publish_date FROM quote WHERE author = 'Nelson R. Mandela'").get(0).get("publish_date"));
    }

    @Test
    public void usefulLinksListAddEditDelete() {
        logInAsPrincipal();
        tile("Useful Link");
        assertTrue(phone.screen().contains("Encyclopedia"));
        phone.tap("ivAdd");
        phone.type("edtLink", "https://maps.example.org");
        phone.type("edtLinkDesc", "Atlas");
        phone.tap("ivAdd");
        assertTrue(phone.screen().contains("Atlas"));
        // Editing reuses the link form, and ivAdd saves it again.
        phone.tap("ivEdit");
        phone.type("edtLinkDesc", "World atlas");
        phone.tap("ivAdd");
        assertTrue(phone.screen().contains("World atlas"));
        phone.tap("ivDelete");
        phone.tap("Yes");
        // Delete must remove the row from the table and the entry from the list.
        assertTrue(server.query("SELECT * FROM useful_link WHERE link = 'https://maps.example.org'").isEmpty());
        assertFalse(phone.screen().contains("World atlas"));
    }

    @Test
    public void galleryAlbumAddRenameDelete() {
        logInAsPrincipal();
        tile("Gallery");
        phone.tap("ivAdd");
        // answer hands the picker two files, which must become two gallery_image rows of the new
        // album.
        phone.answer(file("stage.png", "png1"), file("hall.png", "png2"));
        phone.type("etTitle", "Annual Day");
        phone.tap("tv_submit");
        // The join counts only the images whose album is titled "Annual Day".
        assertEquals(2, server.query("SELECT i.* FROM gallery_image i JOIN gallery g ON g.g_id = i.g_id WHERE g.title = 'Annual Day'").size());
        assertTrue(phone.screen().contains("ANNUAL DAY"));
        // iv_delete opens a menu with Edit and Delete rather than deleting at once.
        phone.tap("iv_delete");
        phone.tap("Edit");
        phone.type("etTitle", "Annual Day 2026");
        phone.tap("tv_submit");
        assertTrue(phone.screen().contains("ANNUAL DAY 2026"));
        phone.tap("iv_delete");
        phone.tap("Delete");
        // Deleting the only album must leave the gallery table empty.
        assertTrue(server.query("SELECT * FROM gallery").isEmpty());
    }

    @Test
    public void galleryImagesAddDelete() {
        // The seeded album is owned by employee 1, the principal, so its image controls are
        // offered.
        server.update("INSERT INTO gallery (title, create_by) VALUES ('Sports', 1)");
        logInAsPrincipal();
        tile("Gallery");
        phone.pick("rvData", 0);
        phone.tap("ivAdd");
        // A single picked file is stored at once, with no submit step.
        phone.answer(file("race.png", "png1"));
        assertEquals(1, server.query("SELECT * FROM gallery_image").size());
        phone.tap("iv_delete");
        phone.tap("Delete");
        assertTrue(server.query("SELECT * FROM gallery_image").isEmpty());
    }

    @Test
    public void quoteAndLinkEditAndDeleteFollowTheRightsAlbumsTheirOwner() {
        // Each rights value holds four tilde-separated flags. Clearing the second and third flags
        // for these two modules must hide edit and delete, while the lists stay visible.
        server.update("UPDATE emp_rights SET rights = 'true~false~false~true' WHERE emp_id = 1 AND module IN ('quotes', 'userfull_link')");
        // The doubled quote escapes the apostrophe in SQL. The album belongs to employee 2, so the
        // principal gets no delete control on it.
        server.update("INSERT INTO gallery (title, create_by) VALUES ('Ravi''s class', 2)");
        logInAsPrincipal();
        tile("Quotes");
        phone.tap("ivAdd");
        assertTrue(phone.screen().contains("Nelson Mandela"));
        assertFalse(phone.ids().contains("ivEdit"));
        assertFalse(phone.ids().contains("ivDelete"));
        phone.back();
        phone.back();
        tile("Useful Link");
        assertTrue(phone.screen().contains("Encyclopedia"));
        assertFalse(phone.ids().contains("ivEdit"));
        assertFalse(phone.ids().contains("ivDelete"));
        phone.back();
        tile("Gallery");
        assertTrue(phone.screen().contains("RAVI'S CLASS"));
        assertFalse(phone.ids().contains("iv_delete"));
    }

    @Test
    public void quoteWithoutAuthorLinkThatIsNoAddressAndLongAlbumTitleAreRefused() {
        logInAsPrincipal();
        tile("Quotes");
        phone.tap("ivAdd");
        phone.type("edtQuotes", "Well begun is half done.");
        phone.tap("ivAdd");
        assertTrue(phone.screen().contains("toast: Enter author"));
        phone.back();
        phone.back();
        tile("Useful Link");
        phone.tap("ivAdd");
        phone.type("edtLink", "school library");
        phone.type("edtLinkDesc", "Library");
        phone.tap("ivAdd");
        assertTrue(phone.screen().contains("toast: Enter a valid link"));
        phone.back();
        phone.back();
        tile("Gallery");
        phone.tap("ivAdd");
        phone.answer(file("stage.png", "png1"));
        phone.type("etTitle", "Annual Day of the school, all the photos");
        phone.tap("tv_submit");
        assertTrue(phone.screen().contains("toast: Title must be within 30 characters"));
        // The three counts are summed, so any one refused entry that was saved anyway fails the
        // test.
        assertEquals(0, server.query("SELECT * FROM quote WHERE qt LIKE 'Well begun%'").size()
                + server.query("SELECT * FROM useful_link WHERE description = 'Library'").size()
                + server.query("SELECT * FROM gallery").size());
    }
}
