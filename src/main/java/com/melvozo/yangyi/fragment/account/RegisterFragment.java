/*
 * Runs phone-number sign-up in two network steps. The verification-code link starts a 60-second
 * VerificationCodeTimer on itself and sends a POST whose path ends with the typed mobile. The
 * register button sends a PUT whose JSON body carries the mobile, password, code and
 * ANDROID_CHANNEL_ID. When sign-up returns code "1", it replaces this fragment with
 * CompleteFragment and stores the login flag, access token and mobile in shared preferences. It
 * then creates a chat account on a background thread and sets the push aliases. Text watchers keep
 * the register button's label and the password eye icon in step with their fields.
 */
package com.melvozo.yangyi.fragment.account;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.Gson;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.common_app.util.VerificationCodeTimer;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.requestParam.RegisterRequestJson;
import com.melvozo.yangyi.model.responseBody.MsgCodeResponse;
import com.melvozo.yangyi.model.responseBody.RegisterResponse;
import com.melvozo.yangyi.ui.TopBar;

/**
 * 注册页面
 */
public class RegisterFragment extends BaseFragment {
    /**
     * 渠道
     */
    private static final int ANDROID_CHANNEL_ID = 3;

    /**
     * Bundle key shared by newInstance and onCreate for the single string argument.
     */
    public static final String REGISTERFRAGMENT = "registerFragment";
    /**
     * Argument read in onCreate; it stays null when no arguments were set.
     */
    private String msg;

    private TopBar register_top;
    private TextView getVerificationCode_text;
    private EditText inputVerificationCode_text;
    private Button register_button;
    private ImageView inputPwd_eye_img;
    private EditText setting_pwd_text;

    private EditText mobile_phone;

    @Override
    protected int getLayoutId() {
        return R.layout.register;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment RegisterFragment.
     */
    public static RegisterFragment newInstance(String param1) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putSerializable(REGISTERFRAGMENT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs a public no-argument constructor to recreate fragments, so data travels
     * through setArguments in newInstance.
     */
    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(REGISTERFRAGMENT);
        }
    }

    @Override
    protected void initFragmentView(View rootView, Bundle savedInstanceState) {
        super.initFragmentView(rootView, savedInstanceState);
        register_top = (TopBar) rootView.findViewById(R.id.register_top);
        register_top.setContentText(getResources().getString(R.string.registerText));
        register_top.setLeftImage(R.drawable.arrow_back_black);
        register_top.setRightVisibility(false);
        register_top.setContentTextColor(getResources().getColor(R.color.font));
        register_top.setBackgroudTopBar(Color.WHITE); //设置标题的背景及颜色

        getVerificationCode_text = (TextView) rootView.findViewById(R.id.getVerificationCode_text);
        register_button = (Button) rootView.findViewById(R.id.register_button);
        inputVerificationCode_text = (EditText) rootView.findViewById(R.id.inputVerificationCode_text);
        inputPwd_eye_img = (ImageView) rootView.findViewById(R.id.inputPwd_eye_img);
        setting_pwd_text = (EditText) rootView.findViewById(R.id.setting_pwd_text);
        // The eye icon is not refreshed here. Its visibility first changes when the password
        // watcher fires on the first edit.
        mobile_phone = (EditText) rootView.findViewById(R.id.mobile_phone);

    }

