package in.android.bean;

import java.util.List;

/**
 * An essay (sa_id), old question paper (q_id) or blue print (b_id) of a subject, filled by Gson
 * from display_sa_by_subject, select_sa, display_old_que_paper_by_subject, select_old_que_paper and
 * display_blueprint_by_subject. file_list is the comma-separated file URLs; fileList is that list
 * split up on the phone and is not part of the JSON.
 */
public class StudyEassyBean {
    public String sa_id, q_id, b_id, title, desc, type, file_list, file_count, snd, sem, sub_id, streem,
            create_date, create_by;
    private transient List<String> fileList;

    public String getSa_id() {
        return sa_id;
    }

    public String getQ_id() {
        return q_id;
    }

    public String getB_id() {
        return b_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getFile_list() {
        return file_list;
    }

    public String getFile_count() {
        return file_count;
    }

    public String getSnd() {
        return snd;
    }

    public String getSem() {
        return sem;
    }

    public String getSub_id() {
        return sub_id;
    }

    public String getStreem() {
        return streem;
    }

    public String getCreate_date() {
        return create_date;
    }

    public String getCreate_by() {
        return create_by;
    }

    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }
}
