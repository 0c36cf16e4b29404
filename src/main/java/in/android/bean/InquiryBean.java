package in.android.bean;

/**
 * An institute of the school, as display_institute lists it.
 */
public class InquiryBean {
    private String institute_id;
    private String institute_name;

    public String getInstitute_id() {
        return institute_id;
    }

    public String getInstitute_name() {
        return institute_name;
    }
}
