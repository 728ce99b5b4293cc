/*
 * Holds only the order number of a payment-failure request.
 */
package com.melvozo.yangyi.model.requestParam;

public class OrderPayFailedRequestJson {
    private String orderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }
}
