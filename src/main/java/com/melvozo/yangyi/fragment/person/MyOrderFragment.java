/*
 * Shows the user's order list and opens an order's progress page when a NotificationEvent arrives.
 * On view setup it configures the top bar and a vertical list with dividers, then sends a GET
 * request whose successful response sets a new adapter over the returned orders. Event delivery
 * follows the fragment's lifetime: it registers with the default EventBus in onCreate, where any
 * pending sticky NotificationEvent is handled and then removed, and unregisters in onDestroy.
 */
package com.melvozo.yangyi.fragment.person;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.adapter.recycler.MyOrderRecyclerAdapter;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.recyclerview.DividerLinearItemDecoration;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.fragment.build.order.OrderProcessFragment;
import com.melvozo.yangyi.model.event.NotificationEvent;
import com.melvozo.yangyi.model.responseBody.GetOrderResponse;
import com.melvozo.yangyi.ui.TopBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyOrderFragment extends BaseFragment {
    /**
     * Argument key shared by newInstance and onCreate; both must use the same string for msg to
     * round-trip.
     */
    private static final String MYORDERFRAGMENT = "MyOrderFragment";
    private TopBar my_order_topbar;
    private String msg;
    private MyOrderRecyclerAdapter myOrderRecyclerAdapter;
    private RecyclerView my_order_recycler;

    @Override
    protected int getLayoutId() {
        return R.layout.order_my;
    }

    public static MyOrderFragment newInstance(String msg) {

        MyOrderFragment myOrderFragment = new MyOrderFragment();
        Bundle bundle = new Bundle();
        // A String is Serializable, so putSerializable can carry it; onCreate casts it back to
        // String.
        bundle.putSerializable(MYORDERFRAGMENT, msg);
        myOrderFragment.setArguments(bundle);
        return myOrderFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was made without newInstance; msg then stays
        // null.
        if (getArguments() != null) {
            msg = (String) getArguments().getSerializable(MYORDERFRAGMENT);
        }
        //事件派发
        EventBus.getDefault().register(this);
        // The sticky event has been handed over during register; removing it here lets a later
        // My orders show the list.
        EventBus.getDefault().removeStickyEvent(NotificationEvent.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //事件派发
        EventBus.getDefault().unregister(this);
    }

    /**
     * Being sticky, the last NotificationEvent posted before registration is delivered as soon as
     * the fragment registers; onCreate then removes it. An already registered fragment receives
     * the event as it is posted.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotification(NotificationEvent notificationEvent) {
        addFragment(this, OrderProcessFragment.newInstance(notificationEvent.getOrderNumber()));
    }

    @Override
    protected void initFragmentView(View view, Bundle savedInstanceState) {
        super.initFragmentView(view, savedInstanceState);
        my_order_topbar = (TopBar) view.findViewById(R.id.my_order_topbar);
        my_order_topbar.setLeftImage(R.drawable.arrow_back);
        my_order_topbar.setRightVisibility(false);
        my_order_topbar.setOnTitleClickListener(new TopBar.OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                // The back arrow leaves this screen by popping the fragment.
                popFragment();
            }

            @Override
            public void onRightClick() {

            }
        });
        my_order_topbar.setContentText(getResources().getString(R.string.my_order));

        my_order_recycler = (RecyclerView) view.findViewById(R.id.my_order_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHoldingActivity());
        my_order_recycler.setLayoutManager(linearLayoutManager);
        my_order_recycler.setItemAnimator(new DefaultItemAnimator());
        // The divider takes the layout manager's own orientation, vertical by default, so both
        // stay in step.
        my_order_recycler.addItemDecoration(new DividerLinearItemDecoration(getHoldingActivity(), linearLayoutManager.getOrientation()));

        // The request is sent only after my_order_recycler is assigned, since the success callback
        // sets its adapter.
        getMyOrder();
    }

    private void getMyOrder() {
        GsonVolleyRequest<GetOrderResponse> getOrderResponseGsonRequest
                = new GsonVolleyRequest<GetOrderResponse>(getHoldingActivity(),
                Request.Method.GET,
                "https://api.app.example/web/order",
                GetOrderResponse.class, new Response.Listener<GetOrderResponse>() {
            @Override
            public void onResponse(GetOrderResponse getOrderResponse) {
                // A code of "1" marks success; with the literal on the left, a null code is
                // treated as failure and shows the server's message.
                if ("1".equals(getOrderResponse.getCode())) {
                    myOrderRecyclerAdapter = new MyOrderRecyclerAdapter(getHoldingActivity(), MyOrderFragment.this,
                            getOrderResponse.getOrders());
                    my_order_recycler.setAdapter(myOrderRecyclerAdapter);
                } else {
                    Toastor.showSingletonToast(getHoldingActivity(), getOrderResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Request failures are only logged; no toast is shown and the list keeps whatever
                // it had.
                VolleyLog.e("Error: ", VolleyErrorHelper.getMessage(error, getHoldingActivity()));
            }
        }) {
            @Override
            protected String getJsonBody() {
                // A null JSON body means the GET is sent without a body.
                return null;
            }
        };
        // Queued on the shared request queue held by ApplicationController; the listeners above
        // run once the request completes.
        ApplicationController.getInstance().addToRequestQueue(getOrderResponseGsonRequest);
    }
}
