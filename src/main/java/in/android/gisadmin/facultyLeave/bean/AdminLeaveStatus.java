/*
 * Pairs an id with the display text of a leave status. AdminLeaveStatusSpinnerAdapter shows only
 * the status text, and the id travels with the selected object.
 */
package in.android.gisadmin.facultyLeave.bean;

/**
 * One choice of the leave-status drop-down.
 */
public class AdminLeaveStatus {
    private String id;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
