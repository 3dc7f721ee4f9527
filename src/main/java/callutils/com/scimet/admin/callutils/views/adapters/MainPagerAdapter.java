/*
 * Supplies the three main page fragments and their titles by position. getItem builds a new BlockerTab
 * for 0, a new NotesTab for 1 and a new RecorderTab for 2. getCount returns the count given to the
 * constructor, and getPageTitle reads titles by index.
 */
package callutils.com.scimet.admin.callutils.views.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import callutils.com.scimet.admin.callutils.views.fragments.BlockerTab;
import callutils.com.scimet.admin.callutils.views.fragments.NotesTab;
import callutils.com.scimet.admin.callutils.views.fragments.RecorderTab;

public class MainPagerAdapter extends FragmentPagerAdapter {
    int count;
    String[] titles;

    public MainPagerAdapter(FragmentManager fragmentManager, int count, String[] titles) {
        super(fragmentManager);
        this.count = count;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        // Positions beyond 2 yield null, so the count passed in should not exceed 3.
        switch (position) {
            case 0:
                fragment = new BlockerTab();
                break;
            case 1:
                fragment = new NotesTab();
                break;
            case 2:
                fragment = new RecorderTab();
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
