package in.android.gisadmin.report.TimeTableReport.bean;

import java.util.List;

/**
 * The whole answer of display_standard: {"Success":"1","result":[{"id":..,"snd":..},..]}.
 */
public class ClassListBean {
    private List<Result> result;

    public List<Result> getResult() {
        return result;
    }

    /**
     * One standard: its id and its name as shown.
     */
    public static class Result {
        private String id;
        private String snd;

        public String getId() {
            return id;
        }

        public String getSnd() {
            return snd;
        }
    }
}
