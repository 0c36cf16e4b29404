/*
 * Holds one fee head of a student as Gson reads it from the JSON fees list. Each field maps to the
 * key named in its annotation. The fields are boxed, so a key missing from the JSON leaves that
 * field null. The adapter shows the title, total and remaining fee and sends the ids, snd and
 * total back with each payment or refund.
 */
package in.android.gisadmin.fees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StudentFeesBean {
    @SerializedName("amount_id")
    @Expose
    private Integer amountId;
    @SerializedName("snd")
    @Expose
    private String snd;
    @SerializedName("title_id")
    @Expose
    private Integer titleId;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The adapter compares this with remainFee and calls toString on both, so it must be present.
     */
    @SerializedName("total_fee")
    @Expose
    private Integer totalFee;
    @SerializedName("paid_fee")
    @Expose
    private Integer paidFee;
    @SerializedName("minus_fee")
    @Expose
    private Integer minusFee;
    /**
     * Zero here hides the pay button, and equality with totalFee hides the refund button.
     */
    @SerializedName("remain_fee")
    @Expose
    private Integer remainFee;

    public Integer getAmountId() {
        return amountId;
    }

    public void setAmountId(Integer amountId) {
        this.amountId = amountId;
    }

    public String getSnd() {
        return snd;
    }

    public void setSnd(String snd) {
        this.snd = snd;
    }

    public Integer getTitleId() {
        return titleId;
    }

    public void setTitleId(Integer titleId) {
        this.titleId = titleId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public Integer getPaidFee() {
        return paidFee;
    }

    public void setPaidFee(Integer paidFee) {
        this.paidFee = paidFee;
    }

    public Integer getMinusFee() {
        return minusFee;
    }

    public void setMinusFee(Integer minusFee) {
        this.minusFee = minusFee;
    }

    public Integer getRemainFee() {
        return remainFee;
    }

    public void setRemainFee(Integer remainFee) {
        this.remainFee = remainFee;
    }
}
