/*
 * Holds one phone task row with the joined contact's name and number and the category's name and
 * colours copied in, so a list row or a search needs no further lookup. Every value is a plain
 * field with a getter and a setter; nothing is parsed, checked or derived here.
 * CustomTaskPhoneFilter searches contactName, contactNumber, phone_title and cat_name.
 */
package in.android.gisadmin.mydiary.bean;

/**
 * A task tied to a phone contact (table task_phonebook joined to its category and to
 * tbl_my_contacts): con_id is the device contact id, phone_k_id the diary's contact row.
 */
public class PhoneTaskBean {

    /**
     * phone_id can be written directly or through setPhone_id; both change the same field.
     */
    public int phone_id;
    private int con_id;
    private int phone_cat_id;
    private int phone_k_id;
    private String phone_title;
    /**
     * contactName and contactNumber are copies taken when the row is loaded; setting them changes
     * only this bean.
     */
    private String contactName;
    private String contactNumber;
    /**
     * phone_from, phone_to, phone_date and phone_duration are held as the stored strings, with no
     * parsing here.
     */
    private String phone_from;
    private String phone_to;
    private String phone_repeat;
    /**
     * EventDatesForAlarmService reads the stored alarm as "MM-dd-yyyy hh:mm AM" and uses only the
     * time part on today's date; "01-01-2000 06:00 AM" means no reminder.
     */
    private String phone_alarm;
    private String phone_notes;
    private String phone_image;
    private String phone_date;
    private String phone_duration;
    /**
     * cat_name and the three colours repeat the category's fields as CategoryBean holds them, as
     * strings in order 1 to 3.
     */
    private String cat_name;
    private String cat_color1;
    private String cat_color2;
    private String cat_color3;
    /**
     * Starts false; the filter keeps these same objects in its matches, so the flag stays with a
     * task in both the full and the filtered list.
     */
    private boolean selected;

    public int getPhone_id() {
        return phone_id;
    }

    public void setPhone_id(int phone_id) {
        this.phone_id = phone_id;
    }

    public int getCon_id() {
        return con_id;
    }

    public void setCon_id(int con_id) {
        this.con_id = con_id;
    }

    public int getPhone_cat_id() {
        return phone_cat_id;
    }

    public void setPhone_cat_id(int phone_cat_id) {
        this.phone_cat_id = phone_cat_id;
    }

    public int getPhone_k_id() {
        return phone_k_id;
    }

    public void setPhone_k_id(int phone_k_id) {
        this.phone_k_id = phone_k_id;
    }

    public String getPhone_title() {
        return phone_title;
    }

    public void setPhone_title(String phone_title) {
        this.phone_title = phone_title;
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

    public String getPhone_from() {
        return phone_from;
    }

    public void setPhone_from(String phone_from) {
        this.phone_from = phone_from;
    }

    public String getPhone_to() {
        return phone_to;
    }

    public void setPhone_to(String phone_to) {
        this.phone_to = phone_to;
    }

    public String getPhone_repeat() {
        return phone_repeat;
    }

    public void setPhone_repeat(String phone_repeat) {
        this.phone_repeat = phone_repeat;
    }

    public String getPhone_alarm() {
        return phone_alarm;
    }

    public void setPhone_alarm(String phone_alarm) {
        this.phone_alarm = phone_alarm;
    }

    public String getPhone_notes() {
        return phone_notes;
    }

    public void setPhone_notes(String phone_notes) {
        this.phone_notes = phone_notes;
    }

    public String getPhone_image() {
        return phone_image;
    }

    public void setPhone_image(String phone_image) {
        this.phone_image = phone_image;
    }

    public String getPhone_date() {
        return phone_date;
    }

    public void setPhone_date(String phone_date) {
        this.phone_date = phone_date;
    }

    public String getPhone_duration() {
        return phone_duration;
    }

    public void setPhone_duration(String phone_duration) {
        this.phone_duration = phone_duration;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_color1() {
        return cat_color1;
    }

    public void setCat_color1(String cat_color1) {
        this.cat_color1 = cat_color1;
    }

    public String getCat_color2() {
        return cat_color2;
    }

    public void setCat_color2(String cat_color2) {
        this.cat_color2 = cat_color2;
    }

    public String getCat_color3() {
        return cat_color3;
    }

    public void setCat_color3(String cat_color3) {
        this.cat_color3 = cat_color3;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
