/*
 * Shows the first-payment amount of an order, lets the user pick a payment channel and starts the
 * payment through the Pingpp SDK. A sticky OrderStatusEvent, delivered by EventBus when onCreate
 * registers, supplies the order; onResume then loads its amounts with a GET and fills the labels.
 * The pay button posts the amount, channel, order number and stored token, and passes the returned
 * charge to Pingpp.createPayment. The outcome arrives as a PingPPResultEvent, which reports a
 * failure to the server or shows a dialog, posts IsSignBillEvent and closes the page. The click
 * handlers use views found in initFragmentView, so that method must run first.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.pingplusplus.android.Pingpp;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.request.StringVolleyRequest;
import com.melvozo.yangyi.common_app.util.SharedPreferenceUtils;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.model.event.IsSelectDiscountEvent;
import com.melvozo.yangyi.model.event.IsSignBillEvent;
import com.melvozo.yangyi.model.event.OrderStatusEvent;
import com.melvozo.yangyi.model.event.PingPPResultEvent;
import com.melvozo.yangyi.model.requestParam.OrderPayFailedRequestJson;
import com.melvozo.yangyi.model.requestParam.OrderPayRequestJson;
import com.melvozo.yangyi.model.responseBody.OrderPayFailedResponse;
import com.melvozo.yangyi.model.responseBody.OrderPayMoneyResponse;
import com.melvozo.yangyi.ui.TopBar;
import com.melvozo.yangyi.ui.dialog.PingppDialog;
import com.melvozo.yangyi.util.PayAmountParseUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付首款的页面 有一个全局参数 orderStatusEvent
 *
 */
public class PayFirstMoneyFragment extends BaseFragment {


    /**
     * Bundle key under which newInstance stores msg and onCreate reads it back.
     */
    public static final String ARG_MSG = "PayFirstMoneyFragment";
    private int payType;

    /**
     * The rows the user taps to choose a channel; their listeners are installed by
     * pingppPayCommit, removed once a charge is created, and installed again in onPingPPResult.
     */
    private RelativeLayout alipay_layout, wechat_layout, union_layout;

    /**
     * Latest OrderStatusEvent; it supplies the order number for the amount query, the payment and
     * the failure report, and the initial payment for the pay request body.
     */
    private OrderStatusEvent orderStatusEvent;

    private String initialPayment;//初始化的 初始付款数量

    private Button immediately_pay_button;//立即支付按钮

    private LinearLayout select_discount_layout;//显示选择优惠

    private TextView already_discount_text;//显示优惠多少

    private View cut_off_line_under_mobile;//手机下的分割线

    private View cut_off_line_under_discount;//优惠金额下的分割线

    private LinearLayout apply_for_contract_layout;// 申请合同的layout （整个大的layout）

    private LinearLayout read_agreement_layout;//同意合同的layout

    /**
     * The tick visibility is the selection state itself: isSelectPayWay checks which one is
     * VISIBLE, and each row listener shows its own tick and hides the other two.
     */
    private ImageView selected_alipay_img, selected_wechat_img, selected_union_img;//支付方式选择

    /**
     * Its selected state is the agreement flag; buttonEnable turns it into the pay button's look
     * and enabled state.
     */
    private ImageButton read_agreement_button;//阅读协议的 选择按钮

    private LinearLayout go_to_agreement_layout;//前往用户协议页面

    private TopBar pay_first_money_top;

    /**
     * Channel code sent in the pay request: "alipay", "wx" or "upacp", written only by setChannel
     * from the row listeners and from initFragmentView.
     */
    private String channel;//支付渠道

    private TextView cast_money_text;

    private TextView total_explain_text;

    private TextView pay_first_money_textView;//首次付款的金额

    private TextView pay_all_money_textView;//总金额

    private TextView houseAddress_textView;//楼盘地址

    private TextView mobile_textView;//联系电话的显示

    private TextView pay_first_money_bottom_textView;//最底部的 支付的金额显示

