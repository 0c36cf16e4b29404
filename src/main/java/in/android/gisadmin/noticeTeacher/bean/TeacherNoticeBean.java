/*
 * Holds one teacher notice as Gson builds it from JSON, with public fields and a getter and setter
 * for each. Several fields take their values from JSON keys that differ from the field names, so
 * the SerializedName annotations, not the field names, decide which key fills which field.
 */
package in.android.gisadmin.noticeTeacher.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TeacherNoticeBean {



    public String notice_id;
    public String title, desc;
    public String notice_date;


    /**
     * Filled from the JSON key notice_type, while the JSON key view_type goes to dis_Status below,
     * so changing either annotation changes which value each getter returns.
     */
    @SerializedName("notice_type")
    public String view_type;

    @SerializedName("view_type")
    public String dis_Status;

    /**
     * Receives the emp_id_list value as one unparsed string.
     */
    @SerializedName("emp_id_list")
    public String standard;

    /**
     * Receives the class_list value, also kept as a single string rather than a list.
     */
    @SerializedName("class_list")
    public String class_id;

    public String notice_by;
    public String file_count;
    /**
     * Without an annotation Gson fills this from the key file_list as a plain string. The List
     * form further down is a separate field read from the key filelist, and nothing here keeps the
     * two in step.
     */
    public String file_list;

    public List<String> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<String> filelist) {
        this.filelist = filelist;
    }

    public List<String> filelist;


    public String getDis_Status() {
        return dis_Status;
    }

    public void setDis_Status(String dis_Status) {
        this.dis_Status = dis_Status;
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

    public String getNotice_by() {
        return notice_by;
    }

    public void setNotice_by(String notice_by) {
        this.notice_by = notice_by;
    }
}
