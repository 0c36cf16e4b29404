/*
 * Supplies the tab pages of a pager and picks the fragment classes by which activity created the
 * adapter. getItem builds a new fragment for position 0 or 1. getCount returns the tab count given
 * to the constructor, which limits the positions the pager asks for.
 */
package in.android.gisadmin.report.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.android.gisadmin.report.TeacherAttendanceReportActivity;
import in.android.gisadmin.report.TimeTableReport.TimeTableReportActivity;
import in.android.gisadmin.report.TimeTableReport.fragment.EmployeeWiseTimeTableReportFragment;
import in.android.gisadmin.report.TimeTableReport.fragment.StandardWiseTimetableReportFragment;
import in.android.gisadmin.report.fragment.TeacherAttendanceDateFragment;
import in.android.gisadmin.report.fragment.TeacherAttendanceEmployeeFragment;

public class ReportAdapter extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;
    private Fragment dateFragment, employeeFragment;

    public ReportAdapter(Context context, FragmentManager fm, int totalTabs) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
    }

    // this is for fragment tabs
    @Override
    public Fragment getItem(int position) {
        // The context decides which pair of fragments is used. For example, from
        // TimeTableReportActivity, position 0 gives a StandardWiseTimetableReportFragment and
        // position 1 gives an EmployeeWiseTimeTableReportFragment.
        switch (position) {
            case 0:
                if (myContext instanceof TeacherAttendanceReportActivity) {
                    dateFragment = new TeacherAttendanceDateFragment();
                } else if (myContext instanceof TimeTableReportActivity) {
                    dateFragment = new StandardWiseTimetableReportFragment();
                }
                return dateFragment;

            case 1:
                if (myContext instanceof TeacherAttendanceReportActivity) {
                    employeeFragment = new TeacherAttendanceEmployeeFragment();
                } else if (myContext instanceof TimeTableReportActivity) {
                    employeeFragment = new EmployeeWiseTimeTableReportFragment();
                }
                return employeeFragment;
            // Only positions 0 and 1 produce a page, so totalTabs must not be more than 2.
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        // The pager requests positions 0 to totalTabs - 1, so this value decides which cases of
        // getItem run.
        return totalTabs;
    }
}
