/*
 * Shows the splash layout, waits one second, then loads the home page data with a Volley GET and
 * opens MainActivity. initFragmentView starts a thread that posts a delayed message to
 * StartMainHandler, and the handler, holding the fragment only weakly, calls prepareMainData. On a
 * response with code "1" the data list is posted to EventBus as a sticky MainDataEvent before
 * MainActivity starts and the holding activity is finished. On a network error MainActivity opens
 * without the event. Any other code shows a toast and leaves the splash in place.
 */
package com.melvozo.yangyi.fragment.splash;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.melvozo.yangyi.MainActivity;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.util.IntentUtil;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.event.MainDataEvent;
import com.melvozo.yangyi.model.responseBody.BuildMainResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SplashFragment extends BaseFragment {
    public static final String SPLASHFRAGMENT = "SplashFragment";
    /**
     * Delay in milliseconds before the data request is sent, as passed to sendMessageDelayed.
     */
    public static final long delayTime = 1000;
    private String msg;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * handleMessage, and with it the request, runs there and not on the worker thread.
     */
    private StartMainHandler startMainHandler = new StartMainHandler(this);
    /**
     * Rebuilt as a new list on every prepareMainData call and handed to the event, so it is not
     * shared between requests.
     */
    private List<BuildMainResponse.DataBean> dataBeanList;

    @Override
    protected int getLayoutId() {
        return R.layout.splash_app;
    }

    public static SplashFragment newInstance(String msg) {
        SplashFragment splashFragment = new SplashFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SplashFragment.SPLASHFRAGMENT, msg);
        splashFragment.setArguments(bundle);
        return splashFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(SplashFragment.SPLASHFRAGMENT);
        }
    }

    /*
         * 准备数据
         */
    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Message message = new Message();
                // What value 1 is the only one handleMessage acts on; any other value is dropped.
                message.what = 1;
                startMainHandler.sendMessageDelayed(message, delayTime);
            }
        }).start();
    }

    private void prepareMainData() {
        dataBeanList = new ArrayList<>();
        GsonVolleyRequest<BuildMainResponse> buildMainGoodsResponseGsonRequest =
                new GsonVolleyRequest<BuildMainResponse>(getHoldingActivity(), Request.Method.GET, "https://api.example/data/homepage", BuildMainResponse.class, new Response.Listener<BuildMainResponse>() {
                    @Override
                    public void onResponse(BuildMainResponse buildMainGoodsResponse) {
                        // Codes are compared as strings, and the literal on the left keeps a null
                        // code from throwing here.
                        if ("1".equals(buildMainGoodsResponse.getCode())) {
                            // 跳转到首页
                            if (!buildMainGoodsResponse.getData().isEmpty()) {
                                // Together with the loop below, the first item appears twice: data
                                // [A, B] yields the list [A, A, B].
                                dataBeanList.add(buildMainGoodsResponse.getData().get(0));/*顶级菜单大类*/
                            }
                            for (BuildMainResponse.DataBean dataBean : buildMainGoodsResponse.getData()) {
                                dataBeanList.add(dataBean);/*细分类*/
                            }
                            MainDataEvent mainDataEvent = new MainDataEvent();
                            mainDataEvent.setDataBeanList(dataBeanList);
                            EventBus.getDefault().
                                    postSticky(mainDataEvent);
                            IntentUtil.Intent2Class(getHoldingActivity(), MainActivity.class);
                            IntentUtil.finishActivity(getHoldingActivity());
                        } else {
                            // The raw code string itself is shown as the toast text.
                            Toastor.showSingletonToast(getHoldingActivity(), buildMainGoodsResponse.getCode());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
                        // The error path still leaves the splash for MainActivity but posts no
                        // MainDataEvent.
                        IntentUtil.Intent2Class(getHoldingActivity(), MainActivity.class);
                        IntentUtil.finishActivity(getHoldingActivity());
                    }
                }) {
                    @Override
                    protected String getJsonBody() {
                        // Gives null as the JSON body for this GET request.
                        return null;
                    }
                };
        ApplicationController.getInstance().addToRequestQueue(buildMainGoodsResponseGsonRequest);
    }

    /**
     * 避免Handler内存泄漏的问题
     */
    private static class StartMainHandler extends Handler {
        private WeakReference<SplashFragment> splashFragmentWeakReference;

        public StartMainHandler(SplashFragment splashFragment) {
            this.splashFragmentWeakReference = new WeakReference<SplashFragment>(splashFragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashFragment splashFragment = this.splashFragmentWeakReference.get();
            // A null referent means the fragment has been collected, so the message is ignored.
            if (splashFragment != null) {
                switch (msg.what) {
                    case 1:
                        splashFragment.prepareMainData();
                        break;
                    default:
                        break;
                }
            }

        }

    }
}
