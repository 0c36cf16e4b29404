/*
 * Holds one standard's subjects as Gson reads them, mapping the wire names sub_id and e_sub_name
 * onto Java-style fields.
 */
package in.android.gisadmin.test.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The whole get_subject_by_standard answer, read by Gson: Success and the subjects
 * (sub_id, e_sub_name).
 */
public class SubjectBean {

    public String Success;
    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        /**
         * Gson fills the field from the JSON key named in the annotation, so the field may be
         * renamed freely. Changing the string would leave the value null.
         */
        @SerializedName("sub_id")
        private String subId;
        @SerializedName("e_sub_name")
        private String eSubName;

        public String getSubId() {
            return subId;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }

        public String getESubName() {
            return eSubName;
        }

        public void setESubName(String eSubName) {
            this.eSubName = eSubName;
        }
    }
}
