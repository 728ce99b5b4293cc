/*
 * Shows a single banner image in the main_viewpager_image layout, loading it from a fixed URL into
 * the RectNetworkImageView when the view is built.
 */
package com.melvozo.yangyi.fragment.viewpager;

import android.os.Bundle;
import android.view.View;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.ui.RectNetworkImageView;

public class BuildMainViewPagerFragment extends BaseFragment {
    private RectNetworkImageView main_build_pic_viewpager;

    @Override
    protected int getLayoutId() {
        return R.layout.main_viewpager_image;
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        main_build_pic_viewpager = (RectNetworkImageView) view.findViewById(R.id.main_build_pic_viewpager);
        // The view is passed both as receiver and argument; the URL is constant, so every instance
        // shows the same image.
        main_build_pic_viewpager.initNetWorkCustomImageView(main_build_pic_viewpager, "http://upload.example/app/img/home/banner.jpg");
    }

    @Override
    protected void onUIFragmentClick(View v) {
        // Only defers to BaseFragment, so clicks behave exactly as in the base class.
        super.onUIFragmentClick(v);
    }
}
