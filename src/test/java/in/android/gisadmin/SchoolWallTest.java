/*
 * Exercises the school wall as the principal against a server whose tables the tests seed and read
 * back through SQL. The feed tests insert posts, then scroll, like, comment or share on screen.
 * They compare the result with the rows in wall_post, wall_post_like and wall_post_comment and
 * with the server's recorded calls. The own-post tests move through MyWallActivity and
 * UploadWallActivity. The rights tests change emp_rights before logging in. Share intents are read
 * from leftTheApp and filtered to sends.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

/** The school wall: the feed, likes, comments and the principal's own posts. */
public class SchoolWallTest extends WallJob {

    /**
     * Who liked a post and as which type, one map per row keyed by column name; an empty list
     * means no likes.
     */
    private List<Map<String, String>> likes(String postId) {
        return server.query("SELECT user_id, type FROM wall_post_like WHERE post_id = ?", postId);
    }

    @Test
    public void feedShowsTenPostsAPageAndTheNextPageOnScroll() {
        // Eleven notices on top of the two seeded posts, so the first page of ten is full and a
        // second page follows.
        for (int i = 1; i <= 11; i++) {
            server.update("INSERT INTO wall_post (title, post_desc, type, college_id, create_by) VALUES (?, 'Bring your diary.', 't', '1', 2)",
                    "Notice " + i);
        }
        logInAsPrincipal();
        phone.tap("School Wall");
        // The first page holds ten posts, newest first, so Notice 11 is on it.
        assertEquals(10, list("rvData").getAdapter().getItemCount());
        assertTrue(screen().contains("Notice 11"));

        scrollToEnd("rvData");
        // Notices 1 to 11 get post ids 3 to 13 after the two seeded posts; the first page ends at
        // id 4, the oldest shown, and the second request passes it as last_id, bringing the
        // remaining three, 13 in all.
        assertEquals("4", server.calls("display_post_for_admin").get(1).params.get("last_id"));
        assertEquals(13, list("rvData").getAdapter().getItemCount());
        // A further scroll reaches the oldest seeded post and the end-of-feed line.
        scrollToEnd("rvData");
        assertTrue(screen().contains("Annual day"));
        assertTrue(screen().contains("No more posts"));
    }

    @Test
    public void likeThenUnlikeIsCountedOnTheServer() {
        logInAsPrincipal();
        phone.tap("School Wall");
        assertTrue(screen().contains("Science fair"));

        // The first card is post 2, Science fair; a like stores one row with the principal's user
        // id 1 and type a, and the label turns to Liked.
        phone.tap("tvLike");
        assertEquals("[{user_id=1, type=a}]", likes("2").toString());
        assertTrue(phone.screen().contains("Liked"));

        // A second tap on the same card removes the row, and the label goes back to Like.
        phone.tap("tvLike");
        assertTrue(likes("2").isEmpty());
        assertTrue(phone.screen().contains("Like"));
        assertFalse(phone.screen().contains("Liked"));
    }

    @Test
    public void likeTappedOfflineLeavesThePostUnliked() {
        logInAsPrincipal();
        phone.tap("School Wall");
        // Offline, the tap only shows the connection toast; the first card's label and count stay
        // at Like and 0.
        phone.offline();
        phone.tap("tvLike");
        assertTrue(screen().contains("toast: Please check your internet connection"));
        View post = list("rvData").getChildAt(0);
        assertEquals("Like", ((TextView) post.findViewById(R.id.tvLike)).getText().toString());
        assertEquals("0", ((TextView) post.findViewById(R.id.tvTlike)).getText().toString());
    }

    @Test
    public void likesPanelNamesWhoLiked() {
        // The same ids with different types name different people: user 2 of type a is Ravi Shah
        // and user 1 of type u is Kiran Patel, so the panel must look up each liker by both.
        server.update("INSERT INTO wall_post_like (post_id, user_id, type) VALUES (2, 2, 'a'), (2, 1, 'u')");
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("lnrLikeVIew");
        List<String> shown = phone.screen();
        assertTrue(shown.contains("Ravi Shah"));
        assertTrue(shown.contains("Kiran Patel"));
    }

