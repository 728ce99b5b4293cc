/*
 * Shows one page of the first-launch guide from the splash_first_install layout. Once its view is
 * built, it stores false under the isFirstInstall preference key, so the flag is cleared as soon
 * as any guide page is created.
 */
package com.melvozo.yangyi.fragment.splash;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;

/**
 * 首次打开APP的引导界面,每一个引导都是一个fragment
 */

public class FirstInstallPagerFragment extends BaseFragment {
    /**
     * Bundle key under which newInstance stores the message and onCreate reads it back.
     */
    public static final String FIRSTINSTALLPAGERFRAGMENT = "FirstInstallPagerFragment";
    private String msg;

    /*设计一个每个引导页面用到的类需要的构造函数*/
    public static FirstInstallPagerFragment newInstance(String msg) {
        FirstInstallPagerFragment firstInstallPagerFragment = new FirstInstallPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(FIRSTINSTALLPAGERFRAGMENT, msg);
        firstInstallPagerFragment.setArguments(bundle);
        return firstInstallPagerFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(FIRSTINSTALLPAGERFRAGMENT);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.splash_first_install;
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        // Runs on every view creation, so rebuilding the page writes the same false value again.
        SharedPreferenceUtils.setPrefBoolean(getHoldingActivity(), "isFirstInstall", false);
    }
}
