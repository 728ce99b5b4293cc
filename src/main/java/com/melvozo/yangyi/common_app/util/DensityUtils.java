/*
 * Reads the screen width and converts dp to pixels, both from the display metrics of the context's
 * resources.
 */
package com.melvozo.yangyi.common_app.util;

import android.content.Context;

public class DensityUtils {

    /**
     * 屏幕宽度(像素)
     */
    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * dp转px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 15 dp at
        // density 1.5 is 22.5 + 0.5 = 23 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
