/*
 * Keeps the diary app's SQLite database. onCreate builds tables for categories, diary tasks and a
 * widget copy of them, phone-call tasks, two contact lists, images and a version row. Each public
 * method takes the helper's connection, runs one statement or query, and returns beans, a count, a
 * flag or a raw Cursor. Task queries inner-join the category table on the task's category id, and
 * phone-task queries also join tbl_my_contacts through phone_k_id to k_id. Updating or deleting a
 * diary task is mirrored into task_diary_Widget, followed by an update_widget broadcast to
 * MyWidgetProvider. The notification queries work out daily, weekly, monthly, yearly and one-off
 * repeats inside SQL from the stored org date and the date passed in.
 */
package in.android.gisadmin.mydiary.database;

import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.android.action.MyWidgetProvider;
import in.android.gisadmin.mydiary.bean.CategoryBean;
import in.android.gisadmin.mydiary.bean.ContactBean;
import in.android.gisadmin.mydiary.bean.PhoneTaskBean;
import in.android.gisadmin.mydiary.bean.TaskBean;

import java.util.ArrayList;
import java.util.List;

/**
 * getWritableDatabase and getReadableDatabase return the helper's cached connection, so most
 * methods leave it open. addVersion, addMyContact, checkContact, getMyContacts and countMyContacts
 * close it. The next call to either getter then opens a new connection, so callers need not reopen
 * anything themselves.
 */
public class DataHelperDiary extends SQLiteOpenHelper {
    /**
     * Name of the category table that every task and phone-task query joins against through
     * task_cat_id or phone_cat_id and cat_id.
     */
    private static final String TABLE_category = "category";
    private static final String TBL_MY_CONTACTS = "tbl_my_contacts";
    private static final String TBL_MAGAZINE = "tbl_magazine";
    private static final String TBL_NEWS = "tbl_news";
    /**
     * Text id column of tbl_my_contacts, filled from the caller in addMyContact. It is separate
     * from the numeric row key k_id.
     */
    private static final String KEY_ID = "id";
    /**
     * Autoincrement key of tbl_my_contacts. phone_k_id in task_phonebook holds this value, and the
     * phone-task joins match on it.
     */
    private static final String KEY_ID1 = "k_id";
    private static final String KEY_FNAME = "f_name";
    private static final String KEY_PH_NO = "mobile_no";
    private static final String KEY_CAT = "cat";
    /**
     * Log tag used by the widget-sync paths and the call lookup to trace which rows were touched.
     */
    private String TAG = "Sqlite";
    /**
     * Kept only so updateWidget can build its explicit intent and PendingIntent.
     */
    private Context context;

    /**
     * Opens or creates DiaryDB.db at schema version 1 with the default cursor factory. Nothing is
     * read from disk until the first get…Database call, which is when onCreate may run.
     */
    public DataHelperDiary(Context context) {
        super(context, "DiaryDB.db", null, 1);
        this.context = context;
    }

    /**
     * SQLiteOpenHelper calls this only when DiaryDB.db does not exist yet, and runs it inside a
     * transaction. If any statement below throws, the whole schema is rolled back and the next
     * open tries again from the start.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // cat_status defaults to 0 when insertCategory is not given another value.
        // selectCategory(String) filters on this column and deleteCategory rewrites it, so a
        // category drops out of lists by status while its row, and the joins onto it, remain.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_category + " (" +
                "cat_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "cat_name TEXT," +
                "cat_color1 TEXT," +
                "cat_color2 TEXT," +
                "cat_color3 TEXT," +
                "cat_status INTEGER DEFAULT 0)");


        // contact_list serves insertContact, selectContact, deleteContact and updateContact. It is
        // a separate table from tbl_my_contacts, which is the one phone tasks are joined to.
        db.execSQL("CREATE TABLE IF NOT EXISTS contact_list (" +
                "con_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "con_name TEXT," +
                "con_no TEXT)");

        // Every column but the key and category id is TEXT, including widget status and dates.
        // Plain comparisons on them are text comparisons. Only the julianday and DATE calls in the
        // notification queries treat them as dates. insertTaskDiary never fills task_image, so it
        // stays null.
        db.execSQL("CREATE TABLE IF NOT EXISTS task_diary (" +
                "task_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "task_cat_id INTEGER," +
                "task_title TEXT," +
                "task_widget_status TEXT," +
                "task_from TEXT," +
                "task_to TEXT," +
                "task_repeat TEXT," +
                "task_alarm TEXT," +
                "task_notes TEXT," +
                "task_image TEXT," +
                "task_date TEXT," +
                "task_org_date TEXT," +
                "task_duration TEXT)");

        // Same columns as task_diary. insertTaskDiaryForWidget writes task_id explicitly, so
        // AUTOINCREMENT only chooses a key when a row is inserted without one.
        db.execSQL("CREATE TABLE IF NOT EXISTS task_diary_Widget (" +
                "task_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "task_cat_id INTEGER," +
                "task_title TEXT," +
                "task_widget_status TEXT," +
                "task_from TEXT," +
                "task_to TEXT," +
                "task_repeat TEXT," +
                "task_alarm TEXT," +
                "task_notes TEXT," +
                "task_image TEXT," +
                "task_date TEXT," +
                "task_org_date TEXT," +
                "task_duration TEXT)");

        // phone_cat_id points at cat_id and phone_k_id points at k_id in tbl_my_contacts. No
        // method in this class writes phone_calendar or phone_image, so both stay null.
        db.execSQL("CREATE TABLE IF NOT EXISTS task_phonebook (" +
                "phone_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "phone_cat_id INTEGER," +
                "phone_k_id INTEGER," +
                "phone_title TEXT," +
                "phone_calendar TEXT," +
                "phone_from TEXT," +
                "phone_to TEXT," +
                "phone_repeat TEXT," +
                "phone_alarm TEXT," +
                "phone_notes TEXT," +
                "phone_date TEXT," +
                "phone_org_date TEXT," +
                "phone_image TEXT," +
                "phone_duration TEXT)");

        // A single keyless TEXT column, so the same image string can be inserted any number of
        // times.
        db.execSQL("CREATE TABLE IF NOT EXISTS image_list (" +
                "image TEXT)");

        // Created without IF NOT EXISTS, like the tables after it. addMyContact relies on
        // checkContact rather than a UNIQUE constraint to keep mobile numbers from repeating.
        db.execSQL("CREATE TABLE " + TBL_MY_CONTACTS + "(" +
                KEY_ID1 + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                KEY_ID + " TEXT," +
                KEY_FNAME + " TEXT," +
                KEY_PH_NO + " TEXT )");

        db.execSQL("create table " + TBL_NEWS + " ( news_id INTEGER PRIMARY KEY AUTOINCREMENT , news_name VARCHAR , news_logo INTEGER , news_url VARCHAR, news_edition VARCHAR , news_status VARCHAR, news_cat VARCHAR);");
        db.execSQL("create table " + TBL_MAGAZINE + " ( magz_id INTEGER PRIMARY KEY AUTOINCREMENT , magz_name VARCHAR , magz_logo INTEGER , magz_url VARCHAR, magz_edition VARCHAR , magz_status VARCHAR);");
        db.execSQL("create table tbl_version (id int identity(1,1) primary key,version_name varchar(50),modify_date datetime )");

    }

    /**
     * Deletes every row before inserting, so tbl_version holds at most one row after this returns.
     * getVersion depends on that. The connection is closed at the end, and the next database call
     * reopens it.
     */
    public void addVersion(String versionName, String currentModifyDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("tbl_version", null, null);

        ContentValues values = new ContentValues();
        values.put("version_name", versionName);
        values.put("modify_date", currentModifyDate);
        db.insert("tbl_version", null, values);
        db.close();
    }

