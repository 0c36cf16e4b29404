/*
 * Plain data holder for one inquiry record. Gson fills its public fields from JSON through the
 * @SerializedName keys, and Parcelable lets a record pass between Android components.
 * writeToParcel and the Parcel constructor must handle the same thirteen strings in the same
 * order. The selected flag is UI state only: it is neither serialized by name nor parcelled.
 */
package in.android.gisadmin.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class viewinfobean implements Parcelable {

    /**
     * Android uses this creator to rebuild records from a Parcel, whether one at a time through
     * the Parcel constructor or as a typed array of the requested size.
     */
    public static final Creator<viewinfobean> CREATOR = new Creator<viewinfobean>() {
        @Override
        public viewinfobean createFromParcel(Parcel in) {
            return new viewinfobean(in);
        }

        @Override
        public viewinfobean[] newArray(int size) {
            return new viewinfobean[size];
        }
    };
    @SerializedName("name")
    public String name;
    /**
     * Several JSON keys differ from their field names, for example "snd" fills stream and "ins_id"
     * fills semester. Renaming a field is therefore safe, but changing a key breaks parsing.
     */
    @SerializedName("snd")
    public String stream;
    @SerializedName("ins_id")
    public String semester;
    @SerializedName("add")
    public String city_name;


    @SerializedName("mobile")
    public String mobile_no;
    /**
     * Filled from JSON key "inq_id". It is declared here but parcelled last, so its position in
     * the parcel order is independent of its position in the declarations.
     */
    @SerializedName("inq_id")
    public String admission_id;

    @SerializedName("inquiry_by")
    public String inquiry_by;
    @SerializedName("gender")
    public String gender;

    @SerializedName("last_school")
    public String last_school;

    @SerializedName("institute")
    public String institute_name;

    @SerializedName("med")
    public String medium;


    @SerializedName("city")
    public String city;

    @SerializedName("inq_date")
    public String inq_date;

    /**
     * selected is not written to the parcel, so it is always false after unparcelling.
     */
    public boolean selected;

    public boolean  isSelected()
    {
        return selected;
    }
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel format. Any field added, removed or moved here
        // must change in the same way in the Parcel constructor, or every later field is read into
        // the wrong variable.
        dest.writeString(name);
        dest.writeString(stream);
        dest.writeString(semester);
        dest.writeString(city_name);
        dest.writeString(mobile_no);
        dest.writeString(inquiry_by);

        dest.writeString(gender);
        dest.writeString(last_school);
        dest.writeString(institute_name);
        dest.writeString(medium);
        dest.writeString(city);
        dest.writeString(inq_date);
        // admission_id is written last, after inq_date, and the Parcel constructor reads it last
        // to match.
        dest.writeString(admission_id);

    }

    /**
     * An empty record whose fields all stay null until set, either by Gson from JSON or by the
     * setters.
     */
    public viewinfobean() {
    }

    /**
     * Reads the same thirteen strings in write order. selected stays false.
     */
    public viewinfobean(Parcel in) {
        name = in.readString();
        stream = in.readString();
        semester = in.readString();
        city_name = in.readString();
        mobile_no = in.readString();
        inquiry_by = in.readString();
        gender = in.readString();
        last_school = in.readString();
        institute_name = in.readString();
        medium = in.readString();
        city = in.readString();
        inq_date = in.readString();
        admission_id = in.readString();

    }

    /**
     * The accessors only read or replace the public fields, so direct field access and getter or
     * setter calls see the same values.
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


    public String getadmission_id() {
        return admission_id;
    }


    public void setadmission_id(String admission_id) {
        this.admission_id = admission_id;
    }


    public String getinquiry_by() {
        return inquiry_by;
    }


    public void setinquiry_by(String inquiry_by) {
        this.inquiry_by = inquiry_by;
    }


    /**
     * Capitalisation switches from lower-case names such as getname to names such as getGender
     * here. Callers must use the exact method names shown.
     */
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

    /**
     * No accessor for city_name is affected by this one: city ("city") and city_name ("add") are
     * separate JSON keys and separate fields.
     */
    public void setInq_date(String inq_date) {
        this.inq_date = inq_date;
    }
}
