/*
 * Shows one order's progress page and rebuilds its stage sections each time order details arrive.
 * onCreate sends the first detail GET using the argument string as the order number. A sticky
 * OrderStatusEvent is stored and rendered once initFragmentView has bound the views. orderStatus
 * maps the numeric status onto chained Status* handlers, and each handler runs the previous
 * stage's handler before opening its own section. Action buttons open payment, comment and sharing
 * pages and hand them the current event as a sticky post. Their result events trigger a fresh GET
 * by orderNumber, and a booking PUT sends the sticky-selected skuid.
 */
package com.melvozo.yangyi.fragment.build.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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
import com.melvozo.yangyi.common_app.ui.CircularNetworkImageView;
import com.melvozo.yangyi.common_app.ui.RectNetworkImageView;
import com.melvozo.yangyi.common_app.util.CallOutUtil;
import com.melvozo.yangyi.common_app.util.StringUtil;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.fragment.build.order.adapter.WorkingProcessDayAdapter;
import com.melvozo.yangyi.model.event.ConstructionLogsEvent;
import com.melvozo.yangyi.model.event.IsCaseShareEvent;
import com.melvozo.yangyi.model.event.IsCommitCommentEvent;
import com.melvozo.yangyi.model.event.IsPayCompleteEvent;
import com.melvozo.yangyi.model.event.IsSignBillEvent;
import com.melvozo.yangyi.model.event.OrderStatusEvent;
import com.melvozo.yangyi.model.event.QuotationsEvent;
import com.melvozo.yangyi.model.event.SkuIdEvent;
import com.melvozo.yangyi.model.requestParam.PutOrderRequestJson;
import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;
import com.melvozo.yangyi.model.responseBody.PutMyOrderResponse;
import com.melvozo.yangyi.ui.TopBar;
import com.melvozo.yangyi.ui.dialog.CallOutDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 今日预装和预装订单展示所有订单处理页面
 */
public class OrderProcessFragment extends BaseFragment{

    /**
     * Bundle key shared by newInstance and onCreate. The string stored under it is read back as
     * the order number for the first detail request.
     */
    public static final String ORDERPROCESSFRAGMENT = "OrderProcessFragment";
    private RecyclerView working_process_pic_recycler;
    private LinearLayout find_more_layout;
    private TopBar pay_top;
    private ImageView pay_deposit_img,measure_img,sign_img,building_img,good_img, expand_content_img;
    private   RectNetworkImageView after_comment_pic;
    private RectNetworkImageView before_comment_pic;

    private RelativeLayout coupon_layout;
    private ImageView coupon_img, sign_bill_img, expand_price_explain, last_pay_img,designer_mobile_img, group_leader_mobile_img;
    private LinearLayout pay_deposit_layout,order_pay_deposit_LinearLayout , pay_content_layout, expand_explain_layout, first_pay_content_layout,
                         order_surveyor_linearLayout, order_price_explain_linearLayout, lookup_price_detail_layout,
                         order_group_leader_linearLayout, order_working_process_LinearLayout, order_working_complete_LinearLayout,
                         deposit_pay_main, order_working_complete_pay_LinearLayout, order_comment_before_LinearLayout,
                         order_comment_after_LinearLayout,order_case_share_LinearLayout, order_holo_comment_LinearLayout,
                         holo_comment_pic_group_parent, working_process_day_LinearLayout;
    private Button complete_pay_button, case_share_button;
    private TextView money_text, all_price_textView, accounts_id, accounts_date, wait_surveyor_textView,
                     designer_name_text, designer_lastUserName_textView, designer_lastUserComment_textView,group_leader_lastUserName_textView,
                     group_leader_lastUserComment_textView, group_leader_name_text, leader_name, surveyor_name, surveyor_comment_content,
                     leader_comment_content, comment_button, balancePayment_textView, orderPrice_textView, balancePayment_pay_text, accounts_id_text,
                     pay_date_text, holo_comment_text, working_process_title;
    private CircularNetworkImageView designer_head_imgView, leader_head_img, group_leader_head_imgView, surveyor_head_img;
    private RatingBar leader_rating, surveyor_rating, group_leader_ratingBar, designer_rating;
    private View cut_off_line_under_working;
    private RelativeLayout holo_comment_pic_group;

    /**
     * Preloaded order received through the sticky subscription fromMyOrderList. initFragmentView
     * renders it if it is set. Responses from getOrderDetailMsg are wrapped in new events and
     * never replace this field.
     */
    private OrderStatusEvent orderStatusEvent;
    /**
     * Argument string read in onCreate and passed unchanged to getOrderDetailMsg as the order
     * number.
     */
    private String msg;
    /**
     * Product id from the sticky SkuIdEvent; putOrderJson sends it as the product id. It stays 0,
     * the int default, if no such event was ever posted.
     */
    private int skuid;
    /**
     * The number of the order this page shows. It is set from the sticky OrderStatusEvent, from a
     * successful booking and from each loaded order, and the refresh handlers reload with it.
     */
    public String orderNumber;
    public static final int FIRST_PAY = 1;
    public static final int LAST_PAY = 2;
    /**
     * Channel value sent in every booking body by putOrderJson.
     */
    public static final String CHANNELAKA = "android";

    public int getSkuid() {
        return skuid;
    }

    public void setSkuid(int skuid) {
        this.skuid = skuid;
    }

    //接收选中的套餐
    @Subscribe(sticky = true,threadMode = ThreadMode.MAIN)
    public void getSelectedSkuId(SkuIdEvent event){
        // The subscription is sticky, so a SkuIdEvent posted before this page existed is still
        // delivered when onCreate registers, and the latest selection overwrites any earlier one.
        setSkuid(event.getSkuid());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.order_process;
    }

    public OrderProcessFragment() {
    }

