/*
 * Holds one staff contact row that Gson fills from JSON and that can be passed between Android
 * components as a Parcelable. The annotations rename the keys, so coun_id fills reg_id, name fills
 * reg_full_name and post fills reg_designation. The parcel carries the five strings in an order
 * that differs from the declaration order, and the Parcel constructor mirrors that order.
 */
package in.android.gisadmin.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class respectfacultybean implements Parcelable {

    @SerializedName("coun_id")
    public String reg_id;

    @SerializedName("name")
    public String reg_full_name;

    @SerializedName("post")
    public String reg_designation;

    @SerializedName("email")
    public String reg_email;

    @SerializedName("mobile")
    public String reg_mobile;

    /**
     * Not parcelled, so a copy rebuilt through CREATOR comes back with selected false.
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
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.reg_full_name);
        dest.writeString(this.reg_designation);
        dest.writeString(this.reg_email);
        dest.writeString(this.reg_mobile);
        dest.writeString(this.reg_id);
    }

    public respectfacultybean() {

    }

    /**
     * Reads the five strings in exactly the order writeToParcel wrote them. Moving one read
     * without its matching write would swap values between fields.
     */
    public respectfacultybean(Parcel in) {
        this.reg_full_name = in.readString();
        this.reg_designation = in.readString();
        this.reg_email = in.readString();
        this.reg_mobile = in.readString();
        this.reg_id = in.readString();
    }

    /**
     * Android's unparcelling looks up this static field by name. createFromParcel calls the public
     * Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Parcelable.Creator<respectfacultybean> CREATOR = new Parcelable.Creator<respectfacultybean>() {
        @Override
        public respectfacultybean createFromParcel(Parcel source) {
            return new respectfacultybean(source);
        }

        @Override
        public respectfacultybean[] newArray(int size) {
            return new respectfacultybean[size];
        }
    };

    public String getreg_id() {
        return reg_id;
    }

    public void setreg_id(String reg_id) {
        this.reg_id = reg_id;
    }

    public String getreg_full_name() {
        return reg_full_name;
    }

    public void setreg_full_name(String reg_full_name) {
        this.reg_full_name = reg_full_name;
    }

    public String getreg_designation() {
        return reg_designation;
    }

    public void setreg_designation(String reg_designation) {
        this.reg_designation = reg_designation;
    }

    public String getreg_email() {
        return reg_email;
    }

    public void setreg_email(String reg_email) {
        this.reg_email = reg_email;
    }

    public String getreg_mobile() {
        return reg_mobile;
    }

    public void setreg_mobile(String reg_mobile) {
        this.reg_mobile = reg_mobile;
    }

}
