/*
 * Carries one post or notice record read by Gson, with public fields and a getter and setter over
 * each. Most keys match their field names, so tagged and untagged fields map the same way; Files
 * is the exception and is read from any of three keys. Two file-list shapes, two comment-user
 * spellings and separate desc and des texts are stored side by side with no cross-filling, so
 * callers must read whichever one the JSON held. Counts and flags such as total_like, like and fav
 * stay Strings as received.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SDPBean {

    @SerializedName("post_id")
    public String post_id;
    @SerializedName("title")
    public String title;
    @SerializedName("desc")
    public String desc;
    @SerializedName("type")
    public String type;
    @SerializedName("post_by")
    public String post_by;
    @SerializedName("post_date")
    public String post_date;
    /**
     * file_list takes the key file_list as one String, while fileList takes the key fileList as a
     * JSON array of strings. They are filled independently, and an array under file_list or a
     * plain string under fileList makes the parse fail.
     */
    @SerializedName("file_list")
    public String file_list;
    @SerializedName("fileList")
    public List<String> fileList;
    public String getFile_count() {
        return file_count;
    }

    public void setFile_count(String file_count) {
        this.file_count = file_count;
    }

    /**
     * file_count is a String and is not derived from fileList, so it can disagree with the list's
     * size.
     */
    @SerializedName("file_count")
    public String file_count;
    /**
     * Untagged fields such as dis_status, college_id, sem and streem_id are still mapped by Gson,
     * using their exact field names as keys.
     */
    public String dis_status;

    public String getCollege_id() {
        return college_id;
    }

    public void setCollege_id(String college_id) {
        this.college_id = college_id;
    }

    public String college_id;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    @SerializedName("image")
    public String image;
    public String sem;
    public String streem_id;

    public String getLast_comment() {
        return last_comment;
    }

    public void setLast_comment(String last_comment) {
        this.last_comment = last_comment;
    }

    @SerializedName("last_comment")
    public String last_comment;

    public String getLast_cooment_user() {
        return last_cooment_user;
    }

    public void setLast_cooment_user(String last_cooment_user) {
        this.last_cooment_user = last_cooment_user;
    }

    /**
     * last_cooment_user and last_comment_user read from two different keys into two fields, and
     * each getter returns only its own, so a record that sends one leaves the other null.
     */
    @SerializedName("last_cooment_user")
    public String last_cooment_user;
    @SerializedName("fav")
    public String fav;
    @SerializedName("total_like")
    public String total_like;
    /**
     * like and fav are Strings rather than booleans, so whatever the JSON holds is kept as text;
     * total_like and total_comment are likewise left unparsed.
     */
    @SerializedName("like")
    public String like;
    @SerializedName("total_comment")
    public String total_comment;

    public String getLast_comment_user() {
        return last_comment_user;
    }

    public void setLast_comment_user(String last_comment_user) {
        this.last_comment_user = last_comment_user;
    }

    @SerializedName("last_comment_user")
    public String last_comment_user;
    /**
     * post_by1 is independent of post_by, and each has its own accessors.
     */
    public String post_by1;

    public String getLast_comment_id() {
        return last_comment_id;
    }

    public void setLast_comment_id(String last_comment_id) {
        this.last_comment_id = last_comment_id;
    }

    public String last_comment_id;


    public String getPost_by1() {
        return post_by1;
    }

    public void setPost_by1(String post_by1) {
        this.post_by1 = post_by1;
    }

    public String notice_id;

    public String getCollege() {
        return college;
    }

    public void setCollege(String college) {
        this.college = college;
    }

    public String getTotal_attend() {
        return total_attend;
    }

    public void setTotal_attend(String total_attend) {
        this.total_attend = total_attend;
    }

    public String college;
    public String total_attend;

    public String getStreem_id() {
        return streem_id;
    }

    public void setStreem_id(String streem_id) {
        this.streem_id = streem_id;
    }


    public String getSem() {
        return sem;
    }

    public void setSem(String sem) {
        this.sem = sem;
    }


    public String getDis_status() {
        return dis_status;
    }

    public void setDis_status(String dis_status) {
        this.dis_status = dis_status;
    }


    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPost_by() {
        return post_by;
    }

    public void setPost_by(String post_by) {
        this.post_by = post_by;
    }

    public String getPost_date() {
        return post_date;
    }

    public void setPost_date(String post_date) {
        this.post_date = post_date;
    }

    public String getFile_list() {
        return file_list;
    }

    public void setFile_list(String file_list) {
        this.file_list = file_list;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean; it is
     * null when the key was absent.
     */
    public List<String> getFileList() {
        return fileList;
    }

    public void setFileList(List<String> fileList) {
        this.fileList = fileList;
    }

    public String getFiles() {
        return Files;
    }

    /**
     * The parameter files differs from the field Files only in case, and Java names are
     * case-sensitive, so this assignment writes the field without needing this.
     */
    public void setFiles(String files) {
        Files = files;
    }


    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    @SerializedName("profile")
    public String profile;

    public String getComment_profile() {
        return comment_profile;
    }

    public void setComment_profile(String comment_profile) {
        this.comment_profile = comment_profile;
    }

    @SerializedName("comment_profile")
    public String comment_profile;

    /**
     * Gson reads Files from the key name, or from files or Files when those appear; if more than
     * one is present, the last one read wins, and serializing writes it under name. No other field
     * claims name, so a name value from the JSON lands here.
     */
    @SerializedName(value = "name",alternate = {"files","Files"} )
    public String Files;

    public String getNotice_date() {
        return notice_date;
    }

    public void setNotice_date(String notice_date) {
        this.notice_date = notice_date;
    }

    public String notice_date;

    public String getNotice_by() {
        return notice_by;
    }

    public void setNotice_by(String notice_by) {
        this.notice_by = notice_by;
    }

    public String notice_by;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String notice;

    public String getTotal_review() {
        return total_review;
    }

    public void setTotal_review(String total_review) {
        this.total_review = total_review;
    }

    public String total_review;

    public String getAttend_status() {
        return attend_status;
    }

    public void setAttend_status(String attend_status) {
        this.attend_status = attend_status;
    }

    public String attend_status;

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    /**
     * des is a separate field from desc, so a value under one key never reaches the other's
     * getter.
     */
    public String des;

    public String getUser_detail() {
        return user_detail;
    }

    public void setUser_detail(String user_detail) {
        this.user_detail = user_detail;
    }

    public String user_detail;

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String snd;

    /**
     * streem holds text apart from streem_id, and nothing links the two.
     */
    public String streem;

    public String getStreem() {
        return streem;
    }

    public void setStreem(String streem) {
        this.streem = streem;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    /**
     * post_type, type and notice_type are three independent fields.
     */
    public String post_type;


    public String getNotice_type() {
        return notice_type;
    }

    public void setNotice_type(String notice_type) {
        this.notice_type = notice_type;
    }

    public String notice_type;


    public String getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(String notice_id) {
        this.notice_id = notice_id;
    }

    public String getTotal_like() {
        return total_like;
    }

    public void setTotal_like(String total_like) {
        this.total_like = total_like;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getTotal_comment() {
        return total_comment;
    }

    public void setTotal_comment(String total_comment) {
        this.total_comment = total_comment;
    }

    public String getFav() {
        return fav;
    }

    public void setFav(String fav) {
        this.fav = fav;
    }




}
