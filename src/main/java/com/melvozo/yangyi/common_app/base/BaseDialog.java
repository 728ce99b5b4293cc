/*
 * Base for custom dialogs built on a separate inner Dialog rather than on this instance. The
 * constructor applies the subclass style and layout, lets the subclass bind views in initDialog,
 * shows the dialog, and then sets outside-touch cancelling, the background and the size. Subclass
 * fields are not yet initialized when the abstract hooks run.
 */
package com.melvozo.yangyi.common_app.base;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.melvozo.yangyi.common_app.util.DensityUtils;

abstract public class BaseDialog extends Dialog {
    protected Dialog dialog;

    public BaseDialog(Context context) {
        super(context);

        dialog = new Dialog(context, getStyleResourceId());
        dialog.setContentView(getContentViewId());

        initDialog(context);

        dialog.show();
        dialog.setCanceledOnTouchOutside(true);

        dialog.getWindow().setBackgroundDrawableResource(

                getDialogBackgroudDrawable());
        setDialogDensity();
    }

    protected void setDialogDensity() {
        // Width is half the screen width, so a 1080 px wide screen gives a 540 px dialog, and the
        // height wraps its content. Setting the layout after show keeps the dialog from overriding
        // it.
        dialog.getWindow().setLayout(DensityUtils.getScreenW(getContext()) / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    protected abstract int getStyleResourceId();

    protected abstract int getContentViewId();

    protected abstract void initDialog(Context context);

    protected abstract int getDialogBackgroudDrawable();
}
