/*
 * Carries the review of one order: a comment and a star level each for the designer and for the
 * headMan, plus the order number and the token that go with the request. The constructor sets all
 * six values at once, and the getters and setters read or replace them one at a time. Nothing is
 * checked, so the star levels take any double and the strings may be null.
 */
package com.melvozo.yangyi.model.requestParam;

public class CommitCommentRequestJson {

    private String designerComment;
    private double designerStarLevel;
    private String headManComment;
    private double headManStarLevel;
    private String orderNumber;
    private String token;

    /**
     * There is no no-argument form, so each instance needs all six values in this order: designer
     * comment, designer stars, headMan comment, headMan stars, order number, token.
     */
    public CommitCommentRequestJson(String designerComment, double designerStarLevel, String headManComment, double headManStarLevel, String orderNumber, String token) {
        this.designerComment = designerComment;
        this.designerStarLevel = designerStarLevel;
        this.headManComment = headManComment;
        this.headManStarLevel = headManStarLevel;
        this.orderNumber = orderNumber;
        this.token = token;
    }
    public String getDesignerComment() {
        return designerComment;
    }

    public void setDesignerComment(String designerComment) {
        this.designerComment = designerComment;
    }

    public double getDesignerStarLevel() {
        return designerStarLevel;
    }

    public void setDesignerStarLevel(double designerStarLevel) {
        this.designerStarLevel = designerStarLevel;
    }

    public String getHeadManComment() {
        return headManComment;
    }

    public void setHeadManComment(String headManComment) {
        this.headManComment = headManComment;
    }

    public double getHeadManStarLevel() {
        return headManStarLevel;
    }

    public void setHeadManStarLevel(double headManStarLevel) {
        this.headManStarLevel = headManStarLevel;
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




}
