/*
 * Holds the data for one audio entry in plain public fields with getter and setter pairs and no
 * logic of its own. The int fields default to 0 and the reference fields to null until they are
 * set. The file_count, file_list and files values are stored independently, and nothing here keeps
 * them consistent with each other.
 */
package in.android.gisadmin.studyTube.bean;

import java.util.List;

public class AudioBean {

    public int a_id, sem;
    public String snd, e_sub_name, e_ch_name, des;
    public int file_count;
    public String file_list;
    /**
     * Stored as given, so a caller's later changes to the list show through this getter.
     */
    public List<String> files;

    /**
     * The accessor pair named for v_id reads and writes a_id, because this class has no v_id
     * field.
     */
    public int getV_id() {
        return a_id;
    }

    public void setV_id(int a_id) {
        this.a_id = a_id;
    }

    public int getSem() {
        return sem;
    }

    public void setSem(int sem) {
        this.sem = sem;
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

    public String getE_ch_name() {
        return e_ch_name;
    }

    public void setE_ch_name(String e_ch_name) {
        this.e_ch_name = e_ch_name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getFile_count() {
        return file_count;
    }

    public void setFile_count(int file_count) {
        this.file_count = file_count;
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
}
