/*
 * Shows one image of a goods detail header carousel. newInstance stores the image address in the
 * arguments, onCreate reads it into msg, and initFragmentView hands msg to the
 * RectNetworkImageView. The lifecycle runs onCreate before the view is created, so msg is set by
 * the time it is used.
 */
package com.melvozo.yangyi.fragment.viewpager;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.ui.RectNetworkImageView;

public class GoodsDetailHeadViewPagerFragment extends BaseFragment {
    /**
     * Private key, so only newInstance in this class can supply the argument onCreate reads.
     */
    private static final String GOODSDETAILHEADFRAGMENT = "GoodsDetailHeadFragment";
    private String msg;
    private RectNetworkImageView rectNetworkImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.goods_head_carousel;
    }

    public static GoodsDetailHeadViewPagerFragment newInstance(String msg) {
        GoodsDetailHeadViewPagerFragment goodsDetailHeadViewPagerFragment = new GoodsDetailHeadViewPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(GOODSDETAILHEADFRAGMENT, msg);
        goodsDetailHeadViewPagerFragment.setArguments(bundle);
        return goodsDetailHeadViewPagerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when built with the bare constructor, msg stays null and null is
        // passed to the image view.
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(GOODSDETAILHEADFRAGMENT);
        }
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        rectNetworkImageView = (RectNetworkImageView) view.findViewById(R.id.goods_image_show);
        rectNetworkImageView.initNetWorkCustomImageView(rectNetworkImageView, msg);
    }
}
