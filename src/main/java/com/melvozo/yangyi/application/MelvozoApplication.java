/*
 * Application entry point that initializes the chat UI library and the push agent. It installs a
 * notification click handler that opens the order screen for order notifications and hands that
 * screen the order number through a sticky EventBus event.
 */
package com.melvozo.yangyi.application;

import android.content.Context;
import android.content.Intent;

import com.easemob.easeui.controller.EaseUI;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.melvozo.yangyi.activity.OrderActivity;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.model.event.NotificationEvent;

import org.greenrobot.eventbus.EventBus;

public class MelvozoApplication extends ApplicationController {

    private PushAgent mPushAgent;

    @Override
    protected void initSomeSdk() {
        EaseUI.getInstance().init(this);
        mPushAgent = PushAgent.getInstance(MelvozoApplication.this);
        mPushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(final Context context, UMessage uMessage) {
                // Only notifications whose extra "path" is "order" are handled, and all others are
                // ignored. Calling equals on the literal keeps a missing "path" entry from
                // throwing.
                if (("order").equals(uMessage.extra.get("path"))) {
                    Intent intent = new Intent(MelvozoApplication.this, OrderActivity.class);
                    // The activity is started from the application context, not from an activity,
                    // which Android only allows with FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Posted sticky so that a subscriber registering after this call, once the new
                    // screen is up, still receives the order number.
                    EventBus.getDefault().postSticky(new NotificationEvent(uMessage.extra.get("orderNumber")));
                }
            }
        });

    }
}
