/*
 * Carries one study video row with public fields and plain accessors. StudyVideoAdapter reads
 * title for the row text and reads eng_video and guj_video when a view card is tapped.
 */
package in.android.gisadmin.studyTube.bean;

public class StudyVideoBean {

    /**
     * int fields default to 0 when the source does not set them.
     */
    public int v_id, sem, sub_id;
    public String snd, full_standard, e_sub_name, title;
    /**
     * These hold full video URLs, not ids. The adapter treats null and "" alike as "no video" and
     * extracts the id only when playback is allowed.
     */
    public String guj_video, eng_video;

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

    public int getSub_id() {
        return sub_id;
    }

    public void setSub_id(int sub_id) {
        this.sub_id = sub_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getFull_standard() {
        return full_standard;
    }

    public void setFull_standard(String full_standard) {
        this.full_standard = full_standard;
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

    public String getGuj_video() {
        return guj_video;
    }

    public void setGuj_video(String guj_video) {
        this.guj_video = guj_video;
    }

    public String getEng_video() {
        return eng_video;
    }

    public void setEng_video(String eng_video) {
        this.eng_video = eng_video;
    }
}
