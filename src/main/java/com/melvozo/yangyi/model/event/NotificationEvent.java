/*
 * Event holding one order number string, given at construction and replaceable through the setter.
 */
package com.melvozo.yangyi.model.event;

/**
 * 点击推送通知时要打开的订单
 */
public class NotificationEvent {
    private String orderNumber;

    public NotificationEvent(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
