/*
 * Alert shown after a payment, with the pay_title title and the pay_success message. Both buttons
 * do nothing beyond returning true, and the extra constructors pass a theme or cancel settings
 * straight to BaseAlertDialog.
 */
package com.melvozo.yangyi.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseAlertDialog;

public class PingppDialog extends BaseAlertDialog {
    public PingppDialog(Context context) {
        super(context);
    }

    protected PingppDialog(Context context, int theme) {
        super(context, theme);
    }

    protected PingppDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected String getAlertDialogTitle() {
        return getContext().getResources().getString(R.string.pay_title);
    }

    @Override
    protected String getAlertDialogMessage() {
        return getContext().getResources().getString(R.string.pay_success);
    }

    @Override
    protected boolean positive() {
        return true;
    }

    @Override
    protected boolean negative() {
        return true;
    }
}
