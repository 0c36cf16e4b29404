/*
 * Serves twelve month pages for the schedule pager, titled January to December, and each page is a
 * fragment built for the same standard, class, subject id and subject name. Page positions run
 * from 0 to 11 and reach the fragment as 1 to 12, so position 0 (January) becomes month 1.
 */
package in.android.gisadmin.teachingSchedule.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.android.gisadmin.teachingSchedule.Fragment.mainFragment;

public class teach_HomeTabAdapter extends FragmentPagerAdapter {
    String months[] = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};

    mainFragment mainFragmentInstance = new mainFragment();

    private String std_id,class_id,sub_id,sub_nm;

    /**
     * Arguments arrive in the order standard, class, subject id, subject name; NewChapterActivity
     * passes stdnm, classnm, subid and subjnm in that order.
     */
    public teach_HomeTabAdapter(FragmentManager fm, String std_id, String class_id, String sub_id, String sub_nm) {
        super(fm);
        this.class_id = class_id;
        this.std_id = std_id;
        this.sub_id = sub_id;
        this.sub_nm = sub_nm;

    }

    @Override
    public Fragment getItem(int position) {
        return mainFragment.newInstance(position + 1,std_id,class_id,sub_id,sub_nm);
    }

    @Override
    public int getCount() {
        // The page count is fixed by the months array, so there are always twelve tabs.
        return months.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return months[position];
    }
}
