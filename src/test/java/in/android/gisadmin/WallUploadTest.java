/*
 * Each test logs in as the principal, opens School Wall, picks a kind of post on the post bar,
 * fills it in, taps tvShare and confirms, then checks what reached the server. The stored rows are
 * read back with server.query, and each uploaded file is fetched from the URL the server stored
 * for it. Every test expects the new post to get post_id 3.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Uploading a post to the school wall from its post bar: text, pictures, documents or video links, for all or one standard. */
public class WallUploadTest extends WallJob {

    /**
     * Takes the first wall_post row with this title. get(0) throws when no such row was stored, so
     * a lost upload fails right here.
     */
    private Map<String, String> post(String title) {
        return server.query("SELECT post_id, type, dis_status, snd, streem, create_by FROM wall_post WHERE title = ?", title).get(0);
    }

    /**
     * The table name is pasted into the SQL, so only the tests' own table names go in. Rows come
     * in file_id order, so index 0 is the first file chosen.
     */
    private List<Map<String, String>> files(String table, String postId) {
        return server.query("SELECT orignal_file_name, file_name FROM " + table + " WHERE post_id = ? ORDER BY file_id", postId);
    }

    @Test
    public void picturesForOneStandardAreStoredAndShowInTheFeed() {
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("lnrGallery");
        phone.allow(); // the screen asks for the storage first: once allowed, the user taps its gallery
        phone.tap("lnrGallary");
        phone.answer(file("relay race.png", "content of relay race.png"), file("prizes.png", "content of prizes.png"));
        phone.type("etPTitle", "Sports day");
        phone.type("etDescription", "Photos of the races");
        phone.tap("tvStream");
        phone.tap("actSemester");
        phone.pick("actSemester", 15); // 11
        phone.tap("actStream");
        phone.pick("actStream", 1); // Science
        phone.tap("tvShare");
        assertTrue(phone.screen().contains("Are you sure you want to add this post?"));
        phone.tap("Yes");

        Map<String, String> post = post("Sports day");
        // Type i marks pictures. snd=11 and streem=s come from the two picks above. dis_status=0
        // goes with a post for one standard; the next test ticks the checkbox and gets 1 with snd
        // and streem at 0.
        assertEquals("{post_id=3, type=i, dis_status=0, snd=11, streem=s, create_by=1}", post.toString());
        List<Map<String, String>> files = files("wall_post_file", "3");
        assertEquals(2, files.size());
        // The file was given as "relay race.png", so the stored original name has its space turned
        // into an underscore.
        assertEquals("relay_race.png", files.get(0).get("orignal_file_name"));
        // served reads the bytes at the stored URL, so this proves the content arrived and not
        // just the row.
        assertEquals("content of relay race.png", served(files.get(0).get("file_name")));
        assertEquals("content of prizes.png", served(files.get(1).get("file_name")));

        assertEquals(DisplayWallActivity.class, phone.current().getClass());
        assertTrue(screen().contains("Sports day\nPosted By Asha Mehta"));
        assertEquals(View.VISIBLE, phone.current().findViewById(R.id.frmFiles2).getVisibility());
    }

    @Test
    public void documentsForAllAlsoGoToTheGuestWall() {
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("lnrDocument");
        // As with the gallery, the first tap only brings the storage request, so the same tile is
        // tapped again to choose files.
        phone.allow();
        phone.tap("lnrDocument");
        phone.answer(file("timetable.pdf", "content of timetable.pdf"), file("rules.docx", "content of rules.docx"));
        phone.type("etPTitle", "Exam papers");
        // Ticking the checkbox makes the post for all. That gives the dis_status, snd and streem
        // values checked below and a copy in public_post.
        phone.tap("checkbox");
        phone.tap("tvShare");
        phone.tap("Yes");

        assertEquals("{post_id=3, type=d, dis_status=1, snd=0, streem=0, create_by=1}", post("Exam papers").toString());
        assertEquals("content of rules.docx", served(files("wall_post_file", "3").get(1).get("file_name")));
        Map<String, String> guest = server.query("SELECT post_id, type FROM public_post WHERE title = 'Exam papers'").get(0);
        assertEquals("d", guest.get("type"));
        // The guest copy's id is read from its own row, since public_post numbers its posts apart
        // from wall_post.
        assertEquals("content of timetable.pdf", served(files("public_post_file", guest.get("post_id")).get(0).get("file_name")));

        String shown = screen();
        assertTrue(shown.contains("Exam papers"));
        // screen() joins the shown lines with newlines, so this finds the file name with its PDF
        // label on the next line.
        assertTrue(shown.contains("timetable.pdf\nPDF"));
        assertTrue(shown.contains("rules.docx"));
    }

    @Test
    public void videoLinksAreStoredAsLinks() {
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", "https://www.youtube.com/watch?v=Fractions01");
        // Each tap on ivAddVideo adds the link typed so far; two taps give the two rows checked
        // below.
        phone.tap("ivAddVideo");
        phone.type("etVideoLink", "https://youtu.be/WaterCycle1");
        phone.tap("ivAddVideo");
        phone.type("etPTitle", "Science videos");
        phone.tap("tvShare");
        phone.tap("Yes");

        assertEquals("v", post("Science videos").get("type"));
        // For a video post both name columns hold the link itself, one row per link, in the order
        // added.
        assertEquals("[{orignal_file_name=https://www.youtube.com/watch?v=Fractions01, file_name=https://www.youtube.com/watch?v=Fractions01},"
                        + " {orignal_file_name=https://youtu.be/WaterCycle1, file_name=https://youtu.be/WaterCycle1}]",
                files("wall_post_file", "3").toString());
        assertEquals(DisplayWallActivity.class, phone.current().getClass());
        assertTrue(screen().contains("Science videos"));
        assertEquals(2, list("rvFiles").getAdapter().getItemCount());
    }

    @Test
    public void postNeedsATitleAStandardAndAStreamFor11And12() {
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("lnrText");
        phone.tap("tvShare");
        // The empty title is refused first, before the standard or stream is looked at.
        assertTrue(screen().contains("error: Enter title"));

        phone.type("etPTitle", "Trip to the zoo");
        phone.tap("tvStream");
        phone.tap("tvShare");
        assertTrue(screen().contains("toast: Please select standard"));

        phone.tap("actSemester");

        phone.pick("actSemester", 16); // 12
        phone.tap("tvShare");
        assertTrue(screen().contains("toast: Please select stream"));
        // None of the three refused taps above reached the server's insert_post.
        assertTrue(server.calls("insert_post").isEmpty());

        phone.tap("actStream");

        phone.pick("actStream", 2); // Commerce
        phone.tap("tvShare");
        // Standard 12 with Commerce gives snd=12 and streem=c; a text-only post has type t.
        assertEquals("{post_id=3, type=t, dis_status=0, snd=12, streem=c, create_by=1}", post("Trip to the zoo").toString());
    }

    @Test
    public void aLinkThatIsNotAVideoIsRefused() {
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", "https://www.youtube.com/watch?v=short");
        phone.tap("ivAddVideo");
        assertTrue(screen().contains("error: Enter valid youtube video"));
        // The refused link is not added, so the list of links stays hidden.
        assertEquals(View.GONE, list("rvData").getVisibility());
    }
}
