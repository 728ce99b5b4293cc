/*
 * Base for bottom popups. The constructor inflates the subclass layout into an inner PopupWindow
 * that is full width with wrapped height. It then runs initView and onUIPopupWindowClick so
 * subclasses can bind views and listeners, and finally shows the popup. Because all of this
 * happens inside the constructor, subclass fields are not yet initialized when those hooks run.
 * The popup operations act on the inner window stored in popupWindow, not on this instance.
 */
package com.melvozo.yangyi.common_app.base;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

abstract public class BasePopupWindow extends PopupWindow {
    protected PopupWindow popupWindow;
    protected View view;
    protected View parentView;


    public BasePopupWindow(final Activity activity) {
        super(activity);
        this.view = LayoutInflater.from(activity).inflate(getInflateView(), null);
        popupWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that setOutsideTouchable lets taps outside the popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);

        initView(activity);

        onUIPopupWindowClick();
        showMyPopupWindow(activity);
    }


    /**
     * 绑定控件时调用此方法
     */
    abstract protected void initView(Activity activity);

    /**
     * 显示PopupWindow布局
     */

    abstract protected int getInflateView();

    /**
     * PopupWindow父布局填充，装此布局的显示PopupWindow
     *
     * @return 父布局
     */
    abstract protected int getParentView();

    /**
     * 默认的popupWindowterm，无需要单独点击控件时使用
     */
    abstract protected void onUIPopupWindowClick();


    /**
     * 销毁PopupWindow
     */
    protected void cancelPopupWindow() {
        // Null-guarded so that calling it before the inner popup exists does nothing.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
        }
    }

    public void showMyPopupWindow(final Activity activity) {
        // The parent layout is inflated fresh on every show and only supplies the anchor for
        // showAtLocation.
        this.parentView = LayoutInflater.from(activity).inflate(getParentView(), null);

        // Showing a window over a finishing activity would fail, so the popup is skipped in that
        // case.
        if (!activity.isFinishing()) {
            popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
        }
    }
}
