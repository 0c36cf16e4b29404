/*
 * Holds one admission record that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable, with every value kept as a String. The annotations fix the JSON keys
 * regardless of field names, so add fills address, pre_school fills school_name, med_full fills
 * medium and snd fills stream. writeToParcel and the Parcel constructor form a matched pair over
 * the seventeen strings in declaration order. CREATOR is the entry point Android uses to rebuild
 * an instance.
 */
package in.android.gisadmin.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class totadmissionbean implements Parcelable {
    @SerializedName("name")
    public String name;
    @SerializedName("snd")
    public String stream;
    @SerializedName("semester")
    public String semester;
    @SerializedName("add")
    public String address;
    @SerializedName("mobile")
    public String mobile_no;
    /**
     * photo, photo_form1 and photo_form2 are three separate strings, each filled from its own key.
     * Nothing in this class loads or checks them.
     */
    @SerializedName("photo")
    public String photo;
    @SerializedName("photo_form1")
    public String photo_form1;
    @SerializedName("photo_form2")
    public String photo_form2;

    /**
     * admission_id and uid are kept as text like the other fields, so any numeric comparison needs
     * the caller to parse them.
     */
    @SerializedName("admission_id")
    public String admission_id;
    @SerializedName("uid")
    public String uid;
    @SerializedName("pre_school")
    public String school_name;

    @SerializedName("institute")
    public String institute_name;

    @SerializedName("med_full")
    public String medium;

    @SerializedName("city")
    public String city;

    @SerializedName("admission_date")
    public String admission_date;

    @SerializedName("admission_by")
    public String admission_by;
    @SerializedName("gender")
    public String gender;
    /**
     * selected is package-private, carries no annotation and is not parcelled, so an instance
     * rebuilt through CREATOR starts with it false.
     */
    boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.stream);
        dest.writeString(this.semester);
        dest.writeString(this.address);
        dest.writeString(this.mobile_no);
        dest.writeString(this.photo);
        dest.writeString(this.photo_form1);
        dest.writeString(this.photo_form2);
        dest.writeString(this.admission_id);
        dest.writeString(this.uid);
        dest.writeString(this.school_name);
        dest.writeString(this.institute_name);
        dest.writeString(this.medium);
        dest.writeString(this.city);
        dest.writeString(this.admission_date);
        dest.writeString(this.admission_by);
        dest.writeString(this.gender);
    }

    public totadmissionbean() {

    }

    /**
     * Reads in the same order writeToParcel wrote. If a field were written on one side only, every
     * later value would shift. For example, an extra write placed before photo would make photo
     * receive that value and photo_form1 receive the photo string, with the shift continuing
     * through gender.
     */
    public totadmissionbean(Parcel in) {
        this.name = in.readString();
        this.stream = in.readString();
        this.semester = in.readString();
        this.address = in.readString();
        this.mobile_no = in.readString();
        this.photo = in.readString();
        this.photo_form1 = in.readString();
        this.photo_form2 = in.readString();
        this.admission_id = in.readString();
        this.uid = in.readString();
        this.school_name = in.readString();
        this.institute_name = in.readString();
        this.medium = in.readString();
        this.city = in.readString();
        this.admission_date = in.readString();
        this.admission_by = in.readString();
        this.gender = in.readString();
    }

    /**
     * Android looks up this static field by name. createFromParcel passes the parcel to the public
     * Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<totadmissionbean> CREATOR = new Parcelable.Creator<totadmissionbean>() {
        @Override
        public totadmissionbean createFromParcel(Parcel source) {
            return new totadmissionbean(source);
        }

        @Override
        public totadmissionbean[] newArray(int size) {
            return new totadmissionbean[size];
        }
    };

    /**
     * These accessors only read or assign the public fields. Gson fills those fields directly
     * rather than calling these methods, so renaming an accessor does not affect JSON mapping.
     */
    public String getphoto() {
        return photo;
    }

    public void setphoto(String photo) {
        this.photo = photo;
    }

    public String getphoto_form2() {
        return photo_form2;
    }

    public void setphoto_form2(String photo_form2) {
        this.photo_form2 = photo_form2;
    }

    public String getphoto_form1() {
        return photo_form1;
    }

    public void setphoto_form1(String photo_form1) {
        this.photo_form1 = photo_form1;
    }

    public String getadmission_id() {
        return admission_id;
    }

    public void setadmission_id(String admission_id) {
        this.admission_id = admission_id;
    }

    public String getuid() {
        return uid;
    }

    public void setuid(String uid) {
        this.uid = uid;
    }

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

    public String getaddress() {
        return address;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public String getmobile_no() {
        return mobile_no;
    }

    public void setmobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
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

    public String getAdmission_date() {
        return admission_date;
    }

    public void setAdmission_date(String admission_date) {
        this.admission_date = admission_date;
    }

    public String getAdmission_by() {
        return admission_by;
    }

    public void setAdmission_by(String admission_by) {
        this.admission_by = admission_by;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
