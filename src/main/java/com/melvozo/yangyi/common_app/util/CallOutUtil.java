/*
 * Opens the dialer with the number filled in. ACTION_DIAL leaves it to the user to place the call.
 */
package com.melvozo.yangyi.common_app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class CallOutUtil {

    /**
     * 打开拨号界面并填入号码
     */
    public static void callOutPhone(Context context, String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        context.startActivity(intent);
    }
}
