/*
 * Checks the video library screen opened from its dashboard tile: list order, the category filter,
 * comments, playback and search, and how the user's rights for the video module change what is
 * shown. The rights are a tilde-separated string in emp_rights that tests rewrite before logging
 * in. server.on replaces a method's reply, and server.fail makes that call fail.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.List;

import org.junit.Test;

/** Learning Tube from the dashboard: the video library by category, a video's comments, playing a video. */
public class LearningTubeTest extends LearningMediaJob {

    @Test
    public void videosByCategoryCommentAndPlay() {
        logInAsPrincipal();
        tile("Learning Tube");
        List<String> all = phone.screen();
        // Each title must come before the next in the default list.
        assertTrue(all.indexOf("Our solar system") < all.indexOf("The water cycle")
                && all.indexOf("The water cycle") < all.indexOf("Fractions made easy"));

        // The category popup lists categories under a "Category" heading. Picking row 0 narrows
        // the list to that category's video alone.
        phone.tap("ivCategory");
        List<String> categories = phone.screen();
        assertTrue(categories.contains("Category") && categories.contains("General knowledge"));
        phone.pick("rvPopupData", 0);
        List<String> mathematics = phone.screen();
        assertTrue(mathematics.contains("Fractions made easy"));
        assertFalse(mathematics.contains("The water cycle") || mathematics.contains("Our solar system"));

        // The first video's comment panel lists the earlier commenters and their texts.
        phone.pick("rvData", 0, "tvComment");
        List<String> comments = phone.screen();
        assertTrue(comments.contains("People who commented") && comments.contains("Ravi Shah")
                && comments.contains("Good for the class 6 revision.") && comments.contains("Kiran Patel"));
        phone.type("etComment", "Clear and short.");
        phone.tap("ivSend");
        // The new comment is stored with the video id, the user id and type a, and the row's
        // comment count becomes 3.
        assertEquals("[{video_id=1, user_id=1, type=a}]",
                server.query("SELECT video_id, user_id, type FROM lt_video_comment WHERE comment = 'Clear and short.'").toString());
        assertEquals("3", String.valueOf(((android.widget.TextView) row(R.id.rvData, 0).findViewById(R.id.tvComment)).getText()));

        // Play opens the player activity, which shows the video as cued, not playing.
        phone.pick("rvData", 0, "ivPlay");
        assertEquals(YoutubePlayerActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Video Fractions01 (cued)"));
    }

    @Test
    public void searchAnEmptyCommentAndAFailedComment() {
        logInAsPrincipal();
        tile("Learning Tube");
        phone.tap("ivSearch");
        // The list filters while text is typed, with no submit tap, and one row matches.
        phone.type("etSearch", "rain");
        assertEquals(1, rows(R.id.rvData));
        assertTrue(phone.screen().contains("The water cycle"));

        // a video with no comments yet still opens the panel, where the first one is written
        phone.pick("rvData", 0, "tvComment");
        assertTrue(phone.screen().contains("People who commented"));
        // A blank comment is refused in the field itself.
        phone.type("etComment", "   ");
        phone.tap("ivSend");
        assertTrue(phone.screen().contains("error: Enter comment"));
        // With the insert made to fail, a toast reports it. A call count of 1 shows that the blank
        // comment before it sent no request.
        server.on("insert_video_comment", p -> server.fail());
        phone.type("etComment", "Good one");
        phone.tap("ivSend");
        assertTrue(phone.screen().contains("toast: Comment not sent"));
        assertEquals(1, server.calls("insert_video_comment").size());
    }

    @Test
    public void searchingWithoutTheAddRightAndWithNoVideosLoaded() {
        // These rights and an empty first list are set before login. Searching then has nothing to
        // filter and must leave the user on the same screen.
        server.update("UPDATE emp_rights SET rights = 'false~false~false~true' WHERE emp_id = 1 AND module = 'video'");
        server.on("display_video_for_admin", p -> "[]"); // the first load brings no list
        logInAsPrincipal();
        tile("Learning Tube");
        phone.tap("ivSearch");
        phone.type("etSearch", "rain");
        assertEquals(YourtubeActivity.class, phone.current().getClass());
        // Closing the search keeps the add button hidden under these rights.
        phone.tap("ivSearchBack");
        assertEquals(View.GONE, phone.current().findViewById(R.id.fbAdd).getVisibility());
    }

    @Test
    public void rightsHideTheTileAndTheVideoActions() {
        server.update("UPDATE emp_rights SET rights = 'false~false~false~true' WHERE emp_id = 1 AND module = 'video'");
        logInAsPrincipal();
        tile("Learning Tube");
        // With these rights the tile still shows, but the add button and each row's settings icon
        // are hidden.
        assertEquals(View.GONE, phone.current().findViewById(R.id.fbAdd).getVisibility());
        assertEquals(View.GONE, row(R.id.rvData, 0).findViewById(R.id.ivSetting).getVisibility());
        phone.back();

        // The test logs out and back in before checking. With these rights the tile is gone, so
        // tileAt returns -1.
        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 1 AND module = 'video'");
        phone.tap("Logout");
        logInAsPrincipal();
        assertEquals(-1, tileAt("Learning Tube"));
    }
}
