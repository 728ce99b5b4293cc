/*
 * Lists orders with their number, formatted creation time and status. Tapping a row sends a GET
 * for that order's detail through the app-wide Volley queue. When the reply's code is "1", the
 * host activity adds an OrderProcessFragment built from the order status, and the whole reply is
 * posted as a sticky OrderStatusEvent for whichever subscriber registers to read it. Any other
 * code shows the server's message in a toast, and network errors are only logged.
 */
package com.melvozo.yangyi.adapter.recycler;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.melvozo.yangyi.R;
import com.melvozo.yangyi.common_app.assist.Toastor;
import com.melvozo.yangyi.common_app.base.BaseActivity;
import com.melvozo.yangyi.common_app.base.BaseFragment;
import com.melvozo.yangyi.common_app.controller.ApplicationController;
import com.melvozo.yangyi.common_app.request.GsonVolleyRequest;
import com.melvozo.yangyi.common_app.volley.VolleyErrorHelper;
import com.melvozo.yangyi.fragment.build.order.OrderProcessFragment;
import com.melvozo.yangyi.model.event.OrderStatusEvent;
import com.melvozo.yangyi.model.responseBody.GetOrderResponse;
import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;

import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyOrderRecyclerAdapter extends RecyclerView.Adapter {

    /**
     * The activity serves as the context for inflation, requests and toasts, and hosts the detail
     * fragment; baseFragment is passed to addFragment alongside the new fragment.
     */
    private BaseActivity baseActivity;
    private BaseFragment baseFragment;
    private List<GetOrderResponse.OrdersBean> ordersBeanList;

    public MyOrderRecyclerAdapter(BaseActivity baseActivity, BaseFragment baseFragment, List<GetOrderResponse.OrdersBean> ordersBeanList) {
        this.baseActivity=baseActivity;
        this.baseFragment=baseFragment;
        this.ordersBeanList=ordersBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent the item root's layout attributes from its XML are not applied; the
        // layout manager gives it default params when it is added.
        View view=LayoutInflater.from(baseActivity).inflate(R.layout.order_my_item,null);
        return new MyOrderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyOrderViewHolder myOrderViewHolder=(MyOrderViewHolder)holder;
        myOrderViewHolder.order_id.setText(ordersBeanList.get(position).getOrderNumber());
        // createDate is taken as epoch milliseconds and shown through getCurrentDate.
        myOrderViewHolder.order_date.setText(getCurrentDate(ordersBeanList.get(position).getCreateDate()));
        myOrderViewHolder.order_status.setText(ordersBeanList.get(position).getOrderStatus());
        // The whole row is the click target, and its listener is replaced on each bind.
        myOrderViewHolder.order_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getOrderDetailMsg(ordersBeanList.get(position).getOrderNumber());
            }
        });
    }

    /**
     * 转换为人性时间
     */
    @SuppressLint("SimpleDateFormat")
    private String getCurrentDate(long time) {
        // Formats in the device's default time zone with 24-hour hours; a new formatter per call
        // means no formatter state is shared between binds.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }

    @Override
    public int getItemCount() {
        return ordersBeanList.size();
    }
    /**
     * 获取单个订单详情
     *
     */
    private void getOrderDetailMsg(String orderNumber){
        // The order number is appended as the last path segment of the detail URL, and the reply
        // is parsed into OrderDetailMsgResponse.
        GsonVolleyRequest<OrderDetailMsgResponse> orderDetailMsgResponseGsonVolleyRequest=new GsonVolleyRequest<OrderDetailMsgResponse>(baseActivity, Request.Method.GET,
                "https://api.shop.example/web/order/"+orderNumber, OrderDetailMsgResponse.class, new Response.Listener<OrderDetailMsgResponse>() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void onResponse(OrderDetailMsgResponse orderDetailMsgResponse) {
                // Comparing from the literal means a null code does not throw and goes to the
                // toast branch.
                if("1".equals(orderDetailMsgResponse.getCode())) {
                    // The fragment is added before the event is posted, but the sticky post still
                    // reaches it when it registers afterwards.
                    baseActivity.addFragment(baseFragment, OrderProcessFragment.newInstance(String.valueOf(orderDetailMsgResponse.getOrderStatus())));
                    EventBus.getDefault().postSticky(new OrderStatusEvent(orderDetailMsgResponse));
                }else{
                    Toastor.showSingletonToast(baseActivity, orderDetailMsgResponse.getMsg());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Failures are only logged, so a failed tap gives the user no feedback.
                VolleyLog.e("Error:", VolleyErrorHelper.getMessage(volleyError, baseActivity));
            }}){
            // Returning null means this GET supplies no JSON body.
            @Override
            protected String getJsonBody() {
                return null;
            }
        };
        //将请求加入全局队列中
        ApplicationController.getInstance().addToRequestQueue(orderDetailMsgResponseGsonVolleyRequest);
    }

    /**
     * 内部ViewHolder
     */
    class MyOrderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per holder; order_layout wraps the row and takes its clicks.
         */
        private LinearLayout order_layout;
        private TextView order_id;
        private TextView order_date;
        private TextView order_status;
        public MyOrderViewHolder(View itemView) {
            super(itemView);
            order_layout=(LinearLayout)itemView.findViewById(R.id.order_layout);
            order_id=(TextView)itemView.findViewById(R.id.order_id);
            order_date=(TextView)itemView.findViewById(R.id.order_date);
            order_status=(TextView)itemView.findViewById(R.id.order_status);
        }
    }
}
