package in.android.bean;

/**
 * An employee of display_all_Employee in the staff-notice audience picker, read by Gson (JSON key = field
 * name); selected is the local tick.
 */
public class EmployeeBeanSelection {
    public String emp_id;
    public String name;
    public String designation;
    public String image;

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
