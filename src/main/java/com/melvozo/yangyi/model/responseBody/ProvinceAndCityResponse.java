/*
 * Models the province-and-city list as a text status code, a message, and provinces that each hold
 * their city names. A picker reads data for the first column, then the chosen province's cities
 * for the second; both lists may be unset.
 */
package com.melvozo.yangyi.model.responseBody;

import java.util.List;

/**
 * 全部省份和城市 (address.json), 以粘性事件交给 ProvinceListFragment。
 */
public class ProvinceAndCityResponse {
    /** "1" 成功, "0" 失败 */
    private String code;
    /** 失败时给用户看的提示 */
    private String msg;
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一个省份和它的城市
     */
    public static class DataBean {
        private String provinceName;
        private List<CitiesBean> cities;

        public String getProvinceName() {
            return provinceName;
        }

        public void setProvinceName(String provinceName) {
            this.provinceName = provinceName;
        }

        /**
         * Returns the stored list itself; sorting or filtering it in place changes this object for
         * everyone holding it.
         */
        public List<CitiesBean> getCities() {
            return cities;
        }

        public void setCities(List<CitiesBean> cities) {
            this.cities = cities;
        }

        /**
         * Wraps one name; turning a province's cities into plain strings means mapping each entry
         * through getCityName.
         */
        public static class CitiesBean {
            private String cityName;

            public String getCityName() {
                return cityName;
            }

            public void setCityName(String cityName) {
                this.cityName = cityName;
            }
        }
    }
}
