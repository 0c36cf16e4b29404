/*
 * Covers the hostel post list and its add and edit screen through CampusServicesJob's phone and
 * server helpers. Each action is checked on screen and in the hostel_post and hostel_post_file
 * tables. The seed holds two posts by user 1. Post 2 is a video post with one stored link, file_id
 * 1, and listed first. A new post gets id 3. A post's type reads back as a letter: t for text, d
 * for document, v for video. The files helper orders a post's files by file_id, so a file added
 * later comes after the stored ones.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import in.android.gisadmin.hostel.activity.AddHostelActivity;
import in.android.gisadmin.hostel.activity.DisplayHostelPost;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The hostel posts, added, edited (files, video links, audience) and deleted. */
public class HostelPostsTest extends CampusServicesJob {

    /**
     * A well-formed YouTube watch link, accepted by the screen's link check, used wherever a test
     * adds a new video link.
     */
    private static final String LINK = "https://www.youtube.com/watch?v=dQw4w9WgXcQ";

    /**
     * Runs before each test, so the document picker opens without a permission prompt.
     */
    @Before
    public void mayReadFiles() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private void openPosts() {
        logInAsPrincipal();
        phone.tap("Hostel Posts");
        assertEquals(DisplayHostelPost.class, phone.current().getClass());
    }

    private List<Map<String, String>> files(String postId) {
        return server.query("SELECT orignal_file_name, file_name FROM hostel_post_file WHERE post_id = ? ORDER BY file_id", postId);
    }

    @Test
    public void postsAreListedNewestFirst() {
        openPosts();
        // The video post, the later of the two, is expected ahead of the older post, each with its
        // poster, date, title and text.
        assertShows("Asha Mehta", "05-03-2026", "Hostel day video", "Highlights of the hostel day.",
                "Asha Mehta", "02-03-2026", "Mess timings", "Dinner is served from 7:30 pm.");
    }

    @Test
    public void addedPostWithADocumentIsStoredAndListed() throws IOException {
        openPosts();
        phone.tap("ivAdd");
        assertEquals(AddHostelActivity.class, phone.current().getClass());
        phone.type("etPTitle", "Visitors");
        phone.type("etDescription", "Sunday 10 to 12");
        phone.tap("lnrDocument");
        // The picked file's name shows on the form before sharing.
        phone.answer(file("visiting-rules.pdf", "%PDF-1.4 visiting rules"));
        assertHas("visiting-rules.pdf");
        phone.tap("tvShare");
        phone.tap("Yes");

        assertEquals(DisplayHostelPost.class, phone.current().getClass());
        List<Map<String, String>> post = server.query("SELECT post_id, description, post_type, create_by FROM hostel_post WHERE title = 'Visitors'");
        assertEquals(1, post.size());
        assertEquals("Sunday 10 to 12", post.get(0).get("description"));
        assertEquals("d", post.get(0).get("post_type"));
        assertEquals("1", post.get(0).get("create_by"));
        List<Map<String, String>> files = files(post.get(0).get("post_id"));
        assertEquals(1, files.size());
        assertEquals("visiting-rules.pdf", files.get(0).get("orignal_file_name"));
        // The upload is stored under the picked name, and its content must come back unchanged.
        assertEquals("%PDF-1.4 visiting rules", new String(server.file("visiting-rules.pdf")));

        // Leaving and reopening the list fetches it again, now with the new post and its file
        // name.
        phone.back();
        phone.tap("Hostel Posts");
        assertShows("Visitors", "Sunday 10 to 12", "visiting-rules.pdf");
    }

    @Test
    public void addedVideoPostForAClassIsStoredWithItsLink() {
        openPosts();
        phone.tap("ivAdd");
        phone.type("etPTitle", "Hostel night");
        // tvClass picks the class audience before the video link is added.
        phone.tap("tvClass");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", LINK);
        // ivAddVideo takes the typed link into the form's list; only links in that list are sent
        // when sharing.
        phone.tap("ivAddVideo");
        assertHas(LINK);
        phone.tap("tvShare");
        phone.tap("Yes");

        assertTrue(ShadowToast.showedToast("Hostel post added successfully"));
        Map<String, String> post = server.query("SELECT post_id, post_type FROM hostel_post WHERE title = 'Hostel night'").get(0);
        assertEquals("v", post.get("post_type"));
        // A video link is stored as the file_name of the post's file row.
        assertEquals(LINK, files(post.get("post_id")).get(0).get("file_name"));
    }

