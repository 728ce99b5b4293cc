package com.melvozo.yangyi.activity;

import android.content.Intent;

import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.fragment.person.MyOrderFragment;
import com.melvozo.yangyi.model.event.PingPPResultEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的订单
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected BaseFragment getFirstFragment() {
        // Added outside the back stack, so Back from it finishes the activity.
        return MyOrderFragment.newInstance("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results started by a fragment still go back to it; the Ping++ payment, started by this
        // activity, reaches the pay fragments as a PingPPResultEvent.
        super.onActivityResult(requestCode, resultCode, data);
        // Posted for every result, whatever its request code. Each subscriber must check
        // requestCode and resultCode itself.
        EventBus.getDefault().post(new PingPPResultEvent(requestCode, resultCode, data));
    }
}
