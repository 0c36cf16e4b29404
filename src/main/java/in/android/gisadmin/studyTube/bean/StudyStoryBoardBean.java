/*
 * Holds one storyboard entry as public fields with accessors and no logic. It implements
 * Serializable, so the whole object can travel in an Intent extra or Bundle. Every field is a
 * primitive, a String or a List<String>. Serialization succeeds only if the runtime List assigned
 * to files is itself serializable, such as an ArrayList.
 */
package in.android.gisadmin.studyTube.bean;

import java.io.Serializable;
import java.util.List;

public class StudyStoryBoardBean implements Serializable {

    public int s_id, sem,file_count;
    public String snd,e_sub_name,title,type,des;

    /**
     * a_id has no getter or setter and is reached only through the public field.
     */
    public int v_id,a_id;
    public String file_list;
    /**
     * The setter keeps the list it is given, so files and file_count can disagree unless the
     * caller keeps them in step.
     */
    public List<String> files;

    public int getS_id() {
        return s_id;
    }

    public void setS_id(int s_id) {
        this.s_id = s_id;
    }

    public int getSem() {
        return sem;
    }

    public void setSem(int sem) {
        this.sem = sem;
    }

    public int getFile_count() {
        return file_count;
    }

    public void setFile_count(int file_count) {
        this.file_count = file_count;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getFile_list() {
        return file_list;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }

    public List<String> getFiles() {
        return files;
    }

    public void setFiles(List<String> files) {
        this.files = files;
    }

    public int getV_id() {
        return v_id;
    }

    public void setV_id(int v_id) {
        this.v_id = v_id;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
