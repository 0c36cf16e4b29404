package in.android.bean;

/**
 * One birthday of display_birtday_list (result = today, result1 = recent, result2 = upcoming),
 * read by Gson: JSON key = field name.
 */
public class BirthdayWishBean {
    public String name;
    public String mobile_no;
    public String profile_pic;
    public String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getProfile_pic() {
        return profile_pic;
    }

    public void setProfile_pic(String profile_pic) {
        this.profile_pic = profile_pic;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