    @Test
    public void editedVideoPostKeepsItsLinksAndGainsTheNewOne() {
        openPosts();
        phone.tap("ivAction");
        phone.tap("Edit");
        assertEquals(AddHostelActivity.class, phone.current().getClass());
        assertHas("Update Hostel Post", "Hostel day video", "https://www.youtube.com/watch?v=aqz-KE-bpKQ");
        phone.type("etPTitle", "Hostel day videos");
        // tvGeneral switches the audience of the edited post.
        phone.tap("tvGeneral");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", LINK);
        phone.tap("ivAddVideo");
        phone.tap("tvShare");
        phone.tap("Yes");

        assertTrue(ShadowToast.showedToast("Post updated"));
        assertEquals(DisplayHostelPost.class, phone.current().getClass());
        Map<String, String> post = server.query("SELECT title, post_type, modify_by FROM hostel_post WHERE post_id = 2").get(0);
        assertEquals("Hostel day videos", post.get("title"));
        assertEquals("v", post.get("post_type"));
        assertEquals("1", post.get("modify_by"));
        List<Map<String, String>> files = files("2");
        // The seeded link stays at index 0 and the new link is added after it, so the post now has
        // two.
        assertEquals(2, files.size());
        assertEquals(LINK, files.get(1).get("file_name"));
    }

    // The editor loads a video post's links, so a title change saves it as a video post still.
    @Test
    public void retitledVideoPostStaysAVideoPost() {
        openPosts();
        phone.tap("ivAction");
        phone.tap("Edit");
        phone.type("etPTitle", "Hostel day highlights");
        phone.tap("tvShare");
        phone.tap("Yes");

        Map<String, String> post = server.query("SELECT title, post_type FROM hostel_post WHERE post_id = 2").get(0);
        assertEquals("Hostel day highlights", post.get("title"));
        assertEquals("v", post.get("post_type"));
        // No link was added, so the post keeps just its one stored link.
        assertEquals(1, files("2").size());
    }

    @Test
    public void removedStoredLinkIsDeletedOnTheServer() {
        openPosts();
        phone.tap("ivAction");
        phone.tap("Edit");
        // Removing a stored link asks for confirmation and then deletes it on the server at once,
        // without sharing the post.
        phone.tap("ivDelete");
        phone.tap("Yes");
        assertTrue(ShadowToast.showedToast("File deleted"));
        assertEquals("1", server.calls("delete_hostel_post_file").get(0).params.get("file_id"));
        assertTrue(files("2").isEmpty());
        assertFalse(screen().contains("https://www.youtube.com/watch?v=aqz-KE-bpKQ"));
    }

    @Test
    public void editedDocumentPostGainsTheNewFileOnly() throws IOException {
        server.update("INSERT INTO hostel_post (title, description, post_type, create_by) VALUES ('Rules', 'Read them', 'd', 1)");
        // storeFile returns the stored name, which becomes the file row's file_name for post 3.
        server.update("INSERT INTO hostel_post_file (post_id, orignal_file_name, file_name) VALUES (3, 'rules.pdf', ?)",
                server.storeFile("rules.pdf", "JVBERi0xLjQgcnVsZXM="));
        openPosts();
        phone.tap("ivAction");
        phone.tap("Edit");
        assertHas("Rules", "Read them", "rules.pdf");
        phone.tap("lnrDocument");
        phone.answer(file("mess-menu.pdf", "%PDF-1.4 mess menu"));
        assertHas("rules.pdf", "mess-menu.pdf");
        phone.tap("tvShare");
        phone.tap("Yes");

        // file_name_list carries only the newly picked file, each name followed by a comma, so the
        // stored rules.pdf is not uploaded again.
        assertEquals("mess-menu.pdf,", server.calls("update_hostel_post").get(0).params.get("file_name_list"));
        assertEquals("d", server.query("SELECT post_type FROM hostel_post WHERE post_id = 3").get(0).get("post_type"));
        List<Map<String, String>> files = files("3");
        assertEquals(2, files.size());
        assertEquals("mess-menu.pdf", files.get(1).get("orignal_file_name"));
    }

    @Test
    public void deletedPostLeavesTheListAndTheServer() {
        openPosts();
        phone.tap("ivAction");
        phone.tap("Delete");
        phone.tap("Yes");

        // The delete removes the post and all of its file rows, and the list drops it while
        // keeping the other post.
        assertTrue(ShadowToast.showedToast("Post deleted"));
        assertFalse(screen().contains("Hostel day video"));
        assertHas("Mess timings");
        assertTrue(server.query("SELECT post_id FROM hostel_post WHERE post_id = 2").isEmpty());
        assertTrue(files("2").isEmpty());
    }

