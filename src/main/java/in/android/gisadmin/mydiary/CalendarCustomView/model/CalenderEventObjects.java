package in.android.gisadmin.mydiary.CalendarCustomView.model;

import java.util.Date;

/**
 * One event on the calendar: a task's title, its notes as the message, its date and the three
 * colours of its category.
 */
public class CalenderEventObjects {

    private String title;
    private String message;
    private Date date;
    private String color1;
    private String color2;
    private String color3;

    public CalenderEventObjects(String title, String message, Date date, String color1, String color2, String color3) {
        this.title = title;
        this.message = message;
        this.date = date;
        this.color1 = color1;
        this.color2 = color2;
        this.color3 = color3;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public Date getDate() {
        return date;
    }

    public String getColor1() {
        return color1;
    }

    public String getColor2() {
        return color2;
    }

    public String getColor3() {
        return color3;
    }
}
