/*
 * Asks the user to confirm logging out and, on confirm, sends a DELETE sign-out request through
 * the app's shared Volley queue. Only when the server answers with code "1" does it pop the
 * current fragment, clear the isLogin preference and then log out of the chat manager. Any other
 * code, or a network error, just shows a toast. The outcome of the chat logout is only logged.
 */
package com.melvozo.yangyi.ui.dialog;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseAlertDialog;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.responseBody.LogoutResponse;

public class ExitLoginDialog extends BaseAlertDialog {

    private BaseActivity baseActivity;

    public ExitLoginDialog(Context context) {
        super(context);
        // The context must be a BaseActivity, or this cast throws; the activity is needed to pop
        // fragments and to show toasts from the callbacks.
        baseActivity = ((BaseActivity) context);
    }

    @Override
    protected String getAlertDialogTitle() {
        return getContext().getResources().getString(R.string.logout);
    }

    @Override
    protected String getAlertDialogMessage() {
        return getContext().getResources().getString(R.string.confirm_exit);
    }

    @Override
    protected boolean positive() {
        logout();
        return true;
    }

    @Override
    protected boolean negative() {
        return true;
    }

    private void logout() {
        // The stored AccessToken is appended to the sign-out path; if none is stored, the null
        // default is appended as the text "null".
        GsonVolleyRequest<LogoutResponse> logoutResponseGsonRequest = new GsonVolleyRequest<LogoutResponse>(baseActivity, Request.Method.DELETE, "https://api.app.example/common/signout/" + SharedPreferenceUtils.getPrefString
                (getContext(), "AccessToken", null), LogoutResponse.class, new Response.Listener<LogoutResponse>() {
            @Override
            public void onResponse(LogoutResponse logoutResponse) {
                if ("1".equals(logoutResponse.getCode())) {
                    // Local state is cleared only after the server confirms, so a failed sign-out
                    // leaves the user logged in here.
                    baseActivity.popFragment();
                    SharedPreferenceUtils.setPrefBoolean(baseActivity , "isLogin" , false);
                    logoutMob();
                } else {
                    Toastor.showSingletonToast(baseActivity, logoutResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, baseActivity));
                Toastor.showSingletonToast(baseActivity, VolleyErrorHelper.getMessage(error, baseActivity));
            }
        }) {

            @Override
            protected String getJsonBody() {
                return null;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(logoutResponseGsonRequest);
    }

    private void logoutMob() {
        // Each callback only writes a log line, so a failed chat logout neither undoes the cleared
        // login flag nor reaches the user.
        EMChatManager.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e("mob_logout:" , "success");
            }

            @Override
            public void onError(int i, String s) {
                Log.e("mob_logout:" , "onError");
            }

            @Override
            public void onProgress(int i, String s) {
                Log.e("mob_logout:" , "onProgress");
            }
        });
    }

}
