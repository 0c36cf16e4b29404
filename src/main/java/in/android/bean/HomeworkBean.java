/*
 * Holds one homework record as public fields, each with a getter and setter that read and write
 * the same field. No field carries @SerializedName, so a Gson mapping would use the field names,
 * underscores included, as JSON keys. total_qry is the only int, and the rest are Strings kept as
 * received.
 */
package in.android.bean;

public class HomeworkBean {

    public String med;

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String standard;

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getHw_id() {
        return hw_id;
    }

    public void setHw_id(String hw_id) {
        this.hw_id = hw_id;
    }

    /**
     * One declaration creates the three public Strings class_id, sub_id and hw_id, whose accessors
     * appear above it.
     */
    public String class_id,sub_id,hw_id;

    public String snd;
    public String e_sub_name;
    /**
     * sub_name and e_sub_name are independent fields: setting one leaves the other unchanged, and
     * no getter falls back between them.
     */
    public String sub_name;
    public String class_work;
    public String homework;
    public String name;

    public int getTotal_qry() {
        return total_qry;
    }

    public void setTotal_qry(int total_qry) {
        this.total_qry = total_qry;
    }

    public String getFile_name() {
        return file_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    /**
     * As a primitive int, total_qry reads 0 when it was never set, which looks the same as an
     * explicit zero.
     */
    public int total_qry;
    public String file_name;

    public String getFile_id() {
        return file_id;
    }

    public void setFile_id(String file_id) {
        this.file_id = file_id;
    }

    public String file_id;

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

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getClass_work() {
        return class_work;
    }

    public void setClass_work(String class_work) {
        this.class_work = class_work;
    }

    public String getHomework() {
        return homework;
    }

    public void setHomework(String homework) {
        this.homework = homework;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    public String getMed() {
        return med;
    }

    public void setMed(String med) {
        this.med = med;
    }
}
