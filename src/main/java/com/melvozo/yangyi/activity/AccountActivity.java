/*
 * Hosts the account screens, starting with the login fragment, which BaseActivity adds outside the
 * back stack as the first screen.
 */
package com.melvozo.yangyi.activity;

import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.fragment.account.LoginFragment;

/**
 * 账户：登录、注册、重置密码
 */
public class AccountActivity extends BaseActivity {

    @Override
    protected BaseFragment getFirstFragment() {
        return LoginFragment.newInstance("");
    }
}