    @Test
    public void commentIsAddedEditedAndDeleted() {
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("lnrccomment");
        phone.type("etComment", "Best of luck to every team");
        // Sending stores the comment under the principal's id with type a and shows it below the
        // name with an Admin mark.
        phone.tap("ivSend");
        assertEquals("[{user_id=1, type=a, comment=Best of luck to every team}]",
                server.query("SELECT user_id, type, comment FROM wall_post_comment WHERE post_id = 2").toString());
        assertTrue(screen().contains("Asha Mehta (Admin)\nBest of luck to every team"));

        // Edit and Delete act on the only comment: the edit overwrites the stored text, and the
        // confirmed delete removes both the row and the shown text.
        phone.tap("Edit");
        phone.type("etEdit", "Best of luck to all teams");
        phone.tap("tvOk");
        assertEquals("Best of luck to all teams",
                server.query("SELECT comment FROM wall_post_comment WHERE post_id = 2").get(0).get("comment"));

        phone.tap("Delete");
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM wall_post_comment WHERE post_id = 2").isEmpty());
        assertFalse(screen().contains("Best of luck"));
    }

    @Test
    public void ownPostIsEditedThenDeleted() {
        logInAsPrincipal();
        phone.tap("School Wall");
        // ivPost opens the principal's own posts, which hold Annual day but not Science fair,
        // posted by someone else.
        phone.tap("ivPost");
        assertEquals(MyWallActivity.class, phone.current().getClass());
        assertTrue(screen().contains("Annual day"));
        assertFalse(screen().contains("Science fair"));

        phone.tap("ivAction");
        phone.tap("Edit");
        assertEquals(UploadWallActivity.class, phone.current().getClass());
        phone.type("etPTitle", "Annual day and prize giving");
        // Sharing from the edit screen saves the new title on post 1 and returns to the own-posts
        // list, which shows it.
        phone.tap("tvShare");
        assertEquals(MyWallActivity.class, phone.current().getClass());
        assertEquals("Annual day and prize giving", server.query("SELECT title FROM wall_post WHERE post_id = 1").get(0).get("title"));
        assertTrue(screen().contains("Annual day and prize giving"));

        phone.tap("ivAction");
        phone.tap("Delete");
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM wall_post WHERE post_id = 1").isEmpty());
        assertFalse(screen().contains("Annual day"));
        phone.back(); // closed, the screen takes no more of the refreshes other screens send
        // No assertion follows, so the test passes as long as handling this broadcast after the
        // screen closed throws nothing.
        phone.current().sendBroadcast(new Intent("in.android.gisadmin.REFRESH_SELECT").putExtra("flag", true));
        phone.settle();
    }

    @Test
    public void postsAreSharedWithTheirLinesAsWrittenAndADocumentAsADocument() {
        // A text post with a line break in its description and a document post whose file row
        // points to a stored PDF; both are by the principal, so they also show on the own-posts
        // list.
        server.update("INSERT INTO wall_post (title, post_desc, type, college_id, create_by, up_by) VALUES"
                + " ('Trip', 'Bus at 8.\nBring lunch.', 't', '1', 1, 'a')");
        String doc = server.insert("INSERT INTO wall_post (title, post_desc, type, college_id, create_by, up_by) VALUES"
                + " ('Exam papers', '', 'd', '1', 1, 'a')");
        server.update("INSERT INTO wall_post_file (post_id, orignal_file_name, file_name) VALUES (?, 'Maths.pdf', ?)", doc,
                server.storeFile(doc + "_Maths.pdf", Base64.getEncoder().encodeToString("%PDF-1.4 maths".getBytes(StandardCharsets.UTF_8))));
        logInAsPrincipal();
        phone.tap("School Wall");
        // Index 0 is the newer document post and 1 the trip; each is shared from the feed and
        // again from the own posts, so four send intents are expected in that order.
        phone.pick("rvData", 1, "lnrShare"); // Trip
        phone.pick("rvData", 0, "lnrShare"); // Exam papers
        phone.tap("ivPost");
        phone.pick("rvPost", 1, "lnrShare"); // Trip
        phone.pick("rvPost", 0, "lnrShare"); // Exam papers

        List<Intent> shares = new ArrayList<>();
        // Only ACTION_SEND intents count; any other intent that left the app is skipped.
        for (Intent i : leftTheApp) {
            if (Intent.ACTION_SEND.equals(i.getAction())) shares.add(i);
        }
        assertEquals(4, shares.size());
        // Text posts send their description with its line break kept; the document post is sent
        // with the PDF MIME type.
        assertTrue(shares.get(0).getStringExtra(Intent.EXTRA_TEXT).contains("Description:-Bus at 8.\nBring lunch.\n"));
        assertEquals("application/pdf", shares.get(1).getType());
        assertTrue(shares.get(2).getStringExtra(Intent.EXTRA_TEXT).contains("Description:-Bus at 8.\nBring lunch.\n"));
        assertEquals("application/pdf", shares.get(3).getType());
    }

