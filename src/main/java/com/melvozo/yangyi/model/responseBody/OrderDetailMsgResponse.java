/*
 * Models one order's full detail reply: a text status code and message, the order number, a
 * numeric stage, three amounts as text, the measurer and crew leader, a quotation tree, daily
 * build logs, payment records, review flags with the two reviews, and the shared-case content.
 * Readers check code first, then use orderStatus to decide which later sections to show, since
 * sections for stages not yet reached may be empty. The nested types only hold data; nothing here
 * computes totals or checks that the amounts agree. Its before-and-after picture type under
 * OrderCommentBean is a different class from the one in the shared-case request.
 */
package com.melvozo.yangyi.model.responseBody;

import java.util.List;

/**
 * 单个订单的详情。orderStatus 为 1 到 9 的进度, 各阶段的字段在到达该阶段前可以为空。
 * 金额都是以元为单位的文字。
 */
public class OrderDetailMsgResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;
    private String orderNumber;
    /**
     * 1 待支付定金, 2 等待测量师上门, 3 测量师上门, 4 待支付首付款, 5 已付首付款等待组长,
     * 6 开工前准备, 7 工地开工, 8 完工待付尾款, 9 尾款已付
     */
    private int orderStatus;
    /** 订单总额 */
    private String orderPrice;
    /** 首付款 */
    private String initialPayment;
    /** 尾款 */
    private String balancePayment;
    /** 测量师 */
    private DesignerBean designer;
    /** 施工组长 */
    private HeadManBean headMan;
    /** 报价单 */
    private QuotationsBean quotations;
    /** 施工日志, 按天先后排列 */
    private List<ConstructionLogsBean> constructionLogs;
    /** 支付记录 */
    private List<PayInfosBean> payInfos;
    /** 1 已评价 */
    private int orderCommented;
    /**
     * The review the user left for the measurer, separate from the measurer's own profile in
     * designer; null until set.
     */
    private DesignerCommentBean designerComment;
    /**
     * The review the user left for the crew leader, separate from the profile in headMan; null
     * until set.
     */
    private HeadManCommentBean headManComment;
    /** 0 未晒案例, 1 已晒案例 */
    private int orderShared;
    /** 晒案例的内容 */
    private OrderCommentBean orderComment;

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

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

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

    public DesignerBean getDesigner() {
        return designer;
    }

    public void setDesigner(DesignerBean designer) {
        this.designer = designer;
    }

    public HeadManBean getHeadMan() {
        return headMan;
    }

    public void setHeadMan(HeadManBean headMan) {
        this.headMan = headMan;
    }

    public QuotationsBean getQuotations() {
        return quotations;
    }

    public void setQuotations(QuotationsBean quotations) {
        this.quotations = quotations;
    }

    /**
     * Returns the stored list as given; nothing here sorts it, so the day order is whatever was
     * set.
     */
    public List<ConstructionLogsBean> getConstructionLogs() {
        return constructionLogs;
    }

    public void setConstructionLogs(List<ConstructionLogsBean> constructionLogs) {
        this.constructionLogs = constructionLogs;
    }

    /**
     * Returns the stored list; each record's type tells the first payment from the balance, so
     * totals per kind need a loop over it.
     */
    public List<PayInfosBean> getPayInfos() {
        return payInfos;
    }

    public void setPayInfos(List<PayInfosBean> payInfos) {
        this.payInfos = payInfos;
    }

    public int getOrderCommented() {
        return orderCommented;
    }

    public void setOrderCommented(int orderCommented) {
        this.orderCommented = orderCommented;
    }

    public DesignerCommentBean getDesignerComment() {
        return designerComment;
    }

    public void setDesignerComment(DesignerCommentBean designerComment) {
        this.designerComment = designerComment;
    }

    public HeadManCommentBean getHeadManComment() {
        return headManComment;
    }

    public void setHeadManComment(HeadManCommentBean headManComment) {
        this.headManComment = headManComment;
    }

    public int getOrderShared() {
        return orderShared;
    }

    public void setOrderShared(int orderShared) {
        this.orderShared = orderShared;
    }

    public OrderCommentBean getOrderComment() {
        return orderComment;
    }

    public void setOrderComment(OrderCommentBean orderComment) {
        this.orderComment = orderComment;
    }

    /**
     * Measurer's public profile: name, avatar, phone, rating and the latest review from another
     * user. It has the same shape as HeadManBean but is a separate type, so code written for one
     * does not accept the other.
     */
    public static class DesignerBean {
        private String name;
        /** 头像地址 */
        private String pic;
        private String mobile;
        /** 评分, 0 到 5 */
        private double starLevel;
        /** 最近一位点评人 */
        private String lastUserName;
        /** 最近一条点评 */
        private String lastUserComment;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        /**
         * Double rating; an unset value gives 0.0, and drawing stars needs rounding, e.g. 4.5 can
         * fill four stars plus a half, while Math.round(4.5) gives 5.
         */
        public double getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(double starLevel) {
            this.starLevel = starLevel;
        }

        public String getLastUserName() {
            return lastUserName;
        }

        public void setLastUserName(String lastUserName) {
            this.lastUserName = lastUserName;
        }

        public String getLastUserComment() {
            return lastUserComment;
        }

        public void setLastUserComment(String lastUserComment) {
            this.lastUserComment = lastUserComment;
        }
    }

    /**
     * Crew leader's profile with the same fields as DesignerBean; a change to one class is not
     * reflected in the other.
     */
    public static class HeadManBean {
        private String name;
        /** 头像地址 */
        private String pic;
        private String mobile;
        /** 评分, 0 到 5 */
        private double starLevel;
        /** 最近一位点评人 */
        private String lastUserName;
        /** 最近一条点评 */
        private String lastUserComment;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public double getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(double starLevel) {
            this.starLevel = starLevel;
        }

        public String getLastUserName() {
            return lastUserName;
        }

        public void setLastUserName(String lastUserName) {
            this.lastUserName = lastUserName;
        }

        public String getLastUserComment() {
            return lastUserComment;
        }

        public void setLastUserComment(String lastUserComment) {
            this.lastUserComment = lastUserComment;
        }
    }

    /**
     * Quotation as a three-level tree: projects, each with groups of line items carrying name,
     * quantity, unit and subtotal. A grand total means summing totalPrice across every group of
     * every project.
     */
    public static class QuotationsBean {
        private List<ProjectsBean> projects;

        public List<ProjectsBean> getProjects() {
            return projects;
        }

        public void setProjects(List<ProjectsBean> projects) {
            this.projects = projects;
        }

        /**
         * One project heading with its line items; groups stays null while unset, so loops need a
         * null check.
         */
        public static class ProjectsBean {
            private String projectName;
            private List<GroupsBean> groups;

            public String getProjectName() {
                return projectName;
            }

            public void setProjectName(String projectName) {
                this.projectName = projectName;
            }

            public List<GroupsBean> getGroups() {
                return groups;
            }

            public void setGroups(List<GroupsBean> groups) {
                this.groups = groups;
            }

            /**
             * Line item whose amount and unit are display text while totalPrice is an int, so
             * totals come from totalPrice, e.g. items of 1200 and 800 sum to 2000 without any
             * parsing.
             */
            public static class GroupsBean {
                private String itemName;
                /** 工程量, 如 "12" */
                private String amount;
                /** 单位, 如 "m²" */
                private String unit;
                /** 小计, 单位元 */
                private int totalPrice;

                public String getItemName() {
                    return itemName;
                }

                public void setItemName(String itemName) {
                    this.itemName = itemName;
                }

                public String getAmount() {
                    return amount;
                }

                public void setAmount(String amount) {
                    this.amount = amount;
                }

                public String getUnit() {
                    return unit;
                }

                public void setUnit(String unit) {
                    this.unit = unit;
                }

                /**
                 * Whole yuan as an int, so sums stay exact; an unset subtotal reads as 0.
                 */
                public int getTotalPrice() {
                    return totalPrice;
                }

                public void setTotalPrice(int totalPrice) {
                    this.totalPrice = totalPrice;
                }
            }
        }
    }

    /**
     * One day's log: the day number, the items worked on and the photos.
     */
    public static class ConstructionLogsBean {
        /** 开工第几天 */
        private String constructionDayCount;
        /** 当天的施工项目 */
        private String constructionItems;
        private List<PicsBean> pics;

        /**
         * Text, not an int, so numeric sorting needs Integer.parseInt, since as text "10" sorts
         * before "9".
         */
        public String getConstructionDayCount() {
            return constructionDayCount;
        }

        public void setConstructionDayCount(String constructionDayCount) {
            this.constructionDayCount = constructionDayCount;
        }

        public String getConstructionItems() {
            return constructionItems;
        }

        public void setConstructionItems(String constructionItems) {
            this.constructionItems = constructionItems;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public void setPics(List<PicsBean> pics) {
            this.pics = pics;
        }

        /**
         * Single photo address; a different type from the before-and-after pair under
         * OrderCommentBean even though both are named PicsBean, so imports must pick the right
         * one.
         */
        public static class PicsBean {
            private String pic;

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }
        }
    }

    /**
     * One payment record; type tells the payments apart, and amount is a double, unlike the text
     * amounts on the order itself.
     */
    public static class PayInfosBean {
        /** 1 首付款, 2 尾款 */
        private int type;
        /** 交易编号 */
        private String playNumber;
        /** 交易时间, 毫秒时间戳的文字 */
        private String playDate;
        /** 支付金额, 单位元 */
        private double amount;

        /**
         * Unset reads as 0, which is neither listed type, so branching code needs a fallback.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getPlayNumber() {
            return playNumber;
        }

        public void setPlayNumber(String playNumber) {
            this.playNumber = playNumber;
        }

        /**
         * Millisecond time as text, unlike the long createDate in the order list;
         * Long.parseLong(getPlayDate()) gives the number to format, and empty or non-digit text
         * throws NumberFormatException.
         */
        public String getPlayDate() {
            return playDate;
        }

        public void setPlayDate(String playDate) {
            this.playDate = playDate;
        }

        /**
         * Double yuan; for display, String.format("%.2f", 3000.0) gives "3000.00".
         */
        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }

    /**
     * The user's own review of the measurer: the reviewed person's name and avatar, with the stars
     * and text the user gave.
     */
    public static class DesignerCommentBean {
        private String name;
        private String pic;
        /** 用户给的评分 */
        private double starLevel;
        /** 用户的评价 */
        private String comment;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public double getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(double starLevel) {
            this.starLevel = starLevel;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * The same fields for the crew leader's review, in a separate type from DesignerCommentBean.
     */
    public static class HeadManCommentBean {
        private String name;
        private String pic;
        /** 用户给的评分 */
        private double starLevel;
        /** 用户的评价 */
        private String comment;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public double getStarLevel() {
            return starLevel;
        }

        public void setStarLevel(double starLevel) {
            this.starLevel = starLevel;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * Shared-case content as held for the order: the comment text and before-and-after photo
     * pairs, mirroring the shared-case request body.
     */
    public static class OrderCommentBean {
        private String comment;
        private List<PicsBean> pics;

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public List<PicsBean> getPics() {
            return pics;
        }

        public void setPics(List<PicsBean> pics) {
            this.pics = pics;
        }

        /**
         * 一组装修前后的照片
         */
        public static class PicsBean {
            /**
             * Either side stays null if only one photo was set, so display code should check each
             * one.
             */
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
}
