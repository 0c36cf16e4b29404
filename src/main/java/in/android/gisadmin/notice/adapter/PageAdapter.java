/*
 * Supplies the two notice tabs for a pager. Position 0 builds a GeneralNoticeFragment and position
 * 1 a PersonalNoticeFragment, and each gets the same "type" string in its arguments, which both
 * fragments read in onCreateView.
 */
package in.android.gisadmin.notice.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import in.android.gisadmin.notice.fragments.GeneralNoticeFragment;
import in.android.gisadmin.notice.fragments.PersonalNoticeFragment;

public class PageAdapter extends FragmentPagerAdapter {
    private Context myContext;
    int totalTabs;
    private Fragment generalNoticeFragment, personalNoticeFragment;
    private String type;

    public PageAdapter(Context context, FragmentManager fm, int totalTabs, String type) {
        super(fm);
        myContext = context;
        this.totalTabs = totalTabs;
        this.type = type;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call and kept in a field. Positions other than 0 or 1
        // return null, and getCount reports totalTabs exactly as the caller passed it.
        switch (position) {
            case 0:
                generalNoticeFragment = new GeneralNoticeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                generalNoticeFragment.setArguments(bundle);

                return generalNoticeFragment;
            case 1:
                personalNoticeFragment = new PersonalNoticeFragment();
                Bundle bundle1 = new Bundle();
                bundle1.putString("type", type);
                personalNoticeFragment.setArguments(bundle1);
                return personalNoticeFragment;

            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return totalTabs;
    }
}