    @Test
    public void longDescriptionIsCutUntilReadMore() {
        // Eight copies of a 31-character sentence, trimmed, give 247 characters, more than the 150
        // kept before the ellipsis.
        String rules = "Each class brings one project. ".repeat(8).trim();
        server.update("INSERT INTO wall_post (title, post_desc, type, college_id, create_by) VALUES ('Fair rules', ?, 't', '1', 1)", rules);
        logInAsPrincipal();
        phone.tap("School Wall");
        assertTrue(phone.screen().contains(rules.substring(0, 150) + "..."));

        // Read More shows the whole text; Read Less cuts it back to the same 150 characters and
        // shows the link again.
        phone.tap("Read More");
        assertTrue(phone.screen().contains(rules));
        phone.tap("Read Less");
        assertTrue(phone.screen().contains(rules.substring(0, 150) + "..."));
        assertTrue(phone.screen().contains("Read More"));
    }

    @Test
    public void postingEditingAndDeletingFollowTheWallRights() {
        // Of the four ~-separated wall flags only the last stays true: the gallery control is not
        // shown, and edit and delete are refused with their toasts.
        server.update("UPDATE emp_rights SET rights = 'false~false~false~true' WHERE emp_id = 1 AND module = 'wall'");
        logInAsPrincipal();
        phone.tap("School Wall");
        assertFalse(phone.ids().contains("lnrGallery"));

        phone.tap("ivPost");
        phone.tap("ivAction");
        phone.tap("Edit");
        assertTrue(screen().contains("toast: You are not eligible to edit post"));
        phone.tap("ivAction");
        phone.tap("Delete");
        assertTrue(screen().contains("toast: You are not eligible to delete post"));
        assertEquals(MyWallActivity.class, phone.current().getClass());
        // Both seeded posts remain after the refused edit and delete, and the own-posts screen
        // stays in front.
        assertEquals(2, server.query("SELECT * FROM wall_post").size());
    }

    @Test
    public void emptyCommentAndPostWithoutLikesAreRefused() {
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("lnrLikeVIew");
        // A post with no likes shows a toast instead of asking the server for its likers.
        assertTrue(screen().contains("toast: No likes yet"));
        assertTrue(server.calls("dislpay_post_like").isEmpty());

        phone.tap("lnrccomment");
        // Sending with the comment box empty makes no insert call.
        phone.tap("ivSend");
        assertTrue(server.calls("insert_post_comment").isEmpty());
    }

    @Test
    public void ownPostDeletedMeanwhileIsNotDeletedAgainAndGoesOnTheNextLike() {
        server.update("INSERT INTO wall_post (title, post_desc, type, college_id, create_by) VALUES"
                + " ('Holiday', 'School is closed on Friday.', 't', '1', 1)");
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("ivPost");
        phone.tap("ivAction");
        phone.tap("Delete");
        // The post is deleted on the server between Delete and Yes, so the confirmed delete fails:
        // the toast says so and the card stays.
        server.update("DELETE FROM wall_post WHERE post_id = 3");
        phone.tap("Yes");
        assertTrue(screen().contains("toast: Post not deleted"));
        assertTrue(screen().contains("Holiday"));

        // The next like tap reloads the list, and the post already gone from the server drops out
        // while Annual day stays.
        phone.tap("star_button");
        assertFalse(screen().contains("Holiday"));
        assertTrue(screen().contains("Annual day"));
    }
}
