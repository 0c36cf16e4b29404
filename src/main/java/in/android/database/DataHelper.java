/*
 * Manages the app's local SQLite store: onCreate builds seven tables the first time the database
 * file is made, and each other method opens the database through the helper and runs inserts,
 * updates, deletes or queries on one table. Test questions, posts, images, contacts, news,
 * magazines and calendar events live in separate tables with no links between them. Rows read back
 * become SDPBean, AttendanceBean or plain strings. Several contact methods close the database
 * after use, and the next getWritableDatabase call reopens it.
 */
package in.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import in.android.action.Webservice;
import in.android.bean.SDPBean;
import in.android.gisadmin.attendance.bean.AttendanceBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    /**
     * The file name embeds Webservice.db_name, so each value of that setting gets its own database
     * file.
     */
    public static final String DATABASE_NAME = "SOFT_" + Webservice.db_name + ".db";

    private static final String TBL_MAGAZINE = "tbl_magazine";
    private static final String TBL_NEWS = "tbl_news";

    // contacts table name
    private static final String TBL_MY_CONTACTS = "tbl_my_contacts";
    /**
     * KEY_ID holds a text id supplied by the caller, while KEY_ID1 is the autoincrement primary
     * key of the contacts table.
     */
    private static final String KEY_ID = "id";
    private static final String KEY_ID1 = "k_id";
    private static final String KEY_FNAME = "f_name";
    private static final String KEY_PH_NO = "mobile_no";

    private Context context;

    private String TAG = "Sqlite";

    public DataHelper(Context c) {
        super(c, DATABASE_NAME, null, DATABASE_VERSION);
        context = c;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // onCreate runs only when the database file does not exist yet; the IF NOT EXISTS clauses
        // make those statements no-ops for a table already present.
        String tableApp = "CREATE TABLE IF NOT EXISTS contact_list (con_id INTEGER PRIMARY KEY AUTOINCREMENT, con_name TEXT,con_no TEXT)";
        db.execSQL(tableApp);
        String CREATE_TABLE_POST = "CREATE TABLE IF NOT EXISTS post_list (post_id TEXT,title TEXT,desc TEXT ,type TEXT ,total_like TEXT,total_comment TEXT,last_comment TEXT,last_cooment_user TEXT,image TEXT,like TEXT ,post_by TEXT ,post_by1 TEXT ,post_date TEXT ,filelist TEXT,file_count TEXT)";
        db.execSQL(CREATE_TABLE_POST);
        String perDetail = "CREATE TABLE IF NOT EXISTS image_list (image TEXT)";
        db.execSQL(perDetail);
        // exam_test_status, exam_test_skip and exam_test_flag default to 0, so an insert that
        // omits them stores 0.
        String profileTable = "CREATE TABLE IF NOT EXISTS exam_test_que (exam_test_id INTEGER  ,que_id TEXT,que TEXT,image TEXT ,type TEXT,ans_a TEXT,ans_b TEXT ,ans_c TEXT,ans_d TEXT,right_ans TEXT,sright_ans TEXT,right_ans_mk TEXT,exam_test_status INTEGER DEFAULT 0,exam_test_skip INTEGER DEFAULT 0,exam_test_flag INTEGER DEFAULT 0)";
        db.execSQL(profileTable);
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TBL_MY_CONTACTS + "("
                + KEY_ID1 + " INTEGER PRIMARY KEY AUTOINCREMENT," + KEY_ID
                + " TEXT," + KEY_FNAME + " TEXT,"
                + KEY_PH_NO + " TEXT )";
        db.execSQL(CREATE_CONTACTS_TABLE);
        String CREATE_NEWS_TABLE = "create table " + TBL_NEWS + " ( news_id INTEGER PRIMARY KEY AUTOINCREMENT , news_name VARCHAR , news_logo INTEGER " +
                ", news_url VARCHAR, news_edition VARCHAR , news_status VARCHAR);";
        db.execSQL(CREATE_NEWS_TABLE);
        String CREATE_MAGAZINE_TABLE = "create table " + TBL_MAGAZINE + " ( magz_id INTEGER PRIMARY KEY AUTOINCREMENT , magz_name VARCHAR , magz_logo INTEGER " +
                ", magz_url VARCHAR, magz_edition VARCHAR , magz_status VARCHAR);";
        db.execSQL(CREATE_MAGAZINE_TABLE);
        String Tbl_Calender_Events = "CREATE TABLE IF NOT EXISTS Calender_Event(e_id INTEGER PRIMARY KEY AUTOINCREMENT,c_id INTEGER,e_type TEXT,e_desc TEXT,e_from_date TEXT,e_to_date TEXT,e_create_by TEXT)";
        db.execSQL(Tbl_Calender_Events);
    }

    /**
     * Runs only when DATABASE_VERSION is higher than the version stored in the file; it makes no
     * schema change, so tables added to onCreate reach only newly created databases.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public int deleteTestAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause deletes every row; the result is the number of rows removed.
        return db.delete("exam_test_que", null, null);
    }

    public boolean insertTest(int exam_test_id, String que_id, String que, String image, String type, String ans_a, String ans_b, String ans_c, String ans_d, String right_ans) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("exam_test_id", exam_test_id);
        contentValues.put("que_id", que_id);
        contentValues.put("que", que);
        contentValues.put("image", image);
        contentValues.put("type", type);
        contentValues.put("ans_a", ans_a);
        contentValues.put("ans_b", ans_b);
        contentValues.put("ans_c", ans_c);
        contentValues.put("ans_d", ans_d);
        // A new question starts with right_ans_mk "0" and with sright_ans and exam_test_flag set
        // to "h"; status and skip are not put, so they take their column default of 0 until
        // updateTestQue overwrites them.
        contentValues.put("right_ans_mk", "0");
        contentValues.put("right_ans", right_ans);
        contentValues.put("sright_ans", "h");
        contentValues.put("exam_test_flag", "h");
        long id = db.insert("exam_test_que", null, contentValues);
        // insert returns -1 on failure and the new rowid otherwise, so any other value means
        // success.
        if (id == -1)
            return false;
        else
            return true;
    }

    public boolean updateTestQue(String que_id, String sright_ans, String right_ans_mk, int exam_test_status, int exam_test_skip, String exam_test_flag) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("sright_ans", sright_ans);
        contentValues.put("right_ans_mk", right_ans_mk);
        contentValues.put("exam_test_status", exam_test_status);
        contentValues.put("exam_test_skip", exam_test_skip);
        contentValues.put("exam_test_flag", exam_test_flag);
        // update returns the number of rows matched by que_id, not a rowid: zero means no question
        // had that id, and a que_id stored twice updates both rows.
        long id = db.update("exam_test_que", contentValues, "que_id=?", new String[]{que_id});
        if (id <= 0)
            return false;
        else
            return true;
    }

    public int skipCount(int exam_test_skip) {
        int count = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // The int is concatenated into the SQL. count(exam_test_skip) counts the non-null matches,
        // so three questions with skip 1 make skipCount(1) return 3.
        String countQuery = "Select count(exam_test_skip) from exam_test_que WHERE  exam_test_skip=" + exam_test_skip;
        Cursor c1 = db.rawQuery(countQuery, null);
        if (c1.moveToFirst()) {
            count = c1.getInt(0);
        }
        c1.close();
        return count;
    }

    public boolean insertImage(String image) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("image", image);
        long id = db.insert("image_list", null, contentValues);
        if (id == -1)
            return false;
        else
            return true;
    }

    public boolean insertPost(String post_id, String title, String desc, String type, String post_by, String post_by1, String post_date, String total_like, String total_comment, String last_comment, String last_cooment_user, String image, String like, String filelist) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();
        contentValues.put("post_id", post_id);
        contentValues.put("title", title);
        contentValues.put("desc", desc);
        contentValues.put("type", type);
        contentValues.put("post_by", post_by);
        contentValues.put("post_by1", post_by1);
        contentValues.put("post_date", post_date);
        contentValues.put("total_like", total_like);
        contentValues.put("total_comment", total_comment);
        contentValues.put("last_comment", last_comment);
        contentValues.put("last_cooment_user", last_cooment_user);
        contentValues.put("image", image);
        contentValues.put("like", like);
        contentValues.put("filelist", filelist);
        long id = db.insert("post_list", null, contentValues);
        if (id == -1)
            return false;
        else
            return true;
    }

    public List<SDPBean> selectPost() {
        SQLiteDatabase db = this.getWritableDatabase();
        // post_id is a TEXT column, so descending order compares strings: ids 9, 10 and 2 come out
        // as 9, 2, 10.
        String selectQuery = "Select *from post_list order by post_id desc";
        Cursor cursor = db.rawQuery(selectQuery, null);
        List<SDPBean> searchlist = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                SDPBean temp = new SDPBean();
                temp.setPost_id(cursor.getString(cursor.getColumnIndex("post_id")));
                temp.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                temp.setDesc(cursor.getString(cursor.getColumnIndex("desc")));
                temp.setType(cursor.getString(cursor.getColumnIndex("type")));
                temp.setPost_by(cursor.getString(cursor.getColumnIndex("post_by")));
                temp.setPost_by1(cursor.getString(cursor.getColumnIndex("post_by1")));
                temp.setPost_date(cursor.getString(cursor.getColumnIndex("post_date")));
                temp.setTotal_like(cursor.getString(cursor.getColumnIndex("total_like")));
                temp.setLike(cursor.getString(cursor.getColumnIndex("like")));
                temp.setTotal_comment(cursor.getString(cursor.getColumnIndex("total_comment")));
                temp.setLast_comment(cursor.getString(cursor.getColumnIndex("last_comment")));
                temp.setLast_cooment_user(cursor.getString(cursor.getColumnIndex("last_cooment_user")));
                temp.setImage(cursor.getString(cursor.getColumnIndex("image")));
                String fileList = cursor.getString(cursor.getColumnIndex("filelist"));
                // filelist is stored as one comma-joined string, so a.jpg,b.jpg becomes a
                // two-element list and an empty string becomes a one-element list holding an empty
                // string. Arrays.asList fixes the list's size, so callers cannot add or remove
                // entries.
                temp.setFileList(Arrays.asList(fileList.split(",")));
                searchlist.add(temp);
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e(TAG, "---" + searchlist.size());
        return searchlist;
    }

    public int deletePost(String post_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("post_list", "post_id=?", new String[]{post_id});
    }

    public int deletePostAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("post_list", null, null);
    }

    public void addMyContact(String id, String f_name, String mobile_no) {
        // Deduplicates by mobile number: the insert runs only when no stored row has this number,
        // so a second call with the same number but another name is ignored.
        int count = checkContact(mobile_no);
        if (count <= 0) {
            // checkContact has closed the database, so this call reopens it before the insert.
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_ID, id);
            contentValues.put(KEY_FNAME, f_name);
            contentValues.put(KEY_PH_NO, mobile_no);
            db.insert(TBL_MY_CONTACTS, null, contentValues);
            db.close(); // Closing database connection
        }
    }

    public int checkContact(String p_no) {
        String countQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " where " + KEY_PH_NO + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The result is the number of rows with this exact number; String.valueOf turns a null
        // argument into the text null.
        Cursor cursor = db.rawQuery(countQuery, new String[]{String.valueOf(p_no)});
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    public int deleteContactAll() {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("tbl_my_contacts", null, null);
    }

    public ArrayList<String> getMyContacts() {
        ArrayList<String> contact_list = new ArrayList<>();
        // Sorting casts f_name to REAL, so names that look numeric sort by value, while any other
        // text casts to 0 and ties with the rest.
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " ORDER BY CAST(f_name AS REAL)";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                // Only phone numbers are returned, each kept at its first occurrence; contains
                // scans the whole list, so the cost grows with the square of the row count.
                if (!contact_list.contains(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)))) {
                    contact_list.add(cursor.getString(cursor.getColumnIndex(KEY_PH_NO)));
                }
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return contact_list;
    }

    public String getLastContacts() {
        String id = "";
        // Orders by the text id column, so the last row holds the greatest id compared as a
        // string: 9 comes after 10.
        String selectQuery = "SELECT  * FROM " + TBL_MY_CONTACTS + " order by " + KEY_ID;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToLast lands on the final row and the following moveToNext returns false, so the
        // loop body runs once; an empty table leaves id as the empty string.
        if (cursor.moveToLast()) {
            do {
                id = cursor.getString(cursor.getColumnIndex(KEY_ID));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return id;
    }

    public void InsertCalenderEvent(String c_id, String type, String desc, String from_date, String to_date, String create_by) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // c_id is declared INTEGER, so by column affinity SQLite stores numeric text given here as
        // an integer.
        contentValues.put("c_id", c_id);
        contentValues.put("e_type", type);
        contentValues.put("e_desc", desc);
        contentValues.put("e_from_date", from_date);
        contentValues.put("e_to_date", to_date);
        contentValues.put("e_create_by", create_by);
        db.insert("Calender_Event", null, contentValues);
    }

    public void deleteCalender() {
        SQLiteDatabase db = this.getWritableDatabase();
        // A null where clause removes every stored event.
        db.delete("Calender_Event", null, null);
    }

    public String selectedevent(String date) {
        SQLiteDatabase db = this.getReadableDatabase();
        String select = "select e_type from Calender_Event where " +
                "e_from_date=? OR e_to_date=?";
        Log.e("select=", select);
        String dateArg = String.valueOf(date);
        // The same date is bound to both placeholders, matching events that start or end on it;
        // days strictly between the two dates are not matched, and the comparison is an exact
        // string match.
        Cursor cursor = db.rawQuery(select, new String[]{dateArg, dateArg});
        String e_type = "";
        if (cursor.moveToFirst()) {
            do {
                // Types of all matching events are joined with no separator, so types A and B give
                // AB; no match returns the empty string.
                e_type = e_type + cursor.getString(cursor.getColumnIndex("e_type"));
            } while (cursor.moveToNext());
        }
        cursor.close();
        Log.e("type==", date + e_type);
        return e_type;
    }

    public ArrayList<AttendanceBean> SelectedData(String date) {
        SQLiteDatabase db = this.getReadableDatabase();
        String select = "select * from Calender_Event where e_from_date=?";
        Log.e("select1=", select);
        // Unlike selectedevent, this matches only the start date, so an event is returned for its
        // first day alone.
        Cursor cursor = db.rawQuery(select, new String[]{String.valueOf(date)});
        ArrayList<AttendanceBean> abean = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // e_id is not copied; each bean carries c_id, the key DeleteEvent uses.
                AttendanceBean bean = new AttendanceBean();
                bean.setC_id(cursor.getString(cursor.getColumnIndex("c_id")));
                bean.setDesc(cursor.getString(cursor.getColumnIndex("e_desc")));
                bean.setFrom_date(cursor.getString(cursor.getColumnIndex("e_from_date")));
                bean.setTo_date(cursor.getString(cursor.getColumnIndex("e_to_date")));
                bean.setCreate_by(cursor.getString(cursor.getColumnIndex("e_create_by")));
                bean.setType(cursor.getString(cursor.getColumnIndex("e_type")));
                abean.add(bean);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return abean;
    }

    public void DeleteEvent(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deletes every row that shares this c_id, which can be more than one event, since c_id is
        // not unique.
        db.delete("Calender_Event", "c_id=?", new String[]{id});
    }
}
