/*
 * Pages a standard's timetable by weekday, Monday to Saturday, and builds each page as a
 * TimeTableReportMainFragment2 for the stored standard id and name.
 */
package in.android.gisadmin.report.TimeTableReport.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.android.gisadmin.report.TimeTableReport.fragment.TimeTableReportMainFragment2;

/**
 * The day tabs of a standard's timetable, Monday to Saturday; page n shows day n + 1.
 */
public class TimeTableDayAdapter2 extends FragmentPagerAdapter {
    /**
     * DAYS gives the tab titles and, through its length, the page count of 6.
     */
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private String stdId, stdName;

    public TimeTableDayAdapter2(FragmentManager fm, String stdId, String stdName) {
        super(fm);
        this.stdId = stdId;
        this.stdName = stdName;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions are 0-based but days are 1-based, so page 0 asks for day 1 (Monday) and page 5
        // for day 6 (Saturday).
        return TimeTableReportMainFragment2.newInstance(position + 1, stdId, stdName);
    }

    @Override
    public int getCount() {
        return DAYS.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return DAYS[position];
    }
}
