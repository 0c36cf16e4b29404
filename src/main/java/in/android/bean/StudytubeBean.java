/*
 * Carries one record as nineteen public String fields, each paired with a getter and setter that
 * read or replace it without checks. No constructor is declared, so the implicit one leaves every
 * field null until something sets it.
 */
package in.android.bean;

public class StudytubeBean {
    /**
     * Fields are public as well as wrapped by accessors, so code may write them directly and
     * bypass the setters. Every value, ids included, is a string, so numeric comparison or
     * arithmetic needs parsing first.
     */
    public String ch_id, ch_name, guj_video, eng_video, guj_front_page, eng_front_page, vis,
            streem, streem1, guj_book, eng_book, live_guj_front_page, live_eng_front_page, sub_id,
            snd, sub_name, med, e_ch_name, e_sub_name;

    public String getCh_id() {
        return ch_id;
    }

    public void setCh_id(String ch_id) {
        this.ch_id = ch_id;
    }

    /**
     * The e_ prefixed names are separate fields from ch_name and sub_name; setting one never
     * updates the other.
     */
    public String getE_ch_name() {
        return e_ch_name;
    }

    public void setE_ch_name(String e_ch_name) {
        this.e_ch_name = e_ch_name;
    }

    public String getE_sub_name() {
        return e_sub_name;
    }

    public void setE_sub_name(String e_sub_name) {
        this.e_sub_name = e_sub_name;
    }

    public String getCh_name() {
        return ch_name;
    }

    public void setCh_name(String ch_name) {
        this.ch_name = ch_name;
    }

    /**
     * The guj_ and eng_ variants of video, front page and book are stored separately; nothing here
     * picks between a guj_ and an eng_ value or falls back from one to the other.
     */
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

    public String getSub_id() {
        return sub_id;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    /**
     * streem and streem1 are independent fields, each with its own accessors.
     */
    public String getStreem() {
        return streem;
    }

    public void setStreem(String streem) {
        this.streem = streem;

    }

    public String getStreem1() {
        return streem1;
    }

    public void setStreem1(String streem1) {
        this.streem1 = streem1;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getMed() {
        return med;
    }

    public void setMed(String med) {
        this.med = med;
    }

    /**
     * The plain front page fields are distinct from the live_ front page fields further down; each
     * pair is set on its own.
     */
    public String getGuj_front_page() {
        return guj_front_page;
    }

    public void setGuj_front_page(String guj_front_page) {
        this.guj_front_page = guj_front_page;
    }

    public String getEng_front_page() {
        return eng_front_page;
    }

    public void setEng_front_page(String eng_front_page) {
        this.eng_front_page = eng_front_page;
    }

    public String getGuj_book() {
        return guj_book;
    }

    public void setGuj_book(String guj_book) {
        this.guj_book = guj_book;
    }

    public String getEng_book() {
        return eng_book;
    }

    public void setEng_book(String eng_book) {
        this.eng_book = eng_book;
    }

    public String getLive_guj_front_page() {
        return live_guj_front_page;
    }

    public void setLive_guj_front_page(String live_guj_front_page) {
        this.live_guj_front_page = live_guj_front_page;
    }

    public String getLive_eng_front_page() {
        return live_eng_front_page;
    }

    public void setLive_eng_front_page(String live_eng_front_page) {
        this.live_eng_front_page = live_eng_front_page;
    }

    public String getVis() {
        return vis;
    }

    public void setVis(String vis) {
        this.vis = vis;
    }
}
