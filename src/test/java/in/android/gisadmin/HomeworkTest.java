/*
 * Exercises the homework diary, its add and edit form, the homework report by class and by
 * employee, and the submission list, through TeachingSteps' phone and server helpers. Homework
 * rows are seeded relative to CURRENT_DATE, so "today" and "tomorrow" match the device clock on
 * any run. Date parameters are checked by rebuilding them from Calendar in the yyyy-MMMM-dd form
 * the app sends. Several tests swap a service's answer with server.on to prove that a failed or
 * empty day never leaves the previous day's homework on screen. The private helpers above the
 * tests compose the steps they share: seeding, reading the last sent parameter, swiping one day
 * on, and filling the class-work editor.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import in.android.gisadmin.submittedhw.activities.DisplaySubmitHWActivity;
import standin.SchoolServer;

public class HomeworkTest extends TeachingSteps {

    /** Asha's homework for today and for tomorrow, in 10 A. */
    private void todayAndTomorrow() {
        // class_work holds the title the list shows and homework holds the detail text. Subject 1
        // is due today and subject 2 tomorrow via DATEADD, both created by user 1, the principal.
        server.update("INSERT INTO homework (snd, _class, sub_id, class_work, homework, hw_date, create_by) VALUES"
                + " ('10', 'A', 1, 'Sets', 'Exercise 1.1', CURRENT_DATE, 1),"
                + " ('10', 'A', 2, 'Cells', 'Draw a plant cell', DATEADD(DAY, 1, CURRENT_DATE), 1)");
    }

    /**
     * Returns a parameter of the most recent call to a method, since loads and swipes send the
     * same method repeatedly. If the method was never called, size() - 1 is -1 and get throws,
     * failing the test.
     */
    private String lastSent(String method, String param) {
        List<SchoolServer.Call> calls = server.calls(method);
        return calls.get(calls.size() - 1).params.get(param);
    }

    /** A swipe left asks for tomorrow's homework and shows it instead of today's. */
    private void swipeToTomorrow() {
        phone.swipe("left");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_YEAR, 1);
        // MMMM gives the full month name between the four-digit year and the two-digit day. The
        // string must equal exactly what the swipe sent.
        assertEquals(new SimpleDateFormat("yyyy-MMMM-dd").format(tomorrow.getTime()), lastSent("display_homework_for_employee", "date"));
        assertTrue(shows("Cells"));
        assertFalse(shows("Sets"));
    }

    /** The add screen's class work: its first line, then done. */
    private void writeClassWork(String text) {
        phone.tap("lnrDesc");
        // The class-work editor is a list of lines, each with its own etNotes field, and only the
        // first row is filled. getChildAt(0) is null if no row is laid out yet, which would fail
        // here.
        RecyclerView lines = phone.current().findViewById(R.id.rvNotes);
        ((EditText) lines.getChildAt(0).findViewById(R.id.etNotes)).setText(text);
        phone.tap("ivDone");
    }

    @Test
    public void diaryShowsTodaysHomeworkAndASwipeMovesToTheNextDay() {
        todayAndTomorrow();
        logInAsPrincipal();
        phone.tap("Homework");
        assertTrue(shows("Sets"));
        assertFalse(shows("Cells"));
        // The add button is present on today's page, which the swipe test contrasts with
        // tomorrow's.
        assertTrue(phone.ids().contains("ivAdd"));

        swipeToTomorrow();
        assertFalse("homework is added on today's page only", phone.ids().contains("ivAdd"));
    }

    @Test
    public void aDayTheServerCannotAnswerShowsNoOtherDaysHomework() {
        todayAndTomorrow();
        logInAsPrincipal();
        phone.tap("Homework");
        assertTrue(shows("Sets"));
        // Only requests made after this point hit the failing handler; today's list was already
        // loaded.
        server.on("display_homework_for_employee", p -> {
            throw new IllegalStateException("the service is down");
        });

        phone.swipe("left");
        List<String> shown = phone.screen();
        // The failure must clear the list as well as toast, or today's homework would sit under
        // tomorrow's date.
        assertTrue(shown.contains("toast: Please check your internet connection"));
        assertFalse("today's homework under tomorrow's date", shown.contains("Sets"));
    }

    /** The principal adds a Standard 10 A Mathematics homework with this title, class work and photo. */
    private void addHomeworkWithAPhoto(String title, String classWork, String photo) {
        // Storage write is granted up front so the attach flow does not stop at a permission
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logInAsPrincipal();
        phone.tap("Homework");
        phone.tap("ivAdd");
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        choose("spSubject", "Mathematics");
        phone.type("etTitle", title);
        writeClassWork(classWork);
        phone.tap("add_attachment");
        phone.tap("txtImage");
        phone.answer(photo);
        // ivAdd is the diary's add button and also the form's save button, so this second tap
        // saves.
        phone.tap("ivAdd");
    }

    @Test
    public void addHomeworkWithAPhotoThenEditIt() throws Exception {
        addHomeworkWithAPhoto("Fractions", "Page 5, sums 1 to 10", file("board.jpg", "a photo"));

        assertEquals(DisplayHomeworkActivity.class, phone.current().getClass());
        assertTrue(shows("toast: Homework added"));
        assertTrue(shows("Fractions"));
        // hw_date = CURRENT_DATE AS today comes back as the text "TRUE" when the homework was
        // saved for today.
        Map<String, String> hw = server.query("SELECT hw_id, snd, _class, sub_id, homework, hw_date = CURRENT_DATE AS today, create_by"
                + " FROM homework WHERE class_work = 'Fractions'").get(0);
        assertEquals("10", hw.get("snd"));
        assertEquals("A", hw.get("_class"));
        // Sub_id 1 is the Mathematics choice, and the class-work text lands in the homework
        // column.
        assertEquals("1", hw.get("sub_id"));
        assertEquals("Page 5, sums 1 to 10", hw.get("homework"));
        assertEquals("TRUE", hw.get("today"));
        assertEquals("1", hw.get("create_by"));
        // filename holds the stored name. server.file reads back its bytes, which must equal the
        // picked file's content.
        String stored = server.query("SELECT filename FROM homework_file WHERE hw_id = ?", hw.get("hw_id")).get(0).get("filename");
        assertEquals("a photo", new String(server.file(stored), StandardCharsets.UTF_8));

        phone.tap("ivAction");
        phone.tap("edit");
        assertTrue(shows("Update Homework"));
        // The edit form lists the existing attachment under its stored name.
        assertTrue(shows(stored));
        phone.type("etTitle", "Fractions and decimals");
        phone.tap("ivAdd");
        assertTrue(shows("toast: Homework updated"));
        assertTrue(shows("Fractions and decimals"));
        // The update records the principal, user 1, as modify_by.
        assertEquals("1", server.query("SELECT modify_by FROM homework WHERE class_work = 'Fractions and decimals'").get(0).get("modify_by"));
    }

    @Test
    public void aLargePhotoIsSentCompressed() throws Exception {
        File picked = File.createTempFile("board", ".png");
        // A 600 by 600 image of random pixels compresses poorly as PNG, so the picked file is
        // large. Seeding Random with 1 makes the image the same on every run.
        BufferedImage noise = new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(1);
        for (int x = 0; x < 600; x++) for (int y = 0; y < 600; y++) noise.setRGB(x, y, random.nextInt());
        ImageIO.write(noise, "png", picked);
        addHomeworkWithAPhoto("Shapes", "Draw the board", picked.getPath());

        assertTrue(shows("toast: Homework added"));
        String stored = server.query("SELECT f.filename FROM homework_file f JOIN homework h ON h.hw_id = f.hw_id"
                + " WHERE h.class_work = 'Shapes'").get(0).get("filename");
        byte[] sent = server.file(stored);
        // The & 0xff turns each signed byte into 0 to 255. 0xFF 0xD8 is the JPEG start-of-image
        // marker, so the upload was re-encoded as JPEG and came out smaller.
        assertTrue("a JPEG smaller than the photo", sent.length < picked.length() && (sent[0] & 0xff) == 0xff && (sent[1] & 0xff) == 0xd8);
    }

    @Test
    public void reportByClassOnAPickedDay() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("Homework Report");
        phone.tap("home_work_class");
        choose("spStandard", "Standard 11 Science");
        choose("spClass", "B");
        phone.tap("ivDone");
        phone.tap("frmCurrent");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // phone.date takes a 1-based month while Calendar's month is 0-based, hence the + 1.
        phone.date(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH) + 1, yesterday.get(Calendar.DAY_OF_MONTH));

        // "Standard 11 Science" is sent as the code "11s", and the date is the picked day in the
        // same format as the diary.
        assertEquals("11s", lastSent("display_homework_for_student", "snd"));
        assertEquals(new SimpleDateFormat("yyyy-MMMM-dd").format(yesterday.getTime()), lastSent("display_homework_for_student", "date"));
        assertTrue(shows("Motion in a plane"));
        assertTrue(shows("Asha Mehta"));
        RecyclerView list = phone.current().findViewById(R.id.rvTasks);
        // Exactly one row is expected, so homework of other classes must not leak into the list.
        assertEquals(1, list.getAdapter().getItemCount());
        assertFalse("another class's homework", shows("Quadratic equations"));
    }

    @Test
    public void reportByEmployeeOfToday() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("Homework Report");
        phone.tap("home_work_employee");
        phone.tap("ivSearch");
        // Typing "rav" filters the employee list so non-matching names disappear before the pick.
        phone.type("SearchVw", "rav");
        assertFalse(shows("Asha Mehta"));
        phone.tap("Ravi Shah");

        // Ravi Shah is employee 2, and the report asks for that employee's homework.
        assertEquals("2", lastSent("display_homework_for_employee", "emp_id"));
        assertTrue(shows("Quadratic equations"));
        assertTrue(shows("Chemical reactions"));
    }

    /** Ravi's homework of today in the report by employee, then the next day as the service answers it. */
    private List<String> raviThenADayAnswered(SchoolServer.Handler answer) {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("Homework Report");
        phone.tap("home_work_employee");
        phone.tap("ivSearch");
        phone.tap("Ravi Shah");
        assertTrue(shows("Quadratic equations"));
        server.on("display_homework_for_employee", answer);
        phone.swipe("left");
        List<String> shown = phone.screen();
        assertFalse("today's homework under tomorrow's date", shown.contains("Quadratic equations"));
        return shown;
    }

    @Test
    public void anEmployeesDayWithAnEmptyAnswerShowsNoOtherDaysHomework() {
        // An empty JSON array must clear the list just as a failure does.
        raviThenADayAnswered(p -> "[]");
    }

    @Test
    public void anEmployeesDayTheServerCannotAnswerShowsNoOtherDaysHomework() {
        assertTrue(raviThenADayAnswered(p -> {
            throw new IllegalStateException("the service is down");
        }).contains("toast: Please check your internet connection"));
    }

    @Test
    public void ownReportOfAPickedDayFollowsASwipe() {
        todayAndTomorrow();
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("Homework Report");
        phone.tap("home_work_class");
        // lnrBack leaves the class picker without choosing a standard, and the picked day then
        // shows the principal's own homework, which the swipe follows.
        phone.tap("lnrBack");
        phone.tap("frmCurrent");
        Calendar today = Calendar.getInstance();
        phone.date(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
        assertTrue(shows("Sets"));

        swipeToTomorrow();
    }

    @Test
    public void studentsSubmissionsOfAHomework() {
        todayAndTomorrow();
        // INSERT ... SELECT takes whatever hw_id the "Sets" row was given, so the submission by
        // student 2 points at it.
        server.update("INSERT INTO homework_submission (hw_id, std_id, file_name, orignal_file_name) SELECT hw_id, 2, 'meera_sets.pdf',"
                + " 'sets.pdf' FROM homework WHERE class_work = 'Sets'");
        server.storeFile("meera_sets.pdf", "UERG");
        logInAsPrincipal();
        phone.tap("Homework");
        phone.tap("tvSubmission");

        assertEquals(DisplaySubmitHWActivity.class, phone.current().getClass());
        // Two students are expected in the class: one submitted and one not.
        assertTrue(shows("Submit [1]"));
        assertTrue(shows("Not Submit [1]"));
        assertTrue(shows("Meera joshi"));
        phone.tap("Meera joshi");
        assertTrue(shows("Attachments"));
        assertTrue(shows("sets.pdf"));
        phone.back();
        // tvAbsent switches to the students who did not submit.
        phone.tap("tvAbsent");
        assertTrue(shows("Kiran patel"));
    }

    @Test
    public void homeworkRightsGateViewingAddingAndTheRowMenu() {
        todayAndTomorrow();
        // Add, edit and delete are off and view is on: the list loads, the add tap is refused and
        // no row menu is drawn.
        server.update("UPDATE emp_rights SET rights = 'false~false~false~true' WHERE emp_id = 1 AND module = 'home_work'");
        logInAsPrincipal();
        phone.tap("Homework");
        assertTrue(shows("Sets"));
        phone.tap("ivAdd");
        assertTrue(shows("toast: You are not eligible to add homework"));
        assertEquals(DisplayHomeworkActivity.class, phone.current().getClass());
        assertFalse("no edit or delete right, no row menu", phone.ids().contains("ivAction"));

        phone.back();
        server.update("UPDATE emp_rights SET rights = 'true~true~true~false' WHERE emp_id = 1 AND module = 'home_work'");
        // Logging out and in again rebuilds the home tiles from the new rights, where view is now
        // off.
        phone.tap("Logout");
        logInAsPrincipal();
        assertTrue(shows("School Wall"));
        assertFalse("no view right, no tile", shows("Homework"));
    }

    @Test
    public void addHomeworkRefusesAMissingChoiceOrText() {
        logInAsPrincipal();
        phone.tap("Homework");
        phone.tap("ivAdd");
        // Each tap of the save button stops at the first missing field: standard, class, subject,
        // title, then class-work details.
        phone.tap("ivAdd");
        assertTrue(shows("toast: Select standard"));
        choose("spStandard", "Standard 10");
        phone.tap("ivAdd");
        assertTrue(shows("toast: Select class"));
        choose("spClass", "A");
        phone.tap("ivAdd");
        assertTrue(shows("toast: Select subject"));
        choose("spSubject", "Science");
        phone.tap("ivAdd");
        assertTrue(shows("toast: Enter class work"));
        phone.type("etTitle", "Cells");
        phone.tap("ivAdd");
        assertTrue(shows("toast: Enter class work details"));
        // None of the refused saves reached the insert service.
        assertTrue(server.calls("insert_homework").isEmpty());
    }

    @Test
    public void anotherStandardWantsItsOwnSubject() {
        logInAsPrincipal();
        phone.tap("Homework");
        phone.tap("ivAdd");
        choose("spStandard", "Standard 10");
        choose("spClass", "A");
        choose("spSubject", "Mathematics");
        // Switching the standard after picking a subject must clear that subject, since
        // Mathematics was chosen for standard 10's list.
        choose("spStandard", "Standard 11 Science");
        choose("spClass", "B");
        phone.type("etTitle", "Vectors");
        writeClassWork("Page 12");
        phone.tap("ivAdd");
        assertTrue(shows("toast: Select subject"));
        assertTrue("not saved with standard 10's Mathematics", server.calls("insert_homework").isEmpty());
    }

    @Test
    public void deletingAHomeworkAsksFirstAndRemovesItsRow() {
        todayAndTomorrow();
        logInAsPrincipal();
        phone.tap("Homework");
        phone.tap("ivAction");
        phone.tap("delete");
        // "No" keeps the row; only the second, confirmed delete removes it.
        phone.tap("No");
        assertTrue(shows("Sets"));
        phone.tap("ivAction");
        phone.tap("delete");
        phone.tap("Yes");
        assertTrue(shows("toast: Homework deleted"));
        assertFalse(shows("Sets"));
        // The delete is soft: the row stays on the server with deleted set to TRUE.
        assertEquals("TRUE", server.query("SELECT deleted FROM homework WHERE class_work = 'Sets'").get(0).get("deleted"));
    }

    @Test
    public void classReportWantsAStandardAndAClassAndSaysWhenADayIsEmpty() {
        logInAsPrincipal();
        phone.tap("Reports");
        phone.tap("Homework Report");
        phone.tap("home_work_class");
        phone.tap("ivDone");
        assertTrue(shows("toast: Select standard"));
        choose("spStandard", "Standard 10");
        phone.tap("ivDone");
        assertTrue(shows("toast: Select class"));
        // No homework is seeded for 10 B, so the loaded day is empty and says so.
        choose("spClass", "B");
        phone.tap("ivDone");
        assertTrue(shows("toast: Data not available"));
    }
}
