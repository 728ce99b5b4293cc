// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: the app's handler for a clicked
// notification with a custom action.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public abstract class UmengNotificationClickHandler {

    public abstract void dealWithCustomAction(Context context, UMessage uMessage);
}
