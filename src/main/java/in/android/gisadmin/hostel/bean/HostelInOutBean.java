package in.android.gisadmin.hostel.bean;

/**
 * One entry of the hostel in/out register (display_datewise_in_out_reister): the student, whether
 * they went out ("o") or came in ("i"), and the date and time.
 */
public class HostelInOutBean {

    public String name;
    public String standard;
    public String _class;
    public String in_out_status;
    public String date;
    public String time;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String get_class() {
        return _class;
    }

    public void set_class(String _class) {
        this._class = _class;
    }

    public String getIn_out_status() {
        return in_out_status;
    }

    public void setIn_out_status(String in_out_status) {
        this.in_out_status = in_out_status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
