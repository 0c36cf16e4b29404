/*
 * Drives the guest-wall screens through the phone and server helpers inherited from WallJob. Each
 * test logs in as the principal, opens the Guest Wall tile and acts by tapping view ids or visible
 * text. It then checks both what the screen lists and the rows the server holds. The server starts
 * with fixed posts: two on the shared wall, and the principal's own post 1 among them, so a new
 * post gets id 3. Tests that change rights or add rows do so before logging in, so the screens
 * load that state.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import in.android.gisadmin.publicwall.PublicMyWallActivity;
import in.android.gisadmin.publicwall.PublicWallActivity;
import in.android.gisadmin.publicwall.UploadPublicWallActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;

/** The guest wall: what guests and staff post for the public, the principal's posts there. */
public class GuestWallTest extends WallJob {

    /**
     * The wall request is expected to carry type "c", and the list holds the two seeded posts.
     * Later checks on post 2 show that the first tvLike, lnrccomment and comment menu taps land on
     * that post.
     */
    @Test
    public void guestWallListsItsPostsAndTakesLikesAndComments() {
        logInAsPrincipal();
        tapTile("Guest Wall");
        assertEquals(PublicWallActivity.class, phone.current().getClass());
        assertEquals("c", server.calls("display_public_post_for_admin").get(0).params.get("type"));
        assertEquals(2, list("rvData").getAdapter().getItemCount());
        assertTrue(screen().contains("Bus route\nPosted By Nirav Trivedi"));

        // The like is stored against the logged-in principal, user 1, with type "a". lnrLikeVIew
        // then opens the list of who liked it, where the principal's name should appear.
        phone.tap("tvLike");
        assertEquals("[{user_id=1, type=a}]", server.query("SELECT user_id, type FROM public_post_like WHERE post_id = 2").toString());
        phone.tap("lnrLikeVIew");
        assertTrue(phone.screen().contains("Asha Mehta"));
        phone.back();

        phone.tap("lnrccomment");
        assertTrue(screen().contains("Ravi Shah (Admin)\nYes, route 3 stops there at 7:20."));
        // The comment list already holds the other user's reply, so the new comment is the second
        // row for post 2.
        phone.type("etComment", "Route 5 also stops at the station.");
        phone.tap("ivSend");
        assertEquals("Route 5 also stops at the station.",
                server.query("SELECT comment FROM public_post_comment WHERE post_id = 2 AND user_id = 1").get(0).get("comment"));
        // Edit and Delete act on the principal's own comment. The final query proves the delete
        // removed it, whatever its edited text, and left user 2's comment in place.
        phone.tap("Edit");
        phone.type("etEdit", "Route 5 stops at the station too.");
        phone.tap("tvOk");
        phone.tap("Delete");
        phone.tap("Yes");
        assertEquals("[{user_id=2, comment=Yes, route 3 stops there at 7:20.}]",
                server.query("SELECT user_id, comment FROM public_post_comment WHERE post_id = 2").toString());
    }

    @Test
    public void picturePostIsStoredAndShowsOnTheGuestWall() {
        logInAsPrincipal();
        tapTile("Guest Wall");
        phone.tap("lnrGallery");
        phone.allow(); // the screen asks for the storage first: once allowed, the user taps its gallery
        phone.tap("lnrGallary");
        // phone.answer hands the picker result back to the screen, which then moves to the upload
        // form checked next.
        phone.answer(file("school gate.png", "content of school gate.png"));
        assertEquals(UploadPublicWallActivity.class, phone.current().getClass());
        phone.type("etPTitle", "Open house");
        phone.type("etDescription", "Visit us on Saturday.");
        phone.tap("tvShare");
        phone.tap("Yes");

        // Post 3 follows the seeded posts. Type "i" marks a picture post, dis_status 1 and up_by
        // "a" are stored with it, and create_by 1 is the principal.
        Map<String, String> post = server.query("SELECT post_id, type, dis_status, create_by, up_by FROM public_post WHERE title = 'Open house'").get(0);
        assertEquals("{post_id=3, type=i, dis_status=1, create_by=1, up_by=a}", post.toString());
        String url = server.query("SELECT file_name FROM public_post_file WHERE post_id = 3").get(0).get("file_name");
        // served fetches what the stored URL returns, so the bytes must round-trip unchanged from
        // the picked file.
        assertEquals("content of school gate.png", served(url));
        assertEquals(PublicWallActivity.class, phone.current().getClass());
        assertTrue(screen().contains("Open house\nPosted By Asha Mehta"));
    }

