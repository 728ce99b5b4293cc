/*
 * Hosts the personal data screen: BaseActivity adds UpdatePersonDataFragment outside the back
 * stack, so Back on it alone finishes the activity.
 */
package com.melvozo.yangyi.activity;

import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.fragment.person.UpdatePersonDataFragment;

/**
 * 个人资料
 */
public class PersonActivity extends BaseActivity {

    @Override
    protected BaseFragment getFirstFragment() {
        return UpdatePersonDataFragment.newInstance("");
    }
}
