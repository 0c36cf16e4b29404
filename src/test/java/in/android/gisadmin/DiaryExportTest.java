/*
 * Stores diary and phone-book tasks, runs the export screen, then opens the files it wrote and
 * checks their contents. The PDF is read back with PdfReader and the Excel file with jxl. Each
 * kind of file is looked up in its own folder, which must hold exactly one file. Between them the
 * tests check the date range filter, the two format switches, and the toasts shown when the dates
 * or a format are missing.
 */
package in.android.gisadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import org.junit.Test;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import in.android.action.Webservice;
import in.android.gisadmin.mydiary.ExportFileActivity;
import in.android.gisadmin.mydiary.HomeDiaryActivity;
import jxl.Sheet;
import jxl.Workbook;

/** The tasks of a date range exported to PDF (the com.itextpdf stand-in over OpenPDF) and to Excel (jxl). */
public class DiaryExportTest extends DiaryJob {

    /**
     * Write permission is granted first so that the export can create its folders and files.
     */
    private void openExport(String tab) {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openDiary();
        phone.tap(tab);
        phone.tap("Export");
        assertEquals(ExportFileActivity.class, phone.current().getClass());
    }

    /**
     * Folder "dp" holds the PDF and folder "dx" holds the Excel file, and each must contain
     * exactly one file.
     */
    private File only(String kind) {
        File[] files = Webservice.createFolders(app, kind).listFiles();
        assertEquals(1, files.length);
        return files[0];
    }

    /**
     * PDF pages are numbered from 1, and the text of every page is joined into one string.
     */
    private static String pdfText(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        StringBuilder text = new StringBuilder();
        for (int page = 1; page <= reader.getNumberOfPages(); page++) text.append(new PdfTextExtractor(reader).getTextFromPage(page));
        reader.close();
        return text.toString();
    }

    @Test
    public void theDiaryTasksOfADateRangeGoToAPdfAndAnExcelFile() throws Exception {
        // Only tasks on days 2 and 3 fall within the chosen range of day 1 to day 5, so the day 30
        // task must be left out.
        storeTask(WORK, "Staff meeting", "Never", day(2) + " 10:30 AM", "Agenda", day(2), orgDay(0));
        storeTask(PERSONAL, "Dentist", "Never", NO_ALARM, "", day(3), orgDay(0));
        storeTask(PERSONAL, "Holiday", "Never", NO_ALARM, "", day(30), orgDay(0));
        openExport("Diary Tasks");
        pickDate("tvDateSt", day(1));
        pickDate("tvDateEt", day(5));
        // Tapping both switches turns on both formats for one export.
        phone.tap("swPdf");
        phone.tap("swCsv");
        phone.tap("ivDone");

        List<String> screen = phone.screen();
        assertTrue(screen.stream().anyMatch(l -> l.startsWith("opened: Intent { act=android.intent.action.CHOOSER")));
        // After the export the app returns to the diary home screen and offers the file through a
        // chooser.
        assertEquals(HomeDiaryActivity.class, phone.current().getClass());
        String pdf = pdfText(only("dp"));
        assertTrue(pdf.contains("My Diary Task List"));
        assertTrue(pdf.contains("Task Date " + day(2)) && pdf.contains("Staff meeting") && pdf.contains("Reminder Time: 10:30 AM"));
        assertTrue(pdf.contains("Dentist"));
        assertFalse(pdf.contains("Holiday"));

        Workbook book = Workbook.getWorkbook(only("dx"));
        Sheet sheet = book.getSheet("My Diary Task");
        // Three rows are the header plus the two tasks in range. Column 1 holds the title, column
        // 2 the category, column 3 the date and column 4 the reminder time.
        assertEquals(3, sheet.getRows());
        assertEquals("Staff meeting", sheet.getCell(1, 1).getContents());
        assertEquals("Work", sheet.getCell(2, 1).getContents());
        assertEquals(day(2), sheet.getCell(3, 1).getContents());
        assertEquals("10:30 AM", sheet.getCell(4, 1).getContents());
        assertEquals("Dentist", sheet.getCell(1, 2).getContents());
        book.close();
    }

    @Test
    public void thePhoneTasksGoToExcelWithTheirContactAndReminder() throws Exception {
        // The contact's k_id is read back from the table and linked to the phone task.
        diary().addMyContact("1", "Meera Shah", "9876543210");
        String k = value("SELECT k_id FROM tbl_my_contacts");
        diary().insertTaskPhonebook(WORK, Integer.parseInt(k), "Ask about the fees", "--:--", "--:--", "Never", day(1) + " 09:00 AM", "Term two", day(1), orgDay(0), "--:--");
        openExport("Phone Tasks");
        pickDate("tvDateSt", day(0));
        pickDate("tvDateEt", day(1));
        phone.tap("swCsv");
        phone.tap("ivDone");

        assertTrue(phone.screen().contains("toast: Excel file ready, please check the app folder"));
        Workbook book = Workbook.getWorkbook(only("dx"));
        Sheet sheet = book.getSheet(0);
        // In the phone task sheet, row 1 holds the task date in column 4 and the reminder time in
        // column 5.
        assertEquals("Start Time", sheet.getCell(4, 0).getContents());
        assertEquals("End Time", sheet.getCell(5, 0).getContents());
        assertEquals("Ask about the fees", sheet.getCell(1, 1).getContents());
        assertEquals("Meera Shah", sheet.getCell(2, 1).getContents());
        assertEquals(day(1), sheet.getCell(4, 1).getContents());
        assertEquals("09:00 AM", sheet.getCell(5, 1).getContents());
        book.close();
    }

    @Test
    public void theExportAsksForDatesAndAFormatAndTakesTheTasksOfTheRange() throws Exception {
        // Using the current year keeps all three tasks in this year, and the March range takes
        // only the two dated in March.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        storeTask(WORK, "Term review", "Never", NO_ALARM, "", "03-10-" + year, orgDay(0));
        storeTask(WORK, "Term plan", "Never", NO_ALARM, "", "03-20-" + year, orgDay(0));
        storeTask(WORK, "Later review", "Never", NO_ALARM, "", "04-10-" + year, orgDay(0));
        openExport("Diary Tasks");
        phone.tap("swCsv");
        phone.tap("ivDone");
        // Without dates the export stops at a toast, before any check of the formats.
        assertTrue(phone.screen().contains("toast: Please choose the start date and the end date"));
        pickDate("tvDateSt", "03-01-" + year);
        pickDate("tvDateEt", "03-31-" + year);
        // This second tap turns the Excel switch back off, so no format is chosen and the export
        // asks for one.
        phone.tap("swCsv");
        phone.tap("ivDone");
        assertTrue(phone.screen().contains("toast: Please choose PDF or Excel"));
        assertEquals(ExportFileActivity.class, phone.current().getClass());

        // Turning the switch back on lets the export run with the dates already chosen.
        phone.tap("swCsv");
        phone.tap("ivDone");
        Workbook book = Workbook.getWorkbook(only("dx"));
        Sheet sheet = book.getSheet(0);
        assertEquals(3, sheet.getRows());
        assertEquals("Term review", sheet.getCell(1, 1).getContents());
        assertEquals("Term plan", sheet.getCell(1, 2).getContents());
        book.close();
    }
}