    @Test
    public void ownGuestPostIsEditedThenDeleted() {
        logInAsPrincipal();
        tapTile("Guest Wall");
        // ivPost opens only the principal's own posts: post 1's "Admissions open" is listed, the
        // other poster's "Bus route" is not.
        phone.tap("ivPost");
        assertEquals(PublicMyWallActivity.class, phone.current().getClass());
        assertTrue(screen().contains("Admissions open"));
        assertFalse(screen().contains("Bus route"));

        phone.tap("ivAction");
        phone.tap("Edit");
        phone.type("etDescription", "Admissions for 2026-27 close on 31 March.");
        phone.tap("tvShare");
        assertEquals("Admissions for 2026-27 close on 31 March.",
                server.query("SELECT post_desc FROM public_post WHERE post_id = 1").get(0).get("post_desc"));
        assertTrue(screen().contains("Admissions for 2026-27 close on 31 March."));

        phone.tap("ivAction");
        phone.tap("Delete");
        phone.tap("Yes");
        // After the confirmed delete, the row is gone from the server and its text from the list.
        assertTrue(server.query("SELECT * FROM public_post WHERE post_id = 1").isEmpty());
        assertFalse(screen().contains("Admissions open"));
        phone.back(); // closed, the screen takes no more of the refreshes other screens send
        // Nothing is asserted after this broadcast. The test only fails if delivering the refresh,
        // and settling the main looper, throws.
        phone.current().sendBroadcast(new Intent("in.android.gisadmin.REFRESH_SELECT").putExtra("flag", true));
        phone.settle();
    }

    @Test
    public void liveRecordingOpensOnceTheMicrophoneIsAllowed() throws IOException {
        logInAsPrincipal();
        tapTile("Guest Wall");
        phone.tap("lnrAudio");
        phone.tap("Live Recording");
        phone.allow();
        phone.tap("lnr_start");
        // The recorder screen keeps its output file in the private field mOutputFile. Reading it
        // by reflection tells the test which file the stop step will list.
        File recording = ReflectionHelpers.getField(phone.current(), "mOutputFile");
        Files.write(recording.toPath(), "the recorded sound".getBytes()); // what the microphone would have written
        phone.tap("lnr_stop");
        // Stopping lists the recording by its file name.
        assertTrue(screen().contains(recording.getName()));
    }

    @Test
    public void likingOwnPostDeletedMeanwhileReloadsTheList() {
        // A text post by user 1 is inserted before login, so the own-posts screen loads it. It
        // becomes post 3.
        server.update("INSERT INTO public_post (title, post_desc, type, college_id, create_by, up_by) VALUES ('Uniform', 'New ties.', 't', '1', 1, 'a')");
        logInAsPrincipal();
        tapTile("Guest Wall");
        phone.tap("ivPost");
        assertTrue(screen().contains("Uniform"));
        // The row is removed behind the screen's back, so the list still shows a post the server
        // no longer has.
        server.update("DELETE FROM public_post WHERE post_id = 3");
        // Starring that stale row must make the screen reload from the server. That reload drops
        // "Uniform" and keeps post 1.
        phone.tap("star_button");
        assertFalse(screen().contains("Uniform"));
        assertTrue(screen().contains("Admissions open"));
    }

    @Test
    public void guestWallRightsHideThePostBarAndRefuseDelete() {
        // Across these files' rights tests, the four ~-separated flags line up as add, edit,
        // delete, view. Here add and delete are off while edit and view stay on.
        server.update("UPDATE emp_rights SET rights = 'false~true~false~true' WHERE emp_id = 1 AND module = 'public_wall'");
        logInAsPrincipal();
        tapTile("Guest Wall");
        // With add off, the post bar's gallery entry is not on screen at all.
        assertFalse(phone.ids().contains("lnrGallery"));
        phone.tap("ivPost");
        phone.tap("ivAction");
        phone.tap("Delete");
        assertTrue(screen().contains("toast: You are not eligible to delete post"));
        // The refused delete leaves post 1 on the server.
        assertEquals(1, server.query("SELECT * FROM public_post WHERE post_id = 1").size());
    }
}
