/*
 * Models the teacher list as a holder type whose nested Result carries one teacher's public
 * fields, each with a getter and a setter. Result is Serializable, so a whole teacher can travel
 * in an Intent extra or a Bundle.
 */
package in.android.gisadmin.teacherList.bean;

import java.io.Serializable;

/**
 * The teacher list of display_teacher_list_by_institute. Each element of "result" is read by Gson into a
 * {@link Result} (JSON key = field name); selected is the local tick of the SMS mode.
 */
public class TeacherListBean {

    /**
     * Result is static, so it can be built without an enclosing TeacherListBean, which Gson needs
     * when it creates each element.
     */
    public static class Result implements Serializable {
        public String emp_id;
        public String name;
        public String designation;
        public String image;
        public String mobile_no;
        public String email;
        /**
         * selected starts false for every teacher read from JSON, since no response key sets it.
         * Only setSelected changes it.
         */
        public boolean selected;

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

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