    /**
     * The argument is stored as a Serializable String. onCreate casts it back and uses it as the
     * order number in the detail URL.
     */
    public static OrderProcessFragment newInstance(String param1) {
        OrderProcessFragment fragment = new OrderProcessFragment();
        Bundle args = new Bundle();
        args.putSerializable(ORDERPROCESSFRAGMENT, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments no initial request is sent, and the page relies on the sticky
        // OrderStatusEvent or a later booking to get an order.
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(ORDERPROCESSFRAGMENT);
            // The request is only queued here. Its response arrives later through the Volley
            // listener, which checks isAdded before touching the page.
            getOrderDetailMsg(msg); // 请求订单详情信息
        }

        // Registering makes EventBus deliver the latest sticky SkuIdEvent and OrderStatusEvent at
        // once, which fills skuid, orderStatusEvent and orderNumber before initFragmentView reads
        // them.
        EventBus.getDefault().register(this); // 注册事件

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so result events and sticky posts stop reaching
        // this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initFragmentView(View parentView, Bundle savedInstanceState) {
        super.initFragmentView(parentView, savedInstanceState);

        pay_deposit_img = (ImageView)parentView.findViewById(R.id.pay_deposit_img);
        // The deposit tick starts checked, and imgSelected flips it on each tap of
        // pay_deposit_layout.
        pay_deposit_img.setSelected(true); // 设置默认支付定金选择

        measure_img = (ImageView)parentView.findViewById(R.id.measure_img);
        sign_img = (ImageView)parentView.findViewById(R.id.sign_img);
        building_img = (ImageView)parentView.findViewById(R.id.building_img);
        good_img = (ImageView)parentView.findViewById(R.id.good_img); // 点赞

        pay_top = (TopBar) parentView.findViewById(R.id.pay_top); // 标题栏

        // This is only the starting title. Each stage handler overwrites it, and the last one to
        // run wins. For status 8 with construction logs, the title ends as order_working_process.
        // Without logs it ends as already_group_leader.
        pay_top.setContentText(getResources().getString(R.string.pay_deposit_title));
        pay_top.setLeftImage(R.drawable.arrow_back);
        pay_top.setRightVisibility(false);

        pay_deposit_layout = (LinearLayout) parentView.findViewById(R.id.pay_deposit_layout); // 支付定金布局

        // The helpers are independent of each other, but together they must bind every field the
        // stage handlers touch.
        initPayDepositViewStub(parentView); // 待支付定金
        initWaitingSurveyor(parentView); // 等待测量师
        initOrderGoSurveyor(parentView); // 订单--测量师上门
        initOrderPriceExplain(parentView); // 订单--限价外价说明
        initOnlineSignBill(parentView); // 订单--在线签署合同
        initBuildingWorking(parentView); // 订单--组长开工
        initOrderWorkingComplete(parentView); // 订单--完工确认
        initOrderWorkingCompletePay(parentView); // 订单--完工支付
        initCompletionComment(parentView); // 订单--完工评价/测量师组长点评
        initCaseShare(parentView); // 订单--案例分享
        initHoloComment(parentView); // 订单--全景点评

        // When no preloaded event exists, the page keeps the deposit layout from
        // initPayDepositViewStub until a detail response calls orderStatus.
        if (null != orderStatusEvent) {
            orderStatus(orderStatusEvent);
        }

    }

