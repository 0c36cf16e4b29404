/*
 * Holds one fee line for a student as Gson fills it from JSON, each field taken from the key named
 * in its @SerializedName, with plain getters and setters to read or change it. The numbers are
 * boxed Integer, so a key missing from the JSON leaves its field null rather than zero.
 * FeesDetailAdapter calls toString() on amount, paid, minus and refund, so those four must be
 * present for a row to bind.
 */
package in.android.gisadmin.fees;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class FeeDetailBean
{
    @SerializedName("fee_id")
    @Expose
    private Integer feeId;
    @SerializedName("fd_id")
    @Expose
    private Integer fdId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("amount")
    @Expose
    private Integer amount;
    @SerializedName("paid")
    @Expose
    private Integer paid;
    @SerializedName("fee_desc")
    @Expose
    private String feeDesc;
    /**
     * Read from the "minus" key; FeesDetailAdapter shows it in a row's scholarship column.
     */
    @SerializedName("minus")
    @Expose
    private Integer minus;
    @SerializedName("refund")
    @Expose
    private Integer refund;

    public Integer getFdId() {
        return fdId;
    }

    public void setFdId(Integer fdId) {
        this.fdId = fdId;
    }

    public Integer getFeeId()
    {
        return feeId;
    }

    public void setFeeId(Integer feeId)
    {
        this.feeId = feeId;
    }

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public Integer getAmount()
    {
        return amount;
    }

    public void setAmount(Integer amount)
    {
        this.amount = amount;
    }

    public Integer getPaid()
    {
        return paid;
    }

    public void setPaid(Integer paid)
    {
        this.paid = paid;
    }

    public Integer getMinus()
    {
        return minus;
    }

    public void setMinus(Integer minus)
    {
        this.minus = minus;
    }

    public String getFeeDesc()
    {
        return feeDesc;
    }

    public void setFeeDesc(String feeDesc)
    {
        this.feeDesc = feeDesc;
    }

    public Integer getRefund() {
        return refund;
    }

    public void setRefund(Integer refund) {
        this.refund = refund;
    }
}
