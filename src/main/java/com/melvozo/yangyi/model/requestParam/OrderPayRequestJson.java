/*
 * Mutable holder for a payment request: amount, channel, extras, order number, pay type and token,
 * each with a getter and setter.
 */
package com.melvozo.yangyi.model.requestParam;

public class OrderPayRequestJson {
    /** 支付金额, 单位分 */
    private int amount;
    /** alipay, wx 或 upacp */
    private String channel;
    private String extras;
    private String orderNumber;
    /** 1 首付款, 2 尾款 */
    private int payType;
    private String token;

    public int getAmount() {
        return amount;
    }

    /**
     * Because amount is an int in fen, its largest value is 2147483647 fen, just over 21.47
     * million yuan.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
