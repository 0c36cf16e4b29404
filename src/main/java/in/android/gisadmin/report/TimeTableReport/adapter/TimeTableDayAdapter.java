/*
 * Pages an employee's timetable by weekday, Monday to Saturday, and builds each page as a
 * TimeTableReportMainFragment for the stored employee id and name.
 */
package in.android.gisadmin.report.TimeTableReport.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.android.gisadmin.report.TimeTableReport.fragment.TimeTableReportMainFragment;

/**
 * The day tabs of an employee's timetable, Monday to Saturday; page n shows day n + 1.
 */
public class TimeTableDayAdapter extends FragmentPagerAdapter {
    /**
     * DAYS gives the tab titles and, through its length, the page count of 6.
     */
    private static final String[] DAYS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
    private String empId, empName;

    public TimeTableDayAdapter(FragmentManager fm, String empId, String empName) {
        super(fm);
        this.empId = empId;
        this.empName = empName;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions are 0-based but days are 1-based, so page 0 asks for day 1 (Monday) and page 5
        // for day 6 (Saturday).
        return TimeTableReportMainFragment.newInstance(position + 1, empId, empName);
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
