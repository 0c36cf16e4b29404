/*
 * Holds one task row with its category's name and colours copied in, as plain fields with getters
 * and setters. The two-argument constructor also lets it serve as a note line. Every field is an
 * int, String or boolean, so the whole bean can be serialized into an Intent extra.
 * CustomTaskFilter searches task_title, cat_name and task_notes.
 */
package in.android.gisadmin.mydiary.bean;

import java.io.Serializable;

/**
 * A diary task (table task_diary joined to its category). Serializable because the home-screen
 * widget hands it to WidgetTaskDetailActivity as the extra "Task_Bean". AddNotesActivity also uses
 * it for one line of a note (task_notes) with the show flag of its dot.
 */
public class TaskBean implements Serializable {

    /**
     * task_id, task_title and task_notes are public as well as having setters; isWidget has no
     * setter, so it can only be written through the field.
     */
    public int task_id;
    private String task_cat_id;
    public String task_title;
    private String task_w_status;
    private String task_from;
    private String task_to;
    private String task_repeat;
    /**
     * EventDatesForAlarmService reads the stored alarm as "MM-dd-yyyy hh:mm AM" and uses only the
     * time, on today's date; "01-01-2000 06:00 AM" stands for no reminder.
     */
    private String task_alarm;
    public String task_notes;
    private String task_image;
    private String task_duration;
    private String task_date;
    private String cat_name;
    private String cat_color1;
    private String cat_color2;
    private String cat_color3;
    private boolean selected;
    /**
     * The flag for a note line's dot; a bean filled through the setters leaves it false unless
     * setShow is called.
     */
    private boolean show;
    /**
     * True once the task has been put on the widget in this session.
     */
    public boolean isWidget;

    /**
     * Used when the fields are filled one by one through the setters; every field starts at 0,
     * null or false.
     */
    public TaskBean() {
    }

    /**
     * One note line for AddNotesActivity.
     */
    public TaskBean(String task_notes, boolean show) {
        // Only the text and the dot flag are set; task_id stays 0 and every other String stays
        // null, so such a bean carries no task data.
        this.task_notes = task_notes;
        this.show = show;
    }

    public int getTask_id() {
        return task_id;
    }

    public void setTask_id(int task_id) {
        this.task_id = task_id;
    }

    public String getTask_cat_id() {
        return task_cat_id;
    }

    public void setTask_cat_id(String task_cat_id) {
        this.task_cat_id = task_cat_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_w_status() {
        return task_w_status;
    }

    public void setTask_w_status(String task_w_status) {
        this.task_w_status = task_w_status;
    }

    public String getTask_from() {
        return task_from;
    }

    public void setTask_from(String task_from) {
        this.task_from = task_from;
    }

    public String getTask_to() {
        return task_to;
    }

    public void setTask_to(String task_to) {
        this.task_to = task_to;
    }

    public String getTask_repeat() {
        return task_repeat;
    }

    public void setTask_repeat(String task_repeat) {
        this.task_repeat = task_repeat;
    }

    public String getTask_alarm() {
        return task_alarm;
    }

    public void setTask_alarm(String task_alarm) {
        this.task_alarm = task_alarm;
    }

    public String getTask_notes() {
        return task_notes;
    }

    public void setTask_notes(String task_notes) {
        this.task_notes = task_notes;
    }

    public String getTask_image() {
        return task_image;
    }

    public void setTask_image(String task_image) {
        this.task_image = task_image;
    }

    public String getTask_duration() {
        return task_duration;
    }

    public void setTask_duration(String task_duration) {
        this.task_duration = task_duration;
    }

    public String getTask_date() {
        return task_date;
    }

    public void setTask_date(String task_date) {
        this.task_date = task_date;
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

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    /**
     * Reads the public isWidget field, which starts false.
     */
    public boolean isWidget() {
        return isWidget;
    }
}
