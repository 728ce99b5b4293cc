/*
 * Shows one product's detail page: an image carousel, a web view with the description, designer
 * info, price, and actions to favourite, pick a sale option, book and chat. The product is chosen
 * by a SKU id that arrives through a sticky EventBus event. Each onResume downloads a JSON list of
 * all products and fills the views from the entry whose skuId matches. Scrolling fades the orange
 * title bar from transparent to opaque. Booking and chat first check login state from shared
 * preferences; without it they open the account screen, and chat also signs in to the chat SDK
 * when needed.
 */
package com.melvozo.yangyi.fragment.build.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.orhanobut.logger.Logger;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.activity.AccountActivity;
import com.melvozo.yangyi.adapter.viewpager.GoodsDetailHeadViewPagerAdapter;
import com.melvozo.yangyi.application.ApplicationStates;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.ui.HeadImageView;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.easemob.ChatActivity;
import com.melvozo.yangyi.fragment.build.order.NewOrderFragment;
import com.melvozo.yangyi.fragment.viewpager.GoodsDetailHeadViewPagerFragment;
import com.melvozo.yangyi.model.event.SkuIdEvent;
import com.melvozo.yangyi.model.responseBody.MainGoodsDetail;
import com.melvozo.yangyi.ui.popupwindow.SaleSelectPopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuildGoodsFragment extends BaseFragment {

    /**
     * Argument key shared by newInstance and onCreate.
     */
    public static final String BUILDGOODSFRAGMENT = "BuildGoodsFragment";
    private LinearLayout goods_collection_layout;
    private LinearLayout goods_appointment_layout;
    private LinearLayout goods_consultation_layout;
    private ScrollView goods_msg_scroll;
    private LinearLayout sale_select_layout;
    private ImageView goods_collection_img;
    private TextView goods_collection_text;
    private TextView sale_select_text;
    private TextView price_text;
    private ViewPager goods_image_show_viewpager;
    private ImageView goods_arrow_back;
    private WebView goods_introduce;
    private TextView goods_font;
    private TextView goods_font_sub;
    private HeadImageView goods_designerHead;
    private TextView goods_designerName;
    private RelativeLayout goods_main_title;

    /**
     * Scroll distance in pixels over which the title bar reaches full opacity; scrolls beyond it
     * are clamped.
     */
    private int fadingHeight = 800;
    /**
     * START_ALPHA and END_ALPHA bound the title-bar alpha to 0–255, the range Drawable.setAlpha
     * accepts.
     */
    private static final int START_ALPHA = 0;
    private static final int END_ALPHA = 255;
    /**
     * Stays 0 until a SkuIdEvent is received, so without the event the detail lookup matches only
     * a product whose skuId is 0.
     */
    private int skuid;
    /**
     * Null until a detail response contains a matching product; it is then set to that single
     * product.
     */
    private List<MainGoodsDetail.DataBean> dataBeanList;

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    /**
     * Because the subscription is sticky, an event posted before this fragment exists is delivered
     * as soon as onCreate registers, and ThreadMode.MAIN delivers it on the UI thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getSelectedSkuId(SkuIdEvent skuIdEvent) {
        setSkuid(skuIdEvent.getSkuid());
    }

    public List<MainGoodsDetail.DataBean> getDataBeanList() {
        return dataBeanList;
    }

    public void setDataBeanList(List<MainGoodsDetail.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.goods_introduce;
    }

    private String msg;

    public static BuildGoodsFragment newInstance(String msg) {
        BuildGoodsFragment buildGoodsFragment = new BuildGoodsFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(BUILDGOODSFRAGMENT, msg);
        buildGoodsFragment.setArguments(bundle);

        return buildGoodsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null when the fragment is built without newInstance. Registering here is
        // what makes the sticky SkuIdEvent arrive before onResume requests the details.
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(BUILDGOODSFRAGMENT);
        }
        //注册eventbus
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering here pairs with the register call in onCreate, so the bus keeps no
        // reference to a destroyed fragment.
        super.onDestroy();
        //注销eventbus
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        goods_arrow_back = (ImageView) view.findViewById(R.id.goods_arrow_back);
        goods_collection_layout = (LinearLayout) view.findViewById(R.id.goods_collection_layout);
        goods_collection_img = (ImageView) view.findViewById(R.id.goods_collection_img);
        goods_collection_text = (TextView) view.findViewById(R.id.goods_collection_text);
        sale_select_layout = (LinearLayout) view.findViewById(R.id.sale_select_layout);
        price_text = (TextView) view.findViewById(R.id.price_text);
        sale_select_text = (TextView) view.findViewById(R.id.sale_select_text);
        goods_appointment_layout = (LinearLayout) view.findViewById(R.id.goods_appointment_layout);
        goods_introduce = (WebView) view.findViewById(R.id.goods_introduce);

        goods_font = (TextView) view.findViewById(R.id.goods_font);
        goods_font_sub = (TextView) view.findViewById(R.id.goods_font_sub);
        goods_designerHead = (HeadImageView) view.findViewById(R.id.goods_designerHead);
        goods_designerName = (TextView) view.findViewById(R.id.goods_designerName);

        goods_image_show_viewpager = (ViewPager) view.findViewById(R.id.goods_image_show_viewpager);
        goods_msg_scroll = (ScrollView) view.findViewById(R.id.goods_msg_scroll);
        // The web view settings must be applied before loadWebView runs from the detail response.
        initWebView(view);
        goods_consultation_layout = (LinearLayout) view.findViewById(R.id.goods_consultation_layout);
        goods_main_title = (RelativeLayout) view.findViewById(R.id.goods_main_title);

        // The bar gets an orange background but starts at alpha 0, so it is invisible until the
        // scroll listener raises the alpha.
        goods_main_title.setBackgroundColor(getResources().getColor(R.color.orange));
        goods_main_title.getBackground().setAlpha(START_ALPHA);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details are requested on every resume, so returning to this screen reloads the texts,
        // carousel and web page.
        getGoodsDetail();
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
//后退事件
        goods_arrow_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popFragment();
            }
        });

        goods_collection_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only changes the icon, toast and label locally; no request is sent and a second
                // tap does not undo it.
                goods_collection_img.setImageResource(R.drawable.goods_collection_checked);
                Toastor.showSingletonToast(getHoldingActivity(), getResources().getString(R.string.goods_collection_checked));
                goods_collection_text.setText(getResources().getString(R.string.goods_collection_text));
            }
        });

        sale_select_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the current list, which is still null if no detail response has
                // matched yet; its callback writes the chosen price and label back into this page.
                final SaleSelectPopupWindow saleSelectPopupWindow = new SaleSelectPopupWindow(getHoldingActivity(), getDataBeanList());
                saleSelectPopupWindow.addSaleText(new SaleSelectPopupWindow.AddSaleText() {
                    @Override
                    public void setSaleText(String price, String msg) {
                        price_text.setText(price);
                        sale_select_text.setText(msg);
                    }
                });
            }
        });

        goods_appointment_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refreshes the global login flag from shared preferences before checking it, so a
                // login done elsewhere is seen here.
                ApplicationStates.setIsLogin(SharedPreferenceUtils.getPrefBoolean(getHoldingActivity(), "isLogin", false));
                if (ApplicationStates.isLogin()) {
                    addFragment(BuildGoodsFragment.this, NewOrderFragment.newInstance(""));
                } else {
                    Intent intent = new Intent(getHoldingActivity(), AccountActivity.class);
                    startActivity(intent);
                }
            }
        });

        goods_consultation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This gate checks only for a non-empty userId; loginMob then also requires the
                // isLogin preference.
                if (!"".equals(SharedPreferenceUtils.getPrefString(getHoldingActivity(), "userId", ""))) {
                   loginMob();
                } else {
                    Intent intent = new Intent(getHoldingActivity(), AccountActivity.class);
                    startActivity(intent);
                }
            }
        });

        //滑动修改顶部的透明度
        if (Build.VERSION.SDK_INT >= 23) {
            // setOnScrollChangeListener exists only from API 23, so on older devices the title bar
            // stays at alpha 0.
            goods_msg_scroll.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Example: scrollY 400 gives 0 + 400*255/800 = 127 with integer division;
                    // scrollY 1000 is clamped to 800 and gives 255.
                    if (scrollY > fadingHeight) {
                        scrollY = fadingHeight;
                    }
                    //范围只从0-255
                    goods_main_title.getBackground().setAlpha(START_ALPHA + (scrollY * END_ALPHA) / fadingHeight);
                }
            });
        }
    }

    /**
     * 初始化webview的设置
     */
    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    private void initWebView(View view) {
        // Looks the web view up again; it is the same view already found in initFragmentView.
        goods_introduce = (WebView) view.findViewById(R.id.goods_introduce);
        WebSettings settings = goods_introduce.getSettings();
        settings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode fits the page's layout to the screen width.
        settings.setUseWideViewPort(true);//设置此属性，可任意比例缩放。
        settings.setLoadWithOverviewMode(true); // 缩放至屏幕的大小,自适应布局
        // 不使用缓存，每次都从网络加载
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        // setMixedContentMode exists only from API 21; the page is loaded over http while its
        // content may mix schemes.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    private void loadWebView(int skuid) {
        // Builds the page route from the bean's id, not its skuId, followed by a fixed trailing
        // segment of 1.
        goods_introduce.loadUrl("http://m.appvendor.example/" + "#/commodity/" + skuid + "/" + 1);
    }

    private void getGoodsDetail() {
        // Fetches a static JSON file listing every product and filters it on the client by SKU.
        GsonVolleyRequest<MainGoodsDetail> mainGoodsDetailGsonRequest = new GsonVolleyRequest<MainGoodsDetail>(getHoldingActivity(), Request.Method.GET,
                "https://uploads.appvendor.example/app/data/skuDetails.json", MainGoodsDetail.class, new Response.Listener<MainGoodsDetail>() {
            @Override
            public void onResponse(MainGoodsDetail mainGoodsDetail) {
                // Success needs both code 200 and msg "success", compared case-insensitively;
                // anything else toasts the server message.
                if ((mainGoodsDetail.getCode() == 200) && ("success".equalsIgnoreCase(mainGoodsDetail.getMsg()))) {
                    //得到所有的商品的skuid
                    for (MainGoodsDetail.DataBean dataBean : mainGoodsDetail.getData()) {
                        // Every entry is checked, so if several share the SKU the last one fills
                        // the views; if none match, the views and dataBeanList stay as they were.
                        if (dataBean.getSkuId() == getSkuid()) {
                            loadWebView(dataBean.getId());
                            goods_font.setText(dataBean.getSkuName());
                            goods_font_sub.setText(dataBean.getName());
                            goods_designerHead.initHeadImageView(goods_designerHead, dataBean.getDesignerPic());
                            goods_designerName.setText(dataBean.getDesignerName());
                            price_text.setText(dataBean.getMoneySection());
                            initGoodsDetailHeadViewPager(dataBean.getPic());
                            // A singleton list, so the sale popup is offered exactly the one
                            // matched product.
                            setDataBeanList(Collections.singletonList(dataBean));
                        }
                    }
                } else {
                    Toastor.showSingletonToast(getHoldingActivity(), mainGoodsDetail.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
                // The error text is computed twice from the same VolleyError, once for the log and
                // once for the toast.
                Toastor.showSingletonToast(getHoldingActivity(), VolleyErrorHelper.getMessage(error, getHoldingActivity()));
            }
        }) {
            //GET 请求没有body
            @Override
            protected String getJsonBody() {
                return null;
            }
        };

        ApplicationController.getInstance().addToRequestQueue(mainGoodsDetailGsonRequest);
    }

    /**
     * 初始化商品详情头部的轮播图的viewpager
     *
     * @param pic
     */
    private void initGoodsDetailHeadViewPager(List<MainGoodsDetail.DataBean.PicBean> pic) {
        // Creates one page fragment per picture URL; the adapter uses the child fragment manager
        // because the pages are nested inside this fragment.
        List<GoodsDetailHeadViewPagerFragment> goodsDetailHeadViewPagerFragmentList = new ArrayList<>();
        for (MainGoodsDetail.DataBean.PicBean picBean : pic) {
            goodsDetailHeadViewPagerFragmentList.add(GoodsDetailHeadViewPagerFragment.newInstance(picBean.getUrl()));
        }
        goods_image_show_viewpager.setAdapter(new GoodsDetailHeadViewPagerAdapter(getChildFragmentManager(), goodsDetailHeadViewPagerFragmentList));
    }
    /**
     * Three outcomes: already signed in to chat opens ChatActivity at once; signed in to the app
     * only first logs in to the chat SDK with the stored userId; not signed in at all opens the
     * account screen.
     */
    private void loginMob() {
        //如果用户已经登陆
        if (SharedPreferenceUtils.getPrefBoolean(getHoldingActivity(), "isLogin", false)) {
            //如果环信已经登陆
            if (EMChat.getInstance().isLoggedIn()) {
                //直接跳转至聊天界面
                Intent intent = new Intent(getHoldingActivity(), ChatActivity.class);
                // ChatActivity receives the stored userId as its "userId" extra, the same value
                // used as the chat login name below.
                intent.putExtra("userId", SharedPreferenceUtils.getPrefString(getHoldingActivity(), "userId", ""));
                startActivity(intent);
            } else {
                //先登录环信
                EMChatManager.getInstance().login(SharedPreferenceUtils.getPrefString(getHoldingActivity(), "userId", ""), "CHAT_PASSWORD_PLACEHOLDER", new EMCallBack() {
                    // Both SDK callbacks switch to the UI thread with runOnUiThread before loading
                    // data, logging or starting an activity.
                    @Override
                    public void onSuccess() {
                        getHoldingActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // 获取群聊列表(群聊里只有groupid和groupname,群成员还需要再通过getGroupInfo方法获取)
                                EMGroupManager.getInstance().loadAllGroups();
                                // 获取会话列表
                                EMChatManager.getInstance().loadAllConversations();
                                Logger.d("main", "登录聊天服务器成功！");
                                // Group and conversation lists are loaded before the chat screen
                                // opens, so they are already in memory when it starts.
                                Intent intent = new Intent(getHoldingActivity(), ChatActivity.class);
                                intent.putExtra("userId", SharedPreferenceUtils.getPrefString(getHoldingActivity(), "userId", ""));
                                startActivity(intent);
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress, String status) {
                    }

                    @Override
                    public void onError(final int code, final String error) {
                        getHoldingActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed chat login is only logged; the user stays on this page
                                // with no message.
                                Logger.e("code", code);
                                Logger.e("error", error);
                            }
                        });
                    }
                });
            }
        } else {
            // Reached when the userId preference exists but the isLogin preference is false.
            Intent intent = new Intent(getHoldingActivity(), AccountActivity.class);
            startActivity(intent);
        }

    }
}
