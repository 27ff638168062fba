/*
 * Holds the home screen's tabs as two parallel lists of titles and fragments that stay aligned by
 * index. Each addTab appends to both lists and notifies the pager, so tab order is the order of
 * the calls.
 */
package com.application.zomato.bake.prototype.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/** The home screen's tabs: a title and a fragment each, in the order added. */
public class HomeTabsAdapter extends FragmentPagerAdapter {

    /**
     * Both lists are appended to together by addTab alone, so index i in each always belongs to
     * the same tab.
     */
    private final ArrayList<String> titles = new ArrayList<>();
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    public HomeTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addTab(String title, Fragment fragment) {
        titles.add(title);
        fragments.add(fragment);
        // The notify call lets a pager that is already attached pick up the new page count.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
