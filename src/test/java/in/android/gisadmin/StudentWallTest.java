/*
 * Drives the student wall and its approval list through the phone as a member of staff would, then
 * checks both what the screen shows and what the server's tables hold afterwards. The wall tests
 * like, comment, edit, delete and an offline like. The approval tests approve and delete pending
 * posts, page through them, comment on them and check an empty list. Rights are changed in
 * `emp_rights` before logging in, because the screens read them when they open.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import in.android.gisadmin.studentWall.activity.DispalyStudentPendingPostlActivity;
import in.android.gisadmin.studentWall.activity.DispalyStudentWallActivity;

import org.junit.Test;

/** The student wall: staff moderate what students post, and approve or delete what waits for approval. */
public class StudentWallTest extends WallJob {

    /**
     * Renders the query result as text, so "[]" means the post's row is gone and "[{status=1}]"
     * means it was approved; the string form also avoids indexing into a list that may be empty.
     */
    private String status(String postId) {
        return server.query("SELECT status FROM student_post WHERE post_id = ?", postId).toString();
    }

    @Test
    public void staffLikeCommentAndDeleteApprovedPosts() {
        logInAsPrincipal();
        phone.tap("Student Wall");
        assertEquals(DispalyStudentWallActivity.class, phone.current().getClass());
        assertTrue(screen().contains("Posted By : Kiran Patel"));
        assertTrue(screen().contains("Chess club meets every Friday after school."));

        phone.tap("tvLike");
        // ORDER BY user_id fixes the row order so the string comparison is stable; the principal's
        // new like (user 1, type a) sits beside the one user 3 (type u) already had, which is why
        // the offline test reads a count of 1.
        assertEquals("[{user_id=1, user_type=a}, {user_id=3, user_type=u}]",
                server.query("SELECT user_id, user_type FROM student_post_like WHERE post_id = 1 ORDER BY user_id").toString());
        phone.tap("lnrLikeVIew");
        assertTrue(phone.screen().contains("Asha Mehta"));
        assertTrue(phone.screen().contains("Dev Desai"));
        phone.back();

        // The comment is sent, then edited in its dialog; only the edited text may remain, as a
        // single row for user 1.
        phone.tap("lnrccomment");
        phone.type("etComment", "Yes, beginners are welcome.");
        phone.tap("ivSend");
        phone.tap("Edit");
        phone.type("etEdit", "Yes, beginners are most welcome.");
        phone.tap("tvOk");
        assertEquals("[{user_type=a, comment=Yes, beginners are most welcome.}]",
                server.query("SELECT user_type, comment FROM student_post_comment WHERE user_id = 1").toString());
        phone.tap("Delete");
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM student_post_comment WHERE user_id = 1").isEmpty());
        phone.back();

        // ivAction is the post's own menu; deleting there removes the row outright rather than
        // changing its status, so `status` returns "[]".
        phone.tap("ivAction");
        phone.tap("Delete");
        phone.tap("Yes");
        assertEquals("[]", status("1"));
        assertFalse(screen().contains("Chess club meets every Friday after school."));
    }

    @Test
    public void likeTappedOfflineLeavesThePostUnliked() {
        logInAsPrincipal();
        phone.tap("Student Wall");
        // The connection goes before the tap, so the like must not be stored and the card must not
        // change.
        phone.offline();
        phone.tap("tvLike");
        assertTrue(screen().contains("toast: Please check your internet connection"));
        // Reads the first card's views directly, because the check is on the label and counter
        // state and not just on text somewhere on the screen.
        View post = list("rvData").getChildAt(0);
        assertEquals("Like", ((TextView) post.findViewById(R.id.tvLike)).getText().toString());
        assertEquals("1", ((TextView) post.findViewById(R.id.tvTlike)).getText().toString());
    }

