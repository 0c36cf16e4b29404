/*
 * Holds one inquiry record as public string fields plus a selection flag, and lets it travel
 * between Android components as a Parcelable. Each field can be set directly or through its getter
 * and setter, since both reach the same storage. The Parcel constructor and writeToParcel form a
 * matched pair that lists the twenty-three strings and then the flag byte in exactly the same
 * order. CREATOR is the entry point Android calls to rebuild an instance from that stream.
 */
package in.android.gisadmin.inquiry.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Allinquirydetailbean implements Parcelable {

    public String sr;
    public String ins_id;
    public String v_name;
    public String name;
    public String snd;
    public String med;
    public String inquiry_by;
    public String pre_school;
    public String city;
    public String mobile;
    public String add;
    public String gender;
    public String status;
    public String inq_date;
    public String admission_type;

    /**
     * counsillor_id and ad_id are plain public fields; the accessors below only read and assign
     * them, with no checks.
     */
    public String counsillor_id;
    public String ad_id;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getCounsillor_id() {
        return counsillor_id;
    }

    public void setCounsillor_id(String counsillor_id) {
        this.counsillor_id = counsillor_id;
    }

    public String institute;

    public String getInquiry_by() {
        return inquiry_by;
    }

    public void setInquiry_by(String inquiry_by) {
        this.inquiry_by = inquiry_by;
    }

    public String getInstitute() {
        return institute;
    }

    public void setInstitute(String institute) {
        this.institute = institute;
    }

    public String admission_date;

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

    public String admission_by;
    /**
     * The selection state is written by writeToParcel as a trailing byte, so a copy rebuilt from a
     * parcel keeps it.
     */
    public boolean isSelected;

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getIns_id() {
        return ins_id;
    }

    public void setIns_id(String ins_id) {
        this.ins_id = ins_id;
    }

    public String getV_name() {
        return v_name;
    }

    public void setV_name(String v_name) {
        this.v_name = v_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public String getMed() {
        return med;
    }

    public void setMed(String med) {
        this.med = med;
    }

    public String getPre_school() {
        return pre_school;
    }

    public void setPre_school(String pre_school) {
        this.pre_school = pre_school;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAdd() {
        return add;
    }

    public void setAdd(String add) {
        this.add = add;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInq_date() {
        return inq_date;
    }

    public void setInq_date(String inq_date) {
        this.inq_date = inq_date;
    }

    public String getAdmission_type() {
        return admission_type;
    }

    public void setAdmission_type(String admission_type) {
        this.admission_type = admission_type;
    }

    /**
     * Leaves every string null and isSelected false, for callers that fill the fields afterwards.
     */
    public Allinquirydetailbean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Rebuilds an instance by reading values in the sequence writeToParcel wrote them. A Parcel
     * carries no field names, so any change in order or count on one side must be mirrored on the
     * other, or values land in the wrong fields.
     */
    protected Allinquirydetailbean(Parcel in) {
        sr = in.readString();
        ins_id = in.readString();
        v_name = in.readString();
        name = in.readString();
        snd = in.readString();
        // inquiry_by is read here, between snd and med, rather than at its declared position,
        // because that is where writeToParcel places it.
        inquiry_by = in.readString();
        med = in.readString();
        pre_school = in.readString();
        city = in.readString();
        mobile = in.readString();
        add = in.readString();
        gender = in.readString();
        status = in.readString();
        inq_date = in.readString();
        ad_id = in.readString();
        institute = in.readString();
        admission_date = in.readString();
        admission_by = in.readString();
        admission_type = in.readString();
        counsillor_id = in.readString();
        // last_school, coun_id and inq_id are declared near the end of the class but still belong
        // to the stream, read after counsillor_id.
        last_school = in.readString();
        coun_id = in.readString();
        inq_id = in.readString();
        // The flag comes back from one byte: any non-zero value gives true and 0 gives false.
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sr);
        dest.writeString(ins_id);
        dest.writeString(v_name);
        dest.writeString(name);
        dest.writeString(snd);
        dest.writeString(inquiry_by);
        dest.writeString(med);
        dest.writeString(pre_school);
        dest.writeString(city);
        dest.writeString(mobile);
        dest.writeString(add);
        dest.writeString(gender);
        dest.writeString(status);
        dest.writeString(inq_date);
        dest.writeString(ad_id);
        dest.writeString(institute);
        dest.writeString(admission_date);
        dest.writeString(admission_by);
        dest.writeString(admission_type);
        dest.writeString(counsillor_id);
        dest.writeString(last_school);
        dest.writeString(coun_id);
        dest.writeString(inq_id);
        // true is stored as 1 and false as 0, matching the != 0 test in the Parcel constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    /**
     * Android finds this static field by name when unparcelling. createFromParcel hands the parcel
     * to the protected constructor, and newArray only allocates an array of nulls of the given
     * size.
     */
    public static final Creator<Allinquirydetailbean> CREATOR = new Creator<Allinquirydetailbean>() {
        @Override
        public Allinquirydetailbean createFromParcel(Parcel in) {
            return new Allinquirydetailbean(in);
        }

        @Override
        public Allinquirydetailbean[] newArray(int size) {
            return new Allinquirydetailbean[size];
        }
    };

    public String getInq_id() {
        return inq_id;
    }

    public void setInq_id(String inq_id) {
        this.inq_id = inq_id;
    }

    public String inq_id;

    public String getCoun_id() {
        return coun_id;
    }

    public void setCoun_id(String coun_id) {
        this.coun_id = coun_id;
    }

    public String coun_id;

    public String getLast_school() {
        return last_school;
    }

    public void setLast_school(String last_school) {
        this.last_school = last_school;
    }

    public String last_school;

}
