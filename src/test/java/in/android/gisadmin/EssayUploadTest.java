/*
 * Drives the Study Tube essay screens through a simulated phone, then checks the test server's
 * essay rows, its stored files and the parameters of its recorded calls. openEssays brings the
 * principal to the essay list, and chooseMathematics fills the three pickers on the upload form.
 * Some tests seed st_essay and st_essay_file rows, override a server call or change emp_rights
 * before navigating, because the list and the form load their data as they open. Each test then
 * reads the screen's text lines and compares them with what the server stored or was sent.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import in.android.gisadmin.studyTube.activity.EassyListActivity;
import in.android.gisadmin.studyTube.activity.UploadEassyActivity;

/** Study Tube essays: upload one with a photo, edit one's YouTube links; the form's checks and the rights. */
public class EssayUploadTest extends LearningMediaJob {

    /** Dashboard, My Subject, Standard 10, Mathematics, its options, Essay. */
    private void openEssays() {
        logInAsPrincipal();
        tile("My Subject");
        // Spinner position 14 is Standard 10 here; the stream test below picks 15 to reach
        // Standard 11 Science.
        phone.pick("spStandard", 14);
        phone.pick("rvData", 1, "ivSubject");
        phone.tap("ivCollage");
        phone.tap("Essay");
        // Checking the screen class here makes every caller fail at the navigation step rather
        // than at a later tap.
        assertEquals(EassyListActivity.class, phone.current().getClass());
    }

    /** Standard 10, semester 1, Mathematics on the upload form. */
    private void chooseMathematics() {
        // These pickers choose by position; the saved row at 60 shows that subject position 2 is
        // stored as sub_id 1, with standard 10 and semester 1.
        phone.pick("actStandard", 10);
        phone.pick("actSemester", 1);
        phone.pick("actSubject", 2);
    }

    @Test
    public void uploadAnEssayWithAPhoto() throws Exception {
        openEssays();
        phone.tap("ivDownload");
        assertEquals(UploadEassyActivity.class, phone.current().getClass());
        chooseMathematics();
        phone.type("etPTitle", "Fractions");
        phone.type("etDescription", "Write about fractions.");

        // the gallery opens the system's picker, where a photo is chosen
        phone.tap("Gallery");
        phone.answer(file("fractions.png", "a photo"));
        // Returning to the upload form shows that the picker result left the form open rather than
        // closing it.
        assertEquals(UploadEassyActivity.class, phone.current().getClass());

        // Share asks for confirmation, and Yes sends the save.
        phone.tap("Share");
        phone.tap("Yes");
        // The screen is read once, after the save has returned to the refreshed list.
        List<String> list = phone.screen();
        assertEquals(EassyListActivity.class, phone.current().getClass());
        assertTrue(list.contains("toast: Essay saved"));
        // On the screen the title follows its row number, so the text just after "1" is the first
        // row's title.
        assertEquals("Fractions", list.get(list.indexOf("1") + 1));

        Map<String, String> essay = server.query("SELECT * FROM st_essay WHERE title = 'Fractions'").get(0);
        // Values in order snd, sub_id, sem, description, type, create_by; the type is "i" for this
        // photo essay, against "t" for text alone at 129 and "v" for the seeded video essay.
        assertEquals("[10, 1, 1, Write about fractions., i, 1]", List.of(essay.get("snd"), essay.get("sub_id"), essay.get("sem"),
                essay.get("description"), essay.get("type"), essay.get("create_by")).toString());
        // The file row is joined to the essay through sa_id, and its column name is spelled as the
        // schema has it.
        Map<String, String> file = server.query("SELECT * FROM st_essay_file WHERE sa_id = ?", essay.get("sa_id")).get(0);
        assertEquals("fractions.png", file.get("orignal_file_name"));
        assertEquals("a photo", new String(server.file("fractions.png"), StandardCharsets.UTF_8));
    }

    @Test
    public void editAnEssaysYouTubeLinks() {
        // server.insert returns the new essay's id, which links the file row and is later compared
        // with update_sa's sa_id.
        String id = server.insert("INSERT INTO st_essay (snd, sub_id, sem, title, description, type, create_by) VALUES ('10', 1, '1', 'Watch and write', 'Two videos', 'v', 1)");
        // For a video essay both file name columns hold the YouTube link itself.
        server.update("INSERT INTO st_essay_file (sa_id, orignal_file_name, file_name) VALUES (?, ?, ?)", id,
                "https://www.youtube.com/watch?v=Fractions01", "https://www.youtube.com/watch?v=Fractions01");
        openEssays();
        // Row 0's settings icon opens the menu that holds Edit and Delete.
        phone.pick("rvData", 0, "ivSetting");
        phone.tap("Edit");
        List<String> form = phone.screen();
        assertTrue(form.contains("Update Essay") && form.contains("Standard 10") && form.contains("Mathematics")
                && form.contains("https://www.youtube.com/watch?v=Fractions01"));

        phone.tap("Video");
        phone.type("etVideoLink", "https://youtu.be/Fractions02");
        phone.tap("ivAddVideo");
        phone.tap("Share");
        phone.tap("Yes");
        assertTrue(phone.screen().contains("toast: Essay updated"));
        // only the new link is sent; the one kept on the server stays
        assertEquals("https://youtu.be/Fractions02,", server.calls("update_sa").get(0).params.get("file_list"));
        assertEquals(2, server.query("SELECT * FROM st_essay_file WHERE sa_id = ?", id).size());
    }

