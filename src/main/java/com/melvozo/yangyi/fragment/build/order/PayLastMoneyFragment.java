/*
 * Shows an order's outstanding balance and collects it through Ping++. The order arrives as a
 * sticky OrderStatusEvent, and each onResume fetches the balance, address, mobile and total price
 * for that order, keeping the balance text in balancePayment. Tapping one of three rows ticks it
 * and sets channel. The pay button then posts amount, channel, order number and token, and a reply
 * with code "1" hands the returned charge data to Pingpp.createPayment. The outcome comes back as
 * a PingPPResultEvent: success shows a PingppDialog, anything else is reported to the server, and
 * then the fragment posts IsPayCompleteEvent and pops itself.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.melvozo.yangyi.model.event.IsPayCompleteEvent;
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

public class PayLastMoneyFragment extends BaseFragment {

    private TopBar pay_last_money_top;
    /**
     * Bundle key under which newInstance stores the argument string and onCreate reads it back.
     */
    public static final String PAYLASTMONEYFRAGMENT = "PayLastMoneyFragment";

    /**
     * Holds the string passed to newInstance, or stays null when the fragment has no arguments.
     */
    private String msg;

    /**
     * Filled only by onPayLastMoney; every order-number lookup in this class goes through it.
     */
    private OrderStatusEvent orderStatusEvent;

    private RelativeLayout alipay_layout;
    private ImageView selected_alipay_img;
    private RelativeLayout wechat_layout;
    private ImageView selected_wechat_img;
    private RelativeLayout union_layout;
    private ImageView selected_union_img;

    private Button immediately_pay_last_button;
    private TextView balancePayment_pay_textView;
    private TextView houseAddress_last_textView;
    private TextView mobile_last_textView;
    private TextView all_price_last_textView;
    private TextView pay_last_money_bottom_textView;

    /**
     * Balance text from the last successful price response, written in getOrderPayMoney and turned
     * into the request amount by PayAmountParseUtil in postOrderPayJsonBody.
     */
    private String balancePayment;

    /**
     * One of "alipay", "wx" or "upacp", set by the row listeners in pingppPayCommit and sent as
     * the request channel.
     */
    private String channel;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_pay_last_money;
    }

    /**
     * The string is stored as a Serializable under PAYLASTMONEYFRAGMENT, and onCreate casts it
     * back to String.
     */
    public static PayLastMoneyFragment newInstance(String payLastMoneyMsg) {
        PayLastMoneyFragment payLastMoneyFragment = new PayLastMoneyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(PAYLASTMONEYFRAGMENT, payLastMoneyMsg);
        payLastMoneyFragment.setArguments(bundle);
        return payLastMoneyFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(PAYLASTMONEYFRAGMENT);
        }

        // Registration happens in onCreate, so the sticky OrderStatusEvent is delivered here,
        // before onResume reads orderStatusEvent. If no such event was ever posted, the field
        // stays null and onResume loads nothing.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs on every resume, including the return from the Ping++ payment activity, so
        // balancePayment and the labels are refreshed each time. Until this response arrives,
        // balancePayment is null. Without a sticky order (a page restored after the process was
        // gone) there is no order to load.
        if (orderStatusEvent != null) {
            getOrderPayMoney(orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Registration spans onCreate to onDestroy rather than resume to pause, so the
        // PingPPResultEvent can still reach this fragment while the payment screen is in front.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky delivery hands over the most recent OrderStatusEvent even if it was posted before
     * this fragment registered; only the reference is kept.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPayLastMoney(OrderStatusEvent orderStatusEvent) {
        this.orderStatusEvent = orderStatusEvent;
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);

        // Top bar gets the pay_last_money title and a back arrow, and its right item is hidden.
        pay_last_money_top = (TopBar) view.findViewById(R.id.pay_last_money_top);
        pay_last_money_top.setContentText(getResources().getString(R.string.pay_last_money));
        pay_last_money_top.setLeftImage(R.drawable.arrow_back);
        pay_last_money_top.setRightVisibility(false);

        alipay_layout = (RelativeLayout) view.findViewById(R.id.alipay_layout);
        selected_alipay_img = (ImageView) view.findViewById(R.id.selected_alipay_img);
        wechat_layout = (RelativeLayout) view.findViewById(R.id.wechat_layout);
        selected_wechat_img = (ImageView) view.findViewById(R.id.selected_wechat_img);
        union_layout = (RelativeLayout) view.findViewById(R.id.union_layout);
        selected_union_img = (ImageView) view.findViewById(R.id.selected_union_img);

        immediately_pay_last_button = (Button) view.findViewById(R.id.immediately_pay_last_button);
        balancePayment_pay_textView = (TextView) view.findViewById(R.id.balancePayment_pay_textView);
        houseAddress_last_textView = (TextView) view.findViewById(R.id.houseAddress_last_textView);
        mobile_last_textView = (TextView) view.findViewById(R.id.mobile_last_textView);
        all_price_last_textView = (TextView) view.findViewById(R.id.all_price_last_textView);
        pay_last_money_bottom_textView = (TextView) view.findViewById(R.id.pay_last_money_bottom_textView);
    }

    @Override
    protected void onUIFragmentClick(View v) {
        super.onUIFragmentClick(v);

        pay_last_money_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });

        // Installs the three channel-row listeners; onPingPPResult calls it again because a
        // successful postOrderPay reply removes them.
        pingppPayCommit();

        immediately_pay_last_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSelectPayWay()) {
                    // payType 2 is copied unchanged into the request body by postOrderPayJsonBody.
                    postOrderPay(2);
                }
            }
        });
    }

    /**
     * Treats the tick images as the selection state: returns true if any of the three is visible,
     * otherwise shows the please_select_pay_way toast and returns false.
     */
    private boolean isSelectPayWay() {
        boolean isSelect = true;

        if (selected_alipay_img.getVisibility() == View.VISIBLE || selected_wechat_img.getVisibility() == View.VISIBLE || selected_union_img.getVisibility() == View.VISIBLE) {

        } else {
            isSelect = false;
            Toastor.showSingletonToast(getHoldingActivity(), getResources().getString(R.string.please_select_pay_way));
        }

        return isSelect;
    }

    private void postOrderPay(final int payType) {
        StringVolleyRequest postOrderPayRequest = new StringVolleyRequest(getHoldingActivity(), Request.Method.POST, "https://api.home-design.example/pingpp/pay", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The test is against the String "1", so a reply whose code is the JSON number
                    // 1 (parsed by org.json as an Integer) takes the else branch and shows msg.
                    if ("1".equals(jsonObject.get("code"))) {
                        // Detaching the row listeners keeps the ticked channel from changing while
                        // the payment screen is open; pingppPayCommit restores them when the
                        // result event arrives.
                        alipay_layout.setOnClickListener(null);
                        wechat_layout.setOnClickListener(null);
                        union_layout.setOnClickListener(null);
                        Logger.e(jsonObject.get("data").toString());
                        // The data field is the charge payload that Ping++ needs to open its
                        // payment flow; the outcome is handled in onPingPPResult.
                        Pingpp.createPayment(getHoldingActivity(), jsonObject.get("data").toString());

                    } else {
                        Toastor.showSingletonToast(getHoldingActivity(), jsonObject.get("msg").toString());
                    }
                } catch (JSONException e) {
                    // Covers an unparsable body and a missing "code", "data" or "msg" key, which
                    // org.json's get reports as JSONException; the user sees nothing.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged, so the button simply does nothing
                // visible.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                // Both overrides serialize a freshly built OrderPayRequestJson, so each call reads
                // the current balancePayment, channel and token.
                return new Gson().toJson(postOrderPayJsonBody(payType));
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Volley sends these bytes as the POST body; String.getBytes() uses the platform
                // default charset, which is UTF-8 on Android.
                return new Gson().toJson(postOrderPayJsonBody(payType)).getBytes();
            }
        };
        ApplicationController.getInstance().addToRequestQueue(postOrderPayRequest);
    }

    private OrderPayRequestJson postOrderPayJsonBody(int payType) {
        OrderPayRequestJson orderPayRequestJson = new OrderPayRequestJson();

        // The amount comes from the balance text last shown to the user, not from anything entered
        // on this screen.
        orderPayRequestJson.setAmount(PayAmountParseUtil.payAmountParse(balancePayment));
        orderPayRequestJson.setChannel(getChannel());
        // extras is always sent as an empty string.
        orderPayRequestJson.setExtras("");
        orderPayRequestJson.setOrderNumber(orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber());
        orderPayRequestJson.setPayType(payType);
        // Token is the "AccessToken" preference, or "" when it was never stored.
        orderPayRequestJson.setToken(SharedPreferenceUtils.getPrefString(getHoldingActivity(), "AccessToken", ""));

        return orderPayRequestJson;
    }

    /**
     * Each listener shows its own tick and hides the other two, so after any tap exactly one tick
     * is visible and channel matches it.
     */
    private void pingppPayCommit() {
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
     * 处理返回值
     *
     * @param pingPPResultEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPingPPResult(PingPPResultEvent pingPPResultEvent) {
        // Restores the channel rows here, before any checks, so they work again whatever the
        // result was.
        pingppPayCommit();

        //处理返回值
        if (pingPPResultEvent.getRequestCode() == Pingpp.REQUEST_CODE_PAYMENT) {
            if (pingPPResultEvent.getResultCode() == Activity.RESULT_OK) {
                String result = pingPPResultEvent.getData().getExtras().getString("pay_result");
                String errorMsg = pingPPResultEvent.getData().getExtras().getString("error_msg");
                String extraMsg = pingPPResultEvent.getData().getExtras().getString("extra_msg");

                // Case-insensitive match, so "SUCCESS" also counts; any other value, including
                // null when the pay_result extra is absent, goes to postOrderPayFailed.
                if ("success".equalsIgnoreCase(result)) {
                    new PingppDialog(getHoldingActivity());

                } else {
                    postOrderPayFailed(orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber());
                }

                // Posted on both branches, so true here means the payment flow has ended, not that
                // the payment went through.
                EventBus.getDefault().post(new IsPayCompleteEvent(true));
                popFragment();
            }
        }
    }

    /**
     * Posts only the order number, sent as orderNo; code "1" opens a PingppDialog with the
     * pay_failed message, any other code toasts the server's msg, and network errors are only
     * logged.
     */
    public void postOrderPayFailed(final String orderNo) {

        GsonVolleyRequest<OrderPayFailedResponse> orderPayFailedResonpseGsonVolleyRequest = new GsonVolleyRequest<OrderPayFailedResponse>(getHoldingActivity(), Request.Method.POST, "https://api.home-design.example/pingpp/payfailedForJson", OrderPayFailedResponse.class, new Response.Listener<OrderPayFailedResponse>() {
            @Override
            public void onResponse(OrderPayFailedResponse orderPayFailedResponse) {
                if ("1".equals(orderPayFailedResponse.getCode())) {
                    new PingppDialog(getHoldingActivity()) {
                        @Override
                        protected String getAlertDialogMessage() {
                            // The dialog's context: the fragment is popped before this reply comes.
                            return getContext().getResources().getString(R.string.pay_failed);
                        }
                    };
                } else {
                    Toastor.showSingletonToast(getHoldingActivity(), orderPayFailedResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error:", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                // Same pattern as postOrderPay: both body overrides serialize a fresh request
                // built from orderNo.
                return new Gson().toJson(postOrderPayFailedJson(orderNo));
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return new Gson().toJson(postOrderPayFailedJson(orderNo)).getBytes();
            }
        };

        ApplicationController.getInstance().addToRequestQueue(orderPayFailedResonpseGsonVolleyRequest);
    }

    public OrderPayFailedRequestJson postOrderPayFailedJson(String orderNo) {
        OrderPayFailedRequestJson orderPayFailedRequestJson = new OrderPayFailedRequestJson();
        orderPayFailedRequestJson.setOrderNo(orderNo);
        return orderPayFailedRequestJson;
    }

    /**
     * 获得尾款
     */
    private void getOrderPayMoney(String orderNumber) {
        // The order number is appended to the path of a GET request; getJsonBody below returns
        // null because the request sends no body.
        GsonVolleyRequest<OrderPayMoneyResponse> orderPayMoneyResponseGsonVolleyRequest = new GsonVolleyRequest<OrderPayMoneyResponse>(getHoldingActivity(), Request.Method.GET, "https://api.home-design.example/web/order/price/" + orderNumber, OrderPayMoneyResponse.class, new Response.Listener<OrderPayMoneyResponse>() {
            @Override
            public void onResponse(OrderPayMoneyResponse orderPayMoneyResponse) {
                if ("1".equals(orderPayMoneyResponse.getCode())) {
                    // The balance appears in two labels, the detail row and the bottom bar, and
                    // both are kept in step with balancePayment.
                    balancePayment_pay_textView.setText(orderPayMoneyResponse.getBalancePayment());
                    houseAddress_last_textView.setText(orderPayMoneyResponse.getHouseAddress());
                    mobile_last_textView.setText(orderPayMoneyResponse.getMobile());
                    all_price_last_textView.setText(orderPayMoneyResponse.getOrderPrice());
                    pay_last_money_bottom_textView.setText(orderPayMoneyResponse.getBalancePayment());
                    // Updated only on code "1"; after a failed reply balancePayment keeps its
                    // previous value.
                    balancePayment = orderPayMoneyResponse.getBalancePayment();
                } else {
                    Toastor.showSingletonToast(getHoldingActivity(), orderPayMoneyResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.e("Error:", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                return null;
            }
        };

        ApplicationController.getInstance().addToRequestQueue(orderPayMoneyResponseGsonVolleyRequest);
    }


}
