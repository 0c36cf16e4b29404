/*
 * Carries one contact between the diary's contact table and its lists as plain fields, each with a
 * getter and a setter.
 */
package in.android.gisadmin.mydiary.bean;

/**
 * A phone contact kept by the diary (table tbl_my_contacts): k_id the row, m_id the device contact id.
 */
public class ContactBean {

    private int k_id;
    private int m_id;
    private String contactName;
    private String contactNumber;
    /**
     * Starts false and changes only through setSelected; ContactFilter puts these same bean
     * objects into its matches, so the flag stays with a contact whether the full or the filtered
     * list is shown.
     */
    private boolean selected;

    public int getK_id() {
        return k_id;
    }

    public void setK_id(int k_id) {
        this.k_id = k_id;
    }

    public int getM_id() {
        return m_id;
    }

    public void setM_id(int m_id) {
        this.m_id = m_id;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
