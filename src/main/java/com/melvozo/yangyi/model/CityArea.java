/*
 * Plain holder for one city's name, read and written through its getter and setter.
 */
package com.melvozo.yangyi.model;

/**
 * 城市选择列表中的一个城市
 */
public class CityArea {
    private String cityname;

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
