/*
 * Collects optional profile changes for the user: avatar, nickname, province, city, house address
 * and house age, each left null until its setter is called.
 */
package com.melvozo.yangyi.model.requestParam;

/**
 * 修改用户资料。没有设置的字段为 null, Gson 不写出它们, 后台只改收到的字段。
 */
public class UpdateUserRequestJson {
    private String headImg;
    private String nickname;
    private String province;
    private String city;
    private String houseAddress;
    /**
     * Boxed Integer rather than int so the age can stay null when it isn't being changed; an int
     * would default to 0 and look the same as a real age of 0.
     */
    private Integer houseAge;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getHouseAddress() {
        return houseAddress;
    }

    public void setHouseAddress(String houseAddress) {
        this.houseAddress = houseAddress;
    }

    public Integer getHouseAge() {
        return houseAge;
    }

    public void setHouseAge(Integer houseAge) {
        this.houseAge = houseAge;
    }
}
