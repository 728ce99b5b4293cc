/*
 * Confirmation alert before placing a phone call, with its title and message taken from string
 * resources.
 */
package com.melvozo.yangyi.ui.dialog;

import android.content.Context;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseAlertDialog;
import com.melvozo.yangyi.common_app.util.CallOutUtil;

public class CallOutDialog extends BaseAlertDialog{

    public CallOutDialog(Context context) {
        super(context);
    }

    @Override
    protected String getAlertDialogTitle() {
        return getContext().getResources().getString(R.string.confirm_call_out_title);
    }

    @Override
    protected String getAlertDialogMessage() {
        return getContext().getResources().getString(R.string.confirm_call_out_message);
    }

    /**
     * Confirming hands a fixed number to CallOutUtil with this dialog's context; cancelling does
     * nothing more, and both buttons return true.
     */
    @Override
    protected boolean positive() {
        CallOutUtil.callOutPhone(getContext(), "400-000-0000");
        return true;
    }

    @Override
    protected boolean negative() {
        return true;
    }
}
