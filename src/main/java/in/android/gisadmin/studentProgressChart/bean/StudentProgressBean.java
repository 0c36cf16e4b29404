package in.android.gisadmin.studentProgressChart.bean;

/**
 * A student's progress as get_student_progress_chart and get_progress_month send it (Gson, JSON key
 * = field name): a day's title with the marks obtained (progress) and the total (total_progress),
 * or a month with its year, and a month's percentage (per, a whole number).
 */
public class StudentProgressBean {

    public String title, progress, total_progress, year, month, per;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getTotal_progress() {
        return total_progress;
    }

    public void setTotal_progress(String total_progress) {
        this.total_progress = total_progress;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getPer() {
        return per;
    }

    public void setPer(String per) {
        this.per = per;
    }
}