    private String msg;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_pay_first_money;
    }

    /**
     * msg is kept in the fragment arguments rather than a field, so Android hands it back when it
     * recreates the fragment and onCreate restores it.
     */
    public static PayFirstMoneyFragment newInstance(String msg) {
        PayFirstMoneyFragment fragment = new PayFirstMoneyFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_MSG, msg);
        fragment.setArguments(args);
        return fragment;
    }

    public PayFirstMoneyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(ARG_MSG);
        }
        // Registering before the view exists lets EventBus deliver the sticky OrderStatusEvent at
        // once, so orderStatusEvent is set by the time onResume runs; from here until onDestroy
        // the other subscribers can also fire.
        EventBus.getDefault().register(this);
        payType = 1;//代表默认 首付款的payType
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; without it EventBus would keep this destroyed fragment
        // and go on delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // orderStatusEvent is set only by the sticky OrderStatusEvent subscriber, which EventBus
        // delivers during register() in onCreate; without such an event (a page restored after the
        // process was gone) there is no order whose amounts could be loaded.
        if (orderStatusEvent != null) {
            // Runs on every resume, so returning from the discount page, the agreement page or the
            // payment screen reloads the amounts into the labels.
            getOrderPayMoney(orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber());
        }
    }

    /**
     * event
     * 接收订单状态事件
     *
     * @param orderStatusEvent
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayFirstMoney(OrderStatusEvent orderStatusEvent) {
        // Only stores the event; loading the amounts is left to onResume. A later sticky
        // OrderStatusEvent posted while registered replaces this one.
        this.orderStatusEvent = orderStatusEvent;

    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        pay_first_money_top = (TopBar) view.findViewById(R.id.pay_first_money_top);
        pay_first_money_top.setContentText(getResources().getString(R.string.pay_first_money));
        pay_first_money_top.setLeftImage(R.drawable.arrow_back);
        pay_first_money_top.setRightVisibility(false);
        alipay_layout = (RelativeLayout) view.findViewById(R.id.alipay_layout);
        selected_alipay_img = (ImageView) view.findViewById(R.id.selected_alipay_img);
        selected_alipay_img.setVisibility(View.VISIBLE);
        // The visible alipay tick and this channel value are set together because isSelectPayWay
        // reads the ticks while the request body reads channel.
        setChannel("alipay"); // 默认支付宝
        wechat_layout = (RelativeLayout) view.findViewById(R.id.wechat_layout);
        selected_wechat_img = (ImageView) view.findViewById(R.id.selected_wechat_img);
        union_layout = (RelativeLayout) view.findViewById(R.id.union_layout);
        selected_union_img = (ImageView) view.findViewById(R.id.selected_union_img);
        read_agreement_button = (ImageButton) view.findViewById(R.id.read_agreement_button);
        read_agreement_button.setSelected(true);
        immediately_pay_button = (Button) view.findViewById(R.id.immediately_pay_button);
        // The agreement starts ticked, so this call leaves the pay button enabled with the
        // white-text style.
        buttonEnable(read_agreement_button.isSelected());
        select_discount_layout = (LinearLayout) view.findViewById(R.id.select_discount_layout);
        already_discount_text = (TextView) view.findViewById(R.id.already_discount_text);
        cut_off_line_under_mobile = view.findViewById(R.id.cut_off_line_under_mobile);
        cut_off_line_under_discount = view.findViewById(R.id.cut_off_line_under_discount);
        apply_for_contract_layout = (LinearLayout) view.findViewById(R.id.apply_for_contract_layout);
        read_agreement_layout = (LinearLayout) view.findViewById(R.id.read_agreement_layout);
        cast_money_text = (TextView) view.findViewById(R.id.cast_money_text);
        total_explain_text = (TextView) view.findViewById(R.id.total_explain_text);
        pay_first_money_textView = (TextView) view.findViewById(R.id.pay_first_money_textView);
        pay_all_money_textView = (TextView) view.findViewById(R.id.pay_all_money_textView);
        houseAddress_textView = (TextView) view.findViewById(R.id.houseAddress_textView);
        mobile_textView = (TextView) view.findViewById(R.id.mobile_textView);
        pay_first_money_bottom_textView = (TextView) view.findViewById(R.id.pay_first_money_bottom_textView);
        go_to_agreement_layout = (LinearLayout) view.findViewById(R.id.go_to_agreement_layout);

    }

    /**
     * Installs every click listener; it reads fields assigned in initFragmentView, which must
     * therefore already have run.
     */
    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);
        pay_first_money_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });
        // pingppPayCommit must run before the pay button can be pressed: it installs the channel
        // listeners; the default channel "alipay" is set with its tick in initFragmentView.
        pingppPayCommit();
        /**
         * button 的监听
         */
        immediately_pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isSelectPayWay()) {
                    // Sends payType 1 together with the initial payment taken from
                    // orderStatusEvent.
                    postOrderPay(1);
                }
            }
        });

        /**
         * 选择折扣
         */
        select_discount_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the discount page on top of this one; a choice made there is handled only
                // when an IsSelectDiscountEvent reaches onIsSelectDiscount.
                addFragment(PayFirstMoneyFragment.this, SelectDiscountFragment.newInstance(""));
            }
        });
        read_agreement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the selected state and passing it to buttonEnable keeps the pay button
                // disabled and greyed whenever the agreement is unticked.
                read_agreement_button.setSelected(!read_agreement_button.isSelected());
                buttonEnable(read_agreement_button.isSelected());
                immediately_pay_button.setEnabled(read_agreement_button.isSelected());
            }
        });
        go_to_agreement_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addFragment(PayFirstMoneyFragment.this, UserAgreementFragment.newInstance(""));
            }
        });
    }

    /**
     * pingpp 支付
     */
    private void pingppPayCommit() {
        // Each of the three listeners shows its own tick, hides the other two and sets the
        // matching channel, so after any tap one tick and the channel agree. Calling this again
        // simply replaces the listeners.
        alipay_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_alipay_img.setVisibility(View.VISIBLE);
                selected_wechat_img.setVisibility(View.GONE);
                selected_union_img.setVisibility(View.GONE);
                setChannel("alipay");
            }
        });
        wechat_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_wechat_img.setVisibility(View.VISIBLE);
                selected_alipay_img.setVisibility(View.GONE);
                selected_union_img.setVisibility(View.GONE);
                setChannel("wx");
            }
        });
        union_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected_union_img.setVisibility(View.VISIBLE);
                selected_wechat_img.setVisibility(View.GONE);
                selected_alipay_img.setVisibility(View.GONE);
                setChannel("upacp");
            }
        });
    }

    /**
     * 选择折扣的事件接受
     *
     * @param isSelectDiscountEvent
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onIsSelectDiscount(IsSelectDiscountEvent isSelectDiscountEvent) {
        // Handled on the poster's thread (POSTING); only a true selection changes the label, and a
        // false one leaves it as it was.
        if (isSelectDiscountEvent.isSelectDiscount()) {
            already_discount_text.setVisibility(View.VISIBLE);
            already_discount_text.setText(getResources().getString(R.string.already_discount) + "XXX元");// 显示优惠了多少钱
        }
    }

    /**
     * Maps the flag to three properties at once: background shape, text colour (white when
     * enabled, black when not) and the enabled state.
     */
    private void buttonEnable(boolean bEnable) {
        if (bEnable) {
            immediately_pay_button.setBackgroundResource(R.drawable.goods_appointment_shape);
            immediately_pay_button.setTextColor(Color.WHITE);
            immediately_pay_button.setEnabled(true);
        } else {
            immediately_pay_button.setBackgroundResource(R.drawable.goods_appointment_shape_unable);
            immediately_pay_button.setTextColor(Color.BLACK);
            immediately_pay_button.setEnabled(false);
        }
    }

    /**
     * 判断是否选择了支付方式
     *
     * @return
     */
    private boolean isSelectPayWay() {
        //如果都没有选中
        if (selected_alipay_img.getVisibility() != View.VISIBLE && selected_wechat_img.getVisibility() != View.VISIBLE && selected_union_img.getVisibility() != View.VISIBLE) {
            // Reached only when all three ticks are hidden; the toast explains why nothing is sent
            // and the method returns false.
            Toastor.showSingletonToast(getHoldingActivity(), getResources().getString(R.string.please_select_pay_way));
            return false;
        } else {
            return true;
        }
    }

    /**
     * 支付 付款
     */
    private void postOrderPay(final int payType) {
        // POSTs the pay request. The body is built when Volley asks for it, so the channel and
        // amount are those current at send time.
        StringVolleyRequest postOrderPayRequest = new StringVolleyRequest(getHoldingActivity(), Request.Method.POST, "https://api.homedeco.example/pingpp/pay", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a code equal to the string "1" counts as success; anything else goes to
                    // the toast branch with the server's msg.
                    if ("1".equals(jsonObject.get("code"))) {
                        // Removing the channel listeners stops the choice from changing while the
                        // payment screen is open; onPingPPResult reinstalls them.
                        alipay_layout.setOnClickListener(null);
                        wechat_layout.setOnClickListener(null);
                        union_layout.setOnClickListener(null);
                        Logger.e(jsonObject.get("data").toString());
                        // The data value is handed over as the charge; the result is handled when
                        // a PingPPResultEvent reaches onPingPPResult.
                        Pingpp.createPayment(getHoldingActivity(), jsonObject.get("data").toString());
                    } else {
                        Toastor.showSingletonToast(getHoldingActivity(), jsonObject.get("msg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network or server error is only logged; the page stays as it was and the
                // button can be pressed again.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                // Both overrides serialise the same body; getBytes uses the platform default
                // charset, which is UTF-8 on Android.
                return new Gson().toJson(postOrderPayJsonBody(payType));
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return new Gson().toJson(postOrderPayJsonBody(payType)).getBytes();
            }
        };
        ApplicationController.getInstance().addToRequestQueue(postOrderPayRequest);
    }

    /**
     * Amount comes from the initial payment held in orderStatusEvent, not from the amounts fetched
     * in getOrderPayMoney; the token is the stored "AccessToken" preference, or an empty string if
     * none is stored.
     */
    private OrderPayRequestJson postOrderPayJsonBody(int payType) {
        OrderPayRequestJson orderPayRequestJson = new OrderPayRequestJson();
        orderPayRequestJson.setAmount(PayAmountParseUtil.payAmountParse(orderStatusEvent.getOrderDetailMsgResponse().getInitialPayment()));//总的支付金额
        orderPayRequestJson.setChannel(getChannel());
        orderPayRequestJson.setExtras("");
        orderPayRequestJson.setOrderNumber(orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber());//订单编号
        orderPayRequestJson.setPayType(payType);
        orderPayRequestJson.setToken(SharedPreferenceUtils.getPrefString(getHoldingActivity(), "AccessToken", ""));
        return orderPayRequestJson;
    }

    /**
     * pingpp 返回的结果
     *
     * @param pingPPResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPingPPResult(PingPPResultEvent pingPPResultEvent) {
        // Reinstalls the channel listeners removed in postOrderPay; the chosen channel stays.
        pingppPayCommit();//设置pingpp 的选择按钮监听
        /** 处理返回值
         * "success" - 支付成功
         */
        if (pingPPResultEvent.getRequestCode() == Pingpp.REQUEST_CODE_PAYMENT) {
            // Only a payment request code with RESULT_OK is handled; any other result leaves the
            // page open with the channel listeners restored.
            if (pingPPResultEvent.getResultCode() == Activity.RESULT_OK) {
                // A missing pay_result is null, and equalsIgnoreCase then returns false, so it is
                // reported as a failure like any other non-success value.
                String result = pingPPResultEvent.getData().getExtras().getString("pay_result");
                String errorMsg = pingPPResultEvent.getData().getExtras().getString("error_msg"); // 错误信息
                String extraMsg = pingPPResultEvent.getData().getExtras().getString("extra_msg"); // 额外信息
                // "success" is matched ignoring case; only then is the plain PingppDialog shown
                // and nothing is reported to the server.
                if ("success".equalsIgnoreCase(result)) {
                    new PingppDialog(getHoldingActivity());
                } else {
                    // 其它状态通知后台支付失败
                    postOrderPayFailed(orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber());
                }
                // Posted for both outcomes, before the page is popped, so subscribers hear of the
                // payment attempt whether it succeeded or not.
                EventBus.getDefault().post(new IsSignBillEvent(true));
                popFragment();
            }
        }

    }

    /**
     * POSTs the order number to report a failed payment; a code of "1" shows a PingppDialog whose
     * message is overridden with the pay_failed string, otherwise the server's msg is toasted.
     */
    public void postOrderPayFailed(String orderNo) {
        GsonVolleyRequest<OrderPayFailedResponse> orderPayFailedResonpseGsonVolleyRequest = new GsonVolleyRequest<OrderPayFailedResponse>(getHoldingActivity(), Request.Method.POST, "https://api.homedeco.example/pingpp/payfailedForJson", OrderPayFailedResponse.class, new Response.Listener<OrderPayFailedResponse>() {
            @Override
            public void onResponse(OrderPayFailedResponse orderPayFailedResponse) {
                if ("1".equals(orderPayFailedResponse.getCode())) {
                    // The anonymous subclass only replaces the dialog text; creating it is enough
                    // to show it, as in onPingPPResult.
                    new PingppDialog(getHoldingActivity()) {
                        @Override
                        protected String getAlertDialogMessage() {
                            return getContext().getResources().getString(R.string.pay_failed);
                        }
                    };
                } else {
                    Toastor.showSingletonToast(getHoldingActivity(), orderPayFailedResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Errors are only logged, so the user gets no failure dialog if the report cannot
                // be sent.
                VolleyLog.e("Error:", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                return new Gson().toJson(postOrderPayFailedJson(orderNo));
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return new Gson().toJson(postOrderPayFailedJson(orderNo)).getBytes();
            }
        };
        ApplicationController.getInstance().addToRequestQueue(orderPayFailedResonpseGsonVolleyRequest);
    }

    /**
     * The failure body carries nothing but the order number.
     */
    public OrderPayFailedRequestJson postOrderPayFailedJson(String orderNo) {
        OrderPayFailedRequestJson orderPayFailedRequestJson = new OrderPayFailedRequestJson();
        orderPayFailedRequestJson.setOrderNo(orderNo);
        return orderPayFailedRequestJson;
    }


    /**
     * 获取订单详情中的金额
     *
     * @param orderNumber
     */
    private void getOrderPayMoney(final String orderNumber) {
        // GETs the order's amounts with the order number as the last path segment; the response is
        // parsed by Gson into OrderPayMoneyResponse.
        GsonVolleyRequest<OrderPayMoneyResponse> orderPayMoneyResponseGsonVolleyRequest = new GsonVolleyRequest<OrderPayMoneyResponse>(getHoldingActivity(), Request.Method.GET, "https://api.homedeco.example/web/order/price/" + orderNumber, OrderPayMoneyResponse.class, new Response.Listener<OrderPayMoneyResponse>() {
            @Override
            public void onResponse(OrderPayMoneyResponse orderPayMoneyResponse) {
                if ("1".equals(orderPayMoneyResponse.getCode())) {
                    // The initial payment fills both the summary label and the bottom label, so
                    // the two always show the same value.
                    pay_first_money_textView.setText(orderPayMoneyResponse.getInitialPayment());
                    pay_all_money_textView.setText(orderPayMoneyResponse.getOrderPrice());
                    houseAddress_textView.setText(orderPayMoneyResponse.getHouseAddress());
                    mobile_textView.setText(orderPayMoneyResponse.getMobile());
                    pay_first_money_bottom_textView.setText(orderPayMoneyResponse.getInitialPayment());
                } else {
                    // A code other than "1" leaves the labels unchanged and shows the server's
                    // msg.
                    Toastor.showSingletonToast(getHoldingActivity(), orderPayMoneyResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                VolleyLog.e("Error:", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                // Returns null because this is a GET that sends no JSON body.
                return null;
            }
        };
        ApplicationController.getInstance().addToRequestQueue(orderPayMoneyResponseGsonVolleyRequest);
    }
}
