/*
 * Exports diary tasks or phone-book tasks for a chosen date range as a PDF, an Excel sheet, or
 * both. Two date pickers fill the start and end text views in MM-dd-yyyy form. The done button
 * validates them, checks the storage permission, and uses the "selected" intent extra to pick one
 * PDF or Excel writer. Each writer queries DataHelperDiary with the range held in st and et, so
 * the done handler must set those fields before any writer runs. When both formats are on, the PDF
 * table builder opens the viewer and then calls the matching Excel export, which finishes the
 * activity on success; a PDF-only export finishes right after the viewer opens.
 */
package in.android.gisadmin.mydiary;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import in.android.action.Webservice;
import in.android.gisadmin.R;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.bean.TaskBean;
import in.android.gisadmin.mydiary.database.DataHelperDiary;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

public class ExportFileActivity extends AppCompatActivity {
    /**
     * Same object as this, kept so anonymous listeners can pass the activity as a Context to
     * toasts, the database helper and the FileProvider.
     */
    private Activity activity;
    private LinearLayout lnrBack;
    private ImageView ivSearch, ivEdit, ivDone;
    private TextView tvTitle, tvDateSt, tvDateEt;
    private Switch swPdf, swCsv;
    /**
     * selected routes every export: "0" means diary tasks and any other value means phone-book
     * tasks; equals is called on it, so it must not be null. st and et are set by the done handler
     * and passed to each query. dd is the last picked date and is shared by both pickers.
     */
    private String selected, st, et, dd;
    private DataHelperDiary dataHelper;
    /**
     * Each export method replaces these with a fresh query result, so no rows from an earlier
     * export carry over.
     */
    private List<TaskBean> tdata;
    private List<PhoneTaskBean> pdata;
    /**
     * Set by createPdf and createPdfPhone before the table is built, because the table builders
     * read it to form the viewer intent; the Excel writers use their own local file instead.
     */
    private File file;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_export_file);
        activity = ExportFileActivity.this;
        // Order matters: setListeners attaches handlers to views that initComponents and
        // initToolbar look up, so it must come last.
        initVariables();
        initComponents();
        setListeners();
    }

    private void initVariables() {
        // This extra decides which data set and which writers are used for the whole screen.
        selected = getIntent().getStringExtra("selected");
        // Every export queries through this helper, so it must exist before the done button can be
        // used.
        dataHelper = new DataHelperDiary(activity);
        tdata = new ArrayList<>();
    }

    private void initComponents() {
        initToolbar();
        tvDateSt = findViewById(R.id.tvDateSt);
        tvDateEt = findViewById(R.id.tvDateEt);
        swPdf = findViewById(R.id.swPdf);
        swCsv = findViewById(R.id.swCsv);
    }

    @SuppressLint("SetTextI18n")
    private void initToolbar() {
        // Shared toolbar layout; on this screen only the done icon stays visible, and tapping it
        // starts the export.
        lnrBack = findViewById(R.id.lnrBack);
        ivSearch = findViewById(R.id.ivSearch);
        ivEdit = findViewById(R.id.ivEdit);
        ivDone = findViewById(R.id.ivDone);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getString(R.string.export_file));

        ivDone.setVisibility(View.VISIBLE);
        ivSearch.setVisibility(View.GONE);
        ivEdit.setVisibility(View.GONE);
    }

    private void setListeners() {
        lnrBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Opens a picker preset to today; on selection it writes the picked date into the start
        // view in MM-dd-yyyy form.
        tvDateSt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(ExportFileActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        try {
                            SimpleDateFormat date_formate = new SimpleDateFormat("MM-dd-yyyy");
                            date_formate.parse(date_formate.format(new Date()));

                            // The picker's month is zero-based, so 1 is added, and month and day
                            // are zero-padded: month index 0 and day 7 give "01-07-" followed by
                            // the four-digit year.
                            dd = String.format("%02d", (selectedmonth + 1)) + "-" + String.format("%02d", selectedday) + "-" + selectedyear;
                            // setText below runs only if this parse succeeds; a ParseException
                            // leaves the view's previous text unchanged.
                            date_formate.parse(dd);
                            tvDateSt.setText("" + dd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });
        // Same as the start picker, but fills the end view; both pickers write the shared dd
        // field.
        tvDateEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar mcurrentDate = Calendar.getInstance();
                int mYear = mcurrentDate.get(Calendar.YEAR);
                int mMonth = mcurrentDate.get(Calendar.MONTH);
                int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog mDatePicker = new DatePickerDialog(ExportFileActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @SuppressLint("SimpleDateFormat")
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {
                        try {
                            SimpleDateFormat date_formate = new SimpleDateFormat("MM-dd-yyyy");
                            date_formate.parse(date_formate.format(new Date()));

                            dd = String.format("%02d", (selectedmonth + 1)) + "-" + String.format("%02d", selectedday) + "-" + selectedyear;
                            date_formate.parse(dd);
                            tvDateEt.setText("" + dd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }, mYear, mMonth, mDay);
                mDatePicker.show();
            }
        });

        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These views are the only source of the range; the query methods read the fields
                // set here.
                st = tvDateSt.getText().toString();
                et = tvDateEt.getText().toString();
                // The views keep this literal placeholder text until a date is picked, so a match
                // means that side of the range is still unset.
                if (st.equals("MM-dd-yyyy") || et.equals("MM-dd-yyyy")) {
                    Toast.makeText(activity, getString(R.string.please_select_date_export_start_date_and_end_date), Toast.LENGTH_SHORT).show();
                } else if (!st.matches("([0-9]{2})-([0-9]{2})-([0-9]{4})") || !et.matches("([0-9]{2})-([0-9]{2})-([0-9]{4})")) {
                    // Shown when either value is not two digits, dash, two digits, dash, four
                    // digits.
                    Toast.makeText(activity, getString(R.string.date_format_not_matched), Toast.LENGTH_SHORT).show();
                } else if (!swPdf.isChecked() && !swCsv.isChecked()) {
                    // At least one format switch must be on.
                    Toast.makeText(activity, getString(R.string.please_select_any_one_file_to_export), Toast.LENGTH_SHORT).show();
                } else {
                    // Runtime storage permission applies from Android 6.0 (M); on older versions
                    // the else branch exports straight away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 79. This tap ends after the request and exports
                            // nothing.
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 79);
                        } else {
                            // PDF takes precedence: when both switches are on, only the PDF writer
                            // is called here, and the Excel export is chained from inside the
                            // table builder.
                            if (swPdf.isChecked()) {
                                try {
                                    // "0" picks the diary-task PDF; any other value picks the
                                    // phone-book PDF.
                                    if (selected.equals("0"))
                                        createPdf();
                                    else
                                        createPdfPhone();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // onPdfFailed may still run the Excel export when that switch
                                    // is on.
                                    onPdfFailed();
                                } catch (DocumentException e) {
                                    e.printStackTrace();
                                    onPdfFailed();
                                }
                            } else {
                                // Reached only when the PDF switch is off, so this is the
                                // Excel-only path.
                                if (selected.equals("0"))
                                    exportToExcel();
                                else
                                    exportToExcelPhone();
                            }
                        }
                    } else {
                        // Same routing as the permission-granted branch above.
                        if (swPdf.isChecked()) {
                            try {
                                if (selected.equals("0"))
                                    createPdf();
                                else
                                    createPdfPhone();
                            } catch (IOException e) {
                                e.printStackTrace();
                                onPdfFailed();
                            } catch (DocumentException e) {
                                e.printStackTrace();
                                onPdfFailed();
                            }
                        } else {
                            if (selected.equals("0"))
                                exportToExcel();
                            else
                                exportToExcelPhone();
                        }
                    }
                }
            }
        });
    }

    private void onPdfFailed() {
        // Runs after createPdf or createPdfPhone threw. If the throw came from opening the output
        // stream, before the table builder ran, the activity is not finishing, so the Excel export
        // runs here.
        Toast.makeText(activity, getString(R.string.pdf_not_created), Toast.LENGTH_SHORT).show();
        // The table build starts the chained Excel export itself; it is run here only if it has
        // not run yet.
        if (swCsv.isChecked() && !isFinishing()) {
            if (selected.equals("0"))
                exportToExcel();
            else
                exportToExcelPhone();
        }
    }

    //********************PDF File*****************************
    public void createPdf() throws IOException, DocumentException {
        // Seconds since the epoch, so 12345678 ms gives "12345"; two PDFs started within the same
        // second get the same name.
        String timestamp = new Long(System.currentTimeMillis() / 1000).toString();
        // Folder key "dp"; the path is the folder's string form, a slash and the file name.
        File Folder = Webservice.createFolders(activity, "dp");
        // Stored in the field because createFirstTable builds the viewer URI from it.
        file = new File(Folder + "/MydiaryTask_" + timestamp + ".pdf");
        Document document = new Document();
        // The writer must be attached before open so that added content goes to the file stream.
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        // createFirstTable is evaluated before add, so the viewer chooser, the chained Excel
        // export and finish() all run within this call, before close writes out the document.
        document.add(createFirstTable());
        document.close();
    }

    /**
     * Builds the diary-task table and also opens the viewer chooser and either chains the Excel
     * export or finishes the activity. Two columns at full width: a cell with colspan 2 fills a
     * whole row, and any other cell fills one half.
     */
    public PdfPTable createFirstTable() {
        PdfPTable mainTable = new PdfPTable(2);
        mainTable.setWidthPercentage(100);

        PdfPCell cell;
        Font fontblue = new Font();
        Font fontwhite = new Font();
        fontwhite.setColor(BaseColor.WHITE);
        fontwhite.setSize(20);
        fontblue.setColor(BaseColor.BLUE);
        fontblue.setSize(15);

        // Title row spanning both columns.
        cell = new PdfPCell(new Phrase("My Diary Task List", fontwhite));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
        cell.setPaddingTop(4f);
        cell.setPaddingBottom(8f);
        cell.setColspan(2);
        mainTable.addCell(cell);
        // Empty separator row; the second setBorder replaces the first, leaving only a bottom
        // border.
        cell = new PdfPCell(new Phrase());
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(0);
        cell.setBorder(Rectangle.BOTTOM);
        cell.setColspan(2);
        mainTable.addCell(cell);


        // Tasks in the st to et range; an empty result yields only the title, separator and footer
        // rows.
        tdata = dataHelper.selectTaskDiaryDate(st, et);

        // Each task adds four rows: title with reminder date, category with reminder time, the
        // note across both columns, and a borderless spacer.
        for (int i = 0; i < tdata.size(); i++) {
            // The first task always opens a date header; later ones open one only when their date
            // differs from the previous task's.
            if (i == 0) {
                TaskBean tb = tdata.get(i);
                String alarm = tb.getTask_alarm();
                String date, time;
                // This exact alarm value marks a task with no reminder, shown as dashes in both
                // reminder cells.
                if (alarm.equals("01-01-2000 06:00 AM")) {
                    date = "--:--";
                    time = "--:--";
                } else {
                    // Any other alarm needs at least two spaces: "MM-dd-yyyy 09:30 PM" splits into
                    // three parts, giving date "MM-dd-yyyy" and time "09:30 PM". With fewer parts,
                    // indexing sepr throws ArrayIndexOutOfBoundsException.
                    String[] sepr = alarm.split(" ");
                    date = sepr[0];
                    time = sepr[1] + " " + sepr[2];
                }
                PdfPCell cl = new PdfPCell(new Phrase("Task Date " + tb.getTask_date(), fontblue));
                cl.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cl.setPaddingTop(3f);
                cl.setPaddingBottom(3f);
                cl.setColspan(2);
                mainTable.addCell(cl);
                // Borderless white row that spaces the header from the task rows.
                cl = new PdfPCell(new Phrase());
                cl.setBackgroundColor(BaseColor.WHITE);
                cl.setBorder(0);
                cl.setPaddingTop(3f);
                cl.setPaddingBottom(3f);
                cl.setColspan(2);
                mainTable.addCell(cl);
                // A plain-string addCell uses the table's default cell and fills the left half of
                // the next row.
                mainTable.addCell(tb.getTask_title());
                cl = new PdfPCell(new Phrase("Reminder Date: " + date));
                cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
                mainTable.addCell(cl);
                mainTable.addCell("Category :" + tb.getCat_name());
                cl = new PdfPCell(new Phrase("Reminder Time: " + time));
                cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
                mainTable.addCell(cl);
                cl = new PdfPCell(new Phrase("Note :" + tb.getTask_notes()));
                cl.setColspan(2);
                mainTable.addCell(cl);
                cl = new PdfPCell(new Phrase("          "));
                cl.setBorder(0);
                cl.setColspan(2);
                mainTable.addCell(cl);
            } else {
                TaskBean tb = tdata.get(i);
                String alarm = tb.getTask_alarm();
                String date, time;
                if (alarm.equals("01-01-2000 06:00 AM")) {
                    date = "--:--";
                    time = "--:--";
                } else {
                    String[] sepr = alarm.split(" ");
                    date = sepr[0];
                    time = sepr[1] + " " + sepr[2];
                }
                // Compares only with the task just before, so equal dates share one header only
                // when adjacent in the list; a date that reappears later gets a second header.
                if (!tdata.get(i).getTask_date().equals(tdata.get(i - 1).getTask_date())) {
                    PdfPCell cl = new PdfPCell(new Phrase("Task Date " + tb.getTask_date(), fontblue));
                    cl.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    cl.setPaddingTop(3f);
                    cl.setPaddingBottom(3f);
                    cl.setColspan(2);
                    mainTable.addCell(cl);
                    cl = new PdfPCell(new Phrase());
                    cl.setBackgroundColor(BaseColor.WHITE);
                    cl.setBorder(0);
                    cl.setPaddingTop(3f);
                    cl.setPaddingBottom(3f);
                    cl.setColspan(2);
                    mainTable.addCell(cl);
                }
                mainTable.addCell(tb.getTask_title());
                PdfPCell cl = new PdfPCell(new Phrase("Reminder Date: " + date));
                cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
                mainTable.addCell(cl);
                mainTable.addCell("Category :" + tb.getCat_name());
                cl = new PdfPCell(new Phrase("Reminder Time:  " + time));
                cl.setHorizontalAlignment(Element.ALIGN_RIGHT);
                mainTable.addCell(cl);
                cl = new PdfPCell(new Phrase("Note :" + tb.getTask_notes()));
                cl.setColspan(2);
                mainTable.addCell(cl);
                cl = new PdfPCell(new Phrase("          "));
                cl.setBorder(0);
                cl.setColspan(2);
                mainTable.addCell(cl);
            }
        }
        // Footer row in blue on grey across both columns.
        cell = new PdfPCell(new Phrase("www.vendor.example/", fontblue));
        cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
        cell.setColspan(2);
        mainTable.addCell(cell);

        Intent target = new Intent(Intent.ACTION_VIEW);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ext.equalsIgnoreCase("") || type == null) {
                target.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            } else {
                target.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), type);
            }
        } else {
            if (ext.equalsIgnoreCase("") || type == null) {
                target.setDataAndType(Uri.fromFile(file), "*/*");
            } else {
                target.setDataAndType(Uri.fromFile(file), type);
            }
        }
        // Lets the chosen app open the content URI.
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // startActivity returns at once, so the lines below run while the chooser is shown.
        startActivity(Intent.createChooser(target, "Choose an Application:"));
        Toast.makeText(this, getString(R.string.pdf_ready_please_check_in_app_folder), Toast.LENGTH_SHORT).show();
        // With both formats on, the Excel export runs now and finishes the activity if it
        // succeeds; with PDF only, the activity finishes here.
        if (swCsv.isChecked()) {
            exportToExcel();
        } else {
            finish();
        }

        // Returned to createPdf, which adds it to the document and closes it.
        return mainTable;
    }

    //********************PhoneBook PDF File*****************************
    public void createPdfPhone() throws IOException, DocumentException {
        // Same steps as createPdf for phone-book tasks. The file name pattern and "dp" folder key
        // are also the same, so only the timestamp tells the two kinds of file apart.
        String timestamp = new Long(System.currentTimeMillis() / 1000).toString();
        File Folder = Webservice.createFolders(activity, "dp");
        file = new File(Folder + "/MydiaryTask_" + timestamp + ".pdf");
        Document document = new Document();
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        // As in createPdf, the table builder's viewer, chained export and finish() run before the
        // document is closed.
        document.add(createFirstTablePhone());
        document.close();
    }

    /**
     * Phone-book version of createFirstTable with the same layout and side effects. The first cell
     * of each task shows the contact name and the title, and the labels end in ":-".
     */
    public PdfPTable createFirstTablePhone() {
        PdfPTable table = new PdfPTable(2);
        table.setWidthPercentage(100);

        PdfPCell cell;
        Font fontblue = new Font();
        Font fontwhite = new Font();
        fontwhite.setColor(BaseColor.WHITE);
        fontwhite.setSize(20);
        fontblue.setColor(BaseColor.BLUE);
        fontblue.setSize(15);

        cell = new PdfPCell(new Phrase("My Diary Phone Task List", fontwhite));
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
        cell.setPaddingTop(4f);
        cell.setPaddingBottom(8f);
        cell.setColspan(2);
        table.addCell(cell);
        cell = new PdfPCell(new Phrase());
        cell.setHorizontalAlignment(Element.ALIGN_CENTER);
        cell.setBorder(0);
        cell.setBorder(Rectangle.BOTTOM);
        cell.setColspan(2);
        table.addCell(cell);

        // Phone-book tasks in the st to et range.
        pdata = dataHelper.selectTaskPhonebookDate(st, et);

        for (int i = 0; i < pdata.size(); i++) {
            // The first entry always opens a date header.
            if (i == 0) {
                PhoneTaskBean tb = pdata.get(i);
                String alarm = tb.getPhone_alarm();
                String date, time;
                // Same no-reminder value and dash output as the diary table.
                if (alarm.equals("01-01-2000 06:00 AM")) {
                    date = "--:--";
                    time = "--:--";
                } else {
                    // Same split rule: at least two spaces, with the first part as date and the
                    // last two as time.
                    String[] sepr = alarm.split(" ");
                    date = sepr[0];
                    time = sepr[1] + " " + sepr[2];
                }
                cell = new PdfPCell(new Phrase("Task Date " + tb.getPhone_date(), fontblue));
                cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                cell.setPaddingTop(3f);
                cell.setPaddingBottom(3f);
                cell.setColspan(2);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase());
                cell.setBackgroundColor(BaseColor.WHITE);
                cell.setBorder(0);
                cell.setPaddingTop(3f);
                cell.setPaddingBottom(3f);
                cell.setColspan(2);
                table.addCell(cell);
                // Contact name, three spaces, then the title in parentheses.
                table.addCell(tb.getContactName() + "   " + "(" + tb.getPhone_title() + ")");
                cell = new PdfPCell(new Phrase("Reminder Date:- " + date));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(cell);
                table.addCell("Category :-" + tb.getCat_name());
                cell = new PdfPCell(new Phrase("Reminder Time:- " + time));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase("Note :-" + tb.getPhone_notes()));
                cell.setColspan(2);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase("          "));
                cell.setBorder(0);
                cell.setColspan(2);
                table.addCell(cell);
            } else {
                PhoneTaskBean tb = pdata.get(i);
                String alarm = tb.getPhone_alarm();
                String date, time;
                if (alarm.equals("01-01-2000 06:00 AM")) {
                    date = "--:--";
                    time = "--:--";
                } else {
                    String[] sepr = alarm.split(" ");
                    date = sepr[0];
                    time = sepr[1] + " " + sepr[2];
                }
                // Header only when the date differs from the previous entry's.
                if (!pdata.get(i).getPhone_date().equals(pdata.get(i - 1).getPhone_date())) {
                    cell = new PdfPCell(new Phrase("Task Date " + tb.getPhone_date(), fontblue));
                    cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
                    cell.setPaddingTop(3f);
                    cell.setPaddingBottom(3f);
                    cell.setColspan(2);
                    table.addCell(cell);
                    cell = new PdfPCell(new Phrase());
                    cell.setBackgroundColor(BaseColor.WHITE);
                    cell.setBorder(0);
                    cell.setPaddingTop(3f);
                    cell.setPaddingBottom(3f);
                    cell.setColspan(2);
                    table.addCell(cell);
                }
                table.addCell(tb.getContactName() + "   " + "(" + tb.getPhone_title() + ")");
                cell = new PdfPCell(new Phrase("Reminder Date:- " + date));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(cell);
                table.addCell("Category :-" + tb.getCat_name());
                cell = new PdfPCell(new Phrase("Reminder Time:- " + time));
                cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase("Note :-" + tb.getPhone_notes()));
                cell.setColspan(2);
                table.addCell(cell);
                cell = new PdfPCell(new Phrase("          "));
                cell.setBorder(0);
                cell.setColspan(2);
                table.addCell(cell);
            }
        }
        cell = new PdfPCell(new Phrase("www.vendor.example/", fontblue));
        cell.setBackgroundColor(BaseColor.LIGHT_GRAY);
        cell.setColspan(2);
        table.addCell(cell);

        // Same viewer intent as the diary table, built from the field file that createPdfPhone
        // set.
        Intent target = new Intent(Intent.ACTION_VIEW);
        String ext = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (ext.equalsIgnoreCase("") || type == null) {
                target.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), "*/*");
            } else {
                target.setDataAndType(FileProvider.getUriForFile(activity, getPackageName() + ".provider", file), type);
            }
        } else {
            if (ext.equalsIgnoreCase("") || type == null) {
                target.setDataAndType(Uri.fromFile(file), "*/*");
            } else {
                target.setDataAndType(Uri.fromFile(file), type);
            }
        }
        target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(target, "Choose an Application:"));
        Toast.makeText(this, getString(R.string.pdf_ready_please_check_in_app_folder), Toast.LENGTH_SHORT).show();
        // The chained export here is the phone-book one, which finishes the activity on success.
        if (swCsv.isChecked()) {
            exportToExcelPhone();
        } else {
            finish();
        }

        return table;
    }


    //*******************Excel File**************************
    private void exportToExcel() {
        // Seconds timestamp as for the PDF; the local file below shadows the field, so the PDF
        // path stored there is left unchanged.
        String timestamp = new Long(System.currentTimeMillis() / 1000).toString();
        String csvFile = "/MyDiary_" + timestamp + ".xls";
        // Folder key "dx", separate from the PDF folder.
        File Folder = Webservice.createFolders(activity, "dx");
        final File file = new File(Folder + csvFile);

        WorkbookSettings wbSettings = new WorkbookSettings();
        // Workbook locale with language "en" and country "EN".
        wbSettings.setLocale(new Locale("en", "EN"));

        try {
            WritableWorkbook workbook;
            // Creates the file-backed workbook; an IOException here or from write() goes to the
            // outer catch.
            workbook = Workbook.createWorkbook(file, wbSettings);
            // Single sheet at index 0.
            WritableSheet sheet = workbook.createSheet("My Diary Task", 0);

            try {
                // Label takes column, then row; every value is written as text. Row 0 holds six
                // headers.
                sheet.addCell(new Label(0, 0, "Date"));
                sheet.addCell(new Label(1, 0, "Task Name"));
                sheet.addCell(new Label(2, 0, "Category"));
                sheet.addCell(new Label(3, 0, "Reminder Date"));
                sheet.addCell(new Label(4, 0, "Reminder Time"));
                sheet.addCell(new Label(5, 0, "Note"));
                // Queries again, independent of any earlier PDF build.
                tdata = dataHelper.selectTaskDiaryDate(st, et);
                for (int i = 0; i < tdata.size(); i++) {
                    TaskBean tb = tdata.get(i);
                    String alarm = tb.getTask_alarm();
                    String date, time;
                    // Same no-reminder value and dashes as the PDF.
                    if (alarm.equals("01-01-2000 06:00 AM")) {
                        date = "--:--";
                        time = "--:--";
                    } else {
                        // Same split rule: the alarm needs at least two spaces.
                        String[] sepr = alarm.split(" ");
                        date = sepr[0];
                        time = sepr[1] + " " + sepr[2];
                    }
                    // Task i goes to row i + 1, below the header; with 3 tasks the sheet uses rows
                    // 0 to 3.
                    sheet.addCell(new Label(0, i + 1, tb.getTask_date()));
                    sheet.addCell(new Label(1, i + 1, tb.getTask_title()));
                    sheet.addCell(new Label(2, i + 1, tb.getCat_name()));
                    sheet.addCell(new Label(3, i + 1, date));
                    sheet.addCell(new Label(4, i + 1, time));
                    sheet.addCell(new Label(5, i + 1, tb.getTask_notes()));
                }
            } catch (RowsExceededException e) {
                // A cell error stops filling at that cell, but the workbook is still written and
                // closed below, so the sheet may hold only the rows added before it.
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // write() must come before close(); it puts the sheet data into the file.
            workbook.write();
            try {
                workbook.close();
            } catch (WriteException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            // On IOException there is no success toast and no finish(), so the activity stays open
            // and onPdfFailed still sees it as not finishing.
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when writing succeeded. The activity finishes after every successful
        // Excel export.
        Toast.makeText(activity, getString(R.string.excel_ready_please_check_in_app_folder), Toast.LENGTH_SHORT).show();
        finish();
    }

    //*******************PhoneBook Excel File**************************
    private void exportToExcelPhone() {
        // Phone-book version with seven columns; task i goes to row i + 1.
        String timestamp = new Long(System.currentTimeMillis() / 1000).toString();
        // Same name pattern and "dx" folder as exportToExcel, so only the timestamp tells the two
        // kinds of file apart.
        String csvFile = "/MyDiary_" + timestamp + ".xls";
        File Folder = Webservice.createFolders(activity, "dx");
        final File file = new File(Folder + csvFile);

        WorkbookSettings wbSettings = new WorkbookSettings();
        wbSettings.setLocale(new Locale("en", "EN"));

        try {
            WritableWorkbook workbook;
            // Creates the file-backed workbook; an IOException here or from write() goes to the
            // outer catch.
            workbook = Workbook.createWorkbook(file, wbSettings);
            WritableSheet sheet = workbook.createSheet("My Diary Task", 0);

            try {
                sheet.addCell(new Label(0, 0, "Date"));
                sheet.addCell(new Label(1, 0, "Task Name"));
                sheet.addCell(new Label(2, 0, "Contact Name"));
                sheet.addCell(new Label(3, 0, "Category"));
                sheet.addCell(new Label(4, 0, "Start Time"));
                sheet.addCell(new Label(5, 0, "End Time"));
                sheet.addCell(new Label(6, 0, "Note"));
                // Queries the phone-book tasks again for the same range.
                pdata = dataHelper.selectTaskPhonebookDate(st, et);
                for (int i = 0; i < pdata.size(); i++) {
                    PhoneTaskBean tb = pdata.get(i);
                    String alarm = tb.getPhone_alarm();
                    String date, time;
                    if (alarm.equals("01-01-2000 06:00 AM")) {
                        date = "--:--";
                        time = "--:--";
                    } else {
                        // Same split rule: at least two spaces, with the first part as date and
                        // the last two as time.
                        String[] sepr = alarm.split(" ");
                        date = sepr[0];
                        time = sepr[1] + " " + sepr[2];
                    }
                    sheet.addCell(new Label(0, i + 1, tb.getPhone_date()));
                    sheet.addCell(new Label(1, i + 1, tb.getPhone_title()));
                    sheet.addCell(new Label(2, i + 1, tb.getContactName()));
                    sheet.addCell(new Label(3, i + 1, tb.getCat_name()));
                    // Columns 4 and 5 receive the date and time parts split from the alarm.
                    sheet.addCell(new Label(4, i + 1, date));
                    sheet.addCell(new Label(5, i + 1, time));
                    sheet.addCell(new Label(6, i + 1, tb.getPhone_notes()));
                }
            } catch (RowsExceededException e) {
                // As in exportToExcel, a cell error ends filling early but the workbook is still
                // written.
                e.printStackTrace();
            } catch (WriteException e) {
                e.printStackTrace();
            }
            // write() before close(), as in exportToExcel.
            workbook.write();
            try {
                workbook.close();
            } catch (WriteException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            // On failure the activity stays open with only the error toast.
            e.printStackTrace();
            Toast.makeText(activity, getString(R.string.excel_not_created), Toast.LENGTH_SHORT).show();
            return;
        }
        // Reached only when writing succeeded, and the activity then finishes.
        Toast.makeText(activity, getString(R.string.excel_ready_please_check_in_app_folder), Toast.LENGTH_SHORT).show();
        // Only a successful write reaches this finish().
        finish();
    }

}
