/*
 * Event wrapping one OrderDetailMsgResponse, passed in the constructor and replaceable by the
 * setter.
 */
package com.melvozo.yangyi.model.event;

import com.melvozo.yangyi.model.responseBody.OrderDetailMsgResponse;

public class OrderStatusEvent {
    private OrderDetailMsgResponse orderDetailMsgResponse;

    public OrderStatusEvent(OrderDetailMsgResponse orderDetailMsgResponse) {
        this.orderDetailMsgResponse = orderDetailMsgResponse;
    }

    public OrderDetailMsgResponse getOrderDetailMsgResponse() {
        return orderDetailMsgResponse;
    }

    public void setOrderDetailMsgResponse(OrderDetailMsgResponse orderDetailMsgResponse) {
        this.orderDetailMsgResponse = orderDetailMsgResponse;
    }

    @Override
    public String toString() {
        // Output includes the response's own toString text, or the word null when no response is
        // held.
        return "OrderStatusEvent{" +
                "orderDetailMsgResponse=" + orderDetailMsgResponse +
                '}';
    }
}
