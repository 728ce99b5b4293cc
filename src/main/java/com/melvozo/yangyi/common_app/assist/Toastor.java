/*
 * Shows toasts through one shared Toast, so a new message replaces the text and duration of the
 * one on screen instead of queuing behind it. Calls from a thread other than the main one are
 * reposted to the main looper and run again there.
 */
package com.melvozo.yangyi.common_app.assist;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 单例Toast: 新消息替换正在显示的消息
 */
public class Toastor {

    private static Toast mToast;

    public static void showSingletonToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void showSingletonToast(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showSingleLongToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_LONG);
    }

    private static void showToast(final Context context, final String msg, final int duration) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // 子线程(如注册环信账号的线程)调用时, 交给主线程显示
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToast(context, msg, duration);
                }
            });
            return;
        }
        if (mToast == null) {
            // Built on the application context so the shared static Toast does not keep an
            // activity alive.
            mToast = Toast.makeText(context.getApplicationContext(), msg, duration);
        } else {
            mToast.setText(msg);
            mToast.setDuration(duration);
        }
        mToast.show();
    }
}
