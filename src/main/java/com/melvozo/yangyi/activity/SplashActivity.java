/*
 * Picks the launch screen when the activity is first created: the guide pager while the
 * first-install preference is still true, otherwise the splash fragment.
 */
package com.melvozo.yangyi.activity;

import com.melvozo.yangyi.application.ApplicationStates;
import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.fragment.splash.FirstInstallPagerFragment;
import com.melvozo.yangyi.fragment.splash.SplashFragment;

/**
 * 启动页：首次安装显示引导页，否则显示闪屏页
 */
public class SplashActivity extends BaseActivity {

    /**
     * BaseActivity calls this only without saved state, so after recreation the restored fragment
     * stays and the preference is not read again.
     */
    @Override
    protected BaseFragment getFirstFragment() {
        // "isFirstInstall" defaults to true and is cleared by FirstInstallPagerFragment.
        if (SharedPreferenceUtils.getPrefBoolean(this, ApplicationStates.ISFIRSTINSTALL, true)) {
            return FirstInstallPagerFragment.newInstance("");
        }
        return SplashFragment.newInstance("");
    }
}
