/*
 * Drives Study Tube from the My Subject tile down to a standard's subjects, units, chapters,
 * topics and each kind of material. The material covers videos, PDFs, audio, story boards,
 * syllabus, question papers, essays and blue prints. Downloads are compared byte for byte with the
 * server's file, and web-viewer pages with the expected URL. Failures come from offline mode or
 * from server handlers that throw. The last tests cover the blue print right, a screen recreated
 * while its tabs load, and recycled list rows.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import in.android.gisadmin.studyTube.activity.DisplayAudioActivity;
import in.android.gisadmin.studyTube.activity.DisplayStudyTubeUnitActivity;
import in.android.gisadmin.studyTube.activity.DisplayVisuliazationActivity;
import in.android.gisadmin.studyTube.activity.StudyTubeEassyActivity;
import in.android.gisadmin.studyTube.activity.StudyTubeQuestionPaperActivity;
import in.android.gisadmin.studyTube.activity.StudyTubeOptionActivity;
import in.android.gisadmin.studyTube.activity.DisplayStudyBoardFileActivity;
import in.android.gisadmin.library.activity.DownloadBooksActivity;
import in.android.gisadmin.livetv.YoutubeLiveActivity;

/** Study Tube from the dashboard tile "My Subject": a standard's subjects, units, chapters and their material. */
public class StudyTubeTest extends LearningMediaJob {
    /**
     * Prefix of every web-viewer page; a PDF's URL is appended raw for papers and essays but
     * Uri-encoded for the blue print.
     */
    private static final String VIEWER = "http://drive.google.com/viewerng/viewer?embedded=true&url=";

    /** Dashboard, My Subject, Standard 10, then Mathematics of semester 1 (subjects come in name order). */
    private void openMathematics() {
        logInAsPrincipal();
        tile("My Subject");
        phone.pick("spStandard", 14);
        List<String> subjects = phone.screen();
        assertTrue(subjects.contains("Standard 10") && subjects.contains("English") && subjects.contains("Science"));
        // Subjects come in name order (English, Mathematics, Science), so position 1 is
        // Mathematics.
        phone.pick("rvData", 1, "ivSubject");
        assertEquals(DisplayStudyTubeUnitActivity.class, phone.current().getClass());
    }

