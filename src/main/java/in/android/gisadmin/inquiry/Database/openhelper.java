/*
 * Stores inquiry records in a local SQLite database with a single inquiry table. Insert adds one
 * row, delete empties the table, and select returns a cursor over rows that match optional
 * filters. Each call fetches a database from the helper into the shared db field before it runs
 * SQL.
 */
package in.android.gisadmin.inquiry.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class openhelper extends SQLiteOpenHelper
{
private Context ct;
    SQLiteDatabase db;

    public openhelper(Context context)
    {
        // The database file is "Counsiler.db" at schema version 1, and onCreate builds the table
        // the first time the file is opened.
        super(context,"Counsiler.db",null,1);
        ct=context;
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Every column is untyped varchar text except in_id, which SQLite assigns as an increasing
        // key.
        db.execSQL("create table inquiry (in_id Integer PRIMARY KEY AUTOINCREMENT,u_name varchar,school_nm varchar,institute_nm varchar,institute_id varchar,in_by varchar,in_date varchar,med varchar,stnd varchar,city varchar,address varchar,mobile varchar,gender varchar,admission_type varchar,ad_status varchar,counsiler_id varchar,visitor_nm varchar)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }

    public void Insert(String u_name, String school_nm, String institute_nm, String institute_id, String in_by, String in_date, String med, String stnd, String city, String address,String mobile,String gender,String admission_type,String ad_status,String counsiler_id,String visitor_nm)
    {
        db=getWritableDatabase();
        // The sixteen values bind to the "?" placeholders by position, so the argument order must
        // follow the column list exactly.
        db.execSQL("insert into inquiry (u_name ,school_nm ,institute_nm ,institute_id ,in_by ,in_date ,med ,stnd ,city ,address ,mobile ,gender ,admission_type ,ad_status,counsiler_id,visitor_nm)values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{u_name,school_nm,institute_nm,institute_id,in_by,in_date,med,stnd,city,address,mobile,gender,admission_type,ad_status,counsiler_id,visitor_nm});

    }
    public void delete()
    {
        db=getWritableDatabase();
        // Removes every row but keeps the table. Under AUTOINCREMENT, new in_id values still
        // continue past the old ones.
        db.execSQL("delete from inquiry");
    }
    public Cursor select(String institute_id,String status,String gender,String stand,String medium,String counslor_id,String admission_type)
    {
        db=getReadableDatabase();
        // Bound values for the "?" placeholders, in query order
        ArrayList<String> arr = new ArrayList<>();
        // "1=1" lets each filter add its "AND ..." clause without checking whether an earlier
        // clause exists.
        String query="select * from inquiry where 1=1 ";
        // "0" means "no filter" here and for the standard, medium, counsellor and admission type
        // values.
        if (!institute_id.equals("0"))
        {
            // Institute is the first filter checked, so rebuilding the query from scratch matches
            // appending to the base query.
            query="select * from inquiry where 1=1 AND institute_id=?";
            arr.add(institute_id);
        }
        // "All Status" and, below, "Both" are the values that skip the status and gender filters.
        if (!status.equals("All Status"))
        {
            query=query+"AND ad_status=?";
            arr.add(status);
        }
        if (!gender.equals("Both"))
        {
            query=query+"AND gender=?";
            arr.add(gender);
        }
        if (!stand.equals("0"))
        {
            query=query+"AND stnd=?";
            arr.add(stand);
        }
        if (!medium.equals("0"))
        {
            query=query+"AND med=?";
            arr.add(medium);
        }
        if (!counslor_id.equals("0"))
        {
            query=query+"AND counsiler_id=?";
            arr.add(counslor_id);
        }
        // For example, institute "5", status "All Status", gender "Both" and "0" for the rest give
        // "...1=1 AND institute_id=?" with arguments ["5"]. Passing "0" everywhere selects all
        // rows with no arguments.
        if (!admission_type.equals("0"))
        {
            query=query+"AND admission_type=?";
            arr.add(admission_type);
        }

        Log.e("query==",query);

        // Arguments were added in the same order as their placeholders. The caller receives the
        // open cursor and is responsible for closing it.
        Cursor c=db.rawQuery(query,arr.toArray(new String[0]));
        return c;
    }
}