    @Override
    protected void onUIFragmentClick(View parentView) {
        super.onUIFragmentClick(parentView);

        pay_top.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow closes this page. The right action does nothing, and its view is
                // hidden in initFragmentView.
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });

        pay_deposit_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgSelected(pay_deposit_img);
            }
        });

        coupon_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the coupon row toggles the coupon tick and the displayed amount through
                // imgViewVisibility.
                imgViewVisibility(coupon_img);
            }
        });

        complete_pay_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the booking PUT. On success the page reloads with the returned order
                // number.
                putMyOrder();
            }
        });

    }

    // 预装待支付首付款勾选按钮选中方法
    private void imgSelected(final ImageView imgView){

        // Only the view's selected state changes. putOrderJson does not read it, so the booking
        // body is the same either way.
        if ( imgView.isSelected() ){
            imgView.setSelected(false);
        } else {
            imgView.setSelected(true);
        }

    }

    // 预装待支付首付款
    private void initPayDepositViewStub(View parentView) {

        order_pay_deposit_LinearLayout = (LinearLayout) parentView.findViewById(R.id.order_pay_deposit_LinearLayout);

        // The deposit section is forced visible at bind time. processWaitingSurveyor and
        // processOrderGoSurveyor hide it again when a status is rendered.
        order_pay_deposit_LinearLayout.setVisibility(View.VISIBLE);
        coupon_layout = (RelativeLayout) parentView.findViewById(R.id.coupon_layout); // 包含判断优惠劵是否选择图片的布局
        coupon_img = (ImageView) parentView.findViewById(R.id.coupon_img); // 判断优惠劵是否选择图片布局
        complete_pay_button = (Button) parentView.findViewById(R.id.complete_pay_button); // 完成预定按钮
        money_text = (TextView) parentView.findViewById(R.id.money_text);// 首款后的金额
        deposit_pay_main = (LinearLayout) parentView.findViewById(R.id.deposit_pay_main);
    }

    // 等待测量师上门
    private void initWaitingSurveyor(View parentView) {
        // Shown only by processWaitingSurveyor, for statuses 1 and 2.
        wait_surveyor_textView = (TextView) parentView.findViewById(R.id.wait_surveyor_textView); // 等待测量师上门布局

    }

    // 订单--测量师上门
    private void initOrderGoSurveyor(View parentView) {

        // These views are filled from the designer object by processOrderGoSurveyor, and
        // designer_mobile_img gets its call listener there.
        order_surveyor_linearLayout = (LinearLayout) parentView.findViewById(R.id.order_surveyor_linearLayout);

        designer_name_text = (TextView) parentView.findViewById(R.id.designer_name_text); // 测量师名字
        designer_rating = (RatingBar) parentView.findViewById(R.id.designer_rating); // 测量师评分条
        designer_head_imgView = (CircularNetworkImageView) parentView.findViewById(R.id.designer_head_imgView); // 测量师头像
        designer_lastUserName_textView = (TextView) parentView.findViewById(R.id.designer_lastUserName_textView); // 测量师点评人名称
        designer_lastUserComment_textView = (TextView) parentView.findViewById(R.id.designer_lastUserComment_textView); // 测量师点评内容
        designer_mobile_img = (ImageView) parentView.findViewById(R.id.designer_mobile_img); // 测量师电话

    }

    // 订单--限价外说明
    private void initOrderPriceExplain(View parentView) {
        // In status 4, sign_bill_img opens the first-payment page and lookup_price_detail_layout
        // opens the price explanation. In status 5 both are hidden, and expand_explain_layout
        // toggles first_pay_content_layout instead.
        order_price_explain_linearLayout = (LinearLayout) parentView.findViewById(R.id.order_price_explain_linearLayout);

        sign_bill_img = (ImageView) parentView.findViewById(R.id.sign_bill_img);
        lookup_price_detail_layout = (LinearLayout) parentView.findViewById(R.id.lookup_price_detail_layout);
        expand_price_explain = (ImageView) parentView.findViewById(R.id.expand_price_explain);
        first_pay_content_layout = (LinearLayout) parentView.findViewById(R.id.first_pay_content_layout); // 待支付首付款需要展开布局
        expand_explain_layout = (LinearLayout) parentView.findViewById(R.id.expand_explain_layout);
        all_price_textView = (TextView) parentView.findViewById(R.id.all_price_textView);
        // accounts_id and accounts_date receive the deposit payment record, the pay info of type
        // 1.
        accounts_id = (TextView) parentView.findViewById(R.id.accounts_id);
        accounts_date = (TextView) parentView.findViewById(R.id.accounts_date);
    }

    // 订单--在线签署合同
    private void initOnlineSignBill(View parentView) {
        // Filled from the headMan object by processOnlineSignBill, which runs for statuses 6 to 9.
        order_group_leader_linearLayout = (LinearLayout) parentView.findViewById(R.id.order_group_leader_linearLayout);
        group_leader_head_imgView = (CircularNetworkImageView) parentView.findViewById(R.id.group_leader_head_imgView);
        group_leader_name_text = (TextView) parentView.findViewById(R.id.group_leader_name_text);
        group_leader_ratingBar = (RatingBar) parentView.findViewById(R.id.group_leader_ratingBar);
        group_leader_mobile_img = (ImageView) parentView.findViewById(R.id.group_leader_mobile_img); // 组长电话
        group_leader_lastUserName_textView = (TextView) parentView.findViewById(R.id.group_leader_lastUserName_textView); // 组长点评人名称
        group_leader_lastUserComment_textView = (TextView) parentView.findViewById(R.id.group_leader_lastUserComment_textView); // 组长点评内容

    }

    // 订单--组长开工
    private void initBuildingWorking(View parentView) {
        order_working_process_LinearLayout = (LinearLayout) parentView.findViewById(R.id.order_working_process_LinearLayout);

        working_process_day_LinearLayout = (LinearLayout) parentView.findViewById(R.id.working_process_day_linearLayout);

        // Opens the full construction log page, which receives the log list through a sticky
        // ConstructionLogsEvent.
        find_more_layout = (LinearLayout) parentView.findViewById(R.id.find_more_layout); // 查看更多按钮
        working_process_title = (TextView) parentView.findViewById(R.id.working_process_title);
        working_process_pic_recycler = (RecyclerView) parentView.findViewById(R.id.working_process_pic_recycler);
    }

    // 订单--完工确认
    private void initOrderWorkingComplete(View parentView) {
        // Shown in status 8 for the final payment. In status 9 processOrderWorkingCompletePay
        // keeps it hidden and processCompletionComment hides last_pay_img.
        order_working_complete_LinearLayout = (LinearLayout) parentView.findViewById(R.id.order_working_complete_LinearLayout);

        balancePayment_textView = (TextView) parentView.findViewById(R.id.balancePayment_textView); // 尾款总额数字
        last_pay_img = (ImageView) parentView.findViewById(R.id.last_pay_img); // 去支付按钮
        orderPrice_textView = (TextView) parentView.findViewById(R.id.orderPrice_textView); // 订单总额数字
    }

    // 订单--完工支付
    private void initOrderWorkingCompletePay(View parentView) {
        // Tapping this section expands or collapses pay_content_layout, together with the divider
        // and the arrow image.
        order_working_complete_pay_LinearLayout = (LinearLayout) parentView.findViewById(R.id.order_working_complete_pay_LinearLayout);

        // These three texts receive the final payment record, the pay info of type 2.
        balancePayment_pay_text = (TextView) parentView.findViewById(R.id.balancePayment_pay_text);
        accounts_id_text = (TextView) parentView.findViewById(R.id.accounts_id_text); //交易编号
        pay_date_text = (TextView) parentView.findViewById(R.id.pay_date_text); // 交易交易时间
        expand_content_img = (ImageView) parentView.findViewById(R.id.expand_content_img);
        cut_off_line_under_working = parentView.findViewById(R.id.cut_off_line_under_working);
        pay_content_layout = (LinearLayout) parentView.findViewById(R.id.pay_content_layout); // 待支付尾款需要展开布局
    }

    /**
     * The before-comment and after-comment layouts are shown one at a time by
     * processCompletionComment. Which one shows depends on whether the order was commented.
     * comment_button is a TextView bound from R.id.comment_text.
     */
    private void initCompletionComment(View parentView) {

        order_comment_before_LinearLayout = (LinearLayout) parentView.findViewById(R.id.order_comment_before_LinearLayout);
        comment_button = (TextView) parentView.findViewById(R.id.comment_text); // 评价按钮

        order_comment_after_LinearLayout = (LinearLayout) parentView.findViewById(R.id.order_comment_after_LinearLayout);
        surveyor_head_img = (CircularNetworkImageView) parentView.findViewById(R.id.surveyor_head_img); // 测量师评价
        leader_head_img = (CircularNetworkImageView) parentView.findViewById(R.id.leader_head_img); // 班长评价
        surveyor_rating = (RatingBar) parentView.findViewById(R.id.surveyor_rating);
        leader_rating = (RatingBar) parentView.findViewById(R.id.leader_rating);
        surveyor_name = (TextView) parentView.findViewById(R.id.surveyor_name); // 测量师点名称
        leader_name = (TextView) parentView.findViewById(R.id.leader_name); // 班长点名称
        surveyor_comment_content = (TextView) parentView.findViewById(R.id.surveyor_comment_content); // 测量师评论
        leader_comment_content = (TextView) parentView.findViewById(R.id.leader_comment_content); // 班长评论

    }

    // 订单--案例分享
    private void initCaseShare(View parentView) {

        // Shown only when the order is commented but not yet shared.
        order_case_share_LinearLayout = (LinearLayout) parentView.findViewById(R.id.order_case_share_LinearLayout);
        case_share_button = (Button) parentView.findViewById(R.id.case_share_button); // 晒案例按钮

    }

    // 订单--全景点评
    private void initHoloComment(View parentView) {
        // holo_comment_pic_group_parent receives one inflated row per before/after picture pair in
        // processHoloComment.
        order_holo_comment_LinearLayout = (LinearLayout) parentView.findViewById(R.id.order_holo_comment_LinearLayout);
        holo_comment_text = (TextView) parentView.findViewById(R.id.holo_comment_text); // 全景点评评论区域
        holo_comment_pic_group = (RelativeLayout) parentView.findViewById(R.id.holo_comment_pic_group);
        holo_comment_pic_group_parent = (LinearLayout) parentView.findViewById(R.id.holo_comment_pic_group_parent);
    }

    // 处理订单--测量师上门
    private void processOrderGoSurveyor(final OrderStatusEvent orderStatusEvent){

        order_pay_deposit_LinearLayout.setVisibility(View.GONE);
        order_surveyor_linearLayout.setVisibility(View.VISIBLE);
        order_price_explain_linearLayout.setVisibility(View.GONE);
        order_group_leader_linearLayout.setVisibility(View.GONE);
        order_working_process_LinearLayout.setVisibility(View.GONE);
        order_working_complete_LinearLayout.setVisibility(View.GONE);
        order_working_complete_pay_LinearLayout.setVisibility(View.GONE);
        order_comment_before_LinearLayout.setVisibility(View.GONE);
        order_comment_after_LinearLayout.setVisibility(View.GONE);
        order_case_share_LinearLayout.setVisibility(View.GONE);
        order_holo_comment_LinearLayout.setVisibility(View.GONE);

        pay_top.setContentText(getResources().getString(R.string.order_go_surveyor)); // 更新标题

        measure_img.setImageResource(R.drawable.measure_checked); // 预装进度完成度改变

        // Without a designer, the section stays visible but keeps its layout texts and gets no
        // call listener. Each text is only set when its value is non-empty, so an empty value
        // leaves earlier text in place.
        if (null != orderStatusEvent.getOrderDetailMsgResponse().getDesigner()) {

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getName())){
                designer_name_text.setText(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getName());
            }
            designer_rating.setRating((float)(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getStarLevel())); // 设置评分条的分数

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getPic())){
                designer_head_imgView.initCircularNetworkImageView(designer_head_imgView, orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getPic());
            }

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getLastUserName())){
                designer_lastUserName_textView.setText(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getLastUserName());
            }

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getLastUserComment())){
                designer_lastUserComment_textView.setText(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getLastUserComment());
            }

            // The mobile number is read at click time from the captured event. When it is empty
            // the tap does nothing, and otherwise a CallOutDialog is built whose positive action
            // dials that number through CallOutUtil.
            designer_mobile_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ( StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getMobile())) {
                        new CallOutDialog(getHoldingActivity()){
                            @Override
                            protected String getAlertDialogTitle() {
                                return getResources().getString(R.string.call_out_surveyors_phone);
                            }

                            @Override
                            protected String getAlertDialogMessage() {
                                return getResources().getString(R.string.is_call_out_phone);
                            }

                            @Override
                            protected boolean positive() {

                                CallOutUtil.callOutPhone(getHoldingActivity(), orderStatusEvent.getOrderDetailMsgResponse().getDesigner().getMobile());

                                return true;
                            }
                        };
                    }

                }
            });
        }
    }

    // 处理订单--等待测量师上门
    private void processWaitingSurveyor(){

        order_pay_deposit_LinearLayout.setVisibility(View.GONE);
        order_surveyor_linearLayout.setVisibility(View.GONE);
        order_price_explain_linearLayout.setVisibility(View.GONE);
        order_group_leader_linearLayout.setVisibility(View.GONE);
        order_working_process_LinearLayout.setVisibility(View.GONE);
        order_working_complete_LinearLayout.setVisibility(View.GONE);
        order_working_complete_pay_LinearLayout.setVisibility(View.GONE);
        order_comment_before_LinearLayout.setVisibility(View.GONE);
        order_comment_after_LinearLayout.setVisibility(View.GONE);
        order_case_share_LinearLayout.setVisibility(View.GONE);
        order_holo_comment_LinearLayout.setVisibility(View.GONE);
        deposit_pay_main.setVisibility(View.GONE);
        wait_surveyor_textView.setVisibility(View.VISIBLE);

        pay_top.setContentText(getResources().getString(R.string.order_waiting_surveyor));

    }

    // 处理订单--限价外说明
    private void processOrderPriceExplain(final OrderStatusEvent orderStatusEvent){

        pay_top.setContentText(getResources().getString(R.string.price_open)); // 更新标题

        order_price_explain_linearLayout.setVisibility(View.VISIBLE);

        sign_bill_img.setOnClickListener(new View.OnClickListener() { // 去支付首款按钮
            @Override
            public void onClick(View v) {
                // The event is posted sticky after the page is added. A sticky event stays
                // available, so PayFirstMoneyFragment still receives it when it registers later.
                addFragment(OrderProcessFragment.this , PayFirstMoneyFragment.newInstance(""));
                EventBus.getDefault().postSticky(orderStatusEvent); // 发送订单状态
            }
        });

        lookup_price_detail_layout.setOnClickListener(new View.OnClickListener() { // 查看限价外说明
            @Override
            public void onClick(View v) {
                // Starts a fresh detail request for this page's order alongside opening the
                // explanation page.
                getOrderDetailMsg(orderNumber);
                addFragment(OrderProcessFragment.this, PriceExplainFragment.newInstance(""));
            }
        });

        // Starts collapsed. Only status 5 and above attach the toggle that can expand it.
        first_pay_content_layout.setVisibility(View.GONE);

        // The order price string from the response is shown as is, with no emptiness check.
        all_price_textView.setText(orderStatusEvent.getOrderDetailMsgResponse().getOrderPrice());
    }

    // 处理订单--在线签订合同
    private void processOnlineSignBill(final OrderStatusEvent orderStatusEvent){

        order_group_leader_linearLayout.setVisibility(View.VISIBLE);

        pay_top.setContentText(getResources().getString(R.string.already_group_leader)); // 更新标题

        // Without a headMan the section stays visible with its layout texts, and the phone icon
        // gets no listener.
        if (null != orderStatusEvent.getOrderDetailMsgResponse().getHeadMan()) {

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getPic())){
                group_leader_head_imgView.initCircularNetworkImageView(group_leader_head_imgView, orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getPic());
            }

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getName())){
                group_leader_name_text.setText(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getName());
            }

            group_leader_ratingBar.setRating((float)(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getStarLevel())); // 设置评分条的分数
            group_leader_mobile_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with the designer, an empty mobile number makes the tap do nothing.
                    // Otherwise the dialog's positive action dials the headMan number.
                    if ( StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getMobile())) {
                        new CallOutDialog(getHoldingActivity()){
                            @Override
                            protected String getAlertDialogTitle() {
                                return getResources().getString(R.string.call_out_headman_phone);
                            }
                            @Override
                            protected String getAlertDialogMessage() {
                                return getResources().getString(R.string.is_call_out_phone);
                            }

                            @Override
                            protected boolean positive() {
                                CallOutUtil.callOutPhone(getHoldingActivity(), orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getMobile());
                                return true;
                            }
                        };
                    }

                }
            });

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getLastUserName())){
                group_leader_lastUserName_textView.setText(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getLastUserName());
            }

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getLastUserComment())){
                group_leader_lastUserComment_textView.setText(orderStatusEvent.getOrderDetailMsgResponse().getHeadMan().getLastUserComment());
            }

        }

    }

    // 处理订单--组长开工
    private void processBuildingWorking(final OrderStatusEvent orderStatusEvent){

        building_img.setImageResource(R.drawable.build_checked);
        pay_top.setContentText(getResources().getString(R.string.order_working_process)); // 更新标题
        order_working_process_LinearLayout.setVisibility(View.VISIBLE);

        find_more_layout.setOnClickListener(new View.OnClickListener() { // 查看更多
            @Override
            public void onClick(View v) {
                addFragment(OrderProcessFragment.this, WorkingFindMoreFragment.newInstance(""));
                // The full log list, not just the last entry, goes to the find-more page, posted
                // sticky so that page can pick it up when it registers.
                EventBus.getDefault().postSticky(new ConstructionLogsEvent(orderStatusEvent.getOrderDetailMsgResponse().getConstructionLogs()));
            }
        });

        List<OrderDetailMsgResponse.ConstructionLogsBean> constructionLogsBeanList = orderStatusEvent.getOrderDetailMsgResponse().getConstructionLogs();
        // The last entry of the construction logs gives the title; StatusOrderBuildingWorking only
        // calls this with a non-empty list.
        working_process_title.setText(constructionLogsBeanList.get(constructionLogsBeanList.size() - 1).getConstructionItems());

        // A new three-column grid is set on each render. Three columns match the three-picture
        // cap, so the preview fills one row.
        working_process_pic_recycler.setLayoutManager(new GridLayoutManager(getHoldingActivity(), 3));

        // Uses the same last index as the title, so the pictures and the title come from the same
        // log.
        List<OrderDetailMsgResponse.ConstructionLogsBean.PicsBean> picsBeanList = orderStatusEvent.getOrderDetailMsgResponse().getConstructionLogs().get(constructionLogsBeanList.size() - 1).getPics();

        List<OrderDetailMsgResponse.ConstructionLogsBean.PicsBean> newPicsBeanList = new ArrayList<>();

        // 最多显示三张图片
        if( picsBeanList.size() <= 3 ){

            for (int i = 0; i < picsBeanList.size(); i++) {
                newPicsBeanList.add(picsBeanList.get(i));
            }

        } else {
            newPicsBeanList.add(picsBeanList.get(0));
            newPicsBeanList.add(picsBeanList.get(1));
            newPicsBeanList.add(picsBeanList.get(2));
        }

        WorkingProcessDayAdapter workingProcessDayAdapter = new WorkingProcessDayAdapter(getHoldingActivity(), newPicsBeanList);
        working_process_pic_recycler.setAdapter(workingProcessDayAdapter);

    }

    // 处理订单--完工确认
    private void processOrderWorkingComplete(final OrderStatusEvent orderStatusEvent){

        order_working_complete_LinearLayout.setVisibility(View.VISIBLE);

        last_pay_img.setOnClickListener(new View.OnClickListener() { // 去支付尾款按钮
            @Override
            public void onClick(View v) {
                // Like the first payment, the event is posted sticky after the page is added so
                // PayLastMoneyFragment can read it when it registers.
                addFragment(OrderProcessFragment.this, PayLastMoneyFragment.newInstance(""));
                EventBus.getDefault().postSticky(orderStatusEvent);
            }
        });

        if (null != orderStatusEvent.getOrderDetailMsgResponse()) {

            // Balance and order price are set only when non-empty, so an empty value keeps the
            // layout's text.
            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getBalancePayment())){
                balancePayment_textView.setText(orderStatusEvent.getOrderDetailMsgResponse().getBalancePayment());
            }

            if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getOrderPrice())){
                orderPrice_textView.setText(orderStatusEvent.getOrderDetailMsgResponse().getOrderPrice());
            }

        }
    }

    // 处理订单--完工支付
    @SuppressLint("SimpleDateFormat")
    private void processOrderWorkingCompletePay(final OrderStatusEvent orderStatusEvent){

        order_working_complete_LinearLayout.setVisibility(View.GONE);
        order_working_complete_pay_LinearLayout.setVisibility(View.VISIBLE);

        order_working_complete_pay_LinearLayout.setOnClickListener(new View.OnClickListener() { // 展开支付信息按钮
            @Override
            public void onClick(View v) {
                if ( pay_content_layout.getVisibility() == View.GONE) {
                    expand_content_img.setImageResource(R.drawable.expand_up);
                    cut_off_line_under_working.setVisibility(View.VISIBLE);
                    pay_content_layout.setVisibility(View.VISIBLE);
                } else {
                    cut_off_line_under_working.setVisibility(View.GONE);
                    expand_content_img.setImageResource(R.drawable.expand);
                    pay_content_layout.setVisibility(View.GONE);
                }

            }
        });

        // Only pay infos of type 2 fill the final-payment texts. If several type-2 entries exist,
        // the last one in the list wins. A null list leaves the texts unchanged.
        if (null != orderStatusEvent.getOrderDetailMsgResponse().getPayInfos() ){
            for (OrderDetailMsgResponse.PayInfosBean payInfosBean : orderStatusEvent.getOrderDetailMsgResponse().getPayInfos()) {
                if ( payInfosBean.getType() == 2) {
                    accounts_id_text.setText(payInfosBean.getPlayNumber());
                    // The pay date is taken as milliseconds since the epoch and formatted in the
                    // device's default time zone as yyyy-MM-dd HH:mm:ss.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    pay_date_text.setText(sdf.format(Long.valueOf(payInfosBean.getPlayDate())));
                    balancePayment_pay_text.setText(String.valueOf(payInfosBean.getAmount()));
                }
            }

        }

    }

    /**
     * Runs for status 9 only. If orderCommented is not 1, the page stops at the before-comment
     * layout with its comment button. If it is 1, the saved comments are shown and the share state
     * decides what follows.
     */
    private void processCompletionComment(final OrderStatusEvent orderStatusEvent){

        // The final-payment button is hidden once the balance is paid, so the signed image set
        // just before is never visible.
        last_pay_img.setImageResource(R.drawable.signed); // 尾款支付后，尾款支付图标变成完工支付图标
        last_pay_img.setVisibility(View.GONE);
        order_comment_before_LinearLayout.setVisibility(View.VISIBLE);
        order_comment_after_LinearLayout.setVisibility(View.GONE);

        comment_button.setOnClickListener(new View.OnClickListener() { // 评价按钮
            @Override
            public void onClick(View v) {
                // CompletionCommentFragment gets the current event as a sticky post. Submitting a
                // comment comes back here as IsCommitCommentEvent.
                addFragment(OrderProcessFragment.this, CompletionCommentFragment.newInstance(""));
                EventBus.getDefault().postSticky(orderStatusEvent);
            }
        });

        if ( 1 == orderStatusEvent.getOrderDetailMsgResponse().getOrderCommented()) {

            // The designer comment is null-checked, but headManComment is read inside this branch
            // without its own check. The response must therefore carry both comments together.
            if (null != orderStatusEvent.getOrderDetailMsgResponse().getDesignerComment() ){

                if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesignerComment().getPic())) { // 测量师头像
                    surveyor_head_img.initCircularNetworkImageView(surveyor_head_img, orderStatusEvent.getOrderDetailMsgResponse().getDesignerComment().getPic());
                }

                if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadManComment().getPic())) { // 组长头像
                    leader_head_img.initCircularNetworkImageView(leader_head_img, orderStatusEvent.getOrderDetailMsgResponse().getHeadManComment().getPic());
                }

                surveyor_rating.setRating((float)(orderStatusEvent.getOrderDetailMsgResponse().getDesignerComment().getStarLevel()));
                leader_rating.setRating((float)(orderStatusEvent.getOrderDetailMsgResponse().getHeadManComment().getStarLevel()));

                if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesignerComment().getName())) { // 测量师点名称
                    surveyor_name.setText(orderStatusEvent.getOrderDetailMsgResponse().getDesignerComment().getName());
                }

                if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadManComment().getName())) { // 班长点名称
                    leader_name.setText(orderStatusEvent.getOrderDetailMsgResponse().getHeadManComment().getName());
                }

                if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getDesignerComment().getComment())) { // 测量师评论
                    surveyor_comment_content.setText(orderStatusEvent.getOrderDetailMsgResponse().getDesignerComment().getComment());
                }

                if (StringUtil.isStringNotEmpty(orderStatusEvent.getOrderDetailMsgResponse().getHeadManComment().getComment())) { // 班长评论
                    leader_comment_content.setText(orderStatusEvent.getOrderDetailMsgResponse().getHeadManComment().getComment());
                }
            }

            order_comment_before_LinearLayout.setVisibility(View.GONE);
            order_comment_after_LinearLayout.setVisibility(View.VISIBLE);

            // orderShared 0 shows the share button and 1 shows the panorama comment. Any other
            // value leaves both sections as processOrderGoSurveyor set them, hidden.
            if ( 0 == orderStatusEvent.getOrderDetailMsgResponse().getOrderShared() ){
                processCaseShare(orderStatusEvent);
            }

            if ( 1 == orderStatusEvent.getOrderDetailMsgResponse().getOrderShared() ) {
                order_case_share_LinearLayout.setVisibility(View.GONE);
                processHoloComment(orderStatusEvent); // 全景点评信息
            }

        }

    }

    /**
     * Opens the share section. Its button hands the event to CaseShareFragment, whose result
     * arrives as IsCaseShareEvent and triggers a reload.
     */
    private void processCaseShare(final OrderStatusEvent orderStatusEvent){

        order_case_share_LinearLayout.setVisibility(View.VISIBLE);
        case_share_button.setOnClickListener(new View.OnClickListener() { // 晒案例按钮
            @Override
            public void onClick(View v) {
                addFragment(OrderProcessFragment.this, CaseShareFragment.newInstance(""));
                EventBus.getDefault().postSticky(orderStatusEvent);
            }
        });

    }

    // 处理订单全景点评
    private void processHoloComment(final OrderStatusEvent orderStatusEvent){

        pay_top.setContentText(getResources().getString(R.string.holo_comment_top)); // 更新标题
        order_case_share_LinearLayout.setVisibility(View.GONE);
        order_holo_comment_LinearLayout.setVisibility(View.VISIBLE);
        good_img.setImageResource(R.drawable.good_checked);

        if (null != orderStatusEvent.getOrderDetailMsgResponse().getOrderComment()) {

            // One inflated row is appended per before/after picture pair, after the rows of an
            // earlier load are removed.
            holo_comment_pic_group_parent.removeAllViews();
            for (OrderDetailMsgResponse.OrderCommentBean.PicsBean picsBean : orderStatusEvent.getOrderDetailMsgResponse().getOrderComment().getPics()) {

                // Inflating with a null parent means the row root's own layout_ attributes are not
                // applied. addView then gives the row default LinearLayout parameters.
                View after_share_view = LayoutInflater.from(getHoldingActivity()).inflate(R.layout.order_case_share_pic_group, null);

                // These fields are reassigned for each row, so after the loop they point at the
                // views of the last row only.
                after_comment_pic = (RectNetworkImageView) after_share_view.findViewById(R.id.after_comment_pic);
                before_comment_pic = (RectNetworkImageView) after_share_view.findViewById(R.id.before_comment_pic);

                after_comment_pic.initNetWorkCustomImageView(after_comment_pic, picsBean.getAfterPic());
                before_comment_pic.initNetWorkCustomImageView(before_comment_pic, picsBean.getBeforePic());

                holo_comment_pic_group_parent.addView(after_share_view);
            }
            // The comment text is set even when it is empty or null, unlike the guarded texts in
            // the other sections.
            holo_comment_text.setText(orderStatusEvent.getOrderDetailMsgResponse().getOrderComment().getComment()); // 全景点评评论内容
        }

    }

    // 如果完全签订合同，显示预装确定
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsSignBill(IsSignBillEvent event){
        // Each of these handlers reloads the order by this page's order number, so the page
        // rebuilds from the server's new status.
        if ( event.isSignBill() ){
            getOrderDetailMsg(orderNumber);
        }
    }

    // 如果支付首款后，显示组长开工
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsPayComplete(IsPayCompleteEvent event){
        // A false flag is ignored. These events are not sticky, so only posts made while this
        // fragment is registered reach it.
        if ( event.isPayCompleteEvent() ){
            getOrderDetailMsg(orderNumber);
        }
    }

    // 如果提交评价，显示晒案例分享
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsCommitComment(IsCommitCommentEvent event){
        // After a comment, the reloaded order has orderCommented 1. processCompletionComment then
        // shows the after-comment layout, and with orderShared 0 it also shows the share button.
        if ( event.isCommitComment() ){
            getOrderDetailMsg(orderNumber);
        }
    }

    // 如果完程分享，显示完全点评内容
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onIsCaseShare(IsCaseShareEvent event){
        // After sharing, the reload carries orderShared 1, so processCompletionComment hides the
        // share section and processHoloComment fills in the panorama comment.
        if ( event.isCaseShare() ){
            getOrderDetailMsg(orderNumber);
        }
    }

    // 提交预定信息
    private void putMyOrder() {

        GsonVolleyRequest<PutMyOrderResponse> putMyOrderResponseGsonRequest =
                new GsonVolleyRequest<PutMyOrderResponse>(getHoldingActivity() , Request.Method.PUT, "https://api.shop.example/web/order",
                        PutMyOrderResponse.class, new Response.Listener<PutMyOrderResponse>() {
                    @Override
                    public void onResponse(PutMyOrderResponse putMyOrderResponse) {
                        // Comparing against the literal means a null code falls into the else
                        // branch instead of throwing.
                        if ("1".equals(putMyOrderResponse.getCode())) {
                            // The reload uses the number from the response directly. The field is
                            // assigned afterwards, and later refreshes read that field.
                            getOrderDetailMsg(putMyOrderResponse.getOrderNumber()); // 预定成功后，返回订单状态
                            Toastor.showSingletonToast(getHoldingActivity(), "预订完成") ;
                            orderNumber = putMyOrderResponse.getOrderNumber();
                        } else {
                            Toastor.showSingletonToast(getHoldingActivity(), putMyOrderResponse.getMsg()) ;
                        }
                    }

                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
                    }
                }){
                    /**
                     * 请求体JSON
                     *
                     * @return
                     */
                    @Override
                    protected String getJsonBody() {

                        // getJsonBody and getBody build the same JSON from putOrderJson. getBody
                        // encodes it with String.getBytes(), which uses the platform default
                        // charset.
                        Gson gson = new Gson();
                        return gson.toJson(putOrderJson());

                    }

                    /**
                     * 请求体字节
                     */

                    @Override
                    public byte[] getBody() throws AuthFailureError {

                        Gson gson = new Gson();
                        return gson.toJson(putOrderJson()).getBytes();

                    }
                };

        // The request only joins the shared queue here. Both listeners run later, after this
        // method has returned.
        ApplicationController.getInstance().addToRequestQueue(putMyOrderResponseGsonRequest);

    }

    /**
     *  下单Json构造
     *
     * @return putOrderRequestJson
     */
    private PutOrderRequestJson putOrderJson() {
        // The body carries only the channel and the product id. With skuid 12, it holds channel
        // "android" and product id 12, and the coupon tick and deposit tick add nothing to it.
        PutOrderRequestJson putOrderRequestJson = new PutOrderRequestJson();
        putOrderRequestJson.setChannelAKA(CHANNELAKA);
        putOrderRequestJson.setProductId(getSkuid());
        return putOrderRequestJson;
    }

    // 获取订单详情
    private void getOrderDetailMsg(final String orderNumber) {

            GsonVolleyRequest<OrderDetailMsgResponse> orderDetailMsgResponseGsonVolleyRequest =
                    new GsonVolleyRequest<OrderDetailMsgResponse>(getHoldingActivity(), Request.Method.GET, "https://api.shop.example/web/order/" + orderNumber,


                            OrderDetailMsgResponse.class, new Response.Listener<OrderDetailMsgResponse>() {
                        @SuppressLint("SimpleDateFormat")
                        @Override
                        public void onResponse(OrderDetailMsgResponse orderDetailMsgResponse) {

                            // Responses with any code other than "1", or arriving after the page
                            // has closed, are ignored and leave the page unchanged.
                            if (isAdded() && "1".equals(orderDetailMsgResponse.getCode())) {
                                // The server's number replaces the current one, so the refresh
                                // handlers and the price-explain link reload the same order.
                                OrderProcessFragment.this.orderNumber = orderDetailMsgResponse.getOrderNumber();
                                // The response is wrapped in a new event but not stored in the
                                // orderStatusEvent field, which keeps the sticky preloaded value.
                                OrderStatusEvent orderStatusEvent = new OrderStatusEvent(orderDetailMsgResponse);
                                orderStatus(orderStatusEvent); // 订单处理

                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            VolleyLog.e("Error:", VolleyErrorHelper.getMessage(volleyError, getHoldingActivity()));
                        }
                    }) {
                        /**
                         * 访问方式：get不能添加body
                         */
                        @Override
                        protected String getJsonBody() {
                            // Returning null gives the GET no JSON body.
                            return null;
                        }
                    };

            ApplicationController.getInstance().addToRequestQueue(orderDetailMsgResponseGsonVolleyRequest);

    }

    // 勾选优惠卷
    private void imgViewVisibility(ImageView imgView){

        if ( imgView.getVisibility() == View.GONE) {
            imgView.setVisibility(View.VISIBLE);
            money_text.setText("0");
            complete_pay_button.setText("支付0元，完成预订");
        } else {
            imgView.setVisibility(View.GONE);
            money_text.setText("50");
            complete_pay_button.setText("支付50元，完成预订");
        }
    }

    // 获取预存数据
    @Subscribe (sticky = true, threadMode = ThreadMode.MAIN)
    public void fromMyOrderList(OrderStatusEvent orderStatusEvent){
        // The event is only stored here, because it arrives during registration in onCreate.
        // initFragmentView renders it once the views are bound.
        this.orderStatusEvent = orderStatusEvent;
        // Also sets the order number used by the refresh handlers.
        orderNumber = orderStatusEvent.getOrderDetailMsgResponse().getOrderNumber();
    }

    // 订单处理
    @SuppressLint("SimpleDateFormat")
    private void orderStatus(OrderStatusEvent orderStatusEvent) {

        // Each higher status reuses the lower stage handlers through chaining. For example, status
        // 8 runs processOrderGoSurveyor, the price explanation if quotations exist, the deposit
        // info, the group leader, the construction logs if any, and then the completion section.
        // Any value outside 1 to 9 leaves the page unchanged.
        switch (orderStatusEvent.getOrderDetailMsgResponse().getOrderStatus()) {

            // Status 1 is shown the same way as status 2, with the waiting-for-surveyor view.
            case 1: // 待支付定金
                processWaitingSurveyor();
                break;
            case 2: // 等待测量师上门
                processWaitingSurveyor();
                break;
            case 3: // 订单-测量师上门
                processOrderGoSurveyor(orderStatusEvent);
                break;
            case 4: // 订单-限价外价（等待信任签署合同）
                StatusOrderPriceExplainNonPayment(orderStatusEvent); // 待支付首付款
                break;
            case 5: // 订单-限价外价（等待信小组长上门）
                StatusOrderPriceExplainAlreadyPayment(orderStatusEvent); // 已支付首付款
                break;
            case 6: // 订单-（开工前准备） 订单状态是 开工前准备或者开工中
                StatusOrderBuildingWorking(orderStatusEvent); // 组长已分配，有施工日志时显示施工进度
                break;
            case 7: // 订单-工地开工
                StatusOrderBuildingWorking(orderStatusEvent);
                break;
            case 8: // 订单-完工确认（待支付尾款）
                StatusOrderWorkingComplete(orderStatusEvent);
                break;
            case 9: // 订单-完工签字（全线支付完成）
                StatusOrderWorkingCompleteAfterPayLast(orderStatusEvent);
                break;

        }

    }

    // 待支付首付款订单状态处理
    private void StatusOrderPriceExplainNonPayment(OrderStatusEvent orderStatusEvent) {
        // Without quotations only the surveyor section shows. With them, the price section opens
        // and a sticky QuotationsEvent carries the response to the price explanation page.
        processOrderGoSurveyor(orderStatusEvent); //处理测量师上门
        if (orderStatusEvent.getOrderDetailMsgResponse().getQuotations() != null) {
            processOrderPriceExplain(orderStatusEvent); // 处理限价外价说明
            EventBus.getDefault().postSticky(new QuotationsEvent(orderStatusEvent.getOrderDetailMsgResponse()));
        }
    }

    // 已支付首付款（等待信小组长上门）订单状态处理
    @SuppressLint("SimpleDateFormat")
    private void StatusOrderPriceExplainAlreadyPayment(OrderStatusEvent orderStatusEvent) {

        // Deposit details come from pay infos of type 1. If several type-1 entries exist, the last
        // one fills accounts_id and accounts_date.
        StatusOrderPriceExplainNonPayment(orderStatusEvent); // 先按待支付首付款状态处理

        if (orderStatusEvent.getOrderDetailMsgResponse().getPayInfos() != null) { // 获取定金交易编号以及交易时间
            for (OrderDetailMsgResponse.PayInfosBean payInfosBean : orderStatusEvent.getOrderDetailMsgResponse().getPayInfos()) {

                if (payInfosBean.getType() == 1) {
                    accounts_id.setText(payInfosBean.getPlayNumber());
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    accounts_date.setText(sdf.format(Long.valueOf(payInfosBean.getPlayDate())));
                }
            }
        }

        sign_bill_img.setImageResource(R.drawable.signed);
        // Removing the listener as well as hiding the image ensures the first-payment page cannot
        // be reopened once the deposit is paid.
        sign_bill_img.setOnClickListener(null); // 失效按钮点击事件
        sign_bill_img.setVisibility(View.GONE);
        pay_top.setContentText(getResources().getString(R.string.wait_group_leader));
        sign_img.setImageResource(R.drawable.sign_checked); // 签约按钮选择
        // In the paid state the lookup link gives way to an expand arrow. The arrow's layout
        // toggles the payment details that processOrderPriceExplain collapsed.
        expand_price_explain.setVisibility(View.VISIBLE);
        lookup_price_detail_layout.setVisibility(View.GONE);
        expand_explain_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( first_pay_content_layout.getVisibility() == View.GONE) {
                    first_pay_content_layout.setVisibility(View.VISIBLE);
                    expand_price_explain.setImageResource(R.drawable.expand_up);
                } else {
                    expand_price_explain.setImageResource(R.drawable.expand);
                    first_pay_content_layout.setVisibility(View.GONE);
                }
            }
        });

    }


    // 处理工地开工订单状态
    private void StatusOrderBuildingWorking(OrderStatusEvent orderStatusEvent) {

        // Both branches open the group leader section. Only a non-empty log list adds the
        // construction section, which keeps processBuildingWorking's last-index lookup away from
        // an empty list.
        StatusOrderPriceExplainAlreadyPayment(orderStatusEvent);

        if (orderStatusEvent.getOrderDetailMsgResponse().getConstructionLogs() == null
                || orderStatusEvent.getOrderDetailMsgResponse().getConstructionLogs().isEmpty()) {
            processOnlineSignBill(orderStatusEvent); // 处理在线签订合同情况
        } else {
            processOnlineSignBill(orderStatusEvent); // 处理在线签订合同情况
            processBuildingWorking(orderStatusEvent); // 处理工地开工过程
        }

    }


    // 订单-完工确认（待支付尾款）
    private void StatusOrderWorkingComplete(OrderStatusEvent orderStatusEvent) {

        // Status 8 is the building stage plus the final-payment confirmation section.
        StatusOrderBuildingWorking(orderStatusEvent);
        processOrderWorkingComplete(orderStatusEvent); // 处理完工确认

    }

    // 订单-完工签字（全线支付完成）
    private void StatusOrderWorkingCompleteAfterPayLast(OrderStatusEvent orderStatusEvent){

        // Status 9 is the building stage plus the paid summary and then the comment, share and
        // panorama stages. processCompletionComment runs last, so its title changes take effect
        // over the earlier ones.
        StatusOrderBuildingWorking(orderStatusEvent);
        processOrderWorkingCompletePay(orderStatusEvent); // 处理支付完成后支付内容
        processCompletionComment(orderStatusEvent); // 处理完成付款后的评论


    }

}
