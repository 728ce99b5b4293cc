/*
 * Runs the phone-and-password login screen. A text watcher and an eye toggle keep the password
 * field's visibility icon in step with the field. The login button checks that both fields are
 * non-empty, then getLogin serializes them with Gson and queues a POST on the shared
 * ApplicationController queue. When the response code is "1", it starts MainActivity, posts
 * "loginSuccess" on EventBus, and stores the login flag, the mobile as userId and the access token
 * in shared preferences. It then sets the push aliases to the mobile. Any other code shows the
 * server message, and network errors are only logged. The register and forgot-password links
 * replace this fragment with their own screens.
 */
package com.melvozo.yangyi.fragment.account;

import android.content.Intent;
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
import com.google.gson.Gson;
import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.requestParam.LoginRequestJson;
import com.melvozo.yangyi.model.responseBody.LoginResponse;

import org.greenrobot.eventbus.EventBus;

/**
 *  登录页面
 */
public class LoginFragment extends BaseFragment {
    /**
     * Bundle key used by newInstance and onCreate to pass the single string argument.
     */
    public static final String LOGINFRAGMENT = "LoginFragment";

    /**
     * Argument read in onCreate; it stays null when no arguments were set.
     */
    private String msg;

    private ImageView cancel_pager_img;
    private ImageView eye_pwd_img;
    private EditText edit_mobile;
    private EditText edit_pwd;

    private Button login_button;

    private TextView register_account;
    private TextView forget_pwd;


    @Override
    protected int getLayoutId() {
        return R.layout.login;
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment LoginFragment.
     */
    public static LoginFragment newInstance(String param1) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putSerializable(LOGINFRAGMENT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Android needs a public no-argument constructor to recreate fragments, which is why
     * newInstance passes data through setArguments instead.
     */
    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(LOGINFRAGMENT);
        }
    }

    @Override
    protected void initFragmentView(View rootView, Bundle savedInstanceState) {
        super.initFragmentView(rootView, savedInstanceState);
        cancel_pager_img = (ImageView) rootView.findViewById(R.id.cancel_pager_img);
        eye_pwd_img = (ImageView) rootView.findViewById(R.id.eye_pwd_img);
        edit_pwd = (EditText) rootView.findViewById(R.id.edit_pwd);
        edit_mobile = (EditText) rootView.findViewById(R.id.edit_mobile);
        // Runs once after both edit_pwd and eye_pwd_img are found, so the icon starts hidden when
        // the field is empty. Moving it above either findViewById would dereference null.
        showHideEyeImg();
        login_button = (Button) rootView.findViewById(R.id.login_button);
        register_account = (TextView) rootView.findViewById(R.id.register_account);
        forget_pwd = (TextView) rootView.findViewById(R.id.forget_pwd);
    }

