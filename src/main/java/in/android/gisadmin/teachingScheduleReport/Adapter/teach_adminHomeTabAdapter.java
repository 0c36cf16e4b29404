/*
 * Builds a twelve-page pager with one page per entry of the months array, titled with that month's
 * name. Each page is a new mainFragment that receives a 1-based month number and the standard,
 * class and subject ids and the subject name passed to the constructor.
 */
package in.android.gisadmin.teachingScheduleReport.Adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.android.gisadmin.teachingScheduleReport.Fragment.mainFragment;

public class teach_adminHomeTabAdapter extends FragmentPagerAdapter {

    mainFragment mainFragment=new mainFragment();
    private String std_id;
    private String class_id;
    private String sub_id;
    private String sub_nm;
    String[] months = {"January", "February", "March",
            "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};


    public teach_adminHomeTabAdapter(FragmentManager fm, String std_id, String class_id, String sub_id, String sub_nm) {
        super(fm);
        this.class_id=class_id;
        this.std_id=std_id;
        this.sub_id=sub_id;
        this.sub_nm=sub_nm;
    }

    @Override
    public Fragment getItem(int position) {
        // A fresh fragment is created on each call, and position is shifted to a month number, so
        // position 0 (January) sends month 1 and position 11 (December) sends month 12.
        return mainFragment.newInstance(position+1,std_id,class_id,sub_id,sub_nm);
    }

    @Override
    public int getCount() {
        // One page per month.
        return months.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // The position stays within 0 to 11 because getCount reports months.length.
        return months[position];
    }
}