    @Test
    public void rightsHideAddAndRefuseEditAndDelete() {
        server.update("UPDATE emp_rights SET rights = 'false~false~false~true' WHERE emp_id = 1 AND module = 'hostel_activity'");
        openPosts();
        assertFalse(phone.ids().contains("ivAdd"));
        phone.tap("ivAction");
        phone.tap("Edit");
        // The refused edit keeps the list screen open instead of opening the editor.
        assertEquals(DisplayHostelPost.class, phone.current().getClass());
        assertTrue(ShadowToast.showedToast("You are not eligible to edit post"));
        phone.tap("ivAction");
        phone.tap("Delete");
        assertTrue(ShadowToast.showedToast("You are not eligible to delete post"));
        // The refused delete never calls the delete service, so the post stays listed.
        assertTrue(server.calls("delete_hostel_post").isEmpty());
        assertHas("Hostel day video");
    }

    @Test
    public void postNeedsATitleAndTakesOnlyYoutubeLinks() {
        openPosts();
        phone.tap("ivAdd");
        // With no title, sharing sends nothing.
        phone.tap("tvShare");
        assertTrue(server.calls("insert_hostel_post").isEmpty());
        phone.type("etPTitle", "Water supply");
        phone.tap("lnrVideo");
        phone.type("etVideoLink", "https://example.test/not-a-video");
        phone.tap("ivAddVideo");
        // A link that is not a YouTube video is refused on the link field and not added to the
        // form.
        assertHas("error: Enter valid youtube video");
        phone.tap("tvShare");
        // no link was taken, so the post goes out as text
        assertEquals("t", server.query("SELECT post_type FROM hostel_post WHERE title = 'Water supply'").get(0).get("post_type"));
        assertTrue(files(server.query("SELECT post_id FROM hostel_post WHERE title = 'Water supply'").get(0).get("post_id")).isEmpty());
    }

    // A refresh whose call fails keeps the posts shown.
    @Test
    public void failedRefreshKeepsThePosts() {
        openPosts();
        server.on("display_hostel_post_for_admin", p -> {
            throw new IllegalStateException("service down");
        });
        // Pulling swipeList refreshes through the failing handler.
        phone.pull("swipeList");
        assertTrue(ShadowToast.showedToast("No result found"));
        assertHas("Hostel day video", "Mess timings");
    }

    // Files picked for a document post that had none are stored, and the post stays a document post.
    @Test
    public void filePickedForAnEmptyDocumentPostIsStored() throws IOException {
        server.update("INSERT INTO hostel_post (title, description, post_type, create_by) VALUES ('Rules', 'Read them', 'd', 1)");
        openPosts();
        phone.tap("ivAction");
        phone.tap("Edit");
        assertHas("Rules");
        phone.tap("lnrDocument");
        phone.answer(file("rules.pdf", "%PDF-1.4 rules"));
        phone.tap("tvShare");
        phone.tap("Yes");

        assertEquals("d", server.query("SELECT post_type FROM hostel_post WHERE post_id = 3").get(0).get("post_type"));
        assertEquals("rules.pdf", files("3").get(0).get("orignal_file_name"));
    }

    // A later page answering "no posts" keeps the posts already shown.
    @Test
    public void scrollingPastTheLastPageKeepsThePosts() {
        // Ten added text posts push the older seeded post past the first page, so it only appears
        // once the next page loads.
        for (int i = 1; i <= 10; i++) {
            server.update("INSERT INTO hostel_post (title, post_type, create_by) VALUES (?, 't', 1)", "Notice " + i);
        }
        openPosts();
        assertHas("Notice 10");
        assertFalse(screen().contains("Mess timings"));
        scrollToBottom();
        assertHas("Notice 10", "Mess timings");
        scrollToBottom();
        // Three list calls: the first page, the second page with the older posts, and a third
        // answered with no posts.
        assertEquals(3, server.calls("display_hostel_post_for_admin").size());
        assertHas("Notice 10", "Mess timings");
    }

    private void scrollToBottom() {
        // Scrolling the NestedScrollView to its child's measured height reaches the bottom, which
        // makes the screen ask for the next page. settle then lets that request and the list
        // update finish.
        androidx.core.widget.NestedScrollView scroll = phone.current().findViewById(R.id.nestScroll);
        scroll.scrollTo(0, scroll.getChildAt(0).getMeasuredHeight());
        phone.settle();
    }
}
