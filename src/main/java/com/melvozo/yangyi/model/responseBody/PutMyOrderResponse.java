/*
 * Carries the reply to placing a booking: a text status code, a failure message, and the new
 * order's number, read after code equals "1".
 */
package com.melvozo.yangyi.model.responseBody;

/**
 * 提交预订的结果
 */
public class PutMyOrderResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;
    /** 新订单的编号 */
    private String orderNumber;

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

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }
}