    @Test
    public void pendingPostIsApprovedAnotherDeleted() {
        logInAsPrincipal();
        phone.tap("Student Post Approval");
        assertEquals(DispalyStudentPendingPostlActivity.class, phone.current().getClass());
        // Only the two pending posts are listed; the approved chess club post belongs on the wall,
        // not here.
        assertEquals(2, list("rvData").getAdapter().getItemCount());
        assertTrue(screen().contains("Bring a book you have read and take another one."));
        assertFalse(screen().contains("Chess club"));

        // The first card is post 3; approving sets its status to 1, records user 1 in approve_by
        // and removes the card from the list.
        phone.tap("ivAction");
        phone.tap("Approve");
        phone.tap("Yes");
        assertEquals("[{status=1}]", status("3"));
        assertEquals("1", server.query("SELECT approve_by FROM student_post WHERE post_id = 3").get(0).get("approve_by"));
        assertFalse(screen().contains("Bring a book"));

        // The remaining card is post 2; deleting it removes its row and leaves the list empty.
        phone.tap("ivAction");
        phone.tap("Delete");
        phone.tap("Yes");
        assertEquals("[]", status("2"));
        assertEquals(0, list("rvData").getAdapter().getItemCount());

        // Back on the dashboard, the post approved above now appears on the wall.
        phone.back();
        phone.tap("Student Wall");
        assertTrue(screen().contains("Bring a book you have read and take another one."));
    }

    @Test
    public void pendingListPagesThroughPendingPostsOnly() {
        // Ten more pending posts by student 3 join the two seeded ones, so twelve are pending.
        for (int i = 1; i <= 10; i++) {
            server.update("INSERT INTO student_post (title, des, type, std_id, status) VALUES (?, 'Waiting.', 't', 3, '0')", "Idea " + i);
        }
        logInAsPrincipal();
        phone.tap("Student Post Approval");
        assertEquals(10, list("rvData").getAdapter().getItemCount());
        scrollToEnd("rvData");
        // The second call (index 1) asks for the next page after the last post of the first page,
        // id 4 here, the oldest of the ten shown.
        assertEquals("4", server.calls("display_student_panding_post").get(1).params.get("last_post_id"));
        // Paging must stay on the pending call and never fall back to the wall's admin listing.
        assertTrue(server.calls("display_student_post_for_admin").isEmpty());
        // 12 = the first page of 10 plus the 2 older pending posts.
        assertEquals(12, list("rvData").getAdapter().getItemCount());
    }

    @Test
    public void commentOnAPendingPostIsEditedAndDeletedThere() {
        logInAsPrincipal();
        phone.tap("Student Post Approval");
        phone.tap("lnrccomment");
        phone.type("etComment", "Please add the date.");
        phone.tap("ivSend");
        phone.tap("Edit");
        phone.type("etEdit", "Please add the date and place.");
        phone.tap("tvOk");
        assertEquals("Please add the date and place.", server.query("SELECT comment FROM student_post_comment WHERE post_id = 3").get(0).get("comment"));
        // The comment line joins the writer's name, an "(Admin)" marker and the text with a
        // newline.
        assertTrue(screen().contains("Asha Mehta (Admin)\nPlease add the date and place."));
        phone.tap("Delete");
        phone.tap("Yes");
        assertTrue(server.query("SELECT * FROM student_post_comment WHERE post_id = 3").isEmpty());
        // Deleting the comment must leave the phone on the approval screen.
        assertEquals(DispalyStudentPendingPostlActivity.class, phone.current().getClass());
    }

    @Test
    public void withoutTheDeleteRightPostsCannotBeModerated() {
        // Sets the third of the four tilde-separated flags to false; with it off, neither screen
        // may offer the ivAction menu.
        server.update("UPDATE emp_rights SET rights = 'true~true~false~true' WHERE emp_id = 1 AND module = 'student_wall'");
        logInAsPrincipal();
        phone.tap("Student Wall");
        assertTrue(screen().contains("Posted By : Kiran Patel"));
        assertFalse(phone.ids().contains("ivAction"));
        phone.back();
        phone.tap("Student Post Approval");
        assertFalse(phone.ids().contains("ivAction"));
    }

    @Test
    public void noPendingPostsShowsAnEmptyList() {
        // With every status '0' post gone, the screen shows a toast; it may never set an adapter
        // or may set an empty one, so both are accepted.
        server.update("DELETE FROM student_post WHERE status = '0'");
        logInAsPrincipal();
        phone.tap("Student Post Approval");
        assertEquals(DispalyStudentPendingPostlActivity.class, phone.current().getClass());
        assertTrue(screen().contains("toast: No more post"));
        assertTrue(list("rvData").getAdapter() == null || list("rvData").getAdapter().getItemCount() == 0);
    }
}
