/*
 * Holds one inquiry listing row that Gson fills from JSON, each annotation naming its source key,
 * and that can be passed between Android components as a Parcelable. Several keys differ from
 * field names: for instance, add lands in city_name and pre_school in last_school, while a
 * separate city key lands in city. writeToParcel and the Parcel constructor form a matched pair
 * over the twelve strings, and the selected flag sits outside that pair.
 */
package in.android.gisadmin.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class facultybean implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("snd")
    public String stream;
    @SerializedName("semester")
    public String semester;
    @SerializedName("add")
    public String city_name;
    @SerializedName("mobile")
    public String mobile_no;
    @SerializedName("gender")
    public String gender;
    @SerializedName("pre_school")
    public String last_school;
    @SerializedName("institute")
    public String institute_name;
    @SerializedName("med_full")
    public String medium;
    @SerializedName("city")
    public String city;
    @SerializedName("inq_date")
    public String inq_date;
    @SerializedName("inquiry_by")
    public String inquiry_by;
    /**
     * selected has no annotation and is not written to the parcel, so an instance rebuilt through
     * CREATOR starts with selected false.
     */
    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written and there are no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.stream);
        dest.writeString(this.semester);
        dest.writeString(this.city_name);
        dest.writeString(this.mobile_no);
        dest.writeString(this.gender);
        dest.writeString(this.last_school);
        dest.writeString(this.institute_name);
        dest.writeString(this.medium);
        dest.writeString(this.city);
        dest.writeString(this.inq_date);
        dest.writeString(this.inquiry_by);
    }

    public facultybean() {

    }

    /**
     * Reads back in writeToParcel's order. Adding a field means adding a write and a read at the
     * same position in both methods, or every later value shifts into the wrong field. Strings
     * written as null come back as null.
     */
    public facultybean(Parcel in) {
        this.name = in.readString();
        this.stream = in.readString();
        this.semester = in.readString();
        this.city_name = in.readString();
        this.mobile_no = in.readString();
        this.gender = in.readString();
        this.last_school = in.readString();
        this.institute_name = in.readString();
        this.medium = in.readString();
        this.city = in.readString();
        this.inq_date = in.readString();
        this.inquiry_by = in.readString();
    }

    /**
     * Android looks up this static field by name. createFromParcel passes the parcel to the public
     * Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<facultybean> CREATOR = new Parcelable.Creator<facultybean>() {
        @Override
        public facultybean createFromParcel(Parcel source) {
            return new facultybean(source);
        }

        @Override
        public facultybean[] newArray(int size) {
            return new facultybean[size];
        }
    };

    /**
     * Lowercase accessors such as getname are plain field access; Gson sets the fields directly
     * and does not go through them.
     */
    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    public String getstream() {
        return stream;
    }

    public void setstream(String stream) {
        this.stream = stream;
    }

    public String getsemester() {
        return semester;
    }

    public void setsemester(String semester) {
        this.semester = semester;
    }

    public String getcity_name() {
        return city_name;
    }

    public void setcity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getmobile_no() {
        return mobile_no;
    }

    public void setmobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLast_school() {
        return last_school;
    }

    public void setLast_school(String last_school) {
        this.last_school = last_school;
    }

    public String getInstitute_name() {
        return institute_name;
    }

    public void setInstitute_name(String institute_name) {
        this.institute_name = institute_name;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getInq_date() {
        return inq_date;
    }

    public void setInq_date(String inq_date) {
        this.inq_date = inq_date;
    }

    public String getInquiry_by() {
        return inquiry_by;
    }

    public void setInquiry_by(String inquiry_by) {
        this.inquiry_by = inquiry_by;
    }
}
