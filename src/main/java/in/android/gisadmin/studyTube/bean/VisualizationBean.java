/*
 * Holds one visualization entry with the same field layout as AudioBean, using public fields,
 * plain accessors and no logic. Unlike AudioBean, its id field is v_id and the getV_id and setV_id
 * pair accesses that field directly. Unset ints stay 0 and unset references stay null.
 */
package in.android.gisadmin.studyTube.bean;

import java.util.List;

public class VisualizationBean {

    public int v_id, sem;
    public String snd, e_sub_name, e_ch_name, des;
    public int file_count;
    /**
     * file_list and files are stored independently, so a change to one does not update the other
     * or file_count.
     */
    public String file_list;
    /**
     * The setter keeps the caller's list as given, so later changes to that list are visible
     * through getFiles.
     */
    public List<String> files;

    public int getV_id() {
        return v_id;
    }

    public void setV_id(int v_id) {
        this.v_id = v_id;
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