    @Test
    public void editKeepsAStandardWithAStream() {
        // an essay of Standard 11 Science (Physics) opens with its standard chosen and can be saved as it is
        String id = server.insert("INSERT INTO st_essay (snd, sub_id, sem, title, description, type, create_by) VALUES ('11', 4, '1', 'Motion', 'Speed and velocity', 't', 1)");
        logInAsPrincipal();
        tile("My Subject");
        // Position 15 is Standard 11 Science, whose Physics subject is list row 0.
        phone.pick("spStandard", 15);
        phone.pick("rvData", 0, "ivSubject");
        phone.tap("ivCollage");
        phone.tap("Essay");
        phone.pick("rvData", 0, "ivSetting");
        phone.tap("Edit");
        assertTrue(phone.screen().contains("Standard 11 Science"));
        phone.tap("Share");
        // The call is read right after Share; the sa_id, snd and sub_id it sent must match the
        // seeded essay, so the standard with a stream was kept.
        assertEquals(List.of(id, "11", "4"), List.of(server.calls("update_sa").get(0).params.get("sa_id"),
                server.calls("update_sa").get(0).params.get("snd"), server.calls("update_sa").get(0).params.get("sub_id")));
    }

    @Test
    public void theFormRefusesMissingChoicesAndKeepsAFailedSave() {
        openEssays();
        phone.tap("ivDownload");
        // Validation runs in a fixed order (title, standard, semester, subject), and each Share
        // shows only the first missing item; the title is flagged on its field while the rest are
        // toasts.
        phone.tap("Share");
        assertTrue(phone.screen().contains("error: Enter title"));
        phone.type("etPTitle", "Fractions");
        phone.tap("Share");
        assertTrue(phone.screen().contains("toast: Select standard"));
        phone.pick("actStandard", 10);
        phone.tap("Share");
        assertTrue(phone.screen().contains("toast: Select semester"));
        phone.pick("actSemester", 1);
        phone.tap("Share");
        assertTrue(phone.screen().contains("toast: Select subject"));
        // None of the refused saves reached the server.
        assertTrue(server.calls("insert_sa").isEmpty());

        // with no attachment the essay is text alone; a refused save leaves the form open
        server.on("insert_sa", p -> server.fail());
        // The handler set just above makes insert_sa fail once the form is complete, so the save
        // is attempted and refused.
        phone.pick("actSubject", 2);
        phone.tap("Share");
        assertEquals("t", server.calls("insert_sa").get(0).params.get("type"));
        assertTrue(phone.screen().contains("toast: Essay not saved"));
        // After the refusal the upload form stays open, so what was entered is kept.
        assertEquals(UploadEassyActivity.class, phone.current().getClass());
    }

    @Test
    public void rightsGateAddEditDeleteAndView() {
        // All four "~"-separated rights for this module are set to false before the list opens.
        server.update("UPDATE emp_rights SET rights = 'false~false~false~false' WHERE emp_id = 1 AND module = 'study_tube_essay'");
        openEssays();
        phone.tap("ivDownload");
        assertTrue(phone.screen().contains("toast: You are not eligible to add an essay"));
        phone.pick("rvData", 1, "ivSetting");
        phone.tap("Edit");
        assertTrue(phone.screen().contains("toast: You are not eligible to edit this essay"));
        phone.pick("rvData", 1, "ivSetting");
        phone.tap("Delete");
        assertTrue(phone.screen().contains("toast: You are not eligible to delete this essay"));
        // Tapping an essay's title is the view action, refused like the others.
        phone.tap("Why algebra matters");
        assertTrue(phone.screen().contains("toast: You are not eligible to view this essay"));
        assertEquals(EassyListActivity.class, phone.current().getClass());
        // Neither select_sa nor delete_sa was called, so each refusal happened on the phone before
        // any request.
        assertTrue(server.calls("select_sa").isEmpty() && server.calls("delete_sa").isEmpty());
    }
}
