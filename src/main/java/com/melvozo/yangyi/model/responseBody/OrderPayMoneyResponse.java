/*
 * Models the payable-amounts reply for an order: a text status code and message, the total, first
 * and balance payments as text, and the house address and mobile number for contact.
 */
package com.melvozo.yangyi.model.responseBody;

/**
 * 订单的应付金额和联系信息, 金额是以元为单位的文字
 */
public class OrderPayMoneyResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;
    /** 订单总额 */
    private String orderPrice;
    /** 首付款 */
    private String initialPayment;
    /** 尾款 */
    private String balancePayment;
    /**
     * Address and phone are plain text; nothing here checks their format.
     */
    private String houseAddress;
    private String mobile;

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

    /**
     * Text amount; parse it with new BigDecimal before arithmetic, and compare with compareTo,
     * e.g. new BigDecimal("3000").compareTo(new BigDecimal("3000.00")) gives 0 while equals gives
     * false.
     */
    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getInitialPayment() {
        return initialPayment;
    }

    public void setInitialPayment(String initialPayment) {
        this.initialPayment = initialPayment;
    }

    public String getBalancePayment() {
        return balancePayment;
    }

    public void setBalancePayment(String balancePayment) {
        this.balancePayment = balancePayment;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
