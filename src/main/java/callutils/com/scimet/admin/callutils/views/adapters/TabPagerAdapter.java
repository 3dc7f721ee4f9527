/*
 * Supplies page fragments and titles by position. getItem builds a new BlacklistTab for 0 and a new
 * WhitelistTab for 1, getCount returns the count given to the constructor, and getPageTitle reads
 * titles by index.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.BlacklistTab;
import callutils.com.scimet.admin.callutils.views.fragments.nestedtabs.WhitelistTab;

public class TabPagerAdapter extends FragmentPagerAdapter {
    int count;
    String[] titles;

    public TabPagerAdapter(FragmentManager fragmentManager, int count, String[] titles) {
        super(fragmentManager);
        this.count = count;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Any position other than 0 or 1 yields null, so the count passed in should not exceed 2.
        switch (position) {
            case 0:
                fragment = new BlacklistTab();
                break;
            case 1:
                fragment = new WhitelistTab();
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles must hold at least count entries, or this throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

}
