/*
 * Pages a ViewPager through a list of BuildMainViewPagerFragment instances built by the caller,
 * where page i is element i. As a FragmentStatePagerAdapter it may destroy off-screen fragments
 * after saving their state, then call getItem again when the user returns to that page.
 */
package com.melvozo.yangyi.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melvozo.yangyi.fragment.viewpager.BuildMainViewPagerFragment;

import java.util.List;

public class BuildMainViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<BuildMainViewPagerFragment> mBuildMainViewPagerFragmentList;

    public BuildMainViewPagerAdapter(FragmentManager fm, List<BuildMainViewPagerFragment> buildMainViewPagerFragmentList) {
        super(fm);
        mBuildMainViewPagerFragmentList = buildMainViewPagerFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance already in the list rather than creating one, so position must stay
        // below the list size.
        return mBuildMainViewPagerFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mBuildMainViewPagerFragmentList.size();
    }
}
