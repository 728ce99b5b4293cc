/*
 * Maps a Volley error to a Chinese message chosen by the error's class.
 */
package com.melvozo.yangyi.common_app.volley;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

/**
 * 把Volley的错误转为可读的提示
 */
public class VolleyErrorHelper {

    public static String getMessage(Object error, Context context) {
        // The first matching class wins. Any other object, including null, falls through to the
        // generic network message.
        if (error instanceof TimeoutError) {
            return "连接服务器超时，请稍后重试";
        } else if (error instanceof AuthFailureError) {
            return "授权失败，请重新登录";
        } else if (error instanceof ServerError) {
            return "服务器异常，请稍后重试";
        } else if (error instanceof NetworkError) {
            return "网络连接失败，请检查网络";
        }
        return "网络异常，请稍后重试";
    }
}