    /**
     * Returns {version_name, modify_date}. The loop visits every row and keeps the last one read,
     * which with addVersion's single row is that row. On an empty table both slots stay null,
     * never empty strings.
     */
    public String[] getVersion() {

        String selectQuery = "select * from tbl_version";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);
        String[] versionArray = new String[2];
        if (c.getCount() > 0) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToNext();
                versionArray[0] = (c.getString(c.getColumnIndex("version_name")));
                versionArray[1] = (c.getString(c.getColumnIndex("modify_date")));
            }
        }
        c.close();
        return versionArray;

    }

    /**
     * SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails, so true means one
     * row was added.
     */
    public boolean insertImage(String image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("image", image);
        long res = db.insert("image_list", null, contentValues);
        return res != -1;
    }

    /**
     * Drops the category table. onCreate is the only code here that creates tables, and the helper
     * runs it only for a new database file. Until then, every category or task query that names
     * this table will throw.
     */
    public Cursor deletecategory_tb() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS category");
        return db.rawQuery("DROP TABLE IF EXISTS category", null);
    }

    /**
     * Drops contact_list. Afterwards, insertContact, selectContact, deleteContact and
     * updateContact have no table to work on until onCreate runs again.
     */
    public Cursor deletecontact_list_tb() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS contact_list");
        return db.rawQuery("DROP TABLE IF EXISTS contact_list", null);
    }

    /**
     * Drops task_diary. The diary task queries, the notification query and the widget checks in
     * updateTaskDiary and deleteTaskDiary all read it.
     */
    public Cursor deletetask_diary_tb() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS task_diary");
        return db.rawQuery("DROP TABLE IF EXISTS task_diary", null);
    }

    /**
     * Drops task_diary_Widget, the table insertTaskDiaryForWidget, updateTaskDiaryWidget,
     * deleteTaskDiaryWidgetById and selectTaskDiaryWidgetView use.
     */
    public Cursor deletetask_diary_widget_tb() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS task_diary_Widget");
        return db.rawQuery("DROP TABLE IF EXISTS task_diary_Widget", null);
    }

    /**
     * Drops task_phonebook, which every phone-task insert, update, delete and query in this class
     * uses.
     */
    public Cursor deletetask_phonebook_tb() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS task_phonebook");
        return db.rawQuery("DROP TABLE IF EXISTS task_phonebook", null);
    }

    /**
     * Drops tbl_my_contacts. The phone-task joins and all the my-contact methods depend on this
     * table.
     */
    public Cursor deletetbl_my_contacts_tb() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DROP TABLE IF EXISTS tbl_my_contacts");
        return db.rawQuery("DROP TABLE IF EXISTS tbl_my_contacts", null);
    }

    /**
     * The status stored here decides visibility. selectCategory(String) returns a category only
     * when its cat_status equals the string later passed in. Returns false only when insert
     * reports -1.
     */
    public boolean insertCategory(String name, String color1, String color2, String color3, int status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cat_name", name);
        contentValues.put("cat_color1", color1);
        contentValues.put("cat_color2", color2);
        contentValues.put("cat_color3", color3);
        contentValues.put("cat_status", status);
        return db.insert(TABLE_category, null, contentValues) != -1;
    }

    /**
     * cat_status has INTEGER affinity, so SQLite turns a numeric status string such as "0" into 0
     * before comparing, and the text argument matches. cat_status is not copied into the beans.
     * With no matching rows, moveToFirst is false and an empty list comes back.
     */
    public List<CategoryBean> selectCategory(String status) {
        List<CategoryBean> categoryList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("Select *from " + TABLE_category + " where cat_status=?", new String[]{status});
        if (res.moveToFirst()) {
            do {

                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCat_id(res.getInt(res.getColumnIndex("cat_id")));
                categoryBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                categoryBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                categoryBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                categoryBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                categoryList.add(categoryBean);
            } while (res.moveToNext());
        }
        res.close();
        return categoryList;
    }

    /**
     * Counts all category rows whatever their status. On an empty table moveToFirst fails and the
     * count stays 0. Otherwise getCount gives the row total.
     */
    public int selectCategory() {
        List<CategoryBean> categoryList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        Cursor res = db.rawQuery("Select *from " + TABLE_category, null);
        if (res.moveToFirst()) {
            count = res.getCount();
        }
        res.close();
        return count;
    }

    /**
     * Only rewrites cat_status for cat_id = id, so tasks still join to the category row. The
     * result is true whether or not any row matched the id.
     */
    public boolean deleteCategory(String id, String status) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cat_status", status);
        db.update(TABLE_category, contentValues, "cat_id=?", new String[]{id});
        return true;
    }

    /**
     * Changes the name and the three colours but not cat_status, so the category stays in
     * whichever status list it was in. Returns true regardless of how many rows matched.
     */
    public boolean updateCategory(String id, String name, String color1, String color2, String color3) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("cat_name", name);
        contentValues.put("cat_color1", color1);
        contentValues.put("cat_color2", color2);
        contentValues.put("cat_color3", color3);

        db.update(TABLE_category, contentValues, "cat_id=?", new String[]{id});
        return true;
    }

    /**
     * Adds a row to contact_list with an autoincrement con_id. There is no duplicate check, so the
     * same name and number can appear more than once.
     */
    public boolean insertContact(String name, String no) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("con_name", name);
        contentValues.put("con_no", no);
        return db.insert("contact_list", null, contentValues) != -1;
    }

    /**
     * Returns an open cursor over every contact_list row. The caller must close it. The connection
     * it reads from is the helper's cached one.
     */
    public Cursor selectContact() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery("Select *from contact_list", null);
    }

    /**
     * Returns the number of rows removed: 1 when con_id matches, 0 when no row has that id.
     */
    public int deleteContact(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("contact_list", "con_id=?", new String[]{id});
    }

    /**
     * Overwrites name and number for the matching con_id. Returns true even when no row matched.
     */
    public boolean updateContact(String id, String name, String no) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("con_name", name);
        contentValues.put("con_no", no);
        db.update("contact_list", contentValues, "con_id=?", new String[]{id});
        return true;
    }

    /**
     * task_id is assigned by AUTOINCREMENT, and task_image is left null. date is what
     * selectTaskDiary and selectTaskDiaryDate match on. org is the start date the repeat
     * arithmetic in selectTaskDiaryNoti counts from. status is stored as given, and
     * selectTaskDiaryWidget lists only rows whose value compares equal to 1.
     */
    public boolean insertTaskDiary(int cat_id, String title, String status, String from, String to, String repeat, String alarm, String notes, String date, String org, String dur) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_cat_id", cat_id);
        contentValues.put("task_title", title);
        contentValues.put("task_widget_status", status);
        contentValues.put("task_from", from);
        contentValues.put("task_to", to);
        contentValues.put("task_repeat", repeat);
        contentValues.put("task_alarm", alarm);
        contentValues.put("task_notes", notes);
        contentValues.put("task_date", date);
        contentValues.put("task_org_date", org);
        contentValues.put("task_duration", dur);
        return db.insert("task_diary", null, contentValues) != -1;
    }

    /**
     * Writes the same columns as insertTaskDiary into task_diary_Widget, under the diary task's
     * own task_id, which is the id updateTaskDiary and deleteTaskDiary look the copy up by.
     */
    public boolean insertTaskDiaryForWidget(String id_no, int cat_id, String title, String status, String from, String to, String repeat, String alarm, String notes, String date, String org, String dur) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // An explicit task_id overrides AUTOINCREMENT. If the widget table already has a row with
        // this id, the primary-key conflict makes insert return -1, so the method returns false
        // and leaves the existing row untouched.
        contentValues.put("task_id", id_no);
        contentValues.put("task_cat_id", cat_id);
        contentValues.put("task_title", title);
        contentValues.put("task_widget_status", status);
        contentValues.put("task_from", from);
        contentValues.put("task_to", to);
        contentValues.put("task_repeat", repeat);
        contentValues.put("task_alarm", alarm);
        contentValues.put("task_notes", notes);
        contentValues.put("task_date", date);
        contentValues.put("task_org_date", org);
        contentValues.put("task_duration", dur);
        return db.insert("task_diary_Widget", null, contentValues) != -1;
    }

    /**
     * Reports whether task_diary, not the widget table, holds a row with this task_id. The id is
     * formatted into the SQL as a quoted literal. The INTEGER key's affinity converts '5' back to
     * 5 for the comparison. deleteTaskDiary and updateTaskDiary use the result to decide whether
     * to touch task_diary_Widget.
     */
    public boolean checkTaskDiaryForWidget(int taskid) {
        Log.e(TAG, "checkTaskDiaryForWidget: " + taskid);
        boolean status = false;
        String count = "SELECT * FROM task_diary where task_id = '" + taskid + "'";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(count, null);
        if (cursor.getCount() > 0) {
            status = true;
            cursor.close();
        } else {
            cursor.close();
        }
        return status;
    }

    /**
     * Returns the stored task_widget_status for the task. An unknown id gives an empty string, and
     * a row whose column is null gives null. The cursor is closed in finally, so it is released
     * even if reading the column throws.
     */
    public String getWidgetStatus(int taskid) {
        String status = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("SELECT task_widget_status FROM task_diary WHERE task_id=?", new String[]{taskid + ""});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                status = cursor.getString(cursor.getColumnIndex("task_widget_status"));
            }
        } finally {
            cursor.close();
        }
        return status;
    }

    /**
     * Reads task_diary, not task_diary_Widget, keeping rows whose task_widget_status equals the
     * literal 1. Because the column has TEXT affinity, SQLite compares it against the text "1", so
     * "1" matches and "01" or "true" do not. Tasks whose category row is missing are dropped by
     * the inner join.
     */
    public List<TaskBean> selectTaskDiaryWidget() {
        List<TaskBean> taskBeanList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_diary diary INNER JOIN " + TABLE_category + " cat ON diary.task_cat_id=cat.cat_id where diary.task_widget_status=1", new String[]{});
        try {
            if (res.moveToFirst()) {
                do {
                    TaskBean taskBean = new TaskBean();
                    taskBean.setTask_id(res.getInt(res.getColumnIndex("task_id")));
                    taskBean.setTask_cat_id(res.getString(res.getColumnIndex("task_cat_id")));
                    taskBean.setTask_title(res.getString(res.getColumnIndex("task_title")));
                    taskBean.setTask_w_status(res.getString(res.getColumnIndex("task_widget_status")));
                    taskBean.setTask_from(res.getString(res.getColumnIndex("task_from")));
                    taskBean.setTask_to(res.getString(res.getColumnIndex("task_to")));
                    taskBean.setTask_repeat(res.getString(res.getColumnIndex("task_repeat")));
                    taskBean.setTask_alarm(res.getString(res.getColumnIndex("task_alarm")));
                    taskBean.setTask_notes(res.getString(res.getColumnIndex("task_notes")));
                    taskBean.setTask_image(res.getString(res.getColumnIndex("task_image")));
                    taskBean.setTask_duration(res.getString(res.getColumnIndex("task_duration")));
                    taskBean.setTask_date(res.getString(res.getColumnIndex("task_date")));
                    taskBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                    taskBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                    taskBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                    taskBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                    taskBeanList.add(taskBean);
                }
                while (res.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        res.close();
        return taskBeanList;
    }

    /**
     * Returns an open cursor of task_diary rows due on date, which the caller must close. The date
     * must have at least three "-" separated parts with the month second and the day third, or the
     * split indexing throws ArrayIndexOutOfBoundsException. The four ? placeholders are bound in
     * text order: date into julianday, dd against rp_month, "mm-dd" against rp_year, and time plus
     * "%" into LIKE.
     */
    public Cursor selectTaskDiaryNoti(String time, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        // dd and mm are compared with strftime output, which is always two digits. A day passed as
        // "5" instead of "05" will not match rp_month or rp_year.
        String[] parts = date.split("-");
        String dd = parts[2];
        String mm = parts[1];
        // diff is the whole number of days from task_org_date to date, truncated by the cast. For
        // example, 14 gives 14%7 = 0 and a weekly task fires, while 10 gives 3 and it does not.
        // rp_month is the two-digit day of org plus one month, so org on the 15th gives "15".
        // rp_year is its "MM-DD" one year on. A "Never" task fires when its alarm text starts with
        // time. diff>=0 drops any task whose org date is after date. An org that julianday cannot
        // parse makes diff null, and that row is excluded too.
        return db.rawQuery("SELECT task_id,task_title,"
                + "task_repeat,"
                + "task_notes,"
                + "task_date,"
                + "task_alarm"
                + " ,(select cast (julianday(?) - julianday(task_org_date) as int ))"
                + "as diff ,strftime('%d', DATE(task_org_date,'+1 month')) as rp_month "
                + " ,strftime('%m-%d', DATE(task_org_date,'+1 year')) as rp_year"
                + " FROM task_diary"
                + " WHERE ((task_repeat='Every Day')"
                + " or (rp_month=? and task_repeat='Every Month' )"
                + " or (rp_year=? and task_repeat='Every Year' )"
                + " or ((diff%7)=0 and task_repeat='Every Week')"
                + " or (task_alarm LIKE ?"
                + " and task_repeat='Never'))" +
                "and diff>=0", new String[]{date, dd, mm + "-" + dd, time + "%"});
    }

    /**
     * Every diary task with an existing category, sorted by task_alarm as text. Alarm strings
     * therefore order character by character, not by clock value.
     */
    public List<TaskBean> selectTask() {
        List<TaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_diary diary INNER JOIN " + TABLE_category + " cat ON diary.task_cat_id=cat.cat_id " + " order by task_alarm ASC", null);
        // The task columns (task_…) and category columns (cat_…) share no names, so getColumnIndex
        // on the SELECT * join always resolves to one column.
        if (res.moveToFirst()) {
            do {
                TaskBean categoryBean = new TaskBean();
                categoryBean.setTask_id(res.getInt(res.getColumnIndex("task_id")));
                categoryBean.setTask_cat_id(res.getString(res.getColumnIndex("task_cat_id")));
                categoryBean.setTask_title(res.getString(res.getColumnIndex("task_title")));
                categoryBean.setTask_w_status(res.getString(res.getColumnIndex("task_widget_status")));
                categoryBean.setTask_from(res.getString(res.getColumnIndex("task_from")));
                categoryBean.setTask_to(res.getString(res.getColumnIndex("task_to")));
                categoryBean.setTask_repeat(res.getString(res.getColumnIndex("task_repeat")));
                categoryBean.setTask_alarm(res.getString(res.getColumnIndex("task_alarm")));
                categoryBean.setTask_notes(res.getString(res.getColumnIndex("task_notes")));
                categoryBean.setTask_image(res.getString(res.getColumnIndex("task_image")));
                categoryBean.setTask_duration(res.getString(res.getColumnIndex("task_duration")));
                categoryBean.setTask_date(res.getString(res.getColumnIndex("task_date")));
                categoryBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                categoryBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                categoryBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                categoryBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                taskList.add(categoryBean);
            }
            while (res.moveToNext());
        }
        res.close();
        return taskList;
    }

    /**
     * Exact text match on task_date, so the date string must be in the same format the task was
     * saved with. Mapping errors are printed and the rows read so far are returned.
     */
    public List<TaskBean> selectTaskDiary(String asanDate) {
        List<TaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_diary diary INNER JOIN " + TABLE_category + " cat ON diary.task_cat_id=cat.cat_id WHERE diary.task_date=?", new String[]{asanDate});
        try {
            if (res.moveToFirst()) {
                do {
                    TaskBean categoryBean = new TaskBean();
                    categoryBean.setTask_id(res.getInt(res.getColumnIndex("task_id")));
                    categoryBean.setTask_cat_id(res.getString(res.getColumnIndex("task_cat_id")));
                    categoryBean.setTask_title(res.getString(res.getColumnIndex("task_title")));
                    categoryBean.setTask_w_status(res.getString(res.getColumnIndex("task_widget_status")));
                    categoryBean.setTask_from(res.getString(res.getColumnIndex("task_from")));
                    categoryBean.setTask_to(res.getString(res.getColumnIndex("task_to")));
                    categoryBean.setTask_repeat(res.getString(res.getColumnIndex("task_repeat")));
                    categoryBean.setTask_alarm(res.getString(res.getColumnIndex("task_alarm")));
                    categoryBean.setTask_notes(res.getString(res.getColumnIndex("task_notes")));
                    categoryBean.setTask_image(res.getString(res.getColumnIndex("task_image")));
                    categoryBean.setTask_duration(res.getString(res.getColumnIndex("task_duration")));
                    categoryBean.setTask_date(res.getString(res.getColumnIndex("task_date")));
                    categoryBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                    categoryBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                    categoryBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                    categoryBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                    taskList.add(categoryBean);
                }
                while (res.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        res.close();
        return taskList;
    }

    /**
     * task_id is the primary key, so this yields one task or an empty list. The list is also empty
     * when the task's category row no longer exists.
     */
    public List<TaskBean> selectTaskDiaryView(String id_no) {
        List<TaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_diary diary INNER JOIN " + TABLE_category + " cat ON diary.task_cat_id=cat.cat_id WHERE diary.task_id=?", new String[]{id_no});
        if (res.moveToFirst()) {
            do {
                TaskBean categoryBean = new TaskBean();
                categoryBean.setTask_id(res.getInt(res.getColumnIndex("task_id")));
                categoryBean.setTask_cat_id(res.getString(res.getColumnIndex("task_cat_id")));
                categoryBean.setTask_title(res.getString(res.getColumnIndex("task_title")));
                categoryBean.setTask_w_status(res.getString(res.getColumnIndex("task_widget_status")));
                categoryBean.setTask_from(res.getString(res.getColumnIndex("task_from")));
                categoryBean.setTask_to(res.getString(res.getColumnIndex("task_to")));
                categoryBean.setTask_repeat(res.getString(res.getColumnIndex("task_repeat")));
                categoryBean.setTask_alarm(res.getString(res.getColumnIndex("task_alarm")));
                categoryBean.setTask_notes(res.getString(res.getColumnIndex("task_notes")));
                categoryBean.setTask_image(res.getString(res.getColumnIndex("task_image")));
                categoryBean.setTask_date(res.getString(res.getColumnIndex("task_date")));
                categoryBean.setTask_duration(res.getString(res.getColumnIndex("task_duration")));
                categoryBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                categoryBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                categoryBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                categoryBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                taskList.add(categoryBean);
            }
            while (res.moveToNext());
        }
        res.close();
        return taskList;
    }

    /**
     * Same lookup as selectTaskDiaryView, but against the widget copy. It can differ from the
     * diary row when the copy was written with other values, such as updateTaskDiary forcing its
     * status to "1".
     */
    public List<TaskBean> selectTaskDiaryWidgetView(String id_no) {
        List<TaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_diary_Widget diary INNER JOIN " + TABLE_category + " cat ON diary.task_cat_id=cat.cat_id WHERE diary.task_id=?", new String[]{id_no});
        if (res.moveToFirst()) {
            do {
                TaskBean categoryBean = new TaskBean();
                categoryBean.setTask_id(res.getInt(res.getColumnIndex("task_id")));
                categoryBean.setTask_cat_id(res.getString(res.getColumnIndex("task_cat_id")));
                categoryBean.setTask_title(res.getString(res.getColumnIndex("task_title")));
                categoryBean.setTask_w_status(res.getString(res.getColumnIndex("task_widget_status")));
                categoryBean.setTask_from(res.getString(res.getColumnIndex("task_from")));
                categoryBean.setTask_to(res.getString(res.getColumnIndex("task_to")));
                categoryBean.setTask_repeat(res.getString(res.getColumnIndex("task_repeat")));
                categoryBean.setTask_alarm(res.getString(res.getColumnIndex("task_alarm")));
                categoryBean.setTask_notes(res.getString(res.getColumnIndex("task_notes")));
                categoryBean.setTask_image(res.getString(res.getColumnIndex("task_image")));
                categoryBean.setTask_date(res.getString(res.getColumnIndex("task_date")));
                categoryBean.setTask_duration(res.getString(res.getColumnIndex("task_duration")));
                categoryBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                categoryBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                categoryBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                categoryBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                taskList.add(categoryBean);
            }
            while (res.moveToNext());
        }
        res.close();
        return taskList;
    }

    /**
     * BETWEEN is inclusive at both ends and compares text. asanDate must sort at or before
     * prev_date in the stored format, otherwise the list is empty. Results come back in ascending
     * task_date text order.
     */
    public List<TaskBean> selectTaskDiaryDate(String asanDate, String prev_date) {
        List<TaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM " + " task_diary diary INNER JOIN " + TABLE_category + " cat ON diary.task_cat_id=cat.cat_id WHERE task_date BETWEEN ?" + " AND ? " + " order by task_date ASC", new String[]{asanDate, prev_date});
        if (res.moveToFirst()) {
            do {
                TaskBean categoryBean = new TaskBean();
                categoryBean.setTask_id(res.getInt(res.getColumnIndex("task_id")));
                categoryBean.setTask_cat_id(res.getString(res.getColumnIndex("task_cat_id")));
                categoryBean.setTask_title(res.getString(res.getColumnIndex("task_title")));
                categoryBean.setTask_w_status(res.getString(res.getColumnIndex("task_widget_status")));
                categoryBean.setTask_from(res.getString(res.getColumnIndex("task_from")));
                categoryBean.setTask_to(res.getString(res.getColumnIndex("task_to")));
                categoryBean.setTask_repeat(res.getString(res.getColumnIndex("task_repeat")));
                categoryBean.setTask_alarm(res.getString(res.getColumnIndex("task_alarm")));
                categoryBean.setTask_notes(res.getString(res.getColumnIndex("task_notes")));
                categoryBean.setTask_image(res.getString(res.getColumnIndex("task_image")));
                categoryBean.setTask_date(res.getString(res.getColumnIndex("task_date")));
                categoryBean.setTask_duration(res.getString(res.getColumnIndex("task_duration")));
                categoryBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                categoryBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                categoryBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                categoryBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                taskList.add(categoryBean);
            } while (res.moveToNext());
        }
        res.close();
        return taskList;
    }

    /**
     * id_no is parsed before anything is deleted, so a non-numeric id throws NumberFormatException
     * and leaves both tables as they were. Returns the number of diary rows removed, 0 when the id
     * is unknown.
     */
    public int deleteTaskDiary(String id_no) {
        SQLiteDatabase db = this.getWritableDatabase();
        // must be checked while the diary row still exists
        boolean inWidget = checkTaskDiaryForWidget(Integer.parseInt(id_no));
        int status = db.delete("task_diary", "task_id=?", new String[]{id_no});
        // The widget copy is removed only when the diary row existed, and the broadcast fires only
        // when exactly one widget row went away. A task never copied to the widget therefore
        // triggers no refresh.
        if (inWidget && deleteTaskDiaryWidgetById(id_no) == 1) {
            Log.e(TAG, "deleteTaskDiary: inner record deleted" + id_no);
            updateWidget();
        }
        return status;
    }

    /**
     * Returns the number of widget rows removed. Since task_id is the key, that is 1 or 0.
     */
    public int deleteTaskDiaryWidgetById(String id_no) {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = db.delete("task_diary_Widget", "task_id=?", new String[]{id_no});
        return status;
    }

    /**
     * Updates the diary row first. The widget copy is checked only afterwards, so the mirror
     * carries the new values. The return compares with -1 only, so 0 matched rows still reports
     * true.
     */
    public boolean updateTaskDiary(String id_no, int cat_id, String title, String status, String from, String to, String repeat, String alarm, String notes, String date, String org, String dur) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_cat_id", cat_id);
        contentValues.put("task_title", title);
        contentValues.put("task_widget_status", status);
        contentValues.put("task_from", from);
        contentValues.put("task_to", to);
        contentValues.put("task_repeat", repeat);
        contentValues.put("task_alarm", alarm);
        contentValues.put("task_notes", notes);
        contentValues.put("task_date", date);
        contentValues.put("task_org_date", org);
        contentValues.put("task_duration", dur);
        long update = db.update("task_diary", contentValues, "task_id=?", new String[]{id_no});
        Log.e(TAG, "record updated");
        // The check is true whenever the diary id exists. The copy is then rewritten with the
        // widget status forced to "1", whatever status the caller passed. The widget is refreshed
        // even if no copy row matched, because updateTaskDiaryWidget treats 0 updated rows as
        // success.
        if (checkTaskDiaryForWidget(Integer.parseInt(id_no))
                && updateTaskDiaryWidget(id_no, cat_id, title, "1", from, to, repeat, alarm, notes, date, org, dur)) {
            Log.e(TAG, "inner record updated");
            updateWidget();
        }
        return update != -1;
    }

    /**
     * Overwrites every column but task_id for the matching widget row. It returns true unless
     * update reports -1, including when no row has that id.
     */
    public boolean updateTaskDiaryWidget(String id_no, int cat_id, String title, String status, String from, String to, String repeat, String alarm, String notes, String date, String org, String dur) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("task_cat_id", cat_id);
        contentValues.put("task_title", title);
        contentValues.put("task_widget_status", status);
        contentValues.put("task_from", from);
        contentValues.put("task_to", to);
        contentValues.put("task_repeat", repeat);
        contentValues.put("task_alarm", alarm);
        contentValues.put("task_notes", notes);
        contentValues.put("task_date", date);
        contentValues.put("task_org_date", org);
        contentValues.put("task_duration", dur);
        long p = db.update("task_diary_Widget", contentValues, "task_id=?", new String[]{id_no});
        return p != -1;
    }

    /**
     * Sends update_widget as an explicit broadcast to MyWidgetProvider. A CanceledException is
     * logged and not rethrown, so the database change that came before stays committed.
     */
    private void updateWidget() {
        try {
            Intent intent = new Intent(context, MyWidgetProvider.class);
            intent.setAction("update_widget");
            // Request code 0 together with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent
            // with this same intent and builds a fresh one, which send() fires immediately.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            pendingIntent.send();
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "Error widgetTrial()=" + e.toString());
        }
    }

    /**
     * cid goes to phone_cat_id and con_id to phone_k_id. con_id must be a k_id from
     * tbl_my_contacts, or the inner joins in every phone-task query will hide the row. Returns
     * false only when insert reports -1.
     */
    public boolean insertTaskPhonebook(int cid, int con_id, String title, String from, String to, String repeat, String alarm, String notes, String date, String org, String dur) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("phone_cat_id", cid);
        contentValues.put("phone_k_id", con_id);
        contentValues.put("phone_title", title);
        contentValues.put("phone_repeat", repeat);
        contentValues.put("phone_from", from);
        contentValues.put("phone_to", to);
        contentValues.put("phone_alarm", alarm);
        contentValues.put("phone_notes", notes);
        contentValues.put("phone_date", date);
        contentValues.put("phone_org_date", org);
        contentValues.put("phone_duration", dur);

        return db.insert("task_phonebook", null, contentValues) != -1;
    }

    /**
     * Same repeat rules as selectTaskDiaryNoti, applied to phone_org_date, phone_repeat and
     * phone_alarm. The bind order and the need for a three-part date with the day third are the
     * same. Rows also need a matching category and contact to appear, because of the two inner
     * joins. The caller must close the returned cursor.
     */
    public Cursor selectTaskPhoneNoti(String time, String date) {
        SQLiteDatabase db = this.getWritableDatabase();
        String[] parts = date.split("-");
        String dd = parts[2];
        String mm = parts[1];
        return db.rawQuery("SELECT *,"
                + "(select cast (julianday(?) - julianday(phone_org_date) as int ))"
                + "as diff , strftime('%d', DATE(phone_org_date,'+1 month')) as rp_month "
                + " ,strftime('%m-%d', DATE(phone_org_date,'+1 year')) as rp_year "
                + " FROM task_phonebook diary INNER JOIN "
                + TABLE_category + " cat ON diary.phone_cat_id=cat.cat_id"
                + " INNER JOIN " + TBL_MY_CONTACTS + " con ON diary.phone_k_id=con." + KEY_ID1
                + " WHERE ((phone_repeat='Every Day') "
                + " or  (rp_month=? and phone_repeat='Every Month' ) "
                + " or  (rp_year=? and phone_repeat='Every Year' ) "
                + " or  ((diff%7)=0 and phone_repeat='Every Week') "
                + " or  (phone_alarm LIKE ? and phone_repeat='Never')) " +
                "and diff>=0", new String[]{date, dd, mm + "-" + dd, time + "%"});
    }

    /**
     * All phone tasks with their category and contact, in ascending phone_date text order. con_id
     * is read from the contact's text id column as an int, and phone_k_id carries the numeric
     * k_id.
     */
    public List<PhoneTaskBean> selectTaskPhone() {
        List<PhoneTaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_phonebook diary INNER JOIN " + TABLE_category + " cat ON diary.phone_cat_id=cat.cat_id INNER JOIN " + TBL_MY_CONTACTS + " con ON diary.phone_k_id=con." + KEY_ID1 + " " + " order by phone_date ASC", null);

        if (res.moveToFirst()) {
            do {
                PhoneTaskBean taskBean = new PhoneTaskBean();
                taskBean.setPhone_id(res.getInt(res.getColumnIndex("phone_id")));
                taskBean.setCon_id(res.getInt(res.getColumnIndex(KEY_ID)));
                taskBean.setPhone_cat_id(res.getInt(res.getColumnIndex("phone_cat_id")));
                taskBean.setPhone_k_id(res.getInt(res.getColumnIndex("phone_k_id")));
                taskBean.setPhone_title(res.getString(res.getColumnIndex("phone_title")));
                taskBean.setContactName(res.getString(res.getColumnIndex(KEY_FNAME)));
                taskBean.setContactNumber(res.getString(res.getColumnIndex(KEY_PH_NO)));
                taskBean.setPhone_from(res.getString(res.getColumnIndex("phone_from")));
                taskBean.setPhone_to(res.getString(res.getColumnIndex("phone_to")));
                taskBean.setPhone_repeat(res.getString(res.getColumnIndex("phone_repeat")));
                taskBean.setPhone_alarm(res.getString(res.getColumnIndex("phone_alarm")));
                taskBean.setPhone_notes(res.getString(res.getColumnIndex("phone_notes")));
                taskBean.setPhone_image(res.getString(res.getColumnIndex("phone_image")));
                taskBean.setPhone_date(res.getString(res.getColumnIndex("phone_date")));
                taskBean.setPhone_duration(res.getString(res.getColumnIndex("phone_duration")));
                taskBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                taskBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                taskBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                taskBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                taskList.add(taskBean);
            }
            while (res.moveToNext());
        }
        res.close();
        return taskList;
    }

    /**
     * Exact text match on phone_date. Any exception while mapping is swallowed without logging,
     * and the rows read before it are returned.
     */
    public List<PhoneTaskBean> selectTaskPhonebook(String asanDate) {
        List<PhoneTaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_phonebook diary INNER JOIN " + TABLE_category + " cat ON diary.phone_cat_id=cat.cat_id INNER JOIN " + TBL_MY_CONTACTS + " con ON diary.phone_k_id=con." + KEY_ID1 + " WHERE diary.phone_date=?", new String[]{asanDate});
        try {
            if (res.moveToFirst()) {
                do {
                    PhoneTaskBean taskBean = new PhoneTaskBean();
                    taskBean.setPhone_id(res.getInt(res.getColumnIndex("phone_id")));
                    taskBean.setCon_id(res.getInt(res.getColumnIndex(KEY_ID)));
                    taskBean.setPhone_cat_id(res.getInt(res.getColumnIndex("phone_cat_id")));
                    taskBean.setPhone_k_id(res.getInt(res.getColumnIndex("phone_k_id")));
                    taskBean.setPhone_title(res.getString(res.getColumnIndex("phone_title")));
                    taskBean.setContactName(res.getString(res.getColumnIndex(KEY_FNAME)));
                    taskBean.setContactNumber(res.getString(res.getColumnIndex(KEY_PH_NO)));
                    taskBean.setPhone_from(res.getString(res.getColumnIndex("phone_from")));
                    taskBean.setPhone_to(res.getString(res.getColumnIndex("phone_to")));
                    taskBean.setPhone_repeat(res.getString(res.getColumnIndex("phone_repeat")));
                    taskBean.setPhone_alarm(res.getString(res.getColumnIndex("phone_alarm")));
                    taskBean.setPhone_notes(res.getString(res.getColumnIndex("phone_notes")));
                    taskBean.setPhone_image(res.getString(res.getColumnIndex("phone_image")));
                    taskBean.setPhone_date(res.getString(res.getColumnIndex("phone_date")));
                    taskBean.setPhone_duration(res.getString(res.getColumnIndex("phone_duration")));
                    taskBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                    taskBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                    taskBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                    taskBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                    taskList.add(taskBean);
                }
                while (res.moveToNext());
            }
        } catch (Exception e) {
        }
        res.close();
        return taskList;
    }

    /**
     * Inclusive text BETWEEN on phone_date. asanDate must be the lower bound in the stored format,
     * or nothing matches.
     */
    public List<PhoneTaskBean> selectTaskPhonebookDate(String asanDate, String prev_date) {
        List<PhoneTaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_phonebook diary INNER JOIN " + TABLE_category + " cat ON diary.phone_cat_id=cat.cat_id INNER JOIN " + TBL_MY_CONTACTS + " con ON diary.phone_k_id=con." + KEY_ID1 + " WHERE phone_date BETWEEN ?" + " AND ? " + " order by phone_date ASC", new String[]{asanDate, prev_date});
        if (res.moveToFirst()) {
            do {
                PhoneTaskBean taskBean = new PhoneTaskBean();
                taskBean.setPhone_id(res.getInt(res.getColumnIndex("phone_id")));
                taskBean.setCon_id(res.getInt(res.getColumnIndex(KEY_ID)));
                taskBean.setPhone_cat_id(res.getInt(res.getColumnIndex("phone_cat_id")));
                taskBean.setPhone_k_id(res.getInt(res.getColumnIndex("phone_k_id")));
                taskBean.setPhone_title(res.getString(res.getColumnIndex("phone_title")));
                taskBean.setContactName(res.getString(res.getColumnIndex(KEY_FNAME)));
                taskBean.setContactNumber(res.getString(res.getColumnIndex(KEY_PH_NO)));
                taskBean.setPhone_from(res.getString(res.getColumnIndex("phone_from")));
                taskBean.setPhone_to(res.getString(res.getColumnIndex("phone_to")));
                taskBean.setPhone_repeat(res.getString(res.getColumnIndex("phone_repeat")));
                taskBean.setPhone_alarm(res.getString(res.getColumnIndex("phone_alarm")));
                taskBean.setPhone_notes(res.getString(res.getColumnIndex("phone_notes")));
                taskBean.setPhone_image(res.getString(res.getColumnIndex("phone_image")));
                taskBean.setPhone_date(res.getString(res.getColumnIndex("phone_date")));
                taskBean.setPhone_duration(res.getString(res.getColumnIndex("phone_duration")));
                taskBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                taskBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                taskBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                taskBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                taskList.add(taskBean);
            } while (res.moveToNext());
        }
        res.close();
        return taskList;
    }

    /**
     * Despite the parameter name, cId is matched against phone_id, the task key, not a contact id.
     * The result therefore holds at most one task, and only when its phone_date is not earlier
     * than date in text order.
     */
    public List<PhoneTaskBean> selectTaskPhoneNotiCall(String cId, String date) {
        Log.e(TAG, "selectTaskPhoneNotiCall: cId->" + cId + ",Date->" + date);
        List<PhoneTaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_phonebook diary INNER JOIN " + TABLE_category + " cat ON diary.phone_cat_id=cat.cat_id INNER JOIN " + TBL_MY_CONTACTS + " con ON diary.phone_k_id=con." + KEY_ID1 + " WHERE diary.phone_id=? and diary.phone_date>=?", new String[]{cId, date});
        if (res.moveToFirst()) {
            do {
                PhoneTaskBean taskBean = new PhoneTaskBean();
                taskBean.setPhone_id(res.getInt(res.getColumnIndex("phone_id")));
                taskBean.setCon_id(res.getInt(res.getColumnIndex(KEY_ID)));
                taskBean.setPhone_cat_id(res.getInt(res.getColumnIndex("phone_cat_id")));
                taskBean.setPhone_k_id(res.getInt(res.getColumnIndex("phone_k_id")));
                taskBean.setPhone_title(res.getString(res.getColumnIndex("phone_title")));
                taskBean.setContactName(res.getString(res.getColumnIndex(KEY_FNAME)));
                taskBean.setContactNumber(res.getString(res.getColumnIndex(KEY_PH_NO)));
                taskBean.setPhone_from(res.getString(res.getColumnIndex("phone_from")));
                taskBean.setPhone_to(res.getString(res.getColumnIndex("phone_to")));
                taskBean.setPhone_repeat(res.getString(res.getColumnIndex("phone_repeat")));
                taskBean.setPhone_alarm(res.getString(res.getColumnIndex("phone_alarm")));
                taskBean.setPhone_notes(res.getString(res.getColumnIndex("phone_notes")));
                taskBean.setPhone_image(res.getString(res.getColumnIndex("phone_image")));
                taskBean.setPhone_date(res.getString(res.getColumnIndex("phone_date")));
                taskBean.setPhone_duration(res.getString(res.getColumnIndex("phone_duration")));
                taskBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                taskBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                taskBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                taskBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                taskList.add(taskBean);
            }
            while (res.moveToNext());
        }
        res.close();
        Log.e(TAG, "---" + taskList.size());
        return taskList;
    }

    /**
     * Looks a phone task up by its phone_id. The list is empty when the id is unknown or when its
     * category or contact row is gone.
     */
    public List<PhoneTaskBean> selectTaskPhonebookid(String id) {
        List<PhoneTaskBean> taskList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT * FROM task_phonebook diary INNER JOIN " + TABLE_category + " cat ON diary.phone_cat_id=cat.cat_id INNER JOIN " + TBL_MY_CONTACTS + " con ON diary.phone_k_id=con." + KEY_ID1 + " WHERE diary.phone_id=?", new String[]{id});
        if (res.moveToFirst()) {
            do {
                PhoneTaskBean taskBean = new PhoneTaskBean();
                taskBean.setPhone_id(res.getInt(res.getColumnIndex("phone_id")));
                taskBean.setCon_id(res.getInt(res.getColumnIndex(KEY_ID)));
                taskBean.setPhone_cat_id(res.getInt(res.getColumnIndex("phone_cat_id")));
                taskBean.setPhone_k_id(res.getInt(res.getColumnIndex("phone_k_id")));
                taskBean.setPhone_title(res.getString(res.getColumnIndex("phone_title")));
                taskBean.setContactName(res.getString(res.getColumnIndex(KEY_FNAME)));
                taskBean.setContactNumber(res.getString(res.getColumnIndex(KEY_PH_NO)));
                taskBean.setPhone_from(res.getString(res.getColumnIndex("phone_from")));
                taskBean.setPhone_to(res.getString(res.getColumnIndex("phone_to")));
                taskBean.setPhone_repeat(res.getString(res.getColumnIndex("phone_repeat")));
                taskBean.setPhone_alarm(res.getString(res.getColumnIndex("phone_alarm")));
                taskBean.setPhone_notes(res.getString(res.getColumnIndex("phone_notes")));
                taskBean.setPhone_image(res.getString(res.getColumnIndex("phone_image")));
                taskBean.setPhone_date(res.getString(res.getColumnIndex("phone_date")));
                taskBean.setPhone_duration(res.getString(res.getColumnIndex("phone_duration")));
                taskBean.setCat_name(res.getString(res.getColumnIndex("cat_name")));
                taskBean.setCat_color1(res.getString(res.getColumnIndex("cat_color1")));
                taskBean.setCat_color2(res.getString(res.getColumnIndex("cat_color2")));
                taskBean.setCat_color3(res.getString(res.getColumnIndex("cat_color3")));
                taskList.add(taskBean);
            }
            while (res.moveToNext());
        }
        res.close();
        return taskList;
    }

    /**
     * Returns 1 when the phone task existed, 0 otherwise. Nothing else refers to the row, so no
     * other table is changed.
     */
    public int deleteTaskPhonebook(String id_no) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("task_phonebook", "phone_id=?", new String[]{id_no});
    }

    /**
     * Rewrites every column the insert sets, keyed on phone_id = taskId. Returns true unless
     * update reports -1, so a missing taskId still yields true.
     */
    public boolean updateTaskPhonebook(String taskId, int cat_id, int con_id, String title, String from, String to,
                                String repeat, String alarm, String notes, String date, String org, String dur) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("phone_cat_id", cat_id);
        contentValues.put("phone_k_id", con_id);
        contentValues.put("phone_title", title);
        contentValues.put("phone_repeat", repeat);
        contentValues.put("phone_from", from);
        contentValues.put("phone_to", to);
        contentValues.put("phone_alarm", alarm);
        contentValues.put("phone_notes", notes);
        contentValues.put("phone_duration", dur);
        contentValues.put("phone_org_date", org);
        contentValues.put("phone_date", date);
        long p = db.update("task_phonebook", contentValues, "phone_id=?", new String[]{taskId});
        return p != -1;
    }

    /**
     * Inserts only when no row already has this mobile number. A repeat number is skipped
     * silently, with no signal to the caller.
     */
    public void addMyContact(String id, String fname, String no) {

        // checkContact closes the connection before returning, so getWritableDatabase below opens
        // a new one. That connection is closed again after the insert.
        if (checkContact(no) <= 0) {

            SQLiteDatabase db = this.getWritableDatabase();
            // Creating row
            ContentValues values = new ContentValues();
            values.put(KEY_ID, id);
            values.put(KEY_FNAME, fname);
            values.put(KEY_PH_NO, no);
            db.insert(TBL_MY_CONTACTS, null, values);
            // closing
            db.close();
        }
    }

    /**
     * Returns how many tbl_my_contacts rows have exactly this mobile_no. A null number is turned
     * into the text "null" by String.valueOf and compared as that. The connection is closed
     * afterwards.
     */
    public int checkContact(String no) {
        int status = 0;
        String countQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " where " + KEY_PH_NO + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(no)});
        status = cursor.getCount();
        cursor.close();
        db.close();
        return status;
    }

    /**
     * Returns each distinct mobile number once, in the order first seen. Rows are sorted by f_name
     * cast to a number. Names that are not numeric all cast to 0.0, so their relative order is
     * whatever SQLite yields.
     */
    public ArrayList<String> getMyContacts() {
        ArrayList<String> my_list = new ArrayList<String>();

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT  * FROM " + TBL_MY_CONTACTS + " ORDER BY CAST(" + KEY_FNAME + " AS REAL)", null);

        if (res.moveToFirst()) {
            do {
                // contains scans the list for each row, so duplicate numbers from separate contact
                // rows collapse into the first occurrence.
                if (!my_list.contains(res.getString(res.getColumnIndex(KEY_PH_NO)))) {
                    my_list.add(res.getString(res.getColumnIndex(KEY_PH_NO)));
                }
            } while (res.moveToNext());
        }
        res.close();
        db.close();
        return my_list;
    }

    /**
     * Total row count of tbl_my_contacts, read from a SELECT * cursor. The connection is closed
     * afterwards.
     */
    public int countMyContacts() {
        int status = 0;
        String countQuery = "SELECT  * FROM " + TBL_MY_CONTACTS;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        status = cursor.getCount();
        cursor.close();
        db.close();
        return status;
    }

    /**
     * Removes every saved contact and returns how many rows went. Phone tasks pointing at those
     * k_ids then drop out of all the joined phone queries.
     */
    public int deleteContactAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        int status = db.delete(TBL_MY_CONTACTS, null, null);
        return status;
    }

    /**
     * Matches on the text id column, not k_id, so several rows can come back if the same id was
     * saved more than once. m_id is that text id read as an int.
     */
    public ArrayList<ContactBean> getMyContactsId(String id) {
        ArrayList<ContactBean> contactBeanArray = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT  * FROM " + TBL_MY_CONTACTS + " where " + KEY_ID + "=?", new String[]{id});
        if (res.moveToFirst()) {
            do {
                ContactBean contactBean = new ContactBean();
                contactBean.setK_id(res.getInt(res.getColumnIndex(KEY_ID1)));
                contactBean.setM_id(res.getInt(res.getColumnIndex(KEY_ID)));
                contactBean.setContactName(res.getString(res.getColumnIndex(KEY_FNAME)));
                contactBean.setContactNumber(res.getString(res.getColumnIndex(KEY_PH_NO)));
                contactBeanArray.add(contactBean);
            } while (res.moveToNext());
        }
        res.close();
        Log.e("contactList---", "---" + contactBeanArray.size());
        return contactBeanArray;
    }

    /**
     * Lists k_id, name and number for every saved contact, sorted by f_name. Each bean starts
     * unselected.
     */
    public ArrayList<ContactBean> getMyContactsGroup1() {
        ArrayList<ContactBean> my_list = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        // The second column string becomes part of the SELECT list as written. Each comma in
        // mobile_no is replaced by a newline under the alias new_m, so "111,222" is returned as
        // two lines.
        Cursor res = db.query(TBL_MY_CONTACTS, new String[]{KEY_ID1 + "," + KEY_FNAME + " , " + "REPLACE(" + KEY_PH_NO + ",',','\n') AS new_m "}, null, null, null, null, KEY_FNAME + " ASC");
        res.moveToFirst();
        if (res.getCount() > 0) {

            do {
                ContactBean contactBean = new ContactBean();
                contactBean.setK_id(res.getInt(res.getColumnIndex(KEY_ID1)));
                contactBean.setContactName(res.getString(res.getColumnIndex(KEY_FNAME)));
                contactBean.setContactNumber(res.getString(res.getColumnIndex("new_m")));
                contactBean.setSelected(false);
                if (my_list.size() < res.getCount()) {
                    my_list.add(contactBean);
                } else {
                    break;
                }

            } while (res.moveToNext());
        }
        res.close();
        return my_list;
    }

    /**
     * Returns the id of the last row when ordered by the text id column. Text order places "10"
     * before "9", so with ids "9" and "10" this returns "9". An empty table returns "".
     */
    public String getLastContacts() {
        String id = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery("SELECT  * FROM " + TBL_MY_CONTACTS + " order by " + KEY_ID, null);

        // moveToLast lands on the final row. The moveToNext that follows then returns false, so
        // the body runs once.
        if (res.moveToLast()) {
            do {
                id = res.getString(res.getColumnIndex(KEY_ID));
            } while (res.moveToNext());
        }
        res.close();
        return id;
    }

    /**
     * The constructor fixes the version at 1, so the helper never calls this while the file is at
     * version 1. Raising the version would reach this empty body and leave the existing tables
     * unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


    }
}
