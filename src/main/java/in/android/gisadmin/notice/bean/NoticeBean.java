/*
 * Holds one notice as Gson fills it. Every field is public and also has a getter and setter, so
 * callers may use either. Gson matches a field by its own name, or by the SerializedName key where
 * one is given. The four annotated fields therefore take values from keys with other names: a JSON
 * "view_type":"g" ends up in dis_Status, not in the field named view_type. Fields with no matching
 * key in a response stay null.
 */
package in.android.gisadmin.notice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A student notice, read by Gson from display_notice_for_employee (result = general, result1 = personal),
 * select_notice and select_student_notice. The keys are the names the notice was sent under, as in
 * TeacherNoticeBean: notice_type (t/i/d/a/v) lands in view_type, view_type (g/s) in dis_Status, snd_list in
 * standard, class_list in class_id. type is "p" for a personal notice; filelist is file_list split by the
 * fragments.
 */
public class NoticeBean {
    public String notice_id;
    public String title;
    public String desc;
    public String notice_date;
    /**
     * Gson fills this from JSON notice_type, so getView_type returns the notice_type value
     * (t/i/d/a/v), not the g/s flag.
     */
    @SerializedName("notice_type")
    public String view_type;
    /**
     * The JSON key view_type lands here. If the annotations are removed, Gson would fill view_type
     * from the key of the same name, and the two values would swap.
     */
    @SerializedName("view_type")
    public String dis_Status;
    /**
     * snd_list text is kept as sent, with no splitting done here.
     */
    @SerializedName("snd_list")
    public String standard;
    @SerializedName("class_list")
    public String class_id;
    /**
     * No annotation, so this reads the JSON key type; "p" marks a personal notice.
     */
    public String type;
    public String student_id;
    public String student_name;
    public String notice_by;
    /**
     * The count arrives as text; any arithmetic needs the caller to parse it.
     */
    public String file_count;
    /**
     * Raw file list text as sent; the list form lives in filelist.
     */
    public String file_list;

    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getNotice_date() {
        return notice_date;
    }

    public void setNotice_date(String notice_date) {
        this.notice_date = notice_date;
    }

    public String getView_type() {
        return view_type;
    }

    public void setView_type(String view_type) {
        this.view_type = view_type;
    }

    public String getDis_Status() {
        return dis_Status;
    }

    public void setDis_Status(String dis_Status) {
        this.dis_Status = dis_Status;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStudent_id() {
        return student_id;
    }

    public void setStudent_id(String student_id) {
        this.student_id = student_id;
    }

    public String getStudent_name() {
        return student_name;
    }

    public void setStudent_name(String student_name) {
        this.student_name = student_name;
    }

    public String getNotice_by() {
        return notice_by;
    }

    public void setNotice_by(String notice_by) {
        this.notice_by = notice_by;
    }

    public String getFile_count() {
        return file_count;
    }

    public void setFile_count(String file_count) {
        this.file_count = file_count;
    }

    public String getFile_list() {
        return file_list;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }

    /**
     * filelist has no annotation, so Gson looks for a key named filelist. If there is none it
     * stays null until a caller sets it, usually from file_list.
     */
    public List<String> filelist;

    public List<String> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<String> filelist) {
        this.filelist = filelist;
    }
}
