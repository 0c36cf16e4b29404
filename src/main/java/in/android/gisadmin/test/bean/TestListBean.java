package in.android.gisadmin.test.bean;

import java.util.List;

/**
 * The whole display_daily_test_for_emp answer, read by Gson: Success and the class tests, each
 * with the month it falls in (e.g. "March 2026") and what TestMasterMonthAdapter shows.
 */
public class TestListBean {

    public String Success;
    public List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    public void setResult(List<Result> result) {
        this.result = result;
    }

    public static class Result {
        public String test_id, title, test_date, month, total_marks, type, e_sub_name, snd, _class;

        public String getTest_id() {
            return test_id;
        }

        public String getTitle() {
            return title;
        }

        public String getTest_date() {
            return test_date;
        }

        public String getMonth() {
            return month;
        }

        public String getTotal_marks() {
            return total_marks;
        }

        public String getType() {
            return type;
        }

        public String getE_sub_name() {
            return e_sub_name;
        }

        public String getSnd() {
            return snd;
        }

        public String get_class() {
            return _class;
        }
    }
}
