/*
 * Lets a user reset their password by phone number, SMS code and new password. initFragmentView
 * looks up the top bar and input views, and onUIFragmentClick then wires them to two server calls.
 * The verification-code button sends a POST with the phone number in the URL path. The reset
 * button sends a POST whose JSON body is built from the three text fields. Both responses are
 * parsed as ResetPasswordResponse and treated as successful only when the code is the string "1".
 */
package com.melvozo.yangyi.fragment.account;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.requestParam.ResetPwdJson;
import com.melvozo.yangyi.model.responseBody.ResetPasswordResponse;
import com.melvozo.yangyi.ui.TopBar;
import com.melvozo.yangyi.ui.dialog.AfterResetPwdDialog;

public class ResetPasswordMainFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreate; the two must use the same constant or msg
     * comes back null.
     */
    private static final String RESETPASSWORDMAINFRAGMENT = "ResetPasswordMainFragment";

    @Override
    protected int getLayoutId() {
        return R.layout.reset_password;
    }

    private String msg;
    private TopBar reset_top;
    private Button reset_button;
    private TextView getVerificationCode_text_reset;
    private EditText mobile_phone_reset;
    private EditText inputVerificationCode_text_reset;
    private EditText setting_pwd_text_reset;

    /**
     * Wraps msg in the arguments bundle so it survives fragment re-creation; putSerializable works
     * because String is Serializable.
     */
    public static ResetPasswordMainFragment newInstance(String msg) {
        ResetPasswordMainFragment resetPasswordMainFragment = new ResetPasswordMainFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(RESETPASSWORDMAINFRAGMENT, msg);
        resetPasswordMainFragment.setArguments(bundle);

        return resetPasswordMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built with the plain constructor instead of
        // newInstance, and msg then stays null.
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(RESETPASSWORDMAINFRAGMENT);
        }
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);

        // onUIFragmentClick dereferences every field assigned here, so it relies on this method
        // having run first.
        reset_top = (TopBar) view.findViewById(R.id.reset_top);
        reset_top.setContentText(getResources().getString(R.string.resetPwd));
        reset_top.setLeftImage(R.drawable.arrow_back_black);
        reset_top.setRightVisibility(false);
        reset_top.setContentTextColor(getResources().getColor(R.color.font));
        reset_top.setBackgroudTopBar(Color.WHITE);

        mobile_phone_reset = (EditText) view.findViewById(R.id.mobile_phone_reset);
        inputVerificationCode_text_reset = (EditText) view.findViewById(R.id.inputVerificationCode_text_reset);
        getVerificationCode_text_reset = (TextView) view.findViewById(R.id.getVerificationCode_text_reset);
        setting_pwd_text_reset = (EditText) view.findViewById(R.id.setting_pwd_text_reset);
        reset_button = (Button) view.findViewById(R.id.reset_button);
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);

        // The left arrow pops this fragment; the right action is hidden above, so its handler is
        // left empty.
        reset_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });

        getVerificationCode_text_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMsgCode();
            }
        });

        reset_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads all three fields at click time and sends the raw text, with no trimming or
                // empty check, so the server alone decides whether the input is valid.
                userreset(mobile_phone_reset.getText().toString(), setting_pwd_text_reset.getText().toString(), inputVerificationCode_text_reset.getText().toString());
            }
        });
    }

    /**
     * 重置密码
     *
     * @param mobile
     * @param pwd
     * @param msgcode
     */
    private void userreset(final String mobile, final String pwd, final String msgcode) {
        // Builds a POST whose body is produced by the two overrides below, then hands it to the
        // shared request queue.
        GsonVolleyRequest<ResetPasswordResponse> userresetRequest = new GsonVolleyRequest<ResetPasswordResponse>(getHoldingActivity(), Request.Method.POST,
                "https://api.appvendor.example/common/userreset", ResetPasswordResponse.class, new Response.Listener<ResetPasswordResponse>() {
            @Override
            public void onResponse(ResetPasswordResponse resetPasswordResponse) {
                // "1".equals(...) tolerates a null code, which falls to the else branch and shows
                // the server message.
                if ("1".equals(resetPasswordResponse.getCode())) {
                    //重置成功后  则跳转回登陆界面
                    replaceFragment(LoginFragment.newInstance(""));
                    // The dialog is constructed against the activity after the login fragment has
                    // replaced this one.
                    new AfterResetPwdDialog(getHoldingActivity());
                } else {
                    Toastor.showSingletonToast(getHoldingActivity(), resetPasswordResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text is computed twice from the same VolleyError, once for the log and
                // once for the toast.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
                Toastor.showSingletonToast(getHoldingActivity(), VolleyErrorHelper.getMessage(error, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                // getJsonBody and getBody both build the JSON afresh from the captured arguments,
                // so the two always carry the same content.
                return getUserresetJson(mobile, pwd, msgcode);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // String.getBytes() without a charset encodes with the platform default charset.
                return getUserresetJson(mobile, pwd, msgcode).getBytes();
            }
        };
        ApplicationController.getInstance().addToRequestQueue(userresetRequest);
    }

    /**
     * Copies the three values into a ResetPwdJson bean and lets Gson serialize it; the JSON key
     * names come from that bean's serialization.
     */
    private String getUserresetJson(String mobile, String pwd, String msgcode) {
        ResetPwdJson resetPwdJson = new ResetPwdJson();
        resetPwdJson.setMobile(mobile);
        resetPwdJson.setPassword(pwd);
        resetPwdJson.setMsgCode(msgcode);
        return new Gson().toJson(resetPwdJson);
    }

    /**
     * 获取短信验证码
     */
    private void getMsgCode() {
        // The phone number is appended to the URL path exactly as typed and no body is sent; an
        // empty field gives a URL that ends in a slash.
        GsonVolleyRequest<ResetPasswordResponse> getmsgcodeRequest = new GsonVolleyRequest<ResetPasswordResponse>(getHoldingActivity(),
                Request.Method.POST, "https://api.appvendor.example/common/getmsgcode/" + mobile_phone_reset.getText(), ResetPasswordResponse.class,
                new Response.Listener<ResetPasswordResponse>() {
                    @Override
                    public void onResponse(ResetPasswordResponse resetPasswordResponse) {
                        if ("1".equals(resetPasswordResponse.getCode())) {
                            // Success shows a local string; any other code shows the server's own
                            // msg.
                            Toastor.showSingletonToast(getHoldingActivity(), getResources().getString(R.string.msgcode_send_success));
                        } else {
                            Toastor.showSingletonToast(getHoldingActivity(), resetPasswordResponse.getMsg());
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged, so unlike the reset call the user gets no toast here.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                return null;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(getmsgcodeRequest);
    }
}
