/*
 * Holds one MCQ test result as public String fields with a getter and setter for each. Every
 * value, counts and marks included, is a String, so nothing here checks, adds or compares them;
 * callers parse as needed, and a value never set is null. No field carries @SerializedName, so a
 * Gson mapping would key on the field names as written.
 */
package in.android.bean;

public class MCQResultBean {

    public String gr_no;

    public String getWrong_que() {
        return wrong_que;
    }

    public void setWrong_que(String wrong_que) {
        this.wrong_que = wrong_que;
    }

    public String getSkip_que() {
        return skip_que;
    }

    public void setSkip_que(String skip_que) {
        this.skip_que = skip_que;
    }

    public String getObtain_marks() {
        return obtain_marks;
    }

    public void setObtain_marks(String obtain_marks) {
        this.obtain_marks = obtain_marks;
    }

    /**
     * wrong_que, skip_que and right_que are kept apart, and nothing here checks that they add up
     * to no_of_que.
     */
    public String wrong_que;
    public String skip_que;
    public String obtain_marks;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * time and time_in_minit are two independent fields, and neither getter converts or derives
     * one from the other.
     */
    public String time;
    public String right_que;
    public String getRight_que() {
        return right_que;
    }

    public void setRight_que(String right_que) {
        this.right_que = right_que;
    }


    public String getTime_in_minit() {
        return time_in_minit;
    }

    public void setTime_in_minit(String time_in_minit) {
        this.time_in_minit = time_in_minit;
    }

    public String time_in_minit;


    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String snd;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String title;


    public String getTest_id() {
        return test_id;
    }

    public void setTest_id(String test_id) {
        this.test_id = test_id;
    }

    public String test_id;


    public String getMarks() {
        return marks;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    /**
     * marks, total_marks and obtain_marks are three separate values with no computed link, so a
     * caller must set each one.
     */
    public String marks;


    public String getTotal_marks() {
        return total_marks;
    }

    public void setTotal_marks(String total_marks) {
        this.total_marks = total_marks;
    }

    public String total_marks;
    public String getGr_no() {
        return gr_no;
    }

    public void setGr_no(String gr_no) {
        this.gr_no = gr_no;
    }

    public String fac_name;
    public String no_of_que;


    public String getNo_of_que() {
        return no_of_que;
    }

    public void setNo_of_que(String no_of_que) {
        this.no_of_que = no_of_que;
    }




    public String getFac_name() {
        return fac_name;
    }

    public void setFac_name(String fac_name) {
        this.fac_name = fac_name;
    }

    /**
     * name is separate from fac_name, and each has its own getter and setter.
     */
    public String name;

    public String getPublis_status() {
        return publis_status;
    }

    public void setPublis_status(String publis_status) {
        this.publis_status = publis_status;
    }

    /**
     * One declaration creates both publis_status and image, and their accessors follow it.
     */
    public String publis_status,image;

    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }




}