    @Override
    protected void onUIFragmentClick(View rootView) {
        super.onUIFragmentClick(rootView);
        //关闭当前页
        cancel_pager_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

        //显示隐藏密码
        eye_pwd_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image's selected state doubles as the "password shown" flag: selected means
                // readable text, unselected means masked input.
                if (eye_pwd_img.isSelected()) {
                    eye_pwd_img.setSelected(false);
                    edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                } else {
                    eye_pwd_img.setSelected(true);
                    // Switches to a non-password text variation so the typed characters are
                    // displayed.
                    edit_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
                }
            }
        });

        //密码框文字变化监听
        edit_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every edit, so clearing the field hides the icon again. The
                // selected state and input type are left as they were.
                showHideEyeImg();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //登录
        login_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only exactly empty strings are rejected. A field holding only spaces passes
                // through to getLogin unchanged.
                if ("".equals(edit_mobile.getText().toString()) || "".equals(edit_pwd.getText().toString())){
                    Toastor.showSingleLongToast(getHoldingActivity(),getResources().getString(R.string.mobile_pwd_not_null));
                }else {
                    String mobile = edit_mobile.getText().toString();
                    String pwd = edit_pwd.getText().toString();
                    // Both values are read once and captured as finals by the request built in
                    // getLogin, which rebuilds the body from them.
                    getLogin(mobile, pwd);
                }
            }
        });

        //注册账号
        register_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(RegisterFragment.newInstance(""));
            }
        });

        //忘记密码
        forget_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(ResetPasswordMainFragment.newInstance(""));
            }
        });
    }

    /**
     * 动态显示隐藏眼睛图片
     */
    private void showHideEyeImg() {
        // GONE rather than INVISIBLE, so the icon takes no layout space while the field is empty.
        if (edit_pwd.getText() == null || "".equals(edit_pwd.getText().toString())) {
            eye_pwd_img.setVisibility(View.GONE);
        } else {
            eye_pwd_img.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 构造请求登录json
     */
    private String getSigninRequestJson(String mobile, String pwd) {
        // A new Gson is made per call. The result is the JSON form of a LoginRequestJson holding
        // only mobile and password.
        Gson gson = new Gson();
        LoginRequestJson loginRequestJson = new LoginRequestJson();
        loginRequestJson.setMobile(mobile);
        loginRequestJson.setPassword(pwd);
        return gson.toJson(loginRequestJson);
    }

    /**
     * 登录
     */
    private void getLogin(final String mobile, final String pwd) {
        // An anonymous subclass of GsonVolleyRequest is used so that both body hooks below can
        // read the captured mobile and pwd.
        GsonVolleyRequest<LoginResponse> signinRequest = new GsonVolleyRequest<LoginResponse>(getHoldingActivity(),
                Request.Method.POST,
                "https://api.decor.example/common/signin",
                LoginResponse.class,
                new Response.Listener<LoginResponse>() {
                    @Override
                    public void onResponse(final LoginResponse loginResponse) {

                        // The code is compared as the string "1". Because the literal comes first,
                        // a null code goes to the else branch instead of throwing.
                        if ("1".equals(loginResponse.getCode())){
                            //页面跳转
                            Intent intent = new Intent(getHoldingActivity(), MainActivity.class);
                            // MainActivity is started before the event is posted and before the
                            // login state is saved, all within this one callback.
                            startActivity(intent);
                            EventBus.getDefault().post("loginSuccess");

                            //保存是否登录
                            SharedPreferenceUtils.setPrefBoolean(getHoldingActivity(),"isLogin", true);
                            // userId is the mobile the user typed, not a value from the response.
                            SharedPreferenceUtils.setPrefString(getHoldingActivity(),"userId",mobile);
                            //accessToken
                            SharedPreferenceUtils.setPrefString(getHoldingActivity(),"AccessToken",loginResponse.getAccessToken());

                            //友盟推送服务
                            getHoldingActivity().getmPushAgent().setAlias(mobile, "kUMessageAliasTypeMelvoZo");
                            // Both push calls use the same mobile and the same alias type string.
                            getHoldingActivity().getmPushAgent().setExclusiveAlias(mobile, "kUMessageAliasTypeMelvoZo");
                        }else {
                            // Any code other than "1", including null, shows the server's msg as a
                            // single toast.
                            Toastor.showSingletonToast(getHoldingActivity(),loginResponse.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged through VolleyLog. No toast appears and the screen
                // stays as it was.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
            }
        }) {
            //重写方法，获取请求 body 参数
            @Override
            protected String getJsonBody() {
                // getJsonBody and getBody each rebuild the same JSON from the captured mobile and
                // pwd.
                return getSigninRequestJson(mobile, pwd);
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON is encoded with String.getBytes(), which uses the platform default
                // charset.
                return getSigninRequestJson(mobile, pwd).getBytes();
            }
        };
        // The request goes onto the app-wide queue and this method returns at once. The listeners
        // run later, when the request completes.
        ApplicationController.getInstance().addToRequestQueue(signinRequest);
    }
}