    @Override
    protected void onUIFragmentClick(View rootView) {
        super.onUIFragmentClick(rootView);

        //返回点击
        register_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {
            }
        });

        //获取验证码
        getVerificationCode_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty mobile is rejected. There is no format check, and the text goes
                // into the request path exactly as typed.
                if ("".equals(mobile_phone.getText().toString())){
                    Toastor.showSingleLongToast(getHoldingActivity(),getResources().getString(R.string.mobile_not_null));
                }else {
                    //验证码定时器
                    new VerificationCodeTimer(getVerificationCode_text,getResources().getString(R.string.getVerificationCode)).newTimer(60000,1000);
                    // The mobile is read again inside getMsgCode, so it uses the field's value at
                    // this moment.
                    getMsgCode();
                }
            }
        });

        //手机号注册
        register_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw field texts go straight to signup with no empty check here. The server
                // response decides whether they are accepted.
                signup(mobile_phone.getText().toString(),setting_pwd_text.getText().toString(),inputVerificationCode_text.getText().toString());
            }
        });

        //验证码输入监听
        inputVerificationCode_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so the button label follows the code field as it changes.
                registerButtonText();
            }
        });

        //显示隐藏密码
        inputPwd_eye_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as on the login screen: selected means readable text, unselected
                // means masked password input.
                if (inputPwd_eye_img.isSelected()) {
                    inputPwd_eye_img.setSelected(false);
                    setting_pwd_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    inputPwd_eye_img.setSelected(true);
                    setting_pwd_text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                }
            }
        });

        //密码框文字变化监听
        setting_pwd_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on each password edit, so an emptied field hides the icon again.
                showHideEyeImg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 动态改变注册按钮文字
     */
    private void registerButtonText(){
        // The label depends only on whether a code is entered: empty shows registerText, and any
        // text, even a single character, shows settingPwd.
        if (inputVerificationCode_text.getText() == null || "".equals(inputVerificationCode_text.getText().toString())){
            register_button.setText(getResources().getString(R.string.registerText));
        } else {
            register_button.setText(getResources().getString(R.string.settingPwd));
        }
    }

    /**
     * 动态显示隐藏眼睛图片
     */
    private void showHideEyeImg() {
        // GONE keeps the hidden icon out of the layout while the password field is empty.
        if (setting_pwd_text.getText() == null || "".equals(setting_pwd_text.getText().toString())) {
            inputPwd_eye_img.setVisibility(View.GONE);
        } else {
            inputPwd_eye_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取验证码
     */
    private void getMsgCode() {
        // The Editable is joined into the URL through its string form, so the mobile travels only
        // in the path.
        GsonVolleyRequest<MsgCodeResponse> getmsgcodeRequest = new GsonVolleyRequest<MsgCodeResponse>(getHoldingActivity(),
                Request.Method.POST,
                "https://api.decor.example/common/getmsgcode/" + mobile_phone.getText(),
                MsgCodeResponse.class,
                new Response.Listener<MsgCodeResponse>() {

                    @Override
                    public void onResponse(final MsgCodeResponse msgCodeResponse) {
                        // The literal comes first, so a null code goes to the else branch and
                        // shows the server msg.
                        if ("1".equals(msgCodeResponse.getCode())){
                            Toastor.showSingletonToast(getHoldingActivity(),getResources().getString(R.string.msgcode_send_success));
                        }else {
                            Toastor.showSingletonToast(getHoldingActivity(),msgCodeResponse.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
            }
        }) {
            //无请求 body
            @Override
            protected String getJsonBody() {
                // Returning null means no JSON body is sent, because the mobile is already in the
                // URL.
                return null;
            }
        };
        // Queued on the app-wide queue; the response and error listeners run when it completes.
        ApplicationController.getInstance().addToRequestQueue(getmsgcodeRequest);
    }

    /**
     * 注册
     */
    private void signup(final String mobile,final String pwd,final String msgcode){
        GsonVolleyRequest<RegisterResponse> signupRequest = new GsonVolleyRequest<RegisterResponse>(getHoldingActivity(),
                Request.Method.PUT,
                "https://api.decor.example/common/signup",
                RegisterResponse.class,
                new Response.Listener<RegisterResponse>() {
                    @Override
                    public void onResponse(final RegisterResponse registerResponse) {
                        // On "1", the screen is replaced first, then the session data is saved.
                        // Note that userId and the chat account name are read from mobile_phone at
                        // response time, while the push aliases below use the mobile captured when
                        // signup was called.
                        if ("1".equals(registerResponse.getCode())){
                            //注册成功后跳转,进入完善用户信息页
                            replaceFragment(CompleteFragment.newInstance(""));

                            //保存是否登录
                            SharedPreferenceUtils.setPrefBoolean(getHoldingActivity(),"isLogin", true);
                            //accessToken
                            SharedPreferenceUtils.setPrefString(getHoldingActivity(),"AccessToken",registerResponse.getAccessToken());
                            //保存用户手机号
                            SharedPreferenceUtils.setPrefString(getHoldingActivity(),"userId",mobile_phone.getText().toString());

                            //注册环信
                            registerEasemob(mobile_phone.getText().toString());

                            //友盟推送服务
                            getHoldingActivity().getmPushAgent().setAlias(mobile, "kUMessageAliasTypeMelvoZo");
                            // Both alias calls use the captured mobile and the same alias type
                            // string.
                            getHoldingActivity().getmPushAgent().setExclusiveAlias(mobile, "kUMessageAliasTypeMelvoZo");
                        }else {
                            // Any code other than "1" shows the server's msg, and the user stays
                            // on this screen.
                            Toastor.showSingletonToast(getHoldingActivity(),registerResponse.getMsg());
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, with no toast or UI change.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
            }
        }) {
            //重写方法，获取请求 body 参数
            @Override
            protected String getJsonBody() {
                // Both body hooks rebuild the JSON from the captured mobile, pwd and msgcode
                // values.
                return getSignupRequestJson(mobile, pwd, msgcode);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Encoded with String.getBytes(), which uses the platform default charset.
                return getSignupRequestJson(mobile, pwd, msgcode).getBytes();
            }
        };
        // Queued on the shared queue, so signup returns before any response arrives.
        ApplicationController.getInstance().addToRequestQueue(signupRequest);
    }

    /**
     * 构造json串
     */
    private String getSignupRequestJson(String mobile, String pwd, String msgcode) {
        // A new Gson is made per call. The body holds the mobile, password, message code and the
        // fixed channel id 3.
        Gson gson = new Gson();
        RegisterRequestJson registerRequestJson = new RegisterRequestJson();
        registerRequestJson.setMobile(mobile);
        registerRequestJson.setPassword(pwd);
        registerRequestJson.setMsgCode(msgcode);
        registerRequestJson.setChannelId(ANDROID_CHANNEL_ID);
        return gson.toJson(registerRequestJson);
    }

    /**
     * 注册环信
     */
    private void registerEasemob(final String username){
        // A new thread is started so the response callback can return without waiting for the
        // account to be created on the chat server.
        new Thread(new Runnable() {
            public void run() {
                // Only EaseMobException is caught. Every other exception ends this thread without
                // reaching the handling below.
                try {
                    // 调用sdk注册方法
                    EMChatManager.getInstance().createAccountOnServer(username, "EASEMOB_PASSWORD_PLACEHOLDER");
                } catch (final EaseMobException e) {
                    // Each of the three listed codes gets its own fixed toast text. Any other code
                    // gets a generic failure text that does not include the code.
                    int errorCode=e.getErrorCode();
                    if(errorCode==-1001){
                        Toastor.showSingletonToast(getHoldingActivity(), "网络异常，请检查网络！");
                    }else if(errorCode==-1015){
                        Toastor.showSingletonToast(getHoldingActivity(), "用户已存在！");
                    }else if(errorCode==-1021){
                        Toastor.showSingletonToast(getHoldingActivity(), "注册失败，无权限！");
                    }else{
                        Toastor.showSingletonToast(getHoldingActivity(), "注册失败: ");
                    }
                }
            }
        }).start();
    }
}
