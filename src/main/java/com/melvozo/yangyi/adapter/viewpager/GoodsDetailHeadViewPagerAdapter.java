/*
 * Pages the goods-detail header ViewPager through a list of GoodsDetailHeadViewPagerFragment
 * instances built by the caller, where page i is element i. Because it extends
 * FragmentStatePagerAdapter, pages that leave the screen may be destroyed with their state saved,
 * and getItem is called again when they come back.
 */
package com.melvozo.yangyi.adapter.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.melvozo.yangyi.fragment.viewpager.GoodsDetailHeadViewPagerFragment;

import java.util.List;

public class GoodsDetailHeadViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<GoodsDetailHeadViewPagerFragment> goodsDetailHeadViewPagerFragmentList;

    public GoodsDetailHeadViewPagerAdapter(FragmentManager fm,
                                           List<GoodsDetailHeadViewPagerFragment> goodsDetailHeadViewPagerFragmentList) {
        super(fm);
        this.goodsDetailHeadViewPagerFragmentList = goodsDetailHeadViewPagerFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return goodsDetailHeadViewPagerFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the list size at the time of the call, so changing the list later
        // needs notifyDataSetChanged before the pager shows the change.
        return goodsDetailHeadViewPagerFragmentList.size();
    }
}
