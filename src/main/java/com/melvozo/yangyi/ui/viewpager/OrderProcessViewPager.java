/*
 * A ViewPager whose swiping is switched on and off by one static flag shared by every instance;
 * while the flag is false it neither intercepts nor handles touches, so the user cannot swipe
 * between pages.
 */
package com.melvozo.yangyi.ui.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OrderProcessViewPager extends ViewPager {

    /**
     * Static, so one setIsPaging call affects all instances at once; it starts false, so swiping
     * is off until set to true.
     */
    private static boolean isPaging = false;

    public static boolean isPaging() {
        return isPaging;
    }

    public static void setIsPaging(boolean isPaging) {
        OrderProcessViewPager.isPaging = isPaging;
    }

    public OrderProcessViewPager(Context context) {
        super(context);
    }

    public OrderProcessViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (isPaging()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            // Returning false leaves the touch to the child views.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (isPaging()) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }
}
