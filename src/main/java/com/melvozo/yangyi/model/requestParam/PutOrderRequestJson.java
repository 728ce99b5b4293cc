/*
 * Holds the two values of an order request, a channel alias string and an integer product id,
 * which plain accessors set and read.
 */
package com.melvozo.yangyi.model.requestParam;

public class PutOrderRequestJson {
    private String channelAKA;
    private int productId;

    public String getChannelAKA() {
        return channelAKA;
    }

    public void setChannelAKA(String channelAKA) {
        this.channelAKA = channelAKA;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }
}
