/*
 * Login-success dialog that gives BaseDialog the shared dialog theme, the dialog_login_success
 * layout and the dialog_register_success background, and binds no views because initDialog is
 * empty.
 */
package com.melvozo.yangyi.ui.dialog;

import android.content.Context;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseDialog;

public class AfterLoginDialog extends BaseDialog {

    public AfterLoginDialog(Context context) {
        super(context);
    }

    @Override
    protected int getStyleResourceId() {
        return R.style.myDialog_theme;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_login_success;
    }

    @Override
    protected void initDialog(Context context) {

    }

    @Override
    protected int getDialogBackgroudDrawable() {
        return R.drawable.dialog_register_success;
    }
}
