package in.android.gisadmin.hostel.bean;

import java.util.List;

/**
 * One hostel post (display_hostel_post_for_admin, select_hostel_post). type is "t" text, "i"
 * images, "d" documents, "v" video links or "a" audio; file_list is the comma-joined file URLs and
 * file_count their number. filelist is not in the JSON: the list screen fills it from file_list.
 */
public class HostelBean {

    public String post_id;
    public String type;
    public String title;
    public String desc;
    public String post_date;
    public String post_by;
    public String file_list;
    public String file_count;
    private transient List<String> filelist;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getPost_by() {
        return post_by;
    }

    public void setPost_by(String post_by) {
        this.post_by = post_by;
    }

    public String getFile_list() {
        return file_list;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }

    public String getFile_count() {
        return file_count;
    }

    public void setFile_count(String file_count) {
        this.file_count = file_count;
    }

    public List<String> getFilelist() {
        return filelist;
    }

    public void setFilelist(List<String> filelist) {
        this.filelist = filelist;
    }
}
