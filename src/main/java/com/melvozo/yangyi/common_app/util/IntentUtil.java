/*
 * Thin wrappers that start an Activity by class with an explicit Intent, and finish a given
 * Activity.
 */
package com.melvozo.yangyi.common_app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IntentUtil {

    /**
     * 打开cls对应的Activity
     */
    public static void Intent2Class(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }
}
