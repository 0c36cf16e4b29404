/*
 * Gson-mapped holder for one per-standard total. Each annotation fixes the JSON key a field is
 * read from, so snd_short fills standard_short and snd fills stream. Gson sets the fields
 * reflectively, so the lowercase accessors play no part in the mapping.
 */
package in.android.gisadmin.inquiry.bean;

import com.google.gson.annotations.SerializedName;

public class admissionbean {
    @SerializedName("snd_short")
    public String standard_short;

    @SerializedName("total")
    public String total;

    @SerializedName("snd")
    public String stream;

    public admissionbean() {

    }

    public String getStandard_short() {
        return standard_short;
    }

    public void setStandard_short(String standard_short) {
        this.standard_short = standard_short;
    }

    public String getstream() {
        return stream;
    }

    public void setstream(String stream) {
        this.stream = stream;
    }

    public String gettotal() {
        return total;
    }

    public void settotal(String total) {
        this.total = total;
    }

}
