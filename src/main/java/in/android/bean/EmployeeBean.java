/*
 * Holds an employee's id, name and working flag read-only; working is a Boolean object, so it can
 * be null.
 */
package in.android.bean;

/**
 * An employee as display_all_Employee lists it.
 */
public class EmployeeBean {
    private String emp_id;
    private String name;
    private Boolean working;

    public String getEmp_id() {
        return emp_id;
    }

    public String getName() {
        return name;
    }

    public Boolean getWorking() {
        return working;
    }
}
