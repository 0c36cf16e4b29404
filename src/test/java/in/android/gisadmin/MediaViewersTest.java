/*
 * Opens the app's media viewers with data put straight into the server. Wall posts made by post()
 * are opened from the School Wall, while the file list and the PDF viewer are launched with the
 * extras other screens pass. The checks cover the gallery's start position and files saved into
 * the per-type folders Webservice.createFolders gives. They also cover the chooser intent that
 * opens a saved file, the YouTube player's cued video, and the PDF viewer's page counter and
 * failure toasts.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import in.android.action.Webservice;
import in.android.gisadmin.PdfViewer.activity.ViewerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

/** The media viewers: pictures full screen, a list of files, a YouTube video, the pages of a PDF. */
public class MediaViewersTest extends WallJob {

    /**
     * The server stores files from base64 text, so a plain string goes in and the saved file reads
     * back as the same string.
     */
    private static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Adds a wall post of the given type code and one file row per name; the post id from the
     * insert prefixes each stored file name.
     */
    private void post(String type, String title, String... files) {
        String id = server.insert("INSERT INTO wall_post (title, post_desc, type, college_id, create_by) VALUES (?, '', ?, '1', 1)", title, type);
        for (String f : files) {
            // A video post keeps the link itself as its file name; any other type stores a file
            // whose content is "picture" plus its name, which is why the PDF below reads back that
            // way.
            String url = "v".equals(type) ? f : server.storeFile(id + "_" + f, base64("picture " + f));
            server.update("INSERT INTO wall_post_file (post_id, orignal_file_name, file_name) VALUES (?, ?, ?)", id, f, url);
        }
    }

    @Test
    public void picturesOpenFullScreenAtTheOneTappedAndAreSaved() throws IOException {
        post("i", "Sports day", "Relay_Start.png", "Prizes.png");
        logInAsPrincipal();
        phone.tap("School Wall");
        // Tapping ivImage3 must open the gallery at index 1 of the post's 2 pictures.
        phone.tap("ivImage3");
        assertEquals(GalleryViewActivity.class, phone.current().getClass());
        ViewPager pager = phone.current().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        phone.tap("tvSave");
        // The saved name is the post id, an underscore and the original name; 3 is the id this
        // post gets after the seeded posts.
        File saved = new File(Webservice.createFolders(phone.current(), "i"), "3_Prizes.png");
        assertEquals("picture Prizes.png", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertTrue(screen().contains("act=android.intent.action.CHOOSER"));

        // saved once: a second save opens the saved picture without a download
        saved.setLastModified(1000);
        // The file's time was set to 1000 just before, so an unchanged time shows the second save
        // wrote nothing.
        phone.tap("tvSave");
        assertEquals(1000, saved.lastModified());
        assertTrue(screen().contains("act=android.intent.action.CHOOSER"));
    }

    @Test
    public void documentOfAPostIsDownloadedFromItsFileListAndOpened() throws IOException {
        post("d", "Exam papers", "Maths.pdf", "Science.docx");
        logInAsPrincipal();
        phone.tap("School Wall");
        // The file list shows each name with its type label in one text entry.
        assertTrue(screen().contains("Maths.pdf\nPDF"));
        assertTrue(screen().contains("Science.docx"));

        phone.tap("ivMenu");
        phone.tap("Download");
        // Download from the post menu saves the first file into the folder for type "d", under the
        // same id-prefixed name.
        File saved = new File(Webservice.createFolders(phone.current(), "d"), "3_Maths.pdf");
        assertEquals("picture Maths.pdf", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
        assertTrue(screen().contains("act=android.intent.action.CHOOSER"));
    }

    @Test
    public void listOfPicturesOpensThePictureTapped() {
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(server.storeFile("1_Paper_2024.png", base64("2024")));
        pictures.add(server.storeFile("1_Paper_2025.png", base64("2025")));
        logInAsPrincipal();
        // as the question papers and essays of the study tube open it
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), MoreViewActivity.class)
                .putStringArrayListExtra("list", pictures).putExtra("pos", "0").putExtra("type", "i"));
        // The list extra gives the adapter its two rows; pos and type travel as strings.
        assertEquals(2, list("Rcmore").getAdapter().getItemCount());

        phone.pick("Rcmore", 1);
        assertEquals(GalleryViewActivity.class, phone.current().getClass());
        // The gallery starts at the row picked, index 1.
        assertEquals(1, ((ViewPager) phone.current().findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void youTubeVideoPlaysInThePlayer() {
        post("v", "Fractions", "https://www.youtube.com/watch?v=Fractions01");
        logInAsPrincipal();
        phone.tap("School Wall");
        phone.tap("ytThumbnail1");
        assertEquals(YoutubePlayerActivity.class, phone.current().getClass());
        // The player shows the video id from the watch link as cued.
        assertTrue(phone.screen().contains("Video Fractions01 (cued)"));
    }

    @Test
    public void pagesOfADownloadedPdfAreShownOneByOne() throws Exception {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        Document doc = new Document();
        // Builds a real two-page PDF in memory with the com.lowagie classes, so the viewer has
        // pages to count.
        PdfWriter.getInstance(doc, pdf);
        doc.open();
        doc.add(new Paragraph("Absent on 2 February 2026: Kiran Patel"));
        doc.newPage();
        doc.add(new Paragraph("Absent on 3 February 2026: none"));
        doc.close();
        String url = server.storeFile("8_absent_report.pdf", Base64.getEncoder().encodeToString(pdf.toByteArray()));
        logInAsPrincipal();
        // as the absent report opens it
        phone.launch(new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("title", "Date wise Absent Report").putExtra("url", url));
        assertTrue(screen().contains("Date wise Absent Report"));
        assertTrue(screen().contains("1 / 2"));
        // The viewer keeps a downloaded copy in the "d" folder under the stored name without its
        // leading id and underscore.
        assertTrue(new File(Webservice.createFolders(phone.current(), "d"), "absent_report.pdf").exists());

        // A left swipe moves to the second page, and the counter follows.
        phone.swipe("left");
        assertTrue(screen().contains("2 / 2"));
    }

    @Test
    public void pdfThatIsMissingOrNotAPdfClosesTheViewer() {
        // A file named .pdf whose content is plain text.
        String notPdf = server.storeFile("9_notes.pdf", base64("just some text"));
        logInAsPrincipal();
        Activity viewer = phone.launch(new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("title", "Result").putExtra("url", server.url("/files/10_gone.pdf")));
        // An address with no stored file finishes the viewer with one toast; a file that is not a
        // PDF finishes it with another.
        assertTrue(viewer.isFinishing());
        assertTrue(screen().contains("toast: PDF not available"));

        viewer = phone.launch(new Intent(RuntimeEnvironment.getApplication(), ViewerActivity.class)
                .putExtra("title", "Result").putExtra("url", notPdf));
        assertTrue(viewer.isFinishing());
        assertTrue(screen().contains("toast: PDF Not Valid."));
    }
}
