/*
 * Feeds a FragmentPagerAdapter from two parallel sources. The fragment list alone sets the page
 * count. The title array is read at the same position, so it needs at least as many entries as
 * there are fragments.
 */
package cn.sinata.zbuser.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of a tab bar: fragment i under title i.
 */
public class TabFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final String[] titles;

    public TabFragmentAdapter(List<Fragment> fragments, String[] titles, FragmentManager fm) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // Hands back the stored instance rather than a new one. FragmentPagerAdapter calls this
        // only when it does not already hold a fragment for the position.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
