/*
 * Hosts an EaseChatFragment for the userId string extra of the launching intent.
 */
package com.melvozo.yangyi.easemob;

import android.os.Bundle;

import com.easemob.easeui.ui.EaseChatFragment;
import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseFragment;

/**
 * 聊天界面，显示与 intent 中 userId 的聊天
 */
public class ChatActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the existing fragment, so adding it again would stack a second chat.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(getFragmentContainerId(), EaseChatFragment.newInstance(getIntent().getStringExtra("userId")))
                    .commit();
        }
    }

    @Override
    protected BaseFragment getFirstFragment() {
        // Returns null; the chat fragment is added in onCreate instead.
        return null;
    }
}
