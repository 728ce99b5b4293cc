/*
 * Models the user's order-list reply: a text status code, a message for failures, and a list of
 * orders, each with a number, a creation time and a status label. Check code before walking
 * orders.
 */
package com.melvozo.yangyi.model.responseBody;

import java.util.List;

/**
 * 当前用户的订单列表
 */
public class GetOrderResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;
    private List<OrdersBean> orders;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrdersBean> orders) {
        this.orders = orders;
    }

    /**
     * One order row; its status is display text, unlike the numeric stage in the order-detail
     * reply.
     */
    public static class OrdersBean {
        private String orderNumber;
        /** 下单时间, 毫秒时间戳 */
        private long createDate;
        /** 订单状态的文字, 如 "等待测量师上门" */
        private String orderStatus;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        /**
         * Milliseconds, so new java.util.Date(getCreateDate()) reads it directly; an unset value
         * gives 0.
         */
        public long getCreateDate() {
            return createDate;
        }

        public void setCreateDate(long createDate) {
            this.createDate = createDate;
        }

        public String getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(String orderStatus) {
            this.orderStatus = orderStatus;
        }
    }
}