    @Test
    public void unitsChaptersAndATopicsVideoAndPdf() throws Exception {
        openMathematics();
        List<String> units = phone.screen();
        assertTrue(units.contains("Mathematics") && units.contains("Unit 1 Algebra") && units.contains("Unit 2 Geometry"));
        // Only semester 1's units are listed.
        assertFalse("semester 2's unit", units.contains("Unit 3 Statistics"));

        phone.pick("rvData", 0);
        List<String> chapters = phone.screen();
        assertTrue(chapters.contains("Unit 1 Algebra") && chapters.contains("Zeroes of a polynomial") && chapters.contains("Division algorithm"));
        // a kind of file the topic has none of shows no icon
        assertEquals(View.INVISIBLE, row(R.id.rvData, 1).findViewById(R.id.ivVideo).getVisibility());
        // On that row the self test icon stays VISIBLE while the video icon is INVISIBLE.
        assertEquals(View.VISIBLE, row(R.id.rvData, 1).findViewById(R.id.ivSelfTest).getVisibility());

        // The first topic's video list opens; its entry starts the player with the video cued
        // rather than playing.
        phone.pick("rvData", 0, "ivVideo");
        assertTrue(phone.screen().contains("Video 1"));
        phone.pick("rvData", 0);
        assertEquals(YoutubePlayerActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Video Pol1Zeroes1 (cued)"));

        // Two backs close the player and the video list, returning to the chapters.
        phone.back();
        phone.back();
        phone.pick("rvData", 0, "ivVisualization");
        assertTrue(phone.screen().contains("g-polynomials.pdf"));
        phone.pick("rvData", 0);
        // The file saved under "a" must match the server's bytes exactly before it is shared
        // through a chooser.
        assertArrayEquals(server.file("g-polynomials.pdf"), downloaded("a", "g-polynomials.pdf"));
        assertTrue(String.join("\n", phone.screen()).contains("act=android.intent.action.CHOOSER"));
    }

    @Test
    public void subjectMaterialVideosAndTabs() {
        openMathematics();
        phone.tap("ivCollage");
        assertEquals(StudyTubeOptionActivity.class, phone.current().getClass());

        // Each option opens its list, and picking its first item opens the material; two backs
        // return to the option screen.
        phone.tap("Story Board");
        assertTrue(phone.screen().contains("Algebra in pictures"));
        phone.pick("rvData", 0);
        assertEquals(DisplayStudyBoardFileActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Algebra in pictures"));
        phone.back();
        phone.back();

        phone.tap("Audio");
        assertTrue(phone.screen().contains("Tables from 11 to 20, read aloud."));
        phone.pick("rvData", 0);
        assertTrue(phone.screen().contains("g-tables.mp3"));
        phone.back();
        phone.back();

        phone.tap("Visualization");
        phone.pick("rvData", 0);
        assertTrue(phone.screen().contains("Find triangles and circles in the classroom."));
        phone.back();
        phone.back();

        phone.tap("Syllabus");
        phone.pick("rvData", 0);
        List<String> syllabus = phone.screen();
        assertTrue(syllabus.contains("Units 1 and 2 with the exam weightage.") && syllabus.contains("g-syllabus.pdf"));
        phone.back();
        phone.back();

        phone.tap("Video");
        List<String> videos = phone.screen();
        assertTrue(videos.contains("Polynomials") && videos.contains("Triangles"));
        // cvguView opens the live player for the subject's first video, again cued.
        phone.pick("rvData", 0, "cvguView");
        assertEquals(YoutubeLiveActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Video Pol1Zeroes2 (cued)"));
        phone.back();
        phone.back();
        // The third back leaves the option screen for the unit screen, where ivFilter opens the
        // tabbed screen.
        phone.back();

        // the tabbed screen: the video tab first, then the story board tab
        phone.tap("ivFilter");
        List<String> tabs = phone.screen();
        // The story board text is absent until its tab is chosen, which shows the video tab opened
        // first.
        assertTrue(tabs.contains("Unit Exam") && tabs.contains("Triangles") && !tabs.contains("Algebra in pictures"));
        phone.tap("Story board");
        assertTrue(phone.screen().contains("Algebra in pictures"));
    }

    @Test
    public void theAudioTabSaysSoWhenItsListCannotBeLoaded() {
        // The audio tab answers a throwing call with "Data not available", not with the connection
        // toast other screens show.
        server.on("display_audio_by_subject", p -> {
            throw new IllegalStateException("the audio table is being rebuilt");
        });
        openMathematics();
        phone.tap("ivFilter");
        phone.tap("Audio");
        assertTrue(phone.screen().contains("toast: Data not available"));
    }

    @Test
    public void oldQuestionPapers() throws Exception {
        openMathematics();
        phone.tap("ivCollage");
        phone.tap("Old Question Paper");
        List<String> papers = phone.screen();
        // The unit test comes before the March paper, so row 1 is the March paper and row 0 the
        // unit test.
        assertTrue(papers.indexOf("Unit test 1") < papers.indexOf("March 2025 paper"));

        phone.pick("rvData", 1);
        assertEquals(StudyTubeQuestionPaperActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("March 2025 paper"));
        // The March paper is shown as images in a nested list with two entries.
        RecyclerView images = row(R.id.rvData, 0).findViewById(R.id.rvImages);
        assertEquals(2, images.getAdapter().getItemCount());
        phone.back();

        phone.pick("rvData", 0);
        assertEquals(DownloadBooksActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("page: " + VIEWER + server.url("/files/g-unit-test.pdf")));
        // ivAdd downloads the PDF shown in the viewer into the "b" folder.
        phone.tap("ivAdd");
        assertArrayEquals(server.file("g-unit-test.pdf"), downloaded("b", "g-unit-test.pdf"));
    }

    @Test
    public void oldQuestionPapersWithoutAConnection() {
        openMathematics();
        phone.tap("ivCollage");
        // The connection goes before the tap, so no request may reach the server at all.
        phone.offline();
        phone.tap("Old Question Paper");
        assertTrue(phone.screen().contains("toast: Please check your internet connection"));
        assertTrue(server.calls("display_old_que_paper_by_subject").isEmpty());
    }

    @Test
    public void aStoryBoardTheServerCannotAnswer() {
        openMathematics();
        phone.tap("ivCollage");
        // The handler is set once the option screen is open, so only the story board request
        // fails, and the user gets the connection toast.
        server.on("display_story_bord_by_subject", p -> {
            throw new IllegalStateException("the service is down");
        });
        phone.tap("Story Board");
        assertTrue(phone.screen().contains("toast: Please check your internet connection"));
    }

    @Test
    public void essaysAndBluePrint() throws Exception {
        openMathematics();
        phone.tap("ivCollage");
        phone.tap("Essay");
        List<String> essays = phone.screen();
        // "Created by :Ravi Shah" keeps the app's spacing around the colon.
        assertTrue(essays.contains("Mathematics - Essay") && essays.contains("Created by :Ravi Shah"));
        phone.tap("Why algebra matters");
        assertEquals(StudyTubeEassyActivity.class, phone.current().getClass());
        assertTrue(phone.screen().contains("Algebra lets us write a rule once and use it for every number."));
        phone.back();
        // A PDF essay opens in the viewer instead of the essay screen.
        phone.tap("Algebra worksheet");
        assertTrue(phone.screen().contains("page: " + VIEWER + server.url("/files/g-worksheet.pdf")));
        phone.back();
        phone.back();

        phone.tap("Blue Print");
        // the viewer's page finishes loading, and with it the "Please wait Loading..." dialog goes
        List<String> bluePrint = phone.screen();
        assertTrue(bluePrint.contains("Mathematics - Blue Print"));
        // Here the PDF URL is Uri-encoded before being appended to the viewer prefix.
        assertTrue(bluePrint.contains("page: " + VIEWER + Uri.encode(server.url("/files/g-blueprint.pdf"))));
        assertFalse(bluePrint.contains("Please wait Loading..."));
        // the download button saves the blue print itself, not the viewer's page
        phone.tap("ivDownload");
        assertArrayEquals(server.file("g-blueprint.pdf"), downloaded("b", "g-blueprint.pdf"));
    }

    @Test
    public void chapterAudioAndVisualisationOfAChapter() {
        // started here as a subject's chapter list starts them (UnitProgressTest taps them there)
        logInAsPrincipal();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), DisplayAudioActivity.class).putExtra("ch_id", "1").putExtra("ch_Title", "Polynomials"));
        List<String> audio = phone.screen();
        assertTrue(audio.contains("Polynomials") && audio.contains("What a polynomial is, and how to find its zeroes.")
                && audio.contains("g-polynomials.mp3"));
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), DisplayVisuliazationActivity.class).putExtra("ch_id", "1").putExtra("ch_Title", "Polynomials"));
        assertTrue(phone.screen().contains("The zeroes are where the graph meets the x-axis."));
    }

    @Test
    public void chapterAudioTheServerCannotAnswer() {
        logInAsPrincipal();
        server.on("display_audio_by_chapter", p -> {
            throw new IllegalStateException("the service is down");
        });
        // A throwing handler for the chapter's audio shows the connection toast.
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), DisplayAudioActivity.class).putExtra("ch_id", "1").putExtra("ch_Title", "Polynomials"));
        assertTrue(phone.screen().contains("toast: Please check your internet connection"));
    }

    @Test
    public void aStandardWithoutSubjectsClearsTheGrids() {
        logInAsPrincipal();
        tile("My Subject");
        // No subject request is made until a standard is picked.
        assertTrue(server.calls("get_subject_by_standard").isEmpty());
        phone.pick("spStandard", 14);
        // Standard 10 fills rvData with three subjects; position 5 has none, so the toast appears
        // and both grids must be emptied, leaving none of the old rows.
        assertEquals(3, rows(R.id.rvData));
        phone.pick("spStandard", 5);
        assertTrue(phone.screen().contains("toast: Data not available"));
        assertEquals(0, rows(R.id.rvData) + rows(R.id.rvData1));
    }

    @Test
    public void bluePrintOfASubjectWithoutOneAndWithoutTheRight() {
        logInAsPrincipal();
        tile("My Subject");
        phone.pick("spStandard", 14);
        phone.pick("rvData", 0, "ivSubject");
        phone.tap("ivCollage");
        phone.tap("Blue Print");
        assertTrue(phone.screen().contains("English - Blue Print"));
        // English has no blue print, so only ivAdd shows; download and settings are GONE.
        assertEquals(View.VISIBLE, phone.current().findViewById(R.id.ivAdd).getVisibility());
        assertEquals(View.GONE, phone.current().findViewById(R.id.ivDownload).getVisibility());
        assertEquals(View.GONE, phone.current().findViewById(R.id.ivSetting).getVisibility());

        // a teacher without the blue print right sees none
        logIn("ravi@school.test", "ravi123");
        tile("My Subject");
        phone.pick("spStandard", 14);
        phone.pick("rvData", 1, "ivSubject");
        phone.tap("ivCollage");
        phone.tap("Blue Print");
        assertTrue(phone.screen().contains("toast: You are not eligible to view blue prints"));
        // The one call is the principal's English request; the teacher's refusal comes without
        // asking the server.
        assertEquals(1, server.calls("display_blueprint_by_subject").size());
    }

    @Test
    public void turningTheTabbedScreenWhileItsTabsLoadLeavesNoLoadingDialog() {
        openMathematics();
        // the tabs' requests are still running when the phone is turned
        int before = ShadowDialog.getShownDialogs().size();
        List<Dialog> loading = new ArrayList<>();
        // The block runs while requests stay unanswered; running the returned Runnable lets them
        // end.
        Runnable requestsEnd = answeredLater(() -> {
            phone.tap("ivFilter");
            phone.tap("Visualization");
            phone.tap("Syllabus");
            loading.addAll(ShadowDialog.getShownDialogs().subList(before, ShadowDialog.getShownDialogs().size()));
            // recreate() turns the screen while all five tab requests are still pending.
            phone.current().recreate();
            phone.settle();
        });
        // The message names the five loading dialogs: story board and unit exam on opening, then
        // visualization, audio and syllabus.
        assertEquals("story board, unit exam, visualization, audio, syllabus", 5, loading.size());
        for (Dialog d : loading) {
            assertFalse("a loading dialog of the screen before the turn", d.isShowing());
        }
        // the requests end, those of the screen before the turn too; the turned screen shows its tab
        requestsEnd.run();
        List<String> syllabus = phone.screen();
        // Once the requests end, the recreated screen shows its syllabus tab, and no loading text
        // remains.
        assertTrue(syllabus.contains("Semester 1 syllabus") && !syllabus.contains("Please wait Loading..."));
    }

    @Test
    public void aVisualisationPostWithoutFilesShowsNoImagesOfAnother() {
        // Thirty image posts fill chapter 9, so the post without files lands at position 30, far
        // enough down to reuse a holder.
        for (int i = 1; i <= 30; i++) {
            server.insert("INSERT INTO st_material (kind, sub_id, sem, ch_id, e_ch_name, title, des, type, file_list)"
                    + " VALUES ('VIS', 1, '1', 9, 'Circles', ?, ?, 'i', '/files/g-graph.png')", "Circle " + i, "Picture " + i);
        }
        server.insert("INSERT INTO st_material (kind, sub_id, sem, ch_id, e_ch_name, title, des, type, file_list)"
                + " VALUES ('VIS', 1, '1', 9, 'Circles', 'Words', 'A circle has no corners.', 'i', '')");
        logInAsPrincipal();
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), DisplayVisuliazationActivity.class).putExtra("ch_id", "9").putExtra("ch_Title", "Circles"));
        // The first image post shows its files frame.
        assertEquals(View.VISIBLE, row(R.id.rvData, 0).findViewById(R.id.frmFiles1).getVisibility());
        // a finger scrolls down to the last post, which is bound into a holder an image post used before
        RecyclerView list = phone.current().findViewById(R.id.rvData);
        // Scrolls in 100 px steps (at most 100) until position 30 has a holder, as a finger would,
        // so that row is bound into a recycled holder.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(30) == null; i++) {
            list.scrollBy(0, 100);
        }
        View words = row(R.id.rvData, 30);
        assertEquals("A circle has no corners.", String.valueOf(((TextView) words.findViewById(R.id.tvDesc)).getText()));
        // A GONE frame shows that binding a post with an empty file_list hides the files frame
        // rather than keeping the recycled post's images.
        assertEquals(View.GONE, words.findViewById(R.id.frmFiles1).getVisibility());
    }
}
