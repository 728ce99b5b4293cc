/*
 * Shows the user agreement page in a WebView below a title bar whose back arrow pops the fragment.
 * initFragmentView configures everything here, including the back handler, and starts loading the
 * agreement page from a fixed address. A WebViewClient keeps link navigation inside the WebView
 * instead of handing it to a browser.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.ui.TopBar;

public class UserAgreementFragment extends BaseFragment {
    private TopBar user_agreement_top;
    private WebView user_agreement_webView;

    /**
     * Bundle key for msg, written in newInstance and read in onCreate.
     */
    private static final String USERAGREEMENTFRAGMENT = "UserAgreementFragment";
    private String msg;
    @Override
    protected int getLayoutId() {
        return R.layout.order_user_agreement;
    }

    public static UserAgreementFragment newInstance(String msg) {
        UserAgreementFragment userAgreementFragment = new UserAgreementFragment();
        Bundle bundle =new Bundle();
        bundle.putSerializable(USERAGREEMENTFRAGMENT,msg);
        userAgreementFragment.setArguments(bundle);
        return userAgreementFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            msg = (String) getArguments().getSerializable(USERAGREEMENTFRAGMENT);
        }
    }

    /**
     * The annotation silences the lint warning raised by the setJavaScriptEnabled call below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        user_agreement_top = (TopBar) view.findViewById(R.id.user_agreement_top);
        user_agreement_top.setRightVisibility(false);
        user_agreement_top.setContentText(getResources().getString(R.string.user_agreement));
        user_agreement_top.setLeftImage(R.drawable.arrow_back);
        user_agreement_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });
        user_agreement_webView = (WebView) view.findViewById(R.id.user_agreement_webView);
        WebSettings webSettings = user_agreement_webView.getSettings();
        // Scripts may run in the page, file-system access from the WebView is turned off, and
        // built-in zoom controls are turned on.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(true);
        //调用loadUrl方法为WebView加入链接
        user_agreement_webView .loadUrl("http://m.app-backend.example/agreement");
        //覆盖WebView默认使用第三方或系统默认浏览器打开网页的行为
        //使用WebView加载显示url
        user_agreement_webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Only http and https links are loaded in place. Other schemes, such as tel or
                // mailto, are dropped, because returning true below also cancels the default
                // handling for them.
                if (URLUtil.isNetworkUrl(url)) {
                    view.loadUrl(url);
                }
                //返回true，防止加载网页时调起系统浏览器
                return true;
            }
        });
    }
}
