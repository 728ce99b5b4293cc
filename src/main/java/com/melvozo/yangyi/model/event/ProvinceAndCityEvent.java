/*
 * Event carrying two strings, a province and a city, both set in the constructor and changeable
 * through setters.
 */
package com.melvozo.yangyi.model.event;

/**
 * 在省市列表中选中的省份和城市
 */
public class ProvinceAndCityEvent {
    private String provinceString;
    private String cityString;

    public ProvinceAndCityEvent(String provinceString, String cityString) {
        this.provinceString = provinceString;
        this.cityString = cityString;
    }

    public String getProvinceString() {
        return provinceString;
    }

    public void setProvinceString(String provinceString) {
        this.provinceString = provinceString;
    }

    public String getCityString() {
        return cityString;
    }

    public void setCityString(String cityString) {
        this.cityString = cityString;
    }
}
