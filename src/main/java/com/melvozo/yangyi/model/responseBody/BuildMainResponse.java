/*
 * Models the home-page reply as a text status code plus a list of categories, each holding its own
 * list of goods with picture, starting price and designer. Readers check code first, then walk
 * data and, inside each category, skuList. Either list reference stays null unless it is set.
 */
package com.melvozo.yangyi.model.responseBody;

import java.util.List;

/**
 * 首页数据: 每个大类及其下的商品(SKU)。code "1" 表示成功。
 */
public class BuildMainResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    private List<DataBean> data;

    /**
     * The code is text, so test it with "1".equals(getCode()); == compares references and can fail
     * even when the text matches.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 首页的一个大类
     */
    public static class DataBean {
        private String categoryName;
        private List<SkuListBean> skuList;

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public List<SkuListBean> getSkuList() {
            return skuList;
        }

        public void setSkuList(List<SkuListBean> skuList) {
            this.skuList = skuList;
        }

        /**
         * 大类下的一个商品
         */
        public static class SkuListBean {
            /**
             * Primitive int, so an entry without an id reads as 0 rather than null.
             */
            private int skuId;
            private String skuName;
            private String skuPic;
            /** 每平米起价, 单位元 */
            private String startPrice;
            private String designerName;
            private String designerPic;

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

            public String getSkuPic() {
                return skuPic;
            }

            public void setSkuPic(String skuPic) {
                this.skuPic = skuPic;
            }

            /**
             * Returns the price as text; sorting or math needs parsing first, e.g.
             * Double.parseDouble("299") gives 299.0, while non-numeric text throws
             * NumberFormatException.
             */
            public String getStartPrice() {
                return startPrice;
            }

            public void setStartPrice(String startPrice) {
                this.startPrice = startPrice;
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
        }
    }
}
