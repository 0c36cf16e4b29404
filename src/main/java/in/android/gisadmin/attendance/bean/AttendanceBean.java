/*
 * Holds one parsed row as plain fields that are read through getters. Only att_status and the six
 * calendar fields can also be set. Parcelable is done by hand: writeToParcel writes each field in
 * a fixed order, the Parcel constructor reads them back in exactly that order, and CREATOR lets
 * Android rebuild single beans and arrays from a Parcel.
 */
package in.android.gisadmin.attendance.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One row of an attendance answer (a student with present/absent, or a lecture's header), filled
 * by Gson with JSON key = field name; att_status is a JSON boolean. CalendarActivity and
 * DataHelper use it for calendar events (c_id, type, desc, from_date, to_date, create_by).
 * Parcelable, because the attendance detail screen hands its student list to the edit screen.
 */
public class AttendanceBean implements Parcelable {

    /**
     * The field names double as JSON keys, so renaming one leaves it null after parsing, even
     * though the code still compiles.
     */
    private String att_id;
    private String att_date;
    private String streem;
    private String snd;
    private String _class;
    private String t_from;
    /**
     * As a primitive, a missing att_status key leaves false, which every screen using isAtt_status
     * reads as absent.
     */
    private boolean att_status;
    private String roll_no;
    private String student_id;
    private String std_id;
    private String user_id;
    private String name;
    private String enr_no;
    private String mobile_no;
    private String email;

    /**
     * These six fields have setters, so an event can be filled in code as well as parsed from
     * JSON.
     */
    private String c_id;
    private String type;
    private String desc;
    private String from_date;
    private String to_date;
    private String create_by;

    public AttendanceBean() {
    }

    /**
     * The read order must match writeToParcel field for field. Adding a field at a different
     * position in one of the two shifts every later value into the wrong field.
     */
    protected AttendanceBean(Parcel in) {
        att_id = in.readString();
        att_date = in.readString();
        streem = in.readString();
        snd = in.readString();
        _class = in.readString();
        t_from = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, mirroring writeByte below.
        att_status = in.readByte() != 0;
        roll_no = in.readString();
        student_id = in.readString();
        std_id = in.readString();
        user_id = in.readString();
        name = in.readString();
        enr_no = in.readString();
        mobile_no = in.readString();
        email = in.readString();
        c_id = in.readString();
        type = in.readString();
        desc = in.readString();
        from_date = in.readString();
        to_date = in.readString();
        create_by = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(att_id);
        dest.writeString(att_date);
        dest.writeString(streem);
        dest.writeString(snd);
        dest.writeString(_class);
        dest.writeString(t_from);
        // Parcel has no plain boolean writer used here, so the status is packed into a byte that
        // the constructor reads back.
        dest.writeByte((byte) (att_status ? 1 : 0));
        dest.writeString(roll_no);
        dest.writeString(student_id);
        dest.writeString(std_id);
        dest.writeString(user_id);
        dest.writeString(name);
        dest.writeString(enr_no);
        dest.writeString(mobile_no);
        dest.writeString(email);
        dest.writeString(c_id);
        dest.writeString(type);
        dest.writeString(desc);
        dest.writeString(from_date);
        dest.writeString(to_date);
        dest.writeString(create_by);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    /**
     * Android finds this through reflection by its exact name, so it must stay public, static,
     * final and called CREATOR.
     */
    public static final Creator<AttendanceBean> CREATOR = new Creator<AttendanceBean>() {
        @Override
        public AttendanceBean createFromParcel(Parcel in) {
            return new AttendanceBean(in);
        }

        @Override
        public AttendanceBean[] newArray(int size) {
            return new AttendanceBean[size];
        }
    };

    public String getAtt_id() {
        return att_id;
    }

    public String getAtt_date() {
        return att_date;
    }

    public String getStreem() {
        return streem;
    }

    public String getSnd() {
        return snd;
    }

    public String get_class() {
        return _class;
    }

    public String getT_from() {
        return t_from;
    }

    public boolean isAtt_status() {
        return att_status;
    }

    /**
     * att_status is the only attendance field with a setter, so a parsed student's present/absent
     * mark can be flipped in place.
     */
    public void setAtt_status(boolean att_status) {
        this.att_status = att_status;
    }

    public String getRoll_no() {
        return roll_no;
    }

    public String getStudent_id() {
        return student_id;
    }

    public String getStd_id() {
        return std_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getEnr_no() {
        return enr_no;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getEmail() {
        return email;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getFrom_date() {
        return from_date;
    }

    public void setFrom_date(String from_date) {
        this.from_date = from_date;
    }

    public String getTo_date() {
        return to_date;
    }

    public void setTo_date(String to_date) {
        this.to_date = to_date;
    }

    public String getCreate_by() {
        return create_by;
    }

    public void setCreate_by(String create_by) {
        this.create_by = create_by;
    }
}
