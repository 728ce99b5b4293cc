/*
 * Register-success dialog built on BaseDialog from the shared theme and its own layout and
 * background, with no views bound.
 */
package com.melvozo.yangyi.ui.dialog;

import android.content.Context;
import android.view.ViewGroup;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseDialog;

public class AfterRegisterDialog extends BaseDialog {

    public AfterRegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleResourceId() {
        return R.style.myDialog_theme;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_register_success;
    }

    @Override
    protected void initDialog(Context context) {

    }

    @Override
    protected int getDialogBackgroudDrawable() {
        return R.drawable.dialog_register_success;
    }


    /**
     * Sizes the window to its content in both directions, so the width follows the layout instead
     * of a fixed share of the screen.
     */
    @Override
    protected void setDialogDensity() {
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
