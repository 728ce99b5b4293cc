/*
 * Models the full goods-detail reply: an int status code, a message, and one entry per goods item
 * with names, designer, price range, carousel pictures, package types, and area and depth choices.
 * Unlike the other replies here, code is an int compared with 200 using ==, not the text "1".
 * Callers check code, then pick an entry from data, then read its nested lists, any of which is
 * null while unset.
 */
package com.melvozo.yangyi.model.responseBody;

import java.util.List;

/**
 * 所有商品的详情 (skuDetails.json)。成功时 code 为 200, msg 为 "success"。
 */
public class MainGoodsDetail {
    /** 200 表示成功 */
    private int code;
    private String msg;
    private List<DataBean> data;

    /**
     * Returns a primitive, so an unset code reads as 0, which is not success.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个商品的详情
     */
    public static class DataBean {
        /** 商品介绍页的 id */
        private int id;
        /**
         * Separate from id; both are primitives and read as 0 when unset, so keep the two apart in
         * lookups.
         */
        private int skuId;
        private String skuName;
        /** 副标题 */
        private String name;
        private String designerName;
        private String designerPic;
        /** 价格区间, 如 "299-399元/㎡" */
        private String moneySection;
        /** 轮播图 */
        private List<PicBean> pic;
        /** 套餐类型, id 1 到 3 */
        private List<CommodityTypeBean> commodityType;
        private List<SpaceAreaBean> spaceArea;
        private List<SpaceDeepBean> spaceDeep;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getSkuId() {
            return skuId;
        }

        public void setSkuId(int skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesignerName() {
            return designerName;
        }

        public void setDesignerName(String designerName) {
            this.designerName = designerName;
        }

        public String getDesignerPic() {
            return designerPic;
        }

        public void setDesignerPic(String designerPic) {
            this.designerPic = designerPic;
        }

        /**
         * The range is display text; getting numbers means splitting on '-' and stripping the
         * unit, e.g. "299-399元/㎡" splits into "299" and "399元/㎡", and the second part only parses
         * once the suffix is removed.
         */
        public String getMoneySection() {
            return moneySection;
        }

        public void setMoneySection(String moneySection) {
            this.moneySection = moneySection;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through it alter this
         * object.
         */
        public List<PicBean> getPic() {
            return pic;
        }

        public void setPic(List<PicBean> pic) {
            this.pic = pic;
        }

        /**
         * The field comment gives ids 1 to 3; nothing in this class checks that range.
         */
        public List<CommodityTypeBean> getCommodityType() {
            return commodityType;
        }

        public void setCommodityType(List<CommodityTypeBean> commodityType) {
            this.commodityType = commodityType;
        }

        public List<SpaceAreaBean> getSpaceArea() {
            return spaceArea;
        }

        public void setSpaceArea(List<SpaceAreaBean> spaceArea) {
            this.spaceArea = spaceArea;
        }

        public List<SpaceDeepBean> getSpaceDeep() {
            return spaceDeep;
        }

        public void setSpaceDeep(List<SpaceDeepBean> spaceDeep) {
            this.spaceDeep = spaceDeep;
        }

        /**
         * Carousel image entry wrapping a single url string.
         */
        public static class PicBean {
            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }

        /**
         * One package option; its id is an int and money is display text rather than a number.
         */
        public static class CommodityTypeBean {
            private int id;
            private String name;
            private String pic;
            /** 显示的价格文字 */
            private String money;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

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

            public String getMoney() {
                return money;
            }

            public void setMoney(String money) {
                this.money = money;
            }
        }

        /**
         * Area choice held as label text, not a numeric range, so comparing areas means parsing
         * the label.
         */
        public static class SpaceAreaBean {
            /** 面积选项, 如 "20m²以下" */
            private String area;

            public String getArea() {
                return area;
            }

            public void setArea(String area) {
                this.area = area;
            }
        }

        /**
         * Depth choice held as label text; it needs the same handling as the area labels.
         */
        public static class SpaceDeepBean {
            /** 进深选项, 如 "5m以下" */
            private String deep;

            public String getDeep() {
                return deep;
            }

            public void setDeep(String deep) {
                this.deep = deep;
            }
        }
    }
}
