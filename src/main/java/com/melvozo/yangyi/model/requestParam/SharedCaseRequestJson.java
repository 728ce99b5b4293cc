/*
 * Holds a shared-case submission built in one step by the constructor: a comment, an order number,
 * a token and a list of before-and-after picture pairs, each readable or replaceable later through
 * its accessor. The nested pair type is a separate class from the one under the order-detail
 * reply's comment section, so moving pictures between the two means copying each field.
 */
package com.melvozo.yangyi.model.requestParam;

import java.util.List;

public class SharedCaseRequestJson {
    /** 案例说明 */
    private String comment;
    private String orderNumber;
    private String token;
    private List<PicsBean> pics;

    /**
     * Stores each argument as given, nulls included; pics keeps the caller's own list reference,
     * so later changes to that list show up here.
     */
    public SharedCaseRequestJson(String comment, String orderNumber, String token, List<PicsBean> pics) {
        this.comment = comment;
        this.orderNumber = orderNumber;
        this.token = token;
        this.pics = pics;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public List<PicsBean> getPics() {
        return pics;
    }

    public void setPics(List<PicsBean> pics) {
        this.pics = pics;
    }

    /**
     * 一组装修前后的照片地址
     */
    public static class PicsBean {
        private String beforePic;
        private String afterPic;

        public String getBeforePic() {
            return beforePic;
        }

        public void setBeforePic(String beforePic) {
            this.beforePic = beforePic;
        }

        public String getAfterPic() {
            return afterPic;
        }

        public void setAfterPic(String afterPic) {
            this.afterPic = afterPic;
        }
    }
}
