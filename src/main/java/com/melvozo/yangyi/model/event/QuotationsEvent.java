/*
 * Event wrapping one OrderDetailMsgResponse, set in the constructor and replaceable by the setter;
 * unlike OrderStatusEvent it has no toString override.
 */
package com.melvozo.yangyi.model.event;

import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;

public class QuotationsEvent {
    private OrderDetailMsgResponse orderDetailMsgResponse;

    public QuotationsEvent(OrderDetailMsgResponse orderDetailMsgResponse) {
        this.orderDetailMsgResponse = orderDetailMsgResponse;
    }

    public OrderDetailMsgResponse getOrderDetailMsgResponse() {
        return orderDetailMsgResponse;
    }

    public void setOrderDetailMsgResponse(OrderDetailMsgResponse orderDetailMsgResponse) {
        this.orderDetailMsgResponse = orderDetailMsgResponse;
    }
}
