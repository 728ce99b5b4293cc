/*
 * Base for confirmation dialogs. Subclasses supply the title, message, button labels and what the
 * two buttons do. Every constructor calls initAlertDialog, which builds and immediately shows a
 * separate AlertDialog from a Builder. That means the abstract getters run during construction,
 * before any subclass field initializers have run. The dialog on screen is the builder's product,
 * not this instance, so calls such as show or dismiss on this object do not affect it.
 */
package com.melvozo.yangyi.common_app.base;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.melvozo.yangyi.common_app.R;

abstract public class BaseAlertDialog extends AlertDialog {
    private Builder alertDialogbuilder;

    protected BaseAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initAlertDialog();
    }

    protected BaseAlertDialog(Context context, int theme) {
        super(context, theme);
        initAlertDialog();
    }

    protected BaseAlertDialog(Context context) {
        super(context);
        initAlertDialog();
    }

    protected void initAlertDialog() {
        // Builds with the shared myAlertDialog_theme style so every subclass dialog looks the
        // same.
        alertDialogbuilder = new Builder(getContext(), R.style.myAlertDialog_theme);
        alertDialogbuilder.setTitle(getAlertDialogTitle())
                .setMessage(getAlertDialogMessage())
                .setPositiveButton(getAlertDialogPositiveButtonContent(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The subclass result decides the outcome: true cancels the dialog, and
                        // false skips the explicit cancel.
                        if (positive()) {
                            dialog.cancel();
                        }

                    }
                })
                .setNegativeButton(getAlertDialogNegativeButtonContent(), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (negative()) {
                            dialog.cancel();
                        }
                    }
                })
                .show();

    }

    /**
     * 弹出框上方标题文字
     */
    abstract protected String getAlertDialogTitle();

    /**
     * 构造方法中弹出对象执行positive方法，返回值为false时弹框不消失，否则消失
     */
    abstract protected boolean positive();

    /**
     * 构造方法中弹出对象执行negative方法，返回值为false时弹框不消失，否则消失
     */
    abstract protected boolean negative();

    /**
     * 弹出框显示的message
     */
    abstract protected String getAlertDialogMessage();

    /**
     * @return positiveButton文字
     */
    protected String getAlertDialogPositiveButtonContent() {
        // Default label read from string resources, and subclasses override it to relabel the
        // button.
        return getContext().getResources().getString(R.string.alert_positiveButton);
    }

    /**
     * @return negativeButton文字
     */
    protected String getAlertDialogNegativeButtonContent() {
        return getContext().getResources().getString(R.string.alert_negativeButton);
    }

}
